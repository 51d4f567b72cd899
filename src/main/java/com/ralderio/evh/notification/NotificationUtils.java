/*
 * Builds and posts the app's Android notifications: server pushes passed in as string maps,
 * follow-up and to-do alarms, credit alerts, and the ongoing notification that background services
 * return to their caller. Most senders follow the same path. They check that the target channel is
 * registered, pick a notification id, build an Intent for the screen to open, wrap it in a
 * PendingIntent, and post only when AppPermissions reports the notification permission. The state
 * they share is the LAST_NOTIFICATION_ID counter in SharedPref. createNotificationChannel must run
 * before posting on Android O and later, or every channel check fails and nothing is shown.
 */
package com.ralderio.evh.notification;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.PendingIntentCompat;
import androidx.core.app.TaskStackBuilder;

import com.ralderio.evh.R;
import com.ralderio.evh.activity.HomeScreenTabsActivity;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.activity.PaymentHistoryActivity;
import com.ralderio.evh.activity.SplashActivity;
import com.ralderio.evh.activity.UserFetchingActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.hellotodo.HelloTodoListActivity;
import com.ralderio.evh.hellotodo.ToDo;
import com.ralderio.evh.hellotodo.ViewTodoActivity;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

/**
 * Handles background sync service, show notifications.
 * Notification channels initialized.
 * Get Notification ids
*/

public class NotificationUtils {

    private final String TAG = getClass().getSimpleName();
    /**
     * Supplies the string and colour resources, the Intent targets and the
     * NotificationManagerCompat instance for every method, so it must be a live Context for as
     * long as this object is used.
     */
    private final Context mContext;

    public NotificationUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Registers six channels at default importance, with ids and names read from string resources;
     * the ids must match the ones the send methods look up. Below Android O the compat call does
     * nothing, because channels do not exist there.
     */
    public void createNotificationChannel() {
        NotificationChannelCompat leadsChannel = new NotificationChannelCompat.Builder(mContext.getString(R.string.leads_channel_id), NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(mContext.getString(R.string.leads_channel_name)).build();
        NotificationChannelCompat followUpChannel = new NotificationChannelCompat.Builder(mContext.getString(R.string.followup_channel_id), NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(mContext.getString(R.string.followup_channel_name)).build();
        NotificationChannelCompat commentChannel = new NotificationChannelCompat.Builder(mContext.getString(R.string.comment_channel_id), NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(mContext.getString(R.string.comment_channel_name)).build();
        NotificationChannelCompat generalChannel = new NotificationChannelCompat.Builder(mContext.getString(R.string.general_channel_id), NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(mContext.getString(R.string.general_channel_name)).build();
        NotificationChannelCompat helloChannel = new NotificationChannelCompat.Builder(mContext.getString(R.string.hello_channel_id), NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(mContext.getString(R.string.hello_channel_name)).build();
        NotificationChannelCompat todoChannel = new NotificationChannelCompat.Builder(mContext.getString(R.string.todo_channel_id), NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(mContext.getString(R.string.todo_channel_name)).build();
        NotificationManagerCompat.from(mContext).createNotificationChannelsCompat(Arrays.asList(leadsChannel, followUpChannel, commentChannel, generalChannel, helloChannel, todoChannel));
    }


    /**
     * Advances a counter persisted in SharedPref, so ids keep growing across process restarts
     * instead of restarting and replacing older notifications. For example, a stored 41 gives 42
     * and stores 42. The read and the write are separate calls, so two callers at the same moment
     * can get the same id.
     */
    public int getNextNotificationId() {
        int lastId = SharedPref.getInt("LAST_NOTIFICATION_ID");

        // Wrap around to 1 when the id overflows
        int updatedId = lastId + 1;
        // Integer.MAX_VALUE + 1 overflows to Integer.MIN_VALUE, which fails this test and becomes
        // 1. Zero and negative results are both mapped to 1, so the id handed out is always
        // positive.
        if (updatedId <= 0) {
            updatedId = 1;
        }
        SharedPref.setInt("LAST_NOTIFICATION_ID", updatedId);

        return updatedId;
    }

    /**
     * Reads the counter without advancing it, which gives the id most recently returned by
     * getNextNotificationId. That is not necessarily the last notification posted, since some
     * senders use visitor or invite ids instead.
     */
    public int getLastNotificationId() {
        return SharedPref.getInt("LAST_NOTIFICATION_ID");
    }

    /**
     * Below Android O there are no channels, so the result is true. From O on it is true only when
     * a channel with this id has been registered.
     */
    public boolean isNotificationChannelEnabled(String notificationChannelId) {
        NotificationChannelCompat channel = NotificationManagerCompat.from(mContext).getNotificationChannelCompat(notificationChannelId);
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || channel != null;
    }

    public void cancelAllNotifications() {
        NotificationManagerCompat.from(mContext).cancelAll();
    }

    public void cancelNotification(int id) {
        NotificationManagerCompat.from(mContext).cancel(id);
    }

    /**
     * Opens the URL and decodes its bytes on the calling thread, so it blocks until the download
     * ends. A null or malformed URL throws MalformedURLException, which is an IOException, so it
     * returns null like a failed download. decodeStream also returns null for data that is not an
     * image.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            // try-with-resources closes the stream even when decoding throws.
            try (InputStream in = url.openStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Same ongoing notification as backgroundServiceNotification(), but with the sync-in-progress
     * text. Both use the hello channel.
     */
    public Notification backgroundSyncNotification() {
        return backgroundServiceNotification(R.string.hello_channel_id, R.string.sync_in_progress);
    }

    public Notification backgroundServiceNotification() {
        return backgroundServiceNotification(R.string.hello_channel_id, R.string.running_background);
    }

    /**
     * Both arguments are resource ids, not strings: channelId names a string resource holding the
     * channel id. The notification is built and returned but never posted here, so showing it is
     * up to the caller. It is ongoing and not auto-cancelled, so it stays until the code that
     * posted it removes it.
     */
    public Notification backgroundServiceNotification(int channelId, int contentTextId) {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(mContext, mContext.getString(channelId))
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ic_push_notification)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setColor(mContext.getResources().getColor(R.color.colorAccent))
                        .setContentTitle(mContext.getString(R.string.app_name))
                        .setContentText(mContext.getString(contentTextId))
                        .setContentIntent(PendingIntentCompat.getActivity(mContext, 1, new Intent(mContext, SplashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT, false));
        // The content intent uses request code 1 and a plain SplashActivity Intent. Every
        // notification built with that pair shares one PendingIntent, and FLAG_UPDATE_CURRENT
        // updates it in place.
        return builder.build();
    }

    /**
     * Reads "title" and "body" from the map; a missing key gives null text. Tapping opens
     * SplashActivity through the same request code 1 PendingIntent used by the background
     * notification.
     */
    public void sendGeneralPush(Map<String, String> objectMap) {
        String channelId = mContext.getString(R.string.general_channel_id);
        if (isNotificationChannelEnabled(channelId)) {
            int notificationId = getNextNotificationId();

            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_push_notification)
                    .setColor(mContext.getResources().getColor(R.color.colorAccent))
                    .setContentTitle(objectMap.get("title"))
                    .setContentText(objectMap.get("body"))
                    .setContentIntent(PendingIntentCompat.getActivity(mContext, 1, new Intent(mContext, SplashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT, false));

            // The notification is built even when the permission is missing, but is posted only
            // when it is granted. The counter has already advanced either way.
            if (AppPermissions.hasPermission(mContext, AppPermissions.NOTIFICATION_PERMISSION)) {
                NotificationManagerCompat.from(mContext).notify(notificationId, builder.build());
            }
        }
    }

    /**
     * Tapping opens the "url" value with ACTION_VIEW in whatever app handles it. "url" must be
     * present, since Uri.parse on null throws. The notification id is also the request code, so
     * each URL gets its own PendingIntent instead of replacing an earlier one's target. No
     * auto-cancel is set, so the notification stays after it is tapped.
     */
    public void sendGeneralURLPush(Map<String, String> objectMap) {
        String channelId = mContext.getString(R.string.general_channel_id);
        if (isNotificationChannelEnabled(channelId)) {
            int notificationId = getNextNotificationId();

            Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(objectMap.get("url"))).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId)
                    .setSmallIcon(R.drawable.ic_push_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                    .setColor(mContext.getResources().getColor(R.color.colorAccent))
                    .setContentTitle(objectMap.get("title"))
                    .setContentText(objectMap.get("body"))
                    .setTicker(objectMap.get("body"))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(objectMap.get("body")))
                    .setContentIntent(PendingIntentCompat.getActivity(mContext, notificationId, newIntent, PendingIntent.FLAG_UPDATE_CURRENT, false));

            if (AppPermissions.hasPermission(mContext, AppPermissions.NOTIFICATION_PERMISSION)) {
                NotificationManagerCompat.from(mContext).notify(notificationId, builder.build());
            }
        }
    }


    // Show Credits usages alert for Account owner
    public void sendCreditsPush(String body) {
        // Only account owners get the usage notification. Anyone else gets an authorization dialog
        // that shows their role, so on that branch the Context must be able to host a dialog.
        if (Account.isAccountOwner()) {
            String channelId = mContext.getString(R.string.general_channel_id);
            if (isNotificationChannelEnabled(channelId)) {
                int notificationId = getNextNotificationId();

                // Opens PaymentHistoryActivity. The request code is the fresh notification id, so
                // earlier credit notifications keep their own PendingIntents.
                Intent newIntent = new Intent(mContext, PaymentHistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId)
                        .setSmallIcon(R.drawable.ic_push_notification)
                        .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                        .setColor(mContext.getResources().getColor(R.color.colorAccent))
                        .setContentTitle(mContext.getResources().getString(R.string.helloleads_usage_alert))
                        .setContentText(body)
                        .setTicker(body)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                        .setContentIntent(PendingIntentCompat.getActivity(mContext, notificationId, newIntent, PendingIntent.FLAG_UPDATE_CURRENT, false));

                if (AppPermissions.hasPermission(mContext, AppPermissions.NOTIFICATION_PERMISSION)) {
                    NotificationManagerCompat.from(mContext).notify(notificationId, builder.build());
                }
            }
        } else {
            DialogUtils.alertDialog(mContext, mContext.getResources().getString(R.string.authorize_fail),
                    mContext.getResources().getString(R.string.authorization_required_content, String.valueOf(Account.getUserRole())),
                    mContext.getResources().getString(R.string.close));
        }
    }

    /**
     * Used to send notification to display visitor details
     */
    public void sendVisitorDetailsPush(Map<String, String> objectMap) {
        // "visitorId" must be present, because contains() is called on it directly.
        String channelId = mContext.getString(R.string.leads_channel_id);
        if (isNotificationChannelEnabled(channelId)) {
            int notificationId;
            // NEW_TASK plus CLEAR_TASK replaces whatever task the app had with the screen chosen
            // below.
            Intent newIntent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            String visitorId = objectMap.get("visitorId");
            if (visitorId.contains(",")) {
                // Several visitor ids: open the home screen tab instead of a single lead.
                notificationId = getNextNotificationId();
                newIntent.setClass(mContext, HomeScreenTabsActivity.class);
                newIntent.putExtra("home_selected_tab", 2);
            } else {
                // A single id must be numeric, or parseInt throws NumberFormatException. For
                // example, "42" opens LeadDetailsActivity with serverVisitorId 42 and LAUNCH_FORM
                // 3. It also posts under id 42, so a later push for the same visitor replaces this
                // one, while "12,15" takes a counter id and opens home tab 2.
                notificationId = Integer.parseInt(visitorId);
                newIntent.setClass(mContext, LeadDetailsActivity.class);
                newIntent.putExtra("serverVisitorId", notificationId);
                newIntent.putExtra(LeadDetailsActivity.LAUNCH_FORM, 3);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_push_notification)
                    .setColor(mContext.getResources().getColor(R.color.colorAccent))
                    .setContentTitle(objectMap.get("title"))
                    .setContentText(objectMap.get("body"))
                    .setContentIntent(PendingIntentCompat.getActivity(mContext, notificationId, newIntent, PendingIntent.FLAG_UPDATE_CURRENT, true));

            if (AppPermissions.hasPermission(mContext, AppPermissions.NOTIFICATION_PERMISSION)) {
                NotificationManagerCompat.from(mContext).notify(notificationId, builder.build());
            }
        }
    }

    /**
     * "inviteId" must be a numeric string. It is used as the request code and the notification id,
     * so a repeated invite replaces its earlier notification.
     */
    public void sendUserDetailsPush(Map<String, String> objectMap) {
        String channelId = mContext.getString(R.string.leads_channel_id);
        if (isNotificationChannelEnabled(channelId)) {
            int inviteId = Integer.parseInt(objectMap.get("inviteId"));
            Intent newIntent = new Intent(mContext, UserFetchingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            newIntent.putExtra("inviteId", inviteId);
            // Only the accept action button carries an Intent; no content intent is set, so
            // tapping the notification body opens nothing. The action opens UserFetchingActivity
            // with the inviteId extra, and CLEAR_TOP removes activities above an existing
            // instance.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_push_notification)
                    .setColor(mContext.getResources().getColor(R.color.colorAccent))
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(objectMap.get("title"))
                    .setContentText(objectMap.get("body"))
                    .setTicker(objectMap.get("body"))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(objectMap.get("body")))
                    .addAction(R.drawable.ic_check, mContext.getString(R.string.accept), PendingIntentCompat.getActivity(mContext, inviteId, newIntent, PendingIntent.FLAG_UPDATE_CURRENT, false));

            if (AppPermissions.hasPermission(mContext, AppPermissions.NOTIFICATION_PERMISSION)) {
                NotificationManagerCompat.from(mContext).notify(inviteId, builder.build());
            }
        }
    }

    /**
     * Opens the home screen on tab 1; the follow-up senders use tab 1 and the visitor-list push
     * uses tab 2.
     */
    public void sendFollowUpPush(String title, String body) {
        String channelId = mContext.getString(R.string.followup_channel_id);
        if (isNotificationChannelEnabled(channelId)) {
            int notificationId = getNextNotificationId();

            Intent newIntent = new Intent(mContext, HomeScreenTabsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            newIntent.putExtra("home_selected_tab", 1);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_push_notification)
                    .setColor(mContext.getResources().getColor(R.color.colorAccent))
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setTicker(body)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setContentIntent(PendingIntentCompat.getActivity(mContext, notificationId, newIntent, PendingIntent.FLAG_UPDATE_CURRENT, false));

            if (AppPermissions.hasPermission(mContext, AppPermissions.NOTIFICATION_PERMISSION)) {
                NotificationManagerCompat.from(mContext).notify(notificationId, builder.build());
            }
        }
    }

    /**
     * Posts on the hello channel with an optional banner. The image download in getBitmapFromURL
     * blocks, so this should run off the main thread. If "bannerImage" is missing or fails to
     * load, the notification falls back to plain title and body.
     */
    public void showBigPictureNotification(Map<String, String> objectMap) {
        String channelId = mContext.getString(R.string.hello_channel_id);
        if (isNotificationChannelEnabled(channelId)) {
            int notificationId = getNextNotificationId();
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, channelId)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_push_notification)
                    .setColor(mContext.getResources().getColor(R.color.colorAccent))
                    .setContentTitle(objectMap.get("title"))
                    .setContentText(objectMap.get("body"));
            Bitmap bitmap = getBitmapFromURL(objectMap.get("bannerImage"));
            if (bitmap != null) {
                // The body is repeated as the summary because BigPictureStyle replaces the
                // collapsed text when expanded.
                mBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(objectMap.get("body")));
            }

            Intent goalIntent = new Intent(mContext, HomeScreenTabsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent intent;

            //Send to Activity based on following qualifiers on remote notification message - Priority ASC
            //1. Screen
            //2. Url
            //3. HomeActivity
            if (objectMap.containsKey("screen") && TextUtils.isNotNull(objectMap.get("screen"))) {
                // setClassName takes the app package plus the "screen" value as the class name, so
                // "screen" must be a fully qualified class name of an activity in that package.
                // Only this branch carries FLAG_ACTIVITY_NEW_TASK.
                intent = goalIntent.setClassName("com.ralderio.evh", objectMap.get("screen"));
            } else if (objectMap.containsKey("url") && TextUtils.isNotNull(objectMap.get("url"))) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(objectMap.get("url")));
            } else {
                intent = new Intent(mContext, HomeScreenTabsActivity.class);
            }

            // The parents declared for SplashActivity in the manifest are put under the target, so
            // Back from the opened screen goes through the app's own stack instead of leaving it.
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(mContext);
            taskStackBuilder.addParentStack(SplashActivity.class);
            taskStackBuilder.addNextIntent(intent);

            // FLAG_IMMUTABLE exists only from API 23 (M), so older versions get
            // FLAG_UPDATE_CURRENT alone.
            mBuilder.setContentIntent(taskStackBuilder.getPendingIntent(notificationId, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
            if (AppPermissions.hasPermission(mContext, AppPermissions.NOTIFICATION_PERMISSION)) {
                NotificationManagerCompat.from(mContext).notify(notificationId, mBuilder.build());
            }
        }
    }

    /**
     * visitor must not be null here, unlike alarmMissedNotification, which checks for it. The
     * visitor id is both the request code and the notification id, so one reschedule notification
     * per visitor is kept. The lead screen receives it under the "id" extra with LAUNCH_FORM 3.
     */
    public void alarmRescheduledNotification(Visitor visitor) {
        String channelId = mContext.getString(R.string.followup_channel_id);
        if (isNotificationChannelEnabled(channelId)) {
            int visitorId = visitor.getId();

            Intent newIntent = new Intent(mContext, LeadDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            newIntent.putExtra("id", visitorId);
            newIntent.putExtra(LeadDetailsActivity.LAUNCH_FORM, 3);

            String title = mContext.getResources().getString(R.string.followup_alert);
            // The body is the reschedule text, a space and the first name. ", " and the
            // organization name are added only when the organization name is not null; otherwise
            // the first name ends the text.
            String body = mContext.getResources().getString(R.string.reschedule_followup) + " " + visitor.getFirstName() + (TextUtils.isNotNull(visitor.getOrganizationName()) ? ", " + visitor.getOrganizationName() : "");

            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_push_notification)
                    .setColor(mContext.getResources().getColor(R.color.colorAccent))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setContentIntent(PendingIntentCompat.getActivity(mContext, visitorId, newIntent, PendingIntent.FLAG_UPDATE_CURRENT, true));

            if (AppPermissions.hasPermission(mContext, AppPermissions.NOTIFICATION_PERMISSION)) {
                NotificationManagerCompat.from(mContext).notify(visitorId, builder.build());
            }
        }
    }

    /**
     * Uses the same visitor-id-based id as alarmRescheduledNotification, but opens the lead screen
     * with LAUNCH_FORM 2. A null visitor is ignored.
     */
    public void alarmMissedNotification(Visitor visitor) {
        if (visitor != null) {
            String channelId = mContext.getString(R.string.followup_channel_id);
            if (isNotificationChannelEnabled(channelId)) {
                int visitorId = visitor.getId();

                Intent newIntent = new Intent(mContext, LeadDetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.putExtra("id", visitorId);
                newIntent.putExtra(LeadDetailsActivity.LAUNCH_FORM, 2);

                String title = mContext.getResources().getString(R.string.missed_followup_title);
                String body = mContext.getResources().getString(R.string.missed_follow_up_content) + " " + visitor.getFirstName() + (TextUtils.isNotNull(visitor.getOrganizationName()) ? ", " + visitor.getOrganizationName() : "");

                NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_push_notification)
                        .setColor(mContext.getResources().getColor(R.color.colorAccent))
                        .setContentTitle(title)
                        .setContentText(body)
                        .setContentIntent(PendingIntentCompat.getActivity(mContext, visitorId, newIntent, PendingIntent.FLAG_UPDATE_CURRENT, true));
                // Cancelling this visitor's id first removes any notification already posted under
                // it, such as a reschedule alert, before the missed alert is posted in its place.
                NotificationManagerCompat.from(mContext).cancel(visitorId);
                if (!AppPermissions.hasPermission(mContext, AppPermissions.NOTIFICATION_PERMISSION)
                        || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    builder.build().flags |= Notification.FLAG_AUTO_CANCEL;
                    NotificationManagerCompat.from(mContext).notify(visitorId, builder.build());
                }
            }
        }
    }

    /**
     * Loads the to-do by its primary key. If nothing is found, nothing is posted and the id
     * counter is not advanced.
     */
    public void todoMissedNotification(long pk) {
        String channelId = mContext.getString(R.string.todo_channel_id);
        if (isNotificationChannelEnabled(channelId)) {
            ToDo toDo = DBHandler.getInstance(mContext).getToDo(pk);
            if (toDo != null) {
                int notificationId = getNextNotificationId();

                // BROUGHT_TO_FRONT is added with NEW_TASK so that an existing task is brought
                // forward. The to-do's id, its visitor id and the first name (as EXTRA_TITLE) are
                // passed to ViewTodoActivity.
                Intent newIntent = new Intent(mContext, ViewTodoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                newIntent.putExtra("id", toDo.getId());
                newIntent.putExtra("visitorId", toDo.getVisitorId());
                newIntent.putExtra(Intent.EXTRA_TITLE, toDo.getFirstName());

                String title = mContext.getResources().getString(R.string.missed_todo);
                // The organization is added after a comma only when it is not null; otherwise the
                // first name ends the text.
                String body = mContext.getResources().getString(R.string.you_missed_todo) + " " + toDo.getFirstName() + (TextUtils.isNull(toDo.getOrganizationName()) ? "" : ", " + toDo.getOrganizationName());

                NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_push_notification)
                        .setColor(mContext.getResources().getColor(R.color.colorAccent))
                        .setContentTitle(title)
                        .setContentText(body)
                        .setContentIntent(PendingIntentCompat.getActivity(mContext, notificationId, newIntent, PendingIntent.FLAG_UPDATE_CURRENT, false));
                if (AppPermissions.hasPermission(mContext, AppPermissions.NOTIFICATION_PERMISSION)) {
                    NotificationManagerCompat.from(mContext).notify(notificationId, builder.build());
                }
            }
        }
    }

    /**
     * Opens the to-do list screen. It takes a counter id like the other pushes, and no auto-cancel
     * is set, so the notification stays after it is tapped.
     */
    public void sendTodoPush(String title, String body) {
        String channelId = mContext.getString(R.string.todo_channel_id);
        if (isNotificationChannelEnabled(channelId)) {
            int notificationId = getNextNotificationId();

            Intent newIntent = new Intent(mContext, HelloTodoListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId).setSmallIcon(R.drawable.ic_push_notification).setColor(mContext.getResources().getColor(R.color.colorAccent)).setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher)).setContentTitle(title).setContentText(body).setTicker(body).setStyle(new NotificationCompat.BigTextStyle().bigText(body)).setContentIntent(PendingIntentCompat.getActivity(mContext, notificationId, newIntent, PendingIntent.FLAG_UPDATE_CURRENT, false));

            if (AppPermissions.hasPermission(mContext, AppPermissions.NOTIFICATION_PERMISSION)) {
                NotificationManagerCompat.from(mContext).notify(notificationId, builder.build());
            }
        }

    }
}
