/*
 * Lists visitors not yet synced, fifty per page, from DBHandler. Each load rebuilds the adapter
 * for the current OFFSET, queries ahead to decide whether a next page exists, and stores the
 * paging state in the button tags that the click handlers read. Tapping a row opens
 * LeadDetailsActivity with the row's id and the ids of every row on the page, and a swipe refresh
 * reloads the current page.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralderio.evh.R;
import com.ralderio.evh.adapter.VisitorAdapter;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class UnsyncedRecordsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView listUnsyncLeads;
    private VisitorAdapter dataAdapter;
    private DBHandler dbHandler;
    /**
     * Page size; OFFSET always moves in steps of this value.
     */
    private final int limit = 50;
    private int OFFSET = 0;
    private AppCompatImageButton lst_previous, lst_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsynced_records);

        dbHandler = DBHandler.getInstance(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayoutCompat empty = findViewById(R.id.unSyncemptyView);
        listUnsyncLeads = findViewById(R.id.listUnsyncLeads);
        listUnsyncLeads.setEmptyView(empty);
        lst_previous = findViewById(R.id.lst_previous);
        lst_next = findViewById(R.id.lst_next);

        mSwipeRefreshLayout = findViewById(R.id.unSyncedSwipeRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.red, R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        loadUnSyncedLeads();
        implementListViewClickListeners();
    }


    /**
     * Rebuilds the list for the current OFFSET, so any paging change must update OFFSET first and
     * then call this.
     */
    public void loadUnSyncedLeads() {
        List<Visitor> visitors = dbHandler.getAllUnSyncedVisitor(0, OFFSET);
        dataAdapter = new VisitorAdapter(listUnsyncLeads);
        dataAdapter.setItems(visitors);
        listUnsyncLeads.setAdapter(dataAdapter);

        // A page shorter than the limit means there is no next page; a full page triggers a
        // look-ahead query. At OFFSET 0 with 50 rows, the query at offset 50 returning 12 rows
        // gives leadSize 12 and enables Next.
        int leadSize = (visitors.size() < limit) ? 0 :
                dbHandler.getAllUnSyncedVisitor(0, (OFFSET+limit)).size();
        // Both arrows are hidden only on the first page when there is no next page; otherwise both
        // are shown and dimmed by the icons below.
        if (OFFSET == 0 && leadSize == 0) {
            lst_previous.setVisibility(View.INVISIBLE);
            lst_next.setVisibility(View.INVISIBLE);
        } else {
            lst_previous.setVisibility(View.VISIBLE);
            lst_next.setVisibility(View.VISIBLE);
        }
        lst_previous.setImageResource(OFFSET == 0 ? R.drawable.ic_previous_disable :
                R.drawable.ic_previous);
        lst_next.setImageResource(leadSize == 0 ? R.drawable.ic_next_disable :
                R.drawable.ic_next);

        // The tags carry paging state to the click handlers: Previous holds the current offset and
        // Next holds the next page's row count.
        lst_previous.setTag(OFFSET);
        lst_next.setTag(leadSize);
    }

    @Override
    public void onRefresh() {
        loadUnSyncedLeads();
        // The reload runs synchronously, so the spinner is stopped right after it.
        mSwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void implementListViewClickListeners() {
        lst_next.setOnClickListener(v -> {
            // Advances only when the look-ahead found rows; otherwise it reports that there are no
            // more leads.
            if (v.getTag() != null && (int) v.getTag() > 0) {
                OFFSET = OFFSET + limit;
                loadUnSyncedLeads();
            } else {
                DialogUtils.showToastShort(getApplicationContext(), getString(R.string.no_more_leads));
            }
        });
        lst_previous.setOnClickListener(v -> {
            // A tag above zero means the list is past the first page; going back from OFFSET 100
            // reloads at OFFSET 50.
            if (v.getTag() != null && (int) v.getTag() > 0) {
                OFFSET = OFFSET - limit;
                loadUnSyncedLeads();
            }
        });

        listUnsyncLeads.setOnItemClickListener((adapterView, view, position, id) -> {
            Intent intent = new Intent(UnsyncedRecordsActivity.this, LeadDetailsActivity.class);

            Bundle bundle = new Bundle();
            Visitor editFeed = dataAdapter.getItem(position);
            bundle.putInt("id", editFeed.getId());

            // Ids of every row on the current page go along with the clicked id, so the detail
            // screen gets the whole page of records.
            ArrayList<Integer> pageSyncedVisitorIds = new ArrayList<>();
            for (int i = 0; i < dataAdapter.getCount(); i++) {
                pageSyncedVisitorIds.add(dataAdapter.getItem(i).getId());
            }
            bundle.putIntegerArrayList("visitorIds", pageSyncedVisitorIds);
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }
}
