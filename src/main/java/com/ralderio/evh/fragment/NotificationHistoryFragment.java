/*
 * Shows the signed-in organisation's notification history as a paged, searchable list filtered by
 * one or more chosen users. Startup loads the local user list in the background, then
 * `setUserName` normalises and stores the user selection, which triggers `loadNotifications`. That
 * method posts a request, fills the adapter, sets the paging buttons and unread count, sends a tab
 * badge to the parent, and then calls `loadWhatsNew`, which slots one announcement row into the
 * list. All requests share a single `RestUtil` instance whose response listener is replaced before
 * each request, so the handler that runs is the one set most recently. Row taps and deletes send
 * status updates whose handlers adjust the stored unread count and the badge.
 */
package com.ralderio.evh.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.adapter.UserAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.model.Notification;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.richview.RichSearchableListDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationHistoryFragment extends Fragment {

    /**
     * Tags every list and announcement request, so `loadNotifications` and `onDestroy` can cancel
     * the ones still pending for this screen.
     */
    private final String TAG = this.getClass().getSimpleName();

    private AppCompatTextView tvUserName, tvCount;
    private AppCompatImageButton bNextPage, bPrevPage;
    private AppCompatImageView ivUserPic;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutCompat emptyView;
    private NotificationAdapter notificationAdapter;
    /**
     * Ids of the users whose notifications are requested; restored from shared preferences,
     * rewritten in place by `setUserName` and saved back there after every change.
     */
    private List<Integer> selectedUserIds;
    private RestUtil restUtil;
    private DBHandler dbHandler;
    /**
     * Filled once from the local database on a background thread; `userSelectionDialog` uses only
     * its size, to decide whether there is anyone to choose between.
     */
    private final List<User> userList = new ArrayList<>();
    /**
     * Server page offset sent as "pagination"; taken from the tag of the paging button that was
     * tapped, and set back to 0 whenever the user selection changes.
     */
    private int pageOffset = 0;

    public NotificationHistoryFragment() {
        // Without `setHasOptionsMenu(true)` the host would never call `onCreateOptionsMenu` or
        // `onOptionsItemSelected` for this fragment.
        super(R.layout.fragment_notification_history);
        setHasOptionsMenu(true);
    }

    public static NotificationHistoryFragment newInstance() {
        return new NotificationHistoryFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initialize view
        bNextPage = view.findViewById(R.id.bNextPage);
        bPrevPage = view.findViewById(R.id.bPrevPage);
        tvCount = view.findViewById(R.id.tvCount);
        tvUserName = view.findViewById(R.id.tvUserName);
        emptyView = view.findViewById(R.id.emptyView);
        RecyclerView recyclerHistory = view.findViewById(R.id.recylerHistory);
        ivUserPic = view.findViewById(R.id.ivUserPic);

        // The adapter is kept in a field because the response handlers, the search view and the
        // menu actions all work on the same instance.
        recyclerHistory.setAdapter(notificationAdapter = new NotificationAdapter());
        (swipeRefresh = view.findViewById(R.id.swipeRefresh)).setOnRefreshListener(this::loadNotifications);

        bNextPage.setOnClickListener(nextPage -> {
            // The tag holds the offset the server gave as "nextPage" in the last response; the
            // button is shown only when that key was present.
            pageOffset = Integer.parseInt(bNextPage.getTag().toString());
            loadNotifications();
        });

        bPrevPage.setOnClickListener(prevPage -> {
            pageOffset = Integer.parseInt(bPrevPage.getTag().toString());
            loadNotifications();
        });

        ((View) tvUserName.getParent()).setOnClickListener(selectUser -> userSelectionDialog());

        // initializing
        restUtil = RestUtil.getInstance();
        // The error listener is set on the shared `RestUtil` for every request made from here,
        // including those sent from the adapter rows.
        restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
        dbHandler = DBHandler.getInstance(view.getContext());

        // With no saved value, the default "[]" parses to an empty list, which `setUserName` later
        // expands to every user.
        selectedUserIds = new Gson().fromJson(SharedPref.getString(
                "notification_history_tab_users", "[]"),
                new TypeToken<ArrayList<Integer>>() {
                }.getType());

        // Reading users from the database runs off the main thread; the post queues `setUserName`
        // back on the UI thread, and that call makes the first `loadNotifications` request.
        AsyncTask.execute(() -> {
            // setting users list
            userList.addAll(dbHandler.getAllUsers());
            swipeRefresh.post(() -> setUserName(selectedUserIds));
        });
    }

    private void loadNotifications() {
        // The method is also called from dialogs and the refresh listener, which can run after the
        // fragment has been detached; `requireActivity` would then throw.
        if (!isAdded()) return;
        // With no network, the spinner is stopped here, because a pull-to-refresh gesture may
        // already have started it.
        if (!PhoneUtils.isNetworkAvailable(requireActivity())) {
            DialogUtils.showToastLong(requireActivity(), R.string.internet_required);
            swipeRefresh.setRefreshing(false);
            return;
        }

        swipeRefresh.setRefreshing(true);

        // Cancelling the earlier tagged requests first keeps a slow response for an old page or
        // old selection from overwriting the newer one.
        restUtil.cancelPendingRequests(TAG);
        // The listener must be set before the request below is sent; `loadWhatsNew` replaces it as
        // soon as this response has been handled.
        restUtil.setResponseListener(response -> {
            try {
                JSONObject jsonResponse = (JSONObject) response;

                // get notification list.
                List<Notification> notificationList;
                // A response without a "notifications" key is treated as an empty page, so the
                // empty view is shown instead of the parse failing.
                if (!jsonResponse.has("notifications")) {
                    notificationList = new ArrayList<>();
                } else {
                    notificationList = new Gson().fromJson(
                            jsonResponse.optString("notifications"),
                            new TypeToken<ArrayList<Notification>>() {
                            }.getType());
                }

                // show in list
                notificationAdapter.setItems(notificationList);
                // Setting items also clears any search filter, because the adapter copies the new
                // list into both its full and filtered lists.
                emptyView.setVisibility(notificationList.size() > 0 ? View.GONE : View.VISIBLE);

                // update paging and count
                bPrevPage.setVisibility(jsonResponse.has("prevPage") ? View.VISIBLE : View.GONE);
                bNextPage.setVisibility(jsonResponse.has("nextPage") ? View.VISIBLE : View.GONE);
                // `optInt` gives 0 when the key is missing, but the button is hidden in that case,
                // so the tag is never read.
                bPrevPage.setTag(jsonResponse.optInt("prevPage"));
                bNextPage.setTag(jsonResponse.optInt("nextPage"));
                tvCount.setText(jsonResponse.optString("totalCount"));
                // The unread count is stored as a string in the tag; `updateNotification` parses
                // it and decrements it as rows are read or deleted.
                tvCount.setTag(String.valueOf(jsonResponse.optInt("unreadCount")));
                swipeRefresh.setRefreshing(false);

                // Called only after a successful list response, so the announcement row is
                // inserted into the list that was just set.
                loadWhatsNew();
                // send unread count to parent as tab badge.
                Bundle bundle = new Bundle();
                // Tab index 2 and the "HomeScreen" result key must match what the parent fragment
                // listens for; the same bundle is built in `updateNotification`.
                bundle.putInt("tabIndex", 2);
                bundle.putInt("badge", jsonResponse.optInt("unreadCount"));
                getParentFragmentManager().setFragmentResult("HomeScreen", bundle);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        });

        // request json param
        JSONObject params = new JSONObject();
        try {
            // The request body holds the selected user ids as a JSON array and the current page
            // offset, for example {"userIds":[4,7],"pagination":20}.
            params.put("userIds", new JSONArray(selectedUserIds));
            params.put("pagination", pageOffset);
        } catch (Exception e) { /* ignored */ }

        // 1 = POST
        restUtil.requestJSONObject(TAG, 1, "visitor/visitorNotification", params);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_notification_history, menu);
        // The same filter call handles both typing and submitting, so results follow each
        // keystroke.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                notificationAdapter.getFilter().filter(s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                notificationAdapter.getFilter().filter(s);
                return true;
            }
        });
        // Closing the search restores every loaded row; returning false lets the search view run
        // its own close handling too.
        searchView.setOnCloseListener(() -> {
            notificationAdapter.clearFilter();
            return false;
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_mark_all_read) {
            // The count is the number of rows currently shown, so an active search filter lowers
            // it.
            int countUnread = notificationAdapter.getItemCount();
            if (countUnread == 0) {
                DialogUtils.showToastLong(requireActivity(), R.string.no_unread_notification_found);
            } else {
                // Confirming sends no status change from here; it reloads the list and shows the
                // count taken before the dialog opened.
                new MaterialDialog.Builder(requireActivity())
                        .canceledOnTouchOutside(false)
                        .title(R.string.mark_all_as_read)
                        .content(getString(R.string.mark_all_as_read_desc, countUnread))
                        .positiveText(R.string.mark_as_read)
                        .onPositive((dialog, which) -> {
                            loadNotifications();
                            DialogUtils.showToastShort(requireActivity(),
                                    getString(R.string.marked_as_read_count, countUnread));
                        })
                        .negativeText(R.string.cancel)
                        .show();
            }
        } else if (item.getItemId() == R.id.action_delete) {
            // Same row count as for mark-all-read, used both to skip the dialog on an empty list
            // and in the confirmation toast.
            int countUnread = notificationAdapter.getItemCount();
            if (countUnread == 0) {
                DialogUtils.showToastLong(requireActivity(), R.string.no_notification_found);
            } else {
                new MaterialDialog.Builder(requireActivity())
                        .canceledOnTouchOutside(false)
                        .title(R.string.clear_all_notification)
                        .content(R.string.clear_all_notification_desc)
                        .positiveText(R.string.clear_all)
                        .onPositive((dialog, which) -> {
                            // Like the mark-all-read branch, confirming reloads the current page
                            // and reports the count captured before the dialog opened.
                            loadNotifications();
                            DialogUtils.showToastShort(requireActivity(),
                                    getString(R.string.notification_cleared_count, countUnread));
                        })
                        .negativeText(R.string.cancel)
                        .show();
            }
        }
        // Both handled items still fall through to the superclass, so the selection is never
        // reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // `restUtil` is assigned only in `onViewCreated`, so it can still be null if the view was
        // never created.
        if (restUtil != null) {
            restUtil.cancelPendingRequests(TAG);
        }
    }

    private void loadWhatsNew() {
        // Replaces the list listener set by `loadNotifications`; the announcement response arrives
        // as a JSON array, and only its first element is used.
        restUtil.setResponseListener(response -> {
            try {
                JSONArray jsonArray = (JSONArray) response;
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.optJSONObject(0);

                    // The announcement is mapped onto `Notification` fields: title becomes lead
                    // name, image URL goes in parameter1, and type and trans type are both
                    // "whatsNew". `bind` and `setIconByType` check these two values to choose the
                    // icon and the tap action.
                    Notification notification = new Notification();
                    notification.setNotificationId(jsonObject.optInt("id"));
                    notification.setLeadName(jsonObject.optString("title"));
                    notification.setMessage(jsonObject.optString("description"));
                    notification.setParameter1(jsonObject.optString("imageURL"));
                    notification.setParameter2(jsonObject.optString("others"));
                    notification.setDate(jsonObject.optString("modifiedAt"));
                    notification.setNotificationType("whatsNew");
                    notification.setTransType("whatsNew");

                    // With at most two rows the announcement goes to the top; otherwise it becomes
                    // the third row. For example, with 10 rows it is inserted at index 2, and with
                    // 1 row at index 0.
                    notificationAdapter.add(notificationAdapter.getItemCount() <= 2 ? 0 : 2, notification);
                    // An empty page can still end up with one row here, so the empty view is
                    // re-evaluated after the insert.
                    emptyView.setVisibility(notificationAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        });
        // 0 = GET
        restUtil.requestJSONArray(TAG, 0,
                "organization/allDevWhatsNewNotification" +
                        "?country=" + Uri.encode(Account.getUserCountry()) +
                        "&accountType=" + Account.getAccountType() +
                        "&trialAccount=" + Account.getTrialAccount());
    }

    private void userSelectionDialog() {
        // `userList` fills in the background, so before that finishes it is empty and this toast
        // is shown too.
        if (userList.size() <= 1) {
            DialogUtils.showToastLong(getContext(), getString(R.string.account_has_one_user));
            return;
        }

        List<Integer> selectedIndexes = new ArrayList<>();
        // A fresh list is read for the dialog; the checked indexes are positions in this list,
        // found with `indexOf`, so they line up with the adapter built from it.
        List<User> userList = dbHandler.getAllUsers();
        for (User user : userList) if (selectedUserIds.contains(user.getId()))
            selectedIndexes.add(userList.indexOf(user));

        UserAdapter adapter = new UserAdapter(requireActivity(), userList);
        // `autoDismiss(false)` keeps the dialog open when Done is pressed with nothing checked;
        // the Done handler dismisses it only after a valid choice.
        RichSearchableListDialog.Builder<User> dialog = new RichSearchableListDialog.Builder<>(this);
        dialog.autoDismiss(false);
        dialog.setTitle(null);
        dialog.setQueryHint(R.string.search_user);
        // show checked indexes in the dialog
        dialog.setMultipleChoiceItems(adapter, selectedIndexes,
                (searchSwitch, selectedIndexes1, selectedTitles) -> {});

        // get user selected from the user list
        dialog.setPositiveButton(R.string.done, (searchSwitch, which) -> {
            // At least one user must stay selected; with none checked the toast is shown and the
            // dialog stays open.
            if (searchSwitch.getSelectedIndexes().isEmpty()) {
                DialogUtils.showToastLong(requireActivity(), getString(R.string.select_one_user));
            } else {
                searchSwitch.dismiss();
                // The field's list is rebuilt in place from the checked users and passed to
                // `setUserName`, which may normalise it further before saving and reloading.
                selectedUserIds.clear();
                for (User user : searchSwitch.getSelectedItems()) selectedUserIds.add(user.getId());
                setUserName(selectedUserIds);
            }
        });
        dialog.show();
    }

    private void setUserName(List<Integer> userIds) {
        List<User> userList = dbHandler.getAllUsers();
        // Chooses the label in three cases. One user in the database, or exactly one id selected,
        // shows that user. No ids, or as many ids as users, becomes every user under "all users".
        // Otherwise it shows a count. For example, with 5 users, [3] shows user 3, [] or five ids
        // show all users, and [2,4] shows "2 users".
        if (userList.size() == 1 || userIds.size() == 1) {
            User user;
            // With a single local user that user is shown whatever ids were saved; otherwise the
            // one selected id is looked up.
            if (userList.size() == 1) user = userList.get(0);
            else
                user = User.findById(userList, userIds.size() == 1 ? userIds.get(0) : Account.getUserId());

            // The list is rewritten to the one resolved id, falling back to the account's own id
            // when no user was found, so the saved selection always holds a single valid id here.
            userIds.clear();
            userIds.add(user == null ? Account.getUserId() : user.getId());
            tvUserName.setText(user == null ? Account.getUserFullName() : user.getName());
            Utility.setUserPic(ivUserPic, user);
        } else if (userIds.size() == 0 || userIds.size() == userList.size()) {
            userIds.clear();
            for (User user : userList) userIds.add(user.getId());
            tvUserName.setText(R.string.all_users);
            Utility.setUserPic(ivUserPic, null);
        } else {
            // Partial selections keep their ids unchanged and show a generic picture instead of
            // one user's photo.
            tvUserName.setText(userIds.size() + " " + getString(R.string.users));
            Utility.setUserPic(ivUserPic, null);
        }

        // set it in pref to get offline.
        SharedPref.setString("notification_history_tab_users",
                new JSONArray(userIds).toString());
        // A new selection starts again from the first page; the saved offset would belong to the
        // previous result set.
        pageOffset = 0;

        // load notification
        loadNotifications();
    }

    /**
     * Holds the loaded rows in `notificationList` and the rows currently shown in `filterList`;
     * every position the RecyclerView sees refers to `filterList`.
     */
    private class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> implements Filterable {
        /**
         * Full result of the last load plus any inserted announcement; search filters read from a
         * copy of this, and `clearFilter` restores from it.
         */
        private final List<Notification> notificationList = new ArrayList<>();
        /**
         * Rows currently displayed; `publishResults` replaces this reference with the filter's own
         * list, so it is not final.
         */
        private List<Notification> filterList = new ArrayList<>();
        /**
         * Rows marked read during this session, so they stay shown as read after rebinding even
         * though their server status string is unchanged.
         */
        private final List<Notification> readLocally = new ArrayList<>();

        public void remove(Notification notification) {
            if (notificationList.remove(notification)) {
                // The position is taken from `filterList` before the row is removed from it,
                // because the animation must use the index it had on screen.
                notifyItemRemoved(filterList.indexOf(notification));
                filterList.remove(notification);
            }
        }

        public void add(int index, Notification notification) {
            // The same index is used in both lists; this matches positions only while no filter is
            // active.
            filterList.add(index, notification);
            notificationList.add(index, notification);
            notifyItemInserted(index);
        }

        public void setItems(List<Notification> dataList) {
            // A null list is treated as empty, so the adapter clears instead of throwing.
            if (dataList == null) dataList = new ArrayList<>();

            notificationList.clear();
            filterList.clear();
            notificationList.addAll(dataList);
            filterList.addAll(dataList);
            notifyDataSetChanged();
        }

        /**
         * Also called when the search view closes; it refreshes the empty view itself because no
         * server response follows.
         */
        public void clearFilter() {
            filterList.clear();
            filterList.addAll(notificationList);
            notifyDataSetChanged();
            emptyView.setVisibility(filterList.size() > 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            // The count comes from the displayed list, so the menu actions and the announcement
            // position see filtered sizes.
            return filterList.size();
        }

        @NonNull
        @Override
        public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NotificationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
            holder.bind(filterList.get(position), position);
        }

        @Override
        public Filter getFilter() {
            // The source is copied when the filter is created, so rows added or removed while
            // filtering runs do not change this pass.
            final List<Notification> source = new ArrayList<>(notificationList);
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence searchText) {
                    // Rows match on a case-insensitive substring of the message, and rows with a
                    // null message never match. An empty query therefore keeps every row whose
                    // message is set.
                    List<Notification> filterList = new ArrayList<>();
                    for (Notification notification : source)
                        if (TextUtils.isNotNull(notification.getMessage())
                                && notification.getMessage().toLowerCase().contains(searchText.toString().toLowerCase()))
                            filterList.add(notification);

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filterList;
                    filterResults.count = filterList.size();
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // `Filter` calls this on the main thread, so the shown list can be swapped and
                    // redrawn here.
                    filterList = (List<Notification>) results.values;
                    notifyDataSetChanged();
                    emptyView.setVisibility(filterList.size() > 0 ? View.GONE : View.VISIBLE);
                }
            };
        }

        /**
         * Binds one notification row and handles its tap and delete actions; status requests from
         * here go through the fragment's shared `RestUtil`.
         */
        private class NotificationViewHolder extends RecyclerView.ViewHolder {

            private final ShapeableImageView ivIcon;
            private final MaterialTextView tvTitle, tvMessage, tvDate, tvName;
            private final AppCompatImageButton bDelete;

            public NotificationViewHolder(@NonNull View itemView) {
                super(itemView);
                ivIcon = itemView.findViewById(R.id.ivIcon);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvMessage = itemView.findViewById(R.id.tvMessage);
                tvDate = itemView.findViewById(R.id.tvDate);
                tvName = itemView.findViewById(R.id.tvName);
                bDelete = itemView.findViewById(R.id.bDelete);
            }

            public void bind(Notification notification, int position) {
                tvName.setText(notification.getUserName());
                // The stored date is treated as UTC, converted to local time, and shown as a
                // relative time.
                tvDate.setText(DateUtils.getRelationTime(DateUtils.utcToLocal(notification.getDate())));
                tvTitle.setText(notification.getLeadName() +
                        (TextUtils.isNull(notification.getLeadOrgName()) ? "" : ", " + notification.getLeadOrgName()));
                tvMessage.setText(HtmlCompat.fromHtml(notification.getFormattedMessage(), HtmlCompat.FROM_HTML_MODE_COMPACT));
                setIconByType(ivIcon, notification);

                ConstraintLayout parent = (ConstraintLayout) ivIcon.getParent();
                List<Integer> readStatus = new ArrayList<>();
                // The status string is parsed as a JSON object whose "read" array holds the ids of
                // users who have read the row. Any parse failure or missing array leaves the list
                // empty, so the row counts as unread.
                try {
                    readStatus.addAll(new Gson().fromJson(
                            new JSONObject(notification.getNotificationStatus()).optJSONArray("read").toString(),
                            new TypeToken<ArrayList<Integer>>() {
                            }.getType()));
                } catch (Exception ignored) { /* ignored */ }

                // isRead also counts rows already marked read from this list, so status 1 is sent
                // only once per notification.
                final boolean isRead = readStatus.contains(Account.getUserId()) || readLocally.contains(notification);
                // Unread rows get the triangle background on the icon's parent;
                // `updateNotification` later checks whether that background is set to tell whether
                // a deleted row was unread.
                parent.setBackground(isRead ? null :
                        itemView.getResources().getDrawable(R.drawable.shape_triangle_bottom));

                itemView.setOnClickListener(v -> {
                    // Announcement rows only open their detail dialog; they are never marked read
                    // and never open a lead.
                    if ("whatsNew".equalsIgnoreCase(notification.getNotificationType())) {
                        showWhatsNew(itemView.getContext(), notification);
                        return;
                    }

                    // mark notification as read
                    if (!isRead && !readLocally.contains(notification)) {
                        // The row is recorded locally before the request is sent, so a second tap
                        // before the response arrives does not send status 1 again.
                        readLocally.add(notification);
                        updateNotification(notification, 1);
                    }
                    // Only rows tied to a server visitor open lead details; the visitor must also
                    // exist in the local database under that server id.
                    if (notification.getServerVisitorId() > 0) {
                        Visitor visitor = dbHandler.getVisitorDetailsByServerId(notification.getServerVisitorId());
                        // A missing local visitor means the lead has not been synced or has been
                        // deleted; the dialog lets the user start a visitor sync.
                        if (visitor == null) {
                            leadNotFound();
                            return;
                        }

                        itemView.getContext().startActivity(
                                new Intent(itemView.getContext(), LeadDetailsActivity.class)
                                        .putExtra("id", visitor.getId()));
                    }
                });

                // status 9 = deleted
                bDelete.setOnClickListener(v -> updateNotification(notification, 9));
            }

            private void setIconByType(ShapeableImageView ivIcon, Notification notification) {
                // Default icon colour for types that do not set their own; `Color.parseColor`
                // accepts both #RRGGBB and #AARRGGBB forms as used below.
                String iconColor = "#FF2F4050";
                int icon;
                // A string switch throws on a null value, so every bound row needs a non-null
                // trans type.
                switch (notification.getTransType()) {
                    case "IDS":
                    case "QDS":
                        icon = R.drawable.ic_invoice;
                        iconColor = "#0488ca";
                        break;
                    case "IDC":
                    case "QDC":
                    case "IDD":
                    case "QDD":
                    case "IDU":
                    case "QDU":
                        icon = R.drawable.ic_invoice;
                        iconColor = "#0687C9";
                        break;
                    case "LCLR":
                        icon = R.drawable.ic_reset;
                        iconColor = "#c61c8d";
                        break;
                    case "LMSG":
                        icon = R.drawable.ic_action_sms;
                        iconColor = "#877dc8";
                        break;
                    case "LML": // move to list.
                        icon = R.drawable.ic_move;
                        iconColor = "#ec4079";
                        break;
                    case "LTGC":
                        icon = R.drawable.ic_tags;
                        iconColor = "#42b5b3";
                        break;
                    case "LULOC":
                        icon = R.drawable.ic_unlock_icon;
                        iconColor = "#FF669900";
                        break;
                    case "RFUD":
                    case "LFUD":
                        icon = R.drawable.ic_bell;
                        iconColor = "#B2E36D";
                        break;
                    case "LNFU":
                        icon = R.drawable.ic_bell_slash;
                        iconColor = "#dc4b55";
                        break;
                    case "LASS":
                        icon = R.drawable.ic_hello_user;
                        iconColor = "#2ECC71";
                        break;
                    case "LMAIL":
                        icon = R.drawable.ic_email;
                        iconColor = "#E74C3C";
                        break;
                    case "LEML":
                        icon = R.drawable.ic_email;
                        iconColor = "#ec407a";
                        break;
                    case "LPGC":
                        icon = R.drawable.ic_interest;
                        iconColor = "#795aaa";
                        break;
                    case "LLOC":
                        icon = R.drawable.ic_lock;
                        iconColor = "#d62728";
                        break;
                    case "LNTC":
                        icon = R.drawable.ic_pencil_square;
                        iconColor = "#0abbff";
                        break;
                    case "LMEET":
                        icon = R.drawable.ic_meeting;
                        iconColor = "#3196e8";
                        break;
                    case "LCALL":
                        // icon depends on the call direction
                        String type = notification.getParameter1();
                        // Call rows pick their icon from parameter1; any value other than the
                        // three direction names falls back to the generic call icon.
                        if ("MISSED".equals(type)) {
                            icon = R.drawable.ic_miss_call;
                            iconColor = "#e54e4e";
                        } else if ("IN".equals(type)) {
                            icon = R.drawable.ic_incoming_call;
                            iconColor = "#22D488";
                        } else if ("OUT".equals(type)) {
                            icon = R.drawable.ic_outgoing_call;
                            iconColor = "#FDB555";
                        } else {
                            icon = R.drawable.ic_call;
                            iconColor = "#f06292";
                        }
                        break;
                    case "LMOD":
                        icon = R.drawable.ic_edit;
                        iconColor = "#FAC449";
                        break;
                    case "LDEL":
                        icon = R.drawable.ic_delete;
                        iconColor = "#b23333";
                        break;
                    case "LCR":
                        icon = R.drawable.ic_add;
                        iconColor = "#8E44AD";
                        break;
                    case "LAXL":
                        icon = R.drawable.ic_plus;
                        iconColor = "#8E44AD";
                        break;
                    case "LCGC":
                        icon = R.drawable.ic_sitemap;
                        iconColor = "#d15981";
                        break;
                    case "LWAP":
                        icon = R.drawable.ic_whatsapp;
                        iconColor = "#128c7e";
                        break;
                    case "GWAP":
                        icon = R.drawable.ic_whatsapp;
                        iconColor = "#FF128c7e";
                        break;
                    case "LPC":
                        icon = R.drawable.ic_star_half;
                        iconColor = "#ff8965";
                        break;
                    case "LFAV":
                        icon = R.drawable.ic_star_full;
                        iconColor = "#2F7635";
                        break;
                    case "LUFAV":
                        icon = R.drawable.ic_star_outline;
                        iconColor = "#2F7635";
                        break;
                    case "LST":
                        icon = R.drawable.ic_filter_list;
                        iconColor = "#7b5cea";
                        break;
                    case "HPSH":
                        icon = R.drawable.ic_share;
                        iconColor = "#128c7e";
                        break;
                    case "HPOP":
                        icon = R.drawable.ic_eye;
                        iconColor = "#c61c8d";
                        break;
                    case "LRST":
                        icon = R.drawable.restore;
                        iconColor = "#F9AC5C";
                        break;
                    case "LCOM":
                    case "LFNT":
                        icon = R.drawable.ic_action_sms;
                        iconColor = "#8D2E94";
                        break;
                    case "LSMS":
                        icon = R.drawable.ic_chat;
                        iconColor = "#1c57ce";
                        break;
                    case "LDLC":
                        icon = R.drawable.ic_money_bag;
                        iconColor = "#8d2e9b";
                        break;
                    case "whatsNew":
                        icon = R.drawable.ic_loudspeaker;
                        iconColor = "#669900";
                        break;
                    case "TDDUE":
                    case "TDOPN":
                    case "TDUPD":
                    case "TDDES":
                    case "TDASS":
                        icon = R.drawable.ic_todo_edit;
                        iconColor = "#8E61BD";
                        break;
                    case "TDCOM":
                        icon = R.drawable.ic_todo_done;
                        iconColor = "#299946";
                        break;
                    case "TDDEL":
                        icon = R.drawable.ic_todo_delete;
                        iconColor = "#A04000";
                        break;
                    case "TDCRE":
                        icon = R.drawable.ic_todo_add;
                        iconColor = "#A3399E";
                        break;
                    default:
                        // Unknown types set resource 0, which leaves the image empty, while the
                        // default background colour still applies.
                        icon = 0;
                        break;
                }

                ivIcon.setImageResource(icon);
                ivIcon.setBackgroundColor(Color.parseColor(iconColor));
            }

            /**
             * Sends a status change for one notification: 1 marks it read and 9 deletes it. The
             * handler then updates the row, the unread count kept in `tvCount`'s tag, and the
             * parent's badge.
             */
            private void updateNotification(Notification notification, int status) {
                JSONObject params = new JSONObject();
                try {
                    params.put("organizationId", Account.getOrganizationId());
                    params.put("userId", Account.getUserId());
                    params.put("notificationId", notification.getNotificationId());
                    params.put("notificationType", notification.getNotificationType());
                    params.put("status", status);
                } catch (Exception ignored) { /* ignored */ }

                // This replaces the shared response listener, so it also receives any later
                // response sent before another listener is set.
                restUtil.setResponseListener(response -> {
                    Log.d("updateNotification", "" + response);
                    // The unread count comes from the tag set by the last list load, so the first
                    // list load must have finished before any row action.
                    int newCount = Integer.parseInt(tvCount.getTag().toString());

                    // Marking read clears the unread background and lowers the unread count by
                    // one; for example, 5 becomes 4 and the badge then shows 4.
                    if (status == 1) {
                        ((View) ivIcon.getParent()).setBackground(null);
                        tvCount.setTag(String.valueOf(--newCount));
                    } else if (status == 9) {
                        // Removing the row goes through `remove`, which keeps both adapter lists
                        // and the on-screen position in step.
                        remove(notification);
                        DialogUtils.showToastShort(tvCount.getContext(), R.string.notification_deleted);
                        // The visible total is decreased for each delete; the unread count drops
                        // only when the deleted row was still unread.
                        tvCount.setText(String.valueOf(Integer.parseInt(tvCount.getText().toString()) - 1));
                        // A background still set on the icon's parent means the row was shown as
                        // unread, so the unread count drops by one as well.
                        if (((View) ivIcon.getParent()).getBackground() != null)
                            tvCount.setTag(String.valueOf(--newCount));
                    }

                    try {
                        // send unread count to parent as tab badge.
                        Bundle bundle = new Bundle();
                        bundle.putInt("tabIndex", 2);
                        // The badge always gets the count after this change, or the unchanged
                        // count when the status was neither 1 nor 9.
                        bundle.putInt("badge", newCount);
                        getParentFragmentManager().setFragmentResult("HomeScreen", bundle);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                });
                // 1 = POST
                restUtil.requestJSONObject(1, "visitor/notificationStatus", params);
            }

            /**
             * Builds the announcement dialog from the fields `loadWhatsNew` mapped: lead name is
             * the title, message is the text and parameter1 is the image URL.
             */
            private void showWhatsNew(Context context, Notification notification) {
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_whats_new, null, false);
                AppCompatTextView content = dialogView.findViewById(R.id.content);
                AppCompatImageView imgNew = dialogView.findViewById(R.id.imgNew);

                if (TextUtils.isNotNull(notification.getMessage())) {
                    content.setText(notification.getMessage());
                    content.setVisibility(View.VISIBLE);
                } else {
                    content.setText("");
                    content.setVisibility(View.GONE);
                }

                // Glide loads the image into the view with a spinner while loading and a
                // broken-image icon on failure; with no URL the image view is hidden.
                if (TextUtils.isNotNull(notification.getParameter1())) {
                    Glide.with(imgNew.getContext()).load(notification.getParameter1())
                            .placeholder(R.drawable.ic_loading_spinner)
                            .error(R.drawable.ic_broken_image)
                            .apply(new RequestOptions().fitCenter())
                            .into(imgNew);
                } else {
                    imgNew.setVisibility(View.GONE);
                }

                new MaterialDialog.Builder(context)
                        .title(notification.getLeadName())
                        .customView(dialogView, true)
                        .positiveText(R.string.okay)
                        .show();
            }

            /**
             * The dialog cannot be dismissed by touching outside or pressing back, so the user
             * must choose OK or sync.
             */
            private void leadNotFound() {
                new MaterialDialog.Builder(itemView.getContext())
                        .canceledOnTouchOutside(false)
                        .cancelable(false)
                        .title(R.string.lead_not_found)
                        .content(R.string.lead_not_sync_delete)
                        .positiveText(R.string.okay)
                        .negativeText(R.string.sync_data)
                        .onPositive((dialog, which) -> dialog.dismiss())
                        .onNegative((dialog, which) -> {
                            // Starts the visitor sync and closes the dialog without waiting for
                            // it; the list is not reloaded here.
                            HelloSyncWorker.syncGetVisitor();
                            dialog.cancel();
                        })
                        .show();
            }
        }
    }
}
