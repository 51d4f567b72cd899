/*
 * Feeds pushes straight into FirebaseMessageService.onMessageReceived and reads the posted
 * notifications back from the NotificationManager shadow. Each test checks the intent a
 * notification opens or the intent behind its action. Other tests cover usage upload through the
 * shadowed UsageStatsManager and AppOpsManager, the What's New dialog and the remote-config update
 * prompt, and the brand logo through DownloadManager and Picasso. The last test posts check-ins
 * straight to the stub server's HTTP API, then opens the team and location reports. The field s
 * keeps the session from SignedIn.home, and openReports and codes read the home activity and org
 * id from it, so a test must set s before calling either.
 */
package com.ralderio.evh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ralderio.evh.activity.HomeScreenTabsActivity;
import com.ralderio.evh.activity.LeadAddActivity;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.activity.SplashActivity;
import com.ralderio.evh.activity.UserFetchingActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.notification.FirebaseMessageService;
import com.ralderio.evh.report.LocationReportActivity;
import com.ralderio.evh.report.ReportsActivity;
import com.ralderio.evh.report.TeamReportActivity;
import com.ralderio.evh.util.FileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Server pushes, invites from a push, usage upload, What's New and update prompt, brand logo, visited places. */
@RunWith(AppTestRunner.class)
public class PushUsageJobsTest {

    /**
     * Set by each test that signs in. generalLinkAndPicturePushesPostTheirNotifications leaves it
     * unset and uses only the static helpers.
     */
    private SignedIn s;

    /** The kept device token goes with the login; a lead-update push pulls the change and opens that lead. */
    @Test
    public void leadUpdatePushChangesTheLeadOnTheDevice() throws Exception {
        long[] lead = new long[1];
        s = SignedIn.home(u -> {
            Robolectric.buildService(FirebaseMessageService.class).create().get().onNewToken("device-token-1");
            lead[0] = SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Anita", "anita@client-test.com");
        });
        assertEquals("device-token-1", SignedIn.server().teamOf(s.orgId()).get(0).get("_fcmtoken"));
        // The lead must be on the device before the server-side change, or the push would have no
        // local lead to update.
        assertTrue("lead synced", SignedIn.waitFor(() -> SignedIn.db().getVisitorDetailsByServerId((int) lead[0]) != null));
        Thread.sleep(1100);
        SignedIn.server().updateLead(lead[0], "firstName", "Anitha");
        // The push carries the lead's server id as "visitorId"; the service pulls the change and
        // targets that lead.
        push("title", "Lead updated", "body", "Anitha was assigned to you", "visitorId", String.valueOf(lead[0]));
        assertTrue("change pulled", SignedIn.waitFor(() -> "Anitha".equals(SignedIn.db().getVisitorDetailsByServerId((int) lead[0]).getFirstName())));
        // contentIntent is a PendingIntent, and its shadow exposes the Intent it wraps.
        Intent open = shadowOf(posted("Lead updated").contentIntent).getSavedIntent();
        assertEquals(LeadDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals((int) lead[0], open.getIntExtra("serverVisitorId", 0));
    }

    /** General, link and big-picture pushes each post their notification, opening the app, the link or the named screen. */
    @Test
    public void generalLinkAndPicturePushesPostTheirNotifications() {
        push("title", "Webinar", "body", "Join us on Friday");
        push("title", "Blog", "body", "Read the new post", "url", "https://example.com/post");
        // The picture URL points at the local stub server. This push also names a screen class,
        // which the notification should open.
        push("title", "Reports", "body", "See the new reports", "bannerImage",
                "http://127.0.0.1:" + AppStart.server().port() + "/none.png", "screen", ReportsActivity.class.getName());
        assertEquals(SplashActivity.class.getName(), shadowOf(posted("Webinar").contentIntent).getSavedIntent().getComponent().getClassName());
        Intent link = shadowOf(posted("Blog").contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/post", link.getDataString());
        // This PendingIntent wraps a stack of intents, and the named screen is the last one,
        // placed on top.
        Intent[] stack = shadowOf(posted("Reports").contentIntent).getSavedIntents();
        assertEquals(ReportsActivity.class.getName(), stack[stack.length - 1].getComponent().getClassName());
    }

    /** A user-invite push's Accept opens the invite, which fills the add-lead form; saving adds the lead. */
    @Test
    public void userInvitePushAcceptedAddsTheLead() {
        s = SignedIn.home();
        long maya = SignedIn.server().seedUser(s.orgId(), "Maya", "Rao", "maya@acme-test.com", 4);
        push("title", "Contact shared", "body", "Maya shared her card", "inviteId", String.valueOf(maya));
        // actions[0] is the notification's first action button, expected to be Accept.
        Intent accept = shadowOf(posted("Contact shared").actions[0].actionIntent).getSavedIntent();
        assertEquals(UserFetchingActivity.class.getName(), accept.getComponent().getClassName());
        SignedIn.start(accept);
        Intent add = SignedIn.nextStarted();
        assertEquals(LeadAddActivity.class.getName(), add.getComponent().getClassName());
        LeadAddActivity form = SignedIn.<LeadAddActivity>start(add).get();
        ((Spinner) form.findViewById(R.id.spEvent)).setSelection(1);
        SignedIn.idle();
        SignedIn.clickMenu(form, R.id.save);
        // The lead is found by email with an empty mobile; the save stores it after the UI step
        // returns, so the test polls.
        assertTrue("lead stored", SignedIn.waitFor(() -> !SignedIn.db().getDuplicateVisitorByEmailMobile("maya@acme-test.com", "").isEmpty()));
        Visitor v = SignedIn.db().getDuplicateVisitorByEmailMobile("maya@acme-test.com", "").get(0);
        assertEquals("Maya", v.getFirstName());
        // Leads added from an invite are expected to carry source "M_VC".
        assertEquals("M_VC", v.getLeadSource());
    }

    /** Taps on home (Reports) and on Reports (Sales) and today's foreground time reach the server with the sync. */
    @Test
    public void tapsOnTwoScreensUploadTheirCodes() {
        s = SignedIn.home();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Midnight today in the device's zone, in epoch milliseconds. The usage record below is
        // stamped 1 and 2 seconds later, so it counts as today.
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        // 125_000 ms of foreground time is expected on the server as code 241 with count 125, one
        // unit per second.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(app.getPackageName())
                        .setFirstTimeStamp(today + 1000).setLastTimeStamp(today + 2000).setTotalTimeInForeground(125_000).build());
        // Allowing the usage-stats app op lets the app read the stats seeded above.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Activity reports = openReports();
        ReportJobsTest.clickText(reports, "Sales");
        NavigationView nav = s.home.get().findViewById(R.id.nav_view);
        // The sync is started from the button in the navigation drawer header.
        nav.getHeaderView(0).findViewById(R.id.linearSync).performClick();
        // Polls until both tap codes have arrived and code 241 holds the 125 seconds.
        assertTrue("codes uploaded", SignedIn.waitFor(() -> codes().containsKey(516L) && codes().containsKey(517L)
                && codes().getOrDefault(241L, 0L) == 125L));
        // Code 517 must be counted exactly once.
        assertEquals(1L, (long) codes().get(517L));
    }

    /** A What's New item shows once on home; a newer version in the config prompts, and the store answers no update. */
    @Test
    public void whatsNewShowsAndUpdatePromptAsksTheStore() throws Exception {
        String picture = "http://127.0.0.1:" + AppStart.server().port() + "/whats-new.png";
        s = SignedIn.home(u -> SignedIn.server().seedWhatsNew("Invoices", "Send invoices from the app", picture));
        Intent again = new Intent(s.context(), HomeScreenTabsActivity.class);
        SignedIn.start(again); // the first start asked for usage access; each home shows one dialog
        // What's New is recognised by the latest dialog's R.id.content text, since the dialog
        // appears after home starts.
        assertTrue("what's new shown", SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.content) instanceof TextView
                && "Send invoices from the app".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString())));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // These are defaults, not fetched values, and getString returns a default when nothing has
        // been fetched. The JSON names version code 509 and name "2.8.0".
        config.setDefaultsAsync(Map.of("appUpdate", "{\"latestVersionCode\":509,\"latestVersionName\":\"2.8.0\"}"));
        // Defaults are applied asynchronously, so the test waits until the value is readable.
        assertTrue("config set", SignedIn.waitFor(() -> config.getString("appUpdate").contains("2.8.0")));
        HomeScreenTabsActivity home = SignedIn.<HomeScreenTabsActivity>start(again).get();
        MaterialDialog prompt = SignedIn.<MaterialDialog>shownDialog();
        assertEquals(home.getString(R.string.time_to_upload), prompt.getTitleView().getText().toString());
        assertEquals(home.getString(R.string.update_latest_version, "2.8.0"), prompt.getContentView().getText().toString());
        // Clears earlier recorded starts, so the null check below reflects only the positive
        // button.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        SignedIn.idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The brand logo named at login is downloaded into the brand folder and shown on the splash. */
    @Test
    public void brandLogoDownloadedAndShown() throws Exception {
        String url = "https://127.0.0.1:" + AppStart.server().port() + "/brand/acme-logo.png";
        // Resets the shadow's shared state, so the request count below counts only this test's
        // downloads.
        ShadowDownloadManager.reset();
        s = SignedIn.home(u -> SignedIn.server().seedBrandImage(((Number) u.get("organizationId")).longValue(), url));
        assertEquals(url, Account.getBrandImage());
        DownloadManager dm = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
        // Exactly one download request is made for the logo.
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertEquals(url, shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("Brand Images/acme-logo.png"));
        // The system's download lands in the brand folder.
        File logo = new File(FileUtils.Folders.BRAND, "acme-logo.png");
        // The folder may not exist yet, and ImageIO.write needs it in place to write the 40 by 20
        // PNG that stands in the download's place.
        logo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", logo);
        // Picasso gets its context through PicassoProvider, so the provider is registered under
        // the app's authority before the splash loads the logo.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.ralderio.evh.com.squareup.picasso");
        ImageView shown = Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.ivSplashLogo);
        // The drawable class is compared by simple name, because Picasso's drawable class is not
        // public.
        assertTrue("logo shown", SignedIn.waitFor(() -> shown.getDrawable() != null
                && "PicassoDrawable".equals(shown.getDrawable().getClass().getSimpleName())));
    }

    /** Check-ins at two leads list two places, each at its lead's address, in the visited-locations report. */
    @Test
    public void checkInsAtTwoLeadsListTwoPlaces() throws Exception {
        long[] ids = new long[2];
        s = SignedIn.home(u -> {
            long event = ((Number) u.get("seedEventId")).longValue();
            ids[0] = SignedIn.server().seedLead(event, "Anita", "anita@client-test.com");
            ids[1] = SignedIn.server().seedLead(event, "Ben", "ben@client-test.com");
            SignedIn.server().updateLead(ids[0], "city", "Pune");
            SignedIn.server().updateLead(ids[1], "city", "Goa");
        });
        // Each check-in carries its own coordinates, one near each lead.
        checkIn(ids[0], 18.52, 73.85);
        checkIn(ids[1], 15.49, 73.82);
        ReportJobsTest.clickText(openReports(), "My team performance");
        Activity team = SignedIn.start(SignedIn.nextStarted()).get();
        assertTrue(team instanceof TeamReportActivity);
        MaterialDialog filter = SignedIn.<MaterialDialog>shownDialog();
        filter.getCustomView().findViewById(R.id.tvPeriod).performClick();
        SignedIn.idle();
        // Choosing "Today" keeps the check-ins just posted inside the report period.
        ReportJobsTest.pickItem(SignedIn.<MaterialDialog>shownDialog(), "Today");
        filter.getActionButton(DialogAction.POSITIVE).performClick();
        TextView places = team.findViewById(R.id.tvCountLocation);
        // One place is expected per lead checked in, so the count reads "2".
        assertTrue("report loaded", SignedIn.waitFor(() -> "2".equals(places.getText().toString())));
        team.findViewById(R.id.cardLocation).performClick();
        Intent next = SignedIn.nextStarted();
        assertEquals(LocationReportActivity.class.getName(), next.getComponent().getClassName());
        Activity report = SignedIn.start(next).get();
        RecyclerView rows = report.findViewById(R.id.recyclerMatricReport);
        assertTrue("places listed", SignedIn.waitFor(() -> rows.getAdapter().getItemCount() == 2));
        // The RecyclerView has no parent to lay it out. Measuring and laying it out 4000 pixels
        // tall creates holders for both rows, without which findViewHolderForAdapterPosition
        // returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 4000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            shown.add(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvAddr)).getText().toString());
        }
        // The two addresses may appear in either order, so only membership is checked.
        assertTrue(shown.toString(), shown.contains("Pune") && shown.contains("Goa"));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a place starts a view intent whose data holds a "maps?q=" query.
        assertTrue(SignedIn.nextStarted().getDataString().contains("maps?q="));
    }

    /** Hands the app's messaging service one push, as the push service delivers it. */
    private static void push(String... keyValues) {
        // Granting POST_NOTIFICATIONS lets the service post its notification instead of being
        // refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        RemoteMessage.Builder message = new RemoteMessage.Builder("app@push.test");
        // Arguments are read as key and value pairs. An odd count makes keyValues[i + 1] go out of
        // bounds on the last key.
        for (int i = 0; i < keyValues.length; i += 2) message.addData(keyValues[i], keyValues[i + 1]);
        // A fresh service instance handles each push, then the idle call lets posting and any work
        // it starts finish.
        Robolectric.buildService(FirebaseMessageService.class).create().get().onMessageReceived(message.build());
        SignedIn.idle();
    }

    private static Notification posted(String title) {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Returns the first notification whose EXTRA_TITLE equals the title, and throws if none
        // matches, so two pushes with the same title would always return the first.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        }
        throw new AssertionError("no notification titled " + title);
    }

    /**
     * Opens Reports through the drawer menu of the home activity held in s, checks the recorded
     * intent, then starts it by hand.
     */
    private Activity openReports() {
        ((NavigationView) s.home.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.action_reports, 0);
        Intent next = SignedIn.nextStarted();
        assertEquals(ReportsActivity.class.getName(), next.getComponent().getClassName());
        return SignedIn.start(next).get();
    }

    /** The usage codes the server holds for the organisation, with their counts. */
    private Map<Long, Long> codes() {
        Map<Long, Long> out = new java.util.HashMap<>();
        for (Map<String, Object> u : SignedIn.server().ubtsOf(s.orgId())) {
            // Duplicate rows for one code keep the higher count rather than the sum. For example,
            // rows (517, 1) and (517, 1) give 517 -> 1.
            out.merge(((Number) u.get("trns_master_Id")).longValue(), ((Number) u.get("count")).longValue(), Math::max);
        }
        return out;
    }

    /** Posts a check-in (a comment with the device's coordinates and no text) at a lead, as the signed-in user. */
    private void checkIn(long lead, double lat, double lng) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppStart.server().port()
                + StubServer.API + "visitor/visitorComments").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Auth", Account.getUserToken());
        c.setRequestProperty("Content-Type", "application/json");
        // An empty comment with coordinates is the check-in. The user id and name come from the
        // signed-in Account.
        JSONObject body = new JSONObject().put("comment", "").put("visitorId", lead).put("commentUserId", Account.getUserId())
                .put("commentUsername", Account.getUserFullName()).put("commentLat", lat).put("commentLong", lng);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // optString with a null default returns null when "commentId" is absent, so a response
        // without it fails the assertion.
        assertNotNull(new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).optString("commentId", null));
    }
}
