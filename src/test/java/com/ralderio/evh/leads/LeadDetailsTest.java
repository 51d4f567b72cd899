/*
 * Robolectric tests of the lead details screen, each starting from one lead seeded on the test
 * server during sign-in. openSeededLead signs in, waits until the Leads tab lists the synced lead,
 * records its server id and local row id, taps the row and starts the captured details intent.
 * Tests then act on the screen's menu, views or dialogs. They check the local row through local()
 * and the server record through serverLead(serverId), polling with waitFor where the result
 * arrives later. serverId and localId are set only by openSeededLead, so every test calls it
 * first.
 */
package com.ralderio.evh.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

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

import java.util.ArrayList;

@RunWith(AppTestRunner.class)
public class LeadDetailsTest {

    private SignedIn s;
    /**
     * Id of the seeded lead on the test server, used to read back what uploads changed there.
     */
    private int serverId;
    /**
     * Row id of the same lead in the local database, looked up by server id once the lead is
     * listed.
     */
    private int localId;

    /** Tapping the synced lead on the Leads tab opens its details. */
    @Test
    public void tappedLeadShowsItsDetails() {
        LeadDetailsActivity details = openSeededLead();
        // These values come from the seeded server lead, so they show that the sync carried name,
        // email and list onto the screen.
        assertEquals("Anita Rao", ((TextView) details.findViewById(R.id.lLeadName)).getText().toString());
        assertEquals("anita@client-test.com", ((TextView) details.findViewById(R.id.lEmail)).getText().toString());
        // The activity title is the lead's list name.
        assertEquals("Expo 2026", details.getTitle().toString());
        // Only the prefix is checked, so any text after the user's name can change without failing
        // the test.
        assertTrue(((TextView) details.findViewById(R.id.addedBy)).getText().toString()
                .startsWith(details.getString(R.string.added_by) + " Test User"));
    }

    /** Favourite from the menu (each item reads as what it does), then edit through the form; both are stored and the edit reaches the server. */
    @Test
    public void favouriteAndEditLead() {
        LeadDetailsActivity details = openSeededLead();
        int id = local().getId();
        // Ids and titles are crossed: on a lead that isn't a favourite, the visible item has id
        // action_unfavourite and reads "Mark as favourite". After the click, the visible one is
        // action_favourite, reading "Remove favourite".
        assertEquals("Mark as favourite", menuTitle(details, R.id.action_unfavourite));
        SignedIn.clickMenu(details, R.id.action_unfavourite);
        // The favourite flag is stored as 1.
        assertTrue("favourite stored", SignedIn.waitFor(() -> local().getFavourite() == 1));
        assertEquals("Remove favourite", menuTitle(details, R.id.action_favourite));

        SignedIn.clickMenu(details, R.id.action_edit);
        Intent edit = SignedIn.nextStarted();
        assertEquals(LeadAddActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the local row id under "id", not the server id.
        assertEquals(id, edit.getIntExtra("id", 0));
        LeadAddActivity form = SignedIn.<LeadAddActivity>start(edit).get();
        ((EditText) form.findViewById(R.id.firstNm)).setText("Anitha");
        SignedIn.clickMenu(form, R.id.save);
        assertTrue("edit stored", SignedIn.waitFor(() -> "Anitha".equals(local().getFirstName())));
        // A successful save closes the form.
        assertTrue(form.isFinishing());
        // Saving the edited form keeps the favourite flag set just before.
        assertEquals(1, local().getFavourite());
        // The upload happens after the local save, so the server record is polled until it shows
        // the new name.
        assertTrue("edit reached the server", SignedIn.waitFor(() -> "Anitha".equals(s.serverLead(serverId).get("firstName"))));
    }

    /** Clone opens the form filled from the lead; saving warns of the same email, and "Add anyway" adds the copy. */
    @Test
    public void cloneLead() {
        LeadDetailsActivity details = openSeededLead();
        SignedIn.clickMenu(details, R.id.action_clone_lead);
        Intent clone = SignedIn.nextStarted();
        assertEquals(LeadAddActivity.class.getName(), clone.getComponent().getClassName());
        LeadAddActivity form = SignedIn.<LeadAddActivity>start(clone).get();
        // The clone fills the first-name field with the lead's full name.
        assertEquals("Anita Rao", ((EditText) form.findViewById(R.id.firstNm)).getText().toString());
        SignedIn.clickMenu(form, R.id.save);
        // The copy has the same email as the original, so saving shows the duplicate warning
        // before anything is stored.
        MaterialDialog warning = SignedIn.<MaterialDialog>shownDialog();
        assertEquals(form.getString(R.string.lead_already_exists), warning.getTitleView().getText().toString());
        warning.getActionButton(DialogAction.POSITIVE).performClick();
        // Two rows with that email: the original and the copy.
        assertTrue("copy stored", SignedIn.waitFor(() ->
                SignedIn.db().getDuplicateVisitorByEmailMobile("anita@client-test.com", "").size() == 2));
    }

    /** Delete asks first, then marks the lead deleted locally and on the server, and closes the details. */
    @Test
    public void deleteLead() {
        LeadDetailsActivity details = openSeededLead();
        SignedIn.clickMenu(details, R.id.action_delete);
        MaterialDialog confirm = SignedIn.<MaterialDialog>shownDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // The details screen finishes on the positive click itself, with no wait.
        assertTrue(details.isFinishing());
        // The lookup behind local() gives null for the soft-deleted row.
        assertNull("soft-deleted lead no longer read as a lead", local());
        // On the server the record stays and its status turns to 1.
        assertTrue("delete reached the server",
                SignedIn.waitFor(() -> ((Number) s.serverLead(serverId).get("status")).intValue() == 1));
    }

    /** The stage picked on the details screen is stored, shown and sent to the server. */
    @Test
    public void updateStage() {
        LeadDetailsActivity details = openSeededLead();
        details.findViewById(R.id.lStage).performClick();
        MaterialDialog picker = SignedIn.<MaterialDialog>shownDialog();
        // Found by label rather than position, so a change in stage order doesn't break the test.
        int qualified = picker.getItems().indexOf("Qualified");
        assertTrue(qualified >= 0);
        // Measured and laid out by hand with a tall 2000 px frame so that the row at the picked
        // position gets a view holder to click.
        picker.getRecyclerView().measure(0, 0);
        picker.getRecyclerView().layout(0, 0, 600, 2000);
        picker.getRecyclerView().findViewHolderForAdapterPosition(qualified).itemView.performClick();
        SignedIn.idle();
        assertEquals("Qualified", local().getLeadStage());
        assertEquals("Qualified", ((TextView) details.findViewById(R.id.lStage)).getText().toString());
        // Taken after the local update and compared with the server's stageId once the upload
        // lands.
        int stageId = local().getLeadStageId();
        assertTrue("stage reached the server",
                SignedIn.waitFor(() -> ((Number) s.serverLead(serverId).get("stageId")).intValue() == stageId));
    }

    /** Share sends the lead's info through the chooser; "save as contact" hands it to the contacts app; directions ask for an address. */
    @Test
    public void shareLeadAndSaveAsContact() {
        LeadDetailsActivity details = openSeededLead();
        details.findViewById(R.id.share).performClick();
        // Share goes through a chooser; the real send intent is carried in its EXTRA_INTENT.
        Intent chooser = SignedIn.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("anita@client-test.com"));
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains("Anita Rao"));

        SignedIn.clickMenu(details, R.id.action_save_contact);
        Intent insert = SignedIn.nextStarted();
        // ACTION_INSERT with the ContactsContract insert extras hands the name and email to a
        // contacts app.
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Anita Rao", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("anita@client-test.com", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));

        // Directions under the address (Info plus): this lead has no address, so adding one is offered.
        details.findViewById(R.id.swInfoPlus).performClick();
        // The directions view is found by its visible text once the Info plus switch has shown it;
        // the first match is clicked.
        java.util.ArrayList<android.view.View> directions = new java.util.ArrayList<>();
        details.getWindow().getDecorView().findViewsWithText(directions, details.getString(R.string.direction), android.view.View.FIND_VIEWS_WITH_TEXT);
        directions.get(0).performClick();
        assertEquals(details.getString(R.string.address_not_available),
                SignedIn.<MaterialDialog>shownDialog().getTitleView().getText().toString());
    }

    /** Rule: moving a lead to a won stage brings up the congratulation card. */
    @Test
    public void wonStageCelebrates() {
        LeadDetailsActivity details = openSeededLead();
        details.findViewById(R.id.lStage).performClick();
        // Uses the LeadsTabTest helper to click the "Won" row in the stage picker.
        LeadsTabTest.pick(SignedIn.<MaterialDialog>shownDialog(), "Won");
        assertEquals("Won", local().getLeadStage());
        // The card is a fragment added under the tag "Dialog".
        assertTrue("congratulation shown", details.getSupportFragmentManager().findFragmentByTag("Dialog") != null);
    }

    /** The photo sheet offers no Delete for a lead without a photo; a photo picked and cropped is stored, and Delete removes it. */
    @Test
    public void photoAddedAndRemoved() throws Exception {
        LeadDetailsActivity details = openSeededLead();
        Dialog sheet = photoSheet(details);
        // isShown needs the view and all its ancestors visible, so a hidden Delete reads false.
        assertFalse("no Delete without a photo", sheet.findViewById(R.id.fabDelete).isShown());
        sheet.findViewById(R.id.fabGallery).performClick();
        // SignedIn.pickAndCrop supplies the gallery pick and crop results to the details activity.
        SignedIn.pickAndCrop(details);
        assertNotNull("photo stored", local().getPhotoUri());

        // The sheet is opened again so it reflects the stored photo.
        View delete = photoSheet(details).findViewById(R.id.fabDelete);
        assertTrue("Delete offered", delete.isShown());
        delete.performClick();
        // Delete asks for confirmation; the positive button removes the photo.
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertNull("photo removed", local().getPhotoUri());
    }

    /**
     * Rebuilds the options menu and runs pending work so visibility and titles match the lead's
     * current state. It then reads the item from the toolbar that serves as the action bar. It
     * asserts the item is visible, so asking for the hidden one of a pair fails.
     */
    private static String menuTitle(LeadDetailsActivity details, int itemId) {
        details.invalidateOptionsMenu();
        SignedIn.idle();
        MenuItem item = ((Toolbar) details.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_bar)).getMenu().findItem(itemId);
        assertTrue("item shown", item.isVisible());
        return item.getTitle().toString();
    }

    /**
     * Opens the photo sheet by clicking the first view whose content description is "Change
     * photo", then returns the dialog that click shows.
     */
    private static Dialog photoSheet(LeadDetailsActivity details) {
        ArrayList<View> badge = new ArrayList<>();
        details.getWindow().getDecorView().findViewsWithText(badge, "Change photo", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        badge.get(0).performClick();
        SignedIn.idle();
        return SignedIn.shownDialog();
    }

    /**
     * Re-reads the row on every call, so polled lambdas see fresh values; returns null once the
     * lead is deleted.
     */
    private Visitor local() {
        return SignedIn.db().getVisitorDetailsById(localId);
    }

    /** Signs in with one lead on the server, taps it on the Leads tab and opens the details screen. */
    private LeadDetailsActivity openSeededLead() {
        // A one-element array lets the sign-in callback hand back the seeded server id, since a
        // lambda cannot assign a local variable.
        int[] id = new int[1];
        // The lead is seeded from the callback given to SignedIn.home, on the list id read as
        // seedEventId.
        s = SignedIn.home(u -> id[0] = (int) SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Anita Rao", "anita@client-test.com"));
        serverId = id[0];
        ListView list = s.leadsTab().getView().findViewById(R.id.listViewLead);
        assertTrue("lead listed", SignedIn.waitFor(() -> list.getAdapter().getCount() == 1));
        localId = SignedIn.db().getVisitorDetailsByServerId(serverId).getId();
        // performItemClick with a freshly built row view fires the list's item listener as a tap
        // would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = SignedIn.nextStarted();
        assertEquals(LeadDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The details intent carries the local row id under "id".
        assertEquals((int) local().getId(), intent.getIntExtra("id", 0));
        return SignedIn.<LeadDetailsActivity>start(intent).get();
    }
}
