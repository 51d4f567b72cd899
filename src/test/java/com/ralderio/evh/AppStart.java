package com.ralderio.evh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric, lets the app's
 * own routing run, and prints the screen that is up (its activity and visible texts). Not part of the test
 * run (its name ends in neither Test nor Tests); run it with -Dtest=AppStart.
 */
@RunWith(AppTestRunner.class)
public class AppStart {

    private static StubServer server;

    /**
     * The local replacement of the app's server, started once; the app is pointed at it through the system
     * properties that RestUtil and DataProcessor read.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            server = new StubServer(0);
            String url = "http://127.0.0.1:" + server.start();
            System.setProperty("evh.server", url);
            System.setProperty("evh.syncServer", url);
            System.setProperty("evh.supportServer", url);
            System.setProperty("evh.s3Server", server.s3Url());
        }
        return server;
    }

    /**
     * Starts the launcher activity and follows the activities it starts until one stays up. The manifest's
     * content providers are created first, as the system does when the app's process starts.
     */
    public static Activity launch() {
        server();
        Application app = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                if (!provider.name.equals("androidx.core.content.FileProvider")) {
                    Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        for (int hop = 0; intent != null && hop < 10; hop++) {
            activity = start(intent);
            intent = shadowOf(app).getNextStartedActivity();
        }
        return activity;
    }

    /** Creates, starts and resumes the activity an intent names, then lets its posted work run. */
    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            for (int i = 0; i < 30 && !controller.get().isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible TextViews (buttons included) under a view. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(visibleTexts(group.getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void start() {
        Activity activity = launch();
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : visibleTexts(activity.getWindow().getDecorView())) System.out.println("  " + text);
    }
}
