/*
 * Shows a reminder screen for a lead's follow-up when its alarm fires. It rings and/or vibrates,
 * and lets the user open the lead, dismiss it, or snooze by rescheduling the follow-up. The lead
 * is loaded by id in the background, then initVisitor fills the views and startAlarm begins sound,
 * vibration and a timeout. Snooze choices from chips or clickable views pass through setFTime or
 * selectFollowupDateTime into saveFollowup, which checks for a clash, updates the lead, posts a
 * rescheduled notification and closes. The visitor field is shared by the back handler, the timer
 * and saveFollowup, and onDestroy stops the alarm whichever way the screen closes.
 */
package com.ralderio.evh.alarm;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.TextViewCompat;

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
import com.ralderio.evh.views.CircleTransform;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;
import com.richview.RichTextView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Started with an int extra "id" naming the lead whose follow-up is due.
 */
public class NewAlarmNotifyActivity extends AppCompatActivity {


    private FirebaseAnalytics analytics;
    private DBHandler dbHandler;
    private ShapeableImageView ivProfile;
    private MaterialTextView tvLeadName, tvOrgName, tvStage, tFollowupNotes, tvDismiss;
    private RichTextView tvPotential, tvAssignedDate;
    private MaterialBadgeTextView tvLeadScore;
    private MaterialButton btnViewLead;
    /**
     * Set only by initVisitor on the main thread; it stays null until the background load ends.
     */
    private Visitor visitor;
    /**
     * Ringtone and vibrator stay null when the alarm mode leaves them out, which is why stopAlarm
     * null-checks them.
     */
    private Ringtone mRingtone;
    private ChipGroup chipTimeGroup;
    private Timer mTimer = null;
    /**
     * Seconds before the alarm times out; startAlarm multiplies by 1000, so 30 gives 30000 ms.
     */
    private long ALARM_DURATION = 30;
    private TextDrawable.IBuilder mDrawableBuilder = TextDrawable.builder().round();
    private Vibrator mVibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_followup_alarm);

        analytics = FirebaseAnalytics.getInstance(this);
        dbHandler = DBHandler.getInstance(this);

        ivProfile = findViewById(R.id.ivProfile);
        tvLeadName = findViewById(R.id.tvLeadName);
        tvPotential = findViewById(R.id.tvPotential);
        tvOrgName = findViewById(R.id.tvOrgName);
        tvStage = findViewById(R.id.tvStage);
        tvAssignedDate = findViewById(R.id.tvAssignedDate);
        tvLeadScore = findViewById(R.id.tvLeadScore);
        tFollowupNotes = findViewById(R.id.tFollowupNotes);
        btnViewLead = findViewById(R.id.btnViewLead);
        tvDismiss = findViewById(R.id.tvDismiss);

        chipTimeGroup = findViewById(R.id.chipTimeGroup);

        // This routes through onBackPressed, so the button runs the same back callback that opens
        // lead details; tvDismiss just closes, and onDestroy still silences the alarm.
        btnViewLead.setOnClickListener(v -> onBackPressed());
        tvDismiss.setOnClickListener(v -> finish());

        // Without the extra the id is 0.
        int leadId = getIntent().getIntExtra("id", 0);

        // The lead is read off the main thread. The alarm starts only after the lead is shown, so
        // the timer always has a lead to pass to the missed-alarm notification. A screen closed
        // before the load ends does not ring.
        AsyncTask.execute(() -> {
            Visitor visitor = dbHandler.getVisitorDetailsById(leadId);
            runOnUiThread(() -> {
                if (isDestroyed()) return;
                initVisitor(visitor);
                startAlarm();
            });
        });

        chipTimeGroup.setOnCheckedStateChangeListener((chipGroup, checkedId) -> {
            // The listener also fires when the selection is cleared; an empty list is ignored so
            // nothing is saved.
            if (!checkedId.isEmpty()) {
                switch (chipGroup.getCheckedChipId()) {
                    case R.id.chipOneHr:
                        setFTime(Calendar.HOUR, 1);
                        break;
                    case R.id.chipThirtyMin:
                        setFTime(Calendar.MINUTE, 30);
                        break;
                    case R.id.chipTmrw:
                        // Adding to DAY_OF_WEEK moves the date one day forward at the same clock
                        // time, e.g. Monday 09:15 becomes Tuesday 09:15.
                        setFTime(Calendar.DAY_OF_WEEK, 1);
                        break;
                    case R.id.chipCustom:
                        selectFollowupDateTime();
                        break;
                }
            }
        });

        // Replaces the default back action: it logs an event, opens the lead's details in a new
        // task and closes this screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                analytics.logEvent("Alarm_Notify_BackKey", new Bundle());
                Intent intent = new Intent(getApplicationContext(), LeadDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", visitor.getId());
                startActivity(intent);
                finish();
            }
        });
    }

    private void initVisitor(Visitor visitor) {
        // The lookup found no lead, so the screen closes.
        if (visitor == null) {
            finish();
            return;
        }
        this.visitor = visitor;
        Drawable drawable;
        if (TextUtils.isNotNull(visitor.getFirstName())) {
            // Initials for the round avatar, e.g. first "Ana", last "Lee" gives "AL"; with no last
            // name it gives "A".
            String key = visitor.getFirstName().charAt(0) + "" + (TextUtils.isNotNull(visitor.getLastName()) ? this.visitor.getLastName().charAt(0) : "");
            int color = ColorGenerator.MATERIAL.getColor(visitor);
            drawable = mDrawableBuilder.build(key, color);
        } else {
            // mutate() keeps the gray tint from changing the shared icon used elsewhere.
            drawable = getResources().getDrawable(R.drawable.ic_user).mutate();
            DrawableCompat.setTint(drawable, Color.GRAY);
        }
        ivProfile.setImageDrawable(drawable);
        // A local photo URI wins over a remote URL; the letter or icon drawable is shown while
        // loading and if loading fails, cropped to a 96x96 circle.
        if (TextUtils.isNotNull(this.visitor.getPhotoUri())) {
            Picasso.get().load(Uri.parse(this.visitor.getPhotoUri())).placeholder(drawable).error(drawable).resize(96, 96).centerCrop().transform(new CircleTransform()).into(ivProfile);
        } else if (TextUtils.isNotNull(this.visitor.getPhotoURL())) {
            Picasso.get().load(this.visitor.getPhotoURL()).placeholder(drawable).error(drawable).resize(96, 96).centerCrop().transform(new CircleTransform()).into(ivProfile);
        }

        tvLeadName.setText(this.visitor.getFullName());
        tvOrgName.setText(this.visitor.getOrganizationName());
        tvStage.setText(this.visitor.getLeadStage());
        // The follow-up time is stored in UTC and converted to local time before formatting.
        tvAssignedDate.setText(DateUtils.toLongDateTime(DateUtils.utcToLocal(this.visitor.getNextFollowDate())));
        // Shows at most one decimal, e.g. 7.0 becomes "7" and 7.46 becomes "7.5".
        tvLeadScore.setText(new DecimalFormat("#.#").format(this.visitor.getLeadScore()));
        if (TextUtils.isNotNull(this.visitor.getFollowTitle())) {
            findViewById(R.id.cardFollowupNote).setVisibility(View.VISIBLE);
            tFollowupNotes.setText(this.visitor.getFollowTitle());
        } else {
            // INVISIBLE, not GONE, so the card keeps its space in the layout.
            findViewById(R.id.cardFollowupNote).setVisibility(View.INVISIBLE);
        }

        // The stored value is in English; its index in the English array picks the string at the
        // same position in the localized array, so both arrays must keep the same order.
        List<String> potential_en = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.potential, "en"));
        List<String> potential_localized = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.potential));

        if (potential_en.contains(this.visitor.getPotential())) {
            tvPotential.setText(potential_localized.get(potential_en.indexOf(this.visitor.getPotential())));
        }

        // Only an exact match picks a level. The chain below overrides the text set above and
        // adds a tint; any other value, empty or null included, shows as low.
        if ("Not Relevant".equals(this.visitor.getPotential())) {
            tvPotential.setText(getString(R.string.not_relevant));
            TextViewCompat.setCompoundDrawableTintList(this.tvPotential, ColorStateList.valueOf(this.tvPotential.getContext().getResources().getColor(R.color.lgray)));
        } else if ("High".equals(this.visitor.getPotential())) {
            tvPotential.setText(getString(R.string.high));
            TextViewCompat.setCompoundDrawableTintList(this.tvPotential, ColorStateList.valueOf(this.tvPotential.getContext().getResources().getColor(R.color.lgreen)));
        } else if ("Medium".equals(this.visitor.getPotential())) {
            tvPotential.setText(getString(R.string.medium));
            TextViewCompat.setCompoundDrawableTintList(this.tvPotential, ColorStateList.valueOf(this.tvPotential.getContext().getResources().getColor(R.color.lblue)));
        } else {
            tvPotential.setText(getString(R.string.low));
            TextViewCompat.setCompoundDrawableTintList(this.tvPotential, ColorStateList.valueOf(this.tvPotential.getContext().getResources().getColor(R.color.lgold)));
        }

    }


    /**
     * Start the alarm.
     * Depending on the alarm mode, vibrates and/or plays the device's default alarm tone.
     * <p>
     * Schedules a timer that posts a missed-alarm notification and closes the screen
     * after ALARM_DURATION seconds.
     */
    private void startAlarm() {
        try {

            AlarmReminder recordData = new AlarmReminder(getApplicationContext());

            // Mode 0 vibrates and rings, 1 only vibrates, 2 only rings; any other mode does
            // neither, but the timeout is still scheduled.
            if ((recordData.getAlarmMode() == 0) || (recordData.getAlarmMode() == 1)) {
                mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Pattern is no delay, 500 ms on, 500 ms off; repeat index 0 loops it until
                // cancel().
                mVibrator.vibrate(new long[]{0, 500, 500}, 0);
            }

            if ((recordData.getAlarmMode() == 0) || (recordData.getAlarmMode() == 2)) {

                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                mRingtone = RingtoneManager.getRingtone(getApplicationContext(), soundUri);
                mRingtone.play();

            }

            // One-shot task: after the timeout it posts a missed-alarm notification for the loaded
            // lead and closes the screen.
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    new NotificationUtils(NewAlarmNotifyActivity.this).alarmMissedNotification(visitor);
                    finish();
                }
            }, ALARM_DURATION * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy runs for every exit (dismiss, back, snooze, timeout), so the alarm is stopped
        // in each case.
        stopAlarm();
    }

    /**
     * Stop the timer, ringtone and vibration.
     */
    private void stopAlarm() {
        if (mTimer != null) {
            // Cancelling before the task runs also prevents the missed-alarm notification.
            mTimer.cancel();
        }

        if ((mRingtone != null) && mRingtone.isPlaying()) {
            mRingtone.stop();
        }

        if (mVibrator != null) {
            mVibrator.cancel();
        }

    }

    /**
     * Maps the ids of plain clickable views to the same snooze options as the chips.
     */
    public void timeOnClick(View view) {
        switch (view.getId()) {
            case R.id.oneHr:
                setFTime(Calendar.HOUR, 1);

                break;
            case R.id.tmrw:
                setFTime(Calendar.DAY_OF_WEEK, 1);
                break;
            case R.id.txtThirtymin:
                setFTime(Calendar.MINUTE, 30);

                break;
            case R.id.customClick:
                selectFollowupDateTime();

                break;
        }

    }

    /**
     * Asks for a date, then a time, and saves only a moment in the future; it always returns true.
     */
    public boolean selectFollowupDateTime() {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (datePicker, year, month, dayOfMonth) -> {
                    TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                            (timePicker, hourOfDay, minute) -> {
                        // The picker's month is zero-based like Calendar's, so it is passed
                        // through unchanged; seconds are zeroed.
                        calendar.set(year, month, dayOfMonth, hourOfDay, minute, 0);
                        // A time at or before now only shows a toast; nothing is saved and the
                        // screen stays open for another choice.
                        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                            DialogUtils.showToastLong(this, R.string.select_future_time);
                        } else {
                            saveFollowup(DateUtils.dateToString(calendar.getTime()));
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), SharedPref.isTimePicker24());
                    timePickerDialog.show();
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // The minimum date only blocks earlier days; an earlier time today is caught by the check
        // in the time callback.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        datePickerDialog.show();
        return true;
    }

    /**
     * Adds the offset to now and zeroes the seconds, e.g. 14:07:42 plus 30 minutes gives 14:37:00;
     * milliseconds are left as they are.
     */
    public String setFTime(int field, int value) {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(field, value);
        calendar.set(Calendar.SECOND, 0);


        String nextDate = DateUtils.dateToString(calendar.getTime());
        saveFollowup(nextDate);
        return nextDate;
    }

    public void saveFollowup(String nextDate) {

        /* Check for overlapping records of same creator during same time window*/
        // A positive id means another lead clashes at that time for this user. In that case
        // nothing is saved or changed, and the screen stays open with a warning.
        Integer conflictLead = dbHandler.findFollowup(DateUtils.localToUtc(nextDate), Account.getUserId(), visitor.getId());
        if (conflictLead != null && conflictLead > 0) {
            overlapDialog(conflictLead);
            return;
        }
        visitor.setId(visitor.getId());
        // The chosen local time is converted to UTC before storing, matching what was used for the
        // clash check.
        visitor.setNextFollowDate(DateUtils.localToUtc(nextDate));
        int repeat = 0;
        // A zero or negative repeat count is stored as 0.
        if (visitor.getRepeatFollowUp() > 0) {
            repeat = visitor.getRepeatFollowUp();
        }

        visitor.setRepeatFollowUp(repeat);
        // The previous assignee is kept before the lead is assigned to and by the current user;
        // the dont-follow and follow-up-call flags are cleared, the alarm id is set to the lead id
        // and the status is reset to 0.
        visitor.setAssignToPre(visitor.getAssignTo());
        visitor.setAssignTo(Account.getUserId());
        visitor.setDontFollow(0);
        visitor.setFollowupCall(0);
        visitor.setAssignBy(Account.getUserId());
        visitor.setLeadAlarmId(visitor.getId());

        visitor.setStatus(0);
        dbHandler.updateVisitor(visitor);

        // The saved UTC time is turned back into local time for the confirmation toast.
        DialogUtils.showToastLong(this, getString(R.string.followup_reschedule, visitor.getFirstName(), DateUtils.toLongDateTime(DateUtils.utcToLocal(visitor.getNextFollowDate()))));
        new NotificationUtils(this).alarmRescheduledNotification(visitor);


        // Closing triggers onDestroy, which stops the ringtone, vibration and timeout.
        finish();
        analytics.logEvent("Alarm_Notify_Later", null);

    }


    /**
     * Show a dialog about overlapping Follow up
     **/
    private void overlapDialog(Integer followupId) {
        // Loads the clashing lead to show its name and to open it on request.
        Visitor visitor = dbHandler.getVisitorDetailsById(followupId);

        // With autoDismiss off, only Close dismisses the dialog; View lead opens the clashing lead
        // while the dialog and this screen, alarm included, stay open.
        new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .title(R.string.warning)
                .content(getString(R.string.overlapping_followup, visitor.getFullName()))
                .positiveText(R.string.close)
                .onPositive((dialog, which) -> dialog.dismiss())
                .negativeText(R.string.view_lead)
                .onNegative((dialog, which) -> {
                    Intent intent = new Intent(this, LeadDetailsActivity.class);
                    intent.putExtra("id", visitor.getId());
                    startActivity(intent);
                })
                .show();

    }

}
