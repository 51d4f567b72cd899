/*
 * Robolectric tests under AppTestRunner that sign in through SignedIn, seed leads, to-dos and
 * users on the test server in the callback given to SignedIn.home, then drive the app's screens
 * and background pieces. Alarms are fired through ShadowAlarmManager, the calendar provider is
 * faked with a RoboCursor, the daily worker is run directly with hand-built WorkerParameters, and
 * the overlay service is started by hand. Helpers map server lead ids to local rows, find pending
 * alarms by an id extra, and collect notification texts. Each test checks the outcome in the local
 * database, on the server, in started intents or in shadowed system services.
 */
package com.ralderio.evh;

import static com.ralderio.evh.ListsTestSupport.halfPastTen;
import static com.ralderio.evh.ListsTestSupport.idleUntil;
import static com.ralderio.evh.ListsTestSupport.pickCustomTime;
import static com.ralderio.evh.ListsTestSupport.seedLead;
import static com.ralderio.evh.ListsTestSupport.utcIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.futures.SettableFuture;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.ralderio.evh.activity.AddLeadMoreWaysActivity;
import com.ralderio.evh.activity.BrowserActivity;
import com.ralderio.evh.activity.FollowupSettingActivity;
import com.ralderio.evh.activity.HomeScreenTabsActivity;
import com.ralderio.evh.alarm.AlarmNotifyActivity;
import com.ralderio.evh.hellotodo.HelloTodoListActivity;
import com.ralderio.evh.hellotodo.LeadViewActivity;
import com.ralderio.evh.hellotodo.ToDo;
import com.ralderio.evh.hellotodo.TodoOverlayService;
import com.ralderio.evh.hellotodo.ViewTodoActivity;
import com.ralderio.evh.jobworker.HelloDailyWorker;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/** The alarm screen, the calendar, the daily digests, the to-do overlay, a lead only the server holds, a list's web form. */
@RunWith(AppTestRunner.class)
public class AlarmTodoJobsTest {

    /**
     * One day in milliseconds, 86,400,000; the long literal keeps the product in long arithmetic.
     */
    private static final long DAY = 24 * 3600_000L;

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** The pending alarm whose intent carries that id under that key, or null. */
    private static ShadowAlarmManager.ScheduledAlarm alarmFor(String key, long id) {
        // Scans every alarm the shadow manager holds, in scheduling order.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            // The app may store the id as an int or a long extra; testing both finds the alarm
            // either way.
            if (i.getIntExtra(key, 0) == id || i.getLongExtra(key, 0) == id) return a;
        }
        return null;
    }

    private static Visitor local(int serverVisitorId) {
        // Seeded leads are known by their server id; the screens and alarms use the local row's
        // id.
        return SignedIn.db().getVisitorDetailsByServerId(serverVisitorId);
    }

    /** Opens the alarm screen of a local lead and waits until it shows the lead. */
    private static Activity alarmScreen(Intent intent, Visitor lead) {
        // The alarm screen loads its lead in the background, so the helper waits for the name to
        // appear before handing the screen over.
        Activity ringing = SignedIn.start(intent).get();
        idleUntil(() -> lead.getFullName().equals(((TextView) ringing.findViewById(R.id.tvName)).getText().toString()));
        return ringing;
    }

    /** The texts of the notifications shown. */
    private static List<String> notificationTexts() {
        // A notification without a text extra yields the string "null" here instead of throwing.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
                .map(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))).collect(Collectors.toList());
    }

    /** Runs the daily work the app enqueued under that tag, as WorkManager does when its time comes. */
    private static void runDaily(String tag) throws Exception {
        // Looks up the work the app enqueued under the tag; the assertion fails if none of it is
        // still waiting to run.
        List<WorkInfo> queued = WorkManager.getInstance(app()).getWorkInfosByTag(tag).get();
        assertTrue(tag + " scheduled", queued.stream().anyMatch(w -> w.getState() == WorkInfo.State.ENQUEUED));
        // An already-finished future is returned for progress and foreground updates, so any such
        // call from the worker completes at once.
        SettableFuture<Void> done = SettableFuture.create();
        done.set(null);
        // The worker gets the queued work's id and tag, empty input, no run attempts and
        // WorkManager's own task executor, as if WorkManager had started it.
        WorkerParameters params = new WorkerParameters(queued.get(0).getId(), Data.EMPTY, Collections.singletonList(tag),
                new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(),
                WorkManagerImpl.getInstance(app()).getWorkTaskExecutor(), WorkerFactory.getDefaultWorkerFactory(),
                (context, id, data) -> done, (context, id, info) -> done);
        // doWork runs on the test thread and must report success; its notifications are then in
        // the shadow manager.
        assertEquals(ListenableWorker.Result.success(), new HelloDailyWorker(app(), params).doWork());
    }

    /** A follow-up due now fires, its alarm screen shows the lead; "30 min" moves it on and re-arms the alarm. */
    @Test
    public void followUpAlarmShowsTheLeadAndSnoozingReArmsIt() {
        // Allows exact alarms so the app schedules the follow-up alarm this test fires.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        int[] lead = new int[1];
        SignedIn.home(user -> lead[0] = seedLead(user, "Bina", utcIn(2), 0));
        Visitor bina = local(lead[0]);
        // Fires the alarm whose intent carries this lead's local id under alarmId.
        alarms().fireAlarm(alarmFor("alarmId", bina.getId()));
        Intent screen = SignedIn.nextStarted();
        assertEquals(AlarmNotifyActivity.class.getName(), screen.getComponent().getClassName());
        Activity ringing = alarmScreen(screen, bina);

        long before = System.currentTimeMillis();
        // The 30-minute button moves the follow-up and closes the screen.
        ringing.findViewById(R.id.txtThirtymin).performClick();
        assertTrue(ringing.isFinishing());
        long due = DateUtils.utcToLocalDate(local(lead[0]).getNextFollowDate()).getTime();
        // The new due time must be within two minutes of the press time plus 30 minutes: pressed
        // at t, expected t + 1,800,000 ms, give or take 120,000 ms.
        assertTrue(Math.abs(due - (before + 30 * 60_000L)) < 120_000L);
        // The re-armed alarm fires exactly at the saved due time.
        assertEquals(due, alarmFor("alarmId", bina.getId()).getTriggerAtMs());
    }

    /** An alarm screen closed before its lead has loaded does not start vibrating. */
    @Test
    public void alarmScreenClosedBeforeItsLeadLoadsStaysSilent() {
        int[] lead = new int[1];
        SignedIn.home(user -> lead[0] = seedLead(user, "Esha", utcIn(2), 0));
        // An ActivityController lets the test drive the screen's lifecycle by hand; the id is
        // passed as an int extra.
        ActivityController<AlarmNotifyActivity> screen = Robolectric.buildActivity(AlarmNotifyActivity.class,
                new Intent(app(), AlarmNotifyActivity.class).putExtra("id", (int) local(lead[0]).getId())).create().start().resume();
        // The screen is torn down right away, before its background load can finish.
        screen.pause().stop().destroy();
        ShadowVibrator vibrator = shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE));
        // Waits for either outcome, so the check below does not race the loading work.
        idleUntil(() -> screen.get().isFinishing() || vibrator.isVibrating());
        assertFalse("the closed screen vibrates", vibrator.isVibrating());
    }

    /** A reschedule that the clash warning blocks leaves the lead as it was: the time then saved keeps its earlier assignee as the previous one. */
    @Test
    public void blockedRescheduleKeepsThePreviousAssignee() {
        // Farah is seeded at this slot, so choosing the same slot for Gita triggers the clash
        // warning.
        java.util.Calendar slot = halfPastTen(2);
        long[] teammate = new long[1];
        int[] leads = new int[2];
        SignedIn s = SignedIn.home(user -> {
            leads[0] = seedLead(user, "Farah", TodoJobsTest.utc(slot.getTimeInMillis()), 0);
            leads[1] = seedLead(user, "Gita", utcIn(2), 0);
            teammate[0] = SignedIn.server().seedUser(((Number) user.get("organizationId")).longValue(), "Hari", "Das",
                    "hari." + System.nanoTime() + "@acme-test.com", 4);
            // Gita's server assignee is the teammate, the value that must end up as the previous
            // assignee.
            SignedIn.server().updateLead(leads[1], "gAssignTo", teammate[0]);
        });
        Visitor gita = local(leads[1]);
        Activity ringing = alarmScreen(new Intent(app(), AlarmNotifyActivity.class).putExtra("id", (int) gita.getId()), gita);
        // Choosing Farah's slot for Gita opens the clash warning.
        pickCustomTime(ringing.findViewById(R.id.customClick), slot);
        SignedIn.<MaterialDialog>shownDialog().getActionButton(DialogAction.POSITIVE).performClick(); // the clash warning's Close
        // An hour later there is no clash, so this pick saves and closes the screen.
        slot.add(java.util.Calendar.HOUR_OF_DAY, 1);
        pickCustomTime(ringing.findViewById(R.id.customClick), slot);
        assertTrue(ringing.isFinishing());
        // Waits until the local and server follow-up times match, meaning the save reached the
        // server.
        idleUntil(() -> local(leads[1]).getNextFollowDate().equals(s.serverLead(leads[1]).get("nextFollow")));
        // gAssignToPre must still name the teammate, not a value left over from the blocked
        // attempt.
        assertEquals(teammate[0], ((Number) s.serverLead(leads[1]).get("gAssignToPre")).longValue());
    }

    /** The alarm settings' calendar account is picked; a follow-up then lands in that account's calendar. */
    @Test
    public void followUpGoesIntoTheChosenCalendarAccount() {
        // Without these grants the app could neither list calendars nor insert events.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // A fake provider cursor offers a single calendar with id 7, which the account picker will
        // list.
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(Arrays.asList(CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME));
        calendars.setResults(new Object[][]{{7, "dev@gmail.com", "dev@gmail.com"}});
        ShadowContentResolver provider = shadowOf(app().getContentResolver());
        provider.setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        int[] lead = new int[1];
        // The lead is seeded with an empty follow-up time, so the later one comes from the alarm
        // screen.
        SignedIn.home(user -> lead[0] = seedLead(user, "Dev", "", 0));

        Activity settings = SignedIn.start(new Intent(app(), FollowupSettingActivity.class)).get();
        // Turning on calendar integration opens the account picker dialog.
        settings.findViewById(R.id.swGCIntegration).performClick();
        TodoJobsTest.pickItem(SignedIn.<MaterialDialog>shownDialog(), "dev@gmail.com");
        // The settings screen shows the chosen account's name once picked.
        assertEquals("dev@gmail.com", ((TextView) settings.findViewById(R.id.gIntegrateEnable)).getText().toString());

        Visitor dev = local(lead[0]);
        alarmScreen(new Intent(app(), AlarmNotifyActivity.class).putExtra("id", (int) dev.getId()), dev)
                .findViewById(R.id.tmrw).performClick();
        // reduce keeps the last insert into Events, the one written for this follow-up.
        ShadowContentResolver.InsertStatement event = provider.getInsertStatements().stream()
                .filter(st -> st.getUri().equals(CalendarContract.Events.CONTENT_URI)).reduce((a, b) -> b).orElse(null);
        assertNotNull("no calendar event written", event);
        // The event must go to calendar 7, the one the picker offered.
        assertEquals(7, (int) event.getContentValues().getAsInteger(CalendarContract.Events.CALENDAR_ID));
        assertEquals("Dev", event.getContentValues().getAsString(CalendarContract.Events.TITLE));
        // The event starts at the lead's follow-up time converted to local milliseconds.
        assertEquals(DateUtils.utcToLocalDate(local(lead[0]).getNextFollowDate()).getTime(),
                (long) event.getContentValues().getAsLong(CalendarContract.Events.DTSTART));
    }

    /** With two follow-ups today, the morning digest counts them, and so does the evening one as missed. */
    @Test
    public void dailyFollowUpDigestCountsTodaysFollowUps() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The first eleven characters of the UTC string, the date plus its separator, are reused
        // to build times within today.
        String today = TodoJobsTest.utc(System.currentTimeMillis()).substring(0, 11);
        SignedIn.home(user -> {
            // Two leads fall today, thirty seconds after midnight and before the day ends; the
            // third, three days out, is not counted.
            seedLead(user, "Early", today + "00:00:30", 0);
            seedLead(user, "Late", today + "23:59:30", 0);
            seedLead(user, "Later", utcIn(3 * 24 * 60), 0);
        });
        // Runs the morning lead digest, then the evening one.
        runDaily(HelloDailyWorker.MORNING_8_LEAD);
        runDaily(HelloDailyWorker.EVENING_18_LEAD);
        List<String> texts = notificationTexts();
        // The count is formatted as the string "2", matching how the app fills the resource.
        assertTrue(texts.toString(), texts.contains(app().getString(R.string.followups_today, "2")));
        assertTrue(texts.toString(), texts.contains(app().getString(R.string.missed_followups, "2")));
        // Tapping the first notification opens the home screen.
        Notification first = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(HomeScreenTabsActivity.class.getName(), shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** The morning to-do digest counts the to-dos due today and the overdue ones; tapping it opens the to-dos. */
    @Test
    public void dailyTodoDigestCountsDueAndOverdue() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SignedIn.home(u -> {
            long lead = SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Asha", "asha@client-test.com");
            long user = ((Number) u.get("id")).longValue(), now = System.currentTimeMillis();
            // Due two days ago, so overdue.
            SignedIn.server().seedTodo(lead, user, "Call back", TodoJobsTest.utc(now - 2 * DAY));
            // Due a minute ago, counted among today's.
            SignedIn.server().seedTodo(lead, user, "Send the quote", TodoJobsTest.utc(now - 60_000L));
            // Due in three days, outside both counts.
            SignedIn.server().seedTodo(lead, user, "Visit", TodoJobsTest.utc(now + 3 * DAY));
        });
        runDaily(HelloDailyWorker.MORNING_9_TODO);
        // The digest text must carry one due-today and one overdue to-do.
        assertTrue(notificationTexts().contains(app().getString(R.string.notification_today_todo_overdue, 1, 1)));
        Notification digest = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(HelloTodoListActivity.class.getName(), shadowOf(digest.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** A to-do due now raises the overlay with its task; its View button opens the to-do. */
    @Test
    public void dueTodoRaisesTheOverlay() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        SignedIn.home(u -> {
            long lead = SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Asha", "asha@client-test.com");
            // Due two minutes ahead, so the app arms an alarm for it after sign-in.
            SignedIn.server().seedTodo(lead, ((Number) u.get("id")).longValue(), "Send the brochure",
                    TodoJobsTest.utc(System.currentTimeMillis() + 120_000L));
        });
        // The single to-do synced to this device, whose local id keys the alarm.
        ToDo todo = SignedIn.db().getToDos(ToDo.STATUS_TODO, 0, null, null).get(0);
        alarms().fireAlarm(alarmFor("todoId", todo.getId()));
        SignedIn.idle();
        Intent start;
        // Started services are read off one at a time until the overlay service appears or none
        // remain.
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); // WorkManager's own services come first
        } while (start != null && !TodoOverlayService.class.getName().equals(start.getComponent().getClassName()));
        assertNotNull("the overlay service was not started", start);
        // Robolectric does not run started services itself, so the test creates the service and
        // delivers the start intent.
        Robolectric.buildService(TodoOverlayService.class, start).create().startCommand(0, 1);

        // The overlay is whichever window added to the window manager contains the task text view.
        View overlay = ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE))).getViews().stream()
                .filter(v -> v.findViewById(R.id.tvTask) != null).findFirst().orElse(null);
        assertNotNull("no overlay shown", overlay);
        assertEquals("Send the brochure", ((TextView) overlay.findViewById(R.id.tvTask)).getText().toString());
        overlay.findViewById(R.id.bView).performClick();
        Intent view = SignedIn.nextStarted();
        assertEquals(ViewTodoActivity.class.getName(), view.getComponent().getClassName());
        // The View button passes the to-do's id as a long extra.
        assertEquals(todo.getId(), view.getLongExtra("id", 0));
    }

    /** A to-do whose lead is not on this device opens the lead fetched from the server; Call dials its mobile. */
    @Test
    public void leadOnlyTheServerHoldsOpensFromItsTodo() {
        long[] lead = new long[1];
        SignedIn.home(u -> {
            lead[0] = SignedIn.server().seedLead(((Number) u.get("seedEventId")).longValue(), "Ravi", "ravi@client-test.com");
            SignedIn.server().updateLead(lead[0], "mobile", "9876543210");
            SignedIn.server().updateLead(lead[0], "mobile_code", "+91");
            SignedIn.server().seedTodo(lead[0], ((Number) u.get("id")).longValue(), "Send the price list",
                    TodoJobsTest.utc(System.currentTimeMillis() + DAY));
        });
        // The lead's list is dropped from this device, which takes its leads with it; the to-do stays.
        SignedIn.db().deleteEvent(ListsTestSupport.localList("Expo 2026"));
        ToDo todo = SignedIn.db().getToDos(ToDo.STATUS_TODO, 0, null, null).get(0);

        // Opens the to-do whose lead no longer exists locally.
        Activity view = SignedIn.start(new Intent(app(), ViewTodoActivity.class).putExtra("id", todo.getId())).get();
        TodoJobsTest.viewWithText(view.getWindow().getDecorView(), view.getString(R.string.view_lead)).performClick();
        Intent opened = SignedIn.nextStarted();
        // With no local lead, the app opens LeadViewActivity, which fetches the lead from the
        // server.
        assertEquals(LeadViewActivity.class.getName(), opened.getComponent().getClassName());
        Activity details = SignedIn.start(opened).get();
        // Trimmed, since the name field may carry padding.
        assertEquals("Ravi", ((TextView) details.findViewById(R.id.lLeadName)).getText().toString().trim());
        assertEquals("ravi@client-test.com", ((TextView) details.findViewById(R.id.lEmail)).getText().toString());

        details.findViewById(R.id.telephone).performClick();
        Intent dial = SignedIn.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial number joins the code and the mobile: "+91" and "9876543210" give
        // tel:+919876543210.
        assertEquals("tel:+919876543210", dial.getDataString());
    }

    /** Add leads > Enquiry form: the list's form opens in the browser (its key fetched once), then its link is shared. */
    @Test
    public void listWebFormOpensAndItsLinkIsShared() {
        SignedIn s = SignedIn.home();
        ((NavigationView) s.home.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.action_add_leads, 0);
        Intent more = SignedIn.nextStarted();
        assertEquals(AddLeadMoreWaysActivity.class.getName(), more.getComponent().getClassName());
        Activity ways = SignedIn.start(more).get();

        // The enquiry form entry opens a dialog with a spinner of lists.
        TodoJobsTest.viewWithText(ways.getWindow().getDecorView(), ways.getString(R.string.hello_form)).performClick();
        MaterialDialog form = SignedIn.<MaterialDialog>shownDialog();
        ((Spinner) form.getCustomView().findViewById(R.id.spEvent)).setSelection(1);
        // The positive button opens the selected list's form in the in-app browser.
        form.getActionButton(DialogAction.POSITIVE).performClick();
        Intent browser = SignedIn.nextStarted();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The list's key is stored locally after the first fetch, so it must no longer be blank.
        String key = ListsTestSupport.localList("Expo 2026").getEventKey();
        assertFalse(com.ralderio.evh.util.TextUtils.isNull(key));
        assertTrue(browser.getStringExtra("url").endsWith("/eventform/" + key));

        // The neutral button shares the same form link.
        form.getActionButton(DialogAction.NEUTRAL).performClick();
        Intent chooser = SignedIn.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text must be the same link the browser opened.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(browser.getStringExtra("url"), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
