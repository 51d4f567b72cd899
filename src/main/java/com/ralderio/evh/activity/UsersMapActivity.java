/*
 * Shows a list of user markers passed in the "UsersMap" extra, ten at a time, with previous and
 * next buttons that move currentOffset and rebuild the page through loadList. Each loadList copies
 * the current window into a new UsersMapAdapter, so the search box filters only the page on
 * screen. Each row looks up the full User in DBHandler by id to get the name, role and photo. It
 * uses the marker for the location link, which opens a geo URI, and for the last-seen time, which
 * is converted from UTC to local time.
 */
package com.ralderio.evh.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;

import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.UserMarker;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.richview.RichTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UsersMapActivity extends AppCompatActivity {
    /**
     * Page size, and also the step that the previous and next buttons add to or subtract from
     * currentOffset.
     */
    private int MAX_OFFSET_VALUE = 10;
    private ArrayList<UserMarker> userList;
    private AppCompatImageButton list_previous, list_next;
    /**
     * Index of the first item on the current page; it moves in steps of MAX_OFFSET_VALUE starting
     * at 0.
     */
    private int currentOffset = 0;
    private ListView listViewUsers;
    private UsersMapAdapter adapter;
    private DBHandler dbHandler;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_map);
        listViewUsers = findViewById(R.id.listViewUsers);
        list_previous = findViewById(R.id.list_previous);
        list_next = findViewById(R.id.list_next);

        // Adding Empty view to the users list
        LinearLayoutCompat emptyLinearLayout = findViewById(R.id.emptyView);
        listViewUsers.setEmptyView(emptyLinearLayout);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        analytics = FirebaseAnalytics.getInstance(this);
        dbHandler = DBHandler.getInstance(this);
        // Without the extra the list is empty, and the list view then shows emptyView.
        userList = getIntent().hasExtra("UsersMap") ? getIntent().getParcelableArrayListExtra("UsersMap") : new ArrayList<>();
        if (userList.size() < 0) {
            list_previous.setVisibility(View.GONE);
            list_next.setVisibility(View.GONE);
        }
        // The paging buttons appear only when there is more than one page: 10 items keep them
        // hidden, 11 show them.
        if (userList.size() > 10) {
            list_previous.setVisibility(View.VISIBLE);
            list_next.setVisibility(View.VISIBLE);
        } else {
            list_previous.setVisibility(View.GONE);
            list_next.setVisibility(View.GONE);
        }
        loadList();
        list_previous.setOnClickListener(view -> {
            // Decreases only while the offset is above zero, so it cannot go below zero through
            // this button.
            if (currentOffset > 0) {
                currentOffset -= MAX_OFFSET_VALUE;
            }
            loadList();
        });
        list_next.setOnClickListener(view -> {
            // Clicks arrive only while the button is enabled, and loadList disables it on the last
            // page; with 25 items the offsets run 0, 10, 20, and at 20 next becomes disabled.
            if (currentOffset <= userList.size()) {
                currentOffset += MAX_OFFSET_VALUE;
            }
            loadList();
        });
    }

    public void loadList() {
        ArrayList<UserMarker> tempList = new ArrayList<>();
        // Copies at most one page, stopping at the end of the list; with 25 items and offset 20 it
        // copies indices 20 to 24.
        for (int i = currentOffset; i < currentOffset + MAX_OFFSET_VALUE && i >= 0 && i < (userList.size()); i++) {
            tempList.add(new UserMarker(userList.get(i).getUserid(), userList.get(i).getUserName(), userList.get(i).getUserLat(), userList.get(i).getUserLong(), userList.get(i).getLastLocationTime(), userList.get(i).getPhotourl()));
        }

        // On the first page previous is disabled. Next is changed only when more than one page
        // exists, since with a single page onCreate has already hidden both buttons.
        if (currentOffset == 0) {
            list_previous.setEnabled(false);
            list_previous.setImageResource(R.drawable.ic_previous_disable);
            if (userList.size() > MAX_OFFSET_VALUE) {
                list_next.setEnabled(true);
                list_next.setImageResource(R.drawable.ic_next);
            }
        } else if (currentOffset < (userList.size())) {
            list_previous.setEnabled(currentOffset != 0);
            list_previous.setImageResource((currentOffset != 0) ? R.drawable.ic_previous : R.drawable.ic_previous_disable);
            // Next is disabled when this page reaches the end: with 25 items at offset 20, 25 <=
            // 30.
            if (userList.size() <= currentOffset + MAX_OFFSET_VALUE) {
                list_next.setEnabled(false);
                list_next.setImageResource((R.drawable.ic_next_disable));
            } else {
                list_next.setEnabled(true);
                list_next.setImageResource(R.drawable.ic_next);
            }
        }

        // A new adapter is made for every page, so any search filter is dropped when the page
        // changes.
        adapter = new UsersMapAdapter(this, tempList);

        listViewUsers.setAdapter(adapter);
        // The title comes from the "Title" extra, or "Users List" if that extra is absent.
        String usersListText = getIntent().hasExtra("Title") ? getIntent().getStringExtra("Title") : "Users List";
        setTitle(usersListText);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.search_menu, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


            @Override
            public boolean onQueryTextSubmit(String s) {
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // ArrayAdapter's built-in filter matches on each item's toString() and covers only
                // the current page's items.
                adapter.getFilter().filter(s);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public class UsersMapAdapter extends ArrayAdapter<UserMarker> implements Filterable {

        public UsersMapAdapter(@NonNull Context context, List<UserMarker> dataList) {
            // tvName is the text view that ArrayAdapter fills from each item's toString(); getView
            // then replaces that text with the database name.
            super(context, R.layout.users_map_adapter, R.id.tvName);
            // A null list gives an empty adapter instead of failing in addAll.
            super.addAll(dataList != null ? dataList : new ArrayList<>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            AppCompatImageView userProfile = view.findViewById(R.id.userProfile);
            RichTextView userLocation = view.findViewById(R.id.userLocation);
            AppCompatTextView tvName = view.findViewById(R.id.tvName);
            AppCompatTextView tvRole = view.findViewById(R.id.userRole);
            AppCompatTextView divider = view.findViewById(R.id.divider);
            AppCompatTextView userLastSeen = view.findViewById(R.id.userLastSeen);

            final UserMarker item = getItem(position);
            Integer userId = item.getUserid();
            // Name, role and photo come from the local database on every bind, not from the marker
            // itself.
            User user = dbHandler.getUser(userId);
            Utility.setUserPic(userProfile, user);
            tvName.setText(user.getName());
            tvRole.setText(user.getRole());
            // A latitude of exactly 0 is treated as no location, so both the link and its divider
            // are hidden.
            if (item.getUserLat() == 0d) {
                divider.setVisibility(View.GONE);
                userLocation.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
                userLocation.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isNotNull(item.getLastLocationTime())) {
                // The stored time is taken as UTC, converted to local time and shown in the long
                // date-time format.
                userLastSeen.setText(getString(R.string.user_last_seen) + ": " + DateUtils.toLongDateTime(DateUtils.utcToLocal(item.getLastLocationTime())));
                userLastSeen.setVisibility(View.VISIBLE);
            } else {
                userLastSeen.setText("");
                userLastSeen.setVisibility(View.GONE);
            }
            userLocation.setOnClickListener(v -> {
                // Locale.ENGLISH keeps a decimal point in %f, so 12.5 and 45.25 become
                // "geo:0,0?q=12.500000,45.250000" even under locales that use a comma.
                final String geoUri = String.format(Locale.ENGLISH, "geo:0,0?q=%f,%f", item.getUserLat(), item.getUserLong());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                startActivity(intent);
            });
            return view;
        }
    }
}
