/*
 * Runs the settings screen. onCreate fills labels from Account and SharedPref, then wires each row
 * to a screen launcher, a dialog or a permission check. A language change is saved, applied
 * through LocaleUtils and followed by a restart at SplashActivity with the back stack cleared.
 * Logout does the same restart after it clears local data on a background thread. Currency and
 * password changes are PUT requests sent through one RestUtil tagged with TAG, and onDestroy
 * cancels whatever is still pending under that tag.
 */
package com.ralderio.evh.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.ralderio.evh.AppController;
import com.ralderio.evh.BuildConfig;
import com.ralderio.evh.R;
import com.ralderio.evh.databinding.ActivitySettingsBinding;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.DataProcessor;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App settings: profile, business card, templates, qualifiers, language, night mode, currency,
 * sync, plan, password and logout. The extra "settingChoice" = "settingLanguage" opens the
 * language picker at once.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * The simple class name serves as both the key for RestUtil.getInstance and the tag on every
     * request, so onDestroy can cancel exactly this screen's requests.
     */
    private final String TAG = getClass().getSimpleName();
    private ActivitySettingsBinding binding;
    private DBHandler dbHandler;
    private RestUtil restUtil;

    /**
     * Clears the session, preferences, tables, alarms and notifications of this device. Runs the
     * same steps as the sync logout, so call it off the main thread.
     */
    public static void clearAllData(Context context) {
        // Passing the application context keeps DataProcessor from holding the activity, which
        // logoutDialog finishes as soon as this returns.
        new DataProcessor(context.getApplicationContext()).logout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the chosen locale is in place before this screen's layout
        // and strings are loaded.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.settings));
        dbHandler = DBHandler.getInstance(this);
        restUtil = RestUtil.getInstance(TAG);

        binding.userEmail.setText(Account.getUserEmail());
        binding.planName.setText(Account.getAccountType());
        binding.version.setText(getString(R.string.version, BuildConfig.VERSION_NAME));
        binding.tvCurrencyChange.setText(Account.getUserCurrencyType());
        setLanguageName();
        setLastSync();

        binding.profile.setOnClickListener(v -> {
            // The literal comes first, so a null status is simply unequal. Any status other than
            // "active", in any letter case, opens registration instead of the profile.
            if ("active".equalsIgnoreCase(Account.getUserStatus())) {
                startActivity(new Intent(this, ViewProfileActivity.class));
            } else {
                startActivity(new Intent(this, RegistrationActivity.class));
            }
        });
        binding.businesscard.setOnClickListener(v -> startActivity(new Intent(this, UserBusinessCardActivity.class)));
        binding.smsContent.setOnClickListener(v -> startActivity(new Intent(this, TemplateListActivity.class)));
        binding.qualifiers.setOnClickListener(v -> startActivity(new Intent(this, SettingQualifierActivity.class)));
        binding.aboutHLZ.setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
        // Opens the system details page for this package, where the user can grant or revoke the
        // app's permissions.
        binding.userPermissions.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null))));
        binding.rateHelloleads.setOnClickListener(v -> {
            try {
                // Tries the store app through the market scheme first. If no activity handles it,
                // ActivityNotFoundException falls back to the web page, which opens in a browser.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        binding.languageLinear.setOnClickListener(v -> languageDialog());
        binding.currencyLinear.setOnClickListener(v -> currencyDialog());
        binding.syncLinear.setOnClickListener(v -> syncNow());
        // Both plan rows go through openPlans, so the owner check applies to each of them.
        binding.renewLinear.setOnClickListener(v -> openPlans());
        binding.makepay.setOnClickListener(v -> openPlans());
        binding.changepwd.setOnClickListener(v -> passwordDialog());
        binding.logoutLinear.setOnClickListener(v -> logoutDialog());
        // Two separate views lead to the same confirmation dialog, so a logout from either one
        // asks first.
        binding.logout.setOnClickListener(v -> logoutDialog());

        // The saved state is restored before the listener is attached. This setChecked call
        // therefore does not write the preference back or change the night mode again.
        binding.swNightMode.setChecked(SharedPref.getBoolean("nightMode"));
        binding.swNightMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPref.setBoolean("nightMode", isChecked);
            // The default night mode applies to the whole app, not only to this activity.
            AppCompatDelegate.setDefaultNightMode(isChecked ? AppCompatDelegate.MODE_NIGHT_YES
                    : AppCompatDelegate.MODE_NIGHT_NO);
        });

        // A missing extra returns null, and the comparison is then false, so the picker opens only
        // when the extra asks for it.
        if ("settingLanguage".equals(getIntent().getStringExtra("settingChoice"))) {
            languageDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops success or error handlers from running against a destroyed
        // activity.
        restUtil.cancelPendingRequests(TAG);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setLanguageName() {
        // The two arrays are parallel: ids[i] is the language code shown as names[i].
        List<String> ids = Arrays.asList(getResources().getStringArray(R.array.app_languages_id));
        String[] names = getResources().getStringArray(R.array.app_languages);
        int index = ids.indexOf(SharedPref.getLanguageId());
        // An index of -1 means the saved id is not in the list, and the stored name is shown
        // instead. Example: with "Default" chosen and a device language whose code is absent from
        // ids, the label reads the stored "Default".
        binding.langName.setText(index < 0 ? SharedPref.getLanguageName() : names[index]);
    }

    private void setLastSync() {
        String lastSync = SharedPref.getLastSyncTime();
        // With no stored sync time only the bare label is shown. Otherwise the stored UTC value is
        // converted to local time and appended after ": ".
        binding.lastsync.setText(getString(R.string.last_sync) + (TextUtils.isNotNull(lastSync)
                ? ": " + DateUtils.toLongDateTime(DateUtils.utcToLocal(lastSync)) : ""));
    }

    private void languageDialog() {
        String[] ids = getResources().getStringArray(R.array.app_languages_id);
        String[] names = getResources().getStringArray(R.array.app_languages);
        // If the saved id is not among ids, indexOf gives -1, and the dialog opens with no
        // language preselected.
        int selected = Arrays.asList(ids).indexOf(SharedPref.getLanguageId());
        new MaterialDialog.Builder(this)
                .title(R.string.lang_select)
                .items(names)
                .itemsCallbackSingleChoice(selected, (dialog, view, which, text) -> {
                    // "Default" (empty id) follows the device language.
                    String id = TextUtils.isNotNull(ids[which]) ? ids[which]
                            : java.util.Locale.getDefault().getLanguage();
                    // The device language code is stored in place of the empty id. On a later open
                    // the dialog can therefore preselect that language rather than "Default".
                    SharedPref.setLanguageId(id);
                    SharedPref.setLanguageName(names[which]);
                    LocaleUtils.setLocale(getApplicationContext(), id);
                    DialogUtils.showToastShort(this, getString(R.string.language_changed, names[which]));
                    Intent intent = new Intent(this, SplashActivity.class);
                    // NEW_TASK plus CLEAR_TASK replaces the whole task with the splash screen, so
                    // no screen inflated in the old language stays on the back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    // Returning true accepts the choice in the single-choice dialog.
                    return true;
                })
                .negativeText(R.string.cancel)
                .show();
    }

    private void currencyDialog() {
        // The role check runs before the network check, and the picker opens only when both pass.
        // A user without rights gets an alert that names their role.
        if (!RoleChecker.canChangeCurrency()) {
            DialogUtils.alertDialog(this, getString(R.string.authorize_fail),
                    getString(R.string.current_currency_type, String.valueOf(Account.getUserRole())),
                    getString(R.string.close));
            return;
        }
        if (!PhoneUtils.checkNetworkConnection(this)) {
            DialogUtils.showToastShort(this, R.string.check_internet_connection);
            return;
        }
        String[] currencies = getResources().getStringArray(R.array.currency_type);
        new MaterialDialog.Builder(this)
                .title(R.string.change_currency)
                .items(currencies)
                .itemsCallback((dialog, view, which, text) -> {
                    // Items read "USD - US Dollar"; the code is the part before " - ".
                    String code = text.toString().split(" - ")[0].trim();
                    JSONObject params = new JSONObject();
                    try {
                        params.put("organizationId", Account.getOrganizationId());
                        params.put("orgCurrency", code);
                    } catch (JSONException e) {
                        // A failed put is only logged, and the request is still sent with whatever
                        // fields were added.
                        e.printStackTrace();
                    }
                    restUtil.setResponseListener(response -> {
                        // The stored currency and the label change only in this success handler. A
                        // failed request leaves the old value shown and saved.
                        Account.setUserCurrencyType(code);
                        binding.tvCurrencyChange.setText(code);
                        DialogUtils.showToastShort(this,
                                code + " " + getString(R.string.currency_update_success));
                    });
                    restUtil.setErrorListener(new ErrorResponseListener(this));
                    // Sends organizationId and the chosen code. Errors go to the shared
                    // ErrorResponseListener without any progress dialog.
                    restUtil.requestJSONObject(TAG, Request.Method.PUT, "organization/currencyUpdate", params);
                })
                .negativeText(R.string.cancel)
                .show();
    }

    private void syncNow() {
        // Only the start is gated on connectivity. The sync itself runs in HelloSyncWorker, and
        // this screen waits for no result.
        if (PhoneUtils.isNetworkAvailable(this)) {
            DialogUtils.showToastShort(this, R.string.syncing);
            HelloSyncWorker.syncNow();
        } else {
            DialogUtils.showToastShort(this, R.string.check_internet_connection);
        }
    }

    private void openPlans() {
        // Plans and payments are for the account owner only.
        if (Account.isAccountOwner()) {
            startActivity(new Intent(this, PaymentHistoryActivity.class));
        } else {
            // Any user who is not the owner gets an alert with their role in the text, and the
            // plans screen does not open.
            DialogUtils.alertDialog(this, getString(R.string.authorize_fail),
                    getString(R.string.authorization_required_content, String.valueOf(Account.getUserRole())),
                    getString(R.string.close));
        }
    }

    private void passwordDialog() {
        if (!PhoneUtils.checkNetworkConnection(this)) {
            DialogUtils.showToastShort(this, R.string.check_internet_connection);
            return;
        }
        new MaterialDialog.Builder(this)
                .title(R.string.change_password)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .input(getString(R.string.new_password), "", false, (dialog, input) -> {
                    String password = input.toString().trim();
                    // The length is measured after trimming. "  abc12  " is 9 characters but trims
                    // to 5, so it is rejected.
                    if (password.length() < 6) {
                        DialogUtils.showToastShort(this, R.string.pwd_must_be6);
                        return;
                    }
                    JSONObject params = new JSONObject();
                    try {
                        params.put("email", Account.getUserEmail());
                        params.put("password", password);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The progress dialog opens before the request. The success and error handlers
                    // each hide it, so any new path must hide it as well.
                    DialogUtils.showpDialog(this, R.string.please_wait);
                    restUtil.setResponseListener(response -> {
                        DialogUtils.hidepDialog();
                        JSONObject json = (JSONObject) response;
                        // Only a "success" status counts as done. Any other reply shows the
                        // server's message text, which optString returns as empty when the key is
                        // absent.
                        if ("success".equals(json.optString("status"))) {
                            DialogUtils.showToastShort(this, R.string.pwd_changed_successfully);
                        } else {
                            DialogUtils.showToastLong(this, json.optString("message"));
                        }
                    });
                    restUtil.setErrorListener(error -> {
                        DialogUtils.hidepDialog();
                        // The progress dialog is hidden first, and only then is the error passed
                        // to the same ErrorResponseListener the currency change uses.
                        new ErrorResponseListener(this).onErrorResponse(error);
                    });
                    restUtil.requestJSONObject(TAG, Request.Method.PUT, "account/updateUserPassword", params);
                })
                .positiveText(R.string.update)
                .negativeText(R.string.cancel)
                .show();
    }

    private void logoutDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.logout)
                .content(R.string.logout_confirm)
                .positiveText(R.string.logout)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> {
                    DialogUtils.showpDialog(this, R.string.please_wait);
                    // clearAllData must run off the main thread. AsyncTask.execute moves it to a
                    // background thread, and runOnUiThread brings the dialog and navigation back
                    // afterwards.
                    AsyncTask.execute(() -> {
                        clearAllData(getApplicationContext());
                        runOnUiThread(() -> {
                            DialogUtils.hidepDialog();
                            DialogUtils.showToastLong(this, getString(R.string.logged_out_success));
                            Intent intent = new Intent(this, SplashActivity.class);
                            // Clearing the task leaves no screen of the signed-out session on the
                            // back stack. finish then ends this one explicitly.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        });
                    });
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a sync or an email change made while away from this screen
        // shows on return.
        setLastSync();
        binding.userEmail.setText(Account.getUserEmail());
    }
}
