/*
 * Robolectric tests that drive the add-lead form from the home screen and check what ends up in
 * the local database. Each test signs in with SignedIn.home, taps entry 0 of the home add menu,
 * and takes the intent that tap started. It then starts that activity itself through
 * SignedIn.start. addThroughForm is shared with LeadRulesTest: it picks the synced list, fills
 * name and email, saves, and polls the database with waitFor until the row exists, since the save
 * finishes after the click returns.
 */
package com.ralderio.evh.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;

import com.ralderio.evh.AppTestRunner;
import com.ralderio.evh.R;
import com.ralderio.evh.SignedIn;
import com.ralderio.evh.activity.LeadAddActivity;
import com.ralderio.evh.fragment.AddLeadQualifierInfoFragment;
import com.ralderio.evh.model.Visitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(AppTestRunner.class)
public class LeadAddTest {

    /** Home's "Add lead" opens the form; with a list, a name and an email, Save stores the lead in that list. */
    @Test
    public void addLeadWithTheFullForm() {
        SignedIn s = SignedIn.home();
        // The lead is read back from the database, so these checks cover what was stored; the list
        // name comes from the spinner entry chosen in addThroughForm.
        Visitor saved = addThroughForm(s, "Priya", "priya@client-test.com");
        assertEquals("Priya", saved.getFirstName());
        assertEquals("Expo 2026", saved.getEventName());
        assertEquals("M_FO", saved.getLeadSource());
        // Checked only after the row exists, so the latest toast is the one from this save.
        assertEquals(s.context().getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
    }

    /** A product group added from the editor's Qualifiers tab is stored even when the editor is closed before the server answers. */
    @Test
    public void productGroupAddedThenEditorClosedIsStored() {
        SignedIn s = SignedIn.home();
        s.tapAddMenu(0);
        ActivityController<LeadAddActivity> editor = SignedIn.start(SignedIn.nextStarted());
        ((TabLayout) editor.get().findViewById(R.id.tabs)).getTabAt(1).select();
        SignedIn.idle();
        AddLeadQualifierInfoFragment qualifiers = null;
        // Found by type among the activity's fragments, as the test has no tag or id for it.
        for (Fragment f : editor.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof AddLeadQualifierInfoFragment) qualifiers = (AddLeadQualifierInfoFragment) f;
        }
        qualifiers.getView().findViewById(R.id.bAddPG).performClick();
        // The add dialog's custom view is the text field itself, hence the direct cast.
        MaterialDialog add = SignedIn.shownDialog();
        ((TextView) add.getCustomView()).setText("Solar pumps");
        add.getActionButton(DialogAction.POSITIVE).performClick();
        // The editor is finished and destroyed right after the positive click, so the group must
        // be stored by work that goes on after the activity is gone.
        editor.get().finish();
        editor.pause().stop().destroy();
        assertTrue("group stored", SignedIn.waitFor(() -> !SignedIn.db().findProductInterest("Solar pumps").isEmpty()));
    }

    /** Fills the add-lead form reached from home and saves it; returns the stored lead. */
    static Visitor addThroughForm(SignedIn s, String name, String email) {
        s.tapAddMenu(0);
        Intent intent = SignedIn.nextStarted();
        assertEquals(LeadAddActivity.class.getName(), intent.getComponent().getClassName());
        LeadAddActivity form = SignedIn.<LeadAddActivity>start(intent).get();
        Spinner list = form.findViewById(R.id.spEvent);
        assertEquals(2, list.getCount()); // "select list" and the synced list
        // Index 1 is the synced list; index 0 is the placeholder, which the save refuses (see
        // LeadRulesTest).
        list.setSelection(1);
        ((EditText) form.findViewById(R.id.firstNm)).setText(name);
        ((EditText) form.findViewById(R.id.eml)).setText(email);
        // Flushes pending main-thread work so the selection and text are in place before Save is
        // pressed.
        SignedIn.idle();
        SignedIn.clickMenu(form, R.id.save);
        // Looked up by email with an empty mobile; the row only appears once the save has
        // finished.
        assertTrue("lead stored", SignedIn.waitFor(() -> !SignedIn.db().getDuplicateVisitorByEmailMobile(email, "").isEmpty()));
        List<Visitor> rows = SignedIn.db().getDuplicateVisitorByEmailMobile(email, "");
        // Exactly one row, so a save that ran twice would fail here.
        assertEquals(1, rows.size());
        // Re-read by id to get the full lead; the duplicate lookup is used only for its id.
        return SignedIn.db().getVisitorDetailsById(rows.get(0).getId());
    }
}
