/*
 * Collects the sign-up form for a new account, checks it field by field, confirms the mobile
 * number with a Firebase SMS code and then either posts the registration to the server or hands
 * the details to WelcomeQuestionActivity. The register button runs registerValidation, which on
 * success calls checkEmail; a "success" reply opens the code dialog through sendOTP, and the code
 * entered there goes through verifyVerificationCode to signInWithPhoneAuthCredential. After a
 * successful sign-in, orgName picks the path: null or "null" starts WelcomeQuestionActivity,
 * otherwise registerInServer posts the form and RegisterResponseListener reports back to the
 * parent through the "LoginRegister" fragment result. The spinner listener, the email watcher and
 * the Firebase callbacks write shared fields (phonecode, countryName, orgName, mVerificationId,
 * the resend token) that these later steps read.
 */
package com.ralderio.evh.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.ContactSalesTeamActivity;
import com.ralderio.evh.activity.SupportActivity;
import com.ralderio.evh.activity.WelcomeQuestionActivity;
import com.ralderio.evh.adapter.SelectArrayAdapter;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Country;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.recaptcha.Recaptcha;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.richview.RichSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends Fragment {


    private DBHandler db;
    private TextInputEditText input_email,input_mobile,input_fname,input_org_name,input_password;
    /**
     * phonecode and countryName are written only by the country spinner listener and read when
     * sending the SMS, logging and posting the form; orgName is written both by the email watcher
     * and by registerValidation, so whichever ran last decides the branch after sign-in.
     */
    private String phonecode, countryName, orgName="";
    private RestUtil rU;
    private RichSpinner input_countrycode;
    private TextView business_email;
    /**
     * Kept as a field because PinTextWatcher.moveToNext enables and recolours it once the last
     * digit box is filled.
     */
    private Button btn_proceed;
    /**
     * The six code boxes, in order; assigned in sendOTP before any PinTextWatcher is built,
     * because the watcher constructor reads its length.
     */
    private EditText[] editTexts;
    private TextView verify_otp;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set by onCodeSent; stays null until Firebase reports a sent code, and verifyVerificationCode
     * refuses to build a credential while it is null.
     */
    private String mVerificationId;
    /**
     * Also set by onCodeSent; the resend button passes it to verifyGoogleReCAPTCHA, which uses it
     * to ask Firebase for a forced resend.
     */
    private PhoneAuthProvider.ForceResendingToken finalforceResendingToken;
    private FirebaseAuth mAuth;
    private List<Country> listCountries = new ArrayList<>();
    /**
     * Replaced by each new countdown in sendOTP and on resend, so cancel() in the change-number
     * handler and after sign-in stops only the most recent one.
     */
    private CountDownTimer countDownTimer;

    private final String TAG = "RegisterFragment";

    /**
     * Handing the layout to the Fragment constructor lets the superclass inflate the view; all
     * wiring then happens in onViewCreated.
     */
    public RegisterFragment() {
        super(R.layout.fragment_register);
    }

    /**
     * The bundle becomes the fragment arguments; onViewCreated reads Intent.EXTRA_EMAIL from it
     * without a null check, so creating the fragment any other way needs arguments set as well.
     */
    public static RegisterFragment newInstance(Bundle argsBundle) {
        RegisterFragment registerFragment = new RegisterFragment();
        registerFragment.setArguments(argsBundle);
        return registerFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These instances are taken once per view and kept in fields that the click handlers,
        // network listeners and Firebase callbacks use later.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
        db = DBHandler.getInstance(requireActivity());
        rU = RestUtil.getInstance();
        mAuth = FirebaseAuth.getInstance();

        input_fname = view.findViewById(R.id.input_fname);
        input_countrycode = view.findViewById(R.id.spMobileCode);
        input_mobile = view.findViewById(R.id.tMobile);
        input_email = view.findViewById(R.id.input_email);
        input_org_name = view.findViewById(R.id.input_org_name);
        input_password =  view.findViewById(R.id.input_password);

        AppCompatButton btn_reg = view.findViewById(R.id.btn_reg);
        AppCompatButton btn_login = view.findViewById(R.id.btn_login);
        AppCompatTextView txt_terms = view.findViewById(R.id.txt_terms);
        verify_otp = view.findViewById(R.id.verify_otp);

        business_email = view.findViewById(R.id.business_email);
        TextView txtRegisterContact = view.findViewById(R.id.txtRegisterContact);
        txtRegisterContact.setOnClickListener((View v) -> startActivity(new Intent(getContext(), SupportActivity.class)));

        txt_terms.setText(HtmlCompat.fromHtml(getString(R.string.terms_conditions), HtmlCompat.FROM_HTML_MODE_LEGACY));
        btn_login.setText(HtmlCompat.fromHtml(getString(R.string.login_onboard1), HtmlCompat.FROM_HTML_MODE_LEGACY));

        TelephonyManager tm = (TelephonyManager) requireActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country code is upper-cased (for example "gb" becomes "GB") and handed to
        // Country.findPosition to choose the starting row of the code spinner.
        String country =tm.getSimCountryIso().toUpperCase();
        listCountries = Country.getAllCountries(requireActivity());
        SelectArrayAdapter aA = new SelectArrayAdapter(requireActivity(), R.layout.support_simple_spinner_dropdown_item, listCountries);
        aA.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        input_countrycode.setAdapter(aA);
        input_countrycode.setSelection(Country.findPosition(listCountries,country));

        input_countrycode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                try {
                    // Each selection overwrites countryName and phonecode, so registerValidation,
                    // sendOTP and registerInServer always read the last chosen row; the closed
                    // spinner is relabelled with the phone code, or with the display name when the
                    // code is empty.
                    Country item = (Country) aA.getItem(pos);
                    countryName = item.getName();
                    phonecode = item.getCode();
                    if (!phonecode.isEmpty()){
                        countryName = item.getName();
                    }
                    ((TextView) view).setText(phonecode.isEmpty() ? item.getDisplayName() : phonecode);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        input_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence seq, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence seq, int start, int count, int after) {
                // a domain outside the known free-mail list is taken as the organisation name
                if(seq.toString().contains("@")){
                    List<String> list = Arrays.asList(requireActivity().getResources().getStringArray(R.array.email_domains));
                    String text=input_email.getText().toString().substring(input_email.getText().toString().indexOf("@") + 1);
                    if(list != null && text!=null && text.split("\\.")[0]!=null) {
                        if (!list.contains(text.split("\\.")[0])) {
                            orgName = text.split("\\.")[0].toLowerCase();
                            business_email.setVisibility(View.GONE);
                        } else {
                            orgName = null;
                            business_email.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });

        // The e-mail passed in by newInstance, or the empty string, pre-fills the field; setting
        // it also runs the email watcher above.
        Bundle extras = getArguments();
        String email = extras.getString(Intent.EXTRA_EMAIL,"");
        input_email.setText(email);

        txt_terms.setOnClickListener(view1 -> com.ralderio.evh.util.Utility.launchChromeBrowser(requireActivity(), "https://www.vendor-site.example/terms.php"));

        btn_reg.setOnClickListener(view12 -> {
            // When PhoneUtils.checkNetworkConnection returns false this handler does nothing
            // further; any exception thrown while validating is shown as the check_mobile toast.
            if (PhoneUtils.checkNetworkConnection(requireActivity())) {
                try {
                    registerValidation();
                    Utility.hideKeyboard(view12);
                } catch (Exception e) {
                    Toast.makeText(requireActivity(), getString(R.string.check_mobile), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        // Leaving for login carries the typed e-mail along through showLoginFragment.
        btn_login.setOnClickListener(view13 -> showLoginFragment());
        input_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence seq, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Posts the "LoginRegister" fragment result to the parent manager with the current e-mail and
     * the component name "LoginFragment"; whatever listens for that key performs the switch.
     */
    public void showLoginFragment() {
        String email=input_email.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putString(Intent.EXTRA_EMAIL,email);
        bundle.putString(Intent.EXTRA_COMPONENT_NAME,"LoginFragment");
        getParentFragmentManager().setFragmentResult("LoginRegister",bundle);
    }

    /**
     * The argument is sent as the "email" field; the reply decides whether registration may go on
     * to the SMS step.
     */
    public void checkEmail(String mobilecode) {
        rU.setErrorListener(new ErrorResponseListener(requireActivity()));
        // Listeners are set on rU right before the request so this reply handler, not one from
        // another screen, receives the response.
        rU.setResponseListener(response -> {
            try {
                JSONObject jP = (JSONObject) response;
                String status = jP.getString("status");
                // "error" means the address is already registered and offers login; "success"
                // moves on to the SMS code; any other status only shows a retry toast.
                if (status.equals("error")) {
                    showAlert();
                } else if (status.equals("success")) {
                    input_password.requestFocus();
                    sendOTP();
                } else {
                    DialogUtils.showToastLong(getContext(), getString(R.string.please_try_again));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // A JSONException from put is only printed, in which case the request is still sent with
        // whatever the object holds.
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("email", mobilecode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        rU.requestJSONObject("Register", 1, "account/checkemail", jsonobject);
    }

    /**
     * Offers two ways out for an address already in use: try again returns focus to the e-mail
     * field, login passes the e-mail to showLoginFragment.
     */
    public void showAlert() {
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.alert)
                .content(R.string.already_register, input_email.getText().toString())
                .positiveText(R.string.try_again)
                .negativeText(R.string.login)
                .onNegative((dialog, which) -> showLoginFragment())
                .onPositive((dialog, which) -> input_email.requestFocus())
                .show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows an alert and focuses
     * the offending field; only when all pass does the sign_up event get logged and checkEmail
     * run.
     */
    public void registerValidation() {

        // The spinner still on its "select" row blocks registration before any other check.
        if (input_countrycode.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select))) {
            DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), getString(R.string.select_mobile_code), getString(R.string.okay));
            input_countrycode.requestFocus();
        }else if(!input_countrycode.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select)) && "+91".equals(phonecode)){
            startActivity(new Intent(requireActivity(), ContactSalesTeamActivity.class)
                    .putExtra("Name", input_fname.getText().toString())
                    .putExtra("ContactNumber", input_mobile.getText().toString())
                    .putExtra("Email", input_email.getText().toString()));
        } else {
            // The organisation field overwrites whatever the email watcher put in orgName, so a
            // typed organisation wins over one taken from the e-mail domain.
            orgName =input_org_name.getText().toString().trim();
            if (TextUtils.isNull(input_fname.getText().toString())) {
                DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), getString(R.string.enter_name), getString(R.string.okay));
                input_fname.requestFocus();
            } else if (TextUtils.isNull(orgName)) {
                DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), getString(R.string.enter_org_name), getString(R.string.okay));
                input_org_name.requestFocus();
            }  else if (input_countrycode.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select))) {
                    DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), getString(R.string.select_country_code), getString(R.string.okay));
                    input_countrycode.requestFocus();
            } else if (input_mobile.getText().toString().isEmpty() && input_mobile.getText().toString().length() <= 1 ) {
                DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), getString(R.string.enter_mobile_no), getString(R.string.okay));
                input_mobile.requestFocus();
            } else if (!TextUtils.validateMobile(input_mobile.getText().toString())) {
                DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), getString(R.string.mobile_invalid), getString(R.string.okay));
                input_mobile.requestFocus();
            } else {
                // The number is the text of the selected Country item joined with the typed
                // digits, parsed by libphonenumber with LocaleUtils.getCountryIso as the default
                // region.
                String phoneNumber = input_countrycode.getSelectedItem().toString() + input_mobile.getText().toString();
                try {
                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                    Phonenumber.PhoneNumber numberProto = phoneUtil.parse(phoneNumber, LocaleUtils.getCountryIso(requireActivity()));
                    // A parsed but invalid number stops here with an alert; a NumberParseException
                    // is only printed and the e-mail and password checks still run.
                    if (!phoneUtil.isValidNumber(numberProto)) {
                        DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), getString(R.string.phone_number_incorrect), getString(R.string.okay));
                        input_mobile.requestFocus();
                        return;
                    }

                } catch (NumberParseException e) {
                    e.printStackTrace();
                }

                if (input_email.getText().toString().isEmpty() && input_email.getText().toString().length() <= 1) {
                    DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), getString(R.string.enter_email), getString(R.string.okay));
                    input_email.requestFocus();
                } else if (!TextUtils.validateEmail(input_email.getText().toString())) {
                    DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), getString(R.string.email_not_valid), getString(R.string.okay));
                    input_email.requestFocus();
                }else if (input_password.getText().toString().isEmpty() && input_password.getText().toString().length() <= 1) {
                    DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), getString(R.string.enter_password), getString(R.string.okay));
                    input_password.requestFocus();
                } else if (!TextUtils.validatePassword(input_password.getText().toString())) {
                    DialogUtils.alertDialog(requireActivity(), getString(R.string.alert), getString(R.string.pwd_must_be6), getString(R.string.okay));
                    input_password.requestFocus();
                } else {
                    // if entered valid details

                    if (input_email.getText().toString().length() > 0 && TextUtils.validateEmail(input_email.getText().toString())) {
                        // The analytics record holds the full number as phonecode plus digits,
                        // unlike the OTP dialog events, which log the digits alone.
                        Bundle android_bundle = new Bundle();
                        android_bundle.putString("user_email", input_email.getText().toString());
                        android_bundle.putString("user_mobile", phonecode + input_mobile.getText().toString());
                        android_bundle.putString("user_name", input_fname.getText().toString());
                        android_bundle.putString("org_name", orgName);
                        mFirebaseAnalytics.logEvent("sign_up", android_bundle);
                        // the email check leads to the SMS code, whose sign-in then registers
                        checkEmail(input_email.getText().toString());
                    }
                }

            }
        }
    }

    /**
     * Handles the account/validate reply sent by registerInServer; it hides the progress dialog
     * after every outcome, including a parse failure.
     */
    private class RegisterResponseListener implements Response.Listener {

        RegisterResponseListener(){}
        @Override
        public void onResponse(Object response) {
            try {
                JSONObject jP = (JSONObject) response;
                String status = jP.getString("status");
                // On success the e-mail and password go back to the parent with component "login"
                // through the "LoginRegister" result.
                if (status.equals("success")) {
                    // registration succeeded
                    Bundle resultBundle = new Bundle();
                    resultBundle.putString(Intent.EXTRA_EMAIL,input_email.getText().toString());
                    resultBundle.putString("password",input_password.getText().toString());
                    resultBundle.putString(Intent.EXTRA_CHOSEN_COMPONENT,"login");
                    // A positive orgId in the reply additionally shows the registered dialog; a
                    // missing or zero orgId skips it but the result is still sent.
                    if ((jP.optInt("orgId")) > 0){
                        dialogRegistered();
                    }
                    // The fragment result is posted 1000 ms later on the main thread, after the
                    // registered dialog, if any, has been shown.
                    new Handler(Looper.getMainLooper()).postDelayed( () -> {
                        getParentFragmentManager().setFragmentResult("LoginRegister",resultBundle);
                    }, 1000);

                } else {
                    // A failed status carrying a message is treated as an existing account and
                    // shows the same alert as checkEmail.
                    if (jP.has("message")){
                        showAlert();
                    } else {
                        DialogUtils.showToastLong(getContext(), getString(R.string.please_try_again));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogUtils.hidepDialog();
        }
    }

    /**
     * Runs only after a successful phone sign-in with a non-null orgName; it posts the whole form
     * to account/validate and RegisterResponseListener handles the reply.
     */
    private void registerInServer() {
        rU.setErrorListener(new ErrorResponseListener(requireActivity()));
        rU.setResponseListener(new RegisterResponseListener());

        JSONObject jsonobject = new JSONObject();
        try {

            jsonobject.put("firstName", input_fname.getText().toString());
            jsonobject.put("lastName", "");
            // The organisation is read again from the field here, not from orgName, so a domain
            // taken from the e-mail is not what is sent.
            jsonobject.put("organizationName", input_org_name.getText().toString());
            jsonobject.put("country", countryName);
            jsonobject.put("mobileCode", phonecode);
            jsonobject.put("mobile", input_mobile.getText().toString());
            jsonobject.put("email", input_email.getText().toString());
            // With org.json a null value removes the key, so designation, address1, city, state
            // and zip are absent from the body, while lastName and address2 are sent as empty
            // strings.
            jsonobject.put("designation", null);
            jsonobject.put("address1", null);
            jsonobject.put("address2", "");
            jsonobject.put("city", null);
            jsonobject.put("state", null);
            jsonobject.put("zip", null);
            jsonobject.put("password", input_password.getText().toString());
            jsonobject.put("platForm", "Android");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        rU.requestJSONObject("Register", 1, "account/validate", jsonobject);
        // The progress dialog shown here is hidden at the end of
        // RegisterResponseListener.onResponse.
        DialogUtils.showpDialog(requireActivity());
        db.addUBT(1);
    }

    /**
     * Starts Firebase phone verification and opens a non-cancelable dialog with six one-digit
     * boxes, a 60-second countdown, a resend button and a change-number link.
     */
    public void sendOTP(){
        Log.d("sendVerification", phonecode+input_mobile.getText().toString());
        // phonecode carries the leading plus, as the "+91" check in registerValidation shows, so
        // the joined string is a full international number.
        sendVerificationCode(phonecode+input_mobile.getText().toString());
        MaterialDialog dialog = new MaterialDialog.Builder(requireActivity())
                .customView(R.layout.fragment_otpvalidation, true)
                .positiveColor(Color.parseColor("#1AB394"))
                .negativeColor(Color.parseColor("#1AB394"))
                .autoDismiss(true)
                .cancelable(false)
                .build();

        final View positiveAction = dialog.getCustomView();
        TextView MobileNo = positiveAction.findViewById(R.id.tMobileNm);
        btn_proceed = positiveAction.findViewById(R.id.btn_proceed);
        Button btn_resendOTP = positiveAction.findViewById(R.id.resend_otp);
        Button btn_timer = positiveAction.findViewById(R.id.timer);
        TextView verify_email = positiveAction.findViewById(R.id.change_number);
        EditText otp1 = positiveAction.findViewById(R.id.otp1);
        EditText otp2 = positiveAction.findViewById(R.id.otp2);
        EditText otp3 = positiveAction.findViewById(R.id.otp3);
        EditText otp4 = positiveAction.findViewById(R.id.otp4);
        EditText otp5 = positiveAction.findViewById(R.id.otp5);
        EditText otp6 = positiveAction.findViewById(R.id.otp6);

        // The array order defines the index each watcher and key listener uses to move focus
        // forward or back.
        editTexts = new EditText[] {otp1,otp2, otp3,otp4,otp5,otp6};

        // Each box gets a watcher and a key listener bound to its own index, 0 to 5.
        otp1.addTextChangedListener(new PinTextWatcher(0));
        otp2.addTextChangedListener(new PinTextWatcher(1));
        otp3.addTextChangedListener(new PinTextWatcher(2));
        otp4.addTextChangedListener(new PinTextWatcher(3));
        otp5.addTextChangedListener(new PinTextWatcher(4));
        otp6.addTextChangedListener(new PinTextWatcher(5));

        otp1.setOnKeyListener(new PinOnKeyListener(0));
        otp2.setOnKeyListener(new PinOnKeyListener(1));
        otp3.setOnKeyListener(new PinOnKeyListener(2));
        otp4.setOnKeyListener(new PinOnKeyListener(3));
        otp5.setOnKeyListener(new PinOnKeyListener(4));
        otp6.setOnKeyListener(new PinOnKeyListener(5));

        MobileNo.setText(phonecode+ input_mobile.getText().toString());

        btn_timer.setVisibility(View.VISIBLE);
        btn_resendOTP.setVisibility(View.INVISIBLE);

        // Sets the language Firebase uses for its SMS from the stored app language.
        mAuth.setLanguageCode(SharedPref.getLanguageId());

        // Counts down 60 seconds with a tick each second; onTick renders minutes and leftover
        // seconds, for example 59000 ms gives "00:59 " and 75000 ms would give "01:15 ".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String text = String.format(
                        Locale.ENGLISH, "%02d:%02d ",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                );
                btn_timer.setText(text);
            }

            @Override
            public void onFinish() {
                // When the time runs out the countdown is hidden and the resend button takes its
                // place.
                countDownTimer.cancel();
                btn_timer.setVisibility(View.INVISIBLE);
                btn_resendOTP.setVisibility(View.VISIBLE);
            }
        }.start();

        // Change number cancels the countdown and closes the dialog so the mobile field can be
        // edited and registration run again.
        verify_email.setOnClickListener(v -> {

            Bundle android_bundle = new Bundle();
            android_bundle.putString("User_email", input_email.getText().toString());
            android_bundle.putString("User_mobile", input_mobile.getText().toString());
            mFirebaseAnalytics.logEvent("Action_ChangeMobileNumber", android_bundle);
            countDownTimer.cancel();
            dialog.cancel();
            input_mobile.requestFocus();
        });

        btn_proceed.setOnClickListener(view -> {

                Bundle android_bundle = new Bundle();
                android_bundle.putString("User_email", input_email.getText().toString());
                android_bundle.putString("User_mobile", input_mobile.getText().toString());
                mFirebaseAnalytics.logEvent("Action_OTP", android_bundle);
            // The six boxes are joined in order; an empty box simply shortens the code, and
            // verifyVerificationCode decides whether it signs in.
            String code = otp1.getText().toString()
                    + otp2.getText().toString()
                    + otp3.getText().toString()
                    + otp4.getText().toString()
                    + otp5.getText().toString()
                    + otp6.getText().toString();
                verifyVerificationCode(code);
        });

        btn_resendOTP.setOnClickListener(view -> {
                Bundle android_bundle = new Bundle();
                android_bundle.putString("User_email", input_email.getText().toString());
                android_bundle.putString("User_mobile", input_mobile.getText().toString());
                mFirebaseAnalytics.logEvent("Action_ResendOTP", android_bundle);
                btn_timer.setVisibility(View.VISIBLE);
                btn_resendOTP.setVisibility(View.INVISIBLE);
                // Resend hides the button again and starts a fresh 60-second countdown, replacing
                // the field so later cancel() calls reach this timer.
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String text = String.format(
                                Locale.ENGLISH, "%02d:%02d ",
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                        );
                        btn_timer.setText(text);

                    }

                    @Override
                    public void onFinish() {
                        countDownTimer.cancel();
                        btn_timer.setVisibility(View.INVISIBLE);
                        btn_resendOTP.setVisibility(View.VISIBLE);
                    }
                }.start();

            // Resending goes through a reCAPTCHA Enterprise SIGNUP check first; the SMS is
            // requested only after a token is received.
            verifyGoogleReCAPTCHA(phonecode+input_mobile.getText().toString(),finalforceResendingToken);
        });

        dialog.show();
        otp1.requestFocus();
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the user can type into the first box straight away.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }


    /**
     * Makes backspace in an empty box step focus back one box, so a code can be erased from right
     * to left.
     */
    public class PinOnKeyListener implements View.OnKeyListener {

        private final int currentIndex;

        PinOnKeyListener(int currentIndex) {
            this.currentIndex = currentIndex;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of DEL on an empty box at an index above 0 moves focus; a box with
            // text lets the normal deletion happen.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (editTexts[currentIndex].getText().toString().isEmpty() && currentIndex != 0)
                    editTexts[currentIndex - 1].requestFocus();
            }
            // Returning false leaves the key to the default handling, so the deletion itself still
            // takes place.
            return false;
        }


    }

    /**
     * Keeps each box to one character and moves focus forward on input or back on deletion; once
     * the last box fills with all six set, it enables the proceed button.
     */
    public class PinTextWatcher implements TextWatcher {

        private boolean isFirst = false, isLast = false;
        private String newTypedString = "";
        private final int currentIndex;

        /**
         * Index 0 is marked first and the last index of editTexts is marked last; editTexts must
         * already be assigned when this runs.
         */
        PinTextWatcher(int currentIndex) {
            this.currentIndex = currentIndex;

            if (currentIndex == 0)
                this.isFirst = true;
            else if (currentIndex == editTexts.length - 1)
                this.isLast = true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence seq, int start, int before, int count) {

            // Only the inserted text is kept, e.g. typing "7" into a box holding "4" gives start
            // 1, count 1 and newTypedString "7"; a deletion gives "".
            newTypedString = seq.subSequence(start, start + count).toString().trim();
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Example: pasting "123456" into an empty box yields "123456", which is cut to "1";
            // typing over an existing digit keeps just the new one.
            String text = newTypedString;

            /* Detect paste event and set first char */
            if (text.length() > 1)
                text = String.valueOf(text.charAt(0));

            // The watcher is detached while it rewrites the box so its own setText does not run
            // this method again.
            editTexts[currentIndex].removeTextChangedListener(this);
            editTexts[currentIndex].setText(text);
            editTexts[currentIndex].setSelection(text.length());
            editTexts[currentIndex].addTextChangedListener(this);

            // One character moves focus forward; an empty result, from a deletion, moves it back.
            if (text.length() == 1)
                moveToNext();
            else if (text.length() == 0)
                moveToPrevious();
        }

        /**
         * Every box but the last passes focus on; the last box instead checks whether all six are
         * filled.
         */
        private void moveToNext() {
            if (!isLast)
                editTexts[currentIndex + 1].requestFocus();

            // With all boxes filled, focus and the keyboard go away and the proceed button is
            // enabled and recoloured.
            if (isAllEditTextsFilled() && isLast) {

                StringBuilder sb = new StringBuilder();
                for (EditText e : editTexts) {
                    sb.append(e.getText().toString());
                }
                editTexts[currentIndex].clearFocus();
                Utility.hideKeyboard(editTexts[currentIndex]);
                btn_proceed.setEnabled(true);
                btn_proceed.setBackgroundColor(getResources().getColor(R.color.colorAccentDark));
            }
        }

        /**
         * The first box has no previous box, so deleting there keeps focus in place.
         */
        private void moveToPrevious() {
            if (!isFirst)
                editTexts[currentIndex - 1].requestFocus();
        }

        /**
         * A box holding only whitespace counts as empty.
         */
        public boolean isAllEditTextsFilled() {
            for (EditText e : editTexts)
                if (e.getText().toString().trim().length() == 0)
                    return false;
            return true;
        }

    }

    /**
     * Posts a tracking record of an SMS sent for user registration to account/otpTracking; the
     * reply is only logged.
     */
    public void sendOTPtoServer(String message){

        RestUtil rU = RestUtil.getInstance();
        rU.setErrorListener(new ErrorResponseListener(requireActivity()));
        rU.setResponseListener(response -> {
            try {
                Log.d("ResponseOTPTrack", response.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        JSONObject postParams = new JSONObject();
        try {
            postParams.put("mobilecode", phonecode);
            postParams.put("mobileno", input_mobile.getText().toString());
            postParams.put("platform", "Android");
            postParams.put("provider", "Firebase");
            postParams.put("purpose", "User Registration");
            // The code itself is not known at send time, so "otp" goes as an empty string and the
            // message argument carries the details.
            postParams.put("otp", "");
            postParams.put("message", message);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        rU.requestJSONObject("RegisterFragment", 1, "account/otpTracking", postParams);
    }

    /**
     * Posts the entered code with the Firebase verification id to account/otpTrackingUpdate; the
     * reply is only logged.
     */
    public void verifyOTPtoServer(String otp){

        RestUtil rU = RestUtil.getInstance();
        rU.setErrorListener(new ErrorResponseListener(requireActivity()));
        rU.setResponseListener(response -> {
            try {
                Log.d("ResponseOTPTrack", response.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        JSONObject postParams = new JSONObject();
        try {
            postParams.put("mobilecode", phonecode);
            postParams.put("mobileno", input_mobile.getText().toString());
            postParams.put("otp", otp);
            postParams.put("firebaseid", mVerificationId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        rU.requestJSONObject("RegisterFragment", 2, "account/otpTrackingUpdate", postParams);
    }

    /**
     * Receives Firebase phone-verification events for both the first send and resends; it is a
     * final field so every verifyPhoneNumber call reports to the same place.
     */
    private final PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks =
            new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                @Override
                public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                    // When Firebase completes verification without manual entry, sign-in starts at
                    // once, bypassing the code boxes.
                    signInWithPhoneAuthCredential(phoneAuthCredential);
                    Log.d("otpcodeno", "Verification completed");
                }

                @Override
                public void onVerificationFailed(FirebaseException e) {
                    // Bad number and too-many-requests errors each show a toast; any other failure
                    // is only logged.
                    Log.d("verificationFailed", e.getLocalizedMessage()+"  "+e.getMessage());
                    if (e instanceof FirebaseAuthInvalidCredentialsException) {
                        Toast.makeText(requireActivity(), getString(R.string.mobile_number_invalid), Toast.LENGTH_LONG).show();
                    } else if (e instanceof FirebaseTooManyRequestsException) {
                        Toast.makeText(requireActivity(), R.string.blocked_request, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                    // Storing both values here is what makes the proceed button and the resend
                    // button work later.
                    mVerificationId = verificationId;
                    finalforceResendingToken = forceResendingToken;
                    Log.d("Codesent", verificationId+"  "+mVerificationId);
                }

                @Override
                public void onCodeAutoRetrievalTimeOut(String verificationId) {
                    super.onCodeAutoRetrievalTimeOut(mVerificationId);
                }
            };

    /**
     * Asks Firebase to send a code with a 60-second timeout, tied to the hosting activity; results
     * arrive in mCallbacks.
     */
    private void sendVerificationCode(String phoneNumber) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,
                60,
                TimeUnit.SECONDS,
                requireActivity(),
                mCallbacks
                );

        Log.d("OTPsent", phoneNumber);

    }



    /**
     * Same request as sendVerificationCode but with the stored resend token, which makes Firebase
     * send a new SMS for the same number.
     */
    private void resendVerificationCode(String phoneNumber, PhoneAuthProvider.ForceResendingToken token) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,
                60,
                TimeUnit.SECONDS,
                requireActivity(),
                mCallbacks,
                token);
    }

    /**
     * Builds a credential from mVerificationId and the typed code and signs in with it; with no id
     * yet, or if building the credential throws, an incorrect-number toast is shown.
     */
    private synchronized void verifyVerificationCode(String code) {
        try {
            //creating the credential
            if(mVerificationId != null){
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
                //signing the user
                if(  credential != null) signInWithPhoneAuthCredential(credential);
            } else {
                DialogUtils.showToastLong(requireActivity(), R.string.phone_number_incorrect);
            }
        }catch (Exception e){
            e.printStackTrace();
            DialogUtils.showToastLong(requireActivity(), R.string.phone_number_incorrect);
        }
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        if (requireActivity() != null) {
            mAuth.signInWithCredential(credential).addOnCompleteListener(requireActivity(), task -> {
                if (task.isSuccessful()) {
                    // A successful sign-in stops the countdown before leaving the code step.
                    countDownTimer.cancel();
                    // A null orgName, which the email watcher sets for a free-mail domain, or the
                    // literal "null" sends the full form to WelcomeQuestionActivity and closes
                    // this activity; any other value registers on the server here.
                    if (orgName == null || orgName.equals("null")){
                        Intent intent = new Intent(getContext(), WelcomeQuestionActivity.class);
                        intent.putExtra("Name",input_fname.getText().toString());
                        intent.putExtra("mobileCode",phonecode);
                        intent.putExtra("mobile",input_mobile.getText().toString());
                        intent.putExtra("email", input_email.getText().toString());
                        intent.putExtra("password",input_password.getText().toString());
                        intent.putExtra("country",countryName);
                        requireActivity().startActivity(intent);
                        requireActivity().finish();
                    } else {
                        // A progress dialog is shown before registerInServer, which also shows
                        // one; RegisterResponseListener hides it once the reply arrives.
                        DialogUtils.showpDialog(requireActivity());
                        registerInServer();
                    }
                } else {
                    // Sign in failed
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        // The verification code entered was invalid

                    }
                }
            })
                    .addOnFailureListener(e -> {
                        // A failed sign-in is logged to analytics and reported as an incorrect
                        // code.
                        Bundle android_bundle = new Bundle();
                        android_bundle.putString("User_email", input_email.getText().toString());
                        android_bundle.putString("User_mobile", input_mobile.getText().toString());
                        mFirebaseAnalytics.logEvent("Firebase_Auth_Failiure", android_bundle);
                        if (requireActivity() != null) {
                            DialogUtils.showToastLong(requireActivity(), getString(R.string.incorrect_otp));
                        }
                    });
        }
    }

    /**
     * Obtains a reCAPTCHA Enterprise client for the site key, executes the SIGNUP action and, on a
     * token, sends or resends the SMS; a failure at either step is only printed and no SMS is
     * requested.
     */
    private void verifyGoogleReCAPTCHA(String phoneNumber , PhoneAuthProvider.ForceResendingToken token){

        Recaptcha.getTasksClient(requireActivity().getApplication(), getString(R.string.reCaptcha_enterprise_site_key))
                .addOnSuccessListener(
                        requireActivity(),
                        client -> {
                            // The token value is not passed on; only receiving it allows the SMS
                            // request to proceed.
                            Task<String> task =
                                    client.executeTask(RecaptchaAction.SIGNUP);
                            task.addOnSuccessListener(
                                    requireActivity(),
                                    recaptchaToken -> {
                                        Log.d("reCaptcha", "Token received");
                                        // With no resending token yet, the code is requested
                                        // again for the same number in the open OTP dialog.
                                        // Otherwise the stored token is used to resend.
                                        if(token==null || token.equals("") ){
                                            sendVerificationCode(phoneNumber);
                                        } else {
                                            resendVerificationCode(phoneNumber, finalforceResendingToken);
                                        }
                                    }).addOnFailureListener(
                                    requireActivity(),
                                    e -> {
                                        e.printStackTrace();
                                    });
                        })
                .addOnFailureListener(
                        requireActivity(),
                        e -> {
                            e.printStackTrace();
                        });
    }

    /**
     * Shows a success dialog naming the e-mail to check, with its icon tinted in the green2
     * colour; it is shown only when the server reply carries a positive orgId.
     */
    private void dialogRegistered() {
        MaterialDialog dialog = new MaterialDialog.Builder(requireActivity())
                .iconRes(R.drawable.ic_check_circle)
                .title(R.string.register_success)
                .content(getString(R.string.check_email_and_verify, input_email.getText().toString()))
                .show();
        ImageViewCompat.setImageTintList( dialog.getIconView(),
                ColorStateList.valueOf(getResources().getColor(R.color.green2)) );
    }

}
