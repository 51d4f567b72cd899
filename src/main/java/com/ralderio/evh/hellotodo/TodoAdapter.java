/*
 * Backs a RecyclerView list of to-do entries. The items list feeds the rows, and a user map built
 * by setUsers lets each row show its assignee's name and picture. Each bind wires the row click to
 * the details screen, the overflow button to a popup of actions and the chip to mark as done.
 * Status changes save the to-do to the local database, take it out of this list and offer an Undo
 * that writes the old values back and reinserts it at the same index. The optional empty view is
 * updated after inserts, removals and full replacements.
 */
package com.ralderio.evh.hellotodo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.google.android.material.chip.Chip;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * To do adapter
 */
public class TodoAdapter extends RecyclerView.Adapter<TodoAdapter.ToDoViewHolder> {

    /**
     * Rows in display order; an index here is the adapter position.
     */
    private List<ToDo> items;
    private List<User> userList;
    /**
     * When true, every row shows the lead name line and its divider. It is fixed at construction
     * and applied as each view holder is created.
     */
    private boolean canShowHeader;
    /**
     * Keyed by user id and rebuilt in setUsers, so bind finds the assignee without scanning
     * userList.
     */
    private Map<Integer, User> mapUsers;
    /**
     * Optional; the lead-name click listener also takes its Context from this view.
     */
    private View emptyView;

    public TodoAdapter(boolean canShowHeader) {
        this.canShowHeader = canShowHeader;
        items = new ArrayList<>();
        userList = new ArrayList<>();
        mapUsers = new HashMap<>();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void notifyEmptyView() {
        if (emptyView != null) {
            // Visible only while the list is empty. For example, removing the last row brings the
            // count to 0, so the view becomes VISIBLE.
            emptyView.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public List<ToDo> getItems() {
        return items;
    }

    public void setItems(List<ToDo> list) {
        // Null is treated as an empty list, so setItems(null) clears all rows.
        if (list == null) {
            list = new ArrayList<>();
        }
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not affect the rows.
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
        notifyEmptyView();
    }

    public List<User> getUsers() {
        return userList;
    }

    public void setUsers(List<User> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        this.userList.clear();
        this.userList.addAll(list);
        // The map is rebuilt from scratch. If two users share an id, the later one in the list
        // wins, and ids are narrowed to int to match getUser.
        mapUsers.clear();
        for (User u : list) {
            mapUsers.put(u.getId().intValue(), u);
        }
    }

    /**
     * Returns null for an id that was not in the last setUsers list.
     */
    public User getUser(int id){
        return mapUsers.get(id);
    }

    public void addItem(ToDo s) {
        // The position is the size before adding. For example, with 3 rows the new one goes to
        // position 3.
        int position = getItemCount();
        items.add(s);
        notifyItemInserted(position);
        notifyEmptyView();
    }

    /**
     * Later rows shift down. Undo uses this to put a row back where it was removed.
     */
    public void addItem(int position, ToDo s) {
        items.add(position, s);
        notifyItemInserted(position);
        notifyEmptyView();
    }

    /**
     * The count does not change, so the empty view is left as it is.
     */
    public void setItem(int position, ToDo s) {
        items.set(position, s);
        notifyItemChanged(position);
    }

    public ToDo getItem(int position) {
        return items.get(position);
    }

    public void removeItem(int position) {
        // Positions at or past the end are ignored instead of throwing.
        if (position < getItemCount()) {
            items.remove(position);
            notifyItemRemoved(position);
            notifyEmptyView();
        }
    }

    public int removeItem(ToDo s) {
        int position = items.indexOf(s);
        items.remove(s);
        notifyItemRemoved(position);
        notifyEmptyView();
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ToDoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ToDoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ToDoViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    /**
     * An inner class so it can use the adapter's user map, header flag, empty view and item list.
     */
    public class ToDoViewHolder extends RecyclerView.ViewHolder {

        private ShapeableImageView ivProfile, ivSync;
        private MaterialTextView tvTask, tvName, tvLeadName;
        private Chip chipDate, chipDone;
        private AppCompatImageButton bAction;
        private Drawable chipDoneIcon;

        public ToDoViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTask = itemView.findViewById(R.id.tvTask);
            tvName = itemView.findViewById(R.id.tvName);
            chipDate = itemView.findViewById(R.id.chipDate);
            chipDone = itemView.findViewById(R.id.chipDone);
            // The layout's own icon is saved so bind can put it back when a recycled row that
            // showed a done item is reused for an open one.
            chipDoneIcon = chipDone.getChipIcon();
            ivProfile = itemView.findViewById(R.id.ivProfile);
            ivSync = itemView.findViewById(R.id.ivSync);
            bAction = itemView.findViewById(R.id.bAction);
            tvLeadName = itemView.findViewById(R.id.tvLeadName);

            // Set once per holder, since canShowHeader never changes after construction.
            tvLeadName.setVisibility(canShowHeader ? View.VISIBLE : View.GONE);
            itemView.findViewById(R.id.divider).setVisibility(canShowHeader ? View.VISIBLE : View.GONE);
        }

        public void bind(ToDo td, int position) {
            // The due time is stored in UTC and turned into a local Date for the comparisons with
            // now below.
            Date date = DateUtils.utcToLocalDate(td.getDueDateTime());

            ivSync.setVisibility(td.getTodoId() == 0 ? View.VISIBLE : View.GONE);
            // Rows whose modified value is non-zero are dimmed to 70% opacity.
            tvTask.setAlpha(td.getModified() == 0 ? 1f : 0.7f);
            tvTask.setText(td.getToDoTask());

            // Listeners are set again on every bind, so a recycled holder acts on the to-do it now
            // shows.
            itemView.setOnClickListener(view -> viewTodo(td));
            bAction.setOnClickListener(view -> popupMoreActions(td));

            chipDate.setText(R.string.due);
            chipDate.append(" " + DateUtils.getRelationTime(DateUtils.dateToString(date)));
            // Status 0 is open: the chip offers mark as done, and the date chip is colored by
            // comparing the due time with now. Any other status is shown as done.
            if (td.getToDoStatus() == 0) {
                chipDone.setText(R.string.mark_as_done);
                chipDone.setChipIcon(chipDoneIcon);
                chipDone.setOnClickListener(view -> showMovedDone(td));

                Date now = new Date();
                // Same-day checks compare yyyy-MM-dd strings. Due 18:00 today with now at 09:00
                // gives blue5, while due 08:00 today gives red2. On other days, a past due date is
                // red2 and a future one is blue2.
                if (DateUtils.dateTimeFormatter(now, "yyyy-MM-dd").equals(DateUtils.dateTimeFormatter(date, "yyyy-MM-dd"))) {
                    if (now.before(date)) {
                        chipDate.setChipBackgroundColorResource(R.color.blue5);
                    } else {
                        chipDate.setChipBackgroundColorResource(R.color.red2);
                    }
                } else if (now.after(date)) {
                    chipDate.setChipBackgroundColorResource(R.color.red2);
                } else if (now.before(date)) {
                    chipDate.setChipBackgroundColorResource(R.color.blue2);
                }
            } else {
                // Cleared so tapping the chip of a done row does nothing, including on recycled
                // rows.
                chipDone.setOnClickListener(null);
                chipDate.setChipBackgroundColorResource(R.color.gray);
                chipDone.setText(R.string.done);
                // Shows how long ago the to-do was completed, using the UTC done time converted to
                // local time.
                chipDone.append(" " + DateUtils.getRelationTime(DateUtils.utcToLocal(td.getDoneAt())));
                chipDone.setChipIconResource(R.drawable.ic_check_circle);
            }

            // An unknown assignee clears the picture and name, so a recycled row does not keep the
            // previous user.
            User user = getUser(td.getAssignedTo());
            if (user != null) {
                Utility.setUserPic(ivProfile, user);
                tvName.setText(user.getName());
            } else {
                ivProfile.setImageResource(0);
                tvName.setText(null);
            }

            // Joins first name, last name and organization, skipping missing parts. With no first
            // name, the text begins with a space before the last name, and the organization
            // follows after ", ".
            String leadName = "";
            leadName += (TextUtils.isNotNull(td.getFirstName()) ? td.getFirstName() : "");
            leadName += (TextUtils.isNotNull(td.getLastName()) ? " " + td.getLastName() : "");
            leadName += (TextUtils.isNotNull(td.getOrganizationName()) ? ", " + td.getOrganizationName() : "");
            tvLeadName.setText(leadName);
            tvLeadName.setOnClickListener(view -> {
                // The Context comes from emptyView, so setEmptyView must be called before this
                // listener can run.
                Context context = emptyView.getContext();
                // The database lookup runs on a background thread. view.post returns to the main
                // thread before starting an activity or a network request.
                AsyncTask.execute(() -> {
                    DBHandler db = DBHandler.getInstance(context);
                    Visitor v = db.getVisitorDetailsByServerId(td.getVisitorId());

                    view.post(() -> {
                        // A lead found in the local database opens the details screen by its local
                        // id. Otherwise it is requested from the server.
                        if (v != null) {
                            Intent intent = new Intent(context, LeadDetailsActivity.class);
                            intent.putExtra("id", v.getId());
                            context.startActivity(intent);
                        } else {
                            fetchVisitor(td.getVisitorId());
                        }
                    });
                });
            });
        }

        /**
         * Requests the visitor by id, scoped to the current user and organization, with a progress
         * dialog shown until the response arrives.
         */
        private void fetchVisitor(int visitorId) {
            RestUtil restUtil = RestUtil.getInstance();
            // The listener is set on the instance from getInstance before the request is sent, so
            // the reply reaches this handler.
            restUtil.setResponseListener(response -> {
                DialogUtils.hidepDialog();
                try {
                    // A "success" status opens the lead view with the parsed visitor in the
                    // intent. Any other status shows a not-found toast, and exceptions are only
                    // printed.
                    JSONObject response1 = (JSONObject) response;
                    if ("success".equalsIgnoreCase(response1.optString("status"))) {
                        Visitor v = new Visitor().fromJSON(response1.optJSONObject("visitor"));
                        Intent intent = new Intent(itemView.getContext(), LeadViewActivity.class);
                        intent.putExtra("visitor", v);
                        itemView.getContext().startActivity(intent);

                    } else {
                        DialogUtils.showToastLong(itemView.getContext(), R.string.lead_not_found);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            restUtil.requestJSONObject(0, "Todo/visitor?visitorId=" + visitorId + "&userId=" + Account.getUserId() + "&organizationId=" + Account.getOrganizationId());
            // Shown after the request is queued; the response listener hides it.
            DialogUtils.showpDialog(itemView.getContext());
        }

        /**
         * Marks the to-do done, saves it, removes it from this list and shows a message and icon
         * chosen by how early it was finished. Undo restores the earlier fields and the row.
         */
        private void showMovedDone(ToDo td) {
            DBHandler db = DBHandler.getInstance(itemView.getContext());
            Resources res = itemView.getContext().getResources();

            //check for limited access
            if (td.getCreatedBy() != Account.getUserId() && td.getAssignedTo() != Account.getUserId()) {
                // Only the creator or the assignee may change it. Anyone else gets a dialog naming
                // both, with a generic user label for names missing from the local database, and
                // nothing is changed.
                User createdByUser = db.getUser(td.getCreatedBy());
                User assignedToUser = db.getUser(td.getAssignedTo());
                String createdBy = createdByUser == null ? res.getString(R.string.user) : createdByUser.getName();
                String assignedBy = assignedToUser == null ? res.getString(R.string.user) : assignedToUser.getName();

                new MaterialDialog.Builder(itemView.getContext()).title(R.string.edit_rights)
                        .content(res.getString(R.string.edit_rights_desc_todo, createdBy, assignedBy))
                        .positiveText(R.string.okay)
                        .show();
                return;
            }

            // Captured before any change, so Undo can write them back.
            final int oldStatus = td.getToDoStatus();
            final int oldDoneBy = td.getDoneBy();
            final String oldDoneAt = td.getDoneAt();

            // Status 1 means done; done-by is the current user and done-at is the current UTC
            // time.
            td.setToDoStatus(1);
            td.setDoneBy(Account.getUserId());
            td.setDoneAt(DateUtils.nowUtc());
            // The change is saved before the row is removed. The removal index is kept for Undo.
            db.updateToDo(td);
            int removedIndex = removeItem(td);

            db.addUBT(578);

            // The due time is converted to local time and parsed as yyyy-MM-dd HH:mm:ss, so
            // utcToLocal must return that format.
            LocalDateTime dueDateTime = LocalDateTime.parse(DateUtils.utcToLocal(td.getDueDateTime()),
                    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
            LocalDateTime timeNow = LocalDateTime.now();

            //compare due and now time
            long diffInHours = ChronoUnit.HOURS.between(timeNow, dueDateTime);

            // HOURS.between counts whole hours from now to the due time, truncated toward zero.
            // Due in 3h gives 3 (super message, thumbs-up). Due 40 minutes ahead or 40 minutes
            // past gives 0 (good message, check icon). Due 2h ago gives -2 (later message, danger
            // icon).
            @StringRes int resDesc = diffInHours >= 1 ? R.string.super_moved_to_done : diffInHours == 0 ? R.string.good_moved_to_done : R.string.later_moved_to_done;
            @DrawableRes int resIcon = diffInHours >= 1 ? R.drawable.ic_thumbsup : diffInHours == 0 ? R.drawable.ic_check_circle : R.drawable.ic_danger;

            // Format arguments are the lead's first name, the task text, the current user's full
            // name and the long creation date.
            String desc = itemView.getResources().getString(resDesc, td.getFirstName(), td.getToDoTask(),
                    Account.getUserFullName(), DateUtils.toLongDate(DateUtils.utcToLocal(td.getCreatedAt())));
            new MaterialDialog.Builder(itemView.getContext()).iconRes(resIcon).maxIconSizeRes(R.dimen.dp_88).title(R.string.marked_as_done)
                    .content(desc)
                    .positiveText(R.string.okay)
                    .onPositive((dialog, which) -> dialog.dismiss())
                    .negativeText(R.string.undo)
                    .onNegative((dialog, which) -> {
                        // Undo writes back the captured fields, saves them and reinserts the row
                        // at its old index.
                        td.setToDoStatus(oldStatus);
                        td.setDoneBy(oldDoneBy);
                        td.setDoneAt(oldDoneAt);
                        DBHandler.getInstance(itemView.getContext()).updateToDo(td);
                        addItem(removedIndex, td);
                        dialog.cancel();
                    }).show();
        }

        /**
         * Reopens a done to-do under the same creator-or-assignee rule. It clears the completion
         * fields, saves, removes the row from this list and offers the same Undo as showMovedDone.
         */
        private void showMovedTodo(ToDo td) {
            DBHandler db = DBHandler.getInstance(itemView.getContext());
            Resources res = itemView.getContext().getResources();

            //check for limited access
            if (td.getCreatedBy() != Account.getUserId() && td.getAssignedTo() != Account.getUserId()) {
                User createdByUser = db.getUser(td.getCreatedBy());
                User assignedToUser = db.getUser(td.getAssignedTo());
                String createdBy = createdByUser == null ? res.getString(R.string.user) : createdByUser.getName();
                String assignedBy = assignedToUser == null ? res.getString(R.string.user) : assignedToUser.getName();

                new MaterialDialog.Builder(itemView.getContext()).title(R.string.edit_rights)
                        .content(res.getString(R.string.edit_rights_desc_todo, createdBy, assignedBy))
                        .positiveText(R.string.okay)
                        .show();
                return;
            }

            final int oldStatus = td.getToDoStatus();
            final int oldDoneBy = td.getDoneBy();
            final String oldDoneAt = td.getDoneAt();

            // Done-by 0 and a null done-at clear the completion record along with status 0.
            td.setToDoStatus(0);
            td.setDoneBy(0);
            td.setDoneAt(null);
            db.updateToDo(td);
            int removedIndex = removeItem(td);

            db.addUBT(577);

            new MaterialDialog.Builder(itemView.getContext()).iconRes(R.drawable.ic_replay)
                    .title(R.string.moved_back_todo)
                    .content(itemView.getResources().getString(R.string.super_moved_to_todo, td.getFirstName(), td.getToDoTask(),
                            Account.getUserFullName(), DateUtils.toLongDate(DateUtils.utcToLocal(td.getCreatedAt()))))
                    .positiveText(R.string.okay)
                    .onPositive((dialog, which) -> dialog.dismiss())
                    .negativeText(R.string.undo)
                    .onNegative((dialog, which) -> {
                        td.setToDoStatus(oldStatus);
                        td.setDoneBy(oldDoneBy);
                        td.setDoneAt(oldDoneAt);
                        DBHandler.getInstance(itemView.getContext()).updateToDo(td);
                        addItem(removedIndex, td);
                        dialog.cancel();
                    }).show();
        }

        private void viewTodo(ToDo s) {
            Context context = itemView.getContext();
            Intent intent = new Intent(context, ViewTodoActivity.class);
            intent.putExtra("id", s.getId());
            context.startActivity(intent);
        }

        private void dialogDelete(ToDo s) {
            Resources res = itemView.getContext().getResources();
            DBHandler db = DBHandler.getInstance(itemView.getContext());

            // Recorded before the rights check, so it is logged even when the user lacks rights or
            // cancels.
            db.addUBT(579);

            // Only the creator may delete, while editing also allows the assignee.
            if (s.getCreatedBy() == Account.getUserId()) {
                new MaterialDialog.Builder(itemView.getContext()).title(R.string.delete_todo)
                        .content(res.getString(R.string.delete_todo_desc, s.getToDoTask(), s.getFirstName()))
                        .negativeText(R.string.cancel)
                        .positiveText(R.string.delete)
                        .onPositive((dialog, which) -> {
                            s.setStatus(1);
                            db.updateToDo(s);
                            removeItem(s);
                            dialog.dismiss();
                            DialogUtils.showToastShort(itemView.getContext(), R.string.todo_deleted);
                        }).show();
            } else {
                User user = db.getUser(s.getCreatedBy());
                String userName = user == null ? res.getString(R.string.user) : user.getName();
                new MaterialDialog.Builder(itemView.getContext()).title(R.string.delete_rights)
                        .content(res.getString(R.string.delete_rights_desc_todo, userName))
                        .positiveText(R.string.okay)
                        .show();
            }
        }

        private void dialogEdit(ToDo s) {
            Resources res = itemView.getContext().getResources();
            DBHandler db = DBHandler.getInstance(itemView.getContext());

            db.addUBT(580);

            // The creator or assignee opens the edit screen with the local id; others are told who
            // holds edit rights.
            if (s.getCreatedBy() == Account.getUserId() || s.getAssignedTo() == Account.getUserId()) {
                //edit screen
                Intent intent = new Intent(itemView.getContext(), AddTodoActivity.class);
                intent.putExtra("id", s.getId());
                itemView.getContext().startActivity(intent);
            } else {
                User createdByUser = db.getUser(s.getCreatedBy());
                User assignedToUser = db.getUser(s.getAssignedTo());
                String createdBy = createdByUser == null ? res.getString(R.string.user) : createdByUser.getName();
                String assignedBy = assignedToUser == null ? res.getString(R.string.user) : assignedToUser.getName();

                new MaterialDialog.Builder(itemView.getContext()).title(R.string.edit_rights)
                        .content(res.getString(R.string.edit_rights_desc_todo, createdBy, assignedBy))
                        .positiveText(R.string.okay)
                        .show();
            }
        }

        private void dialogShare(ToDo td) {
            DBHandler.getInstance(itemView.getContext()).addUBT(594);

            Resources res = itemView.getContext().getResources();
            if (td.getTodoId() > 0) {
                // Uses the lead name text already set on this row by bind.
                String shareBody = res.getString(R.string.share_todo_content, tvLeadName.getText(), td.getTodoId() + "");

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.hello_todo));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                itemView.getContext().startActivity(Intent.createChooser(sharingIntent, res.getString(R.string.share)));
            } else {
                // Cannot be dismissed by tapping outside. Choosing sync only starts syncPostToDo,
                // and the share is not retried here.
                new MaterialDialog.Builder(itemView.getContext()).canceledOnTouchOutside(false)
                        .title(R.string.todo_share_not_ready)
                        .content(R.string.todo_share_not_ready_desc)
                        .positiveText(R.string.sync_data)
                        .onPositive((dialog, which) -> {
                            HelloSyncWorker.syncPostToDo();
                        })
                        .show();
            }
        }

        private void popupMoreActions(ToDo todo) {
            PopupMenu popup = new PopupMenu(bAction.getContext(), bAction);
            popup.getMenuInflater().inflate(R.menu.menu_todo_actions, popup.getMenu());

            // Status 1 shows only "move to to-do"; any other status shows only "move to done".
            if (todo.getToDoStatus() == 1) {
                popup.getMenu().findItem(R.id.action_move_todo).setVisible(true);
                popup.getMenu().findItem(R.id.action_move_done).setVisible(false);
            } else {
                popup.getMenu().findItem(R.id.action_move_todo).setVisible(false);
                popup.getMenu().findItem(R.id.action_move_done).setVisible(true);
            }

            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.action_delete:
                        dialogDelete(todo);
                        break;
                    case R.id.action_edit:
                        dialogEdit(todo);
                        break;
                    case R.id.action_move_done:
                        showMovedDone(todo);
                        break;
                    case R.id.action_move_todo:
                        showMovedTodo(todo);
                        break;
                    case R.id.action_share:
                        dialogShare(todo);
                        break;
                    case R.id.action_view:
                        viewTodo(todo);
                        break;
                }
                // Every chosen item, even one outside the switch, dismisses the popup and counts
                // as handled.
                popup.dismiss();
                return true;
            });
            popup.show();
        }
    }
}
