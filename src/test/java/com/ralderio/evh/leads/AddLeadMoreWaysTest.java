/*
 * Drives the "More ways" hub end to end. A home menu tap must start the hub activity, and each of
 * three entries, found by its visible label, must lead onward: one starts the lead form, one shows
 * a dialog fragment tagged "Quick Add", and one shows a MaterialDialog titled with the other-CRM
 * string. The entries are located by walking the hub window's view tree, so the test depends on
 * labels rather than view ids.
 */
package com.ralderio.evh.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.AppTestRunner;
import com.ralderio.evh.R;
import com.ralderio.evh.SignedIn;
import com.ralderio.evh.activity.AddLeadMoreWaysActivity;
import com.ralderio.evh.activity.LeadAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class AddLeadMoreWaysTest {

    /** Home's "More ways" opens the hub, whose entries lead to the form, the quick-add sheet and the info cards. */
    @Test
    public void hubLeadsToTheWaysOfAddingLeads() {
        SignedIn s = SignedIn.home();
        s.tapAddMenu(5);
        Intent intent = SignedIn.nextStarted();
        assertEquals(AddLeadMoreWaysActivity.class.getName(), intent.getComponent().getClassName());
        // The hub is started from the very intent the menu tap produced, so any extras it carries
        // reach the activity.
        AddLeadMoreWaysActivity hub = SignedIn.<AddLeadMoreWaysActivity>start(intent).get();
        View root = hub.getWindow().getDecorView();

        button(root, "Add lead form").performClick();
        Intent form = SignedIn.nextStarted();
        assertEquals(LeadAddActivity.class.getName(), form.getComponent().getClassName());

        button(root, "Quick add").performClick();
        SignedIn.idle();
        DialogFragment sheet = (DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("Quick Add");
        assertNotNull(sheet);
        assertTrue(sheet.getDialog().isShowing());
        // The sheet is dismissed and the main loop idled before the next tap, so the dialog
        // checked afterwards is the new one rather than the sheet.
        sheet.dismiss();
        SignedIn.idle();

        button(root, hub.getString(R.string.other_crm)).performClick();
        SignedIn.idle();
        assertEquals(hub.getString(R.string.other_crm),
                SignedIn.<MaterialDialog>shownDialog().getTitleView().getText().toString());
    }

    /**
     * Fails the test with the missing label as the message, instead of a later
     * NullPointerException on performClick.
     */
    private static View button(View root, String text) {
        View found = find(root, text);
        assertNotNull(text, found);
        return found;
    }

    private static View find(View view, String text) {
        // Depth-first and exact: contentEquals compares the whole label, so "Quick add" would not
        // match "Quick add lead". Buttons qualify because they are TextViews, and the first match
        // in tree order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
