/*
 * Drives follow-ups end to end on a signed-in home screen: scheduling one from a lead's details,
 * replaying its alarm, browsing the follow-up calendar tab, changing alarm settings, and clashes
 * between follow-ups. Leads are seeded on the test server by server id, then looked up locally
 * through local(), which maps to the local Visitor the app screens and alarms use. openFollowup
 * needs an activity from leadDetails and returns the form fragment found by tag. alarmFor finds a
 * lead's pending alarm through Robolectric's shadow AlarmManager. tapDay turns a date into a touch
 * at the calculated centre of its calendar cell.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.ralderio.evh.activity.FollowupSettingActivity;
import com.ralderio.evh.activity.HomeScreenTabsActivity;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.alarm.AlarmNotifyActivity;
import com.ralderio.evh.alarm.AlarmReminder;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.fragment.AddLeadFollowupFragment;
import com.ralderio.evh.fragment.FollowUpCalendarFragment;
import com.ralderio.evh.model.Visitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import com.collapsiblecalendar.widget.CollapsibleCalendarView;

/** Schedule a follow-up, the alarm firing, the follow-up calendar tab, alarm settings. */
@RunWith(AppTestRunner.class)
public class FollowUpJobsTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Looks up the local copy of a lead by its server id; the local id is what alarms and the
     * follow-up screens key on.
     */
    private static Visitor local(int serverVisitorId) {
        return SignedIn.db().getVisitorDetailsByServerId(serverVisitorId);
    }

    /** The pending follow-up alarm of a local lead, or null. */
    private static ShadowAlarmManager.ScheduledAlarm alarmFor(int localId) {
        // An alarm matches when its PendingIntent's saved intent carries the lead's local id as
        // "alarmId"; alarms without a PendingIntent are skipped, and the first match is returned.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (a.operation != null && shadowOf(a.operation).getSavedIntent().getIntExtra("alarmId", 0) == localId) return a;
        }
        return null;
    }

    /** Taps a day cell of the follow-up calendar (moving to its month with the header arrow first). */
    private static void tapDay(CollapsibleCalendarView calendar, Calendar day) {
        while (calendar.getMonth() != day.get(Calendar.MONTH)) ((ViewGroup) calendar.getChildAt(0)).getChildAt(2).performClick();
        // The grid is given a 700x700 layout if it has none yet, so that its width is non-zero for
        // the x calculation.
        View grid = calendar.getChildAt(1);
        if (grid.getWidth() == 0) grid.layout(0, 0, 700, 700);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The cell index is the first day's offset from the start of the week plus the day number
        // minus one. For example, a month starting on a Wednesday with Sunday as the first day
        // gives (4-1+7)%7 = 3, and day 10 gives 3+9 = 12, which is row 1, column 5.
        int cell = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7 + day.get(Calendar.DAY_OF_MONTH) - 1;
        float density = grid.getResources().getDisplayMetrics().density;
        // This is the column centre: for cell 12 in a 700-pixel grid, (5+0.5)*700/7 = 550.
        float x = (cell % 7 + 0.5f) * grid.getWidth() / 7f;
        // Assumes a 24dp strip above rows that are 48dp high: cell 12 lands at 24+1.5*48 = 96dp,
        // scaled by density.
        float y = 24 * density + (cell / 7 + 0.5f) * 48 * density;
        // A down event followed by an up event at the same point, 10 ms later, makes a tap the
        // grid handles as a click.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Activity leadDetails(int serverVisitorId) {
        return SignedIn.start(new Intent(app(), LeadDetailsActivity.class).putExtra("serverVisitorId", serverVisitorId)).get();
    }

    /**
     * Clicking the follow-up button adds the form fragment under the activity's simple class name
     * as its tag; the idle lets that transaction run before the lookup.
     */
    private static AddLeadFollowupFragment openFollowup(Activity details) {
        details.findViewById(R.id.fabFollowup).performClick();
        SignedIn.idle();
        return (AddLeadFollowupFragment) ((FragmentActivity) details).getSupportFragmentManager()
                .findFragmentByTag(LeadDetailsActivity.class.getSimpleName());
    }

    /** Lead details bell -> "same time tomorrow" -> save: stored locally, alarm set, sent to the server. */
    @Test
    public void followUpSetOnALeadIsSavedAlarmedAndSynced() {
        // Exact alarms are allowed so that the app schedules a follow-up alarm at all.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        int[] lead = new int[1];
        SignedIn s = SignedIn.home(user -> lead[0] = seedLead(user, "Asha", "", 0));
        // Taken before the save, so "same time tomorrow" is expected one day (86,400,000 ms) after
        // it.
        long before = System.currentTimeMillis();

        AddLeadFollowupFragment form = openFollowup(leadDetails(lead[0]));
        form.getView().findViewById(R.id.sameTimeTmrw).performClick();
        ((Toolbar) form.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        assertEquals(app().getString(R.string.saved), ShadowToast.getTextOfLatestToast());

        Visitor saved = local(lead[0]);
        // The stored follow date is a UTC string, so it is converted to a local Date before
        // comparing it in milliseconds.
        long due = com.ralderio.evh.util.DateUtils.utcToLocalDate(saved.getNextFollowDate()).getTime();
        // The tolerance is 120,000 ms (two minutes), which covers the time spent between taking
        // the timestamp and the save.
        assertTrue(saved.getNextFollowDate(), Math.abs(due - (before + 86_400_000L)) < 120_000L);
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(saved.getId());
        assertNotNull(alarm);
        // The alarm must fire at exactly the stored follow-up time.
        assertEquals(due, alarm.getTriggerAtMs());
        // Waits until sync has sent the same date string to the server.
        idleUntil(() -> saved.getNextFollowDate().equals(s.serverLead(lead[0]).get("nextFollow")));
    }

    /** The lead's alarm fires: the alarm screen comes up for it; with on-time reminders off, a missed notification instead. */
    @Test
    public void firedAlarmShowsTheAlarmScreenOrAMissedNotificationWhenRemindersAreOff() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        int[] lead = new int[1];
        // Sync from the server should schedule an alarm for a lead whose follow-up date comes from
        // utcIn(60).
        SignedIn.home(user -> lead[0] = seedLead(user, "Bina", utcIn(60), 0));
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(local(lead[0]).getId());
        assertNotNull("sync set no alarm for the lead", alarm);

        // The alarm's saved intent is sent as a broadcast, standing for the alarm going off.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        app().sendBroadcast(fired);
        SignedIn.idle();
        Intent screen = SignedIn.nextStarted();
        assertEquals(AlarmNotifyActivity.class.getName(), screen.getComponent().getClassName());
        // The alarm screen is started with the lead's local id in its "id" extra.
        assertEquals(local(lead[0]).getId().intValue(), screen.getIntExtra("id", 0));
        Activity ringing = SignedIn.start(screen).get();
        idleUntil(() -> local(lead[0]).getFullName().equals(((TextView) ringing.findViewById(R.id.tvName)).getText().toString()));
        // Once the alarm has fired, no alarm is pending for the lead.
        assertNull(alarmFor(local(lead[0]).getId()));

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification count is taken before the second firing, so exactly one more
        // notification is expected afterwards.
        int shown = shadowOf(notifications).size();
        new AlarmReminder(app()).setAlarmEnabled(false);
        app().sendBroadcast(fired);
        SignedIn.idle();
        // nextStarted already took the alarm screen's intent off the queue, so null here means the
        // second firing started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(shown + 1, shadowOf(notifications).size());
    }

    /** The Follow-ups tab lists today's follow-ups only; picking another day in the calendar lists that day's. */
    @Test
    public void calendarTabListsTheFollowUpsOfTheChosenDay() {
        int[] leads = new int[3];
        HomeScreenTabsActivity home = SignedIn.home(user -> {
            leads[0] = seedLead(user, "Today", utcIn(0), 0);
            leads[1] = seedLead(user, "Later", utcIn(3 * 24 * 60), 0);
            // This lead is also due today but is seeded with 1 as its last argument; the tab must
            // leave it out, since exactly one row is expected.
            leads[2] = seedLead(user, "Skipped", utcIn(0), 1);
        }).home.get();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        SignedIn.idle();
        FollowUpCalendarFragment tab = null;
        // The Follow-ups fragment is found by type among home's fragments; if there are several,
        // the last one found is kept.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FollowUpCalendarFragment) tab = (FollowUpCalendarFragment) f;
        }
        ListView list = tab.getView().findViewById(R.id.listView);
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(local(leads[0]).getId(), ((Visitor) list.getAdapter().getItem(0)).getId());

        Calendar later = Calendar.getInstance();
        // The calendar is set to the later lead's follow-up day in local time, so that tapDay
        // picks the same cell the app shows.
        later.setTime(com.ralderio.evh.util.DateUtils.utcToLocalDate(local(leads[1]).getNextFollowDate()));
        tapDay(tab.getView().findViewById(R.id.calendarView), later);
        // Passes only when the list has switched to that day and holds just the later lead.
        idleUntil(() -> list.getAdapter().getCount() == 1 && local(leads[1]).getId().equals(((Visitor) list.getAdapter().getItem(0)).getId()));
    }

    /** Settings icon on the follow-up form -> turn on-time reminders off and pick a reminder mode. */
    @Test
    public void alarmSettingsFromTheFollowUpFormAreKept() {
        int[] lead = new int[1];
        SignedIn.home(user -> lead[0] = seedLead(user, "Chitra", "", 0));
        AddLeadFollowupFragment form = openFollowup(leadDetails(lead[0]));
        ((Toolbar) form.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_setting, 0);
        Intent settings = null;
        // Drains every queued started activity and keeps the last one aimed at the settings
        // screen; intents without a component are compared as null.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (FollowupSettingActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) settings = i;
        }
        assertNotNull(settings);
        Activity screen = SignedIn.start(settings).get();
        SwitchMaterial onTime = screen.findViewById(R.id.swOnTimeFRmndr);
        // On-time reminders start switched on.
        assertTrue(onTime.isChecked());
        onTime.performClick();
        assertEquals(app().getString(R.string.ontime_followup_reminder_disabled), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tvAlarmMode).performClick();
        com.afollestad.materialdialogs.MaterialDialog modes = SignedIn.<com.afollestad.materialdialogs.MaterialDialog>shownDialog();
        // The idle lets the dialog's list lay out its rows before the fourth child is read.
        SignedIn.idle();
        modes.getRecyclerView().getChildAt(3).performClick();
        // The tapped row's label is read from the same alarm_modes array, at index 3.
        String vibrate = app().getResources().getStringArray(R.array.alarm_modes)[3];

        // A fresh settings screen shows what was stored, proving that both choices outlast the
        // first screen.
        Activity reopened = SignedIn.start(new Intent(app(), FollowupSettingActivity.class)).get();
        assertFalse(((SwitchMaterial) reopened.findViewById(R.id.swOnTimeFRmndr)).isChecked());
        assertEquals(vibrate, ((TextView) reopened.findViewById(R.id.tvAlarmMode)).getText().toString());
    }

    /** A follow-up at the very time the user already has one with another lead is refused with a warning naming that lead. */
    @Test
    public void followUpClashingWithAnotherLeadsIsRefused() {
        Calendar slot = halfPastTen(1);
        int[] leads = new int[2];
        SignedIn.home(user -> {
            // Farah's follow-up is seeded at exactly the slot that will be picked for Gita.
            leads[0] = seedLead(user, "Farah", TodoJobsTest.utc(slot.getTimeInMillis()), 0);
            leads[1] = seedLead(user, "Gita", "", 0);
        });

        AddLeadFollowupFragment form = openFollowup(leadDetails(leads[1]));
        pickCustomTime(form.getView().findViewById(R.id.custom), slot);
        ((Toolbar) form.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);

        com.afollestad.materialdialogs.MaterialDialog warning = SignedIn.<com.afollestad.materialdialogs.MaterialDialog>shownDialog();
        assertEquals(app().getString(R.string.overlapping_followup, local(leads[0]).getFullName()), warning.getContentView().getText().toString());
        // The refused save leaves Gita's local follow-up date empty.
        assertTrue(com.ralderio.evh.util.TextUtils.isNull(SignedIn.db().getVisitorDetailsById(local(leads[1]).getId()).getNextFollowDate()));
    }

    /**
     * A save that the clash warning blocks leaves the lead as it was: when a free time is then saved for
     * the teammate, the lead's earlier assignee is the one stored as its previous assignee.
     */
    @Test
    public void blockedFollowUpSaveLeavesTheLeadAsItWas() {
        Calendar slot = halfPastTen(2);
        long[] users = new long[2];
        int[] leads = new int[2];
        SignedIn s = SignedIn.home(user -> {
            users[0] = ((Number) user.get("id")).longValue();
            // System.nanoTime keeps the teammate's email unique on each run.
            users[1] = SignedIn.server().seedUser(((Number) user.get("organizationId")).longValue(), "Hari", "Das",
                    "hari." + System.nanoTime() + "@acme-test.com", 4);
            leads[0] = seedLead(user, "Farah", TodoJobsTest.utc(slot.getTimeInMillis()), 0);
            // Farah's lead is assigned to the teammate, so the teammate is the one busy in that
            // slot.
            SignedIn.server().updateLead(leads[0], "gAssignTo", users[1]);
            leads[1] = seedLead(user, "Gita", "", 0);
        });

        AddLeadFollowupFragment form = openFollowup(leadDetails(leads[1]));
        android.widget.Spinner assignee = form.getView().findViewById(R.id.spUser);
        // Selects the teammate in the assignee spinner by matching user ids.
        for (int i = 0; i < assignee.getCount(); i++) {
            if (((com.ralderio.evh.model.User) assignee.getItemAtPosition(i)).getId() == users[1]) assignee.setSelection(i);
        }
        SignedIn.idle();
        pickCustomTime(form.getView().findViewById(R.id.custom), slot);
        ((Toolbar) form.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        com.afollestad.materialdialogs.MaterialDialog warning = SignedIn.<com.afollestad.materialdialogs.MaterialDialog>shownDialog();
        assertEquals(app().getString(R.string.overlapping_followup, local(leads[0]).getFullName()), warning.getContentView().getText().toString());
        // Dismisses the warning with the dialog's positive action.
        warning.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick(); // Reset

        // Same time tomorrow is a different slot from the clashing one, so this save goes through.
        form.getView().findViewById(R.id.sameTimeTmrw).performClick();
        ((Toolbar) form.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        assertEquals(app().getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        idleUntil(() -> local(leads[1]).getNextFollowDate().equals(s.serverLead(leads[1]).get("nextFollow")));
        assertEquals(users[1], ((Number) s.serverLead(leads[1]).get("gAssignTo")).longValue());
        // The previous assignee stored on the server is the signed-in user, not anything left
        // behind by the blocked save.
        assertEquals(users[0], ((Number) s.serverLead(leads[1]).get("gAssignToPre")).longValue());
    }
}
