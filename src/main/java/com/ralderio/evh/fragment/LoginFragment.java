/*
 * Shows the email and password login screen and reports each user choice to the parent fragment
 * manager as a fragment result under the key "LoginRegister", leaving navigation and the actual
 * sign-in to whoever listens for that key. The three navigation handlers put the trimmed email and
 * the name of the next screen under EXTRA_COMPONENT_NAME. The login handler validates both fields
 * and instead sends the email, the password and the marker "login" under EXTRA_CHOSEN_COMPONENT.
 * Arguments given to newInstance prefill both fields, so a screen that routes back here can hand
 * over credentials.
 */
package com.ralderio.evh.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.ralderio.evh.R;
import com.ralderio.evh.activity.SupportActivity;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;

public class LoginFragment extends Fragment {

    /**
     * Assigned in onViewCreated and read by the click handlers, which can only fire once the view
     * exists.
     */
    private AppCompatEditText loginEmail, loginPassword;
    /**
     * Set from the network country ISO code when the view is created.
     */
    private String countryCode;

    /**
     * Passing the layout to the Fragment constructor lets the base class inflate it, so no
     * onCreateView override is needed.
     */
    public LoginFragment() {
        super(R.layout.fragment_login);
    }

    /**
     * The bundle may carry EXTRA_EMAIL and "password" to prefill the fields; it may also be null,
     * which onViewCreated tolerates.
     */
    public static LoginFragment newInstance(Bundle bundle) {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginEmail =  view.findViewById(R.id.input_email);
        // Requests an email keyboard and turns off suggestions for the address field.
        loginEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        loginPassword =  view.findViewById(R.id.input_password);
        AppCompatButton btnLogin =  view.findViewById(R.id.btn_login);
        AppCompatButton btnReg =  view.findViewById(R.id.btn_reg);
        AppCompatButton forgotPwd =  view.findViewById(R.id.forgotPwd);
        AppCompatButton loginViaOtp =  view.findViewById(R.id.loginViaOTP);
        AppCompatButton btnContact =  view.findViewById(R.id.txtLoginContact);
        TelephonyManager tm = (TelephonyManager) requireActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the lowercase ISO code of the registered network, or an empty string when there
        // is none.
        countryCode = tm.getNetworkCountryIso();
        // The string resource holds HTML markup, which legacy mode turns into styled spans on the
        // button.
        btnReg.setText(HtmlCompat.fromHtml(getString(R.string.login_register), HtmlCompat.FROM_HTML_MODE_LEGACY));
        SpannableString string = new SpannableString(getString(R.string.login_using_otp));
        // Underlines the whole text, from 0 to its length, so the button reads as a link.
        string.setSpan(new UnderlineSpan(), 0, string.length(), 0);
        loginViaOtp.setText(string);
        if (getArguments() != null) {
            // A missing key gives null, and setText(null) leaves the field empty.
            loginEmail.setText(getArguments().getString(Intent.EXTRA_EMAIL));
            loginPassword.setText(getArguments().getString("password"));
        }
        // Clears the stored initial-sync flag every time the login view is created.
        SharedPref.setInitialSync(false);
        forgotPwd.setOnClickListener(this::forgotPwd);
        btnLogin.setOnClickListener(this::login);
        btnReg.setOnClickListener(this::showRegisterFragment);
        loginViaOtp.setOnClickListener(this::loginViaOtp);
        btnContact.setOnClickListener(v-> startActivity(new Intent(getContext(), SupportActivity.class)));
    }

    /**
     * Asks the host to switch to the OTP login screen and passes along whatever email was typed so
     * that screen can prefill it.
     */
    private void loginViaOtp(View view) {
        String email = loginEmail.getText().toString().trim();
        Bundle bundle = new Bundle();
        // Falls back to an empty string when TextUtils.isNotNull rejects the trimmed email.
        bundle.putString(Intent.EXTRA_EMAIL, TextUtils.isNotNull(email) ? email : "");
        bundle.putString(Intent.EXTRA_COMPONENT_NAME,"LoginUsingOTPFragment");
        // Every handler uses the same request key; the listener tells them apart by the
        // component-name extras in the bundle.
        getParentFragmentManager().setFragmentResult("LoginRegister", bundle);
    }

    /**
     * Same hand-off as loginViaOtp, but it targets the forgot-password screen.
     */
    private void forgotPwd(View view) {
        String email = loginEmail.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString(Intent.EXTRA_EMAIL,TextUtils.isNotNull(email)?email:"");
        bundle.putString(Intent.EXTRA_COMPONENT_NAME,"ForgotPasswordFragment");
        getParentFragmentManager().setFragmentResult("LoginRegister", bundle);
    }

    /**
     * Same hand-off as loginViaOtp, but it targets the registration screen.
     */
    private void showRegisterFragment(View view) {
        String email = loginEmail.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString(Intent.EXTRA_EMAIL,TextUtils.isNotNull(email)?email:"");
        bundle.putString(Intent.EXTRA_COMPONENT_NAME,"RegisterFragment");
        getParentFragmentManager().setFragmentResult("LoginRegister", bundle);
    }

    private void login(View view) {
        // Returns without a message of its own; any notice to the user comes from
        // checkNetworkConnection.
        if (!PhoneUtils.checkNetworkConnection(requireActivity()))
            return;
        if (loginEmail.getText().toString().isEmpty() && loginEmail.getText().toString().length() <= 0) {
            DialogUtils.showSnackLong(getString(R.string.enter_email), view);
            return;
        } else if (!TextUtils.validateEmail(loginEmail.getText().toString().trim())) {
            DialogUtils.showSnackLong(getString(R.string.email_not_valid), view);
            return;
        } else if (loginPassword.getText().toString().trim().isEmpty()) {
            DialogUtils.showSnackLong(getString(R.string.enter_password), view);
            return;
        } else if (!TextUtils.validatePassword(loginPassword.getText().toString())) {
            DialogUtils.showSnackLong(getString(R.string.invalid_password), view);
            return;
        }
        Utility.hideKeyboard(view);
        Bundle bundle = new Bundle();
        bundle.putString(Intent.EXTRA_EMAIL, loginEmail.getText().toString().trim());
        bundle.putString("password", loginPassword.getText().toString());
        // Uses EXTRA_CHOSEN_COMPONENT instead of EXTRA_COMPONENT_NAME, which marks this result as
        // a sign-in request rather than a navigation request.
        bundle.putString(Intent.EXTRA_CHOSEN_COMPONENT, "login");
        getParentFragmentManager().setFragmentResult("LoginRegister",bundle);
    }
}
