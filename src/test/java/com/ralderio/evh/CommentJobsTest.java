/*
 * Tests posting, listing, deleting and filtering a lead's comments by driving the app's views and
 * checking both the stub server's timeline for the lead and the local database. Each test first
 * calls openLead, which signs in with one seeded lead, records the session and the lead's server
 * id in the shared fields, and opens that lead's details. serverComment depends on leadId being
 * set. It is polled through SignedIn.waitFor until the posted row appears or changes.
 */
package com.ralderio.evh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.fragment.VisitorCommentsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Comments on a lead: post one, see the timeline and delete your comment. */
@RunWith(AppTestRunner.class)
public class CommentJobsTest {

    /**
     * Session from the most recent openLead; postCommentOnLead compares the posted row's userId
     * with this session's user id.
     */
    private SignedIn s;
    /**
     * Server id of the seeded lead; 0 until openLead runs, and serverComment and the empty-post
     * check read the timeline by it.
     */
    private int leadId;

    /** A comment typed under the lead's details and posted reaches the server and shows as recent activity. */
    @Test
    public void postCommentOnLead() {
        LeadDetailsActivity details = openLead();
        ((TextView) details.findViewById(R.id.tComments)).setText("Met at the expo");
        details.findViewById(R.id.bPost).performClick();
        // The check polls the server timeline rather than reading it once, because the row may not
        // be there right after the click.
        assertTrue("comment reached the server", SignedIn.waitFor(() -> serverComment("Met at the expo") != null));
        Map<String, Object> posted = serverComment("Met at the expo");
        assertEquals("LCOM", posted.get("transType"));
        assertEquals(s.user.get("id"), posted.get("userId"));
        assertTrue("shown as recent", SignedIn.waitFor(() ->
                "Met at the expo".equals(((TextView) details.findViewById(R.id.lRecentActivity)).getText().toString())));
        // A successful post is expected to empty the comment box.
        assertEquals("", ((TextView) details.findViewById(R.id.tComments)).getText().toString());
        // Besides the server row, the comment must also be in the local comments table.
        assertTrue(SignedIn.db().getAllComments().stream().anyMatch(c -> "Met at the expo".equals(c.getComment())));
    }

    /** Rule: Post with an empty comment box asks for a comment and sends nothing. */
    @Test
    public void emptyCommentIsNotPosted() {
        LeadDetailsActivity details = openLead();
        details.findViewById(R.id.bPost).performClick();
        SignedIn.idle();
        assertEquals(details.getString(R.string.enter_comments), ShadowToast.getTextOfLatestToast());
        // An empty timeline for the lead shows that the refused post sent nothing.
        assertEquals(0, SignedIn.server().timelineOf(leadId).size());
    }

    /** The recent activity opens the timeline; a comment posted there is listed, and its author deletes it. */
    @Test
    public void timelineCommentAndDelete() {
        LeadDetailsActivity details = openLead();
        details.findViewById(R.id.lRecentActivity).performClick();
        SignedIn.idle();
        // The timeline fragment is found by a tag equal to the activity's simple class name.
        VisitorCommentsFragment timeline = (VisitorCommentsFragment) details.getSupportFragmentManager()
                .findFragmentByTag(LeadDetailsActivity.class.getSimpleName());
        assertNotNull("timeline shown", timeline);
        View root = timeline.getView();
        ((TextView) root.findViewById(R.id.message)).setText("Sent the price list");
        root.findViewById(R.id.btn_send).performClick();
        assertTrue("comment reached the server", SignedIn.waitFor(() -> serverComment("Sent the price list") != null));
        RecyclerView rows = root.findViewById(R.id.recyclerComments);
        assertTrue("comment listed", SignedIn.waitFor(() -> rows.getAdapter().getItemCount() == 1));

        // Giving the list a fixed 1080x1920 size and laying it out makes it create row views;
        // without this, findViewHolderForAdapterPosition returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row tap opens a dialog whose neutral button leads to a second dialog, confirmed with
        // positive; shownDialog is called again so it returns the newer dialog.
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.NEUTRAL).performClick();
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // A deleted comment stays in the server timeline with status 1, which is why serverComment
        // still finds it here.
        assertTrue("deleted on the server", SignedIn.waitFor(() ->
                ((Number) serverComment("Sent the price list").get("status")).intValue() == 1));
        assertTrue("removed from the list", SignedIn.waitFor(() -> rows.getAdapter().getItemCount() == 0));
    }


    /** Rule: the timeline's filter by activity type keeps only that type; a comment is not a lead update. */
    @Test
    public void timelineFilterByType() {
        LeadDetailsActivity details = openLead();
        ((TextView) details.findViewById(R.id.tComments)).setText("Met at the expo");
        details.findViewById(R.id.bPost).performClick();
        assertTrue("comment reached the server", SignedIn.waitFor(() -> serverComment("Met at the expo") != null));
        details.findViewById(R.id.lRecentActivity).performClick();
        SignedIn.idle();
        View root = ((VisitorCommentsFragment) details.getSupportFragmentManager()
                .findFragmentByTag(LeadDetailsActivity.class.getSimpleName())).getView();
        RecyclerView rows = root.findViewById(R.id.recyclerComments);
        assertTrue("comment listed", SignedIn.waitFor(() -> rows.getAdapter().getItemCount() == 1));

        ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        MaterialDialog filter = SignedIn.<MaterialDialog>shownDialog();
        filter.getCustomView().findViewById(R.id.tvTypes).performClick();
        MaterialDialog types = SignedIn.<MaterialDialog>shownDialog();
        // Only "Lead Updates" is ticked, so the comment row, which is not of that type, should be
        // filtered out.
        TodoJobsTest.pickItem(types, "Lead Updates");
        types.getActionButton(DialogAction.POSITIVE).performClick();
        filter.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(0, rows.getAdapter().getItemCount());
        // The clear-filter card shows the filtered label followed by the result count, here "
        // (0)".
        assertEquals(details.getString(R.string.filtered_result) + " (0)",
                ((TextView) root.findViewById(R.id.cardClearFilter)).getText().toString());
    }

    // ---------------------------------------------------------------------------------------------

    /** Signs in with one lead on the server and opens its details. */
    private LeadDetailsActivity openLead() {
        // A one-element array lets the sign-in lambda hand the seeded lead's id back out, since a
        // lambda cannot assign a local variable.
        int[] id = new int[1];
        s = SignedIn.home(u -> id[0] = (int) SignedIn.server().seedLead(
                ((Number) u.get("seedEventId")).longValue(), "Asha Rao", "asha@client-test.com"));
        leadId = id[0];
        // The activity takes the local database row id, looked up from the lead's server id, not
        // the server id itself.
        Intent lead = new Intent(s.context(), LeadDetailsActivity.class)
                .putExtra("id", (int) SignedIn.db().getVisitorDetailsByServerId(leadId).getId());
        return SignedIn.<LeadDetailsActivity>start(lead).get();
    }

    /**
     * Returns the first timeline row whose comment equals text exactly, or null if none, so
     * waitFor callers treat null as not yet posted.
     */
    private Map<String, Object> serverComment(String text) {
        for (Map<String, Object> row : SignedIn.server().timelineOf(leadId)) {
            if (text.equals(row.get("comment"))) return row;
        }
        return null;
    }
}
