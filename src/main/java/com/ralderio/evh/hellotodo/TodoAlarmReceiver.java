package com.ralderio.evh.hellotodo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.notification.NotificationUtils;

public class TodoAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long todoId = intent.getLongExtra("todoId", 0);

        TodoAlarmManager mAlarmManager = new TodoAlarmManager(context.getApplicationContext());
        Log.d("TodoAlarmReceiver", "todoId:" + todoId + ", alarmEnabled:" + mAlarmManager.isAlarmEnabled() + ", getInitialSync: " + SharedPref.getInitialSync());

        // Alarms that arrive before the initial sync or without a valid id are ignored.
        if (!SharedPref.getInitialSync() || todoId <= 0) {
            return;
        }

        if (mAlarmManager.isAlarmEnabled()) {
            Intent overlayService = new Intent(context, TodoOverlayService.class);
            overlayService.putExtra("id", todoId);
            // Started as a foreground service, since the app may be in the background when the
            // alarm fires.
            ContextCompat.startForegroundService(context, overlayService);
        } else {
            new NotificationUtils(context).todoMissedNotification(todoId);
        }
    }
}
