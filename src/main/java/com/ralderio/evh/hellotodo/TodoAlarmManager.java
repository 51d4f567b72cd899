package com.ralderio.evh.hellotodo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.app.PendingIntentCompat;

import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.util.DateUtils;

import java.util.Date;

public class TodoAlarmManager {

    private Context context;
    private AlarmManager mAlarmManager;

    public TodoAlarmManager(Context context) {
        this.context = context;
        this.mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void setAlarm(ToDo todo) {
        // Null, ids not above 0 and a missing exact-alarm permission return before anything is
        // scheduled or cancelled.
        if (todo == null || todo.getId() <= 0 || !hasAlarmPermission()) return;

        // If the due time cannot be converted it stays 0, which is in the past, so the alarm is
        // cancelled.
        long dueTime = 0L;
        Date dueDate = DateUtils.utcToLocalDate(todo.getDueDateTime());
        if (dueDate != null) {
            dueTime = dueDate.getTime();
        }

        // The same to-do always gives the same code, for example id 42 gives 10000042. A new call
        // therefore updates or cancels the earlier alarm.
        int id = (int) todo.getId() + 10000000; // request code for this todo's alarm
        final Intent intentNotificationService = new Intent(context, TodoAlarmReceiver.class)
                .putExtra("todoId", todo.getId());
        PendingIntent pendingAlarmIntent = PendingIntentCompat.getBroadcast(context, id, intentNotificationService, PendingIntent.FLAG_UPDATE_CURRENT, true);

        // Scheduled only for a future due time on a record with status 0, still open and assigned
        // to the current user. Otherwise any pending alarm is cancelled.
        if (dueTime > System.currentTimeMillis() && todo.getStatus() == 0 &&
                todo.getToDoStatus() == 0 && todo.getAssignedTo() == Account.getUserId()) {
            AlarmManagerCompat.setExactAndAllowWhileIdle(mAlarmManager, AlarmManager.RTC_WAKEUP, dueTime, pendingAlarmIntent);
        } else {
            mAlarmManager.cancel(pendingAlarmIntent);
        }
    }

    public boolean hasAlarmPermission() {
        return AlarmManagerCompat.canScheduleExactAlarms(mAlarmManager);
    }

    public boolean isAlarmEnabled() {
        // Enabled by default when never set.
        return SharedPref.getBoolean("todo_alarmEnabled", true);
    }

    public void setAlarmEnabled(boolean flag) {
        SharedPref.setBoolean("todo_alarmEnabled", flag);
    }

    public int getAlarmMode() {
        return SharedPref.getInt("todo_alarmMode", 0);
    }

    public void setAlarmMode(int mode) {
        SharedPref.setInt("todo_alarmMode", mode);
    }

    public String getAlarmTone() {
        return SharedPref.getString("todo_alarmTone");
    }

    public void setAlarmTone(String path) {
        SharedPref.setString("todo_alarmTone", path);
    }
}
