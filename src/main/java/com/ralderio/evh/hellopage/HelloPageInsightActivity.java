/*
 * Fetches one page's insight with a GET using the "pageId" extra (0 when it is absent), then show
 * writes the page header and its counts into the layout. show returns without changes when the
 * response has no "data" object.
 */
package com.ralderio.evh.hellopage;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.databinding.ActivityHelloPageInsightBinding;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.TextUtils;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

/**
 * A Hello Page's insights from the server: its link, how many leads it was shared with, how many
 * opened it or not, and how many leads viewed it once, twice or three times and more.
 */
public class HelloPageInsightActivity extends AppCompatActivity {
    private static final String TAG = "HelloPageInsightActivity";
    private ActivityHelloPageInsightBinding binding;
    private final RestUtil restUtil = RestUtil.getInstance(TAG);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        binding = ActivityHelloPageInsightBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.hello_page_insight));

        restUtil.setResponseListener(response -> show(((JSONObject) response).optJSONObject("data")));
        restUtil.requestJSONObject(TAG, Request.Method.GET, "hellopage/insight?pageId=" + getIntent().getLongExtra("pageId", 0));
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
        binding.tvTitle.setText(page.optString("title"));
        binding.tvSubTitle.setText(page.optString("subTitle"));
        binding.tvPageUrl.setText(page.optString("pageUrl"));
        if (TextUtils.isNotNull(page.optString("coverImage"))) {
            Picasso.get().load(page.optString("coverImage")).into(binding.ivCoverImage);
        }
        // Each count fills a format string. A missing number shows as 0 because optInt defaults to
        // 0.
        binding.tvShared.setText(getString(R.string.hello_page_shared_count, page.optInt("sharedCount")));
        binding.tvOpened.setText(getString(R.string.hello_page_opened_count, page.optInt("openedCount")));
        binding.tvUnopened.setText(getString(R.string.hello_page_unopened_count, page.optInt("unopenedCount")));
        // One format string serves all three view bands: its first argument is "1x", "2x" or
        // "3x+", and its second is the count from viewed1, viewed2 or viewed3.
        binding.tvViewed1.setText(getString(R.string.hello_page_viewed_count, "1x", page.optInt("viewed1")));
        binding.tvViewed2.setText(getString(R.string.hello_page_viewed_count, "2x", page.optInt("viewed2")));
        binding.tvViewed3.setText(getString(R.string.hello_page_viewed_count, "3x+", page.optInt("viewed3")));
    }
}
