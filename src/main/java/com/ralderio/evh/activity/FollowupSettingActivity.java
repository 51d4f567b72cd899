/*
 * Lets the user configure follow-up reminders: whether on-time alarms fire, which alarm mode and
 * tone they use, whether time pickers use 24-hour format, and whether follow-ups sync with a
 * chosen GoogleCalendar account. onCreate loads each stored value into its widget before attaching
 * listeners, and later changes write straight back to AlarmReminder, SharedPref or GoogleCalendar.
 * Turning on calendar sync passes between chooseAccount, the permission callback and
 * updateGIntegrateOnClick. A missing permission is requested first, a missing account opens the
 * picker, and a chosen account turns the switch on. On each resume the screen asks for the alarm
 * permission and, once that is held, the overlay permission.
 */
package com.ralderio.evh.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.alarm.AlarmReminder;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.googlecalendar.GoogleCalendar;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.FileUtils;
import com.ralderio.evh.util.Utility;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class FollowupSettingActivity extends AppCompatActivity {
    private SwitchMaterial swOnTimeFRmndr, swTimeFormat, swGCIntegration;
    private MaterialTextView gIntegrateEnable, tvAlarmMode, tvAlarmTone;
    private AlarmReminder alarmReminder;
    private AppPermissions perms;
    private FirebaseAnalytics analytics;
    private DBHandler dbHandler;

    /**
     * Request codes that route results back into onRequestPermissionsResult and onActivityResult;
     * they must differ from one another so those callbacks can tell the requests apart.
     */
    private final int RC_ACCOUNT_PICKER = 1000;
    private final int RC_TONE_PICKER = 1001;
    private final int RC_ALARM = 1003;
    private final int RC_OVERLAY = 1004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followup_setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dbHandler = DBHandler.getInstance(this);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent(getClass().getSimpleName(), null);
        perms = new AppPermissions(this);
        alarmReminder = new AlarmReminder(getApplicationContext());

        swOnTimeFRmndr = findViewById(R.id.swOnTimeFRmndr);
        swTimeFormat = findViewById(R.id.swTimeFormat);
        gIntegrateEnable = findViewById(R.id.gIntegrateEnable);
        tvAlarmMode = findViewById(R.id.tvAlarmMode);
        tvAlarmTone = findViewById(R.id.tvAlarmTone);
        swGCIntegration = findViewById(R.id.swGCIntegration);

        // Initial states are set before any listener is attached, so restoring them does not write
        // settings back, show toasts or log events.
        swOnTimeFRmndr.setChecked(alarmReminder.isAlarmEnabled());
        // The stored mode is used as an index into the alarm_modes array, so it must stay within
        // that array's range; dialogAlarmMode stores the chosen item's position, which keeps it in
        // range.
        tvAlarmMode.setText(getResources().getStringArray(R.array.alarm_modes)[alarmReminder.getAlarmMode()]);
        swTimeFormat.setChecked(SharedPref.isTimePicker24());
        gIntegrateEnable.setText(GoogleCalendar.isIntegrated() && !GoogleCalendar.getAccount().isEmpty() ? GoogleCalendar.getAccount() : getString(R.string.select_account));
        // Checked only when integration is on and an account is saved; a flag left on with an
        // empty account shows as unchecked, matching the select_account label set above.
        swGCIntegration.setChecked(!GoogleCalendar.isIntegrated() || GoogleCalendar.getAccount().isEmpty() ? false : true);

        swOnTimeFRmndr.setOnCheckedChangeListener((swButton, isChecked) -> {
            alarmReminder.setAlarmEnabled(isChecked);
            DialogUtils.showToastShort(swButton.getContext(), isChecked ? R.string.ontime_followup_reminder_enabled : R.string.ontime_followup_reminder_disabled);
            // Records code 105 through addUBT on every toggle, whether it was turned on or off.
            dbHandler.addUBT(105);
            analytics.logEvent(isChecked ? "FollowupEnable" : "FollowupDisable", null);
        });
        swTimeFormat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPref.setTimePicker24(isChecked);
            DialogUtils.showToastShort(buttonView.getContext(), isChecked ? R.string.railway_time_enabled : R.string.railway_time_disabled);
        });
        swGCIntegration.setOnCheckedChangeListener((swButton, isChecked) -> {
            // Turning the switch on does not enable sync by itself; updateGIntegrateOnClick does
            // that only when an account is saved, and otherwise opens the account picker.
            if (isChecked) updateGIntegrateOnClick();
            else {
                GoogleCalendar.setIntegrated(false);
                gIntegrateEnable.setText(R.string.select_account);
                DialogUtils.showToastShort(this, R.string.gcalendar_disable);
            }
        });
        gIntegrateEnable.setOnClickListener(v -> chooseAccount());

        // An empty stored tone stands for the system default.
        if (alarmReminder.getAlarmTone().isEmpty()) tvAlarmTone.setText(R.string.system_default);
        else {
            try {
                String ringtoneName = FileUtils.getFileName(this, Uri.parse(alarmReminder.getAlarmTone()));
                // Drops the extension and turns underscores into spaces, so "morning_bell.ogg"
                // shows as "morning bell"; a name with no dot makes substring throw, and the catch
                // falls back to the default label.
                ringtoneName = ringtoneName.substring(0, ringtoneName.lastIndexOf(".")).replace("_", " ");
                tvAlarmTone.setText(ringtoneName);
            } catch (Exception e) {
                e.printStackTrace();
                tvAlarmTone.setText(R.string.system_default);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a denied permission is asked for again; the overlay request
        // waits until the alarm permission is held, and onActivityResult chains it when the alarm
        // request returns.
        if (!perms.hasAlarmPermission()) perms.requestAlarmPermission(RC_ALARM);
        else if (!perms.hasOverlayPermission()) perms.requestOverlayPermission(RC_OVERLAY);
    }

    /**
     * Preselects the stored mode; the picked item's position becomes the new mode and is recorded
     * as code 545, and returning true accepts the choice.
     */
    public void dialogAlarmMode(View v) {
        new MaterialDialog.Builder(this)
                .title(R.string.reminder_mode)
                .items(R.array.alarm_modes)
                .itemsCallbackSingleChoice(alarmReminder.getAlarmMode(), (dialog, view, which, text) -> {
                    alarmReminder.setAlarmMode(which);
                    tvAlarmMode.setText(text);
                    dbHandler.addUBT(545);
                    return true;
                }).show();
    }

    public void pickerAlarmTone(View v) {
        try {
            // With no stored tone the picker preselects the device's current default alarm sound;
            // otherwise the stored string is parsed back into the URI it was saved from.
            Uri currentTone = alarmReminder.getAlarmTone().isEmpty()
                    ? RingtoneManager.getActualDefaultRingtoneUri(FollowupSettingActivity.this, RingtoneManager.TYPE_ALARM)
                    : Uri.parse(alarmReminder.getAlarmTone());
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            // Lists both ringtone and alarm sounds, hides the silent entry and offers a default
            // entry.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE | RingtoneManager.TYPE_ALARM);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.reminder_tone));
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, currentTone);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            startActivityForResult(intent, RC_TONE_PICKER);
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showToastLong(this, "Sound picker not supported in your phone");
        }
    }

    private void chooseAccount() {
        // Without calendar permission this only asks for it; onRequestPermissionsResult calls back
        // here once it is granted, or unchecks the switch on denial.
        if (!perms.hasPermission(AppPermissions.CALENDAR_PERMISSION))
            perms.requestPermission(AppPermissions.CALENDAR_PERMISSION, RC_ACCOUNT_PICKER);
        else {
            String account = GoogleCalendar.getAccount();
            List<String> accounts = GoogleCalendar.getAllAccounts(FollowupSettingActivity.this);
            new MaterialDialog.Builder(FollowupSettingActivity.this)
                    .title(R.string.google_cal_integration).negativeText(R.string.cancel)
                    .items(accounts).itemsCallbackSingleChoice(accounts.indexOf(account), (dialog, view, which, text) -> {
                GoogleCalendar.setAccount(text.toString());
                updateGIntegrateOnClick();
                return true;
            }).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_followup_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the info item opens the follow-up help page in the
        // browser.
        if (item.getItemId() == android.R.id.home) finish();
        else if (item.getItemId() == R.id.action_info)
            Utility.launchChromeBrowser(this, R.string.followup_learn_more_url);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RC_ACCOUNT_PICKER) {
            // Rechecks the granted state instead of reading grantResults. On denial, if the switch
            // was checked, unchecking it fires its listener, which turns integration off.
            if (!perms.hasPermission(permissions))
                swGCIntegration.setChecked(false);
            else chooseAccount();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick changes the tone; a cancelled picker leaves the stored tone as it
        // was.
        if (requestCode == RC_TONE_PICKER && resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                // A null picked URI throws here and lands in the catch; a name that fails to parse
                // also reaches the catch after the tone was saved, and the catch clears it again.
                alarmReminder.setAlarmTone(uri.toString());
                String ringtoneName = FileUtils.getFileName(this, uri);
                ringtoneName = ringtoneName.substring(0, ringtoneName.lastIndexOf(".")).replace("_", " ");
                tvAlarmTone.setText(ringtoneName);
            } catch (Exception e) {
                e.printStackTrace();
                // An empty tone is the value that onCreate and pickerAlarmTone treat as the system
                // default.
                alarmReminder.setAlarmTone("");
                tvAlarmTone.setText(R.string.system_default);
            }
        } else if (requestCode == RC_ALARM && !perms.hasOverlayPermission()) {
            perms.requestOverlayPermission(RC_OVERLAY);
        }
    }

    /**
     * Reconciles the switch, the saved account and the integration flag. Unchecked with an
     * account, it turns the switch on. Unchecked without one, it forces everything off and records
     * code 106. Checked with an account, it enables sync and shows the account. Checked without
     * one, it opens the picker.
     */
    public void updateGIntegrateOnClick() {
        if (!swGCIntegration.isChecked()) {
            if (!GoogleCalendar.getAccount().isEmpty()) {
                // setChecked(true) fires the switch listener. That listener re-enters this method
                // through the checked branch, which enables integration and records it once.
                swGCIntegration.setChecked(true);
            } else {
                // setChecked(false) on a switch that is already unchecked does not fire the
                // listener, so the disable steps below run here exactly once.
                swGCIntegration.setChecked(false);
                gIntegrateEnable.setText(R.string.select_account);
                GoogleCalendar.setIntegrated(false);
                DialogUtils.showToastShort(this, R.string.gcalendar_disable);
                analytics.logEvent("GoogleCalendarDisable", null);
                dbHandler.addUBT(106);
            }
        } else {
            if (!GoogleCalendar.getAccount().isEmpty()) {
                GoogleCalendar.setIntegrated(true);
                gIntegrateEnable.setText(GoogleCalendar.getAccount());
                DialogUtils.showToastShort(this, R.string.gcalendar_enable);
                analytics.logEvent("GoogleCalendarEnable", null);
                dbHandler.addUBT(106);
            } else chooseAccount();
        }
    }
}
