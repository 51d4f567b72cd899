/*
 * Exercises Settings with its Qualifiers screen, Support, logout and About through a signed-in
 * Home's drawer. It checks the phone's database through SignedIn.db() and the test server through
 * SignedIn.server(). Qualifier tests wait for a tab fragment whose view exists, open its add
 * dialog, and use submit to type a name and confirm; rowMenu reaches edit and delete through the
 * first row's popup. The static drawer helper is also imported by SettingsHelpJobsTest.
 */
package com.ralderio.evh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.ralderio.evh.activity.AboutActivity;
import com.ralderio.evh.activity.SettingQualifierActivity;
import com.ralderio.evh.activity.SplashActivity;
import com.ralderio.evh.activity.SupportActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.activity.SettingsActivity;
import com.ralderio.evh.fragment.CustomerGroupsFragment;
import com.ralderio.evh.fragment.QualifiersProductsFragment;
import com.ralderio.evh.fragment.TagsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Settings, qualifiers, support and about. */
@RunWith(AppTestRunner.class)
public class SettingsJobsTest {

    /**
     * Each test sets this, directly or through openQualifiers(). served and openSupport read it
     * for the organisation and the drawer.
     */
    private SignedIn s;

    /** Settings, Qualifiers; a product group added, renamed and deleted from its tab, each reaching the server. */
    @Test
    public void productGroupAddEditDelete() {
        SettingQualifierActivity screen = openQualifiers();
        Fragment tab = tab(screen, QualifiersProductsFragment.class);
        tab.getView().findViewById(R.id.fabProductAdd).performClick();
        submit("Solar panels");
        // The local table is polled first; the server's first product group is then expected to
        // carry the same name.
        assertTrue("added locally", SignedIn.waitFor(() -> SignedIn.db().findProductInterest("Solar panels").size() == 1));
        assertEquals("Solar panels", served("service", "name").get(0).get("name"));

        // Edit is reached through the first row's popup and reuses the name dialog, so submit
        // types the new name.
        rowMenu(tab, R.id.productList, R.id.qEdit);
        submit("Solar kits");
        assertTrue("renamed locally", SignedIn.waitFor(() -> SignedIn.db().findProductInterest("Solar kits").size() == 1));
        // The rename reaches the server asynchronously, so the server's record is polled.
        assertTrue("rename reached the server", SignedIn.waitFor(() -> "Solar kits".equals(served("service", "name").get(0).get("name"))));

        rowMenu(tab, R.id.productList, R.id.qDelete);
        // Delete asks for confirmation first, and the positive button confirms it.
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue("deleted locally", SignedIn.waitFor(() -> SignedIn.db().getAllProductInterest("").isEmpty()));
        // Deletion keeps the server record but is expected to set its status to 1.
        assertTrue("delete reached the server", SignedIn.waitFor(() -> num(served("service", "name").get(0).get("status")) == 1));
    }

    /** A customer group and a tag added from their tabs reach the phone's tables and the server. */
    @Test
    public void customerGroupAndTagAdded() {
        SettingQualifierActivity screen = openQualifiers();
        tab(screen, CustomerGroupsFragment.class).getView().findViewById(R.id.fabGroupAdd).performClick();
        submit("Retail");
        // The group is checked on the server first and then in the phone's table. Both steps are
        // polled, since each update is asynchronous.
        assertTrue("group reached the server", SignedIn.waitFor(() -> served("category", "name").size() == 1));
        assertEquals("Retail", served("category", "name").get(0).get("name"));
        assertTrue("group stored", SignedIn.waitFor(() -> SignedIn.db().findCustomerGroup("Retail").size() == 1));

        tab(screen, TagsFragment.class).getView().findViewById(R.id.fabAddTag).performClick();
        submit("vip");
        // Tags are kept by the server under kind tag, and their name is in the tag field.
        assertTrue("tag reached the server", SignedIn.waitFor(() -> served("tag", "tag").size() == 1));
        assertEquals("vip", served("tag", "tag").get(0).get("tag"));
        assertTrue("tag stored", SignedIn.waitFor(() -> SignedIn.db().findTags("vip").size() == 1));
    }

    /** Rule: a name already defined is refused before anything is sent; the dialog stays with the error. */
    @Test
    public void duplicateProductGroupRefused() {
        s = SignedIn.home();
        // The static overload is used because s is already set by this test.
        SettingQualifierActivity screen = openQualifiers(s);
        Fragment tab = tab(screen, QualifiersProductsFragment.class);
        tab.getView().findViewById(R.id.fabProductAdd).performClick();
        submit("Solar panels");
        assertTrue(SignedIn.waitFor(() -> SignedIn.db().findProductInterest("Solar panels").size() == 1));
        tab.getView().findViewById(R.id.fabProductAdd).performClick();
        // The second name differs only in case and must still be refused, so the check ignores
        // case.
        MaterialDialog dialog = submit("solar panels");
        assertTrue(dialog.isShowing());
        // The error is set on the dialog's EditText, which is the whole custom view, and the
        // dialog stays open.
        assertEquals(screen.getString(R.string.already_exist), ((EditText) dialog.getCustomView()).getError().toString());
        SignedIn.idle();
        // After idling, the server must still hold only the first group.
        assertEquals(1, served("service", "name").size());
    }

    /** Drawer Support; the form comes filled from the account; type, role and message sent reach the support desk; success closes it. */
    @Test
    public void raiseSupportTicket() {
        s = SignedIn.home();
        SupportActivity support = openSupport();
        // The email field comes filled from the signed-in account's address.
        assertEquals(s.user.get("email"), ((EditText) support.findViewById(R.id.email)).getText().toString());
        ((Spinner) support.findViewById(R.id.type)).setSelection(2);
        ((Spinner) support.findViewById(R.id.iam)).setSelection(1);
        String message = "Sync stops at 50 leads " + System.nanoTime();
        ((EditText) support.findViewById(R.id.message)).setText(message);
        support.findViewById(R.id.submit).performClick();
        // The ticket is found by this run's unique message.
        assertTrue("ticket reached the desk", SignedIn.waitFor(() -> ticket(message) != null));
        Map<String, Object> ticket = ticket(message);
        assertEquals(s.user.get("email"), ticket.get("email"));
        // Type position 2 is expected to be sent as Problem and role position 1 as Owner.
        assertEquals("Problem", ticket.get("issuetype"));
        assertEquals("Owner", ticket.get("customertype"));
        assertEquals("Acme Test", ticket.get("orgname"));
        assertTrue("success shown", SignedIn.waitFor(() -> support.getString(R.string.success).equals(
                SignedIn.<MaterialDialog>shownDialog().getTitleView().getText().toString())));
        // Confirming the success dialog must finish the support screen.
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(support.isFinishing());
    }

    /** Rule: without an issue type, or without a message, the form says so and sends nothing. */
    @Test
    public void supportTicketNeedsTypeAndMessage() {
        s = SignedIn.home();
        SupportActivity support = openSupport();
        String message = "Where is export " + System.nanoTime();
        ((EditText) support.findViewById(R.id.message)).setText(message);
        ((Spinner) support.findViewById(R.id.iam)).setSelection(1);
        // The issue type is still at its initial position, so the first submit must be refused
        // with the issue-type toast.
        support.findViewById(R.id.submit).performClick();
        assertEquals(support.getString(R.string.pls_select_issue_type), ShadowToast.getTextOfLatestToast());
        ((Spinner) support.findViewById(R.id.type)).setSelection(1);
        ((EditText) support.findViewById(R.id.message)).setText("");
        // With a type chosen but the message emptied, the message-required toast must show
        // instead.
        support.findViewById(R.id.submit).performClick();
        assertEquals(support.getString(R.string.msg_reqd), ShadowToast.getTextOfLatestToast());
        SignedIn.idle();
        // After idling, no ticket holding the first message may exist, and the form stays open.
        assertTrue(ticket(message) == null);
        assertTrue(!support.isFinishing());
    }

    /** Settings' night-mode switch is kept and applied to the app. */
    @Test
    public void nightModeSwitch() {
        s = SignedIn.home();
        SettingsActivity settings = openSettings(s);
        // The switch must both persist nightMode and set AppCompat's default mode.
        settings.findViewById(R.id.swNightMode).performClick();
        assertTrue(SharedPref.getBoolean("nightMode"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The default night mode is static for the whole process, so it is reset to keep later
        // tests in light mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /** Logout, confirmed, clears the session and the phone's data, then restarts at the splash screen. */
    @Test
    public void logoutClearsData() {
        s = SignedIn.home(u -> SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Anita", "anita@client-test.com"));
        // The seeded lead must already be on the phone, so the later count of zero shows that
        // logout cleared it.
        assertEquals(1, SignedIn.db().getAllVisitor(0, null).size());
        SettingsActivity settings = openSettings(s);
        settings.findViewById(R.id.logout).performClick();
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The clearing runs off the main thread; the splash screen is started once it is done.
        assertTrue("splash started", SignedIn.waitFor(() -> {
            // Each poll takes one intent off the queue until the splash intent comes up.
            Intent next = shadowOf(settings.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(SplashActivity.class.getName());
        }));
        assertTrue(settings.isFinishing());
        // After logout the stored user id must be 0, and neither visitors nor users may remain
        // locally.
        assertEquals(0, Account.getUserId());
        assertEquals(0, SignedIn.db().getAllVisitor(0, null).size());
        assertTrue(SignedIn.db().getAllUsers().isEmpty());
    }

    /** The drawer header's version row (no update offered) opens About, which shows the version and opens the terms page. */
    @Test
    public void aboutShowsVersionAndTerms() {
        s = SignedIn.home();
        ((NavigationView) s.home.get().findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.linearAppUpdate).performClick();
        // The header's version row, which offers no update here, must start About.
        Intent next = SignedIn.nextStarted();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        AboutActivity about = SignedIn.<AboutActivity>start(next).get();
        assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().contains(BuildConfig.VERSION_NAME));
        about.findViewById(R.id.terms).performClick();
        Intent web = SignedIn.nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The resource URL is trimmed before comparing, so whitespace around it in the resource
        // does not matter.
        assertEquals(about.getString(R.string.terms_policy_url).trim(), web.getDataString());
    }

    // ---------------------------------------------------------------------------------------------

    private SettingQualifierActivity openQualifiers() {
        // Signs in and stores the session in s before opening the screen.
        s = SignedIn.home();
        return openQualifiers(s);
    }

    private static SettingQualifierActivity openQualifiers(SignedIn s) {
        SettingsActivity settings = openSettings(s);
        // The qualifiers entry in Settings must start SettingQualifierActivity, which is then
        // started and returned.
        settings.findViewById(R.id.qualifiers).performClick();
        Intent next = SignedIn.nextStarted();
        assertEquals(SettingQualifierActivity.class.getName(), next.getComponent().getClassName());
        return SignedIn.<SettingQualifierActivity>start(next).get();
    }

    /** Home's drawer, Settings. */
    static SettingsActivity openSettings(SignedIn s) {
        // The drawer's Settings item must start SettingsActivity.
        drawer(s, R.id.action_setting);
        Intent next = SignedIn.nextStarted();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        return SignedIn.<SettingsActivity>start(next).get();
    }

    static void drawer(SignedIn s, int itemId) {
        NavigationView nav = s.home.get().findViewById(R.id.nav_view);
        // Fails here when Home's drawer lacks the item, so the test does not silently stay on
        // Home.
        assertTrue("drawer offers the item", nav.getMenu().findItem(itemId) != null);
        nav.getMenu().performIdentifierAction(itemId, 0);
        // Idling lets the drawer's handler run, including any screen it starts.
        SignedIn.idle();
    }

    private static <T extends Fragment> T tab(Activity screen, Class<T> type) {
        // The wait's result is ignored; the explicit null check after it gives an error naming the
        // missing tab.
        SignedIn.waitFor(() -> find(screen, type) != null);
        T f = find(screen, type);
        if (f == null) throw new AssertionError("no tab " + type.getSimpleName());
        SignedIn.idle();
        return f;
    }

    /**
     * Fragments without a view are skipped, because every caller goes straight to getView().
     */
    private static <T extends Fragment> T find(Activity screen, Class<T> type) {
        for (Fragment f : ((SettingQualifierActivity) screen).getSupportFragmentManager().getFragments()) {
            // The screen is cast to SettingQualifierActivity, so only that screen may be passed
            // in.
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** Types into the latest dialog's field and presses its positive button. */
    private static MaterialDialog submit(String text) {
        MaterialDialog dialog = SignedIn.<MaterialDialog>shownDialog();
        ((EditText) dialog.getCustomView()).setText(text);
        // Returns the dialog so a caller can check whether it stayed open and what error it shows.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        SignedIn.idle();
        return dialog;
    }

    /** Opens the first row's menu and picks an item. */
    private static void rowMenu(Fragment tab, int listId, int itemId) {
        RecyclerView rows = tab.getView().findViewById(listId);
        // Rows load asynchronously, and the list is laid out so row 0 has a bound view holder.
        SignedIn.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgQualifier).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly through the shadow with the chosen item, which
        // simulates picking it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        SignedIn.idle();
    }

    private List<Map<String, Object>> served(String kind, String field) {
        // Returns the server's qualifiers of the given kind for the signed-in organisation.
        return SignedIn.server().qualifiersOf(kind, s.orgId());
    }

    private SupportActivity openSupport() {
        drawer(s, R.id.action_support);
        Intent next = SignedIn.nextStarted();
        assertEquals(SupportActivity.class.getName(), next.getComponent().getClassName());
        return SignedIn.<SupportActivity>start(next).get();
    }

    private static Map<String, Object> ticket(String message) {
        // Returns the first support log entry whose message equals the text exactly.
        for (Map<String, Object> r : SignedIn.server().logsOf("support")) if (message.equals(r.get("message"))) return r;
        return null;
    }

    private static long num(Object o) {
        // Server values arrive as some Number subtype; longValue compares them as long.
        return ((Number) o).longValue();
    }
}
