/*
 * Shows leads for data cleanup in one of three modes picked by intent extras: duplicates by email,
 * duplicates by mobile, or a filtered list built from a where-clause passed as "WhereQuery".
 * showDuplicateList is the single refresh path. It queries DBHandler, sets the title and the
 * pagination arrows, and hands the rows plus a map of duplicate ids to the inner adapter.
 * onCreate, onResume, search, paging, delete and move all call it. In the filtered mode a
 * multi-choice action mode offers bulk message, delete, assign, move and favourite; all but
 * favourite act only on leads that pass a lock filter. Paging state is OFFSET plus the tags on the
 * two arrow buttons, which every refresh rewrites.
 */
package com.ralderio.evh.datacleanup;

import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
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
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.ExportExcel;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.richview.RichSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Screen state lives in these fields: the pagination offset, the where-clause, the search text and
 * the open action mode are read by showDuplicateList, the listeners and the bulk actions.
 */
public class DataCleanLeadsListActivity extends AppCompatActivity {
    private DBHandler dbHandler;
    /**
     * Loaded once in onCreate; the assign dialog copies it before adding its placeholder entry, so
     * this list itself is never changed.
     */
    private List<User> userList = new ArrayList<>();
    private AppCompatCheckedTextView dupSelectAll;
    private LinearLayoutCompat linearDupPagination;
    private AppCompatImageButton dupNext, dupPrevious;
    /**
     * Row offset of the current page in the filtered mode, moved in steps of 50 by the arrow
     * buttons and reset to 0 on each search change.
     */
    private int OFFSET = 0;
    private AppCompatTextView txBbottomContent;
    /**
     * Only set in the filtered branch of showDuplicateList; the next-page probe and exportDB reuse
     * it, so it stays null in the duplicate modes.
     */
    private String whQry;
    private List<Event> eventList=new ArrayList<>();
    private ListView listCleanDataLeads;
    private CleanDataListAdapter adapter;
    /**
     * Kept so the select-all handler can retitle the action mode; it is not cleared when the mode
     * ends, so the handler may update a finished mode.
     */
    private ActionMode mActionMode;
    /**
     * Current search box text; only the filtered branch and its next-page probe pass it to the
     * query.
     */
    private String searchkey="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_cleanup_leads);
        dbHandler = DBHandler.getInstance(this);
        // Events are loaded here too, and actionMove copies them the same way, so neither spinner
        // list is re-read while the screen is open.
        userList = dbHandler.getAllUsers();
        eventList=dbHandler.getAllEvents();
        dupSelectAll = findViewById(R.id.dupSelectAll);
        linearDupPagination = findViewById(R.id.linearDupPagination);
        dupNext = findViewById(R.id.dupNext);
        dupPrevious = findViewById(R.id.dupPrevious);
        txBbottomContent = findViewById(R.id.txBbottomContent);
        listCleanDataLeads = findViewById(R.id.listCleanDataLeads);
        // The no-content view replaces the list whenever the adapter holds zero rows, including an
        // empty duplicate result.
        listCleanDataLeads.setEmptyView(findViewById(R.id.dataNocontent));
        adapter = new CleanDataListAdapter(listCleanDataLeads);
        listCleanDataLeads.setAdapter(adapter);
        // Passes the tapped lead's id plus the ids of every row in the adapter, in adapter order,
        // so the details screen receives the whole current page and not just one lead.
        listCleanDataLeads.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, LeadDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", adapter.getItem(position).getId());
            ArrayList<Integer> visitor_ids = new ArrayList<>();
            for (Visitor visitor : adapter.getItems())
                visitor_ids.add(visitor.getId());
            bundle.putIntegerArrayList("visitorIds", visitor_ids);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // First load; onResume calls showDuplicateList again right after, so the first launch
        // queries twice.
        showDuplicateList();
        dupSelectAll.setOnClickListener(view -> {
            // A CheckedTextView does not toggle itself on click, so the state is flipped here
            // before it is read.
            dupSelectAll.setChecked(!dupSelectAll.isChecked());
            if (dupSelectAll.isChecked()) {
                adapter.selectAll();
                // After selectAll, getSelectedCount equals the row count, so the label shows e.g.
                // 50 on a full page.
                dupSelectAll.setText(getString(R.string.unselect_all_lead,
                        String.valueOf(adapter.getSelectedCount())));
            } else {
                adapter.clearSelection();
                dupSelectAll.setText(getString(R.string.select_all_lead,
                        String.valueOf(adapter.getCount())));
            }
            // Keeps the action mode title in step with the count; before any long press
            // mActionMode is null and this is skipped.
            if (mActionMode != null) {
                mActionMode.setTitle(adapter.getSelectedCount() + "  " + getString(R.string.leads));
            }
        });
        dupNext.setOnClickListener(view -> {
            // The tag holds the row count of the next page set by showDuplicateList; 0 or a
            // missing tag means there is nothing further, so the toast shows instead.
            if (view.getTag() != null && (Integer) view.getTag() > 0) {
                OFFSET = OFFSET + 50;
                showDuplicateList();
            } else
                DialogUtils.showToastShort(getApplicationContext(), getString(R.string.no_more_leads));
        });
        dupPrevious.setOnClickListener(view -> {
            // The tag holds the current OFFSET, so on the first page (0) the tap does nothing and
            // the offset can never go below zero.
            if (view.getTag() != null) {
                if ((Integer) view.getTag() > 0) {
                    OFFSET = OFFSET - 50;
                    showDuplicateList();
                }
            }
        });

    }
    /**
     * Rebuilds the list for the current mode, title, arrow state and adapter contents; it reads
     * OFFSET and searchkey, so callers change those first and then call this.
     */
    public void showDuplicateList() {
        List<Visitor> duplicateVList = new ArrayList<>();
        Map<Integer, List<Integer>> dupMap = new HashMap<>();
        // The extra is compared case-insensitively with the localised label string, so the sender
        // must pass that same resource text for a duplicate mode to be chosen.
        if (getIntent().hasExtra("CheckedValue") && getIntent().getStringExtra("CheckedValue").equalsIgnoreCase(DataCleanLeadsListActivity.this.getString(R.string.leads_with_same_email_address))) {
            // Duplicate modes use single choice and never call longClickReg, so they have no bulk
            // action mode.
            listCleanDataLeads.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            dupMap = dbHandler.getDuplicateVListByLeadScore("email");
            // The map keys are the visitor ids shown in the list; each value is the group of ids
            // sharing that email.
            List<Integer> ids = new ArrayList<Integer>(dupMap.keySet());
            // ids.toString() gives e.g. "[4, 9]" and the regex strips the brackets to "4, 9" for
            // the IN clause; search text and offset are passed as null here, so the search box and
            // arrows do not narrow this list.
            duplicateVList = dbHandler.getAllVisitorFilter(0, " AND vis.id in (" + ids.toString().replaceAll("[\\]|\\[]", "") + ") "
                    , null, null, 3);
            // The count is the number of rows returned, and the brackets are left out entirely
            // when it is zero.
            String totalCount = duplicateVList.size() > 0 ? " (" + duplicateVList.size() + ")" : "";
            setTitle(getString(R.string.duplicates_by_email) + totalCount);
        } else if (getIntent().hasExtra("CheckedValue") && getIntent().getStringExtra("CheckedValue")
                .equalsIgnoreCase(DataCleanLeadsListActivity.this.getString(R.string.leads_with_same_mobile_number))) {
            listCleanDataLeads.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Same flow as the email branch, keyed on the mobile column instead.
            dupMap = dbHandler.getDuplicateVListByLeadScore("mobile");
            List<Integer> ids = new ArrayList<Integer>(dupMap.keySet());
            duplicateVList = dbHandler.getAllVisitorFilter(0, " AND vis.id in (" + ids.toString().replaceAll("[\\]|\\[]", "") + ") "
                    , null, null, 3);
            String totalCount = duplicateVList.size() > 0 ? " (" + duplicateVList.size() + ")" : "";
            setTitle(getString(R.string.duplicates_by_mobile) + totalCount);
        } else {
            whQry = getIntent().getStringExtra("WhereQuery");
            // Uses the current search text and OFFSET, so this is one page of at most what the
            // query returns for that offset.
            duplicateVList = dbHandler.getAllVisitorFilter(0, whQry, searchkey, OFFSET, 3);
            // Re-registering the multi-choice listener on each refresh keeps the filtered list in
            // modal multi-select.
            longClickReg();
            // The count query gets no search text and no offset, so the title shows the total for
            // the filter, not for the current search or page.
            int totalCount = dbHandler.getAllVisitorFilterCount(0, whQry, null, null);
            setTitle(getResources().getString(R.string.results) + (totalCount > 0 ? " (" + totalCount + ")" : ""));
            // Bottom caption comes from the "TitleString" extra, or an empty string when it is
            // absent or null.
            txBbottomContent.setText(TextUtils.isNotNull(getIntent().getStringExtra("TitleString")) ? getIntent().getStringExtra("TitleString") : "");
        }
        // Probes the next page only when this page is full and no duplicate map is in use; e.g. 50
        // rows at OFFSET 0 with 12 rows at OFFSET 50 gives 12, while 37 rows gives 0 without a
        // second query.
        int nextOFFSET = duplicateVList.size() < 50 || !dupMap.isEmpty() ? 0 : dbHandler.getAllVisitorFilter(0, whQry, searchkey, OFFSET + 50, 3).size();
        // Both arrows hide only on a single page with nothing before or after; otherwise both show
        // and the icons below mark which one is inert.
        if (OFFSET == 0 && nextOFFSET == 0) {
            dupPrevious.setVisibility(View.INVISIBLE);
            dupNext.setVisibility(View.INVISIBLE);
        } else {
            dupPrevious.setVisibility(View.VISIBLE);
            dupNext.setVisibility(View.VISIBLE);
        }
        dupPrevious.setImageResource(OFFSET == 0 ? R.drawable.ic_previous_disable : R.drawable.ic_previous);
        dupNext.setImageResource(nextOFFSET == 0 ? R.drawable.ic_next_disable : R.drawable.ic_next);
        // These tags are what the arrow click listeners read, so they must be set on every refresh
        // to stay in step with OFFSET.
        dupPrevious.setTag(OFFSET);
        dupNext.setTag(nextOFFSET);
        // The map goes in with the rows so each row can show its duplicate count; the filtered
        // mode passes an empty map.
        adapter.setItems(duplicateVList, dupMap);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.visitor_potential_list, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke re-queries from the first page; submit returns false and adds no
                // extra handling.
                searchkey = newText;
                OFFSET = 0;
                showDuplicateList();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Without CheckedValue both search and export are shown; in a duplicate mode only export
        // is hidden and search keeps the menu's own visibility.
        if (!getIntent().hasExtra("CheckedValue")) {
            menu.findItem(R.id.action_search).setVisible(true);
            menu.findItem(R.id.exportExcel).setVisible(true);
        } else {
            menu.findItem(R.id.exportExcel).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.exportExcel) {
            // Checks run in order: empty list, plan check, then role; export runs only if all
            // pass.
            if (adapter.getCount() == 0)
                DialogUtils.showToastLong(getApplicationContext(), R.string.no_data_export);
            else if (DialogUtils.checkPlanUpgrade(this)) {
                if (RoleChecker.canExportLeads())
                    exportDB();
                else {
                    DialogUtils.alertDialog(this, getString(R.string.authorize_fail),
                            getString(R.string.owner_can_export_leads, Account.getUserRole()), getString(R.string.close));
                }
            }
        }
        // Falls through to the superclass for every item, including home after finish.
        return super.onOptionsItemSelected(item);
    }

    private void exportDB() {
        // Queries with an empty search and null offset, so the export covers the filter as a whole
        // rather than the visible page or search result.
        List<Visitor> visitorList = dbHandler.getAllVisitorFilter(0, whQry, "", null, 3);
        String filterName = getString(R.string.find_potential_leads);
        ExportExcel exportExcel = new ExportExcel(this, visitorList, filterName);
        exportExcel.exportExcel();
    }
    public void longClickReg() {
        // Multi-choice modal starts an action mode on long press and routes each check change
        // through the listener below.
        listCleanDataLeads.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listCleanDataLeads.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                  long id, boolean checked) {
                //Add the selected CheckBoxes to the List
                adapter.toggleSelection(position);
                // The title uses the adapter's own selection count, which toggleSelection has just
                // updated.
                mode.setTitle(adapter.getSelectedCount() + " " + getString(R.string.leads));
                // Keeps the select-all label and check in step with manual checks: selecting the
                // last unchecked row turns it into unselect-all.
                if (adapter.getCount() == adapter.getSelectedCount()) {
                    dupSelectAll.setText(getString(R.string.unselect_all_lead,
                            String.valueOf(adapter.getSelectedCount())));
                    dupSelectAll.setChecked(true);
                } else {
                    dupSelectAll.setText(getString(R.string.select_all_lead,
                            String.valueOf(adapter.getCount())));
                    dupSelectAll.setChecked(false);
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Stored so the select-all button can update this mode's title.
                mActionMode = mode;
                mode.getMenuInflater().inflate(R.menu.visitor_adapter_action_menu, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Called when the mode starts, so this is where the normal list look switches to
                // selection mode.
                adapter.setChildEnable(false);
                // Bulk message and qualifiers appear only when the "Prospective" extra was sent;
                // otherwise they are hidden each time the mode is prepared.
                if(!getIntent().hasExtra("Prospective")){
                    menu.findItem(R.id.action_bulkmsg).setVisible(false);
                    menu.findItem(R.id.action_qualifiers).setVisible(false);
                }
                // Pagination is hidden while selecting, so the page cannot change under the
                // selected indexes; onDestroyActionMode brings it back.
                linearDupPagination.setVisibility(View.GONE);
                ((View) dupSelectAll.getParent()).setVisibility(View.VISIBLE);
                Utility.hideKeyboard(getWindow().getDecorView());
                // A one-row list counts as fully selected once the mode starts, since the
                // long-pressed row is the only one.
                if (adapter.getCount() == 1 || adapter.getCount() == adapter.getSelectedCount()) 
                    dupSelectAll.setText(getString(R.string.unselect_all_lead, String.valueOf(adapter.getCount())));
                else
                    dupSelectAll.setText(getString(R.string.select_all_lead, String.valueOf(adapter.getCount())));
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // The label is refreshed before the chosen action runs, using the count as it
                // stands at the tap.
                if (adapter.getCount() == adapter.getSelectedCount()) {
                    dupSelectAll.setText(getString(R.string.unselect_all_lead,
                            String.valueOf(adapter.getSelectedCount())));
                } else {
                    dupSelectAll.setText(getString(R.string.select_all_lead,
                            String.valueOf(adapter.getCount())));
                }
                if (item.getItemId() == R.id.action_delete) {
                    // Delete is the only action with a role check here, and it runs before the
                    // empty-selection and network checks.
                    if (!RoleChecker.canDeleteLeads()) {
                        DialogUtils.alertDialog(DataCleanLeadsListActivity.this, getString(R.string.authorize_fail),
                                getString(R.string.current_role_not_allow_to_delete, Account.getUserRole()), getString(R.string.close));
                        return false;
                    }
                }
                // These are positions in the adapter, not visitor ids; later steps map them to
                // items.
                List<Integer> indexlist = adapter.getSelectedIndexes();
                if (indexlist.size() == 0) {
                    DialogUtils.showToastLong(DataCleanLeadsListActivity.this, getString(R.string.select_one_lead));
                    return false;
                }
                // With no network every action stops here and the mode stays open.
                if(!PhoneUtils.checkNetworkConnection(getApplicationContext()))
                    return false;
                // Example: 5 selected with the lock setting at 0 and 2 leads whose lock status is
                // 0 gives 3 positions here, and the "result" counts below become 2.
                List<Integer> indexlistLockVal = new ArrayList<>();
                if (Account.getOrgleadLock() == 0) {  // Only 0 is lead lock,1 is unlock
                    for (int i = 0; i < indexlist.size(); i++) {
                        if (adapter.getItem(indexlist.get(i)).getLeadLockStatus() != 0) {    //0 is lead lock
                            indexlistLockVal.add(indexlist.get(i));
                        }
                    }
                } else {
                    // With locking off the same list object is used, so result later works out to
                    // 0.
                    indexlistLockVal = indexlist;
                }
               if (item.getItemId() == R.id.action_bulkmsg) {
                    ArrayList<Integer> items = new ArrayList<>();
                    for (int i = 0; i < indexlistLockVal.size(); i++)
                        items.add((int) adapter.getItemId(indexlistLockVal.get(i)));
                    // Number of selected leads skipped because they are locked.
                    int result = indexlist.size() - items.size();
                    if (result > 0 && Account.getOrgleadLock() == 0) {
                        MaterialDialog dialog = new MaterialDialog.Builder(DataCleanLeadsListActivity.this)
                                .title(getString(R.string.hello_connect_locked_title))
                                .content(getString(R.string.hello_connect_locked_content,
                                        "" + indexlist.size(), "" + result, "" + result, "" + items.size()))
                                .positiveText(getString(R.string.proceed))
                                .negativeText(getString(R.string.cancel))
                                .onPositive((dialog1, which) -> {
                                    Intent intent = new Intent(DataCleanLeadsListActivity.this, SendBulkMessageActivity.class);
                                    intent.putExtra("visitorIds", items);
                                    startActivity(intent);
                                }).build();
                        dialog.show();
                        // The proceed button is disabled when every selected lead is locked, since
                        // there would be no one to message.
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(result != indexlist.size());
                    } else {
                        Intent intent = new Intent(DataCleanLeadsListActivity.this, SendBulkMessageActivity.class);
                        intent.putExtra("visitorIds", items);
                        startActivity(intent);
                    }
                    // The mode ends right after the dialog is shown or the screen is started, so
                    // cancelling the dialog still clears the selection.
                    mode.finish();
                }  else if (item.getItemId() == R.id.action_delete) {
                    actionDelete(mode, indexlist, indexlistLockVal);
                } else if (item.getItemId() == R.id.action_assign) {
                    actionAssign(mode, indexlist, indexlistLockVal);
                } else if (item.getItemId() == R.id.action_move) {
                    actionMove(mode, indexlist, indexlistLockVal);
                } else if (item.getItemId() == R.id.action_favourite) {
                    // Favourite gets the unfiltered positions, so locked leads are marked too.
                    adapter.markAsFavourite(indexlist);
                    mode.finish();
                }
                return false;
            }
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Ending the mode by any path clears the selection and swaps the select-all bar
                // back for pagination.
                adapter.clearSelection();
                ((View) dupSelectAll.getParent()).setVisibility(View.GONE);
                linearDupPagination.setVisibility(View.VISIBLE);
                dupSelectAll.setChecked(false);
            }
        });
    }

    /**
     * Confirms and deletes only the unlocked positions; the dialog sets autoDismiss false, so each
     * button branch dismisses it itself.
     */
    public void actionDelete(ActionMode mode, List<Integer> indexlist, List<Integer> indexlistLockVal) {
        // Locked leads left out of the delete, used to pick the toast wording.
        int result = indexlist.size() - indexlistLockVal.size();
        new MaterialDialog.Builder(this)
                .title(R.string.deleting_leads)
                .content(getString(R.string.want_to_delete, String.valueOf(indexlistLockVal.size())))
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(false)
                .onPositive((dialog, which) -> {
                    DialogUtils.showpDialog(DataCleanLeadsListActivity.this, getString(R.string.please_wait));
                    // Removal happens through the adapter by position, then showDuplicateList
                    // re-queries so the list and arrows reflect the database.
                    adapter.removeAt(indexlistLockVal);
                    showDuplicateList();
                    if (result > 0)
                        DialogUtils.showToastLong(DataCleanLeadsListActivity.this, getString(R.string.lead_delete_content,
                                "" + indexlistLockVal.size(), "" + result));
                    else
                        DialogUtils.showToastLong(DataCleanLeadsListActivity.this, getString(R.string.deleted_successfully,
                                "" + indexlistLockVal.size()));
                    // When the list is now empty the title set by showDuplicateList is kept.
                    if (adapter.getCount() > 0)
                        setTitle(getString(R.string.results) + " (" + adapter.getCount() + ")");
                    // The mode is null-checked here, while actionAssign and actionMove call finish
                    // without a check.
                    if (mode != null)
                        mode.finish();
                    dialog.dismiss();
                    DialogUtils.hidepDialog();
                })
                .onNegative((dialog, which) -> {
                    if (mode != null)
                        mode.finish();
                    dialog.dismiss();
                }).show();
    }

    /**
     * Assigns the unlocked positions to a chosen user, or flags them as do-not-follow-up with a
     * reason when the checkbox is ticked.
     */
    public void actionAssign(ActionMode mode, List<Integer> indexlist, List<Integer> indexlistLockVal) {
        View customView;
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.assign_selected_leads, String.valueOf(indexlistLockVal.size())))
                .customView(R.layout.dialog_spinner_assignto, true)
                .positiveText(R.string.assign)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(false)
                .onNegative((materialDialog, which) -> materialDialog.dismiss())
                .autoDismiss(true)
                .build();

        // The reason field starts hidden and is shown only while the do-not-follow-up box is
        // ticked.
        AppCompatEditText tDnfReason = (AppCompatEditText) dialog.findViewById(R.id.tDnfReason);
        tDnfReason.setVisibility(View.GONE);

        // The positive button gets its own click listener below, so validation can keep the dialog
        // open by returning early.
        MDButton btnAssign = dialog.getActionButton(DialogAction.POSITIVE);
        customView = dialog.getCustomView();
        AppCompatCheckBox cbdnf = customView.findViewById(R.id.cbDNF);
        RichSpinner spUser = customView.findViewById(R.id.spUser);
        List<User> subUserList = new ArrayList<>(userList);
        // Position 0 is the select-user placeholder, so spinner positions map straight to
        // subUserList indexes.
        subUserList.add(0, User.selectUser());
        UserAdapter userAdapter = new UserAdapter(DataCleanLeadsListActivity.this, subUserList);
        spUser.setAdapter(userAdapter);
        cbdnf.setOnCheckedChangeListener((buttonView, isChecked) -> tDnfReason.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        int result = indexlist.size() - indexlistLockVal.size();
        btnAssign.setOnClickListener(view -> {
            // Runs on every press, before validation, so a rejected press still records it.
            dbHandler.addUBT(372);
            User user = subUserList.get(spUser.getSelectedItemPosition());
            boolean isDnf = cbdnf.isChecked();
            int isDnfValue = isDnf ? 1 : 0;
            String reason = tDnfReason.getText().toString().trim();
            // A user is required unless do-not-follow-up is ticked; with the box ticked a user id
            // of 0 is accepted and a non-empty trimmed reason is required instead.
            if (!cbdnf.isChecked() && user.getId() == 0) {
                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.please_select_user));
                return;
            } else if (cbdnf.isChecked() && reason.isEmpty()) {
                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.reason_for_not_following));
                return;
            }
            for (int i = indexlistLockVal.size() - 1; i >= 0; i--) {
                // Each unlocked position is updated through the adapter with the user id, the 0/1
                // flag and the reason.
                adapter.assignTo(indexlistLockVal.get(i), user.getId(), isDnfValue, reason);
            }
            // Queues a sync of changed visitors once after all rows are updated rather than per
            // row.
            HelloSyncWorker.syncPutVisitor();
            // A real user picked gives an assigned message; placeholder position 0 means the
            // do-not-follow-up path was used.
            if (spUser.getSelectedItemPosition() != 0) {
                if (result > 0)
                    DialogUtils.showToastLong(getApplicationContext(),
                            getString(R.string.lead_assigned_content, "" + indexlistLockVal.size(), user.getName(), "" + result));
                else
                    DialogUtils.showToastLong(getApplicationContext(),
                            getString(R.string.lead_assign_success, String.valueOf(indexlistLockVal.size()), user.getName()));
            } else if (result > 0)
                DialogUtils.showToastLong(getApplicationContext(),
                        getString(R.string.lead_do_not_followup_content, "" + indexlistLockVal.size(), "" + result));
            else
                DialogUtils.showToastLong(getApplicationContext(),
                        getString(R.string.lead_not_followup_success, String.valueOf(indexlistLockVal.size())));
            mode.finish();
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Moves the unlocked positions from the current event to another chosen in a spinner; the
     * dialog stays open until a valid choice or cancel.
     */
    public void actionMove(ActionMode mode, List<Integer> indexlist, List<Integer> indexlistLockVal) {
        // The source is always the current event from shared preferences, not the event each lead
        // belongs to.
        Event fromEvent = dbHandler.getEvent(SharedPref.getCurrentEventId());
        List<Event> subEventList = new ArrayList<>(eventList);
        subEventList.add(0, Event.selectEvent());

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View customView = layoutInflater.inflate(R.layout.dialog_spinner_move_leads, null, false);

        AppCompatTextView tv_move_lead = customView.findViewById(R.id.tv_move_lead);
        // The event is appended to the text through its toString.
        tv_move_lead.setText(getString(R.string.from_tag) + ": " + fromEvent + "\n");
        RichSpinner spEvent = customView.findViewById(R.id.spEvent);
        SelectArrayAdapter<Event> eventAdapter = new SelectArrayAdapter<>(this, R.layout.simple_dialog_list_item, subEventList);
        spEvent.setAdapter(eventAdapter);
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .title(R.string.move_leads)
                .customView(customView, true)
                .positiveText(R.string.move)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(false)
                .negativeText(R.string.cancel)
                .onNegative((dialog1, which) -> dialog1.cancel())
                .onPositive((dialog12, which) -> {
                    int result = indexlist.size() - indexlistLockVal.size();
                    Event toEvent = eventAdapter.getItem(spEvent.getSelectedItemPosition());
                    // An id of 0 means no list was picked, as with the select entry placed at
                    // position 0; the dialog stays open.
                    if (toEvent.getId() == 0) {
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.please_select_list));
                    } else if (Objects.equals(fromEvent.getId(), toEvent.getId())) {
                        DialogUtils.showToastLong(getApplicationContext(),
                                getString(R.string.lead_already_in, String.valueOf(indexlistLockVal.size()), toEvent.toString()));
                        mode.finish();
                        dialog12.dismiss();
                    } else {
                        for (int i = indexlistLockVal.size() - 1; i >= 0; i--) {
                            // Each unlocked position is moved through the adapter, then a single
                            // sync is queued.
                            adapter.moveItem(indexlistLockVal.get(i), toEvent);
                        }
                        HelloSyncWorker.syncPutVisitor();
                        if (result > 0)
                            DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_move_content, "" + indexlistLockVal.size(),
                                    toEvent.toString(), "" + result));
                        else
                            DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_moved_success,
                                    String.valueOf(indexlistLockVal.size()), toEvent.toString()));
                        mode.finish();
                        dialog12.dismiss();
                        setTitle(adapter.getItem(0).getFullName() + " (" + adapter.getCount() + ")");
                        // The refresh re-queries and sets the title and arrows again for the
                        // filtered mode.
                        showDuplicateList();
                    }
                })
                .build();

        dialog.show();
    }

    @Override
    protected void onResume() {
        // Re-queries on every return to the screen, so edits made on the details screen show up.
        super.onResume();
        showDuplicateList();
    }
    /**
     * Adds duplicate badges to each row and writes bulk lead stage and potential changes straight
     * to the database.
     */
    public class CleanDataListAdapter extends VisitorAdapter {
        /**
         * Visitor id to the ids in its duplicate group; never null after setItems.
         */
        private Map<Integer, List<Integer>> mapDups;
        public CleanDataListAdapter(ListView lv) {
            super(lv, R.layout.dataclean_leadslist_adapter);
        }
        public void setItems(List<Visitor> list, Map<Integer, List<Integer>> map) {
            // A null map becomes empty so bind can call containsKey, and it is stored before the
            // list is passed on so the rows are never drawn against a stale map.
            this.mapDups = map == null ? new HashMap<>() : map;
            super.setItems(list);
        }
        @Override
        public void bulkUpdateLeadStage(int id, int leadId, String leadName) {
            // The id argument is used as a position into the adapter's items.
            Visitor visitor = getItem(id);
            visitor.setLeadStageId(leadId);
            visitor.setLeadStage(leadName);
            dbHandler.updateVisitor(visitor);
        }
        @Override
        public void bulkUpdatePotential(int id, String potential) {
            Visitor visitor = getItem(id);
            visitor.setPotential(potential);
            dbHandler.updateVisitor(visitor);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base adapter builds or reuses the row; this only adds the duplicate badge on
            // top.
            convertView = super.getView(position, convertView, parent);
            // A new holder is made on every call, so the lookups run for each row bound.
            LeadDataCleanHolder holder = new LeadDataCleanHolder(convertView);
            Visitor visitor = getItem(position);
            holder.bind(position, visitor);
            return convertView;
        }
        class LeadDataCleanHolder {
            LinearLayout linearDupFoundCount;
            AppCompatTextView tvDupExistsCount, tvAssignedDate;
            AppCompatImageView ivThumbnail;

            public LeadDataCleanHolder(View itemView) {
                tvDupExistsCount = itemView.findViewById(R.id.tvDupExistsCount);
                linearDupFoundCount = itemView.findViewById(R.id.linearDupFoundCount);
                tvAssignedDate = itemView.findViewById(R.id.tvAssignedDate);
                ivThumbnail = itemView.findViewById(R.id.ivThumbnail);
            }
            public void bind(int position, Visitor visitor) {
                // Rows without an entry in the map, which is every row in the filtered mode, hide
                // the badge.
                if (mapDups.containsKey(visitor.getId())) {
                    linearDupFoundCount.setVisibility(View.VISIBLE);
                    // The group includes the lead itself, so a group of 3 ids reads "2"
                    // duplicates.
                    tvDupExistsCount.setText((mapDups.get(visitor.getId()).size() - 1) + " "
                            + DataCleanLeadsListActivity.this.getString(R.string.duplicate_exists));
                } else {
                    linearDupFoundCount.setVisibility(View.GONE);
                }
                // The listener is set even when the badge is hidden, and only acts when the screen
                // was opened without "WhereQuery".
                linearDupFoundCount.setOnClickListener(view -> {
                    if (!DataCleanLeadsListActivity.this.getIntent().hasExtra("WhereQuery")) {
                        // In email mode the lead's email is passed, in any other case its mobile
                        // number, together with the same CheckedValue for the details screen.
                        String dupValue = DataCleanLeadsListActivity.this.getIntent().hasExtra("CheckedValue") && DataCleanLeadsListActivity.this.getIntent().getStringExtra("CheckedValue")
                                .equalsIgnoreCase(DataCleanLeadsListActivity.this.getString(R.string.leads_with_same_email_address)) ? visitor.getEmail() : visitor.getMobile();
                        DataCleanLeadsListActivity.this.startActivity(new Intent(DataCleanLeadsListActivity.this, DataCleanListDeatilsActivity.class)
                                .putExtra("CheckedValue", DataCleanLeadsListActivity.this.getIntent().getStringExtra("CheckedValue"))
                                .putExtra("DupValue", dupValue));
                    }
                });
            }
        }
    }
}
