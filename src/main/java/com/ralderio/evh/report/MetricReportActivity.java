/*
 * Shows one team metric report. The JSON request passed in the "metricRequest" extra decides the
 * heading, icon and tint, and is posted to "TeamReport/metricReport". On success the total is
 * shown and the leads whose server ids come back are loaded from the local database into the list.
 * The inner adapter draws each lead with its optional per-lead figure from the response's
 * "metricDetails" object. A tap opens the lead details screen, or, for call metrics that have
 * details for that lead, fetches "TeamReport/metricDetailsReport" and lists the entries in a
 * dialog. The activity and adapter share the RestUtil instance, the request text and TAG, under
 * which every request is sent and cancelled.
 */
package com.ralderio.evh.report;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.adapter.CommentAdapter;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Comment;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.views.CircleTransform;
import com.google.android.material.imageview.ShapeableImageView;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;
import com.richview.RichTextView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetricReportActivity extends AppCompatActivity {
    /**
     * Holds the runtime simple class name, so the tag used to send requests and the tag used by
     * cancelPendingRequests always match.
     */
    private final String TAG = getClass().getSimpleName();
    private AppCompatTextView tvUsers;
    private AppCompatTextView tvPeriod;
    private AppCompatTextView tvMetric;
    private AppCompatTextView tvMetricCount;
    private RecyclerView recyclerMetricReport;
    private MatricReportAdapter reportAdapter;
    private ShapeableImageView fabIcon;
    private DBHandler dbHandler;
    private RestUtil restUtil;
    /**
     * Raw request text. It stays "{}" unless the intent supplies the extra, and loadExtraMetric
     * parses it again as the base of every per-lead request.
     */
    private String jsonMetricRequest = "{}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metric_report);
        tvUsers = findViewById(R.id.tvUsers);
        tvPeriod = findViewById(R.id.tvPeriod);
        tvMetric = findViewById(R.id.tvMetric);
        tvMetricCount = findViewById(R.id.tvMetricCount);
        recyclerMetricReport = findViewById(R.id.recyclerMetricReport);
        fabIcon = findViewById(R.id.fabIcon);
        dbHandler = DBHandler.getInstance(this);
        restUtil = RestUtil.getInstance();
        reportAdapter = new MatricReportAdapter();
        recyclerMetricReport.setAdapter(reportAdapter);
        // The fallback "{}" applies only when the key is missing from the extras. An empty object
        // still parses, so the report is requested with no label, user or period.
        jsonMetricRequest = getIntent().getExtras().getString("metricRequest", "{}");
        // Runs last, because it writes to the views found above and calls setClickableValue on the
        // adapter created above.
        loadMetricReport();
    }

    /**
     * Compares the label with localized string resources, so a match depends on the current
     * locale. It picks a color resource id and an icon: the reward icon in light green is the
     * starting value, and an unmatched label gets blue4 with the users-plus icon. For example, the
     * leads_won text gives green3 with ic_client. All three call-count labels share one pair, and
     * the three call-duration labels share another.
     */
    private void showIconByMatricLabel(String matricLabel) {
        int tint = R.color.lgreen;
        int imageRes = R.drawable.ic_reward;
        if (getString(R.string.reward_points).equals(matricLabel)) {
            // keeps the default reward icon
        } else if (getString(R.string.leads_added).equals(matricLabel)) {
            tint = R.color.blue;
            imageRes = R.drawable.ic_users_plus;
        } else if (getString(R.string.leads_won).equals(matricLabel)) {
            tint = R.color.green3;
            imageRes = R.drawable.ic_client;
        } else if (getString(R.string.deal_value).equals(matricLabel)) {
            tint = R.color.pink;
            imageRes = R.drawable.ic_money_bag;
        } else if (getString(R.string.comments_added).equals(matricLabel)) {
            tint = R.color.purple1;
            imageRes = R.drawable.ic_action_sms;
        } else if (getString(R.string.total_calls_handled).equals(matricLabel)
                || getString(R.string.outgoing_calls_handled).equals(matricLabel)
                || getString(R.string.incoming_calls_handled).equals(matricLabel)) {
            tint = R.color.green1;
            imageRes = R.drawable.ic_call;
        } else if (getString(R.string.total_calls_duration).equals(matricLabel)
                || getString(R.string.outgoing_calls_duration).equals(matricLabel)
                || getString(R.string.incoming_calls_duration).equals(matricLabel)) {
            tint = R.color.purple2;
            imageRes = R.drawable.ic_call_time;
        } else if (getString(R.string.whatsApp_activities).equals(matricLabel)) {
            tint = R.color.whatsapp_bg;
            imageRes = R.drawable.ic_whatsapp;
        } else if (getString(R.string.texting_activities).equals(matricLabel)) {
            tint = R.color.chat_bg;
            imageRes = R.drawable.ic_chat;
        } else if (getString(R.string.email_activities).equals(matricLabel)) {
            tint = R.color.pink_pressed;
            imageRes = R.drawable.ic_email;
        } else if (getString(R.string.quotes_created).equals(matricLabel)) {
            tint = R.color.green3;
            imageRes = R.drawable.ic_invoice_not_paid;
        } else if (getString(R.string.invoices_created).equals(matricLabel)) {
            tint = R.color.purple2;
            imageRes = R.drawable.ic_invoice;
        } else if (getString(R.string.reward_points).equals(matricLabel)) {
            // keeps the default reward icon
        } else if (getString(R.string.app_usage_time).equals(matricLabel)) {
            tint = R.color.brown3;
            imageRes = R.drawable.ic_timer;
        } else if (getString(R.string.locations_visited).equals(matricLabel)) {
            tint = R.color.blue4;
            imageRes = R.drawable.ic_map_marker;
        } else {
            tint = R.color.blue4;
            imageRes = R.drawable.ic_users_plus;
        }
        tvMetric.setText(matricLabel);
        fabIcon.setImageResource(imageRes);
        // tint is a color resource id, not a color, so it is resolved through getColor before use.
        fabIcon.setBackgroundColor(fabIcon.getResources().getColor(tint));
        // The adapter repeats the same icon and tint at the end of each row's value. The label
        // saved here is what the row click compares with the call metric strings.
        reportAdapter.setClickableValue(matricLabel, imageRes, tint);
    }

    /**
     * Splits on commas, trims each token, strips one pair of surrounding double quotes, and keeps
     * only tokens made of an optional minus and digits. Example: "\"12\", 7,abc" gives "12,7". An
     * empty input yields an empty string. The result is placed directly into an SQL IN list, so
     * only numeric tokens may reach it.
     */
    private static String toIdList(String visitorIds) {
        StringBuilder ids = new StringBuilder();
        for (String part : visitorIds.split(",")) {
            String id = part.trim();
            if (id.length() >= 2 && id.startsWith("\"") && id.endsWith("\"")) {
                id = id.substring(1, id.length() - 1).trim();
            }
            if (!id.matches("-?\\d+")) continue;
            if (ids.length() > 0) ids.append(",");
            ids.append(id);
        }
        return ids.toString();
    }

    @Override
    protected void onDestroy() {
        // Drops any request still pending under TAG before the activity is torn down, so no
        // response for it is delivered afterwards.
        restUtil.cancelPendingRequests(TAG);
        super.onDestroy();
    }

    private void loadMetricReport() {
        try {
            // A reload first cancels any earlier report request under the same tag.
            restUtil.cancelPendingRequests(TAG);
            // Malformed request text throws here. The outer catch then shows the
            // not_a_valid_request toast and nothing is sent.
            JSONObject jsMetricReq = new JSONObject(jsonMetricRequest);
            // optString yields an empty string for a missing key, so an absent label, user name or
            // period is shown blank.
            showIconByMatricLabel(jsMetricReq.optString("metricLabel"));
            tvUsers.setText(jsMetricReq.optString("userName"));
            tvPeriod.setText(jsMetricReq.optString("period"));
            // Both listeners are installed before the request is sent, so the response finds the
            // handler in place.
            restUtil.setErrorListener(new ErrorResponseListener(getApplicationContext()));
            restUtil.setResponseListener((response) -> {
                try {
                    // The progress dialog is hidden first, on both the success and the failure
                    // path.
                    DialogUtils.hidepDialog();
                    JSONObject jsReportDetail = (JSONObject) response;
                    if (jsReportDetail.optString("status", "").equalsIgnoreCase("success")) {
                        // With no totalMetricValue, only totalLeads is shown. Otherwise both
                        // appear: values "120" and "5" become "120 (5 " + the leads label + ")".
                        String metricReport = jsReportDetail.optString("totalMetricValue").isEmpty() ? jsReportDetail.optString("totalLeads") :
                                jsReportDetail.optString("totalMetricValue")
                                        + " (" + jsReportDetail.optString("totalLeads") + " "
                                        + getString(R.string.leads) + ")";
                        tvMetricCount.setText(metricReport);
                        // A JSON array value arrives here as its text, e.g. [12,"7"]. Removing the
                        // brackets gives 12,"7", which toIdList turns into 12,7.
                        String visitorIds = toIdList(jsReportDetail.optString("visitorIds").replaceAll("\\[|\\]", "").trim());
                        List<Visitor> visitors = new ArrayList<>();
                        // The database is queried only for a non-empty id list, since "IN ()" is
                        // not valid SQL. Without ids the list is shown empty.
                        if (!TextUtils.isEmpty(visitorIds)) {
                            String strFilter = " AND vis.serverVisitorId IN (" + visitorIds + ") ";
                            visitors = dbHandler.getAllVisitorFilter(0, strFilter, null, null, SharedPref.getUserLeadSort());
                        }
                        // The details object is keyed by server visitor id as text. It is assigned
                        // before setItems so that the rebind triggered there reads the new
                        // details. A response without it resets the details to empty.
                        reportAdapter.jsMetricDetail = jsReportDetail.has("metricDetails") ?
                                jsReportDetail.optJSONObject("metricDetails") : new JSONObject();
                        reportAdapter.setItems(visitors);
                    } else {
                        // On any status other than success, the server's message is toasted and
                        // the list is emptied.
                        DialogUtils.showToastShort(getApplicationContext(), jsReportDetail.optString("message", ""));
                        reportAdapter.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            restUtil.requestJSONObject(TAG, 1, "TeamReport/metricReport", jsMetricReq);
            // The progress dialog opens after the request is queued. Only the response listener
            // hides it.
            DialogUtils.showpDialog(this, getString(R.string.please_wait));
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showToastShort(this, getString(R.string.not_a_valid_request));
        }
    }

    /**
     * An inner class, so it reads the activity's dbHandler, restUtil, jsonMetricRequest and
     * getString. The activity writes jsMetricDetail directly.
     */
    public class MatricReportAdapter extends RecyclerView.Adapter<MatricReportAdapter.ReportViewHolder> {
        private List<Visitor> items = new ArrayList<>();
        /**
         * The arrow icon and gray tint are used until setClickableValue replaces them.
         */
        private int drawableEndRes = R.drawable.ic_arrow_right;
        private int tint = R.color.gray;
        /**
         * Stays null until setClickableValue runs. A null value matches no call metric, so rows
         * then always open the lead.
         */
        private String extraMetric;
        private JSONObject jsMetricDetail = new JSONObject();

        public void setClickableValue(String extraMetric, int drawableEndRes, int tint) {
            this.tint = tint;
            this.drawableEndRes = drawableEndRes;
            this.extraMetric = extraMetric;
        }

        public void clear() {
            this.items.clear();
            notifyDataSetChanged();
        }

        /**
         * Returns the live list. openLead reads it to pass the ids of every listed lead.
         */
        public List<Visitor> getItems() {
            return this.items;
        }

        /**
         * Null becomes an empty list. The elements are copied into the adapter's own list, so the
         * list passed in is not kept.
         */
        public void setItems(List<Visitor> values) {
            if (values == null) values = new ArrayList<>();
            this.items.clear();
            this.items.addAll(values);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public Visitor getItem(int position) {
            return this.items.get(position);
        }

        @NonNull
        @Override
        public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ReportViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.metric_report_adapter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
            holder.bind(getItem(position));
        }

        /**
         * Inner to the adapter, so bind and the click handlers use the adapter's detail object,
         * icon and tint, and the activity's database, REST object and request text.
         */
        class ReportViewHolder extends RecyclerView.ViewHolder {
            private TextDrawable.IBuilder mDrawableBuilder;
            AppCompatTextView tvName;
            AppCompatTextView tvOrgName;
            RichTextView tvAssignedDate;
            RichTextView tvAssignedTo;
            RichTextView tvPotential;
            AppCompatTextView tvLeadStage;
            AppCompatTextView txtFollowMsg;
            CardView cardView;
            AppCompatImageView ivThumbnail;
            AppCompatImageView ivSync;
            AppCompatImageView ivLock;
            MaterialBadgeTextView tvLeadScore;
            RichTextView tvOtherDate;
            RichTextView tvOtherValue;
            /**
             * Keeps at most one decimal and drops a trailing zero: 3.0 prints "3", and 7.25 prints
             * "7.2" under the default half-even rounding.
             */
            final DecimalFormat NUM_FORMAT = new DecimalFormat("#.#");

            public ReportViewHolder(View itemView) {
                super(itemView);
                // A round text-drawable builder, made once per holder and reused on every bind.
                mDrawableBuilder = TextDrawable.builder().round();
                tvName = itemView.findViewById(R.id.tvName);
                tvOrgName = itemView.findViewById(R.id.tvOrgName);
                tvAssignedDate = itemView.findViewById(R.id.tvAssignedDate);
                tvAssignedTo = itemView.findViewById(R.id.tvAssignedTo);
                tvPotential = itemView.findViewById(R.id.tvPotential);
                tvLeadStage = itemView.findViewById(R.id.tvLeadStage);
                tvLeadScore = itemView.findViewById(R.id.tvLeadScore);
                ivThumbnail = itemView.findViewById(R.id.ivThumbnail);
                ivSync = itemView.findViewById(R.id.ivSync);
                ivLock = itemView.findViewById(R.id.ivLock);
                txtFollowMsg = itemView.findViewById(R.id.txtFollowMsg);
                cardView = itemView.findViewById(R.id.cardView);
                tvOtherDate = itemView.findViewById(R.id.tvOtherDate);
                tvOtherValue = itemView.findViewById(R.id.tvOtherValue);
            }

            public void bind(Visitor visitor) {
                tvName.setText(visitor.getFullName());
                tvOrgName.setText(visitor.getOrganizationName());
                tvLeadScore.setText(NUM_FORMAT.format(visitor.getLeadScore()));
                // Rows whose modified flag is 1 get the light_cement score color, all others
                // cool_white.
                tvLeadScore.setTextColor(tvLeadScore.getResources().getColor(visitor.getModified() == 1 ?
                        R.color.light_cement : R.color.cool_white));
                tvLeadStage.setText(visitor.getLeadStage());
                // This is a substring test, not equality. Any potential that is part of the word
                // takes that branch.
                if ("Not Relevant".contains(visitor.getPotential())) {
                    tvPotential.setText(R.string.not_relevant);
                    TextViewCompat.setCompoundDrawableTintList(tvPotential,
                            ColorStateList.valueOf(tvPotential.getResources().getColor(R.color.lgray)));
                } else if ("High".contains(visitor.getPotential())) {
                    tvPotential.setText(R.string.high);
                    TextViewCompat.setCompoundDrawableTintList(tvPotential,
                            ColorStateList.valueOf(tvPotential.getResources().getColor(R.color.lgreen)));
                } else if ("Medium".contains(visitor.getPotential())) {
                    tvPotential.setText(R.string.medium);
                    TextViewCompat.setCompoundDrawableTintList(tvPotential,
                            ColorStateList.valueOf(tvPotential.getResources().getColor(R.color.lblue)));
                } else {
                    // A potential that is not contained in any of the three words, such as "Low",
                    // shows the low label with the gold tint.
                    tvPotential.setText(R.string.low);
                    TextViewCompat.setCompoundDrawableTintList(tvPotential,
                            ColorStateList.valueOf(tvPotential.getResources().getColor(R.color.lgold)));
                }

                // The sync icon shows only for leads that do not have a server id yet.
                ivSync.setVisibility(visitor.getServerVisitorId() == null ? View.VISIBLE : View.GONE);
                ivLock.setVisibility(visitor.getLeadLockStatus() == 0 ? View.VISIBLE : View.GONE);
                // The assignee is looked up in the local database on every bind. When none is
                // found, the text is cleared and the icon is tinted transparent, so it stops
                // showing.
                User user = dbHandler.getUser(visitor.getAssignTo());
                if (user != null) {
                    tvAssignedTo.setText(user.getFirstName());
                    TextViewCompat.setCompoundDrawableTintList(tvAssignedTo, tvAssignedTo.getHintTextColors());
                } else {
                    tvAssignedTo.setText("");
                    TextViewCompat.setCompoundDrawableTintList(tvAssignedTo, ColorStateList.valueOf(Color.TRANSPARENT));
                }

                // Resets the bell icon and tint on each bind because holders are recycled. Without
                // this, a bell-slash or a date tint from an earlier row would stay.
                tvAssignedDate.setDrawableStart(R.drawable.ic_bell);
                TextViewCompat.setCompoundDrawableTintList(tvAssignedDate, tvAssignedDate.getHintTextColors());

                // A do-not-follow flag of 1 takes precedence over any follow-up date and shows its
                // reason text with a bell-slash in red2.
                if (visitor.getDontFollow() == 1) {
                    tvAssignedDate.setText(visitor.getDontFollowRes());
                    tvAssignedDate.setDrawableStart(R.drawable.ic_bell_slash);
                    TextViewCompat.setCompoundDrawableTintList(tvAssignedDate,
                            ColorStateList.valueOf(tvAssignedDate.getResources().getColor(R.color.red2)));
                } else if (TextUtils.isNotNull(visitor.getNextFollowDate())) {
                    String followDate = DateUtils.getRelationTime(DateUtils.utcToLocal(visitor.getNextFollowDate()));
                    // Only a relative time equal to the localized "tomorrow" text gets the local
                    // time appended, for example that text plus " 14:30".
                    followDate = followDate.equalsIgnoreCase(tvAssignedDate.getResources().getString(R.string.tomorrow)) ?
                            followDate + " " + DateUtils.dateTimeFormatter(DateUtils.utcToLocal(visitor.getNextFollowDate()), "HH:mm")
                            : followDate;
                    tvAssignedDate.setText(followDate);
                    Date followUpDate = DateUtils.utcToLocalDate(visitor.getNextFollowDate());
                    Date today = new Date();
                    if (followUpDate != null) {
                        // Same-day is decided by comparing local yyyy-MM-dd strings. Earlier today
                        // shares the past-date tint, and later today gets its own. Other days are
                        // split into future and past. An unparsable date keeps the hint tint set
                        // above.
                        if (DateUtils.dateTimeFormatter(today, "yyyy-MM-dd").equals(DateUtils.dateTimeFormatter(followUpDate, "yyyy-MM-dd"))) {
                            if (followUpDate.before(today)) {
                                TextViewCompat.setCompoundDrawableTintList(tvAssignedDate, ColorStateList.valueOf(Color.parseColor("#ED5565")));
                            } else {
                                TextViewCompat.setCompoundDrawableTintList(tvAssignedDate, ColorStateList.valueOf(Color.parseColor("#1AB293")));
                            }
                        } else {
                            if (followUpDate.after(today)) {
                                TextViewCompat.setCompoundDrawableTintList(tvAssignedDate, ColorStateList.valueOf(Color.parseColor("#0544D3")));
                            } else if (followUpDate.before(today)) {
                                TextViewCompat.setCompoundDrawableTintList(tvAssignedDate, ColorStateList.valueOf(Color.parseColor("#ED5565")));
                            }
                        }
                    }
                }

                Drawable drawable;
                // Initials come from the first letter of the first name plus the first letter of
                // the last name when present: "Ana Lima" gives "AL". The color comes from
                // ColorGenerator using the visitor object as its key.
                if (TextUtils.isNotNull(visitor.getFirstName())) {
                    char firstChar = visitor.getFirstName().charAt(0);
                    String text = firstChar + "" + (TextUtils.isNotNull(visitor.getLastName()) ?
                            visitor.getLastName().charAt(0) : "");
                    drawable = mDrawableBuilder.build(text, ColorGenerator.MATERIAL.getColor(visitor));
                } else {
                    // mutate lets the gray tint apply to this copy only, not to other users of the
                    // same icon.
                    drawable = ivThumbnail.getResources().getDrawable(R.drawable.ic_user).mutate();
                    DrawableCompat.setTint(drawable, Color.GRAY);
                }
                // Cancels any pending load aimed at this recycled view, so an earlier row's photo
                // cannot land here, then shows the placeholder.
                Picasso.get().cancelRequest(ivThumbnail);
                ivThumbnail.setImageDrawable(drawable);
                // A local photo URI is preferred over a photo URL. Either one is cropped to 96 by
                // 96 and made circular, and the letter drawable serves as both placeholder and
                // error image.
                if (TextUtils.isNotNull(visitor.getPhotoUri())) {
                    Picasso.get().load(Uri.parse(visitor.getPhotoUri()))
                            .placeholder(drawable)
                            .error(drawable)
                            .resize(96, 96)
                            .centerCrop()
                            .transform(new CircleTransform())
                            .into(ivThumbnail);
                } else if (TextUtils.isNotNull(visitor.getPhotoURL())) {
                    Picasso.get().load(visitor.getPhotoURL())
                            .placeholder(drawable)
                            .error(drawable)
                            .resize(96, 96)
                            .centerCrop()
                            .transform(new CircleTransform())
                            .into(ivThumbnail);
                }

                // call metrics with details for this lead show the call list, everything else opens the lead
                itemView.setOnClickListener((view) -> {
                    // The detail key is the server id as text, so id 42 is looked up as "42". Both
                    // the detail and a call metric label are needed to show the call list.
                    if (jsMetricDetail.has("" + visitor.getServerVisitorId()) &&
                            (getString(R.string.total_calls_handled).equals(extraMetric) ||
                                    getString(R.string.outgoing_calls_handled).equals(extraMetric) ||
                                    getString(R.string.incoming_calls_handled).equals(extraMetric) ||
                                    getString(R.string.total_calls_duration).equals(extraMetric) ||
                                    getString(R.string.outgoing_calls_duration).equals(extraMetric) ||
                                    getString(R.string.incoming_calls_duration).equals(extraMetric))) {
                        loadExtraMetric(view.getContext(),visitor);
                    } else {
                        openLead(visitor);
                    }
                });

                // Leads with a detail entry show its last date, converted to local time as
                // dd-MMM-yyyy HH:mm, and its metric value. Other leads hide both views.
                if (jsMetricDetail.has("" + visitor.getServerVisitorId())) {
                    tvOtherDate.setVisibility(View.VISIBLE);
                    tvOtherValue.setVisibility(View.VISIBLE);
                    JSONObject jsMetric = jsMetricDetail.optJSONObject("" + visitor.getServerVisitorId());
                    tvOtherDate.setText(DateUtils.dateTimeFormatter(DateUtils.utcToLocal(jsMetric.optString("lastDate")), "dd-MMM-yyyy HH:mm"));
                    tvOtherValue.setText(jsMetric.optString("metric"));
                } else {
                    tvOtherDate.setVisibility(View.GONE);
                    tvOtherValue.setVisibility(View.GONE);
                }
                // Applied on every bind, so each row ends with the metric's icon in the metric's
                // tint.
                tvOtherValue.setDrawableEnd(drawableEndRes);
                TextViewCompat.setCompoundDrawableTintList(tvOtherValue,
                        ColorStateList.valueOf(tvOtherValue.getResources().getColor(tint)));
            }

            /**
             * Passes the local id of the tapped lead and the local ids of all listed leads, in
             * list order, as the "visitorIds" extra.
             */
            private void openLead(Visitor visitor){
                Intent intent = new Intent(getApplicationContext(), LeadDetailsActivity.class);
                intent.putExtra("id", visitor.getId());
                List<Integer> customerIds = getItems().stream().map(item -> item.getId()).collect(Collectors.toList());
                intent.putIntegerArrayListExtra("visitorIds", new ArrayList<>(customerIds));
                startActivity(intent);
            }

            /**
             * Parses the original request again and adds this lead's server id as text under
             * "visitorId". It installs its own response listener on the shared RestUtil object
             * before sending.
             */
            private void loadExtraMetric(Context context,Visitor visitor){
                try {
                    JSONObject jsMetricRequest = new JSONObject(jsonMetricRequest);
                    jsMetricRequest.put("visitorId", "" + visitor.getServerVisitorId());
                    restUtil.setResponseListener((response) -> {
                        try {
                            DialogUtils.hidepDialog();
                            Log.d("loadExtraMetric", response.toString());
                            JSONObject jsReportDetail = (JSONObject) response;
                            // Only a success status leads to the dialog, with each entry of the
                            // "details" array turned into a Comment. A success response without
                            // that array fails at length() and ends in the catch below, so no
                            // dialog appears.
                            if ("success".equalsIgnoreCase(jsReportDetail.optString("status"))) {
                                JSONArray details = jsReportDetail.optJSONArray("details");
                                List<Comment> items = new ArrayList<>();
                                for (int i = 0; i < details.length(); i++) {
                                    items.add(new Comment(details.optJSONObject(i)));
                                }
                                showExtraReport(context,visitor,items);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    // Like the main report request, this one is sent with TAG.
                    restUtil.requestJSONObject(TAG, 1, "TeamReport/metricDetailsReport", jsMetricRequest);
                    // The progress dialog opens on the tapped row's context, and the response
                    // listener hides it.
                    DialogUtils.showpDialog(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Lists the details with a CommentAdapter in a vertical list. Close only dismisses the
             * dialog; the negative button opens the same lead through openLead, with the full id
             * list.
             */
            private void showExtraReport(Context context,Visitor visitor,List<Comment> items){
                CommentAdapter adapter = new CommentAdapter();
                adapter.setItems(items);
                new MaterialDialog.Builder(context)
                        .title(getString(R.string.call_details_for, visitor.getFullName()))
                        .adapter(adapter, new LinearLayoutManager(context, RecyclerView.VERTICAL, false))
                        .positiveText(R.string.close)
                        .negativeText(R.string.view_lead)
                        .onNegative((materialDialog, dialogAction) -> openLead(visitor))
                        .show();
            }
        }
    }
}
