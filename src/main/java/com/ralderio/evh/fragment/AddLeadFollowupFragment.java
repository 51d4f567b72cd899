/*
 * Presents a form, shown as a dialog or embedded in a layout, for assigning a lead (a Visitor) to
 * a user and scheduling its next follow-up. The form covers a date and time, a reminder flag, a
 * repeat interval in days, a do-not-follow flag with a reason, and notes that can be dictated.
 * initVisitorDetails reads the visitor given to newInstance into the widgets, and only
 * canSaveVisitor writes them back. saveFollowupInfo calls canSaveVisitor after the local database
 * shows no other lead with the same follow-up time and user. The widget listeners share alarmDate,
 * followupFreq, selectedUserId and isEntered; isEntered decides whether closing asks for
 * confirmation. postComment separately posts an empty comment to the server and stores it locally
 * when the server reports success.
 */
package com.ralderio.evh.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.FollowupSettingActivity;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.adapter.UserAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Comment;
import com.ralderio.evh.model.RatingReview;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.chip.Chip;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.richview.RichSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddLeadFollowupFragment extends AppCompatDialogFragment {

    private DBHandler dbHandler;

    private Visitor visitor;

    /**
     * Optional callback set by setOnFollowupListener. It receives the saved visitor after a save,
     * or null when the user picks exit in the confirmation dialog.
     */
    private OnFollowupInfo mListener;

    private RichSpinner spUser;
    private AppCompatTextView tvFollowupDate, tvInfoFolwFreq;
    private SwitchMaterial swDontFollow, swFollowupNotify, swRepeatFolw;
    private TextInputLayout tFollowupNotes, tDontFolwReason;
    private MaterialTextView mtxtclearassignment, mtxtFlwpRmndr;
    private Chip next1hr, sameTimeTmrw, nextWeekSametime, custom, weekly, monthly, quarterly, annually;

    /**
     * Chosen follow-up time as a local date-time string from DateUtils.dateToString. It is emptied
     * by clear-assignments and by switching do-not-follow on, and converted to UTC only when
     * saving or when looking up clashes.
     */
    private String alarmDate;

    /**
     * Set to true by the form's listeners; while true, toolbar navigation and the back key ask
     * whether to save instead of dismissing at once.
     */
    private boolean isEntered;
    private UserAdapter userAdapter;

    /**
     * Request code for the speech intent, matched again in onActivityResult.
     */
    private final int RC_SPEACH_TO_TEXT = 1003;

    /**
     * Repeat interval in days, 0 meaning no repeat; the weekly, monthly, quarterly and annually
     * chips set 7, 30, 120 and 365, and selectionRepeatFollowup derives their checked state from
     * this value.
     */
    private int followupFreq = 0;
    /**
     * Id of the entry picked in spUser. While it is 0 the quick-time chips, the date picker and
     * dictation refuse to act and shake the spinner instead.
     */
    private int selectedUserId = 0;

    /**
     * Holds the User.selectUser entry at index 0 followed by every user from the database; the
     * spinner adapter and initVisitorDetails both index into this same list.
     */
    private List<User> userList = new ArrayList<>();

    /**
     * Used as the tag of the comment request sent through RestUtil.
     */
    private String TAG = getClass().getSimpleName();

    private AppPermissions mRuntimePermission;

    /**
     * Keeps a reference to the given visitor, so a successful save edits the caller's own object
     * before it is stored.
     */
    public static AddLeadFollowupFragment newInstance(Visitor visitor) {
        AddLeadFollowupFragment fragment = new AddLeadFollowupFragment();
        fragment.visitor = visitor;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is set before the dialog is built, so onCreateDialog's getTheme() returns this
        // theme.
        setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, R.style.AppTheme_NoActionBar_Dialog);
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_lead_followup, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shared database handle used for users, visitors, clash lookups, ratings and comments.
        dbHandler = DBHandler.getInstance(requireActivity());

        Toolbar toolbar = view.findViewById(R.id.toolbar);

        //For Calender permission
        mRuntimePermission = new AppPermissions(requireActivity());
        // Message shown when the alarm permission is requested in onStart.
        mRuntimePermission.setRationaleMessage(R.string.to_allow_calendar_permission);

        //Set Title
        if (visitor != null && TextUtils.isNotNull(visitor.getFirstName())) {
            toolbar.setTitle(visitor.getFirstName());
        }

        // Navigation goes through confirmExit so unsaved changes prompt before closing.
        toolbar.setNavigationOnClickListener(v -> confirmExit());

        //Menu Item click events
        toolbar.setOnMenuItemClickListener(item -> {

            if (item.getItemId() == R.id.action_save) {

                saveFollowupInfo();

            } else if (item.getItemId() == R.id.action_info) {

                DialogUtils.learnMoreAlertDialog(requireActivity(), getString(R.string.followup_title), getString(R.string.followup_sub_title),
                        getString(R.string.followup_desc), getString(R.string.followup_learn_more_url));

            } else if (item.getItemId() == R.id.action_setting) {
                startActivity(new Intent(getActivity(), FollowupSettingActivity.class));
            }
            // Returning true marks every menu click as handled, including ids matched by no
            // branch.
            return true;
        });


        // getShowsDialog is false when the fragment sits inside a layout; the app bar holding the
        // save, info and setting actions is then hidden.
        if (!getShowsDialog()) {
            view.findViewById(R.id.appBarLayout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.appBarLayout).setVisibility(View.VISIBLE);
        }

        spUser = view.findViewById(R.id.spUser);
        tvFollowupDate = view.findViewById(R.id.tvFollowupDate);
        tvInfoFolwFreq = view.findViewById(R.id.tvInfoFolwFreq);
        swDontFollow = view.findViewById(R.id.swDontFollow);
        swFollowupNotify = view.findViewById(R.id.swFollowupNotify);
        tDontFolwReason = view.findViewById(R.id.tDontFolwReason);
        tFollowupNotes = view.findViewById(R.id.tFollowupNotes);
        mtxtFlwpRmndr = view.findViewById(R.id.mtxtFlwpRmndr);
        mtxtclearassignment = view.findViewById(R.id.mtxtclearassignment);
        next1hr = view.findViewById(R.id.next1hr);
        sameTimeTmrw = view.findViewById(R.id.sameTimeTmrw);
        nextWeekSametime = view.findViewById(R.id.nextWeekSametime);
        custom = view.findViewById(R.id.custom);
        weekly = view.findViewById(R.id.weekly);
        monthly = view.findViewById(R.id.monthly);
        quarterly = view.findViewById(R.id.quarterly);
        annually = view.findViewById(R.id.annually);
        swRepeatFolw = view.findViewById(R.id.swRepeatFolw);

        // The placeholder is added before the real users so position 0 means no user chosen.
        userList.add(User.selectUser());
        userList.addAll(dbHandler.getAllUsers());

        userAdapter = new UserAdapter(requireActivity(), userList);

        spUser.setAdapter(userAdapter);

        // Runs after the adapter is attached so setSelection can pick the assignee by its index in
        // userList, and before the listeners below exist, so its setChecked calls change only the
        // widgets.
        initVisitorDetails();

        // Dictation needs a user first; without one a toast appears and the spinner shakes.
        tFollowupNotes.setEndIconOnClickListener(v -> {
            isEntered = true;
            if (selectedUserId == 0) {
                //set user first
                DialogUtils.showToastShort(requireActivity(), getString(R.string.set_followup_date));
                spUser.startAnimation(AnimationUtils.loadAnimation(requireActivity(), R.anim.shake));
            } else {
                startVoiceRecognitionActivity(RC_SPEACH_TO_TEXT);
            }
        });

        // The floating button reuses the date field's click listener, so both paths share the same
        // checks and chip updates.
        view.findViewById(R.id.fabCalendar).setOnClickListener(v -> tvFollowupDate.performClick());

        String str = getString(R.string.not_getting_followup_reminder);
        SpannableString content = new SpannableString(str);
        // The underline spans the whole string, from 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, str.length(), 0);
        mtxtFlwpRmndr.setText(content);
        mtxtFlwpRmndr.setOnClickListener(v -> {
            // Inflated with no parent because the view is handed to the dialog as its custom view.
            @SuppressLint("InflateParams") View view1 = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_followup_reminder, null);
            new MaterialDialog.Builder(requireActivity())
                    .title(getString(R.string.not_getting_followup_reminder))
                    .customView(view1, true)
                    .positiveText(R.string.got_it)
                    .show();

            // The dialog is already showing, but view1 is the same inflated view, so its children
            // can still be wired up here.
            MaterialTextView flwpDesc1 = view1.findViewById(R.id.flwpDesc1);
            flwpDesc1.setOnClickListener(v2 -> {
                startActivity(new Intent(requireActivity(), FollowupSettingActivity.class));
            });

            MaterialTextView flwpDesc2 = view1.findViewById(R.id.flwpDesc2);
            flwpDesc2.setOnClickListener(v2 -> {
                // Opens the system notification settings for the package named in the extra.
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.ralderio.evh");
                startActivity(intent);
            });

        });

        //Sales Person Selection
        spUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // isEntered flips only when the chosen id changes, so a repeated report of the
                // current item does not mark the form as changed.
                if (selectedUserId != userAdapter.getItem(i).getId()) {
                    isEntered = true;
                }

                selectedUserId = userAdapter.getItem(i).getId();

                // Notes are disabled while the selected entry's id is 0.
                tFollowupNotes.setEnabled(selectedUserId != 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //Followup Notes
        tFollowupNotes.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Only non-empty text marks the form as changed; clearing the notes does not.
                if (tFollowupNotes.getEditText().length() > 0) {
                    isEntered = true;
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        //Followup DateTime
        tvFollowupDate.setOnClickListener(v -> {
            // selectFollowupDateTime returns true as soon as the pickers open, so the quick chips
            // and do-not-follow are cleared even if the user then cancels the pickers.
            isEntered = true;
            if (selectFollowupDateTime()) {
                next1hr.setChecked(false);
                sameTimeTmrw.setChecked(false);
                nextWeekSametime.setChecked(false);
                custom.setChecked(false);
                swDontFollow.setChecked(false);
            }
        });

        //Set Followup DateTime
        custom.setOnClickListener(v -> {
            isEntered = true;

            // The custom chip is checked once the pickers open, not once a time is confirmed.
            if (selectFollowupDateTime()) {
                next1hr.setChecked(false);
                sameTimeTmrw.setChecked(false);
                nextWeekSametime.setChecked(false);
                custom.setChecked(true);
                swDontFollow.setChecked(false);
            } else {
                custom.setChecked(false);
            }
        });

        //Set onClick of Next 1 HR
        next1hr.setOnClickListener(v -> {
            // Calendar.HOUR adds one hour to now; at 14:25:37 the follow-up becomes 15:25:00
            // because getFollowupTime zeroes the seconds.
            if (getFollowupTime(Calendar.HOUR, 1)) {
                next1hr.setChecked(true);
                sameTimeTmrw.setChecked(false);
                nextWeekSametime.setChecked(false);
                custom.setChecked(false);
                swDontFollow.setChecked(false);
            } else {
                next1hr.setChecked(false);
            }
        });

        //Set onClick of Same Time Tomorrow
        sameTimeTmrw.setOnClickListener(v -> {
            // Calendar.DATE plus 1 gives the same clock time tomorrow.
            if (getFollowupTime(Calendar.DATE, 1)) {
                next1hr.setChecked(false);
                sameTimeTmrw.setChecked(true);
                nextWeekSametime.setChecked(false);
                custom.setChecked(false);
                swDontFollow.setChecked(false);
            } else {
                sameTimeTmrw.setChecked(false);
            }
        });

        //Set onClick of Next Week Same Time
        nextWeekSametime.setOnClickListener(v -> {
            // Seven days ahead at the same clock time.
            if (getFollowupTime(Calendar.DATE, 7)) {
                next1hr.setChecked(false);
                sameTimeTmrw.setChecked(false);
                nextWeekSametime.setChecked(true);
                custom.setChecked(false);
                swDontFollow.setChecked(false);
            } else {
                nextWeekSametime.setChecked(false);
            }
        });

        //Enable Followup Notification
        swFollowupNotify.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The reminder cannot be on without a date, so it is switched straight back off; that
            // second change re-enters this listener with isChecked false, which does nothing.
            if (isChecked && TextUtils.isNull(tvFollowupDate.getText().toString())) {
                //set followup date first
                isEntered = true;
                swFollowupNotify.setChecked(false);
                DialogUtils.showToastShort(requireActivity(), getString(R.string.please_set_next_followup_date));
            }
        });

        //Info on Followup Repeats
        tvInfoFolwFreq.setOnClickListener(v -> {
            isEntered = true;
            // Shows an explanation of repeating follow-ups; it still counts as a change for
            // isEntered.
            DialogUtils.alertDialogStacked(requireActivity(), getString(R.string.repeat_followup),
                    getString(R.string.on_an_average_it_takes),
                    getString(R.string.got_it));
        });

        //Weekly followup
        weekly.setOnClickListener(v -> {
            isEntered = true;
            // A repeat chip only applies when a date is shown. Otherwise followupFreq goes to 0
            // and selectionRepeatFollowup unchecks every repeat chip, including the one just
            // tapped.
            if (TextUtils.isNotNull(tvFollowupDate.getText().toString())) {
                followupFreq = 7;
            } else {
                followupFreq = 0;
                DialogUtils.showToastLong(requireActivity(), getString(R.string.please_set_next_followup_date));
            }
            // Turning the repeat switch on here runs its listener with followupFreq already 7, and
            // that listener keeps it.
            selectionRepeatFollowup();
        });

        //Monthly followup
        monthly.setOnClickListener(v -> {
            isEntered = true;

            if (TextUtils.isNotNull(tvFollowupDate.getText().toString())) {
                // Same rule with a 30-day interval.
                followupFreq = 30;
            } else {
                followupFreq = 0;
                DialogUtils.showToastLong(requireActivity(), getString(R.string.please_set_next_followup_date));
            }

            selectionRepeatFollowup();
        });

        //Quarterly followup
        quarterly.setOnClickListener(v -> {
            isEntered = true;

            if (TextUtils.isNotNull(tvFollowupDate.getText().toString())) {
                // Same rule with a 120-day interval.
                followupFreq = 120;
            } else {
                followupFreq = 0;
                DialogUtils.showToastLong(requireActivity(), getString(R.string.please_set_next_followup_date));
            }

            selectionRepeatFollowup();
        });

        //Annually followup
        annually.setOnClickListener(v -> {
            isEntered = true;

            if (TextUtils.isNotNull(tvFollowupDate.getText().toString())) {
                // Same rule with a 365-day interval.
                followupFreq = 365;
            } else {
                followupFreq = 0;
                DialogUtils.showToastLong(requireActivity(), getString(R.string.please_set_next_followup_date));
            }

            selectionRepeatFollowup();
        });

        //enable Followup Repeats
        swRepeatFolw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isEntered = true;

            // Off clears the interval. On keeps one a chip already chose, defaults to 30 when a
            // date exists, and otherwise leaves 0 with a toast; selectionRepeatFollowup then sets
            // the switch to followupFreq > 0, turning it back off, which re-enters here with
            // isChecked false.
            if (!isChecked) {
                followupFreq = 0;
            } else if (followupFreq != 0) {
                followupFreq = followupFreq;
            } else if (followupFreq == 0 && TextUtils.isNotNull(tvFollowupDate.getText().toString())) {
                followupFreq = 30;
            } else {
                followupFreq = 0;
                DialogUtils.showToastLong(requireActivity(), getString(R.string.please_set_next_followup_date));
            }

            // The resulting interval is stored as text on the switch's tag.
            swRepeatFolw.setTag(String.valueOf(followupFreq));
            selectionRepeatFollowup();
        });

        //Enable Dont Follow me
        swDontFollow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isEntered = true;

            // Do-not-follow clears the date, the interval, the reminder and the quick chips, and
            // disables notes. The reason field appears and takes focus; canSaveVisitor requires it
            // to be non-blank.
            if (isChecked) {
                alarmDate = "";
                followupFreq = 0;
                tvFollowupDate.setText("");
                tDontFolwReason.setVisibility(View.VISIBLE);
                tDontFolwReason.requestFocus();
                swFollowupNotify.setChecked(false);
                next1hr.setChecked(false);
                sameTimeTmrw.setChecked(false);
                nextWeekSametime.setChecked(false);
                tFollowupNotes.setEnabled(false);
            } else {
                // Switching it off hides the reason but keeps its text; canSaveVisitor writes the
                // reason only while the switch is on. The date stays empty until one is picked
                // again.
                followupFreq = 0;
                tDontFolwReason.setVisibility(View.GONE);
                tDontFolwReason.clearFocus();
                tFollowupNotes.setEnabled(true);
            }

            selectionRepeatFollowup();
        });

        // Clear Assignments
        mtxtclearassignment.setOnClickListener(v -> {
            // Resets every field to an unassigned state. Unchecking swDontFollow also runs its
            // listener, which re-enables notes and zeroes the interval again.
            isEntered = true;
            selectedUserId = 0;
            alarmDate = "";
            followupFreq = 0;
            tvFollowupDate.setText("");
            spUser.setSelection(0);
            swFollowupNotify.setChecked(false);
            swDontFollow.setChecked(false);
            // swDontFollow was just unchecked, so this always hides the reason field.
            tDontFolwReason.setVisibility(swDontFollow.isChecked() ? View.VISIBLE : View.GONE);
            tDontFolwReason.getEditText().setText("");
            tFollowupNotes.getEditText().setText("");
            next1hr.setChecked(false);
            sameTimeTmrw.setChecked(false);
            nextWeekSametime.setChecked(false);
            custom.setChecked(false);
            selectionRepeatFollowup();
            DialogUtils.showToastLong(requireActivity(), getString(R.string.assignments_cleared));
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A plain Dialog whose back key goes through confirmExit instead of closing directly.
        return new Dialog(requireActivity(), getTheme()) {

            @Override
            public void onBackPressed() {
                confirmExit();
            }

        };
    }

    @Override
    public void onStart() {
        // Checked on every start, so the request repeats while the alarm permission is missing.
        super.onStart();
        //Alarm Permission
        if (!mRuntimePermission.hasAlarmPermission())
            mRuntimePermission.requestAlarmPermission(999);
    }

    /**
     * Derives the four repeat chips and the switch from followupFreq alone. For example 120 checks
     * only quarterly and turns the switch on; 0 checks nothing; a stored 45 checks no chip but
     * turns the switch on.
     */
    public void selectionRepeatFollowup() {
        annually.setChecked(365 == followupFreq);
        quarterly.setChecked(120 == followupFreq);
        monthly.setChecked(30 == followupFreq);
        weekly.setChecked(7 == followupFreq);
        swRepeatFolw.setChecked(followupFreq > 0);
    }

    private void confirmExit() {
        // Title and positive text depend on whether the visitor has an id. The positive button
        // calls saveFollowupInfo, which may still be blocked by a clash or validation; the
        // negative button reports null to the listener and closes.
        if (isEntered) {
            new MaterialDialog.Builder(requireActivity())
                    .title(visitor != null && visitor.getId() != null ? R.string.lead_updation : R.string.lead_additoin)
                    .content(R.string.wish_to_add_lead)
                    .positiveText(visitor != null && visitor.getId() != null ? R.string.save : R.string.add_lead)
                    .negativeText(getString(R.string.exit))
                    .onPositive((dialog, which) -> saveFollowupInfo())
                    .onNegative((dialog, which) -> {
                        dismiss();
                        if (mListener != null) mListener.followupInfo(null);
                        dismiss();
                    })
                    .show();
        } else {
            dismiss();
        }
    }

    /**
     * Fills the widgets from the visitor; nothing happens for a null visitor.
     */
    private void initVisitorDetails() {
        if (visitor == null) return;

        // A visitor without an id has no assignment to clear, so that link is hidden.
        if (visitor.getId() == null) {
            mtxtclearassignment.setVisibility(View.GONE);
        }

        try {

            // A lead with a non-zero id keeps its assignee; a new lead defaults to the signed-in
            // user.
            selectedUserId = visitor.getId() != null && visitor.getId() != 0
                    ? visitor.getAssignTo()
                    : Account.getUserId();

            // An id not found in userList selects position 0, the placeholder.
            User user = User.findById(userList, selectedUserId);
            spUser.setSelection(user == null ? 0 : userList.indexOf(user));

            // The stored UTC follow-up date becomes local time, and the long form is shown only
            // when it is non-empty.
            alarmDate = DateUtils.utcToLocal(visitor.getNextFollowDate());

            if (TextUtils.isNotNull(alarmDate))
                tvFollowupDate.setText(DateUtils.toLongDateTime(alarmDate));

            // A do-not-follow lead or a non-positive stored value gives no repeat: repeat 30 with
            // dontFollow 0 gives 30, and dontFollow 1 gives 0.
            followupFreq = (visitor.getDontFollow() == 1 || visitor.getRepeatFollowUp() <= 0) ? 0 : visitor.getRepeatFollowUp();

            // A stored followupCall of 0 means the reminder is on, the inverse of the switch, and
            // canSaveVisitor writes it back the same way. The switch is on only when a date was
            // filled in.
            swFollowupNotify.setChecked(visitor.getFollowupCall() == 0 && TextUtils.isNotNull(tvFollowupDate.getText().toString()));

            swDontFollow.setChecked(visitor.getDontFollow() == 1);

            tDontFolwReason.setVisibility(swDontFollow.isChecked() ? View.VISIBLE : View.GONE);
            tDontFolwReason.getEditText().setText(visitor.getDontFollowRes());
            tFollowupNotes.getEditText().setText(visitor.getFollowTitle());

            // Notes are editable only for a lead that is followed and has an assignee.
            tFollowupNotes.setEnabled(visitor.getDontFollow() == 0 && selectedUserId != 0);

            selectionRepeatFollowup();
        } catch (Exception e) {
            // An exception stops filling at the failing step, and later widgets keep their
            // defaults.
            e.printStackTrace();
        }
    }

    /**
     * Runs every check first and copies the form into the visitor only after all pass, so any
     * false return leaves the visitor unchanged.
     */
    public boolean canSaveVisitor() {

        // Stops the save when the plan check fails.
        if (!DialogUtils.checkPlanUpgrade(requireActivity())) return false;

        if (!RoleChecker.canAssignLeads()) {
            DialogUtils.alertDialog(requireActivity(), getString(R.string.authorize_fail),
                    getString(R.string.change_assignments_leads, Account.getUserRole()), getString(R.string.close));
            return false;
        }

        // A blank or whitespace-only reason blocks the save and also switches the reminder off.
        if (swDontFollow.isChecked() && tDontFolwReason.getEditText().getText().toString().trim().isEmpty()) {
            swFollowupNotify.setChecked(false);
            DialogUtils.showToastShort(requireActivity(), R.string.reason_for_not_following);
            return false;
        }

        if (TextUtils.isNotNull(tvFollowupDate.getText().toString())) {

            // The shown text is read with the pattern dd-MMM-yyyy HH:mm and reformatted before
            // parsing. A time chosen for 15:25 and saved at 15:26 is rejected here, even though
            // the picker accepted it.
            Date inputDate = DateUtils.stringToDate(DateUtils.dateTimeFormatter(tvFollowupDate.getText().toString(),
                    "dd-MMM-yyyy HH:mm", "yyyy-MM-dd HH:mm:ss"));

            if (inputDate.getTime() <= new Date().getTime()) {

                DialogUtils.showToastLong(requireActivity(), getString(R.string.select_future_time));
                return false;
            }
        }

        if (visitor != null) {
            visitor.setDontFollowRes(swDontFollow.isChecked() ? tDontFolwReason.getEditText().getText().toString().trim() : "");
            visitor.setNextFollowDate(DateUtils.localToUtc(alarmDate));
            visitor.setRepeatFollowUp(followupFreq);
            // The old assignee goes into assignToPre before being overwritten, and assignBy
            // records the signed-in user.
            visitor.setAssignToPre(visitor.getAssignTo());
            visitor.setAssignTo(selectedUserId);
            visitor.setDontFollow(swDontFollow.isChecked() ? 1 : 0);
            // Stored inverted: 1 when the reminder switch is off, 0 when it is on.
            visitor.setFollowupCall(!swFollowupNotify.isChecked() ? 1 : 0);
            visitor.setAssignBy(Account.getUserId());
            visitor.setFollowTitle(tFollowupNotes.getEditText().getText().toString());
        } else {
            // Without a visitor there is nothing to write, so the save is refused after the
            // checks.
            return false;
        }

        return true;
    }

    /**
     * Sets the follow-up to now plus amount of field, with seconds zeroed, and turns the reminder
     * on. The caller unchecks the other chips; this method only refreshes the repeat chips.
     */
    private boolean getFollowupTime(int field, int amount) {
        isEntered = true;

        if (selectedUserId == 0) {
            DialogUtils.showToastShort(requireActivity(), getString(R.string.set_followup_date));
            spUser.startAnimation(AnimationUtils.loadAnimation(requireActivity(), R.anim.shake));
            return false;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.add(field, amount);
            calendar.set(Calendar.SECOND, 0);
            alarmDate = DateUtils.dateToString(calendar.getTime());
            // The date text must be set before the reminder is switched on, because the reminder's
            // listener turns it back off when the text is empty.
            tvFollowupDate.setText(DateUtils.toLongDateTime(alarmDate));
            swFollowupNotify.setChecked(true);
        }

        selectionRepeatFollowup();

        return true;
    }

    /**
     * Opens a date picker, then a time picker. It returns true once the date picker is shown, not
     * when a time is confirmed.
     */
    public boolean selectFollowupDateTime() {
        isEntered = true;
        if (selectedUserId == 0) {
            //set user first
            spUser.startAnimation(AnimationUtils.loadAnimation(requireActivity(), R.anim.shake));
            DialogUtils.showToastShort(requireActivity(), getString(R.string.set_followup_date));
            return false;
        } else {
            // The same Calendar seeds both pickers with the current date and time and then
            // receives the chosen values.
            final Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(), (view, year, month, dayOfMonth) -> {
                TimePickerDialog timePickerDialog = new TimePickerDialog(requireActivity(), (view1, hourOfDay, minute) -> {
                    calendar.set(year, month, dayOfMonth, hourOfDay, minute, 0);
                    // setMinDate only blocks past days, so a past time today is caught here; at
                    // 14:00, picking today 13:30 shows a toast and leaves alarmDate unchanged.
                    if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                        DialogUtils.showToastLong(requireActivity(), R.string.select_future_time);
                    } else {
                        alarmDate = DateUtils.dateToString(calendar.getTime());
                        tvFollowupDate.setText(DateUtils.toLongDateTime(alarmDate));
                        swFollowupNotify.setChecked(true);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), SharedPref.isTimePicker24());
                timePickerDialog.show();
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            // Days before today cannot be picked.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            datePickerDialog.show();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other result codes, such as a cancelled recognition, are ignored.
        if (requestCode == RC_SPEACH_TO_TEXT) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // Appends the first recognition result, preceded by a space, to whatever notes are
                // already typed.
                tFollowupNotes.getEditText().append(" " + results.get(0));
            } else if (resultCode == RecognizerIntent.RESULT_NETWORK_ERROR) {
                DialogUtils.showToastShort(requireActivity(), getString(R.string.network_error));
            } else if (resultCode == RecognizerIntent.RESULT_NO_MATCH) {
                DialogUtils.showToastShort(requireActivity(), getString(R.string.no_match));
            } else if (resultCode == RecognizerIntent.RESULT_SERVER_ERROR) {
                DialogUtils.showToastShort(requireActivity(), getString(R.string.server_error));
            }
        }
    }

    /**
     * The clash is looked up with the form's date and user before canSaveVisitor writes them into
     * the visitor, so a save that the warning blocks leaves the visitor as it was.
     */
    public void saveFollowupInfo() {
        // The conditions short-circuit in order: a null visitor stops first, then a clash found by
        // overlapDialog shows its warning and stops, and only then does canSaveVisitor validate
        // and write. The lookup also receives the visitor's own id.
        if (visitor != null && !overlapDialog(dbHandler.findFollowup(DateUtils.localToUtc(alarmDate), selectedUserId, visitor.getId())) && canSaveVisitor()) {

            // The visitor now holds the form's values, since canSaveVisitor copied them in.
            dbHandler.updateVisitor(visitor);

            Toast.makeText(requireActivity(), R.string.saved, Toast.LENGTH_SHORT).show();

            if (mListener != null) {
                mListener.followupInfo(visitor);
            }

            dbHandler.addUBT(44);

            // The rating step ends with either the rating dialog or dismiss. An exception there is
            // logged, and this form may stay open.
            try {
                showFollowupRatingDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true, blocking the save, when duplicateId names a visitor found locally, and shows a
     * warning with that visitor's name. A null, zero or negative id means no clash.
     */
    private boolean overlapDialog(Integer duplicateId) {
        if (duplicateId != null && duplicateId > 0) {
            Visitor visitor = dbHandler.getVisitorDetailsById(duplicateId);
            // An id with no local visitor is not treated as a clash.
            if (visitor == null) return false;

            // autoDismiss is off, so the view-lead button opens the other lead and leaves the
            // warning up; reset only closes the warning, so the user can change the date or the
            // user.
            new MaterialDialog.Builder(requireActivity())
                    .autoDismiss(false)
                    .canceledOnTouchOutside(false)
                    .title(R.string.warning)
                    .content(getString(R.string.overlapping_followup, visitor.getFullName()))
                    .positiveText(R.string.reset)
                    .onPositive((dialog, which) -> {
                        dialog.dismiss();
                    })
                    .negativeText(R.string.view_lead)
                    .onNegative((dialog, which) -> {
                        Intent intent = new Intent(getContext(), LeadDetailsActivity.class);
                        // This is the clashing visitor's id; the local variable shadows the
                        // visitor field.
                        intent.putExtra("id", visitor.getId());
                        startActivity(intent);
                    })
                    .show();
            return true;
        }
        return false;
    }

    public void setOnFollowupListener(OnFollowupInfo onFollowupListener) {
        this.mListener = onFollowupListener;
    }

    /**
     * followupInfo receives the saved visitor, or null when the user discards the form.
     */
    public interface OnFollowupInfo {
        void followupInfo(Visitor visitor);
    }

    /**
     * Counts follow-up saves and decides whether to show the rating prompt. Each call increments
     * the shared counter, puts it on a review for "Followup", and then updates or inserts the
     * stored row. Unless the prompt is shown, the form is dismissed.
     */
    public void showFollowupRatingDialog() {
        RatingReview review = new RatingReview();
        review.setActivityName("Followup");

        SharedPref.setRateFollowupCount(SharedPref.getRateFollowupCount() + 1);

        review.setCount(SharedPref.getRateFollowupCount());

        List<RatingReview> ratingCount = dbHandler.getRatingCount("Followup");

        List<RatingReview> ratingDiplayDate = dbHandler.getRatingDisplayDate();

        // The loop leaves the review with the last entry whose display date is non-empty.
        for (int i = 0; i < ratingDiplayDate.size(); i++) {
            if (ratingDiplayDate != null && TextUtils.isNotNull(ratingDiplayDate.get(i).getDisplayDate())) {
                review.setDisplayDate(ratingDiplayDate.get(i).getDisplayDate());
            }
        }

        if (ratingCount != null && ratingCount.size() >= 1) {
            // The stored row's status is carried over unchanged.
            if (ratingCount.get(0).getStatus() == RatingReview.Status.SHOWED.intValue()) {
                review.setStatus(RatingReview.Status.SHOWED);
            } else {
                review.setStatus(RatingReview.Status.NOTSHOWED);
            }

            // The counter restarts at 1, but the review already holds the incremented count, so
            // the row written below stores that value.
            if (ratingCount.get(0).getCount() == 5) {
                SharedPref.setRateFollowupCount(1);
            }

            dbHandler.updateRatingCount(review);

            // The prompt shows at a stored count of 5 if it was never shown. Otherwise, the last
            // display must be at least 3 days ago, the status must be not-shown and the display
            // count must not be 10.
            if ((ratingCount.get(0).getCount() == 5 && !TextUtils.isNotNull(ratingCount.get(0).getDisplayDate())) ||
                    (SharedPref.getRateDialogStatus() == RatingReview.Status.NOTSHOWED.intValue() && ratingCount.get(0).getCount() == 5 &&
                            TextUtils.isNotNull(ratingCount.get(0).getDisplayDate()) &&
                            DialogUtils.isAtLeastDaysAgo(ratingCount.get(0).getDisplayDate(), 3) &&
                            SharedPref.getRateDisplayCount() != 10)) {

                // The counter restarts at 1 when the prompt appears. The form is not dismissed in
                // this branch.
                SharedPref.setRateFollowupCount(1);
                DialogUtils.ratingDialog(requireActivity(), R.layout.dialog_followup_rating, "Followup", 1);

            } else {
                dismiss();
            }
        } else {
            // The first save creates the row as not shown and closes the form.
            review.setStatus(RatingReview.Status.NOTSHOWED);
            dbHandler.insertRating(review);
            dismiss();
        }
    }

    /**
     * Starts the platform speech recognizer in free-form mode and asks for a 15000 ms silence
     * length before input counts as complete. The result comes back to onActivityResult under
     * REQUEST_CODE.
     */
    private void startVoiceRecognitionActivity(int REQUEST_CODE) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 15000);
        try {
            startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException a) {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.speech_not_supported));
        }
    }

    /**
     * Posts an empty comment for the lead to the server. The lead must already carry a non-zero
     * server id and a network connection must be present. A progress dialog stays up until
     * PostCommentResponseListener handles the reply.
     */
    public void postComment() {
        if (visitor == null || visitor.getServerVisitorId() == null || visitor.getServerVisitorId() == 0) {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_not_yet_sync));
            return;
        }

        if (!PhoneUtils.checkNetworkConnection(requireActivity())) return;

        DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));

        RestUtil apiService = RestUtil.getInstance();
        apiService.setResponseListener(new PostCommentResponseListener());

        JSONObject body = new JSONObject();

        try {
            // Empty text with zero coordinates; the same values are stored locally on success.
            body.put("comment", "");
            body.put("visitorId", visitor.getServerVisitorId());
            body.put("commentUserId", Account.getUserId());
            body.put("commentUsername", Account.getUserFullName());
            body.put("commentLat", "0");
            body.put("commentLong", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The TAG identifies this request inside RestUtil.
        apiService.requestJSONObject(TAG, Request.Method.POST, "visitor/visitorComments", body);
    }

    /**
     * Handles the comment reply; a success stores a matching Comment in the local database.
     */
    private class PostCommentResponseListener implements Response.Listener {

        @Override
        public void onResponse(Object response) {

            try {
                JSONObject obj = new JSONObject(response.toString());

                // Both keys are read with getString, which throws JSONException when a key is
                // missing; the catch below then logs it.
                if (obj.getString("status").equals("success") && obj.getString("rtype").equalsIgnoreCase("COMS01")) {
                    Toast.makeText(requireActivity(), getString(R.string.comment_success), Toast.LENGTH_SHORT).show();
                    Comment comment = new Comment();
                    // optInt yields 0 when the response has no commentId.
                    comment.setCommentId(obj.optInt("commentId"));
                    comment.setComment("");
                    comment.setVisitorId(visitor.getServerVisitorId());
                    comment.setCommentUsername(Account.getUserFullName());
                    comment.setTransType("LCLR");
                    comment.setCommentUserID(Account.getUserId());
                    comment.setCreatedAt(DateUtils.nowUtc());
                    comment.setCommentLat(0.0);
                    comment.setCommentLong(0.0);
                    comment.setUsageCount(1);
                    comment.setCommentUserID(Account.getUserId());

                    dbHandler.addComment(comment);

                } else if (obj.has("message")) {
                    DialogUtils.showToastLong(requireActivity(), obj.optString("message"));
                } else {
                    DialogUtils.showToastLong(requireActivity(), getString(R.string.please_try_again));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Placed after the try block so the progress dialog closes on success, on a server
            // message and after an exception.
            DialogUtils.hidepDialog();
        }
    }
}
