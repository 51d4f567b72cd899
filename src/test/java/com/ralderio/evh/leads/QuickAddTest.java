/*
 * Tests the quick-add sheet opened from home's add menu. The first test submits with only an email
 * and expects the first-name toast and no stored row. It then adds a name and waits for a row with
 * the synced event, stage "New" and source "M_QFO". The second test seeds a lead with the same
 * email on the server before sign-in. It expects the duplicate warning naming that email, and
 * checks that the warning's positive button stores a second row. rows finds rows by email with an
 * empty mobile, and openSheet finds the sheet through its fragment tag.
 */
package com.ralderio.evh.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.AppTestRunner;
import com.ralderio.evh.R;
import com.ralderio.evh.SignedIn;
import com.ralderio.evh.model.Visitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(AppTestRunner.class)
public class QuickAddTest {

    /** The quick-add sheet refuses a lead without a name, then saves a named one in the list at the default stage. */
    @Test
    public void quickAddRefusesEmptyNameThenSaves() {
        SignedIn s = SignedIn.home();
        View sheet = openSheet(s);
        ((EditText) sheet.findViewById(R.id.eml)).setText("kiran@client-test.com");
        sheet.findViewById(R.id.qAddUpdate).performClick();
        // A refused save gives no condition to poll for, so pending work is run once before the
        // toast and the database are read.
        SignedIn.idle();
        assertEquals(s.context().getString(R.string.enter_first_name), ShadowToast.getTextOfLatestToast());
        assertTrue(SignedIn.db().getDuplicateVisitorByEmailMobile("kiran@client-test.com", "").isEmpty());

        ((EditText) sheet.findViewById(R.id.firstNm)).setText("Kiran");
        sheet.findViewById(R.id.qAddUpdate).performClick();
        assertTrue("lead stored", SignedIn.waitFor(() -> !rows("kiran@client-test.com").isEmpty()));
        Visitor v = rows("kiran@client-test.com").get(0);
        assertEquals("Kiran", v.getFirstName());
        assertEquals("Expo 2026", v.getEventName());
        assertEquals("New", v.getLeadStage());
        assertEquals("M_QFO", v.getLeadSource());
    }

    /** Rule: an email the server already holds brings up the duplicate warning; "Add anyway" still saves. */
    @Test
    public void quickAddWarnsOfDuplicateEmail() {
        // The seeded lead gives the duplicate check an existing row with this email before the
        // sheet is used.
        SignedIn s = SignedIn.home(u -> SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Kiran", "kiran@client-test.com"));
        View sheet = openSheet(s);
        ((EditText) sheet.findViewById(R.id.firstNm)).setText("Kiran B");
        ((EditText) sheet.findViewById(R.id.eml)).setText("kiran@client-test.com");
        sheet.findViewById(R.id.qAddUpdate).performClick();
        String title = s.context().getString(R.string.lead_already_exists);
        assertTrue("warning shown", SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && title.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString())));
        MaterialDialog warning = SignedIn.<MaterialDialog>shownDialog();
        assertEquals(s.context().getString(R.string.lead_email_already_exists, "kiran@client-test.com"),
                warning.getContentView().getText().toString());
        // Before the warning is confirmed, only the seeded row exists, so showing the warning
        // alone saved nothing. After the positive button the count must reach 2.
        assertEquals(1, rows("kiran@client-test.com").size());
        warning.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue("second lead stored", SignedIn.waitFor(() -> rows("kiran@client-test.com").size() == 2));
    }

    private static List<Visitor> rows(String email) {
        return SignedIn.db().getDuplicateVisitorByEmailMobile(email, "");
    }

    /** Taps home's "Quick add" and picks the synced list in the sheet. */
    private static View openSheet(SignedIn s) {
        s.tapAddMenu(1);
        DialogFragment f = (DialogFragment) s.home.get().getSupportFragmentManager().findFragmentByTag("Quick Add");
        // getRootView climbs from the save button to the top of the dialog's view tree, which then
        // serves for finding the sheet's fields.
        View sheet = f.getDialog().findViewById(R.id.qAddUpdate).getRootView();
        Spinner list = sheet.findViewById(R.id.spEvent);
        // Position 1 is selected, not 0. The first test later checks that the saved lead's event
        // name is "Expo 2026".
        list.setSelection(1);
        SignedIn.idle();
        return sheet;
    }
}
