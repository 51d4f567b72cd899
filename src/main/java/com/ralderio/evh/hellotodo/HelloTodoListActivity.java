package com.ralderio.evh.hellotodo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.databinding.ActivityHelloTodoListBinding;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Hosts the two to-do tabs (open and done) as TodoListFragment pages. With the extra "visitorId"
 * (server lead id) and Intent.EXTRA_TITLE (lead name) only that lead's to-dos are shown, and new
 * to-dos are added for that lead.
 */
public class HelloTodoListActivity extends AppCompatActivity {
    /**
     * Id of the overflow item that opens the to-do settings.
     */
    private static final int MENU_SETTINGS = 1;
    private ActivityHelloTodoListBinding binding;
    /**
     * Server lead id from the extras. A value of 0 means no lead filter, so to-dos of all leads
     * are shown.
     */
    private int visitorId;
    /**
     * Indexed by page position. Its length is also the page count.
     */
    private final int[] tabTitles = {R.string.to_do, R.string.done};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        binding = ActivityHelloTodoListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        visitorId = intent.getIntExtra("visitorId", 0);
        String leadName = intent.getStringExtra(Intent.EXTRA_TITLE);
        // The lead name is appended only when both a positive lead id and a non-empty name were
        // passed.
        setTitle(getString(R.string.hello_todo) + (visitorId > 0 && TextUtils.isNotNull(leadName) ? " - " + leadName : ""));

        binding.viewpager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                TodoListFragment fragment = TodoListFragment.newInstance();
                // Page 0 lists open to-dos and every other position lists done ones.
                fragment.getArguments().putInt("toDoStatus", position == 0 ? ToDo.STATUS_TODO : ToDo.STATUS_DONE);
                fragment.getArguments().putInt("visitorId", visitorId);
                // The page sends this index back in its result so the right tab is relabelled.
                fragment.getArguments().putInt("tabIndex", position);
                // The list adds its search and filter items to this screen's menu.
                fragment.setHasOptionsMenu(true);
                return fragment;
            }

            @Override
            public int getItemCount() {
                return tabTitles.length;
            }
        });
        new TabLayoutMediator(binding.tabs, binding.viewpager,
                (tab, position) -> tab.setText(tabTitles[position])).attach();

        // Each page reports its total, shown in its tab as "To-do (4)".
        getSupportFragmentManager().setFragmentResultListener("TodoList", this, (requestKey, result) -> {
            int index = result.getInt("tabIndex");
            // The index is bounds-checked before use. For example, a result with tabIndex 1 and
            // tabCount 7 sets the second tab to its title followed by " (7)".
            if (index >= 0 && index < binding.tabs.getTabCount() && binding.tabs.getTabAt(index) != null) {
                binding.tabs.getTabAt(index).setText(getString(tabTitles[index]) + " (" + result.getInt("tabCount") + ")");
            }
        });

        binding.fabAdd.setOnClickListener(v -> {
            Intent add = new Intent(this, AddTodoActivity.class);
            // Without a lead, no extras are passed, and AddTodoActivity starts with no lead so the
            // user picks one.
            if (visitorId > 0) {
                add.putExtra("visitorId", visitorId);
                add.putExtra(Intent.EXTRA_TITLE, leadName);
            }
            startActivity(add);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // An order of 100 sorts this item after menu items with lower order values.
        menu.add(Menu.NONE, MENU_SETTINGS, 100, R.string.todo_settings)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == MENU_SETTINGS) {
            startActivity(new Intent(this, TodoSettingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
