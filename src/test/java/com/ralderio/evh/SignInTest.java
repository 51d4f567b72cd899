/*
 * Drives the app's sign-in flow end to end against the stub server. Each test seeds an account
 * with AppStart.server().seed, fills the login screen through the AccountSteps helpers, and checks
 * which activity the app starts next. It then checks what the app kept in Account, in the
 * DBHandler database or on the server. Tests that go straight to the first sync first set the org
 * info with a token taken from the server outside the app. Tests that change shared server
 * settings (maintenance, page sizes) put them back in finally blocks, since the server outlives a
 * single test.
 */
package com.ralderio.evh;

import static com.ralderio.evh.AccountSteps.api;
import static com.ralderio.evh.AccountSteps.awaitStarted;
import static com.ralderio.evh.AccountSteps.idleUntil;
import static com.ralderio.evh.AccountSteps.login;
import static com.ralderio.evh.AccountSteps.openFromOnboarding;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralderio.evh.activity.DuplicateLoginActivity;
import com.ralderio.evh.activity.HomeScreenTabsActivity;
import com.ralderio.evh.activity.InitialLoginSyncActivity;
import com.ralderio.evh.activity.WelcomeQuestionActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.LeadStage;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Sign in with email and password, the welcome questions, the first sync to home, signed out on a refused token, then in again. */
@RunWith(AppTestRunner.class)
public class SignInTest {

    /**
     * freshApp runs before every test, so that an account stored by one test is not what the next
     * one starts from.
     */
    @Before
    public void setUp() {
        AccountSteps.freshApp();
    }

    @Test
    public void signInStoresTheAccountAndOpensTheWelcomeQuestions() {
        // seed returns the server's user row; its id and organizationId are what Account must hold
        // after a successful login.
        Map<String, Object> user = AppStart.server().seed("a3@acme.example", "secret123", "Acme", "Fair");
        Activity registration = openFromOnboarding(R.string.login);
        login(registration, "a3@acme.example", "secret123");

        // An account whose org info was never filled in goes from login to the welcome questions,
        // not to the first sync.
        Intent next = awaitStarted();
        assertEquals(WelcomeQuestionActivity.class.getName(), next.getComponent().getClassName());
        // The row's values are plain Objects, so they are cast to Number before comparing with
        // Account's ints.
        assertEquals(((Number) user.get("id")).intValue(), Account.getUserId());
        assertEquals(((Number) user.get("organizationId")).intValue(), Account.getOrganizationId());
        assertEquals("active", Account.getUserStatus());
        // the stored token is the one the server now accepts
        JSONObject account = api("GET", "visitor/syncAccountFirst?organizationId=" + Account.getOrganizationId(),
                Account.getUserToken(), null);
        // Only a token the server accepts resolves to this account, so the returned email ties the
        // stored token to this user.
        assertEquals("a3@acme.example", account.optString("userEmail"));
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStaysOnLogin() {
        AppStart.server().seed("a3b@acme.example", "secret123", "Acme", "Fair");
        Activity registration = openFromOnboarding(R.string.login);
        login(registration, "a3b@acme.example", "wrong-pass");

        // The server's reply comes back asynchronously, so the test idles until a toast appears
        // instead of reading it at once.
        assertTrue(idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(registration.getString(R.string.password_does_not_match), ShadowToast.getTextOfLatestToast());
        assertFalse(registration.isFinishing());
        // No activity was started, so the failed login left the user on the login screen.
        assertNull(awaitStartedQuickly());
        // A user id of 0 means Account stored no one for the refused login.
        assertEquals(0, Account.getUserId());
    }

    @Test
    public void emptyEmailIsRefusedBeforeAnyRequest() {
        Activity registration = openFromOnboarding(R.string.login);
        login(registration, "", "secret123");

        // The empty email is caught on the screen itself, where the enter-email text becomes
        // visible.
        assertTrue(idleUntil(() -> AppStart.visibleTexts(registration.getWindow().getDecorView())
                .contains(registration.getString(R.string.enter_email))));
        // A server error shows as a toast (as in the wrong-password test), so the absence of any
        // toast means no request got an answer.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(awaitStartedQuickly());
    }

    @Test
    public void firstSyncStoresTheServersListsUsersAndLeadsThenOpensHome() throws Exception {
        Map<String, Object> user = AppStart.server().seed("a8@beta.example", "secret123", "Beta", "Expo 2026");
        long orgId = ((Number) user.get("organizationId")).longValue();
        // serverLogin takes a token straight from the server; the app's own login happens later
        // and gets its own token.
        String token = AccountSteps.serverLogin("a8@beta.example", "secret123");
        // the welcome questions were answered before, so login goes straight to the first sync
        api("PUT", "account/updateOrgInfo", token, new JSONObject().put("organizationId", orgId)
                .put("industryType", "Retail").put("manageLeads", "Excel").put("challange", "follow-ups"));
        api("POST", "visitor/visitorV3", token, new JSONObject().put("serverEventId", user.get("seedEventId"))
                .put("firstName", "Lena").put("lastName", "Ray").put("mobile", "7700900123").put("visitorGlobalId", "a8-lead-1"));
        // One SMS template for this user; the sync must store it under the same id that Account
        // holds, checked by the count of 1 below.
        AppStart.server().seedTemplate(orgId, ((Number) user.get("id")).longValue(), "Hello", "Hi there");

        Activity registration = openFromOnboarding(R.string.login);
        login(registration, "a8@beta.example", "secret123");
        Intent sync = awaitStarted();
        assertEquals(InitialLoginSyncActivity.class.getName(), sync.getComponent().getClassName());
        // Running the sync screen is what makes the app start home once the sync is done.
        AppStart.start(sync);
        Intent home = awaitStarted();
        assertEquals(HomeScreenTabsActivity.class.getName(), home.getComponent().getClassName());

        DBHandler db = DBHandler.getInstance(RuntimeEnvironment.getApplication());
        List<String> lists = new ArrayList<>();
        for (Event e : db.getAllEvents()) lists.add(e.getName());
        assertEquals(List.of("Expo 2026"), lists);
        List<String> leads = new ArrayList<>();
        // The leads are read for the only list, whose id comes from the database's own event rows
        // rather than the server's event id.
        for (Visitor v : db.getAllVisitor(db.getAllEvents().get(0).getId(), 0)) leads.add(v.getFirstName() + " " + v.getLastName());
        assertEquals(List.of("Lena Ray"), leads);
        List<String> stages = new ArrayList<>();
        for (LeadStage s : db.getAllLeadStages()) stages.add(s.getStage());
        // stages.toString() is the failure message, so a wrong count shows the actual list of
        // stages.
        assertTrue(stages.toString(), stages.contains("Won") && stages.size() == 6);
        List<String> users = new ArrayList<>();
        for (User u : db.getAllUsers()) users.add(u.getEmail());
        assertEquals(List.of("a8@beta.example"), users);
        assertEquals(1, db.getAllSmsTemplate(Account.getUserId()).size());
        // The initial-sync flag is set once the first sync has finished.
        assertTrue(SharedPref.getInitialSync());

        Activity homeScreen = AppStart.start(home);
        assertFalse(homeScreen.isFinishing());
    }

    @Test
    public void welcomeAnswersAreStoredOnTheServerThenTheFirstSyncStarts() {
        AppStart.server().seed("a7@eps.example", "secret123", "Eps", "Fair");
        login(openFromOnboarding(R.string.login), "a7@eps.example", "secret123");
        // Index 2 of each spinner is compared below with item 2 of the matching string array, so
        // the server must store the displayed text.
        Activity welcome = AppStart.start(awaitStarted());
        ((android.widget.Spinner) welcome.findViewById(R.id.sp_industry)).setSelection(2);
        ((android.widget.Spinner) welcome.findViewById(R.id.sp_manageleads)).setSelection(2);
        AccountSteps.type(welcome, R.id.et_improvesales, "Too many missed follow-ups");
        welcome.findViewById(R.id.btn_submit).performClick();

        Intent next = awaitStarted();
        assertEquals(InitialLoginSyncActivity.class.getName(), next.getComponent().getClassName());
        JSONObject org = api("GET", "visitor/syncAccountFirst?organizationId=" + Account.getOrganizationId(),
                Account.getUserToken(), null);
        assertEquals(welcome.getResources().getStringArray(R.array.industry)[2], org.optString("industryType"));
        assertEquals(welcome.getResources().getStringArray(R.array.manage_leads)[2], org.optString("manageLeads"));
        assertEquals("Too many missed follow-ups", org.optString("challange"));
        // industryFlag is read as 1 once the answers are stored.
        assertEquals(1, org.optInt("industryFlag"));
    }

    @Test
    public void aRefusedTokenSignsOutToDuplicateLoginAndSigningInAgainWorks() throws Exception {
        Map<String, Object> user = AppStart.server().seed("a9@zeta.example", "secret123", "Zeta", "Fair");
        String token = AccountSteps.serverLogin("a9@zeta.example", "secret123");
        api("PUT", "account/updateOrgInfo", token, new JSONObject().put("organizationId", user.get("organizationId"))
                .put("industryType", "Retail"));
        login(openFromOnboarding(R.string.login), "a9@zeta.example", "secret123");
        // The sync intent is kept but not started yet, so that the request it makes runs after the
        // second server login.
        Intent sync = awaitStarted();
        // the same user signs in on another device, so the server refuses this one's token
        AccountSteps.serverLogin("a9@zeta.example", "secret123");
        AppStart.start(sync);

        Intent signedOut = awaitStarted();
        assertEquals(DuplicateLoginActivity.class.getName(), signedOut.getComponent().getClassName());
        // Being signed out by a refused token sets the status to "duplicate" and clears the stored
        // user id to 0.
        assertEquals("duplicate", Account.getUserStatus());
        assertEquals(0, Account.getUserId());

        Activity duplicate = AppStart.start(signedOut);
        // loginAgain leads back to the login screen, which is started and filled in below.
        duplicate.findViewById(R.id.loginAgain).performClick();
        Activity registration = AppStart.start(awaitStarted());
        login(registration, "a9@zeta.example", "secret123");
        Intent again = awaitStarted();
        assertEquals(InitialLoginSyncActivity.class.getName(), again.getComponent().getClassName());
        // A new login on the same device sets the status back to active and stores a token the
        // server accepts.
        assertEquals("active", Account.getUserStatus());
        assertEquals("a9@zeta.example", api("GET", "visitor/syncAccountFirst?organizationId=" + Account.getOrganizationId(),
                Account.getUserToken(), null).optString("userEmail"));
    }

    @Test
    public void aFailedSyncStageShowsTheErrorAndRetryResumesToHome() throws Exception {
        Map<String, Object> user = AppStart.server().seed("a8b@lambda.example", "secret123", "Lambda", "Fair");
        String token = AccountSteps.serverLogin("a8b@lambda.example", "secret123");
        api("PUT", "account/updateOrgInfo", token, new JSONObject().put("organizationId", user.get("organizationId"))
                .put("industryType", "Retail"));
        login(openFromOnboarding(R.string.login), "a8b@lambda.example", "secret123");
        Intent sync = awaitStarted();
        // Maintenance is switched on only after login, so login succeeds and only the sync's
        // requests fail.
        AppStart.server().maintenance = true;
        try {
            Activity syncScreen = AppStart.start(sync);
            // The wait lasts until the latest dialog is a MaterialDialog with a non-empty title,
            // so shownDialog, which skips progress dialogs, returns the error dialog.
            assertTrue(idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.afollestad.materialdialogs.MaterialDialog
                    && ((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getTitleView().getText().length() > 0));
            com.afollestad.materialdialogs.MaterialDialog error =
                    SignedIn.<com.afollestad.materialdialogs.MaterialDialog>shownDialog();
            assertEquals(syncScreen.getString(R.string.data_sync_error), error.getTitleView().getText().toString());
            // While the error shows, the sync screen starts no other activity.
            assertNull(awaitStartedQuickly());
            // The server is turned back on before the neutral button is tapped, so the retried
            // sync can reach home.
            AppStart.server().maintenance = false;
            error.getActionButton(com.afollestad.materialdialogs.DialogAction.NEUTRAL).performClick();
        } finally {
            // Reset again here so that a failed assertion above does not leave later tests facing
            // a server in maintenance.
            AppStart.server().maintenance = false;
        }
        Intent home = awaitStarted();
        assertEquals(HomeScreenTabsActivity.class.getName(), home.getComponent().getClassName());
        // The seeded list "Fair" arrives only through the retried sync.
        assertEquals(List.of("Fair"), eventNames());
    }

    @Test
    public void leadsAndToDosAreDownloadedPageByPageUntilTheServerHasNoMore() throws Exception {
        Map<String, Object> user = AppStart.server().seed("a8c@nu.example", "secret123", "Nu", "Fair");
        String token = AccountSteps.serverLogin("a8c@nu.example", "secret123");
        api("PUT", "account/updateOrgInfo", token, new JSONObject().put("organizationId", user.get("organizationId"))
                .put("industryType", "Retail"));
        // Five leads with a lead page size of 2 need at least three pages (2, 2, 1), so all five
        // are stored only if the sync keeps asking after the first page.
        for (int i = 1; i <= 5; i++) {
            api("POST", "visitor/visitorV3", token, new JSONObject().put("serverEventId", user.get("seedEventId"))
                    .put("firstName", "Lead" + i).put("visitorGlobalId", "a8c-" + i));
        }
        // Three to-dos with a to-do page size of 1 likewise need at least three pages.
        for (int i = 1; i <= 3; i++) {
            api("POST", "Todo/todo", token, new JSONObject().put("title", "Call " + i).put("assignedTo", user.get("id")));
        }
        AppStart.server().leadPageSize = 2;
        AppStart.server().todoPageSize = 1;
        try {
            login(openFromOnboarding(R.string.login), "a8c@nu.example", "secret123");
            AppStart.start(awaitStarted());
            Intent home = awaitStarted();
            assertEquals(HomeScreenTabsActivity.class.getName(), home.getComponent().getClassName());
        } finally {
            // The server keeps these sizes across tests, so they are set back even if the sign-in
            // above fails.
            AppStart.server().leadPageSize = 100;
            AppStart.server().todoPageSize = 50;
        }
        DBHandler db = DBHandler.getInstance(RuntimeEnvironment.getApplication());
        // Counts of 5 and 3 show that no page was skipped and none was stored twice.
        assertEquals(5, db.syncedVisitorCount());
        assertEquals(3, db.syncedToDoCount());
    }

    @Test
    public void aRefusedTokenOnAnOrdinaryRequestAlsoSignsOut() throws Exception {
        AppStart.server().seed("a9b@xi.example", "secret123", "Xi", "Fair");
        login(openFromOnboarding(R.string.login), "a9b@xi.example", "secret123");
        Activity welcome = AppStart.start(awaitStarted());
        // The second server login comes after the welcome screen has opened, so the app's token is
        // refused when the answers are submitted.
        AccountSteps.serverLogin("a9b@xi.example", "secret123");
        ((android.widget.Spinner) welcome.findViewById(R.id.sp_industry)).setSelection(1);
        ((android.widget.Spinner) welcome.findViewById(R.id.sp_manageleads)).setSelection(1);
        AccountSteps.type(welcome, R.id.et_improvesales, "More leads");
        welcome.findViewById(R.id.btn_submit).performClick();

        Intent signedOut = awaitStarted();
        // A refused token on the org-info update signs the user out the same way as one refused
        // during the sync.
        assertEquals(DuplicateLoginActivity.class.getName(), signedOut.getComponent().getClassName());
        assertEquals("duplicate", Account.getUserStatus());
        assertEquals(0, Account.getUserId());
    }

    /**
     * Names of the lists stored in the database, in the order getAllEvents returns them.
     */
    private static List<String> eventNames() {
        List<String> lists = new ArrayList<>();
        for (Event e : DBHandler.getInstance(RuntimeEnvironment.getApplication()).getAllEvents()) lists.add(e.getName());
        return lists;
    }

    /**
     * Reads Robolectric's record of started activities once, without idling the looper, so null
     * means nothing had been started by then. Reading also takes the intent off the record, so a
     * later read returns the next one.
     */
    private static Intent awaitStartedQuickly() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
