package com.ralderio.evh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralderio.evh.activity.OnboardScreenActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Shared steps of the account tests: waiting on the app, clicking views, and talking to the server. */
final class AccountSteps {

    private AccountSteps() {
    }

    /** The app's database helper is a process-wide singleton; each test gets its own application, so drop it. */
    static void freshApp() {
        try {
            java.lang.reflect.Field f = com.ralderio.evh.dbhelper.DBHandler.class.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and lets network and worker threads run) until the condition holds or a minute passes. */
    static boolean idleUntil(BooleanSupplier condition) {
        return SignedIn.waitFor(condition::getAsBoolean);
    }

    /** Waits for the app to start an activity and returns its intent (null if none within a minute). */
    static Intent awaitStarted() {
        Intent[] next = new Intent[1];
        SignedIn.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The visible view under root whose text is exactly text. */
    static View byText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void click(Activity activity, int textRes) {
        View view = byText(activity.getWindow().getDecorView(), activity.getString(textRes));
        if (view == null) throw new AssertionError("no view with text " + activity.getString(textRes));
        view.performClick();
    }

    /** Fresh install: the onboarding screen, then its Register or Login button, then the screen that opens. */
    static Activity openFromOnboarding(int buttonText) {
        AppStart.server();
        Activity onboard = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), OnboardScreenActivity.class));
        click(onboard, buttonText);
        return AppStart.start(awaitStarted());
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types email and password on the login screen and taps Login. */
    static void login(Activity registration, String email, String password) {
        type(registration, R.id.input_email, email);
        type(registration, R.id.input_password, password);
        registration.findViewById(R.id.btn_login).performClick();
    }

    /** A call to the server as another client would make it (test set-up only). */
    static JSONObject api(String method, String path, String token, JSONObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("evh.server")
                    + "/index.php/api/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (token != null) c.setRequestProperty("Auth", token);
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new IllegalStateException(method + " " + path, e);
        }
    }

    /** Logs in as another device would and returns the token. */
    static String serverLogin(String email, String password) throws Exception {
        return api("POST", "account/login", null, new JSONObject().put("username", email).put("password", password))
                .getString("token");
    }
}
