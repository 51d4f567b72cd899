/*
 * Robolectric tests cover five separate flows: password change, the quote catalogue, comment
 * deletion, the team report and a lapsed trial. Each test seeds the stub server inside
 * SignedIn.home's callback before sign-in, then drives the screens by clicking views. It checks
 * toasts, adapter contents, laid-out rows or the server's own answers. Helpers post comments into
 * the lead timeline, search view trees by type and text, force a fixed layout so row views exist,
 * and send account/login straight to the stub server.
 */
package com.ralderio.evh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.activity.SettingsActivity;
import com.ralderio.evh.adapter.CommentAdapter;
import com.ralderio.evh.fragment.VisitorCommentsFragment;
import com.ralderio.evh.invoice.InvoiceActivity;
import com.ralderio.evh.invoice.InvoiceListActivity;
import com.ralderio.evh.report.MetricReportActivity;
import com.ralderio.evh.report.TeamReportActivity;
import com.richview.RichSpinner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Jobs that failed when tried on new input (password change, catalogue, comment delete, team report, lapsed trial). */
@RunWith(AppTestRunner.class)
public class LandedJobMendsTest {

    /**
     * Session from SignedIn.home, set at the start of each test. login reads its user email.
     */
    private SignedIn s;

    /** Settings, Change password: the signed-in user's new password is kept, and the old one no longer signs in. */
    @Test
    public void changedPasswordSignsIn() throws Exception {
        // Signs in with no extra seed. The current password is SignedIn.PASSWORD, which login uses
        // below.
        s = SignedIn.home();
        SettingsActivity settings = SettingsJobsTest.openSettings(s);
        settings.findViewById(R.id.changepwd).performClick();
        MaterialDialog dialog = SignedIn.<MaterialDialog>shownDialog();
        dialog.getInputEditText().setText("fresh-pass9");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The change is asynchronous, so this polls for the success toast and puts the latest
        // toast in the failure message.
        assertTrue("changed: " + ShadowToast.getTextOfLatestToast(), SignedIn.waitFor(() ->
                settings.getString(R.string.pwd_changed_successfully).equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // After the change, the old password gets status "error" and the new one gets a token.
        assertEquals("error", login(SignedIn.PASSWORD).optString("status"));
        assertTrue(login("fresh-pass9").has("token"));
    }

    /** A new quote's catalogue offers each product sold before in its currency, not one per currency. */
    @Test
    public void catalogueOffersEachProduct() {
        long[] lead = new long[1];
        s = SignedIn.home(u -> {
            // Sets the org's currency before sign-in, so the catalogue is built in that currency.
            SignedIn.server().seedOrg(((Number) u.get("organizationId")).longValue(), "orgCurrency", "USD");
            lead[0] = SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Anita Rao", "anita@client-test.com");
            // Two earlier quotes, each with a different product, make up the catalogue history.
            SignedIn.server().seedInvoice(lead[0], "quote", "Inverter", 400, 1);
            SignedIn.server().seedInvoice(lead[0], "quote", "Battery pack", 150, 2);
        });
        ListView leads = s.leadsTab().getView().findViewById(R.id.listViewLead);
        assertTrue("lead listed", SignedIn.waitFor(() -> leads.getAdapter().getCount() == 1));
        leads.performItemClick(leads.getAdapter().getView(0, null, leads), 0, 0);
        LeadDetailsActivity details = SignedIn.<LeadDetailsActivity>start(SignedIn.nextStarted()).get();
        ReportJobsTest.clickText(details, "Invoice");
        InvoiceListActivity list = SignedIn.<InvoiceListActivity>start(SignedIn.nextStarted()).get();
        list.findViewById(R.id.fabAdd).performClick();
        InvoiceActivity form = SignedIn.<InvoiceActivity>start(SignedIn.nextStarted()).get();
        // Lets the form's data finish loading before the item dialog reads the product choices.
        SignedIn.idle();
        form.findViewById(R.id.fabNew).performClick();
        MaterialDialog item = SignedIn.<MaterialDialog>shownDialog();
        SpinnerAdapter products = ((RichSpinner) item.getCustomView().findViewById(R.id.spProductName)).getAdapter();
        List<String> offered = new ArrayList<>();
        // Collects every offered entry's text, so the failure message can list them.
        for (int i = 0; i < products.getCount(); i++) offered.add(products.getItem(i).toString());
        // Entries are matched by prefix, so any text after the product name does not matter.
        assertTrue(offered.toString(), offered.stream().anyMatch(p -> p.startsWith("Inverter")));
        assertTrue(offered.toString(), offered.stream().anyMatch(p -> p.startsWith("Battery pack")));
    }

    /** After a newer comment lands on top, deleting the older one from its row removes that row, not the new one. */
    @Test
    public void deleteOlderCommentAfterNewerOne() {
        int[] id = new int[1];
        s = SignedIn.home(u -> id[0] = (int) SignedIn.server().seedLead(
                ((Number) u.get("seedEventId")).longValue(), "Asha Rao", "asha@client-test.com"));
        // Opens the lead's details directly, passing the local database id looked up from the
        // server id, instead of tapping through the leads list.
        LeadDetailsActivity details = SignedIn.<LeadDetailsActivity>start(new Intent(s.context(), LeadDetailsActivity.class)
                .putExtra("id", (int) SignedIn.db().getVisitorDetailsByServerId(id[0]).getId())).get();
        // Opens the recent activity panel, whose fragment is found by the activity's simple class
        // name.
        details.findViewById(R.id.lRecentActivity).performClick();
        SignedIn.idle();
        View root = ((VisitorCommentsFragment) details.getSupportFragmentManager()
                .findFragmentByTag(LeadDetailsActivity.class.getSimpleName())).getView();
        RecyclerView rows = root.findViewById(R.id.recyclerComments);
        post(root, "Sent the price list");
        assertTrue(SignedIn.waitFor(() -> rows.getAdapter().getItemCount() == 1));
        layout(rows);
        // The older comment's row view is captured while it is at position 0. After the newer one
        // is posted, this same view is tapped.
        View older = rows.findViewHolderForAdapterPosition(0).itemView;
        post(root, "Called back");
        assertTrue(SignedIn.waitFor(() -> rows.getAdapter().getItemCount() == 2));
        layout(rows);

        older.performClick();
        // The row's dialog uses its neutral button for delete, and a second dialog confirms it.
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.NEUTRAL).performClick();
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue("removed", SignedIn.waitFor(() -> rows.getAdapter().getItemCount() == 1));
        // The one row left is the newer comment, so the tapped row's comment was the one removed.
        assertEquals("Called back", ((CommentAdapter) rows.getAdapter()).getItem(0).getComment());
    }

    /**
     * With two users the team report lays out a row per user; the second user's row opens that user's
     * leads, among them one with no potential.
     */
    @Test
    public void teamReportRowsOpenUsersLeads() {
        s = SignedIn.home(u -> {
            long org = ((Number) u.get("organizationId")).longValue();
            // Ben is a second user in the same org. The trailing 4 is passed as given.
            long ben = SignedIn.server().seedUser(org, "Ben", "Kumar", "ben@acme-test.com", 4);
            long event = ((Number) u.get("seedEventId")).longValue();
            // Anita is given potential "High". Chen is left without one and assigned to Ben, both
            // as assignee and as capturing user.
            SignedIn.server().updateLead(SignedIn.server().seedLead(event, "Anita", "anita@client-test.com", "Won"), "potential", "High");
            long chen = SignedIn.server().seedLead(event, "Chen", "chen@client-test.com", "Won");
            SignedIn.server().updateLead(chen, "gAssignTo", ben);
            SignedIn.server().updateLead(chen, "capturedUserId", ben);
        });
        // Waits until both seeded leads reach the local database, before the report is opened.
        assertTrue("leads synced", SignedIn.waitFor(() -> SignedIn.db().getAllVisitorCount(0) == 2));
        ((NavigationView) s.home.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.action_reports, 0);
        Activity reports = SignedIn.start(SignedIn.nextStarted()).get();
        ReportJobsTest.clickText(reports, "My team performance");
        TeamReportActivity team = (TeamReportActivity) SignedIn.start(SignedIn.nextStarted()).get();
        // The team report opens with its filter dialog already shown.
        MaterialDialog filter = SignedIn.<MaterialDialog>shownDialog();
        filter.getCustomView().findViewById(R.id.tvPeriod).performClick();
        SignedIn.idle();
        // Sets the period to Today.
        ReportJobsTest.pickItem(SignedIn.<MaterialDialog>shownDialog(), "Today");
        filter.getCustomView().findViewById(R.id.tvUsers).performClick();
        android.app.Dialog picker = SignedIn.shownDialog();
        // Clicks every row of the user picker that shows "Ben Kumar", then closes the picker with
        // Done.
        ListView choices = find(picker.getWindow().getDecorView(), ListView.class, null);
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            View choice = choices.getAdapter().getView(i, null, choices);
            if (find(choice, TextView.class, "Ben Kumar") != null) choice.performClick();
        }
        find(picker.getWindow().getDecorView(), android.widget.Button.class, team.getString(R.string.done)).performClick();
        filter.getActionButton(DialogAction.POSITIVE).performClick();
        TextView won = team.findViewById(R.id.tvCountLeadWon);
        // The won count is polled, because the report loads asynchronously. The value 2 counts
        // both seeded leads.
        assertTrue("report loaded: " + won.getText(), SignedIn.waitFor(() -> "2".equals(won.getText().toString())));

        RecyclerView users = team.findViewById(R.id.recyclerLeadWon);
        SignedIn.idle();
        // getChildCount counts the row views actually laid out, so this checks rendering and not
        // just the adapter size.
        assertEquals("a row laid out per user", 2, users.getChildCount());
        View benRow = null;
        for (int i = 0; i < 2; i++) {
            if (hasText(users.getChildAt(i), "Ben Kumar")) benRow = users.getChildAt(i);
        }
        assertNotNull(benRow);
        benRow.performClick();
        Intent next = SignedIn.nextStarted();
        assertEquals(MetricReportActivity.class.getName(), next.getComponent().getClassName());
        Activity metric = SignedIn.start(next).get();
        RecyclerView leads = metric.findViewById(R.id.recyclerMetricReport);
        // The adapter is set only once the metric report loads, so it is checked for null before
        // its count.
        assertTrue("Ben's lead listed", SignedIn.waitFor(() -> leads.getAdapter() != null && leads.getAdapter().getItemCount() == 1));
        layout(leads);
        View row = leads.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(hasText(row, "Chen"));
    }

    /** Plan check: a trial past its end date is the free plan, so Reports offers the plan screen. */
    @Test
    public void lapsedTrialMeetsPlanScreen() {
        // A trial end date in the past. The next assertion shows the account is then treated as
        // "FR".
        s = SignedIn.home(u -> SignedIn.server().seedOrg(((Number) u.get("organizationId")).longValue(), "trialEndDate", "2020-01-01 00:00:00"));
        assertEquals("FR", com.ralderio.evh.dbhelper.Account.getAccountType());
        ((NavigationView) s.home.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.action_reports, 0);
        SignedIn.idle();
        // Opening Reports on that plan adds a fragment tagged "PlanCheck" to the home screen.
        assertNotNull(s.home.get().getSupportFragmentManager().findFragmentByTag("PlanCheck"));
    }

    // ---------------------------------------------------------------------------------------------

    private static void post(View timeline, String text) {
        ((TextView) timeline.findViewById(R.id.message)).setText(text);
        // Sending posts the comment, and idling lets the timeline's work run.
        timeline.findViewById(R.id.btn_send).performClick();
        SignedIn.idle();
    }

    private static boolean hasText(View v, String text) {
        return find(v, TextView.class, text) != null;
    }

    /** The first view of this type under v, and showing this text where one is given. */
    private static <T extends View> T find(View v, Class<T> type, String text) {
        // When text is given, a view of the matching type is cast to TextView, so text must only
        // be passed with a TextView type. The match is by substring.
        if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().contains(text))) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void layout(View v) {
        // Exact 1080 × 1920 measure and layout, so the RecyclerView creates view holders that can
        // be fetched.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** account/login on the server, as the sign-in screen sends it. */
    private JSONObject login(String password) throws Exception {
        // Goes to the stub server on its local port under its API prefix, bypassing the app.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + SignedIn.server().port()
                + stubserver.StubServer.API + "account/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            // The body carries the signed-in user's email as username, as JSON.
            out.write(new JSONObject().put("username", s.user.get("email")).put("password", password)
                    .toString().getBytes(StandardCharsets.UTF_8));
        }
        // The whole response body is read and parsed as a JSON object.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
