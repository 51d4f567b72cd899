package com.ralderio.evh.hellotodo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.CommentAdapter;
import com.ralderio.evh.model.Comment;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodoHistoryActivity extends AppCompatActivity {
    private final String TAG = getClass().getSimpleName();
    private SwipeRefreshLayout swipeRefresh;
    private long todoId;
    private CommentAdapter commentAdapter;
    private RestUtil restUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        swipeRefresh = findViewById(R.id.swipeRefresh);
        MaterialTextView tvTask = findViewById(R.id.tvTask);
        RecyclerView recyclerView = findViewById(R.id.recyclerHistory);
        recyclerView.setAdapter(commentAdapter = new CommentAdapter());

        restUtil = RestUtil.getInstance();
        // The error listener is set on the instance from getInstance, so errors from this screen's
        // requests are reported in this activity.
        restUtil.setErrorListener(new ErrorResponseListener(this));
        swipeRefresh.setOnRefreshListener(this::loadHistory);

        Intent intent = getIntent();
        if (intent.hasExtra("todoId")) {
            todoId = intent.getLongExtra("todoId", 0);
            tvTask.setText(intent.getStringExtra("toDoTask"));
            loadHistory();
        } else {
            finish();
        }
    }

    public void taskOnClick(View v) {
        new MaterialDialog.Builder(this)
                .title(R.string.todo_task)
                .content(getIntent().getStringExtra("toDoTask"))
                .positiveText(R.string.okay)
                .show();
    }

    private void loadHistory() {
        // The listener is set before the request is sent, so the reply is handled here.
        restUtil.setResponseListener(response -> {
            try {
                JSONObject jsonObject = (JSONObject) response;
                List<Comment> comments = new ArrayList<>();

                // An "error" status still clears the list, because the empty list below is passed
                // to the adapter.
                if ("error".equalsIgnoreCase(jsonObject.optString("status"))) {
                    DialogUtils.showToastShort(this, jsonObject.optString("message"));
                } else {
                    // If "items" is absent, optJSONArray gives null and the catch below is
                    // reached, so the adapter keeps its previous items.
                    JSONArray jsonArray = jsonObject.optJSONArray("items");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        comments.add(new Comment(jsonArray.getJSONObject(i)));
                    }
                }

                // newest first
                comments.sort((o1, o2) -> o2.getCreatedAt().compareTo(o1.getCreatedAt()));
                commentAdapter.setItems(comments);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is outside the try so the spinner stops even when parsing fails.
            swipeRefresh.setRefreshing(false);
        });

        // The request is tagged with TAG so onDestroy can cancel it.
        restUtil.requestJSONObject(TAG, 0, "todo/todoActivities?todoId=" + todoId);
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this screen's pending requests so no reply reaches a destroyed activity.
        restUtil.cancelPendingRequests(TAG);
    }
}
