/*
 * Shows a floating, draggable reminder card over other apps for a single to-do task, while the
 * service runs in the foreground as a short service. Each start with extras loads the task by its
 * "id" extra, and only an open task (status 0) assigned to the current account user gets a card;
 * any other task stops the service. Building the card starts a 30-second auto-close countdown and
 * an alarm made of vibration, tone or both, chosen from the stored reminder mode or from the
 * phone's ringer mode. The card is added through WindowManager and replaces any earlier card, and
 * its vertical position is saved while dragging so the next reminder opens at the same height.
 * Tapping the card opens the task screen, while the countdown ending, a tap on the counter or a
 * system timeout stops the alarm, the foreground state and the service.
 */
package com.ralderio.evh.hellotodo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.app.ServiceCompat;

import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.User;
import com.ralderio.evh.notification.NotificationUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.richview.RichTextView;

public class TodoOverlayService extends Service {

    private final String TAG = getClass().getSimpleName();
    /**
     * Length of the countdown in seconds; it is multiplied by 1000 for the timer, so 30 becomes
     * 30000 ms.
     */
    private final int AUTO_CLOSE_DURATION = 30;
    /**
     * windowManager and viewFloating hold the card currently on screen, so a newer reminder or
     * onDestroy can remove it.
     */
    private WindowManager windowManager;
    private View viewFloating;
    private Ringtone mRingtone;
    private Vibrator mVibrator;
    /**
     * Timer of the latest card, kept so a newer reminder can cancel the older countdown before
     * starting its own.
     */
    private CountDownTimer mAutoCloseTimer;

    @Override
    public void onCreate() {
        // Foreground is entered both here and in onStartCommand, because a service started as a
        // foreground service has to call startForeground soon after each start.
        startForegroundService();
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundService();
        // A start without extras only refreshes the foreground state and shows no card.
        if (intent != null && intent.getExtras() != null) {
            showOverlay(intent);
        }
        Log.d(TAG, "onStartCommand");
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Takes the card off the screen so it does not outlive the service; any failure is only
        // logged.
        if (viewFloating != null && windowManager != null) {
            try {
                windowManager.removeView(viewFloating);
                windowManager.removeViewImmediate(viewFloating);
                viewFloating = null;
                windowManager = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onTimeout(int startId, int foregroundServiceType) {
        // The system calls this when a short foreground service runs past its time limit; stopping
        // here silences the alarm, and stopSelf leads to onDestroy, which removes the card.
        super.onTimeout(startId, foregroundServiceType);
        stopForegroundService();
    }

    private void startForegroundService() {
        Log.d(TAG, "startForegroundService");
        NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
        // A short-service type lets the system cap the run time, which is why onTimeout is
        // handled.
        int fgType = ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE;
        ServiceCompat.startForeground(
                this, // service
                1, // id, can be any number greater than 0
                notificationUtils.backgroundServiceNotification(),
                fgType
        );
    }

    private void stopForegroundService() {
        Log.d(TAG, "stopForegroundService");
        // The alarm is silenced first, so sound and vibration end before the notification is
        // removed and the service stops.
        stopAlarm();
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startAlarm() {
        try {
            TodoAlarmManager alarmManager = new TodoAlarmManager(getApplicationContext());
            int alarmMode = alarmManager.getAlarmMode();
            // Mode 0 follows the phone: a silent ringer maps to 4, vibrate to 3 and normal to 1;
            // any other stored mode is used as it is.
            if (alarmMode == 0) {
                int ringerMode = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
                switch (ringerMode) {
                    case AudioManager.RINGER_MODE_SILENT:
                        alarmMode = 4; // Silent
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        alarmMode = 3; // Vibrate
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        alarmMode = 1; // Vibrate & Tone
                        break;
                }
            }
            // Modes 1 and 3 vibrate; mode 4 matches neither this check nor the tone check, so it
            // plays nothing.
            if (alarmMode == 1 || alarmMode == 3) {
                // Vibrate
                mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Starts with no delay, then vibrates 500 ms and pauses 500 ms; repeat index 0
                // loops the whole pattern until stopAlarm cancels it.
                long[] pattern = {0, 500, 500};
                mVibrator.vibrate(pattern, 0);
            }
            // A tone plays for mode 1, including a normal ringer mapped to 1, or when the stored
            // mode is 2.
            if (alarmMode == 1 || alarmManager.getAlarmMode() == 2) {
                // Tone
                Uri alarmUri;
                // An empty stored tone means the system's default alarm sound.
                if (alarmManager.getAlarmTone().isEmpty()) {
                    alarmUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM);
                } else {
                    alarmUri = Uri.parse(alarmManager.getAlarmTone());
                }
                // An earlier ringtone is stopped before its reference is replaced, because
                // afterwards no field would point to it.
                if (mRingtone != null && mRingtone.isPlaying()) {
                    mRingtone.stop();
                }
                mRingtone = RingtoneManager.getRingtone(getApplicationContext(), alarmUri);
                mRingtone.play();
            }
        } catch (Exception e) {
            // Any failure, such as a missing ringtone, is only logged, and the reminder goes on
            // without sound.
            e.printStackTrace();
        }
    }

    private void stopAlarm() {
        if (mRingtone != null && mRingtone.isPlaying()) {
            mRingtone.stop();
        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    private void addViewToFloatingWindow(final View view) {
        // Remove previous view
        if (viewFloating != null && windowManager != null) {
            try {
                windowManager.removeView(viewFloating);
                windowManager.removeViewImmediate(viewFloating);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // The field is set before adding, so the next reminder or onDestroy removes this card.
            viewFloating = view;
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Turns the screen on, shows over the lock screen and keeps the screen on while the
            // card is shown; FLAG_NOT_TOUCH_MODAL lets touches outside the card reach the apps
            // below.
            int flags = WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // Full width and only as tall as its content; TYPE_APPLICATION_OVERLAY needs the
            // draw-over-other-apps permission, and without it addView throws and the catch below
            // logs it.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    flags,
                    PixelFormat.TRANSLUCENT
            );
            //Specify the view position
            params.gravity = Gravity.TOP | Gravity.CENTER;
            // Top offset in pixels from the last drag, 200 on first use.
            params.y = SharedPref.getInt("todoOverlayY", 200);
            windowManager.addView(view, params);
            view.setOnTouchListener(new View.OnTouchListener() {
                private WindowManager.LayoutParams paramsF = params;
                private int initialX;
                private int initialY;
                private float initialTouchX;

                private float initialTouchY;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        // Start positions are taken in raw screen coordinates, so each move is
                        // measured from where the drag began.
                        case MotionEvent.ACTION_DOWN:
                            initialTouchX = event.getRawX();
                            initialTouchY = event.getRawY();
                            initialX = paramsF.x;
                            initialY = paramsF.y;
                            // Consuming the down event is what delivers the move and up events to
                            // this listener.
                            return true;
                        case MotionEvent.ACTION_UP:
                            // Check if the view has any click listeners and minimal movement
                            float deltaX = Math.abs(initialTouchX - event.getRawX());
                            float deltaY = Math.abs(initialTouchY - event.getRawY());
                            // Because this listener consumes the touch, the card's own click
                            // handling never runs, so a tap is detected here: down at (100, 300)
                            // and up at (103, 302) gives deltas 3 and 2, both under 5, so
                            // performClick runs.
                            if (deltaX < 5 && deltaY < 5 && view.hasOnClickListeners()) {
                                view.performClick();
                            }
                            return false;
                        case MotionEvent.ACTION_MOVE:
                            // New position is the start position plus the finger's travel:
                            // initialY 200 with rawY going from 400 to 520 gives y 320.
                            int newX = initialX + (int) (event.getRawX() - initialTouchX);
                            int newY = initialY + (int) (event.getRawY() - initialTouchY);
                            paramsF.x = newX;
                            paramsF.y = newY;
                            windowManager.updateViewLayout(view, paramsF);
                            // Only y is saved, on each move; x is not stored, so the next card
                            // starts centred again.
                            SharedPref.setInt("todoOverlayY", newY);
                            return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showOverlay(final Intent intent) {

        // LayoutInflater to get view from .xml
        View viewOverlay = createOverlayView(intent);

        // Add the view to Floating Window
        addViewToFloatingWindow(viewOverlay);
    }

    private View createOverlayView(final Intent intent) {
        Context applicationContext = getApplicationContext();
        DBHandler dbHandler = DBHandler.getInstance(applicationContext);

        // A missing "id" extra is read as 0.
        ToDo toDoTask = dbHandler.getToDo(intent.getLongExtra("id", 0));
        // The service stops and no card is built unless the task exists, is still open and is
        // assigned to the signed-in user.
        if (toDoTask == null || toDoTask.getStatus() != 0 || toDoTask.getAssignedTo() != Account.getUserId()) {
            stopForegroundService();
            return null;
        }

        final String mLeadName = toDoTask.getFirstName() + " " + toDoTask.getLastName() + ", " + toDoTask.getOrganizationName();
        final String mToDoTask = toDoTask.getToDoTask();
        LayoutInflater inflater = LayoutInflater.from(applicationContext);
        View view = inflater.inflate(R.layout.overlay_view_todo, null, false);

        RichTextView tvCounter = view.findViewById(R.id.tvCounter);
        // Runs for 30000 ms and ticks every 100 ms; the label shows whole seconds left, so 12345
        // ms shows "12s".
        CountDownTimer autoCloseTimer = new CountDownTimer(AUTO_CLOSE_DURATION * 1000, 100) {

            @Override
            public void onTick(long l) {
                tvCounter.post(() -> tvCounter.setText((l / 1000) + "s"));
            }

            @Override
            public void onFinish() {
                stopForegroundService();
            }
        };
        // Tapping the counter closes the card at once: the timer is cancelled, then onFinish is
        // called directly to take the same stop path.
        tvCounter.setOnClickListener(v -> {
            autoCloseTimer.cancel();
            autoCloseTimer.onFinish();
        });
        // The previous card's timer is cancelled so it cannot stop the service while this reminder
        // is showing.
        if (mAutoCloseTimer != null) {
            mAutoCloseTimer.cancel();
        }
        mAutoCloseTimer = autoCloseTimer;
        autoCloseTimer.start();

        startAlarm();

        // Tapping the card cancels the countdown before opening the task; openViewTodo then stops
        // the service.
        view.setOnClickListener(v -> {
            autoCloseTimer.cancel();
            openViewTodo(intent);
        });
        MaterialButton bViewTask = view.findViewById(R.id.bView);
        MaterialTextView tvLeadName = view.findViewById(R.id.tvLeadName);
        MaterialTextView tvUserName = view.findViewById(R.id.tvUserName);
        MaterialTextView tvTask = view.findViewById(R.id.tvTask);
        tvLeadName.setText(mLeadName);
        tvTask.setText(mToDoTask);
        bViewTask.setOnClickListener(view1 -> openViewTodo(intent));

        User user = dbHandler.getUser(toDoTask.getAssignedTo());
        // The assignee's name is added after a dash, or left empty when no user is found.
        tvUserName.setText(user == null ? "" : " - " + user.getName());

        return view;
    }

    /**
     * Copies every extra of the reminder intent, including "id", and adds actionButtons "All";
     * NEW_TASK is needed to start an activity from the service context, and NO_HISTORY keeps the
     * task screen out of the back stack once it is left.
     */
    private void openViewTodo(Intent intent) {
        Intent toDoIntent = new Intent(getApplicationContext(), ViewTodoActivity.class);
        toDoIntent.putExtras(intent.getExtras());
        toDoIntent.putExtra("actionButtons", "All");
        toDoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        getApplicationContext().startActivity(toDoIntent);
        stopForegroundService();
    }
}
