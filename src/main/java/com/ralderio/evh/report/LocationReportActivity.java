/*
 * Shows a team visit report for a request passed as JSON in the "metricRequest" intent extra.
 * onCreate sets up the views and the upgrade prompt, then loadMatricReport shows the request's
 * user name and period and posts it to the visit report endpoint through the shared RestUtil. It
 * shows a progress dialog until the reply comes. A successful reply fills the total count and
 * hands each "details" entry to the inner adapter. Each row then shows the visitor's name,
 * organisation, local visit time and address, and opens a map at the visit's coordinates when
 * tapped.
 */
package com.ralderio.evh.report;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.fragment.PlanCheckFragment;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationReportActivity extends AppCompatActivity {

    private final String TAG = getClass().getSimpleName();
    private AppCompatTextView tvPeriod, tvUsers, tvCount;
    private MatricReportAdapter matricReportAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvPeriod = findViewById(R.id.tvPeriod);
        tvUsers = findViewById(R.id.tvUsers);
        tvCount = findViewById(R.id.tvCount);

        RecyclerView recyclerMatricReport = findViewById(R.id.recyclerMatricReport);
        // The adapter is kept in a field because the response listener later replaces or clears
        // its rows.
        recyclerMatricReport.setAdapter(matricReportAdapter = new MatricReportAdapter());
        AppCompatButton bUpgrade = findViewById(R.id.bUpgrade);
        // Upgrade option is shown only for free or trial accounts
        ((View) bUpgrade.getParent()).setVisibility(
                "FR".equals(Account.getAccountType()) || Account.getTrialAccount() == 1 ? View.VISIBLE : View.GONE);
        bUpgrade.setOnClickListener(v -> new PlanCheckFragment().show(getSupportFragmentManager(), TAG));

        loadMatricReport();
    }

    /**
     * Any pending request under this activity's tag is cancelled first. The listeners are set on
     * the shared RestUtil before the request is queued, so the reply reaches this screen's
     * handlers.
     */
    private void loadMatricReport() {

        try {
            RestUtil mRestUtil = RestUtil.getInstance();
            mRestUtil.cancelPendingRequests(TAG);
            // A missing "metricRequest" key gives an empty JSON object. Malformed JSON, or an
            // intent with no extras, throws and ends in the "not a valid request" toast below.
            JSONObject jsonrequest = new JSONObject(getIntent().getExtras().getString("metricRequest", "{}"));

            tvUsers.setText(jsonrequest.optString("userName", ""));
            tvPeriod.setText(jsonrequest.optString("period"));

            mRestUtil.setErrorListener(new ErrorResponseListener(getApplicationContext()));
            mRestUtil.setResponseListener(response -> {
                try {
                    DialogUtils.hidepDialog();
                    JSONObject object = (JSONObject) response;
                    // Only a status of "success", in any letter case, fills the list. Any other
                    // status shows the server message and empties the list, so rows from an
                    // earlier load do not stay on screen.
                    if ("success".equalsIgnoreCase(object.optString("status"))) {

                        tvCount.setText(object.optString("totalCount", "0"));

                        JSONArray details = object.optJSONArray("details");

                        List<JSONObject> loList = new ArrayList<>();
                        // A reply without a "details" array gives an empty list, which still
                        // clears the adapter.
                        if (details != null)
                            for (int i = 0; i < details.length(); i++) {
                                JSONObject jsonObject = details.optJSONObject(i);
                                loList.add(jsonObject);
                            }
                        matricReportAdapter.setItems(loList);

                    } else {
                        DialogUtils.showToastShort(getApplicationContext(), object.optString("message", ""));
                        matricReportAdapter.clear();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            mRestUtil.requestJSONObject(TAG, 1, "TeamReport/visitReport", jsonrequest);
            // The dialog is shown after the request is queued. The response listener hides it, and
            // the error side is left to ErrorResponseListener.
            DialogUtils.showpDialog(this, getString(R.string.please_wait));
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showToastShort(this, getString(R.string.not_a_valid_request));
        }

    }

    /**
     * Keeps its own row list; the rows come from the raw JSON objects of the reply.
     */
    public class MatricReportAdapter extends RecyclerView.Adapter<MatricReportAdapter.ReportViewHolder> {

        private List<JSONObject> items = new ArrayList<>();

        public void clear() {
            this.items.clear();
            notifyDataSetChanged();
        }

        /**
         * A null argument is treated as empty. The items are copied into the internal list, so
         * later changes to the caller's list do not affect the rows shown.
         */
        public void setItems(List<JSONObject> items) {
            if (items == null) items = new ArrayList<>();
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_location_visited, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        class ReportViewHolder extends RecyclerView.ViewHolder {

            private AppCompatTextView tvTime, tvAddr, tvTitle;

            public ReportViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTime = itemView.findViewById(R.id.tvTime);
                tvAddr = itemView.findViewById(R.id.tvAddr);
                tvTitle = itemView.findViewById(R.id.tvTitle);
            }

            public void bind(JSONObject object) {
                // The title joins the parts present, each only if TextUtils.isNotNull accepts it:
                // first name, then " " and last name, then ", " and organisation. For example,
                // first name and organisation alone give "First, Org".
                StringBuilder t = new StringBuilder("");
                if (TextUtils.isNotNull(object.optString("firstname", ""))) {
                    t.append(object.optString("firstname", ""));
                }
                if (TextUtils.isNotNull(object.optString("lastName", ""))) {
                    t.append(" ").append(object.optString("lastName", ""));
                }

                if (TextUtils.isNotNull(object.optString("visitorOrganizationName", ""))) {
                    t.append(", ").append(object.optString("visitorOrganizationName", ""));
                }
                tvTitle.setText(t);
                String time = object.optString("commentTime", "");
                // The UTC time is converted to local and shown on three lines: weekday,
                // day-month-year and 12-hour time. If parsing fails, the raw string from the reply
                // is shown instead.
                try {
                    time = DateUtils.dateTimeFormatter(DateUtils.utcToLocal(time), "EEE\ndd-MMM-yy\nhh:mm aa");
                } catch (Exception ignore) {
                }
                tvTime.setText(time);
                tvTime.setTextColor(tvTime.getContext().getResources().getColor(R.color.blue));

                tvAddr.setText(object.optString("formattedAddress", ""));

                itemView.setOnClickListener(v -> {
                    // Opens the visit's latitude and longitude as a Google Maps query through
                    // ACTION_VIEW, so any app that handles the link can show it.
                    String geoUri = "https://maps.google.co.in/maps?q=" + object.optString("commentLat") + "," + object.optString("commentLong");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri)));
                });
            }
        }
    }

}
