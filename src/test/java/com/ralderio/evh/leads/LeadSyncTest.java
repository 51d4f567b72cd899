package com.ralderio.evh.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralderio.evh.AppTestRunner;
import com.ralderio.evh.R;
import com.ralderio.evh.SignedIn;
import com.ralderio.evh.model.Visitor;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

@RunWith(AppTestRunner.class)
public class LeadSyncTest {

    /** A lead saved on the phone is posted to the server, and the server's id comes back to the local row. */
    @Test
    public void leadAddedOnPhoneReachesServer() {
        SignedIn s = SignedIn.home();
        Visitor saved = LeadAddTest.addThroughForm(s, "Ravi", "ravi@client-test.com");
        assertTrue("server id stored", SignedIn.waitFor(() -> {
            Integer id = SignedIn.db().getVisitorDetailsById(saved.getId()).getServerVisitorId();
            return id != null && id > 0;
        }));
        Map<String, Object> row = s.serverLead(SignedIn.db().getVisitorDetailsById(saved.getId()).getServerVisitorId());
        assertNotNull("the server holds the lead", row);
        assertEquals("Ravi", row.get("firstName"));
        assertEquals("ravi@client-test.com", row.get("email"));
        assertEquals(s.eventId(), ((Number) row.get("serverEventId")).longValue());
    }

    /** Rule: a lead deleted on the server (status 1) is removed from the phone by the next Sync. */
    @Test
    public void leadDeletedOnServerLeavesPhoneAfterSync() {
        long[] id = new long[1];
        SignedIn s = SignedIn.home(u -> id[0] = SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Gopal", "gopal@client-test.com"));
        assertNotNull(SignedIn.db().getVisitorDetailsByServerId((int) id[0]));
        SignedIn.server().updateLead(id[0], "status", 1L);
        ((com.google.android.material.navigation.NavigationView) s.home.get().findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.linearSync).performClick();
        assertTrue("lead removed", SignedIn.waitFor(() -> SignedIn.db().getVisitorDetailsByServerId((int) id[0]) == null));
        assertEquals(0, SignedIn.db().getAllVisitorCount(0));
    }

    /** A lead added on the server after sign-in appears on the phone after the drawer's Sync. */
    @Test
    public void leadAddedOnServerAppearsAfterSync() {
        SignedIn s = SignedIn.home();
        int serverId = (int) SignedIn.server().seedLead(s.eventId(), "Meera", "meera@client-test.com");
        ((com.google.android.material.navigation.NavigationView) s.home.get().findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.linearSync).performClick();
        assertTrue("lead synced", SignedIn.waitFor(() -> SignedIn.db().getVisitorDetailsByServerId(serverId) != null));
        Visitor v = SignedIn.db().getVisitorDetailsByServerId(serverId);
        assertEquals("Meera", v.getFirstName());
        assertEquals("Expo 2026", v.getEventName());
    }
}
