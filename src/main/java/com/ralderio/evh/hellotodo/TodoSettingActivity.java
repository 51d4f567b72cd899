package com.ralderio.evh.hellotodo;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.SupportActivity;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.FileUtils;
import com.ralderio.evh.util.Utility;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

public class TodoSettingActivity extends AppCompatActivity {

    /**
     * Request codes that tell results apart in onActivityResult; RC_OVERLAY results need no
     * handling.
     */
    private final int RC_TONE_PICKER = 1001;
    private final int RC_ALARM = 1003;
    private final int RC_OVERLAY = 1004;

    private AppPermissions perms;
    /**
     * Set when the alarm result has already asked for the overlay permission, so the next onResume
     * skips a second request; onResume then clears it.
     */
    private boolean overlayRequested;
    private TodoAlarmManager alarmManager;
    private SwitchMaterial swReminder;
    private MaterialTextView tvAlarmMode , tvAlarmTone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvAlarmMode = findViewById(R.id.tvAlarmMode);
        tvAlarmTone = findViewById(R.id.tvAlarmTone);
        swReminder = findViewById(R.id.swReminder);

        alarmManager = new TodoAlarmManager(this);
        perms = new AppPermissions(this);

        swReminder.setChecked(alarmManager.isAlarmEnabled());
        // The stored mode is used as an index into alarm_modes, so mode 2 shows the third entry.
        tvAlarmMode.setText(getResources().getStringArray(R.array.alarm_modes)[alarmManager.getAlarmMode()]);
        if (alarmManager.getAlarmTone().isEmpty()) {
            tvAlarmTone.setText(R.string.system_default);
        } else {
            String toneName = FileUtils.getFileName(this, Uri.parse(alarmManager.getAlarmTone()));
            // A tone whose name cannot be read shows the default label, but the stored tone stays
            // as it is.
            if (toneName == null) {
                toneName = getString(R.string.system_default);
            } else {
                // The extension is dropped and underscores become spaces: "morning_bell.mp3" shows
                // as "morning bell".
                toneName = (toneName.contains(".") ? toneName.substring(0, toneName.lastIndexOf(".")) : toneName).replace("_", " ");
            }
            tvAlarmTone.setText(toneName);
        }

        // Listener
        swReminder.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Saved on every toggle.
            alarmManager.setAlarmEnabled(isChecked);
            DialogUtils.showToastShort(buttonView.getContext(), isChecked ? R.string.todo_reminder_enabled : R.string.todo_reminder_disabled);
        });

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });

        DBHandler.getInstance(this).addUBT(576);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The alarm permission comes first; returning here delays the overlay request until the
        // alarm result or a later resume.
        if(!perms.hasAlarmPermission()) {
            perms.requestAlarmPermission(RC_ALARM);
            return;
        }
        // Sequence: the alarm result asks for overlay and sets the flag, onActivityResult runs
        // before onResume, so this check is skipped once and the flag is cleared; a later resume
        // without the permission asks again.
        if(!perms.hasOverlayPermission() && !overlayRequested) {
            perms.requestOverlayPermission(RC_OVERLAY);
        }
        overlayRequested = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_todo_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_info) {
            dialogInfo();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case RC_TONE_PICKER:
                if(resultCode == RESULT_OK){
                    try {
                        // A missing result, a null URI or a null name throws, and the tone falls
                        // back to the system default.
                        Uri soundURI = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                        // The tone is saved before its name is looked up, so a failed lookup is
                        // undone by the catch, which stores "".
                        alarmManager.setAlarmTone(soundURI.toString());
                        String toneName = FileUtils.getFileName(this, soundURI);
                        toneName = (toneName.contains(".") ? toneName.substring(0, toneName.lastIndexOf(".")) : toneName).replace("_", " ");
                        tvAlarmTone.setText(toneName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        alarmManager.setAlarmTone("");
                        tvAlarmTone.setText(R.string.system_default);
                    }
                }
                break;
            case RC_ALARM:
                // After the alarm permission is granted, the overlay request follows at once.
                if(perms.hasAlarmPermission() && !perms.hasOverlayPermission()) {
                    perms.requestOverlayPermission(RC_OVERLAY);
                    overlayRequested = true;
                }
            // RC_ALARM continues into this case, which only breaks.
            case RC_OVERLAY:
                break;
        }
    }

    private void dialogInfo() {
        new MaterialDialog.Builder(this)
                .title(R.string.todo_settings)
                .iconRes(R.drawable.ic_info)
                .content(R.string.todo_setting_info)
                .positiveText(R.string.okay)
                .negativeText(R.string.learn_more)
                .onNegative((dialog, which) -> Utility.launchChromeBrowser(this, R.string.learn_more_url_hellotodo))
                .show();
    }

    public void dialogExport(View view) {
        MaterialDialog mMaterialDialog = new MaterialDialog.Builder(this)
                .title(R.string.export_todo_tasks)
                .content(R.string.export_todo_tasks_desc)
                .positiveText(R.string.got_it)
                .show();
        // Web addresses in the dialog text become tappable links.
        Linkify.addLinks(mMaterialDialog.getContentView(), Linkify.WEB_URLS);
    }

    public void pickerAlarmTone(View view) {
        try {
            Uri currentTone;
            // The picker preselects the saved tone, or the system alarm sound when none is saved.
            if (alarmManager.getAlarmTone().isEmpty()) {
                currentTone = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM);
            } else {
                currentTone = Uri.parse(alarmManager.getAlarmTone());
            }
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            // TYPE_ALL is 7 and TYPE_NOTIFICATION is 2, so 7 & ~2 is 5, which offers ringtones and
            // alarms but no notification sounds.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL & ~RingtoneManager.TYPE_NOTIFICATION );
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.reminder_tone));
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, currentTone);
            // Silent is hidden and Default is offered; picking Default returns its URI, which is
            // then saved as the tone.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            startActivityForResult(intent, RC_TONE_PICKER);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when no activity can handle the picker intent.
            DialogUtils.showToastLong(this, "Sound picker not supported in your phone");
        }
    }

    public void dialogAlarmMode(View v) {
        new MaterialDialog.Builder(this)
                .title(R.string.reminder_mode)
                .items(R.array.alarm_modes)
                .itemsCallbackSingleChoice(alarmManager.getAlarmMode(), (dialog, view, which, text) -> {
                    alarmManager.setAlarmMode(which);
                    tvAlarmMode.setText(text);
                    return true;
                })
                .show();
    }

    public void supportOnClick(View view) {
        startActivity(new Intent(getApplicationContext(), SupportActivity.class));
    }
}
