/*
 * Exercises the ways of finding leads against a seeded server: search across every list, the
 * advanced filter and its export, duplicate and related leads on a lead's details, the map with
 * its radius, check-in and users, and the unsynced-leads list. Each test seeds data through the
 * server inside the SignedIn.home callback and waits until the local database or a view reflects
 * it. It then drives the screens by clicking menus and views, starting each next activity from the
 * intent the previous step produced. The map test swaps the device geocoder for a shadow that
 * resolves one place, and the unsynced test toggles the shadowed connectivity state.
 */
package com.ralderio.evh.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.ralderio.evh.AppTestRunner;
import com.ralderio.evh.R;
import com.ralderio.evh.SignedIn;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.activity.MapActivity;
import com.ralderio.evh.fragment.RelatedLeadsFragment;
import com.ralderio.evh.model.LeadMarker;
import com.ralderio.evh.model.Visitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/** Finding leads: search across lists, advanced filter, duplicates, related leads, the map, unsynced leads. */
@RunWith(AppTestRunner.class)
public class FindingLeadsJobsTest {

    /** Home's search covers every list: two leads in two lists match, the third doesn't; no match shows the empty view. */
    @Test
    public void searchLeadsAcrossLists() {
        // Priya and Rahul sit in different lists but both contain "Acme"; Zoe is the control that
        // must never appear in the results.
        SignedIn s = SignedIn.home(u -> {
            long second = SignedIn.server().seedList(u, "Roadshow");
            SignedIn.server().seedLead(list(u), "Priya Acme", "priya@client-test.com");
            SignedIn.server().seedLead(second, "Rahul Acme", "rahul@client-test.com");
            SignedIn.server().seedLead(list(u), "Zoe", "zoe@client-test.com");
        });
        // Waiting for all three visitors locally first means the search runs against synced data
        // instead of racing the download.
        assertTrue(SignedIn.waitFor(() -> SignedIn.db().getAllVisitorCount(0) == 3));
        SignedIn.clickMenu(s.home.get(), R.id.search);
        Activity all = SignedIn.start(SignedIn.nextStarted()).get();
        ListView list = all.findViewById(R.id.listViewLead);
        ((SearchView) all.findViewById(R.id.search)).setQuery("acme", false);
        // names() sorts, so the expected list is alphabetical whatever order the two lists are
        // merged in.
        assertTrue("both lists searched", SignedIn.waitFor(() -> names(list).equals(List.of("Priya Acme", "Rahul Acme"))));
        ((SearchView) all.findViewById(R.id.search)).setQuery("nobody", false);
        // A query matching nothing must leave the adapter empty and reveal the empty view instead
        // of a blank list.
        assertTrue(SignedIn.waitFor(() -> list.getAdapter().getCount() == 0));
        assertEquals(View.VISIBLE, all.findViewById(R.id.emptyView).getVisibility());
    }

    /** The advanced filter on stage, potential and deal size (greater than) lists exactly the matching lead; export from the results logs it. */
    @Test
    public void advancedFilterThenExportResults() {
        // Four leads are built so each criterion excludes one. Asha is Qualified, High and 30000.
        // Dara fails on deal size 7000, Bina on potential Low, and Chen on stage, being the only
        // one seeded without a stage argument.
        SignedIn s = SignedIn.home(u -> {
            long asha = SignedIn.server().seedLead(list(u), "Asha", "asha@client-test.com", "Qualified");
            SignedIn.server().updateLead(asha, "potential", "High");
            SignedIn.server().updateLead(asha, "dealSize", "30000");
            long dara = SignedIn.server().seedLead(list(u), "Dara", "dara@client-test.com", "Qualified");
            SignedIn.server().updateLead(dara, "potential", "High");
            SignedIn.server().updateLead(dara, "dealSize", "7000");
            SignedIn.server().updateLead(SignedIn.server().seedLead(list(u), "Bina", "bina@client-test.com", "Qualified"), "potential", "Low");
            SignedIn.server().updateLead(SignedIn.server().seedLead(list(u), "Chen", "chen@client-test.com"), "potential", "High");
            // A single custom text field on the list, which the custom qualifiers screen must
            // offer later.
            SignedIn.server().seedEventField(list(u), "Budget", "text", "", 0);
        });
        // Opening the filter only after all four leads are stored locally keeps the result check
        // from depending on sync timing.
        assertTrue(SignedIn.waitFor(() -> SignedIn.db().getAllVisitorCount(0) == 4));
        SignedIn.clickMenu(s.home.get(), R.id.search);
        Activity all = SignedIn.start(SignedIn.nextStarted()).get();
        SignedIn.clickMenu(all, R.id.advancedFilter);
        Activity filter = SignedIn.start(SignedIn.nextStarted()).get();

        filter.findViewById(R.id.fl_leadstage).performClick();
        MaterialDialog stages = SignedIn.<MaterialDialog>shownDialog();
        stages.getActionButton(DialogAction.NEUTRAL).performClick();
        LeadsTabTest.pick(stages, "Qualified");
        stages.getActionButton(DialogAction.POSITIVE).performClick();
        filter.findViewById(R.id.fl_potential).performClick();
        MaterialDialog potential = SignedIn.<MaterialDialog>shownDialog();
        LeadsTabTest.pick(potential, filter.getString(R.string.high));
        potential.getActionButton(DialogAction.POSITIVE).performClick();
        // Between asks for both bounds; then deal size greater than 10000.
        android.widget.Spinner condition = filter.findViewById(R.id.fl_condition);
        List<String> conditions = Arrays.asList(filter.getResources().getStringArray(R.array.deal_value_condition));
        condition.setSelection(conditions.indexOf(filter.getString(R.string.between)));
        SignedIn.idle();
        // Choosing Between must reveal both bound fields; the condition is then switched to
        // greater than, which takes its value from the single value field.
        assertTrue("both bounds shown", filter.findViewById(R.id.edtFrom).isShown() && filter.findViewById(R.id.edtTo).isShown());
        condition.setSelection(conditions.indexOf(filter.getString(R.string.greaterthan)));
        SignedIn.idle();
        ((TextInputLayout) filter.findViewById(R.id.fl_value)).getEditText().setText("10000");
        // With a single-user account, tapping the assignee picker is expected only to toast that
        // there is one user.
        filter.findViewById(R.id.userAssignName).performClick();
        assertEquals(filter.getString(R.string.account_has_one_user), ShadowToast.getTextOfLatestToast());
        // The custom qualifiers screen offers the fields of the lists filtered on.
        filter.findViewById(R.id.txtAccessCustomQualifier).performClick();
        Activity custom = SignedIn.start(SignedIn.nextStarted()).get();
        android.widget.Spinner fields = custom.findViewById(R.id.filed_name);
        // The spinner fills asynchronously, so the test waits for its one entry, the Budget field
        // seeded above.
        assertTrue("custom fields offered", SignedIn.waitFor(() -> fields.getAdapter().getCount() == 1));
        assertEquals("Budget", fields.getAdapter().getItem(0));
        // Apply goes to the filter activity; the custom qualifiers screen is only inspected.
        SignedIn.clickMenu(filter, R.id.apply);

        Activity results = SignedIn.start(SignedIn.nextStarted()).get();
        ListView list = results.findViewById(R.id.listViewPotential);
        // Traced through the criteria: Qualified plus High leaves Asha and Dara, and deal size
        // greater than 10000 drops Dara at 7000, leaving Asha at 30000.
        assertTrue("filtered", SignedIn.waitFor(() -> names(list).equals(List.of("Asha"))));
        SignedIn.clickMenu(results, R.id.exportExcel);
        // The export is checked through the server's exportLeads log rows, one of which must carry
        // this organisation's id and a param1 of 1.
        assertTrue("export of the results logged", SignedIn.waitFor(() -> SignedIn.server().logsOf("exportLeads").stream()
                .anyMatch(r -> ((Number) r.get("organizationId")).longValue() == s.orgId() && ((Number) r.get("param1")).intValue() == 1)));
    }

    /** A decimal bound in the deal size range ("Between" 10.5 and 20) is refused with the range prompt on Apply, and the filter stays open. */
    @Test
    public void advancedFilterDecimalDealRangeAsksAgain() {
        // No leads are seeded because the refusal is expected from validating the bounds on Apply.
        SignedIn s = SignedIn.home();
        SignedIn.clickMenu(s.home.get(), R.id.search);
        Activity all = SignedIn.start(SignedIn.nextStarted()).get();
        SignedIn.clickMenu(all, R.id.advancedFilter);
        Activity filter = SignedIn.start(SignedIn.nextStarted()).get();
        List<String> conditions = Arrays.asList(filter.getResources().getStringArray(R.array.deal_value_condition));
        ((android.widget.Spinner) filter.findViewById(R.id.fl_condition)).setSelection(conditions.indexOf(filter.getString(R.string.between)));
        SignedIn.idle();
        ((android.widget.EditText) filter.findViewById(R.id.edtFrom)).setText("10.5");
        ((android.widget.EditText) filter.findViewById(R.id.edtTo)).setText("20");
        SignedIn.clickMenu(filter, R.id.apply);
        // The upper bound 20 is whole, so the decimal lower bound 10.5 is what must bring up the
        // range prompt.
        assertEquals(filter.getString(R.string.from_to_prompt_msg), ShadowToast.getTextOfLatestToast());
        // isFinishing staying false shows Apply did not close the filter.
        assertTrue("filter still open", !filter.isFinishing());
    }

    /** Two leads that share a mobile show as each other's duplicates; a lead with another mobile doesn't. */
    @Test
    public void leadsSharingAMobileAreDuplicates() {
        // Dev and Devika share 9876500001; Mohan's 9876500002 differs only in its last digit and
        // must not count as a duplicate.
        SignedIn s = SignedIn.home(u -> {
            SignedIn.server().updateLead(SignedIn.server().seedLead(list(u), "Dev", "dev@client-test.com"), "mobile", "9876500001");
            SignedIn.server().updateLead(SignedIn.server().seedLead(list(u), "Devika", "devika@client-test.com"), "mobile", "9876500001");
            SignedIn.server().updateLead(SignedIn.server().seedLead(list(u), "Mohan", "mohan@client-test.com"), "mobile", "9876500002");
        });
        Activity dup = duplicatesOf(openLead(s, "Dev"));
        ListView list = dup.findViewById(R.id.listViewLeadDup);
        assertEquals(List.of("Devika"), names(list));
        // Tapping Devika's row opens her details, from which duplicates are opened again to check
        // the relation both ways.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        LeadDetailsActivity other = SignedIn.<LeadDetailsActivity>start(SignedIn.nextStarted()).get();
        assertEquals(List.of("Dev"), names(duplicatesOf(other).findViewById(R.id.listViewLeadDup)));
    }

    /** A lead's related leads are the others of its organisation; the dialog offers help and closes. */
    @Test
    public void relatedLeadsOfTheOrganisation() {
        // Ira and Jai share Globex while Kim's Initech keeps her out; Ira, the lead opened, must
        // not list herself.
        SignedIn s = SignedIn.home(u -> {
            SignedIn.server().updateLead(SignedIn.server().seedLead(list(u), "Ira", "ira@globex-client.com"), "visitorOrganizationName", "Globex");
            SignedIn.server().updateLead(SignedIn.server().seedLead(list(u), "Jai", "jai@globex-client.com"), "visitorOrganizationName", "Globex");
            SignedIn.server().updateLead(SignedIn.server().seedLead(list(u), "Kim", "kim@initech-client.com"), "visitorOrganizationName", "Initech");
        });
        LeadDetailsActivity details = openLead(s, "Ira");
        details.findViewById(R.id.lRelatedLeads).performClick();
        SignedIn.idle();
        RelatedLeadsFragment related = (RelatedLeadsFragment) details.getSupportFragmentManager().findFragmentByTag("Related Leads");
        assertEquals(List.of("Jai"), names(related.requireView().findViewById(R.id.listView)));
        Toolbar bar = related.requireView().findViewById(R.id.toolbar);
        // The toolbar title carries the related count in brackets, here 1 for Jai alone.
        assertEquals(details.getString(R.string.related_leads) + " (1)", bar.getTitle().toString());
        assertNotNull("help offered", bar.getMenu().findItem(R.id.action_help));
        assertNotNull("close offered", bar.getNavigationIcon());
    }

    /**
     * Leads on the map around a searched place; a radius keeps only the leads within it; a check-in
     * at a lead is sent with the place's coordinates, and the user then shows on the map's users list.
     */
    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void mapRadiusCheckInAndUsers() {
        // Array holder so the seeding lambda can hand back Near's server id for the later timeline
        // check.
        long[] near = new long[1];
        SignedIn s = SignedIn.home(u -> {
            near[0] = located(u, "Near", 12.9716, 77.5946);      // the place searched
            located(u, "Town", 13.0500, 77.6500);                 // about 10.6 km away
            located(u, "Far", 13.0827, 80.2707);                  // about 290 km away
            // Nowhere gets no coordinates, which is what puts it on the not-on-map list at the
            // end.
            SignedIn.server().seedLead(list(u), "Nowhere", "nowhere@client-test.com");
        });
        assertTrue(SignedIn.waitFor(() -> SignedIn.db().getAllVisitorCount(0) == 4));
        SignedIn.clickMenu(s.home.get(), R.id.action_map);
        MapActivity map = SignedIn.<MapActivity>start(SignedIn.nextStarted()).get();
        GoogleMap[] g = new GoogleMap[1];
        ((MapView) map.findViewById(R.id.map)).getMapAsync(m -> g[0] = m);
        // Idling lets getMapAsync deliver the map into g[0] before any marker is read.
        SignedIn.idle();

        // Search a place: type its name, tap the suggestion.
        AutoCompleteTextView search = map.findViewById(R.id.tSearchPlace);
        search.setText("MG Road, Bengaluru");
        // Appending changes the text once more; the shadow geocoder still matches, since "MG Road,
        // Bengaluru." starts with "MG Road".
        search.append(".");
        assertTrue("suggested", SignedIn.waitFor(() -> search.getAdapter().getCount() == 1));
        // Position 0 is the only suggestion; the test passes nulls for the views and relies on the
        // position alone.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        SignedIn.idle();
        // Only the place marker is present now, titled with the address's feature name, and the
        // camera is centred on the geocoded latitude.
        assertEquals(List.of("MG Road"), g[0].getMarkers().stream().map(Marker::getTitle).collect(Collectors.toList()));
        assertEquals(12.9716, g[0].getCameraPosition().target.latitude, 1e-6);

        map.findViewById(R.id.rbKmAll).performClick();
        // All keeps every lead with coordinates, three of the four; leadsOn sorts, hence Far,
        // Near, Town.
        assertTrue("all located leads", SignedIn.waitFor(() -> leadsOn(g[0]).equals(List.of("Far", "Near", "Town"))));
        map.findViewById(R.id.rbKm20).performClick();
        // Traced: 20 km keeps Near at the centre and Town at about 10.6 km, and drops Far at about
        // 290 km.
        assertTrue("within 20 km", SignedIn.waitFor(() -> leadsOn(g[0]).equals(List.of("Near", "Town"))));
        // The circle radius is in metres, so 20 km reads as 20000, compared with zero tolerance.
        assertEquals(20000, g[0].getCircles().get(0).getRadius(), 0);

        // Check in at the nearby lead: its marker, "check in/out", "save my visit".
        Marker nearMarker = g[0].getMarkers().stream().filter(m -> "Near".equals(leadName(m))).findFirst().get();
        // Two dialogs follow in order: an AlertDialog whose neutral button leads on, then a
        // MaterialDialog confirmed with its positive button; the idle between them lets the second
        // appear.
        g[0].performMarkerClick(nearMarker);
        SignedIn.<androidx.appcompat.app.AlertDialog>shownDialog().getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        SignedIn.idle();
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The check-in is proven on Near's server timeline: a comment starting with the checked-in
        // text whose latitude matches the searched place within 1e-6.
        assertTrue("check-in sent", SignedIn.waitFor(() -> SignedIn.server().timelineOf(near[0]).stream().anyMatch(c ->
                String.valueOf(c.get("comment")).startsWith(map.getString(R.string.checkedin))
                        && Math.abs(((Number) c.get("commentLat")).doubleValue() - 12.9716) < 1e-6)));

        // The user's last location (the check-in) puts them on the map and on its users list.
        map.findViewById(R.id.rbKm50).performClick();
        // Polled because the user's marker depends on the check-in having gone through first.
        assertTrue("user on the map", SignedIn.waitFor(() -> g[0].getMarkers().size() == 3));
        SignedIn.clickMenu(map, R.id.map_info);
        View info = SignedIn.<MaterialDialog>shownDialog().getCustomView();
        info.findViewById(R.id.usersInMap).performClick();
        Activity users = SignedIn.start(SignedIn.nextStarted()).get();
        ListView usersList = users.findViewById(R.id.listViewUsers);
        assertEquals(1, usersList.getAdapter().getCount());
        // The single row is expected to be the signed-in test user, read from the row view's name
        // field.
        assertEquals("Test User", ((android.widget.TextView) usersList.getAdapter().getView(0, null, usersList).findViewById(R.id.tvName)).getText().toString());

        // The lead with no address is listed as not on the map.
        SignedIn.clickMenu(map, R.id.map_info);
        SignedIn.<MaterialDialog>shownDialog().getCustomView().findViewById(R.id.leadsNotInMap).performClick();
        Activity notOnMap = SignedIn.start(SignedIn.nextStarted()).get();
        // The not-on-map screen's list has no id here, so it is taken as the first child of the
        // content frame.
        assertEquals(List.of("Nowhere"), names((ListView) ((android.view.ViewGroup) notOnMap.findViewById(android.R.id.content)).getChildAt(0)));
    }

    /** A lead saved while offline is listed as unsynced, from a long press on the drawer's sync row. */
    @Test
    public void unsyncedLeadsListed() {
        // One synced lead exists so the unsynced screen must tell the two apart and list only the
        // offline one.
        SignedIn s = SignedIn.home(u -> SignedIn.server().seedLead(list(u), "Synced", "synced@client-test.com"));
        Visitor local = new Visitor();
        local.setFirstName("Offline");
        // The local visitor is attached to the first list stored on the phone.
        local.setEventId(SignedIn.db().getAllEvents().get(0).getId());
        // Going offline before addVisitor keeps the new lead from being uploaded, which is what
        // leaves it unsynced.
        offline(true);
        SignedIn.db().addVisitor(local);
        ((NavigationView) s.home.get().findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.linearSync).performLongClick();
        Activity unsynced = SignedIn.start(SignedIn.nextStarted()).get();
        assertEquals(List.of("Offline"), names(unsynced.findViewById(R.id.listUnsyncLeads)));
        offline(false);
    }

    /** The device's geocoder in the map test: it knows one place. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Reporting the geocoder as present lets code that checks isPresent go on to call it.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Forward lookup: any name starting with "MG Road" yields one US-locale address at
         * 12.9716, 77.5946, the same coordinates seeded for Near. Any other name yields an empty
         * list and so no suggestion.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<>();
            if (name.startsWith("MG Road")) {
                Address a = new Address(Locale.US);
                a.setFeatureName("MG Road");
                a.setAddressLine(0, "MG Road, Bengaluru");
                a.setLatitude(12.9716);
                a.setLongitude(77.5946);
                found.add(a);
            }
            return found;
        }

        /**
         * Reverse lookups always return an empty list, so nothing is resolved from coordinates.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return new ArrayList<>();
        }
    }

    /**
     * Switches the shadowed connectivity. Off marks the default network inactive and clears the
     * active network info; on only marks the default network active again.
     */
    private static void offline(boolean off) {
        Application app = RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        shadowOf(cm).setDefaultNetworkActive(!off);
        if (off) shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Each seeded user map carries its seed list id under seedEventId, read here as a long.
     */
    private static long list(Map<String, Object> u) {
        return ((Number) u.get("seedEventId")).longValue();
    }

    /**
     * Seeds a lead whose email comes from its lowercased name, for example Town gives
     * town@client-test.com. It then sets latitude, longitude and High potential on the server and
     * returns the server id.
     */
    private static long located(Map<String, Object> u, String name, double lat, double lng) {
        long id = SignedIn.server().seedLead(list(u), name, name.toLowerCase() + "@client-test.com");
        SignedIn.server().updateLead(id, "visi_lat", lat);
        SignedIn.server().updateLead(id, "visi_lng", lng);
        SignedIn.server().updateLead(id, "potential", "High");
        return id;
    }

    /**
     * Markers without a LeadMarker tag, such as the searched place, give null so callers can skip
     * them.
     */
    private static String leadName(Marker m) {
        return m.getTag() instanceof LeadMarker ? ((LeadMarker) m.getTag()).getLeadname().trim() : null;
    }

    /**
     * Collects lead names only, skipping null ones, and sorts them so comparisons do not depend on
     * marker order.
     */
    private static List<String> leadsOn(GoogleMap map) {
        List<String> names = new ArrayList<>();
        for (Marker m : map.getMarkers()) if (leadName(m) != null) names.add(leadName(m));
        names.sort(null);
        return names;
    }

    /** Taps the lead of that name on the Leads tab and opens its details. */
    private static LeadDetailsActivity openLead(SignedIn s, String name) {
        ListView list = s.leadsTab().getView().findViewById(R.id.listViewLead);
        // Waits until the lead has synced into the Leads tab before tapping it.
        assertTrue(SignedIn.waitFor(() -> names(list).contains(name)));
        int i = names(list).indexOf(name);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
        return SignedIn.<LeadDetailsActivity>start(SignedIn.nextStarted()).get();
    }

    /**
     * Opens the duplicates screen from a lead's details and returns the activity that tap started.
     */
    private static Activity duplicatesOf(LeadDetailsActivity details) {
        details.findViewById(R.id.lDuplicateLeads).performClick();
        return SignedIn.start(SignedIn.nextStarted()).get();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((Visitor) list.getAdapter().getItem(i)).getFirstName());
        // Sorted by first name so assertions can compare against alphabetical lists.
        names.sort(null);
        return names;
    }
}
