/*
 * Lists the leads whose next follow-up date falls in a chosen window, beside a collapsible
 * calendar that badges each day of the shown month with its follow-up count. Filters for users,
 * lead stages, potential values and the time window live in fields that are restored from
 * SharedPref in onViewCreated and written back as they change. Each resume reloads the user list
 * and calls setUserName, which persists the user choice, resets paging and starts both
 * loadLeadCountInCalendar and refreshLeads. Both loaders query the database on a background thread
 * and post their results to the UI thread. A long press opens an action mode whose bulk actions
 * (message, delete, assign, move, qualifier update, favourite) work on the adapter's selected row
 * indexes.
 */
package com.ralderio.evh.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.amulyakhare.textdrawable.TextDrawable;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.activity.SendBulkMessageActivity;
import com.ralderio.evh.adapter.SelectArrayAdapter;
import com.ralderio.evh.adapter.UserAdapter;
import com.ralderio.evh.adapter.VisitorAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.model.LeadStage;
import com.ralderio.evh.model.QueryValues;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.collapsiblecalendar.view.Day;
import com.collapsiblecalendar.view.Event;
import com.collapsiblecalendar.widget.CollapsibleCalendarView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.richview.RichSearchableListDialog;
import com.richview.RichSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

import org.json.JSONArray;

/**
 * Also acts as a SwipeRefreshLayout listener, and onRefresh simply reloads the current page with
 * the current filters.
 */
public class FollowUpCalendarFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Final so that listeners and dialogs holding it see the same list; onResume clears and
     * refills it from the database, and the user dialog, setUserName and actionAssign all read it.
     */
    private final List<User> userList = new ArrayList<>();
    private CollapsibleCalendarView calendarView;
    /**
     * Holds user ids, not list positions; it is changed in place by setUserName and the user
     * dialog, and a list with one id per known user is treated as "all users", so no assignee
     * clause is added to queries.
     */
    private List<Integer> selectedUserIds;
    /**
     * Holds indexes into the localized potential string array, not the strings themselves;
     * refreshLeads turns them into text values for the SQL IN clause.
     */
    private List<Integer> selectedPotential;
    /**
     * Holds lead stage ids as stored in the database; showLeadStage maps them to dialog positions
     * with LeadStage.indexOf and back with getId.
     */
    private List<Integer> selectedStageIds;
    /**
     * Index into the followup_timetine_filter array; refreshLeads maps 0 to today, 1 to the next
     * seven days, 2 to the previous seven days, 3 to any earlier date, 4 to any later date, 5 to
     * leads with no follow-up date, and 6 to the custom startDate..endDate range.
     */
    private int selectedFilter;
    private VisitorAdapter visitorAdapter;
    private ListView listView;
    private ActionMode mActionMode;
    /**
     * The last WHERE clause built by refreshLeads, kept so the next-page and total counts run
     * against the same conditions as the page query.
     */
    private String whereQuery = "";
    /**
     * Row offset of the current page, moved in steps of 50 by the pager buttons and reset to 0
     * whenever a filter changes.
     */
    private int OFFSET = 0;
    private AppCompatImageButton lst_previous, lst_next;
    private DBHandler dbHandler;
    private AppCompatTextView tvCount;
    /**
     * Custom range bounds as yyyy-MM-dd strings, empty when no range is set; they are inserted
     * directly into SQL date() calls when selectedFilter is 6.
     */
    private String startDate = "", endDate = "";
    private AppCompatImageView ivUserPic;
    private AppCompatTextView tvUserName;
    private AppCompatCheckedTextView checkSelectAll;
    private MaterialButton cardClearFilter;

    /**
     * Passing the layout to the Fragment constructor lets the default onCreateView inflate it, so
     * the views are ready by onViewCreated.
     */
    public FollowUpCalendarFragment() {
        super(R.layout.fragment_followup_calendar);
        // Without this the host would never call onCreateOptionsMenu, and the filter action would
        // not appear.
        setHasOptionsMenu(true);
    }

    public static FollowUpCalendarFragment newInstance() {
        return new FollowUpCalendarFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dbHandler = DBHandler.getInstance(requireActivity());

        tvCount = view.findViewById(R.id.tvCount);
        listView = view.findViewById(R.id.listView);
        listView.setEmptyView(view.findViewById(R.id.emptyView));
        calendarView = view.findViewById(R.id.calendarView);
        lst_previous = view.findViewById(R.id.lst_previous);
        lst_next = view.findViewById(R.id.lst_next);
        ivUserPic = view.findViewById(R.id.ivUserPic);
        tvUserName = view.findViewById(R.id.tvUserName);
        checkSelectAll = view.findViewById(R.id.checkSelectAll);
        cardClearFilter = view.findViewById(R.id.cardClearFilter);

        // Restores the persisted filters; the default "[]" makes Gson return empty lists, which
        // later code reads as "no stage or potential restriction" and, for users, as "all users".
        selectedFilter = SharedPref.getInt("followup_tab_filter", 0);
        selectedUserIds = new Gson().fromJson(SharedPref.getString("followup_tab_users", "[]"), new TypeToken<ArrayList<Integer>>() {
        }.getType());
        this.selectedStageIds = new Gson().fromJson(SharedPref.getString("followup_tab_leadstage", "[]"), new TypeToken<ArrayList<Integer>>() {
        }.getType());
        this.selectedPotential = new Gson().fromJson(SharedPref.getString("followup_tab_potential", "[]"), new TypeToken<ArrayList<Integer>>() {
        }.getType());
        startDate = SharedPref.getString("followup_tab_start_date", "");
        endDate = SharedPref.getString("followup_tab_end_date", "");

        // isCalendarScreen is set before the adapter is attached, so the first rows are already
        // built with it.
        visitorAdapter = new VisitorAdapter(listView);
        visitorAdapter.isCalendarScreen = true;
        listView.setAdapter(visitorAdapter);

        // Must run after every view field above is found, because it attaches listeners to
        // listView, the pager buttons, checkSelectAll and calendarView.
        implementListViewClickListeners();

        ((View) tvUserName.getParent()).setOnClickListener(v -> userSelectionDialog());

        // Clearing resets the time window, stages and potential but leaves the user selection as
        // it is.
        cardClearFilter.setOnClickListener(v -> clearStorageValues());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_followup_calendar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The filter action opens the dialog, but the call still falls through to super, so its
        // return value is what the host receives.
        if (item.getItemId() == R.id.action_filter) {
            dialogCalFilter();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user list is reloaded on each resume so that users added or removed elsewhere show
        // up here; setUserName then persists the selection and starts both the calendar badges and
        // the list query.
        userList.clear();
        userList.addAll(dbHandler.getAllUsers());
        setUserName(selectedUserIds);

        // Only the "today" filter pulls the calendar back to the current day; any other saved
        // filter leaves the calendar where it was and relies on the query built from
        // selectedFilter.
        if (selectedFilter == 0) {
            calendarView.changeToToday();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any open multi-select mode when leaving the screen, so the selection and the hidden
        // pager row are restored through onDestroyActionMode.
        closeActionMode();

    }

    private void closeActionMode() {
        if (mActionMode != null)
            mActionMode.finish();
    }

    /*Calendar Filter Dialog Window*/
    public void dialogCalFilter() {
        // A new dialog view is inflated on each call, so labels are rebuilt from the current field
        // values rather than from any earlier dialog.
        View dialogView = View.inflate(requireActivity(), R.layout.dialog_calendar_tab_filter, null);

        List<LeadStage> stageList = dbHandler.getAllLeadStages();
        List<String> potentialList = Arrays.asList(LocaleUtils.getStringArrayByLocale(requireActivity(), R.array.potential));

        MaterialTextView txtFollowupday = dialogView.findViewById(R.id.txtFollowupday);

        MaterialTextView tFilterTimeline = dialogView.findViewById(R.id.txtFtimeline);

        // A negative filter index falls back to the "today" label instead of indexing the array,
        // and any value from 0 up picks the matching entry of followup_timetine_filter.
        txtFollowupday.setText(
                (selectedFilter >= 0) ? getResources().getStringArray(R.array.followup_timetine_filter)[selectedFilter] : getString(R.string.today)
        );
        // For the custom range the stored yyyy-MM-dd bounds are reformatted as dd-MMM-yyyy; when
        // both format to the same text only one date is shown, otherwise the second argument
        // carries " to " and the end date.
        if (selectedFilter == 6) {
            String datesl = DateUtils.dateTimeFormatter(startDate, "yyyy-MM-dd", "dd-MMM-yyyy");
            String dateno = DateUtils.dateTimeFormatter(endDate, "yyyy-MM-dd", "dd-MMM-yyyy");
            tFilterTimeline.setVisibility(View.VISIBLE);
            if (datesl.equals(dateno)) {
                tFilterTimeline.setText(Html.fromHtml(getString(R.string.followup_timeline, datesl, ""), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tFilterTimeline.setText(Html.fromHtml(getString(R.string.followup_timeline, datesl, " to " + dateno), Html.FROM_HTML_MODE_LEGACY));
            }
        } else {
            tFilterTimeline.setVisibility(View.GONE);
        }

        // Choosing any row except the custom range writes selectedFilter at once, before the outer
        // OK is pressed, so cancelling the filter dialog does not undo it.
        txtFollowupday.setOnClickListener(v -> new MaterialDialog.Builder(requireActivity())
                .title(R.string.change_followup_timetine)
                .items(R.array.followup_timetine_filter)
                .itemsCallbackSingleChoice(selectedFilter, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // The custom range row does not set selectedFilter here; it starts the
                        // start-date picker, and endDatePicker sets the filter to 6 only after an
                        // end date is picked.
                        if (which == 6) {
                            startDatePicker(txtFollowupday, tFilterTimeline);
                        } else {
                            selectedFilter = dialog.getSelectedIndex();
                            txtFollowupday.setText(getResources().getStringArray(R.array.followup_timetine_filter)[selectedFilter]);
                        }
                        dialog.dismiss();
                        return true;
                    }
                }).show());

        MaterialTextView inputLeadStage = dialogView.findViewById(R.id.inputLeadStage);
        MaterialTextView inputPotential = dialogView.findViewById(R.id.inputPotential);

        // No stored ids and every id selected both read as "all lead stages"; otherwise the label
        // shows the count, for example three ids give "3" followed by the plural stage label.
        if (selectedStageIds.isEmpty() || selectedStageIds.size() == stageList.size()) {
            inputLeadStage.setText(getString(R.string.all_lead_stage));
        } else if (selectedStageIds.size() == 1) {
            inputLeadStage.setText(selectedStageIds.size() + "  " + getString(R.string.lead_stage));
        } else {
            inputLeadStage.setText(selectedStageIds.size() + " " + getString(R.string.lead_stage_s));
        }

        inputLeadStage.setOnClickListener(v -> showLeadStage(inputLeadStage, stageList));
        // With an empty potential list the label keeps whatever text the layout gives it; one
        // index shows that item's text, for example index 2 shows the third string of the
        // potential array.
        if (!selectedPotential.isEmpty()) {
            if (potentialList.size() == selectedPotential.size()) {
                inputPotential.setText(getString(R.string.all_potential));
            } else if (selectedPotential.size() == 1) {
                inputPotential.setText(potentialList.get(selectedPotential.get(0)));
            } else {
                inputPotential.setText(selectedPotential.size() + " " + getString(R.string.potential));
            }
        }

        // Both sub-dialogs write straight into selectedStageIds and selectedPotential, so their
        // choices take effect even if the outer dialog is cancelled afterwards.
        inputPotential.setOnClickListener(v -> showPotential(inputPotential, potentialList));


        new MaterialDialog.Builder(requireActivity())
                .title(getString(R.string.filter))
                .customView(dialogView, false)
                .positiveText(getString(R.string.okay))
                .negativeText(getString(R.string.cancel))
                .onPositive((dialog, which) -> {
                    // The decision is made from the label text: when it reads "today" the calendar
                    // is moved to today, otherwise the calendar selection is cleared and the first
                    // page is loaded for the chosen window.
                    if (TextUtils.isNotNull(txtFollowupday.getText().toString()) && txtFollowupday.getText().toString().equals(getString(R.string.today))) {
                        calendarView.changeToToday();
                    } else {
                        calendarView.setSelectedDay(null);
                        OFFSET = 0;
                        refreshLeads();
                    }
                    // refreshLeads rewrites this label with the fresh count when its results are
                    // posted, as long as a non-today window, a stage or a potential filter is
                    // active.
                    cardClearFilter.setText(getString(R.string.filtered_result) + " (" + visitorAdapter.getCount() + ")");
                    cardClearFilter.setVisibility(View.VISIBLE);
                })
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Chained with endDatePicker: this picker sets startDate and then opens the end picker, so a
     * range is always chosen start first.
     */
    private void startDatePicker(TextView txtFollowupday, TextView tFilterTimeline) {
        Calendar c = Calendar.getInstance();
        // Opens on the stored start date when one exists, otherwise on the current date.
        if (TextUtils.isNotNull(startDate)) {
            c.setTime(DateUtils.toDate(startDate));
        }
        DatePickerDialog d = new DatePickerDialog(requireActivity(),
                (datePicker, y, m, d1) -> {
                    // DatePickerDialog months are zero-based, so one is added, and each part is
                    // zero-padded with Locale.ENGLISH to keep ASCII digits; month index 0 becomes
                    // "01", so the result matches the yyyy-MM-dd form the SQL range uses.
                    startDate = String.format(Locale.ENGLISH, "%04d", y) + "-" + String.format(Locale.ENGLISH,
                            "%02d", m + 1) + "-" + String.format(Locale.ENGLISH, "%02d", d1);
                    endDatePicker(txtFollowupday, tFilterTimeline);
                    // The start date is persisted even if the end picker is then cancelled, in
                    // which case selectedFilter keeps its earlier value.
                    SharedPref.setString("followup_tab_start_date", startDate);
                },
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)
        );
        d.setTitle(getString(R.string.start_date));
        d.show();
    }

    private void endDatePicker(TextView txtFollowupday, TextView tFilterTimeline) {
        Calendar c = Calendar.getInstance();
        if (TextUtils.isNotNull(endDate)) {
            c.setTime(DateUtils.toDate(endDate));
        }
        DatePickerDialog d = new DatePickerDialog(requireActivity(),
                (datePicker, y, m, d12) -> {
                    // Built the same way as the start date, so both bounds compare as plain
                    // yyyy-MM-dd dates inside SQLite's date().
                    endDate = String.format(Locale.ENGLISH, "%04d", y) + "-" + String.format(Locale.ENGLISH,
                            "%02d", m + 1) + "-" + String.format(Locale.ENGLISH, "%02d", d12);
                    // Setting the filter to 6 only here means the custom range is active just once
                    // both bounds exist.
                    selectedFilter = 6;
                    SharedPref.setString("followup_tab_end_date", endDate);

                    txtFollowupday.setText(getResources().getStringArray(R.array.followup_timetine_filter)[selectedFilter]);

                    if (selectedFilter == 6) {
                        // Rebuilds the range label shown under the timeline choice, using the same
                        // single-date and " to " rules as the filter dialog.
                        String datesl = DateUtils.dateTimeFormatter(startDate, "yyyy-MM-dd", "dd-MMM-yyyy");
                        String dateno = DateUtils.dateTimeFormatter(endDate, "yyyy-MM-dd", "dd-MMM-yyyy");
                        tFilterTimeline.setVisibility(View.VISIBLE);
                        if (datesl.equals(dateno)) {
                            tFilterTimeline.setText(Html.fromHtml(getString(R.string.followup_timeline, datesl, ""), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            tFilterTimeline.setText(Html.fromHtml(getString(R.string.followup_timeline, datesl, " to " + dateno), Html.FROM_HTML_MODE_LEGACY));
                        }
                    }
                },
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)
        );
        d.setTitle(getString(R.string.end_date));
        try {
            // Stops the user from picking an end date before the start; if startDate cannot be
            // parsed the exception is ignored and the picker has no lower limit.
            d.getDatePicker().setMinDate(DateUtils.toDate(startDate).getTime());
        } catch (Exception ignore) {
        }
        d.show();
    }

    /**
     * Opens a multi-choice list of all lead stages preselected from the stored ids; the ids are
     * turned into list positions because the dialog works with positions only.
     */
    public void showLeadStage(TextView input, List<LeadStage> stageList) {
        List<Integer> selectedStageIndexes = new ArrayList<>();
        for (Integer value : selectedStageIds) {
            selectedStageIndexes.add(LeadStage.indexOf(stageList, value));
        }
        // all selected in default
        if (selectedStageIndexes.isEmpty()) {
            for (int i = 0; i < stageList.size(); i++) {
                selectedStageIndexes.add(i);
                selectedStageIds.add(stageList.get(i).getId());
            }
        } else {
            for (int i = 0; i < selectedStageIndexes.size(); i++) {
                if (stageList.contains(selectedStageIndexes.get(i))) {
                    selectedStageIds.add(stageList.indexOf(selectedStageIndexes.get(i)));
                }
            }
        }

        // The neutral button starts as "clear all" when every stage is selected and "select all"
        // otherwise, and the same text is stored as the dialog tag so onNeutral knows which way to
        // toggle.
        String NeutralText = getString(stageList.size() == selectedStageIds.size() ? R.string.clear_all : R.string.select_all);
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.lead_stage)
                .items(stageList)
                .itemsCallbackMultiChoice(selectedStageIndexes.toArray(new Integer[0]), (dialog, which, text) -> {
                    // Because alwaysCallMultiChoiceCallback is set, this runs on every tick, so
                    // selectedStageIds mirrors the checked rows live; the label shows "all", the
                    // one stage's text, or a count, and is blank when nothing is checked.
                    selectedStageIds.clear();
                    for (Integer integer : which) {
                        selectedStageIds.add(stageList.get(integer).getId());
                    }
                    if (selectedStageIds.size() == 0)
                        input.setText("");
                    else {
                        input.setText(
                                stageList.size() == selectedStageIds.size() ? getString(R.string.all_lead_stage) :
                                        selectedStageIds.size() == 1 ? text[0] :
                                                text.length + " " + getString(R.string.lead_stage_s)
                        );
                    }
                    return true;
                })
                .onPositive((dialog, which) -> {
                    // Done only persists and closes when at least one stage is checked;
                    // autoDismiss(false) keeps the dialog open so the user can fix an empty choice
                    // after the toast.
                    if (selectedStageIds.size() > 0) {
                        SharedPref.setString("followup_tab_leadstage", new JSONArray(selectedStageIds).toString());
                        dialog.dismiss();
                    } else {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.select_atleast_one) + " " + getString(R.string.lead_stage));
                    }
                })
                .neutralText(NeutralText)
                .tag(NeutralText)
                .onNeutral((dialog, which) -> {
                    dialog.invalidateOptionsMenu();
                    // Toggles between clearing and checking every row, swapping the button text
                    // and the tag so the next press goes the other way; the true argument asks the
                    // dialog to fire the multi-choice callback, which refreshes selectedStageIds.
                    if (dialog.getTag().equals(getString(R.string.clear_all))) {
                        input.setText("");
                        dialog.setActionButton(DialogAction.NEUTRAL, getString(R.string.select_all));
                        dialog.getBuilder().tag(getString(R.string.select_all));
                        dialog.getBuilder().neutralText(getString(R.string.select_all));
                        dialog.clearSelectedIndices(true);
                    } else if (dialog.getTag().equals(getString(R.string.select_all))) {
                        dialog.setActionButton(DialogAction.NEUTRAL, getString(R.string.clear_all));
                        input.setText(getString(R.string.all_lead_stage));
                        dialog.getBuilder().tag(getString(R.string.clear_all));
                        dialog.getBuilder().neutralText(getString(R.string.clear_all));
                        dialog.selectAllIndices(true);
                    }
                })
                .alwaysCallMultiChoiceCallback()
                .positiveText(R.string.done).autoDismiss(false).show();
    }

    /**
     * Opens the potential multi-choice list; the preselection comes from the label text rather
     * than the list, so an "all potential" label always starts with every index checked.
     */
    public void showPotential(TextView input, List<String> potentialList) {
        List<Integer> selectedPotentialIndexes = new ArrayList<>();
        String NeutralText = getString(potentialList.size() == selectedPotential.size() ? R.string.clear_all : R.string.select_all);
        if (input.getText().toString().equalsIgnoreCase(getString(R.string.all_potential))) {
            // Rebuilds selectedPotential as every index from 0 up to the array size minus one, so
            // the stored list matches what the dialog shows.
            selectedPotential.clear();
            for (int i = 0; i < potentialList.size(); i++) {
                selectedPotentialIndexes.add(i);
                selectedPotential.add(i);
            }
            NeutralText = getString(R.string.clear_all);
        } else {
            // Otherwise the stored indexes are used as dialog positions directly, since both refer
            // to the same potential array.
            if (selectedPotential != null) {
                for (int i = 0; i < selectedPotential.size(); i++) {
                    selectedPotentialIndexes.add(selectedPotential.get(i));
                }
            }
            NeutralText = getString(R.string.select_all);
        }

        // Show dialog
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.potential)
                .items(potentialList)
                .itemsCallbackMultiChoice(selectedPotentialIndexes.toArray(new Integer[0]), (dialog, which, text) -> {
                    // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to
                    // allow the later clear() calls in clearStorageValues and here.
                    selectedPotential = new ArrayList<>(Arrays.asList(which));
                    if (selectedPotential.size() == 0) {
                        input.setText("");
                    } else {
                        input.setText(
                                potentialList.size() == selectedPotential.size() ? getString(R.string.all_potential) :
                                        selectedPotential.size() == 1 ?
                                                text[0] :
                                                text.length + " " + getString(R.string.potential)
                        );
                    }
                    return true;
                })
                .onPositive((dialog, which) -> {
                    // Like the stage dialog, Done persists the JSON array of indexes only when at
                    // least one value is checked, and otherwise keeps the dialog open with a
                    // toast.
                    if (selectedPotential.size() > 0) {
                        SharedPref.setString("followup_tab_potential", new JSONArray(selectedPotential).toString());
                        dialog.dismiss();
                    } else {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.select_atleast_one) + " " + getString(R.string.potential));
                    }
                })
                .neutralText(NeutralText)
                .tag(NeutralText)
                .onNeutral((dialog, which) -> {
                    dialog.invalidateOptionsMenu();
                    // Same toggle as in the stage dialog: the tag records the current neutral
                    // action, and clearing or selecting all fires the callback so
                    // selectedPotential and the label follow.
                    if (dialog.getTag().equals(getString(R.string.clear_all))) {
                        input.setText("");
                        dialog.setActionButton(DialogAction.NEUTRAL, getString(R.string.select_all));
                        dialog.getBuilder().tag(getString(R.string.select_all));
                        dialog.getBuilder().neutralText(getString(R.string.select_all));
                        dialog.clearSelectedIndices(true);
                    } else if (dialog.getTag().equals(getString(R.string.select_all))) {
                        dialog.setActionButton(DialogAction.NEUTRAL, getString(R.string.clear_all));
                        input.setText(getString(R.string.all_potential));
                        dialog.getBuilder().tag(getString(R.string.clear_all));
                        dialog.getBuilder().neutralText(getString(R.string.clear_all));
                        dialog.selectAllIndices(true);
                    }
                })
                .alwaysCallMultiChoiceCallback()
                .positiveText(R.string.done).autoDismiss(false).show();
    }

    /**
     * load Lead Count in view calendar
     */
    private void loadLeadCountInCalendar() {
        // Runs on AsyncTask's shared background executor because it issues one count query per day
        // of the month; the finished list is posted back to the calendar at the end.
        AsyncTask.execute(() -> {
            try {
                // Today at midnight is kept as checkDate; the time fields stay zeroed when the
                // calendar is then moved to the viewed day, so each day in the loop can be
                // compared with equals, after and before.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                Date checkDate = calendar.getTime();

                // The calendar is moved to the day the calendar view reports, so the first and
                // last day of its month can be read with getActualMinimum and getActualMaximum.
                calendar.set(
                        calendarView.getYear(),
                        calendarView.getMonth(),
                        calendarView.getDay()
                );
                int startIndex = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
                int lastIndex = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                TextDrawable.IBuilder mBuilder = TextDrawable.builder().roundRect(5);
                List<Event> events = new ArrayList<>();
                // One pass per day of the viewed month; a 30-day month runs 30 count queries and
                // adds a badge only for days with at least one lead.
                for (int i = startIndex; i <= lastIndex; i++) {
                    calendar.set(Calendar.DAY_OF_MONTH, i);
                    Date date = calendar.getTime();
                    String yyyymmdd = DateUtils.dateTimeFormatter(date, "yyyy-MM-dd");

                    ArrayList<QueryValues> queries = new ArrayList<>();

                    // The assignee clause is added only for a proper subset of users; when every
                    // user is selected no clause is added, so leads with any assignee count.
                    if (!selectedUserIds.isEmpty() && dbHandler.getUsersCount() != selectedUserIds.size()) {
                        String assignQuery = "gAssignTo IN (" + TextUtils.join(",", selectedUserIds) + ")";
                        queries.add(new QueryValues(assignQuery));
                    }
                    // Badges count only leads still followed up whose local next-follow date
                    // equals this day; the stage and potential filters are not applied here.
                    queries.add(new QueryValues("dontFollow==0 AND date(nextFollow,'localtime') == date('" + yyyymmdd + "')"));

                    // getSelectedEventId always returns 0 and is passed as the first argument; the
                    // last two arguments are null, so the count uses only the WHERE clause built
                    // above.
                    int count = dbHandler.getAllVisitorFilterCount(
                            getSelectedEventId(),
                            DBHandler.getWhereClause(queries),
                            null,
                            null
                    );
                    if (count > 0) {
                        int color = calendarView.getResources().getColor(R.color.red2);
                        // The badge color depends only on whether the day is today, later or
                        // earlier, compared at midnight through checkDate.
                        if (date.equals(checkDate)) {
                            color = Color.parseColor("#1AB293");
                        } else if (date.after(checkDate)) {
                            color = Color.parseColor("#0544D3");
                        } else if (date.before(checkDate)) {
                            color = Color.parseColor("#ED5565");
                        }

                        // Counts of 1000 or more are capped in the label, so 1500 shows "999+"
                        // while 42 shows "42".
                        TextDrawable drawable = mBuilder.build(count >= 1000 ? "999+" : String.valueOf(count), color);
                        events.add(new Event(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), drawable));
                    }
                }
                // setEventTagList touches views, so it is posted to the UI thread instead of being
                // called from the background task.
                calendarView.post(() -> calendarView.setEventTagList(events));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /*Load follow-up leads for the current filters*/
    private void refreshLeads() {
        // Builds the filter clauses and reads the page on a background thread, then posts all view
        // updates to the UI thread through listView.post.
        AsyncTask.execute(() -> {
            // The time window is persisted on each load, so the next onViewCreated restores
            // whatever window was last queried.
            SharedPref.setInt("followup_tab_filter", selectedFilter);
            String sql = null;

            ArrayList<QueryValues> queries = new ArrayList<>();
            // Same rule as the calendar badges: an assignee clause only when some but not all
            // users are selected.
            if (selectedUserIds != null && selectedUserIds.size() > 0 && dbHandler.getUsersCount() != selectedUserIds.size()) {
                String assignQuery = "gAssignTo IN (" + TextUtils.join(",", selectedUserIds) + ")";
                queries.add(new QueryValues(assignQuery));
            }
            if (selectedStageIds != null && !selectedStageIds.isEmpty()) {
                String stageQuery = "stageId IN (" + TextUtils.join(",", selectedStageIds) + ")";
                queries.add(new QueryValues(stageQuery));
            }

            // Potential is stored in the database as text, so indexes are mapped to the localized
            // strings; indexes 0 and 2 give "potential IN ('<first string>','<third string>')".
            if (!selectedPotential.isEmpty()) {
                List<String> potentialList = Arrays.asList(LocaleUtils.getStringArrayByLocale(requireActivity(), R.array.potential));
                List<String> getValuePotential = new ArrayList<>();
                for (int i = 0; i < selectedPotential.size(); i++) {
                    getValuePotential.add(potentialList.get(selectedPotential.get(i)));
                }
                String potentialQuery = "potential IN ('" + TextUtils.join("','", getValuePotential) + "')";
                queries.add(new QueryValues(potentialQuery));
            }

            // Every window also requires dontFollow==0, and nextFollow is converted with
            // 'localtime' so days are compared in the device's zone; window 5 instead matches
            // leads with an empty or null next-follow value.
            if (selectedFilter == 0) {
                sql = "dontFollow==0 AND date(nextFollow,'localtime') == date('now','localtime')";
            } else if (selectedFilter == 1) {
                sql = "dontFollow==0 AND date(nextFollow,'localtime') between date('now','localtime','+1 days') and date('now','localtime','+7 days')";
            } else if (selectedFilter == 2) {
                sql = "dontFollow==0 AND date(nextFollow,'localtime') between date('now','localtime','-7 days') and date('now','localtime','-1 days')";
            } else if (selectedFilter == 3) {
                sql = "dontFollow==0 AND date(nextFollow,'localtime') < date('now','localtime')";
            } else if (selectedFilter == 4) {
                sql = "dontFollow==0 AND date(nextFollow,'localtime') > date('now','localtime')";
            } else if (selectedFilter == 5) {
                sql = "dontFollow==0 AND (nextFollow=='' OR nextFollow IS NULL)";
            } else if (selectedFilter == 6) {
                // BETWEEN includes both ends, so a range whose start and end are the same day
                // lists that day only.
                sql = "dontFollow==0 AND date(nextFollow,'localtime') between date('" + startDate + "') and date('" + endDate + "')";
            }

            // A selectedFilter outside 0 to 6 adds no time clause, leaving only the user, stage
            // and potential conditions.
            if (sql != null) {
                queries.add(new QueryValues(sql));
            }
            whereQuery = DBHandler.getWhereClause(queries);

            // Reads one page starting at OFFSET; the page size of 50 used below for paging must
            // match the limit inside getVisitorsCalendar.
            List<Visitor> visitors = dbHandler.getVisitorsCalendar(
                    whereQuery,
                    OFFSET
            );
            // The next-page count is asked for only when this page is full; it runs from OFFSET +
            // 50, and a result above 0 makes the next button usable.
            int next = 0;
            if (visitors.size() >= 50) {
                next = dbHandler.getAllVisitorFilterCount(getSelectedEventId(), whereQuery, null, OFFSET + 50);
            }

            /*get follow up count*/
            int count = dbHandler.getAllVisitorFilterCount(getSelectedEventId(), whereQuery, null, null);
            int finalNext = next;
            listView.post(() -> {
                visitorAdapter.setItems(visitors);

                // Any non-today window, stage or potential filter shows the "filtered result"
                // card, and the larger top padding keeps the first row from sitting under it.
                if ((selectedFilter > 0) || !selectedStageIds.isEmpty() || !selectedPotential.isEmpty()) {
                    cardClearFilter.setText(getString(R.string.filtered_result) + " (" + visitorAdapter.getCount() + ")");
                    cardClearFilter.setVisibility(View.VISIBLE);
                    listView.setPadding(
                            (int) listView.getResources().getDimension(R.dimen.dp_4),
                            (int) listView.getResources().getDimension(R.dimen.dp_32),
                            (int) listView.getResources().getDimension(R.dimen.dp_4),
                            (int) listView.getResources().getDimension(R.dimen.dp_80)
                    );
                } else {
                    cardClearFilter.setVisibility(View.GONE);
                    listView.setPadding(
                            (int) listView.getResources().getDimension(R.dimen.dp_4),
                            (int) listView.getResources().getDimension(R.dimen.dp_4),
                            (int) listView.getResources().getDimension(R.dimen.dp_4),
                            (int) listView.getResources().getDimension(R.dimen.dp_80)
                    );
                }

                // The pager arrows are hidden only on a single-page result, meaning the first page
                // with nothing after it.
                if ((OFFSET == 0) && (finalNext == 0)) {
                    lst_previous.setVisibility(View.INVISIBLE);
                    lst_next.setVisibility(View.INVISIBLE);
                } else {
                    lst_previous.setVisibility(View.VISIBLE);
                    lst_next.setVisibility(View.VISIBLE);
                }

                // On the first page the previous arrow shows its disabled image, and with no
                // further rows the next arrow does too.
                lst_previous.setImageResource((OFFSET == 0) ? R.drawable.ic_previous_disable : R.drawable.ic_previous);
                lst_next.setImageResource((finalNext == 0) ? R.drawable.ic_next_disable : R.drawable.ic_next);

                // The click handlers read these tags: the previous button acts only when OFFSET
                // was above 0, the next one only when rows remain.
                lst_previous.setTag(OFFSET);
                lst_next.setTag(finalNext);

                tvCount.setText(String.valueOf(count));

                try {
                    Bundle result = new Bundle();
                    // Reports the total to the parent as badge data for tab index 1;
                    // getParentFragmentManager throws IllegalStateException once the fragment is
                    // detached, hence the try block.
                    result.putInt("tabIndex", 1);
                    result.putInt("badge", count);
                    getParentFragmentManager().setFragmentResult("HomeScreen", result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });
    }

    /*ListView item click*/
    private void implementListViewClickListeners() {
        // Opens the lead details for the tapped row and also passes the ids of every lead on the
        // current page, in list order.
        listView.setOnItemClickListener((parent, view, position, viewId) -> {
            Intent intent = new Intent(getContext(), LeadDetailsActivity.class);
            intent.putExtra("id", visitorAdapter.getItem(position).getId());
            List<Integer> idList = visitorAdapter.getItems().stream().map(Visitor::getId).collect(Collectors.toList());
            intent.putIntegerArrayListExtra("visitorIds", new ArrayList<>(idList));
            startActivity(intent);
        });

        // Long click / multi-choice selection
        longClickReg();

        // Next page
        lst_next.setOnClickListener(v -> {
            // OFFSET only advances when the last load found rows beyond this page; otherwise a "no
            // more leads" toast is shown.
            if (v.getTag() != null && (int) v.getTag() > 0) {
                OFFSET += 50;
                refreshLeads();
            } else {
                DialogUtils.showToastShort(requireActivity(), getString(R.string.no_more_leads));
            }
        });

        // Previous page
        lst_previous.setOnClickListener(v -> {
            // The tag holds the OFFSET of the shown page, so from OFFSET 100 a tap loads offset
            // 50, and on the first page a tap does nothing.
            if (v.getTag() != null && (int) v.getTag() > 0) {
                OFFSET -= 50;
                refreshLeads();
            }
        });

        /*Check Select All Visitor*/
        checkSelectAll.setOnClickListener(v -> {
            // A CheckedTextView does not toggle itself on click, so the state is flipped by hand
            // and then drives select-all or clear.
            checkSelectAll.setChecked(!checkSelectAll.isChecked());
            if (checkSelectAll.isChecked()) {
                visitorAdapter.selectAll();
                checkSelectAll.setChecked(true);
                checkSelectAll.setText(getString(R.string.unselect_all_lead, String.valueOf(visitorAdapter.getSelectedCount())));
            } else {
                visitorAdapter.clearSelection();
                checkSelectAll.setText(getString(R.string.select_all_lead, String.valueOf(visitorAdapter.getCount())));
                checkSelectAll.setChecked(false);
            }

            // Keeps the action mode title in step with the new selection count.
            if (mActionMode != null) {
                mActionMode.setTitle(visitorAdapter.getSelectedCount() + " " + getString(R.string.leads));
            }
        });

        calendarView.setCalendarListener(new CollapsibleCalendarView.CalendarListener() {
            @Override
            public void onDaySelected() {
                // Today's Day is built from the current date so it can be compared with the
                // selected day through toString.
                Calendar calendar = Calendar.getInstance();
                Day today = new Day(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                // Selecting today switches to the "today" window; any other day becomes a one-day
                // custom range whose start and end are that day's toString, used directly in the
                // SQL date() calls.
                if (today.toString().equals(calendarView.getSelectedDay().toString())) {
                    selectedFilter = 0;
                } else if (calendarView.getSelectedDay() != null) {
                    selectedFilter = 6;
                    startDate = calendarView.getSelectedDay().toString();
                    endDate = calendarView.getSelectedDay().toString();
                } else {
                    if (selectedFilter == -1) {
                        selectedFilter = 0;
                    } else {
                        selectedFilter = 0;
                    }
                }
                // A new day always starts from the first page, and any open multi-select is ended
                // because its row indexes refer to the old list.
                OFFSET = 0;
                refreshLeads();

                if (mActionMode != null) {
                    mActionMode.finish();
                }
            }

            @Override
            public void onMonthChanged() {
                // Badges are rebuilt for the month now on screen; day selection alone does not
                // reload them.
                loadLeadCountInCalendar();
            }

            @Override
            public void onClicked() {
                Log.d("onClicked", "onClicked");
            }

            @Override
            public void onDayChanged() {
                Log.d("onDayChanged", "onDayChanged");
            }

            @Override
            public void onWeekChanged(int pos) {
            }
        });
    }

    /**
     * Always 0; it is the first argument of every count query in this class.
     */
    public int getSelectedEventId() {
        return 0;
    }

    /*Long Click Listing*/
    public void longClickReg() {
        // Multi-choice mode: the adapter keeps its own selection, updated in
        // onItemCheckedStateChanged, and the bulk actions read indexes from it.
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.visitor_adapter_action_menu, menu);
                // Stored so that onPause, day selection and the select-all box can finish or
                // retitle the mode.
                mActionMode = mode;
                visitorAdapter.setChildEnable(false);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                visitorAdapter.setChildEnable(false);
                // While selecting, the select-all box replaces the pager row, so the page cannot
                // change under a selection of indexes.
                checkSelectAll.setVisibility(View.VISIBLE);
                ((View) lst_next.getParent()).setVisibility(View.GONE);

                // A one-row list or a full selection shows the "unselect all" label with the box
                // checked; otherwise it offers to select all rows.
                if (visitorAdapter.getCount() == 1 || visitorAdapter.getCount() == visitorAdapter.getSelectedCount()) {
                    checkSelectAll.setText(getString(R.string.unselect_all_lead, String.valueOf(visitorAdapter.getCount())));
                    checkSelectAll.setChecked(true);
                } else {
                    checkSelectAll.setText(getString(R.string.select_all_lead, String.valueOf(visitorAdapter.getCount())));
                    checkSelectAll.setChecked(false);
                }

                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (visitorAdapter.getCount() == visitorAdapter.getSelectedCount()) {
                    checkSelectAll.setText(getString(R.string.unselect_all_lead, String.valueOf(visitorAdapter.getSelectedCount())));
                    checkSelectAll.setChecked(true);
                } else {
                    checkSelectAll.setText(getString(R.string.select_all_lead, String.valueOf(visitorAdapter.getCount())));
                    checkSelectAll.setChecked(false);
                }

                // Delete is refused up front for roles without delete rights; returning false
                // leaves the action mode open.
                if (item.getItemId() == R.id.action_delete) {
                    if (!RoleChecker.canDeleteLeads()) {
                        DialogUtils.alertDialog(requireActivity(), getString(R.string.authorize_fail),
                                getString(R.string.current_role_not_allow_to_delete, Account.getUserRole()),
                                getString(R.string.close));
                        return false;
                    }
                }

                // Indexes refer to rows of the current adapter page, not database ids.
                List<Integer> allSelected = visitorAdapter.getSelectedIndexes();

                if (allSelected.isEmpty()) {
                    DialogUtils.showToastLong(requireActivity(), getString(R.string.select_one_lead));
                    return false;
                }
                List<Integer> selectedIndexes = allSelected;
                // When the account's lead lock value is 0, rows whose lead lock status is 0 are
                // left out of the action; with 5 selected and 2 such rows, 3 are acted on and the
                // later "locked" count is 2.
                if (Account.getOrgleadLock() == 0) {
                    selectedIndexes = allSelected.stream().filter(i -> visitorAdapter.getItem(i).getLeadLockStatus() != 0).collect(Collectors.toList());

                }
                // The message screen receives only ids of rows that passed the lock filter; if
                // some rows were dropped a confirm dialog explains the split first.
                if (item.getItemId() == R.id.action_bulkmsg) {
                    List<Integer> selectedVisitorIds = selectedIndexes.stream().map(i -> visitorAdapter.getItem(i).getId()).collect(Collectors.toList());
                    int locked = allSelected.size() - selectedVisitorIds.size();
                    if (locked > 0 && Account.getOrgleadLock() == 0) {
                        final MaterialDialog dialog = new MaterialDialog.Builder(requireActivity())
                                .title(getString(R.string.hello_connect_locked_title))
                                .content(getString(R.string.hello_connect_locked_content, String.valueOf(allSelected.size()), String.valueOf(locked), String.valueOf(locked), String.valueOf(selectedVisitorIds.size())))
                                .positiveText(getString(R.string.proceed))
                                .negativeText(getString(R.string.cancel))
                                .onPositive(((dialog1, which) -> {
                                    Intent intent = new Intent(getContext(), SendBulkMessageActivity.class);
                                    intent.putExtra("visitorIds", new ArrayList<>(selectedVisitorIds));
                                    startActivity(intent);
                                })).build();
                        dialog.show();
                        // When every selected row was dropped, as with 3 of 3, the proceed button
                        // is disabled, so no empty message screen can be opened.
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled((locked != allSelected.size()));
                    } else {
                        Intent intent = new Intent(getContext(), SendBulkMessageActivity.class);
                        intent.putExtra("visitorIds", new ArrayList<>(selectedVisitorIds));
                        startActivity(intent);
                    }
                    // The action mode ends right away, while the confirm dialog may still be open;
                    // the dialog keeps its own copy of the ids.
                    mode.finish();
                } else if (item.getItemId() == R.id.action_delete) {
                    // Delete, assign, move and the qualifier update each get both lists so they
                    // can report how many rows were left out.
                    actionDelete(mode, allSelected, selectedIndexes);
                } else if (item.getItemId() == R.id.action_assign) {
                    actionAssign(mode, allSelected, selectedIndexes);
                } else if (item.getItemId() == R.id.action_move) {
                    actionMove(mode, allSelected, selectedIndexes);
                } else if (item.getItemId() == R.id.action_qualifiers) {
                    updateBulkQualifier(mode, allSelected, selectedIndexes);
                } else if (item.getItemId() == R.id.action_favourite) {
                    // Favourite uses every selected row, without the lock filter, and ends the
                    // mode at once.
                    visitorAdapter.markAsFavourite(allSelected);
                    mode.finish();
                }

                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears the adapter's selection and re-enables its row children, then brings the
                // pager row back and unchecks the select-all box.
                mode.finish();
                visitorAdapter.clearSelection();
                visitorAdapter.setChildEnable(true);
                checkSelectAll.setVisibility(View.GONE);
                ((View) lst_next.getParent()).setVisibility(View.VISIBLE);
                checkSelectAll.setChecked(false);
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // Mirrors the list's check change in the adapter and retitles the mode with the
                // new count.
                visitorAdapter.toggleSelection(position);
                mode.setTitle(visitorAdapter.getSelectedCount() + "  " + getString(R.string.leads));

                // The select-all box reads as checked only while every row on the page is
                // selected.
                if (visitorAdapter.getCount() == visitorAdapter.getSelectedCount()) {
                    checkSelectAll.setText(getString(R.string.unselect_all_lead, String.valueOf(visitorAdapter.getSelectedCount())));
                    checkSelectAll.setChecked(true);
                } else {
                    checkSelectAll.setText(getString(R.string.select_all_lead, String.valueOf(visitorAdapter.getCount())));
                    checkSelectAll.setChecked(false);
                }
            }
        });

    }

    /*Select User Dialog*/
    private void userSelectionDialog() {
        // A single-user account has nothing to choose, so a toast is shown instead of the dialog.
        if (userList.size() <= 1) {
            DialogUtils.showToastLong(getContext(), getString(R.string.account_has_one_user));
            return;
        }

        // Only account owners and managers may view other users' follow-ups; others get a toast
        // that names their role.
        if (!Account.isAccountOwner() && !Account.isManager()) {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.l1_l2_does_not_allow_followup, Account.getUserRole()));
            return;
        }

        // The dialog preselects by position, so each stored id is turned into that user's index in
        // userList; ids with no user in the list are skipped.
        List<Integer> selectedIds = new ArrayList<>();
        for (User user : userList) {
            if (selectedUserIds.contains(user.getId())) {
                selectedIds.add(userList.indexOf(user));
            }
        }

        UserAdapter userAdapter = new UserAdapter(requireActivity(), userList);
        RichSearchableListDialog.Builder<User> builder = new RichSearchableListDialog.Builder<>(this);
        builder.autoDismiss(false);
        builder.setTitle(null);
        builder.setQueryHint(R.string.search_user);
        // The per-tap callback is empty; the chosen users are read from the dialog only when Done
        // is pressed.
        builder.setMultipleChoiceItems(userAdapter, selectedIds, (dialog, which, all) -> {
            // selection is read when Done is pressed
        });
        builder.setPositiveButton(R.string.done, (dialog, which) -> {
            // An empty choice keeps the dialog open with a toast; otherwise the ids are replaced
            // and setUserName persists them and reloads the list and the calendar.
            if (dialog.getSelectedIndexes().isEmpty()) {
                DialogUtils.showToastLong(requireActivity(), getString(R.string.select_one_user));
            } else {
                dialog.dismiss();
                selectedUserIds.clear();
                for (User user : dialog.getSelectedItems()) {
                    selectedUserIds.add(user.getId());
                }
                setUserName(selectedUserIds);
            }
        });
        builder.show();
    }

    /**
     * The parameter is always the selectedUserIds field itself, so the clear and add calls below
     * change the shared list that the queries read.
     */
    private void setUserName(List<Integer> selectedUserIds) {
        // One user is forced for L1 and L2 users, for accounts with at most one user, and when
        // exactly one id is stored; the picked user is the only user, the stored id's user, or the
        // signed-in account's user.
        if (Account.isL1User() || Account.isL2User() || userList.size() <= 1 || this.selectedUserIds.size() == 1) {
            User selectedUser;
            if (userList.size() == 1) {
                selectedUser = userList.get(0);
            } else {
                selectedUser = User.findById(userList, this.selectedUserIds.size() == 1 ? this.selectedUserIds.get(0) : Account.getUserId());
            }

            // If no user matches, the account's own id and full name are used, so the list never
            // ends up empty on this path.
            selectedUserIds.clear();
            selectedUserIds.add(selectedUser == null ? Account.getUserId() : selectedUser.getId());

            tvUserName.setText(selectedUser == null ? Account.getUserFullName() : selectedUser.getName());
            Utility.setUserPic(ivUserPic, selectedUser);
        } else if (selectedUserIds.size() == 0 || selectedUserIds.size() == userList.size()) {
            selectedUserIds.clear();
            for (User user : userList) {
                if (user != null) {
                    selectedUserIds.add(user.getId());
                }
            }
            tvUserName.setText(tvUserName.getResources().getString(R.string.all_users));
            Utility.setUserPic(ivUserPic, null);
        } else {
            tvUserName.setText(selectedUserIds.size() + " " + getString(R.string.users));
            Utility.setUserPic(ivUserPic, null);
        }
        // Persists the user choice and, since it changes which leads match, restarts from the
        // first page and reloads both the badges and the list.
        SharedPref.setString("followup_tab_users", new JSONArray(selectedUserIds).toString());
        OFFSET = 0;
        loadLeadCountInCalendar();
        refreshLeads();
    }

    /*Send Bulk Message*/
    public void actionBulkMsg(ArrayList<Integer> visitorIds) {
        // Starts the bulk message screen with the given ids under "visitorIds", the same extra the
        // action mode uses.
        Intent intent = new Intent(getContext(), SendBulkMessageActivity.class);
        intent.putExtra("visitorIds", visitorIds);
        startActivity(intent);
    }

    /*Bulk Delete Lead*/
    public void actionDelete(ActionMode mode, List<Integer> allSelected, List<Integer> selectedIndexes) {
        // The count of rows left out by the lock filter, used to choose between the two result
        // toasts.
        int locked = allSelected.size() - selectedIndexes.size();
        // The dialog can only be closed with its buttons, so the action mode stays open until the
        // user decides.
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.deleting_leads)
                .content(R.string.want_to_delete, String.valueOf(selectedIndexes.size()))
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(false)
                .onPositive((materialDialog, dialogAction) -> {
                    // Remove visitors from list
                    visitorAdapter.removeAt(selectedIndexes);

                    DialogUtils.showToastLong(requireActivity(), getString(R.string.leads_deleted, String.valueOf(selectedIndexes.size())));
                    dbHandler.addUBT(55);
                    // Steps back one page, never below 0, so 50 becomes 0 and 0 stays 0, and the
                    // list then reloads.
                    OFFSET = Math.max(0, OFFSET - 50);
                    refreshLeads();
                    if (locked > 0) {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_delete_content, String.valueOf(selectedIndexes.size()), String.valueOf(locked)));
                    } else {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.deleted_successfully, String.valueOf(selectedIndexes.size())));
                    }
                    materialDialog.dismiss();
                    mode.finish();
                })
                .onNegative((materialDialog, dialogAction) -> materialDialog.dismiss())
                .show();
    }

    /**
     * Reassigns the rows that passed the lock filter, or marks them as not to be followed up when
     * the checkbox is set.
     */
    public void actionAssign(final ActionMode mode, List<Integer> allSelected, List<Integer> selectedIndexes) {
        final MaterialDialog dialog = new MaterialDialog.Builder(requireActivity())
                .title(getString(R.string.assign_selected_leads, String.valueOf(selectedIndexes.size())))
                .customView(R.layout.dialog_spinner_assignto, true)
                .positiveText(R.string.assign)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(false)
                .negativeText(R.string.cancel)
                .onNegative((materialDialog, dialogAction) -> materialDialog.dismiss())
                .autoDismiss(true)
                .build();

        final AppCompatEditText reasonView = (AppCompatEditText) dialog.findViewById(R.id.tDnfReason);
        // The reason field stays hidden until the not-following checkbox is checked.
        reasonView.setVisibility(View.GONE);
        final MDButton doneButton = dialog.getActionButton(DialogAction.POSITIVE);
        final AppCompatCheckBox checkBox = (AppCompatCheckBox) dialog.getCustomView().findViewById(R.id.cbDNF);

        RichSpinner spUsers = (RichSpinner) dialog.getCustomView().findViewById(R.id.spUser);
        List<User> usersAssign = new ArrayList<>(userList);
        // A placeholder user is put at position 0, so spinner positions line up with usersAssign
        // and position 0 means no user chosen.
        usersAssign.add(0, User.selectUser());
        spUsers.setAdapter(new UserAdapter(requireActivity(), usersAssign));

        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                reasonView.setVisibility(View.VISIBLE);
            } else {
                reasonView.setVisibility(View.GONE);
            }
        });
        int locked = allSelected.size() - selectedIndexes.size();
        // The positive button gets its own click listener, so closing depends only on the checks
        // below.
        doneButton.setOnClickListener(view -> {
            dbHandler.addUBT(372);
            User userSelect = usersAssign.get(spUsers.getSelectedItemPosition());
            int dnFollow = checkBox.isChecked() ? 1 : 0;
            String reason = reasonView.getText().toString().trim();
            // Without the checkbox, the placeholder (id 0) is refused; with it, an empty trimmed
            // reason is refused, and the dialog stays open in both cases.
            if (!checkBox.isChecked() && userSelect.getId() == 0) {
                DialogUtils.showToastLong(requireActivity(), getString(R.string.please_select_user));
            } else if (checkBox.isChecked() && reason.isEmpty()) {
                DialogUtils.showToastLong(requireActivity(), getString(R.string.reason_for_not_following));
            } else {
                // AssignTo from List
                for (int i = selectedIndexes.size() - 1; i >= 0; i--) {
                    visitorAdapter.assignTo(selectedIndexes.get(i), userSelect.getId(), dnFollow, reason);
                }

                // Local changes are made first, then HelloSyncWorker.syncPutVisitor is asked to
                // push the changed leads.
                HelloSyncWorker.syncPutVisitor();

                // With the placeholder left selected the checkbox must have been set, so this
                // branch reports a not-following result instead of an assignment.
                if (spUsers.getSelectedItemPosition() == 0) {
                    if (locked > 0) {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_do_not_followup_content, String.valueOf(selectedIndexes.size()), String.valueOf(locked)));
                    } else {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_not_followup_success, String.valueOf(selectedIndexes.size())));
                    }
                } else {
                    if (locked > 0) {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_assigned_content, String.valueOf(selectedIndexes.size()), userSelect.getName(), String.valueOf(locked)));
                    } else {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_assign_success, String.valueOf(selectedIndexes.size()), userSelect.getName()));
                    }
                }

                mode.finish();
                dialog.dismiss();

            }

        });

        dialog.show();
    }

    public void actionMove(ActionMode mode, List<Integer> allSelected, List<Integer> selectedIndexes) {

        // The current list for the "from" label comes from the stored event id, and a placeholder
        // event is put at position 0 of the target list.
        com.ralderio.evh.model.Event currentEvent = dbHandler.getEvent(SharedPref.getCurrentEventId());
        List<com.ralderio.evh.model.Event> events = dbHandler.getAllEvents();
        events.add(0, com.ralderio.evh.model.Event.selectEvent());

        View moveView = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_spinner_move_leads, null, false);


        AppCompatTextView textViewMoveLead = moveView.findViewById(R.id.tv_move_lead);
        textViewMoveLead.setText(getString(R.string.from_tag) + ": " + currentEvent + "\n");

        RichSpinner eventSpinner = moveView.findViewById(R.id.spEvent);
        SelectArrayAdapter<com.ralderio.evh.model.Event> spAdapter = new SelectArrayAdapter<>(requireActivity(), R.layout.simple_dialog_list_item, events);
        eventSpinner.setAdapter(spAdapter);

        new MaterialDialog.Builder(requireActivity())
                .autoDismiss(false)
                .title(R.string.move_leads)
                .customView(moveView, true)
                .positiveText(R.string.move)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(false)
                .onNegative((materialDialog, dialogAction) -> materialDialog.cancel())
                .onPositive((materialDialog, dialogAction) -> {
                            int locked = allSelected.size() - selectedIndexes.size();
                            com.ralderio.evh.model.Event selectedEvent = spAdapter.getItem(eventSpinner.getSelectedItemPosition());
                            // The placeholder has id 0 and is refused; choosing the list the leads
                            // are already in just closes with a message and changes nothing.
                            if (selectedEvent.getId() == 0) {
                                DialogUtils.showToastLong(requireActivity(), getString(R.string.please_select_list));
                            } else if (Objects.equals(currentEvent.getId(), selectedEvent.getId())) {
                                DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_already_in, String.valueOf(selectedIndexes.size()), selectedEvent.toString()));
                                mode.finish();
                                materialDialog.dismiss();
                            } else {
                                // Moves the filtered rows from the highest index down, like
                                // assign, then syncs, reports, and reloads the page.
                                for (int i = selectedIndexes.size() - 1; i >= 0; i--) {
                                    visitorAdapter.moveItem(selectedIndexes.get(i), selectedEvent);
                                }

                                HelloSyncWorker.syncPutVisitor();
                                if (locked > 0) {
                                    DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_move_content, String.valueOf(selectedIndexes.size()), selectedEvent.toString(), String.valueOf(locked)));
                                } else {
                                    DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_moved_success, String.valueOf(selectedIndexes.size()), selectedEvent.toString()));
                                }
                                mode.finish();
                                materialDialog.dismiss();
                                refreshLeads();
                            }
                        }
                )
                .show();

    }

    /*Refreshing*/
    @Override
    public void onRefresh() {
        refreshLeads();
    }

    /*Bulk qualifier update dialog*/
    public void updateBulkQualifier(ActionMode mode, List<Integer> allSelected, List<Integer> selectedIndexes) {
        // Lets the user choose potential or lead stage and one value for it, then applies that
        // value to every selected row that passed the lock filter.
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.update_qulifier_dialog, null);
        RichSpinner qualifierNmSpinner = (RichSpinner) view.findViewById(R.id.qualifierNmSpinner);
        MaterialTextView txtItemNm = (MaterialTextView) view.findViewById(R.id.txtItemNm);
        RichSpinner spinItemValue = (RichSpinner) view.findViewById(R.id.spinItemValue);
        LinearLayoutCompat linearQualifierItems = (LinearLayoutCompat) view.findViewById(R.id.linearQualifierItems);

        // Positions 0, 1 and 2 are the placeholder, potential and lead stage; both the item
        // listener and the update handler depend on this order.
        ArrayList<String> qualifierList = new ArrayList<>();
        qualifierList.add(getString(R.string.select_qualifier_hypen));
        qualifierList.add(getString(R.string.potential));
        qualifierList.add(getString(R.string.lead_stage));

        qualifierNmSpinner.setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_dropdown_item_1line, qualifierList));
        final List<LeadStage> stageList = dbHandler.getAllLeadStages();

        final MaterialDialog dialog = new MaterialDialog.Builder(requireActivity())
                .title(getString(R.string.update_qualifier_fields))
                .customView(view, true)
                .positiveText(getString(R.string.update))
                .negativeText(getString(R.string.cancel))
                .autoDismiss(false)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive((materialDialog, dialogAction) -> {

                    // The placeholder is detected by its text; the spinner shakes and the dialog
                    // stays open.
                    if (qualifierNmSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select_qualifier_hypen))) {
                        qualifierNmSpinner.startAnimation(AnimationUtils.loadAnimation(requireActivity(), R.anim.shake));
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.select_qualifier));
                    } else {
                        if (qualifierNmSpinner.getSelectedItemPosition() == 1) {
                            for (int i = 0; i < selectedIndexes.size(); i++) {
                                // Potential is written as the chosen localized string, the same
                                // form the potential IN clause in refreshLeads matches against.
                                visitorAdapter.bulkUpdatePotential(selectedIndexes.get(i), spinItemValue.getSelectedItem().toString());
                            }
                        } else if (qualifierNmSpinner.getSelectedItemPosition() == 2) {
                            int stageId;
                            for (int i = 0; i < selectedIndexes.size(); i++) {
                                // The value spinner for stages is built from this same stageList,
                                // so its position picks the matching LeadStage and its id.
                                stageId = stageList.get(spinItemValue.getSelectedItemPosition()).getId();
                                visitorAdapter.bulkUpdateLeadStage(selectedIndexes.get(i), stageId, spinItemValue.getSelectedItem().toString());
                            }
                        }

                        HelloSyncWorker.syncPutVisitor();
                        int locked = allSelected.size() - selectedIndexes.size();
                        if (locked > 0) {
                            DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_qualifier_content, String.valueOf(selectedIndexes.size()), qualifierNmSpinner.getSelectedItem().toString(), spinItemValue.getSelectedItem().toString(), String.valueOf(locked)));
                        } else {
                            DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_qualifier_updated_success_msg, qualifierNmSpinner.getSelectedItem().toString(), spinItemValue.getSelectedItem().toString(), String.valueOf(selectedIndexes.size())));
                        }
                        mode.finish();
                        materialDialog.dismiss();
                        refreshLeads();
                    }

                })
                .onNegative((materialDialog, dialogAction) -> materialDialog.dismiss())
                .build();

        qualifierNmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking potential or lead stage reveals the value row and swaps in that list;
                // the placeholder leaves the value row as it was.
                if (position == 1) {
                    linearQualifierItems.setVisibility(View.VISIBLE);
                    ArrayList<String> potentailItem = new ArrayList<>();
                    potentailItem.addAll(Arrays.asList(LocaleUtils.getStringArrayByLocale(requireActivity(), R.array.potential)));
                    ArrayAdapter arrayAdapter =
                            new ArrayAdapter<>(requireActivity(), android.R.layout.simple_dropdown_item_1line, potentailItem);
                    spinItemValue.setAdapter(arrayAdapter);
                    txtItemNm.setText(qualifierNmSpinner.getSelectedItem().toString());

                } else if (position == 2) {
                    linearQualifierItems.setVisibility(View.VISIBLE);
                    ArrayAdapter arrayAdapter =
                            new ArrayAdapter(requireActivity(), android.R.layout.simple_dropdown_item_1line, stageList);
                    spinItemValue.setAdapter(arrayAdapter);
                    txtItemNm.setText(qualifierNmSpinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dialog.show();
    }

    /*clear Storage Values for Calendar*/
    public void clearStorageValues() {
        // Resets the window to today and empties the stage and potential filters in place, writes
        // the empty values back to SharedPref, and moves the calendar to today; the user selection
        // is kept.
        cardClearFilter.setVisibility(View.GONE);
        selectedFilter = 0;
        selectedStageIds.clear();
        selectedPotential.clear();
        startDate = "";
        endDate = "";
        SharedPref.setString("followup_tab_start_date", "");
        SharedPref.setString("followup_tab_end_date", endDate);
        SharedPref.setInt("followup_tab_filter", selectedFilter);
        SharedPref.setString("followup_tab_leadstage", new JSONArray(selectedStageIds).toString());
        SharedPref.setString("followup_tab_potential", new JSONArray(selectedPotential).toString());
        // Only the calendar is moved here; the list reload comes from refreshLeads, which is not
        // called directly in this method.
        calendarView.changeToToday();
    }

}
