/*
 * Signs in against the stub server with leads seeded through SignedIn.home, waits until the local
 * database holds them, then drives the reports screens opened from the drawer. The tests cover the
 * insights stage funnel and product-group chart, and the team report's counts with its drill-down
 * to a lead. They also check how a chosen period narrows counts and drill-downs, the Excel
 * export's Lead Stage sheet, and that a free plan shows a plan check instead of the reports.
 * Helpers open the reports hub, click views by their text, pick items from MaterialDialog lists,
 * and register the app folder with FileProvider so an exported file can be shared. The field s
 * holds the running test's session and must be set before openReports is called.
 */
package com.ralderio.evh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.ralderio.evh.activity.FilteredResultsActivity;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.FileUtils;
import com.ralderio.evh.report.MetricReportActivity;
import com.ralderio.evh.report.TeamReportActivity;
import com.ralderio.evh.funnelchart.ChartItem;
import com.ralderio.evh.report.InsightsActivity;
import com.ralderio.evh.report.ProductGroupChartFragment;
import com.ralderio.evh.report.ReportsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

/** The reports hub, the sales insights charts, the team report and its metric drill-down. */
@RunWith(AppTestRunner.class)
public class ReportJobsTest {

    private SignedIn s;

    /** Drawer Reports, then Sales; the stage funnel counts the local leads per stage. */
    @Test
    public void salesInsightsCountLeadsPerStage() {
        // The lambda seeds the server before the app syncs: Anita and Ben as Won, and Chen with no
        // stage given.
        s = SignedIn.home(u -> {
            long event = ((Number) u.get("seedEventId")).longValue();
            SignedIn.server().seedLead(event, "Anita", "anita@client-test.com", "Won");
            SignedIn.server().seedLead(event, "Ben", "ben@client-test.com", "Won");
            SignedIn.server().seedLead(event, "Chen", "chen@client-test.com");
        });
        // The report screens read the local database, so the test first waits for all three seeded
        // leads to be synced there.
        assertTrue("leads synced", SignedIn.waitFor(() -> SignedIn.db().getAllVisitorCount(0) == 3));
        Activity reports = openReports();
        clickText(reports, "Sales");
        Activity insights = SignedIn.start(SignedIn.nextStarted()).get();
        assertTrue(insights instanceof InsightsActivity);
        TextView leads = insights.findViewById(R.id.txtLeadsVal);
        assertTrue("funnel loaded", SignedIn.waitFor(() -> "(3)".equals(leads.getText().toString())));
        ListView list = insights.findViewById(R.id.graphList);
        // Six stages are listed; New holds only Chen (1), and the entry at index 4 holds the two
        // Won leads (2).
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("New", list.getAdapter().getItem(0).toString());
        assertEquals(1, ((ChartItem) list.getAdapter().getItem(0)).getValue());
        assertEquals(2, ((ChartItem) list.getAdapter().getItem(4)).getValue());
        // "(6)" matches the six funnel entries, while the lead total above reads "(3)".
        assertEquals("(6)", ((TextView) insights.findViewById(R.id.txtStageVal)).getText().toString());
        // With a single user on the account, tapping the users filter only shows a toast.
        insights.findViewById(R.id.tvUsers).performClick();
        assertEquals(insights.getString(R.string.account_has_one_user), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Team performance for today counts the user's leads; the card opens the leads behind the number. */
    @Test
    public void teamReportCountsLeadsAndDrillsDown() {
        s = SignedIn.home(u -> {
            long event = ((Number) u.get("seedEventId")).longValue();
            // Anita is Won and marked High potential, and Ben has no stage, so the report must
            // count 2 leads and 1 won.
            long won = SignedIn.server().seedLead(event, "Anita", "anita@client-test.com", "Won");
            SignedIn.server().updateLead(won, "potential", "High");
            SignedIn.server().seedLead(event, "Ben", "ben@client-test.com");
        });
        assertTrue("leads synced", SignedIn.waitFor(() -> SignedIn.db().getAllVisitorCount(0) == 2));
        clickText(openReports(), "My team performance");
        Activity team = SignedIn.start(SignedIn.nextStarted()).get();
        assertTrue(team instanceof TeamReportActivity);
        // The team report opens with its filter dialog. The period list is a second dialog opened
        // from it, and the filter is applied with the positive button only after Today is picked.
        MaterialDialog filter = SignedIn.<MaterialDialog>shownDialog();
        filter.getCustomView().findViewById(R.id.tvPeriod).performClick();
        SignedIn.idle();
        pickItem(SignedIn.<MaterialDialog>shownDialog(), "Today");
        filter.getActionButton(DialogAction.POSITIVE).performClick();
        TextView leads = team.findViewById(R.id.tvCountLead);
        assertTrue("report loaded", SignedIn.waitFor(() -> "2".equals(leads.getText().toString())));
        assertEquals("1", ((TextView) team.findViewById(R.id.tvCountLeadWon)).getText().toString());
        assertEquals("100%", ((TextView) team.findViewById(R.id.tvCountLastLead)).getText().toString());

        // The won card drills down to a metric screen that lists the one won lead.
        team.findViewById(R.id.cardLeadWon).performClick();
        Intent next = SignedIn.nextStarted();
        assertEquals(MetricReportActivity.class.getName(), next.getComponent().getClassName());
        Activity metric = SignedIn.start(next).get();
        TextView count = metric.findViewById(R.id.tvMetricCount);
        assertTrue("metric loaded", SignedIn.waitFor(() -> count.getText().length() > 0));
        // With the leads string "leads", the count reads "1 (1 leads)".
        assertEquals("1 (1 " + s.context().getString(R.string.leads) + ")", count.getText().toString());
        assertEquals(s.context().getString(R.string.leads_won), ((TextView) metric.findViewById(R.id.tvMetric)).getText().toString());
        RecyclerView rows = metric.findViewById(R.id.recyclerMetricReport);
        assertEquals(1, rows.getAdapter().getItemCount());
        // Robolectric runs no layout pass here on its own, so the list is measured and laid out by
        // hand; without this, findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 4000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent lead = SignedIn.nextStarted();
        assertEquals(LeadDetailsActivity.class.getName(), lead.getComponent().getClassName());
        // The lead screen gets the local visitor id in its id extra, and looking it up confirms
        // that Anita's row was opened.
        assertEquals("Anita", SignedIn.db().getVisitor(lead.getIntExtra("id", -1)).getFirstName());
    }

    /** Rule: a period narrows the funnel to the leads added in it, and a stage's drill-down lists just those. */
    @Test
    public void insightsPeriodNarrowsFunnelAndDrillDown() {
        // LocalDate prints as yyyy-MM-dd, so this is noon of the previous day as a "yyyy-MM-dd
        // HH:mm:ss" string.
        String yesterday = java.time.LocalDate.now().minusDays(1) + " 12:00:00";
        s = SignedIn.home(u -> {
            long event = ((Number) u.get("seedEventId")).longValue();
            SignedIn.server().seedLead(event, "Anita", "anita@client-test.com", "Won");
            long old = SignedIn.server().seedLead(event, "Ben", "ben@client-test.com", "Won");
            // Ben, a Won lead, is backdated to yesterday, so the Yesterday period must show one
            // lead, and that lead is in the Won stage.
            SignedIn.server().updateLead(old, "createdAt", yesterday);
            SignedIn.server().seedLead(event, "Chen", "chen@client-test.com");
        });
        assertTrue("leads synced", SignedIn.waitFor(() -> SignedIn.db().getAllVisitorCount(0) == 3));
        clickText(openReports(), "Sales");
        Activity insights = SignedIn.start(SignedIn.nextStarted()).get();
        insights.findViewById(R.id.tvPeriod).performClick();
        // Idling first lets the period list show before it is taken as the latest dialog.
        SignedIn.idle();
        pickItem(SignedIn.<MaterialDialog>shownDialog(), "Yesterday");
        TextView leads = insights.findViewById(R.id.txtLeadsVal);
        assertTrue("funnel reloaded", SignedIn.waitFor(() -> "(1)".equals(leads.getText().toString())));
        assertTrue(((TextView) insights.findViewById(R.id.filterResultCount)).getText().toString().endsWith("(1)"));
        ListView list = insights.findViewById(R.id.graphList);
        assertEquals(1, ((ChartItem) list.getAdapter().getItem(4)).getValue());
        // Clicking the Won entry at position 4 opens the filtered results. Its query extra is then
        // run against the local database to see which leads it selects.
        list.performItemClick(null, 4, 4);
        Intent drill = SignedIn.nextStarted();
        assertEquals(FilteredResultsActivity.class.getName(), drill.getComponent().getClassName());
        List<Visitor> shown = SignedIn.db().getAllVisitorFilter(0, drill.getStringExtra("query"), null, null, 3);
        assertEquals(1, shown.size());
        assertEquals("Ben", shown.get(0).getFirstName());
    }

    /** Rule: the product-group chart's unassigned slice counts only the leads of the chosen period. */
    @Test
    public void productChartUnassignedKeepsPeriod() {
        String yesterday = java.time.LocalDate.now().minusDays(1) + " 12:00:00";
        s = SignedIn.home(u -> {
            long event = ((Number) u.get("seedEventId")).longValue();
            SignedIn.server().seedLead(event, "Anita", "anita@client-test.com");
            long old = SignedIn.server().seedLead(event, "Ben", "ben@client-test.com");
            // Neither lead has a product group, and Ben is moved to yesterday, so the Today period
            // leaves only Anita in the unassigned slice.
            SignedIn.server().updateLead(old, "createdAt", yesterday);
        });
        assertTrue("leads synced", SignedIn.waitFor(() -> SignedIn.db().getAllVisitorCount(0) == 2));
        clickText(openReports(), "Sales");
        Activity insights = SignedIn.start(SignedIn.nextStarted()).get();
        insights.findViewById(R.id.tvPeriod).performClick();
        SignedIn.idle();
        pickItem(SignedIn.<MaterialDialog>shownDialog(), "Today");
        ((ViewPager) insights.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Page 1 of the pager holds the product-group chart, and its fragment is found by type
        // once the page has been created.
        SignedIn.idle();
        ListView products = null;
        for (Fragment f : ((InsightsActivity) insights).getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductGroupChartFragment) products = f.getView().findViewById(R.id.graphList);
        }
        // A final copy of products is needed, since the loop reassigns it and the lambda below can
        // capture only an effectively final local.
        ListView list = products;
        assertTrue("chart loaded", SignedIn.waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals(s.context().getString(R.string.unassign_p_group), list.getAdapter().getItem(0).toString());
        assertEquals(1, ((ChartItem) list.getAdapter().getItem(0)).getValue());
    }

    /** Export: the insights workbook's Lead Stage sheet has the user's lead count and deal value per stage. */
    @Test
    public void insightsExportedToExcel() throws Exception {
        s = SignedIn.home(u -> {
            long event = ((Number) u.get("seedEventId")).longValue();
            long won = SignedIn.server().seedLead(event, "Anita", "anita@client-test.com", "Won");
            // Only Anita gets a deal size, so the Won stage's deal value is 5000 while its count
            // is 2.
            SignedIn.server().updateLead(won, "dealSize", "5000");
            SignedIn.server().seedLead(event, "Ben", "ben@client-test.com", "Won");
            SignedIn.server().seedLead(event, "Chen", "chen@client-test.com");
        });
        assertTrue("leads synced", SignedIn.waitFor(() -> SignedIn.db().getAllVisitorCount(0) == 3));
        clickText(openReports(), "Sales");
        Activity insights = SignedIn.start(SignedIn.nextStarted()).get();
        // This must run before the export, so the file written under the app folder can get a
        // content URI for sharing.
        shareableAppFolder();
        SignedIn.clickMenu(insights, R.id.exportExcel);
        assertTrue("exported", SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()
                .equals(s.context().getString(R.string.export_sucess))));
        // The success dialog's neutral button shares the file. The stream URI's last segment names
        // the file inside the export folder.
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.NEUTRAL).performClick();
        Intent share = SignedIn.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        android.net.Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        Sheet sheet = Workbook.getWorkbook(new File(FileUtils.Folders.EXPORT, uri.getLastPathSegment())).getSheet("Lead Stage");
        // jxl's getCell takes the column and then the row, both counted from zero. Row 6 holds the
        // stage headers and row 7 the user's figures, with Won in column 11 and its deal value in
        // column 12.
        assertEquals("Won", sheet.getCell(11, 6).getContents());
        assertEquals("Test User", sheet.getCell(0, 7).getContents());
        assertEquals("1", sheet.getCell(3, 7).getContents());
        assertEquals("2", sheet.getCell(11, 7).getContents());
        assertEquals("5000", sheet.getCell(12, 7).getContents());
    }

    /** Rule: on a free (FR) plan the drawer's Reports offers the upgrade instead of the reports. */
    @Test
    public void reportsNeedPaidPlan() {
        // The organisation's plan is seeded as FR before sign-in.
        s = SignedIn.home(u -> SignedIn.server().seedPlan(((Number) u.get("organizationId")).longValue(), "FR"));
        ((NavigationView) s.home.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.action_reports, 0);
        SignedIn.idle();
        // The PlanCheck fragment being shown, with no activity started, means the reports hub was
        // not opened.
        assertNotNull(s.home.get().getSupportFragmentManager().findFragmentByTag("PlanCheck"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Robolectric gives each test new storage folders, while FileUtils.Folders and FileProvider's path
     * cache keep those of the test that first used them; the cached provider paths are given the app
     * folder FileUtils uses, so that its files can be shared as on a device (as in ExportJobsTest).
     */
    static void shareableAppFolder() throws Exception {
        String authority = "com.ralderio.evh.provider";
        try {
            // Asking for any URI makes FileProvider build and cache its path strategy for the
            // authority. If a strategy is already cached from an earlier test's folders, the file
            // lies outside its roots and the IllegalArgumentException is ignored, since only the
            // cached entry is needed.
            androidx.core.content.FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), authority,
                    new File(RuntimeEnvironment.getApplication().getFilesDir(), "x")); // fills the cache
        } catch (IllegalArgumentException earlierTestsFolders) {
            // already cached, with an earlier test's folders
        }
        // The private static sCache map holds one strategy per authority. Its addRoot method is
        // reached by reflection to add an app_root entry for APP_ROOT, so files there resolve
        // whatever folders the cache was built with.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        Object strategy = ((java.util.Map<?, ?>) cache.get(null)).get(authority);
        java.lang.reflect.Method addRoot = strategy.getClass().getDeclaredMethod("addRoot", String.class, File.class);
        addRoot.setAccessible(true);
        addRoot.invoke(strategy, "app_root", new File(FileUtils.Folders.APP_ROOT));
    }

    /** Picks an item of a MaterialDialog's list by its text. */
    static void pickItem(MaterialDialog dialog, String text) {
        // If several items match, the last one is picked; if none matches, the test fails with a
        // message such as "Today offered".
        int index = -1;
        for (int i = 0; i < dialog.getItems().size(); i++) {
            if (dialog.getItems().get(i).toString().equals(text)) index = i;
        }
        assertTrue(text + " offered", index >= 0);
        RecyclerView items = dialog.getRecyclerView();
        // The list is laid out by hand so the dialog has view holders to click.
        items.measure(0, 0);
        items.layout(0, 0, 600, 4000);
        items.findViewHolderForAdapterPosition(index).itemView.performClick();
        SignedIn.idle();
    }

    private Activity openReports() {
        ((NavigationView) s.home.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.action_reports, 0);
        // The drawer's Reports action must start ReportsActivity, which is then started for real
        // and returned.
        Intent next = SignedIn.nextStarted();
        assertEquals(ReportsActivity.class.getName(), next.getComponent().getClassName());
        return SignedIn.start(next).get();
    }

    /** Clicks the view under the activity's window that shows exactly this text. */
    static void clickText(Activity a, String text) {
        // The search runs depth first from the decor view, so the first view in tree order that
        // shows the text is clicked.
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows " + text);
        v.performClick();
        SignedIn.idle();
    }

    private static View find(View v, String text) {
        // contentEquals compares the text as a CharSequence, so styled text matches as well as
        // plain strings.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
