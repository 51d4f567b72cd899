// Stand-in for Firebase Auth's PhoneAuthProvider (firebase-auth is not served). No SMS leaves the device:
// verifyPhoneNumber makes a six-digit code, keeps it, and reports onCodeSent on the main thread.
// lastSentCode() / sentCode(verificationId) give that code to whoever plays the user (tests).
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final Map<String, String> SENT_CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile String lastSentCode;

    /** Callbacks of a verification; onVerificationCompleted and onVerificationFailed must be given. */
    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }

    /** Handed to onCodeSent; passing it back to verifyPhoneNumber sends a new code for the same number. */
    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /** The code "sent" by the latest verifyPhoneNumber call, or null before any. */
    public static String lastSentCode() {
        return lastSentCode;
    }

    /** The code kept for a verification id, or null if there is none. */
    public static String sentCode(String verificationId) {
        return verificationId == null ? null : SENT_CODES.get(verificationId);
    }

    static boolean codeMatches(String verificationId, String code) {
        String sent = sentCode(verificationId);
        return sent != null && sent.equals(code);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        Handler main = new Handler(Looper.getMainLooper());
        String number = phoneNumber == null ? "" : phoneNumber.replaceAll("[\\s()-]", "");
        if (!number.matches("\\+?[0-9]{6,15}")) {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_PHONE_NUMBER", "The format of the phone number provided is incorrect.")));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        SENT_CODES.put(verificationId, code);
        lastSentCode = code;
        ForceResendingToken resendToken = new ForceResendingToken();
        main.post(() -> callbacks.onCodeSent(verificationId, resendToken));
        main.postDelayed(() -> callbacks.onCodeAutoRetrievalTimeOut(verificationId), unit.toMillis(timeout));
    }
}
