/*
 * Settings screen that chooses which messaging packages WhatsAppNotificationService listens to,
 * whether it runs in manual or auto mode, and which event auto mode captures into. onCreate loads
 * the events and the service's current settings into the checkboxes, radio group and spinner.
 * Later edits change only listPack and the spinner's tag, not the service. bSaveOnClick writes
 * them to the service and shows a dialog chosen by the saved values. A non-null tag on the save
 * button marks unsaved changes and makes back and up go through confirmExit, while uiEnables, run
 * on each start and checkbox change, fits the controls to installed apps and notification-listener
 * access.
 */
package com.ralderio.evh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.notification.WhatsAppNotificationService;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;
import com.richview.RichSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class SettingWhatsAppActivity extends AppCompatActivity {
    /**
     * Request code passed when asking for notification-listener access; onActivityResult only
     * defers to super, so no result is read here.
     */
    private final int RC_NOTIFICATION_ACCESS = 65;
    private MaterialTextView tvAction;
    private RadioGroup rgMode;
    private RichSpinner spEvents;
    private MaterialCheckBox cbWA,cbWAB;
    private DBHandler dbHandler;
    private AppCompatButton bSave;
    /**
     * Events from the database with the Event.selectEvent placeholder at position 0, so spinner
     * position 0 means no real event is chosen.
     */
    private List<Event> eventList = new ArrayList<>();
    /**
     * Working list of package names, taken from the checkbox tags; it is handed to the service
     * only on save.
     */
    private List<String> listPack = new ArrayList<>();
    private AppPermissions perms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_whats_app);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.whatsapp_setting));

        cbWA = findViewById(R.id.cbWA);
        cbWAB = findViewById(R.id.cbWAB);
        rgMode = findViewById(R.id.rgCaptureMode);
        tvAction = findViewById(R.id.tvAction);
        bSave = findViewById(R.id.bSave);
        spEvents = findViewById(R.id.spEvents);
        MaterialTextView mtxtWaSettings = findViewById(R.id.mtxtWaSettings);

        dbHandler = DBHandler.getInstance(this);
        eventList = dbHandler.getAllEvents();
        // The placeholder goes first so index 0 is the entry bSaveOnClick rejects in auto mode.
        eventList.add(0, Event.selectEvent());

        int autoCaptureEventId = WhatsAppNotificationService.getAutoCaptureEventId();
        Event event = dbHandler.getEvent(autoCaptureEventId);
        ArrayAdapter<Event> adapterEvent = new ArrayAdapter(this,android.R.layout.simple_spinner_item,eventList);
        adapterEvent.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spEvents.setAdapter(adapterEvent);
        spEvents.setSelection(eventList.indexOf(event),false);
        // The tag holds the saved event id so the selection listener can tell a real change from a
        // repeat of the current choice.
        spEvents.setTag(autoCaptureEventId);
        spEvents.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Compares the picked id with the previous one kept in the tag. Example: with
                // saved id 7, a callback for the item with id 7 leaves bSave untouched, while
                // picking id 9 sets bSave's tag to 9 and marks pending changes.
                Integer tag = eventList.get(position).getId();
                if (!tag.equals(spEvents.getTag())) {
                    bSave.setTag(tag);
                }
                spEvents.setTag(tag);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        perms = new AppPermissions(this);
        // first launch: listen to both apps in manual mode
        if (!SharedPref.contains("notificationAutoMode")) {
            WhatsAppNotificationService.setListenablePackages(Arrays.asList(cbWA.getTag().toString(),cbWAB.getTag().toString()));
            WhatsAppNotificationService.setAutoMode(false);
        }
        // listPack takes the service's current list; the checkbox listeners edit it and save
        // passes it back.
        listPack = WhatsAppNotificationService.getListenablePackages();
        cbWA.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The contains check keeps each package at most once, since uiEnables calls setChecked
            // and the listener can run again for a box that is already listed.
            if (isChecked) { if (!listPack.contains(cbWA.getTag().toString())) listPack.add(cbWA.getTag().toString()); }
            else listPack.remove(cbWA.getTag().toString());
            uiEnables();
        });

        cbWAB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) { if (!listPack.contains(cbWAB.getTag().toString())) listPack.add(cbWAB.getTag().toString()); }
            else listPack.remove(cbWAB.getTag().toString());
            uiEnables();
        });

        // Restores the saved mode; the spinner's container is shown only in auto mode.
        rgMode.check(WhatsAppNotificationService.isAutoMode() ? R.id.rbAuto : R.id.rbManual);
        ((View) spEvents.getParent()).setVisibility(rgMode.getCheckedRadioButtonId() == R.id.rbAuto ? View.VISIBLE : View.GONE);
        rgMode.setOnCheckedChangeListener((radioGroup, i) -> {
            tvAction.setText(i == R.id.rbAuto ? R.string.goto_list : R.string.goto_whatsapp_log);
            ((View) spEvents.getParent()).setVisibility(i == R.id.rbAuto ? View.VISIBLE : View.GONE);
            // Any mode change marks pending changes; the value is the radio button id, but only
            // whether the tag is non-null is ever checked.
            bSave.setTag(i);
        });
        String enquiriesNotCaptured = getString(R.string.whatsapp_enquiries_not_captured);
        SpannableString content = new SpannableString(enquiriesNotCaptured);
        // Underlining the whole string makes the text read as a link; clicking it opens an
        // explanatory dialog.
        content.setSpan(new UnderlineSpan(), 0, enquiriesNotCaptured.length(), 0);
        mtxtWaSettings.setText(content);
        mtxtWaSettings.setOnClickListener(view -> new MaterialDialog.Builder(this)
                .title(getString(R.string.whatsapp_enquiries_not_captured))
                .content(getString(R.string.whatsapp_enquiries_not_captured_desc))
                .positiveText(R.string.got_it)
                .show());

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Asks to save only when the save button carries the pending marker, otherwise
                // just closes.
                if (bSave.getTag() != null) confirmExit();
                else finish();
            }
        });
    }

    /**
     * Opens the screen that matches the current radio choice and closes this one with RESULT_OK.
     * In auto mode it first makes the service's saved auto-capture event the current event and
     * selects home tab 0, so an unsaved spinner choice is not used.
     */
    public void tvActionOnClick(View view) {
        if (rgMode.getCheckedRadioButtonId() == R.id.rbAuto) {
            SharedPref.setCurrentEventId(WhatsAppNotificationService.getAutoCaptureEventId());
            SharedPref.setInt("home_selected_tab", 0);
            startActivity(new Intent(getApplicationContext(), HomeScreenTabsActivity.class));
        } else
            startActivity(new Intent(getApplicationContext(), WhatsAppLogActivity.class));

        setResult(Activity.RESULT_OK);
        finish();
    }

    public void bSaveOnClick(View view) {
        // This is a spinner position, not an event id: 0 is the placeholder and -1 means no
        // selection. In auto mode either one shakes the spinner container and returns, which
        // leaves the pending marker and the service unchanged.
        int currentId = spEvents.getSelectedItemPosition();
        if (rgMode.getCheckedRadioButtonId() == R.id.rbAuto) {
            if (currentId <= 0) {
                Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                ((View) spEvents.getParent()).startAnimation(shake);
                return;
            }
        }
        // clear the pending-changes marker
        bSave.setTag(null);

        WhatsAppNotificationService.setListenablePackages(listPack);
        WhatsAppNotificationService.setAutoMode(rgMode.getCheckedRadioButtonId() == R.id.rbAuto);
        // The event id comes from the spinner tag, which the selection listener keeps in step; a
        // null tag saves 0.
        WhatsAppNotificationService.setAutoCaptureEventId(spEvents.getTag() != null ? (int) spEvents.getTag() : 0);

        // An empty package list takes precedence over the mode when picking the confirmation
        // dialog.
        if (listPack.isEmpty()) dialogWhatsAppDisabled();
        else if (rgMode.getCheckedRadioButtonId() == R.id.rbManual) dialogSavedManualMode();
        else if (rgMode.getCheckedRadioButtonId() == R.id.rbAuto) dialogSavedAutoMode();
        // Runs on every save that gets past the auto-mode check, right after its dialog is shown.
        dbHandler.addUBT(402);
    }

    /**
     * Each checkbox shows " " or a not-installed label and is checked only when its package is
     * both listed and installed. Without notification-listener access, save and both checkboxes
     * are disabled and an alert is shown. The spinner and mode buttons are enabled only with
     * access and at least one box checked. The setChecked calls can fire the checkbox listeners,
     * which call back into this method.
     */
    private void uiEnables() {
        boolean isInstalled_WhatsApp = PhoneUtils.isAppInstalled(this, cbWA.getTag().toString());
        boolean isInstalled_WhatsAppBus = PhoneUtils.isAppInstalled(this, cbWAB.getTag().toString());
        cbWA.setText(isInstalled_WhatsApp ? " " : getString(R.string.not_installed));
        cbWAB.setText(!isInstalled_WhatsAppBus ? getString(R.string.not_installed) : " ");
        cbWA.setChecked(listPack.contains(cbWA.getTag().toString()) && isInstalled_WhatsApp);
        cbWAB.setChecked(listPack.contains(cbWAB.getTag().toString()) && isInstalled_WhatsAppBus);
        boolean notificationAccess = perms.hasNotificationListener();
        // Because this runs from onStart and from checkbox changes, the alert can come back each
        // time the screen returns while access is still missing.
        if (!notificationAccess) showNotificationAccessAlert();
        bSave.setEnabled(notificationAccess);
        cbWA.setEnabled(isInstalled_WhatsApp && notificationAccess);
        cbWAB.setEnabled(isInstalled_WhatsAppBus && notificationAccess);
        boolean enabled = notificationAccess && (cbWA.isChecked() || cbWAB.isChecked());
        spEvents.setEnabled(enabled);
        for (int index = 0; index < rgMode.getChildCount(); index++) rgMode.getChildAt(index).setEnabled(enabled);
    }

    /**
     * Shown after saving with no packages; it cannot be dismissed by back or an outside touch, and
     * OK closes the screen with RESULT_CANCELED even though the settings were written.
     */
    private void dialogWhatsAppDisabled() {
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .title(getString(R.string.hi_name, Account.getUserFirstName()))
                .content(getString(R.string.saved_whatsapp_disabled_desc))
                .positiveText(R.string.okay)
                .onPositive(((dialog, which) -> {
                    dialog.dismiss();
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }))
                .show();
    }

    /**
     * OK finishes with RESULT_OK and then opens the log screen; Close only dismisses the dialog,
     * so the user stays here.
     */
    private void dialogSavedManualMode() {
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .title(getString(R.string.hi_name, Account.getUserFirstName()))
                .content(getString(R.string.saved_manual_mode_desc))
                .positiveText(R.string.goto_whatsapp_log)
                .onPositive(((dialog, which) -> {
                    dialog.dismiss();
                    setResult(Activity.RESULT_OK);
                    finish();
                    startActivity(new Intent(getApplicationContext(), WhatsAppLogActivity.class));
                }))
                .negativeText(R.string.close)
                .onNegative(((dialog, which) -> dialog.dismiss()))
                .show();
    }

    /**
     * The message is formatted as HTML with the selected event's toString; getting here needs a
     * non-placeholder selection, so getSelectedItem is a real event. OK repeats the auto branch of
     * tvActionOnClick.
     */
    private void dialogSavedAutoMode() {
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .title(getString(R.string.hi_name, Account.getUserFirstName()))
                .content(Html.fromHtml(getString(R.string.saved_auto_mode_desc, spEvents.getSelectedItem().toString())))
                .positiveText(R.string.goto_list)
                .onPositive(((dialog, which) -> {
                    dialog.dismiss();
                    SharedPref.setCurrentEventId(WhatsAppNotificationService.getAutoCaptureEventId());
                    SharedPref.setInt("home_selected_tab", 0);
                    setResult(Activity.RESULT_OK);
                    finish();
                    startActivity(new Intent(getApplicationContext(), HomeScreenTabsActivity.class));
                }))
                .negativeText(R.string.close)
                .onNegative(((dialog, which) -> dialog.dismiss()))
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshing on each start picks up app installs and access changes made while the user
        // was away.
        uiEnables();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Up is handled here only when there are pending changes; otherwise super handles it.
        if (item.getItemId() == android.R.id.home && bSave.getTag() != null) {
            confirmExit();
            return true;
        } else if (item.getItemId() == R.id.action_info) {
            DialogUtils.learnMoreAlertDialog(this, getString(R.string.enable_whatsapp_lead_capture), getString(R.string.empty), getString(R.string.whatsapp_notification_desc), getString(R.string.whatsapp_lead_capture_learn_more_url));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Save calls bSaveOnClick with a null view, which it never reads; in auto mode with no event
     * chosen it just shakes and the screen stays open. Exit drops the edits and closes with
     * RESULT_CANCELED.
     */
    public void confirmExit() {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.hi_name, Account.getUserFirstName()))
                .content(getString(R.string.alert_save_change_whatsapp))
                .positiveText(R.string.save)
                .negativeText(getString(R.string.exit))
                .onPositive(((dialog, which) -> bSaveOnClick(null)))
                .onNegative(((dialog, which) -> {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }))
                .show();
    }

    /**
     * Outside touches are ignored, but cancelling, for example with back, finishes the activity;
     * Enable hands the request to AppPermissions with RC_NOTIFICATION_ACCESS.
     */
    private void showNotificationAccessAlert() {
        new MaterialDialog.Builder(this)
                .canceledOnTouchOutside(false)
                .title(R.string.notification_access_title)
                .content(R.string.notification_access_message)
                .positiveText(R.string.enable)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    perms.requestNotificationListener(RC_NOTIFICATION_ACCESS);
                })
                .cancelListener(dialog -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    /**
     * Public with a View parameter so it can be bound as a layout click handler, like
     * tvActionOnClick and bSaveOnClick.
     */
    public void bInfoCapture(View view) {
        new MaterialDialog.Builder(this).title(R.string.capture_enquiry_from_whatsapp_business).content(R.string.capture_enquiry_from_info).positiveText(R.string.okay).show();
    }

    public void bInfoCaptureMode(View view) {
        new MaterialDialog.Builder(this).title(R.string.lead_capture_mode_whatsapp).content(R.string.lead_capture_mode_info).positiveText(R.string.okay).show();
    }
}
