/*
 * Seeds leads and notifications on the fake server inside SignedIn.home, then waits until the
 * local database holds the synced leads. The tests then drive either the drawer's New features,
 * Data cleanup and results screens, or the notifications tab on the home screen. Each screen
 * change goes through expect, which takes the next started intent and asserts its target class
 * before SignedIn.start launches it. Results are checked three ways: local database counts, the
 * server lead status read through status, and the tab's badge and list counts. The field s holds
 * the session that each test sets first, and status and openDuplicates read it.
 */
package com.ralderio.evh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ralderio.evh.activity.HomeScreenTabsActivity;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.fragment.NotificationHistoryFragment;
import com.ralderio.evh.activity.NewFeatureActivity;
import com.ralderio.evh.datacleanup.DataCleanLeadsListActivity;
import com.ralderio.evh.datacleanup.DataCleanListDeatilsActivity;
import com.ralderio.evh.datacleanup.DataCleanUpActivity;
import com.ralderio.evh.model.Visitor;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Data cleanup (duplicates found and deleted) and the notifications tab. */
@RunWith(AppTestRunner.class)
public class CleanupNotificationJobsTest {

    /**
     * Set at the start of each test by SignedIn.home; status and openDuplicates read it, so they
     * only work after that call.
     */
    private SignedIn s;

    /** New features, Data cleanup, same email: the duplicate pair is listed and its extra copy deleted. */
    @Test
    public void duplicatesByEmailFoundAndDeleted() {
        // Server ids in seeding order, filled inside the seeding callback so the asserts can read
        // each lead's server status later.
        long[] ids = new long[3];
        s = SignedIn.home(u -> {
            long event = ((Number) u.get("seedEventId")).longValue();
            ids[0] = SignedIn.server().seedLead(event, "Anita", "anita@client-test.com");
            ids[1] = SignedIn.server().seedLead(event, "Anita R", "anita@client-test.com");
            ids[2] = SignedIn.server().seedLead(event, "Ben", "ben@client-test.com");
        });
        // Waits for all three local copies, so the cleanup queries run against the complete set.
        assertTrue("leads synced", SignedIn.waitFor(() -> SignedIn.db().getAllVisitorCount(0) == 3));
        ((NavigationView) s.home.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.action_new_feature, 0);
        Activity features = SignedIn.start(expect(NewFeatureActivity.class)).get();
        ReportJobsTest.clickText(features, s.context().getString(R.string.data_cleanup));
        Activity cleanup = SignedIn.start(expect(DataCleanUpActivity.class)).get();
        ((CheckBox) cleanup.findViewById(R.id.cbDup1)).performClick();
        ReportJobsTest.clickText(cleanup, "Show leads");
        Activity dups = SignedIn.start(expect(DataCleanLeadsListActivity.class)).get();
        // Two leads share Anita's email and Ben's is unique, so there is one group and the title
        // shows (1).
        assertEquals(s.context().getString(R.string.duplicates_by_email) + " (1)", dups.getTitle().toString());
        ListView list = dups.findViewById(R.id.listCleanDataLeads);
        assertEquals("anita@client-test.com", ((Visitor) list.getAdapter().getItem(0)).getEmail());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The group has one copy beyond the lead that is kept, hence "1".
        assertEquals("1 " + s.context().getString(R.string.duplicate_exists),
                ((TextView) row.findViewById(R.id.tvDupExistsCount)).getText().toString());
        row.findViewById(R.id.linearDupFoundCount).performClick();

        Activity details = SignedIn.start(expect(DataCleanListDeatilsActivity.class)).get();
        TextView deleteDups = details.findViewById(R.id.richTxtDeleteDups);
        assertEquals(s.context().getString(R.string.delete_duplicate_leads, "1"), deleteDups.getText().toString());
        deleteDups.performClick();
        SignedIn.idle();
        // Confirms the delete in the dialog; the idle calls before and after let the dialog appear
        // and the delete finish before the counts are read.
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        SignedIn.idle();
        // Three leads minus the one deleted copy leaves 2, with a single Anita row left for that
        // email.
        assertEquals(2, SignedIn.db().getAllVisitorCount(0));
        assertEquals(1, SignedIn.db().getDuplicateVisitorByEmail("anita@client-test.com", null).size());
        // Either Anita lead may be the one removed, so the sum of their statuses must be 1 while
        // Ben's stays 0.
        assertTrue("delete reached the server", SignedIn.waitFor(() ->
                status(ids[0]) + status(ids[1]) == 1 && status(ids[2]) == 0));
    }

    /** The notifications tab lists the user's lead notification as unread; opening it marks it read and opens the lead. */
    @Test
    public void leadNotificationOpensLeadAndIsMarkedRead() {
        long[] ids = new long[2];
        s = SignedIn.home(u -> {
            long event = ((Number) u.get("seedEventId")).longValue();
            ids[0] = SignedIn.server().seedLead(event, "Anita", "anita@client-test.com");
            // A "LASS" notification addressed to the signed-in user and pointing at the lead just
            // seeded; its server id is kept so reads can be checked.
            ids[1] = SignedIn.server().seedNotification(((Number) u.get("id")).longValue(), ids[0], "LASS",
                    "Priya assigned you the lead Anita");
        });
        assertTrue("leads synced", SignedIn.waitFor(() -> SignedIn.db().getAllVisitorCount(0) == 1));
        NotificationHistoryFragment tab = notificationsTab(s.home.get());
        TextView count = tab.getView().findViewById(R.id.tvCount);
        assertTrue("notifications loaded", SignedIn.waitFor(() -> "1".equals(count.getText().toString())));
        TabLayout tabs = s.home.get().findViewById(R.id.tabs);
        // Tab index 2 carries the notifications badge; one unread item gives 1.
        assertEquals(1, tabs.getTabAt(2).getBadge().getNumber());
        View row = rowWithMessage(tab, "Priya assigned you the lead Anita");
        assertTrue("notification listed", row != null);
        // An unread row has a background on the icon's parent view; the last assert expects it to
        // be gone once the row is read.
        assertTrue("shown as unread", ((View) row.findViewById(R.id.ivIcon).getParent()).getBackground() != null);
        row.performClick();
        Intent lead = SignedIn.nextStarted();
        assertEquals(LeadDetailsActivity.class.getName(), lead.getComponent().getClassName());
        // The intent carries the local row id, not the server id, so the expected value is looked
        // up through getVisitorDetailsByServerId.
        assertEquals(SignedIn.db().getVisitorDetailsByServerId((int) ids[0]).getId().intValue(), lead.getIntExtra("id", -1));
        assertTrue("marked read on the server", SignedIn.waitFor(() ->
                SignedIn.server().notificationReaders(ids[1]).contains(((Number) s.user.get("id")).longValue())));
        View read = row;
        // The badge object is null once no unread notifications remain.
        assertTrue("badge cleared", SignedIn.waitFor(() -> tabs.getTabAt(2).getBadge() == null
                && ((View) read.findViewById(R.id.ivIcon).getParent()).getBackground() == null));
    }

    /** Rule: of leads sharing a mobile number the one with the highest lead score is kept, the other deleted. */
    @Test
    public void duplicatesByMobileKeepHighestScore() {
        long[] ids = new long[2];
        s = SignedIn.home(u -> {
            long event = ((Number) u.get("seedEventId")).longValue();
            ids[0] = SignedIn.server().seedLead(event, "Ravi", "ravi@client-test.com");
            ids[1] = SignedIn.server().seedLead(event, "Ravi K", "ravi.k@client-test.com");
            // Both leads get the same mobile; the scores of 10 and 40 decide which one is kept.
            for (long id : ids) SignedIn.server().updateLead(id, "mobile", "9876543210");
            SignedIn.server().updateLead(ids[0], "lead_score", 10.0);
            SignedIn.server().updateLead(ids[1], "lead_score", 40.0);
        });
        assertTrue("leads synced", SignedIn.waitFor(() -> SignedIn.db().getAllVisitorCount(0) == 2));
        Activity dups = openDuplicates(R.id.cbDup2);
        assertEquals(s.context().getString(R.string.duplicates_by_mobile) + " (1)", dups.getTitle().toString());
        ListView list = dups.findViewById(R.id.listCleanDataLeads);
        list.getAdapter().getView(0, null, list).findViewById(R.id.linearDupFoundCount).performClick();
        Activity details = SignedIn.start(expect(DataCleanListDeatilsActivity.class)).get();
        details.findViewById(R.id.richTxtDeleteDups).performClick();
        SignedIn.idle();
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        SignedIn.idle();
        // Ravi (score 10) must be deleted on the server (status 1) and Ravi K (score 40) kept
        // (status 0).
        assertTrue("delete reached the server", SignedIn.waitFor(() -> status(ids[0]) == 1 && status(ids[1]) == 0));
        // Locally, only the higher-scored Ravi K is left with that number.
        assertEquals("Ravi K", SignedIn.db().getDuplicateVisitorByMobile("9876543210", null).get(0).getFirstName());
    }

    /** Rule: in an email group whose kept lead has no mobile, a duplicate with one is still shown with the email icon. */
    @Test
    public void emailGroupWhoseKeptLeadHasNoMobile() {
        s = SignedIn.home(u -> {
            long event = ((Number) u.get("seedEventId")).longValue();
            long kept = SignedIn.server().seedLead(event, "Anita", "anita@client-test.com");
            long copy = SignedIn.server().seedLead(event, "Anita R", "anita@client-test.com");
            // The kept lead has no mobile and the higher score (40); only the copy has a mobile.
            SignedIn.server().updateLead(kept, "mobile", null);
            SignedIn.server().updateLead(kept, "lead_score", 40.0);
            SignedIn.server().updateLead(copy, "mobile", "9876543210");
        });
        assertTrue("leads synced", SignedIn.waitFor(() -> SignedIn.db().getAllVisitorCount(0) == 2));
        ListView groups = openDuplicates(R.id.cbDup1).findViewById(R.id.listCleanDataLeads);
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.linearDupFoundCount).performClick();

        Activity details = SignedIn.start(expect(DataCleanListDeatilsActivity.class)).get();
        ListView rows = details.findViewById(R.id.listSameLead);
        // Row 0 is the kept lead, with no mobile.
        assertEquals(null, ((Visitor) rows.getAdapter().getItem(0)).getMobile());
        ImageView icon = rows.getAdapter().getView(1, null, rows).findViewById(R.id.ivSync);
        // Row 1 is the copy; even though it has a mobile, its icon must be created from ic_email.
        assertEquals(R.drawable.ic_email, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** Data cleanup, opened from the drawer's New features, with this duplicates check picked: its groups screen. */
    private Activity openDuplicates(int check) {
        ((NavigationView) s.home.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.action_new_feature, 0);
        // Every click that opens a screen is followed by expect, so the queue of started intents
        // stays in step with the screens.
        ReportJobsTest.clickText(SignedIn.start(expect(NewFeatureActivity.class)).get(), s.context().getString(R.string.data_cleanup));
        Activity cleanup = SignedIn.start(expect(DataCleanUpActivity.class)).get();
        ((CheckBox) cleanup.findViewById(check)).performClick();
        ReportJobsTest.clickText(cleanup, "Show leads");
        return SignedIn.start(expect(DataCleanLeadsListActivity.class)).get();
    }

    /** Low-potential: "Not Relevant" leads are listed apart and the ones picked are deleted in bulk. */
    @Test
    public void notRelevantLeadsListedAndBulkDeleted() throws Exception {
        long[] ids = new long[2];
        s = SignedIn.home(u -> {
            long event = ((Number) u.get("seedEventId")).longValue();
            ids[0] = SignedIn.server().seedLead(event, "Omar", "omar@client-test.com");
            // Only Omar is "Not Relevant"; Pia's "High" keeps her out of the results.
            SignedIn.server().updateLead(ids[0], "potential", "Not Relevant");
            ids[1] = SignedIn.server().seedLead(event, "Pia", "pia@client-test.com");
            SignedIn.server().updateLead(ids[1], "potential", "High");
        });
        assertTrue("leads synced", SignedIn.waitFor(() -> SignedIn.db().getAllVisitorCount(0) == 2));
        ((NavigationView) s.home.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.action_new_feature, 0);
        ReportJobsTest.clickText(SignedIn.start(expect(NewFeatureActivity.class)).get(), s.context().getString(R.string.data_cleanup));
        Activity cleanup = SignedIn.start(expect(DataCleanUpActivity.class)).get();
        ((CheckBox) cleanup.findViewById(R.id.cbLow1)).performClick();
        ReportJobsTest.clickText(cleanup, "Show leads");
        Activity results = SignedIn.start(expect(DataCleanLeadsListActivity.class)).get();
        // One matching lead gives the title count (1).
        assertEquals(s.context().getString(R.string.results) + " (1)", results.getTitle().toString());
        ListView list = results.findViewById(R.id.listCleanDataLeads);
        assertEquals("Omar", ((Visitor) list.getAdapter().getItem(0)).getFirstName());
        // Checking a row starts the list's action mode; idle lets it be set up before its menu is
        // used.
        list.setItemChecked(0, true);
        SignedIn.idle();
        // mActionMode is private, so it is read by reflection to reach the contextual menu and its
        // delete action.
        java.lang.reflect.Field f = DataCleanLeadsListActivity.class.getDeclaredField("mActionMode");
        f.setAccessible(true);
        ((android.view.ActionMode) f.get(results)).getMenu().performIdentifierAction(R.id.action_delete, 0);
        SignedIn.idle();
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        SignedIn.idle();
        // The only listed lead was deleted, so the adapter is left empty.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue("delete reached the server", SignedIn.waitFor(() -> status(ids[0]) == 1 && status(ids[1]) == 0));
    }

    /** Rule: deleting a notification drops it on the server and from the counts; the unread one left keeps the badge. */
    @Test
    public void deletedNotificationLeavesCountsAndServer() {
        long[] ids = new long[3];
        s = SignedIn.home(u -> {
            long event = ((Number) u.get("seedEventId")).longValue();
            long user = ((Number) u.get("id")).longValue();
            ids[0] = SignedIn.server().seedLead(event, "Anita", "anita@client-test.com");
            // Two notifications for the same lead, so the badge and count start at 2.
            ids[1] = SignedIn.server().seedNotification(user, ids[0], "LASS", "Priya assigned you the lead Anita");
            ids[2] = SignedIn.server().seedNotification(user, ids[0], "LCOM", "Priya commented on Anita");
        });
        NotificationHistoryFragment tab = notificationsTab(s.home.get());
        TextView count = tab.getView().findViewById(R.id.tvCount);
        assertTrue("notifications loaded", SignedIn.waitFor(() -> "2".equals(count.getText().toString())));
        TabLayout tabs = s.home.get().findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabAt(2).getBadge().getNumber());
        // Deletes only the comment notification, leaving the unread assignment notification.
        rowWithMessage(tab, "Priya commented on Anita").findViewById(R.id.bDelete).performClick();
        assertTrue("count lowered", SignedIn.waitFor(() -> "1".equals(count.getText().toString())));
        assertEquals(1, tabs.getTabAt(2).getBadge().getNumber());
        // The deleted message no longer has a row.
        assertEquals(null, rowWithMessage(tab, "Priya commented on Anita"));

        // A fresh home screen loads notifications again, so a count of 1 there shows the server
        // dropped the item, not just the local list.
        HomeScreenTabsActivity again = SignedIn.<HomeScreenTabsActivity>start(new Intent(s.context(), HomeScreenTabsActivity.class)).get();
        TextView reloaded = notificationsTab(again).getView().findViewById(R.id.tvCount);
        assertTrue("server dropped it", SignedIn.waitFor(() -> "1".equals(reloaded.getText().toString())));
    }

    /**
     * Finds the notifications fragment among the home screen's attached fragments; if there is
     * none, the AssertionError fails the test.
     */
    private static NotificationHistoryFragment notificationsTab(HomeScreenTabsActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotificationHistoryFragment) return (NotificationHistoryFragment) f;
        }
        throw new AssertionError("no notifications tab");
    }

    /** The row of the notifications list that shows this message (null if none). */
    private static View rowWithMessage(NotificationHistoryFragment tab, String message) {
        RecyclerView rows = tab.getView().findViewById(R.id.recylerHistory);
        // Measuring and laying out at 600x4000 makes the RecyclerView bind view holders, which
        // findViewHolderForAdapterPosition needs; the height is large enough for the few rows
        // these tests seed.
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 4000);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View v = rows.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) v.findViewById(R.id.tvMessage)).getText().toString().equals(message)) return v;
        }
        return null;
    }

    private int status(long serverId) {
        // Reads the "status" entry of the server's copy of the lead; the asserts treat 1 as
        // deleted and 0 as kept.
        return ((Number) s.serverLead((int) serverId).get("status")).intValue();
    }

    private static Intent expect(Class<? extends Activity> type) {
        Intent next = SignedIn.nextStarted();
        // When nothing was started, null is compared with the class name, so the test fails with
        // an assertion message instead of a NullPointerException.
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }
}
