/*
 * Shows the locally stored events (lists) from DBHandler in a ListView, sorted by the order saved
 * in SharedPref, with Event.allEvent() placed as an extra first entry. The list is reloaded in
 * onResume, on swipe-to-refresh and after each sort choice, and the search box filters the
 * adapter. Tapping an entry either returns its id as the activity result or, when the title equals
 * the manage_list string, opens it in AddListActivity, but only for users with list permissions,
 * online, and once the event has a server id. The learn-more link is shown while the list is short
 * and hidden once it grows.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralderio.evh.R;
import com.ralderio.evh.adapter.EventAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class EventSelectionActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, EventAdapter.OnEventListCountListener {

    /**
     * Obtained once in onCreate and used both to load the list and to recount events after an add.
     */
    private DBHandler dbHandler;
    private ListView listViewEvent;
    /**
     * Created empty and filled only by loadEventList, whose position 0 always holds the
     * Event.allEvent() entry, so real events start at position 1.
     */
    private EventAdapter dataAdapter;
    /**
     * Visibility is set both by onListCount and by the add-event result callback.
     */
    private AppCompatTextView linearLearnmore;
    private SwipeRefreshLayout swipeRefresh;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_event_selection);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        analytics = FirebaseAnalytics.getInstance(this);
        dbHandler = DBHandler.getInstance(this);
        dbHandler.addUBT(73);
        listViewEvent = (ListView) findViewById(R.id.listViewEvent);
        listViewEvent.setEmptyView(findViewById(R.id.emptyView));
        // This activity is passed as the OnEventListCountListener, so the adapter can report
        // counts back through onListCount.
        dataAdapter = new EventAdapter(this, new ArrayList<>(), this);
        dataAdapter.setActivity(this);
        listViewEvent.setAdapter(dataAdapter);
        linearLearnmore = (AppCompatTextView) findViewById(R.id.linearLearnmore);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(
                R.color.blue,
                R.color.red,
                R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(this);

        implementListViewClickListeners();
        linearLearnmore.setOnClickListener(view -> DialogUtils.learnmoreBottomsheetDialog(this, getString(R.string.list_page_title), getString(R.string.list_page_sub_title), getString(R.string.list_page_desc), getString(R.string.lead_lists_url)));
    }


    /**
     * The sort preference maps 1 to "name ASC", 2 to "modifiedAt DESC", and anything else (0 and 3
     * included) to "createdAt DESC". The entry inserted at index 0 is not a real event, so the
     * count passed on is size minus one. For example, four stored events give a list of five and
     * onListCount(4).
     */
    public void loadEventList() {
        swipeRefresh.setRefreshing(true);

        String sortStr = "createdAt DESC";
        switch (SharedPref.getUserListSort()) {
            case 1:
                sortStr = "name ASC";
                break;
            case 2:
                sortStr = "modifiedAt DESC";
                break;
        }

        List<Event> eventList = dbHandler.getAllEvents(sortStr);
        eventList.add(0, Event.allEvent());
        dataAdapter.setItems(eventList);
        // Rebuilds the options menu, which runs onCreateOptionsMenu again and attaches a fresh
        // search listener.
        invalidateOptionsMenu();
        swipeRefresh.setRefreshing(false);
        onListCount(eventList.size() - 1);
    }


    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity reaches STARTED. On RESULT_OK the link is shown while fewer than 10
     * events are stored and hidden otherwise.
     */
    ActivityResultLauncher<Intent> addEventIntent = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
            int count = dbHandler.getEventsCount();
            if (count == 0 || count < 10) {
                linearLearnmore.setVisibility(View.VISIBLE);
            } else {
                linearLearnmore.setVisibility(View.GONE);
            }
        }
    });


    private void implementListViewClickListeners() {
        listViewEvent.setOnItemClickListener((parent, view, position, id) -> {

            Event selectedDetail = dataAdapter.getItem(position);
            // In pick mode the chosen id is saved as the current event and also returned as
            // "curEventId", then the screen closes. This applies to the allEvent entry at position
            // 0 as well.
            if (!getTitle().equals(getString(R.string.manage_list))) {
                SharedPref.setCurrentEventId(selectedDetail.getId());
                Intent intent = new Intent();
                intent.putExtra("curEventId", selectedDetail.getId());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Editing needs list permission, then a network connection (nothing happens when
                // offline), then a non-null, non-zero server id. An event without one is not yet
                // synced, so a toast is shown and a visitor sync is started instead.
                if (RoleChecker.hasListPermissions()) {
                    if (PhoneUtils.checkNetworkConnection(this)) {
                        if (selectedDetail.getServerEventId() != null && selectedDetail.getServerEventId() != 0) {

                            analytics.logEvent("Action_List_Edit", null);

                            Intent details = new Intent(EventSelectionActivity.this, AddListActivity.class);
                            // AddListActivity receives every value as a String extra, so numeric
                            // fields go through String.valueOf.
                            details.putExtra("eventID", String.valueOf(selectedDetail.getId()));
                            details.putExtra("serverEventID", String.valueOf(selectedDetail.getServerEventId()));
                            details.putExtra("eventName", selectedDetail.getName());
                            details.putExtra("EventGreeting", String.valueOf(selectedDetail.getGreeting()));
                            details.putExtra("EventBCList", String.valueOf(selectedDetail.getShareList()));
                            details.putExtra("EveEmailContent", selectedDetail.getEmailContent());
                            details.putExtra("EveEmailSub", selectedDetail.getEmailSubject());
                            details.putExtra("EveManId", String.valueOf(selectedDetail.getEventManagerId()));
                            startActivity(details);

                        } else {
                            DialogUtils.showToastShort(getApplicationContext(), getString(R.string.list_info_not_sync));
                            HelloSyncWorker.syncGetVisitor();
                        }
                    }
                } else {
                    // The alert names the user's current role as the reason access was refused.
                    DialogUtils.alertDialog(parent.getContext(), getString(R.string.authorize_fail), getString(R.string.current_role, String.valueOf(Account.getUserRole())), getString(R.string.close));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadEventList();
    }

    @Override
    public void onRefresh() {
        loadEventList();
    }

    /**
     * The analytics event is logged before the permission check, so every tap is counted, refused
     * ones included. The add screen opens only when the user has list permission and
     * checkPlanUpgrade returns true, and its result is handled by addEventIntent.
     */
    public void fabAddEvent(View view) {

        analytics.logEvent("Action_List_Add", null);

        if (RoleChecker.hasListPermissions()) {
            if (DialogUtils.checkPlanUpgrade(this)) {
                Intent intent = new Intent(this, AddListActivity.class);
                addEventIntent.launch(intent);
            }

        } else {
            DialogUtils.alertDialog(this,getString(R.string.authorize_fail), getString(R.string.current_role, Account.getUserRole()),getString(R.string.close));

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.event_selection_list, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Typing and submitting both filter the adapter, so results update on every keystroke.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                dataAdapter.filter(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                dataAdapter.filter(query);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing without setResult leaves the result as RESULT_CANCELED, so the caller sees no
        // selection.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.sort_action) {
            dialogSort(findViewById(R.id.sort_action));
        } else if (item.getItemId() == R.id.menu_learn_more) {
            DialogUtils.learnMoreAlertDialog(this, this.getString(R.string.list_page_title), this.getString(R.string.list_page_sub_title), this.getString(R.string.list_page_desc), this.getString(R.string.lead_lists_url));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks the stored choice: sort 1 checks menu item 1, sort 2 checks item 2, and 0 or 3 check
     * item 3, matching the created-date default in loadEventList. A tap stores 1, 2 or 3 for name,
     * recent use or created date, and any tap reloads the list.
     */
    private void dialogSort(View v) {

        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.sorting_lead_list);
        //Launch it
        popup.show();

        switch (SharedPref.getUserListSort()) {
            case 1:
                popup.getMenu().getItem(1).setChecked(true);
                break;

            case 2:
                popup.getMenu().getItem(2).setChecked(true);
                break;
            case 3:
            case 0:
                popup.getMenu().getItem(3).setChecked(true);
                break;
        }

        popup.setOnMenuItemClickListener(menuItem -> {

            if (menuItem.getItemId() == R.id.popup_name) {
                DialogUtils.showToastShort(this, R.string.list_sorted_by_name);
                SharedPref.setUserListSort(1);
            } else if (menuItem.getItemId() == R.id.popup_recent) {
                DialogUtils.showToastShort(this, R.string.list_sort_recent_use);
                SharedPref.setUserListSort(2);
            } else if (menuItem.getItemId() == R.id.popup_createdDate) {
                DialogUtils.showToastShort(this, R.string.list_sort_create_date);
                SharedPref.setUserListSort(3);
            }
            loadEventList();
            return true;
        });
    }

    /**
     * The title counts real events from the adapter, ignoring the argument, and omits the suffix
     * when there are none. For example, 7 events give the all_list text followed by " (7)". The
     * learn-more link stays visible up to and including 10 events.
     */
    @Override
    public void onListCount(int count) {
        setTitle(getString(R.string.all_list) + ((dataAdapter.getCount() - 1) == 0 ? "" : " (" + (dataAdapter.getCount() - 1) + ")"));
        if (count <= 10) {
            linearLearnmore.setVisibility(View.VISIBLE);
        } else {
            linearLearnmore.setVisibility(View.GONE);
        }
    }
}
