/*
 * Shows the leads that share an email or mobile number with one base visitor, and lets the user
 * act on a multi-selection of them. onCreate loads users and events once, wires the list to a
 * LeadDupAdapter and, when an "id" extra is present, calls showDuplicateList to load the base
 * visitor and its duplicates. A long press starts a contextual action mode in which selections
 * feed actionDelete, actionAssign, actionMove or the favourite call. Each of these works on
 * positions held by the adapter and then refreshes the title and count strip. The base visitor is
 * kept in a field because the row binder compares every row against it.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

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
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.richview.RichSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Screen that lists the leads found as duplicates of one base visitor, with search, detail
 * navigation and bulk actions.
 */
public class LeadDuplicationActivity extends AppCompatActivity {

    /**
     * Shared database handle; the adapter's row binder also uses it to look up each row's event.
     */
    private DBHandler dbHandler;
    /**
     * duplicateStrip shows the matched email and/or mobile; lDupeCount shows how many rows the
     * adapter holds.
     */
    private AppCompatTextView duplicateStrip, lDupeCount;
    private AppCompatTextView deleteLeadStripTxt;
    private ListView listViewLeadDup;
    private LeadDupAdapter duplicateAdapter;
    /**
     * Kept as the raw string extra; showDuplicateList parses it with Integer.valueOf, so a
     * non-numeric value throws NumberFormatException.
     */
    private String visitorId;
    /**
     * Set by showDuplicateList and read later by the row binder and the title updates, so neither
     * may run before the first load.
     */
    private Visitor baseVisitor;
    /**
     * Loaded once in onCreate and copied, never changed in place, when the assign dialog adds its
     * placeholder entry.
     */
    private List<User> userList = new ArrayList<>();
    /**
     * Loaded once in onCreate and copied when the move dialog adds its placeholder entry.
     */
    private List<Event> eventList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_duplication);
        // The handler must exist before users and events are read on the next lines.
        dbHandler = DBHandler.getInstance(this);
        userList = dbHandler.getAllUsers();
        eventList = dbHandler.getAllEvents();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        duplicateStrip = findViewById(R.id.duplicateStrip);
        lDupeCount = findViewById(R.id.lDupeCount);
        listViewLeadDup = findViewById(R.id.listViewLeadDup);
        deleteLeadStripTxt = findViewById(R.id.deleteLeadStripTxt);
        // The adapter is bound to the list before longClickReg runs, because the choice-mode
        // callbacks read its selection state.
        duplicateAdapter = new LeadDupAdapter(listViewLeadDup);
        listViewLeadDup.setAdapter(duplicateAdapter);

        // Opening a row passes both the tapped visitor's id and the ids of every item from
        // getItems, in adapter order, to the details screen.
        listViewLeadDup.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, LeadDetailsActivity.class);
            Bundle extras = new Bundle();
            extras.putInt("id", duplicateAdapter.getItem(position).getId());
            ArrayList<Integer> ids = new ArrayList<>();
            for (Visitor item : duplicateAdapter.getItems()) {
                ids.add(item.getId());
            }
            extras.putIntegerArrayList("visitorIds", ids);
            intent.putExtras(extras);
            startActivity(intent);
        });

        // Registered before any data loads. Without an "id" extra the list stays empty and
        // baseVisitor stays null.
        longClickReg();
        if (getIntent().hasExtra("id")) {
            visitorId = getIntent().getStringExtra("id");
            showDuplicateList();
        }
    }

    /**
     * Reloads the base visitor and its duplicates, then refills the strip, list, title and count.
     * It can be called again to refresh after a move.
     */
    public void showDuplicateList() {
        baseVisitor = dbHandler.getVisitorDetailsById(Integer.valueOf(visitorId));
        // Adds a dash after a non-null mobile code, so a code "91" and mobile "12345" show as
        // "91-12345"; with no code the prefix is empty.
        String mobileCode = (TextUtils.isNotNull(baseVisitor.getMobileCode()) ? baseVisitor.getMobileCode() + "-" : "");
        // The query is given the base id alongside the email and mobile. Every visitor returned
        // here becomes an adapter row.
        List<Visitor> list = dbHandler.getDuplicateVisitorByEmailMobile(visitorId, baseVisitor.getEmail(), baseVisitor.getMobile());
        String leadDupe = "";
        // Shows both values on two lines when both are set, else whichever one exists. If neither
        // is set the strip is cleared to an empty string.
        if (TextUtils.isNotNull(baseVisitor.getEmail()) && TextUtils.isNotNull(baseVisitor.getMobile())) {
            leadDupe = baseVisitor.getEmail() + "\n" + mobileCode + baseVisitor.getMobile();
        } else if (TextUtils.isNotNull(baseVisitor.getEmail())) {
            leadDupe = baseVisitor.getEmail();
        } else if (TextUtils.isNotNull(baseVisitor.getMobile())) {
            leadDupe = mobileCode + baseVisitor.getMobile();
        }
        duplicateStrip.setText(leadDupe);
        duplicateAdapter.setItems(list);
        // The title reads as the base visitor's name followed by the adapter's row count in
        // brackets, for example "Name (3)".
        setTitle(baseVisitor.getFullName() + " (" + duplicateAdapter.getCount() + ")");
        // The organization name is appended after a comma only when it is set.
        String detailLead = TextUtils.isNotNull(baseVisitor.getOrganizationName()) ? baseVisitor.getFullName() + ", " + baseVisitor.getOrganizationName() : baseVisitor.getFullName();
        deleteLeadStripTxt.setText(getString(R.string.duplicate_record_detail, detailLead));
        // The null guard never triggers here, since the adapter is created in onCreate before this
        // method can run.
        lDupeCount.setText(duplicateAdapter != null ? String.valueOf(duplicateAdapter.getCount()) : "0");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_qualifier, menu);
        MenuItem menuItem = menu.findItem(R.id.menuSearch);
        SearchView searchView = (SearchView) menuItem.getActionView();
        // Each keystroke re-filters the adapter. A submit only clears focus and returns false, so
        // the search view keeps its default submit handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                duplicateAdapter.getFilter().filter(newText);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen. The info item shows a dialog and then still falls through to the
        // superclass call.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.sqInfo) {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.duplicate_leads_customers))
                    .customView(R.layout.duplicate_info_alert, true)
                    .positiveText(R.string.okay)
                    .show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Enables modal multi-choice on the list, so a long press opens the contextual action bar and
     * later taps toggle selection.
     */
    public void longClickReg() {
        //For CAB
        listViewLeadDup.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listViewLeadDup.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // Keep the adapter selection and the CAB title in sync
                duplicateAdapter.toggleSelection(position);
                // The title is rebuilt from the adapter's own count after each toggle, for example
                // "2 " followed by the leads string.
                mode.setTitle(duplicateAdapter.getSelectedCount() + " " + getString(R.string.leads));
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.visitor_adapter_action_menu, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // The bulk-message and qualifier items are hidden on every prepare. Returning
                // false tells the framework nothing else was changed.
                menu.findItem(R.id.action_bulkmsg).setVisible(false);
                menu.findItem(R.id.action_qualifiers).setVisible(false);
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Any item click first needs checkPlanUpgrade to pass. Delete also needs the role
                // check, and on failure an alert names the current role.
                if (!DialogUtils.checkPlanUpgrade(LeadDuplicationActivity.this))
                    return false;
                else if (item.getItemId() == R.id.action_delete) {
                    if (!RoleChecker.canDeleteLeads()) {
                        DialogUtils.alertDialog(LeadDuplicationActivity.this, getString(R.string.authorize_fail), getString(R.string.current_role_not_allow_to_delete, Account.getUserRole()), getString(R.string.close));
                        return false;
                    }
                }
                // Selections are adapter positions, not visitor ids. An empty selection shows a
                // toast and leaves the action mode open.
                List<Integer> selectedItemId = duplicateAdapter.getSelectedIndexes();
                List<Integer> selectedUnLockedItem;
                if (selectedItemId.size() == 0) {
                    DialogUtils.showToastLong(LeadDuplicationActivity.this, getString(R.string.select_one_lead));
                    return false;
                }
                selectedUnLockedItem = new ArrayList<>();
                // When the organization lead-lock value is 0, only positions whose visitor has a
                // non-zero lead lock status are kept. Any other lock value keeps the whole
                // selection unfiltered.
                if (Account.getOrgleadLock() == 0) {
                    for (int i = 0; i < selectedItemId.size(); i++) {
                        Visitor visitor = duplicateAdapter.getItem(selectedItemId.get(i));
                        if (visitor.getLeadLockStatus() != 0) {
                            selectedUnLockedItem.add(selectedItemId.get(i));
                        }
                    }
                } else {
                    selectedUnLockedItem = selectedItemId;
                }
                if (item.getItemId() == R.id.action_bulkmsg) {
                    ArrayList<Integer> listValues = new ArrayList<>();
                    for (int i = 0; i < selectedUnLockedItem.size(); i++) {
                        // Turns the kept positions into item ids via getItemId, cast to int for
                        // the intent extra.
                        listValues.add((int) duplicateAdapter.getItemId(selectedUnLockedItem.get(i)));
                    }
                    // The lock count is selected minus kept. For example, 5 selected with 3 kept
                    // gives 2, which goes into the warning text twice.
                    int lockCount = selectedItemId.size() - listValues.size();
                    if (lockCount > 0 && Account.getOrgleadLock() == 0) {
                        MaterialDialog materialDialog = new MaterialDialog.Builder(LeadDuplicationActivity.this)
                                .title(getString(R.string.hello_connect_locked_title))
                                .content(getString(R.string.hello_connect_locked_content, String.valueOf(selectedItemId.size()), String.valueOf(lockCount), String.valueOf(lockCount), String.valueOf(listValues.size())))
                                .positiveText(getString(R.string.proceed))
                                .negativeText(getString(R.string.cancel))
                                .onPositive((dialog, which) -> {
                                    Intent intent = new Intent(LeadDuplicationActivity.this, SendBulkMessageActivity.class);
                                    intent.putExtra("visitorIds", listValues);
                                    startActivity(intent);
                                })
                                .build();
                        materialDialog.show();
                        // Proceed is enabled only if at least one selected lead was kept. With 3
                        // selected and all 3 dropped it stays disabled.
                        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(lockCount != selectedItemId.size());
                    } else {
                        Intent intent = new Intent(LeadDuplicationActivity.this, SendBulkMessageActivity.class);
                        intent.putExtra("visitorIds", listValues);
                        startActivity(intent);
                    }
                    mode.finish();
                } else if (item.getItemId() == R.id.action_delete) {
                    // Delete, assign and move take both lists so that their messages can report
                    // how many selected leads were left out.
                    actionDelete(mode, selectedItemId, selectedUnLockedItem);
                } else if (item.getItemId() == R.id.action_assign) {
                    actionAssign(mode, selectedItemId, selectedUnLockedItem);
                } else if (item.getItemId() == R.id.action_move) {
                    actionMove(mode, selectedItemId, selectedUnLockedItem);
                } else if (item.getItemId() == R.id.action_favourite) {
                    // Favourite uses the full selection, without the lock filter, and ends the
                    // action mode straight away.
                    duplicateAdapter.markAsFavourite(selectedItemId);
                    mode.finish();
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clearing the adapter's selection when the mode ends keeps the next action mode
                // from starting with stale positions.
                duplicateAdapter.clearSelection();
            }
        });
    }

    /**
     * Asks for confirmation before removing the kept positions through the adapter's removeAt. The
     * confirm message counts only kept leads.
     */
    public void actionDelete(ActionMode mode, List<Integer> selectedItemId, List<Integer> selectedUnLockedItem) {
        int lockCount = selectedItemId.size() - selectedUnLockedItem.size();
        new MaterialDialog.Builder(this)
                .title(R.string.deleting_leads)
                .content(getString(R.string.want_to_delete, String.valueOf(selectedUnLockedItem.size())))
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> {
                    // Remove the unlocked selected items from the adapter
                    duplicateAdapter.removeAt(selectedUnLockedItem);
                    if (lockCount > 0) {
                        // When some leads were left out, the toast reports both counts, e.g. 3
                        // removed and 2 left out of 5 selected.
                        DialogUtils.showToastLong(this, getString(R.string.lead_delete_content, String.valueOf(selectedUnLockedItem.size()), String.valueOf(lockCount)));
                    } else {
                        DialogUtils.showToastLong(this, getString(R.string.deleted_successfully, String.valueOf(selectedUnLockedItem.size())));
                    }
                    // The count strip and title are refreshed from the adapter after removal, so
                    // they show the rows that remain.
                    lDupeCount.setText(duplicateAdapter != null ? String.valueOf(duplicateAdapter.getCount()) : "0");
                    setTitle(baseVisitor.getFullName() + " (" + duplicateAdapter.getCount() + ")");
                    dialog.dismiss();
                    // Finishing the mode triggers onDestroyActionMode, which clears the selection.
                    mode.finish();
                })
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Builds an assign dialog with a user spinner, a do-not-follow checkbox and a reason field.
     * The reason field is shown only while the box is checked.
     */
    public void actionAssign(ActionMode mode, List<Integer> selectedItemId, List<Integer> selectedUnLockedItem) {
        MaterialDialog mdialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.assign_selected_leads, String.valueOf(selectedUnLockedItem.size())))
                .customView(R.layout.dialog_spinner_assignto, true)
                .positiveText(R.string.assign)
                .negativeText(R.string.cancel)
                .onNegative((dialog, which) -> dialog.dismiss())
                .autoDismiss(true)
                .build();
        // The reason field is looked up on the dialog itself, while the checkbox and spinner come
        // from its custom view. All three must exist in that layout.
        AppCompatEditText reasonTxt = (AppCompatEditText) mdialog.findViewById(R.id.tDnfReason);
        reasonTxt.setVisibility(View.GONE);
        MDButton positiveAction = mdialog.getActionButton(DialogAction.POSITIVE);
        AppCompatCheckBox checkBox = (AppCompatCheckBox) mdialog.getCustomView().findViewById(R.id.cbDNF);
        RichSpinner richSpinner = (RichSpinner) mdialog.getCustomView().findViewById(R.id.spUser);
        // Adds User.selectUser() at position 0 of a copy, so spinner positions are shifted by one
        // from userList and the field itself stays unchanged.
        List<User> userList2 = new ArrayList<>(userList);
        userList2.add(0, User.selectUser());
        UserAdapter userAdapter = new UserAdapter(this, userList2);
        richSpinner.setAdapter(userAdapter);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> reasonTxt.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        int lockCount = selectedItemId.size() - selectedUnLockedItem.size();
        // Replacing the positive button's listener means the dialog closes only through the
        // explicit dismiss on success. After a failed check it stays open.
        positiveAction.setOnClickListener(v -> {
            // The addUBT call runs on every press, before validation, so it is recorded even when
            // the input is rejected.
            dbHandler.addUBT(372);
            User user = userList2.get(richSpinner.getSelectedItemPosition());
            int isDNF = checkBox.isChecked() ? 1 : 0;
            String notFollowingReason = reasonTxt.getText().toString().trim();
            // Without the checkbox a real user (id not 0) is required. With the checkbox a
            // non-blank trimmed reason is required and the user may be the placeholder.
            if (!checkBox.isChecked() && user.getId() == 0) {
                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.please_select_user));
            } else if (checkBox.isChecked() && notFollowingReason.isEmpty()) {
                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.reason_for_not_following));
            } else {
                // Walks the kept positions from last to first, passing the chosen user id, the 0/1
                // do-not-follow flag and the reason to assignTo for each.
                for (int i = selectedUnLockedItem.size() - 1; i >= 0; i--) {
                    int index = selectedUnLockedItem.get(i);
                    duplicateAdapter.assignTo(index, user.getId(), isDNF, notFollowingReason);
                }
                // Queues a sync of changed visitors once, after all assignments, rather than once
                // per lead.
                HelloSyncWorker.syncPutVisitor();
                // Position 0 means no user was chosen, which only passes validation with the
                // checkbox set. That case shows the do-not-follow messages instead of naming a
                // user.
                if (richSpinner.getSelectedItemPosition() != 0) {
                    if (lockCount > 0) {
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_assigned_content, String.valueOf(selectedUnLockedItem.size()), user.getName(), String.valueOf(lockCount)));
                    } else {
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_assign_success, String.valueOf(selectedUnLockedItem.size()), user.getName()));
                    }
                } else {
                    if (lockCount > 0) {
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_do_not_followup_content, String.valueOf(selectedUnLockedItem.size()), String.valueOf(lockCount)));
                    } else {
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_not_followup_success, String.valueOf(selectedUnLockedItem.size())));
                    }
                }
                mode.finish();
                mdialog.dismiss();
            }
        });
        mdialog.show();
    }

    public void actionMove(ActionMode mode, List<Integer> selectedItemId, List<Integer> selectedUnLockedItem) {
        // The current event comes from the stored current event id. Its toString is shown in the
        // dialog's "from" line.
        Event currentEvent = dbHandler.getEvent(SharedPref.getCurrentEventId());
        List<Event> eventList2 = new ArrayList<>(eventList);
        // Adds Event.selectEvent() at position 0 of a copy, so event id 0 marks "nothing chosen".
        eventList2.add(0, Event.selectEvent());
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptsView = layoutInflater.inflate(R.layout.dialog_spinner_move_leads, null, false);
        ((AppCompatTextView) promptsView.findViewById(R.id.tv_move_lead)).setText(getString(R.string.from_tag) + ": " + currentEvent + "\n");
        RichSpinner eventSpinner = (RichSpinner) promptsView.findViewById(R.id.spEvent);
        SelectArrayAdapter eventSpinnerArrayAdapter = new SelectArrayAdapter<>(this, R.layout.simple_dialog_list_item, eventList2);
        eventSpinner.setAdapter(eventSpinnerArrayAdapter);
        // autoDismiss(false) keeps the dialog open after the choose-a-list toast. Every other path
        // closes it with an explicit dismiss or cancel.
        new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .title(R.string.move_leads)
                .customView(promptsView, true)
                .positiveText(R.string.move)
                .negativeText(R.string.cancel)
                .onNegative((dialog, which) -> dialog.cancel())
                .onPositive((dialog, which) -> {
                    // The left-out count is selected minus kept, used only in the success message.
                    int count = selectedItemId.size() - selectedUnLockedItem.size();
                    Event event = (Event) eventSpinnerArrayAdapter.getItem(eventSpinner.getSelectedItemPosition());
                    if (event.getId() == 0) {
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.please_select_list));
                    } else {
                        // Choosing the same event as the current one moves nothing, reports the
                        // leads as already there and ends the action mode.
                        if (Objects.equals(currentEvent.getId(), event.getId())) {
                            DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_already_in, String.valueOf(selectedUnLockedItem.size()), event.toString()));
                            mode.finish();
                            dialog.dismiss();
                        } else {
                            // Moves the kept positions from last to first through moveItem, then
                            // queues one visitor sync.
                            for (int i = selectedUnLockedItem.size() - 1; i >= 0; i--) {
                                int index = selectedUnLockedItem.get(i);
                                duplicateAdapter.moveItem(index, event);
                            }
                            HelloSyncWorker.syncPutVisitor();
                            if (count > 0) {
                                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_move_content, String.valueOf(selectedUnLockedItem.size()), event.toString(), String.valueOf(count)));
                            } else {
                                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.lead_moved_success, String.valueOf(selectedUnLockedItem.size()), event.toString()));
                            }
                            setTitle(baseVisitor.getFullName() + " (" + duplicateAdapter.getCount() + ")");
                            lDupeCount.setText(duplicateAdapter != null ? String.valueOf(duplicateAdapter.getCount()) : "0");
                            mode.finish();
                            dialog.dismiss();

                            // Reloads the duplicates and base visitor from the database, so the
                            // title and count set just above are rebuilt from fresh query results.
                            showDuplicateList();
                        }
                    }
                })
                .show();
    }

    /**
     * Reuses VisitorAdapter's row layout handling with a different layout, and adds per-row "added
     * by", current list and match-type views.
     */
    public class LeadDupAdapter extends VisitorAdapter {

        public LeadDupAdapter(ListView listView) {
            super(listView, R.layout.data_clean_list_details_adapter);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Lets the base adapter create or recycle the row first. A new holder then looks the
            // extra views up again on every call.
            convertView = super.getView(position, convertView, parent);
            LeadDuplicateHolder holder = new LeadDuplicateHolder(convertView);
            // Binding needs baseVisitor to be set, since the match icon compares each row against
            // it.
            holder.bind(position, getItem(position));
            return convertView;
        }

        class LeadDuplicateHolder {
            AppCompatTextView tvAddedBy;
            AppCompatTextView tvCurrentList;
            AppCompatImageView ivSync;

            public LeadDuplicateHolder(View view) {
                tvAddedBy = (AppCompatTextView) view.findViewById(R.id.tvAddedBy);
                tvCurrentList = (AppCompatTextView) view.findViewById(R.id.tvCurrentList);
                ivSync = (AppCompatImageView) view.findViewById(R.id.ivSync);
            }

            public void bind(int position, Visitor visitor) {
                // The author name falls back from the captured user name to the account's full
                // name, then to empty. The UTC created date is converted to local time and shown
                // as relative time.
                tvAddedBy.setText(LeadDuplicationActivity.this.getString(R.string.added_by) + " " + (TextUtils.isNotNull(visitor.getCapturedUserName()) ? visitor.getCapturedUserName() : TextUtils.isNotNull(Account.getUserFullName()) ? Account.getUserFullName() : "") + ", " + DateUtils.getRelationTime(DateUtils.utcToLocal(visitor.getCreatedDate())));
                // Looks up the row's event on every bind and reads its name for the current-list
                // line.
                Event event = LeadDuplicationActivity.this.dbHandler.getEvent(visitor.getEventId());
                tvCurrentList.setText(tvCurrentList.getContext().getString(R.string.current_list) + ": " + event.getName());
                ivSync.setVisibility(View.VISIBLE);
                Log.d("MobileEmail", visitor.getMobile() + "   "+visitor.getEmail());
                // Picks one icon by what matches the base visitor. Both mobile and email give the
                // combined icon, else mobile alone gives the call icon, else email alone gives the
                // email icon.
                if(TextUtils.isNotNull(visitor.getMobile()) && visitor.getMobile().equals(LeadDuplicationActivity.this.baseVisitor.getMobile())
                        && TextUtils.isNotNull(visitor.getEmail()) && visitor.getEmail().equals(LeadDuplicationActivity.this.baseVisitor.getEmail())){
                    ivSync.setImageResource(R.drawable.ic_mobile_email);
                } else if (TextUtils.isNotNull(visitor.getMobile()) && visitor.getMobile().equals(LeadDuplicationActivity.this.baseVisitor.getMobile())) {
                    ivSync.setImageResource(R.drawable.ic_call);
                } else if(TextUtils.isNotNull(visitor.getEmail()) && visitor.getEmail().equals(LeadDuplicationActivity.this.baseVisitor.getEmail())) {
                    ivSync.setImageResource(R.drawable.ic_email);
                }
            }
        }
    }
}
