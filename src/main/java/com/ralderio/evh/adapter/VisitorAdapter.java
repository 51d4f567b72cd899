package com.ralderio.evh.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.TextViewCompat;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.ralderio.evh.R;
import com.ralderio.evh.alarm.AlarmReminder;
import com.ralderio.evh.databinding.VisitorAdapterItemBinding;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.views.CircleTransform;
import com.richview.RichTextView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Lead rows for the lead lists. Besides the rows it keeps its own selection by position, which
 * the lists' multiple-choice action modes drive through toggleSelection, selectAll and
 * clearSelection, and it runs the bulk actions on positions: delete, favourite, assign, move and
 * qualifier updates, each saved through DBHandler.updateVisitor (which also queues the sync).
 * <p>
 * The row layout is visitor_adapter_item unless a subclass passes its own; such a layout must
 * have the same ids (tvName, tvOrgName, tvLeadScore, tvLeadStage, tvPotential, tvAssignedTo,
 * tvAssignedDate, ivThumbnail, ivSync, ivLock, cardView).
 */
public class VisitorAdapter extends BaseAdapter implements Filterable {

    private static final DecimalFormat NUM_FORMAT = new DecimalFormat("#.#");

    /**
     * On the follow-up calendar the row shows the follow-up's date and time instead of the
     * relative day.
     */
    public boolean isCalendarScreen = false;

    private final Context context;
    private final DBHandler dbHandler;
    private final int layoutRes;
    /**
     * All leads given to setItems, and the ones the current filter shows (the rows).
     */
    private final List<Visitor> allItems = new ArrayList<>();
    private final List<Visitor> items = new ArrayList<>();
    private CharSequence filterText = "";
    private final TreeSet<Integer> selected = new TreeSet<>();
    private boolean childEnable = true;
    private final TextDrawable.IBuilder drawableBuilder = TextDrawable.builder().round();

    /**
     * The list the rows are shown in; its context inflates the rows.
     */
    public VisitorAdapter(ListView listView) {
        this(listView, R.layout.visitor_adapter_item);
    }

    public VisitorAdapter(ListView listView, int layoutRes) {
        this.context = listView.getContext();
        this.dbHandler = DBHandler.getInstance(context);
        this.layoutRes = layoutRes;
    }

    /**
     * Replaces the leads; a filter set earlier applies to the new ones too. The selection is
     * cleared, since positions no longer match.
     */
    public void setItems(List<Visitor> visitors) {
        allItems.clear();
        if (visitors != null) allItems.addAll(visitors);
        items.clear();
        items.addAll(matching(allItems, filterText));
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * The leads shown, in row order.
     */
    public List<Visitor> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Visitor getItem(int position) {
        return items.get(position);
    }

    /**
     * The lead's local id.
     */
    @Override
    public long getItemId(int position) {
        Integer id = items.get(position).getId();
        return id == null ? -1 : id;
    }

    // Selection

    public void toggleSelection(int position) {
        if (!selected.remove(position)) selected.add(position);
        notifyDataSetChanged();
    }

    public void selectAt(int position, boolean select) {
        if (select) selected.add(position);
        else selected.remove(position);
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (int i = 0; i < items.size(); i++) selected.add(i);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /**
     * Selected positions in ascending order.
     */
    public List<Integer> getSelectedIndexes() {
        return new ArrayList<>(selected);
    }

    /**
     * False while a list is in selection mode: rows then show whether they are selected.
     */
    public void setChildEnable(boolean enable) {
        childEnable = enable;
        notifyDataSetChanged();
    }

    // Bulk actions on positions

    /**
     * Deletes the leads at the positions (soft delete: status 1) and cancels their reminders,
     * then drops their rows.
     */
    public void removeAt(List<Integer> positions) {
        List<Integer> sorted = new ArrayList<>(new TreeSet<>(positions));
        AlarmReminder alarmReminder = new AlarmReminder(context.getApplicationContext());
        for (int i = sorted.size() - 1; i >= 0; i--) {
            int position = sorted.get(i);
            if (position < 0 || position >= items.size()) continue;
            Visitor visitor = items.get(position);
            visitor.setStatus(1);
            dbHandler.updateVisitor(visitor);
            if (visitor.getId() != null && visitor.getId() > 0) alarmReminder.cancelAlarm(visitor.getId());
            items.remove(position);
            allItems.remove(visitor);
        }
        selected.clear();
        notifyDataSetChanged();
    }

    public void markAsFavourite(List<Integer> positions) {
        for (Integer position : positions) {
            Visitor visitor = items.get(position);
            visitor.setFavourite(1);
            dbHandler.updateVisitor(visitor);
        }
        notifyDataSetChanged();
    }

    /**
     * Assigns the lead to the user (0 keeps the current assignee) and sets its do-not-follow flag
     * and reason; the reason is cleared when the flag is off.
     */
    public void assignTo(Integer position, int userId, int dontFollow, String dontFollowReason) {
        Visitor visitor = items.get(position);
        if (userId != 0) {
            visitor.setAssignTo(userId);
            visitor.setAssignBy(Account.getUserId());
        }
        visitor.setDontFollow(dontFollow);
        visitor.setDontFollowRes(dontFollow == 1 ? dontFollowReason : "");
        dbHandler.updateVisitor(visitor);
        notifyDataSetChanged();
    }

    /**
     * Moves the lead to the list (event).
     */
    public void moveItem(Integer position, Event event) {
        Visitor visitor = items.get(position);
        visitor.setEventId(event.getId());
        dbHandler.updateVisitor(visitor);
        notifyDataSetChanged();
    }

    public void bulkUpdatePotential(int position, String potential) {
        Visitor visitor = items.get(position);
        visitor.setPotential(potential);
        dbHandler.updateVisitor(visitor);
        notifyDataSetChanged();
    }

    public void bulkUpdateLeadStage(int position, int leadStageId, String leadStageName) {
        Visitor visitor = items.get(position);
        visitor.setLeadStageId(leadStageId);
        visitor.setLeadStage(leadStageName);
        dbHandler.updateVisitor(visitor);
        notifyDataSetChanged();
    }

    // Rows

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = layoutRes == R.layout.visitor_adapter_item
                    ? VisitorAdapterItemBinding.inflate(LayoutInflater.from(context), parent, false).getRoot()
                    : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        bind(view, position, getItem(position));
        return view;
    }

    private void bind(View view, int position, Visitor visitor) {
        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvOrgName = view.findViewById(R.id.tvOrgName);
        TextView tvLeadScore = view.findViewById(R.id.tvLeadScore);
        TextView tvLeadStage = view.findViewById(R.id.tvLeadStage);
        TextView tvPotential = view.findViewById(R.id.tvPotential);
        TextView tvAssignedTo = view.findViewById(R.id.tvAssignedTo);
        RichTextView tvAssignedDate = view.findViewById(R.id.tvAssignedDate);
        ImageView ivThumbnail = view.findViewById(R.id.ivThumbnail);
        ImageView ivSync = view.findViewById(R.id.ivSync);
        ImageView ivLock = view.findViewById(R.id.ivLock);
        View cardView = view.findViewById(R.id.cardView);
        if (cardView == null) cardView = view;

        tvName.setText(visitor.getFullName());
        tvOrgName.setText(visitor.getOrganizationName());
        tvLeadScore.setText(NUM_FORMAT.format(visitor.getLeadScore()));
        tvLeadStage.setText(visitor.getLeadStage());
        setPotential(tvPotential, visitor.getPotential());

        // The sync icon marks leads the server does not have yet; the lock marks locked leads.
        ivSync.setVisibility(visitor.getServerVisitorId() == null || visitor.getServerVisitorId() == 0 ? View.VISIBLE : View.GONE);
        ivLock.setVisibility(visitor.getLeadLockStatus() == 0 ? View.VISIBLE : View.GONE);

        User user = visitor.getAssignTo() == 0 ? null : dbHandler.getUser(visitor.getAssignTo());
        tvAssignedTo.setText(user != null ? user.getFirstName() : "");
        setFollowup(tvAssignedDate, visitor);
        setThumbnail(ivThumbnail, visitor);

        // Selection is shown only while the list is in selection mode.
        boolean isSelected = !childEnable && selected.contains(position);
        int background = context.getResources().getColor(isSelected ? R.color.blue5 : R.color.cardBackgroundColor);
        if (cardView instanceof CardView) ((CardView) cardView).setCardBackgroundColor(background);
        else cardView.setBackgroundColor(background);
    }

    private void setPotential(TextView tvPotential, String potential) {
        String value = potential == null ? "" : potential;
        int text, color;
        if (value.contains("High")) {
            text = R.string.high;
            color = R.color.lgreen;
        } else if (value.contains("Medium")) {
            text = R.string.medium;
            color = R.color.lblue;
        } else if (value.contains("Low")) {
            text = R.string.low;
            color = R.color.lgold;
        } else {
            text = R.string.not_relevant;
            color = R.color.lgray;
        }
        tvPotential.setText(text);
        TextViewCompat.setCompoundDrawableTintList(tvPotential, ColorStateList.valueOf(context.getResources().getColor(color)));
    }

    /**
     * Do-not-follow leads show the reason with a red bell-slash. Otherwise the follow-up time is
     * shown relative to now (as a date and time on the calendar screen), its bell green later
     * today, red when past and blue on a later day.
     */
    private void setFollowup(RichTextView tvAssignedDate, Visitor visitor) {
        tvAssignedDate.setDrawableStart(R.drawable.ic_bell);
        TextViewCompat.setCompoundDrawableTintList(tvAssignedDate, tvAssignedDate.getHintTextColors());
        if (visitor.getDontFollow() == 1) {
            tvAssignedDate.setText(visitor.getDontFollowRes());
            tvAssignedDate.setDrawableStart(R.drawable.ic_bell_slash);
            TextViewCompat.setCompoundDrawableTintList(tvAssignedDate, ColorStateList.valueOf(Color.parseColor("#ED5565")));
            return;
        }
        if (TextUtils.isNull(visitor.getNextFollowDate())) {
            tvAssignedDate.setText("");
            TextViewCompat.setCompoundDrawableTintList(tvAssignedDate, ColorStateList.valueOf(Color.TRANSPARENT));
            return;
        }
        String local = DateUtils.utcToLocal(visitor.getNextFollowDate());
        if (isCalendarScreen) {
            tvAssignedDate.setText(DateUtils.toLongDateTime(local));
        } else {
            String relative = DateUtils.getRelationTime(local);
            tvAssignedDate.setText(relative.equalsIgnoreCase(context.getString(R.string.tomorrow))
                    ? relative + " " + DateUtils.dateTimeFormatter(local, "HH:mm") : relative);
        }
        Date followUp = DateUtils.utcToLocalDate(visitor.getNextFollowDate());
        if (followUp == null) return;
        Date now = new Date();
        int color;
        if (DateUtils.dateTimeFormatter(now, DateUtils.DATE).equals(DateUtils.dateTimeFormatter(followUp, DateUtils.DATE)))
            color = followUp.before(now) ? Color.parseColor("#ED5565") : Color.parseColor("#1AB293");
        else
            color = followUp.after(now) ? Color.parseColor("#0544D3") : Color.parseColor("#ED5565");
        TextViewCompat.setCompoundDrawableTintList(tvAssignedDate, ColorStateList.valueOf(color));
    }

    /**
     * The lead's photo, round, over its initials (or the grey user icon without a first name).
     */
    private void setThumbnail(ImageView ivThumbnail, Visitor visitor) {
        Drawable drawable;
        if (TextUtils.isNotNull(visitor.getFirstName())) {
            String initials = visitor.getFirstName().charAt(0) + ""
                    + (TextUtils.isNotNull(visitor.getLastName()) ? visitor.getLastName().charAt(0) : "");
            drawable = drawableBuilder.build(initials, ColorGenerator.MATERIAL.getColor(visitor));
        } else {
            drawable = context.getResources().getDrawable(R.drawable.ic_user).mutate();
            DrawableCompat.setTint(drawable, Color.GRAY);
        }
        ivThumbnail.setImageDrawable(drawable);
        if (TextUtils.isNotNull(visitor.getPhotoUri())) {
            Picasso.get().load(Uri.parse(visitor.getPhotoUri())).placeholder(drawable).error(drawable)
                    .resize(96, 96).centerCrop().transform(new CircleTransform()).into(ivThumbnail);
        } else if (TextUtils.isNotNull(visitor.getPhotoURL())) {
            Picasso.get().load(visitor.getPhotoURL()).placeholder(drawable).error(drawable)
                    .resize(96, 96).centerCrop().transform(new CircleTransform()).into(ivThumbnail);
        }
    }

    // Filtering

    /**
     * Keeps the leads whose name, organisation, mobile or email contains the text, ignoring case.
     * Empty text shows all.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Visitor> found = matching(new ArrayList<>(allItems), constraint);
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filterText = constraint == null ? "" : constraint;
                items.clear();
                items.addAll((List<Visitor>) results.values);
                selected.clear();
                notifyDataSetChanged();
            }
        };
    }

    private static List<Visitor> matching(List<Visitor> visitors, CharSequence constraint) {
        String text = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
        if (text.isEmpty()) return new ArrayList<>(visitors);
        List<Visitor> found = new ArrayList<>();
        for (Visitor visitor : visitors) {
            String fields = visitor.getFullName() + " " + visitor.getOrganizationName() + " "
                    + visitor.getMobile() + " " + visitor.getEmail();
            if (fields.toLowerCase(Locale.getDefault()).contains(text)) found.add(visitor);
        }
        return found;
    }
}
