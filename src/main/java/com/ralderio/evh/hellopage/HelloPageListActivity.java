/*
 * Shows the organisation's Hello Pages in a list and lets the user either share one with the leads
 * passed in or open it. loadPages fetches the list through the shared RestUtil, and its response
 * listener fills PageAdapter and toggles the empty view. A row tap goes to share only when
 * visitorIds holds at least one id; otherwise it opens the page. share resolves those ids through
 * the local database, posts the share, and opens the share sheet from its response listener. Both
 * loadPages and share set the RestUtil response listener right before their own request, and share
 * ends by calling loadPages again.
 */
package com.ralderio.evh.hellopage;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.databinding.ActivityHelloPageListBinding;
import com.ralderio.evh.databinding.ItemHelloPageBinding;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the organisation's Hello Pages from the server; pages are created in the web app. The
 * extra "visitorId" (local lead ids) marks the leads a tapped page is shared with: the share is
 * recorded on the server (it logs it on each lead's timeline) and ends in the share intent with
 * the page's link. Without leads a tap opens the page; its counts open its insights.
 */
public class HelloPageListActivity extends AppCompatActivity {
    private static final String TAG = "HelloPageListActivity";
    private ActivityHelloPageListBinding binding;
    /**
     * Local lead ids taken from the "visitorId" extra. It is null when the screen is started
     * without the extra, and a null or empty list switches row taps from sharing to opening the
     * page.
     */
    private ArrayList<Integer> visitorIds;
    /**
     * Every request goes out under TAG, so cancelPendingRequests(TAG) in loadPages reaches the
     * list load and the share post alike.
     */
    private final RestUtil restUtil = RestUtil.getInstance(TAG);
    private final PageAdapter adapter = new PageAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        binding = ActivityHelloPageListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.hello_page));

        visitorIds = getIntent().getIntegerArrayListExtra("visitorId");

        binding.recyclerPages.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerPages.setAdapter(adapter);
        // A swipe reruns the whole load, and both the offline branch and the response listener
        // turn the spinner off again.
        binding.swipeRefresh.setOnRefreshListener(this::loadPages);
        binding.fabAdd.setOnClickListener(v -> Utility.launchChromeBrowser(this, R.string.web_app_url));
        loadPages();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadPages() {
        // With no network nothing is requested. The empty view shows only when nothing was loaded
        // before, so a list already on screen stays visible.
        if (!PhoneUtils.isNetworkAvailable(this)) {
            DialogUtils.showToastShort(this, R.string.internet_required_hellopage);
            binding.swipeRefresh.setRefreshing(false);
            binding.emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            return;
        }
        // Clears any outstanding TAG request before a new list load, since repeated swipes or the
        // reload after a share can start one load while another is still pending.
        restUtil.cancelPendingRequests(TAG);
        restUtil.setResponseListener(response -> {
            binding.swipeRefresh.setRefreshing(false);
            List<JSONObject> pages = new ArrayList<>();
            // The response is cast to JSONObject because it comes from requestJSONObject. A
            // missing "data" array gives null, the loop runs zero times, and the empty view is
            // shown.
            JSONArray data = ((JSONObject) response).optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                pages.add(data.optJSONObject(i));
            }
            adapter.setItems(pages);
            binding.emptyView.setVisibility(pages.isEmpty() ? View.VISIBLE : View.GONE);
        });
        // The organisation id from Account is sent as a query parameter, so only that
        // organisation's pages come back.
        restUtil.requestJSONObject(TAG, Request.Method.GET, "hellopage/pages?organizationId=" + Account.getOrganizationId());
    }

    /** The handed leads, for the share. */
    private List<Visitor> leads() {
        // Always returns a list, empty when there are no ids. Ids with no local visitor row are
        // skipped, so the result can be shorter than visitorIds.
        List<Visitor> leads = new ArrayList<>();
        if (visitorIds == null) return leads;
        DBHandler dbHandler = DBHandler.getInstance(this);
        for (Integer id : visitorIds) {
            Visitor visitor = dbHandler.getVisitorDetailsById(id);
            if (visitor != null) leads.add(visitor);
        }
        return leads;
    }

    private void share(JSONObject page) {
        // Offline, the share is neither recorded nor offered; only a toast appears.
        if (!PhoneUtils.isNetworkAvailable(this)) {
            DialogUtils.showToastShort(this, R.string.internet_required_hellopage);
            return;
        }
        List<Visitor> leads = leads();
        JSONArray ids = new JSONArray();
        List<String> names = new ArrayList<>();
        for (Visitor visitor : leads) {
            // a lead not yet synced has no timeline on the server to log the share on
            if (visitor.getServerVisitorId() != null && visitor.getServerVisitorId() > 0) ids.put(visitor.getServerVisitorId());
            // Every resolved lead is named in the message, including unsynced ones. For example,
            // Ann (server id 12) and Bo (no server id) give visitorIds [12] and the names "Ann,
            // Bo". A lead with no first name adds an empty entry.
            names.add(TextUtils.nullToEmpty(visitor.getFirstName()));
        }
        JSONObject body = new JSONObject();
        try {
            // optLong yields 0 when the page JSON has no "pageId".
            body.put("pageId", page.optLong("pageId"));
            body.put("visitorIds", ids);
            body.put("userId", Account.getUserId());
            body.put("organizationId", Account.getOrganizationId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The share sheet opens only from this listener, that is, after the server has answered
        // the share post.
        restUtil.setResponseListener(response -> {
            // Falls back to the page title when "shareContent" is missing or empty.
            String content = TextUtils.isNotNull(page.optString("shareContent")) ? page.optString("shareContent") : page.optString("title");
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, page.optString("title"));
            // The format arguments go in this order: the joined lead names, the content, then the
            // page's "pageUrl".
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.hello_page_share_text,
                    android.text.TextUtils.join(", ", names), content, page.optString("pageUrl")));
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
            // Reloads the list so the row's shared count reflects this share. This also puts the
            // list handler back as the response listener.
            loadPages();
        });
        restUtil.requestJSONObject(TAG, Request.Method.POST, "hellopage/share", body);
    }

    private class PageAdapter extends RecyclerView.Adapter<PageAdapter.Holder> {
        private final List<JSONObject> items = new ArrayList<>();

        /**
         * Copies the given pages into the adapter's own list and redraws every row.
         */
        void setItems(List<JSONObject> pages) {
            items.clear();
            items.addAll(pages);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemHelloPageBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            JSONObject page = items.get(position);
            long pageId = page.optLong("pageId");
            holder.binding.tvName.setText(page.optString("title"));
            holder.binding.tvDate.setText(page.optString("createdAt"));
            // optInt gives 0 for a missing count, so such a row reads as never opened or shared.
            holder.binding.tvOpened.setText(getString(R.string.hello_page_opened_count, page.optInt("openedCount")));
            holder.binding.tvShared.setText(getString(R.string.hello_page_shared_count, page.optInt("sharedCount")));
            // Both count views open the insights screen for this pageId, while a tap elsewhere on
            // the row goes through the branch below.
            View.OnClickListener insight = v -> startActivity(new Intent(HelloPageListActivity.this, HelloPageInsightActivity.class)
                    .putExtra("pageId", pageId));
            holder.binding.tvOpened.setOnClickListener(insight);
            holder.binding.tvShared.setOnClickListener(insight);
            holder.itemView.setOnClickListener(v -> {
                // The visitorIds check runs at tap time, so the same rows share or open depending
                // on how the screen was started.
                if (visitorIds != null && !visitorIds.isEmpty()) {
                    share(page);
                } else {
                    startActivity(new Intent(HelloPageListActivity.this, HelloPageActivity.class).putExtra("pageId", pageId));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ItemHelloPageBinding binding;

            Holder(ItemHelloPageBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
