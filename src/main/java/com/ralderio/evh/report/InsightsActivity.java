/*
 * Shows lead insight charts in five icon-only tabs, lets the user filter them by date period,
 * lists (events) and assigned users, and exports the same breakdowns to a spreadsheet. The filter
 * lives in the fields period, startDate, endDate, selectedUserIds and selectedEventIds. initPref
 * loads it from SharedPref at start, and refreshCharts writes it back before resuming the visible
 * chart fragment. getAllVisitorByEventIdsQuery turns that state into one SQL where clause, which
 * feeds the lead count button and the filtered results screen. ReportInExcelTask builds the same
 * clauses off the main thread and writes one sheet per breakdown, with per-user counts and formula
 * totals.
 */
package com.ralderio.evh.report;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.FilteredResultsActivity;
import com.ralderio.evh.adapter.UserAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.CustomerGroup;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.LeadStage;
import com.ralderio.evh.model.ProductInterest;
import com.ralderio.evh.model.QualifierTags;
import com.ralderio.evh.model.QueryValues;
import com.ralderio.evh.model.User;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.FileUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.richview.RichSearchableListDialog;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Colour;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.json.JSONArray;

import static com.ralderio.evh.util.ExportExcel.cellAddress;
import static com.ralderio.evh.util.ExportExcel.cellColorFormula;
import static com.ralderio.evh.util.ExportExcel.cellColorLabel;
import static com.ralderio.evh.util.ExportExcel.cellFormula;
import static com.ralderio.evh.util.ExportExcel.cellLabel;
import static com.ralderio.evh.util.ExportExcel.cellNumber;

/**
 * Chart fragments register back here through setOnGraphListener, and the activity keeps only the
 * most recent one as the receiver of the hide-chart setting.
 */
public class InsightsActivity extends AppCompatActivity {

    /**
     * Shared handler from DBHandler.getInstance, used both for the on-screen counts and for every
     * export query.
     */
    private DBHandler dbHandler;
    private AppCompatTextView tvList, tvUsers, tvPeriod;
    private MaterialButton filterResultCount;
    private ViewPager viewPager;
    private TabPagerAdapter tabPagerAdapter;
    private TabLayout tabs;
    private AppCompatImageView usersImg;
    /**
     * Users are loaded ordered by "roleId,first_name", and that order is also the row order of
     * every exported sheet.
     */
    private List<User> userList;
    private List<Event> eventList;
    /**
     * Both selections hold database ids, not list positions. An empty list and a list as long as
     * the full user or event list both mean "no filter" when the where clause is built.
     */
    private List<Integer> selectedUserIds, selectedEventIds;
    /**
     * Index into R.array.period_insights. Values 0 to 7 are turned into dates by
     * dateRangeCalculation, 8 means a custom range picked with the two date dialogs, and 7 is also
     * the stored default.
     */
    private int period = 7;
    /**
     * Dates are held as "yyyy-MM-dd" strings, the form passed to SQLite date() and to
     * DateUtils.toDate. When either one is empty, no period clause is added.
     */
    private String startDate = "", endDate = "";
    /**
     * Kept so onStop can cancel an export that is still running.
     */
    private ReportInExcelTask excelTask = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insights);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dbHandler = DBHandler.getInstance(this);
        tvList = (AppCompatTextView) findViewById(R.id.tvList);
        tvUsers = (AppCompatTextView) findViewById(R.id.tvUsers);
        tvPeriod = (AppCompatTextView) findViewById(R.id.tvPeriod);
        usersImg = (AppCompatImageView) findViewById(R.id.usersImg);
        filterResultCount = (MaterialButton) findViewById(R.id.filterResultCount);
        // Both lists are loaded once per creation, and later "all selected" checks compare
        // selection sizes against them, so they must be loaded before initPref runs.
        userList = dbHandler.getAllUsers(null, "roleId,first_name");
        eventList = dbHandler.getAllEvents();
        // Runs after the text views and the count button are found, because it writes to them, and
        // before the pager adapter is created, so the restored filter is already stored when the
        // pages are built.
        initPref();
        viewPager = findViewById(R.id.view_pager);
        tabs = findViewById(R.id.tabs);
        // The adapter constructor attaches itself to the pager and links the tabs, so no further
        // setup is needed here.
        tabPagerAdapter = new TabPagerAdapter(this, tabs, viewPager);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_insights, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each tap starts a new task and overwrites the stored reference, so onStop only ever sees
        // the latest export.
        if (id == R.id.exportExcel) {
            excelTask = new ReportInExcelTask();
            excelTask.execute();
        } else if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.insights_settings) {
            // Inflated with no parent because the view is handed to the dialog as its custom view.
            @SuppressLint("InflateParams") View v = LayoutInflater.from(this).inflate(R.layout.dialog_hide_chart, null);
            final SwitchCompat sw_hide_chart = v.findViewById(R.id.sw_hide_chart);
            // The switch means "show charts", which is the inverse of the stored GraphHided flag:
            // a stored false turns the switch on.
            sw_hide_chart.setChecked(!SharedPref.getBoolean("GraphHided"));

            new MaterialDialog.Builder(this)
                    .customView(v, true)
                    .title(getString(R.string.settings))
                    .cancelable(false)
                    .autoDismiss(false)
                    .canceledOnTouchOutside(false)
                    .positiveText(getString(R.string.okay))
                    .negativeText(getString(R.string.cancel))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The listener call and the saved flag both sit inside the null check,
                            // so the setting changes only when a fragment has registered through
                            // setOnGraphListener.
                            if (sw_hide_chart.isChecked()) {
                                if (listener != null) {
                                    listener.onGraphHided(false);
                                    SharedPref.setBoolean("GraphHided", false);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onGraphHided(true);
                                    SharedPref.setBoolean("GraphHided", true);
                                }
                            }
                            // The position is saved first because setAdapter resets the pager to
                            // page 0. Detaching and reattaching the adapter destroys and
                            // re-instantiates the pages, so their views are rebuilt under the new
                            // chart setting.
                            int currentPosition = viewPager.getCurrentItem();
                            tabPagerAdapter.notifyDataSetChanged();
                            viewPager.setAdapter(null);
                            viewPager.setAdapter(tabPagerAdapter);
                            // When the adapter changes, TabLayout rebuilds its tabs from the
                            // adapter's titles, which are null, so the icons must be set again
                            // here.
                            setTabIcons();
                            viewPager.setCurrentItem(currentPosition);
                            dialog.dismiss();
                        }
                    })
                    .onNegative((dialog, which) -> dialog.dismiss())
                    .build().show();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // cancel(true) interrupts the background work, and AsyncTask then calls onCancelled
        // instead of onPostExecute, which closes the progress dialog.
        if (excelTask != null && excelTask.getStatus() == AsyncTask.Status.RUNNING)
            excelTask.cancel(true);
        super.onStop();
    }

    private void initPref() {
        // Stored defaults are period 7 and empty dates, so a first launch shows the all-time
        // range.
        period = SharedPref.getInt("insights_period", 7);
        startDate = SharedPref.getString("insights_period_start", "");
        endDate = SharedPref.getString("insights_period_end", "");
        // For periods 0 to 7 the dates are recomputed from today, so a stored "7 days" range moves
        // forward each day. For period 8 the stored custom dates are kept and only saved again.
        dateRangeCalculation(period);
        // Gson returns null for stored JSON null, so each result is replaced by an empty list
        // before any size check.
        selectedUserIds = new Gson().fromJson(SharedPref.getString("insights_users", "[]"), new TypeToken<ArrayList<Integer>>() {
        }.getType());
        selectedUserIds = (selectedUserIds == null) ? new ArrayList<>() : selectedUserIds;
        selectedEventIds = new Gson().fromJson(SharedPref.getString("insights_lists", "[]"), new TypeToken<ArrayList<Integer>>() {
        }.getType());
        selectedEventIds = (selectedEventIds == null) ? new ArrayList<>() : selectedEventIds;

        // The stored period must be a valid index into the same array the period dialog lists.
        tvPeriod.setText(getResources().getStringArray(R.array.period_insights)[period]);
        // The count uses the id lists as restored. An empty list and a full list both produce no
        // clause, so the later normalisation does not change what "all" counts.
        int count = getAllVisitorCountByEventIds();
        filterResultCount.setText(getString(R.string.filtered_leads) + " (" + count + ")");
        // Normalises the user selection and sets the user label and picture; see setUserName.
        setUserName(selectedUserIds);
        // An empty or complete selection is rewritten as an explicit list of every event id, so
        // the list dialog preselects everything. For example, no stored ids and six events give
        // six ids and the all_list label.
        if (selectedEventIds.size() == 0 || selectedEventIds.size() == eventList.size()) {
            selectedEventIds.clear();
            for (Event l : eventList) selectedEventIds.add(l.getId());
            tvList.setText(R.string.all_list);
        } else if (selectedEventIds.size() == 1) {
            // A single selected list shows its own name, looked up again from the database by id.
            tvList.setText(dbHandler.getEvent(selectedEventIds.get(0)).getName());
        } else {
            tvList.setText(selectedEventIds.size() + " " + getString(R.string.list_s));
        }

    }

    public void usersOnClick(View v) {
        // With one or zero users there is nothing to choose, so only a toast is shown.
        if (userList.size() <= 1) {
            DialogUtils.showToastLong(getApplicationContext(), getString(R.string.account_has_one_user));
        } else if (Account.isAccountOwner() || Account.isManager()) {
            // Converts the selected ids into positions in userList so the dialog can preselect
            // them. For example, ids [12], with user 12 third in the list, become [2].
            List<Integer> indexList = new ArrayList<>();
            for (User u : userList) {
                if (selectedUserIds.contains(u.getId())) {
                    indexList.add(userList.indexOf(u));
                }
            }
            UserAdapter adapter = new UserAdapter(this, userList);
            RichSearchableListDialog.Builder<User> builder = new RichSearchableListDialog.Builder<>(InsightsActivity.this);
            builder.autoDismiss(false);
            builder.setTitle(null);
            builder.setQueryHint(R.string.search_user);
            // The per-tap callback does nothing; the selection is read only when Done is pressed.
            builder.setMultipleChoiceItems(adapter, indexList, (dialog, selectedItems, currentItems) -> {
            });
            builder.setPositiveButton(R.string.done, (dialog, which) -> {
                // autoDismiss(false) keeps the dialog open, so an empty selection only shows a
                // toast and the user can keep choosing.
                if (dialog.getSelectedIndexes().isEmpty()) {
                    DialogUtils.showToastLong(getApplicationContext(), getString(R.string.select_one_user));
                } else {
                    dialog.dismiss();
                    // The selection is replaced in place, and that same list object goes to
                    // setUserName, which may rewrite it again.
                    selectedUserIds.clear();
                    for (User u : dialog.getSelectedItems()) {
                        selectedUserIds.add(u.getId());
                    }
                    setUserName(selectedUserIds);
                    // refreshCharts saves the new selection before resuming the chart, and the
                    // count that follows uses the same selection.
                    refreshCharts();
                    int count = getAllVisitorCountByEventIds();
                    filterResultCount.setText(getString(R.string.filtered_leads) + " (" + count + ")");
                }
            });
            builder.show();
        } else {
            DialogUtils.showToastLong(getApplicationContext(), getString(R.string.current_role_other_user, Account.getUserRole()));

        }
    }

    /**
     * Same flow as usersOnClick but for lists, with no role check and no minimum-size check.
     */
    public void tvListOnClick(View v) {
        List<Integer> indexList = new ArrayList<>();
        for (Event u : eventList) {
            if (selectedEventIds.contains(u.getId())) {
                // Event ids are mapped to positions in eventList so the dialog opens with the
                // current selection ticked.
                indexList.add(eventList.indexOf(u));
            }
        }
        RichSearchableListDialog.Builder<Event> builder = new RichSearchableListDialog.Builder<>(InsightsActivity.this);
        builder.autoDismiss(false);
        builder.setTitle(null);
        builder.setQueryHint(R.string.search_list);
        builder.setMultipleChoiceItems(eventList, indexList, null);
        builder.setPositiveButton(R.string.done, (dialog, which) -> {
            // An empty choice is refused with a toast while the dialog stays open, so at least one
            // list always stays selected.
            if (dialog.getSelectedIndexes().isEmpty()) {
                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.select_a_list));
            } else {
                dialog.dismiss();
                selectedEventIds.clear();
                for (Event u : dialog.getSelectedItems()) {
                    selectedEventIds.add(u.getId());
                }
                // Label rule: every list chosen gives all_list, exactly one gives that list's
                // name, and otherwise the count is shown, so 3 of 8 lists shows "3 " followed by
                // list_s.
                tvList.setText(eventList.size() == selectedEventIds.size() ? getString(R.string.all_list) :
                        (selectedEventIds.size() == 1 ? dbHandler.getEvent(selectedEventIds.get(0)).getName() :
                                selectedEventIds.size() + " " + getString(R.string.list_s)));
                refreshCharts();
                int count = getAllVisitorCountByEventIds();
                filterResultCount.setText(getString(R.string.filtered_leads) + " (" + count + ")");
            }
        });
        builder.show();
    }

    public void tvPeriodOnClick(View v) {
        // The items come from the same array that initPref uses for the label, so the chosen index
        // stays a valid period.
        new MaterialDialog.Builder(this)
                .title(R.string.leads_added)
                .items(R.array.period_insights)
                .itemsCallback((dialog, view, which, text) -> {
                    // which is the array index and is stored directly as the period, before any
                    // dates are chosen.
                    period = which;
                    tvPeriod.setText(text);
                    // Index 8 starts the start and end date pickers, and the charts refresh only
                    // once the end date is set. If a picker is dismissed, the period and label
                    // already read 8 while the dates keep their earlier values.
                    if (period == 8) startDatePicker();
                    else {
                        dateRangeCalculation(period);
                        refreshCharts();
                        int count = getAllVisitorCountByEventIds();
                        filterResultCount.setText(getString(R.string.filtered_leads) + " (" + count + ")");
                    }

                }).show();
    }

    private void startDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the stored start date when there is one, otherwise on today.
        if (TextUtils.isNotNull(startDate)) {
            calendar.setTime(DateUtils.toDate(startDate));
        }
        // DatePicker months are 0-based, hence month + 1. Locale.ENGLISH keeps the padded digits
        // ASCII, so month 2 and day 5 end the string with "-03-05".
        DatePickerDialog.OnDateSetListener dateDialogListener = (view, year, month, day) -> {
            startDate = String.format(Locale.ENGLISH, "%04d", year) + "-" +
                    String.format(Locale.ENGLISH, "%02d", month + 1) + "-" +
                    String.format(Locale.ENGLISH, "%02d", day);
            // Choosing a start date opens the end picker straight away, so both dates are set
            // before anything is refreshed.
            endDatePicker();
        };

        DatePickerDialog dialog = new DatePickerDialog(this, dateDialogListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        );
        dialog.setTitle(getString(R.string.start_date));

        // Start dates after the current moment cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void endDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Like the start picker, it opens on the stored end date when one exists, otherwise on
        // today.
        if (TextUtils.isNotNull(endDate)) {
            calendar.setTime(DateUtils.toDate(endDate));
        }
        DatePickerDialog.OnDateSetListener dateDialogListener = (view, year, month, day) -> {
            endDate = String.format(Locale.ENGLISH, "%04d", year) + "-" +
                    String.format(Locale.ENGLISH, "%02d", month + 1) + "-" +
                    String.format(Locale.ENGLISH, "%02d", day);
            // refreshCharts saves period 8 with both custom dates, so initPref restores this range
            // unchanged on the next launch.
            refreshCharts();
            int count = getAllVisitorCountByEventIds();
            filterResultCount.setText(getString(R.string.filtered_leads) + " (" + count + ")");
        };

        DatePickerDialog dialog = new DatePickerDialog(this, dateDialogListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        );
        dialog.setTitle(getString(R.string.end_date));

        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        // The earliest selectable end date is the start date, so the range cannot be reversed. If
        // the start date cannot be parsed, no minimum is set.
        try {
            dialog.getDatePicker().setMinDate(DateUtils.toDate(startDate).getTime());
        } catch (Exception ignore) {
        }
        dialog.show();
    }

    /**
     * Each branch uses LocalDate.now() in the device zone, and LocalDate.toString gives ISO
     * yyyy-MM-dd. Apart from 0 and 7, the ranges end yesterday: period 2 runs from seven days ago
     * through yesterday, which is seven calendar days, and period 3 covers thirty. Month steps use
     * minusMonths, which clamps to the last valid day of the month. Any other value, such as 8,
     * leaves both fields as they are but still saves them.
     */
    private void dateRangeCalculation(int period) {
        try {
            if (period == 0) { // Today
                startDate = LocalDate.now().toString() ;
                endDate = LocalDate.now().toString() ;
            } else if (period == 1) { // Yesterday
                startDate = LocalDate.now().minusDays(1).toString();
                endDate = LocalDate.now().minusDays(1).toString();
            } else if (period == 2) { // 7 Days
                startDate = LocalDate.now().minusDays(7).toString();
                endDate = LocalDate.now().minusDays(1).toString();
            } else if (period == 3) { // 30 Days
                startDate = LocalDate.now().minusDays(30).toString();
                endDate = LocalDate.now().minusDays(1).toString();
            } else if (period == 4) { // 3 Months
                startDate = LocalDate.now().minusMonths(3).toString();
                endDate = LocalDate.now().minusDays(1).toString();
            } else if (period == 5) { // 6 Months
                startDate = LocalDate.now().minusMonths(6).toString();
                endDate = LocalDate.now().minusDays(1).toString();
            } else if (period == 6) { // 12 Months
                startDate = LocalDate.now().minusMonths(12).toString();
                endDate = LocalDate.now().minusDays(1).toString();
            } else if (period == 7) { // All Time
                // All time starts at the account registration date when one is set, otherwise at
                // the Unix epoch formatted as a date, and it ends today.
                startDate = TextUtils.isNotNull(Account.getAccountRegDate()) ? Account.getAccountRegDate() :
                        DateUtils.dateTimeFormatter(new Date(0), "yyyy-MM-dd");
                endDate = DateUtils.dateTimeFormatter(new Date(), "yyyy-MM-dd");
            }
            // Saved here as well as in refreshCharts, so the recomputed range from initPref is
            // persisted even when no filter changes.
            SharedPref.setString("insights_period_start", startDate);
            SharedPref.setString("insights_period_end", endDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the whole filter first. A JSONArray of the id list gives text such as "[1,2]", which
     * initPref reads back with Gson.
     */
    private void refreshCharts() {
        SharedPref.setInt("insights_period", period);
        SharedPref.setString("insights_period_start", startDate);
        SharedPref.setString("insights_period_end", endDate);
        SharedPref.setString("insights_users", new JSONArray(selectedUserIds).toString());
        SharedPref.setString("insights_lists", new JSONArray(selectedEventIds).toString());
        // instantiateItem returns the fragment already created for the current page, and onResume
        // is called on it directly so that page runs its resume logic again with the new filter.
        // Other pages are not touched here.
        Fragment fragment = (Fragment) tabPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        fragment.onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts every time the activity returns to the foreground, for example after
        // FilteredResultsActivity. On first start this repeats the count that initPref made.
        int count = getAllVisitorCountByEventIds();
        filterResultCount.setText(getString(R.string.filtered_leads) + " (" + count + ")");
    }

    /**
     * Has three cases. L1 or L2 users, single-user accounts and single selections collapse to
     * exactly one id. An empty or complete selection becomes every id with the all_users label.
     * Anything else shows "N users". It mutates the list it is given.
     */
    public void setUserName(List<Integer> userIds) {
        if (Account.isL1User() || Account.isL2User() || userList.size() == 1 || userIds.size() == 1) {
            User u;
            if (userList.size() == 1) {
                u = userList.get(0);
            } else {
                // A single selection keeps that id. Otherwise the current account's user is used,
                // so an L1 user with ids [3,5] is reduced to their own id.
                u = User.findById(userList, userIds.size() == 1 ? userIds.get(0) : Account.getUserId());
            }
            userIds.clear();
            // When the id is not found in userList, the account's own id and full name are used
            // instead of a list entry.
            userIds.add(u == null ? Account.getUserId() : u.getId());
            tvUsers.setText(u == null ? Account.getUserFullName() : u.getName());
            Utility.setUserPic(usersImg, u);
        } else if (userIds.isEmpty() || userIds.size() == userList.size()) {
            userIds.clear();
            for (User u : userList) userIds.add(u.getId());
            tvUsers.setText(getString(R.string.all_users));
            Utility.setUserPic(usersImg, null);
        } else {
            tvUsers.setText(userIds.size() + " " + getString(R.string.users));
            Utility.setUserPic(usersImg, null);
        }
    }

    /**
     * Builds the where clause from the current filter. Equal dates give an equality test and
     * different dates give an inclusive between. date(vis.createdAt,'localtime') compares the
     * lead's creation date in local time. For example, lists 4 and 9 out of 5 give "eventId in
     * (4,9)".
     */
    public String getAllVisitorByEventIdsQuery() {
        String sDate = DateUtils.dateTimeFormatter(startDate, "yyyy-MM-dd", "dd-MMM-yyyy");
        String eDate = DateUtils.dateTimeFormatter(endDate, "yyyy-MM-dd", "dd-MMM-yyyy");
        String whereQueryEvents, whereQueryPeriod = null, whereQueryUsers;
        whereQueryEvents = whereQueryUsers = null;
        // A period clause is added only when both dates are non-empty; otherwise the period is not
        // filtered at all.
        if (TextUtils.isNotNull(startDate) && TextUtils.isNotNull(endDate)) {
            if (startDate.equals(endDate))
                whereQueryPeriod = " date(vis.createdAt,'localtime') = date('" + startDate + "') ";
            else
                whereQueryPeriod = " date(vis.createdAt,'localtime') between date('" + startDate + "') and date('" + endDate + "') ";
        }

        // An empty or complete list selection adds no clause, so leads from lists outside
        // eventList are not excluded when "all" is chosen.
        if (selectedEventIds.size() == 0 || selectedEventIds.size() == eventList.size()) {
            // all events
        } else {
            whereQueryEvents = "eventId in (" + TextUtils.join(",", selectedEventIds) + ")";
        }
        if (selectedUserIds.size() == 0 || selectedUserIds.size() == userList.size()) {
            //All users
        } else {
            whereQueryUsers = "gAssignTo in (" + TextUtils.join(",", selectedUserIds) + ")";
        }
        // Clauses are collected in the order events, period, users, the same order the export
        // uses, and DBHandler.getWhereClause joins them.
        List<QueryValues> listValues = new ArrayList<>();
        if (whereQueryEvents != null)
            listValues.add(new QueryValues(whereQueryEvents));

        if (whereQueryPeriod != null)
            listValues.add(new QueryValues(whereQueryPeriod));

        if (whereQueryUsers != null)
            listValues.add(new QueryValues(whereQueryUsers));
        return DBHandler.getWhereClause(listValues);
    }

    /**
     * Also sets the button text itself, so callers that set it again show the same value.
     */
    public int getAllVisitorCountByEventIds() {
        String query = getAllVisitorByEventIdsQuery();
        Log.d("WhereQuerygetallvisitor", query);
        int count = dbHandler.getAllVisitorFilterCount(0, query, null, null);
        filterResultCount.setText(getString(R.string.filtered_leads) + " (" + count + ")");
        return count;
    }


    /**
     * Hands the current where clause to FilteredResultsActivity under "query", together with an
     * eventId of 0.
     */
    public void filterOnClick(View v) {
        Intent intent = new Intent(getApplicationContext(), FilteredResultsActivity.class);
        Bundle b = new Bundle();
        b.putString("query", getAllVisitorByEventIdsQuery());
        b.putInt("eventId", 0);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Icons are in the same order as TabPagerAdapter's, and five tabs must already exist, because
     * a missing tab makes getTabAt return null.
     */
    public void setTabIcons() {
        int TAB_ICONS[] = {
                R.drawable.ic_filter_list,
                R.drawable.ic_interest,
                R.drawable.ic_sitemap,
                R.drawable.ic_tags,
                R.drawable.ic_star_half
        };
        for (int i = 0; i < TAB_ICONS.length; i++)
            tabs.getTabAt(i).setIcon(TAB_ICONS[i]);
    }


    /**
     * Holds only one listener; each call to setOnGraphListener replaces the previous one.
     */
    private OnGraphHideListener listener;

    public interface OnGraphHideListener {
        void onGraphHided(boolean hide);
    }

    /**
     * The fragment is cast, so a fragment that does not implement OnGraphHideListener throws
     * ClassCastException here.
     */
    public void setOnGraphListener(Fragment fragment) {
        listener = (OnGraphHideListener) fragment;
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state,
     * and the other created pages stay started.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * The icon array fixes both the page count and the tab order, so getItem must list its
         * fragments in the same order.
         */
        private final int TAB_ICONS[] = {
                R.drawable.ic_filter_list,
                R.drawable.ic_interest,
                R.drawable.ic_sitemap,
                R.drawable.ic_tags,
                R.drawable.ic_star_half
        };

        public TabPagerAdapter(FragmentActivity activity, TabLayout tabLayout, ViewPager viewPager) {
            // The adapter is set before setupWithViewPager so the tabs are created from it. The
            // icons are applied last, once those tabs exist.
            super(activity.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            viewPager.setAdapter(this);
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < getCount(); i++)
                tabLayout.getTabAt(i).setIcon(getPageIcon(i));
        }

        /**
         * The pager only asks for positions below getCount, which is five, so the default branch
         * is not reached while paging.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return LeadStageChartFragment.newInstance();
                case 1:
                    return ProductGroupChartFragment.newInstance();
                case 2:
                    return CustomerGroupChartFragment.newInstance();
                case 3:
                    return TagsChartFragment.newInstance();
                case 4:
                    return PotentialChartFragment.newInstance();
                default:
                    return LeadStageChartFragment.newInstance();
            }
        }

        public int getPageIcon(int position) {
            return TAB_ICONS[position];
        }

        @Override
        public int getCount() {
            return TAB_ICONS.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null title leaves each tab showing only its icon.
            return null;
        }
    }


    /**
     * Fields filled in doInBackground are read by every report method, so those methods rely on
     * that work having run first. The five sheets share the same filter snapshot and the same list
     * of users.
     */
    class ReportInExcelTask extends AsyncTask<Void, Void, File> {
        String exportPeriod, exportLists, exportOn, exportBy;
        List<Event> exportEvents;
        List<User> exportUsers;
        int exportTotal;
        String whereQueryEvents, whereQueryPeriod, whereQueryUsers;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog opens on the main thread before the work starts and is closed in
            // onPostExecute or onCancelled.
            DialogUtils.showpDialog(InsightsActivity.this, R.string.please_wait);
        }

        @Override
        protected void onCancelled(File file) {
            // AsyncTask's default onCancelled(Result) calls onCancelled(), so this path also
            // closes the progress dialog.
            super.onCancelled(file);
        }

        @Override
        protected File doInBackground(Void... voids) {
            try {
                dbHandler.addUBT(424);
                exportBy = Account.getUserFullName();
                // Header text is captured once, so every sheet shows the same export time and
                // user.
                exportOn = DateUtils.dateTimeFormatter(new Date(), "dd-MMM-yyyy HH:mm");
                String sDate = DateUtils.dateTimeFormatter(startDate, "yyyy-MM-dd", "dd-MMM-yyyy");
                String eDate = DateUtils.dateTimeFormatter(endDate, "yyyy-MM-dd", "dd-MMM-yyyy");
                // Reads like the period label followed by "(sDate)" when both dates match, or
                // "(sDate to_lable eDate)" otherwise, using dd-MMM-yyyy dates.
                exportPeriod = tvPeriod.getText() + " (" + sDate + (sDate.equals(eDate) ? "" : (" " + getString(R.string.to_lable) + " " + eDate)) + ")";

                exportEvents = new ArrayList<>();
                // Export lists follow eventList order. When every list is selected the header says
                // "All Lists"; otherwise it gives the count and the joined names.
                for (Event l : eventList) if (selectedEventIds.contains(l.getId())) exportEvents.add(l);
                exportLists = eventList.size() == exportEvents.size() ? "All Lists" : (exportEvents.size() + " Lists (" + TextUtils.join(", ", exportEvents) + ")");


                // The clauses are rebuilt with the same rules as getAllVisitorByEventIdsQuery but
                // kept in fields, so each sheet can add its own user and category conditions. Only
                // the period clause is reset at the start of each run.
                whereQueryPeriod = null;
                if (TextUtils.isNotNull(startDate) && TextUtils.isNotNull(endDate)) {
                    if (startDate.equals(endDate))
                        whereQueryPeriod = " date(vis.createdAt,'localtime') = date('" + startDate + "') ";
                    else
                        whereQueryPeriod = " date(vis.createdAt,'localtime') between date('" + startDate + "') and date('" + endDate + "') ";
                }

                if (selectedEventIds.size() == 0 || selectedEventIds.size() == eventList.size()) {
                    // all events
                } else {
                    whereQueryEvents = "eventId in (" + TextUtils.join(",", selectedEventIds) + ")";
                }
                if (selectedUserIds.size() == 0 || selectedUserIds.size() == userList.size()) {
                    //All users
                } else {
                    whereQueryUsers = "gAssignTo in (" + TextUtils.join(",", selectedUserIds) + ")";
                }
                // Users follow userList order. When every user is selected, one extra row from
                // User.selectUser() labelled "Not assigned to anyone" is added, and its id decides
                // which leads that row counts.
                exportUsers = new ArrayList<>();
                for (User u : userList) if (selectedUserIds.contains(u.getId())) exportUsers.add(u);
                if (exportUsers.size() == userList.size()) {
                    User u = User.selectUser();
                    u.setFirstName("Not assigned to anyone");
                    u.setEmail("-");
                    u.setRole("-");
                    exportUsers.add(u);
                }
                List<QueryValues> listValues = new ArrayList<>();
                if (whereQueryEvents != null)
                    listValues.add(new QueryValues(whereQueryEvents));

                if (whereQueryPeriod != null)
                    listValues.add(new QueryValues(whereQueryPeriod));

                if (whereQueryUsers != null)
                    listValues.add(new QueryValues(whereQueryUsers));

                // The total uses the user clause, while the sheets later replace this number in
                // cell (1,4) with a formula over their own totals row.
                String whereQuery = DBHandler.getWhereClause(listValues);
                exportTotal = dbHandler.getAllVisitorFilterCount(0, whereQuery, null, null);
                Log.d("exportTotal", whereQuery + "   :" + exportTotal);
                return writeExcel();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * The timestamp in the file name gives each export its own file. Each sheet is inserted at
         * index 0, so the final order is the reverse of the calls: Lead Stage, Product Groups,
         * Customer Groups, Tags, Potential. close runs in finally even when writing fails.
         */
        private File writeExcel() throws Exception {
            String sDate = DateUtils.dateTimeFormatter(new Date(), "yyyyMMddHHmmss");
            File file = FileUtils.generateFolders(FileUtils.Folders.EXPORT, "Example App - Insights_Export_" + sDate + ".xls");
            WorkbookSettings ws = new WorkbookSettings();
            ws.setEncoding("UTF-8");
            ws.setLocale(Locale.ENGLISH);
            WritableWorkbook workbook = Workbook.createWorkbook(file, ws);
            try {
                reportPotential(workbook);
                reportTags(workbook);
                reportCustomerGroup(workbook);
                reportProductGroup(workbook);
                reportLeadStage(workbook);

                workbook.write();
            } finally {
                workbook.close();
            }
            return file;
        }


        /**
         * Rows 0 to 4 hold export details, row 6 holds the headers, user rows start at row 7, and
         * a totals row follows them. Each stage takes two columns, the lead count and the deal
         * value sum, so two stages use columns 3 and 4, then 5 and 6.
         */
        private void reportLeadStage(WritableWorkbook workbook) throws Exception {
            List<LeadStage> leadStageList = dbHandler.getAllLeadStages();
            WritableSheet sheet = workbook.createSheet("Lead Stage", 0);
            sheet.addCell(cellColorLabel(0, 0, "Exported By"));
            sheet.addCell(cellLabel(1, 0, exportBy));
            sheet.addCell(cellColorLabel(0, 1, "Exported On"));
            sheet.addCell(cellLabel(1, 1, exportOn));
            sheet.addCell(cellColorLabel(0, 2, "Lead addition Period"));
            sheet.addCell(cellLabel(1, 2, exportPeriod));
            sheet.addCell(cellColorLabel(0, 3, "Lists"));
            sheet.addCell(cellLabel(1, 3, exportLists));
            sheet.addCell(cellColorLabel(0, 4, "Total Leads"));
            sheet.addCell(cellNumber(1, 4, exportTotal));

            int index = 6;
            sheet.addCell(cellColorLabel(0, index, "Assigned To Users"));//6
            sheet.addCell(cellColorLabel(1, index, "User Email"));//6
            sheet.addCell(cellColorLabel(2, index, "User Role"));//6
            int x = 3;
            String curr = Account.getUserCurrencyType();
            for (int i = 0; i < leadStageList.size(); i++) {
                sheet.addCell(cellColorLabel(x, index, leadStageList.get(i).toString()));
                sheet.addCell(cellColorLabel(x + 1, index, leadStageList.get(i).toString() + " - Deal Value (" + curr + ")"));
                x += 2;
            }
            // Freezes rows 0 to 6 so the details and the column headers stay visible while
            // scrolling.
            sheet.getSettings().setVerticalFreeze(7);//freeze first 7 row

            for (int i = 0; i < exportUsers.size(); i++) {
                index = index + 1;
                User u = exportUsers.get(i);
                sheet.addCell(cellLabel(0, index, u.getName()));
                sheet.addCell(cellLabel(1, index, u.getEmail()));
                sheet.addCell(cellLabel(2, index, u.getRole()));
                x = 3;
                for (int j = 0; j < leadStageList.size(); j++) {
                    List<QueryValues> listValues = new ArrayList<>();
                    if (whereQueryEvents != null)
                        listValues.add(new QueryValues(whereQueryEvents));

                    if (whereQueryPeriod != null)
                        listValues.add(new QueryValues(whereQueryPeriod));

                    // The user clause is replaced by one gAssignTo equality per row, so each cell
                    // counts only that user's leads in that stage.
                    listValues.add(new QueryValues("gAssignTo", u.getId() + "", "="));
                    listValues.add(new QueryValues("stageId", String.valueOf(leadStageList.get(j).getId()), "="));
                    String whereQuery = DBHandler.getWhereClause(listValues);
                    // The count and the deal value sum run on the same where clause, so the two
                    // columns of a stage describe the same leads.
                    sheet.addCell(cellNumber(x, index, dbHandler.getAllVisitorFilterCount(0, whereQuery, null, null)));
                    sheet.addCell(cellNumber(x + 1, index, dbHandler.sumOfDealSize(whereQuery)));
                    x += 2;
                }
            }
            // The totals row sits right after the last user. With three users on rows 7 to 9, it
            // is row 10 and each SUM covers rows 7 to 9.
            index = index + 1;
            sheet.addCell(cellColorLabel(2, index, "Total", Colour.LIGHT_TURQUOISE2));
            // Only the count columns are collected, not the deal value columns, so Total Leads
            // sums lead counts only.
            List<String> address = new ArrayList<>();
            x = 3;
            for (int i = 0; i < leadStageList.size(); i++) {
                sheet.addCell(cellColorFormula(x, index, "SUM(" + cellAddress(x, 7) + ":" + cellAddress(x, index - 1) + ")"));
                address.add(cellAddress(x, index));
                sheet.addCell(cellColorFormula(x + 1, index, "SUM(" + cellAddress(x + 1, 7) + ":" + cellAddress(x + 1, index - 1) + ")"));
                x += 2;
            }
            // Writes a formula into cell (1,4), the same cell that got exportTotal earlier, adding
            // each stage's count total joined with "+".
            sheet.addCell(cellFormula(1, 4, TextUtils.join("+", address)));
        }


        private void reportPotential(WritableWorkbook workbook) throws Exception {
            // Labels are loaded for the "en" locale, and each label is also the exact value
            // compared with the potential column, so the columns do not depend on the UI language.
            List<String> potentialMasterList = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.potential, "en"));
            WritableSheet sheet = workbook.createSheet("Potential", 0);
            sheet.addCell(cellColorLabel(0, 0, "Exported By"));
            sheet.addCell(cellLabel(1, 0, exportBy));
            sheet.addCell(cellColorLabel(0, 1, "Exported On"));
            sheet.addCell(cellLabel(1, 1, exportOn));
            sheet.addCell(cellColorLabel(0, 2, "Lead addition Period"));
            sheet.addCell(cellLabel(1, 2, exportPeriod));
            sheet.addCell(cellColorLabel(0, 3, "Lists"));
            sheet.addCell(cellLabel(1, 3, exportLists));
            sheet.addCell(cellColorLabel(0, 4, "Total Leads"));
            sheet.addCell(cellNumber(1, 4, exportTotal));

            int index = 6;
            sheet.addCell(cellColorLabel(0, index, "Assigned To Users"));//6
            sheet.addCell(cellColorLabel(1, index, "User Email"));//6
            sheet.addCell(cellColorLabel(2, index, "User Role"));//6
            for (int i = 0; i < potentialMasterList.size(); i++) {
                sheet.addCell(cellColorLabel(3 + i, index, potentialMasterList.get(i)));
            }

            sheet.getSettings().setVerticalFreeze(7);//freeze first 7 row
            for (int i = 0; i < exportUsers.size(); i++) {
                index = index + 1;
                User u = exportUsers.get(i);
                sheet.addCell(cellLabel(0, index, u.getName()));
                sheet.addCell(cellLabel(1, index, u.getEmail()));
                sheet.addCell(cellLabel(2, index, u.getRole()));
                for (int j = 0; j < potentialMasterList.size(); j++) {
                    List<QueryValues> listValues = new ArrayList<>();
                    if (whereQueryEvents != null)
                        listValues.add(new QueryValues(whereQueryEvents));

                    if (whereQueryPeriod != null)
                        listValues.add(new QueryValues(whereQueryPeriod));

                    listValues.add(new QueryValues("gAssignTo", u.getId() + "", "="));
                    // One column per potential value, each matched by equality and limited to the
                    // row's user.
                    listValues.add(new QueryValues("potential", potentialMasterList.get(j), "="));
                    String whereQuery = DBHandler.getWhereClause(listValues);
                    sheet.addCell(cellNumber(3 + j, index, dbHandler.getAllVisitorFilterCount(0, whereQuery, null, null)));
                }
            }
            index = index + 1;
            sheet.addCell(cellColorLabel(2, index, "Total", Colour.LIGHT_TURQUOISE2));
            List<String> address = new ArrayList<>();
            for (int i = 0; i < potentialMasterList.size(); i++) {
                address.add(cellAddress(3 + i, index));
                // Each potential column gets a SUM over the user rows from row 7 down to the row
                // above the totals row.
                sheet.addCell(cellColorFormula(3 + i, index, "SUM(" + cellAddress(3 + i, 7) + ":" + cellAddress(3 + i, index - 1) + ")"));
            }
            // As on the other sheets, the Total Leads cell becomes the sum of this sheet's column
            // totals.
            sheet.addCell(cellFormula(1, 4, TextUtils.join("+", address)));

        }

        private void reportCustomerGroup(WritableWorkbook workbook) throws Exception {
            List<CustomerGroup> customerGroupMasterList = dbHandler.getAllCustomerGroup();
            // The unassigned entry is added last, so leads without a group get their own final
            // column.
            customerGroupMasterList.add(CustomerGroup.unassigned());
            WritableSheet sheet = workbook.createSheet("Customer Groups", 0);
            sheet.addCell(cellColorLabel(0, 0, "Exported By"));
            sheet.addCell(cellLabel(1, 0, exportBy));
            sheet.addCell(cellColorLabel(0, 1, "Exported On"));
            sheet.addCell(cellLabel(1, 1, exportOn));
            sheet.addCell(cellColorLabel(0, 2, "Lead addition Period"));
            sheet.addCell(cellLabel(1, 2, exportPeriod));
            sheet.addCell(cellColorLabel(0, 3, "Lists"));
            sheet.addCell(cellLabel(1, 3, exportLists));
            sheet.addCell(cellColorLabel(0, 4, "Total Leads"));
            sheet.addCell(cellNumber(1, 4, exportTotal));

            int index = 6;
            sheet.addCell(cellColorLabel(0, index, "Assigned To Users"));//6
            sheet.addCell(cellColorLabel(1, index, "User Email"));//6
            sheet.addCell(cellColorLabel(2, index, "User Role"));//6
            for (int i = 0; i < customerGroupMasterList.size(); i++) {
                sheet.addCell(cellColorLabel(3 + i, index, customerGroupMasterList.get(i).toString()));
            }
            sheet.getSettings().setVerticalFreeze(7);//freeze first 7 row
            for (int i = 0; i < exportUsers.size(); i++) {
                index = index + 1;
                User u = exportUsers.get(i);
                sheet.addCell(cellLabel(0, index, u.getName()));
                sheet.addCell(cellLabel(1, index, u.getEmail()));
                sheet.addCell(cellLabel(2, index, u.getRole()));

                for (int j = 0; j < customerGroupMasterList.size(); j++) {
                    List<QueryValues> listValues = new ArrayList<>();
                    if (whereQueryEvents != null)
                        listValues.add(new QueryValues(whereQueryEvents));

                    if (whereQueryPeriod != null)
                        listValues.add(new QueryValues(whereQueryPeriod));

                    listValues.add(new QueryValues("gAssignTo", u.getId() + "", "="));
                    // An id of 0 counts leads whose category is empty or null rather than matching
                    // a name.
                    if (customerGroupMasterList.get(j).getId() == 0) {
                        listValues.add(new QueryValues(" (visitorCategory = '' or visitorCategory is null) "));
                    } else {
                        // escape quotes so the group name stays inside the SQL literal
                        String name = customerGroupMasterList.get(j).getName();
                        if (name != null) name = name.replace("'", "''");
                        // Without wildcards, like matches the whole category value, and SQLite
                        // compares ASCII letters without regard to case.
                        listValues.add(new QueryValues("visitorCategory like '" + name + "' "));
                    }
                    String whereQuery = DBHandler.getWhereClause(listValues);
                    // Each cell holds the count for one user and one customer group under the
                    // shared list and period filters.
                    sheet.addCell(cellNumber(3 + j, index, dbHandler.getAllVisitorFilterCount(0, whereQuery, null, null)));
                }

            }
            index = index + 1;
            sheet.addCell(cellColorLabel(2, index, "Total", Colour.LIGHT_TURQUOISE2));
            List<String> address = new ArrayList<>();
            for (int i = 0; i < customerGroupMasterList.size(); i++) {
                address.add(cellAddress(3 + i, index));
                // Column totals are SUM formulas over the user rows, so they update if a count is
                // edited in the sheet.
                sheet.addCell(cellColorFormula(3 + i, index, "SUM(" + cellAddress(3 + i, 7) + ":" + cellAddress(3 + i, index - 1) + ")"));
            }
            sheet.addCell(cellFormula(1, 4, TextUtils.join("+", address)));
        }

        private void reportProductGroup(WritableWorkbook workbook) throws Exception {
            List<ProductInterest> productInterestList = dbHandler.getAllProductInterest();
            // As with customer groups, an unassigned entry forms the last column for leads with no
            // product.
            productInterestList.add(ProductInterest.unassigned());
            WritableSheet sheet = workbook.createSheet("Product Groups", 0);
            sheet.addCell(cellColorLabel(0, 0, "Exported By"));
            sheet.addCell(cellLabel(1, 0, exportBy));
            sheet.addCell(cellColorLabel(0, 1, "Exported On"));
            sheet.addCell(cellLabel(1, 1, exportOn));
            sheet.addCell(cellColorLabel(0, 2, "Lead addition Period"));
            sheet.addCell(cellLabel(1, 2, exportPeriod));
            sheet.addCell(cellColorLabel(0, 3, "Lists"));
            sheet.addCell(cellLabel(1, 3, exportLists));
            sheet.addCell(cellColorLabel(0, 4, "Total Leads"));
            sheet.addCell(cellNumber(1, 4, exportTotal));

            int index = 6;
            sheet.addCell(cellColorLabel(0, index, "Assigned To Users"));//6
            sheet.addCell(cellColorLabel(1, index, "User Email"));//6
            sheet.addCell(cellColorLabel(2, index, "User Role"));//6
            for (int i = 0; i < productInterestList.size(); i++) {
                sheet.addCell(cellColorLabel(3 + i, index, productInterestList.get(i).toString()));
            }
            sheet.getSettings().setVerticalFreeze(7);//freeze first 7 row
            for (int i = 0; i < exportUsers.size(); i++) {
                index = index + 1;
                User u = exportUsers.get(i);
                sheet.addCell(cellLabel(0, index, u.getName()));
                sheet.addCell(cellLabel(1, index, u.getEmail()));
                sheet.addCell(cellLabel(2, index, u.getRole()));
                for (int j = 0; j < productInterestList.size(); j++) {
                    List<QueryValues> listValues = new ArrayList<>();
                    if (whereQueryEvents != null)
                        listValues.add(new QueryValues(whereQueryEvents));

                    if (whereQueryPeriod != null)
                        listValues.add(new QueryValues(whereQueryPeriod));

                    // Each row is limited to one user; the product condition is added next.
                    listValues.add(new QueryValues("gAssignTo", u.getId() + "", "="));

                    String name = productInterestList.get(j).getName();
                    // escape quotes so the product name stays inside the SQL literal
                    if (name != null) name = name.replace("'", "''");
                    // An id of 0 counts leads with no products, meaning an empty or null
                    // visitorServices.
                    if (productInterestList.get(j).getId() == 0) {
                        listValues.add(new QueryValues(" (visitorServices = '' or visitorServices is null) "));
                    } else {
                        // The four patterns treat the column as names separated by ", ". For
                        // stored "A, B, C", A matches 'A,%', B matches '%, B,%', C matches '%, C',
                        // and a single stored "B" matches the exact pattern.
                        listValues.add(new QueryValues(" (visitorServices like '" + name + "' or visitorServices like '" + name + ",%' or visitorServices like '%, " + name + ",%' or visitorServices like '%, " + name + "') "));
                    }
                    String whereQuery = DBHandler.getWhereClause(listValues);
                    sheet.addCell(cellNumber(3 + j, index, dbHandler.getAllVisitorFilterCount(0, whereQuery, null, null)));
                }
            }
            index = index + 1;
            sheet.addCell(cellColorLabel(2, index, "Total", Colour.LIGHT_TURQUOISE2));
            List<String> address = new ArrayList<>();
            for (int i = 0; i < productInterestList.size(); i++) {
                address.add(cellAddress(3 + i, index));
                // Each product column gets a SUM of its user rows. A lead with several products
                // counts in each of them, so these totals can add up to more than the lead count.
                sheet.addCell(cellColorFormula(3 + i, index, "SUM(" + cellAddress(3 + i, 7) + ":" + cellAddress(3 + i, index - 1) + ")"));
            }
            sheet.addCell(cellFormula(1, 4, TextUtils.join("+", address)));

        }


        private void reportTags(WritableWorkbook workbook) throws Exception {
            List<QualifierTags> allTags = dbHandler.getAllTags();
            // Tags also get a final unassigned column for leads with no tags.
            allTags.add(QualifierTags.unassigned());
            WritableSheet sheet = workbook.createSheet("Tags", 0);
            sheet.addCell(cellColorLabel(0, 0, "Exported By"));
            sheet.addCell(cellLabel(1, 0, exportBy));
            sheet.addCell(cellColorLabel(0, 1, "Exported On"));
            sheet.addCell(cellLabel(1, 1, exportOn));
            sheet.addCell(cellColorLabel(0, 2, "Lead addition Period"));
            sheet.addCell(cellLabel(1, 2, exportPeriod));
            sheet.addCell(cellColorLabel(0, 3, "Lists"));
            sheet.addCell(cellLabel(1, 3, exportLists));
            sheet.addCell(cellColorLabel(0, 4, "Total Leads"));
            sheet.addCell(cellNumber(1, 4, exportTotal));

            int index = 6;
            sheet.addCell(cellColorLabel(0, index, "Assigned To Users"));//6
            sheet.addCell(cellColorLabel(1, index, "User Email"));//6
            sheet.addCell(cellColorLabel(2, index, "User Role"));//6
            for (int i = 0; i < allTags.size(); i++) {
                sheet.addCell(cellColorLabel(3 + i, index, allTags.get(i).toString()));
            }
            sheet.getSettings().setVerticalFreeze(7);//freeze first 7 row
            for (int i = 0; i < exportUsers.size(); i++) {
                index = index + 1;
                User u = exportUsers.get(i);
                sheet.addCell(cellLabel(0, index, u.getName()));
                sheet.addCell(cellLabel(1, index, u.getEmail()));
                sheet.addCell(cellLabel(2, index, u.getRole()));
                for (int j = 0; j < allTags.size(); j++) {
                    List<QueryValues> listValues = new ArrayList<>();
                    if (whereQueryEvents != null)
                        listValues.add(new QueryValues(whereQueryEvents));

                    if (whereQueryPeriod != null)
                        listValues.add(new QueryValues(whereQueryPeriod));

                    // Each row's counts are limited to one user before the tag condition is added.
                    listValues.add(new QueryValues("gAssignTo", u.getId() + "", "="));

                    String name = allTags.get(j).getTagName();
                    // escape quotes so the tag name stays inside the SQL literal
                    if (name != null) name = name.replace("'", "''");

                    // An id of 0 counts leads whose visitorTags is empty or null.
                    if (allTags.get(j).getId() == 0) {
                        listValues.add(new QueryValues(" (visitorTags = '' or visitorTags is null) "));
                    } else {
                        // The same four comma-list patterns as for products, so a tag is found
                        // alone, first, in the middle or last.
                        listValues.add(new QueryValues(" (visitorTags like '" + name + "' or visitorTags like '" + name + ",%' or visitorTags like '%, " + name + ",%' or visitorTags like '%, " + name + "') "));
                    }
                    String whereQuery = DBHandler.getWhereClause(listValues);
                    sheet.addCell(cellNumber(3 + j, index, dbHandler.getAllVisitorFilterCount(0, whereQuery, null, null)));
                }
            }
            index = index + 1;
            sheet.addCell(cellColorLabel(2, index, "Total", Colour.LIGHT_TURQUOISE2));
            List<String> address = new ArrayList<>();
            for (int i = 0; i < allTags.size(); i++) {
                address.add(cellAddress(3 + i, index));
                sheet.addCell(cellColorFormula(3 + i, index, "SUM(" + cellAddress(3 + i, 7) + ":" + cellAddress(3 + i, index - 1) + ")"));
            }
            // Total Leads on this sheet sums the tag column totals. Leads with several tags count
            // once per tag.
            sheet.addCell(cellFormula(1, 4, TextUtils.join("+", address)));

        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
            DialogUtils.hidepDialog();
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (!isCancelled()) {
                DialogUtils.hidepDialog();
                if (file != null) showExportDialog(file);
            }
        }

        /**
         * Both buttons use the same content Uri and a MIME type taken from the Uri text. Open
         * catches the case where no app can view the type; Share sends the file as a stream
         * attachment.
         */
        private void showExportDialog(final File file) {
            Uri uri = FileUtils.getUriFromFile(getApplicationContext(), file);
            String type = FileUtils.getMimeType(uri.toString());
            new MaterialDialog.Builder(InsightsActivity.this)
                    .title(R.string.export_sucess)
                    .content(R.string.insight_data_excel)
                    .positiveText(R.string.open)
                    .neutralText(R.string.share)
                    .onPositive((dialog, which) -> {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, type);
                            // Grants the receiving app read access to the content Uri, which it
                            // would otherwise lack.
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            DialogUtils.showToastLong(getApplicationContext(), R.string.unable_to_find_app);
                        }
                    })
                    .onNeutral((dialog, which) -> {
                        // The share intent carries a subject and the file Uri, with the same read
                        // grant as Open.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.exported_data));
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType(type);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    })
                    .show();
        }

    }


}
