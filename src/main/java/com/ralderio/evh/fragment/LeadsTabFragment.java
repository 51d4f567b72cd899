/*
 * Shows the current event's leads as a paged list, lets the user filter and sort them through a
 * dialog, and runs bulk actions on leads picked by long-press. The filter state (stage ids, user
 * ids, follow-up index, favourite flag) lives in fields restored from SharedPref in onViewCreated.
 * refreshLeads turns that state into a where clause on a single-thread executor, asks DBHandler
 * for one 50-row page at OFFSET, and posts the rows back to the list. The sort dialog, paging
 * arrows, clear-filter button, swipe gesture, onResume and the event-picker result call
 * refreshLeads. The multi-choice action mode sends each menu item to a bulk action with both the
 * full selection and the selection minus locked leads.
 */
package com.ralderio.evh.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.ralderio.evh.R;
import com.ralderio.evh.activity.AdvancedFilterActivity;
import com.ralderio.evh.activity.AllLeadsActivity;
import com.ralderio.evh.activity.EventSelectionActivity;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.activity.MapActivity;
import com.ralderio.evh.activity.SendBulkMessageActivity;
import com.ralderio.evh.adapter.SelectArrayAdapter;
import com.ralderio.evh.adapter.UserAdapter;
import com.ralderio.evh.adapter.VisitorAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.LeadStage;
import com.ralderio.evh.model.QueryValues;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.report.InsightsActivity;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.richview.RichSearchableListDialog;
import com.richview.RichSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * Implements OnRefreshListener so that the swipe gesture on mSwipeRefreshLayout calls onRefresh.
 */
public class LeadsTabFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private final int RC_SELECT_LIST = 127; // request code for the event list selection
    /**
     * When true, refreshLeads adds a favourite == 1 condition. It is stored under the
     * "favouriteLeads" key, but only by the clear-filter button and the "set as default" button.
     */
    private boolean favouriteLeads;
    /**
     * Holds the current page of leads and the long-press selection. Selection positions passed to
     * the bulk actions are positions in this adapter.
     */
    private VisitorAdapter visitorAdapter;
    private ListView mListView;
    private ActionMode mActionMode;
    private DBHandler dbHandler;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FirebaseAnalytics analytics;

    /**
     * Rebuilt by every refreshLeads run; a non-empty value is what makes the clear-filter banner
     * appear.
     */
    private String whereQuery = "";
    private AppCompatImageButton lst_previous, lst_next;
    private MaterialButton cardClearFilter;
    /**
     * Row offset of the page on screen. It moves in steps of 50 and goes back to 0 whenever the
     * filters, the sort or the event change.
     */
    private int OFFSET = 0;
    private AppCompatTextView tvCount, tvListName;
    private ExecutorService executor;
    /**
     * One-based sort choice: the index in sort_by_items plus one. A stored 0 is shown as the
     * creation-date sort.
     */
    private int leadSort;
    /**
     * Lead stage ids to show; an empty list, or one holding every stage, adds no stage condition
     * in refreshLeads.
     */
    private List<Integer> selectedStageIds = new ArrayList<>();
    /**
     * Assigned-user ids to show; as with stages, an empty list or one holding every user adds no
     * condition. setUserName may rewrite this list in place.
     */
    private List<Integer> selectedUserIds = new ArrayList<>();
    private AppCompatCheckedTextView checkSelectAll;
    /**
     * eveIdChk is the event id the list was last loaded for; onResume and onActivityResult compare
     * it with the stored current event to decide whether to reset paging. selectedFollowup indexes
     * filter_lead_followup, where 0 means no follow-up filter and 1 to 8 pick the date windows in
     * refreshLeads.
     */
    private int eveIdChk, selectedFollowup = 0;
    /**
     * Loaded once in onViewCreated; setUserName and the single-user check in showUserAssignTo read
     * this copy rather than querying again.
     */
    private List<User> userList = new ArrayList<>();

    public LeadsTabFragment() {
        // Passing the layout id to the Fragment constructor lets the framework inflate it, so no
        // onCreateView override is needed and the views are looked up in onViewCreated.
        super(R.layout.fragment_leads_tab);
        setHasOptionsMenu(true); // to make the Fragment receive the options menu callbacks
    }

    public static LeadsTabFragment newInstance() {
        return new LeadsTabFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvCount = view.findViewById(R.id.tvCount);
        tvListName = view.findViewById(R.id.tvListName);
        checkSelectAll = view.findViewById(R.id.checkSelectAll);
        ((View) tvListName.getParent()).setOnClickListener(view1 -> startActivityForResult(new Intent(getContext(), EventSelectionActivity.class), RC_SELECT_LIST));
        // A single worker thread runs queued refreshes one after another in the order requested;
        // onDestroyView shuts it down.
        executor = Executors.newSingleThreadExecutor();
        dbHandler = DBHandler.getInstance(requireActivity());
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        // Logs an analytics event named after this class each time the view is created.
        analytics.logEvent(getClass().getSimpleName(), null);
        userList = dbHandler.getAllUsers();
        // Restores the filters last saved with "set as default" or cleared with the clear-filter
        // button, so a fresh view starts with them.
        selectedStageIds = SharedPref.getLeadFilterStageIds();
        selectedUserIds = SharedPref.getLeadFilterAssignIds();
        selectedFollowup = SharedPref.getLeadFilterFollowup();
        favouriteLeads = SharedPref.getBoolean("favouriteLeads");
        mListView = view.findViewById(R.id.listViewLead);
        mListView.setEmptyView(view.findViewById(R.id.emptyView));
        lst_previous = view.findViewById(R.id.lst_previous);
        lst_next = view.findViewById(R.id.lst_next);
        cardClearFilter = view.findViewById(R.id.cardClearFilter);
        // The adapter is given the ListView itself as well as being set on it below.
        visitorAdapter = new VisitorAdapter(mListView);
        mListView.setAdapter(visitorAdapter);
        // Clearing resets the fields and also overwrites the stored defaults, so later views start
        // unfiltered too. The stage and user lists are emptied in place and those same lists are
        // then stored.
        cardClearFilter.setOnClickListener(view12 -> {
            whereQuery = "";
            // Back to the first page, since the unfiltered result can have a different length.
            OFFSET = 0;
            selectedStageIds.clear();
            selectedUserIds.clear();
            selectedFollowup = 0;
            favouriteLeads = false;
            SharedPref.setLeadFilterFollowup(0);
            SharedPref.setLeadFilterAssignIds(selectedUserIds);
            SharedPref.setLeadFilterStageIds(selectedStageIds);
            SharedPref.setBoolean("favouriteLeads", favouriteLeads);
            refreshLeads();
        });
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.red, R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Must run after lst_previous, lst_next and checkSelectAll are looked up above, because it
        // attaches listeners to them.
        implementListViewClickListeners();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Adds this fragment's actions to the host's options menu; setHasOptionsMenu in the
        // constructor is what makes this callback run.
        inflater.inflate(R.menu.fragment_leads_tab, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The search and sort branches log an analytics event before acting; every branch then
        // falls through to the superclass result.
        switch (item.getItemId()) {
            case R.id.action_insights:
                startActivity(new Intent(getContext(), InsightsActivity.class));
                break;
            case R.id.action_map:
                startActivity(new Intent(getContext(), MapActivity.class));
                break;
            case R.id.search:
                analytics.logEvent("Action_Search_Leads", null);
                searchLeads();
                break;
            case R.id.sortLead_action:
                analytics.logEvent("Action_Sort_Leads", null);
                dialogSortFilter();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Search is handled on a separate screen, AllLeadsActivity, rather than by filtering this
     * list.
     */
    public void searchLeads() {
        startActivity(new Intent(getContext(), AllLeadsActivity.class));
    }

    /**
     * Builds the sort-and-filter dialog. The sub-dialogs opened from it write selectedStageIds,
     * selectedUserIds, selectedFollowup and leadSort directly, so this method snapshots the
     * filters first and Cancel restores them. OK and "set as default" share one callback: both
     * save the sort and reload the list, but only "set as default" also stores the filters.
     */
    private void dialogSortFilter() {
        View view = View.inflate(requireActivity(), R.layout.dialog_sort_filter, null);
        List<LeadStage> leadStages = dbHandler.getAllLeadStages();
        // Turns the one-based stored sort into a list index, for example stored 3 gives index 2 of
        // sort_by_items. A stored 0 gives -1, which is why the label below reads the index only
        // when the stored sort is not 0.
        int sortPosition = SharedPref.getUserLeadSort() - 1;
        // start from the stored sort so that confirming without picking one keeps it
        leadSort = SharedPref.getUserLeadSort();
        // Copies, not references, because the sub-dialogs clear and refill the live lists in
        // place.
        final List<Integer> prevStageIds = new ArrayList<>(selectedStageIds);
        final List<Integer> prevUserIds = new ArrayList<>(selectedUserIds);
        final int prevFollowup = selectedFollowup;
        List<String> items = Arrays.asList(getResources().getStringArray(R.array.sort_by_items));
        AppCompatTextView listViewSortLead = view.findViewById(R.id.listViewSortLead);
        AppCompatTextView adFilter = view.findViewById(R.id.adFilter);
        List<String> followupList = Arrays.asList(getResources().getStringArray(R.array.filter_lead_followup));
        AppCompatTextView txtFollowupday = view.findViewById(R.id.txtFollowupday);
        AppCompatTextView inputLeadStage = view.findViewById(R.id.inputLeadStage);
        AppCompatTextView inputAssignTo = view.findViewById(R.id.inputAssignTo);
        MaterialTextView ivInfoSort = view.findViewById(R.id.ivInfoSort);
        AppCompatImageView usersImg = view.findViewById(R.id.usersAssignImg);
        SwitchMaterial swFavNLead = view.findViewById(R.id.swFav);
        swFavNLead.setChecked(favouriteLeads);
        // Besides setting the label, setUserName can rewrite selectedUserIds, either to every user
        // id or to a single id, before the dialog is shown.
        setUserName(selectedUserIds, inputAssignTo, usersImg);
        // Label rule: no ids, or as many ids as there are stages, reads as all stages; one id
        // reads as "1" plus the singular label; more read as the count plus the plural, for
        // example 3 of 7 stages gives "3 " plus lead_stage_s.
        inputLeadStage.setText(
                selectedStageIds.size() == 0 || selectedStageIds.size() == leadStages.size() ?
                        getString(R.string.all_lead_stage) : selectedStageIds.size() == 1 ? selectedStageIds.size() + "  " + getString(R.string.lead_stage) :
                        selectedStageIds.size() + " " + getString(R.string.lead_stage_s));
        listViewSortLead.setText(SharedPref.getUserLeadSort() != 0 ? items.get(sortPosition) : getString(R.string.create_date));
        // selectedFollowup is used directly as an index into filter_lead_followup, so it must stay
        // within that array's range.
        txtFollowupday.setText(followupList.get(selectedFollowup));
        // Hands the current, possibly not yet confirmed, selections and the switch state to the
        // advanced filter screen as extras.
        adFilter.setOnClickListener(v -> startActivity(new Intent(getContext(), AdvancedFilterActivity.class)
                .putIntegerArrayListExtra("assignedtoIds", (ArrayList<Integer>) selectedUserIds)
                .putIntegerArrayListExtra("leadstageIds", (ArrayList<Integer>) selectedStageIds)
                .putExtra("followupdate", selectedFollowup)
                .putExtra("favouriteLeads", swFavNLead.isChecked())));
        // Runs for both the positive and the neutral button; dialogAction tells them apart further
        // down.
        MaterialDialog.SingleButtonCallback callback = (materialDialog, dialogAction) -> {

            // addUBT(25) is called on every confirm. The switch below may add one more code that
            // depends on the chosen sort.
            dbHandler.addUBT(25);

            Log.d("Leadsortnumber", String.valueOf(leadSort));
            // Default label for the toast. Sort 5, 0 and any value not listed keep this label;
            // sorts 1 and 10 change the label but add no extra addUBT code.
            int sortlabel = R.string.lead_sort_by_created_date;
            switch (leadSort) {
                case 1:
                    sortlabel = R.string.lead_sort_by_followup_date;
                    break;
                case 2:
                    sortlabel = R.string.lead_sort_by_lead_stage;
                    dbHandler.addUBT(30);
                    break;
                case 3:
                    sortlabel = R.string.lead_sort_by_lead_score;
                    dbHandler.addUBT(31);
                    break;
                case 4:
                    sortlabel = R.string.lead_sort_by_recently_used;
                    dbHandler.addUBT(32);
                    break;
                case 5:
                    dbHandler.addUBT(33);
                    break;
                case 6:
                    sortlabel = R.string.lead_sort_by_name;
                    dbHandler.addUBT(28);
                    break;
                case 7:
                    sortlabel = R.string.lead_sort_by_org;
                    dbHandler.addUBT(536);
                    break;
                case 8:
                    sortlabel = R.string.lead_sort_by_zip_code;
                    dbHandler.addUBT(623);
                    break;
                case 9:
                    sortlabel = R.string.lead_sort_by_potential;
                    dbHandler.addUBT(29);
                    break;
                case 10:
                    sortlabel = R.string.lead_sort_by_deal_size;
                    break;
            }
            // Compares against the stored sort before it is overwritten on the next line, so the
            // toast shows only when the sort actually changed.
            if (leadSort != SharedPref.getUserLeadSort()) {
                Toast.makeText(requireActivity(), getString(sortlabel), Toast.LENGTH_SHORT).show();
            }
            // The sort is saved for both buttons, unlike the filters below.
            SharedPref.setUserLeadSort(leadSort);
            // The favourite switch is read only here, which is why Cancel has nothing to restore
            // for it.
            favouriteLeads = swFavNLead.isChecked();
            // Only "set as default" stores the filters; after OK they live in the fields of this
            // fragment instance only.
            if (DialogAction.NEUTRAL.equals(dialogAction)) {
                SharedPref.setLeadFilterFollowup(selectedFollowup);
                SharedPref.setLeadFilterStageIds(selectedStageIds);
                SharedPref.setLeadFilterAssignIds(selectedUserIds);
                SharedPref.setBoolean("favouriteLeads", favouriteLeads);
            }
            // The filter or sort may have changed, so the list starts again from the first page.
            OFFSET = 0;
            refreshLeads();
        };
        // Cancel copies the snapshots back into the live lists. This is needed because
        // showLeadStage and showUserAssignTo have already changed those lists.
        MaterialDialog dialogSort = new MaterialDialog.Builder(requireActivity())
                .customView(view, false)
                .negativeText(R.string.cancel)
                .onNegative((materialDialog, dialogAction) -> {
                    selectedStageIds.clear();
                    selectedStageIds.addAll(prevStageIds);
                    selectedUserIds.clear();
                    selectedUserIds.addAll(prevUserIds);
                    selectedFollowup = prevFollowup;
                    materialDialog.cancel();
                })
                .positiveText(R.string.okay)
                .onPositive(callback)
                .neutralText(R.string.set_as_default)
                .onNeutral(callback)
                .build();
        // Each control that opens an editor also enables the "set as default" button.
        inputLeadStage.setOnClickListener(view15 -> {
            showLeadStage(inputLeadStage);
            dialogSort.getActionButton(DialogAction.NEUTRAL).setEnabled(true);
        });
        ((View) inputAssignTo.getParent()).setOnClickListener(view16 -> {
            showUserAssignTo(inputAssignTo, usersImg);
            dialogSort.getActionButton(DialogAction.NEUTRAL).setEnabled(true);
        });
        listViewSortLead.setOnClickListener(v -> {
            dialogSort.getActionButton(DialogAction.NEUTRAL).setEnabled(true);
            showSortbyDays(listViewSortLead);
        });
        txtFollowupday.setOnClickListener(v -> {
            dialogSort.getActionButton(DialogAction.NEUTRAL).setEnabled(true);
            showFollowupDays(txtFollowupday);
        });
        ivInfoSort.setOnClickListener(v -> {
            showFollowupSortInfo();
            dialogSort.getActionButton(DialogAction.NEUTRAL).setEnabled(true);
        });
        // "Set as default" stays disabled until one of the five controls has been tapped, so an
        // untouched dialog can only be confirmed with OK or cancelled.
        dialogSort.getActionButton(DialogAction.NEUTRAL).setEnabled(false);
        dialogSort.show();
    }

    /**
     * Pre-selects the entry whose text equals the current label. If the label is not one of the
     * items, for example the create-date text, indexOf gives -1.
     */
    public void showSortbyDays(AppCompatTextView listViewLead) {
        List<String> items = Arrays.asList(getResources().getStringArray(R.array.sort_by_items));
        new MaterialDialog.Builder(requireActivity())
                .title(getString(R.string.sort_leads_by))
                .items(items)
                .itemsCallbackSingleChoice(items.indexOf(listViewLead.getText().toString()), (dialog, itemView, which, text) -> {
                    // `which` is zero-based while stored sorts are one-based; picking the third
                    // entry sets leadSort to 3. It is saved only when the parent dialog is
                    // confirmed.
                    leadSort = which + 1;
                    listViewLead.setText(text);
                    dialog.dismiss();
                    return false;
                }).show();
    }

    /**
     * Stores the chosen row index unchanged in selectedFollowup, so index 0 means no follow-up
     * filter. It takes effect when the parent dialog is confirmed.
     */
    public void showFollowupDays(AppCompatTextView followups) {
        List<String> items = Arrays.asList(getResources().getStringArray(R.array.filter_lead_followup));
        new MaterialDialog.Builder(requireActivity())
                .title(getString(R.string.filter_by_followup_date))
                .items(items)
                .itemsCallbackSingleChoice(selectedFollowup, (dialog, itemView, which, text) -> {
                    selectedFollowup = which;
                    followups.setText(text);
                    dialog.dismiss();
                    return false;
                }).show();
    }

    /**
     * Multi-choice editor for stage filters. The stored stage ids are converted to list positions
     * for pre-selection. Every change rebuilds selectedStageIds from the ticked positions, and
     * Done refuses to close while nothing is ticked.
     */
    public void showLeadStage(TextView textVie) {
        List<LeadStage> stagesArrayList = dbHandler.getAllLeadStages();
        List<Integer> selected = new ArrayList<>();
        // LeadStage.indexOf maps each stored stage id to its position in the freshly loaded stage
        // list.
        for (Integer i : selectedStageIds) {
            selected.add(LeadStage.indexOf(stagesArrayList, i));
        }
        // An empty filter means all stages, so every row is pre-ticked and every id is added,
        // making "all" the explicit starting state.
        if (selected.isEmpty()) {
            for (int i = 0; i < stagesArrayList.size(); i++) {
                selected.add(i);
                selectedStageIds.add(stagesArrayList.get(i).getId());
            }
        } else {
            for (int i = 0; i < selected.size(); i++) {
                if(stagesArrayList.contains(selected.get(i))) {
                    selectedStageIds.add(stagesArrayList.indexOf(selected.get(i)));
                }
            }
        }

        // The neutral button starts as "clear all" when every stage is selected, otherwise as
        // "select all". The same text is stored as the dialog tag, which onNeutral reads to decide
        // which way to toggle.
        String select = getString(stagesArrayList.size() == selectedStageIds.size() ? R.string.clear_all : R.string.select_all);
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.lead_stage)
                .items(stagesArrayList)
                .itemsCallbackMultiChoice(selected.toArray(new Integer[0]), (dialog, which, text) -> {
                    selectedStageIds.clear();
                    for (Integer i : which) {
                        selectedStageIds.add(stagesArrayList.get(i).getId());
                    }
                    if (selectedStageIds.size() != 0) {
                        // With all stages ticked the label reads all stages; with one it shows
                        // that stage's own text; otherwise it shows the count, for example "2 "
                        // plus the plural label.
                        textVie.setText(stagesArrayList.size() == selectedStageIds.size() ? getString(R.string.all_lead_stage) : selectedStageIds.size() == 1 ? text[0] :
                                text.length + " " + getString(R.string.lead_stage_s));
                    } else {
                        textVie.setText("");
                    }
                    return true;
                })
                .onPositive((materialDialog, dialogAction) -> {
                    // autoDismiss(false) is what lets Done keep the dialog open and show a toast
                    // when no stage is ticked.
                    if (selectedStageIds.size() > 0) {
                        materialDialog.dismiss();
                    } else {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.select_atleast_one) + " " + getString(R.string.lead_stage));
                    }
                })
                .neutralText(select)
                .tag(select)
                .onNeutral((matrlDialog, action) -> {
                    matrlDialog.invalidateOptionsMenu();
                    // Toggles by the current tag and then swaps both the tag and the button text.
                    // Passing true to clearSelectedIndices and selectAllIndices makes the
                    // multi-choice callback run, so selectedStageIds follows the new state.
                    if (matrlDialog.getTag().equals(getString(R.string.clear_all))) {
                        textVie.setText("");
                        matrlDialog.setActionButton(DialogAction.NEUTRAL, getString(R.string.select_all));
                        matrlDialog.getBuilder().tag(getString(R.string.select_all));
                        matrlDialog.getBuilder().neutralText(getString(R.string.select_all));
                        matrlDialog.clearSelectedIndices(true);
                    } else if (matrlDialog.getTag().equals(getString(R.string.select_all))) {
                        matrlDialog.setActionButton(DialogAction.NEUTRAL, getString(R.string.clear_all));
                        textVie.setText(getString(R.string.all_lead_stage));
                        matrlDialog.getBuilder().tag(getString(R.string.clear_all));
                        matrlDialog.getBuilder().neutralText(getString(R.string.clear_all));
                        matrlDialog.selectAllIndices(true);
                    }
                })
                .alwaysCallMultiChoiceCallback()
                .positiveText(R.string.done)
                .autoDismiss(false)
                .show();
    }

    /**
     * Static help dialog explaining the follow-up sort, opened from the info view in the sort
     * dialog.
     */
    private void showFollowupSortInfo() {
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.sort_leads)
                .customView(R.layout.dialog_followup_sort_info, true)
                .positiveText(R.string.okay)
                .show();
    }

    /**
     * The refresh indicator is turned on here and off only in the posted UI block at the end, so
     * it stays visible while the query runs. The conditions are built from the fields as they are
     * when the worker thread reaches them.
     */
    public void refreshLeads() {
        mSwipeRefreshLayout.setRefreshing(true);
        executor.execute(() -> {
            ArrayList<QueryValues> values = new ArrayList<>();
            // Adds a stage condition only for a partial selection; for example ids [3, 7] out of 5
            // stages give "stageId IN (3,7)". An empty or full selection adds nothing.
            if (selectedStageIds.size() > 0 && dbHandler.getAllLeadStages().size() != selectedStageIds.size()) {
                String stages = "stageId IN (" + TextUtils.join(",", selectedStageIds) + ")";
                values.add(new QueryValues(stages));
            }
            // Same rule for the assigned user, comparing against DBHandler's user count.
            if (selectedUserIds.size() > 0 && dbHandler.getUsersCount() != selectedUserIds.size()) {
                String userIds = "gAssignTo IN (" + TextUtils.join(",", selectedUserIds) + ")";
                values.add(new QueryValues(userIds));
            }
            if (favouriteLeads) {
                values.add(new QueryValues("favourite", "1", "=="));
            }
            // Cases 1 to 8 compare the follow-up date with today in local time; cases 5 to 8 also
            // require dontFollow == 0.
            if (selectedFollowup != 0) {
                String filter = "";
                switch (selectedFollowup) {
                    case 1:
                        filter = "date(nextFollow,'localtime') == date('now','localtime','-1 days')"; // yesterday
                        break;
                    case 2:
                        filter = "date(nextFollow,'localtime') == date('now','localtime')"; // Today
                        break;
                    case 3:
                        filter = "date(nextFollow,'localtime') == date('now','localtime','+1 days')"; // Tomorrow
                        break;
                    case 4:
                        // The window starts tomorrow, so follow-ups due today fall under case 2
                        // and not here.
                        filter = "date(nextFollow,'localtime') between date('now','localtime','+1 days') and date('now','localtime','+7 days')"; // next 7 days
                        break;
                    case 5:
                        filter = "dontFollow==0 AND date(nextFollow,'localtime') between date('now','localtime','-7 days') and date('now','localtime','-1 days')"; // Last 7 days
                        break;
                    case 6:
                        filter = "dontFollow==0 AND date(nextFollow,'localtime') < date('now','localtime')"; // Past
                        break;
                    case 7:
                        filter = "dontFollow==0 AND date(nextFollow,'localtime') > date('now','localtime')"; // future
                        break;
                    case 8:
                        filter = "dontFollow==0 AND (nextFollow=='' or nextFollow is null)"; // Not in schedule
                        break;
                }
                values.add(new QueryValues(filter));
            }
            // Kept in a field because the UI block below checks it to decide whether the
            // filtered-result banner is shown.
            whereQuery = DBHandler.getWhereClause(values);
            // Loads one page of the stored current event starting at OFFSET, ordered by the stored
            // sort choice.
            List<Visitor> list = dbHandler.getAllVisitorFilter(SharedPref.getCurrentEventId(), whereQuery, null, OFFSET, SharedPref.getUserLeadSort());
            // Total matching count with no offset; it feeds both tvCount and the banner text.
            int count = dbHandler.getAllVisitorFilterCount(SharedPref.getCurrentEventId(), whereQuery, null, null);
            // A page shorter than 50 rows has to be the last one, so the second count is skipped.
            // Otherwise a count taken from OFFSET + 50 decides whether a next page exists; for
            // example OFFSET 0 with 50 rows and a count of 12 enables the next arrow.
            int nextCount = list.size() < 50 ? 0 : dbHandler.getAllVisitorFilterCount(SharedPref.getCurrentEventId(), whereQuery, null, OFFSET + 50);
            // Views may only be touched on the UI thread, so the results are posted through the
            // list view.
            mListView.post(() -> {
                visitorAdapter.setItems(list);
                // The arrows are hidden only on a first page with nothing after it. On any other
                // page both show, and the disabled icons mark the end that cannot move.
                if (OFFSET == 0 && nextCount == 0) {
                    lst_previous.setVisibility(View.INVISIBLE);
                    lst_next.setVisibility(View.INVISIBLE);
                } else {
                    lst_previous.setVisibility(View.VISIBLE);
                    lst_next.setVisibility(View.VISIBLE);
                }

                lst_previous.setImageResource(OFFSET == 0 ? R.drawable.ic_previous_disable : R.drawable.ic_previous);
                lst_next.setImageResource(nextCount == 0 ? R.drawable.ic_next_disable : R.drawable.ic_next);
                // The tags carry paging state to the arrow listeners: previous works while its tag
                // (OFFSET) is above 0, next while its tag (nextCount) is above 0.
                lst_previous.setTag(OFFSET);
                lst_next.setTag(nextCount);
                tvCount.setText(String.valueOf(count));
                // The base text is reset before the count is appended, so the count is not added
                // again on each refresh.
                cardClearFilter.setText(R.string.filtered_result);

                if (TextUtils.isNotNull(whereQuery)) {
                    String str = cardClearFilter.getText().toString() + " (" + count + ")";
                    cardClearFilter.setText(str);
                    cardClearFilter.setVisibility(View.VISIBLE);
                    // With a filter active the larger top padding leaves room for the banner above
                    // the list.
                    mListView.setPadding(
                            (int) mListView.getResources().getDimension(R.dimen.dp_4),
                            (int) mListView.getResources().getDimension(R.dimen.dp_32),
                            (int) mListView.getResources().getDimension(R.dimen.dp_4),
                            (int) mListView.getResources().getDimension(R.dimen.dp_80)
                    );
                } else {
                    cardClearFilter.setVisibility(View.GONE);
                    mListView.setPadding(
                            0,
                            (int) mListView.getResources().getDimension(R.dimen.dp_4),
                            0,
                            (int) mListView.getResources().getDimension(R.dimen.dp_80)
                    );
                }

                // Event id 0 shows the all-events entry; any other id is looked up and shown by
                // its toString.
                tvListName.setText((eveIdChk == 0 ? Event.allEvent() : dbHandler.getEvent(eveIdChk)).toString());
                Log.d("Eventnames0", String.valueOf(eveIdChk));
                mSwipeRefreshLayout.setRefreshing(false);
            });
        });
    }

    /**
     * Sets row taps, long-press selection, the paging arrows and the select-all checkbox.
     */
    private void implementListViewClickListeners() {
        mListView.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent intent = new Intent(getContext(), LeadDetailsActivity.class);
            // Besides the tapped lead's id, it passes the ids of every lead on the current page to
            // the details screen.
            Visitor visitor = visitorAdapter.getItem(i);
            intent.putExtra("id", visitor.getId());
            List<Visitor> visitorList = visitorAdapter.getItems();
            List<Integer> ids = visitorList.stream().map(Visitor::getId).collect(Collectors.toList());
            intent.putIntegerArrayListExtra("visitorIds", new ArrayList<>(ids));
            startActivity(intent);
        });
        longClickReg();
        // Moves forward one page of 50 only when a next page was found; for example OFFSET 50
        // becomes 100.
        lst_next.setOnClickListener(v -> {
            if ((v.getTag() != null) && ((Integer) v.getTag()) > 0) {
                OFFSET += 50;
                refreshLeads();
            } else {
                DialogUtils.showToastShort(requireActivity(), getString(R.string.no_more_leads));
            }
        });
        // The tag holds OFFSET, so moving back is possible only from page two onward; for example
        // OFFSET 100 becomes 50.
        lst_previous.setOnClickListener(v -> {
            if ((v.getTag() != null) && ((Integer) v.getTag()) > 0) {
                OFFSET -= 50;
                refreshLeads();
            } else {
                DialogUtils.showToastShort(requireActivity(), getString(R.string.no_more_leads));
            }
        });
        checkSelectAll.setOnClickListener(view -> {
            // The checked state is flipped by hand here, and the adapter's selection and the label
            // then follow the new state.
            checkSelectAll.setChecked(!checkSelectAll.isChecked());
            if (checkSelectAll.isChecked()) {
                visitorAdapter.selectAll();
                checkSelectAll.setText(checkSelectAll.getContext().getString(R.string.unselect_all_lead, String.valueOf(visitorAdapter.getSelectedCount())));
            } else {
                visitorAdapter.clearSelection();
                checkSelectAll.setText(checkSelectAll.getContext().getString(R.string.select_all_lead, String.valueOf(visitorAdapter.getCount())));
            }
            // Keeps the action-mode title count in step after a bulk select or clear.
            if (mActionMode != null) {
                mActionMode.setTitle(visitorAdapter.getSelectedCount() + "  " + getString(R.string.leads));
            }
        });
    }

    /**
     * MULTIPLE_MODAL makes a long-press start an action mode. The listener below keeps the
     * adapter's own selection, the select-all checkbox and the paging bar in step with it.
     */
    public void longClickReg() {
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        mListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.visitor_adapter_action_menu, menu);
                // Stored so that closeActionMode and the select-all listener can reach the live
                // mode.
                mActionMode = mode;
                visitorAdapter.setChildEnable(false);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                visitorAdapter.setChildEnable(false);
                checkSelectAll.setVisibility(View.VISIBLE);
                ((View) lst_next.getParent()).setVisibility(View.GONE);
                // A single-row list, or one with every row selected, shows the "unselect all"
                // state.
                if (visitorAdapter.getCount() != 1 && visitorAdapter.getCount() != visitorAdapter.getSelectedCount()) {
                    checkSelectAll.setText(getString(R.string.select_all_lead, String.valueOf(visitorAdapter.getCount())));
                    checkSelectAll.setChecked(false);
                } else {
                    checkSelectAll.setText(getString(R.string.unselect_all_lead, String.valueOf(visitorAdapter.getCount())));
                    checkSelectAll.setChecked(true);
                }
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Resyncs the select-all checkbox before acting, because the selection may have
                // changed since the mode was prepared.
                if (visitorAdapter.getCount() == visitorAdapter.getSelectedCount()) {
                    checkSelectAll.setText(getString(R.string.unselect_all_lead, String.valueOf(visitorAdapter.getSelectedCount())));
                    checkSelectAll.setChecked(true);
                } else {
                    checkSelectAll.setText(getString(R.string.select_all_lead, String.valueOf(visitorAdapter.getCount())));
                    checkSelectAll.setChecked(false);
                }
                // Every action first passes DialogUtils.checkPlanUpgrade; returning false leaves
                // the mode and selection as they are.
                if (!DialogUtils.checkPlanUpgrade(requireActivity())) {
                    return false;
                }
                if (item.getItemId() == R.id.action_delete && !RoleChecker.canDeleteLeads()) {
                    DialogUtils.alertDialog(requireActivity(), getString(R.string.authorize_fail),
                            getString(R.string.current_role_not_allow_to_delete, Account.getUserRole()), getString(R.string.close));
                    return false;
                }
                // Adapter positions, not lead ids; each bulk action turns them into leads through
                // the adapter.
                List<Integer> list = visitorAdapter.getSelectedIndexes();
                if (list.isEmpty()) {
                    DialogUtils.showToastLong(requireActivity(), getString(R.string.select_one_lead));
                    return false;
                }
                List<Integer> enabledIds = list;
                // When Account.getOrgleadLock() is 0, leads whose lock status is 0 are left out of
                // enabledIds. Each action reports the difference as alertCount; for example 5
                // selected with 2 such leads gives 3 enabled and an alert count of 2.
                if (Account.getOrgleadLock() == 0) {
                    // Leave out the leads whose lock status is 0.
                    enabledIds = list.stream().filter(integer -> visitorAdapter.getItem(integer).getLeadLockStatus() != 0).collect(Collectors.toList());
                }
                if (item.getItemId() == R.id.action_bulkmsg) {
                    List<Integer> lockIds = enabledIds;
                    List<Integer> visitorIds = lockIds.stream().map(i -> visitorAdapter.getItem(i).getId()).collect(Collectors.toList());
                    int alertCount = (list.size() - visitorIds.size());
                    // If some leads were left out, a confirmation dialog states the counts first.
                    // Its Proceed button is disabled when every selected lead was left out, so an
                    // empty id list cannot be sent.
                    if (alertCount > 0 && Account.getOrgleadLock() == 0) {
                        MaterialDialog dialog = new MaterialDialog.Builder(requireActivity())
                                .title(getString(R.string.hello_connect_locked_title))
                                .content(getString(R.string.hello_connect_locked_content, String.valueOf(list.size()),
                                        String.valueOf(alertCount), String.valueOf(alertCount), String.valueOf(visitorIds.size())))
                                .positiveText(getString(R.string.proceed))
                                .negativeText(getString(R.string.cancel))
                                .onPositive((matrlDialog, dialogAction) -> {
                                    Intent intent = new Intent(getContext(), SendBulkMessageActivity.class);
                                    intent.putExtra("visitorIds", new ArrayList<>(visitorIds));
                                    startActivity(intent);
                                }).build();
                        dialog.show();
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(alertCount != list.size());
                    } else {
                        Intent intent = new Intent(getContext(), SendBulkMessageActivity.class);
                        intent.putExtra("visitorIds", new ArrayList<>(visitorIds));
                        startActivity(intent);
                    }
                } else if (item.getItemId() == R.id.action_delete) { // Delete
                    // Delete, assign, move and qualifier updates act only on enabledIds but
                    // receive the full list so they can report how many were skipped.
                    actionDelete(mode, list, enabledIds);
                } else if (item.getItemId() == R.id.action_assign) {
                    actionAssign(mode, list, enabledIds);
                } else if (item.getItemId() == R.id.action_move) {
                    actionMove(mode, list, enabledIds);
                } else if (item.getItemId() == R.id.action_qualifiers) {
                    updateBulkQualifier(mode, list, enabledIds);
                } else if (item.getItemId() == R.id.action_favourite) {
                    // Favourite marking uses the full selection, with no lock filter.
                    visitorAdapter.markAsFavourite(list);
                    mode.finish();
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Resets the adapter selection and child views, hides the select-all checkbox and
                // shows the paging bar again.
                mode.finish();
                visitorAdapter.clearSelection();
                visitorAdapter.setChildEnable(true);
                checkSelectAll.setVisibility(View.GONE);
                checkSelectAll.setChecked(false);
                ((View) lst_next.getParent()).setVisibility(View.VISIBLE);
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // Mirrors the list view's check change into the adapter's own selection, which the
                // actions and counts read.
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
     * Assigns each given position from last to first, the same order actionAssign uses, then
     * starts one sync for all of them.
     */
    public void bulkAssign(List<Integer> integerList, int assignId, String dnfReason, int dnf) {
        for (int i = integerList.size() - 1; i >= 0; i--) {
            visitorAdapter.assignTo(integerList.get(i), assignId, dnf, dnfReason);
        }
        HelloSyncWorker.syncPutVisitor();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A different current event since the last load means page 1 of the new event; the list is
        // reloaded in any case.
        if (eveIdChk != SharedPref.getCurrentEventId()) {
            OFFSET = 0;
            eveIdChk = SharedPref.getCurrentEventId();
        }
        refreshLeads();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any open selection mode when the fragment is paused.
        closeActionMode();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the executor takes no new tasks, so refreshLeads must not be called once the
        // view is destroyed.
        executor.shutdown();
    }

    @Override
    public void onRefresh() {
        // A swipe reloads the list and ends any open selection mode.
        refreshLeads();
        closeActionMode();
    }

    private void closeActionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code and data are ignored; the reload depends only on whether the stored
        // current event changed.
        if (requestCode == RC_SELECT_LIST) {
            if (eveIdChk != SharedPref.getCurrentEventId()) {
                OFFSET = 0;
                eveIdChk = SharedPref.getCurrentEventId();
                refreshLeads();
            }
        }
    }

    /**
     * Opens a searchable multi-select of users for the assigned-to filter. It does nothing for
     * single-user accounts or for roles other than owner or manager. Done requires at least one
     * user, writes the ids into selectedUserIds and refreshes the label.
     */
    public void showUserAssignTo(AppCompatTextView inputAssignTo, AppCompatImageView imageView) {
        if (userList.size() <= 1) {
            DialogUtils.showToastLong(getContext(), getString(R.string.account_has_one_user));
            return;
        }
        if (!Account.isAccountOwner() && !Account.isManager()) {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.l1_l2_does_not_allow_assign, Account.getUserRole()));
            return;
        }
        // Converts the selected user ids into positions in a fresh user list for pre-selection.
        List<Integer> selectedIndices = new ArrayList<>();
        List<User> users = dbHandler.getAllUsers();
        for (User u : users) {
            if (selectedUserIds.contains(u.getId())) {
                selectedIndices.add(users.indexOf(u));
            }
        }
        UserAdapter adapter = new UserAdapter(requireActivity(), users);
        RichSearchableListDialog.Builder<User> spinnerDialog = new RichSearchableListDialog.Builder<>(this);
        spinnerDialog.autoDismiss(false);
        spinnerDialog.setTitle(null);
        spinnerDialog.setQueryHint(R.string.search_user);
        // The change callback is empty because the selection is read only when Done is pressed.
        spinnerDialog.setMultipleChoiceItems(adapter, selectedIndices, (materialDialog, indices, items) -> {
        });
        spinnerDialog.setPositiveButton(R.string.done, (materialDialog, which) -> {
            if (materialDialog.getSelectedIndexes().isEmpty()) {
                DialogUtils.showToastLong(requireActivity(), getString(R.string.select_one_user));
                return;
            }
            materialDialog.dismiss();
            selectedUserIds.clear();
            for (User u : materialDialog.getSelectedItems()) {
                selectedUserIds.add(u.getId());
            }
            setUserName(selectedUserIds, inputAssignTo, imageView);
        });
        spinnerDialog.show();
    }

    /**
     * Normalises the given id list in place and sets the label and picture. For non-L1/L2 users
     * with several users and not exactly one id, an empty or full list is filled with every user
     * id and labelled all users; otherwise the count is shown. In every other case the list is
     * pinned to one user: the sole user, the one selected id, or the current account's own id, for
     * example an L1 user with [4, 9] becomes the account's id.
     */
    public void setUserName(List<Integer> userId, AppCompatTextView inputAssignTo, AppCompatImageView usersAssignImg) {
        if (!Account.isL1User() && !Account.isL2User() && userList.size() != 1 && userId.size() != 1) {
            if (userId.isEmpty() || userId.size() == userList.size()) {
                userId.clear();
                for (User u : userList) {
                    userId.add(u.getId());
                }
                inputAssignTo.setText(getString(R.string.all_users));
                Utility.setUserPic(usersAssignImg, null);
            } else {
                inputAssignTo.setText(userId.size() + " " + getString(R.string.users));
                Utility.setUserPic(usersAssignImg, null);
            }
        } else {
            User user;
            if (userList.size() == 1) {
                user = userList.get(0);
            } else {
                int userId_ = (userId.size() == 1) ? userId.get(0) : Account.getUserId();
                user = User.findById(userList, userId_);
            }
            userId.clear();
            // If the chosen id is not found in userList, it falls back to the account's own id and
            // full name.
            userId.add(user == null ? Account.getUserId() : user.getId());
            inputAssignTo.setText(user == null ? Account.getUserFullName() : user.getName());
            Utility.setUserPic(usersAssignImg, user);
            inputAssignTo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }


    /**
     * Confirms and then removes only the positions in selectedIndices; alertCount reports the
     * leads that were left out. OFFSET steps back one page but not below 0, for example 50 becomes
     * 0 and 0 stays 0.
     */
    public void actionDelete(ActionMode mode, List<Integer> list, List<Integer> selectedIndices) {
        int alertCount = (list.size() - selectedIndices.size());
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.deleting_leads)
                .content(R.string.want_to_delete, String.valueOf(selectedIndices.size()))
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(false)
                .onPositive((materialDialog, dialogAction) -> {
                    visitorAdapter.removeAt(selectedIndices);
                    dbHandler.addUBT(55);
                    OFFSET = Math.max(0, OFFSET - 50);
                    refreshLeads();
                    if (alertCount > 0) {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_delete_content, String.valueOf(selectedIndices.size()), String.valueOf(alertCount)));
                    } else {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.deleted_successfully, String.valueOf(selectedIndices.size())));
                    }
                    materialDialog.dismiss();
                    mode.finish();
                })
                .onNegative((materialDialog, dialogAction) -> materialDialog.dismiss())
                .show();
    }

    /**
     * Assigns the unlocked selected leads to a chosen user, or marks them do-not-follow with a
     * reason. The automate button only opens an explanation dialog.
     */
    public void actionAssign(ActionMode mode, List<Integer> list, List<Integer> selectedIndices) {
        MaterialDialog assignToDialog = new MaterialDialog.Builder(requireActivity())
                .title(getString(R.string.assign_selected_leads, String.valueOf(selectedIndices.size())))
                .customView(R.layout.dialog_spinner_assignto, true)
                .positiveText(R.string.assign)
                .negativeText(R.string.cancel)
                .neutralText(R.string.automate)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(false)
                .onNegative((matrlDialog, dialogAction) -> matrlDialog.dismiss())
                .onNeutral((matrlDialog, dialogAction) ->
                {
                    new MaterialDialog.Builder(requireActivity())
                            .title(getString(R.string.auto_assign_leads_title))
                            .content(getString(R.string.auto_assign_leads_content))
                            .positiveText(getString(R.string.got_it))
                            .neutralText(getString(R.string.learn_more))
                            .onPositive((dilog, actn) -> dilog.dismiss())
                            .onNeutral((dilog, actn) -> Utility.launchChromeBrowser(requireActivity(), R.string.learn_more_url_auto_assign))
                            .show();
                }).autoDismiss(true).build();
        AppCompatEditText tDnfReason = (AppCompatEditText) assignToDialog.findViewById(R.id.tDnfReason);
        tDnfReason.setVisibility(View.GONE);
        // Replacing the positive button's click listener below means the dialog's own button
        // handling is not run, so this handler validates and dismisses the dialog itself.
        MDButton doneButton = assignToDialog.getActionButton(DialogAction.POSITIVE);

        AppCompatCheckBox cbDnf = assignToDialog.getCustomView().findViewById(R.id.cbDNF);
        RichSpinner spinner = assignToDialog.getCustomView().findViewById(R.id.spUser);
        List<User> users = dbHandler.getAllUsers();
        // A placeholder user is put at position 0; validation treats user id 0 as no user chosen.
        users.add(0, User.selectUser());
        spinner.setAdapter(new UserAdapter(requireActivity(), users));
        cbDnf.setOnCheckedChangeListener((compoundButton, state) -> tDnfReason.setVisibility(state ? View.VISIBLE : View.GONE));
        int alertCount = (list.size() - selectedIndices.size());
        doneButton.setOnClickListener(view -> {
            dbHandler.addUBT(372);
            User user = users.get(spinner.getSelectedItemPosition());
            int flag = cbDnf.isChecked() ? 1 : 0;
            String reason = tDnfReason.getText().toString().trim();
            // A user is required unless do-not-follow is ticked, and a ticked do-not-follow needs
            // a non-empty trimmed reason.
            if (!cbDnf.isChecked() && user.getId() == 0) {
                DialogUtils.showToastLong(requireActivity(), getString(R.string.please_select_user));
                return;
            }
            if (cbDnf.isChecked() && reason.isEmpty()) {
                DialogUtils.showToastLong(requireActivity(), getString(R.string.reason_for_not_following));
                return;
            }
            for (int i = selectedIndices.size() - 1; i >= 0; i--) {
                visitorAdapter.assignTo(selectedIndices.get(i), user.getId(), flag, reason);
            }
            HelloSyncWorker.syncPutVisitor();
            // Spinner position 0 means only do-not-follow was applied, so the do-not-follow
            // messages are used; either branch reports skipped leads when alertCount is above 0.
            if (spinner.getSelectedItemPosition() != 0) {
                if (alertCount > 0) {
                    DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_assigned_content, String.valueOf(selectedIndices.size())
                            , user.getName(), String.valueOf(alertCount)));
                } else {
                    DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_assign_success, String.valueOf(selectedIndices.size()), user.getName()));
                }
            } else {
                if (alertCount > 0) {
                    DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_do_not_followup_content, String.valueOf(selectedIndices.size()), String.valueOf(alertCount)));
                } else {
                    DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_not_followup_success, String.valueOf(selectedIndices.size())));
                }
            }
            mode.finish();
            assignToDialog.dismiss();
        });
        assignToDialog.show();
    }

    /**
     * Moves the unlocked selected leads to another event picked from a spinner. Position 0 holds a
     * placeholder whose id 0 is rejected. Picking the current event only shows a toast and ends
     * the mode.
     */
    public void actionMove(ActionMode mode, List<Integer> list, List<Integer> selectedIndices) {
        Event selectedEvent = dbHandler.getEvent(SharedPref.getCurrentEventId());
        List<Event> eventList = dbHandler.getAllEvents();
        eventList.add(0, Event.selectEvent());
        View moveLeadView = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_spinner_move_leads, null, false);
        String eventNm = getString(R.string.from_tag) + ": " + selectedEvent + "\n";
        ((AppCompatTextView) moveLeadView.findViewById(R.id.tv_move_lead)).setText(eventNm);
        RichSpinner spinner = moveLeadView.findViewById(R.id.spEvent);
        SelectArrayAdapter<Event> adapter = new SelectArrayAdapter<>(requireActivity(), R.layout.simple_dialog_list_item, eventList);
        spinner.setAdapter(adapter);
        new MaterialDialog.Builder(requireActivity())
                .autoDismiss(false)
                .title(R.string.move_leads)
                .customView(moveLeadView, true)
                .positiveText(R.string.move)
                .negativeText(R.string.cancel)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .autoDismiss(false)
                .onNegative((materialDialog, dialogAction) -> materialDialog.cancel())
                .onPositive((matrlDialog, dialogAction) -> {
                    // The leads left out by the lock filter, reported in the success toast.
                    int alertCount = (list.size() - selectedIndices.size());
                    Event et = adapter.getItem(spinner.getSelectedItemPosition());
                    if (et.getId() == 0) {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.please_select_list));
                        return;
                    }
                    String eventName = et.toString();
                    if (Objects.equals(selectedEvent.getId(), et.getId())) {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_already_in, String.valueOf(selectedIndices.size()), eventName));
                        mode.finish();
                        matrlDialog.dismiss();
                        return;
                    }
                    // Moves each position from last to first, then starts one sync and reloads the
                    // list once the dialog closes.
                    for (int i = selectedIndices.size() - 1; i >= 0; i--) {
                        visitorAdapter.moveItem(selectedIndices.get(i), et);
                    }
                    HelloSyncWorker.syncPutVisitor();
                    if (alertCount > 0) {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_move_content, String.valueOf(selectedIndices.size())
                                , eventName, String.valueOf(alertCount)));
                    } else {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_moved_success, String.valueOf(selectedIndices.size()), eventName));
                    }
                    mode.finish();
                    matrlDialog.dismiss();
                    refreshLeads();
                }).show();
    }

    /**
     * Bulk update of one qualifier for the unlocked selection. The first spinner has three fixed
     * rows: 0 a placeholder, 1 potential, 2 lead stage. Picking a row refills the value spinner,
     * and Update applies that value to each lead.
     */
    public void updateBulkQualifier(ActionMode mode, List<Integer> list, List<Integer> selectedIndices) {
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.update_qulifier_dialog, null);
        RichSpinner qualifierNmSpinner = view.findViewById(R.id.qualifierNmSpinner);
        MaterialTextView txtItemNm = view.findViewById(R.id.txtItemNm);
        RichSpinner spinItemValue = view.findViewById(R.id.spinItemValue);
        LinearLayoutCompat linearQualifierItems = view.findViewById(R.id.linearQualifierItems);
        ArrayList<String> qualifierNames = new ArrayList<>();
        qualifierNames.add(getString(R.string.select_qualifier_hypen));
        qualifierNames.add(getString(R.string.potential));
        qualifierNames.add(getString(R.string.lead_stage));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_dropdown_item_1line, qualifierNames);
        qualifierNmSpinner.setAdapter(adapter);

        List<LeadStage> stages = dbHandler.getAllLeadStages();
        MaterialDialog dialog = new MaterialDialog.Builder(requireActivity())
                .title(getString(R.string.update_qualifier_fields))
                .customView(view, true)
                .positiveText(getString(R.string.update))
                .negativeText(getString(R.string.cancel))
                .autoDismiss(false)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive((matrlDialog, dialogAction) -> {
                    // The placeholder row is detected by its text; the spinner shakes and the
                    // dialog stays open.
                    if (qualifierNmSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select_qualifier_hypen))) {
                        qualifierNmSpinner.startAnimation(AnimationUtils.loadAnimation(requireActivity(), R.anim.shake));
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.select_qualifier));
                        return;
                    }
                    if (qualifierNmSpinner.getSelectedItemPosition() == 1) {
                        for (int i = 0; i < selectedIndices.size(); i++) {
                            visitorAdapter.bulkUpdatePotential(selectedIndices.get(i), spinItemValue.getSelectedItem().toString());
                        }
                    } else if (qualifierNmSpinner.getSelectedItemPosition() == 2) {
                        for (int i = 0; i < selectedIndices.size(); i++) {
                            // The value spinner was filled from this same stages list, so its
                            // position maps straight to a stage id.
                            visitorAdapter.bulkUpdateLeadStage(selectedIndices.get(i), stages.get(spinItemValue.getSelectedItemPosition()).getId()
                                    , spinItemValue.getSelectedItem().toString());
                        }
                    }
                    // One sync call after all updates rather than one per lead.
                    HelloSyncWorker.syncPutVisitor();
                    int alertCount = (list.size() - selectedIndices.size());
                    if (alertCount > 0) {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_qualifier_content, String.valueOf(selectedIndices.size())
                                , qualifierNmSpinner.getSelectedItem().toString(), spinItemValue.getSelectedItem().toString(), String.valueOf(alertCount)));
                    } else {
                        DialogUtils.showToastLong(requireActivity(), getString(R.string.lead_qualifier_updated_success_msg, qualifierNmSpinner.getSelectedItem().toString(),
                                spinItemValue.getSelectedItem().toString(), String.valueOf(selectedIndices.size())));
                    }
                    mode.finish();
                    matrlDialog.dismiss();
                    refreshLeads();
                }).onNegative((matrlDialog, dialogAction) -> matrlDialog.dismiss()).build();
        // Only positions 1 and 2 show the value row and refill it; selecting the placeholder
        // leaves the row and adapter as they were.
        qualifierNmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (position == 1) {
                    linearQualifierItems.setVisibility(View.VISIBLE);
                    ArrayList<String> potentialValues = new ArrayList<>();
                    // The potential values come from the locale-specific array, and the chosen
                    // text is what gets stored through bulkUpdatePotential.
                    potentialValues.addAll(Arrays.asList(LocaleUtils.getStringArrayByLocale(requireActivity(), R.array.potential)));
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_dropdown_item_1line, potentialValues);
                    spinItemValue.setAdapter(adapter);
                    txtItemNm.setText(qualifierNmSpinner.getSelectedItem().toString());
                } else if (position == 2) {
                    linearQualifierItems.setVisibility(View.VISIBLE);
                    ArrayAdapter<LeadStage> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_dropdown_item_1line, stages);
                    spinItemValue.setAdapter(adapter);
                    txtItemNm.setText(qualifierNmSpinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dialog.show();
    }
}
