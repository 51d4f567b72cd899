/*
 * Keeps the signed-in account as static helpers over SharedPref, so every screen reads the same
 * values without passing an object around. Account data arrives along three paths.
 * updateCurrentAccount copies the server's account JSON, updateCurrentUser copies a team member
 * record, and login callers write the token and the ids through their setters. Getters never
 * return null: string keys default to "", integer keys to 0, and getAccountType to "FR". The
 * sign-in and role checks below rely on those defaults to treat an empty store as signed out, with
 * no role and no trial.
 */
package com.ralderio.evh.dbhelper;

import android.app.Activity;
import android.content.Intent;

import com.ralderio.evh.activity.RegistrationActivity;
import com.ralderio.evh.model.User;

import org.json.JSONObject;

/**
 * The signed-in account: user, organization, role and plan state, kept through SharedPref. Each
 * key is stored under "account_" + its server key, so clear() removes only these keys. The plan
 * values (accountType, trialAccount, credits, dates, lead lock) are taken as the server gives them
 * in updateCurrentAccount; nothing here changes them on its own.
 */
public class Account {

    /**
     * Goes in front of every server key before it reaches SharedPref, so "userId" is stored as
     * "account_userId". Changing it would make reads miss the values already saved on the device.
     */
    private static final String PREFIX = "account_";

    // String keys, as the server sends them in the login and syncAccountFirst answers.
    private static final String USER_STATUS = "userStatus";
    /**
     * Not in STRING_KEYS, so updateCurrentAccount never overwrites the token. Only setUserToken
     * writes it, and clear removes it by name.
     */
    private static final String USER_TOKEN = "token";
    private static final String ACCOUNT_TYPE = "accountType";
    private static final String ACCOUNT_REG_DATE = "accountRegDate";
    private static final String PAYMENT_DATE = "paymentDate";
    private static final String PREMIUM_DATE = "premiumDate";
    private static final String REFERRAL_CODE = "referralCode";
    private static final String BRAND_IMAGE = "brandImage";
    private static final String IVR_INTEGRATION = "ivrIntegration";
    private static final String ORG_COUNTRY_CODE = "orgCountryCode";
    private static final String ORGANISATION_EMAIL = "organisationEmail";
    private static final String ORGANIZATION_NAME = "organizationName";
    private static final String ADDRESS = "address";
    private static final String CLIENT = "client";
    private static final String USER_CURRENCY_TYPE = "userCurrencyType";
    private static final String USER_ROLE = "userRole";
    private static final String USER_FIRST_NAME = "userFirstName";
    private static final String USER_LAST_NAME = "userLastName";
    private static final String USER_EMAIL = "userEmail";
    private static final String USER_PHONE = "userPhone";
    private static final String USER_PHONE_CODE = "userPhoneCode";
    private static final String USER_DESIGNATION = "userDesignation";
    private static final String USER_ADDRESS1 = "userAddress1";
    private static final String USER_ADDRESS2 = "userAddress2";
    private static final String USER_CITY = "userCity";
    private static final String USER_STATE = "userState";
    private static final String USER_ZIP = "userZip";
    private static final String USER_COUNTRY = "userCountry";
    private static final String USER_ORG_NAME = "userOrgName";
    private static final String USER_WEBSITE = "userWebsite";
    private static final String USER_TELEPHONE_DIR = "userTelephoneDir";
    private static final String USER_TELEPHONE_OFF = "userTelephoneOff";
    private static final String USER_FACEBOOK = "userFaceBook";
    private static final String USER_TWITTER = "userTwitter";
    /**
     * The spelling "userlinkdIn" must match the server's JSON key exactly, because
     * updateCurrentAccount looks keys up by these strings.
     */
    private static final String USER_LINKEDIN = "userlinkdIn";
    private static final String USER_INSTAGRAM = "userInstagram";
    private static final String USER_OTHERLINK = "userOtherlink";
    private static final String USER_PROFILE_URL = "userProfileUrl";

    // Integer keys.
    private static final String USER_ID = "userId";
    /**
     * ORGANIZATION_ID, like USER_ID above it, is absent from INT_KEYS. Both are written only
     * through their setters (and through updateCurrentUser for the user id), and clear removes
     * them by name.
     */
    private static final String ORGANIZATION_ID = "organizationId";
    private static final String USER_ROLE_ID = "userRoleId";
    /**
     * isTrialAccount counts only a stored 1 as a trial; the unset default 0 reads as not a trial.
     */
    private static final String TRIAL_ACCOUNT = "trialAccount";
    private static final String ORG_CREDITS = "orgCredits";
    private static final String REM_CREDITS = "remCredits";
    private static final String MAX_USER_COUNT = "maxUserCount";
    private static final String NO_OF_DAYS = "noOfDays";
    private static final String ORG_LEAD_LOCK = "orgleadLock";
    private static final String ACCESS_RIGHTS_FLAG = "accessRightsFlag";
    private static final String ACCOUNT_VERIFY = "accountVerify";
    private static final String INDUSTRY_FLAG = "industryFlag";
    private static final String ORG_DOB_FLAG = "orgDobFlag";
    private static final String ORG_SPECIAL_DATE_FLAG = "orgSpecialDateFlag";

    /**
     * Keys read from the account JSON by updateCurrentAccount. The token and the user/org ids are
     * set by the login callers themselves.
     */
    private static final String[] STRING_KEYS = {USER_STATUS, ACCOUNT_TYPE, ACCOUNT_REG_DATE,
            PAYMENT_DATE, PREMIUM_DATE, REFERRAL_CODE, BRAND_IMAGE, IVR_INTEGRATION, ORG_COUNTRY_CODE,
            ORGANISATION_EMAIL, ORGANIZATION_NAME, ADDRESS, CLIENT, USER_CURRENCY_TYPE, USER_ROLE,
            USER_FIRST_NAME, USER_LAST_NAME, USER_EMAIL, USER_PHONE, USER_PHONE_CODE,
            USER_DESIGNATION, USER_ADDRESS1, USER_ADDRESS2, USER_CITY, USER_STATE, USER_ZIP,
            USER_COUNTRY, USER_ORG_NAME, USER_WEBSITE, USER_TELEPHONE_DIR, USER_TELEPHONE_OFF,
            USER_FACEBOOK, USER_TWITTER, USER_LINKEDIN, USER_INSTAGRAM, USER_OTHERLINK,
            USER_PROFILE_URL};

    /**
     * These keys are read with optInt, so a number sent as text, such as "3", is stored as 3, and
     * a value that cannot be converted is stored as 0.
     */
    private static final String[] INT_KEYS = {USER_ROLE_ID, TRIAL_ACCOUNT, ORG_CREDITS, REM_CREDITS,
            MAX_USER_COUNT, NO_OF_DAYS, ORG_LEAD_LOCK, ACCESS_RIGHTS_FLAG, ACCOUNT_VERIFY,
            INDUSTRY_FLAG, ORG_DOB_FLAG, ORG_SPECIAL_DATE_FLAG};

    /**
     * A missing key reads as "", so callers never receive null.
     */
    private static String getString(String key) {
        return SharedPref.getString(PREFIX + key, "");
    }

    /**
     * A null value is written as "", so after storage a null and an empty value look the same.
     */
    private static void setString(String key, String value) {
        SharedPref.setString(PREFIX + key, value == null ? "" : value);
    }

    /**
     * An unset key reads as 0, which the role, trial and sign-in checks treat as no role, not a
     * trial and signed out.
     */
    private static int getInt(String key) {
        return SharedPref.getInt(PREFIX + key, 0);
    }

    private static void setInt(String key, int value) {
        SharedPref.setInt(PREFIX + key, value);
    }

    /** A null value (a key the server left out) keeps the stored one. */
    private static void putIfSet(String key, String value) {
        if (value != null) setString(key, value);
    }

    /**
     * Stores every known key the server's account object carries. A key that is missing or JSON
     * null leaves the stored value as it is, so a partial answer does not wipe the rest.
     */
    public static void updateCurrentAccount(JSONObject json) {
        // A null object changes nothing rather than clearing the account.
        if (json == null) return;
        for (String key : STRING_KEYS) {
            // A present key overwrites the stored value even when its text is empty, so the server
            // can blank a field this way. Numbers become text, e.g. 5 is stored as "5".
            if (json.has(key) && !json.isNull(key)) setString(key, json.optString(key));
        }
        for (String key : INT_KEYS) {
            // Same presence check as the string loop: a partial answer leaves every other integer
            // as it was.
            if (json.has(key) && !json.isNull(key)) setInt(key, json.optInt(key));
        }
    }

    /**
     * Copies the profile of the signed-in user from its team member record.
     */
    public static void updateCurrentUser(User user) {
        if (user == null) return;
        // Only a positive id replaces the stored user id. A null or 0 id leaves the signed-in id
        // that isUserLoggedIn checks untouched.
        if (user.getId() != null && user.getId() > 0) setUserId(user.getId());
        // Each field goes through putIfSet, so a null getter result keeps the old value, while an
        // empty string clears it.
        putIfSet(USER_FIRST_NAME, user.getFirstName());
        putIfSet(USER_LAST_NAME, user.getLastName());
        putIfSet(USER_EMAIL, user.getEmail());
        putIfSet(USER_PHONE, user.getPhone());
        putIfSet(USER_PHONE_CODE, user.getPhoneCode());
        putIfSet(USER_DESIGNATION, user.getDesignation());
        putIfSet(USER_ADDRESS1, user.getAddress1());
        putIfSet(USER_ADDRESS2, user.getAddress2());
        putIfSet(USER_CITY, user.getCity());
        putIfSet(USER_STATE, user.getState());
        putIfSet(USER_ZIP, user.getZip());
        putIfSet(USER_COUNTRY, user.getCountry());
        putIfSet(USER_ORG_NAME, user.getOrganizationName());
        putIfSet(USER_WEBSITE, user.getWebsite());
        putIfSet(USER_TELEPHONE_DIR, user.getTelephoneDir());
        putIfSet(USER_TELEPHONE_OFF, user.getTelephoneOffice());
        putIfSet(USER_FACEBOOK, user.getFacebookURL());
        putIfSet(USER_TWITTER, user.getTwitterURL());
        putIfSet(USER_LINKEDIN, user.getLinkedinURL());
        putIfSet(USER_INSTAGRAM, user.getInstagramURL());
        putIfSet(USER_OTHERLINK, user.getOtherURL());
        putIfSet(USER_PROFILE_URL, user.getPhotoUrl());
        // Unlike the other fields, an empty role name is skipped as well, so the stored role text
        // survives a record with a blank role.
        if (user.getRole() != null && !user.getRole().isEmpty()) putIfSet(USER_ROLE, user.getRole());
        // The role id is written with no check, so this record's value replaces the stored one and
        // decides isAccountOwner and the other role checks.
        setInt(USER_ROLE_ID, user.getRoleId());
    }

    /**
     * Removes the account keys only; other preferences stay.
     */
    public static void clear() {
        // Every removal goes through one editor and a single apply, so the account keys are
        // dropped in one asynchronous write. Keys without the prefix stay.
        android.content.SharedPreferences.Editor editor = SharedPref.getInstance().edit();
        // The two arrays cover the server keys. The token and both ids sit outside them, so they
        // are removed by name below.
        for (String key : STRING_KEYS) editor.remove(PREFIX + key);
        for (String key : INT_KEYS) editor.remove(PREFIX + key);
        editor.remove(PREFIX + USER_TOKEN);
        editor.remove(PREFIX + USER_ID);
        editor.remove(PREFIX + ORGANIZATION_ID);
        editor.apply();
    }

    /**
     * Signed in means a user id and an "active" status from the server.
     */
    public static boolean isUserLoggedIn() {
        // Both parts must hold. For example, stored id 42 with status "Inactive" counts as signed
        // out, while "ACTIVE" counts as signed in because the comparison ignores case.
        return getUserId() > 0 && "active".equalsIgnoreCase(getUserStatus());
    }

    /**
     * As isUserLoggedIn(), and when signed out it opens the registration screen and finishes the
     * given activity.
     */
    public static boolean isUserLoggedIn(Activity activity) {
        // finish() does not stop the caller's current method, so callers must act on a false
        // result and skip the rest of their setup.
        boolean loggedIn = isUserLoggedIn();
        if (!loggedIn && activity != null) {
            activity.startActivity(new Intent(activity, RegistrationActivity.class));
            activity.finish();
        }
        return loggedIn;
    }

    // Roles, by the server's role id (the position in R.array.user_role).
    public static boolean isAccountOwner() {
        return getUserRoleId() == 1;
    }

    public static boolean isManager() {
        return getUserRoleId() == 2;
    }

    public static boolean isL1User() {
        return getUserRoleId() == 3;
    }

    public static boolean isL2User() {
        return getUserRoleId() == 4;
    }

    /**
     * Any value other than 1 means not a trial.
     */
    public static boolean isTrialAccount() {
        return getTrialAccount() == 1;
    }

    /**
     * Compares the stored client name ignoring case; an unset client reads as "" and never
     * matches.
     */
    public static boolean isClientEtisalat() {
        return "etisalat".equalsIgnoreCase(getString(CLIENT));
    }

    public static int getUserId() {
        return getInt(USER_ID);
    }

    /**
     * Written by login callers and by updateCurrentUser; updateCurrentAccount never touches it.
     */
    public static void setUserId(int value) {
        setInt(USER_ID, value);
    }

    public static int getOrganizationId() {
        return getInt(ORGANIZATION_ID);
    }

    public static void setOrganizationId(int value) {
        setInt(ORGANIZATION_ID, value);
    }

    public static String getUserToken() {
        return getString(USER_TOKEN);
    }

    /**
     * setString turns a null token into "", so a sign-in answer with no token stores an empty one.
     */
    public static void setUserToken(String value) {
        setString(USER_TOKEN, value);
    }

    public static String getUserStatus() {
        return getString(USER_STATUS);
    }

    public static void setUserStatus(String value) {
        setString(USER_STATUS, value);
    }

    /**
     * "FR" (free plan) until the server has sent the account's plan.
     */
    public static String getAccountType() {
        // Uses its own default instead of getString's "". After clear() removes the key, this
        // reads "FR" again.
        return SharedPref.getString(PREFIX + ACCOUNT_TYPE, "FR");
    }

    public static int getTrialAccount() {
        return getInt(TRIAL_ACCOUNT);
    }

    public static int getOrgCredits() {
        return getInt(ORG_CREDITS);
    }

    public static int getRemCredits() {
        return getInt(REM_CREDITS);
    }

    /**
     * This value has a setter, but updateCurrentAccount still overwrites it whenever the server's
     * answer carries remCredits.
     */
    public static void setRemCredits(int value) {
        setInt(REM_CREDITS, value);
    }

    public static int getMaxUserCount() {
        return getInt(MAX_USER_COUNT);
    }

    public static int getNoOfDays() {
        return getInt(NO_OF_DAYS);
    }

    public static void setNoOfDays(int value) {
        setInt(NO_OF_DAYS, value);
    }

    public static int getOrgleadLock() {
        return getInt(ORG_LEAD_LOCK);
    }

    public static int getAccessRightsFlag() {
        return getInt(ACCESS_RIGHTS_FLAG);
    }

    public static int getAccountVerify() {
        return getInt(ACCOUNT_VERIFY);
    }

    public static int getIndustryFlag() {
        return getInt(INDUSTRY_FLAG);
    }

    public static void setIndustryFlag(int value) {
        setInt(INDUSTRY_FLAG, value);
    }

    public static int getOrgDobFlag() {
        return getInt(ORG_DOB_FLAG);
    }

    public static int getOrgSpecialDateFlag() {
        return getInt(ORG_SPECIAL_DATE_FLAG);
    }

    public static String getAccountRegDate() {
        return getString(ACCOUNT_REG_DATE);
    }

    public static String getPaymentDate() {
        return getString(PAYMENT_DATE);
    }

    public static String getPremiumDate() {
        return getString(PREMIUM_DATE);
    }

    public static String getReferralCode() {
        return getString(REFERRAL_CODE);
    }

    public static String getBrandImage() {
        return getString(BRAND_IMAGE);
    }

    public static String getIvrIntegration() {
        return getString(IVR_INTEGRATION);
    }

    public static String getOrgCountryCode() {
        return getString(ORG_COUNTRY_CODE);
    }

    public static String getOrganisationEmail() {
        return getString(ORGANISATION_EMAIL);
    }

    public static void setOrganisationEmail(String value) {
        setString(ORGANISATION_EMAIL, value);
    }

    public static String getOrganizationName() {
        return getString(ORGANIZATION_NAME);
    }

    public static String getAddress() {
        return getString(ADDRESS);
    }

    public static String getUserCurrencyType() {
        return getString(USER_CURRENCY_TYPE);
    }

    public static void setUserCurrencyType(String value) {
        setString(USER_CURRENCY_TYPE, value);
    }

    public static String getUserRole() {
        return getString(USER_ROLE);
    }

    public static int getUserRoleId() {
        return getInt(USER_ROLE_ID);
    }

    public static String getUserFirstName() {
        return getString(USER_FIRST_NAME);
    }

    public static String getUserLastName() {
        return getString(USER_LAST_NAME);
    }

    /**
     * First and last name joined by a space; either may be empty.
     */
    public static String getUserFullName() {
        // trim drops the joining space when one side is empty. First "Ana" with an empty last name
        // gives "Ana", and two empty names give "".
        return (getUserFirstName() + " " + getUserLastName()).trim();
    }

    public static String getUserEmail() {
        return getString(USER_EMAIL);
    }

    public static void setUserEmail(String value) {
        setString(USER_EMAIL, value);
    }

    public static String getUserPhone() {
        return getString(USER_PHONE);
    }

    public static String getUserPhoneCode() {
        return getString(USER_PHONE_CODE);
    }

    public static String getUserDesignation() {
        return getString(USER_DESIGNATION);
    }

    public static String getUserAddress1() {
        return getString(USER_ADDRESS1);
    }

    public static String getUserAddress2() {
        return getString(USER_ADDRESS2);
    }

    public static String getUserCity() {
        return getString(USER_CITY);
    }

    public static String getUserState() {
        return getString(USER_STATE);
    }

    public static String getUserZip() {
        return getString(USER_ZIP);
    }

    public static String getUserCountry() {
        return getString(USER_COUNTRY);
    }

    public static String getUserOrgName() {
        return getString(USER_ORG_NAME);
    }

    public static String getUserWebsite() {
        return getString(USER_WEBSITE);
    }

    public static String getUserTelephoneDir() {
        return getString(USER_TELEPHONE_DIR);
    }

    public static String getUserTelephoneOff() {
        return getString(USER_TELEPHONE_OFF);
    }

    public static String getUserFaceBook() {
        return getString(USER_FACEBOOK);
    }

    public static String getUserTwitter() {
        return getString(USER_TWITTER);
    }

    public static String getUserlinkdIn() {
        return getString(USER_LINKEDIN);
    }

    public static String getUserInstagram() {
        return getString(USER_INSTAGRAM);
    }

    public static String getUserOtherlink() {
        return getString(USER_OTHERLINK);
    }

    public static String getUserProfileUrl() {
        return getString(USER_PROFILE_URL);
    }
}
