/*
 * Robolectric tests of rules the lead screens enforce: the add form's validation order, saving
 * while the server is in maintenance, and a lock the server can put on a lead. Each test signs in
 * through SignedIn.home and starts the captured intents itself. It then checks the toast, dialog
 * or local row that the rule produces. The offline case reuses LeadAddTest.addThroughForm and sets
 * the shared test server's maintenance flag. It clears the flag in finally so the later sync, and
 * later tests, reach a working server.
 */
package com.ralderio.evh.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.ralderio.evh.AppTestRunner;
import com.ralderio.evh.R;
import com.ralderio.evh.SignedIn;
import com.ralderio.evh.activity.LeadAddActivity;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.model.Visitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LeadRulesTest {

    /** Rules: the form refuses a lead without a list, then one with neither a valid email nor a mobile. */
    @Test
    public void formRefusesLeadWithoutListOrContact() {
        SignedIn s = SignedIn.home();
        s.tapAddMenu(0);
        LeadAddActivity form = SignedIn.<LeadAddActivity>start(SignedIn.nextStarted()).get();
        ((EditText) form.findViewById(R.id.firstNm)).setText("Nisha");
        ((EditText) form.findViewById(R.id.eml)).setText("nisha@client-test.com");
        // Saved with no list chosen: the list check comes first, so its toast shows even though
        // the email is valid.
        SignedIn.clickMenu(form, R.id.save);
        SignedIn.idle();
        assertEquals(form.getString(R.string.please_select_list), ShadowToast.getTextOfLatestToast());

        ((Spinner) form.findViewById(R.id.spEvent)).setSelection(1);
        ((EditText) form.findViewById(R.id.eml)).setText("nisha-at-client");
        // A list is now chosen, but the email has no valid form and no mobile is given, so the
        // contact rule fails next.
        SignedIn.idle();
        SignedIn.clickMenu(form, R.id.save);
        SignedIn.idle();
        assertEquals(form.getString(R.string.validEmail_Phone_req), ShadowToast.getTextOfLatestToast());
        // Neither refused save stored a row, and the form stays open for correction.
        assertEquals(0, SignedIn.db().getAllVisitorCount(0));
        assertTrue(!form.isFinishing());
    }

    /** Error path: a lead saved while the server is down keeps no server id, and goes up on the next Sync. */
    @Test
    public void leadSavedWhileServerDownIsSentOnNextSync() {
        SignedIn s = SignedIn.home();
        Visitor saved;
        try {
            // The save runs while the test server is in maintenance, and the lead still has to be
            // stored locally.
            SignedIn.server().maintenance = true;
            saved = LeadAddTest.addThroughForm(s, "Vikram", "vikram@client-test.com");
            // Waits for the sync started by the save to end, so the null server id below comes
            // from that sync finishing and not from checking too early.
            assertTrue("the save's sync ended", SignedIn.waitFor(SignedIn::syncsDone));
            assertNull(SignedIn.db().getVisitorDetailsById(saved.getId()).getServerVisitorId());
        } finally {
            // Cleared even if an assertion fails, because the server object is shared.
            SignedIn.server().maintenance = false;
        }
        ((NavigationView) s.home.get().findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.linearSync).performClick();
        // Sync in the drawer header uploads the pending lead; its server id appears once the
        // server accepts it.
        assertTrue("sent on sync", SignedIn.waitFor(() -> SignedIn.db().getVisitorDetailsById(saved.getId()).getServerVisitorId() != null));
        // The server's copy is read by the newly assigned id to confirm the uploaded name.
        assertEquals("Vikram", s.serverLead(SignedIn.db().getVisitorDetailsById(saved.getId()).getServerVisitorId()).get("firstName"));
    }

    /** Lead lock: a lead the server marks locked shows the lock notice instead of the edit form or the stage picker. */
    @Test
    public void lockedLeadRefusesEditAndStageChange() {
        // The seeded lead gets leadLockStatus 0, which these screens treat as locked.
        SignedIn s = SignedIn.home(u -> {
            long id = SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Leela", "leela@client-test.com");
            SignedIn.server().updateLead(id, "leadLockStatus", 0L);
        });
        ListView list = s.leadsTab().getView().findViewById(R.id.listViewLead);
        assertTrue(SignedIn.waitFor(() -> list.getAdapter().getCount() == 1));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        LeadDetailsActivity details = SignedIn.<LeadDetailsActivity>start(SignedIn.nextStarted()).get();
        String lockTitle = details.getString(R.string.lead_lock_title);

        SignedIn.clickMenu(details, R.id.action_edit);
        SignedIn.idle();
        // Edit shows the lock notice instead of opening the form.
        assertEquals(lockTitle, SignedIn.<MaterialDialog>shownDialog().getTitleView().getText().toString());
        // Read straight from the started-activities queue because nothing may have started; null
        // passes, as does any activity other than the form.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no edit form", started == null || !LeadAddActivity.class.getName().equals(started.getComponent().getClassName()));

        // Dismissed so that the dialog checked next is the one the stage tap opens.
        SignedIn.<MaterialDialog>shownDialog().dismiss();
        details.findViewById(R.id.lStage).performClick();
        SignedIn.idle();
        assertEquals(lockTitle, SignedIn.<MaterialDialog>shownDialog().getTitleView().getText().toString());
        // The stage stays "New", read from the first row of the visitor filter query.
        assertEquals("New", SignedIn.db().getAllVisitorFilter(0, null, null, null, 0).get(0).getLeadStage());
    }
}
