/*
 * Shows a paged list of visitors for the current event and returns the chosen visitor ids to the
 * calling activity, then finishes. onResume resets paging when the current event changes and calls
 * refreshLeads. refreshLeads loads one page of 50 rows at OFFSET from DBHandler, sets the
 * previous/next buttons and shows the total count. By default a long press starts a contextual
 * action mode for picking several rows; otherwise a tap returns one id. Search text, swipe refresh
 * and paging all update the shared textQ and OFFSET fields and then reload through refreshLeads.
 */
package com.ralderio.evh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.VisitorAdapter;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class LeadSelectionActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Key of the result extra holding an ArrayList<Integer> of visitor ids; it is set only when at
     * least one id is returned.
     */
    public static final String VISITOR_IDS = "visitorIds";

    private ListView mListView;

    /**
     * Kept from onCreateActionMode so that pause, swipe refresh and select-all can end or retitle
     * the contextual bar.
     */
    private ActionMode mActionMode;

    private VisitorAdapter dataAdapter;
    private DBHandler dbHandler;

    private AppCompatCheckedTextView checkSelectAll;

    private SwipeRefreshLayout swipeRefresh;

    /**
     * Request code used by eventSelectionOnClick when it starts the event picker.
     */
    private final int RC_SELECT_LIST = 127;

    /**
     * Filter fragment passed to both the page query and the count queries, so only visitors with a
     * serverVisitorId are listed and counted.
     */
    private final String whereQuery=" AND vis.serverVisitorId NOT NULL";
    /**
     * Current search text; it is set by the SearchView and cleared by swipe refresh.
     */
    private String textQ="";

    /**
     * Row offset of the shown page, moved in steps of 50 by the pager buttons and reset to 0 when
     * the current event changes.
     */
    private int OFFSET = 0;
    private int evId;
    /**
     * Event whose name is shown in tvListName and whose change resets OFFSET; 0 shows the
     * all-events label.
     */
    private int eveIdChk;


    private AppCompatTextView tvCount;
    private AppCompatTextView tvListName;
    private AppCompatImageButton lst_previous;
    private AppCompatImageButton lst_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the language is applied before the
        // layout is inflated.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_selection);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A caller-supplied EXTRA_TITLE replaces the activity's own label.
        CharSequence title = getIntent().hasExtra(Intent.EXTRA_TITLE) ?
                getIntent().getStringExtra(Intent.EXTRA_TITLE) : getTitle();
        setTitle(title);

        this.tvCount = (AppCompatTextView) findViewById(R.id.tvCount);
        this.tvListName = (AppCompatTextView) findViewById(R.id.tvListName);
        this.checkSelectAll = (AppCompatCheckedTextView) findViewById(R.id.checkSelectAll);

        this.dbHandler = DBHandler.getInstance(getApplicationContext());


        mListView = (android.widget.ListView) findViewById(R.id.listViewLead);
        mListView.setEmptyView(findViewById(R.id.emptyView));
        dataAdapter = new VisitorAdapter(mListView);
        dataAdapter.setChildEnable(false);
        mListView.setAdapter(dataAdapter);

        this.lst_previous = (AppCompatImageButton) findViewById(R.id.lst_previous);
        this.lst_next = (AppCompatImageButton) findViewById(R.id.lst_next);



        this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        this.swipeRefresh.setColorSchemeResources(R.color.blue, R.color.red, R.color.colorPrimary);
        this.swipeRefresh.setOnRefreshListener(this);

        // Must run after the pager buttons and checkSelectAll are looked up, because the listeners
        // it attaches use them.
        this.implementListViewClickListeners();
    }

    /**
     * Opens the event picker. When it returns, onResume compares the stored current event with
     * eveIdChk and resets paging if it changed.
     */
    public void eventSelectionOnClick(View v) {
        startActivityForResult(new Intent
                (getApplicationContext(), EventSelectionActivity.class), RC_SELECT_LIST);
    }

    /**
     * A null or empty list gives RESULT_CANCELED with no data; otherwise RESULT_OK carries the
     * ids. The activity finishes in both cases.
     */
    private void sendResult(ArrayList<Integer> ids) {
        if (ids != null && !ids.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra(VISITOR_IDS, ids);
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    public void refreshLeads() {
        // With eveIdChk 0 the label comes from Event.allEvent(); otherwise it is the name of the
        // event loaded by id.
        this.tvListName.setText((eveIdChk == 0 ?
                Event.allEvent() : dbHandler.getEvent(eveIdChk)).toString());

        // The page query reads the event id from SharedPref on every refresh, not from eveIdChk.
        evId=SharedPref.getCurrentEventId();

        List<Visitor> devices = dbHandler.getAllVisitorFilter(evId, whereQuery, textQ, OFFSET, SharedPref.getUserLeadSort());

        this.dataAdapter.setItems(devices);

        // check whether records exist beyond the current page
        int nextCount;
        // A page with fewer than 50 rows must be the last, so the extra count query is skipped.
        // With a full page at OFFSET 0, the rows counted from offset 50 decide whether next is
        // enabled, e.g. 0 disables it.
        if (devices.size() < 50) {
            nextCount = 0;
        } else {
            nextCount = dbHandler.getAllVisitorFilterCount(SharedPref.getCurrentEventId(), whereQuery,
                    textQ, OFFSET + 50);
        }

        if (OFFSET == 0 && nextCount == 0) { // hide next and previous divs if the list
            // count is lower than 50 and the list index is 0

            this.lst_previous.setVisibility(View.INVISIBLE);
            this.lst_next.setVisibility(View.INVISIBLE);
        } else {
            this.lst_previous.setVisibility(View.VISIBLE);
            this.lst_next.setVisibility(View.VISIBLE);
        }

        // The icons show whether a direction is available. The buttons stay clickable, and their
        // click handlers check the tags instead.
        this.lst_previous.setImageResource(OFFSET == 0 ?
                R.drawable.ic_previous_disable : R.drawable.ic_previous);
        this.lst_next.setImageResource(nextCount == 0 ?
                R.drawable.ic_next_disable : R.drawable.ic_next);

        // The tags carry paging state to the click handlers. A previous tag above 0 means an
        // earlier page exists, e.g. OFFSET 100 lets previous move to 50. A next tag above 0 means
        // rows exist after this page.
        this.lst_previous.setTag(OFFSET);
        this.lst_next.setTag(nextCount);

        // Null search text and null offset make the badge show every filtered visitor of the
        // event, whatever the search or the page.
        int count = dbHandler.getAllVisitorFilterCount(SharedPref.getCurrentEventId(), whereQuery, null,null);
        this.tvCount.setText(count + "");
    }

    private void implementListViewClickListeners() {
        // In single-choice mode a tap returns that row's visitor id at once. In the multiple modes
        // it toggles the row's checked state instead.
        this.mListView.setOnItemClickListener((adapterView, v, i, id) -> {
            if (this.mListView.getChoiceMode() != ListView.CHOICE_MODE_MULTIPLE_MODAL
                    && this.mListView.getChoiceMode() != ListView.CHOICE_MODE_MULTIPLE) {
                ArrayList<Integer> ids = new ArrayList<>();
                ids.add(dataAdapter.getItem(i).getId());
                sendResult(ids);
            } else {
                this.mListView.setItemChecked(i, !mListView.isItemChecked(i));
            }
        });
        // EXTRA_ALLOW_MULTIPLE defaults to true, so a caller must pass false to get single-tap
        // selection with no action mode.
        boolean isMulti = getIntent().getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        if (isMulti) {
            this.mListView.setChoiceMode(android.widget.ListView.CHOICE_MODE_MULTIPLE_MODAL);
            this.longClickReg();
        } else {
            this.mListView.setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);
        }

        this.lst_next.setOnClickListener(v -> {
            // The tag is nextCount from the last refresh, so 0 or a missing tag shows the
            // no-more-leads toast instead of paging.
            if (v.getTag() != null && (int) v.getTag() > 0) {
                OFFSET = OFFSET + 50;
                refreshLeads();
            } else {
                DialogUtils.showToastShort(getApplicationContext(), getString(R.string.no_more_leads));
            }
        });

        this.lst_previous.setOnClickListener(v -> {
            // The tag is the OFFSET of the last refresh, so on the first page this branch shows
            // the toast instead of going below 0.
            if (v.getTag() != null && (int) v.getTag() > 0) {
                OFFSET = OFFSET - 50;
                refreshLeads();
            } else {
                DialogUtils.showToastShort(getApplicationContext(), getString(R.string.no_more_leads));
            }
        });

        this.checkSelectAll.setOnClickListener(v -> {
            // The view's checked state is flipped by hand on each click. The new state then
            // decides whether every row is selected or the selection is cleared.
            this.checkSelectAll.setChecked(!this.checkSelectAll.isChecked());
            if (this.checkSelectAll.isChecked()) {
                dataAdapter.selectAll();
                this.checkSelectAll.setText(getString(R.string.unselect_all_lead, String.valueOf(dataAdapter.getSelectedCount())));
            } else {
                dataAdapter.clearSelection();
                this.checkSelectAll.setText(getString(R.string.select_all_lead, String.valueOf(dataAdapter.getCount())));
            }

            // The action mode title is kept in step with the new selected count when a mode is
            // open.
            if (mActionMode != null)
                mActionMode.setTitle(dataAdapter.getSelectedCount() + "  " + getString(R.string.leads));


        });

        // Back leaves with RESULT_CANCELED, like the home button.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                sendResult(null);
                finish();
            }
        });
    }

    /**
     * Adds the contextual bar for multi-choice mode. While it is open the adapter's selection
     * drives the title, the select-all label and the returned ids.
     */
    public void longClickReg() {
        mListView.setMultiChoiceModeListener(new android.widget.ListView.MultiChoiceModeListener() {

            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, android.view.Menu menu) {
                android.view.MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.menu_add_business_card, menu);

                // Stored so that closeActionMode and the select-all listener can reach the open
                // mode.
                mActionMode = mode;
                return true;
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, android.view.Menu menu) {
                // Select-all is shown and the pager row is hidden while the bar is open, so the
                // page cannot be changed during a selection.
                checkSelectAll.setVisibility(android.view.View.VISIBLE);
                ((android.view.View) lst_next.getParent()).setVisibility(android.view.View.GONE);

                // A one-row list, or one with every row selected, shows the unselect label as
                // checked. Otherwise the select label shows the total row count.
                if (dataAdapter.getCount() == 1 ||
                        dataAdapter.getCount() == dataAdapter.getSelectedCount()) {
                    checkSelectAll.setText(getString(R.string.unselect_all_lead,
                            String.valueOf(dataAdapter.getCount())));
                    checkSelectAll.setChecked(true);
                } else {
                    checkSelectAll.setText(getString(R.string.select_all_lead,
                            String.valueOf(dataAdapter.getCount())));
                    checkSelectAll.setChecked(false);
                }

                return true;
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, android.view.MenuItem item) {
                if (dataAdapter.getCount() == dataAdapter.getSelectedCount()) {
                    checkSelectAll.setText(getString(R.string.unselect_all_lead,
                            String.valueOf(dataAdapter.getSelectedCount())));
                    checkSelectAll.setChecked(true);
                } else {
                    checkSelectAll.setText(getString(R.string.select_all_lead,
                            String.valueOf(dataAdapter.getCount())));
                    checkSelectAll.setChecked(false);
                }

                // Selected adapter positions are mapped to visitor ids. With none selected a toast
                // is shown and the bar stays open.
                List<Integer> selItems = dataAdapter.getSelectedIndexes();
                if (selItems.size() > 0) {
                    ArrayList<Integer> ids = new ArrayList<>();
                    for (int i = 0; i < selItems.size(); i++) {
                        ids.add(dataAdapter.getItem(selItems.get(i)).getId());
                    }
                    sendResult(ids);
                } else {
                    DialogUtils.showToastLong(getApplicationContext(), getString(R.string.select_one_lead));
                }

                return true;
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {
                // Ending the mode clears the adapter selection, hides select-all and brings back
                // the pager.
                dataAdapter.clearSelection();
                checkSelectAll.setVisibility(android.view.View.GONE);
                ((android.view.View) lst_next.getParent()).setVisibility(android.view.View.VISIBLE);
                checkSelectAll.setChecked(false);
            }

            @Override
            public void onItemCheckedStateChanged(android.view.ActionMode mode,
                                                  int position, long id, boolean checked) {
                // The adapter keeps its own selection, toggled on each change reported by the
                // ListView. The title then shows the new count followed by the leads string.
                dataAdapter.toggleSelection(position);
                mode.setTitle(dataAdapter.getSelectedCount() + "  " + getString(R.string.leads));
                if (dataAdapter.getCount() == dataAdapter.getSelectedCount()) {
                    checkSelectAll.setText(getString(R.string.unselect_all_lead, String.valueOf(dataAdapter.getSelectedCount())));
                    checkSelectAll.setChecked(true);
                }else{
                    checkSelectAll.setText(getString(R.string.select_all_lead, String.valueOf(dataAdapter.getCount())));
                    checkSelectAll.setChecked(false);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume eveIdChk is 0, so any stored event other than 0 resets OFFSET and
        // becomes the one shown.
        if(eveIdChk != SharedPref.getCurrentEventId()){
            OFFSET = 0;
            eveIdChk = SharedPref.getCurrentEventId();
        }
        this.refreshLeads();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_call_log, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change re-queries with the current OFFSET.
                textQ = newText;
                refreshLeads();
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            sendResult(null);
            finish();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ending the mode here runs onDestroyActionMode, which clears any selection before the
        // screen leaves view.
        closeActionMode();
    }

    @Override
    public void onRefresh() {
        // Clears the search filter, reloads, ends any selection and stops the refresh spinner.
        textQ="";
        refreshLeads();
        closeActionMode();
        this.swipeRefresh.setRefreshing(false);
    }

    private void closeActionMode() {
        if (mActionMode != null)
            mActionMode.finish();
    }
}
