/*
 * Collects an email address, runs a reCAPTCHA Enterprise LOGIN check, then asks the server to send
 * a one-time code for that account. Control passes from the Get-code button through field
 * validation to verifyGoogleReCAPTCHA, and reaches sendOTP only when a token arrives. sendOTP
 * posts to "account/setOTP" through the shared RestUtil singleton. A progress dialog opens at the
 * start of the reCAPTCHA step and is hidden in each failure callback or in the response handler.
 * On success, the email and mobile number returned by the server go to the parent fragment manager
 * under "LoginRegister", naming the verification screen. The back button instead returns the
 * original arguments naming the login screen.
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

public class LoginUsingOTPFragment extends Fragment {

    private FirebaseAnalytics analytics;
    /**
     * Tags network requests so onDestroy can cancel them by this name.
     */
    private final String TAG = getClass().getSimpleName();

    public LoginUsingOTPFragment() {
        super(R.layout.fragment_login_using_otp);
    }

    public static  LoginUsingOTPFragment newInstance(Bundle bundle){
        LoginUsingOTPFragment fragment = new LoginUsingOTPFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatEditText edtEmail = view.findViewById(R.id.edtLoginOTP);
        MaterialButton btnGetOTPCode = view.findViewById(R.id.btnGetLoginCode);
        MaterialButton bSupport = view.findViewById(R.id.bSupport);
        MaterialButton btnBackLogin = view.findViewById(R.id.btnBackLogin);
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        // Prefills the field with the email handed over by the login screen.
        if (getArguments() != null)
            edtEmail.setText(getArguments().getString(Intent.EXTRA_EMAIL));
        bSupport.setOnClickListener(v-> startActivity(new Intent(getContext(), SupportActivity.class)));
        btnBackLogin.setOnClickListener(v-> {
            // Reuses the fragment's own argument bundle, so everything passed in, such as
            // EXTRA_EMAIL, goes back along with the login screen name. This requires the fragment
            // to have been created with arguments.
            Bundle bundle = getArguments();
            bundle.putString(Intent.EXTRA_COMPONENT_NAME,"LoginFragment");
            getParentFragmentManager().setFragmentResult("LoginRegister", bundle);
        });
        btnGetOTPCode.setOnClickListener(v->{
            if (edtEmail.getText().toString() != null && edtEmail.getText().toString().length() > 0) {
                if (Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches()) {
                    verifyGoogleReCAPTCHA(edtEmail.getText().toString());
                } else {
                    Toast.makeText(requireActivity(), getString(R.string.email_address_invalid), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(requireActivity(), getString(R.string.enter_email), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under TAG so its response handler does not run after
        // the fragment is gone.
        RestUtil.getInstance().cancelPendingRequests(TAG);
    }

    /**
     * Runs only after reCAPTCHA succeeds. The body carries just the email and a fixed platform
     * marker, not the token.
     */
    public void sendOTP(String mail) {
        RestUtil restUtil = RestUtil.getInstance();
        // Both listeners are set on the singleton before requestJSONObject, so they are in place
        // when the reply arrives.
        restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", mail);
            jsonObject.put("mobmodel","Android");
            Log.d("OTPObject",jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        restUtil.setResponseListener(response -> {
            // Hides the dialog opened in verifyGoogleReCAPTCHA, whatever the status turns out to
            // be.
            DialogUtils.hidepDialog();
            try {
                JSONObject jObj = (JSONObject) response;
                String status = jObj.optString("status");
                // A missing status reads as "" through optString and falls into the alert branch
                // with the server's message.
                if (status.equalsIgnoreCase("success")) {
                    Bundle bundle = new Bundle();
                    // getString throws if "email" or "mobile" is absent; the catch below swallows
                    // it, so no navigation happens.
                    bundle.putString(Intent.EXTRA_EMAIL,jObj.getString("email"));
                    bundle.putString(Intent.EXTRA_PHONE_NUMBER,jObj.getString("mobile"));
                    // Tags the bundle with the flow it comes from, alongside the target screen
                    // name.
                    bundle.putString(Intent.EXTRA_TITLE,"Login_OTP");
                    bundle.putString(Intent.EXTRA_COMPONENT_NAME,"VerificationCodeFragment");
                    getParentFragmentManager().setFragmentResult("LoginRegister", bundle);
                } else {
                    DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), jObj.optString("message"), getString(R.string.okay));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Issues the request under TAG so onDestroy can cancel it.
        restUtil.requestJSONObject(TAG, 1, "account/setOTP", jsonObject);
    }

    /**
     * Runs in two asynchronous stages. First it gets a tasks client for the site key from
     * resources, then it runs the LOGIN action. Both stages hide the dialog and show the error on
     * failure. Listeners are bound to the activity, so Play Services drops them when it stops.
     */
    private void verifyGoogleReCAPTCHA(String email){
        DialogUtils.showpDialog(requireActivity(),getResources().getString(R.string.please_wait));
        Recaptcha.getTasksClient(requireActivity().getApplication(), getResources().getString(R.string.reCaptcha_enterprise_site_key)).addOnSuccessListener(requireActivity(), recaptchaTasksClient -> {
            recaptchaTasksClient.executeTask(RecaptchaAction.LOGIN).addOnSuccessListener(requireActivity(), s -> {
                // Only the arrival of a token is checked; its value is neither kept nor sent.
                Log.d("reCaptcha","Token received");
                sendOTP(email);
            }).addOnFailureListener(requireActivity(), e -> {
                e.printStackTrace();
                DialogUtils.hidepDialog();
                DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), e.getLocalizedMessage(), getString(R.string.okay));
            });
        }).addOnFailureListener(requireActivity(), e -> {
            e.printStackTrace();
            DialogUtils.hidepDialog();
            DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), e.getLocalizedMessage(), getString(R.string.okay));
        });
    }

}
