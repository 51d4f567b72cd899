package com.ralderio.evh.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.AppTestRunner;
import com.ralderio.evh.R;
import com.ralderio.evh.SignedIn;
import com.ralderio.evh.activity.LeadAddActivity;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.model.Visitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class LeadDetailsTest {

    private SignedIn s;
    private int serverId;
    private int localId;

    /** B8: tapping the synced lead on the Leads tab opens its details. */
    @Test
    public void tappedLeadShowsItsDetails() {
        LeadDetailsActivity details = openSeededLead();
        assertEquals("Anita Rao", ((TextView) details.findViewById(R.id.lLeadName)).getText().toString());
        assertEquals("anita@client-test.com", ((TextView) details.findViewById(R.id.lEmail)).getText().toString());
        assertEquals("Expo 2026", details.getTitle().toString());
    }

    /** B9: favourite from the menu, then edit through the form; both are stored and the edit reaches the server. */
    @Test
    public void favouriteAndEditLead() {
        LeadDetailsActivity details = openSeededLead();
        int id = local().getId();
        shadowOf(details).clickMenuItem(R.id.action_unfavourite);
        assertTrue("favourite stored", SignedIn.waitFor(() -> local().getFavourite() == 1));

        shadowOf(details).clickMenuItem(R.id.action_edit);
        Intent edit = SignedIn.nextStarted();
        assertEquals(LeadAddActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getIntExtra("id", 0));
        LeadAddActivity form = SignedIn.<LeadAddActivity>start(edit).get();
        ((EditText) form.findViewById(R.id.firstNm)).setText("Anitha");
        shadowOf(form).clickMenuItem(R.id.save);
        assertTrue("edit stored", SignedIn.waitFor(() -> "Anitha".equals(local().getFirstName())));
        assertTrue(form.isFinishing());
        assertEquals(1, local().getFavourite());
        assertTrue("edit reached the server", SignedIn.waitFor(() -> "Anitha".equals(s.serverLead(serverId).get("firstName"))));
    }

    /** B9: delete asks first, then marks the lead deleted locally and on the server, and closes the details. */
    @Test
    public void deleteLead() {
        LeadDetailsActivity details = openSeededLead();
        shadowOf(details).clickMenuItem(R.id.action_delete);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(details.isFinishing());
        assertNull("soft-deleted lead no longer read as a lead", local());
        assertTrue("delete reached the server",
                SignedIn.waitFor(() -> ((Number) s.serverLead(serverId).get("status")).intValue() == 1));
    }

    /** B10: the stage picked on the details screen is stored, shown and sent to the server. */
    @Test
    public void updateStage() {
        LeadDetailsActivity details = openSeededLead();
        details.findViewById(R.id.lStage).performClick();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        int qualified = picker.getItems().indexOf("Qualified");
        assertTrue(qualified >= 0);
        picker.getRecyclerView().measure(0, 0);
        picker.getRecyclerView().layout(0, 0, 600, 2000);
        picker.getRecyclerView().findViewHolderForAdapterPosition(qualified).itemView.performClick();
        SignedIn.idle();
        assertEquals("Qualified", local().getLeadStage());
        assertEquals("Qualified", ((TextView) details.findViewById(R.id.lStage)).getText().toString());
        int stageId = local().getLeadStageId();
        assertTrue("stage reached the server",
                SignedIn.waitFor(() -> ((Number) s.serverLead(serverId).get("stageId")).intValue() == stageId));
    }

    private Visitor local() {
        return SignedIn.db().getVisitorDetailsById(localId);
    }

    /** Signs in with one lead on the server, taps it on the Leads tab and opens the details screen. */
    private LeadDetailsActivity openSeededLead() {
        int[] id = new int[1];
        s = SignedIn.home(u -> id[0] = (int) SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Anita Rao", "anita@client-test.com"));
        serverId = id[0];
        ListView list = s.leadsTab().getView().findViewById(R.id.listViewLead);
        assertTrue("lead listed", SignedIn.waitFor(() -> list.getAdapter().getCount() == 1));
        localId = SignedIn.db().getVisitorDetailsByServerId(serverId).getId();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = SignedIn.nextStarted();
        assertEquals(LeadDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals((int) local().getId(), intent.getIntExtra("id", 0));
        return SignedIn.<LeadDetailsActivity>start(intent).get();
    }
}
