/*
 * Seeds two Hello Pages for the organisation, "Welcome" with one link asset and "Price list" with
 * no assets, and reaches their list in two ways. From a lead's details, tapping a page builds a
 * share intent and logs the share on the lead's timeline; seeded views then show up on the insight
 * screen. From home's drawer, with no lead, tapping a row opens the page itself. openPages and
 * seed fill the leadId and pageIds fields during sign-in, and the tests read them afterwards.
 */
package com.ralderio.evh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.hellopage.HelloPageActivity;
import com.ralderio.evh.hellopage.HelloPageInsightActivity;
import com.ralderio.evh.hellopage.HelloPageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;

/** Hello Pages, made in the web app, shared with a lead from the lead's screen; a page's content and insights. */
@RunWith(AppTestRunner.class)
public class HelloPageJobsTest {

    /**
     * Server id of the seeded lead, set inside openPages' seeding lambda.
     */
    private long leadId;
    /**
     * Server ids of the seeded pages: index 0 is "Welcome" and index 1 is "Price list".
     */
    private final long[] pageIds = new long[2];

    /** The lead's Hello Page button lists the org's pages; tapping one logs the share and ends in the share intent. */
    @Test
    public void pageSharedWithLeadThenInsights() {
        HelloPageListActivity list = openPages();
        RecyclerView pages = list.findViewById(R.id.recyclerPages);
        assertTrue("both pages listed", SignedIn.waitFor(() -> pages.getAdapter().getItemCount() == 2));
        TodoJobsTest.row(pages);
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The share intent arrives wrapped in a chooser, with the real intent under EXTRA_INTENT.
        Intent chooser = SignedIn.nextStarted();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The page URL is built from the local test server's port and the page's server id.
        String pageUrl = "http://localhost:" + SignedIn.server().port() + "/p/" + pageIds[1];
        // The text is a greeting with the lead's name, the page's third seeded field, and the URL
        // on the next line.
        assertEquals("Hi Anita Rao, See our price list\n" + pageUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        List<Map<String, Object>> timeline = SignedIn.server().timelineOf(leadId);
        // The share appears on the lead's timeline as an "HPSH" entry whose first parameter is the
        // page title.
        assertTrue("share logged on the lead", timeline.stream().anyMatch(c -> "HPSH".equals(c.get("transType"))
                && "Price list".equals(c.get("parameter1"))));

        // Two views by the same lead are expected to count as one opener who viewed it twice, as
        // the insight checks below assert.
        SignedIn.server().seedHelloPageView(pageIds[1], leadId);
        SignedIn.server().seedHelloPageView(pageIds[1], leadId);
        // Waits for the list to reload with the share counted on the Price list row.
        assertTrue("list refreshed with the share", SignedIn.waitFor(() -> TodoJobsTest.row(pages) != null && "Shared: 1".contentEquals(
                ((TextView) pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvShared)).getText())));
        // Tapping the row's Opened count starts the insight screen for that page.
        pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvOpened).performClick();
        HelloPageInsightActivity insight = SignedIn.<HelloPageInsightActivity>start(SignedIn.nextStarted()).get();
        assertTrue(SignedIn.waitFor(() -> "Opened: 1".contentEquals(((TextView) insight.findViewById(R.id.tvOpened)).getText())));
        assertEquals("Shared: 1", ((TextView) insight.findViewById(R.id.tvShared)).getText().toString());
        assertEquals("Viewed 2x: 1", ((TextView) insight.findViewById(R.id.tvViewed2)).getText().toString());
        assertEquals(pageUrl, ((TextView) insight.findViewById(R.id.tvPageUrl)).getText().toString());
    }

    /** Without a lead (from Home's drawer) a page's row opens the page with its assets by kind. */
    @Test
    public void pageOpensWithItsAssets() {
        // Seeds only the pages; no lead is involved on this path.
        SignedIn s = SignedIn.home(u -> seed(((Number) u.get("organizationId")).longValue()));
        ((NavigationView) s.home.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.action_hello_page, 0);
        HelloPageListActivity list = SignedIn.<HelloPageListActivity>start(SignedIn.nextStarted()).get();
        RecyclerView pages = list.findViewById(R.id.recyclerPages);
        assertTrue(SignedIn.waitFor(() -> pages.getAdapter().getItemCount() == 2));
        TodoJobsTest.row(pages).performClick();
        HelloPageActivity page = SignedIn.<HelloPageActivity>start(SignedIn.nextStarted()).get();
        RecyclerView links = page.findViewById(R.id.recyclerLinks);
        // The links adapter stays null until the page's assets are loaded, so the check also
        // accepts null while waiting.
        assertTrue(SignedIn.waitFor(() -> links.getAdapter() != null && links.getAdapter().getItemCount() == 1));
        // Welcome was seeded with one link and no images.
        assertEquals(0, page.<RecyclerView>findViewById(R.id.recyclerImages).getAdapter().getItemCount());
        assertEquals("Welcome", page.<TextInputLayout>findViewById(R.id.tTitle).getEditText().getText().toString());
    }

    private void seed(long orgId) {
        pageIds[0] = SignedIn.server().seedHelloPage(orgId, "Welcome", "About us", "",
                List.of(Map.of("type", "link", "title", "Site", "url", "https://acme-test.com", "desc", "Our site")));
        pageIds[1] = SignedIn.server().seedHelloPage(orgId, "Price list", "2026", "See our price list", List.of());
    }

    /** Signs in with one lead, Anita Rao, opens her details from the Leads tab and taps its Hello Page button. */
    private HelloPageListActivity openPages() {
        SignedIn s = SignedIn.home(u -> {
            leadId = SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Anita Rao", "anita@client-test.com");
            seed(((Number) u.get("organizationId")).longValue());
        });
        // The Leads tab must list exactly the one seeded lead before it is tapped.
        ListView leads = s.leadsTab().getView().findViewById(R.id.listViewLead);
        assertTrue("lead listed", SignedIn.waitFor(() -> leads.getAdapter().getCount() == 1));
        // Row 0's view is built from the adapter so that the item click has a view to pass.
        leads.performItemClick(leads.getAdapter().getView(0, null, leads), 0, 0);
        LeadDetailsActivity details = SignedIn.<LeadDetailsActivity>start(SignedIn.nextStarted()).get();
        AccountSteps.byText(details.getWindow().getDecorView(), "Web page").performClick();
        return SignedIn.<HelloPageListActivity>start(SignedIn.nextStarted()).get();
    }
}
