/*
 * Handles entry of a code sent to the user's email and mobile, in two modes chosen by the
 * Intent.EXTRA_TITLE argument. "Login_OTP" is for logging in with a 4-digit one-time password, and
 * any other value is for a 6-digit verification code. In OTP mode the typed code is handed,
 * unchecked, to the parent FragmentManager under the "LoginRegister" result key. In the other mode
 * it is first compared with the expected code from the arguments and then confirmed through
 * account/verifyCode, and success posts a result asking for NewPasswordFragment. Resend starts a
 * 60-second lockout timer and runs a reCAPTCHA task whose success calls resendOTP.
 */
package com.ralderio.evh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.SupportActivity;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.google.android.material.textview.MaterialTextView;
import com.google.android.recaptcha.Recaptcha;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCodeFragment extends Fragment {


    /**
     * This request tag is used by every network call here and by the cancellation in
     * onDestroyView.
     */
    private String TAG = getClass().getSimpleName();
    private RestUtil restUtil;
    private AppCompatEditText edtVerifyCode;
    private DBHandler dbHandler;

    /**
     * Empty defaults apply when no arguments are passed. The Bundle lookups below can still set
     * email, mobile and vCode to null if a key is absent.
     */
    private String email = "", mobile = "", vCode = "", page = "";
    private FirebaseAnalytics analytics;
    private CountDownTimer resendTimer;

    public VerificationCodeFragment() {
        super(R.layout.fragment_verification_code);
    }


    public static VerificationCodeFragment newInstance(Bundle bundle) {
        VerificationCodeFragment fragment = new VerificationCodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        restUtil = RestUtil.getInstance();
        dbHandler = DBHandler.getInstance(requireActivity());
        AppCompatButton btnProceed = view.findViewById(R.id.btnProceedCode);
        edtVerifyCode = view.findViewById(R.id.edtVerifyCode);
        AppCompatTextView txtCodeSentTo = view.findViewById(R.id.txtCodeSentTo);
        AppCompatTextView txtverifyContact = view.findViewById(R.id.txtverifyContact);
        AppCompatTextView verifyCodeHead = view.findViewById(R.id.verifyCodeHead);
        MaterialTextView resendVerification = view.findViewById(R.id.resendVerification);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The title extra selects the mode. With the "" default, a missing value takes the
            // verification-code branch.
            page = bundle.getString(Intent.EXTRA_TITLE, "");
            if ("Login_OTP".equals(page)) {
                email = bundle.getString(Intent.EXTRA_EMAIL);
                mobile = bundle.getString(Intent.EXTRA_PHONE_NUMBER);

                verifyCodeHead.setText(getString(R.string.login_using_otp));
                edtVerifyCode.setHint(getString(R.string.enter_otp));
                // Input is capped at 4 characters for a login OTP, compared with 6 for a
                // verification code below.
                edtVerifyCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                btnProceed.setText(getString(R.string.login));
                resendVerification.setText(Html.fromHtml(getString(R.string.resend_otp)));
                txtCodeSentTo.setText(getString(R.string.otp_sent_to, email, mobile));
            } else {
                email = bundle.getString(Intent.EXTRA_EMAIL);
                mobile = bundle.getString(Intent.EXTRA_PHONE_NUMBER);
                // This is the expected code for the local comparison in the Proceed handler;
                // resendOTP later replaces it with the server's new code.
                vCode = bundle.getString("verificationCode");

                verifyCodeHead.setText(getString(R.string.enter_verification));
                edtVerifyCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                edtVerifyCode.setHint(getString(R.string.verification_code));
                resendVerification.setText(Html.fromHtml(getString(R.string.resend_verification)));
                txtCodeSentTo.setText(getString(R.string.verification_code_sent_to, email, mobile));
            }
        }

        txtverifyContact.setOnClickListener(view1 -> {
            Intent intent = new Intent(getContext(), SupportActivity.class);
            startActivity(intent);
        });

        // The timer starts before reCAPTCHA runs, so resend stays locked for a minute even if the
        // captcha step fails.
        resendVerification.setOnClickListener(view12 -> {
            countDownTimer(resendVerification);
            verifyGoogleReCAPTCHA();
        });

        btnProceed.setOnClickListener(view1 -> {
            // Empty input stops here with an alert before either mode is considered.
            if (edtVerifyCode.getText().toString() != null && !edtVerifyCode.getText().toString().isEmpty()) {
                if ("Login_OTP".equals(page)) {
                    Bundle loginfo = new Bundle();
                    loginfo.putString(Intent.EXTRA_EMAIL, email);
                    loginfo.putString("otp", edtVerifyCode.getText().toString());
                    loginfo.putString(Intent.EXTRA_CHOSEN_COMPONENT, "loginOTP");
                    // The OTP is not checked here. Whatever listens for "LoginRegister" receives
                    // the email, the code and the "loginOTP" marker and carries out the login.
                    getParentFragmentManager().setFragmentResult("LoginRegister", loginfo);
                } else if (edtVerifyCode.getText().toString().equalsIgnoreCase(vCode)){
                    OTPVerification();
                } else {
                    DialogUtils.alertDialog(requireActivity(),
                            getString(R.string.alert),
                            getString(R.string.check_verification_code), getString(R.string.okay));
                }
            } else {
                DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), getString(R.string.enter_verification_code), getString(R.string.okay));
            }
        });
    }

    /**
     * Counts down 60 seconds in 1-second ticks, disabling the resend view while it runs and
     * restoring that mode's resend text when it ends. The timer is kept in resendTimer so
     * onDestroyView can cancel it.
     */
    public void countDownTimer(MaterialTextView resendVerification) {
        resendTimer = new CountDownTimer(60000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                DecimalFormat f = new DecimalFormat("00");
                // Seconds left are the whole seconds taken mod 60, so 45300 ms remaining gives 45.
                long sec = (millisUntilFinished / 1000) % 60;
                if (page != null && page.equals("Login_OTP")) {
                    resendVerification.setText(AppController.getInstance().getString(R.string.resend_otp_in_sec, sec));
                } else {
                    resendVerification.setText(AppController.getInstance().getString(R.string.resend_vcode_in_sec, sec));
                }
                // Disabling the view on every tick stops taps from starting another timer while
                // one is running.
                resendVerification.setEnabled(false);
                Log.d("Timerhms", sec + "  " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (page != null && page.equals("Login_OTP")) {
                    resendVerification.setText(Html.fromHtml(AppController.getInstance().getString(R.string.resend_otp)));
                } else {
                    resendVerification.setText(Html.fromHtml(AppController.getInstance().getString(R.string.resend_verification)));
                }
                resendVerification.setEnabled(true);
            }
        }.start();
    }


    /**
     * Sends the email, the mobile and the typed code to account/verifyCode. The listener is
     * installed before the progress dialog and the request, so the reply is handled here.
     */
    private void OTPVerification() {
        restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
        JSONObject object = new JSONObject();
        try {
            object.put("email", email);
            object.put("mobile", mobile);
            object.put("code", edtVerifyCode.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        restUtil.setResponseListener(response -> {
            DialogUtils.hidepDialog();
            try {
                JSONObject object1 = (JSONObject) response;
                // On success the parent is told through "LoginRegister" to move on to
                // NewPasswordFragment, carrying the email and mobile. Otherwise the server's
                // message appears in an alert.
                if (object1.optString("status").equalsIgnoreCase("success")) {

                    Bundle loginInfo = new Bundle();
                    loginInfo.putString(Intent.EXTRA_EMAIL, email);
                    loginInfo.putString(Intent.EXTRA_PHONE_NUMBER, mobile);
                    loginInfo.putString(Intent.EXTRA_COMPONENT_NAME, "NewPasswordFragment");
                    getParentFragmentManager().setFragmentResult("LoginRegister", loginInfo);

                } else {
                    DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), object1.optString("message"), getString(R.string.okay));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        DialogUtils.showpDialog(requireActivity());
        // 1 = POST
        restUtil.requestJSONObject(TAG, 1, "account/verifyCode", object);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling by tag and stopping the timer keep replies and ticks from reaching views that
        // no longer exist.
        restUtil.cancelPendingRequests(TAG);
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    /**
     * Runs after a reCAPTCHA token arrives. OTP mode asks for a new login OTP, and the other mode
     * asks account/resendCode for a new verification code.
     */
    public void resendOTP() {
        if ("Login_OTP".equals(page)) {
            sendOTP();
        } else {
            DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));
            JSONObject object = new JSONObject();
            try {
                object.put("email", email);
                object.put("mobile", mobile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final RestUtil restUtil = RestUtil.getInstance();
            restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
            restUtil.setResponseListener(response -> {
                DialogUtils.hidepDialog();
                try {
                    JSONObject object1 = (JSONObject) response;
                    if (object1.optString("status").equalsIgnoreCase("success")) {
                        // The code in the response replaces vCode, so the Proceed check compares
                        // against it and the old code stops matching. The field is cleared for
                        // fresh entry.
                        vCode = object1.optString("vertificationCode");
                        edtVerifyCode.setText("");
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.vcode_sent));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            restUtil.requestJSONObject(TAG, 1, "account/resendCode", object);
        }
    }

    /**
     * Requests a new login OTP from account/setOTP for the stored email and logs a LoginUsingOTP
     * analytics event. With a null or empty email it only shows a toast and sends nothing.
     */
    public void sendOTP() {
        if (email == null || email.isEmpty()) {
            Toast.makeText(requireActivity(), getString(R.string.enter_email), Toast.LENGTH_LONG).show();
        } else {
            DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));
            RestUtil restUtil = RestUtil.getInstance();
            restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
            JSONObject object = new JSONObject();
            try {
                object.put("email", email);
                object.put("mobmodel", "Android");
                Log.d("OTPObject", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            restUtil.setResponseListener(response -> {
                DialogUtils.hidepDialog();

                try {
                    JSONObject resp = (JSONObject) response;
                    if (resp.optString("status").equalsIgnoreCase("success")) {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.otp_resent));
                        // The field is cleared only on success, so a failed resend leaves the
                        // typed code in place beside the alert.
                        edtVerifyCode.setText("");
                    } else {
                        DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), resp.optString("message"), getString(R.string.okay));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            restUtil.requestJSONObject(TAG, 1, "account/setOTP", object);
            Bundle bundle = new Bundle();
            bundle.putString("User_email", email);
            // The analytics event is logged as soon as the request is queued, whatever the server
            // answers.
            analytics.logEvent("LoginUsingOTP", bundle);
        }
    }

    /**
     * Gets a reCAPTCHA client for the configured site key, runs the SIGNUP action, and calls
     * resendOTP only once a token arrives. A failure at either step is printed and no resend
     * happens. The listeners are bound to the activity, so they are removed when it stops.
     */
    private void verifyGoogleReCAPTCHA() {
        Recaptcha.getTasksClient(requireActivity().getApplication(), getString(R.string.reCaptcha_enterprise_site_key))
                .addOnSuccessListener(
                        requireActivity(),
                        recaptchaTasksClient -> {
                            recaptchaTasksClient.executeTask(RecaptchaAction.SIGNUP)
                                    .addOnSuccessListener(
                                            requireActivity(),
                                            token -> {
                                                Log.d("reCaptcha", "Token received");
                                                resendOTP();
                                            })
                                    .addOnFailureListener(requireActivity(), Throwable::printStackTrace);
                        })
                .addOnFailureListener(requireActivity(), Throwable::printStackTrace);
    }
}
