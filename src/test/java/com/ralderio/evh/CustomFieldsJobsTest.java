/*
 * Signs in with a seeded list that has one text custom field and one lead, opens that lead's
 * details by its local id, and drives the Custom fields screen. The single field row is tapped, a
 * value is typed into the input dialog that appears, and the toolbar's save is run. The test then
 * reads the value back from the local lead's JSON, waits for the server's copy to carry it, and
 * checks that the screen has closed.
 */
package com.ralderio.evh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.fragment.CustomFieldsViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A lead's list-specific custom fields. */
@RunWith(AppTestRunner.class)
public class CustomFieldsJobsTest {

    /** The lead's Custom fields lists its list's field; a value typed and saved is kept and reaches the server. */
    @Test
    public void editCustomFieldOfLead() {
        // A one-element array lets the seeding lambda hand the server lead id back out, since a
        // lambda cannot assign a local variable.
        int[] id = new int[1];
        SignedIn s = SignedIn.home(u -> {
            long event = ((Number) u.get("seedEventId")).longValue();
            SignedIn.server().seedEventField(event, "Budget", "Text field", "", 1);
            id[0] = (int) SignedIn.server().seedLead(event, "Asha Rao", "asha@client-test.com");
        });
        // The details screen takes the local row id in its "id" extra, so the server id is mapped
        // to it first.
        int localId = SignedIn.db().getVisitorDetailsByServerId(id[0]).getId();
        LeadDetailsActivity details = SignedIn.<LeadDetailsActivity>start(
                new Intent(s.context(), LeadDetailsActivity.class).putExtra("id", localId)).get();
        TodoJobsTest.viewWithText(details.getWindow().getDecorView(), "Custom fields").performClick();
        SignedIn.idle();
        CustomFieldsViewFragment fields = (CustomFieldsViewFragment) details.getSupportFragmentManager().findFragmentByTag("Custom Fields");
        assertNotNull("custom fields shown", fields);
        RecyclerView rows = fields.getView().findViewById(R.id.recyclerFields);
        assertTrue("field listed", SignedIn.waitFor(() -> rows.getAdapter().getItemCount() == 1));

        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition(0) would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        MaterialDialog input = SignedIn.<MaterialDialog>shownDialog();
        input.getInputEditText().setText("50000");
        input.getActionButton(DialogAction.POSITIVE).performClick();
        ((Toolbar) fields.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        SignedIn.idle();

        String stored = SignedIn.db().getVisitorDetailsById(localId).getJsonCustomFields().toString();
        // The saved value is kept as the string "50000" under the "values" key of the lead's
        // custom-field JSON.
        assertTrue(stored, stored.contains("\"values\":\"50000\""));
        assertTrue("value reached the server", SignedIn.waitFor(() ->
                String.valueOf(s.serverLead(id[0]).get("customFields")).contains("50000")));
        // After the save, no fragment is left under the "Custom Fields" tag.
        assertEquals(null, details.getSupportFragmentManager().findFragmentByTag("Custom Fields"));
    }
}
