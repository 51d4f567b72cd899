/*
 * Entry screen shown before sign-in. It shows the current app language on a button and lets the
 * user pick another from two parallel resource arrays of ids and display names. It also opens
 * RegistrationActivity for either registration or login. A language change is confirmed in a
 * second dialog; then the locale is set and the app's launch activity is started in a cleared
 * task.
 */
package com.ralderio.evh.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.os.ConfigurationCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.google.android.material.button.MaterialButton;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class OnboardScreenActivity extends AppCompatActivity {


    String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it sets up is in place before
        // the layout inflates.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboard_screen);
        MaterialButton langName = findViewById(R.id.langName);
        List<String> langIds = Arrays.asList(getResources().getStringArray(R.array.app_languages_id));
        List<String> langName1 = Arrays.asList(getResources().getStringArray(R.array.app_languages));
        // The two arrays are index-aligned, so the stored id's index picks its display name; if
        // the id is not listed, the button keeps its layout text.
        if (langIds.contains(SharedPref.getLanguageId())) {
            langName.setText(langName1.get(langIds.indexOf(SharedPref.getLanguageId())));
        }

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // ISO country code of the network the device is registered on, kept in countryCode.
        countryCode= telephonyManager.getNetworkCountryIso();
    }

    public void bRegisterOnClick(View view) {
        Intent intent = new Intent(OnboardScreenActivity.this, RegistrationActivity.class);
        // Both buttons open the same activity and differ only in the fragment name passed under
        // EXTRA_COMPONENT_NAME.
        intent.putExtra(Intent.EXTRA_COMPONENT_NAME, "RegisterFragment");
        startActivity(intent);
    }

    public void bLoginOnClick(View view) {
        Intent intent = new Intent(OnboardScreenActivity.this, RegistrationActivity.class);
        intent.putExtra(Intent.EXTRA_COMPONENT_NAME, "LoginFragment");
        startActivity(intent);
    }

    public void showLanguage(View view) {

        final DBHandler dbHandler = DBHandler.getInstance(OnboardScreenActivity.this);
        List<String> langIds = Arrays.asList(getResources().getStringArray(R.array.app_languages_id));
        List<String> langName = Arrays.asList(getResources().getStringArray(R.array.app_languages));
        int pos = langIds.indexOf(SharedPref.getLanguageId());
        // indexOf gives -1 for an unknown stored id, and clamping turns it into 0, so the first
        // entry is preselected.
        pos = pos<=0?0:pos;

        new MaterialDialog.Builder(this).title(R.string.lang_select).items(langName)
                .autoDismiss(true).cancelable(true).canceledOnTouchOutside(true)
                .itemsCallbackSingleChoice(pos, (dialog1, itemView, which, text) -> {
                    new MaterialDialog.Builder(this)
                            .title(getString(R.string.are_you_sure))
                            .content(getString(R.string.want_to_change_language, String.valueOf(text)))
                            .positiveText(getString(R.string.change))
                            .negativeText(getString(R.string.cancel))
                            .positiveColor(Color.parseColor("#1AB394"))
                            .negativeColor(Color.parseColor("#1AB394"))
                            .autoDismiss(true)
                            .cancelable(true)
                            .canceledOnTouchOutside(true)
                            .onPositive((dialog2, which1) -> {
                                String langCode = langIds.get(which);
                                String msg = getString(R.string.language_changed, text);
                                // Entry 0 gets a different message depending on whether the system
                                // locale's language code appears among the ids. For example, a
                                // system language absent from the list yields
                                // language_not_available.
                                if (which == 0) {
                                    Locale currentLanguage = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
                                    String languageId = currentLanguage.getLanguage();
                                    if (langIds.contains(languageId)) {
                                        msg = getString(R.string.language_changed, text);
                                    } else {
                                        msg = getString(R.string.language_not_available, text);
                                    }
                                }

                                DialogUtils.showToastLong(OnboardScreenActivity.this, msg);
                                LocaleUtils.setLocale(OnboardScreenActivity.this, langCode);
                                dialog2.dismiss();
                                // Relaunching with NEW_TASK and CLEAR_TASK removes this task's
                                // activities, so every screen is recreated with the new locale.
                                Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage("com.ralderio.evh");
                                mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mStartActivity);
                                dbHandler.addUBT(530);
                            })
                            .show();
                    // Returning true accepts the choice in the single-choice list; the confirm
                    // dialog decides whether the language actually changes.
                    return true;
                })
                .show();
    }
}
