/*
 * Applies and reads the app language. setLocale settles on a supported language, writes it into
 * the default locale and the context's resources, and saves its ID and display name in SharedPref.
 * The overloads without a language read that saved ID and build separate Resources, so lookups in
 * one language leave the active configuration unchanged. getCountryIso reports the SIM country,
 * falling back to the default locale.
 */
package com.ralderio.evh.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import androidx.core.os.ConfigurationCompat;

import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.SharedPref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LocaleUtils {
    private LocaleUtils() {
    }

    public static void setLocale(Context context, String language) {
        // The supported IDs come from R.array.app_languages_id, and the first entry is removed so
        // it never matches.
        List<String> locales = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.app_languages_id)));
        locales.remove(0);

        //check system locale language is supported or not
        String systemLocaleLanguage = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
        // Fallback order is the requested language, then the device's system language, then "en".
        // If "xx" is not listed but the system language "fr" is, "fr" is used.
        language = locales.contains(language)
                ? language : locales.contains(systemLocaleLanguage) ? systemLocaleLanguage : "en";

        // Only the language changes; the country comes from the current default locale.
        Locale locale = new Locale(language, Locale.getDefault().getCountry());
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // The layout direction is set together with the locale so right-to-left languages mirror
        // the layout.
        configuration.setLayoutDirection(locale);
        configuration.setLocale(locale);
        context.createConfigurationContext(configuration);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        // Saves the resolved language rather than the argument, so later lookups use what was
        // actually applied.
        SharedPref.setLanguageId(language);
        SharedPref.setLanguageName(locale.getDisplayLanguage());
    }

    public static Resources getResourcesLocale(Context context, String language) {
        Resources resources = context.getResources();
        // Copies the configuration so the context's own is not modified. The new locale has a
        // language and no country, and each call builds a fresh Resources.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(new Locale(language));
        return new Resources(resources.getAssets(), resources.getDisplayMetrics(), configuration);
    }

    public static String getStringByLocale(Context context, int resId, String language) {
        Resources resources = getResourcesLocale(context, language);
        String string = resources.getString(resId);
        return string;
    }

    public static String getStringByLocale(Context context, int resId) {
        return getStringByLocale(context, resId, SharedPref.getLanguageId());
    }

    public static String[] getStringArrayByLocale(Context context, int resId, String language) {
        Resources resources = getResourcesLocale(context, language);
        String[] stringArray = resources.getStringArray(resId);
        return stringArray;
    }

    public static String[] getStringArrayByLocale(Context context, int resId) {
        return getStringArrayByLocale(context, resId, SharedPref.getLanguageId());
    }

    /**
     * Returns the SIM country in upper case. If telephony lookup throws, for example when the
     * service or its value is null, the default locale's country is used, and the result is never
     * null.
     */
    public static String getCountryIso(Context context) {
        String cc;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            cc = tm.getSimCountryIso().toUpperCase();
        } catch (Exception e) {
            cc = Locale.getDefault().getCountry();
        }
        return cc == null ? "" : cc;
    }
}
