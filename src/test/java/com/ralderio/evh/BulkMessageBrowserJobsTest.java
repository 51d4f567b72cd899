/*
 * Covers two flows that start from the signed-in home screen: sending a templated SMS to leads
 * checked on the Leads tab, and opening the enquiry form in the in-app browser. Each test drives
 * the app's own views and menus, follows the intents it starts with SignedIn.nextStarted and
 * SignedIn.start, and then checks either the SMS intents sent out and the stub server's timeline,
 * or the browser's loaded page, title and script bridge.
 */
package com.ralderio.evh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ActionMode;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.ralderio.evh.activity.BrowserActivity;
import com.ralderio.evh.activity.SendBulkMessageActivity;
import com.ralderio.evh.fragment.LeadsTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Bulk messages and the in-app browser. */
@RunWith(AppTestRunner.class)
public class BulkMessageBrowserJobsTest {

    /** Two leads selected on the Leads tab get an SMS with a template each, and each lead's timeline logs it. */
    @Test
    public void bulkSmsWithTemplateLoggedPerLead() throws Exception {
        // Filled inside the seeding callback and read afterwards, so it is an array; a local
        // variable could not be assigned from the lambda.
        long[] ids = new long[2];
        // The callback gets the signed-in user's record and seeds two leads on its seed event
        // before the home screen comes up.
        SignedIn s = SignedIn.home(u -> {
            StubServer server = SignedIn.server();
            ids[0] = server.seedLead(((Number) u.get("seedEventId")).longValue(), "Zara", "zara@client-test.com");
            ids[1] = server.seedLead(((Number) u.get("seedEventId")).longValue(), "Arun", "arun@client-test.com");
            server.updateLead(ids[0], "mobile", "9000011111");
            server.updateLead(ids[1], "mobile", "9000022222");
            // The template body holds the [Lead Name] placeholder, which the app must replace with
            // each lead's name when it builds the SMS.
            server.seedTemplate(CommunicationJobsTest.num(u.get("organizationId")), CommunicationJobsTest.num(u.get("id")),
                    "Welcome", "Hello [Lead Name], thanks for visiting");
        });
        LeadsTabFragment tab = s.leadsTab();
        ListView list = tab.getView().findViewById(R.id.listViewLead);
        // Seeded leads reach the list only after a sync, so the test waits for both rows before
        // checking them.
        assertTrue(SignedIn.waitFor(() -> list.getAdapter().getCount() == 2));
        // Checking rows starts the tab's action mode; its menu is reached through the private
        // mActionMode field below.
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        SignedIn.idle();
        java.lang.reflect.Field f = LeadsTabFragment.class.getDeclaredField("mActionMode");
        f.setAccessible(true);
        ((ActionMode) f.get(tab)).getMenu().performIdentifierAction(R.id.action_bulkmsg, 0);
        // The bulk action starts the bulk message screen for the checked leads.
        Intent bulk = SignedIn.nextStarted();
        assertEquals(SendBulkMessageActivity.class.getName(), bulk.getComponent().getClassName());
        SendBulkMessageActivity screen = SignedIn.<SendBulkMessageActivity>start(bulk).get();

        screen.findViewById(R.id.txtTemplate).performClick();
        // Picks the template by its name from the list that the template button shows.
        CommunicationJobsTest.pick("Welcome");
        RecyclerView rows = screen.findViewById(R.id.recycleMsgAdapter);
        List<String> bodies = new ArrayList<>();
        // Each row's send button starts an ACTION_SENDTO intent; the pairs are gathered and
        // compared as a set, so the order of the rows does not matter.
        for (int i = 0; i < 2; i++) {
            rows.getChildAt(i).findViewById(R.id.fabMsgSend).performClick();
            Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, sms.getAction());
            // Joins the smsto URI and the body, e.g. the seeded mobile as smsto:digits, then
            // "Hello", the lead's first name and ", thanks for visiting".
            bodies.add(sms.getData() + " " + sms.getStringExtra("sms_body"));
        }
        assertTrue(bodies.toString(), bodies.contains("smsto:9000011111 Hello Zara, thanks for visiting")
                && bodies.contains("smsto:9000022222 Hello Arun, thanks for visiting"));
        // The log reaches the server asynchronously, so each lead's timeline is polled for an LSMS
        // entry whose comment names the template in quotes.
        for (long id : ids) {
            assertTrue("logged for " + id, SignedIn.waitFor(() -> SignedIn.server().timelineOf(id).stream()
                    .anyMatch(r -> "LSMS".equals(r.get("transType")) && String.valueOf(r.get("comment")).contains("'Welcome'"))));
        }
    }

    /** Add leads > Enquiry form opens the form in the in-app browser: the page under its title, with the app's bridge. */
    @Test
    public void enquiryFormOpensInAppBrowser() {
        SignedIn s = SignedIn.home();
        ((NavigationView) s.home.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.action_add_leads, 0);
        // The add-leads entry starts the screen of capture ways, where the form option is found by
        // its text.
        Activity ways = SignedIn.start(SignedIn.nextStarted()).get();
        TodoJobsTest.viewWithText(ways.getWindow().getDecorView(), ways.getString(R.string.hello_form)).performClick();
        // The form dialog needs an event; position 1 is chosen, not the spinner's starting
        // position 0.
        MaterialDialog form = SignedIn.<MaterialDialog>shownDialog();
        ((Spinner) form.getCustomView().findViewById(R.id.spEvent)).setSelection(1);
        form.getActionButton(DialogAction.POSITIVE).performClick();
        Intent intent = SignedIn.nextStarted();
        BrowserActivity browser = SignedIn.<BrowserActivity>start(intent).get();

        WebView page = browser.findViewById(R.id.webView);
        // The page loaded must be exactly the URL that the starting intent carried in its "url"
        // extra.
        assertEquals(intent.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
        assertEquals(browser.getString(R.string.hello_form), browser.getTitle().toString());
        // The app's bridge must be registered under the script name "android".
        assertTrue(shadowOf(page).getJavascriptInterface("android") instanceof BrowserActivity.AndroidWebJSInterface);
        // A back press sent through the dispatcher must finish the browser.
        browser.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(browser.isFinishing());
    }
}
