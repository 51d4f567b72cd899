// Stand-in for Firebase Auth's FirebaseAuth (com.google.firebase:firebase-auth is not served).
// Signs in locally: a phone credential is accepted when its code is the one PhoneAuthProvider "sent".
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private String languageCode;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (PhoneAuthProvider.codeMatches(credential.getVerificationId(), credential.getSmsCode())) {
            return Tasks.forResult(new AuthResult());
        }
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                "ERROR_INVALID_VERIFICATION_CODE", "The verification code is not the one sent for this verification id."));
    }
}
