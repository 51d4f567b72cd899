/*
 * Checks multi-select deletion on the Leads tab. Three leads are seeded on the server, and two of
 * them are checked in the list, which must start the fragment's action mode. That mode's delete
 * item asks for confirmation. After confirming, the list must shrink to the unselected lead and
 * the local database must hold one visitor. The server must then mark the two deleted leads with
 * status 1 while the kept one stays at 0.
 */
package com.ralderio.evh.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ActionMode;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.AppTestRunner;
import com.ralderio.evh.R;
import com.ralderio.evh.SignedIn;
import com.ralderio.evh.fragment.LeadsTabFragment;
import com.ralderio.evh.model.Visitor;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class BulkActionsTest {

    /** Two leads picked by long-press selection are deleted together, on the phone and then on the server. */
    @Test
    public void bulkDeleteSelectedLeads() throws Exception {
        // An array rather than a local, so the seeding lambda can store the server ids it creates
        // for the final status checks.
        long[] ids = new long[3];
        SignedIn s = SignedIn.home(u -> {
            long list = ((Number) u.get("seedEventId")).longValue();
            ids[0] = SignedIn.server().seedLead(list, "Zara", "zara@client-test.com");
            ids[1] = SignedIn.server().seedLead(list, "Arun", "arun@client-test.com");
            ids[2] = SignedIn.server().seedLead(list, "Meena", "meena@client-test.com");
        });
        LeadsTabFragment tab = s.leadsTab();
        ListView list = tab.getView().findViewById(R.id.listViewLead);
        assertTrue(SignedIn.waitFor(() -> list.getAdapter().getCount() == 3));
        List<String> names = names(list);
        // Positions come from names(), which keeps adapter order, so indexOf gives the row to
        // check; for example, if Meena is the third row, position 2 is checked.
        list.setItemChecked(names.indexOf("Zara"), true);
        list.setItemChecked(names.indexOf("Meena"), true);
        SignedIn.idle();

        // The action mode is reachable only through the fragment's private field, read by
        // reflection, so renaming that field breaks this test at runtime rather than at compile
        // time.
        Field f = LeadsTabFragment.class.getDeclaredField("mActionMode");
        f.setAccessible(true);
        ActionMode mode = (ActionMode) f.get(tab);
        assertNotNull("selection mode started", mode);
        assertNotNull(mode.getMenu().findItem(R.id.action_delete));
        mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        SignedIn.idle();
        MaterialDialog confirm = SignedIn.<MaterialDialog>shownDialog();
        assertEquals(s.context().getString(R.string.deleting_leads), confirm.getTitleView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();

        // Waiting on the exact list ["Arun"] proves both that the two checked leads left and that
        // the unchecked one stayed.
        assertTrue("list refreshed", SignedIn.waitFor(() -> names(list).equals(List.of("Arun"))));
        assertEquals(1, SignedIn.db().getAllVisitorCount(0));
        // Server deletes arrive asynchronously, so all three statuses are polled together until
        // deleted leads read 1 and the kept lead reads 0.
        assertTrue("deletes reached the server", SignedIn.waitFor(() ->
                status(s, ids[0]) == 1 && status(s, ids[2]) == 1 && status(s, ids[1]) == 0));
    }

    private static int status(SignedIn s, long serverId) {
        return ((Number) s.serverLead((int) serverId).get("status")).intValue();
    }

    /**
     * Keeps adapter order, unsorted, because callers turn these names back into list positions.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((Visitor) list.getAdapter().getItem(i)).getFirstName());
        return names;
    }
}
