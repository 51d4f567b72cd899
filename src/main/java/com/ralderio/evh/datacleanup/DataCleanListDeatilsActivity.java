/*
 * Loads the group of leads that share one email address or one mobile number, taken from the
 * intent extras and sorted by descending lead score, and lets the user delete, assign, move,
 * favourite or export them. onCreate sets up the list, the adapter and the cached users and
 * events, and showDuplicateList then reloads the group and rebinds the delete-duplicates button
 * and the row clicks. A long press opens a multi-choice action mode whose items go to
 * actionDelete, actionAssign or actionMove. When Account.getOrgleadLock() returns 0, each of these
 * first drops the selected rows whose lead lock status is 0 and reports how many it skipped. Row 0
 * is the lead that is kept: setSelected selects every row except it, and the row icons compare
 * each lead against it.
 */
package com.ralderio.evh.datacleanup;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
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
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.ExportExcel;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.button.MaterialButton;
import com.richview.RichSpinner;

import java.util.ArrayList;
import java.util.List;

public class DataCleanListDeatilsActivity extends AppCompatActivity {

    /**
     * Holds the current duplicate group; index 0 is the top-scored lead, which the button flow and
     * the row icons treat as the one to keep.
     */
    private LeadDupAdapter duplicateAdapter;
    private ListView listSameLead;
    private DBHandler dbHandler;
    private MaterialButton richTxtDeleteDups;
    /**
     * Loaded once in onCreate; the assign dialog copies it and puts a placeholder at index 0, so
     * this list itself is never changed.
     */
    private List<User> userList = new ArrayList<>();
    /**
     * Loaded once in onCreate and copied the same way by the move dialog, which adds a placeholder
     * at index 0.
     */
    private List<Event> eventList = new ArrayList<>();
    /**
     * Set only in onCreateActionMode; it stays null until the first long press, which is why
     * actionDelete checks its mode for null.
     */
    private ActionMode mActionMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_clean_list_deatils);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dbHandler = DBHandler.getInstance(this);

        listSameLead = findViewById(R.id.listSameLead);
        // The adapter starts empty; showDuplicateList fills it from the database.
        duplicateAdapter=new LeadDupAdapter(listSameLead);
        listSameLead.setAdapter(duplicateAdapter);
        richTxtDeleteDups=findViewById(R.id.richTxtDeleteDups);

        userList = dbHandler.getAllUsers();
        eventList = dbHandler.getAllEvents();
        // onResume runs right after onCreate, so the group is queried twice on first launch.
        showDuplicateList();
        // Without this registration, long presses select nothing and the action-mode menu never
        // appears.
        longClickReg();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while another screen was in front, such
        // as the lead details screen opened from a row.
        showDuplicateList();
    }

    public void showDuplicateList()
    {
        List<Visitor> data;
        // The email lookup runs only when both extras are present and CheckedValue matches the
        // same-email label, ignoring case; every other case, including a missing CheckedValue,
        // falls back to the mobile lookup with DupValue.
        if (getIntent().hasExtra("DupValue") && getIntent().hasExtra("CheckedValue") && getIntent().getStringExtra("CheckedValue").equalsIgnoreCase(getString(R.string.leads_with_same_email_address))) {
            // The fragment asks for descending lead_score, which puts the highest-scored lead at
            // index 0, the position the rest of the screen treats as the keeper.
            String  query=" ORDER BY vis.lead_score DESC ";
            Log.d("VisitorByEmailid", query);
            data = dbHandler.getDuplicateVisitorByEmail(getIntent().getStringExtra("DupValue"),query);
        }else {
            String  query=" ORDER BY vis.lead_score DESC ";
            data = dbHandler.getDuplicateVisitorByMobile(getIntent().getStringExtra("DupValue"),query);
        }

        duplicateAdapter.setItems(data);

        // The title is changed only when rows exist, so an empty result leaves the previous title
        // in place.
        if (duplicateAdapter.getCount()>0)
            setTitle(duplicateAdapter.getItem(0).getFullName()+" ("+duplicateAdapter.getCount() +")");

        // The count is one less than the group size because row 0 is kept; for example, 4 leads
        // give a label for 3.
        richTxtDeleteDups.setText(getString(R.string.delete_duplicate_leads,String.valueOf(duplicateAdapter.getCount()-1)));
        // Each refresh replaces the previous listener, since a view holds only one click listener.
        richTxtDeleteDups.setOnClickListener(view -> {
            // The checks run in this order: plan, then delete permission, then network. Each one
            // stops the delete before any selection is touched.
            if (!DialogUtils.checkPlanUpgrade(this))
                return;
            if (!RoleChecker.canDeleteLeads()){
                DialogUtils.alertDialog(this,getString(R.string.authorize_fail),
                        getString(R.string.current_role_not_allow_to_delete,Account.getUserRole()),
                        getString(R.string.close));
                return;
            }
            if (!PhoneUtils.checkNetworkConnection(getApplicationContext()))
                return;

            // Selects every row except index 0, so selectedIndex is empty only when the group has
            // a single lead.
            setSelected();
            List<Integer> selectedIndex = duplicateAdapter.getSelectedIndexes();
            if (selectedIndex.size() == 0) {
                DialogUtils.showToastLong(this, getString(R.string.select_one_lead));
                return;
            }
            List<Integer> filterSelectedIndex =  new ArrayList<>();
            // Example: with rows 1, 2 and 3 selected and lock statuses 0, 1 and 0, only index 2
            // passes the filter, and actionDelete reports 2 leads skipped.
            if (Account.getOrgleadLock() == 0) {
                for (int i = 0; i < selectedIndex.size(); i++) {
                    if (duplicateAdapter.getItem(selectedIndex.get(i)).getLeadLockStatus() != 0)
                        filterSelectedIndex.add(selectedIndex.get(i));
                }
            }else
                filterSelectedIndex =  selectedIndex;
            // mActionMode may be null here, or may refer to a mode opened earlier by a long press.
            actionDelete(mActionMode, selectedIndex,  filterSelectedIndex);
        });


        // Opens the details screen for the tapped lead and also passes the ids of the whole group,
        // in adapter order.
        listSameLead.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(DataCleanListDeatilsActivity.this, LeadDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", duplicateAdapter.getItem(i).getId());
                ArrayList<Integer>  visitorIds=new ArrayList<>();
                for (Visitor visitor: duplicateAdapter.getItems())
                    visitorIds.add(visitor.getId());
                bundle.putIntegerArrayList("visitorIds", visitorIds);

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search listener is wired up, but onPrepareOptionsMenu hides the search item, so the
        // filter runs only if that item is made visible.
        getMenuInflater().inflate(R.menu.setting_qualifier, menu);
        MenuItem menuItem = menu.findItem(R.id.menuSearch);
        final SearchView searchView = (SearchView) menuItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchView.clearFocus();
                // Returning false lets SearchView perform its default submit handling after the
                // keyboard focus is cleared.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                duplicateAdapter.getFilter().filter(s);
                // Every keystroke re-filters the adapter; returning true marks the change as
                // handled.
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menuSearch).setVisible(false);
        menu.findItem(R.id.exportExcel).setVisible(true);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        else if (id==R.id.exportExcel){
            // Export needs at least one row, a passing plan check and export permission, checked
            // in that order.
            if (duplicateAdapter.getCount()==0)
                DialogUtils.showToastLong(getApplicationContext(), R.string.no_data_export);
            else {
                // A failed plan check returns the superclass result, the same value the method
                // would reach by falling through.
                if(!DialogUtils.checkPlanUpgrade(this))
                    return super.onOptionsItemSelected(item);

                if (RoleChecker.canExportLeads())
                    exportDB();
                else
                    DialogUtils.alertDialog(this,getString(R.string.authorize_fail),
                            getString(R.string.owner_can_export_leads,Account.getUserRole()),
                            getString(R.string.close));
            }
        }
        else if (id ==R.id.sqInfo){
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.duplicate_leads_customers))
                    .customView(R.layout.duplicate_info_alert,true)
                    .positiveText(R.string.okay)
                    .show();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Re-runs the same lookup as showDuplicateList instead of reading the adapter, so the export
     * contains what the database returns at that moment, not a filtered view.
     */
    private void exportDB()
    {
        List<Visitor> listVisitor = new ArrayList<>();
        if (getIntent().hasExtra("DupValue") && getIntent().hasExtra("CheckedValue") && getIntent().getStringExtra("CheckedValue").equalsIgnoreCase(getString(R.string.leads_with_same_email_address))) {
            String query=" ORDER BY vis.lead_score DESC ";
            listVisitor = dbHandler.getDuplicateVisitorByEmail(getIntent().getStringExtra("DupValue"),query);
        }else {
            String query=" ORDER BY vis.lead_score DESC ";
            listVisitor = dbHandler.getDuplicateVisitorByMobile(getIntent().getStringExtra("DupValue"),query);
        }

        new ExportExcel(DataCleanListDeatilsActivity.this,listVisitor,"Data Clean Up Leads").exportExcel();
    }

    /**
     * Reuses VisitorAdapter with its own row layout and adds the creator, list name and a match
     * icon to each row.
     */
    public class LeadDupAdapter extends VisitorAdapter {

        public LeadDupAdapter(ListView listView) {
            super(listView, R.layout.data_clean_list_details_adapter);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base adapter creates or recycles the view. A new holder is built on every call,
            // so the extra findViewById lookups repeat for each row drawn.
            View v = super.getView(position, convertView, parent);
            LeadDuplicateHolder holder = new LeadDuplicateHolder(v);
            holder.bind(position, getItem(position));
            return v;
        }

        class LeadDuplicateHolder {
            AppCompatTextView tvAddedBy,tvCurrentList,tvAssignedDate;
            AppCompatImageView ivSync;

            public LeadDuplicateHolder(View view) {
                tvAddedBy = view.findViewById(R.id.tvAddedBy);
                tvCurrentList = view.findViewById(R.id.tvCurrentList);
                ivSync = view.findViewById(R.id.ivSync);
                tvAssignedDate = view.findViewById(R.id.tvAssignedDate);
            }

            public void bind(int position, Visitor visitor) {
                // Falls back from the capturing user's name to the signed-in account's full name,
                // then to an empty string. The creation date is converted from UTC to local time
                // before being shown as relative time.
                tvAddedBy.setText(getString(R.string.added_by)+" "+(TextUtils.isNotNull(visitor.getCapturedUserName()) ?
                        visitor.getCapturedUserName():(TextUtils.isNotNull(Account.getUserFullName()) ?
                        Account.getUserFullName():""))+", "+ DateUtils.getRelationTime(DateUtils.utcToLocal(visitor.getCreatedDate())));

                // Each time a row is bound, this runs a database lookup for that lead's list.
                Event event = dbHandler.getEvent(visitor.getEventId());
                tvCurrentList.setText(tvCurrentList.getContext().getString(R.string.current_list)+": "+event.getName());

                ivSync.setVisibility(View.VISIBLE);
                // The date text is cleared only when there is no follow-up date; otherwise this
                // holder leaves it as it is.
                if (TextUtils.isNull(visitor.getNextFollowDate()))
                    tvAssignedDate.setText("");
                // Each lead is compared with row 0. Both mobile and email matching gives the
                // combined icon, mobile only gives the call icon, and email only gives the email
                // icon. If neither matches, the image is left unchanged, which on a recycled view
                // can be the previous row's icon.
                if (TextUtils.isNotNull(visitor.getMobile()) && visitor.getMobile().equals(duplicateAdapter.getItem(0).getMobile()) &&
                TextUtils.isNotNull(visitor.getEmail()) && visitor.getEmail().equals(duplicateAdapter.getItem(0).getEmail()))
                    ivSync.setImageResource(R.drawable.ic_mobile_email);
                else if (TextUtils.isNotNull(visitor.getMobile()) && visitor.getMobile().equals(duplicateAdapter.getItem(0).getMobile()))
                    ivSync.setImageResource(R.drawable.ic_call);
                else if (TextUtils.isNotNull(visitor.getEmail()) && visitor.getEmail().equals(duplicateAdapter.getItem(0).getEmail()))
                    ivSync.setImageResource(R.drawable.ic_email);

                // Applied after the match checks so that row 0 always shows the pin, whatever it
                // matched against itself.
                if (position==0)
                    ivSync.setImageResource(R.drawable.ic_thumb_tack);
            }
        }
    }

    public void longClickReg() {
        // Modal multiple choice makes a long press start the action mode and turns later taps into
        // check toggles.
        listSameLead.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listSameLead.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // Mirrors the list's check state into the adapter selection, because the action
                // handlers read the selected indexes from the adapter.
                duplicateAdapter.toggleSelection(position);
                mode.setTitle(duplicateAdapter.getSelectedCount() + " " + getString(R.string.leads));
                // This only warns; the block on selecting every row happens when an action item is
                // clicked.
                if (duplicateAdapter.getCount() == duplicateAdapter.getSelectedCount()) {
                    DialogUtils.showToastLong(DataCleanListDeatilsActivity.this, getString(R.string.all_leads_cannot_be_selected));
                }
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Stored so that the delete-duplicates button can hand the open mode to
                // actionDelete.
                mActionMode = mode;
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.visitor_adapter_action_menu, menu);
                return true;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Both items are hidden before the menu is shown, so the bulk-message branch below
                // cannot be reached from this menu.
                menu.findItem(R.id.action_bulkmsg).setVisible(false);
                menu.findItem(R.id.action_qualifiers).setVisible(false);
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
                if (!DialogUtils.checkPlanUpgrade(DataCleanListDeatilsActivity.this))
                    return false;

                // The role check applies only to the delete item; the other actions pass straight
                // on to the network check.
                if (menuItem.getItemId()==R.id.action_delete && !RoleChecker.canDeleteLeads()){
                    DialogUtils.alertDialog(DataCleanListDeatilsActivity.this,getString(R.string.authorize_fail),
                            getString(R.string.current_role_not_allow_to_delete,Account.getUserRole()),
                            getString(R.string.close));
                    return false;
                }
                if (!PhoneUtils.checkNetworkConnection(getApplicationContext()))
                    return false;

                // Unlike the button path, this does not call setSelected and uses whatever the
                // user checked.
                List<Integer> selectedIndex = duplicateAdapter.getSelectedIndexes();
                if (selectedIndex.size() == 0) {
                    DialogUtils.showToastLong(DataCleanListDeatilsActivity.this, getString(R.string.select_one_lead));
                    return false;
                }
                // Refuses the action when every row is checked, so at least one lead in the group
                // is always left out.
                if (duplicateAdapter.getCount() == duplicateAdapter.getSelectedCount()){
                    DialogUtils.showToastLong(DataCleanListDeatilsActivity.this, getString(R.string.all_leads_cannot_be_selected));
                    return false;
                }
                List<Integer> filterSelectedIndex =  new ArrayList<>();
                if (Account.getOrgleadLock() == 0) {
                    for (int i = 0; i < selectedIndex.size(); i++) {
                        if (duplicateAdapter.getItem(selectedIndex.get(i)).getLeadLockStatus() != 0)
                            filterSelectedIndex.add(selectedIndex.get(i));
                    }
                }else
                    filterSelectedIndex =  selectedIndex;
                if (menuItem.getItemId() == R.id.action_bulkmsg) {
                    ArrayList<Integer> visitorIds = new ArrayList<>();
                    for (int i = 0; i< filterSelectedIndex.size(); i++)
                        visitorIds.add((int) duplicateAdapter.getItemId(filterSelectedIndex.get(i)));
                    // failedSMS counts the leads dropped by the lock filter; for example, 5
                    // selected with 3 passing gives 2. The dialog is shown only in that case.
                    int failedSMS=selectedIndex.size()-visitorIds.size();
                    if (failedSMS>0 && Account.getOrgleadLock()==0) {
                        MaterialDialog mdDialog = new MaterialDialog.Builder(DataCleanListDeatilsActivity.this)
                                .title(getString(R.string.hello_connect_locked_title))
                                .content(getString(R.string.hello_connect_locked_content, ""+selectedIndex.size(), ""+failedSMS,""+failedSMS, ""+visitorIds.size()))
                                .positiveText(getString(R.string.proceed))
                                .negativeText(getString(R.string.cancel))
                                .onPositive((dialog, which) -> {
                                    Intent intent = new Intent(DataCleanListDeatilsActivity.this, SendBulkMessageActivity.class);
                                    intent.putExtra("visitorIds", visitorIds);
                                    startActivity(intent);
                                })
                                .build();
                        mdDialog.show();
                        // The enabled state is set after show(); Proceed is disabled when every
                        // selected lead was dropped, for example 5 out of 5.
                        mdDialog.getActionButton(DialogAction.POSITIVE).setEnabled(failedSMS!=selectedIndex.size());
                    }else {
                        Intent intent = new Intent(DataCleanListDeatilsActivity.this, SendBulkMessageActivity.class);
                        intent.putExtra("visitorIds", visitorIds);
                        startActivity(intent);
                    }
                    // The action mode ends at once, even while the confirmation dialog is still
                    // open.
                    mode.finish();
                }
                else if (menuItem.getItemId() == R.id.action_delete)
                    actionDelete(mode, selectedIndex,  filterSelectedIndex);

                else if (menuItem.getItemId() == R.id.action_assign)
                    actionAssign(mode, selectedIndex,  filterSelectedIndex);
                else if (menuItem.getItemId() == R.id.action_move)
                    actionMove(mode, selectedIndex,  filterSelectedIndex);
                else if (menuItem.getItemId() == R.id.action_favourite){
                    // Favourite uses the full selection, without the lock filter applied to the
                    // other actions.
                    duplicateAdapter.markAsFavourite(selectedIndex);
                    mode.finish();
                }
                return false;
            }

            // Runs whenever the mode ends, including after each mode.finish() call above, so the
            // adapter selection does not carry over.
            public void onDestroyActionMode(ActionMode mode) {
                /*Clear selection */
                duplicateAdapter.clearSelection();
            }
        });
    }

    /**
     * The confirmation cannot be dismissed by touching outside or pressing back. With autoDismiss
     * off, each button handler has to dismiss the dialog itself.
     */
    public void actionDelete(final ActionMode mode, List<Integer> selectedIndex, List<Integer> filterSelectedIndex)
    {
        // The number of selected leads dropped by the lock filter, reported after the delete.
        int contactFailed=selectedIndex.size()-filterSelectedIndex.size();
        new MaterialDialog.Builder(this)
                .content(R.string.delete_duplicate_leads_content, String.valueOf(filterSelectedIndex.size()) )
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(false)
                .onPositive((dialog, which) -> {
                    duplicateAdapter.removeAt(filterSelectedIndex);
                    dbHandler.addUBT(55);
                    if (contactFailed>0)
                        DialogUtils.showToastLong(DataCleanListDeatilsActivity.this, getString(R.string.lead_delete_content, ""+ filterSelectedIndex.size(), ""+contactFailed));
                    else
                        DialogUtils.showToastLong(DataCleanListDeatilsActivity.this, getString(R.string.deleted_successfully, ""+ filterSelectedIndex.size()));

                    // The title and label refresh only while rows remain. When the group is empty,
                    // the old title stays.
                    if (duplicateAdapter.getCount()>0 && duplicateAdapter.getCount()>0)
                        setTitle(duplicateAdapter.getItem(0).getFullName()+" ("+duplicateAdapter.getCount() +")");

                    if (duplicateAdapter.getCount()>0 )
                        richTxtDeleteDups.setText(getString(R.string.delete_duplicate_leads,String.valueOf(duplicateAdapter.getCount()-1)));
                    // The button is hidden once one lead or none is left, since nothing is left to
                    // delete as a duplicate.
                    richTxtDeleteDups.setVisibility(duplicateAdapter.getCount()>1?View.VISIBLE:View.GONE);

                    // mode is null when the delete started from the button before any long press.
                    if (mode != null)
                        mode.finish();
                    dialog.dismiss();
                })
                .onNegative((dialog, which) -> {
                    // Cancel clears the selection and ends the action mode, if one is open.
                    duplicateAdapter.clearSelection();
                    if (mode != null)
                        mode.finish();
                    dialog.dismiss();
                })
                .show();
    }

    public void actionAssign(final ActionMode mode,List<Integer> selectedIndex, List<Integer> filterSelectedIndex)
    {
        // autoDismiss is set to false and then to true, and the later call wins. The Assign
        // button's listener is replaced below, though, so a failed validation keeps the dialog
        // open.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.assign_selected_leads, String.valueOf(filterSelectedIndex.size())))
                .customView(R.layout.dialog_spinner_assignto, true)
                .positiveText(R.string.assign)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(false)
                .onNegative((dialog1, which) -> dialog1.dismiss())
                .autoDismiss(true)
                .build();

        AppCompatEditText tDnfReason = (AppCompatEditText) dialog.findViewById(R.id.tDnfReason);
        // The reason field stays hidden until the do-not-follow box is checked.
        tDnfReason.setVisibility(View.GONE);
        MDButton mdButton = dialog.getActionButton(DialogAction.POSITIVE);
        AppCompatCheckBox cbDnf = (AppCompatCheckBox) dialog.getCustomView().findViewById(R.id.cbDNF);
        RichSpinner spUser = (RichSpinner) dialog.getCustomView().findViewById(R.id.spUser);
        // A copy with a placeholder at index 0, so the spinner position indexes duplicatedUserList
        // directly.
        List<User> duplicatedUserList = new ArrayList<>(userList);
        duplicatedUserList.add(0,User.selectUser());
        spUser.setAdapter(new UserAdapter(DataCleanListDeatilsActivity.this, duplicatedUserList));

        cbDnf.setOnCheckedChangeListener((compoundButton, b) -> tDnfReason.setVisibility(b?View.VISIBLE:View.GONE));
        int discarded=selectedIndex.size()-filterSelectedIndex.size();

        // Setting a listener on the button replaces the dialog's own positive handling, so this
        // code must dismiss the dialog itself.
        mdButton.setOnClickListener(view -> {
            dbHandler.addUBT(372);
            User user = duplicatedUserList.get(spUser.getSelectedItemPosition());
            int doNotFollow= cbDnf.isChecked()?1:0;
            String reasonToNotFollow=tDnfReason.getText().toString().trim();
            // A user id of 0 counts as no user chosen, which is allowed only when do-not-follow is
            // checked. Do-not-follow in turn needs a non-blank reason.
            if (!cbDnf.isChecked() && user.getId()==0) {
                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.please_select_user));
                return;
            }
            if (cbDnf.isChecked() && reasonToNotFollow.isEmpty()){
                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.reason_for_not_following));
                return;
            }
            // Working from the end means that if assignTo shifts later rows, the indexes still to
            // be processed keep pointing at the same leads.
            for (int i = filterSelectedIndex.size() - 1; i >= 0; i--)
                duplicateAdapter.assignTo(filterSelectedIndex.get(i),  user.getId(),doNotFollow,reasonToNotFollow);
            // Queues a sync after the local changes are written.
            HelloSyncWorker.syncPutVisitor();
            // Position 0 gets past validation only with do-not-follow checked, so the else branch
            // shows the not-follow messages.
            if (spUser.getSelectedItemPosition()!=0) {
                if (discarded > 0)
                    DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_assigned_content, "" + filterSelectedIndex.size(), user.getName(), "" + discarded));
                else
                    DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_assign_success, String.valueOf(filterSelectedIndex.size()), user.getName()));

            }else {
                if (discarded>0)
                    DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_do_not_followup_content,""+filterSelectedIndex.size(),""+discarded));
                else
                    DialogUtils.showToastLong(getApplicationContext(),  getString(R.string.lead_not_followup_success, String.valueOf(filterSelectedIndex.size())));
            }
            // Assign is reached only from the action mode, so mode is not null here.
            mode.finish();
            dialog.dismiss();
        });
        dialog.show();
    }

    public void actionMove(final ActionMode mode, List<Integer> selectedIndex, List<Integer> filterSelectedIndex) {
        // The source list is the app's current list from SharedPref, not the list each lead
        // belongs to.
        Event fromEvent = dbHandler.getEvent(SharedPref.getCurrentEventId());
        List<Event> duplicatedEventList=new ArrayList<>(eventList);
        // A placeholder at index 0, so the spinner position maps straight onto
        // duplicatedEventList.
        duplicatedEventList.add(0,Event.selectEvent());

        View dialogView = LayoutInflater.from(DataCleanListDeatilsActivity.this).inflate(R.layout.dialog_spinner_move_leads,null,false);
        AppCompatTextView  tvMoveLead= dialogView.findViewById(R.id.tv_move_lead);
        tvMoveLead.setText(getString(R.string.from_tag)+": "+ fromEvent+"\n");

        RichSpinner spEvent = dialogView.findViewById(R.id.spEvent);

        SelectArrayAdapter selectArrayAdapter = new SelectArrayAdapter(DataCleanListDeatilsActivity.this, R.layout.simple_dialog_list_item, duplicatedEventList);
        spEvent.setAdapter(selectArrayAdapter);

        // With autoDismiss off, the validation returns below keep the dialog open for another
        // choice.
        new MaterialDialog.Builder(DataCleanListDeatilsActivity.this)
                .autoDismiss(false)
                .title(R.string.move_leads)
                .customView(dialogView, true)
                .positiveText(R.string.move)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(false)
                .onNegative((dialog1, which) -> dialog1.cancel())
                .onPositive((dialog1, which) -> {
                    int contactFailed=selectedIndex.size()-filterSelectedIndex.size();

                    Event toEvent = (Event) selectArrayAdapter.getItem(spEvent.getSelectedItemPosition());
                    // An id of 0 counts as no list chosen.
                    if (toEvent.getId()==0){
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.please_select_list));
                        return;
                    }
                    // Picking the source list changes nothing; the action just reports it and
                    // closes the mode and the dialog.
                    if (toEvent.getId().equals(fromEvent.getId())){
                        DialogUtils.showToastLong(getApplicationContext(),  getString(R.string.lead_already_in,String.valueOf(filterSelectedIndex.size()),toEvent.toString()));
                        mode.finish();
                        dialog1.dismiss();
                        return;
                    }

                    // Moves from the highest index down, in the same order as the assign loop.
                    for (int i = filterSelectedIndex.size() - 1; i >= 0; i--)
                        duplicateAdapter.moveItem(filterSelectedIndex.get(i), toEvent);
                    HelloSyncWorker.syncPutVisitor();

                    if (contactFailed>0)
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_move_content,""+filterSelectedIndex.size(),toEvent.toString(), ""+contactFailed));
                    else
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_moved_success, String.valueOf(filterSelectedIndex.size()),toEvent.toString()));
                    mode.finish();
                    dialog1.dismiss();
                    // showDuplicateList then queries the database again, resets the title and
                    // rebinds the button and row listeners.
                    setTitle(duplicateAdapter.getItem(0).getFullName()+" ("+duplicateAdapter.getCount() +")");
                    showDuplicateList();

                })
                .show();
    }

    /**
     * Passes false for row 0 and true for every later row; for example, 4 rows give a selection of
     * 1, 2 and 3.
     */
    public void setSelected(){
        duplicateAdapter.selectAt(0,false);
        for (int i=1;i<duplicateAdapter.getCount();i++)
            duplicateAdapter.selectAt(i,true);
    }
}
