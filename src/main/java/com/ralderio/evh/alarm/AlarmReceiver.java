/*
 * Receives the exact-alarm broadcast for one lead, keyed by the alarmId extra that AlarmReminder
 * sets. The broadcast is acted on only after the first sync has finished. For a lead assigned to
 * the current user, it either opens the full alarm screen or posts a missed notification, and then
 * it cancels the pending alarm.
 */
package com.ralderio.evh.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.notification.NotificationUtils;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives 0, which the check below ignores.
        int visitorId = intent.getIntExtra("alarmId", 0);
        AlarmReminder alarmReminder = new AlarmReminder(context.getApplicationContext());
        Log.d("AlarmReceiver", "visitorId:" + visitorId + ", alarmEnabled:" + alarmReminder.isAlarmEnabled() + ", getInitialSync: " + SharedPref.getInitialSync());

        if (SharedPref.getInitialSync() && visitorId > 0) {
            Visitor visitor = DBHandler.getInstance(context.getApplicationContext()).getVisitorDetailsById(visitorId);
            // A lead that cannot be found or belongs to another user gets neither the screen nor a
            // notification.
            if (visitor != null && Account.getUserId() == visitor.getAssignTo()) {
                // Alarms turned off in the settings, or a nonzero follow-up call flag, lead to a
                // notification instead of the ringing screen.
                if (alarmReminder.isAlarmEnabled() && visitor.getFollowupCall() == 0) {
                    Intent alarmPage = new Intent(context, AlarmNotifyActivity.class);
                    alarmPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    alarmPage.putExtra("id", visitorId);
                    context.startActivity(alarmPage);
                } else {
                    new NotificationUtils(context).alarmMissedNotification(visitor);
                }
            }
            // Runs for every positive id, even when no screen or notification was shown.
            alarmReminder.cancelAlarm(visitorId);
        }
    }
}
