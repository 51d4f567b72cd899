/*
 * Hosts the sign-in and registration screens in one container and performs the login network
 * calls. Fragments post result Bundles under the key "LoginRegister", and onFragmentResult reads
 * them to decide between two actions. It either sends a password or OTP login request, or swaps in
 * the fragment named in the bundle. Each request installs a LoginResponseListener on the shared
 * RestUtil. On success the listener fills Account, reports the user to Crashlytics and Analytics,
 * clears local tables and moves to the next activity. On failure it maps the server's rtype code
 * to a toast, a dialog or the unlock screen.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentResultListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.fragment.ForgotPasswordFragment;
import com.ralderio.evh.fragment.LoginFragment;
import com.ralderio.evh.fragment.LoginUsingOTPFragment;
import com.ralderio.evh.fragment.NewPasswordFragment;
import com.ralderio.evh.fragment.RegisterFragment;
import com.ralderio.evh.fragment.UnlockAccountFragment;
import com.ralderio.evh.fragment.VerificationCodeFragment;
import com.ralderio.evh.model.User;
import com.ralderio.evh.notification.FirebaseMessageService;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity implements FragmentResultListener {
    /**
     * One RestUtil instance, looked up by this class's simple name, sends both login requests. Its
     * error listener is set once in onCreate, and its response listener is replaced before each
     * request.
     */
    private RestUtil restUtil;
    private DBHandler dbHandler;
    private FirebaseAnalytics analytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so the layout is inflated only after
        // the app language has been applied.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        analytics = FirebaseAnalytics.getInstance(this);
        ((AppCompatImageView) findViewById(R.id.contact)).setOnClickListener(v -> startActivity(new Intent(this, SupportActivity.class)));
        restUtil = RestUtil.getInstance(RegistrationActivity.class.getSimpleName());
        restUtil.setErrorListener(new ErrorResponseListener(this));
        dbHandler = DBHandler.getInstance(this);

        // Registers this activity for results sent under "LoginRegister". Because the activity is
        // also passed as the lifecycle owner, results are delivered only while it is at least
        // started.
        getSupportFragmentManager().setFragmentResultListener("LoginRegister", this, this);
        // Back always closes the activity. The fragment swaps below use replace without
        // addToBackStack, so there is no fragment history to pop.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });

        // The test-version label is shown only when the API is not the production server
        AppCompatTextView tvTestVersion = findViewById(R.id.tvTestVersion);
        tvTestVersion.setVisibility("https://app.crm.example/index.php/api/".startsWith("https://app.crm.example") ? View.GONE : View.VISIBLE);
        tvTestVersion.setTooltipText("https://app.crm.example/index.php/api/");
        // Only on a fresh start are the launching intent's extras routed through onFragmentResult
        // to choose the first screen. After a recreation, the fragment manager restores the
        // fragment that was already in the container.
        if (savedInstanceState == null) {
            onFragmentResult(null, getIntent().getExtras());
        }
    }

    @Override
    public void onFragmentResult(String requestKey, @Nullable Bundle result) {
        // A null bundle, such as an intent with no extras, becomes empty. Both keys then read as
        // "", and the default branch shows LoginFragment.
        if (result == null) {
            result = new Bundle();
        }

        String currentFragment = result.getString(Intent.EXTRA_COMPONENT_NAME, "");
        String actionName = result.getString(Intent.EXTRA_CHOSEN_COMPONENT, "");

        if ("login".equals(actionName)) {
            onLogin(result);
        } else if ("loginOTP".equals(actionName)) {
            onLoginOTP(result);
        } else if ("NewPasswordFragment".equals(currentFragment)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, NewPasswordFragment.newInstance(result)).commit();
        } else if ("VerificationCodeFragment".equals(currentFragment)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, VerificationCodeFragment.newInstance(result)).commit();
        } else if ("LoginUsingOTPFragment".equals(currentFragment)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, LoginUsingOTPFragment.newInstance(result)).commit();
        } else if ("ForgotPasswordFragment".equals(currentFragment)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, ForgotPasswordFragment.newInstance(result)).commit();
        } else if ("RegisterFragment".equals(currentFragment)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, RegisterFragment.newInstance(result)).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, LoginFragment.newInstance(result)).commit();
        }
    }

    /**
     * The request body holds the email and password from the bundle, plus device details:
     * manufacturer and model, API level and release, Settings.Secure.ANDROID_ID under the key
     * "imei", and the FCM token.
     */
    private void onLogin(Bundle result) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("username", result.getString(Intent.EXTRA_EMAIL));
            jsObj.put("password", result.getString("password"));
            jsObj.put("mobmodel", Build.MANUFACTURER + " - " + Build.MODEL);
            jsObj.put("osversion", "API " + Build.VERSION.SDK_INT + " - VERSION " + Build.VERSION.RELEASE);
            jsObj.put("imei", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            jsObj.put("fcmtoken", FirebaseMessageService.getToken_2(this));
            jsObj.put("platForm", "Android");
            jsObj.put("forceLogout", false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        DialogUtils.showpDialog(this, getString(R.string.please_wait));
        // The listener keeps the email so that failure dialogs can show it or pass it on. It has
        // to be set before requestJSONObject, because the RestUtil instance is shared.
        restUtil.setResponseListener(new LoginResponseListener(result.getString(Intent.EXTRA_EMAIL)));
        restUtil.requestJSONObject("Login", 1, "account/login", jsObj);
    }

    /**
     * Builds the same device fields as onLogin, but sends the OTP in place of the password, leaves
     * out forceLogout and posts to account/loginOTP. Responses are handled by the same listener.
     */
    private void onLoginOTP(Bundle result) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("username", result.getString(Intent.EXTRA_EMAIL));
            jsObj.put("otp", result.getString("otp"));
            jsObj.put("mobmodel", Build.MANUFACTURER + " - " + Build.MODEL);
            jsObj.put("osversion", "API " + Build.VERSION.SDK_INT + " - VERSION " + Build.VERSION.RELEASE);
            jsObj.put("imei", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            jsObj.put("fcmtoken", FirebaseMessageService.getToken_2(this));
            jsObj.put("platForm", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DialogUtils.showpDialog(this, getString(R.string.please_wait));
        restUtil.setResponseListener(new LoginResponseListener(result.getString(Intent.EXTRA_EMAIL)));
        restUtil.requestJSONObject("Login", 1, "account/loginOTP", jsObj);
    }

    /**
     * Reads every value from Account, so it must run only after the login response has been stored
     * there. The same user fields go to Crashlytics custom keys, to Analytics default event
     * parameters, to a LOGIN event and to Analytics user properties.
     */
    private void logUser() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setUserId(String.valueOf(Account.getUserId()));
        crashlytics.setCustomKeys(new CustomKeysAndValues.Builder()
                .putString("user_email", Account.getUserEmail())
                .putString("user_name", Account.getUserFullName())
                .putString("user_mobile", Account.getUserPhoneCode() + Account.getUserPhone())
                .putString("org_id", String.valueOf(Account.getOrganizationId()))
                .putString("org_name", Account.getUserOrgName())
                .putString("account_plan", Account.getAccountType() + (Account.isTrialAccount() ? "-1" : ""))
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("user_email", Account.getUserEmail());
        bundle.putString("user_id", String.valueOf(Account.getUserId()));
        bundle.putString("user_name", Account.getUserFullName());
        bundle.putString("user_mobile", Account.getUserPhoneCode() + Account.getUserPhone());
        bundle.putString("org_id", String.valueOf(Account.getOrganizationId()));
        bundle.putString("org_name", Account.getUserOrgName());
        bundle.putString("account_plan", Account.getAccountType() + (Account.isTrialAccount() ? "_1" : ""));
        analytics.setDefaultEventParameters(bundle);
        analytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);

        analytics.setUserId(String.valueOf(Account.getUserId()));
        analytics.setUserProperty("user_id", String.valueOf(Account.getUserId()));
        analytics.setUserProperty("user_email", Account.getUserEmail());
        analytics.setUserProperty("user_name", Account.getUserFullName());
        analytics.setUserProperty("user_mobile", Account.getUserPhoneCode() + Account.getUserPhone());
        analytics.setUserProperty("org_id", String.valueOf(Account.getOrganizationId()));
        analytics.setUserProperty("org_name", Account.getUserOrgName());
        analytics.setUserProperty("account_plan", Account.getAccountType() + (Account.isTrialAccount() ? "_1" : ""));
    }

    /**
     * One instance is created per login attempt. It turns the JSON reply into account state and
     * navigation on success, or into feedback for the user on failure.
     */
    private class LoginResponseListener implements Response.Listener {
        private final String u_email;

        LoginResponseListener(String u_email) {
            this.u_email = u_email;
        }

        @Override
        public void onResponse(Object response) {
            try {
                JSONObject msg = (JSONObject) response;
                // The presence of "id" is the success test. In that case user id, token and
                // organisation id are stored first, then the rest of the account and the User
                // object are stored, and only then does logUser read them back.
                if (msg.has("id")) {
                    Account.setUserId(msg.optInt("id", 0));
                    // A JSON null token is stored as "" rather than as the text "null" that
                    // optString would return.
                    Account.setUserToken(msg.isNull("token") ? "" : msg.optString("token"));
                    Account.setOrganizationId(msg.optInt("organizationId", 0));
                    Account.updateCurrentAccount(msg);
                    Account.updateCurrentUser(User.getInstance(msg));
                    logUser();

                    // Local tables are truncated before the next activity opens, and only after
                    // that is the usage event recorded.
                    dbHandler.truncateTables();
                    dbHandler.addUBT(8);
                    // Posting to the main looper queues openHomeScreen behind the rest of this
                    // call. DialogUtils.hidepDialog therefore runs before the activity switch and
                    // finishAffinity.
                    new Handler(Looper.getMainLooper()).post(this::openHomeScreen);
                } else if (msg.has("message")) {
                    // Each known rtype code leads to a fixed string in a toast or a dialog. If
                    // "rtype" is missing, getString throws, the catch below only logs it, and the
                    // user sees no message, though the progress dialog is still hidden.
                    if (msg.getString("rtype").equalsIgnoreCase("LOGE01")) {
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.missing_login_credentials));
                    } else if (msg.getString("rtype").equalsIgnoreCase("LOGE02")) {
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.entered_email_leadwallet));
                    } else if (msg.getString("rtype").equalsIgnoreCase("LOGE03")) {
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.password_does_not_match));
                    } else if (msg.getString("rtype").equalsIgnoreCase("LOGE13")) {
                        DialogUtils.alertDialog(RegistrationActivity.this, getString(R.string.alert), msg.optString("message"), getString(R.string.okay));
                    } else if (msg.getString("rtype").equalsIgnoreCase("LOGW01")) {
                        // This code replaces the current screen with UnlockAccountFragment for the
                        // email that was entered.
                        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, UnlockAccountFragment.newInstance(u_email)).commit();
                    } else if (msg.getString("rtype").equalsIgnoreCase("LOGW02")) {
                        new MaterialDialog.Builder(RegistrationActivity.this)
                                .title(R.string.alert)
                                .content(R.string.disabled_account_info)
                                .positiveText(R.string.okay)
                                .onPositive((dialog, which) -> {
                                })
                                .show();
                    } else {
                        // Any other rtype offers to try again, which only closes the dialog, or to
                        // register. Register feeds a bundle with the email and "RegisterFragment"
                        // back through onFragmentResult, so the register form opens with the email
                        // already passed to it.
                        new MaterialDialog.Builder(RegistrationActivity.this)
                                .title(R.string.alert)
                                .content(R.string.email_not_register, u_email)
                                .positiveText(R.string.try_again)
                                .negativeText(R.string.register)
                                .onNegative((dialog, which) -> {
                                    Bundle result = new Bundle();
                                    result.putString(Intent.EXTRA_EMAIL, u_email);
                                    result.putString(Intent.EXTRA_COMPONENT_NAME, "RegisterFragment");
                                    onFragmentResult(null, result);
                                })
                                .onPositive((dialog, which) -> {
                                })
                                .show();
                    }
                } else {
                    // A reply with neither "id" nor "message" gets only a generic retry toast.
                    DialogUtils.showToastLong(RegistrationActivity.this, getString(R.string.please_try_again));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after every outcome, including a caught exception, so the wait dialog shown
            // before the request is always dismissed.
            DialogUtils.hidepDialog();
        }

        private void openHomeScreen() {
            // An industry flag of 0 sends the user to the welcome questions; any other value goes
            // straight to the initial sync.
            if (Account.getIndustryFlag() == 0) {
                startActivity(new Intent(getApplicationContext(), WelcomeQuestionActivity.class));
            } else {
                startActivity(new Intent(getApplicationContext(), InitialLoginSyncActivity.class));
            }
            // finishAffinity closes this activity and the others below it in the task, so Back
            // from the next screen cannot return to login.
            finishAffinity();
        }
    }
}
