/*
 * Fetches one page with a GET using the "pageId" extra, then show fills the display-only fields
 * and sorts the page's assets into five lists by their type. KINDS, the lists array in show, and
 * the layout switch in AssetAdapter all use the same index per kind, so the kind number decides
 * which list and row layout an asset gets. Each list gets its own adapter holding only that kind's
 * assets. A list with no items is hidden, and the empty-state text shows only when the page has no
 * assets at all.
 */
package com.ralderio.evh.hellopage;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.volley.Request;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.databinding.ActivityHelloPageBinding;
import com.ralderio.evh.databinding.ItemPageAssetFileBinding;
import com.ralderio.evh.databinding.ItemPageAssetImageBinding;
import com.ralderio.evh.databinding.ItemPageAssetLinkBinding;
import com.ralderio.evh.databinding.ItemPageAssetMapBinding;
import com.ralderio.evh.databinding.ItemPageAssetVideoBinding;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one Hello Page as the server holds it: title, subtitle, description, the text shared with
 * its link, the cover image and its assets by kind (files, images, links, maps, videos). Pages are
 * edited in the web app, so the fields are read-only and the assets' edit and delete buttons stay
 * hidden; an asset's link opens in the browser.
 */
public class HelloPageActivity extends AppCompatActivity {
    private static final String TAG = "HelloPageActivity";
    /**
     * Index k here must match lists[k] in show and case k in onCreateViewHolder; all three change
     * together.
     */
    private static final String[] KINDS = {"file", "image", "link", "map", "video"};
    private ActivityHelloPageBinding binding;
    private final RestUtil restUtil = RestUtil.getInstance(TAG);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any view or string is created.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        binding = ActivityHelloPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.hello_page));
        binding.emptyView1.setText(R.string.hello_page_no_assets);
        // Disables the inner edit fields and the share text, so the page can be read but not typed
        // into.
        for (View field : new View[]{binding.tTitle.getEditText(), binding.tSubTitle.getEditText(),
                binding.tDesc.getEditText(), binding.tShareContent}) {
            field.setEnabled(false);
        }

        // The listener passes the response's "data" object to show, which returns early when it is
        // missing.
        restUtil.setResponseListener(response -> show(((JSONObject) response).optJSONObject("data")));
        // A missing "pageId" extra is sent as 0.
        restUtil.requestJSONObject(TAG, Request.Method.GET, "hellopage/page?pageId=" + getIntent().getLongExtra("pageId", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void show(JSONObject page) {
        if (page == null) return;
        binding.tTitle.getEditText().setText(page.optString("title"));
        binding.tSubTitle.getEditText().setText(page.optString("subTitle"));
        binding.tDesc.getEditText().setText(page.optString("description"));
        binding.tShareContent.setText(page.optString("shareContent"));
        // The cover image loads only when TextUtils.isNotNull accepts the value; otherwise the
        // view keeps what the layout gives it.
        if (TextUtils.isNotNull(page.optString("coverImage"))) {
            Picasso.get().load(page.optString("coverImage")).into(binding.ivCoverImage);
        }
        RecyclerView[] lists = {binding.recyclerFiles, binding.recyclerImages, binding.recyclerLinks,
                binding.recyclerMaps, binding.recyclerVideos};
        JSONArray assets = page.optJSONArray("assets");
        // With no assets, count is 0, so every list ends up empty and gone and emptyView1 shows.
        int count = assets == null ? 0 : assets.length();
        for (int k = 0; k < KINDS.length; k++) {
            List<JSONObject> items = new ArrayList<>();
            // Every kind scans all assets and keeps those whose "type" equals KINDS[k] exactly.
            // For example, "image" lands in recyclerImages, while "Image" or an unknown type
            // appears in no list but still counts toward count, which keeps the empty view hidden.
            for (int i = 0; i < count; i++) {
                if (KINDS[k].equals(assets.optJSONObject(i).optString("type"))) items.add(assets.optJSONObject(i));
            }
            lists[k].setLayoutManager(new LinearLayoutManager(this));
            // The kind index passed here chooses the row layout in onCreateViewHolder.
            lists[k].setAdapter(new AssetAdapter(k, items));
            lists[k].setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        }
        binding.emptyView1.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    private class AssetAdapter extends RecyclerView.Adapter<AssetAdapter.Holder> {
        private final int kind;
        private final List<JSONObject> items;

        AssetAdapter(int kind, List<JSONObject> items) {
            this.kind = kind;
            this.items = items;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Kind 4 and any other index fall through to the video layout.
            switch (kind) {
                case 0: return new Holder(ItemPageAssetFileBinding.inflate(getLayoutInflater(), parent, false));
                case 1: return new Holder(ItemPageAssetImageBinding.inflate(getLayoutInflater(), parent, false));
                case 2: return new Holder(ItemPageAssetLinkBinding.inflate(getLayoutInflater(), parent, false));
                case 3: return new Holder(ItemPageAssetMapBinding.inflate(getLayoutInflater(), parent, false));
                default: return new Holder(ItemPageAssetVideoBinding.inflate(getLayoutInflater(), parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            JSONObject asset = items.get(position);
            String title = asset.optString("title");
            String url = asset.optString("url");
            // One listener that opens the asset url, shared by file, image, link and video rows;
            // map rows never attach it.
            View.OnClickListener open = v -> Utility.launchChromeBrowser(HelloPageActivity.this, url);
            ViewBinding b = holder.binding;
            if (b instanceof ItemPageAssetFileBinding) {
                ItemPageAssetFileBinding f = (ItemPageAssetFileBinding) b;
                f.tvTitle.setText(title);
                // Shows only the last path segment, e.g. a url ending in /files/brochure.pdf shows
                // "brochure.pdf". A url with no path gives null, and the view shows nothing.
                f.tvFileName.setText(Uri.parse(url).getLastPathSegment());
                hide(f.bEdit, f.bDelete);
                // File and link rows open the url from the whole row, while image and video rows
                // open it only from bView.
                f.getRoot().setOnClickListener(open);
            } else if (b instanceof ItemPageAssetImageBinding) {
                ItemPageAssetImageBinding f = (ItemPageAssetImageBinding) b;
                f.tvTitle.setText(title);
                if (TextUtils.isNotNull(url)) Picasso.get().load(url).into(f.ivImage);
                hide(f.bEdit, f.bDelete);
                f.bView.setOnClickListener(open);
            } else if (b instanceof ItemPageAssetLinkBinding) {
                ItemPageAssetLinkBinding f = (ItemPageAssetLinkBinding) b;
                f.tvTitle.setText(title);
                f.tvDesc.setText(asset.optString("desc"));
                f.tvUrl.setText(url);
                hide(f.bEdit, f.bDelete);
                f.getRoot().setOnClickListener(open);
            } else if (b instanceof ItemPageAssetMapBinding) {
                ItemPageAssetMapBinding f = (ItemPageAssetMapBinding) b;
                f.tvTitle.setText(title);
                // Map and video rows load the url into their own WebView rather than only offering
                // it as a link.
                f.webView.loadUrl(url);
                hide(f.bEdit, f.bDelete);
            } else {
                ItemPageAssetVideoBinding f = (ItemPageAssetVideoBinding) b;
                f.tvTitle.setText(title);
                f.webView.loadUrl(url);
                hide(f.bEdit, f.bDelete);
                f.bView.setOnClickListener(open);
            }
        }

        private void hide(View... views) {
            // GONE rather than INVISIBLE, so the edit and delete buttons take no space in the row.
            for (View v : views) v.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ViewBinding binding;

            Holder(ViewBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
