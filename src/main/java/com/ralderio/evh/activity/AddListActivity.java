/*
 * Creates a new list or edits an existing one. The list has a name, a greeting-email switch with a
 * subject and a rich-text body, and a business-card sharing switch. `init` copies intent extras
 * into fields and views, and the create-or-update mode follows only from whether the `eventID` or
 * `serverEventID` extras are non-empty. `getNewEventDetails` turns the current form into an
 * `Event`. `onCreate` keeps the first such snapshot, so leaving the screen asks for confirmation
 * only when the form no longer equals it. Saving runs `isValidList`, then either `saveList` (local
 * insert, success dialog, sync) or `updateSavedList` (local update, plus a server PUT when a
 * server id is known).
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.github.mthli.knife.KnifeText;

import org.json.JSONException;
import org.json.JSONObject;

// called when user is creating a new list or updating an existing list.
public class AddListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Rich-text editor for the greeting email body. It is loaded with `fromHtml`, and its content
     * is read back through `toHtml` both for the `Event` snapshot and for the PUT body.
     */
    private KnifeText mEmailContent;
    private AppCompatEditText listName, mEmailSubject, hyperLinkInput;
    /**
     * `positiveAction` and `hyperLinkInput` are reassigned every time `showLinkDialog` builds a
     * dialog. That dialog's text watcher and OK handler read them.
     */
    private View positiveAction;
    private TextInputLayout tEventName;
    private ShapeableImageView imgBcView;
    private SwitchMaterial swGreeting, swBcShare;
    private MaterialTextView txtAutoResponse;
    private LinearLayoutCompat email_content, linearBcShare;
    private FirebaseAnalytics analytics;
    /**
     * Snapshot taken in `onCreate` after `init` has filled the form. `exitActivity` compares a
     * fresh snapshot against it to decide whether to prompt.
     */
    private Event initialEvent;
    /**
     * After `init`, each of these strings holds its intent extra, or "" when the extra is missing
     * or empty. So none is null, and the `equals("")` checks elsewhere can rely on that.
     */
    private String eventID_chk, serverEventID_chk, eventName_chk, EveManId, EveEmailSub, EveEmailContent;
    /**
     * Parsed integer extras where 0 means the switch is on. When the extra is absent they keep
     * Java's default 0, but the matching switch is then left untouched.
     */
    private int EventGreeting, EventBCList;
    /**
     * Mirrors `swBcShare`. `init` sets it from `EventBCList`, and the switch listener updates it
     * afterwards. `EventUpdateData` reads this flag, while `getNewEventDetails` reads the switch
     * itself.
     */
    private boolean bc_checked = false;
    private DBHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before `super.onCreate` and `setContentView`, so whatever it configures is in place
        // before the layout is inflated and strings are resolved.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_list);
        // The Up arrow is handled in `onOptionsItemSelected` under `android.R.id.home`, which
        // routes to `exitActivity`.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        analytics = FirebaseAnalytics.getInstance(this);
        dbHandler = DBHandler.getInstance(this);
        init();
        analytics.logEvent(getClass().getSimpleName(), null);
        // Must come after `init`, because the snapshot reads the views `init` filled. An untouched
        // form then equals it, and leaving needs no prompt.
        initialEvent = getNewEventDetails();
        // Back presses go through `exitActivity` as well, so unsaved edits prompt instead of
        // silently finishing.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                exitActivity();
            }
        });
    }

    public void init() {
        bc_checked = false;
        tEventName = findViewById(R.id.tEventName);
        listName = findViewById(R.id.input_eventname);
        listName.setFilters(TextUtils.blockCharFilter());

        AppCompatImageButton mBoldView = findViewById(R.id.bold);
        AppCompatImageButton mItalicView = findViewById(R.id.italic);
        AppCompatImageButton mUnderlineView = findViewById(R.id.underline);
        AppCompatImageButton mStrikethroughView = findViewById(R.id.strikethrough);
        AppCompatImageButton mBulletView = findViewById(R.id.bullet);
        AppCompatImageButton mQuoteView = findViewById(R.id.quote);
        AppCompatImageButton mLinkView = findViewById(R.id.link);
        AppCompatImageButton mClearView = findViewById(R.id.clear);
        AppCompatImageButton mUndoView = findViewById(R.id.undo);
        AppCompatImageButton mRedoView = findViewById(R.id.redo);

        AppCompatTextView visname = findViewById(R.id.visname);
        AppCompatTextView orgname = findViewById(R.id.orgname);
        AppCompatTextView eventname = findViewById(R.id.eventname);
        AppCompatTextView firstname = findViewById(R.id.firstname1);
        AppCompatTextView lastname = findViewById(R.id.lastname1);
        AppCompatTextView desg = findViewById(R.id.designation1);
        AppCompatTextView emailid = findViewById(R.id.email1);
        AppCompatTextView mobile = findViewById(R.id.mobile1);
        // Placeholder labels and editor toolbar buttons all share `onClick`, which dispatches on
        // the view id.
        mobile.setOnClickListener(this);
        emailid.setOnClickListener(this);
        desg.setOnClickListener(this);
        lastname.setOnClickListener(this);
        firstname.setOnClickListener(this);
        mBoldView.setOnClickListener(this);
        mItalicView.setOnClickListener(this);
        mUnderlineView.setOnClickListener(this);
        mStrikethroughView.setOnClickListener(this);
        mBulletView.setOnClickListener(this);
        mQuoteView.setOnClickListener(this);
        mLinkView.setOnClickListener(this);
        mClearView.setOnClickListener(this);
        mUndoView.setOnClickListener(this);
        mRedoView.setOnClickListener(this);
        visname.setOnClickListener(this);
        orgname.setOnClickListener(this);
        eventname.setOnClickListener(this);
        mEmailSubject = findViewById(R.id.input_subject);
        mEmailContent = findViewById(R.id.input_content);
        swGreeting = findViewById(R.id.swGreeting);
        linearBcShare = findViewById(R.id.linearBcShare);
        imgBcView = findViewById(R.id.imgBcView);
        email_content = findViewById(R.id.email_content);
        txtAutoResponse = findViewById(R.id.txtAutoResponse);
        swBcShare = findViewById(R.id.swBcShare);

        // get the intent data and fill the value in the fields
        if (getIntent().getStringExtra("eventName") != null && !getIntent().getStringExtra("eventName").equals("")) {
            eventName_chk = getIntent().getStringExtra("eventName");
            listName.setText(eventName_chk);
        } else
            eventName_chk = "";

        // A non-empty local id means editing an existing row. The title becomes the update text,
        // and `saveConfirmDialog` later chooses `updateSavedList`.
        if (getIntent().getStringExtra("eventID") != null && !getIntent().getStringExtra("eventID").equals("")) {
            eventID_chk = getIntent().getStringExtra("eventID");
            Log.d("eventID_chk1", eventID_chk);
            setTitle(getString(R.string.update_list));
        } else {
            setTitle(getString(R.string.create_list));
            eventID_chk = "";
        }

        // The server-side id. Only when it is non-empty does `updateSavedList` also send the PUT.
        if (getIntent().getStringExtra("serverEventID") != null && !getIntent().getStringExtra("serverEventID").equals("")) {
            serverEventID_chk = getIntent().getStringExtra("serverEventID");
            Log.d("serverEventID_chk1", serverEventID_chk);
        } else {
            serverEventID_chk = "";
            Log.d("serverEventID_chk", serverEventID_chk);
        }
        // Runs after the name extra is applied, so the dialog text and the copied name use the
        // incoming name. For example, "Expo" becomes "Expo" plus a space and the copy string. The
        // clone flag changes only the title, the name, this dialog and the usage code in
        // `saveList`; create versus update still follows the id extras.
        if (getIntent().getStringExtra("cloneList") != null && getIntent().getStringExtra("cloneList").equals("CloneList")) {
            MaterialDialog.Builder materialDialog =
                    new MaterialDialog.Builder(this)

                            .positiveText(getString(R.string.okay))
                            .title(getString(R.string.clone_list))
                            .content(getString(R.string.clone_list_dialog_content, listName.getText().toString().trim()));

            MaterialDialog dialog = materialDialog.build();
            dialog.show();
            setTitle(getString(R.string.clone_list));
            listName.setText(listName.getText().toString() + " " + getString(R.string.copy));
        }
        if (getIntent().getStringExtra("EveManId") != null && !getIntent().getStringExtra("EveManId").equals("")) {
            EveManId = getIntent().getStringExtra("EveManId");
            Log.d("EveManId", EveManId);
        } else {
            EveManId = "";
            Log.d("EveManId", EveManId);
        }
        // The subject extra is used when present. Otherwise the default subject template is filled
        // with the user's organisation name.
        if (getIntent().getStringExtra("EveEmailSub") != null && !getIntent().getStringExtra("EveEmailSub").equals("")) {
            EveEmailSub = getIntent().getStringExtra("EveEmailSub");
            mEmailSubject.setText(EveEmailSub);
            Log.d("EveEmailSub1", EveEmailSub);
        } else {
            EveEmailSub = "";
            mEmailSubject.setText(getEmailSubject());
        }
        // The content extra is treated as HTML and parsed into the editor. Without it, the default
        // template from `getEmailContent` is loaded the same way.
        if (getIntent().getStringExtra("EveEmailContent") != null && !getIntent().getStringExtra("EveEmailContent").equals("")) {
            EveEmailContent = getIntent().getStringExtra("EveEmailContent");

            mEmailContent.fromHtml(EveEmailContent);
            Log.d("EveEmailContent1", EveEmailContent);
        } else {
            EveEmailContent = "";
            mEmailContent.fromHtml(getEmailContent());
        }
        // 0 turns the greeting on, showing the email editor and hiding the learn-more row; any
        // other number turns it off. A non-numeric extra makes `parseInt` throw here.
        if (getIntent().getStringExtra("EventGreeting") != null && !getIntent().getStringExtra("EventGreeting").equals("")) {
            EventGreeting = Integer.parseInt(getIntent().getStringExtra("EventGreeting"));
            if (EventGreeting == 0) {
                swGreeting.setChecked(true);
                email_content.setVisibility(View.VISIBLE);
                findViewById(R.id.linearLearnmore).setVisibility(View.GONE);
            } else {
                swGreeting.setChecked(false);
                email_content.setVisibility(View.GONE);
                findViewById(R.id.linearLearnmore).setVisibility(View.VISIBLE);
            }
            Log.d("EventGreeting1", String.valueOf(EventGreeting));
        }
        // Same 0-means-on rule for sharing. `bc_checked` is set directly because the switch's
        // change listener is attached further down, so this `setChecked` does not reach it.
        if (getIntent().getStringExtra("EventBCList") != null && !getIntent().getStringExtra("EventBCList").equals("")) {
            EventBCList = Integer.parseInt(getIntent().getStringExtra("EventBCList"));
            if (EventBCList == 0) {
                swBcShare.setChecked(true);
                bc_checked = true;
            } else {
                swBcShare.setChecked(false);
                bc_checked = false;
            }
            Log.d("EventBCList", String.valueOf(EventBCList));
        }
        // Sets the initial visibility of the share row. The greeting listener below is not yet
        // attached and only handles later toggles.
        if (swGreeting.isChecked()) {
            linearBcShare.setVisibility(View.VISIBLE);
        }
        imgBcView.setOnClickListener(view -> {
            Intent intent = new Intent(this, UserBusinessCardActivity.class);
            intent.putExtra("navF_BC", "access");
            startActivity(intent);
            dbHandler.addUBT(15);
        });
        tEventName.setEndIconOnClickListener(view ->
                DialogUtils.alertDialogStacked(this, getString(R.string.list),
                        getString(R.string.list_help_to_make_logical_group),
                        getString(R.string.got_it)));

        txtAutoResponse.setOnClickListener(view -> alert_info());
        // Keeps `bc_checked` in step with the share switch, then records a usage code through
        // `dbHandler.addUBT`.
        swBcShare.setOnCheckedChangeListener((button, bValue) -> {
            if (!bValue) {
                bc_checked = false;
                Log.d("bc_checked1", String.valueOf(bc_checked));
            } else {
                bc_checked = true;
                Log.d("bc_checked2", String.valueOf(bc_checked));
            }
            dbHandler.addUBT(11);
        });
        // Turning the greeting off hides both the editor and the share row but keeps the share
        // switch's state. `getNewEventDetails` still records that state.
        swGreeting.setOnCheckedChangeListener((button, bValue) -> {

            if (!bValue) {
                linearBcShare.setVisibility(View.GONE);
                email_content.setVisibility(View.GONE);
                findViewById(R.id.linearLearnmore).setVisibility(View.VISIBLE);

            } else {
                email_content.setVisibility(View.VISIBLE);
                linearBcShare.setVisibility(View.VISIBLE);
                findViewById(R.id.linearLearnmore).setVisibility(View.GONE);


            }
            dbHandler.addUBT(12);
        });


        // Moves the cursor to the end of the loaded text, so placeholders inserted at
        // `getSelectionStart` land after the template rather than before it.
        mEmailContent.setSelection(mEmailContent.getEditableText().length());
        // OnFocus listener
        FlexboxLayout placeholders = findViewById(R.id.placeholders);
        // The placeholder labels are visible only while the email body has focus.
        mEmailContent.setOnFocusChangeListener((v, hasFocus) -> {
            placeholders.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        });


    }

    /**
     * Explains auto-responses. "Learn more" passes a null view, which `learnMoreGreetingOnClick`
     * never reads.
     */
    public void alert_info() {
        MaterialDialog.Builder materialDialog =
                new MaterialDialog.Builder(this)
                        .title(R.string.auto_responses)
                        .content(getString(R.string.add_list_auto_response_desc))
                        .positiveText(R.string.okay)
                        .negativeText(R.string.learn_more)
                        .onNegative((dialog, which) ->
                                learnMoreGreetingOnClick(null))
                        .onPositive((dialog, which) -> {
                        });
        materialDialog.build().show();
    }

    /**
     * The following getters each wrap an `Account` value with an HTML line break. Email and mobile
     * add "E: " and "M: " prefixes, and mobile has no trailing break.
     */
    public String getName() {
        return Account.getUserFullName() + "<br>";
    }

    public String getOrganization() {
        return Account.getUserOrgName() + "<br>";
    }

    public String getDesignation() {
        return Account.getUserDesignation() + "<br>";
    }

    public String getEmail() {
        return "E: " + Account.getUserEmail() + "<br>";
    }

    public String getMobile() {
        return "M: " + Account.getUserPhone();
    }

    public String getFullAddress() {
        return Account.getAddress() + "<br>";
    }

    /**
     * Replaces every occurrence of the organisation-name tag in the subject resource with the
     * account's organisation name.
     */
    public String getEmailSubject() {
        return getResources().getString(R.string.email_subject).replace(getResources().getString(R.string.user_org_name_tag), Account.getUserOrgName());
    }

    /**
     * Same substitution for the body template. The result is HTML for `mEmailContent.fromHtml`.
     */
    public String getEmailContent() {
        return getResources().getString(R.string.email_content).replace(getResources().getString(R.string.user_org_name_tag), Account.getUserOrgName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.listcreation_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // There is no return here, so after `exitActivity` the call falls through to
        // `super.onOptionsItemSelected`.
        if (id == android.R.id.home) {
            exitActivity();
        }
        // An invalid form shows a toast and stays open. Either way the save item reports the event
        // as handled.
        if (id == R.id.save) {
            if (isValidList())
                saveConfirmDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void exitActivity() {
        // Any difference from the `onCreate` snapshot, such as a renamed list or a toggled switch,
        // prompts. An unchanged form finishes at once.
        if (!getNewEventDetails().equals(initialEvent)) {
            confirmExit();
        } else
            finish();
    }

    public void confirmExit() {
        // With both ids empty the list is new, so the dialog offers to create it; otherwise it
        // offers to update it. If validation fails in the positive handler, only a toast appears
        // and the activity stays open.
        if (eventID_chk.equals("") && serverEventID_chk.equals("")) {
            MaterialDialog.Builder materialDialog =
                    new MaterialDialog.Builder(this)
                            .title(R.string.list_creation)
                            .content(R.string.wish_to_create_list)
                            .positiveText(getString(R.string.create_list))
                            .negativeText(getString(R.string.exit))
                            .autoDismiss(true)
                            .onPositive((dialog, which) -> {
                                if (isValidList())
                                    saveList();
                            })
                            .onNegative((dialog, which) ->
                                    finish());
            materialDialog.build().show();
        } else {
            MaterialDialog.Builder materialDialog =
                    new MaterialDialog.Builder(this)
                            .title(R.string.save_changes)
                            .content(getResources().getString(R.string.wish_to_update_list, listName.getText().toString()))
                            .positiveText(R.string.update)
                            .negativeText(R.string.exit)
                            .onNegative((dialog, which) ->
                                    finish())
                            .onPositive((dialog, which) -> {
                                if (isValidList())
                                    updateSavedList();
                            });
            materialDialog.build().show();
        }
    }

    /**
     * The name is always required. The subject and the HTML body are required only while the
     * greeting switch is on, so a blank body with the greeting off passes.
     */
    public boolean isValidList() {
        if (TextUtils.isNull(listName.getText().toString())) {
            listName.requestFocus();
            DialogUtils.showToastLong(this, getString(R.string.list_name_required));
            return false;
        }
        if (swGreeting.isChecked()) {
            if (TextUtils.isNull(mEmailSubject.getText().toString())) {
                DialogUtils.showToastLong(this, getString(R.string.email_subject_required));
                return false;
            }
            if (TextUtils.isNull(mEmailContent.toHtml())) {
                DialogUtils.showToastLong(this, getString(R.string.email_content_required));
                return false;
            }
        }
        return true;
    }

    /**
     * Either id being present selects the update path. Only when both are empty is a new row
     * inserted.
     */
    public void saveConfirmDialog() {
        if (eventID_chk.equals("") && serverEventID_chk.equals(""))
            saveList();
        else
            updateSavedList();
    }

    public void saveList() {
        analytics.logEvent("Action_save", null);
        // A clone records a different usage code from a plain create; the insert itself is
        // identical.
        if (getIntent().getStringExtra("cloneList") != null && getIntent().getStringExtra("cloneList").equals("CloneList")) {
            dbHandler.addUBT(432);
        } else {
            dbHandler.addUBT(9);
        }

        // This progress dialog is hidden either in the failure branch or when the user confirms
        // the success dialog.
        DialogUtils.showpDialog(this, getString(R.string.saving_list_wait));

        // The returned row id is narrowed to int, and any value above 0 counts as success. With
        // `eventID_chk` empty, the `Event` carries no local id.
        int id = (int) dbHandler.addEvent(getNewEventDetails());
        if (id > 0) {
            // The new row becomes the current event before the success dialog appears.
            SharedPref.setCurrentEventId(id);
            View content = View.inflate(this, R.layout.list_created_success_dialog, null);
            MaterialTextView list_content1 = content.findViewById(R.id.list_content1);
            MaterialTextView list_content2 = content.findViewById(R.id.list_content2);
            list_content1.setOnClickListener(view -> Utility.launchChromeBrowser(this, getString(R.string.learn_more_url_web_interakt)));
            list_content2.setOnClickListener(view -> Utility.launchChromeBrowser(this, getString(R.string.learn_more_url_page_preview)));
            MaterialDialog.Builder materialDialog =
                    new MaterialDialog.Builder(this)
                            .title(getString(R.string.list_created_successfully))
                            .customView(content, true)
                            .positiveText(getString(R.string.got_it))
                            .onPositive((dialog, which) -> {
                                // Sync, hiding the progress dialog, setting the result and
                                // finishing happen only when the user taps the confirmation
                                // button.
                                HelloSyncWorker.syncPostEvent();
                                DialogUtils.hidepDialog();
                                setResult(RESULT_OK, new Intent());
                                finish();
                            });
            materialDialog.build().show();
        } else {
            DialogUtils.hidepDialog();
            DialogUtils.showToastLong(this, getString(R.string.error_create_list) + " " + getString(R.string.please_try_again_to_admin));
        }
    }

    /**
     * Updates the local row from the form, then marks the list current, shows a success toast and
     * returns `RESULT_OK`. On local failure it shows an error toast and stays open.
     */
    public void updateSavedList() {
        Log.d("list_detail_chk", "update");
        dbHandler.addUBT(10);
        analytics.logEvent("Action_Update", null);
        // The local row is updated first. The server PUT in EventUpdateData is sent whatever the
        // local result is, but only for a list the server knows; an unsynced one goes up with the
        // next sync.
        int id = (int) dbHandler.updateEvent(getNewEventDetails());
        if (!serverEventID_chk.equals(""))
            EventUpdateData();
        if (id > 0) {
            Log.d("bc_checked_mv", String.valueOf(bc_checked));
            // The current-event id comes from the local id extra, not from the update's return
            // value.
            int id_new = Integer.valueOf(eventID_chk);
            SharedPref.setCurrentEventId(id_new);
            Toast.makeText(this, getString(R.string.list_update_success, listName.getText().toString().trim()), Toast.LENGTH_LONG).show();
            setResult(RESULT_OK);
            finish();
        } else {
            DialogUtils.showToastLong(this, getString(R.string.error_update_list) + " " + getString(R.string.please_try_again_to_admin));
        }
    }

    /**
     * Builds the PUT body straight from the widgets and `bc_checked`, not from an `Event`. The
     * listeners are set on the shared `RestUtil` instance before the request, so this request's
     * response reaches `EventResponseListener`.
     */
    public void EventUpdateData() {

        RestUtil restUtil = RestUtil.getInstance();
        restUtil.setErrorListener(new ErrorResponseListener(this));
        restUtil.setResponseListener(new AddListActivity.EventResponseListener());
        JSONObject object = new JSONObject();
        try {

            object.put("id", serverEventID_chk);
            object.put("name", listName.getText().toString().trim());
            object.put("eventManagerId", EveManId);
            object.put("organizationId", Account.getOrganizationId());
            // Greeting flag sent as a string: "0" when the switch is on, "1" when it is off,
            // matching `Event.setGreeting`.
            if (swGreeting.isChecked()) {
                object.put("sendGreet", "0");
            } else {
                if (!swGreeting.isChecked()) {
                    object.put("sendGreet", "1");
                }
            }
            object.put("emailBody", mEmailContent.toHtml());
            // Share flag from `bc_checked`, using the same "0" on and "1" off convention.
            if (bc_checked) {
                object.put("listlead_share", "0");
            } else {
                if (!bc_checked) {
                    object.put("listlead_share", "1");
                }
            }

            object.put("subject", mEmailSubject.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // PUT to "event/eventv2", with "EventUpdate" as the request's first argument.
        restUtil.requestJSONObject("EventUpdate", Request.Method.PUT, "event/eventv2", object);
    }

    /**
     * Builds a fresh `Event` on each call. It serves the snapshot, the change check, the insert
     * and the update. The name is trimmed but the subject is not, so trailing spaces in the
     * subject count as a change.
     */
    private Event getNewEventDetails() {
        Event e = new Event();
        e.setName(listName.getText().toString().trim());
        // Switch on stores 0 and off stores 1, for both the greeting and sharing.
        e.setGreeting(swGreeting.isChecked() ? 0 : 1);
        e.setShareList(swBcShare.isChecked() ? 0 : 1);
        e.setEmailSubject(mEmailSubject.getText().toString());
        e.setEmailContent(mEmailContent.toHtml());
        // Each id is attached when it is present. With neither present the Event carries no ids.
        if (!eventID_chk.equals("")) {
            e.setId(Integer.valueOf(eventID_chk));
        }
        if (!serverEventID_chk.equals("")) {
            e.setServerEventId(Integer.valueOf(serverEventID_chk));
        }
        return e;
    }

    @Override
    public void onClick(View view) {

        // Each placeholder is inserted at the cursor with surrounding spaces. For example, with
        // the cursor at 5 in "Hello", the text becomes "Hello #VisitorName# ". Every id is tested,
        // but at most one matches.
        if (view.getId() == R.id.visname) {
            int start = mEmailContent.getSelectionStart();
            mEmailContent.getText().insert(start, " #VisitorName# ");
        }
        if (view.getId() == R.id.orgname) {
            int start = mEmailContent.getSelectionStart();
            mEmailContent.getText().insert(start, " #VisitorCompanyName# ");
        }
        if (view.getId() == R.id.eventname) {
            int start = mEmailContent.getSelectionStart();
            mEmailContent.getText().insert(start, " #EventName# ");
        }
        if (view.getId() == R.id.firstname1) {
            int start = mEmailContent.getSelectionStart();
            mEmailContent.getText().insert(start, " #firstname# ");
        }
        if (view.getId() == R.id.lastname1) {
            int start = mEmailContent.getSelectionStart();
            mEmailContent.getText().insert(start, " #lastname# ");
        }
        if (view.getId() == R.id.designation1) {
            int start = mEmailContent.getSelectionStart();
            mEmailContent.getText().insert(start, " #designation# ");
        }
        if (view.getId() == R.id.email1) {
            int start = mEmailContent.getSelectionStart();
            mEmailContent.getText().insert(start, " #email# ");
        }
        if (view.getId() == R.id.mobile1) {
            int start = mEmailContent.getSelectionStart();
            mEmailContent.getText().insert(start, " #mobile# ");
        }


        // Each toggle passes true when `contains` reports the format absent, so a second tap on
        // the same selection removes it.
        if (view.getId() == R.id.clear) {
            mEmailContent.clearFormats();
        }
        if (view.getId() == R.id.link) {
            showLinkDialog();
        }
        if (view.getId() == R.id.quote) {
            mEmailContent.quote(!mEmailContent.contains(KnifeText.FORMAT_QUOTE));
        }
        if (view.getId() == R.id.bullet) {
            mEmailContent.bullet(!mEmailContent.contains(KnifeText.FORMAT_BULLET));
        }
        if (view.getId() == R.id.strikethrough) {
            mEmailContent.strikethrough(!mEmailContent.contains(KnifeText.FORMAT_STRIKETHROUGH));
        }
        if (view.getId() == R.id.underline) {
            mEmailContent.underline(!mEmailContent.contains(KnifeText.FORMAT_UNDERLINED));
        }
        if (view.getId() == R.id.italic) {
            mEmailContent.italic(!mEmailContent.contains(KnifeText.FORMAT_ITALIC));
        }
        if (view.getId() == R.id.bold) {
            mEmailContent.bold(!mEmailContent.contains(KnifeText.FORMAT_BOLD));
        }

        if (view.getId() == R.id.undo) {
            mEmailContent.undo();
        }
        if (view.getId() == R.id.redo) {
            mEmailContent.redo();
        }
    }

    /**
     * The selection is read before the dialog opens and captured for the OK handler, which links
     * exactly that range.
     */
    private void showLinkDialog() {
        final int start = mEmailContent.getSelectionStart();
        final int end = mEmailContent.getSelectionEnd();
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.hyperlink))
                .customView(R.layout.dialog_custom_input, true)
                .positiveText(R.string.okay)
                .negativeText(R.string.cancel)
                .onPositive((dialog1, which) -> {
                    String url = hyperLinkInput.getText().toString().trim();
                    // A blank URL closes the dialog without adding a link.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    mEmailContent.link(url, start, end);
                })
                .build();
        // The OK button and input are looked up on the built dialog so the watcher can toggle the
        // button as the user types.
        positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        hyperLinkInput = (AppCompatEditText) dialog.getCustomView()
                .findViewById(R.id.add);
        hyperLinkInput.setHint(getString(R.string.add_hyperlink));
        hyperLinkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // OK is enabled only while the trimmed input is non-empty. For example, "   "
                // keeps it disabled.
                positiveAction.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
        // Runs after show(), so OK starts disabled. The watcher enables it only while the
        // input holds non-blank text.
        positiveAction.setEnabled(false);
    }

    /**
     * Info dialog for the greeting email. "Got it" dismisses it; "Learn more" cancels it and then
     * opens the help page.
     */
    public void bInfoGreetEmailOnClick(View view) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(R.string.send_greeting_email)
                .content(R.string.info_greeting_email)
                .positiveText(R.string.got_it)
                .negativeText(R.string.learn_more)
                .onPositive((dialog, which) -> dialog.dismiss())
                .onNegative((dialog, which) -> {
                    dialog.cancel();
                    learnMoreGreetingOnClick(view);
                });
        builder.build().show();
    }

    /**
     * Opens the greeting-email help URL from resources. The view argument is unused, so a null
     * view works.
     */
    public void learnMoreGreetingOnClick(View view) {
        Utility.launchChromeBrowser(this, R.string.greeting_email_learn_more_url);
    }

    /**
     * The response is cast to `JSONObject` but not otherwise read. Its only effect is hiding the
     * progress dialog, and a failed cast is caught and printed.
     */
    private class EventResponseListener implements Response.Listener {
        @Override
        public void onResponse(Object response) {
            try {
                JSONObject object = (JSONObject) response;

            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogUtils.hidepDialog();

        }
    }
}
