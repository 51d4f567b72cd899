/*
 * Handles a forgotten-password request and hands the next screen choice to the parent through the
 * "LoginRegister" fragment result, with EXTRA_COMPONENT_NAME naming the target. A valid email
 * starts verifyGoogleReCAPTCHA, which on success calls getVerificationCode to post the email to
 * "account/forgotPassword". A successful reply sends the returned email, mobile and code toward
 * VerificationCodeFragment, and the back button asks for LoginFragment. A progress dialog opens
 * when reCAPTCHA starts and is hidden on each failure or on the server reply. Pending requests
 * tagged with this class's name are cancelled in onDestroy.
 */
package com.ralderio.evh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.SupportActivity;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.recaptcha.Recaptcha;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordFragment extends Fragment {

    private FirebaseAnalytics analytics;
    /**
     * The simple class name is used both to tag the request and to cancel it in onDestroy, so the
     * two must match.
     */
    private final String TAG = getClass().getSimpleName();

    public ForgotPasswordFragment() {
        // Passing the layout to the superclass lets the fragment inflate it without overriding
        // onCreateView.
        super(R.layout.fragment_forgot_password);
    }

    /**
     * The bundle may carry EXTRA_EMAIL to prefill the field, and the back button later sends this
     * same bundle back to the parent.
     */
    public static ForgotPasswordFragment newInstance(Bundle bundle) {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatEditText edtForgotEmail = view.findViewById(R.id.edtForgotEmail);
        MaterialButton btnGetCode = view.findViewById(R.id.btnGetCode);
        MaterialButton bSuport = view.findViewById(R.id.bSuport);
        MaterialButton btnBackLogin = view.findViewById(R.id.btnBackLogin);
        analytics = FirebaseAnalytics.getInstance(requireActivity());

        // Set old email
        if (getArguments() != null) {
            edtForgotEmail.setText(getArguments().getString(Intent.EXTRA_EMAIL));
        }

        bSuport.setOnClickListener(p -> {
            Intent i = new Intent(getContext(), SupportActivity.class);
            startActivity(i);
        });

        btnBackLogin.setOnClickListener(v -> {
            Bundle bundle = getArguments();
            // Adds the target screen to the arguments bundle itself, so any email it carried goes
            // back to the login screen along with it.
            bundle.putString(Intent.EXTRA_COMPONENT_NAME, "LoginFragment");
            getParentFragmentManager().setFragmentResult("LoginRegister", bundle);
        });

        btnGetCode.setOnClickListener(v -> {
            // The field must be non-empty and match the standard email pattern before reCAPTCHA
            // runs; otherwise only a toast is shown.
            if (edtForgotEmail.getText().toString() != null && edtForgotEmail.getText().toString().length() > 0
                    && Patterns.EMAIL_ADDRESS.matcher(edtForgotEmail.getText().toString()).matches())
                verifyGoogleReCAPTCHA(edtForgotEmail.getText().toString());
            else {
                Toast.makeText(
                        requireActivity(), getString(R.string.enter_email), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RestUtil.getInstance().cancelPendingRequests(TAG);
    }

    /**
     * Get verification code from server
     *
     * @param useremail pass user email
     */
    public void getVerificationCode(String useremail) {
        // Expects the progress dialog to be showing already, because the response handler hides
        // it.
        RestUtil restUtil = RestUtil.getInstance();

        // Set A Listener for recieve ErrorResponse ()
        restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));

        // Set params
        JSONObject params = new JSONObject();
        try {
            params.put("email", useremail);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Set a Listener for receive ResponseData from server
        restUtil.setResponseListener(response -> {

            DialogUtils.hidepDialog();
            try {
                JSONObject jObj = (JSONObject) response;

                if (jObj.optString("status").equalsIgnoreCase("success")) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Intent.EXTRA_EMAIL, jObj.optString("email"));
                    bundle.putString(Intent.EXTRA_PHONE_NUMBER, jObj.optString("mobile"));
                    bundle.putString("verificationCode", jObj.optString("vertificationCode"));
                    bundle.putString(Intent.EXTRA_COMPONENT_NAME, "VerificationCodeFragment");
                    getParentFragmentManager().setFragmentResult("LoginRegister", bundle);
                } else {
                    // Any status other than success shows the server's own message in an alert and
                    // keeps the user on this screen.
                    DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), jObj.optString("message"), getString(R.string.okay));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The request carries TAG, which is what onDestroy uses to cancel it if the fragment goes
        // away first.
        restUtil.requestJSONObject(TAG, Request.Method.POST, "account/forgotPassword", params);

        // Firebase analytics
        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putString("User_email", useremail);
        analytics.logEvent("ForgotPassword", firebaseBundle);
    }

    /**
     * Two asynchronous stages run here: first it gets a reCAPTCHA client for the site key, then it
     * executes the SIGNUP action on it. The returned token is only logged and is not added to the
     * request. Both stages register their listeners against the activity, so the callbacks stop
     * with it, and a failure in either stage hides the progress dialog and shows the error text in
     * an alert.
     */
    private void verifyGoogleReCAPTCHA(String useremail) {
        DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));
        Recaptcha.getTasksClient(requireActivity().getApplication(), getString(R.string.reCaptcha_enterprise_site_key))
                .addOnSuccessListener(requireActivity(), recaptchaTasksClient -> {
                    recaptchaTasksClient
                            .executeTask(RecaptchaAction.SIGNUP)
                            .addOnSuccessListener(
                                    requireActivity(),
                                    token -> {
                                        Log.d("reCaptcha", "Token received");
                                        getVerificationCode(useremail);
                                    })
                            .addOnFailureListener(
                                    requireActivity(),
                                    e -> {
                                        e.printStackTrace();
                                        DialogUtils.hidepDialog();
                                        DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), e.getLocalizedMessage(), getString(R.string.okay));
                                    });
                })
                .addOnFailureListener(requireActivity(), e -> {
                    e.printStackTrace();
                    DialogUtils.hidepDialog();
                    DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), e.getLocalizedMessage(), getString(R.string.okay));
                });
    }
}
