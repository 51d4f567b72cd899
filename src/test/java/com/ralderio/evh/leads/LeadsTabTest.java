/*
 * Drives the Leads tab: signs in with three leads seeded on the server, waits for the list to show
 * all three, then uses the sort dialog from the home menu once to sort by name and once to filter
 * by stage. openSortDialog taps the menu item and returns the dialog then shown, pick taps an
 * entry of a MaterialDialog list by its text, and names reads first names from the list adapter in
 * display order. Every check on the list polls through SignedIn.waitFor rather than reading the
 * list once.
 */
package com.ralderio.evh.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.AppTestRunner;
import com.ralderio.evh.R;
import com.ralderio.evh.SignedIn;
import com.ralderio.evh.model.Visitor;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class LeadsTabTest {

    /** The Leads tab lists the synced leads, sorts them by name, and filters them by stage. */
    @Test
    public void browseSortAndFilterLeads() {
        // Only Arun is seeded with a stage, "Qualified", so the stage filter later expects exactly
        // one lead. The seeding order Zara, Arun, Meena differs from the alphabetical order that
        // the sort check expects.
        SignedIn s = SignedIn.home(u -> {
            long list = ((Number) u.get("seedEventId")).longValue();
            SignedIn.server().seedLead(list, "Zara", "zara@client-test.com");
            SignedIn.server().seedLead(list, "Arun", "arun@client-test.com", "Qualified");
            SignedIn.server().seedLead(list, "Meena", "meena@client-test.com");
        });
        View tab = s.leadsTab().getView();
        ListView list = tab.findViewById(R.id.listViewLead);
        TextView count = tab.findViewById(R.id.tvCount);
        assertTrue("leads listed", SignedIn.waitFor(() -> list.getAdapter().getCount() == 3));
        assertEquals("3", count.getText().toString());

        // Sort by name: menu, "sort by" field, the "Name" entry, Okay.
        MaterialDialog sortDialog = openSortDialog(s);
        // The sort field opens a second dialog listing sort keys. pick taps "Name" there, and the
        // outer dialog's positive button applies the choice.
        sortDialog.getCustomView().findViewById(R.id.listViewSortLead).performClick();
        pick(SignedIn.<MaterialDialog>shownDialog(), "Name");
        sortDialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue("sorted by name", SignedIn.waitFor(() -> names(list).equals(List.of("Arun", "Meena", "Zara"))));

        // Filter by stage: clear all stages, tick "Qualified", Done, Okay.
        sortDialog = openSortDialog(s);
        sortDialog.getCustomView().findViewById(R.id.inputLeadStage).performClick();
        MaterialDialog stages = SignedIn.<MaterialDialog>shownDialog();
        stages.getActionButton(DialogAction.NEUTRAL).performClick();
        pick(stages, "Qualified");
        stages.getActionButton(DialogAction.POSITIVE).performClick();
        sortDialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Arun is the only lead with "Qualified", so the count drops to 1 and the clear-filter
        // card must show.
        assertTrue("filtered by stage", SignedIn.waitFor(() -> names(list).equals(List.of("Arun"))));
        assertEquals("1", count.getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.cardClearFilter).getVisibility());
    }

    private static MaterialDialog openSortDialog(SignedIn s) {
        SignedIn.clickMenu(s.home.get(), R.id.sortLead_action);
        SignedIn.idle();
        return SignedIn.<MaterialDialog>shownDialog();
    }

    /** Taps the list entry with this text in a MaterialDialog's list. */
    static void pick(MaterialDialog dialog, String text) {
        // If the text appears more than once, the last match wins. If it is absent, index stays -1
        // and the assertion fails.
        int index = -1;
        for (int i = 0; i < dialog.getItems().size(); i++) {
            if (dialog.getItems().get(i).toString().equals(text)) index = i;
        }
        assertTrue(text + " offered", index >= 0);
        RecyclerView items = dialog.getRecyclerView();
        // The RecyclerView is laid out by hand in a tall 600 by 4000 box so that every item gets a
        // view holder; without a layout pass, findViewHolderForAdapterPosition returns null.
        items.measure(0, 0);
        items.layout(0, 0, 600, 4000);
        items.findViewHolderForAdapterPosition(index).itemView.performClick();
        SignedIn.idle();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Each adapter item is cast to Visitor, so the adapter must hold Visitor objects.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((Visitor) list.getAdapter().getItem(i)).getFirstName());
        return names;
    }
}
