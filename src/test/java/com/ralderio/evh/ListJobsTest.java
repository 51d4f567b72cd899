/*
 * Runs list jobs end to end against the stub server: create, pick, edit, clone, delete, field
 * checks, the follow-up lead picker and the free-plan gate. Each test signs in through
 * SignedIn.home, sometimes seeding leads or a plan in its callback, and starts each screen by hand
 * from the intent the previous screen recorded. Results are checked twice: locally through
 * localList and the database, and on the server through serverLists or the seeded lead. Server
 * writes happen after the UI step returns, so those checks poll with idleUntil rather than
 * asserting once. The tests rely on a list named "Expo 2026" being present after sign-in.
 */
package com.ralderio.evh;

import static com.ralderio.evh.ListsTestSupport.idleUntil;
import static com.ralderio.evh.ListsTestSupport.localList;
import static com.ralderio.evh.ListsTestSupport.serverLists;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.ralderio.evh.activity.AddListActivity;
import com.ralderio.evh.activity.EventSelectionActivity;
import com.ralderio.evh.activity.HomeScreenTabsActivity;
import com.ralderio.evh.activity.LeadSelectionActivity;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.fragment.AddLeadFollowupFragment;
import com.ralderio.evh.model.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import com.google.android.material.switchmaterial.SwitchMaterial;

/** The working list; create, edit, clone and delete a list; pick a lead. */
@RunWith(AppTestRunner.class)
public class ListJobsTest {

    /**
     * Each call builds a new EventSelectionActivity, so the rows it shows reflect any list changes
     * made before the call.
     */
    private static Activity listScreen() {
        return SignedIn.start(new Intent(RuntimeEnvironment.getApplication(), EventSelectionActivity.class)).get();
    }

    /**
     * Rows are matched on their adapter item's toString, and the first match wins if two lists
     * share a name. An absent name throws instead of returning -1, so callers never index with a
     * bad row.
     */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i).toString())) return i;
        }
        throw new AssertionError(name + " not on the list screen");
    }

    /** Taps an item of a list row's options menu. */
    private static void rowMenu(Activity lists, String name, int item) {
        ListView listView = lists.findViewById(R.id.listViewEvent);
        // Passing a null convertView inflates a standalone row, so its options button can be
        // clicked without laying out the ListView.
        View row = listView.getAdapter().getView(rowOf(listView, name), null, listView);
        row.findViewById(R.id.ivOptions).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is never tapped. Its click listener is called directly with the menu item
        // found by id, as if that item had been chosen.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** List screen FAB, name the list, save: stored locally as the working list and posted to the server. */
    @Test
    public void createListSavesItAndSyncsItToTheServer() {
        // Called only for the state it sets up; its return value is not used here.
        SignedIn.home();
        listScreen().findViewById(R.id.fabAddEvent).performClick();
        // The FAB's startActivity is only recorded, so the intent is read back here and started
        // manually on the next lines.
        Intent add = SignedIn.nextStarted();
        assertEquals(AddListActivity.class.getName(), add.getComponent().getClassName());
        Activity form = SignedIn.start(add).get();
        ((EditText) form.findViewById(R.id.input_eventname)).setText("Expo 2027");
        // Fires the options item R.id.save as if it were chosen from the toolbar menu.
        shadowOf(form).clickMenuItem(R.id.save);
        MaterialDialog done = SignedIn.<MaterialDialog>shownDialog();
        assertEquals(form.getString(R.string.list_created_successfully), done.getTitleView().getText().toString());
        done.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the success dialog is what finishes the form.
        assertTrue(form.isFinishing());

        // A newly created list becomes the working list, so its local id is stored as the current
        // event id.
        assertEquals(localList("Expo 2027").getId().intValue(), SharedPref.getCurrentEventId());
        // The server id is filled in only after the upload returns, so the test waits for it
        // before comparing it with the server's row id.
        idleUntil(() -> localList("Expo 2027").getServerEventId() != null);
        assertEquals(serverLists().get("Expo 2027").optInt("id"), localList("Expo 2027").getServerEventId().intValue());
    }

    /** Leads tab list name -> list screen -> tap a list: it becomes the working list shown on the Leads tab. */
    @Test
    public void pickingAListMakesItTheWorkingList() {
        HomeScreenTabsActivity home = SignedIn.home().home.get();
        ((View) home.findViewById(R.id.tvListName).getParent()).performClick();
        // Home starts the picker for a result. The same intent is passed to receiveResult below so
        // the result is routed to that request.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(EventSelectionActivity.class.getName(), pick.getComponent().getClassName());

        Activity lists = SignedIn.start(pick).get();
        ListView listView = lists.findViewById(R.id.listViewEvent);
        int row = rowOf(listView, "Expo 2026");
        // The row index is passed as both position and id.
        listView.performItemClick(listView.getAdapter().getView(row, null, listView), row, row);
        assertTrue(lists.isFinishing());
        int listId = localList("Expo 2026").getId();
        // The -1 default makes a missing "curEventId" extra fail the comparison.
        assertEquals(listId, shadowOf(lists).getResultIntent().getIntExtra("curEventId", -1));
        assertEquals(listId, SharedPref.getCurrentEventId());

        // Activities built separately do not hand results to each other, so the picker's result
        // intent is given to home here.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(lists).getResultIntent());
        idleUntil(() -> "Expo 2026".equals(((TextView) home.findViewById(R.id.tvListName)).getText().toString()));
    }

    /** Row menu Edit renames the list here and on the server; list info still names its owner; Delete removes it from both. */
    @Test
    public void editThenDeleteAListFromItsRowMenu() {
        SignedIn.home();
        // The server id is read before the rename so the edit can be shown to update the same
        // server row rather than add a new one.
        int serverId = localList("Expo 2026").getServerEventId();
        rowMenu(listScreen(), "Expo 2026", R.id.event_edit);
        Activity form = SignedIn.start(SignedIn.nextStarted()).get();
        assertEquals(form.getString(R.string.update_list), form.getTitle().toString());
        ((EditText) form.findViewById(R.id.input_eventname)).setText("Trade Fair");
        shadowOf(form).clickMenuItem(R.id.save);
        assertTrue(form.isFinishing());
        // Renaming keeps the local record's link to its server row.
        assertEquals(serverId, localList("Trade Fair").getServerEventId().intValue());
        idleUntil(() -> serverLists().containsKey("Trade Fair"));
        assertEquals(serverId, serverLists().get("Trade Fair").optInt("id"));

        Activity lists = listScreen();
        rowMenu(lists, "Trade Fair", R.id.event_listinfo);
        TextView owner = SignedIn.shownDialog().findViewById(R.id.info_tv_listowner);
        // The expected owner name "Test" is the signed-in user's name as seeded for these tests.
        assertEquals(lists.getString(R.string.list_owner) + ": Test", owner.getText().toString());

        rowMenu(lists, "Trade Fair", R.id.event_delete);
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        idleUntil(() -> localList("Trade Fair") == null);
        // After the delete the server still returns the row under its name, now with status 1, so
        // the check reads that field rather than expecting the row to be gone.
        assertEquals(1, serverLists().get("Trade Fair").optInt("status"));
    }

    /** Clone: row menu Clone prefills "<name> copy"; saving adds a second list and leaves the source as it was. */
    @Test
    public void cloningAListAddsANewListAndKeepsTheSource() {
        SignedIn.home();
        rowMenu(listScreen(), "Expo 2026", R.id.event_clone);
        Activity form = SignedIn.start(SignedIn.nextStarted()).get();
        // The expected prefill is the source name, a space, then the localized R.string.copy. For
        // example, if that string is "copy", the prefill is "Expo 2026 copy".
        String copy = "Expo 2026 " + form.getString(R.string.copy);
        assertEquals(copy, ((EditText) form.findViewById(R.id.input_eventname)).getText().toString());
        shadowOf(form).clickMenuItem(R.id.save);
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertNotNull(localList("Expo 2026"));
        // Both names must then exist on the server: the source is unchanged and the copy is new.
        idleUntil(() -> localList(copy).getServerEventId() != null);
        assertTrue(serverLists().containsKey("Expo 2026"));
        assertTrue(serverLists().containsKey(copy));
    }

    /** Follow-ups tab FAB -> lead picker -> tap a lead: the follow-up form opens for that lead. */
    @Test
    public void pickingALeadForAFollowUpOpensTheFormForIt() {
        // Seeds one lead with an empty follow-up time and dontFollow 0, so the picker below should
        // list exactly one lead.
        SignedIn s = SignedIn.home(user -> ListsTestSupport.seedLead(user, "Devi", "", 0));
        HomeScreenTabsActivity home = s.home.get();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        SignedIn.idle();
        home.findViewById(R.id.fabCFollowp).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(LeadSelectionActivity.class.getName(), pick.getComponent().getClassName());

        Activity picker = SignedIn.start(pick).get();
        ListView leads = picker.findViewById(R.id.listViewLead);
        assertEquals(1, leads.getAdapter().getCount());
        leads.performItemClick(leads.getAdapter().getView(0, null, leads), 0, 0);
        assertTrue(picker.isFinishing());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        SignedIn.idle();
        // The follow-up form is found by a tag equal to HomeScreenTabsActivity's simple name.
        AddLeadFollowupFragment form = (AddLeadFollowupFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeScreenTabsActivity.class.getSimpleName());
        assertNotNull(form);
        // The form's toolbar carries the picked lead's first name.
        assertEquals("Devi", ((Toolbar) form.getView().findViewById(R.id.toolbar)).getTitle().toString());
    }

    /** The list form refuses a blank name, and a blank subject while greeting mails are on; nothing is saved. */
    @Test
    public void listFormRefusesMissingNameOrGreetingSubject() {
        SignedIn.home();
        Activity form = SignedIn.start(new Intent(RuntimeEnvironment.getApplication(), AddListActivity.class)).get();
        shadowOf(form).clickMenuItem(R.id.save);
        // A save with an empty name is stopped with a toast, read here through ShadowToast.
        assertEquals(form.getString(R.string.list_name_required), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.input_eventname)).setText("Roadshow");
        ((SwitchMaterial) form.findViewById(R.id.swGreeting)).setChecked(true);
        ((EditText) form.findViewById(R.id.input_subject)).setText("");
        // The name is now filled, so only the empty subject, required while the greeting switch is
        // on, can block this save.
        shadowOf(form).clickMenuItem(R.id.save);
        assertEquals(form.getString(R.string.email_subject_required), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The count stays at the one list present before the form opened, so neither refused save
        // stored anything.
        assertEquals(1, SignedIn.db().getEventsCount());
    }

    /** Deleting a list that holds leads warns with their count, asks again, then removes the list and its leads here and on the server. */
    @Test
    public void deletingAListWithLeadsWarnsThenRemovesItsLeadsToo() {
        // A one-element array lets the seeding lambda hand back the lead id, because a captured
        // local must be effectively final.
        int[] lead = new int[1];
        SignedIn s = SignedIn.home(user -> lead[0] = ListsTestSupport.seedLead(user, "Esha", "", 0));
        Activity lists = listScreen();
        rowMenu(lists, "Expo 2026", R.id.event_delete);
        MaterialDialog warning = SignedIn.<MaterialDialog>shownDialog();
        // The warning string is filled with the list name twice and the lead count as text. One
        // seeded lead gives "1".
        assertEquals(lists.getString(R.string.deleting_list, "Expo 2026", "Expo 2026", "1"), warning.getContentView().getText().toString());
        warning.getActionButton(DialogAction.POSITIVE).performClick();
        // A second confirmation follows the first, so two positive clicks are needed before
        // anything is removed.
        MaterialDialog confirm = SignedIn.<MaterialDialog>shownDialog();
        assertEquals(lists.getString(R.string.list_being_deleted, "Expo 2026"), confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        idleUntil(() -> localList("Expo 2026") == null);
        // The list's leads are removed locally along with the list.
        assertEquals(null, SignedIn.db().getVisitorDetailsByServerId(lead[0]));
        // The server value is read through Number so the check works whether it is stored as
        // Integer or Long.
        assertEquals(1L, ((Number) s.serverLead(lead[0]).get("status")).longValue());
    }

    /** On a free or lapsed plan ("FR") the list screen's add button shows the plan screen instead of the list form. */
    @Test
    public void freePlanGetsThePlanScreenInsteadOfTheListForm() {
        // Seeds plan code "FR" for the signed-in user's organisation before the screens load.
        SignedIn.home(user -> AppStart.server().seedPlan(((Number) user.get("organizationId")).longValue(), "FR"));
        Activity lists = listScreen();
        // Drains every intent recorded so far, so the final check sees only what the FAB click
        // starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier screens
        }
        lists.findViewById(R.id.fabAddEvent).performClick();
        SignedIn.idle();
        // The plan screen appears as a fragment tagged "PlanCheck" on the list screen.
        assertNotNull(((androidx.fragment.app.FragmentActivity) lists).getSupportFragmentManager().findFragmentByTag("PlanCheck"));
        // A null next intent shows the FAB started no activity, so the list form never opened.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
