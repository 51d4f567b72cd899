/*
 * Schedules three reminder jobs at 8:00, 9:00 and 18:00 through WorkManager. The same worker class
 * handles all three, and its tag decides which reminder it posts. scheduleDailyWork turns a clock
 * hour into a one-time request that starts after a delay. doWork posts a notification, either for
 * follow-ups counted by DBHandler or for to-dos matched by a date query, and then calls
 * scheduleDailyWork again for its own tag, so each reminder repeats daily as a chain of one-time
 * jobs. Nothing is queued until scheduleDaily is called once.
 */
package com.ralderio.evh.jobworker;

import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MINUTE;
import static java.util.Calendar.SECOND;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ForegroundInfo;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.notification.NotificationUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class HelloDailyWorker extends Worker {
    /**
     * Each constant is used both as the request's tag and as its unique-work name, so doWork can
     * tell which reminder fired and each reschedule joins the same named chain.
     */
    public static final String EVENING_18_LEAD = "hello_daily_evening_job";
    public static final String MORNING_8_LEAD = "hello_daily_morning_job";
    public static final String MORNING_9_TODO = "hello_todo_daily_morning_9";

    public HelloDailyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Schedule a daily job
     */
    public static void scheduleDaily() {
        scheduleDailyWork(MORNING_8_LEAD, 8);//8am
        scheduleDailyWork(EVENING_18_LEAD, 18);//6pm
        scheduleDailyWork(MORNING_9_TODO, 9);//9am
    }

    /**
     * Schedule a one time daily job
     * param tag
     * param hourOfDay
     */
    private static void scheduleDailyWork(String tag, int hourOfDay) {
        // Any failure here is only logged; no request is queued for that tag, so its daily chain
        // stops.
        try {
            WorkManager workManager;
            workManager = WorkManager.getInstance(AppController.getInstance().getApplicationContext());
            Log.d("HelloDailyWorker", "scheduleDailyWork: " + tag + " at " + hourOfDay + " clock");
            //Day calculation
            Calendar now = Calendar.getInstance();
            Calendar expected = Calendar.getInstance();
            expected.set(HOUR_OF_DAY, hourOfDay);
            expected.set(MINUTE, 0);
            expected.set(SECOND, 0);
            // If today's target time has already passed, the job moves to tomorrow: called at
            // 10:30 for hour 8 gives 08:00 tomorrow, a delay of 21.5 h (77,400,000 ms); for hour
            // 18 it gives 18:00 today, a delay of 7.5 h (27,000,000 ms).
            if (expected.before(now)) {
                expected.add(Calendar.DAY_OF_MONTH, 1);
            }
            //WorkRequest
            WorkRequest request =
                    new OneTimeWorkRequest.Builder(HelloDailyWorker.class)
                            .setInitialDelay(expected.getTimeInMillis() - now.getTimeInMillis(), TimeUnit.MILLISECONDS)
                            .addTag(tag)
                            .setConstraints(
                                    new Constraints.Builder()
                                            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                                            .build()
                            )
                            .build();
            // When the reschedule comes from inside doWork, the current run is still active under
            // this name, so APPEND_OR_REPLACE queues the new request behind it rather than
            // cancelling it.
            workManager.enqueueUniqueWork(tag, ExistingWorkPolicy.APPEND_OR_REPLACE, (OneTimeWorkRequest) request);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HelloDailyWorker", "" + e.getMessage());
        }
    }


    @NonNull
    @Override
    public Result doWork() {
        Context context;
        context = getApplicationContext();
        NotificationUtils mNotificationUtils;
        mNotificationUtils = new NotificationUtils(context);
        final Notification notification;
        notification = mNotificationUtils.backgroundServiceNotification();
        final ForegroundInfo foreground;
        // The foreground service type passed depends on the API level: the short-service type from
        // API 34, data sync from API 29, and no type below that. The notification id is fixed at
        // 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            foreground = new ForegroundInfo(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE);
            setForegroundAsync(foreground);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            foreground = new ForegroundInfo(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            setForegroundAsync(foreground);
        } else {
            foreground = new ForegroundInfo(1, notification);
            setForegroundAsync(foreground);
        }
        Log.e("HelloDailyWorker", "" + getTags());
        final DBHandler dbHandler;
        dbHandler = DBHandler.getInstance(context);
        //Check login user status
        if (!SharedPref.getInitialSync() || Account.getUserStatus().equals("duplicate")) {
            return Result.success();
        }
        //Evening
        if (getTags().contains(EVENING_18_LEAD)) {
            final int dueTodayCount;
            dueTodayCount = dbHandler.getDailyFollowUpVisitorCount();
            if (dueTodayCount > 0) {
                //Post notification
                String title;
                title = context.getString(R.string.app_name) + " - " + context.getString(R.string.followup_reminder);
                String message = context.getString(R.string.missed_followups, String.valueOf(dueTodayCount));
                mNotificationUtils.sendFollowUpPush(title, message);
            }

            try {
                // The request is built after this pause; because the run starts no earlier than
                // today's target hour, the before() check in scheduleDailyWork moves the next run
                // to tomorrow.
                Thread.sleep(4000);
            } catch (InterruptedException ignore) {
            }
            //reschedule
            scheduleDailyWork(EVENING_18_LEAD, 18);//6pm
        }
        //Morning
        if (getTags().contains(MORNING_8_LEAD)) {
            final int dueTodayCount;
            dueTodayCount = dbHandler.getDailyFollowUpVisitorCount();
            if (dueTodayCount > 0) {
                //Post notification
                String title;
                title = context.getString(R.string.app_name) + " - " + context.getString(R.string.followup_reminder);
                String message = context.getString(R.string.followups_today, String.valueOf(dueTodayCount));
                mNotificationUtils.sendFollowUpPush(title, message);
            }

            try {
                Thread.sleep(4000);
            } catch (InterruptedException ignore) {
            }
            //reschedule
            scheduleDailyWork(MORNING_8_LEAD, 8);//8am
        }
        // Unlike the follow-up branches, this branch always posts a notification, including when
        // nothing is due.
        if (getTags().contains(MORNING_9_TODO)) {
            String query;
            // Restricts the count to rows with both status fields at 0 that are assigned to the
            // current user; each count below adds a date condition.
            query = "status=0 AND toDoStatus=0 AND assignedTo=" + Account.getUserId();
            final int dueTodayCount, overdueCount;
            // Both sides are converted to local-time dates, so "today" and "overdue" follow the
            // device's calendar day rather than UTC.
            dueTodayCount = dbHandler.getToDosCount(query + " AND date(dueDateTime,'localtime') == date('now','localtime')", null);
            overdueCount = dbHandler.getToDosCount(query + " AND date(dueDateTime,'localtime') < date('now','localtime')", null);
            String title;
            title = context.getString(R.string.app_name) + " - " + context.getString(R.string.todo_reminder);
            String message;
            // The message depends on which counts are non-zero. For example, 2 due today and 1
            // overdue gives the combined message, 0 and 3 gives the overdue-only message, and 0
            // and 0 gives the no-to-do message.
            if (dueTodayCount > 0 && overdueCount > 0) {
                message = context.getString(R.string.notification_today_todo_overdue, dueTodayCount, overdueCount);
            } else if (dueTodayCount > 0) {
                message = context.getString(R.string.notification_today_todo, dueTodayCount);
            } else if (overdueCount > 0) {
                message = context.getString(R.string.notification_today_overdue, overdueCount);
            } else {
                message = context.getString(R.string.notification_today_no_todo_overdue);
            }
            //Post notification
            mNotificationUtils.sendTodoPush(title, message);

            try {
                Thread.sleep(4000);
            } catch (InterruptedException ignore) {
            }
            //reschedule
            scheduleDailyWork(MORNING_9_TODO, 9);//9am
        }
        return Result.success();
    }
}
