/*
 * Collects lead filter choices from date pickers, checkboxes, a deal-size condition spinner and
 * several multi-select dialogs, turns them into a SQL where clause, and opens
 * FilteredResultsActivity with it. onCreate looks up the views, attaches the listeners and seeds
 * state from intent extras: assigned users, lead stages, the follow-up timeline and favourites.
 * The show methods store the chosen positions, ids or values in fields and write a summary into
 * each field's text and, for some, its tag. applyFilter later reads those fields, texts and tags
 * back, collects QueryValues for DBHandler.getWhereClause, appends date-range conditions as raw
 * text, and checks the deal-size input before calling callFilterresultActivity. Several checkboxes
 * disable or clear one another and the follow-up date fields, and reset restarts the screen
 * without the filter extras.
 */
package com.ralderio.evh.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.UserAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.Country;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.LeadStage;
import com.ralderio.evh.model.QualifierTags;
import com.ralderio.evh.model.QueryValues;
import com.ralderio.evh.model.User;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.richview.RichSearchableListDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Much of the filter state lives in view text. applyFilter compares labels such as the all-users,
 * all-lists, all-tags or all-lead-stage strings to decide whether to add a clause. A picker that
 * writes a summary label therefore also decides whether its filter is on.
 */
public class AdvancedFilterActivity extends AppCompatActivity {
    private AppCompatTextView fromDate, toDate, cfrom_date, cto_date, dobFrom_date, dobTo_date, sFrom_date, sTo_date,
            userAssignName, category, fl_intrest, potential, captureUserName, leadStage, selectEvent, fl_leadscore, fl_tag;
    private AppCompatCheckBox leadsIsFollowed, leadsAssignedToMe, leadsAssignedByMe, cbFav, leadsCapturedByMe, leads_tobe_rescanned;
    private AppCompatCheckBox fl_leadnotassg, fl_leadwofollowup, fl_leaddnfollowup;
    private AppCompatAutoCompleteTextView country;
    private TextInputEditText edtFrom, edtTo;
    private TextInputLayout fl_value;
    private LinearLayoutCompat linearFromTo, linearAssignUfname;
    private AppCompatSpinner fl_condition;
    private MaterialTextView txtCondionToast;
    private AppCompatImageView userAssignPic;
    private AppCompatImageView captureUserPic;
    /**
     * The four score bands are inserted after "lead_score BETWEEN" in applyFilter. Positions 0 to
     * 3 of the showLeadScore list map to HIGH, MEDIUM, LOW and ZERO in that order. For example,
     * choosing positions 0 and 2 yields the HIGH and LOW ranges joined with OR.
     */
    public final String SCORE_HIGH = "8.0 AND 9.99";
    public final String SCORE_MEDIUM = "4.0 AND 7.9";
    public final String SCORE_LOW = "0.1 AND 3.9";
    public final String SCORE_ZERO = "0 AND 0.09";
    /**
     * Scratch list rebuilt on each tap of the custom qualifier link. It holds server event ids as
     * strings, ready to be joined with commas.
     */
    private final List<String> eventIdArr = new ArrayList<>();
    /**
     * Local event ids taken from getId. While it is empty, showEvents preselects every list and
     * the custom qualifier link sends every event.
     */
    private List<Integer> eventSelectId = new ArrayList<>();
    /**
     * Holds lead stage ids, not list positions. onCreate fills it from the leadstageIds extra, or
     * with every stage when that extra is absent or empty, and showLeadStage rebuilds it on each
     * tap.
     */
    private List<Integer> selectedStageIds = new ArrayList<>();
    /**
     * Positions 0 to 3 of the potential dialog. applyFilter turns them into the High, Medium, Low
     * and Not Relevant column values, so the dialog's item order must match that mapping.
     */
    private List<Integer> selectedPotential = new ArrayList<>();
    private List<Integer> selectedLeadScore = new ArrayList<>();
    /**
     * User ids for the assigned-to filter. setUserName rewrites this list in place: an empty list
     * becomes every user id, and a single entry becomes one resolved id.
     */
    private List<Integer> userIdAssgArr = new ArrayList<>();
    private List<User> userList = new ArrayList<>();
    /**
     * Captured-by user ids. The field is final and is only ever cleared and refilled, so
     * setUserName can normalise it in place.
     */
    private final List<Integer> userIdCaptArr = new ArrayList<>();
    /**
     * Positions in the list built by showServices. Position 0 is the unassigned entry inserted
     * ahead of the database values. The list is filled with every position the first time the
     * dialog opens.
     */
    private List<Integer> serviceSelectId = new ArrayList<>(); //By default All Service Selected
    private List<Integer> categorySelectId = new ArrayList<>(); //By default All Customer Group Selected
    private List<Integer> tagSelectId = new ArrayList<>(); //By default All Tage Group Selected
    //************ NS Entities Varibales ********
    private MaterialTextView tvOrganization, tvCity, tvState, tvCountry;
    /**
     * Stores the selected display values, not positions, so a choice still applies after the list
     * is reloaded. The entity pickers map these values back to positions with indexOf when they
     * reopen.
     */
    private List<String> selectedOrganization = new ArrayList<>(), selectedCity = new ArrayList<>(), selectedState = new ArrayList<>(), selectedCountry = new ArrayList<>();
    //*****************************************
    private String operator_dynamic = " < ";
    private DBHandler dbHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_filter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        selectEvent = findViewById(R.id.spEvent);
        potential = findViewById(R.id.fl_potential);
        fl_condition = findViewById(R.id.fl_condition);
        category = findViewById(R.id.fl_category);
        fl_intrest = findViewById(R.id.fl_intrest);
        leadStage = findViewById(R.id.fl_leadstage);

        leadsCapturedByMe = findViewById(R.id.fl_leadsbm);
        leads_tobe_rescanned = findViewById(R.id.fl_rescan);
        leadsAssignedToMe = findViewById(R.id.fl_leadsatm);
        leadsAssignedByMe = findViewById(R.id.fl_leadsabm);
        leadsIsFollowed = findViewById(R.id.fl_optedfollow);
        fl_leadnotassg = (AppCompatCheckBox) findViewById(R.id.fl_leadnotassg);
        fl_leadwofollowup = (AppCompatCheckBox) findViewById(R.id.fl_leadwofollowup);
        fl_leaddnfollowup = (AppCompatCheckBox) findViewById(R.id.fl_leaddnfollowup);

        cbFav = findViewById(R.id.cbFav);
        cfrom_date = findViewById(R.id.cfrom_date);
        cto_date = findViewById(R.id.cto_date);
        fromDate = findViewById(R.id.from_date);
        toDate = findViewById(R.id.to_date);
        country = findViewById(R.id.fl_country);
        edtFrom = findViewById(R.id.edtFrom);
        fl_value = findViewById(R.id.fl_value);
        edtTo = findViewById(R.id.edtTo);
        linearFromTo = findViewById(R.id.linearFromTo);
        fl_leadscore = findViewById(R.id.fl_leadscore);
        AppCompatImageView leadScoreInfo = findViewById(R.id.imgLeadScoreInfo);
        fl_tag = findViewById(R.id.fl_tag);
        AppCompatTextView customQualifierLink = findViewById(R.id.txtAccessCustomQualifier);
        captureUserName = findViewById(R.id.captureUserName);
        captureUserPic = findViewById(R.id.captureUserPic);
        linearAssignUfname = findViewById(R.id.linearAssignUfname);
        userAssignPic = findViewById(R.id.userAssignPic);
        userAssignName = findViewById(R.id.userAssignName);
        txtCondionToast = (MaterialTextView) findViewById(R.id.txtCondionToast);
        tvOrganization = (MaterialTextView) findViewById(R.id.tvOrganization);

        dobFrom_date = findViewById(R.id.dobFrom_date);
        dobTo_date = findViewById(R.id.dobTo_date);

        sFrom_date = findViewById(R.id.sFrom_date);
        sTo_date = findViewById(R.id.sTo_date);

        tvCity = (MaterialTextView) findViewById(R.id.tvCity);
        tvState = (MaterialTextView) findViewById(R.id.tvState);
        tvCountry = (MaterialTextView) findViewById(R.id.tvCountry);

        // userList is loaded once here and is shared by both user pickers and setUserName. No
        // other code reassigns it.
        dbHandler = DBHandler.getInstance(this);
        userList = dbHandler.getAllUsers();

        final Intent intent = getIntent();

        // The hasExtra guard keeps the layout's initial checkbox state when the caller sends
        // nothing. reset does not remove this extra, so a restart restores the favourite box.
        if (intent.hasExtra("favouriteLeads")) {
            cbFav.setChecked(intent.getBooleanExtra("favouriteLeads", false));
        }
        //Set assigned to Extra
        if (intent.hasExtra("assignedtoIds")) {
            // The extra list replaces the field outright. setUserName then collapses or expands
            // it, and onResume runs it again once the screen is visible.
            userIdAssgArr = intent.getIntegerArrayListExtra("assignedtoIds");
            setUserName(userIdAssgArr, userAssignPic, userAssignName);
        }
        final List<LeadStage> leadStages = dbHandler.getAllLeadStages();
        // Set leadstage Extra
        if (intent.hasExtra("leadstageIds") && intent.getIntegerArrayListExtra("leadstageIds") != null && intent.getIntegerArrayListExtra("leadstageIds").size() > 0) {
            selectedStageIds = intent.getIntegerArrayListExtra("leadstageIds");
            if (selectedStageIds.size() > 0)
                leadStage.setText(leadStages.size() == selectedStageIds.size() ?
                        getString(R.string.all_lead_stage) : selectedStageIds.size() == 1 ?
                        selectedStageIds.size() + "  " + getString(R.string.lead_stage) : selectedStageIds.size() + " " + getString(R.string.lead_stage_s));
        } else {
            // Keep all stage selected by default
            for (LeadStage stage : leadStages) {
                selectedStageIds.add(stage.getId());
            }
        }

        // setfollowupTimeline fills the follow-up date fields before the checkbox listeners and
        // the fromDate text watcher below are attached. None of them react to these initial
        // values, including the box checked for timeline 6.
        if (intent.hasExtra("followupdate")) {
            int timeline = intent.getExtras().getInt("followupdate");
            setfollowupTimeline(timeline);
        }


        // The not-assigned, without-follow-up and do-not-follow-up boxes are mutually exclusive.
        // Each of the three listeners clears and disables the follow-up date fields while any of
        // the three is checked, and re-enables them only when all three are clear. When a sibling
        // unchecks a box, that box's listener runs with isChecked false, but the newly checked
        // sibling keeps the dates disabled.
        fl_leadnotassg.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked == false && fl_leadwofollowup.isChecked() == false && fl_leaddnfollowup.isChecked() == false) {
                toDate.setEnabled(true);
                fromDate.setEnabled(true);
            } else {
                fromDate.setText("");
                toDate.setText("");
                toDate.setEnabled(false);
                fromDate.setEnabled(false);
            }

            // Only the not-assigned box disables the assigned-user row. Unchecking it, or checking
            // either of the other two boxes, enables the row again.
            if (isChecked) {
                linearAssignUfname.setEnabled(false);
                fl_leadwofollowup.setChecked(false);
                fl_leaddnfollowup.setChecked(false);
            } else {
                linearAssignUfname.setEnabled(true);
            }

        });

        fl_leadwofollowup.setOnCheckedChangeListener((buttonView, isChecked) -> {


            if (isChecked == false && fl_leadnotassg.isChecked() == false && fl_leaddnfollowup.isChecked() == false) {
                toDate.setEnabled(true);
                fromDate.setEnabled(true);
            } else {
                fromDate.setText("");
                toDate.setText("");
                toDate.setEnabled(false);
                fromDate.setEnabled(false);
            }

            if (isChecked) {
                fl_leadnotassg.setChecked(false);
                fl_leaddnfollowup.setChecked(false);
                linearAssignUfname.setEnabled(true);
            }
        });
        fl_leaddnfollowup.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked == false && fl_leadnotassg.isChecked() == false && fl_leadwofollowup.isChecked() == false) {
                toDate.setEnabled(true);
                fromDate.setEnabled(true);
            } else {
                fromDate.setText("");
                toDate.setText("");
                toDate.setEnabled(false);
                fromDate.setEnabled(false);
            }
            if (isChecked) {
                fl_leadnotassg.setChecked(false);
                fl_leadwofollowup.setChecked(false);
                linearAssignUfname.setEnabled(true);
            }
        });


        // The autocomplete offers display names. applyFilter maps the typed text back to a Country
        // through Country.findPosition, so it expects one of these names.
        List<Country> countries = Country.getAllCountries(getApplicationContext());

        List<String> autocompleteArr1 = new ArrayList<>();
        for (Country country : countries) {
            autocompleteArr1.add(country.getDisplayName());
        }
        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, autocompleteArr1);
        country.setAdapter(adapter);
        // applyFilter tests spinner positions 0 to 4 directly, while the listener below matches
        // the label strings. The order of the deal_value_condition array and these labels must
        // therefore agree.
        List<String> condition = Arrays.asList(getResources().getStringArray(R.array.deal_value_condition));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, condition);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fl_condition.setAdapter(dataAdapter);

        fl_condition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection starts with the between row and the error text hidden. The value
                // field is also cleared, so a number typed for the previous condition is not
                // reused.
                linearFromTo.setVisibility(View.GONE);
                txtCondionToast.setVisibility(View.GONE);
                if (!fl_condition.getSelectedItem().toString().equals(getString(R.string.all))) {
                    fl_value.setVisibility(View.VISIBLE);
                } else {
                    fl_value.setVisibility(View.GONE);
                }
                fl_value.getEditText().setText("");
                if (fl_condition.getSelectedItem().toString().equals(getString(R.string.lessthan))) {
                    operator_dynamic = " < ";
                } else if (fl_condition.getSelectedItem().toString().equals(getString(R.string.greaterthan))) {
                    operator_dynamic = " > ";
                } else if (fl_condition.getSelectedItem().toString().equals(getString(R.string.equalto))) {
                    operator_dynamic = " = ";
                } else if (fl_condition.getSelectedItem().toString().equals(getString(R.string.is_empty))) {
                    // Empty and not-empty hide the value field. applyFilter then compares dealSize
                    // with an empty value, using "=" for empty and "!=" for not empty.
                    operator_dynamic = " = ";
                    fl_value.setVisibility(View.GONE);
                } else if (fl_condition.getSelectedItem().toString().equals(getString(R.string.not_empty))) {
                    operator_dynamic = " != ";
                    fl_value.setVisibility(View.GONE);
                } else if (fl_condition.getSelectedItem().toString().equals(getString(R.string.between))) {
                    // This string is built from the two edit texts before they are cleared.
                    // applyFilter does not use it: for position 3 it builds its own BETWEEN clause
                    // from edtFrom and edtTo.
                    operator_dynamic = " BETWEEN " + edtFrom.getText().toString() + " AND " + edtTo.getText().toString();
                    linearFromTo.setVisibility(View.VISIBLE);
                    fl_value.setVisibility(View.GONE);
                    edtFrom.setText("");
                    edtTo.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        /*
         * Check Checkbox
         * Leads I have followed up with
         * */
        //        Disable Assign to & Assign by if this checkbox is checked
        leadsIsFollowed.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Opting out of follow-up excludes both assignment boxes and the follow-up date range.
            // The dates are cleared on both check and uncheck.
            if (isChecked) {
                leadsAssignedToMe.setEnabled(false);
                leadsAssignedByMe.setEnabled(false);
                fromDate.setEnabled(false);
                toDate.setEnabled(false);
            } else {
                leadsAssignedToMe.setEnabled(true);
                leadsAssignedByMe.setEnabled(true);
                fromDate.setEnabled(true);
                toDate.setEnabled(true);
            }
            fromDate.setText("");
            toDate.setText("");
        });

        leadsAssignedToMe.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Either assignment box disables the opted-out box. enableDontFollowUp re-enables it
            // only after both assignment boxes are clear.
            if (isChecked) {
                disableDontFollowUp();
            } else {
                enableDontFollowUp();
            }
        });

        leadsAssignedByMe.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                disableDontFollowUp();
            } else {
                enableDontFollowUp();
            }
        });


        /*
         *
         * Listener's set to Dates
         * */
        /*  AFTER SET from Date and To date if FROM date is after TO Date set empty To date field*/
        fromDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The comparison needs both dates to parse. While either field is empty a
                // ParseException is thrown and only printed. toDate is therefore cleared only when
                // a complete range is inverted, for example when the from-date is moved past the
                // existing to-date.
                try {
                    if (new SimpleDateFormat("dd-MMM-yyyy").parse(fromDate.getText().toString()).after(new SimpleDateFormat("dd-MMM-yyyy").parse(toDate.getText().toString()))) {
                        toDate.setText("");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cfrom_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Same rule for the captured-date pair: cto_date is emptied when the new
                    // cfrom_date lies after it.
                    if (new SimpleDateFormat("dd-MMM-yyyy").parse(cfrom_date.getText().toString()).after(new SimpleDateFormat("dd-MMM-yyyy").parse(cto_date.getText().toString()))) {
                        cto_date.setText("");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        /*
         *
         *  Prompt Dialog to Set From Date
         * */
        fromDate.setOnClickListener(v -> {

            // The picker opens on the current from-date, or on today when the field is empty or
            // cannot be parsed. The captured from-date is parsed separately and passed as the
            // maxDate argument.
            String inputString1 = fromDate.getText().toString().trim();
            Date dobdate = new Date();
            try {
                if (inputString1.isEmpty()) {
                    dobdate = new Date();
                } else {
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    dobdate = sdf1.parse(inputString1);
                }
                Log.d("DateCAptureinfo", String.valueOf(dobdate));

            } catch (ParseException e) {
                e.printStackTrace();
                dobdate = new Date();
            }


            Date dobdate1 = null;
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                dobdate1 = sdf1.parse(cfrom_date.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
                dobdate1 = null;
            }
            showDatePickerDialog(fromDate, "dd-MMM-yyyy", dobdate, null, dobdate1, null);
        });

        /*
         *
         *  Prompt Dialog to Set To Date
         * */
        toDate.setOnClickListener(v -> {
            // The to-date picker opens on the follow-up from-date and uses it as the minimum, so
            // an earlier to-date cannot be picked. With no from-date, both the start and the
            // minimum are today.
            String inputString1 = fromDate.getText().toString().trim();
            Date dobdate = new Date();
            try {
                if (inputString1.isEmpty()) {
                    dobdate = new Date();
                } else {
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    dobdate = sdf1.parse(inputString1);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                dobdate = new Date();
            }


            showDatePickerDialog(toDate, "dd-MMM-yyyy", dobdate, dobdate, null, null);
        });


        /*
         *
         *  Prompt Dialog to Set FROM Capture Date
         * */
        cfrom_date.setOnClickListener(v -> {
            // Same start-date logic as the follow-up from picker, applied to the captured-date
            // pair.
            String inputString1 = cfrom_date.getText().toString().trim();
            Date dobdate = new Date();
            try {
                if (inputString1.isEmpty()) {
                    dobdate = new Date();
                } else {
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    dobdate = sdf1.parse(inputString1);
                }
                Log.d("DateCAptureinfo", String.valueOf(dobdate));

            } catch (ParseException e) {
                e.printStackTrace();
                dobdate = new Date();
            }
            Date dobdate1 = null;
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                dobdate1 = sdf1.parse(cfrom_date.getText().toString());
                Log.d("DateCAptureinfo", String.valueOf(dobdate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            showDatePickerDialog(cfrom_date, "dd-MMM-yyyy", dobdate, null, dobdate1, null);
        });

        /*
         *
         *  Prompt Dialog to Set TO Capture Date
         * */
        cto_date.setOnClickListener(v -> {
            // Opens on cfrom_date and uses it as the minimum, in the same way as the follow-up
            // to-date picker.
            String inputString1 = cfrom_date.getText().toString().trim();
            Date dobdate = new Date();
            try {
                if (inputString1.isEmpty()) {
                    dobdate = new Date();
                } else {
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    dobdate = sdf1.parse(inputString1);
                }
                Log.d("DateCAptureinfoToDate", String.valueOf(dobdate));
            } catch (ParseException e) {
                e.printStackTrace();
                dobdate = new Date();
            }
            showDatePickerDialog(cto_date, "dd-MMM-yyyy", dobdate, dobdate, null, null);
        });

        /*
         *
         *  Prompt Dialog to Set Date Of Birth
         * */
        dobFrom_date.setOnClickListener(v -> {
            // The dob pickers read the from field's tag rather than its text, because the text
            // holds only day and month. When a UI-side format is passed, showDatePickerDialog
            // stores the full dd-MMM-yyyy string in the tag, which this parse expects.
            Date dobdate = new Date();
            try {
                if (dobFrom_date.getTag() != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    dobdate = sdf.parse(String.valueOf(dobFrom_date.getTag()));

                } else {
                    dobdate = new Date();
                }
            } catch (ParseException e) {
                e.printStackTrace();
                dobdate = new Date();
            }
            showDatePickerDialog(dobFrom_date, "dd-MMM-yyyy", dobdate, null, null, "dd-MMM");


        });

        /*
         *
         *  Prompt Dialog to Set TO Dob Date
         * */
        dobTo_date.setOnClickListener(v -> {
            // The to-picker also starts from dobFrom_date's tag and uses it as the lower bound.
            // When no from-date was picked, it uses today.
            Date dobdate = new Date();
            try {
                if (dobFrom_date.getTag() != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    dobdate = sdf.parse(String.valueOf(dobFrom_date.getTag()));

                } else {
                    dobdate = new Date();
                }
            } catch (ParseException e) {
                e.printStackTrace();
                dobdate = new Date();
            }
            showDatePickerDialog(dobTo_date, "dd-MMM-yyyy", dobdate, dobdate, null, "dd-MMM");


        });

        /*
         *
         *  Prompt Dialog to Set FROM sdate
         * */
        sFrom_date.setOnClickListener(v -> {
            // Same tag-based scheme as the dob pair, reading sFrom_date's tag.
            Date dobdate = new Date();
            try {
                if (sFrom_date.getTag() != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    dobdate = sdf.parse(String.valueOf(sFrom_date.getTag()));

                } else {
                    dobdate = new Date();
                }

                Log.d("DateCAptureinfo", String.valueOf(dobdate));
            } catch (ParseException e) {
                e.printStackTrace();
                dobdate = new Date();
            }

            showDatePickerDialog(sFrom_date, "dd-MMM-yyyy", dobdate, null, null, "dd-MMM");
        });

        /*
         *
         *  Prompt Dialog to Set TO sdate
         * */
        sTo_date.setOnClickListener(v -> {
            // Starts from sFrom_date's tag and is bounded below by it, or by today when nothing
            // was picked.
            Date dobdate = new Date();
            try {
                if (sFrom_date.getTag() != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                    dobdate = sdf.parse(String.valueOf(sFrom_date.getTag()));
                } else {
                    dobdate = new Date();
                }
            } catch (ParseException e) {
                e.printStackTrace();
                dobdate = new Date();
            }
            showDatePickerDialog(sTo_date, "dd-MMM-yyyy", dobdate, dobdate, null, "dd-MMM");
        });


        fl_intrest.setOnClickListener(view -> showServices());

        fl_tag.setOnClickListener(view -> showTags());
        leadStage.setOnClickListener(view -> showLeadStage());
        selectEvent.setOnClickListener(view -> showEvents());
        category.setOnClickListener(view -> showCgroup());
        potential.setOnClickListener(view -> showPotential());
        fl_leadscore.setOnClickListener(view -> showLeadScore());
        tvOrganization.setOnClickListener(view -> showOrganization());
        tvCity.setOnClickListener(view -> showCity());
        tvState.setOnClickListener(view -> showState());
        tvCountry.setOnClickListener(view -> showCountry());

        leadScoreInfo.setOnClickListener(view -> new MaterialDialog.Builder(this)
                .positiveText(getString(R.string.okay))
                .title(getString(R.string.filter_by_lead_score_title))
                .content(getString(R.string.filter_by_lead_score_content))
                .show());

        customQualifierLink.setOnClickListener(view -> {
            // Event ids are passed to the custom qualifier screen joined by commas under
            // "EventId".
            // The chosen lists' server ids (none chosen means every list).
            eventIdArr.clear();
            // eventIdArr is a field reused on every tap, so it is cleared first. Selection is
            // checked against local ids, but the server event ids are what get sent.
            for (Event event : dbHandler.getAllEvents())
                if (eventSelectId.isEmpty() || eventSelectId.contains(event.getId())) eventIdArr.add(String.valueOf(event.getServerEventId()));
            Log.d("eventid's", eventIdArr.toString());
            customQualifierIntent.launch(new Intent(AdvancedFilterActivity.this, AdvanceFilterCustomQulifier.class)
                    .putExtra("EventId", TextUtils.join(",", eventIdArr)));
        });


        findViewById(R.id.fbinfo_content).setOnClickListener(view -> new MaterialDialog.Builder(AdvancedFilterActivity.this)
                .title(getString(R.string.info_plus))
                .content(getString(R.string.info_plus_content))
                .positiveText(getString(R.string.okay))
                .build()
                .show());
    }


    /**
     * The launcher is registered in a field initializer. That runs while the activity is being
     * constructed, before it is started, which is when registerForActivityResult must be called.
     */
    ActivityResultLauncher<Intent> customQualifierIntent = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (ActivityResult result) -> {
                if (result.getResultCode() == RESULT_OK) {
                    List filterData = (List) result.getData().getSerializableExtra("FilterList");
                }
            });

    /**
     * Opens a DatePickerDialog on date, sets a lower limit from minDate when that is non-null, and
     * writes the picked day into textView. With dateFormatUISide, the text uses that pattern and
     * the tag gets the full-format string. Otherwise the text uses dateFormat, or yyyy-MM-dd when
     * dateFormat is null or empty, and the tag gets a Date object. Callers that later parse a tag
     * must know which of the two forms they set.
     */
    public void showDatePickerDialog(TextView textView, String dateFormat, Date date, Date minDate, Date maxDate, String dateFormatUISide) {

        Calendar currentCal = Calendar.getInstance();
        if (date != null) {
            currentCal.setTime(date);
        }
        currentCal.setTime(date);


        DatePickerDialog datePickerDialog = new DatePickerDialog(AdvancedFilterActivity.this, (view, year, monthOfYear, dayOfMonth) -> {
            String newDateFormat = dateFormat;
            // The time is set to midnight, so the formatted strings and the stored Date carry no
            // time of day from the starting date.
            currentCal.set(year, monthOfYear, dayOfMonth, 0, 0, 0);

            if (dateFormat == null || dateFormat.isEmpty()) {
                newDateFormat = "yyyy-MM-dd";
            }
            if (TextUtils.isNotNull(dateFormatUISide)) {
                textView.setText(new SimpleDateFormat(dateFormatUISide, Locale.ENGLISH).format(currentCal.getTime()));
                textView.setTag(new SimpleDateFormat(newDateFormat, Locale.ENGLISH).format(currentCal.getTime()));
            } else {
                textView.setText(new SimpleDateFormat(newDateFormat, Locale.ENGLISH).format(currentCal.getTime()));
                textView.setTag(currentCal.getTime());
            }


            try {
                // Choosing any date while a follow-up date is present unchecks the three mutually
                // exclusive follow-up boxes, because those boxes empty and disable that range.
                if (!fromDate.getText().toString().trim().isEmpty() || !toDate.getText().toString().trim().isEmpty()) {
                    fl_leadnotassg.setChecked(false);
                    fl_leadwofollowup.setChecked(false);
                    fl_leaddnfollowup.setChecked(false);
                }
                // After every pick, whichever field was picked, each to-date field is enabled only
                // while its own from-date field has text. A disabled to-date field also gets the
                // second background colour.
                if (!fromDate.getText().toString().equals("")) {
                    toDate.setEnabled(true);
                    toDate.setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else {
                    toDate.setEnabled(false);
                    toDate.setBackgroundColor(Color.parseColor("#1A000000"));
                }
                if (!cfrom_date.getText().toString().equals("")) {
                    cto_date.setEnabled(true);
                    cto_date.setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else {
                    cto_date.setEnabled(false);
                    cto_date.setBackgroundColor(Color.parseColor("#1A000000"));
                }
                if (!dobFrom_date.getText().toString().equals("")) {
                    dobTo_date.setEnabled(true);
                    dobTo_date.setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else {
                    dobTo_date.setEnabled(false);
                    dobTo_date.setBackgroundColor(Color.parseColor("#1A000000"));
                }
                if (!sFrom_date.getText().toString().equals("")) {
                    sTo_date.setEnabled(true);
                    sTo_date.setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else {
                    sTo_date.setEnabled(false);
                    sTo_date.setBackgroundColor(Color.parseColor("#1A000000"));
                }
            } catch (Exception e) {

                // If any enable step throws, the follow-up boxes are still cleared when a
                // follow-up date is set, so that rule holds on both paths.
                if (!fromDate.getText().toString().trim().isEmpty() || !toDate.getText().toString().trim().isEmpty()) {
                    fl_leadnotassg.setChecked(false);
                    fl_leadwofollowup.setChecked(false);
                    fl_leaddnfollowup.setChecked(false);
                }

            }
        }, currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH),
                currentCal.get(Calendar.DAY_OF_MONTH));
        // The picker is bounded only from below, and only when minDate is non-null.
        if (minDate != null)
            datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
        datePickerDialog.show();
    }

    public void callFilterresultActivity(String whereQuery) {
        // Sends the finished where clause under "query", with eventId 0, to
        // FilteredResultsActivity. This screen is not finished, so it stays under the results
        // screen.
        Intent intent = new Intent(getApplicationContext(), FilteredResultsActivity.class);
        Bundle b = new Bundle();
        b.putString("query", whereQuery);
        b.putInt("eventId", 0);
        intent.putExtras(b);
        startActivity(intent);
    }


    /*
     * Disable the opted-out-of-follow-up checkbox while an assignment filter is checked.
     * */
    public void disableDontFollowUp() {
        // Called by either assignment box when it is checked. enableDontFollowUp is the
        // counterpart.
        leadsIsFollowed.setEnabled(false);
    }

    /*
     * Enable the opted-out-of-follow-up checkbox once no assignment filter is checked.
     * */
    public void enableDontFollowUp() {
        if (!leadsAssignedToMe.isChecked() && !leadsAssignedByMe.isChecked()) {
            leadsIsFollowed.setEnabled(true);
        }
    }


    public void showServices() {

        // Loads the product groups for event 0 and puts the unassigned label at position 0. On
        // first open every position is preselected. Inserting at 0 shifts every stored position by
        // one, so serviceSelectId refers to this padded list.
        final List<String> data = dbHandler.getEventServices(0);
        data.add(0, getString(R.string.unassigned));

        if (serviceSelectId.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                serviceSelectId.add(i);
            }
        }

        RichSearchableListDialog.Builder<String> builder = new RichSearchableListDialog.Builder<>(this);

        builder.setTitle(R.string.product_groups);
        builder.setMultipleChoiceItems(data, serviceSelectId, (value, selectedIds, positions) -> {
            List<String> items = value.getSelectedItems();
            // The chosen positions are kept for the next open. The chosen labels go into the tag,
            // which applyFilter copies before removing the unassigned entry.
            serviceSelectId = selectedIds;

            // With 5 items and 2 chosen, the text is "2 " plus the product group label. With all 5
            // or none chosen, it is the all-interest text, which applyFilter treats as no product
            // filter.
            fl_intrest.setText(data.size() != selectedIds.size() && selectedIds.size() != 0 ?
                    selectedIds.size() == 1 ? items.get(0) : selectedIds.size() + " " + getString(R.string.product_groups)
                    : getString(R.string.all_interest));

            fl_intrest.setTag(items);
        });
        builder.show();
    }

    public void showCgroup() {
        // Same pattern as showServices for customer groups. When all or none are chosen, the label
        // falls back to the cus_groups text, which is the text applyFilter skips.
        final List<String> data = dbHandler.getEventCategories(0);
        data.add(0, getString(R.string.unassigned));

        if (categorySelectId.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                categorySelectId.add(i);
            }
        }
        RichSearchableListDialog.Builder<String> builder = new RichSearchableListDialog.Builder<>(this);
        builder.setTitle(R.string.customer_groups);
        builder.setMultipleChoiceItems(data, categorySelectId, (value, selectedIds, positions) -> {
            List<String> items = value.getSelectedItems();
            categorySelectId = selectedIds;

            category.setText(data.size() != selectedIds.size() && selectedIds.size() != 0 ?
                    selectedIds.size() == 1 ? items.get(0) : selectedIds.size() + " " + getString(R.string.customer_groups)
                    : getString(R.string.cus_groups));

            category.setTag(items);
        });

        builder.show();
    }

    public void showTags() {
        final List<String> data = new ArrayList<>();
        // Tags arrive in most-used order and are turned into strings with toString. The unassigned
        // entry is prepended as in showServices, so tagSelectId positions refer to the padded
        // list.
        List<QualifierTags> qualifierTag = dbHandler.getAllTagsByMostUsedOrder();
        for (QualifierTags item : qualifierTag) {
            data.add(item.toString());
        }
        data.add(0, getString(R.string.unassigned));
        if (tagSelectId.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                tagSelectId.add(i);
            }
        }
        RichSearchableListDialog.Builder<String> builder = new RichSearchableListDialog.Builder<>(this);
        builder.setTitle(R.string.tags);
        builder.setMultipleChoiceItems(data, tagSelectId, (value, selectedIds, positions) -> {
            List<String> items = value.getSelectedItems();
            tagSelectId = selectedIds;
            fl_tag.setText(data.size() != selectedIds.size() && selectedIds.size() != 0 ?
                    selectedIds.size() == 1 ? items.get(0) : selectedIds.size() + " " + getString(R.string.tags)
                    : getString(R.string.all_tags));
            fl_tag.setTag(items);
        });
        builder.show();
    }

    //*****************  NS ENTITIES ********************
    public void showOrganization() {
        // Offers the visitor organisation names and preselects the remembered values by position.
        // When none or all are chosen the tag is cleared, which tells applyFilter to add no
        // organisation clause; the text is empty for none and the all-organisations label for all.
        // Otherwise the tag holds the chosen positions and the text shows the single value or a
        // count.
        List<String> data = dbHandler.getValuesByColumn("visitor", "visitorOrganizationName");
        List<Integer> preSelected = selectedOrganization.stream().map(data::indexOf).collect(Collectors.toList());
        RichSearchableListDialog.Builder<String> builder = new RichSearchableListDialog.Builder<>(this);
        builder.setTitle(R.string.organizations);
        builder.setQueryHint(R.string.search);
        builder.setMultipleChoiceItems(data, preSelected, (dialog, selectedIds, selectedPositions) -> {
            selectedOrganization = dialog.getSelectedItems();
            if (selectedIds.isEmpty() || data.size() == selectedIds.size()) {
                tvOrganization.setText(selectedIds.isEmpty() ? "" : getString(R.string.all_organizations));
                tvOrganization.setTag(null);
            } else {
                tvOrganization.setTag(selectedIds);
                tvOrganization.setText(selectedIds.size() == 1 ? selectedOrganization.get(0) : selectedIds.size() + " " + getString(R.string.organizations));
            }
        });
        builder.show();
    }

    public void showCity() {
        // Same scheme as showOrganization, using the visitor city column and tvCity's tag.
        List<String> data = dbHandler.getValuesByColumn("visitor", "city");
        List<Integer> preSelected = selectedCity.stream().map(data::indexOf).collect(Collectors.toList());
        RichSearchableListDialog.Builder<String> builder = new RichSearchableListDialog.Builder<>(this);
        builder.setTitle(R.string.cities);
        builder.setQueryHint(R.string.search);
        builder.setMultipleChoiceItems(data, preSelected, (dialog, selectedIds, selectedPositions) -> {
            selectedCity = dialog.getSelectedItems();
            if (selectedIds.isEmpty() || data.size() == selectedIds.size()) {
                tvCity.setText(selectedIds.isEmpty() ? "" : getString(R.string.all_cities));
                tvCity.setTag(null);
            } else {
                tvCity.setTag(selectedIds);
                tvCity.setText(selectedIds.size() == 1 ? selectedCity.get(0) : selectedIds.size() + " " + getString(R.string.cities));
            }
        });
        builder.show();
    }

    public void showState() {
        // Same scheme as showOrganization, using the visitor state column and tvState's tag.
        List<String> data = dbHandler.getValuesByColumn("visitor", "state");
        List<Integer> preSelected = selectedState.stream().map(data::indexOf).collect(Collectors.toList());
        RichSearchableListDialog.Builder<String> builder = new RichSearchableListDialog.Builder<>(this);
        builder.setTitle(R.string.states);
        builder.setQueryHint(R.string.search);
        builder.setMultipleChoiceItems(data, preSelected, (dialog, selectedIds, selectedPositions) -> {
            selectedState = dialog.getSelectedItems();
            if (selectedIds.isEmpty() || data.size() == selectedIds.size()) {
                tvState.setText(selectedIds.isEmpty() ? "" : getString(R.string.all_states));
                tvState.setTag(null);
            } else {
                tvState.setTag(selectedIds);
                tvState.setText(selectedIds.size() == 1 ? selectedState.get(0) : selectedIds.size() + " " + getString(R.string.states));
            }
        });
        builder.show();
    }

    public void showCountry() {
        // Same scheme as showOrganization, using the visitor country column. This multi-select is
        // separate from the country autocomplete, and applyFilter turns the two into separate
        // conditions.
        List<String> data = dbHandler.getValuesByColumn("visitor", "country");
        List<Integer> preSelected = selectedCountry.stream().map(data::indexOf).collect(Collectors.toList());
        RichSearchableListDialog.Builder<String> builder = new RichSearchableListDialog.Builder<>(this);
        builder.setTitle(R.string.countries);
        builder.setQueryHint(R.string.search);
        builder.setMultipleChoiceItems(data, preSelected, (dialog, selectedIds, selectedPositions) -> {
            selectedCountry = dialog.getSelectedItems();
            if (selectedIds.isEmpty() || data.size() == selectedIds.size()) {
                tvCountry.setText(selectedIds.isEmpty() ? "" : getString(R.string.all_countries));
                tvCountry.setTag(null);
            } else {
                tvCountry.setTag(selectedIds);
                tvCountry.setText(selectedIds.size() == 1 ? selectedCountry.get(0) : selectedIds.size() + " " + getString(R.string.countries));
            }
        });
        builder.show();
    }
    //*****************************************

    public void reset() {
        // Removes the assigned, stage and timeline extras, then finishes and restarts with the
        // same intent and no animation, so every view and field starts fresh. Other extras, such
        // as favouriteLeads, are kept and reapplied by onCreate.
        Intent intent = getIntent();
        intent.removeExtra("assignedtoIds");
        intent.removeExtra("leadstageIds");
        intent.removeExtra("followupdate");
        finish();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.apply_filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the screen without applying anything. The result of super is returned for
        // every item.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.reset) {
            reset();
        } else if (itemId == R.id.apply) {
            applyFilter();
        }
        return super.onOptionsItemSelected(item);
    }

    /*
     * Doubles single quotes so the values can be placed inside SQL string literals.
     * */
    private static List<String> escapeQuotes(List<String> values) {
        // Null entries pass through unchanged. For example, O'Neil becomes O''Neil, which stays
        // one value inside a quoted IN list.
        return values.stream().map(value -> value == null ? null : value.replace("'", "''")).collect(Collectors.toList());
    }

    /*
     * Renders the typed text as an integer SQL literal, or NULL when it is not a whole number.
     * */
    private static String toIntegerLiteral(String text) {
        try {
            // "250" gives 250. An empty string, "12.5" or "1e3" give NULL, and so does a number
            // outside the long range, because parseLong throws.
            return String.valueOf(Long.parseLong(text));
        } catch (NumberFormatException e) {
            return "NULL";
        }
    }

    public void applyFilter() {
        // Turns every filter field into a condition, joins them through DBHandler.getWhereClause,
        // appends the date ranges as raw text, and then opens the results only if the deal-size
        // input is complete. The order matters: the where clause is fully built before the
        // deal-size check decides whether to launch.
        ArrayList<String> potential_Filter = new ArrayList<>(), leadscore_Filter = new ArrayList<>();
        // Positions map to fixed column values. Choosing Medium and Not Relevant gives [1, 3],
        // which produces potential IN ('Medium','Not Relevant').
        if (selectedPotential.size() > 0) {
            if (selectedPotential.contains(0)) {
                potential_Filter.add("High");
            }
            if (selectedPotential.contains(1)) {
                potential_Filter.add("Medium");
            }
            if (selectedPotential.contains(2)) {
                potential_Filter.add("Low");
            }
            if (selectedPotential.contains(3)) {
                potential_Filter.add("Not Relevant");
            }
        }
        // Choosing positions 0 and 2 produces (lead_score BETWEEN 8.0 AND 9.99) OR (lead_score
        // BETWEEN 0.1 AND 3.9). No potential or score clause is added when nothing is selected.
        if (selectedLeadScore.size() > 0) {
            if (selectedLeadScore.contains(0)) {
                leadscore_Filter.add(SCORE_HIGH);
            }
            if (selectedLeadScore.contains(1)) {
                leadscore_Filter.add(SCORE_MEDIUM);
            }
            if (selectedLeadScore.contains(2)) {
                leadscore_Filter.add(SCORE_LOW);
            }
            if (selectedLeadScore.contains(3)) {
                leadscore_Filter.add(SCORE_ZERO);
            }
        }
        ArrayList<QueryValues> cl = new ArrayList<>();
        if (potential_Filter.size() > 0) {
            String whereQuery = "potential IN ('" + TextUtils.join("','", potential_Filter) + "')";
            cl.add(new QueryValues(whereQuery));
        }
        if (leadscore_Filter.size() > 0) {
            String whereQuery = "(lead_score BETWEEN " + TextUtils.join(") OR (lead_score BETWEEN ", leadscore_Filter) + ") ";
            cl.add(new QueryValues(whereQuery));
        }

        // Works on a copy of the tag list, so removing the unassigned label does not change the
        // tag that showCgroup set. Choosing unassigned and Retail gives (visitorCategory='' OR
        // visitorCategory IS NULL OR visitorCategory IN ('Retail')). If unassigned is the only
        // choice, the IN list becomes ('').
        ArrayList<String> customerGSelectedId = category.getTag() == null ? new ArrayList<>() : new ArrayList<>((ArrayList<String>) category.getTag());
        if (category.getText().toString().trim().length() > 0 && !category.getText().toString().equals(getResources().getString(R.string.cus_groups))) {
            String whereQuery;
            if (customerGSelectedId.contains(getString(R.string.unassigned))) {
                whereQuery = "visitorCategory='' OR visitorCategory IS NULL OR ";
                customerGSelectedId.remove(getString(R.string.unassigned));
            } else {
                whereQuery = "";
            }
            whereQuery = "(" + whereQuery + "visitorCategory IN ('" + TextUtils.join("','", escapeQuotes(customerGSelectedId)) + "'))";
            cl.add(new QueryValues(whereQuery));
        }

        ArrayList<String> tagsSelectedId = fl_tag.getTag() == null ? new ArrayList<>() : new ArrayList<>((ArrayList<String>) fl_tag.getTag());
        if (fl_tag.getText().toString().trim().length() > 0 && !fl_tag.getText().toString().equals(getResources().getString(R.string.all_tags))) {
            String whereQuery;
            if (tagsSelectedId.contains(getString(R.string.unassigned))) {
                whereQuery = "visitorTags='' OR visitorTags IS NULL OR ";
                tagsSelectedId.remove(getString(R.string.unassigned));
            } else {
                whereQuery = "";
            }
            // The chosen tags become one regex alternation, with brackets and hyphens escaped and
            // quotes doubled. A-1 and B give (A\-1|B). The pattern matches a tag at the start of
            // the stored list or after ", ", and followed by a comma or the end.
            String escapedValue = TextUtils.join("|", tagsSelectedId).replace("(", "\\(").replace(")", "\\)").replace("-", "\\-").replace("'", "''");
            whereQuery = "(" + whereQuery + "visitorTags regexp '(^|.*,\\s)(" + escapedValue + ")(,.*|$)' )";
            cl.add(new QueryValues(whereQuery));
        }

        ArrayList<String> servicesSelectedId = fl_intrest.getTag() == null ? new ArrayList<>() : new ArrayList<>((ArrayList<String>) fl_intrest.getTag());
        String data = fl_intrest.getText().toString().trim();
        if (data.length() > 0 && !data.equals(getResources().getString(R.string.all_interest))) {
            String whereQuery;

            // Same unassigned handling and regex matching as the tag filter, applied to
            // visitorServices with the labels from showServices.
            if (servicesSelectedId.contains(getString(R.string.unassigned))) {
                whereQuery = "visitorServices='' OR visitorServices IS NULL OR ";
                servicesSelectedId.remove(getString(R.string.unassigned));
            } else {
                whereQuery = "";
            }
            String escapedValue = TextUtils.join("|", servicesSelectedId).replace("(", "\\(").replace(")", "\\)").replace("-", "\\-").replace("'", "''");
            whereQuery = "(" + whereQuery + "visitorServices regexp '(^|.*,\\s)(" + escapedValue + ")(,.*|$)' )";
            cl.add(new QueryValues(whereQuery));

        }

        // Builds an id list such as stageId IN (2,5). It is skipped only when the label reads the
        // all-stages text.
        if (selectedStageIds.size() > 0 && !leadStage.getText().toString().equals(getResources().getString(R.string.all_lead_stage))) {
            String whereQuery = "stageId IN (" + TextUtils.join(",", selectedStageIds) + ")";
            cl.add(new QueryValues(whereQuery));
        }

        // Positions 1, 2 and 4 are the single-value comparisons. The typed value and
        // operator_dynamic are applied to dealSize cast to integer, with empty dealSize excluded.
        // The condition is added only when a value was typed.
        if ((fl_condition.getSelectedItemPosition() == 1 || fl_condition.getSelectedItemPosition() == 2 || fl_condition.getSelectedItemPosition() == 4)
                && TextUtils.isNotNull(fl_value.getEditText().getText().toString())) {

            cl.add(new QueryValues("dealSize !='' and CAST(dealSize as integer)", fl_value.getEditText().getText().toString(), operator_dynamic));

        } else {

            if (fl_condition.getSelectedItem().toString().equals(getString(R.string.is_empty))) {
                cl.add(new QueryValues("dealSize ", "", operator_dynamic));
            } else if (fl_condition.getSelectedItem().toString().equals(getString(R.string.not_empty))) {
                cl.add(new QueryValues("dealSize ", "", operator_dynamic));
            } else if (fl_condition.getSelectedItemPosition() == 3) {
                // For between, 100 and 500 give ... BETWEEN 100 AND 500. Non-numeric input becomes
                // NULL here, and the same input is rejected further down before anything is
                // launched.
                String whereQuery_ = "dealSize !='' and CAST(dealSize as integer) BETWEEN " + toIntegerLiteral(edtFrom.getText().toString()) + " AND " + toIntegerLiteral(edtTo.getText().toString());
                cl.add(new QueryValues(whereQuery_));
            }
        }
        // Skipped when the label is empty or reads the all-lists text. Local ids are quoted in the
        // list, for example eventId IN ('3','8').
        if (selectEvent.getText().toString().trim().length() > 0 && !selectEvent.getText().toString().equals(getString(R.string.all_list))) {
            String whereQuery = " eventId IN ('" + TextUtils.join("','", eventSelectId) + "')";
            cl.add(new QueryValues(whereQuery));
        }

        // Skipped when the label is the all-users text that setUserName writes for an empty or
        // full selection, or the select-user text. Otherwise the assigned ids go into an IN list.
        if (!userAssignName.getText().toString().equals(getString(R.string.all_users)) && !userAssignName.getText().toString().equals(getString(R.string.select_user))) {
            String whereQuery = "gAssignTo IN (" + TextUtils.join(",", userIdAssgArr) + ")";
            cl.add(new QueryValues(whereQuery));
        }
        if (!captureUserName.getText().toString().equals(getString(R.string.all_users)) && !captureUserName.getText().toString().equals(getString(R.string.select_user))) {
            String whereQuery = "capturedUserId IN (" + TextUtils.join(",", userIdCaptArr) + ")";
            cl.add(new QueryValues(whereQuery));
        }
        //For Entities
        if (tvOrganization.getTag() != null)
            cl.add(new QueryValues("vis.visitorOrganizationName IN ('" + TextUtils.join("','", escapeQuotes(selectedOrganization)) + "')"));
        if (tvCity.getTag() != null)
            cl.add(new QueryValues("vis.city IN ('" + TextUtils.join("','", escapeQuotes(selectedCity)) + "')"));
        if (tvState.getTag() != null)
            cl.add(new QueryValues("vis.state IN ('" + TextUtils.join("','", escapeQuotes(selectedState)) + "')"));
        if (tvCountry.getTag() != null)
            cl.add(new QueryValues("vis.country IN ('" + TextUtils.join("','", escapeQuotes(selectedCountry)) + "')"));
        //for country
        if (TextUtils.isNotNull(country.getText().toString())) {
            List<Country> countries = Country.getAllCountries(getApplicationContext());
            Country country = countries.get(Country.findPosition(countries, this.country.getText().toString()));
            cl.add(new QueryValues(country.getName(), "country"));
        }
        if (leadsCapturedByMe.isChecked() == true) {
            // The current account's user id is passed as the value and the column name second, the
            // same value-then-column order as the other two-argument conditions below.
            int cUserId = Account.getUserId();
            cl.add(new QueryValues(cUserId, "capturedUserId"));
        }
        if (leads_tobe_rescanned.isChecked() == true) {
            cl.add(new QueryValues("RE", "lwstatus"));
        }
        if (leadsAssignedToMe.isChecked() == true) {
            int uId = Account.getUserId();
            cl.add(new QueryValues(uId, "gAssignTo"));
        }
        if (leadsAssignedByMe.isChecked() == true) {
            int uId = Account.getUserId();
            cl.add(new QueryValues(uId, "gAssigne"));
        }
        if (fl_leadnotassg.isChecked() == true) {
            cl.add(new QueryValues("0", "gAssignTo"));
        }

        if (fl_leadwofollowup.isChecked() == true) {
            // The column argument here carries an extra dontFollow==0 test ahead of nextFollow,
            // with an empty value.
            cl.add(new QueryValues("", "dontFollow==0 AND nextFollow"));
        }
        if (fl_leaddnfollowup.isChecked() == true) {
            cl.add(new QueryValues("1", "dontFollow"));
        }
        if (leadsIsFollowed.isChecked() == true) {
            // Adds the same arguments as the do-not-follow-up box.
            cl.add(new QueryValues("1", "dontFollow"));
        }
        if (cbFav.isChecked() == true) {
            // This form passes column, value and operator in that order, like the dealSize
            // conditions above.
            cl.add(new QueryValues("favourite", "1", "=="));
        }
        // The collected conditions are combined by DBHandler.getWhereClause. Each date range below
        // is appended to that result with a leading " and ".
        String whereQuery = DBHandler.getWhereClause(cl);
        Log.d("FilterQuery", whereQuery);
        if (TextUtils.isNotNull(fromDate.getText().toString()) && TextUtils.isNotNull(toDate.getText().toString())) {
            // With both dates, the range runs from 00:00:00 on the from day to 23:59:59 on the to
            // day, each converted from local time to UTC. With only a from-date, the range ends at
            // 23:59:59 today. A to-date alone adds nothing.
            whereQuery += " and (vis.nextFollow) between '" + DateUtils.localToUtc(DateUtils.toDateStamp(fromDate.getText().toString()) + " 00:00:00") + "' and '" + DateUtils.localToUtc(DateUtils.toDateStamp(toDate.getText().toString()) + " 23:59:59") + "'";

        } else if (TextUtils.isNotNull(fromDate.getText().toString()) && (toDate.getText().toString().isEmpty())) {

            whereQuery += " and (vis.nextFollow) between '" + DateUtils.localToUtc(DateUtils.toDateStamp(fromDate.getText().toString()) + " 00:00:00") + "' and '" + DateUtils.localToUtc(DateUtils.today() + " 23:59:59") + "'";
        }
        if (TextUtils.isNotNull(cfrom_date.getText().toString()) && TextUtils.isNotNull(cto_date.getText().toString())) {
            // Same rules as the follow-up range, applied to vis.createdAt with the captured-date
            // pair.
            whereQuery += " and (vis.createdAt) between '" + DateUtils.localToUtc(DateUtils.toDateStamp(cfrom_date.getText().toString()) + " 00:00:00") + "' and '" + DateUtils.localToUtc(DateUtils.toDateStamp(cto_date.getText().toString()) + " 23:59:59") + "'";
        } else if (TextUtils.isNotNull(cfrom_date.getText().toString()) && (cto_date.getText().toString().isEmpty())) {
            whereQuery += " and (vis.createdAt) between '" + DateUtils.localToUtc(DateUtils.toDateStamp(cfrom_date.getText().toString()) + " 00:00:00") + "' and '" + DateUtils.localToUtc(DateUtils.today() + " 23:59:59") + "'";
        }
        if (TextUtils.isNotNull(dobFrom_date.getText().toString()) && TextUtils.isNotNull(dobTo_date.getText().toString())) {
            // Only the month and day of dob are compared, so the year is ignored. A lone from-date
            // matches that single month-day. BETWEEN needs the from stamp to sort first, and the
            // to-picker's minimum date helps keep it that way.
            whereQuery += " and strftime ('%m-%d',dob) between '" + DateUtils.toDateMonthStamp(dobFrom_date.getText().toString()) + "' AND '" + DateUtils.toDateMonthStamp(dobTo_date.getText().toString()) + "'";
        } else if (TextUtils.isNotNull(dobFrom_date.getText().toString()) && (dobTo_date.getText().toString().isEmpty())) {
            whereQuery += " and strftime ('%m-%d',dob) between '" + DateUtils.toDateMonthStamp(dobFrom_date.getText().toString()) + "' AND '" + DateUtils.toDateMonthStamp(dobFrom_date.getText().toString()) + "'";
        }
        if (TextUtils.isNotNull(sFrom_date.getText().toString()) && TextUtils.isNotNull(sTo_date.getText().toString())) {
            // Same month-day comparison, applied to sdate.
            whereQuery += " and strftime ('%m-%d',sdate) between '" + DateUtils.toDateMonthStamp(sFrom_date.getText().toString()) + "' AND '" + DateUtils.toDateMonthStamp(sTo_date.getText().toString()) + "'";
        } else if (TextUtils.isNotNull(sFrom_date.getText().toString()) && (sTo_date.getText().toString().isEmpty())) {
            whereQuery += " and strftime ('%m-%d',sdate) between '" + DateUtils.toDateMonthStamp(sFrom_date.getText().toString()) + "' AND '" + DateUtils.toDateMonthStamp(sFrom_date.getText().toString()) + "'";
        }
        // Four cases are checked in order. Position 0 with an empty value launches. Any other
        // position with a typed value launches. The empty and not-empty conditions launch without
        // a value. Anything else falls to the between check or to a prompt.
        if (fl_condition.getSelectedItemPosition() == 0 && (fl_condition.getSelectedItemPosition() != 3) && fl_value.getEditText().getText().toString().isEmpty()) {
            callFilterresultActivity(whereQuery);
        } else if (fl_condition.getSelectedItemPosition() != 0 && !fl_value.getEditText().getText().toString().isEmpty()) {
            callFilterresultActivity(whereQuery);

        } else if (fl_condition.getSelectedItem().toString().equals(getString(R.string.is_empty)) || fl_condition.getSelectedItem().toString().equals(getString(R.string.not_empty))) {
            callFilterresultActivity(whereQuery);
        } else {
            // Between needs both numbers. Non-numeric input shows a toast. A reversed range, such
            // as from 500 and to 100, shows an inline message built with the from value and does
            // not launch. Only a range with from less than or equal to to opens the results.
            if (fl_condition.getSelectedItemPosition() == 3 && (!edtFrom.getText().toString().isEmpty() && !edtTo.getText().toString().isEmpty())) {
                long fromValue, toValue;
                try {
                    fromValue = Long.parseLong(edtFrom.getText().toString());
                    toValue = Long.parseLong(edtTo.getText().toString());
                } catch (NumberFormatException e) {
                    DialogUtils.showToastLong(AdvancedFilterActivity.this, getString(R.string.from_to_prompt_msg));
                    return;
                }
                if (fromValue > toValue) {
                    txtCondionToast.setVisibility(View.VISIBLE);
                    Utility.hideKeyboard(getWindow().getDecorView());
                    txtCondionToast.setText(getString(R.string.must_be_greater, edtFrom.getText().toString()));
                } else {
                    txtCondionToast.setVisibility(View.GONE);
                    callFilterresultActivity(whereQuery);
                }
            } else {
                // Missing input leads to a toast: the from-to prompt for between, and otherwise
                // the prompt to enter a deal size value.
                if (fl_condition.getSelectedItemPosition() == 3) {
                    DialogUtils.showToastLong(AdvancedFilterActivity.this, getString(R.string.from_to_prompt_msg));
                } else {
                    DialogUtils.showToastLong(AdvancedFilterActivity.this, getString(R.string.deal_size_value));
                }
            }
        }
    }

    public void showEvents() {
        // When eventSelectId is empty, every position is preselected; otherwise the positions of
        // events whose ids are stored. Because auto dismissal is off, Done refuses an empty choice
        // and keeps the dialog open. A full selection writes the all-lists text, which applyFilter
        // treats as no event filter.
        List<Event> data = dbHandler.getAllEvents();

        List<Integer> preSelected = (eventSelectId.isEmpty() ? IntStream.range(0, data.size()).boxed() : data.stream().filter(item -> eventSelectId.contains(item.getId())).map(data::indexOf)).collect(Collectors.toList());

        RichSearchableListDialog.Builder<Event> builder = new RichSearchableListDialog.Builder<>(this);
        builder.autoDismiss(false);
        builder.setTitle(null);
        builder.setQueryHint(R.string.search_list);
        builder.setMultipleChoiceItems(data, preSelected, null);

        builder.setPositiveButton(R.string.done, (dialog, which) -> {
            if (dialog.getSelectedIndexes().isEmpty()) {
                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.select_a_list));
                return;
            }
            List<Event> items = dialog.getSelectedItems();
            // Local ids are stored rather than positions, so the selection is matched again by id
            // when the dialog reopens.
            eventSelectId = items.stream().map(Event::getId).collect(Collectors.toList());
            selectEvent.setText(data.size() == eventSelectId.size() ? getString(R.string.all_list) : eventSelectId.size() == 1 ? items.get(0).getName() : eventSelectId.size() + " " + getString(R.string.list_s));
            dialog.dismiss();
        });
        builder.show();
    }

    public void showLeadStage() {
        // Stored stage ids are turned into positions for preselection. The neutral button starts
        // as clear-all when every stage is chosen and as select-all otherwise. The callback runs
        // on every tap, so selectedStageIds and the label stay in step with the checkboxes.
        final List<LeadStage> data = dbHandler.getAllLeadStages();
        List<Integer> preSelectedId = data.stream().filter(item -> selectedStageIds.contains(item.getId())).map(data::indexOf).collect(Collectors.toList());
        String neutralBtnLabel = getString(data.size() == selectedStageIds.size() ? R.string.clear_all : R.string.select_all);
        new MaterialDialog.Builder(this)
                .title(R.string.lead_stage)
                .items(data).itemsCallbackMultiChoice(preSelectedId.toArray(new Integer[0]), (dialog, indexes, items) -> {
            // The list is rebuilt from the tapped positions each time. For example, positions 0
            // and 3 store the ids of the first and fourth stages.
            selectedStageIds.clear();
            for (Integer index : indexes)
                selectedStageIds.add(data.get(index).getId());

            if (selectedStageIds.size() != 0) {
                leadStage.setText(data.size() == selectedStageIds.size() ? getString(R.string.all_lead_stage) :
                        selectedStageIds.size() == 1 ? items[0] : items.length + " " + getString(R.string.lead_stage_s));

            } else {
                leadStage.setText("");

            }
            return true;
        })
                .onPositive((dialog, which) -> {
                    // Because auto dismissal is off, Done closes the dialog only when at least one
                    // stage is chosen. Otherwise it shows a toast and stays open.
                    if (selectedStageIds.size() > 0) dialog.dismiss();
                    else
                        DialogUtils.showToastLong(this, getString(R.string.select_atleast_one) + " " + getString(R.string.lead_stage));
                })
                .neutralText(neutralBtnLabel)
                .tag(neutralBtnLabel)
                .onNeutral((dialog, which) -> {
                    // The builder tag records what the neutral button will do next. Each press
                    // flips the tag, the button text and the label, then clears or selects every
                    // index.
                    dialog.invalidateOptionsMenu();

                    if (dialog.getTag().equals(getString(R.string.clear_all))) {
                        leadStage.setText("");
                        dialog.setActionButton(DialogAction.NEUTRAL, getString(R.string.select_all));
                        dialog.getBuilder().tag(getString(R.string.select_all));
                        dialog.getBuilder().neutralText(getString(R.string.select_all));

                        dialog.clearSelectedIndices(true);
                    } else if (dialog.getTag().equals(getString(R.string.select_all))) {
                        dialog.setActionButton(DialogAction.NEUTRAL, getString(R.string.clear_all));
                        leadStage.setText(getString(R.string.all_lead_stage));
                        dialog.getBuilder().tag(getString(R.string.clear_all));
                        dialog.getBuilder().neutralText(getString(R.string.clear_all));
                        dialog.selectAllIndices(true);
                    }

                })
                .alwaysCallMultiChoiceCallback()
                .positiveText(R.string.done)
                .autoDismiss(false)
                .show();
    }

    public void showPotential() {
        // The four levels keep fixed positions 0 to 3 that applyFilter maps to column values. When
        // the label reads the all-potential text, every position is preselected and also added to
        // selectedPotential; otherwise the stored positions are preselected.
        List<Integer> preSelectedId = new ArrayList();
        final List<String> data = new ArrayList<>();
        String neutralBtnLabel;
        data.add(getString(R.string.high));
        data.add(getString(R.string.medium));
        data.add(getString(R.string.low));
        data.add(getString(R.string.not_relevant));
        neutralBtnLabel = getString(data.size() == selectedPotential.size() ? R.string.clear_all : R.string.select_all);
        if (potential.getText().toString().equalsIgnoreCase(getString(R.string.all_potential))) {
            for (int i = 0; i < data.size(); i++) {
                preSelectedId.add(i);
                selectedPotential.add(i);
            }
            neutralBtnLabel = getString(R.string.clear_all);
        } else {
            if (selectedPotential != null) {
                for (int i = 0; i < selectedPotential.size(); i++) {
                    preSelectedId.add(selectedPotential.get(i));

                }
            }
            neutralBtnLabel = getString(R.string.select_all);
        }

        new MaterialDialog.Builder(this)
                .title(R.string.potential)
                .items(data).itemsCallbackMultiChoice(preSelectedId.toArray(new Integer[0]), (dialog, indexes, items) -> {
            // Replaces the stored positions with the tapped indexes. The label shows one name, a
            // count, or the all-potential text when all four are chosen.
            selectedPotential = new ArrayList<>(Arrays.asList(indexes));
            if (selectedPotential.size() != 0) {
                potential.setText(data.size() == selectedPotential.size() ? getString(R.string.all_potential) :
                        selectedPotential.size() == 1 ? items[0] : items.length + " " + getString(R.string.potential));
            } else {
                potential.setText("");
            }
            return true;
        })
                .onPositive((dialog, which) -> {
                    // Done requires at least one level; otherwise a toast asks for a choice and
                    // the dialog stays open.
                    if (selectedPotential.size() > 0) dialog.dismiss();
                    else {
                        DialogUtils.showToastLong(this, getString(R.string.select_atleast_one) + " " + getString(R.string.potential));


                    }

                })
                .neutralText(neutralBtnLabel)
                .tag(neutralBtnLabel)
                .onNeutral((dialog, which) -> {
                    dialog.invalidateOptionsMenu();

                    if (dialog.getTag().equals(getString(R.string.clear_all))) {
                        potential.setText("");
                        dialog.setActionButton(DialogAction.NEUTRAL, getString(R.string.select_all));
                        dialog.getBuilder().tag(getString(R.string.select_all));
                        dialog.getBuilder().neutralText(getString(R.string.select_all));

                        dialog.clearSelectedIndices(true);
                    } else if (dialog.getTag().equals(getString(R.string.select_all))) {
                        dialog.setActionButton(DialogAction.NEUTRAL, getString(R.string.clear_all));
                        potential.setText(getString(R.string.all_potential));
                        dialog.getBuilder().tag(getString(R.string.clear_all));
                        dialog.getBuilder().neutralText(getString(R.string.clear_all));
                        dialog.selectAllIndices(true);
                    }


                })
                .alwaysCallMultiChoiceCallback()
                .positiveText(R.string.done)
                .autoDismiss(false)
                .show();
    }

    public void showLeadScore() {
        String neutralBtnLabel;
        // Same dialog pattern as showPotential, but Done closes even with nothing chosen. An empty
        // selection clears the label and adds no lead score clause.
        List<Integer> preSelectedId = new ArrayList<Integer>();

        final List<String> data = new ArrayList<>();
        data.add(getString(R.string.high));
        data.add(getString(R.string.medium));
        data.add(getString(R.string.low));
        data.add(getString(R.string.zero));
        neutralBtnLabel = getString(data.size() == selectedLeadScore.size() ? R.string.clear_all : R.string.select_all);
        if (fl_leadscore.getText().toString().equalsIgnoreCase(getString(R.string.all_lead_score))) {
            for (int i = 0; i < data.size(); i++)
                preSelectedId.add(i);
            neutralBtnLabel = getString(R.string.clear_all);

        } else {
            if (selectedLeadScore != null) {
                for (int i = 0; i < selectedLeadScore.size(); i++) {
                    preSelectedId.add(selectedLeadScore.get(i));

                }
            }
            neutralBtnLabel = getString(R.string.select_all);
        }

        new MaterialDialog.Builder(this)
                .title(R.string.lead_score)
                .items(data).itemsCallbackMultiChoice(preSelectedId.toArray(new Integer[0]), (dialog, indexes, items) -> {
            // The stored indexes are what applyFilter maps to the SCORE ranges.
            selectedLeadScore = new ArrayList<>(Arrays.asList(indexes));
            if (selectedLeadScore.size() != 0) {
                fl_leadscore.setText(data.size() == selectedLeadScore.size() ? getString(R.string.all_lead_score) :
                        selectedLeadScore.size() == 1 ? items[0] : items.length + " " + getString(R.string.lead_score));
            } else {
                fl_leadscore.setText("");
            }
            return true;
        })
                .onPositive((dialog, which) -> dialog.dismiss())
                .neutralText(neutralBtnLabel)
                .tag(neutralBtnLabel)
                .onNeutral((dialog, which) -> {
                    dialog.invalidateOptionsMenu();

                    if (dialog.getTag().equals(getString(R.string.clear_all))) {
                        fl_leadscore.setText("");
                        dialog.setActionButton(DialogAction.NEUTRAL, getString(R.string.select_all));
                        dialog.getBuilder().tag(getString(R.string.select_all));
                        dialog.getBuilder().neutralText(getString(R.string.select_all));

                        dialog.clearSelectedIndices(true);
                    } else if (dialog.getTag().equals(getString(R.string.select_all))) {
                        dialog.setActionButton(DialogAction.NEUTRAL, getString(R.string.clear_all));
                        fl_leadscore.setText(getString(R.string.all_lead_score));
                        dialog.getBuilder().tag(getString(R.string.clear_all));
                        dialog.getBuilder().neutralText(getString(R.string.clear_all));
                        dialog.selectAllIndices(true);
                    }

                })
                .alwaysCallMultiChoiceCallback()
                .positiveText(R.string.done)
                .autoDismiss(false)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so both user lists are normalised and labelled before the user sees
        // the screen. Empty lists become every user id and show the all-users text.
        setUserName(userIdCaptArr, captureUserPic, captureUserName);
        setUserName(userIdAssgArr, userAssignPic, userAssignName);
    }


    public void userCreatedBySelection(View view) {
        // With one user or none, there is nothing to choose, so a toast is shown instead. The View
        // argument is not read.
        if (userList.size() <= 1) {
            DialogUtils.showToastLong(getApplicationContext(), getString(R.string.account_has_one_user));
            return;
        }
        // Stored ids are turned into positions in userList. When no ids are stored, every position
        // is preselected, so the picker opens with all users checked.
        List<Integer> preSelectedIds = new ArrayList<>();
        for (User user : userList) {
            if (userIdCaptArr.contains(user.getId()))
                preSelectedIds.add(userList.indexOf(user));
        }
        if (userIdCaptArr.isEmpty()) {
            for (int i = 0; i < userList.size(); i++)
                preSelectedIds.add(i);
        }
        UserAdapter adapter = new UserAdapter(this, userList);
        RichSearchableListDialog.Builder builder = new RichSearchableListDialog.Builder(this);
        builder.autoDismiss(false);
        builder.setTitle(null);
        builder.setQueryHint(R.string.search_user);
        builder.setMultipleChoiceItems(adapter, preSelectedIds, (dialog, selectedIds, items) -> {
        });
        // Done needs at least one user; with auto dismissal off, the dialog stays open on an empty
        // choice. The chosen users' ids replace the list, and setUserName refreshes the name and
        // picture.
        builder.setPositiveButton(R.string.done, (dialog, which) -> {
            List<User> selectedU = dialog.getSelectedItems();
            if (dialog.getSelectedIndexes().isEmpty()) {
                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.select_one_user));
                return;
            } else {
                dialog.dismiss();
            }
            userIdCaptArr.clear();
            for (User u2 : selectedU)
                userIdCaptArr.add(u2.getId());
            setUserName(userIdCaptArr, captureUserPic, captureUserName);
        });
        builder.show();
    }

    public void userAssignedToSelection(View view) {
        // Same flow as userCreatedBySelection, filling userIdAssgArr and the assigned-to name and
        // picture.
        if (userList.size() <= 1) {
            DialogUtils.showToastLong(getApplicationContext(), getString(R.string.account_has_one_user));
            return;
        }
        List<Integer> preSelectedIds = new ArrayList<>();
        for (User user : userList) {
            if (userIdAssgArr.contains(user.getId()))
                preSelectedIds.add(userList.indexOf(user));

        }
        if (userIdAssgArr.isEmpty()) {
            for (int i = 0; i < userList.size(); i++)
                preSelectedIds.add(i);
        }
        UserAdapter adapter = new UserAdapter(this, userList);
        RichSearchableListDialog.Builder builder = new RichSearchableListDialog.Builder(this);
        builder.autoDismiss(false);
        builder.setTitle(null);
        builder.setQueryHint(R.string.search_user);
        builder.setMultipleChoiceItems(adapter, preSelectedIds, (dialog, selectedIds, items) -> {
        });
        builder.setPositiveButton(R.string.done, (dialog, which) -> {
            List<User> selectedU = dialog.getSelectedItems();
            if (dialog.getSelectedIndexes().isEmpty()) {
                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.select_one_user));
                return;
            } else {
                dialog.dismiss();
            }
            userIdAssgArr.clear();
            for (User u2 : selectedU)
                userIdAssgArr.add(u2.getId());
            setUserName(userIdAssgArr, userAssignPic, userAssignName);
        });
        builder.show();
    }

    public void setUserName(List<Integer> ids, AppCompatImageView pic, AppCompatTextView name) {
        // When the account has one user, that user is shown and stored. When exactly one id is
        // chosen, the matching user is looked up; if none matches, the account's own id and full
        // name are used.
        if (userList.size() == 1 || ids.size() == 1) {
            User user;
            if (userList.size() == 1) {
                user = userList.get(0);
            } else {
                user = User.findById(userList, ids.size() == 1 ? ids.get(0) : Account.getUserId());
            }
            ids.clear();
            ids.add(user == null ? Account.getUserId() : user.getId());
            name.setText(user == null ? Account.getUserFullName() : user.getName());
            Utility.setUserPic(pic, user);
        } else if (ids.size() == 0 || ids.size() == userList.size()) {
            // No ids, or as many ids as users, is treated as every user: the list is refilled with
            // all ids and the all-users label is shown. applyFilter skips the user filter for that
            // label.
            ids.clear();
            for (User user : userList)
                ids.add(user.getId());
            User user = null;
            name.setText(getString(R.string.all_users));
            Utility.setUserPic(pic, user);
        } else {

            // A partial selection keeps the ids as they are and shows a count. For example, 3 of 5
            // users shows "3 " plus the users label, with no picture.
            name.setText(ids.size() + " " + getString(R.string.users));
            Utility.setUserPic(pic, null);
        }
    }

    //*********************************************
    public void setfollowupTimeline(int id) {
      // Fills both follow-up dates from a timeline code. 1 is yesterday, 2 is today and 3 is
      // tomorrow, each used as a single-day range. 4 runs from tomorrow to five days from today. 5
      // runs from a fixed start date to yesterday. 6 checks the without-follow-up box instead of
      // setting dates. Other codes leave the fields empty.
      Calendar calender = Calendar.getInstance();
        if (id == 1) {
            Log.d("Timeline", id + "");
            calender.add(Calendar.DAY_OF_MONTH, -1);
            fromDate.setText(new SimpleDateFormat("dd-MMM-yyyy").format(calender.getTime()));
            toDate.setText(new SimpleDateFormat("dd-MMM-yyyy").format(calender.getTime()));
        } else if (id == 2) {

            fromDate.setText(new SimpleDateFormat("dd-MMM-yyyy").format(calender.getTime()));
            toDate.setText(new SimpleDateFormat("dd-MMM-yyyy").format(calender.getTime()));
        } else if (id == 3) {


            calender.add(Calendar.DAY_OF_MONTH, 1);
            fromDate.setText(new SimpleDateFormat("dd-MMM-yyyy").format(calender.getTime()));
            toDate.setText(new SimpleDateFormat("dd-MMM-yyyy").format(calender.getTime()));
        } else if (id == 4) {
            calender.add(Calendar.DAY_OF_MONTH, 1);
            Calendar c1 = Calendar.getInstance();
            c1.add(Calendar.DAY_OF_MONTH, 5);

            fromDate.setText(new SimpleDateFormat("dd-MMM-yyyy").format(calender.getTime()));
            toDate.setText(new SimpleDateFormat("dd-MMM-yyyy").format(c1.getTime()));
        } else if (id == 5) {
            calender.add(Calendar.DAY_OF_MONTH, -1);
            Calendar c1 = Calendar.getInstance();
            try {
                // If this parse fails, c1 keeps the current time, so the range would start today.
                c1.setTime(new SimpleDateFormat("yyyy-MMM-dd").parse("2015-Jan-01"));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            fromDate.setText(new SimpleDateFormat("dd-MMM-yyyy").format(c1.getTime()));
            toDate.setText(new SimpleDateFormat("dd-MMM-yyyy").format(calender.getTime()));

        } else if (id == 6) {
            // This runs before onCreate attaches the checkbox listeners, so checking the box here
            // does not clear or disable the date fields.
            fl_leadwofollowup.setChecked(true);

        }
    }
}
