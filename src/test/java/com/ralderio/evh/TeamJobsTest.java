/*
 * Robolectric tests that drive the team screens as a user would, then check three places: the fake
 * server's team list, the device database and what the screen shows. Each test first signs in
 * through SignedIn.home and stores the result in s. Some tests also seed members on the server
 * through the sign-in callback. openTeam and openAddSheet walk the drawer and speed dial to a
 * screen, and text and the role spinner fill the sheet. member, serverMember, me and local then
 * find the resulting records for the assertions. Those lookups read s, so they only work once
 * SignedIn.home has returned.
 */
package com.ralderio.evh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.activity.ManageUsersActivity;
import com.ralderio.evh.activity.ViewProfileActivity;
import com.ralderio.evh.activity.ViewUserActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.model.User;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Team members and the own profile. */
@RunWith(AppTestRunner.class)
public class TeamJobsTest {

    /**
     * Assigned at the start of every test; s.orgId and s.user feed the server lookups below.
     */
    private SignedIn s;
    /**
     * Server id of the member seeded in the sign-in callback. It is a field because a lambda
     * cannot assign a local; serverMember and the device lookups match on it.
     */
    private long memberId;

    /** Drawer Manage users, "+", Add new; the filled sheet adds the member on the server and the phone, and lists it. */
    @Test
    public void addTeamMember() {
        s = SignedIn.home();
        ManageUsersActivity team = openTeam();
        // The count is taken before the add, so the last check only needs the list to grow, not to
        // reach an exact size.
        int rowsBefore = rows(team).getAdapter().getItemCount();
        // nanoTime makes the address differ from any used earlier in the run, so the
        // duplicate-email rule is not hit by accident.
        String email = "ravi." + System.nanoTime() + "@acme-test.com";
        View sheet = openAddSheet(team);
        text(sheet, R.id.user_input_firstname, "Ravi");
        text(sheet, R.id.user_input_lastname, "Kumar");
        text(sheet, R.id.user_input_email, email);
        text(sheet, R.id.tMobile, "9876543210");
        text(sheet, R.id.user_input_password, "secret123");
        ((Spinner) sheet.findViewById(R.id.user_input_role)).setSelection(4);
        sheet.findViewById(R.id.addUserUpdate).performClick();

        // The server copy is checked through waitFor; member returns null until a team entry with
        // this e-mail exists.
        assertTrue("member reached the server", SignedIn.waitFor(() -> member(email) != null));
        assertEquals("Ravi", member(email).get("firstName"));
        // Spinner position 4 was picked above, and the server records it as roleId 4.
        assertEquals(4L, ((Number) member(email).get("roleId")).longValue());
        // No country code was typed, yet the server entry holds +91, so the sheet supplies it.
        assertEquals("+91", member(email).get("phoneCode"));
        assertTrue("member stored", SignedIn.waitFor(() -> local(email) != null));
        // The device row and the server row share one id: the local user is stored under the id
        // the server assigned.
        assertEquals(((Number) member(email).get("id")).longValue(), (long) local(email).getId());
        MaterialDialog added = SignedIn.<MaterialDialog>shownDialog();
        // The confirmation title is the user_has_added text filled with the first name. Its
        // positive button is pressed before the list is checked.
        assertEquals(team.getString(R.string.user_has_added, "Ravi"), added.getTitleView().getText().toString());
        added.getActionButton(DialogAction.POSITIVE).performClick();
        SignedIn.idle();
        assertTrue("listed", rows(team).getAdapter().getItemCount() > rowsBefore);
    }

    /** Rule: an e-mail already in the team is refused by the server and the sheet says so; nothing is stored. */
    @Test
    public void addExistingEmailRefused() {
        // Seeds Meena with role 4 in the signed-in user's organization, so the team holds the
        // owner and her.
        s = SignedIn.home(u -> memberId = SignedIn.server().seedUser(((Number) u.get("organizationId")).longValue(),
                "Meena", "Shah", "meena." + System.nanoTime() + "@acme-test.com", 4));
        ManageUsersActivity team = openTeam();
        // The e-mail is read back from the device copy, which also shows that the seeded member
        // reached the device before the sheet is used.
        String email = SignedIn.db().getUser((int) memberId).getEmail();
        View sheet = openAddSheet(team);
        text(sheet, R.id.user_input_firstname, "Meena");
        text(sheet, R.id.user_input_lastname, "S");
        text(sheet, R.id.user_input_email, email);
        text(sheet, R.id.tMobile, "9876543210");
        text(sheet, R.id.user_input_password, "secret123");
        ((Spinner) sheet.findViewById(R.id.user_input_role)).setSelection(4);
        // User count before the attempt; the refused add must leave it unchanged.
        int users = SignedIn.db().getAllUsers().size();
        sheet.findViewById(R.id.addUserUpdate).performClick();
        // The type is checked before the cast, so another kind of latest dialog just keeps the
        // wait going instead of throwing.
        assertTrue("refusal shown", SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && team.getString(R.string.email_already_exist).equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString())));
        assertEquals(users, SignedIn.db().getAllUsers().size());
        // Two entries, the owner and the seeded member: the refused duplicate added nothing to the
        // server.
        assertEquals(2, SignedIn.server().teamOf(s.orgId()).size());
    }

    /** Rule: with the plan's users all taken, the server refuses another and the sheet names the plan's maximum. */
    @Test
    public void addBeyondPlanMaximumRefused() {
        // Seeds four members (i runs 1 to 4) next to the owner, giving a team of five.
        s = SignedIn.home(u -> {
            for (int i = 1; i < 5; i++) SignedIn.server().seedUser(((Number) u.get("organizationId")).longValue(),
                    "Member" + i, "X", "m" + i + "." + System.nanoTime() + "@acme-test.com", 4);
        });
        ManageUsersActivity team = openTeam();
        String email = "sixth." + System.nanoTime() + "@acme-test.com";
        View sheet = openAddSheet(team);
        text(sheet, R.id.user_input_firstname, "Sixth");
        text(sheet, R.id.user_input_lastname, "Y");
        text(sheet, R.id.user_input_email, email);
        text(sheet, R.id.tMobile, "9876543210");
        text(sheet, R.id.user_input_password, "secret123");
        ((Spinner) sheet.findViewById(R.id.user_input_role)).setSelection(4);
        sheet.findViewById(R.id.addUserUpdate).performClick();
        // The expected message is max_no_of_user formatted with 5 twice, matching the five users
        // already in the team.
        String limit = team.getString(R.string.max_no_of_user, "5", "5");
        assertTrue("limit shown", SignedIn.waitFor(() -> limit.equals(ShadowToast.getTextOfLatestToast())));
        // Neither the server nor the device may hold the refused member.
        assertNull(member(email));
        assertNull(local(email));
    }

    /** A member tapped in the team opens; Edit changes the name here and on the server; Delete (twice confirmed) removes them. */
    @Test
    public void viewEditAndDeleteMember() {
        s = SignedIn.home(u -> memberId = SignedIn.server().seedUser(((Number) u.get("organizationId")).longValue(),
                "Meena", "Shah", "meena." + System.nanoTime() + "@acme-test.com", 4));
        ManageUsersActivity team = openTeam();
        // row searches only laid-out children, so null means the seeded member is not on screen.
        View row = row(team, "Meena Shah");
        assertTrue("member listed", row != null);
        row.performClick();
        // Tapping the row only records an intent; SignedIn.start launches the activity it names.
        Intent open = SignedIn.nextStarted();
        assertEquals(ViewUserActivity.class.getName(), open.getComponent().getClassName());
        ViewUserActivity view = SignedIn.<ViewUserActivity>start(open).get();
        assertEquals("Shah", ((EditText) view.findViewById(R.id.user_input_lastname)).getText().toString());
        assertEquals("Sales Executive", ((EditText) view.findViewById(R.id.user_input_role)).getText().toString());

        SignedIn.clickMenu(view, R.id.user_edit);
        // The edit sheet is a fragment found by its tag. Its fields start filled with the member's
        // current values, as the first-name check shows.
        View sheet = view.getSupportFragmentManager().findFragmentByTag("Edit User").getView();
        assertEquals("Meena", ((EditText) sheet.findViewById(R.id.user_input_firstname)).getText().toString());
        text(sheet, R.id.user_input_lastname, "Rao");
        sheet.findViewById(R.id.editUserUpdate).performClick();
        assertTrue("edit reached the server", SignedIn.waitFor(() -> "Rao".equals(serverMember().get("lastName"))));
        assertTrue("edit stored", SignedIn.waitFor(() -> "Rao".equals(SignedIn.db().getUser((int) memberId).getLastName())));
        // The open view shows the new last name without being reopened.
        assertEquals("Rao", ((EditText) view.findViewById(R.id.user_input_lastname)).getText().toString());

        SignedIn.clickMenu(view, R.id.user_delete);
        // Delete asks twice; each dialog is confirmed with its positive button in turn.
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // On the server a deleted member keeps its entry with status 1, so serverMember still
        // finds it.
        assertTrue("delete reached the server", SignedIn.waitFor(() -> ((Number) serverMember().get("status")).intValue() == 1));
        assertTrue(SignedIn.waitFor(view::isFinishing));
        // On the device the member row is gone entirely.
        assertNull(SignedIn.db().getUser((int) memberId));
    }

    /** Rule and delete: the row menu has no Delete on my own (the owner's) row; on a member's row Delete, twice confirmed, removes them everywhere. */
    @Test
    public void deleteMemberFromList() {
        s = SignedIn.home(u -> memberId = SignedIn.server().seedUser(((Number) u.get("organizationId")).longValue(),
                "Meena", "Shah", "meena." + System.nanoTime() + "@acme-test.com", 4));
        ManageUsersActivity team = openTeam();
        // Test User is the signed-in owner's row; its popup must hide Delete.
        row(team, "Test User").findViewById(R.id.moreOptions).performClick();
        assertTrue(!ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_delete).isVisible());

        row(team, "Meena Shah").findViewById(R.id.moreOptions).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(R.id.action_delete).isVisible());
        // The listener is called directly with the Delete item, which is what a tap on that item
        // would do.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_delete));
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue("delete reached the server", SignedIn.waitFor(() -> ((Number) serverMember().get("status")).intValue() == 1));
        assertTrue("delete stored", SignedIn.waitFor(() -> SignedIn.db().getUser((int) memberId) == null));
        SignedIn.idle();
        // After the delete the member's row is gone and the owner's row stays.
        assertNull(row(team, "Meena Shah"));
        assertTrue(row(team, "Test User") != null);
    }

    /** The drawer header's profile opens my profile; a changed designation is saved here and on the server. */
    @Test
    public void editMyProfile() {
        s = SignedIn.home();
        ((com.google.android.material.navigation.NavigationView) s.home.get().findViewById(R.id.nav_view))
                .getHeaderView(0).findViewById(R.id.linearProfile).performClick();
        // The header's profile area starts ViewProfileActivity by intent.
        Intent open = SignedIn.nextStarted();
        assertEquals(ViewProfileActivity.class.getName(), open.getComponent().getClassName());
        ViewProfileActivity profile = SignedIn.<ViewProfileActivity>start(open).get();
        assertEquals(s.user.get("email"), ((EditText) profile.findViewById(R.id.email)).getText().toString());
        ((EditText) profile.findViewById(R.id.designation)).setText("Sales Head");
        SignedIn.clickMenu(profile, 1);
        assertTrue("profile reached the server", SignedIn.waitFor(() -> "Sales Head".equals(me().get("designation"))));
        assertTrue(SignedIn.waitFor(profile::isFinishing));
        // Account holds the signed-in user's designation on the device; it must match the value
        // saved on the server.
        assertEquals("Sales Head", Account.getUserDesignation());
        // The first name is unchanged on the server, so only the edited field moved.
        assertEquals("Test", me().get("firstName"));
    }

    // ---------------------------------------------------------------------------------------------

    private ManageUsersActivity openTeam() {
        // Uses SettingsJobsTest's drawer helper to pick Manage users, then launches the activity
        // the drawer asked for.
        SettingsJobsTest.drawer(s, R.id.action_manage_users);
        Intent open = SignedIn.nextStarted();
        assertEquals(ManageUsersActivity.class.getName(), open.getComponent().getClassName());
        return SignedIn.<ManageUsersActivity>start(open).get();
    }

    /** The team's "+", then "Add new": the add sheet's view. */
    private static View openAddSheet(ManageUsersActivity team) {
        pickAddChoice(team, R.string.add_new);
        // The add sheet is a fragment tagged Add User; its root view holds all the input fields.
        return team.getSupportFragmentManager().findFragmentByTag("Add User").getView();
    }

    /** The team's "+", then the choice with the given label. */
    static void pickAddChoice(ManageUsersActivity team, int label) {
        ((FabSpeedDial) team.findViewById(R.id.addUsers)).getMainFab().performClick();
        SignedIn.idle();
        MaterialDialog choice = SignedIn.<MaterialDialog>shownDialog();
        RecyclerView items = choice.getRecyclerView();
        // measure(0, 0) passes UNSPECIFIED specs. The explicit 600 by 2000 layout makes the
        // dialog's list create its rows; without it findViewHolderForAdapterPosition returns null.
        items.measure(0, 0);
        items.layout(0, 0, 600, 2000);
        // indexOf maps the label text to its adapter position. A label not in the items gives -1,
        // no holder, and a NullPointerException.
        items.findViewHolderForAdapterPosition(choice.getItems().indexOf(team.getString(label))).itemView.performClick();
        SignedIn.idle();
    }

    private static RecyclerView rows(ManageUsersActivity team) {
        RecyclerView rows = team.findViewById(R.id.recyleUsersList);
        // Measured exactly at 1080 by 1920 and laid out, so the rows exist as child views that can
        // be counted and searched.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    /** The listed row showing a name (null if none). */
    private static View row(ManageUsersActivity team, String name) {
        RecyclerView rows = rows(team);
        // Scans attached children in screen order and returns the first whose name text matches;
        // rows beyond the laid-out height are not found.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView shown = rows.getChildAt(i).findViewById(R.id.tvName);
            if (shown != null && shown.getText().toString().equals(name)) return rows.getChildAt(i);
        }
        return null;
    }

    private static void text(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    private Map<String, Object> member(String email) {
        // Linear scan of the server's team by e-mail. It returns null when the address is absent,
        // which both the waitFor conditions and assertNull rely on.
        for (Map<String, Object> u : SignedIn.server().teamOf(s.orgId())) if (email.equals(u.get("email"))) return u;
        return null;
    }

    private Map<String, Object> serverMember() {
        for (Map<String, Object> u : SignedIn.server().teamOf(s.orgId())) {
            // Matches the id seeded into memberId, comparing as long whatever numeric type the map
            // holds.
            if (((Number) u.get("id")).longValue() == memberId) return u;
        }
        return null;
    }

    private Map<String, Object> me() {
        // The own server entry, found by the signed-in user's e-mail.
        return member((String) s.user.get("email"));
    }

    private static User local(String email) {
        // The same search over the device database; null if no stored user has that e-mail.
        for (User u : SignedIn.db().getAllUsers()) if (email.equals(u.getEmail())) return u;
        return null;
    }
}
