/*
 * Shows a ringing alarm screen for one lead's follow-up and lets the user silence it, open the
 * lead, or push the follow-up to a later time. onCreate reads the lead id from the intent and
 * loads the lead off the main thread. It then passes the lead to initVisitor, which fills the
 * views and only then calls startAlarm, so the visitor field stays null until loading ends.
 * startAlarm picks vibration and sound from the stored alarm mode and starts a timeout that posts
 * a missed notification and closes the screen. Every reschedule path ends in saveFollowup, and
 * onDestroy stops the timer, ringtone and vibration.
 */
package com.ralderio.evh.alarm;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.notification.NotificationUtils;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmNotifyActivity extends AppCompatActivity {

    /**
     * Seconds the alarm rings before the screen closes itself; the timer multiplies it by 1000, so
     * 30 becomes 30000 ms.
     */
    private final long ALARM_DURATION = 30;
    private FirebaseAnalytics analytics;
    /**
     * Set only by initVisitor after the lead loads; the close button, both back paths and
     * saveFollowup read it.
     */
    private Visitor visitor;
    private DBHandler dbHandler;
    private AppCompatTextView tvOrg, tvTime, tvName, tvPotential, tvStage, tvScore, tFollowupNotes;
    /**
     * Ringtone, vibrator and timer are created only in the modes that use them, so muteAlarm and
     * stopAlarm test each one for null.
     */
    private Ringtone mRingtone;
    private Vibrator mVibrator;
    private Timer mTimer = null;
    private FloatingActionButton fabClose;
    private AppCompatImageView ivPotential;
    private ShapeableImageView shapeableImg, bViewLead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_notify);
        shapeableImg = findViewById(R.id.shapeableImg);
        tvName = findViewById(R.id.tvName);
        tvOrg = findViewById(R.id.tvOrg);
        tvTime = findViewById(R.id.tvTime);
        tvPotential = findViewById(R.id.tvPotential);
        tvStage = findViewById(R.id.tvStage);
        tvScore = findViewById(R.id.tvScore);
        ivPotential = findViewById(R.id.ivPotential);
        tFollowupNotes = findViewById(R.id.tFollowupNotes);
        bViewLead = findViewById(R.id.bViewLead);
        fabClose = findViewById(R.id.fabClose);

        analytics = FirebaseAnalytics.getInstance(AlarmNotifyActivity.this);
        dbHandler = DBHandler.getInstance(AlarmNotifyActivity.this);

        // Goes through the back dispatcher, so it runs the callback registered below, which opens
        // the lead's details and closes this screen.
        bViewLead.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        // Silences sound and vibration only; the pending timeout still fires later.
        findViewById(R.id.bMute).setOnClickListener(v -> muteAlarm());

        findViewById(R.id.ivAlarm).startAnimation(AnimationUtils.loadAnimation(this, R.anim.bell_ringing));

        int color[] = getResources().getIntArray(R.array.androidcolors);
        // Picks one colour at random from the resource array as the avatar background, so it can
        // differ on each showing.
        int randomAndroidColor = color[new Random().nextInt(color.length)];
        shapeableImg.setBackgroundColor(randomAndroidColor);

        // A missing extra gives 0, which is passed to the lookup unchanged.
        int visitorId = getIntent().getIntExtra("id", 0);
        // The database read runs off the main thread, and the views are touched only after
        // switching back with runOnUiThread.
        AsyncTask.execute(() -> {
            Visitor visitor = dbHandler.getVisitorDetailsById(visitorId);
            runOnUiThread(() -> initVisitor(visitor));
        });

        fabClose.setOnClickListener(view -> {
            // Uses whatever the visitor field holds at the moment of the tap; finish leads to
            // onDestroy, which stops the timer and the ringing.
            new NotificationUtils(AlarmNotifyActivity.this).alarmMissedNotification(visitor);
            finish();
        });

        getOnBackPressedDispatcher().addCallback(AlarmNotifyActivity.this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                analytics.logEvent("Alarm_Notify_BackKey", new Bundle());
                // If no lead has loaded yet, back only closes the screen.
                if (visitor != null) {
                    Intent intent = new Intent(getApplicationContext(), LeadDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", visitor.getId());
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    /**
     * A null visitor closes the screen without ringing, and a screen closed before the load ends
     * does not ring. Sound, vibration and the timeout start only after the data is bound.
     */
    private void initVisitor(Visitor visitor) {
        if (visitor == null || isDestroyed()) {
            finish();
            return;
        }
        this.visitor = visitor;

        TextDrawable.IBuilder builder = TextDrawable.builder().round();
        Drawable drawable;
        if (TextUtils.isNotNull(this.visitor.getFirstName())) {
            // Builds initials from the first letters of the names, for example "Ann" and "Lee"
            // give "AL", and with no last name just "A".
            String strLetter = this.visitor.getFirstName().charAt(0) + "" + (TextUtils.isNotNull(this.visitor.getLastName()) ? this.visitor.getLastName().charAt(0) : "");
            drawable = builder.build(strLetter, ColorGenerator.MATERIAL.getColor(this.visitor));
        } else {
            // mutate gives this drawable its own state, so the gray tint does not change other
            // users of ic_user.
            drawable = getResources().getDrawable(R.drawable.ic_user).mutate();
            DrawableCompat.setTint(drawable, Color.GRAY);
        }
        shapeableImg.setImageDrawable(drawable);

        tvName.setText(this.visitor.getFullName());
        tvOrg.setText(this.visitor.getOrganizationName());
        // The stored follow-up time is UTC and is converted to local time before it is formatted.
        tvTime.setText(DateUtils.toLongDateTime(DateUtils.utcToLocal(this.visitor.getNextFollowDate())));
        // Keeps at most one decimal place, for example 7.36 shows as "7.4" and 8.0 as "8".
        DecimalFormat df = new DecimalFormat("#.#");
        tvScore.setText(df.format(this.visitor.getLeadScore()));

        // The note rows are made visible only when a follow-up title exists; otherwise the text
        // view shows a placeholder message parsed from HTML.
        if (TextUtils.isNotNull(this.visitor.getFollowTitle())) {
            findViewById(R.id.linearFollowupNote).setVisibility(View.VISIBLE);
            findViewById(R.id.horizontalView).setVisibility(View.VISIBLE);
            tFollowupNotes.setText(this.visitor.getFollowTitle());
        } else {
            tFollowupNotes.setText(Html.fromHtml(getString(R.string.follow_up_notes_diplay_msg)));
        }

        tvStage.setText(this.visitor.getLeadStage());

        // The stored potential is matched against the English array, and the label at the same
        // index in the current-locale array is shown; an unmatched value leaves the label
        // unchanged.
        List<String> potentialData = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.potential, "en"));
        List<String> potentialLabel = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.potential));
        if (potentialData.contains(this.visitor.getPotential())) {
            tvPotential.setText(potentialLabel.get(potentialData.indexOf(this.visitor.getPotential())));
        }

        // Matched case-insensitively against the literals, so a null or unknown potential falls
        // through to the gold colour.
        if ("Not Relevant".equalsIgnoreCase(this.visitor.getPotential())) {
            ivPotential.setBackgroundColor(getResources().getColor(R.color.lgray));
        } else if ("High".equalsIgnoreCase(this.visitor.getPotential())) {
            ivPotential.setBackgroundColor(getResources().getColor(R.color.lgreen));
        } else if ("Medium".equalsIgnoreCase(this.visitor.getPotential())) {
            ivPotential.setBackgroundColor(getResources().getColor(R.color.lblue));
        } else {
            ivPotential.setBackgroundColor(getResources().getColor(R.color.lgold));
        }
        startAlarm();
    }

    private void startAlarm() {
        try {
            AlarmReminder alarmReminder = new AlarmReminder(getApplicationContext());
            // The stored mode defaults to 0; modes 1 to 4 are chosen by the checks below.
            int alarmMode = alarmReminder.getAlarmMode();
            // Mode 0 follows the device ringer mode
            if (alarmMode == 0) {
                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // Silent maps to 4, which neither vibrates nor rings; vibrate maps to 3; normal
                // maps to 1. Any other ringer value leaves 0, which also does neither.
                switch (am.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                        alarmMode = 4;
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        alarmMode = 3;
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        alarmMode = 1;
                        break;
                }
            }
            if (alarmMode == 1 || alarmMode == 3) {
                mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Starts at once, vibrates 500 ms, pauses 500 ms, and with repeat index 0 loops
                // until cancel is called.
                long[] pattern = {0, 500, 500};
                mVibrator.vibrate(pattern, 0);
            }
            // Sound plays when the resolved mode is 1 or the stored mode is 2, so mode 2 rings
            // without vibrating and modes 3 and 4 stay quiet.
            if (alarmMode == 1 || alarmReminder.getAlarmMode() == 2) {
                Uri alarmTone;
                // An empty stored tone falls back to the device's default alarm sound.
                if (alarmReminder.getAlarmTone().isEmpty()) {
                    alarmTone = RingtoneManager.getActualDefaultRingtoneUri(AlarmNotifyActivity.this, RingtoneManager.TYPE_ALARM);
                } else {
                    alarmTone = Uri.parse(alarmReminder.getAlarmTone());
                }
                mRingtone = RingtoneManager.getRingtone(getApplicationContext(), alarmTone);
                mRingtone.play();
            }
            mTimer = new Timer();
            // Runs on the timer's own thread after 30 s, for example 30 × 1000 = 30000 ms, unless
            // stopAlarm cancels it first.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    new NotificationUtils(AlarmNotifyActivity.this).alarmMissedNotification(visitor);
                    finish();
                }
            }, ALARM_DURATION * 1000);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cancelling the timer first keeps a pending timeout from posting a missed notification after
     * the screen has already closed.
     */
    private void stopAlarm() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        muteAlarm();
    }

    /**
     * The isPlaying check means a ringtone that has already stopped is not stopped again.
     */
    private void muteAlarm() {
        if (mRingtone != null) {
            if (mRingtone.isPlaying()) {
                mRingtone.stop();
            }
        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every way of closing the screen ends here, so the sound, vibration and timeout never
        // outlive the activity.
        stopAlarm();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keys) {
        // Volume down or mute silences the alarm, and the key is still passed to the superclass,
        // so its normal volume handling also runs.
        if ((keys.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
                || (keys.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE)) {
            muteAlarm();
        }
        return super.onKeyDown(keyCode, keys);
    }

    @Override
    public void onBackPressed() {
        // Repeats the callback's steps, but logs the event with a null bundle.
        analytics.logEvent("Alarm_Notify_BackKey", null);
        if (visitor != null) {
            Intent intent = new Intent(getApplicationContext(), LeadDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", visitor.getId());
            startActivity(intent);
        }
        finish();
    }

    public void timeOnClick(View view) {
        // The three preset choices reschedule from the current time at once; the custom choice
        // opens the date and time pickers instead.
        switch (view.getId()) {
            case R.id.txtThirtymin:
                setFTime(Calendar.MINUTE, 30);
                break;
            case R.id.oneHr:
                setFTime(Calendar.HOUR, 1);
                break;
            case R.id.tmrw:
                // Adding one day-of-week step gives the same clock time tomorrow, and Calendar
                // carries the change into the next month or year when needed.
                setFTime(Calendar.DAY_OF_WEEK, 1);
                break;
            case R.id.customClick:
                selectFollowupDateTime();
                break;
        }
    }

    public void selectFollowupDateTime() {
        // Both listeners write into this one calendar, so the chosen date and time come together
        // in a single instant with seconds set to zero.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener dateListener = (view, year, monthOfYear, dayOfMonth) -> {
            TimePickerDialog.OnTimeSetListener timeListener = (view1, hourOfDay, minute) -> {
                c.set(year, monthOfYear, dayOfMonth, hourOfDay, minute, 0);
                // A time that is not in the future shows a toast and saves nothing, and the user
                // must open the pickers again.
                if (c.getTimeInMillis() <= System.currentTimeMillis()) {
                    DialogUtils.showToastLong(AlarmNotifyActivity.this, R.string.select_future_time);
                    return;
                }
                String nextTime = DateUtils.dateToString(c.getTime());
                saveFollowup(nextTime);
            };

            // The time picker opens at the current hour and minute, and the stored preference
            // decides the 24-hour format.
            TimePickerDialog dialog = new TimePickerDialog(this, timeListener, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), SharedPref.isTimePicker24());
            dialog.show();
        };
        DatePickerDialog dialog = new DatePickerDialog(this, dateListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Past days cannot be picked, but a past time on today can still be chosen, which the
        // check above rejects.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis());
        dialog.show();
    }

    public void setFTime(int type, int time) {
        Calendar cal = Calendar.getInstance();
        // For example, at 10:15:42 a 30-minute step gives 10:45:00; milliseconds are left as they
        // are.
        cal.add(type, time);
        cal.set(Calendar.SECOND, 0);
        String nextTime = DateUtils.dateToString(cal.getTime());
        saveFollowup(nextTime);
    }

    /**
     * Reassigns the follow-up to the current user and keeps the previous assignee. The stored
     * local time is saved as UTC, and the do-not-follow, call and status flags are cleared. An
     * overlap stops the save before any of these fields is set on the in-memory visitor.
     */
    public void saveFollowup(String followDateStr) {
        // Expects initVisitor to have set the visitor field already.
        Visitor lead = this.visitor;
        // Looks for another follow-up by the current user at the same UTC time, leaving out this
        // lead; a positive id means there is a clash.
        Integer visitorId = dbHandler.findFollowup(DateUtils.localToUtc(followDateStr), Account.getUserId(), lead.getId());
        if (visitorId != null && visitorId > 0) {
            overlapDialog(visitorId);
            return;
        }
        lead.setNextFollowDate(DateUtils.localToUtc(followDateStr));
        // A positive repeat value is kept, and zero or a negative value becomes 0.
        lead.setRepeatFollowUp(lead.getRepeatFollowUp() > 0 ? lead.getRepeatFollowUp() : 0);

        lead.setAssignToPre(lead.getAssignTo());
        lead.setAssignTo(Account.getUserId());

        lead.setDontFollow(0);
        lead.setFollowupCall(0);
        lead.setAssignBy(Account.getUserId());
        // Setting the alarm id to the lead's own id matches the value
        // AlarmReminder.setVisitorAlarm stores when it schedules an alarm.
        lead.setLeadAlarmId(lead.getId());
        lead.setStatus(0);

        // The update is written to the database before the toast and the reschedule notification,
        // which then read the new UTC time.
        dbHandler.updateVisitor(lead);
        DialogUtils.showToastLong(AlarmNotifyActivity.this, getString(R.string.followup_reschedule, lead.getFirstName(), DateUtils.toLongDateTime(DateUtils.utcToLocal(lead.getNextFollowDate()))));
        new NotificationUtils(this).alarmRescheduledNotification(visitor);
        finish();
        // The event is still logged after finish, because finish only requests the close.
        analytics.logEvent("Alarm_Notify_Later", null);
    }

    private void overlapDialog(Integer visitorId) {
        // This lookup runs on the main thread and loads the lead that holds the clashing time.
        Visitor visitor = dbHandler.getVisitorDetailsById(visitorId);
        // With autoDismiss off, Close dismisses the dialog itself; View lead opens the other lead
        // and leaves the dialog and the alarm screen open.
        new MaterialDialog.Builder(this).autoDismiss(false).canceledOnTouchOutside(false)
                .title(R.string.warning).content(getString(R.string.overlapping_followup, visitor.getFullName()))
                .positiveText(R.string.close).onPositive((dialog, which) -> dialog.dismiss())
                .negativeText(R.string.view_lead).onNegative((dialog, which) -> {
                    Intent intent = new Intent(this, LeadDetailsActivity.class);
                    intent.putExtra("id", visitor.getId());
                    startActivity(intent);
                }).show();
    }
}
