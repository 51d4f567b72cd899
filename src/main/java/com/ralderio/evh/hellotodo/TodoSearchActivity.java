/*
 * Lists to-do tasks that match a status, an optional visitor id and a search text, 50 per page.
 * Each query runs on a single-thread executor and posts its result to the main thread, where the
 * adapter and the paging buttons are updated. Search input and the paging buttons change searchKey
 * and pageOffset and then reload, and onResume reloads so the list is fresh on return.
 */
package com.ralderio.evh.hellotodo;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.DBHandler;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TodoSearchActivity extends AppCompatActivity {

    private int toDoStatus;
    /**
     * Both filters come from the intent and default to 0; visitorId 0 makes the adapter receive
     * true.
     */
    private int visitorId , pageOffset = 0;
    private String searchKey = "";
    private DBHandler dbHandler;
    private TodoAdapter adapterTodo;
    private AppCompatImageButton bPrevPage ,bNextPage;
    private Handler handler;
    private ExecutorService executor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_search);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toDoStatus = getIntent().getIntExtra("toDoStatus",0);
        visitorId = getIntent().getIntExtra("visitorId" ,0);

        adapterTodo = new TodoAdapter(visitorId == 0);
        adapterTodo.setEmptyView(findViewById(R.id.emptyView));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapterTodo);

        bNextPage = findViewById(R.id.bNextPage);
        bPrevPage = findViewById(R.id.bPrevPage);
        bNextPage.setOnClickListener(v -> {
            // Steps of 50 match the full-page check in loadToDos.
            pageOffset += 50;
            loadToDos();
        });
        bPrevPage.setOnClickListener(v -> {
            // The previous button is hidden at offset 0, so a tap cannot take the offset below 0.
            pageOffset -= 50;
            loadToDos();
        });

        SearchView svSearch = findViewById(R.id.searchView);
        svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchKey = s.trim();
                pageOffset = 0;
                loadToDos();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke goes back to page 0 and queues a query; the single thread runs
                // them in order, so the last result shown matches the last text typed.
                searchKey = s.trim();
                pageOffset = 0;
                loadToDos();
                return true;
            }
        });

        dbHandler = DBHandler.getInstance(this);
        executor = Executors.newSingleThreadExecutor();
        handler = new Handler(getMainLooper());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Run a task in a separate thread
        executor.execute(() -> {
            // Users are loaded off the main thread on each start.
            adapterTodo.setUsers(dbHandler.getAllUsers());
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadToDos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tasks already queued still run, but no new ones are accepted.
        executor.shutdown();
    }

    private void loadToDos() {
        // The key and offset are copied here, so a later keystroke or page change cannot alter a
        // query already queued.
        final String key = searchKey;
        final int offset = pageOffset;
        // Run a database task in a separate thread
        executor.execute(() -> {
            // Uses pageOffset and searchKey as they were when the task was queued.
            final List<ToDo> toDoList = dbHandler.findToDos(toDoStatus,visitorId,key,offset);

            // Update UI on the main thread after data is loaded
            handler.post(() -> {
                adapterTodo.setItems(toDoList);
                bPrevPage.setVisibility(offset == 0 ? View.INVISIBLE : View.VISIBLE);
                // A full page of 50 shows the next button, while 37 hides it; if exactly 50
                // remain, the next page comes back empty.
                bNextPage.setVisibility(toDoList.size() == 50 ? View.VISIBLE : View.INVISIBLE);
            });
        });

    }
}
