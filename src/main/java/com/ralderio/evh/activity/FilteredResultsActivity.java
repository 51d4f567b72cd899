/*
 * Shows one event's visitors (leads) that match a filter query passed in the launching intent, 50
 * rows per page, with a search box, swipe refresh, Excel export and a long-press selection mode
 * for bulk actions. Start-up, swipe refresh, search changes and the page buttons all reload
 * through leadListLoad, which reads the page at OFFSET from DBHandler, narrowed by textQ, and
 * stores the paging state in the buttons' view tags. A long press starts a modal action mode whose
 * menu items pass the selected adapter positions to the delete, assign, move and qualifier
 * helpers. Alongside the full selection, the helpers get the subset left after the organisation
 * lead-lock filter. onCreate must run first, because every later path uses the views, adapter and
 * dbHandler it sets up.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.SelectArrayAdapter;
import com.ralderio.evh.adapter.UserAdapter;
import com.ralderio.evh.adapter.VisitorAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.LeadStage;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.ExportExcel;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.RoleChecker;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.richview.RichSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class FilteredResultsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra keys: QUERY holds the filter string and EVENT_ID the event whose visitors are
     * listed.
     */
    public static final String QUERY = "query";
    public static final String EVENT_ID = "eventId";
    private ListView mListView;
    /**
     * Row offset of the page on screen, always a multiple of 50, because only the page buttons
     * change it, and only by 50 at a time.
     */
    private int OFFSET = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private VisitorAdapter visitorAdapter;
    private AppCompatCheckedTextView checkSelectAll;
    private FirebaseAnalytics analytics;
    private String query;
    /**
     * Assigned only in onCreateActionMode and never cleared in onDestroyActionMode, so after a
     * mode ends it still points to that finished mode.
     */
    private ActionMode mActionMode;
    private AppCompatImageButton lst_previous, lst_next;
    private LinearLayoutCompat linearPagination;
    /**
     * Search text from the SearchView, null until the user types; clearing the box sets it to an
     * empty string, not back to null.
     */
    private String textQ;
    /**
     * Event id from the intent extras, 0 when the extra is absent.
     */
    private Integer id = 0;
    private DBHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtered_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lst_previous = findViewById(R.id.lst_previous);
        lst_next = findViewById(R.id.lst_next);
        linearPagination = findViewById(R.id.linearPagination);
        checkSelectAll = findViewById(R.id.checkSelectAll);
        mListView = findViewById(R.id.listViewPotential);
        // The empty view replaces the list whenever the adapter has no rows, which includes a
        // search that matches nothing.
        mListView.setEmptyView(findViewById(R.id.emptyView));
        mSwipeRefreshLayout = findViewById(R.id.potential_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.red, R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        visitorAdapter = new VisitorAdapter(mListView);
        mListView.setAdapter(visitorAdapter);
        analytics = FirebaseAnalytics.getInstance(this);
        dbHandler = DBHandler.getInstance(this);
        // getExtras returns null when the intent has no extras, so the next line assumes the
        // caller always supplies a bundle.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt(EVENT_ID, 0);
        query = bundle.getString(QUERY);
        implementListViewClickListeners();
        // Back finishes the activity directly, so any open action mode closes with it.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }

    /**
     * Rebuilds the current page and the pager controls. Callers set OFFSET and textQ beforehand,
     * and this method only reads them.
     */
    public void leadListLoad() {
        List<Visitor> visitorList = dbHandler.getAllVisitorFilter(id, query, textQ, OFFSET, SharedPref.getUserLeadSort());
        visitorAdapter.setItems(visitorList);
        // A short page means there is no next page, so the second query runs only when this page
        // is full. Example with 120 matching rows: OFFSET 50 gives 50 rows, and the query at
        // offset 100 returns 20, so nextCount is 20. At OFFSET 100 the page has 20 rows, so
        // nextCount is 0. An exact 50-row last page also gives 0.
        int nextCount = (visitorList.size() < 50) ? 0 : dbHandler.getAllVisitorFilter(id, query, textQ, OFFSET + 50, SharedPref.getUserLeadSort()).size();

        // Both buttons are hidden only when everything fits on the first page. Otherwise they stay
        // visible, and the disabled icons below mark the end that can't be reached.
        if (OFFSET == 0 && nextCount == 0) {
            lst_previous.setVisibility(View.INVISIBLE);
            lst_next.setVisibility(View.INVISIBLE);
        } else {
            lst_previous.setVisibility(View.VISIBLE);
            lst_next.setVisibility(View.VISIBLE);
        }
        lst_previous.setImageResource((OFFSET == 0) ? R.drawable.ic_previous_disable : R.drawable.ic_previous);
        lst_next.setImageResource((nextCount == 0) ? R.drawable.ic_next_disable : R.drawable.ic_next);
        //define data for the controls
        lst_previous.setTag(OFFSET);
        // The next button's tag is the row count of the following page. Its click handler treats 0
        // as "no more" and shows a toast.
        lst_next.setTag(nextCount);
        // The total passes null instead of textQ, so the title shows the size of the whole
        // filtered set, not the number of search hits. The count is omitted when it is 0.
        int rowCount = dbHandler.getAllVisitorFilterCount(id, query, null, null);
        setTitle(getIntent().getExtras().getString(Intent.EXTRA_TITLE, getString(R.string.results)) + ((rowCount > 0) ? " (" + rowCount + ")" : ""));
    }

    private void implementListViewClickListeners() {
        // Moves forward one page only when the tag set by leadListLoad reports rows beyond this
        // page.
        lst_next.setOnClickListener(v -> {
            if (v.getTag() != null && (Integer) v.getTag() > 0) {
                OFFSET = OFFSET + 50;
                leadListLoad();
            } else {
                DialogUtils.showToastShort(getApplicationContext(), getString(R.string.no_more_leads));
            }
        });

        lst_previous.setOnClickListener(v -> {
            // The previous button's tag is the current OFFSET, so on the first page a tap does
            // nothing and shows no toast.
            if (v.getTag() != null && (Integer) v.getTag() > 0) {
                OFFSET = OFFSET - 50;
                leadListLoad();
            }
        });

        // Opens the tapped lead and also passes the ids of every row in the adapter. Because the
        // adapter holds one page, that is at most 50 ids, in screen order.
        mListView.setOnItemClickListener((parent, view1, position, id1) -> {
            Intent intent = new Intent(FilteredResultsActivity.this, LeadDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", visitorAdapter.getItem(position).getId());
            ArrayList<Integer> visitorIds = new ArrayList<>();
            for (int i = 0; i < visitorAdapter.getCount(); i++) {
                visitorIds.add(visitorAdapter.getItem(i).getId());
            }
            bundle.putIntegerArrayList("visitorIds", visitorIds);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        // The handler flips the checked state itself and then branches on the new value. Select
        // all and clear both act on the adapter's selection, not on the ListView's checked items.
        checkSelectAll.setOnClickListener(v -> {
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
            // Keeps the action mode title in step with the adapter's selected count.
            mActionMode.setTitle(visitorAdapter.getSelectedCount() + "  " + getString(R.string.leads));
        });
        // Registered after the click listeners. Once this sets the multi-choice modal mode, a long
        // press starts the action mode and later taps toggle selection.
        longClickReg();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity returns to the foreground, for example after
        // LeadDetailsActivity closes. OFFSET is kept, so the same page reloads with current data.
        leadListLoad();
    }

    @Override
    public void onRefresh() {
        leadListLoad();
        // leadListLoad reads synchronously on this thread, so the refresh indicator can be stopped
        // as soon as it returns.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.visitor_potential_list, menu);
        final SearchView ac = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Submit and every keystroke both reset to the first page, because the old offset may lie
        // past the end of the narrower result set.
        ac.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                textQ = query;
                OFFSET = 0;
                leadListLoad();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                textQ = newText;
                OFFSET = 0;
                leadListLoad();
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow closes this screen the same way the back callback does.
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.exportExcel) {
            // This checks only the rows on the current page, yet exportExcel queries again without
            // the page offset. The export is then gated by plan upgrade first and by the role
            // check second.
            if (visitorAdapter.getCount() == 0) {
                DialogUtils.showToastLong(getApplicationContext(), R.string.no_data_export);
            } else {
                if (DialogUtils.checkPlanUpgrade(this)) {
                    if (!RoleChecker.canExportLeads()) {
                        DialogUtils.alertDialog(this,
                                getString(R.string.authorize_fail),
                                getString(R.string.owner_can_export_leads, Account.getUserRole()),
                                getString(R.string.close));
                    } else {
                        exportExcel();
                    }
                }
            }
        }
        // The superclass is still called for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    private void exportExcel() {
        analytics.logEvent("Action_Export_Excel", null);
        // Unlike leadListLoad, this query does not use textQ or OFFSET; null is passed in their
        // place.
        List<Visitor> visitorList = dbHandler.getAllVisitorFilter(id, query, null, null, SharedPref.getUserLeadSort());
        new ExportExcel(this,
                visitorList,
                "Filtered Results"
        ).exportExcel();
        // The server log records how many rows went into the export.
        exportLeadServerLog("Filtered Leads", visitorList.size());
    }

    private void exportLeadServerLog(String type, int count) {
        // The payload holds count as param1, the export type as param2 and the platform as param3,
        // plus the account's organisation, user id and name. An exception while filling it is only
        // printed, and the request is still sent with whatever fields were added.
        JSONObject LogObj = new JSONObject();
        try {
            LogObj.put("param3", "Android");
            LogObj.put("param2", type);
            LogObj.put("param1", count);
            LogObj.put("organizationId", Account.getOrganizationId());
            LogObj.put("userId", Account.getUserId());
            LogObj.put("userName", Account.getUserFullName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 1 is the POST request method
        RestUtil.getInstance().requestJSONObject("ExportExcel", 1, "visitor/exportLeads", LogObj);
    }

    public void longClickReg() {
        // In the multi-choice modal mode, the framework starts the action mode on the first long
        // press and calls onItemCheckedStateChanged for each toggle after that.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        mListView.setMultiChoiceModeListener(
                new AbsListView.MultiChoiceModeListener() {
                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        // The mode is stored for the select-all handler. Row child views are
                        // disabled so taps only change the selection while the mode is open.
                        mode.getMenuInflater().inflate(R.menu.visitor_adapter_action_menu, menu);
                        mActionMode = mode;
                        visitorAdapter.setChildEnable(false);
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        ((View) checkSelectAll.getParent()).setVisibility(View.VISIBLE);
                        // Paging is hidden while selecting, so the page cannot change under a
                        // selection made of adapter positions.
                        linearPagination.setVisibility(View.GONE);
                        // A one-row list is always shown as fully selected, like a list where
                        // every row is selected.
                        if (visitorAdapter.getCount() == 1 || visitorAdapter.getCount() == visitorAdapter.getSelectedCount()) {
                            checkSelectAll.setText(getString(R.string.unselect_all_lead, String.valueOf(visitorAdapter.getCount())));
                            checkSelectAll.setChecked(true);
                        } else {
                            checkSelectAll.setText(getString(R.string.select_all_lead, String.valueOf(visitorAdapter.getCount())));
                            checkSelectAll.setChecked(false);
                        }
                        // Returning false tells the framework that the menu was not changed here.
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        // Refreshes the select-all label before any early return below, so it
                        // matches the selection even when the action is refused.
                        if (visitorAdapter.getCount() == visitorAdapter.getSelectedCount()) {
                            checkSelectAll.setText(getString(R.string.unselect_all_lead, String.valueOf(visitorAdapter.getSelectedCount())));
                            checkSelectAll.setChecked(true);
                        } else {
                            checkSelectAll.setText(getString(R.string.select_all_lead, String.valueOf(visitorAdapter.getCount())));
                            checkSelectAll.setChecked(false);
                        }
                        // Each action item, including favourite, is blocked when the plan check
                        // fails, and the mode stays open.
                        if (!DialogUtils.checkPlanUpgrade(FilteredResultsActivity.this)) {
                            return false;
                        }
                        if (item.getItemId() == R.id.action_delete) {
                            // Deleting needs its own role permission on top of the plan check. The
                            // other actions are not role-checked here.
                            if (!RoleChecker.canDeleteLeads()) {
                                DialogUtils.alertDialog(FilteredResultsActivity.this,
                                        getString(R.string.authorize_fail),
                                        getString(R.string.current_role_not_allow_to_delete, Account.getUserRole()),
                                        getString(R.string.close));
                                return false;
                            }
                        }
                        final List<Integer> selectedIndexes = visitorAdapter.getSelectedIndexes();
                        // These are adapter positions on the current page, not visitor ids.
                        if (selectedIndexes.isEmpty()) {
                            DialogUtils.showToastLong(FilteredResultsActivity.this, getString(R.string.select_one_lead));
                            return false;
                        }
                        // When the organisation's lead-lock flag is 0, rows whose lock status is 0
                        // are dropped from the set to act on. Otherwise every selected row is
                        // kept. Example: 5 selected with flag 0 and 2 rows at status 0 leaves 3
                        // indexes. The helpers report the other 2 as hidden leads.
                        final List<Integer> selectedVisitorIndexes = Account.getOrgleadLock() == 0 ?
                                selectedIndexes.stream().filter(i -> visitorAdapter.getItem(i).getLeadLockStatus() != 0).collect(Collectors.toList())
                                : selectedIndexes;

                        if (item.getItemId() == R.id.action_bulkmsg) {
                            // Only the rows that passed the lock filter are messaged. Ids are
                            // copied now because the mode finishes before the dialog answers.
                            final List<Integer> ids = selectedVisitorIndexes.stream().map(i -> visitorAdapter.getItem(i).getId()).collect(Collectors.toList());
                            int lockedCount = selectedIndexes.size() - selectedVisitorIndexes.size();
                            // The warning dialog appears only when the lock filter removed rows.
                            // Its Proceed button is disabled when every selected row was removed,
                            // so no empty send can start.
                            if (lockedCount > 0 && Account.getOrgleadLock() == 0) {
                                MaterialDialog messageDialog = new MaterialDialog.Builder(FilteredResultsActivity.this)
                                        .title(getString(R.string.hello_connect_locked_title))
                                        .content(getString(R.string.hello_connect_locked_content,
                                                String.valueOf(selectedIndexes.size()),
                                                String.valueOf(lockedCount),
                                                String.valueOf(lockedCount),
                                                String.valueOf(visitorAdapter.getCount())))
                                        .positiveText(getString(R.string.proceed))
                                        .negativeText(getString(R.string.cancel))
                                        .onPositive((dialog, which) -> {
                                            Intent intent = new Intent(FilteredResultsActivity.this, SendBulkMessageActivity.class);
                                            intent.putExtra("visitorIds", new ArrayList<>(ids));
                                            startActivity(intent);
                                        })
                                        .build();
                                messageDialog.show();
                                messageDialog
                                        .getActionButton(DialogAction.POSITIVE)
                                        .setEnabled(!(lockedCount == selectedIndexes.size()));
                            } else {
                                Intent intent = new Intent(FilteredResultsActivity.this, SendBulkMessageActivity.class);
                                intent.putExtra("visitorIds", new ArrayList<>(ids));
                                startActivity(intent);
                            }
                            // The mode ends at once, even while the warning dialog is still open,
                            // which clears the adapter selection.
                            mode.finish();
                        } else if (item.getItemId() == R.id.action_delete) {
                            actionDelete(mode, selectedIndexes, selectedVisitorIndexes);
                        } else if (item.getItemId() == R.id.action_assign) {
                            actionAssign(mode, selectedIndexes, selectedVisitorIndexes);
                        } else if (item.getItemId() == R.id.action_move) {
                            actionMove(mode, selectedIndexes, selectedVisitorIndexes);
                        } else if (item.getItemId() == R.id.action_qualifiers) {
                            updateBulkQualifier(mode, selectedIndexes, selectedVisitorIndexes);
                        } else if (item.getItemId() == R.id.action_favourite) {
                            // Favourite uses the full selection, not the lock-filtered subset, and
                            // needs no confirmation.
                            visitorAdapter.markAsFavourite(selectedIndexes);
                            mode.finish();
                        }
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        // Undoes the state set up on entry. The selection is cleared and row
                        // children re-enabled, the select-all row hidden and paging shown again.
                        visitorAdapter.clearSelection();
                        visitorAdapter.setChildEnable(true);
                        ((View) checkSelectAll.getParent()).setVisibility(View.GONE);
                        linearPagination.setVisibility(View.VISIBLE);
                        checkSelectAll.setChecked(false);
                    }

                    @Override
                    public void onItemCheckedStateChanged(
                            ActionMode mode, int position, long id, boolean checked) {
                        // The checked flag is ignored: each callback toggles the adapter's own
                        // selection once, which keeps it in step with the ListView only if both
                        // start empty.
                        visitorAdapter.toggleSelection(position);
                        mode.setTitle(visitorAdapter.getSelectedCount() + "  " + getString(R.string.leads));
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

    /**
     * The prompt shows the adapter's full selected count, but removeAt gets only the lock-filtered
     * indexes. The success toast then reports the removed count and, when present, the difference
     * as hidden leads. autoDismiss(false) is why both buttons dismiss the dialog themselves.
     */
    public void actionDelete(ActionMode actionMode, List<Integer> selectedIndexes, List<Integer> selectedVisitorIndexes) {
        int hiddenLead = (selectedIndexes.size() - selectedVisitorIndexes.size());
        new MaterialDialog.Builder(this)
                .title(getString(R.string.are_you_sure))
                .content(getString(R.string.want_to_delete, String.valueOf(visitorAdapter.getSelectedCount())))
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(false)
                .onPositive((dialog, which) -> {
                    visitorAdapter.removeAt(selectedVisitorIndexes);
                    if (hiddenLead > 0) {
                        DialogUtils.showToastLong(this, getString(R.string.lead_delete_content,
                                String.valueOf(selectedVisitorIndexes.size()), String.valueOf(hiddenLead)));
                    } else {
                        DialogUtils.showToastLong(this, getString(R.string.deleted_successfully, String.valueOf(selectedVisitorIndexes.size())));
                    }
                    dialog.dismiss();
                    actionMode.finish();
                })
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    public void actionAssign(ActionMode actionMode, List<Integer> selectedIndexes, List<Integer> selectedVisitorIndexes) {

        // The title counts only the rows that will actually be reassigned, after the lock filter.
        MaterialDialog leadAssignDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.assign_selected_leads, String.valueOf(selectedVisitorIndexes.size())))
                .customView(R.layout.dialog_spinner_assignto, true)
                .positiveText(R.string.assign)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(false)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();

                })
                .autoDismiss(true)
                .build();
        final AppCompatEditText tDnfReason = (AppCompatEditText) leadAssignDialog.findViewById(R.id.tDnfReason);
        tDnfReason.setVisibility(View.GONE);
        // The positive button's click listener is replaced directly, so failed validation can
        // return with the dialog still open.
        MDButton btnAssign = leadAssignDialog.getActionButton(DialogAction.POSITIVE);
        AppCompatCheckBox cbDnf = leadAssignDialog.getCustomView().findViewById(R.id.cbDNF);

        RichSpinner spUser = leadAssignDialog.getCustomView().findViewById(R.id.spUser);
        UserAdapter userAdapter = new UserAdapter(this, new ArrayList<>());
        spUser.setAdapter(userAdapter);

        // The reason field is shown only while do-not-follow is checked, matching the validation
        // below.
        cbDnf.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tDnfReason.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
        });

        int hiddenLead = (selectedIndexes.size() - selectedVisitorIndexes.size());

        btnAssign.setOnClickListener(v -> {
            dbHandler.addUBT(372);
            // Position 0 is the User.selectUser placeholder inserted when the user list loads. An
            // id of 0 therefore means no user was chosen.
            User user = userAdapter.getItem(spUser.getSelectedItemPosition());
            int isDnf = (cbDnf.isChecked()) ? 1 : 0;
            String reason = tDnfReason.getText().toString().trim();
            // A valid request needs either a real user, or do-not-follow with a non-empty trimmed
            // reason.
            if (!cbDnf.isChecked() && user.getId() == 0) {
                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.please_select_user));
                return;
            }
            if (cbDnf.isChecked() && reason.isEmpty()) {
                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.reason_for_not_following));
                return;
            }
            // The indexes are walked from last to first, so if assignTo removes rows, lower
            // indexes still to be visited are not shifted.
            for (int i = selectedVisitorIndexes.size() - 1; i >= 0; i--) {
                visitorAdapter.assignTo(selectedVisitorIndexes.get(i), user.getId(), isDnf, reason);
            }
            // Sync is requested once after all local changes instead of once per lead.
            HelloSyncWorker.syncPutVisitor();
            // A real user selected gives the assigned message. The placeholder at position 0 can
            // only pass validation with do-not-follow checked, so that branch reports the
            // do-not-follow outcome.
            if (spUser.getSelectedItemPosition() != 0) {
                if (hiddenLead > 0) {
                    DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_assigned_content,
                            String.valueOf(selectedVisitorIndexes.size()), user.getName(), String.valueOf(hiddenLead)));
                } else {
                    DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_assign_success, String.valueOf(selectedVisitorIndexes.size()), user.getName()));
                }
            } else {
                if (hiddenLead > 0) {
                    DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_do_not_followup_content,
                            String.valueOf(selectedVisitorIndexes.size()), String.valueOf(hiddenLead)));
                } else {
                    DialogUtils.showToastLong(getApplicationContext(),
                            getString(R.string.lead_not_followup_success, String.valueOf(selectedVisitorIndexes.size())));
                }
            }
            actionMode.finish();
            leadAssignDialog.dismiss();
        });
        leadAssignDialog.show();

        //Load Data
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            List<User> userList = dbHandler.getAllUsers();
            userList.add(0, User.selectUser());
            runOnUiThread(() -> userAdapter.setItems(userList));
        });
        executor.shutdown();
    }

    public void actionMove(ActionMode actionMode, List<Integer> selectedIndexes, List<Integer> selectedVisitorIndexes) {
        // The source event comes from SharedPref's current event id, not from the id extra this
        // screen was opened with.
        Event event = dbHandler.getEvent(SharedPref.getCurrentEventId());
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_spinner_move_leads, null, false);
        ((AppCompatTextView) view.findViewById(R.id.tv_move_lead)).setText(getString(R.string.from_tag) + ": " + event + "\n");
        final RichSpinner spEvent = view.findViewById(R.id.spEvent);
        final SelectArrayAdapter<Event> eventAdapter = new SelectArrayAdapter<>(this, R.layout.simple_dialog_list_item);
        spEvent.setAdapter(eventAdapter);
        // The Event.selectEvent placeholder goes in first, before the background load appends the
        // real events, so it stays at position 0.
        eventAdapter.add(Event.selectEvent());
        new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .title(R.string.move_leads)
                .customView(view, true)
                .positiveText(R.string.move)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(false)
                .onNegative((dialog, which) -> {
                    dialog.cancel();
                })
                .onPositive((dialog, which) -> {
                    int hiddenLead = (selectedIndexes.size() - selectedVisitorIndexes.size());
                    Event eventSelect = eventAdapter.getItem(spEvent.getSelectedItemPosition());
                    // Id 0 is the placeholder, so the dialog stays open until a real list is
                    // chosen.
                    if (eventSelect.getId() == 0) {
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.please_select_list));
                        return;
                    } else if (eventSelect.getId().equals(event.getId())) {
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_already_in, String.valueOf(selectedVisitorIndexes.size()), eventSelect.toString()));
                        actionMode.finish();
                        dialog.dismiss();
                        return;
                    }
                    // Walks the lock-filtered indexes from last to first, like the assign loop.
                    for (int i = selectedVisitorIndexes.size() - 1; i >= 0; i--) {
                        visitorAdapter.moveItem(selectedVisitorIndexes.get(i), eventSelect);
                    }
                    HelloSyncWorker.syncPutVisitor();
                    if (hiddenLead > 0) {
                        DialogUtils.showToastLong(getApplicationContext(),
                                getString(R.string.lead_move_content, String.valueOf(selectedVisitorIndexes.size()), eventSelect.toString(), String.valueOf(hiddenLead)));
                    } else {
                        DialogUtils.showToastLong(getApplicationContext(),
                                getString(R.string.lead_moved_success, String.valueOf(selectedVisitorIndexes.size()), eventSelect.toString()));
                    }
                    actionMode.finish();
                    dialog.dismiss();
                    // Reloads the page after the move, since the moved leads now belong to another
                    // event.
                    onRefresh();
                })
                .show();

        // Events load in the background after the dialog is shown, so the spinner may hold only
        // the placeholder for a moment.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            List<Event> events = dbHandler.getAllEvents();
            runOnUiThread(() -> eventAdapter.addAll(events));
        });
        executor.shutdown();

    }

    public void updateBulkQualifier(ActionMode actionMode, List<Integer> selectedIndexes, List<Integer> selectedVisitorIndexes) {
        // The qualifier spinner's positions are fixed by the list built below: 0 is the
        // placeholder, 1 is potential and 2 is lead stage. Both the value spinner's contents and
        // the update branch switch on these positions.
        View view = LayoutInflater.from(this).inflate(R.layout.update_qulifier_dialog, null);
        final RichSpinner qualifierNmSpinner = view.findViewById(R.id.qualifierNmSpinner);
        MaterialTextView txtItemNm = view.findViewById(R.id.txtItemNm);
        final RichSpinner spinItemValue = view.findViewById(R.id.spinItemValue);
        LinearLayoutCompat linearQualifierItems = view.findViewById(R.id.linearQualifierItems);

        List<String> qualifierNames = new ArrayList<>();
        qualifierNames.add(getString(R.string.select_qualifier_hypen));
        qualifierNames.add(getString(R.string.potential));
        qualifierNames.add(getString(R.string.lead_stage));
        ArrayAdapter<String> qualifierNmListAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, qualifierNames);
        qualifierNmSpinner.setAdapter(qualifierNmListAdapter);

        // Read on the UI thread before the dialog is built. The same list backs the lead-stage
        // adapter, so the value spinner's position indexes this list directly.
        List<LeadStage> leadStageList = dbHandler.getAllLeadStages();
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.update_qualifier_fields))
                .customView(view, true)
                .positiveText(getString(R.string.update))
                .negativeText(getString(R.string.cancel))
                .autoDismiss(false)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive((dialog1, which) -> {
                    //Check Qualifier is selected - 0
                    if (qualifierNmSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select_qualifier_hypen))) {
                        qualifierNmSpinner.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                        DialogUtils.showToastLong(this, getString(R.string.select_qualifier));
                        return;
                    } else if (qualifierNmSpinner.getSelectedItemPosition() == 1) {
                        //update potential
                        for (int i = 0; i < selectedVisitorIndexes.size(); i++) {
                            // Potential is stored as the chosen display string from the
                            // locale-specific array.
                            visitorAdapter.bulkUpdatePotential(selectedVisitorIndexes.get(i), spinItemValue.getSelectedItem().toString());
                        }
                    } else if (qualifierNmSpinner.getSelectedItemPosition() == 2) {
                        //update lead stages
                        for (int i = 0; i < selectedVisitorIndexes.size(); i++) {
                            // Lead stage is stored as the id at the chosen position of
                            // leadStageList, together with its display text.
                            visitorAdapter.bulkUpdateLeadStage(selectedVisitorIndexes.get(i), leadStageList.get(spinItemValue.getSelectedItemPosition()).getId(), spinItemValue.getSelectedItem().toString());
                        }
                    }
                    // One sync request after the loop covers every updated lead.
                    HelloSyncWorker.syncPutVisitor();
                    // hiddenLead counts the selected rows dropped by the lead-lock filter. When it
                    // is above 0, the toast reports them next to the updated count.
                    int hiddenLead = (selectedIndexes.size() - selectedVisitorIndexes.size());
                    if (hiddenLead > 0) {
                        DialogUtils.showToastLong(this,
                                getString(R.string.lead_qualifier_content, String.valueOf(selectedVisitorIndexes.size()),
                                        qualifierNmSpinner.getSelectedItem().toString(),
                                        spinItemValue.getSelectedItem().toString(), String.valueOf(hiddenLead)));
                    } else {
                        DialogUtils.showToastLong(this, getString(R.string.lead_qualifier_updated_success_msg,
                                qualifierNmSpinner.getSelectedItem().toString(),
                                spinItemValue.getSelectedItem().toString(), String.valueOf(selectedVisitorIndexes.size())));
                    }
                    actionMode.finish();
                    dialog1.dismiss();
                    // After the update, the mode and dialog are closed and the current page
                    // reloads with the new values.
                    leadListLoad();
                })
                .onNegative((dialog1, which) -> dialog1.dismiss())
                .build();

        // Swaps the value spinner's adapter to match the chosen qualifier. Selecting the
        // placeholder at position 0 leaves the previous adapter and visibility unchanged.
        qualifierNmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                if (position == 1) {
                    linearQualifierItems.setVisibility(View.VISIBLE);
                    List<String> potentialList = new ArrayList<>();
                    // The potential choices are read from a locale-specific string array rather
                    // than the default resources.
                    potentialList.addAll(Arrays.asList(LocaleUtils.getStringArrayByLocale(FilteredResultsActivity.this, R.array.potential)));
                    ArrayAdapter<String> potentialAdapter = new ArrayAdapter<>(FilteredResultsActivity.this, android.R.layout.simple_dropdown_item_1line, potentialList);
                    spinItemValue.setAdapter(potentialAdapter);
                    txtItemNm.setText(qualifierNmSpinner.getSelectedItem().toString());
                } else if (position == 2) {
                    linearQualifierItems.setVisibility(View.VISIBLE);
                    ArrayAdapter<LeadStage> leadStageAdapter = new ArrayAdapter<>(FilteredResultsActivity.this, android.R.layout.simple_dropdown_item_1line, leadStageList);
                    spinItemValue.setAdapter(leadStageAdapter);
                    txtItemNm.setText(qualifierNmSpinner.getSelectedItem().toString());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The listener is attached before showing, so the spinner's initial selection callback
        // runs with it already in place.
        dialog.show();

    }
}
