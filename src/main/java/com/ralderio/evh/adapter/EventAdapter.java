/*
 * Shows events as list or spinner rows and gives each row an options menu to edit, clone, delete
 * or inspect the event. The adapter keeps two lists: the items ArrayAdapter currently displays,
 * and eventList, the full set that filtering always reads from. getView binds each row through
 * ViewHolder, using visitor counts from DBHandler, and attaches a popup whose actions check
 * network, role, plan and server sync before they open AddListActivity or ask for delete
 * confirmation. A confirmed delete goes through deleteEvent as a REST DELETE. Its
 * EventResponseListener then removes the event from the database, the displayed items and
 * eventList, and reports the new row count to the listener.
 */
package com.ralderio.evh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.android.volley.Request;
import com.android.volley.Response;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.AddListActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.notification.WhatsAppNotificationService;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EventAdapter extends ArrayAdapter<Event> {

    /**
     * Full unfiltered list, holding the exact reference passed to setItems. Filtered-out events
     * stay here so a later query can find them again. Reads in performFiltering and removal after
     * a delete both lock on the adapter.
     */
    private List<Event> eventList;
    private DBHandler dbHandler;
    /**
     * Stays null until setActivity is called, and it is handed to DialogUtils.checkPlanUpgrade by
     * edit, clone and delete, so callers should set it before rows are clicked.
     */
    private FragmentActivity fragmentActivity;
    /**
     * May be null; it is notified only after a server delete succeeds.
     */
    private OnEventListCountListener listener;
    private TextDrawable.IBuilder mDrawableBuilder = TextDrawable.builder().round();
    /**
     * Created during field initialisation, before the constructor body sets eventList. This works
     * because the filter reads eventList only when a query runs.
     */
    private final Filter eventFilter = getFilter();

    public interface OnEventListCountListener {
        void onListCount(int count);
    }

    /**
     * The layout and text view ids let ArrayAdapter inflate rows and write each item's toString()
     * into tvListName; bind later overwrites that text with the event name.
     */
    public EventAdapter(Context context, List<Event> eventList, OnEventListCountListener listener) {
        super(context, R.layout.event_selection_row, R.id.tvListName);
        this.listener = listener;
        this.dbHandler = DBHandler.getInstance(context);
        setItems(eventList);
    }

    /**
     * A null list becomes an empty one, so eventList is never null after construction.
     */
    public void setItems(List<Event> eventList) {
        if (eventList == null) {
            eventList = new ArrayList<>();
        }
        this.eventList = eventList;
        // Notifications are suspended so clear() and addAll() don't each refresh the view;
        // ArrayAdapter's notifyDataSetChanged below sends a single refresh and turns automatic
        // notification back on.
        setNotifyOnChange(false);
        clear();
        addAll(eventList);
        notifyDataSetChanged();
    }

    public void setActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    @Override
    public long getItemId(int position) {
        // The event's local id serves as the row id, which spinner selection callbacks receive.
        return getItem(position).getId();
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Dropdown rows come from ArrayAdapter alone and skip bind, so they show only the item's
        // toString() text, and the options button is hidden so the dropdown offers no menu.
        View view = super.getDropDownView(position, convertView, parent);
        ViewHolder holder = new ViewHolder(view);
        holder.ivOptions.setVisibility(View.GONE);
        return view;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // super.getView inflates or recycles the row. A fresh ViewHolder is built on every call
        // rather than cached as a tag, so the view lookups and the database counts in bind run for
        // each row shown.
        final View view = super.getView(position, convertView, parent);
        ViewHolder holder = new ViewHolder(view);
        Event event = getItem(position);
        holder.bind(position, event);

        holder.ivOptions.setOnClickListener(view1 -> {
            PopupMenu popup = new PopupMenu(view1.getContext(), view1);
            popup.getMenuInflater().inflate(R.menu.event_edit_delete, popup.getMenu());
            popup.show();

            // Check if it is auto capture event
            if (event.getId().intValue() == WhatsAppNotificationService.getAutoCaptureEventId()
                    && WhatsAppNotificationService.isAutoMode()) {
                // The delete entry is hidden only while auto mode is on and this row's id equals
                // the auto-capture event id; edit, clone and info stay available.
                Menu menu = popup.getMenu();
                menu.findItem(R.id.event_delete).setVisible(false);
            }

            // Every menu item returns true, so the click is always consumed, even when a check
            // blocks the action.
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    // Checks run in this order: network, role, plan, then whether the event has a
                    // server id. A role failure shows the user's current role. An event with a
                    // null or zero server id gets a toast and a sync request instead of the
                    // editor.
                    case R.id.event_edit:
                        if (PhoneUtils.checkNetworkConnection(parent.getContext())) {
                            if (RoleChecker.hasListPermissions()) {
                                if (DialogUtils.checkPlanUpgrade(fragmentActivity)) {
                                    if (event.getServerEventId() != null
                                            && event.getServerEventId() != 0) {
                                        // All values travel as String extras; numeric fields are
                                        // converted with String.valueOf, and AddListActivity
                                        // identifies the event by eventID and serverEventID.
                                        Intent intent1 = new Intent(parent.getContext(), AddListActivity.class);
                                        intent1.putExtra("eventID", String.valueOf(event.getId()));
                                        intent1.putExtra("serverEventID", String.valueOf(event.getServerEventId()));
                                        intent1.putExtra("eventName", event.getName());
                                        intent1.putExtra("EventGreeting", String.valueOf(event.getGreeting()));
                                        intent1.putExtra("EventBCList", String.valueOf(event.getShareList()));
                                        intent1.putExtra("EveEmailContent", event.getEmailContent());
                                        intent1.putExtra("EveEmailSub", event.getEmailSubject());
                                        intent1.putExtra("EveManId", String.valueOf(event.getEventManagerId()));
                                        parent.getContext().startActivity(intent1);
                                    } else {
                                        DialogUtils.showToastShort(getContext(), getContext().getString(R.string.list_info_not_sync));
                                        HelloSyncWorker.syncGetVisitor();
                                    }
                                }
                            } else {
                                DialogUtils.alertDialog(parent.getContext(), getContext().getString(R.string.authorize_fail), getContext().getString(R.string.current_role, Account.getUserRole()), getContext().getString(R.string.close));
                            }
                        }
                        break;
                    case R.id.event_clone:
                        if (PhoneUtils.checkNetworkConnection(parent.getContext())) {
                            if (RoleChecker.hasListPermissions()) {
                                if (DialogUtils.checkPlanUpgrade(fragmentActivity)) {
                                    if (event.getServerEventId() != null
                                            && event.getServerEventId() != 0) {
                                        Intent intent = new Intent(parent.getContext(), AddListActivity.class);
                                        // Empty ids together with the cloneList marker give
                                        // AddListActivity the source event's settings without
                                        // tying the result to the existing event.
                                        intent.putExtra("eventID", "");
                                        intent.putExtra("serverEventID", "");
                                        intent.putExtra("cloneList", "CloneList");
                                        intent.putExtra("eventName", event.getName());
                                        intent.putExtra("EventGreeting", String.valueOf(event.getGreeting()));
                                        intent.putExtra("EventBCList", String.valueOf(event.getShareList()));
                                        intent.putExtra("EveEmailContent", event.getEmailContent());
                                        intent.putExtra("EveEmailSub", event.getEmailSubject());
                                        intent.putExtra("EveManId", String.valueOf(event.getEventManagerId()));
                                        parent.getContext().startActivity(intent);
                                    } else {
                                        DialogUtils.showToastShort(getContext(), getContext().getString(R.string.list_info_not_sync));
                                        HelloSyncWorker.syncGetVisitor();
                                    }
                                }
                            } else {
                                DialogUtils.alertDialog(parent.getContext(), getContext().getString(R.string.authorize_fail), getContext().getString(R.string.current_role, Account.getUserRole()), getContext().getString(R.string.close));
                            }
                        }
                        break;
                    case R.id.event_delete:
                        if (PhoneUtils.checkNetworkConnection(parent.getContext())) {
                            if (RoleChecker.hasListPermissions()) {
                                if (DialogUtils.checkPlanUpgrade(fragmentActivity)) {
                                    if (event.getServerEventId() != null && event.getServerEventId() != 0) {
                                        // The count is turned into text and compared with "0". An
                                        // empty list gets one confirmation; a list with visitors
                                        // first gets a dialog showing the count, then the same
                                        // single confirmation.
                                        String str = String.valueOf(dbHandler.getAllVisitorCount(event.getId()));
                                        if (str != null && str.equals("0")) {
                                            new MaterialDialog.Builder(parent.getContext()).title(R.string.delete_list)
                                                    .content(getContext().getString(R.string.list_being_deleted, event.getName()))
                                                    .positiveText(R.string.delete).negativeText(R.string.cancel)
                                                    .onNegative((dialog, which) -> dialog.dismiss())
                                                    .onPositive((dialog, which) -> {
                                                        deleteEvent(event);
                                                        // Recorded right after deleteEvent sends its
                                                        // request, before any server response arrives.
                                                        dbHandler.addUBT(14);
                                                    }).show();
                                        } else {
                                            // The format arguments are the event name twice
                                            // followed by the visitor count.
                                            new MaterialDialog.Builder(parent.getContext()).title(R.string.delete_list)
                                                    .content(R.string.deleting_list,
                                                            event.getName(),
                                                            event.getName(),
                                                            String.valueOf(dbHandler.getAllVisitorCount(event.getId())))
                                                    .positiveText(R.string.delete).negativeText(R.string.cancel)
                                                    .onNegative((dialog, which) -> dialog.dismiss())
                                                    .onPositive((dialog, which) -> {
                                                        new MaterialDialog.Builder(parent.getContext()).title(R.string.delete_list)
                                                                .content(getContext().getString(R.string.list_being_deleted, event.getName()))
                                                                .positiveText(R.string.delete).negativeText(R.string.cancel)
                                                                .onNegative((dialog1, which1) -> dialog1.dismiss())
                                                                .onPositive((dialog1, which1) -> {
                                                                    deleteEvent(event);
                                                                    dbHandler.addUBT(14);
                                                                }).show();
                                                        // The first dialog closes only after the second
                                                        // confirmation has been shown.
                                                        dialog.dismiss();
                                                    }).show();
                                        }
                                    } else {
                                        DialogUtils.showToastShort(getContext(), getContext().getString(R.string.list_info_not_sync));
                                        HelloSyncWorker.syncGetVisitor();
                                    }
                                }
                            } else {
                                DialogUtils.alertDialog(parent.getContext(),
                                        getContext().getString(R.string.authorize_fail),
                                        getContext().getString(R.string.current_role, Account.getUserRole()),
                                        getContext().getString(R.string.close));
                            }
                        }
                        break;
                    // Only the role is checked here; opening the info dialog needs no network.
                    case R.id.event_listinfo:
                        if (RoleChecker.hasListPermissions()) {
                            View mView = View.inflate(parent.getContext(), R.layout.list_view_info, null);
                            AlertDialog dialog = new AlertDialog.Builder(parent.getContext()).setCancelable(true).setView(mView).create();
                            String[] split;
                            AppCompatTextView tv_listName = mView.findViewById(R.id.info_tv_listName);
                            tv_listName.setText(event.getName());
                            AppCompatTextView tv_crOn = mView.findViewById(R.id.info_tv_crOn);
                            AppCompatImageButton listEdit = mView.findViewById(R.id.listEdit_iv);
                            AppCompatImageButton infoIV = mView.findViewById(R.id.listInfo_iv);
                            AppCompatImageButton closeIV = mView.findViewById(R.id.iv_close);
                            AppCompatTextView listFolCount = mView.findViewById(R.id.info_tv_listfolcount);
                            AppCompatTextView listCount = mView.findViewById(R.id.info_tv_listcount);
                            AppCompatTextView listOwner = mView.findViewById(R.id.info_tv_listowner);
                            AppCompatTextView imgsendgreet = mView.findViewById(R.id.imgSendGreet);
                            AppCompatTextView imgsendbusi = mView.findViewById(R.id.imgSendBusi);
                            // The live created date is used when present, otherwise the stored
                            // created date. The part before the first whitespace is split on "-"
                            // and its three pieces are shown in reverse, so "Y-M-D hh:mm" appears
                            // as "D-M-Y". The owner line shows the first word of the manager name.
                            // Both lines are set only when the manager name isn't a single space;
                            // otherwise they keep the layout's text.
                            if (event.getLiveCreatedDate() == null || event.getLiveCreatedDate().equals("")) {
                                String[] datesplit = event.getCreatedDate().split("\\s+");
                                String[] datesplitowner = event.getEventManagerName().split("\\s+");
                                if (!event.getEventManagerName().equals(" ")) {
                                    split = datesplit[0].split("-");
                                    listOwner.setText(getContext().getString(R.string.list_owner) + ": " + datesplitowner[0]);
                                    tv_crOn.setText(getContext().getString(R.string.create_on) + ": " + split[2] + "-" + split[1] + "-" + split[0]);
                                }
                            } else {
                                String[] datesplit = event.getLiveCreatedDate().split("\\s+");
                                String[] datesplitowner = event.getEventManagerName().split("\\s+");
                                if (!event.getEventManagerName().equals(" ")) {
                                    split = datesplit[0].split("-");
                                    listOwner.setText(getContext().getString(R.string.list_owner) + ": " + datesplitowner[0]);
                                    tv_crOn.setText(getContext().getString(R.string.create_on) + ": " + split[2] + "-" + split[1] + "-" + split[0]);
                                }
                            }
                            // This edit button checks role before network and sync status before
                            // plan, unlike the popup's edit entry. The info dialog is dismissed
                            // whichever branch runs.
                            listEdit.setOnClickListener(view12 -> {
                                if (RoleChecker.hasListPermissions()) {
                                    if (PhoneUtils.checkNetworkConnection(parent.getContext())) {
                                        if (event.getServerEventId() != null && event.getServerEventId() != 0) {
                                            if (DialogUtils.checkPlanUpgrade(fragmentActivity)) {
                                                Intent intent = new Intent(parent.getContext(), AddListActivity.class);
                                                intent.putExtra("eventID", String.valueOf(event.getId()));
                                                intent.putExtra("serverEventID", String.valueOf(event.getServerEventId()));
                                                intent.putExtra("eventName", event.getName());
                                                intent.putExtra("EventGreeting", String.valueOf(event.getGreeting()));
                                                intent.putExtra("EventBCList", String.valueOf(event.getShareList()));
                                                intent.putExtra("EveEmailContent", event.getEmailContent());
                                                intent.putExtra("EveEmailSub", event.getEmailSubject());
                                                intent.putExtra("EveManId", String.valueOf(event.getEventManagerId()));
                                                parent.getContext().startActivity(intent);
                                            }
                                        } else {
                                            DialogUtils.showToastShort(getContext(), getContext().getString(R.string.list_info_not_sync));
                                            HelloSyncWorker.syncGetVisitor();
                                        }
                                    }
                                } else {
                                    DialogUtils.alertDialog(parent.getContext(), getContext().getString(R.string.authorize_fail), getContext().getString(R.string.current_role, Account.getUserRole()), getContext().getString(R.string.close));
                                }
                                dialog.dismiss();
                            });
                            // A value of 0 shows the check_box drawable and any other value shows
                            // ic_unchecked; the share-list flag below follows the same rule.
                            if (event.getGreeting() == 0) {
                                imgsendgreet.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
                            } else {
                                imgsendgreet.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_unchecked, 0, 0, 0);
                            }
                            if (event.getShareList() == 0) {
                                imgsendbusi.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
                            } else {
                                imgsendbusi.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_unchecked, 0, 0, 0);
                            }
                            // The counts are read back from the row's tvCount text and tag, which
                            // bind filled, so the database is not queried again.
                            listCount.setText(getContext().getString(R.string.number_of_lead) + ": " + holder.tvCount.getText());
                            listFolCount.setText(getContext().getString(R.string.number_of_followup) + ": " + holder.tvCount.getTag());
                            infoIV.setOnClickListener(view12 -> DialogUtils.alertDialogStacked(parent.getContext(), getContext().getString(R.string.list),
                                    getContext().getString(R.string.list_help_to_make_logical_group), getContext().getString(R.string.got_it)));
                            closeIV.setOnClickListener(view13 -> dialog.dismiss());
                            dialog.show();
                        } else {
                            DialogUtils.alertDialog(parent.getContext(), getContext().getString(R.string.authorize_fail), getContext().getString(R.string.current_role, Account.getUserRole()), getContext().getString(R.string.close));
                        }
                        // This event is logged whenever the info entry is tapped, whether or not
                        // the role check passed.
                        dbHandler.addUBT(13);
                        break;
                }
                return true;
            });
        });

        return view;
    }

    /**
     * Shows a progress dialog, points the shared RestUtil instance at an error listener and this
     * event's response listener, then sends DELETE to the event's server path. The "deleted" toast
     * appears as soon as the request is issued, before any response.
     */
    public void deleteEvent(Event event) {
        DialogUtils.showpDialog(getContext(), getContext().getString(R.string.deleting_list_wait));

        RestUtil instance = RestUtil.getInstance();
        instance.setErrorListener(new ErrorResponseListener(getContext()));
        instance.setResponseListener(new EventResponseListener(event));
        instance.requestJSONObject("EventDelete", Request.Method.DELETE, "event/event/" + event.getServerEventId());
        DialogUtils.showToastShort(getContext(), event.getName() + " " + getContext().getString(R.string.deleted));
    }

    /**
     * The response body is ignored; any successful callback counts as confirmation of the delete.
     */
    private class EventResponseListener implements Response.Listener {
        Event event;

        public EventResponseListener(Event event) {
            this.event = event;
        }

        @Override
        public void onResponse(Object response) {
            try {
                // Order is local database row, then displayed items, then the full list, then one
                // refresh. remove() and eventList.remove() match the event by equality. Any
                // exception is only printed, and the progress dialog is hidden either way because
                // that call is outside the try.
                dbHandler.deleteEvent(event);

                // Update UI
                remove(event);
                // Locks on the same monitor as the copy in performFiltering, which Filter runs on
                // a worker thread, so the copy never sees a removal halfway through.
                synchronized (EventAdapter.this) {
                    eventList.remove(event);
                }
                notifyDataSetChanged();

                if (listener != null) {
                    // getCount() counts the displayed items, so while a filter is active this is
                    // the filtered count, not the total.
                    listener.onListCount(getCount());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            DialogUtils.hidepDialog();
        }
    }

    /**
     * Looks up one row's views for a single getView call; it holds no state between binds.
     */
    private class ViewHolder {
        AppCompatTextView tvListName;
        AppCompatTextView tvCount;
        AppCompatImageView ivThumbnail;
        AppCompatImageView ivOptions;
        CardView cardView;
        ShapeableImageView ivSync;

        public ViewHolder(View view) {
            tvListName = view.findViewById(R.id.tvListName);
            tvCount = view.findViewById(R.id.tvCount);
            ivThumbnail = view.findViewById(R.id.ivThumbnail);
            ivOptions = view.findViewById(R.id.ivOptions);
            cardView = view.findViewById(R.id.cardView);
            ivSync = view.findViewById(R.id.ivSync);
        }

        /**
         * Each bind runs two database counts. The visitor count is shown as text and the follow-up
         * count is stored as the tag, and the info dialog reads both back. With network available,
         * every bind of an unsynced event also triggers syncGetVisitor, so scrolling can request
         * sync repeatedly.
         */
        public void bind(int position, Event mEvent) {
            int username = dbHandler.getAllVisitorCount(mEvent.getId());
            int followupcount = dbHandler.getVisitorFollowUpCountForEvent(mEvent.getId());
            int currentEventId = SharedPref.getCurrentEventId();
            tvCount.setText("" + username);
            tvCount.setTag("" + followupcount);

            tvListName.setText(mEvent.getName());
            // The sync icon shows only for an event that has no server id and whose local id isn't
            // 0.
            if ((mEvent.getServerEventId() != null && mEvent.getServerEventId() != 0) || mEvent.getId() == 0) {
                ivSync.setVisibility(View.GONE);
            } else {
                ivSync.setVisibility(View.VISIBLE);
            }
            if (PhoneUtils.checkNetworkConnection(getContext())) {
                if (mEvent.getServerEventId() == null || mEvent.getServerEventId() == 0) {
                    HelloSyncWorker.syncGetVisitor();
                }
            }
            // The id 0 row gets the fixed all_leads image and an invisible options button that
            // still takes up space; other rows get a round letter thumbnail.
            if (mEvent.getId() == 0) {
                ivOptions.setVisibility(View.INVISIBLE);
                ivThumbnail.setImageResource(R.drawable.all_leads);
            } else {
                ivOptions.setVisibility(View.VISIBLE);
                // The letter is the first character of the name, or blank for an empty name. The
                // colour comes from ColorGenerator.MATERIAL keyed on the event object.
                TextDrawable drawable = mDrawableBuilder.build(
                        mEvent.getName().isEmpty() ? "" : String.valueOf(mEvent.getName().charAt(0)),
                        ColorGenerator.MATERIAL.getColor(mEvent)
                );
                ivThumbnail.setImageDrawable(drawable);
            }
            // The row whose id equals the stored current event id gets the light primary
            // background. Its thumbnail is marked selected unless its id is 0.
            if (mEvent.getId().equals(currentEventId)) {
                cardView.setCardBackgroundColor(cardView.getContext().getResources().getColor(R.color.colorPrimaryLight));
                ivThumbnail.setSelected(mEvent.getId() == 0 ? false : true);
            } else {
                cardView.setCardBackgroundColor(cardView.getContext().getResources().getColor(R.color.cardBackgroundColor));
                ivThumbnail.setSelected(false);
            }
        }
    }

    /**
     * Filtering is asynchronous: the displayed items change later, when publishResults runs on the
     * main thread.
     */
    public void filter(String text) {
        eventFilter.filter(text);
    }

    @NonNull
    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String str;
                if (charSequence == null) {
                    str = "";
                } else {
                    str = charSequence.toString().trim().toLowerCase();
                }

                List<Event> source;
                synchronized (EventAdapter.this) {
                    // The copy is taken under the lock so iteration below can't clash with a
                    // concurrent removal after a delete.
                    source = new ArrayList<>(eventList);
                }
                List<Event> arrayList = new ArrayList<>();
                if (str.isEmpty()) {
                    arrayList.addAll(source);
                } else {
                    for (Event mWrapper : source) {
                        if (mWrapper.toString().toLowerCase(Locale.getDefault()).contains(str))
                            arrayList.add(mWrapper);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = arrayList;
                filterResults.count = arrayList.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only the displayed items are replaced; eventList keeps the full set for the next
                // query.
                clear();
                addAll((List<Event>) results.values);
            }

        };
    }
}
