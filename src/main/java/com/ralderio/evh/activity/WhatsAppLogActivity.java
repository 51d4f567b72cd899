/*
 * Shows the WhatsApp enquiries stored in the database as a list grouped under date headers. From
 * the list the user can swipe an entry right to delete it (with undo), open the chat in WhatsApp,
 * open a prefilled lead form, or clear every entry. onCreate wires the adapter and swipe handling
 * and checks notification-listener access; if access is missing it opens the settings screen and
 * finishes. onStart and pull-to-refresh both call loadLogs, which reads every row and hands it to
 * the adapter, where updateItems rebuilds the display list with header entries. Between
 * openAddLeadForm and onActivityResult, the mobile number being converted is held in emptyView's
 * tag, and that stored entry is deleted once the form returns RESULT_OK.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.WhatsAppLead;
import com.ralderio.evh.notification.WhatsAppNotificationService;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.views.OnItemClickListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;

public class WhatsAppLogActivity extends AppCompatActivity {
    private DBHandler dbHandler;

    private AppPermissions perms;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutCompat emptyView;
    private WhatsAppLogAdapter adapterLog;

    /**
     * Request code for the lead form; onActivityResult deletes the matching stored entry only when
     * this request returns RESULT_OK.
     */
    private final int RC_ADDED = 144;
    /**
     * Request code for the settings screen; its result can finish this activity when access or
     * listened packages are still missing.
     */
    private final int RC_SETTING = 145;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_app_log);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        emptyView = findViewById(R.id.emptyView);
        MaterialTextView mtxtWaLogs = findViewById(R.id.mtxtWaLogs);

        dbHandler = DBHandler.getInstance(this);
        adapterLog = new WhatsAppLogAdapter();
        // The listener receives a position in the display list, which includes header rows, so
        // getItem resolves it against that same list rather than the database rows.
        adapterLog.setOnItemClickListener((position) -> this.openAddLeadForm(adapterLog.getItem(position)));
        recyclerView.setAdapter(adapterLog);
        swipeRefresh.setOnRefreshListener(this::loadLogs);

        perms = new AppPermissions(this);
        // Without listener access the activity opens settings and finishes. Otherwise, the
        // auto-mode dialog is shown only when auto mode is on, at least one package is listened
        // to, and the auto-capture event is not the all-events event.
        if (!perms.hasNotificationListener()) {
            startActivityForResult(new Intent(getApplicationContext(), SettingWhatsAppActivity.class), RC_SETTING);
            finish();
        } else if (WhatsAppNotificationService.isAutoMode() &&
                !WhatsAppNotificationService.getListenablePackages().isEmpty() &&
                !Event.allEvent().equals(dbHandler.getEvent(WhatsAppNotificationService.getAutoCaptureEventId()))) {
            dialogAutoModeEnabled();
        }

        String text = getString(R.string.whatsapp_enquiries_not_captured);
        SpannableString content = new SpannableString(text);
        // The underline spans the whole string, from index 0 to its length, so the entire label
        // reads as a link.
        content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        mtxtWaLogs.setText(content);
        mtxtWaLogs.setOnClickListener((view) ->
                new MaterialDialog.Builder(this)
                        .title(R.string.whatsapp_enquiries_not_captured)
                        .content(R.string.whatsapp_enquiries_not_captured_desc)
                        .positiveText(R.string.got_it).show()
        );

        // Drag direction LEFT is passed, but onMove rejects every move, so only the RIGHT swipe
        // has an effect.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT, ItemTouchHelper.RIGHT) {

            @Override
            public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Date headers return 0 so they cannot be swiped; entry rows fall back to the
                // RIGHT direction given in the constructor.
                if (viewHolder.getItemViewType() == WhatsAppLogAdapter.LogViewHolder.TYPE_HEADER) {
                    return 0;
                } else {
                    return super.getSwipeDirs(recyclerView, viewHolder);
                }
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // Undo writes the entry back to the database and reloads the list. A swipe
                // changes only the display list; the original list is left untouched.
                int pos = viewHolder.getAdapterPosition();
                // removeItem may also drop the day's header when this was its last entry. The
                // database delete is keyed by the mobile number, not by the row position.
                if (direction == ItemTouchHelper.RIGHT) {
                    WhatsAppLead item = adapterLog.removeItem(pos);
                    dbHandler.deleteWhatsAppNotification(item.getMobileNo());

                    // The snackbar shows the deleted number, and its undo action re-adds the same
                    // WhatsAppLead object captured here.
                    Snackbar.make(recyclerView, getString(R.string.no_is_deleted, item.getMobileNo()), Snackbar.LENGTH_LONG)
                            .setAction(getString(R.string.undo), (view -> {
                                dbHandler.addWhatsAppNotification(item);
                                loadLogs();
                            }))
                            .show();
                }
            }
        }).attachToRecyclerView(recyclerView);

    }

    private void openAddLeadForm(WhatsAppLead item) {
        // The tag carries the number across to onActivityResult, which reads it to know which
        // stored entry to delete.
        emptyView.setTag(item.getMobileNo());
        Intent intent = new Intent(getApplicationContext(), LeadAddActivity.class);
        // The form is prefilled with the number, the message as notes, and the lead source code.
        intent.putExtra("mobile", item.getMobileNo())
                .putExtra("notes", item.getMessage())
                .putExtra("lead_source", item.getLeadSource());
        startActivityForResult(intent, RC_ADDED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tag check prevents a delete when no number was parked, such as a result that arrives
        // after the tag was cleared.
        if (requestCode == RC_ADDED && resultCode == RESULT_OK && emptyView.getTag() != null) {
            String mobileNo = emptyView.getTag().toString();
            dbHandler.deleteWhatsAppNotification(mobileNo);
        } else if (requestCode == RC_SETTING && (!perms.hasNotificationListener() ||
                WhatsAppNotificationService.getListenablePackages().isEmpty())) {
            finish();
        }
        // The tag is cleared after every result, so a later RC_ADDED result cannot delete a number
        // parked earlier.
        emptyView.setTag(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading on each start refreshes the list whenever the activity becomes visible again,
        // for example after the lead form or settings closes.
        loadLogs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_whatsapp_log, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                // The count includes headers, but headers are only built alongside entries, so
                // zero means there are no stored entries.
                if (adapterLog.getItemCount() == 0) {
                    DialogUtils.showToastShort(this, R.string.no_wa_log_delete);
                } else {
                    dialogDeleteLog();
                }
                break;
            case R.id.action_setting:
                startActivity(new Intent(getApplicationContext(), SettingWhatsAppActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void dialogDeleteLog() {
        new MaterialDialog.Builder(this)
                .title(R.string.delete_whatsapp_log)
                .content(R.string.delete_whatsapp_log_desc)
                .iconRes(R.drawable.ic_danger)
                .positiveText(R.string.delete)
                .onPositive(((dialog, which) -> {
                    // Clears the whole notification table, then reloads so the empty view shows
                    // and the adapter drops every row.
                    dbHandler.truncateTable("whatsapp_notification");
                    loadLogs();
                    DialogUtils.showToastShort(getApplicationContext(), R.string.deleted);
                    dialog.dismiss();
                }))
                .negativeText(R.string.cancel)
                .show();
    }

    /**
     * The title greets the user by first name, and the HTML body is formatted with the
     * auto-capture event. The positive button makes that event current, opens the home screen on
     * it, and sets RESULT_OK.
     */
    private void dialogAutoModeEnabled() {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.hi_name, Account.getUserFirstName()))
                .content(HtmlCompat.fromHtml(getString(R.string.alert_auto_mode,
                        dbHandler.getEvent(Integer.valueOf(WhatsAppNotificationService.getAutoCaptureEventId()))
                ), HtmlCompat.FROM_HTML_MODE_COMPACT))
                .positiveText(R.string.view_leads)
                .onPositive((dialog, which) -> {
                    SharedPref.setCurrentEventId(WhatsAppNotificationService.getAutoCaptureEventId());
                    startActivity(new Intent(getApplicationContext(), HomeScreenTabsActivity.class)
                            .putExtra("curEventId", SharedPref.getCurrentEventId())
                    );
                    setResult(RESULT_OK);
                    dialog.dismiss();
                }).negativeText(R.string.close).show();
    }

    /**
     * The refresh indicator is set and cleared within the same synchronous call. The empty view is
     * shown only when the query returns no rows.
     */
    private void loadLogs() {
        swipeRefresh.setRefreshing(true);
        List<WhatsAppLead> all = dbHandler.getAllWhatsAppNotification();
        emptyView.setVisibility(all.size() == 0 ? View.VISIBLE : View.GONE);
        adapterLog.setItems(all);
        swipeRefresh.setRefreshing(false);
    }


    /**
     * Inner class so removeItem can toggle the activity's emptyView directly. Every position it
     * receives refers to items, not original.
     */
    private class WhatsAppLogAdapter extends RecyclerView.Adapter<WhatsAppLogAdapter.LogViewHolder> {
        /**
         * items is the displayed list with headers interleaved; original holds the database rows.
         * Swipe removal touches only items.
         */
        private List<WhatsAppLead> items = new ArrayList<>();
        private List<WhatsAppLead> original = new ArrayList<>();
        private OnItemClickListener listener;

        /**
         * Passes its own empty list, so original starts as that list and items starts empty.
         */
        public WhatsAppLogAdapter() {
            setItems(items);
        }

        public WhatsAppLogAdapter(List<WhatsAppLead> logs) {
            setItems(logs);
        }

        public List<WhatsAppLead> getItems() {
            return items;
        }

        public void setItems(List<WhatsAppLead> items) {
            // Null becomes a new empty list. A non-null list is stored by reference and is re-read
            // on every rebuild.
            original = items == null ? new ArrayList<>() : items;
            updateItems();
            notifyDataSetChanged();
        }

        // Inserts a date header item (lead source null) before the first entry of each day.
        private void updateItems() {
            // Grouping compares each row only with the previous row's day. For example, rows on
            // days A, A, B give header A, row, row, header B, row, while rows on A, B, A give a
            // second header A, so rows are expected to arrive ordered by day.
            this.items = new ArrayList<>();
            String curDate = "";
            for (WhatsAppLead notification : original) {
                String date = DateUtils.dateTimeFormatter(notification.getDateTime(), "yyyy-MM-dd");
                if (curDate.equals(date)) {
                    this.items.add(notification);
                } else {
                    curDate = date;
                    // A null lead source is the marker that getItemViewType and removeItem use to
                    // tell headers from entries.
                    WhatsAppLead dateTitle = new WhatsAppLead(curDate, null);
                    dateTitle.setDateTime(curDate);
                    this.items.add(dateTitle);
                    this.items.add(notification);
                }
            }
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemViewType(int position) {
            if (getItem(position).getLeadSource() == null) {
                return LogViewHolder.TYPE_HEADER;
            } else {
                return LogViewHolder.TYPE_NOTIFICATION;
            }
        }

        @Override
        public long getItemId(int position) {
            // The id is the item's index in original, found by indexOf. Header objects are created
            // in updateItems, so their lookup depends on WhatsAppLead's equality.
            return original.indexOf(items.get(position));
        }

        public WhatsAppLead getItem(int position) {
            return this.items.get(position);
        }

        public WhatsAppLead removeItem(int position) {
            final WhatsAppLead model = this.items.remove(position);
            notifyItemRemoved(position);
            // After the removal, if the row now before the position is a header and the position
            // is either past the end or another header, that day has no entries left. For example,
            // removing b at 3 from header1, a, header2, b leaves size 3, and since index 2 is a
            // header it is removed too, leaving header1, a.
            if (position > 0 && getItem(position - 1).getLeadSource() == null
                    && (position == this.items.size() || getItem(position).getLeadSource() == null)) {
                this.items.remove(position - 1);
                notifyItemRemoved(position - 1);
            }
            // Toggled here because a swipe does not go through loadLogs; once the last entry and
            // its header are gone, the list is empty.
            emptyView.setVisibility(this.items.isEmpty() ? View.VISIBLE : View.GONE);
            return model;
        }

        /**
         * Appends to the display list only, without a date header and without touching original.
         */
        public void addItem(WhatsAppLead model) {
            this.items.add(model);
            notifyItemInserted(this.items.size() - 1);
        }

        @Override
        public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == LogViewHolder.TYPE_HEADER) {
                return new HeaderViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.date_adapter, parent, false)
                );
            } else {
                return new NotificationViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.item_whatsapp_log, parent, false)
                );
            }
        }

        @Override
        public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
            // Each holder receives the item at its bound position; the position argument is not
            // used by either bind implementation.
            holder.bind(getItem(position), position);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        private abstract class LogViewHolder extends RecyclerView.ViewHolder {
            /**
             * View type values that getItemViewType returns and onCreateViewHolder and
             * getSwipeDirs compare against.
             */
            static final int TYPE_NOTIFICATION = 0;
            static final int TYPE_HEADER = 1;

            public LogViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            protected abstract void bind(WhatsAppLead model, int position);
        }

        private class NotificationViewHolder extends LogViewHolder {
            AppCompatTextView tvMobNo;
            AppCompatTextView tvTime;
            AppCompatImageButton bWhatApp;
            FloatingActionButton fabAdd;

            public NotificationViewHolder(View itemView) {
                super(itemView);
                tvMobNo = itemView.findViewById(R.id.tvMobNo);
                tvTime = itemView.findViewById(R.id.tvTime);
                bWhatApp = itemView.findViewById(R.id.bWhatApp);
                fabAdd = itemView.findViewById(R.id.fabAdd);
            }

            private void setMobNo(String mobNo) {
                tvMobNo.setText(mobNo);
            }

            private void setTime(String dateTime) {
                tvTime.setText(DateUtils.getRelationTime(dateTime));
            }

            @Override
            protected void bind(WhatsAppLead model, int position) {
                setMobNo(model.getMobileNo());
                setTime(model.getDateTime());
                // Entries bound here never have a null lead source, since null marks headers.
                // M_WAB shows the business icon, and any other code shows the standard one.
                bWhatApp.setImageResource(model.getLeadSource().equalsIgnoreCase("M_WAB") ?
                        R.drawable.ic_whatsapp_business : R.drawable.ic_whatsapp);
                bWhatApp.setOnClickListener(view -> {
                    // Every non-digit is stripped for the wa.me link; for example, "+1 (555)
                    // 010-0" becomes "15550100".
                    String uri = "https://wa.me/" + model.getMobileNo().replaceAll("[^0-9]", "");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    // M_WA and M_WAB pin the intent to the matching app package, and any other
                    // source leaves it unpinned so the system chooses the handler.
                    if (model.getLeadSource().equalsIgnoreCase("M_WA")) {
                        intent.setPackage("com.whatsapp");
                    } else if (model.getLeadSource().equalsIgnoreCase("M_WAB")) {
                        intent.setPackage("com.whatsapp.w4b");
                    }
                    startActivityForResult(intent, 500);
                });
                fabAdd.setOnClickListener(view -> {
                    // The bound position goes stale after a swipe removal, so read the current one.
                    int currentPosition = getAdapterPosition();
                    if (listener != null && currentPosition != RecyclerView.NO_POSITION) {
                        listener.onItemClick(currentPosition);
                    }
                });
            }
        }

        private class HeaderViewHolder extends LogViewHolder {
            AppCompatTextView text;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.txtDate);
            }

            private void setTime(String dateTime) {
                // Header items store the day as yyyy-MM-dd from updateItems, and that text is
                // reformatted for display as MMM dd, yyyy.
                text.setText(DateUtils.dateTimeFormatter(dateTime, "yyyy-MM-dd", "MMM dd, yyyy"));
            }

            @Override
            protected void bind(WhatsAppLead model, int position) {
                setTime(model.getDateTime());
            }
        }
    }
}
