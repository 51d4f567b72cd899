/*
 * Shows a paged, searchable list of leads read from the local database and runs bulk edits on the
 * leads picked in a contextual action mode. loadLeads reads the page at OFFSET for the search text
 * textQ on a background thread. It hands the rows to VisitorAdapter on the main thread and tags
 * the paging buttons so their click handlers know whether a previous or next page exists.
 * Long-pressing a row opens the action mode, whose item handler splits the picked positions into
 * all picked rows and those passing the lead lock rule. It passes both lists to the delete,
 * assign, move or qualifier dialog, which changes leads through the adapter and ends the action
 * mode when done; assign, move and qualifier also call HelloSyncWorker.syncPutVisitor.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.Utility;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.richview.RichSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Lists the leads of all lists 50 at a time, with search, paging, and bulk actions on
 * selected leads through a contextual action mode.
 */
public class AllLeadsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Row offset of the first lead on the shown page; paging moves it by 50, and a new search or
     * onStart puts it back to 0. loadLeads reads it when its background task runs, not when it is
     * called.
     */
    private int OFFSET = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private DBHandler dbHandler;
    private ListView mListView;
    private VisitorAdapter visitorAdapter;
    private AppCompatImageButton lst_next, lst_previous;
    /**
     * Loaded once in onCreate; actionAssign copies it and puts a placeholder user first.
     */
    private List<User> userList = new ArrayList<>();
    /**
     * Lists that leads can be moved into, loaded once in onCreate; actionMove copies it with a
     * placeholder event at index 0.
     */
    private List<Event> eventList = new ArrayList<>();
    private FirebaseAnalytics analytics;
    /**
     * Set in onCreateActionMode and null until the first action mode opens; closeActionMode and
     * the select-all handler check it for null before use.
     */
    private ActionMode mActionMode;
    /**
     * Search text from the SearchView, null until the user types; passed to the lead query as it
     * stands.
     */
    private String textQ;
    /**
     * Select-all toggle shown in place of the paging bar while the action mode is open.
     */
    private AppCompatCheckedTextView checkSelectAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_leads);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        analytics = FirebaseAnalytics.getInstance(this);
        dbHandler = DBHandler.getInstance(this);
        mListView = findViewById(R.id.listViewLead);
        lst_previous = findViewById(R.id.lst_previous);
        lst_next = findViewById(R.id.lst_next);
        checkSelectAll = findViewById(R.id.checkSelectAll);
        // The empty view shows whenever the adapter has no rows, such as a search with no matches.
        mListView.setEmptyView(findViewById(R.id.emptyView));
        mSwipeRefreshLayout = findViewById(R.id.swipeRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.red,
                R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter is given the ListView itself, and every later selection, removal and bulk
        // update goes through it.
        visitorAdapter = new VisitorAdapter(mListView);
        mListView.setAdapter(visitorAdapter);
        // Starts the first load before the click listeners and the user and event lists are set
        // up; its results arrive later on the main thread. onStart also resets OFFSET and loads
        // again right after onCreate.
        loadLeads();
        implementListViewClickListeners();
        // Both lists are read on the main thread and kept for the assign and move dialogs.
        eventList = dbHandler.getAllEvents();
        userList = dbHandler.getAllUsers();
        SearchView searchView = findViewById(R.id.search);
        // Expands the search field at once so the user can type without tapping the icon first.
        searchView.onActionViewExpanded();
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Fires on every keystroke, including when the text is cleared; each change goes
                // back to the first page so an earlier search's offset is not applied to the new
                // query.
                textQ = newText;
                OFFSET = 0;
                loadLeads();
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does the same as typing, so pressing search reruns the query already
                // shown.
                textQ = query;
                OFFSET = 0;
                loadLeads();
                return true;
            }
        });
        // Back leaves the screen with no exit animation, the same as the toolbar's up button.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    public void loadLeads() {
        // AsyncTask.execute runs the runnable on AsyncTask's default serial executor, so rapid
        // searches queue up and each posts its own result in turn.
        AsyncTask.execute(() -> {
            // Reads up to one page for textQ at OFFSET in the user's saved sort order; the 0 and
            // null arguments are passed fixed.
            List<Visitor> fileterVisitor = dbHandler.getAllVisitorFilter(0, null, textQ, OFFSET, SharedPref.getUserLeadSort());
            // Posting through a view moves the adapter and button updates onto the main thread,
            // where views may be touched.
            lst_next.post(() -> {
                visitorAdapter.setItems(fileterVisitor);
                int loadAllCount = 0;
                // a full page means there may be a next page to check
                if (fileterVisitor.size() >= 50) {
                    // The look-ahead query starts at OFFSET + 50 and runs inside the posted
                    // runnable; only its row count is kept.
                    List<Visitor> nextList = dbHandler.getAllVisitorFilter(0, null, textQ, OFFSET + 50, SharedPref.getUserLeadSort());
                    loadAllCount = nextList.size();
                }
                // Paging buttons hide only when there is a single page. Example: 120 leads at
                // OFFSET 0 give 50 rows and a look-ahead of 50, so both show and next is active;
                // at OFFSET 100 only 20 rows come back and no look-ahead runs, so next shows its
                // disabled icon while previous stays active. Exactly 50 leads at OFFSET 0 give a
                // look-ahead of 0, so both hide.
                if (OFFSET == 0 && loadAllCount == 0) {
                    lst_previous.setVisibility(View.INVISIBLE);
                    lst_next.setVisibility(View.INVISIBLE);
                } else {
                    lst_previous.setVisibility(View.VISIBLE);
                    lst_next.setVisibility(View.VISIBLE);
                }
                lst_previous.setImageResource(OFFSET == 0 ? R.drawable.ic_previous_disable : R.drawable.ic_previous);
                lst_next.setImageResource(loadAllCount == 0 ? R.drawable.ic_next_disable : R.drawable.ic_next);
                // The tags carry the paging state to the click handlers: previous holds the
                // current offset and next holds the look-ahead row count.
                lst_previous.setTag(OFFSET);
                lst_next.setTag(loadAllCount);
            });
        });
    }

    private void implementListViewClickListeners() {
        // A positive tag means the last look-ahead found rows; a null tag, before any load has
        // finished, or a 0 tag shows the no-more-leads toast instead.
        lst_next.setOnClickListener(v -> {
            if (v.getTag() != null && (Integer) v.getTag() > 0) {
                OFFSET += 50;
                loadLeads();
            } else
                DialogUtils.showToastShort(getApplicationContext(), getString(R.string.no_more_leads));
        });

        // The tag is the offset at the last load, so on the first page this does nothing and shows
        // no message.
        lst_previous.setOnClickListener(v -> {
            if (v.getTag() != null && (Integer) v.getTag() > 0) {
                OFFSET -= 50;
                loadLeads();
            }
        });
        longClickReg();
        // Opens the clicked lead and also passes the ids of every lead on the current page in list
        // order, at most 50.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getApplicationContext(), LeadDetailsActivity.class);
            intent.putExtra("id", visitorAdapter.getItem(position).getId());
            List<Integer> visitorIds = visitorAdapter.getItems().stream().map(Visitor::getId).collect(Collectors.toList());
            intent.putIntegerArrayListExtra("visitorIds", new ArrayList<>(visitorIds));
            startActivity(intent);
        });

        checkSelectAll.setOnClickListener(v -> {
            // A CheckedTextView does not toggle itself on click, so the handler flips it first and
            // then branches on the new state.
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
            // Keeps the action mode title's count in step after a select-all or clear.
            if (mActionMode != null)
                mActionMode.setTitle(visitorAdapter.getSelectedCount() + "  " + getString(R.string.leads));
        });
    }

    public void closeActionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    @Override
    public void onPause() {
        // Ending the action mode here makes onDestroyActionMode clear the selection and bring the
        // paging bar back before the screen leaves.
        closeActionMode();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Coming back from details, filters or a bulk message shows the first page again with data
        // read fresh.
        OFFSET = 0;
        loadLeads();
    }

    @Override
    public void onRefresh() {
        // Reloads at the current OFFSET rather than the first page; the spinner stops at once
        // because loadLeads returns before its query finishes.
        closeActionMode();
        loadLeads();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_all, menu);
        return  true ;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up behaves like back: finish with no transition animation.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(0, 0);
            return true;
        } else if (id == R.id.advancedFilter) {
            // Logs the analytics event before opening the advanced filter screen; onStart reloads
            // the list on return.
            analytics.logEvent("Action_Advanced_filter", null);
            startActivity(new Intent(this, AdvancedFilterActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void longClickReg() {
        // Modal multiple choice makes a long press start the action mode through the listener
        // below and routes later taps to onItemCheckedStateChanged while it is open.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        mListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.visitor_adapter_action_menu, menu);
                // Kept so closeActionMode and the select-all handler can reach the open mode.
                mActionMode = mode;
                // setChildEnable gets false while the mode is open and true again in
                // onDestroyActionMode.
                visitorAdapter.setChildEnable(false);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Besides the setChildEnable call, preparing the mode swaps the paging bar for the
                // select-all bar by toggling their parent layouts.
                visitorAdapter.setChildEnable(false);
                ((View) checkSelectAll.getParent()).setVisibility(View.VISIBLE);
                ((View) lst_next.getParent()).setVisibility(View.GONE);
                // Hides the soft keyboard so it does not cover the list while leads are picked.
                Utility.hideKeyboard(getWindow().getDecorView());
                // With one row on the page, or every row picked, the toggle offers unselect all;
                // otherwise it offers select all with the page's row count.
                if (visitorAdapter.getCount() == 1 || visitorAdapter.getCount() == visitorAdapter.getSelectedCount()) {
                    checkSelectAll.setText(getString(R.string.unselect_all_lead, String.valueOf(visitorAdapter.getCount())));
                    checkSelectAll.setChecked(true);
                } else {
                    checkSelectAll.setText(getString(R.string.select_all_lead, String.valueOf(visitorAdapter.getCount())));
                    checkSelectAll.setChecked(false);
                }
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Resyncs the select-all label first, so it is current even when the handler
                // returns early below.
                if (visitorAdapter.getCount() == visitorAdapter.getSelectedCount()) {
                    checkSelectAll.setText(getString(R.string.unselect_all_lead, String.valueOf(visitorAdapter.getSelectedCount())));
                    checkSelectAll.setChecked(true);
                } else {
                    checkSelectAll.setText(getString(R.string.select_all_lead, String.valueOf(visitorAdapter.getCount())));
                    checkSelectAll.setChecked(false);
                }
                // If the plan check fails the handler stops and the mode stays open with its
                // selection.
                if (!DialogUtils.checkPlanUpgrade(AllLeadsActivity.this))
                        return false;

                // Only delete is gated by role; the other actions go on for any role.
                if (item.getItemId() == R.id.action_delete && !RoleChecker.canDeleteLeads()) {
                    DialogUtils.alertDialog(AllLeadsActivity.this, getString(R.string.authorize_fail), getString(R.string.current_role_not_allow_to_delete, Account.getUserRole()), getString(R.string.close));
                    return false;
                }

              // Adapter positions of the picked rows, not lead ids.
              List<Integer> selectedIndex = visitorAdapter.getSelectedIndexes();
                if (selectedIndex.isEmpty()) {
                    DialogUtils.showToastLong(AllLeadsActivity.this, getString(R.string.select_one_lead));
                    return false;
                }

                // with the organisation lead lock off, leave out leads whose lock status is 0
                List<Integer> filtreSelectedIndex;
                // Example: with the organisation lock off, 5 picked rows of which 2 have lock
                // status 0 leave 3 positions; with it on, all 5 stay.
                if (Account.getOrgleadLock() == 0)
                   filtreSelectedIndex = selectedIndex.stream().filter(integer -> visitorAdapter.getItem(integer).getLeadLockStatus() != 0).collect(Collectors.toList());
                else
                    filtreSelectedIndex = selectedIndex;

                if (item.getItemId() == R.id.action_bulkmsg) {
                    // Ids are taken now, before mode.finish below clears the selection, so the
                    // dialog's Proceed can still use them.
                    List<Integer> selectUnLockVisitorId = filtreSelectedIndex.stream().map(integer -> visitorAdapter.getItem(integer).getId()).collect(Collectors.toList());
                    // Picked rows the lock filter dropped; in the example above 5 - 3 = 2.
                    int lockCount = selectedIndex.size() - filtreSelectedIndex.size();
                    if (lockCount > 0 && Account.getOrgleadLock() == 0) {
                        MaterialDialog lockDialog = new MaterialDialog.Builder(AllLeadsActivity.this)
                                .title(getString(R.string.hello_connect_locked_title))
                                .content(getString(R.string.hello_connect_locked_content, String.valueOf(selectedIndex.size()), String.valueOf(lockCount), String.valueOf(lockCount),
                                        String.valueOf(visitorAdapter.getCount())))
                                .positiveText(getString(R.string.proceed))
                                .negativeText(getString(R.string.cancel))
                                .onPositive((dialog, which) -> {
                                    Intent intent = new Intent(AllLeadsActivity.this, SendBulkMessageActivity.class);
                                    intent.putExtra("visitorIds", new ArrayList<>(selectUnLockVisitorId));
                                    startActivity(intent);
                                })
                                .build();
                        lockDialog.show();
                        // Proceed is disabled when every picked lead is locked, e.g. 3 of 3 locked
                        // leaves nothing to message.
                        lockDialog.getActionButton(DialogAction.POSITIVE).setEnabled(lockCount != selectedIndex.size());
                    } else {
                        Intent intent = new Intent(AllLeadsActivity.this, SendBulkMessageActivity.class);
                        intent.putExtra("visitorIds", new ArrayList<>(selectUnLockVisitorId));
                        startActivity(intent);
                    }
                    // The mode ends while the lock dialog may still be open; the dialog only needs
                    // the ids captured above.
                    mode.finish();
                }

                // Bulk message matches none of these branches, so for it only the block above
                // runs.
                if (item.getItemId() == R.id.action_delete) {
                    actionDelete(mode, selectedIndex, filtreSelectedIndex);

                } else if (item.getItemId() == R.id.action_assign) {
                    actionAssign(mode, selectedIndex, filtreSelectedIndex);

                } else if (item.getItemId() == R.id.action_move) {
                    actionMove(mode, selectedIndex, filtreSelectedIndex);

                } else if (item.getItemId() == R.id.action_qualifiers) {
                    updateBulkQualifier(mode, selectedIndex, filtreSelectedIndex);

                } else if (item.getItemId() == R.id.action_favourite) {
                    // Favourite uses the unfiltered selection, so the lead lock does not limit it.
                    visitorAdapter.markAsFavourite(selectedIndex);
                    mode.finish();
                }
                // Always returns false; each action ends the mode itself when it completes.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clearing the selection here means every exit from the mode, including onPause
                // and onRefresh, drops the picked rows.
                visitorAdapter.clearSelection();
                visitorAdapter.setChildEnable(true);
                ((View) checkSelectAll.getParent()).setVisibility(View.GONE);
                ((View) lst_next.getParent()).setVisibility(View.VISIBLE);
                checkSelectAll.setChecked(false);
                mode.finish();
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The adapter flips its own record for the row instead of using checked, so its
                // selection and the list's checked state must stay in step.
                visitorAdapter.toggleSelection(position);
                mode.setTitle(visitorAdapter.getSelectedCount() + " " + getString(R.string.leads));
                // Example: with 50 rows on the page, picking the 50th switches the toggle to
                // unselect all with a count of 50.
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
     * Only the filtered positions are removed; lockCount counts the picked leads left alone and is
     * used only for the message.
     */
    public void actionDelete(ActionMode mode, List<Integer> selectedIndex, List<Integer> filtreSelectedIndex) {
        int lockCount = selectedIndex.size() - filtreSelectedIndex.size();
        // The dialog cannot be closed by touching outside or pressing back and does not close
        // itself, so both buttons dismiss it explicitly.
        new MaterialDialog.Builder(this)
                .title(R.string.deleting_leads)
                .content(getString(R.string.want_to_delete, String.valueOf(filtreSelectedIndex.size())))
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(false)
                .onPositive((dialog, which) -> {
                    visitorAdapter.removeAt(filtreSelectedIndex);
                    // Example: 5 picked with 2 locked gives the message 3 and 2; with none locked
                    // it only gets the deleted count.
                    if (lockCount > 0)
                        DialogUtils.showToastLong(this, getString(R.string.lead_delete_content, String.valueOf(filtreSelectedIndex.size()), String.valueOf(lockCount)));
                    else
                        DialogUtils.showToastLong(this, getString(R.string.deleted_successfully, String.valueOf(filtreSelectedIndex.size())));
                    dialog.dismiss();
                    // The mode ends after the removal because onDestroyActionMode clears the
                    // selection.
                    mode.finish();
                })
                .onNegative((dialog, which) -> dialog.dismiss()).show();
    }

    public void actionAssign(ActionMode mode, List<Integer> selectedIndex, List<Integer> filtreSelectedIndex) {
        // autoDismiss is off so a failed check below leaves the dialog open for correction.
        MaterialDialog assignDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.assign_selected_leads, String.valueOf(filtreSelectedIndex.size())))
                .customView(R.layout.dialog_spinner_assignto, true)
                .positiveText(R.string.assign)
                .negativeText(R.string.cancel)
                .onNegative((dialog, action) -> dialog.dismiss())
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(false)
                .build();
        // The do-not-follow reason field stays hidden until the checkbox is ticked.
        final AppCompatEditText etDnfReason = (AppCompatEditText) assignDialog.findViewById(R.id.tDnfReason);
        etDnfReason.setVisibility(View.GONE);
        // The positive button gets its own click listener, so the dialog only closes through the
        // dismiss at the end of that listener.
        final MDButton mdButton = assignDialog.getActionButton(DialogAction.POSITIVE);
        AppCompatCheckBox cbDNF = assignDialog.getCustomView().findViewById(R.id.cbDNF);
        RichSpinner spUser = assignDialog.getCustomView().findViewById(R.id.spUser);
        // Copies the users and puts a placeholder first, so a spinner position is also an index
        // into lstUser.
        List<User> lstUser = new ArrayList<>(userList);
        lstUser.add(0, User.selectUser());
        spUser.setAdapter(new UserAdapter(this, lstUser));
        cbDNF.setOnCheckedChangeListener((buttonView, isChecked) -> etDnfReason.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        int lockCount = selectedIndex.size() - filtreSelectedIndex.size();
        mdButton.setOnClickListener(v -> {
            dbHandler.addUBT(372);
            User assignedTo = lstUser.get(spUser.getSelectedItemPosition());
            // Stored on each lead as 1 or 0.
            int notToFollow = cbDNF.isChecked() ? 1 : 0;
            String dnfReason = etDnfReason.getText().toString().trim();
            // Rules: without do-not-follow a user with a non-zero id is required; with it a
            // non-empty trimmed reason is required, and the user may stay at the placeholder.
            if (!cbDNF.isChecked() && assignedTo.getId() == 0) {
                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.please_select_user));
                return;
            }

            if (cbDNF.isChecked() && dnfReason.isEmpty()) {
                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.reason_for_not_following));
                return;
            }
            // Walks the filtered positions from last to first, giving each the same user, flag and
            // reason.
            for (int i = filtreSelectedIndex.size() - 1; i >= 0; i--) {
                visitorAdapter.assignTo(filtreSelectedIndex.get(i), assignedTo.getId(), notToFollow, dnfReason);
            }
            // Queues the sync of the changed leads after the local writes.
            HelloSyncWorker.syncPutVisitor();
            // Position 0 means no user was chosen, which by the checks above only passes with
            // do-not-follow. Example: do-not-follow with 4 picked and 1 locked gives the
            // do-not-follow message 3 and 1.
            if (spUser.getSelectedItemPosition() != 0) {
                if (lockCount > 0)
                    DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_assigned_content, String.valueOf(filtreSelectedIndex.size()), assignedTo.getName(), String.valueOf(lockCount)));
                else
                    DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_assign_success, String.valueOf(filtreSelectedIndex.size()), assignedTo.getName()));
            } else {
                if (lockCount > 0)
                    DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_do_not_followup_content, String.valueOf(filtreSelectedIndex.size()), String.valueOf(lockCount)));
                else
                    DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_not_followup_success, String.valueOf(filtreSelectedIndex.size())));
            }

            mode.finish();
            assignDialog.dismiss();
        });
        assignDialog.show();
    }

    public void actionMove(ActionMode mode, List<Integer> selectedIndex, List<Integer> filtreSelectedIndex) {
        // The From line shows the list stored as current in SharedPref, and the same event is
        // compared with the target below.
        Event currentEvent = dbHandler.getEvent(SharedPref.getCurrentEventId());
        List<Event> list = new ArrayList<>(eventList);
        // Placeholder first, so index 0 stands for no list chosen.
        list.add(0, Event.selectEvent());
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_spinner_move_leads, null, false);
        AppCompatTextView header = dialogView.findViewById(R.id.tv_move_lead);
        String fromList = getString(R.string.from_tag) + ": " + currentEvent + "\n";
        header.setText(fromList);
        RichSpinner spinnerMove = dialogView.findViewById(R.id.spEvent);
        SelectArrayAdapter<Event> adapter = new SelectArrayAdapter<>(this, R.layout.simple_dialog_list_item, list);
        spinnerMove.setAdapter(adapter);
        new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .title(R.string.move_leads)
                .customView(dialogView, true)
                .positiveText(R.string.move)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(false)
                .onNegative((dialog1, action) -> dialog1.cancel())
                .onPositive((dialog1, action) -> {
                    int lockCount = selectedIndex.size() - filtreSelectedIndex.size();
                    Event targetEvent = adapter.getItem(spinnerMove.getSelectedItemPosition());
                    // A target id of 0 is rejected and the dialog stays open.
                    if (targetEvent.getId() == 0) {
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.please_select_list));
                    } else if (Objects.equals(currentEvent.getId(), targetEvent.getId())) {
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_already_in, String.valueOf(filtreSelectedIndex.size()), targetEvent.toString()));
                        mode.finish();
                        dialog1.dismiss();
                    } else {
                        for (int i = filtreSelectedIndex.size() - 1; i >= 0; i--) {
                            // moveItem gets the target event for each filtered position, last to
                            // first.
                            visitorAdapter.moveItem(filtreSelectedIndex.get(i), targetEvent);
                        }
                        HelloSyncWorker.syncPutVisitor();
                        if (lockCount > 0)
                            DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_move_content, String.valueOf(filtreSelectedIndex.size()), targetEvent.toString(), String.valueOf(lockCount)));
                        else
                            DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_moved_success, String.valueOf(filtreSelectedIndex.size()), targetEvent.toString()));
                        mode.finish();
                        dialog1.dismiss();
                        // onRefresh reloads the current page so the rows show their new list.
                        onRefresh();
                    }
                }).show();
    }

    public void updateBulkQualifier(ActionMode mode, List<Integer> selectedIndex, List<Integer> filtreSelectedIndex) {
        View view = LayoutInflater.from(this).inflate(R.layout.update_qulifier_dialog, null);
        RichSpinner spinner = view.findViewById(R.id.qualifierNmSpinner);
        MaterialTextView txtItemNm = view.findViewById(R.id.txtItemNm);
        RichSpinner spinItemValue = view.findViewById(R.id.spinItemValue);
        LinearLayoutCompat linearQualifierItems = view.findViewById(R.id.linearQualifierItems);
        List<String> spinnerData = new ArrayList<>();
        // The order here fixes what the positions mean: 0 placeholder, 1 potential, 2 lead stage,
        // relied on by both the positive handler and the item listener.
        spinnerData.add(getString(R.string.select_qualifier_hypen));
        spinnerData.add(getString(R.string.potential));
        spinnerData.add(getString(R.string.lead_stage));
        // Same spinner under a second name; both refer to the qualifier picker.
        RichSpinner qualifierNmSpinner = spinner;
        qualifierNmSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, spinnerData));
        // Read once; the lead stage value spinner is built from this list, so its selected
        // position indexes stages directly.
        final List<LeadStage> stages = dbHandler.getAllLeadStages();
        MaterialDialog qualifierDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.update_qualifier_fields))
                .customView(view, true)
                .positiveText(getString(R.string.update))
                .negativeText(getString(R.string.cancel))
                .autoDismiss(false)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive((dialog, which) -> {
                    // Matching the placeholder text keeps the dialog open and shakes the picker.
                    if (qualifierNmSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select_qualifier_hypen))) {
                        qualifierNmSpinner.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                        DialogUtils.showToastLong(this, getString(R.string.select_qualifier));
                        return;
                    }
                    // Potential stores the chosen text on each filtered lead.
                    if (qualifierNmSpinner.getSelectedItemPosition() == 1) {
                        for (int i = 0; i < filtreSelectedIndex.size(); i++) {
                            visitorAdapter.bulkUpdatePotential(filtreSelectedIndex.get(i), spinItemValue.getSelectedItem().toString());
                        }
                    } else if (qualifierNmSpinner.getSelectedItemPosition() == 2) {
                        for (int i = 0; i < filtreSelectedIndex.size(); i++) {
                            // Lead stage stores the stage id from stages at the same position,
                            // plus its text.
                            visitorAdapter.bulkUpdateLeadStage(filtreSelectedIndex.get(i), stages.get(spinItemValue.getSelectedItemPosition()).getId(), spinItemValue.getSelectedItem().toString());
                        }
                    }
                    HelloSyncWorker.syncPutVisitor();
                    // Example: 6 picked with 2 locked gives the message 4 updated and 2 skipped.
                    int lockCount = selectedIndex.size() - filtreSelectedIndex.size();
                    if (lockCount > 0) {
                        DialogUtils.showToastLong(this, getString(R.string.lead_qualifier_content, String.valueOf(filtreSelectedIndex.size()), qualifierNmSpinner.getSelectedItem().toString(), spinItemValue.getSelectedItem().toString(), String.valueOf(lockCount)));
                    } else {
                        DialogUtils.showToastLong(this, getString(R.string.lead_qualifier_updated_success_msg, qualifierNmSpinner.getSelectedItem().toString(), spinItemValue.getSelectedItem().toString(), String.valueOf(filtreSelectedIndex.size())));
                    }
                    mode.finish();
                    dialog.dismiss();
                    // Reloads the current page so the new qualifier values show.
                    loadLeads();
                })
                .onNegative((dialog, which) -> dialog.dismiss()).build();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view2, int position, long l) {
                // Only positions 1 and 2 refill the value spinner and show its row; choosing the
                // placeholder leaves the last state as it was.
                if (position == 1) {
                    linearQualifierItems.setVisibility(View.VISIBLE);
                    List<String> monthlyPotential = new ArrayList<>();
                    // Potential choices come from a string array for the current locale.
                    monthlyPotential.addAll(Arrays.asList(LocaleUtils.getStringArrayByLocale(AllLeadsActivity.this, R.array.potential)));
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(AllLeadsActivity.this, android.R.layout.simple_dropdown_item_1line, monthlyPotential);
                    spinItemValue.setAdapter(adapter);
                    txtItemNm.setText(qualifierNmSpinner.getSelectedItem().toString());
                } else if (position == 2) {
                    linearQualifierItems.setVisibility(View.VISIBLE);
                    ArrayAdapter<LeadStage> arrayAdapter = new ArrayAdapter<>(AllLeadsActivity.this, android.R.layout.simple_dropdown_item_1line, stages);
                    spinItemValue.setAdapter(arrayAdapter);
                    txtItemNm.setText(qualifierNmSpinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        qualifierDialog.show();
    }
}
