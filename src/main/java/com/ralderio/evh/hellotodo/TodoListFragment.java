package com.ralderio.evh.hellotodo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.UserAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.User;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.Utility;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.richview.RichSearchableListDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.json.JSONArray;

public class TodoListFragment extends Fragment {
    private DBHandler dbHandler;
    private int toDoStatus, visitorId;
    /**
     * This is a row offset that moves in steps of 50, the page size the next-page check in
     * loadToDos also uses.
     */
    private int pageOffset = 0;
    private ExecutorService executor;
    private Handler handler;
    private RecyclerView recyclerView;
    private TodoAdapter adapterTodo;
    private SwipeRefreshLayout swipeRefresh;
    private ShapeableImageView ivUserPic;
    private MaterialTextView tvUserName, tvCount;
    private AppCompatImageButton bNextPage, bPrevPage;
    private MaterialButton cardClearFilter;
    private int selectedFilter;
    private List<Integer> selectedUserIds;

    public TodoListFragment() {
        // Required empty public constructor
        super(R.layout.fragment_todo_list);
    }

    public static TodoListFragment newInstance() {
        TodoListFragment fragment = new TodoListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivUserPic = view.findViewById(R.id.ivUserPic);
        tvUserName = view.findViewById(R.id.tvUserName);
        tvCount = view.findViewById(R.id.tvCount);
        bNextPage = view.findViewById(R.id.bNextPage);
        bPrevPage = view.findViewById(R.id.bPrevPage);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        ShapeableImageView emptyImage = view.findViewById(R.id.emptyImage);
        MaterialTextView emptyText = view.findViewById(R.id.emptyText);
        cardClearFilter = view.findViewById(R.id.cardClearFilter);

        cardClearFilter.setOnClickListener(v -> {
            // Clearing the filter goes back to the first page. The top padding shrinks from dp_32
            // to dp_4 because the filter chip is hidden.
            pageOffset = 0;
            selectedFilter = 0;

            SharedPref.setInt("todo_filter", 0);
            cardClearFilter.setVisibility(View.GONE);
            recyclerView.setPadding(0, (int) getResources().getDimension(R.dimen.dp_4), 0,
                    (int) getResources().getDimension(R.dimen.dp_80));
            loadToDos();
        });

        bNextPage.setOnClickListener(v -> {
            pageOffset += 50;
            loadToDos();
        });

        bPrevPage.setOnClickListener(v -> {
            // Never goes below 0 from the UI, because loadToDos hides this button at offset 0.
            pageOffset -= 50;
            loadToDos();
        });

        Bundle arguments = getArguments();
        // newInstance sets an empty bundle, so missing keys fall back to 0.
        toDoStatus = arguments.getInt("toDoStatus", 0);
        visitorId = arguments.getInt("visitorId", 0);

        // A missing entry parses "[]" to an empty list, which setUserName then widens to all
        // users.
        selectedUserIds = new Gson().fromJson(SharedPref
                        .getString("todo_users_tab" + toDoStatus, "[]"),
                new TypeToken<ArrayList<Integer>>() {
                }.getType());

        selectedFilter = SharedPref.getInt("todo_filter");
        if (selectedFilter == 0) {
            cardClearFilter.setVisibility(View.GONE);
            recyclerView.setPadding(0, (int) getResources().getDimension(R.dimen.dp_4), 0,
                    (int) getResources().getDimension(R.dimen.dp_80));
        } else {
            cardClearFilter.setVisibility(View.VISIBLE);
            recyclerView.setPadding(0, (int) getResources().getDimension(R.dimen.dp_32), 0,
                    (int) getResources().getDimension(R.dimen.dp_80));
        }

        adapterTodo = new TodoAdapter(visitorId == 0);
        adapterTodo.setEmptyView(view.findViewById(R.id.emptyView));
        recyclerView.setAdapter(adapterTodo);

        swipeRefresh.setOnRefreshListener(this::loadToDos);

        ((View) tvUserName.getParent()).setOnClickListener(v -> userSelectionDialog());

        // When items are removed, the list reloads so counts and paging stay in step with the
        // database.
        adapterTodo.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                loadToDos();
            }
        });

        emptyImage.setImageResource(toDoStatus == 1 ? R.drawable.ic_done : R.drawable.ic_todo);
        emptyText.setText(HtmlCompat.fromHtml(getString(toDoStatus == 1 ? R.string.done_empty_text
                : R.string.todo_empty_text), HtmlCompat.FROM_HTML_MODE_COMPACT));

        dbHandler = DBHandler.getInstance(requireActivity());
        // A single thread runs the database work in submit order. It is shut down in onDestroyView
        // and created again with the view.
        executor = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper());

        view.findViewById(R.id.tvLearnMore).setOnClickListener(v -> Utility
                .launchChromeBrowser(requireActivity(), R.string.learn_more_url_hellotodo));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Users are read off the main thread. setUserName is posted back because it touches views,
        // and the list is reloaded with the user selection it settles on.
        executor.execute(() -> {
            adapterTodo.setUsers(dbHandler.getAllUsers());
            handler.post(() -> {
                // The view, and with it this executor, may be gone by the time this runs.
                if (getView() == null) return;
                setUserName(selectedUserIds);
                loadToDos();
            });
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadToDos();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_todo_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            Intent intent = new Intent(requireActivity(), TodoSearchActivity.class);
            intent.putExtra("toDoStatus", toDoStatus);
            intent.putExtra("visitorId", visitorId);
            startActivity(intent);
        } else if (item.getItemId() == R.id.action_filter) {
            dialogFilter();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        executor.shutdown();
    }

    @SuppressLint("SetTextI18n")
    private void dialogFilter() {
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.filter_by_timeline)
                .items(R.array.todo_timelines)
                .itemsCallbackSingleChoice(selectedFilter, (dialog, view, i, text) -> {
                    // A new filter restarts at the first page and is saved for every tab.
                    pageOffset = 0;
                    selectedFilter = dialog.getSelectedIndex();
                    SharedPref.setInt("todo_filter", selectedFilter);

                    cardClearFilter.setVisibility(selectedFilter == 0 ? View.GONE : View.VISIBLE);

                    if (selectedFilter == 0) {
                        cardClearFilter.setVisibility(View.GONE);
                        recyclerView.setPadding(0, (int) getResources().getDimension(R.dimen.dp_4), 0,
                                (int) getResources().getDimension(R.dimen.dp_80));
                    } else {
                        cardClearFilter.setVisibility(View.VISIBLE);
                        recyclerView.setPadding(0, (int) getResources().getDimension(R.dimen.dp_32), 0,
                                (int) getResources().getDimension(R.dimen.dp_80));
                    }
                    loadToDos();
                    dialog.dismiss();
                    return true;
                })
                .negativeText(R.string.sorting)
                .onNegative((dialog, which) -> new MaterialDialog.Builder(requireActivity())
                        .title(R.string.sorting)
                        .content(R.string.info_todo_timeline)
                        .positiveText(R.string.okay)
                        .onPositive((dialog4, which1) -> dialog.show())
                        .show())
                .positiveText(R.string.done)
                .onPositive((dialog, which) -> dialog.dismiss())
                .show();
    }

    private void userSelectionDialog() {
        List<User> users = adapterTodo.getUsers();
        // With one user or none there is nothing to choose between.
        if (users.size() <= 1) {
            DialogUtils.showToastLong(getContext(), getString(R.string.account_has_one_user));
            return;
        }

        // Preselects the rows of the users chosen now.
        List<Integer> indexes = new ArrayList<>();
        for (User u : users) {
            if (selectedUserIds.contains(u.getId())) {
                indexes.add(users.indexOf(u));
            }
        }

        UserAdapter adapter = new UserAdapter(requireActivity(), users);
        RichSearchableListDialog.Builder<User> dialog = new RichSearchableListDialog.Builder<>(this);
        dialog.autoDismiss(false);
        dialog.setTitle(null);
        dialog.setQueryHint(R.string.search_user);
        dialog.setMultipleChoiceItems(adapter, indexes, (dialog12, selectedIds, selectedTitles) -> {
        });
        dialog.setPositiveButton(R.string.done, (dialog1, selectedIndexes) -> {
            // autoDismiss is off, so the dialog stays open until at least one user is picked.
            if (dialog1.getSelectedIndexes().isEmpty()) {
                DialogUtils.showToastLong(requireActivity(), getString(R.string.select_one_user));
            } else {
                dialog1.dismiss();
                pageOffset = 0;
                selectedUserIds.clear();
                for (User user : dialog1.getSelectedItems()) {
                    selectedUserIds.add(user.getId());
                }
                setUserName(selectedUserIds);
                loadToDos();
            }
        });
        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    private void setUserName(List<Integer> userIds) {
        List<User> users = adapterTodo.getUsers();

        if (users.size() <= 1 || selectedUserIds.size() == 1) {
            User user = users.size() == 1 ? users.get(0) :
                    User.findById(users, selectedUserIds.size() == 1 ? selectedUserIds.get(0)
                            : Account.getUserId());
            userIds.clear();
            userIds.add(user == null ? Account.getUserId() : user.getId());

            tvUserName.setText(user == null ? Account.getUserFullName() : user.getName());
            Utility.setUserPic(ivUserPic, user);
        } else if (userIds.size() == 0 || userIds.size() == users.size()) {
            userIds.clear();
            userIds.addAll(users.stream().map(User::getId).collect(Collectors.toList()));
            tvUserName.setText(tvUserName.getResources().getString(R.string.all_users));
            Utility.setUserPic(ivUserPic, null);
        } else {
            tvUserName.setText(userIds.size() + " " + getString(R.string.users));
            Utility.setUserPic(ivUserPic, null);
        }

        // Saved as a JSON array, for example "[3,7]", and read back by onViewCreated for this tab.
        SharedPref.setString("todo_users_tab" + toDoStatus, new JSONArray(userIds).toString());
    }

    private void loadToDos() {
        swipeRefresh.setRefreshing(true);
        // String resources and the selected users are read here, on the main thread, so the task
        // only works on its own copies and the UI block only formats them.
        List<String> timelines = Arrays.asList(getResources().getStringArray(R.array.todo_timelines));
        List<Integer> userIds = new ArrayList<>(selectedUserIds);
        executor.execute(() -> {
            // The unfiltered total goes to the parent as tabCount, while the user-filtered total
            // is shown on screen.
            int count = dbHandler.getToDosCount(toDoStatus, visitorId, null, null);
            int countFilter = dbHandler.getToDosCount(toDoStatus, visitorId, userIds, null);
            List toDos = dbHandler.getToDos(toDoStatus, visitorId, userIds, pageOffset);
            // items beyond the current page decide whether a next page exists
            int nextCount = dbHandler.getToDosCount(toDoStatus, visitorId, userIds,
                    pageOffset + 50);

            handler.post(() -> {
                adapterTodo.setItems(toDos);
                tvCount.setText("" + countFilter);
                // The label comes from the same array as the filter dialog, for example
                // "<timeline> (12)".
                cardClearFilter.setText(timelines.get(selectedFilter) + " (" + countFilter + ")");
                bPrevPage.setVisibility(pageOffset == 0 ? View.INVISIBLE : View.VISIBLE);
                // With 120 matches, offset 50 leaves rows from 100 on, so the button is shown. At
                // offset 100, none remain and it is hidden.
                bNextPage.setVisibility(nextCount == 0 ? View.INVISIBLE : View.VISIBLE);
                swipeRefresh.setRefreshing(false);

                // This runs later on the main thread. If the fragment is detached by then,
                // getParentFragmentManager throws, and the catch skips the result.
                try {
                    Bundle result = new Bundle();
                    result.putInt("tabIndex", getArguments().getInt("tabIndex"));
                    // The parent receives the unfiltered tab total, not the user-filtered count.
                    result.putInt("tabCount", count);
                    getParentFragmentManager().setFragmentResult("TodoList", result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });
    }
}
