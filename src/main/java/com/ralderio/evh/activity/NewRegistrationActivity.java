/*
 * Runs a five-page sign-up wizard in a ViewPager. The pages for first name, organization, mobile
 * number, email and password each push their values into this activity's fields through listener
 * callbacks and ask it to advance. The email page is gated by a reCAPTCHA task and a server email
 * check, and the password page posts the collected fields for registration; on success the same
 * credentials go to the login endpoint. A successful login stores the account, tags analytics and
 * crash reports with the user, clears local tables and opens the next screen. The pageSize list
 * records entered pages and drives the dash indicator, while server calls go through RestUtil,
 * whose listeners are replaced just before each request.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.fragment.EmailFragment;
import com.ralderio.evh.fragment.FirstNameFragment;
import com.ralderio.evh.fragment.MobileFragment;
import com.ralderio.evh.fragment.PasswordFragment;
import com.ralderio.evh.fragment.TitleOrgFragment;
import com.ralderio.evh.fragment.UnlockAccountFragment;
import com.ralderio.evh.model.User;
import com.ralderio.evh.notification.FirebaseMessageService;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.android.recaptcha.Recaptcha;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration values live in this activity's fields rather than being read back from the page
 * fragments when a request is built, so every page callback below writes here.
 */
public class NewRegistrationActivity extends AppCompatActivity {
    /**
     * Indices of pages entered, seeded with 0 in onCreate; forward moves append the new page,
     * backward moves drop one entry, and the list's size is passed to addPageIndicator as the
     * number of dashes to color.
     */
    private final List<Integer> pageSize = new ArrayList<>();
    private FirebaseAnalytics analytics;
    private DBHandler dbHandler;
    /**
     * Filled by the page callbacks as the user types; they start empty so onRegister has a
     * non-null string for each, and u_email keeps the login username for the unlock page and the
     * not-registered dialog.
     */
    private String firstName = "", regiOrg = "", regiCCode = "", regiCountryName = "", regiPhoneNumber = "",
            regiEmail = "", regiPwd = "", u_email = "";
    private AppCompatTextView regiSkip;
    private LinearLayoutCompat layoutpageIndicate;
    private ViewPager regiViewPager;
    private ViewPagerAdapter myViewPagerAdapter;

    /**
     * Redraws the indicator from scratch: one gray dash per adapter page, then the first position
     * dashes in the accent color, so position 1 on page 0 colors one dash and position 3 colors
     * three. The skip control shows only on pages 1 and 2, the organization and mobile pages.
     */
    private void addPageIndicator(int position) {
        if (regiViewPager.getCurrentItem() == 1 || regiViewPager.getCurrentItem() == 2) {
            regiSkip.setVisibility(View.VISIBLE);
        } else {
            regiSkip.setVisibility(View.GONE);
        }
        int indicatorCount = myViewPagerAdapter.getCount();
        AppCompatTextView[] pageIndicatorView = new AppCompatTextView[indicatorCount];
        // Cleared first because this runs on every page change; without it each call would append
        // another full row of dashes.
        layoutpageIndicate.removeAllViews();
        for (int i = 0; i < pageIndicatorView.length; i++) {
            pageIndicatorView[i] = new AppCompatTextView(this);
            // The entity renders as an em dash, drawn large so it reads as a bar.
            pageIndicatorView[i].setText(HtmlCompat.fromHtml("&#8212;", HtmlCompat.FROM_HTML_MODE_COMPACT));
            pageIndicatorView[i].setTextSize(50);
            pageIndicatorView[i].setPadding(5, 0, 5, 0);
            pageIndicatorView[i].setTextColor(getResources().getColor(R.color.light_gray));
            layoutpageIndicate.addView(pageIndicatorView[i]);
        }

        if (position > 0) {
            for (int i = 0; i < position; i++) {
                pageIndicatorView[i].setTextColor(getResources().getColor(R.color.colorAccent));
            }
        }
        // A new back callback is added on each call, and the dispatcher runs the most recently
        // added enabled one; its steps mirror the on-screen previous button.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (regiViewPager.getCurrentItem() > 0 && regiViewPager.getCurrentItem() < myViewPagerAdapter.getCount()) {
                    regiViewPager.setCurrentItem(regiViewPager.getCurrentItem() - 1, true);
                    if (pageSize.size() > 0) {
                        // remove receives an int here, so it drops the entry at the new page's
                        // index, not a matching value: going back from page 2 with [0, 1, 2] lands
                        // on page 1 and removes index 1, leaving [0, 2] and two colored dashes.
                        pageSize.remove(regiViewPager.getCurrentItem());
                    }
                    addPageIndicator(pageSize.size());
                } else if (regiViewPager.getCurrentItem() == 0) {
                    // On the first page back leaves the wizard for the onboarding screen and
                    // finishes this activity.
                    startActivity(new Intent(NewRegistrationActivity.this, OnboardScreenActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Asks the server whether the email is already taken; EmailResponseListener then chooses
     * between advancing and showAlert. The listeners must be set on the RestUtil instance before
     * requestJSONObject, because the same getInstance call also serves onRegister and onLogin.
     */
    public void checkEmail(String email) {
        DialogUtils.showpDialog(this, getString(R.string.please_wait));
        RestUtil restUtil = RestUtil.getInstance();
        restUtil.setErrorListener(new ErrorResponseListener(this));
        restUtil.setResponseListener(new EmailResponseListener());
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("email", email);
            Bundle bundle = new Bundle();
            // Logs regiEmail, which holds the same address as the argument in this flow because
            // the email page's callback sets it before verification starts.
            bundle.putString("User_email", regiEmail);
            bundle.putString("User_mobile", "");
            analytics.logEvent("New_Registration", bundle);
            Log.d("CheckemailObject", jsonParam.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even when building the body failed, in which case the email key is simply absent.
        restUtil.requestJSONObject("Register", Request.Method.POST, "account/checkemail", jsonParam);
    }

    /**
     * Reads the status string: error means the address is registered, success advances one page,
     * anything else asks the user to retry. A missing status key or a non-object response throws
     * into the catch, which still reaches hidepDialog.
     */
    private class EmailResponseListener implements Response.Listener {
        @Override
        public void onResponse(Object response) {
            try {
                JSONObject rootJson = (JSONObject) response;
                if (rootJson.getString("status").equals("error")) {
                    showAlert();
                } else if (rootJson.getString("status").equals("success")) {
                    if (regiViewPager.getCurrentItem() >= 0 && regiViewPager.getCurrentItem() < myViewPagerAdapter.getCount()) {
                        regiViewPager.setCurrentItem(regiViewPager.getCurrentItem() + 1, true);
                        // Appended after the move so the stored entry is the new page index.
                        pageSize.add(regiViewPager.getCurrentItem());
                        addPageIndicator(pageSize.size());
                    }
                } else {
                    DialogUtils.showToastLong(NewRegistrationActivity.this, getString(R.string.please_try_again));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogUtils.hidepDialog();
        }
    }

    /**
     * Offers two ways out when the email is taken: login opens RegistrationActivity with the email
     * in the extras, and try-again returns to the email page. It is reached both from the email
     * check and from a registration reply that carries a message.
     */
    public void showAlert() {
        new MaterialDialog.Builder(this)
                .title(R.string.alert)
                .content(R.string.already_register, regiEmail)

                .positiveText(R.string.try_again)
                .negativeText(R.string.login)
                .onNegative((dialog, which) -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("email", regiEmail);
                    startActivity(new Intent(this, RegistrationActivity.class)
                            .putExtras(bundle));
                })
                .onPositive((dialog, which) -> {
                    // Jumps straight to page 3, the email page, then trims pageSize to at most
                    // current item plus one, four entries, so the indicator colors pages 0 to 3;
                    // coming from the password page with five entries, one is dropped.
                    regiViewPager.setCurrentItem(3);
                    while (pageSize.size() > regiViewPager.getCurrentItem() + 1) {
                        pageSize.remove(pageSize.size() - 1);
                    }
                    addPageIndicator(pageSize.size());
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and before the layout is set.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_registration);
        analytics = FirebaseAnalytics.getInstance(this);
        dbHandler = DBHandler.getInstance(this);
        regiViewPager = findViewById(R.id.regiViewPager);
        AppCompatImageView imgRegiPrevious = findViewById(R.id.imgRegiPrevious);
        regiSkip = findViewById(R.id.regiSkip);
        layoutpageIndicate = findViewById(R.id.layoutpageIndicate);
        myViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        regiViewPager.setAdapter(myViewPagerAdapter);
        // Seeds the entered-page list so the first dash is colored on page 0.
        pageSize.add(0);
        addPageIndicator(pageSize.size());
        // Skip moves on without any field check, and it is visible only on pages 1 and 2, so
        // organization and mobile can be left empty.
        regiSkip.setOnClickListener(v -> {
            if (regiViewPager.getCurrentItem() >= 0 && regiViewPager.getCurrentItem() < myViewPagerAdapter.getCount()) {
                regiViewPager.setCurrentItem(regiViewPager.getCurrentItem() + 1, true);
            }
            pageSize.add(regiViewPager.getCurrentItem());
            addPageIndicator(pageSize.size());
        });
        // Same steps as the back callback registered in addPageIndicator, so the arrow and the
        // system back act alike.
        imgRegiPrevious.setOnClickListener(v -> {
            if (regiViewPager.getCurrentItem() > 0 && regiViewPager.getCurrentItem() < myViewPagerAdapter.getCount()) {
                regiViewPager.setCurrentItem(regiViewPager.getCurrentItem() - 1, true);
                if (pageSize.size() > 0) {
                    pageSize.remove(regiViewPager.getCurrentItem());
                }
                addPageIndicator(pageSize.size());
            } else if (regiViewPager.getCurrentItem() == 0) {
                startActivity(new Intent(this, OnboardScreenActivity.class));
                finish();
            }
        });
    }

    /**
     * Posts every collected field to the validate endpoint. lastName and address2 go as empty
     * strings, while the keys given null are removed by org.json's put and so are absent from the
     * body. The mobile number is sent split into code and number, but analytics receives the two
     * joined.
     */
    public void onRegister() {
        DialogUtils.showpDialog(this, getString(R.string.please_wait));
        RestUtil restUtil = RestUtil.getInstance();
        restUtil.setErrorListener(new ErrorResponseListener(this));
        restUtil.setResponseListener(new RegisterResponseListener());
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("firstName", this.firstName);
            jsonParam.put("lastName", "");
            jsonParam.put("organizationName", this.regiOrg);
            jsonParam.put("country", this.regiCountryName);
            jsonParam.put("mobileCode", this.regiCCode);
            jsonParam.put("mobile", this.regiPhoneNumber);
            jsonParam.put("email", this.regiEmail);
            jsonParam.put("designation", null);
            jsonParam.put("address1", null);
            jsonParam.put("address2", "");
            jsonParam.put("city", null);
            jsonParam.put("state", null);
            jsonParam.put("zip", null);
            jsonParam.put("password", this.regiPwd);
            jsonParam.put("platForm", "Android");
            Bundle bundle = new Bundle();
            bundle.putString("user_email", this.regiEmail);
            bundle.putString("user_name", this.firstName);
            bundle.putString("user_mobile", this.regiCCode + this.regiPhoneNumber);
            bundle.putString("org_name", this.regiOrg);
            analytics.logEvent("sign_up", bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        restUtil.requestJSONObject("Register", Request.Method.POST, "account/validate", jsonParam);
    }

    /**
     * On success it sets local defaults for a new account (pending status, event id 0, a day count
     * of 15, addUBT(1)) and logs in with the same email and password. It returns before
     * hidepDialog so the progress dialog stays up through the login request, which
     * LoginResponseListener hides.
     */
    private class RegisterResponseListener implements Response.Listener {
        @Override
        public void onResponse(Object response) {
            try {
                JSONObject rootJson = (JSONObject) response;
                if (rootJson.getString("status").equals("success")) {
                    DBHandler dbHandle = DBHandler.getInstance(NewRegistrationActivity.this);
                    Account.setUserStatus("pending");
                    SharedPref.setCurrentEventId(0);
                    JSONObject jsonParam = new JSONObject();
                    Account.setNoOfDays(15);
                    dbHandle.addUBT(1);
                    try {
                        jsonParam.put("username", regiEmail);
                        jsonParam.put("password", regiPwd);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    onLogin(jsonParam);
                    return;
                } else if (rootJson.has("message")) {
                    showAlert();
                } else {
                    DialogUtils.showToastLong(NewRegistrationActivity.this, getString(R.string.please_try_again));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogUtils.hidepDialog();
        }
    }


    public void onLogin(JSONObject jsonObject) {
        try {
            // Kept for the unlock page and the not-registered dialog, which both show it after the
            // reply arrives.
            this.u_email = String.valueOf(jsonObject.get("username"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DialogUtils.showpDialog(this, getString(R.string.please_wait));
        RestUtil restUtil = RestUtil.getInstance();
        restUtil.setErrorListener(new ErrorResponseListener(this));
        restUtil.setResponseListener(new LoginResponseListener());
        // Device details are added to the caller's object in place; any failure is only printed,
        // so the login request still goes out with the fields added so far.
        try {
            jsonObject.put("mobmodel", Build.MANUFACTURER + " - " + Build.MODEL);
            jsonObject.put("osversion", "API " + Build.VERSION.SDK_INT + " - " + "VERSION " + Build.VERSION.RELEASE);
            // The value sent under the imei key is the Settings.Secure ANDROID_ID.
            jsonObject.put("imei", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonObject.put("fcmtoken", FirebaseMessageService.getToken_2(this));
            jsonObject.put("platForm", "Android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        restUtil.requestJSONObject("Login", Request.Method.POST, "account/login", jsonObject);
    }


    /**
     * An id key marks a successful login; otherwise rtype selects a toast, the unlock page or a
     * dialog offering to register. A reply with a message but no rtype makes getString throw,
     * which the catch absorbs before hiding the dialog.
     */
    private class LoginResponseListener implements Response.Listener {
        @Override
        public void onResponse(Object response) {
            try {
                JSONObject rootJson = (JSONObject) response;
                if (rootJson.has("id")) {
                    Account.setUserId(rootJson.optInt("id"));
                    // A JSON null token is stored as an empty string instead of the text null that
                    // getString would return.
                    Account.setUserToken((!rootJson.isNull("token")) ? rootJson.getString("token") : "");
                    Account.setOrganizationId(rootJson.optInt("organizationId"));
                    Account.updateCurrentUser(User.getInstance(rootJson));
                    Account.updateCurrentAccount(rootJson);
                    // logUser reads everything back from Account, so it must follow the updates
                    // above.
                    logUser();
                    dbHandler.truncateTables();
                    dbHandler.addUBT(8);
                    Account.setIndustryFlag(rootJson.optInt("industryFlag"));
                    // The next screen opens after one second, posted on the skip view's handler,
                    // while hidepDialog below runs at once.
                    regiSkip.postDelayed(this::openHomeScreen, 1000);
                } else if (rootJson.has("message")) {
                    if (rootJson.getString("rtype").equalsIgnoreCase("LOGE01")) {
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.missing_login_credentials));
                    } else if (rootJson.getString("rtype").equalsIgnoreCase("LOGE02")) {
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.entered_email_leadwallet));
                    } else if (rootJson.getString("rtype").equalsIgnoreCase("LOGE03")) {
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.password_does_not_match));
                    } else if (rootJson.getString("rtype").equalsIgnoreCase("LOGW01")) {
                        // LOGW01 replaces the container frame with the unlock page for the email
                        // used to log in.
                        replaceFragment(UnlockAccountFragment.newInstance(u_email));
                    } else {
                        // Any other code offers try-again, which only closes the dialog, or
                        // register, which opens RegistrationActivity without passing the email.
                        new MaterialDialog.Builder(NewRegistrationActivity.this)
                                .title(R.string.alert)
                                .content(R.string.email_not_register, u_email)

                                .positiveText(R.string.try_again)
                                .negativeText(R.string.register)
                                .onNegative((dialog, which) -> startActivity(new Intent(NewRegistrationActivity.this, RegistrationActivity.class)))
                                .onPositive((dialog, which) -> {
                                })
                                .show();
                    }
                } else {
                    DialogUtils.showToastLong(NewRegistrationActivity.this, getString(R.string.please_try_again));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogUtils.hidepDialog();
        }

        /**
         * Industry flag 0 sends the user to the welcome questions first; otherwise the initial
         * sync screen runs unless already done, and then the tabbed home. finishAffinity closes
         * this activity and those below it in the task, so back cannot return to registration.
         */
        private void openHomeScreen() {
            if (Account.getIndustryFlag() == 0) {
                startActivity(new Intent(getApplicationContext(), WelcomeQuestionActivity.class));
            } else if (!SharedPref.getInitialSync()) {
                startActivity(new Intent(getApplicationContext(), InitialLoginSyncActivity.class));
            } else {
                startActivity(new Intent(getApplicationContext(), HomeScreenTabsActivity.class));
            }
            finishAffinity();
        }
    }

    /**
     * Copies the stored account into Crashlytics keys, Analytics user properties and a login
     * event, all keyed by the same user id. Trial accounts get a suffix on account_plan, -1 in
     * Crashlytics and _1 in Analytics.
     */
    private void logUser() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setUserId(String.valueOf(Account.getUserId()));
        // Set other keys and values
        CustomKeysAndValues keysAndValues = new CustomKeysAndValues.Builder()
                .putString("user_email", Account.getUserEmail())
                .putString("user_name", Account.getUserFullName())
                .putString("user_mobile", Account.getUserPhoneCode() + Account.getUserPhone())
                .putString("org_id", String.valueOf(Account.getOrganizationId()))
                .putString("org_name", Account.getUserOrgName())
                .putString("account_plan", Account.getAccountType() + (Account.isTrialAccount() ? "-1" : ""))
                .build();

        crashlytics.setCustomKeys(keysAndValues);
        analytics.setUserId(String.valueOf(Account.getUserId()));
        analytics.setUserProperty("user_email", Account.getUserEmail());
        analytics.setUserProperty("user_name", Account.getUserFullName());
        analytics.setUserProperty("user_mobile", Account.getUserPhoneCode() + Account.getUserPhone());
        analytics.setUserProperty("org_id", String.valueOf(Account.getOrganizationId()));
        analytics.setUserProperty("org_name", Account.getUserOrgName());
        analytics.setUserProperty("account_plan", Account.getAccountType() + (Account.isTrialAccount() ? "_1" : ""));
        Bundle bundle = new Bundle();
        bundle.putString("user_email", Account.getUserEmail());
        bundle.putString("user_id", String.valueOf(Account.getUserId()));
        bundle.putString("user_name", Account.getUserFullName());
        bundle.putString("user_mobile", Account.getUserPhoneCode() + Account.getUserPhone());
        bundle.putString("org_id", String.valueOf(Account.getOrganizationId()));
        bundle.putString("org_name", Account.getUserOrgName());
        bundle.putString("account_plan", Account.getAccountType() + (Account.isTrialAccount() ? "_1" : ""));
        analytics.logEvent("login", bundle);
    }

    /**
     * Swaps the fragment in frame_container, tagged with its toString, and is used for the unlock
     * page. commit is asynchronous, so the fragment is not yet attached when this returns.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment, fragment.toString());
        fragmentTransaction.commit();
    }

    /**
     * Builds each page on demand and wires its listener to this activity's fields;
     * FragmentPagerAdapter calls getItem only for positions whose fragment the manager does not
     * already hold, so each listener is attached when its page is first made.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 0 falls through to default, the first-name page, and 1 to 4 are
            // organization, mobile, email and password.
            switch (position) {
                case 1:
                    TitleOrgFragment titleOrgFragment = new TitleOrgFragment();
                    titleOrgFragment.setOnTitleListener(new TitleOrgFragment.SetTitleListener() {
                        @Override
                        public void setTitle(String title) {
                        }

                        @Override
                        public void setOrg(String org) {
                            regiOrg = org;
                        }

                        @Override
                        public void onNextClicked() {

                            if (regiViewPager.getCurrentItem() >= 0 && regiViewPager.getCurrentItem() < myViewPagerAdapter.getCount()) {
                                regiViewPager.setCurrentItem(regiViewPager.getCurrentItem() + 1, true);
                                pageSize.add(regiViewPager.getCurrentItem());
                                addPageIndicator(pageSize.size());
                            }
                        }
                    });
                    return titleOrgFragment;
                case 2:
                    MobileFragment mobileFragment = new MobileFragment();
                    mobileFragment.setCountryCodeListener(new MobileFragment.SetMobileListener() {
                        @Override
                        public void setOnMobileNumber(String mobileNumber) {
                            regiPhoneNumber = mobileNumber;
                        }

                        @Override
                        public void setOnCountryCode(String cCode) {
                            regiCCode = cCode;
                        }

                        @Override
                        public void setOnCountryName(String cName) {
                            regiCountryName = cName;
                        }

                        @Override
                        public void onNextClicked() {
                            if (regiViewPager.getCurrentItem() >= 0 && regiViewPager.getCurrentItem() < myViewPagerAdapter.getCount()) {
                                regiViewPager.setCurrentItem(regiViewPager.getCurrentItem() + 1, true);
                                pageSize.add(regiViewPager.getCurrentItem());
                                addPageIndicator(pageSize.size());
                            }
                        }
                    });
                    return mobileFragment;
                case 3:
                    EmailFragment emailFragment = new EmailFragment();
                    emailFragment.setRegiEmailListener(new EmailFragment.SetEmailListener() {
                        @Override
                        public void setOnEmail(String email) {
                            regiEmail = email;
                        }

                        @Override
                        public void onNextClicked() {
                            // Empty input stops with a toast; a well-formed address goes to
                            // reCAPTCHA, and the page advances only later, from
                            // EmailResponseListener, after the server check.
                            if (TextUtils.isNull(regiEmail)) {
                                DialogUtils.showToastLong(NewRegistrationActivity.this, getString(R.string.enter_email));
                            } else {
                                if (regiEmail.length() > 0 && !TextUtils.validateEmail(regiEmail)) {
                                    DialogUtils.showToastLong(NewRegistrationActivity.this, getString(R.string.email_not_valid));
                                } else if (regiEmail.length() > 0 && TextUtils.validateEmail(regiEmail)) {
                                    verifyGoogleReCAPTCHA(regiEmail);
                                } else {
                                    if (regiViewPager.getCurrentItem() >= 0 && regiViewPager.getCurrentItem() < myViewPagerAdapter.getCount()) {
                                        regiViewPager.setCurrentItem(regiViewPager.getCurrentItem() + 1, true);
                                        pageSize.add(regiViewPager.getCurrentItem());
                                        addPageIndicator(pageSize.size());
                                    }
                                }
                            }
                        }
                    });
                    return emailFragment;
                case 4:
                    PasswordFragment passwordFragment = new PasswordFragment();
                    passwordFragment.setRegiPasswordListener(new PasswordFragment.SetPasswordListener() {
                        @Override
                        public void setOnPassword(String password) {
                            regiPwd = password;
                        }

                        @Override
                        public void onNextClicked() {
                            // Registration starts only from here, and only when the password
                            // passes validatePassword.
                            if (TextUtils.validatePassword(regiPwd)) {
                                onRegister();
                            } else {
                                DialogUtils.showToastLong(NewRegistrationActivity.this, getString(R.string.pwd_must_be6));
                            }
                        }
                    });
                    return passwordFragment;
                default:
                    FirstNameFragment firstNameFragment = new FirstNameFragment();
                    firstNameFragment.setFirstnameEnterListener(new FirstNameFragment.SetFirstNameListener() {
                        @Override
                        public void setFirstName(String fName) {
                            firstName = fName;
                        }

                        @Override
                        public void onNextClicked() {
                            // First name is the only page before email that refuses to advance
                            // when empty.
                            if (TextUtils.isNull(firstName)) {
                                DialogUtils.showToastLong(NewRegistrationActivity.this, getString(R.string.enter_first_name));
                            } else {
                                if (regiViewPager.getCurrentItem() >= 0 && regiViewPager.getCurrentItem() < myViewPagerAdapter.getCount()) {
                                    regiViewPager.setCurrentItem(regiViewPager.getCurrentItem() + 1, true);
                                    pageSize.add(regiViewPager.getCurrentItem());
                                    addPageIndicator(pageSize.size());
                                }
                            }
                        }
                    });
                    return firstNameFragment;
            }

        }

        @Override
        public int getCount() {
            // Five pages; this count also sets how many indicator dashes are drawn and bounds the
            // navigation checks.
            return 5;
        }
    }

    /**
     * checkEmail runs only after a token is received. Either failure hides the progress dialog and
     * shows a retry toast, and the page does not advance. Passing the activity binds the listeners
     * to its lifecycle.
     */
    private void verifyGoogleReCAPTCHA(String email) {
        // The dialog stays up across both async steps; each failure listener hides it, and on
        // success checkEmail shows it again and its reply hides it.
        DialogUtils.showpDialog(this, getString(R.string.please_wait));
        Recaptcha.getTasksClient(getApplication(), getString(R.string.reCaptcha_enterprise_site_key)).addOnSuccessListener(this, recaptchaTasksClient -> {
            recaptchaTasksClient
                    .executeTask(RecaptchaAction.SIGNUP).addOnSuccessListener(this, token -> {
                        Log.d("reCaptcha", "Token received");
                        checkEmail(email);
                    })
                    .addOnFailureListener(this, e -> {
                        e.printStackTrace();
                        DialogUtils.hidepDialog();
                        DialogUtils.showToastLong(NewRegistrationActivity.this, getString(R.string.please_try_again));
                    });
        }).addOnFailureListener(this, e -> {
            e.printStackTrace();
            DialogUtils.hidepDialog();
            DialogUtils.showToastLong(NewRegistrationActivity.this, getString(R.string.please_try_again));
        });
    }
}
