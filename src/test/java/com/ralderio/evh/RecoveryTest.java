/*
 * Drives the login screen through three recovery paths against a stub server: resetting a password
 * with a mailed code, signing in with a mailed code, and unlocking an account locked by failed
 * logins. Each test seeds a user on the server, opens the login screen from onboarding, and acts
 * through clicks and typing. It waits with idleUntil because panels and dialogs appear only after
 * background work. Mailed codes are read from the server's last code for the address at the moment
 * they are typed. Outcomes are checked on screen and by calling the server API directly, and a
 * sign-in is confirmed by the started activity and the stored account.
 */
package com.ralderio.evh;

import static com.ralderio.evh.AccountSteps.api;
import static com.ralderio.evh.AccountSteps.awaitStarted;
import static com.ralderio.evh.AccountSteps.idleUntil;
import static com.ralderio.evh.AccountSteps.login;
import static com.ralderio.evh.AccountSteps.openFromOnboarding;
import static com.ralderio.evh.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.activity.WelcomeQuestionActivity;
import com.ralderio.evh.dbhelper.Account;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.util.Map;

/** Reset a forgotten password, sign in with an emailed code, unlock a locked account. */
@RunWith(AppTestRunner.class)
public class RecoveryTest {

    @Before
    public void setUp() {
        // Runs before every test so that each one starts from a fresh app state.
        AccountSteps.freshApp();
    }

    private static void tap(Activity activity, int id) {
        // Waits for the view to exist and be shown before clicking, since the login screen swaps
        // its panels after server replies. When the wait gives up, the message names the resource
        // entry, e.g. "no view btnGetCode".
        assertTrue("no view " + activity.getResources().getResourceEntryName(id),
                idleUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown()));
        activity.findViewById(id).performClick();
    }

    private static void typeWhenShown(Activity activity, int id, java.util.function.Supplier<String> text) {
        // Only existence is awaited here. The supplier is called after the wait, so a code is read
        // from the server only once its input field has appeared, that is after the request that
        // mails it.
        assertTrue("no view " + activity.getResources().getResourceEntryName(id), idleUntil(() -> activity.findViewById(id) != null));
        type(activity, id, text.get());
    }

    private static void assertSignedInAs(Map<String, Object> user) {
        Intent next = awaitStarted();
        assertNotNull("not signed in", next);
        assertEquals(WelcomeQuestionActivity.class.getName(), next.getComponent().getClassName());
        // The seeded id is cast through Number so the comparison works whether the map holds an
        // Integer or a Long.
        assertEquals(((Number) user.get("id")).intValue(), Account.getUserId());
        assertEquals("active", Account.getUserStatus());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCodeThenSignInWorks() throws Exception {
        Map<String, Object> user = AppStart.server().seed("a5@eta.example", "oldsecret", "Eta", "Fair");
        Activity screen = openFromOnboarding(R.string.login);
        type(screen, R.id.input_email, "a5@eta.example");
        tap(screen, R.id.forgotPwd);
        tap(screen, R.id.btnGetCode);
        typeWhenShown(screen, R.id.edtVerifyCode, () -> AppStart.server().lastCodeFor("a5@eta.example"));
        tap(screen, R.id.btnProceedCode);
        typeWhenShown(screen, R.id.edtNewPwd, () -> "newsecret");
        tap(screen, R.id.btnSubmit);
        // back on the login screen with the new password filled in
        assertTrue(idleUntil(() -> screen.findViewById(R.id.btn_login) != null
                && "newsecret".equals(((TextView) screen.findViewById(R.id.input_password)).getText().toString())));
        screen.findViewById(R.id.btn_login).performClick();
        assertSignedInAs(user);
        // The old password is tried straight against the login API, and its answer must carry the
        // rtype LOGE03.
        assertEquals("LOGE03", api("POST", "account/login", null,
                new JSONObject().put("username", "a5@eta.example").put("password", "oldsecret")).optString("rtype"));
    }

    @Test
    public void aWrongResetCodeIsRefusedAndThePasswordStays() throws Exception {
        AppStart.server().seed("a5b@eta.example", "oldsecret", "Eta", "Fair");
        Activity screen = openFromOnboarding(R.string.login);
        type(screen, R.id.input_email, "a5b@eta.example");
        tap(screen, R.id.forgotPwd);
        tap(screen, R.id.btnGetCode);
        // The typed code is wrong whatever the server mailed: if the mailed code is 111111 the
        // test types 222222, otherwise it types 111111.
        typeWhenShown(screen, R.id.edtVerifyCode,
                () -> "111111".equals(AppStart.server().lastCodeFor("a5b@eta.example")) ? "222222" : "111111");
        tap(screen, R.id.btnProceedCode);
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(AppStart.visibleTexts(SignedIn.shownDialog().getWindow().getDecorView())
                .contains(screen.getString(R.string.check_verification_code)));
        // A missing new-password field shows the flow stopped at the code step, and the API login
        // with oldsecret still returning an id shows the password is unchanged.
        assertEquals(null, screen.findViewById(R.id.edtNewPwd));
        assertTrue(api("POST", "account/login", null,
                new JSONObject().put("username", "a5b@eta.example").put("password", "oldsecret")).has("id"));
    }

    @Test
    public void signInWithTheEmailedCode() {
        Map<String, Object> user = AppStart.server().seed("a4@theta.example", "secret123", "Theta", "Fair");
        Activity screen = openFromOnboarding(R.string.login);
        type(screen, R.id.input_email, "a4@theta.example");
        tap(screen, R.id.loginViaOTP);
        tap(screen, R.id.btnGetLoginCode);
        typeWhenShown(screen, R.id.edtVerifyCode, () -> AppStart.server().lastCodeFor("a4@theta.example"));
        tap(screen, R.id.btnProceedCode);
        assertSignedInAs(user);
    }

    @Test
    public void aLockedAccountIsUnlockedThroughTheVerificationMail() {
        Map<String, Object> user = AppStart.server().seed("a6@iota.example", "secret123", "Iota", "Fair");
        Activity screen = openFromOnboarding(R.string.login);
        // wrong passwords until the server locks the account
        for (int i = 0; i < StubServer.MAX_FAILED_LOGINS && screen.findViewById(R.id.bVerify) == null; i++) {
            // The toast count is taken before each attempt, so the wait ends on a new toast or on
            // the lock screen rather than on a toast from an earlier attempt.
            int toasts = ShadowToast.shownToastCount();
            login(screen, "a6@iota.example", "wrongpass" + i);
            idleUntil(() -> ShadowToast.shownToastCount() > toasts || screen.findViewById(R.id.bVerify) != null);
        }
        // the unlock screen: ask for the verification mail
        tap(screen, R.id.bVerify);
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        MaterialDialog sent = SignedIn.<MaterialDialog>shownDialog();
        assertEquals(screen.getString(R.string.verification_email_sent), sent.getTitleView().getText().toString());
        // the user opens the link of the mail
        assertEquals("success", api("GET", "account/unlock?email=a6@iota.example&code="
                + AppStart.server().lastCodeFor("a6@iota.example"), null, null).optString("status"));
        // The dialog is confirmed only after the server has unlocked the account; the screen must
        // then return to the login form, where the real password is entered.
        sent.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(idleUntil(() -> screen.findViewById(R.id.btn_login) != null));
        login(screen, "a6@iota.example", "secret123");
        assertSignedInAs(user);
    }
}
