/*
 * Application subclass that starts once per process. It keeps a static reference to itself and
 * sets up Firebase, the notification channel and WorkManager. It then applies the saved language
 * and night mode from SharedPref. Activities call getInstance().initAppLanguage to reapply the
 * saved locale, and configuration changes do the same. FirebaseApp is initialized before the App
 * Check, Crashlytics, Analytics and Remote Config instances are fetched, so the order of steps in
 * onCreate matters.
 */
package com.ralderio.evh;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.notification.NotificationUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AppController extends Application {

    private static AppController mInstance;

    /**
     * Returns null until onCreate has run, so callers depend on the Application having been
     * created first.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any other setup, so code reached during the rest of onCreate can already get
        // the instance through getInstance.
        mInstance = this;

        /*---------------------Firebase Init---------------------------*/

        //Initialize firebase services
        FirebaseApp.initializeApp(this);

        //initialize firebase app check services
        FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
        firebaseAppCheck.installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance());

        //initialize firebase crashlytics services
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        //initialize firebase analytics services
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);

        //initialize firebase remote config
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);

        /*---------------------Notification Init---------------------------*/

        //initialize notification channel
        NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
        notificationUtils.createNotificationChannel();

        /*---------------------WorkManager Init---------------------------*/

        //init WorkManager
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(
                    // application context
                    getApplicationContext(),
                    // configuration
                    new Configuration.Builder().build());
        }

        /*---------------------Language and Dark Mode Init---------------------------*/

        //apply saved language, then dark mode
        initAppLanguage(this);
        // A stored true selects forced dark mode and false selects forced light mode, so this line
        // never follows the system setting.
        AppCompatDelegate.setDefaultNightMode(SharedPref.getBoolean("nightMode")
                ? AppCompatDelegate.MODE_NIGHT_YES
                : AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved locale after each configuration change.
        initAppLanguage(this);
    }

    public void initAppLanguage(Context context) {
        // With no saved language id, the current locale is left unchanged.
        if (SharedPref.getLanguageId() != null) {
            LocaleUtils.setLocale(context, SharedPref.getLanguageId());
        }
    }
}
