/*
 * Schedules and cancels exact wake-up alarms for leads and stores the alarm preferences in
 * SharedPref. Each alarm's PendingIntent uses the lead id both as its request code and as the
 * alarmId extra read by AlarmReceiver. setVisitorAlarm decides whether to schedule or cancel, and
 * it records the outcome in the lead's alarm id.
 */
package com.ralderio.evh.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.app.PendingIntentCompat;

import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.DateUtils;

import java.util.Date;
import java.util.List;

public class AlarmReminder {

    private Context context;
    private AlarmManager mAlarmManager;

    public AlarmReminder(Context context) {
        this.context = context;
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void setVisitorAlarm(Visitor visitor) {
        // Without permission for exact alarms, nothing is scheduled or cancelled and the lead's
        // alarm id is left unchanged.
        if (visitor != null && visitor.getId() != null && visitor.getId() > 0 && hasAlarmPermission()) {
            Date followupDate = DateUtils.utcToLocalDate(visitor.getNextFollowDate());
            // A follow-up date that cannot be converted gives 0, which is never in the future, so
            // the alarm is cancelled.
            long mls = null == followupDate ? 0 : followupDate.getTime();
            // An alarm is set only for a future time on an open lead assigned to the current user
            // that is not marked do-not-follow; otherwise any existing alarm is removed and the
            // alarm id is set to 0.
            if (mls > System.currentTimeMillis() && visitor.getStatus() == 0 && visitor.getDontFollow() == 0 && visitor.getAssignTo() == Account.getUserId()) {
                setAlarm(visitor.getId(), mls);
                visitor.setLeadAlarmId(visitor.getId());
            } else {
                cancelAlarm(visitor.getId());
                visitor.setLeadAlarmId(0);
            }
        }
    }

    private void setAlarm(int alarmId, long timeInMillis) {
        Intent i = new Intent(context, AlarmReceiver.class).putExtra("alarmId", alarmId);
        // PendingIntent matching ignores extras, so the request code alone tells leads apart, and
        // FLAG_UPDATE_CURRENT replaces the extras of an existing intent.
        PendingIntent pi = PendingIntentCompat.getBroadcast(context, alarmId, i, PendingIntent.FLAG_UPDATE_CURRENT, true);
        // Uses wall-clock time and wakes the device, firing even in idle mode.
        AlarmManagerCompat.setExactAndAllowWhileIdle(mAlarmManager, AlarmManager.RTC_WAKEUP, timeInMillis, pi);
    }

    public void cancelAlarm(int alarmId) {
        try {
            Intent intent = new Intent(context, AlarmReceiver.class).putExtra("alarmId", alarmId);
            // Rebuilds a PendingIntent equal to the one from setAlarm, which AlarmManager needs in
            // order to find the alarm it should cancel.
            PendingIntent pendingIntent = PendingIntentCompat.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT,true);
            mAlarmManager.cancel(pendingIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void cancelAllAlarm(List<Integer> ids) {
        // From Android 14 on, cancelAll removes every alarm this app has set, and the ids list is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            mAlarmManager.cancelAll();
        } else {
            ids.forEach(i -> cancelAlarm(i));
        }
    }

    public boolean hasAlarmPermission() {
        return AlarmManagerCompat.canScheduleExactAlarms(mAlarmManager);
    }

    public boolean isAlarmEnabled() {
        // Alarms are on until the user turns them off; the mode below defaults to 0, which follows
        // the device ringer mode.
        return SharedPref.getBoolean("alarmEnabled", true);
    }

    public void setAlarmEnabled(boolean boo) {
        SharedPref.setBoolean("alarmEnabled", boo);
    }

    public int getAlarmMode() {
        return SharedPref.getInt("alarmMode", 0);
    }

    public void setAlarmMode(int mode) {
        SharedPref.setInt("alarmMode", mode);
    }

    public String getAlarmTone() {
        return SharedPref.getString("alarmTone");
    }

    public void setAlarmTone(String mode) {
        SharedPref.setString("alarmTone", mode);
    }
}
