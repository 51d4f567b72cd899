/*
 * Shows a team performance report. A filter dialog collects the users and an activity period. The
 * period becomes local start and end timestamps for the current range and for the range before it,
 * and loadReport posts both ranges with the user ids through RestUtil. The response's per-user
 * array is kept in jaUsers and drawn into metric cards. Each card shows a summed total, a change
 * percentage against the previous range and per-user rows with each user's share of the total, and
 * tags on the card's views name the JSON fields it reads. Rows open a per-user drill-down screen,
 * and the menu exports jaUsers to a spreadsheet on a background task.
 */
package com.ralderio.evh.report;

import android.app.DatePickerDialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.UserAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.User;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.ExportExcel;
import com.ralderio.evh.util.FileUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.ralderio.evh.views.OnItemClickListener;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.richview.RichSearchableListDialog;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.TemporalField;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Filter state lives in fields that several dialogs write in turn. The period picker fills the
 * time strings, the user picker fills selectedUIds, and loadReport reads both when the report is
 * requested, so a report always reflects the last choices made in the filter dialog.
 */
public class TeamReportActivity extends AppCompatActivity {
    /**
     * Used as the request tag, so cancelPendingRequests(TAG) in loadReport and onDestroy drops
     * only this screen's outstanding calls.
     */
    private final String TAG = getClass().getSimpleName();
    private DBHandler dbHandler;
    private RestUtil restUtil;
    private AppPermissions perms;
    private AppCompatTextView txtFilterContent;
    /**
     * The four range strings use the local "yyyy-MM-dd HH:mm:ss" form. An empty lastStartTime or
     * lastEndtime means there is no previous range to compare against, as with All time and custom
     * ranges. periodText holds the chosen period label and usersCountText the users label; both
     * are reused in the summary line and in the export.
     */
    private String startTime = "", endTime = "", lastStartTime = "", lastEndtime = "", periodText, usersCountText;
    /**
     * Position of the chosen item in the period list; dateRangeCalculation treats it as its option
     * number.
     */
    private int period = 0;
    /**
     * Per-user entries of the latest successful response, or an empty array after an unsuccessful
     * one. It is null until the first response, and ExportExcelTask turns that null into an empty
     * array.
     */
    private JSONArray jaUsers;
    /**
     * Ids of the users the report covers. setUserName may rewrite this list in place, and both
     * loadReport and onDestroy persist it as a JSON array.
     */
    private List<Integer> selectedUIds = new ArrayList<>();
    /**
     * Reloaded from the local database each time the filter dialog opens. It is used to prune
     * stale ids and to resolve names and pictures.
     */
    private List<User> userList;

    /**
     * Sums today's foreground time for one package, from local midnight to the last instant of the
     * day, and returns it in seconds. A missing permission, a package with no usage entry (Map.get
     * then returns null) or any other exception yields 0.
     */
    public static long getTodayAppUsageTime(Context context) {
        try {
            long start = LocalDate.now().atTime(LocalTime.MIN).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            long end = LocalDate.now().atTime(LocalTime.MAX).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            UsageStatsManager statsManager = (UsageStatsManager) context.getSystemService(USAGE_STATS_SERVICE);
            // queryAndAggregateUsageStats merges the per-interval entries into one UsageStats per
            // package name, so a single lookup covers the whole day.
            UsageStats usage = statsManager.queryAndAggregateUsageStats(start, end).get("com.ralderio.evh");
            return TimeUnit.MILLISECONDS.toSeconds(usage.getTotalTimeInForeground());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Formats a second count as zero-padded hours and minutes, dropping the leftover seconds
     * rather than rounding. For 3725: 3725 % 3600 = 125 seconds into the hour, floor(125 / 60) = 2
     * minutes and floor(3725 / 3600) = 1 hour, giving "01:02". Hours are not wrapped at 24, so
     * 90000 seconds prints "25:00", and 100 hours or more prints three hour digits.
     */
    public static String secondsToHHMM(long totalSeconds) {
        long seconds = totalSeconds % 3600 % 60;
        long minutes = (long) Math.floor(totalSeconds % 3600 / (double) 60);
        long hours = (long) Math.floor(totalSeconds / (double) 3600);

        return (hours < 10 ? "0" : "") + hours +
                ":" +
                (minutes < 10 ? "0" : "") + minutes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_report);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        dbHandler = DBHandler.getInstance(getApplicationContext());
        restUtil = RestUtil.getInstance();
        perms = new AppPermissions(this);

        txtFilterContent = findViewById(R.id.txtFilterContent);
        SharedPref.setString("team_report_period_value", periodText);
        // Tapping the summary line reopens the filter dialog with Cancel as its negative button,
        // so dismissing it keeps the report already shown.
        txtFilterContent.setOnClickListener(v -> dialogReportFilter(getString(R.string.cancel)));

        // The first filter dialog uses the Exit label instead, so dismissing it closes the screen
        // rather than leaving it without a report.
        dialogReportFilter(getString(R.string.exit));

        dbHandler.addUBT(356);

        // Back, the toolbar home button and the filter dialog's Exit button all go through the
        // dispatcher and end here, which finishes the activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }

    /**
     * Builds the filter dialog that gathers users and a period before a report is loaded. The
     * selection is restored first. The dialog is then shown with autoDismiss off, so its buttons
     * decide when it closes. The two row listeners are attached after show(), on views of the
     * already inflated custom layout. nagativeButton is both the negative label and the switch for
     * its behaviour: the Exit string leaves the activity, and any other label only closes the
     * dialog.
     */
    private void dialogReportFilter(String nagativeButton) {
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_mtp_filter, null, false);
        MaterialTextView tvPeriod = customView.findViewById(R.id.tvPeriod);
        ShapeableImageView usersMtpImg = customView.findViewById(R.id.usersMtpImg);
        MaterialTextView tvUsers = customView.findViewById(R.id.tvUsers);

        // Refreshed here so that pruning and setUserName see the users currently in the local
        // database.
        userList = dbHandler.getAllUsers();
        // Default selected user
        if (selectedUIds.isEmpty() && "[]".equals(SharedPref.getString("team_report_users", "[]"))) {
            // The current user becomes the default selection only when nothing is held in memory
            // and nothing is stored.
            selectedUIds.add(Account.getUserId());
        } else {
            // Otherwise the stored list replaces the in-memory one. This also happens when the
            // stored value is "[]": that yields an empty list, which setUserName labels with the
            // current user's name.
            selectedUIds = new Gson().fromJson(SharedPref.getString("team_report_users", "[]"), new TypeToken<ArrayList<Integer>>() {
            }.getType());
            // Guards against fromJson returning null, so the later size and contains calls always
            // have a list.
            selectedUIds = selectedUIds == null ? new ArrayList<>() : selectedUIds;
            List<Integer> userIds = new ArrayList<>();
            for (User uList : userList) {
                userIds.add(uList.getId());
            }
            // Walks backwards so that removing an entry does not shift the entries still to be
            // checked. The index is an int, so remove(int) deletes by position rather than by
            // Integer value. With stored [4, 7, 9] and local users 4 and 9, id 7 is dropped,
            // leaving [4, 9].
            for (int index = selectedUIds.size() - 1; index >= 0; index--) {
                if (!userIds.contains(selectedUIds.get(index))) {
                    selectedUIds.remove(index);
                }
            }
        }
        // Sets the users label and picture, and may collapse selectedUIds to one id for
        // single-user roles.
        setUserName(selectedUIds, tvUsers, usersMtpImg);

        // Shows the stored period label when one exists, else the Select placeholder that the
        // positive button checks for.
        tvPeriod.setText((TextUtils.isNotNull(SharedPref.getString("team_report_period_value"))) ? SharedPref.getString("team_report_period_value") : getString(R.string.select));

        new MaterialDialog.Builder(this)
                .customView(customView, false)
                .positiveText(getString(R.string.view_report))
                .autoDismiss(false).cancelable(false).canceledOnTouchOutside(false)
                .negativeText(nagativeButton)
                .onPositive((dialog, which) -> {
                    // Checks run in this order: network, then users, then period. Each failure
                    // shows a toast and leaves the dialog open. The user and period checks compare
                    // the row labels against the Select string, ignoring case.
                    if (PhoneUtils.isNetworkAvailable(getApplicationContext())) {
                        if (!tvUsers.getText().toString().equalsIgnoreCase(getString(R.string.select))) {
                            if (!tvPeriod.getText().toString().equalsIgnoreCase(getString(R.string.select))) {
                                // loadReport reads the range fields and the selection set by the
                                // row listeners below, so the report matches what the dialog
                                // shows.
                                loadReport();
                                dialog.dismiss();
                            } else {
                                DialogUtils.showToastLong(this, getString(R.string.select_activity_period));
                                dialog.show();
                            }
                        } else {
                            DialogUtils.showToastLong(this, getString(R.string.select_activity_done_by));
                            dialog.show();
                        }
                    } else {
                        DialogUtils.showToastShort(getApplicationContext(), R.string.internet_req_for_mtp);
                        dialog.show();
                    }
                })
                .onNegative((dialog, which) -> {
                    // Only the activity's first dialog carries the Exit label. Dispatching back
                    // reaches the callback registered in onCreate, which finishes the activity.
                    if (nagativeButton.equalsIgnoreCase(getString(R.string.exit))) {
                        getOnBackPressedDispatcher().onBackPressed();
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                })
                .build().show();


        // Item positions in R.array.period_team are passed to dateRangeCalculation as option
        // numbers, so the array order must match that method's branches (0 for Today through 9 for
        // custom). Picking an item stores its label in periodText and in preferences, then
        // computes the range at once. For the custom item, the date pickers open on top of the
        // filter dialog.
        tvPeriod.setOnClickListener(v -> new MaterialDialog.Builder(this)
                .title(R.string.period)
                .items(R.array.period_team).itemsCallback((dialog, itemView, position, text) -> {
                    period = position;
                    tvPeriod.setText(text);
                    SharedPref.setString("team_report_period_value", periodText = tvPeriod.getText().toString());
                    dateRangeCalculation(period);
                }).show());

        // Opens the multi-user picker, which rewrites selectedUIds and this row's label.
        tvUsers.setOnClickListener(v -> usersOnClick(v, tvUsers, usersMtpImg));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_team_report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        // The info dialog's negative button dismisses it and then opens a second dialog with the
        // report logic text.
        if (id == R.id.action_info) {
            new MaterialDialog.Builder(this)
                    .autoDismiss(true).cancelable(true).canceledOnTouchOutside(true)
                    .title(R.string.my_team_performance)
                    .content(R.string.my_team_performance_info)
                    .positiveText(R.string.okay)
                    .negativeText(R.string.learn_more)
                    .onNegative((dialog1, which) -> {
                        dialog1.dismiss();
                        new MaterialDialog.Builder(this)
                                .autoDismiss(true).cancelable(true).canceledOnTouchOutside(true)
                                .title(R.string.report_logics)
                                .content(R.string.my_team_performance_learn_more)
                                .positiveText(R.string.okay)
                                .show();
                    }).show();

        } else if (id == R.id.exportExcel) {
            // Exports whatever jaUsers holds from the last response. Before any response it is
            // null, and the task then writes only the header rows.
            dbHandler.addUBT(411);
            new ExportExcelTask(jaUsers).execute();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any report request still in flight, so its listener does not update views of a
        // destroyed activity.
        restUtil.cancelPendingRequests(TAG);

        // Writes straight to the default SharedPreferences. The period label is removed, and the
        // selected user ids are stored as JSON under the same key that dialogReportFilter reads
        // through SharedPref.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.remove("team_report_period_value");
        editor.putString("team_report_users", new Gson().toJson(selectedUIds));
        editor.apply();
    }

    /**
     * Opens a searchable multi-choice list of the account's users. It refuses with a toast when
     * the account has one user or fewer, or when the current user is neither account owner nor
     * manager. Those other roles therefore keep whatever single user setUserName chose.
     */
    public void usersOnClick(View v, AppCompatTextView tvUsers, ShapeableImageView usersImg) {
        if (userList.size() <= 1) {
            DialogUtils.showToastLong(getApplicationContext(), getString(R.string.account_has_one_user));
            return;
        } else if (!(Account.isAccountOwner() || Account.isManager())) {
            DialogUtils.showToastLong(getApplicationContext(), getString(R.string.current_role_other_user, Account.getUserRole()));
            return;
        }

        // Converts the selected ids into list positions, because the dialog preselects by index.
        // Ids with no matching user are simply not preselected.
        List<Integer> preSelectedUIds = new ArrayList<>();
        for (User user : userList) {
            if (selectedUIds.contains(user.getId())) {
                preSelectedUIds.add(userList.indexOf(user));
            }
        }

        // Users adapter
        UserAdapter userAdapter = new UserAdapter(this, userList);
        RichSearchableListDialog.Builder<User> builder = new RichSearchableListDialog.Builder<>(this);
        // autoDismiss is off so that Done can keep the dialog open when nothing is ticked.
        builder.autoDismiss(false);
        builder.setTitle(null);
        builder.setQueryHint(R.string.search_user);
        // The selection callback does nothing; the chosen users are read only when Done is
        // pressed.
        builder.setMultipleChoiceItems(userAdapter, preSelectedUIds, (dialog, indexes, which) -> {
        });
        builder.setPositiveButton(R.string.done, (dialog, which) -> {
            if (dialog.getSelectedIndexes().isEmpty()) {
                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.select_one_user));
            } else {
                dialog.dismiss();
                // The list is cleared and refilled in place. setUserName may then reduce it
                // further, for example to the single id when only one user was ticked.
                selectedUIds.clear();
                for (User user : dialog.getSelectedItems()) {
                    selectedUIds.add(user.getId());
                }
                setUserName(selectedUIds, tvUsers, usersImg);
            }
        });
        builder.show();
    }

    /**
     * Sets the users label and picture from the chosen ids and normalises the list in place,
     * taking the first matching case. An empty list shows the current user. Single-user roles,
     * single-user accounts or one chosen id resolve to one user. All users selected becomes All
     * users, and anything else shows a count: 3 ids out of 8 users shows "3 " followed by the
     * users string. usersCountText keeps the final label for the summary line and the export.
     */
    private void setUserName(List<Integer> Ids, AppCompatTextView tvUsers, ShapeableImageView usersImg) {
        if (Ids.isEmpty()) {
            tvUsers.setText(Account.getUserFullName());
            Utility.setUserPic(usersImg, null);
        } else if (Account.isL1User() || Account.isL2User() || userList.size() == 1 || Ids.size() == 1) {
            // Picks the one user to show: the sole account user, else the single chosen id, else
            // the current user's id. A user for whom isL1User() is true and who holds ids [3, 5]
            // is therefore reduced to their own id.
            User user1 = (userList.size() == 1) ? userList.get(0) : User.findById(userList, (Ids.size() == 1) ? Ids.get(0) : Account.getUserId());
            Ids.clear();
            // If that id is not among the local users, the current user's id and name are used
            // instead. In this case the list always ends with exactly one id.
            Ids.add((user1 == null) ? Account.getUserId() : user1.getId());
            tvUsers.setText((user1 == null) ? Account.getUserFullName() : user1.getName());
            Utility.setUserPic(usersImg, user1);
        } else if (Ids.size() == userList.size()) {
            Ids.clear();
            for (User user : userList) Ids.add(user.getId());
            tvUsers.setText(getString(R.string.all_users));
            Utility.setUserPic(usersImg, null);
        } else {
            tvUsers.setText(Ids.size() + " " + getString(R.string.users));
            Utility.setUserPic(usersImg, null);
        }
        usersCountText = tvUsers.getText().toString();
    }

    /**
     * The three info handlers take a View so they match the signature of a layout onClick handler;
     * the View itself is not used.
     */
    public void dialogInfoCallHandeled(View v) {
        new MaterialDialog.Builder(this)
                .title(R.string.calls_handled)
                .content(R.string.call_handled_desc)
                .positiveText(R.string.okay)
                .show();
    }

    public void dialogInfoCallDuration(View v) {
        new MaterialDialog.Builder(this)
                .title(R.string.call_duration)
                .content(R.string.call_duration_desc)
                .positiveText(R.string.okay)
                .show();
    }

    public void dialogInfoReward(View v) {
        new MaterialDialog.Builder(this)
                .title(R.string.reward_points)
                .content(R.string.reward_points_desc)
                .positiveText(R.string.okay)
                .show();
    }

    /**
     * Asks for usage access after a report loads, at most three times across visits. The stored
     * counter rises only when a request is made: with counts 0, 1 and 2 a request goes out, and at
     * 3 it stops. If permission is already granted, the counter stays unchanged.
     */
    private void dialogUsagePermission() {
        int count = SharedPref.getInt("usageTimeAskCount");
        if (count < 3 && !perms.hasUsageStatsPermission()) {
            SharedPref.setInt("usageTimeAskCount", ++count);
            perms.requestUsageStatsPermission(10);
        }
    }

    /**
     * Unlike dialogUsagePermission, this asks every time and leaves the counter alone.
     */
    public void dialogUsage(View v) {
        perms.requestUsageStatsPermission(10);
    }

    /**
     * Turns a period option into the current range (startTime to endTime) and the range just
     * before it (lastStartTime to lastEndtime), all as local "yyyy-MM-dd HH:mm:ss" strings. Each
     * range runs from 00:00:00 of its first day to the end of its last day. LocalTime.MAX carries
     * nanoseconds, but the pattern prints only whole seconds, so ends read 23:59:59. An option
     * outside 0 to 9 changes nothing. An exception is printed and not rethrown.
     */
    private void dateRangeCalculation(int option) {
        try {
            // Custom range: every field is cleared first so nothing from an earlier period
            // survives, and then the pickers fill startTime and endTime. No previous range is set,
            // so no comparison is requested.
            if (option == 9) {
                startTime = endTime = lastStartTime = lastEndtime = "";
                startDatePicker();
            } else if (option == 0) {
                // Today
                LocalDate date = LocalDate.now();
                startTime = date.atTime(LocalTime.MIN).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
                endTime = date.atTime(LocalTime.MAX).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));

                // Today is compared with yesterday, and (below) Yesterday with the day before it.
                LocalDate subDate = date.minusDays(1);
                lastStartTime = subDate.atTime(LocalTime.MIN).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
                lastEndtime = subDate.atTime(LocalTime.MAX).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
            } else if (option == 1) {
                // Yesterday
                LocalDate date = LocalDate.now().minusDays(1);
                startTime = date.atTime(LocalTime.MIN).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
                endTime = date.atTime(LocalTime.MAX).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));

                LocalDate subDate = date.minusDays(1);
                lastStartTime = subDate.atTime(LocalTime.MIN).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
                lastEndtime = subDate.atTime(LocalTime.MAX).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
            } else if (option == 2) {
                // This week
                TemporalField fieldISO = WeekFields.SUNDAY_START.dayOfWeek();
                // WeekFields.SUNDAY_START numbers the days 1 (Sunday) to 7 (Saturday). Setting the
                // field to its minimum and maximum therefore gives the Sunday and Saturday of the
                // week containing date. On a Wednesday the range spans the preceding Sunday to the
                // coming Saturday, and the previous range is the same span one week earlier.
                LocalDate date = LocalDate.now();
                startTime = date.with(fieldISO, fieldISO.range().getMinimum()).atTime(LocalTime.MIN).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
                endTime = date.with(fieldISO, fieldISO.range().getMaximum()).atTime(LocalTime.MAX).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));

                LocalDate subDate = date.minusWeeks(1);
                lastStartTime = subDate.with(fieldISO, fieldISO.range().getMinimum()).atTime(LocalTime.MIN).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
                lastEndtime = subDate.with(fieldISO, fieldISO.range().getMaximum()).atTime(LocalTime.MAX).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
            } else if (option == 3) {
                // Last week
                TemporalField fieldISO = WeekFields.SUNDAY_START.dayOfWeek();
                // Last week moves the date back one week before taking its Sunday-to-Saturday
                // span, and its comparison is the week before that.
                LocalDate date = LocalDate.now().minusWeeks(1);
                startTime = date.with(fieldISO, fieldISO.range().getMinimum()).atTime(LocalTime.MIN).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
                endTime = date.with(fieldISO, fieldISO.range().getMaximum()).atTime(LocalTime.MAX).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));

                LocalDate subDate = date.minusWeeks(1);
                lastStartTime = subDate.with(fieldISO, fieldISO.range().getMinimum()).atTime(LocalTime.MIN).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
                lastEndtime = subDate.with(fieldISO, fieldISO.range().getMaximum()).atTime(LocalTime.MAX).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
            } else if (option == 4) {
                // This month
                LocalDate date = LocalDate.now();
                // The month adjusters handle month lengths, so a 30-day month ends on its 30th.
                startTime = date.with(TemporalAdjusters.firstDayOfMonth()).atTime(LocalTime.MIN).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
                endTime = date.with(TemporalAdjusters.lastDayOfMonth()).atTime(LocalTime.MAX).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));

                // minusMonths clamps to a valid day (a 31st becomes the last day of a shorter
                // month), and the adjusters then move to that month's first and last day anyway.
                LocalDate subDate = date.minusMonths(1);
                lastStartTime = subDate.with(TemporalAdjusters.firstDayOfMonth()).atTime(LocalTime.MIN).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
                lastEndtime = subDate.with(TemporalAdjusters.lastDayOfMonth()).atTime(LocalTime.MAX).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
            } else if (option == 5) {
                // Last month
                LocalDate date = LocalDate.now().minusMonths(1);
                startTime = date.with(TemporalAdjusters.firstDayOfMonth()).atTime(LocalTime.MIN).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
                endTime = date.with(TemporalAdjusters.lastDayOfMonth()).atTime(LocalTime.MAX).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));

                LocalDate subDate = date.minusMonths(1);
                lastStartTime = subDate.with(TemporalAdjusters.firstDayOfMonth()).atTime(LocalTime.MIN).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
                lastEndtime = subDate.with(TemporalAdjusters.lastDayOfMonth()).atTime(LocalTime.MAX).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
            } else if (option == 6) {
                // This year
                LocalDate date = LocalDate.now();
                // This year runs from the first to the last day of the current year and is
                // compared with the whole previous year.
                startTime = date.with(TemporalAdjusters.firstDayOfYear()).atTime(LocalTime.MIN).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
                endTime = date.with(TemporalAdjusters.lastDayOfYear()).atTime(LocalTime.MAX).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));

                LocalDate subDate = date.minusYears(1);
                lastStartTime = subDate.with(TemporalAdjusters.firstDayOfYear()).atTime(LocalTime.MIN).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
                lastEndtime = subDate.with(TemporalAdjusters.lastDayOfYear()).atTime(LocalTime.MAX).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
            } else if (option == 7) {
                // Last year
                LocalDate date = LocalDate.now().minusYears(1);
                // Last year compares the previous calendar year with the one before it.
                startTime = date.with(TemporalAdjusters.firstDayOfYear()).atTime(LocalTime.MIN).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
                endTime = date.with(TemporalAdjusters.lastDayOfYear()).atTime(LocalTime.MAX).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));

                LocalDate subDate = date.minusYears(1);
                lastStartTime = subDate.with(TemporalAdjusters.firstDayOfYear()).atTime(LocalTime.MIN).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
                lastEndtime = subDate.with(TemporalAdjusters.lastDayOfYear()).atTime(LocalTime.MAX).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
            } else if (option == 8) {
                // All time
                startTime = TextUtils.isNotNull(Account.getAccountRegDate()) ? Account.getAccountRegDate() + " 00:00:00" : DateUtils.dateTimeFormatter(new Date(0), "yyyy-MM-dd HH:mm:ss");
                // All time starts at midnight of the account registration date when one is stored,
                // otherwise at the epoch (new Date(0)), and ends now. The comparison range is
                // cleared, so there is no previous period.
                endTime = DateUtils.now();
                lastStartTime = lastEndtime = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a date picker for the custom range's start, showing today and capped at today. The
     * chosen day at 00:00:00 becomes startTime, and the end picker opens right after, so the two
     * dates are always picked in that order. DatePicker's month is zero-based like Calendar's, so
     * it passes straight into set().
     */
    private void startDatePicker() {
        Calendar myCalender = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener myDateListener = (DatePicker datePickerStart, int year, int month,
                                                             int day) -> {
            // Calendar.getInstance() keeps the current milliseconds, but the format pattern stops
            // at seconds, so they do not show.
            myCalender.set(year, month, day, 0, 0, 0);
            startTime = DateUtils.dateTimeFormatter(myCalender.getTime(), "yyyy-MM-dd HH:mm:ss");
            lastStartTime = "";
            endDatePicker();
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(TeamReportActivity.this, myDateListener, myCalender.get(Calendar.YEAR), myCalender.get(Calendar.MONTH), myCalender.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setTitle(getString(R.string.start_date));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Works like the start picker, except that the chosen day is stored at 23:59:59 and the
     * earliest selectable day is the parsed startTime. If startTime cannot be parsed, the minimum
     * is left unset. Cancelling this picker leaves endTime empty from the custom-range reset.
     */
    private void endDatePicker() {
        Calendar myCalender = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener myDateListener = (DatePicker datePickerStart, int year, int month,
                                                             int day) -> {
            myCalender.set(year, month, day, 23, 59, 59);
            endTime = DateUtils.dateTimeFormatter(myCalender.getTime(), "yyyy-MM-dd HH:mm:ss");
            lastEndtime = "";
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(TeamReportActivity.this, myDateListener, myCalender.get(Calendar.YEAR), myCalender.get(Calendar.MONTH), myCalender.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setTitle(getString(R.string.end_date));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        try {
            datePickerDialog.getDatePicker().setMinDate(DateUtils.stringToDate(startTime).getTime());
        } catch (Exception e) {
        }
        datePickerDialog.show();
    }

    /**
     * Shows the report area, writes the summary line, builds the request for the chosen ranges and
     * users, and registers the response handler before sending. The handler replaces jaUsers,
     * redraws every card from it and may then ask for usage access. The progress dialog shown
     * after sending is hidden at the end of the handler, whether or not drawing threw.
     */
    private void loadReport() {
        findViewById(R.id.nestScrollMTP).setVisibility(View.VISIBLE);
        findViewById(R.id.cardFilterContent).setVisibility(View.VISIBLE);

        final String url = "TeamReport/teamreport";
        // Drops any earlier report request still pending, so a slower old response cannot redraw
        // the cards after this one.
        restUtil.cancelPendingRequests(TAG);

        JSONObject paramObject = new JSONObject();
        try {

            // Reformats the range bounds as dd-MMM-yyyy. When both fall on the same day, as for
            // Today or Yesterday, the summary shows one date; otherwise it shows the start, the
            // to_lable string and the end.
            String st = DateUtils.dateTimeFormatter(startTime, "dd-MMM-yyyy"),
                    et = DateUtils.dateTimeFormatter(endTime, "dd-MMM-yyyy");
            txtFilterContent.setText(Html.fromHtml(getString(R.string.mtp_content, usersCountText, periodText,
                    st + ((st.equals(et)) ? "" : " " + getString(R.string.to_lable) + " " + et))));

            // Ranges are sent in UTC through DateUtils.localToUtc. The last range may be empty for
            // All time and custom periods.
            paramObject.put("currentStartDate", DateUtils.localToUtc(startTime));
            paramObject.put("currentEndDate", DateUtils.localToUtc(endTime));
            paramObject.put("lastStartDate", DateUtils.localToUtc(lastStartTime));
            paramObject.put("lastEndDate", DateUtils.localToUtc(lastEndtime));
            paramObject.put("userOrgId", Account.getOrganizationId());
            paramObject.put("userId", Account.getUserId());
            paramObject.put("roleId", Account.getUserRoleId());
            paramObject.put("period", periodText);
            paramObject.put("users", new JSONArray(selectedUIds));

            // The selection is saved when the request is made, as well as in onDestroy.
            SharedPref.setString("team_report_users", new JSONArray(selectedUIds).toString());
            Log.d("User_reports_json", paramObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // RestUtil is a shared instance, so both listeners are set again on each load, before the
        // request is queued.
        restUtil.setErrorListener(new ErrorResponseListener(this));
        restUtil.setResponseListener(response -> {
            try {
                JSONObject jsonObject = (JSONObject) response;
                // Any status other than success leaves an empty array and toasts the server
                // message. Each card then shows zeros and hides its user list.
                if (jsonObject.optString("status", "").equalsIgnoreCase("success")) {
                    jaUsers = jsonObject.optJSONArray("usersReport");
                } else {
                    jaUsers = new JSONArray();
                    DialogUtils.showToastShort(getApplicationContext(), jsonObject.optString("message", ""));
                }

                // Each call redraws one metric card from the same array, using its own views and
                // tags. The two call cards redraw again whenever their spinner selection changes.
                showRewardReport(jaUsers);
                showLeadCountReport(jaUsers);
                showLeadWonReport(jaUsers);
                showDealValueReport(jaUsers);
                showCommentCountReport(jaUsers);
                showCallCountReport(jaUsers);
                showCallDurationReport(jaUsers);
                showUsageTimeReport(jaUsers);
                showLocationCountReport(jaUsers);
                showWhatsappReport(jaUsers);
                showSmsReport(jaUsers);
                showEmailReport(jaUsers);
                showQuoteReport(jaUsers);
                showInvoiceReport(jaUsers);

                // Asked only after a response has been processed, so the usage card has already
                // been drawn.
                dialogUsagePermission();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Kept outside the try so the progress dialog closes even when drawing a card throws.
            DialogUtils.hidepDialog();
        });
        // The progress dialog is shown after the request is queued, and the response handler
        // closes it.
        restUtil.requestJSONObject(TAG, 1, url, paramObject);
        DialogUtils.showpDialog(this, getString(R.string.please_wait));
    }

    /**
     * Each show...Report method fetches a card's total view, its previous-period view and its user
     * list, then hands them to setReportModelAdapter. That method reads the JSON field names from
     * the two text views' tags.
     */
    private void showRewardReport(JSONArray userReports) {
        AppCompatTextView tvReward = findViewById(R.id.tvCountReward);
        AppCompatTextView tvLastReward = findViewById(R.id.tvCountLastReward);
        RecyclerView recyclerView = findViewById(R.id.recyclerReward);
        setReportModelAdapter(recyclerView, tvReward, tvLastReward, userReports);
    }

    private void showLeadCountReport(JSONArray userReports) {
        AppCompatTextView tvLead = findViewById(R.id.tvCountLead);
        AppCompatTextView tvLastLead = findViewById(R.id.tvCountLastLead);
        RecyclerView recyclerView = findViewById(R.id.recyclerLead);
        setReportModelAdapter(recyclerView, tvLead, tvLastLead, userReports);
    }

    private void showLeadWonReport(JSONArray userReports) {
        AppCompatTextView tvLeadWon = findViewById(R.id.tvCountLeadWon);
        AppCompatTextView tvLastLeadWon = findViewById(R.id.tvCountLastLeadWon);
        RecyclerView recyclerView = findViewById(R.id.recyclerLeadWon);
        setReportModelAdapter(recyclerView, tvLeadWon, tvLastLeadWon, userReports);
    }

    private void showDealValueReport(JSONArray userReports) {
        AppCompatTextView tvDeal = findViewById(R.id.tvCountDeal);
        AppCompatTextView tvLastDeal = findViewById(R.id.tvCountLastDeal);
        RecyclerView recyclerView = findViewById(R.id.recyclerDeal);
        AppCompatTextView tvTitle = findViewById(R.id.tvTitleDeal);
        // The deal value title carries the account's currency type in brackets.
        tvTitle.setText(getString(R.string.deal_value) + " (" + Account.getUserCurrencyType() + ")");
        setReportModelAdapter(recyclerView, tvDeal, tvLastDeal, userReports);
    }

    private void showCommentCountReport(JSONArray userReports) {
        AppCompatTextView tvComment = findViewById(R.id.tvCountComment);
        AppCompatTextView tvLastComment = findViewById(R.id.tvCountLastComment);
        RecyclerView recyclerView = findViewById(R.id.recyclerComment);
        setReportModelAdapter(recyclerView, tvComment, tvLastComment, userReports);
    }

    /**
     * The calls card can switch between total, incoming and outgoing calls through a spinner,
     * which rewrites the view tags that setReportModelAdapter reads.
     */
    private void showCallCountReport(final JSONArray userReports) {
        AppCompatTextView tvCall = findViewById(R.id.tvCountCall);
        AppCompatTextView tvLastCall = findViewById(R.id.tvCountLastCall);
        RecyclerView recyclerView = findViewById(R.id.recyclerCall);

        // Spinner to filter call handled
        AppCompatSpinner spCallHandled = findViewById(R.id.spCallFilter);
        // The listener is set before the adapter, so the spinner's initial selection report draws
        // the card with the total-calls tags.
        spCallHandled.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 1 picks incoming and position 2 outgoing; any other position, including
                // 0, uses the totals. The recycler tag is the metric that openMetricReport sends,
                // and the two text view tags are the current and previous JSON fields.
                recyclerView.setTag(spCallHandled.getSelectedItemPosition() == 1 ? "inCalls" :
                        (spCallHandled.getSelectedItemPosition() == 2 ? "outCalls" : "totalCalls"));
                tvCall.setTag(spCallHandled.getSelectedItemPosition() == 1 ? "inCallsCount" :
                        (spCallHandled.getSelectedItemPosition() == 2 ? "outCallsCount" : "currentCallsHandled"));
                tvLastCall.setTag(spCallHandled.getSelectedItemPosition() == 1 ? "lastInCallsCount" :
                        (spCallHandled.getSelectedItemPosition() == 2 ? "lastOutCallsCount" : "lastCallsHandled"));

                setReportModelAdapter(recyclerView, tvCall, tvLastCall, userReports);

                // The card, found through the recycler's labelFor id, gets the spinner's text as
                // its tag, which openMetricReport sends as the metric label.
                findViewById(recyclerView.getLabelFor()).setTag(spCallHandled.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ArrayAdapter<CharSequence> filterAdapter = ArrayAdapter.createFromResource(this,
                R.array.call_handle_filter, R.layout.spinner_bold_item);
        filterAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spCallHandled.setAdapter(filterAdapter);
    }

    /**
     * Works like the calls card, but durations arrive in seconds and are converted to HH:MM after
     * drawing.
     */
    private void showCallDurationReport(final JSONArray userReports) {
        AppCompatTextView tvDuration = findViewById(R.id.tvCallDuration);
        AppCompatTextView tvLastDuration = findViewById(R.id.tvLastCallDuration);
        RecyclerView recyclerView = findViewById(R.id.recyclerCallDuration);

        // Spinner to filter call duration
        AppCompatSpinner spCallDuration = findViewById(R.id.spCallType);
        spCallDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                recyclerView.setTag(spCallDuration.getSelectedItemPosition() == 1 ? "inCalls" :
                        (spCallDuration.getSelectedItemPosition() == 2 ? "outCalls" : "totalCalls"));
                tvDuration.setTag(spCallDuration.getSelectedItemPosition() == 1 ? "inDuration" :
                        (spCallDuration.getSelectedItemPosition() == 2 ? "outDuration" : "totalDuration"));
                tvLastDuration.setTag(spCallDuration.getSelectedItemPosition() == 1 ? "lastInDuration" :
                        (spCallDuration.getSelectedItemPosition() == 2 ? "lastOutDuration" : "lastTotalDuration"));

                // Draws the card with raw second values; the lines after it then rewrite the total
                // and every row as HH:MM. A total of 5400 seconds shows "01:30 (HH:MM)". Row
                // shares are computed from seconds before the rewrite.
                setReportModelAdapter(recyclerView, tvDuration, tvLastDuration, userReports);

                // Convert seconds to Hours
                tvDuration.setText(secondsToHHMM(Long.parseLong(String.valueOf(tvDuration.getText()))) + " (HH:MM)");
                ReportAdapter adapter = (ReportAdapter) recyclerView.getAdapter();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    // Rows are changed in place on the adapter's models and redrawn by
                    // notifyDataSetChanged. A user with 0 seconds becomes "00:00", which
                    // openMetricReport treats as nothing to open. Each selection builds a new
                    // adapter from the raw JSON, so values are never converted twice.
                    adapter.getItem(i).count = secondsToHHMM(Long.parseLong(adapter.getItem(i).count));
                }
                adapter.notifyDataSetChanged();

                findViewById(recyclerView.getLabelFor()).setTag(spCallDuration.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ArrayAdapter<CharSequence> filterAdapter = ArrayAdapter.createFromResource(this,
                R.array.call_duration_filter, R.layout.spinner_bold_item);
        filterAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spCallDuration.setAdapter(filterAdapter);
    }

    private void showWhatsappReport(final JSONArray userReports) {
        AppCompatTextView tvReport = findViewById(R.id.tvCountWhatsapp);
        AppCompatTextView tvLastReport = findViewById(R.id.tvCountLastWhatsapp);
        RecyclerView recyclerView = findViewById(R.id.recyclerWhatsapp);
        setReportModelAdapter(recyclerView, tvReport, tvLastReport, userReports);
    }

    private void showSmsReport(final JSONArray userReports) {
        AppCompatTextView tvReport = findViewById(R.id.tvCountSms);
        AppCompatTextView tvLastReport = findViewById(R.id.tvCountLastSms);
        RecyclerView recyclerView = findViewById(R.id.recyclerSms);
        setReportModelAdapter(recyclerView, tvReport, tvLastReport, userReports);
    }

    private void showEmailReport(final JSONArray userReports) {
        AppCompatTextView tvReport = findViewById(R.id.tvCountEmail);
        AppCompatTextView tvLastReport = findViewById(R.id.tvCountLastEmail);
        RecyclerView recyclerView = findViewById(R.id.recyclerEmail);
        setReportModelAdapter(recyclerView, tvReport, tvLastReport, userReports);
    }

    private void showQuoteReport(final JSONArray userReports) {
        AppCompatTextView tvReport = findViewById(R.id.tvCountQuote);
        AppCompatTextView tvLastReport = findViewById(R.id.tvCountLastQuote);
        RecyclerView recyclerView = findViewById(R.id.recyclerQuote);
        setReportModelAdapter(recyclerView, tvReport, tvLastReport, userReports);
    }

    private void showInvoiceReport(final JSONArray userReports) {
        AppCompatTextView tvReport = findViewById(R.id.tvCountInvoice);
        AppCompatTextView tvLastReport = findViewById(R.id.tvCountLastInvoice);
        RecyclerView recyclerView = findViewById(R.id.recyclerInvoice);
        setReportModelAdapter(recyclerView, tvReport, tvLastReport, userReports);
    }

    /**
     * The usage card follows the call-duration pattern without a spinner: it is drawn from raw
     * seconds, then the total and each row are rewritten as HH:MM.
     */
    private void showUsageTimeReport(JSONArray userReports) {
        AppCompatTextView tvUsage = findViewById(R.id.tvCountUsage);
        AppCompatTextView tvLastUsage = findViewById(R.id.tvCountLastUsage);
        RecyclerView recyclerView = findViewById(R.id.recyclerUsage);
        setReportModelAdapter(recyclerView, tvUsage, tvLastUsage, userReports);

        // Convert seconds to Hours
        tvUsage.setText(secondsToHHMM(Long.parseLong(String.valueOf(tvUsage.getText()))) + " (HH:MM)");
        // Rows are rewritten in place on the adapter's own model list and keep the shares worked
        // out from seconds.
        ReportAdapter adapter = (ReportAdapter) recyclerView.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.getItem(i).count = secondsToHHMM(Long.parseLong(adapter.getItem(i).count));
        }
        adapter.notifyDataSetChanged();
    }

    private void showLocationCountReport(JSONArray userReports) {
        AppCompatTextView tvLocation = findViewById(R.id.tvCountLocation);
        AppCompatTextView tvLastLocation = findViewById(R.id.tvCountLastLocation);
        RecyclerView recyclerView = findViewById(R.id.recyclerLocation);
        setReportModelAdapter(recyclerView, tvLocation, tvLastLocation, userReports);
    }

    /**
     * Percentage change from the previous range to the current one, rounded. 15 against 10 gives
     * (15 - 10) / 10 * 100 = 50, and 5 against 10 gives -50. A previous value of 0 gives 100 for
     * any non-zero current value, and 0 when both are 0. Dividing by the absolute previous value
     * ties the sign to the direction of change.
     */
    private int percentageDifference(double count, double countBeforePeriod) {
        if (count == 0 && countBeforePeriod == 0) {
            return 0;
        } else if (countBeforePeriod == 0) {
            return 100;
        } else {
            return (int) Math.round(((count - countBeforePeriod) / Math.abs(countBeforePeriod)) * 100);
        }
    }

    /**
     * Share of a total as a rounded whole percent: 3 of 12 gives 25, and 1 of 3 gives 33. A total
     * of 0 gives 0 instead of dividing by zero.
     */
    private int percentageCalculation(double count, double total) {
        return (int) Math.round(total != 0 ? (count / total) * 100 : 0);
    }

    /**
     * Adds one numeric field across all user entries. optLong yields 0 for a missing or
     * non-numeric field, so such entries add nothing.
     */
    private long sumCounts(JSONArray userTotals, String totalsField) {
        long totalCount = 0;
        for (int i = 0; i < userTotals.length(); i++) {
            totalCount += userTotals.optJSONObject(i).optLong(totalsField);
        }
        return totalCount;
    }

    /**
     * Shows a change percentage with its direction. Positive values appear in green with an up
     * arrow, and negative values appear as their magnitude in red with a down arrow. 0 shows empty
     * text in the primary text colour. Direction 0 clears the start drawable, and tinting it with
     * the text's colours keeps the arrow the same colour as the number.
     */
    private void setTextViewPercentage(AppCompatTextView view, int percentage) {
        String text;
        int color;
        int direction = 0;
        if (percentage > 0) {
            text = percentage + "%";
            color = android.R.color.holo_green_dark;
            direction = R.drawable.ic_arrow_upward;
        } else if (percentage < 0) {
            text = Math.abs(percentage) + "%";
            color = android.R.color.holo_red_dark;
            direction = R.drawable.ic_arrow_downward;
        } else {
            text = "";
            color = R.color.textColorPrimary;
        }
        view.setText(text);
        view.setTextColor(view.getResources().getColor(color));
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(view, direction, 0, 0, 0);
        TextViewCompat.setCompoundDrawableTintList(view, view.getTextColors());
    }

    /**
     * Draws one metric card. The total view's tag names the current-period field and the previous
     * view's tag names the previous-period field. Their sums become the total text and a change
     * percentage shown in the previous view. Each user becomes a row with their own count and
     * share of the total: users with 10 and 20, against a previous total of 20, show "30", "50%"
     * with an up arrow, and rows of 33% and 67%.
     */
    private void setReportModelAdapter(RecyclerView recyclerView, AppCompatTextView tvCount, AppCompatTextView tvLastCount, JSONArray userReports) {
        // Total user reports count
        long totalCount = sumCounts(userReports, tvCount.getTag().toString());
        long totalLastCount = sumCounts(userReports, tvLastCount.getTag().toString());
        int totalPercentage = percentageDifference(totalCount, totalLastCount);
        tvCount.setText(totalCount + "");
        setTextViewPercentage(tvLastCount, totalPercentage);

        List<ReportModel> reportModels = new ArrayList<>();
        int percentage;
        long count;
        for (int i = 0; i < userReports.length(); i++) {
            JSONObject user = userReports.optJSONObject(i);
            // Only the current-period field feeds each row; previous values affect only the card's
            // change percentage.
            count = user.optInt(tvCount.getTag().toString());
            // abs keeps the share non-negative, since it also drives a progress bar.
            percentage = Math.abs(percentageCalculation(count, totalCount));
            reportModels.add(new ReportModel(user.optInt("userId"), user.optString("userName"), percentage, String.valueOf(count)));
        }

        // The card is found through the recycler's labelFor id, and the divider through the card's
        // labelFor id, so the layout must link them that way.
        CardView cardTitle = findViewById(recyclerView.getLabelFor());
        MaterialDivider divider = findViewById(cardTitle.getLabelFor());

        // A new adapter is built on every call, and its click listener uses this call's rows, so
        // redraws from the call spinners replace both.
        recyclerView.setAdapter(new ReportAdapter(reportModels)
                .setOnItemClickListener(position -> {
                    // Open the metric report of the selected user
                    openMetricReport(cardTitle.getTag().toString(), recyclerView.getTag().toString(), reportModels.get(position));
                }));
        // The list and divider are shown only for two or more rows; with one row, the card itself
        // opens that user's report instead.
        if (reportModels.size() > 1) {
            recyclerView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        // With several rows, tapping the card toggles the list and divider together; with no rows,
        // it toggles an empty list.
        cardTitle.setOnClickListener(v -> {
            if (reportModels.size() == 1) {
                // Open the metric report of the only user
                openMetricReport(cardTitle.getTag().toString(), recyclerView.getTag().toString(), reportModels.get(0));
            } else {
                recyclerView.setVisibility(recyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                divider.setVisibility(divider.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Opens the drill-down screen for one user and metric, skipping rows whose count is "0", or
     * "00:00" after conversion to HH:MM. The request carries only the current range and is passed
     * as the string extra metricRequest. A metric contained in "locationsVisited" opens
     * LocationReportActivity, and one contained in the longer slash-separated literal opens
     * MetricReportActivity. Any other metric opens nothing.
     */
    private void openMetricReport(String metricName, String metric, ReportModel userReport) {
        if (!"0".equals(userReport.count) && !"00:00".equals(userReport.count)) {
            JSONObject paramObject = new JSONObject();
            try {
                paramObject.put("currentStartDate", DateUtils.localToUtc(startTime));
                paramObject.put("currentEndDate", DateUtils.localToUtc(endTime));
                paramObject.put("userOrgId", Account.getOrganizationId());
                paramObject.put("userId", userReport.userId);
                paramObject.put("userName", userReport.userName);
                paramObject.put("period", periodText);
                paramObject.put("metric", metric);
                paramObject.put("metricLabel", metricName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("locationsVisited".contains(metric)) {
                startActivity(new Intent(getApplicationContext(), LocationReportActivity.class)
                        .putExtra("metricRequest", paramObject.toString()));
            } else if ("leadsAdded/leadsWon/dealsWon/comments/whatsapp/sms/email/quotes/invoices/totalCalls/inCalls/outCalls".contains(metric)) {
                startActivity(new Intent(getApplicationContext(), MetricReportActivity.class)
                        .putExtra("metricRequest", paramObject.toString()));
            }
        }
    }

    /**
     * One row of a metric card; percentage is the user's share of the card total. userName and
     * count stay mutable because the duration and usage cards rewrite count from seconds to HH:MM
     * after the adapter is built.
     */
    static class ReportModel {
        private final int userId;
        private final int percentage;
        String userName;
        String count;

        public ReportModel(int userId, String userName, int percentage, String count) {
            this.userId = userId;
            this.percentage = percentage;
            this.userName = userName;
            this.count = count;
        }
    }

    /**
     * Binds ReportModel rows to the user report layout and forwards row taps, by position, to an
     * optional listener.
     */
    public static class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {
        /**
         * The colour is chosen from the user name, so a name keeps the same colour across cards
         * and redraws.
         */
        private final ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
        private final List<ReportModel> list;
        private OnItemClickListener listener;

        public ReportAdapter(List<ReportModel> list) {
            // A null list becomes empty, so getItemCount and getItem work on an empty adapter.
            this.list = list == null ? new ArrayList<>() : list;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public ReportModel getItem(int position) {
            return list.get(position);
        }

        @Override
        public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_report, parent, false));
        }

        @Override
        public void onBindViewHolder(ReportViewHolder holder, int position) {
            holder.bind(getItem(position), position);
        }

        /**
         * Returns the adapter itself, so the listener can be set in the same expression that
         * creates it.
         */
        public ReportAdapter setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        class ReportViewHolder extends RecyclerView.ViewHolder {
            AppCompatTextView tvPercentage, tvName, tvValue;
            ProgressBar progressPercentage;

            public ReportViewHolder(View itemView) {
                super(itemView);
                tvPercentage = itemView.findViewById(R.id.tvPercentage);
                tvName = itemView.findViewById(R.id.tvName);
                tvValue = itemView.findViewById(R.id.tvValue);
                progressPercentage = itemView.findViewById(R.id.progressPercentage);
            }

            /**
             * The percentage sets both the label and the progress bar, and both are tinted with
             * the name's colour. The click handler captures the position given at bind time and
             * does nothing when no listener is set.
             */
            public void bind(ReportModel model, int position) {
                tvPercentage.setText(model.percentage + "%");
                int colour = colorGenerator.getColor(model.userName);
                tvPercentage.setTextColor(colour);
                progressPercentage.setProgress(model.percentage);
                progressPercentage.setProgressTintList(ColorStateList.valueOf(colour));
                tvName.setText(model.userName + "");
                tvValue.setText(model.count + "");
                itemView.setOnClickListener(v -> {
                    if (listener != null)
                        listener.onItemClick(position);
                });
            }
        }
    }

    /**
     * Writes the report to a spreadsheet off the main thread. onPreExecute shows a progress
     * dialog, doInBackground builds the file and returns null on any exception, and onPostExecute
     * hides the dialog. It offers to open or share the file only when one was written. As an inner
     * class, it reads the activity's range fields, periodText and dbHandler while running.
     */
    class ExportExcelTask extends AsyncTask<Void, Void, File> {
        JSONArray jaUsers;

        ExportExcelTask(JSONArray jaUsers) {
            // A null array, as before the first response, becomes empty, so the export holds only
            // the header rows.
            this.jaUsers = jaUsers == null ? new JSONArray() : jaUsers;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogUtils.showpDialog(TeamReportActivity.this, R.string.please_wait);
        }

        @Override
        protected File doInBackground(Void... voids) {
            try {
                return writeExcel(jaUsers);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Builds the file and returns it, letting exceptions reach doInBackground. Rows 0 to 2
         * hold label and value pairs, row 3 is empty, row 4 holds 21 column headers, and users
         * start at row 5, one per row. Each data column must follow the same order as its header.
         */
        private File writeExcel(JSONArray userReports) throws Exception {
            // The file name carries a timestamp to the second, so repeated exports do not
            // overwrite each other unless they are made within the same second.
            String reportTitle = "HelloLeads CRM - My Team Performance",
                    fileName = reportTitle + "_Export_" + DateUtils.dateTimeFormatter(new Date(), "yyyyMMddHHmmss") + ".xls";
            File excelFile = FileUtils.generateFolders(FileUtils.Folders.EXPORT, fileName);

            String st = DateUtils.dateTimeFormatter(startTime, "dd-MMM-yyyy"),
                    et = DateUtils.dateTimeFormatter(endTime, "dd-MMM-yyyy");
            // Same period text as the on-screen summary: the label followed, in brackets, by one
            // date for a single day, or by a start and end date joined by the to_lable string.
            String period = periodText + " (" + st + ((st.equals(et)) ? "" : " " + getString(R.string.to_lable) + " " + et) + ")",
                    exportedBy = Account.getUserFullName(),
                    exportedOn = DateUtils.dateTimeFormatter(new Date(), "dd-MMM-yyyy HH:mm");

            final String sheetName = "Team Report";
            String exportBy = "Exported By",
                    exportOn = "Exported On",
                    titleActivityPeriod = "Activity Period",
                    /* Column Headers - Team Report */
                    thUser = "User Name",
                    thEmail = "User Email",
                    thAccessControl = "User Role",
                    thRewardPoints = "Reward Points",
                    thLeadAdded = "Leads Added",
                    thLeadWon = "Leads Won",
                    thDealsWon = "Deals Won (" + Account.getUserCurrencyType() + ")",
                    thCommentAdded = "Comments Added",
                    thCallHandled = "Total Calls",
                    thCallHandledDuration = "Total Calls Duration (Hrs)",
                    thCallHandledIn = "Incoming Calls",
                    thCallHandledDurationIn = "Incoming Calls Duration (Hrs)",
                    thCallHandledOut = "Outgoing Calls",
                    thCallHandledDurationOut = "Outgoing Calls Duration (Hrs)",
                    thWhatsappActivities = "WhatsApp Activities",
                    thTextingActivities = "Texting Activities",
                    thEmailActivities = "Email Activities",
                    thQuotesCreated = "Quotes Created",
                    thInvoicesCreated = "Invoices Created",
                    thAppUseTime = "App Usage Time (Hrs)",
                    thLocationVisited = "Locations Visited";

            // create a new workbook
            WritableWorkbook excelWorkbook = Workbook.createWorkbook(excelFile);
            // The workbook is closed in finally, so the file is released even if adding a cell or
            // writing fails; the exception still propagates.
            try {
                // tell the workbook to begin with the first sheet
                WritableSheet excelSheet = excelWorkbook.createSheet(sheetName, 0); //tabName, position

                JSONObject user;
                // userIndex is the first data row, because the three detail rows, the blank row
                // and the column title row take rows 0 to 4.
                int userIndex = 5;
                int ri = 0, ci = 0;
                excelSheet.addCell(ExportExcel.cellColorLabel(ci, ri, exportBy));
                excelSheet.addCell(ExportExcel.cellLabel(++ci, ri, exportedBy));
                ri++;
                ci = 0;
                excelSheet.addCell(ExportExcel.cellColorLabel(ci, ri, exportOn));
                excelSheet.addCell(ExportExcel.cellLabel(++ci, ri, exportedOn));
                ri++;
                ci = 0;
                excelSheet.addCell(ExportExcel.cellColorLabel(ci, ri, titleActivityPeriod));
                excelSheet.addCell(ExportExcel.cellLabel(++ci, ri, period));
                // Two increments leave row 3 empty between the export details and the column
                // titles.
                ri++;
                ri++;
                ci = 0;
                excelSheet.addCell(ExportExcel.cellColorLabel(ci, ri, thUser));
                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thEmail));
                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thAccessControl));
                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thRewardPoints));
                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thLeadAdded));
                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thLeadWon));
                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thDealsWon));
                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thCommentAdded));

                // The call columns come in count and duration pairs: total, incoming, outgoing.
                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thCallHandled));
                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thCallHandledDuration));
                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thCallHandledIn));
                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thCallHandledDurationIn));
                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thCallHandledOut));
                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thCallHandledDurationOut));

                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thWhatsappActivities));
                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thTextingActivities));
                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thEmailActivities));

                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thQuotesCreated));
                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thInvoicesCreated));

                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thAppUseTime));
                excelSheet.addCell(ExportExcel.cellColorLabel(++ci, ri, thLocationVisited));

                // freeze the column titles for scrolling down
                excelSheet.getSettings().setVerticalFreeze(ri + 1);

                // The freeze above, at ri + 1 = 5 rows, keeps the details and column titles
                // visible when scrolling. The loop writes one row per user entry, in response
                // order.
                for (int i = 0; i < userReports.length(); i++) {
                    user = userReports.optJSONObject(i);
                    // Email and role come from the local user record looked up by the entry's
                    // userId; all other values come from the report entry.
                    User userProfile = dbHandler.getUser(user.optInt("userId"));
                    ci = 0;
                    excelSheet.addCell(ExportExcel.cellLabel(ci, userIndex, user.optString("userName")));
                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, userProfile.getEmail()));
                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, userProfile.getRole()));

                    // Column order after the role: reward points, then currentTotal under Leads
                    // Added, currentDealWon under Leads Won, currentDealSize under the deal value
                    // column and currentActivity under Comments Added.
                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, user.optString("currentRewardpointCount")));
                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, user.optString("currentTotal")));
                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, user.optString("currentDealWon")));
                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, user.optString("currentDealSize")));
                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, user.optString("currentActivity")));

                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, user.optString("currentCallsHandled")));
                    // Durations arrive in seconds and are written as HH:MM through secondsToHHMM,
                    // so 5400 becomes "01:30". optLong gives 0 for a missing field, which prints
                    // "00:00".
                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, secondsToHHMM(user.optLong("totalDuration"))));
                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, user.optString("inCallsCount")));
                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, secondsToHHMM(user.optLong("inDuration"))));
                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, user.optString("outCallsCount")));
                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, secondsToHHMM(user.optLong("outDuration"))));

                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, user.optString("currentWhatsappCount")));
                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, user.optString("currentSmsCount")));
                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, user.optString("currentEmailCount")));

                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, user.optString("currentQuoteCount")));
                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, user.optString("currentInvoiceCount")));

                    // App usage is also stored in seconds and written as HH:MM.
                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, secondsToHHMM(user.optLong("currentAppUsage"))));
                    excelSheet.addCell(ExportExcel.cellLabel(++ci, userIndex, user.optString("currentLocationCount")));

                    userIndex++;
                }

                // write() must come before close() for the cells to reach the file.
                excelWorkbook.write();
            } finally {
                excelWorkbook.close();
            }
            return excelFile;
        }

        @Override
        protected void onPostExecute(File excelFile) {
            super.onPostExecute(excelFile);
            // The progress dialog is hidden in every case; a null file, meaning the export failed,
            // shows nothing more.
            DialogUtils.hidepDialog();
            if (excelFile != null) {
                showExportDialog(excelFile);
            }
        }

        /**
         * Offers two actions on the written file. Open views it with read permission granted to
         * the receiving app and shows a toast when no app can open it. Share sends the same URI as
         * a stream, with the MIME type that FileUtils.getMimeType returns for the URI string.
         */
        private void showExportDialog(File excelFile) {
            Uri uri = FileUtils.getUriFromFile(getApplicationContext(), excelFile);
            String mime = FileUtils.getMimeType(uri.toString());

            new MaterialDialog.Builder(TeamReportActivity.this)
                    .title(R.string.export_sucess)
                    .content(R.string.my_team_performence_data)
                    .positiveText(R.string.open)
                    .neutralText(R.string.share)
                    .onPositive((dialog1, which1) -> {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, mime);
                            // setFlags replaces any other intent flags; the read grant lets the
                            // viewing app open the URI.
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        } catch (ActivityNotFoundException ae) {
                            DialogUtils.showToastLong(getApplicationContext(), R.string.unable_to_find_app);
                        }
                    })
                    .onNeutral((dialog12, which12) -> {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.exported_data));
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        sendIntent.setType(mime);
                        startActivity(sendIntent);
                    })
                    .show();
        }
    }

}
