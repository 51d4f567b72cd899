/*
 * Runs data sync with a server through WorkManager, using a single worker class for every kind of
 * sync. The static methods queue either a one-time unique request under a named tag or a periodic
 * request every 15 minutes, both needing a network connection. doWork picks one DataProcessor
 * call, or a fixed sequence of them, according to the tag. A static volatile flag is shared
 * between the schedulers and doWork, so while one run is active, new one-time requests are refused
 * and overlapping runs return at once.
 */
package com.ralderio.evh.jobworker;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ForegroundInfo;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ralderio.evh.AppController;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DataProcessor;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.notification.NotificationUtils;

import java.util.concurrent.TimeUnit;

public class HelloSyncWorker extends Worker {
    /**
     * Set and cleared only in doWork. The scheduling methods read it to refuse new work while a
     * sync runs in this process.
     */
    private static volatile boolean isWorking = false;
    //One time sync job
    private static final String SYNC_NOW = "hello_sync_now";
    private static final String GET_SYNC = "hello_sync_get_sync";
    private static final String GET_ACCOUNT = "hello_sync_get_account";
    private static final String POST_EVENT = "hello_sync_post_event";
    private static final String POST_VISITOR = "hello_sync_post_visitor";
    private static final String PUT_VISITOR = "hello_sync_put_visitor";
    private static final String GET_VISITOR = "hello_sync_get_visitor";
    private static final String POST_TODO = "hello_sync_post_todo";
    private static final String PUT_TODO = "hello_sync_put_todo";
    private static final String GET_TODO = "hello_sync_get_todo";
    private static final String GET_TEMPLATE = "hello_sync_template";
    //Logout
    private static final String LOGOUT = "hello_logout";
    //Periodical sync job
    private static final String SYNC_15 = "hello_sync_job_15mins";

    public HelloSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Schedule one time sync job
     * param tag
     */
    private static boolean scheduleOneTimeWork(String tag) {
        // The caller learns of a refusal only through the returned false; every sync* method below
        // ignores it.
        if (isWorking()) {
            Log.d("HelloSyncWorker", "unscheduled: " + tag);
            return false;
        } else {
            Log.d("HelloSyncWorker", "scheduled: " + tag);
        }
        WorkManager workManager;
        workManager = WorkManager.getInstance(AppController.getInstance().getApplicationContext());
        WorkRequest request =
                new OneTimeWorkRequest.Builder(HelloSyncWorker.class)
                        .addTag(tag)
                        .setConstraints(
                                new Constraints.Builder()
                                        .setRequiresDeviceIdle(false)
                                        .setRequiredNetworkType(NetworkType.CONNECTED)
                                        .build()
                        )
                        .build();
        // If a request with this name is pending or running, the new one is queued after it; if
        // the previous one has finished, failed or been cancelled, the new one replaces it.
        workManager.enqueueUniqueWork(tag, ExistingWorkPolicy.APPEND_OR_REPLACE, (OneTimeWorkRequest) request);
        return true;
    }

    /**
     * Cancel all work
     */
    public static void cancelAll() {
        WorkManager workManager;
        workManager = WorkManager.getInstance(AppController.getInstance().getApplicationContext());
        // This also cancels the 15-minute periodic job, so schedule15 must run again before
        // periodic sync resumes.
        workManager.cancelAllWork();
    }

    /**
     * Cancel work by tags
     * param tags
     */
    public static void cancelByTag(String... tags) {
        WorkManager workManager;
        workManager = WorkManager.getInstance(AppController.getInstance().getApplicationContext());
        for (String tag : tags) {
            workManager.cancelAllWorkByTag(tag);
        }
    }

    /**
     * Cancel all not 15 min
     */
    public static void cancelNot15Tags() {
        // GET_ACCOUNT, GET_VISITOR, LOGOUT and the periodic SYNC_15 are not in this list and stay
        // queued.
        cancelByTag(
                SYNC_NOW,
                POST_EVENT,
                POST_VISITOR,
                PUT_VISITOR,
                GET_SYNC,
                GET_TODO,
                POST_TODO,
                PUT_TODO,
                GET_TEMPLATE
        );
    }

    public static void schedule15() {
        // While a sync is running, nothing is enqueued and the periodic job is left as it is.
        if (!isWorking) {
            try {
                WorkManager workManager;
                workManager = WorkManager.getInstance(AppController.getInstance().getApplicationContext());
                PeriodicWorkRequest request =
                        new PeriodicWorkRequest.Builder(HelloSyncWorker.class, 15, TimeUnit.MINUTES)
                                .addTag(SYNC_15)
                                .setConstraints(
                                        new Constraints.Builder()
                                                .setRequiresDeviceIdle(false)
                                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                                .build()
                                )
                                .build();
                // UPDATE keeps an existing periodic job under this name and applies the new
                // request's settings instead of cancelling it and starting over.
                workManager.enqueueUniquePeriodicWork(SYNC_15, ExistingPeriodicWorkPolicy.UPDATE, request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void syncNow() {
        // Pending partial syncs are dropped first, because the full sync run for SYNC_NOW covers
        // every one of them.
        cancelNot15Tags();
        scheduleOneTimeWork(SYNC_NOW);
    }

    public static void syncGet() {
        scheduleOneTimeWork(GET_SYNC);
    }

    public static void syncAccount() {
        scheduleOneTimeWork(GET_ACCOUNT);
    }

    public static void syncPostEvent() {
        scheduleOneTimeWork(POST_EVENT);
    }

    public static void syncPostVisitor() {
        scheduleOneTimeWork(POST_VISITOR);
    }

    public static void syncPutVisitor() {
        scheduleOneTimeWork(PUT_VISITOR);
    }

    public static void syncGetVisitor() {
        scheduleOneTimeWork(GET_VISITOR);
    }

    public static void syncPostToDo() {
        scheduleOneTimeWork(POST_TODO);
    }

    public static void syncPutToDo() {
        scheduleOneTimeWork(PUT_TODO);
    }

    public static void syncGetToDo() {
        scheduleOneTimeWork(GET_TODO);
    }

    public static void syncGetTemplate() {
        scheduleOneTimeWork(GET_TEMPLATE);
    }

    public static void logout() {
        scheduleOneTimeWork(LOGOUT);
    }


    public static boolean isWorking() {
        return isWorking;
    }

    @NonNull
    @Override
    public Result doWork() {
        //Remember: Don't insert/update long task
        Context context;
        context = getApplicationContext();
        NotificationUtils mNotificationUtils;
        mNotificationUtils = new NotificationUtils(context);
        // The id is one more than the last id NotificationUtils reports.
        final int id = mNotificationUtils.getLastNotificationId() + 1;
        final Notification notification;
        notification = mNotificationUtils.backgroundSyncNotification();
        final ForegroundInfo foreground;
        // The worker becomes a foreground service before the overlap check, so a run that exits at
        // once still shows the sync notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            foreground = new ForegroundInfo(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            setForegroundAsync(foreground);
        } else {
            foreground = new ForegroundInfo(id, notification);
            setForegroundAsync(foreground);
        }
        mNotificationUtils.getNextNotificationId();
        // An overlapping run ends as success without doing anything, so it is not retried. The
        // check and the set are one step, so two workers starting together can't both pass.
        synchronized (HelloSyncWorker.class) {
            if (isWorking) {
                return Result.success();
            }
            isWorking = true;
        }

        try {
            final DataProcessor DP;
            DP = new DataProcessor(getApplicationContext());
            Log.d("HelloSyncWorker", "doWork for: " + getTags());
            // The user and organization ids must both be positive, initial sync must be done, and
            // the status must not be "duplicate"; otherwise the run logs and ends as success,
            // doing nothing.
            if (Account.getUserId() <= 0
                    || Account.getOrganizationId() <= 0
                    || !SharedPref.getInitialSync()
                    || Account.getUserStatus().equals("duplicate")
            ) {
                Log.d("HelloSyncWorker", "doWork skipped for " + getTags() + ". User not logged in.");
            } else if (getTags().contains(LOGOUT)) {
                DP.logout();
            } else if (getTags().contains(GET_ACCOUNT)) {
                DP.getAccount();
            } else {
                if (getTags().contains(POST_EVENT)) {
                    DP.postAllEvent();
                } else if (getTags().contains(POST_VISITOR)) {
                    DP.postAllVisitor();
                } else if (getTags().contains(PUT_VISITOR)) {
                    DP.putAllVisitor();
                } else if (getTags().contains(GET_VISITOR)) {
                    DP.getAllVisitors();
                } else if (getTags().contains(POST_TODO)) {
                    DP.syncPostToDos();
                } else if (getTags().contains(PUT_TODO)) {
                    DP.syncPutToDos();
                } else if (getTags().contains(GET_TODO)) {
                    DP.syncGetToDos();
                } else if (getTags().contains(GET_TEMPLATE)) {
                    DP.getTemplateSync();
                } else if (getTags().contains(GET_SYNC)) {
                    // A download-only pass. It fetches the account, users, visitors, templates and
                    // to-dos, and uploads nothing.
                    DP.getAccount();
                    DP.getUsers();
                    DP.getAllVisitors();
                    DP.getTemplateSync();
                    DP.syncGetToDos();
                } else if (getTags().contains(SYNC_15) || getTags().contains(SYNC_NOW)) {
                    // The full pass runs in a fixed order: account, users and settings first, then
                    // events and visitors posted and updated before visitors are fetched, then
                    // to-dos in the same post, put, get order, then the remaining lists.
                    DP.getAccount();
                    DP.getUsers();
                    DP.getSettingQuoteInvoice();
                    DP.getTemplateSync();
                    DP.postAllEvent();
                    DP.postAllVisitor();
                    DP.putAllVisitor();
                    DP.getAllVisitors();
                    //ToDos
                    DP.syncPostToDos();
                    DP.syncPutToDos();
                    DP.syncGetToDos();
                    DP.getAllCustomerGroups();
                    DP.getAllProducts();
                    DP.getAllTags();
                    DP.postUBT();
                }
            }
            Log.d("HelloSyncWorker", "doWork worked for: " + getTags());
        } finally {
            // The flag is cleared on every path that set it above, a thrown exception included.
            isWorking = false;
        }
        // Every path reports success, so WorkManager never retries a run, even when a
        // DataProcessor call did nothing.
        return Result.success();
    }
}
