package com.ralderio.evh.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ralderio.evh.AppTestRunner;
import com.ralderio.evh.R;
import com.ralderio.evh.SignedIn;
import com.ralderio.evh.activity.HomeScreenTabsActivity;
import com.ralderio.evh.fragment.LeadsTabFragment;
import com.ralderio.evh.model.Event;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class HomeScreenTest {

    /** After sign-in and the initial sync, home opens on the Leads tab showing the server's list. */
    @Test
    public void homeOpensWithTabsAndTheSyncedList() {
        SignedIn s = SignedIn.home();
        HomeScreenTabsActivity home = s.home.get();
        assertFalse(home.isFinishing());
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        LeadsTabFragment leads = null;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof LeadsTabFragment) leads = (LeadsTabFragment) f;
        }
        assertTrue("Leads tab is shown", leads != null && leads.isResumed());
        // No list is chosen after sign-in, so the tab shows all lists; the server's list is held locally.
        TextView listName = leads.getView().findViewById(R.id.tvListName);
        assertEquals(Event.allEvent().toString(), listName.getText().toString());
        List<Event> events = SignedIn.db().getAllEvents();
        assertEquals(1, events.size());
        assertEquals("Expo 2026", events.get(0).toString());
    }
}
