package com.ralderio.evh.hellopage;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.databinding.ActivityHelloPageListBinding;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.Utility;

import java.util.ArrayList;

/**
 * Entry screen for Hello Pages. The extra "visitorId" (an integer list with one local lead id)
 * marks the lead a page would be shared with. The page list itself has no server call in the
 * known contract, so the screen shows its empty state; pages are created in the web app.
 */
public class HelloPageListActivity extends AppCompatActivity {
    private ActivityHelloPageListBinding binding;
    private ArrayList<Integer> visitorIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        binding = ActivityHelloPageListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.hello_page));

        visitorIds = getIntent().getIntegerArrayListExtra("visitorId");

        binding.emptyView.setVisibility(View.VISIBLE);
        binding.swipeRefresh.setOnRefreshListener(() -> {
            if (!PhoneUtils.isNetworkAvailable(this)) {
                DialogUtils.showToastShort(this, R.string.internet_required_hellopage);
            }
            binding.swipeRefresh.setRefreshing(false);
        });
        binding.fabAdd.setOnClickListener(v -> Utility.launchChromeBrowser(this, R.string.web_app_url));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
