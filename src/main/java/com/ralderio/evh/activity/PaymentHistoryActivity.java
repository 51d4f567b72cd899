/*
 * Fills a plan summary from the stored Account values and local counts, then loads the payment
 * list from the server. showPlan runs once in onCreate and needs no network. loadHistory first
 * shows the empty state, then, if online, replaces it with the rows of a successful response. The
 * usage card is only shown or hidden by a tap; its contents come from the same one-time showPlan
 * pass.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.PaymentHistoryAdapter;
import com.ralderio.evh.databinding.ActivityPaymentHistoryBinding;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The organisation's plan (name, status, expiry, users and leads against the plan's limits) and
 * the payments the server reports. It sells nothing: the upgrade button opens a support request
 * for an extension.
 */
public class PaymentHistoryActivity extends AppCompatActivity {

    private ActivityPaymentHistoryBinding binding;
    /**
     * Built together with the activity, so showHistory can use it as soon as the binding is set.
     */
    private final PaymentHistoryAdapter adapter = new PaymentHistoryAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        binding = ActivityPaymentHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.plans_price_usage));

        binding.recyclerHistory.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerHistory.setAdapter(adapter);
        binding.etisalatNotes.setVisibility(Account.isClientEtisalat() ? View.VISIBLE : View.GONE);
        // Each tap flips the usage card between visible and gone.
        binding.tvViewUsage.setOnClickListener(v -> binding.cardUsage.setVisibility(
                binding.cardUsage.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // SupportActivity prefills an extension request for a non-empty "motiv_price".
        binding.bUpgrade.setOnClickListener(v -> startActivity(
                new Intent(this, SupportActivity.class).putExtra("motiv_price", Account.getAccountType())));

        showPlan();
        loadHistory();
    }

    private void showPlan() {
        String type = Account.getAccountType();
        binding.tvPlanName.setText(getString(R.string.payment_plan_name, type));

        String premiumDate = Account.getPremiumDate();
        // A missing premium date gives no expiry; otherwise the string is parsed by DateUtils.
        Date expiry = TextUtils.isNull(premiumDate) ? null : DateUtils.stringToDate(premiumDate);
        // A plan counts as expired only when there is a known expiry strictly before now; with no
        // date it never counts as expired.
        boolean expired = expiry != null && expiry.before(new Date());
        // Trial takes precedence: a trial account with a past expiry still shows as trial. Other
        // accounts show expired or active.
        binding.tvPlanStatus.setText(Account.isTrialAccount() ? R.string.payment_plan_trial
                : expired ? R.string.payment_plan_expired : R.string.payment_plan_active);
        // The expiry line is blank when there is no expiry date.
        binding.tvExpireDate.setText(expiry == null ? "" : getString(R.string.payment_plan_expires_on, DateUtils.toLongDate(premiumDate)));
        // The last-paid line is blank when no payment date is stored.
        binding.tvPaid.setText(TextUtils.isNull(Account.getPaymentDate()) ? ""
                : getString(R.string.payment_last_paid_on, DateUtils.toLongDate(Account.getPaymentDate())));

        DBHandler dbHandler = DBHandler.getInstance(this);
        // "P6" plans have no lead limit.
        binding.tvNoOfLeads.setText(getString(R.string.payment_leads_used, String.valueOf(dbHandler.getAllVisitorCount(0)),
                "P6".equals(type) ? "-" : String.valueOf(Account.getOrgCredits())));
        // Users in the local table are shown against the account's maximum. For example, 3 stored
        // users and a maximum of 5 fill payment_users_used with "3" and "5".
        binding.tvNoOfUsers.setText(getString(R.string.payment_users_used, String.valueOf(dbHandler.getUsersCount()),
                String.valueOf(Account.getMaxUserCount())));
    }

    /**
     * GET organization/paymentHistory?organizationId= ; a "success" status carries the payments in
     * "paymentHistory", one object per row of PaymentHistoryAdapter.
     */
    private void loadHistory() {
        // The empty state is shown before any request, so an offline or failed load ends on the
        // empty view instead of an unset list.
        showHistory(null);
        // When offline, only the empty state is shown and no progress dialog appears.
        if (!PhoneUtils.checkNetworkConnection(this)) return;
        // The progress dialog is hidden on both the error path and the response path.
        DialogUtils.showpDialog(this, getString(R.string.please_wait));
        RestUtil restUtil = RestUtil.getInstance();
        // On error, the empty state shown before the request stays in place.
        restUtil.setErrorListener(error -> {
            DialogUtils.hidepDialog();
            error.printStackTrace();
        });
        restUtil.setResponseListener(response -> {
            DialogUtils.hidepDialog();
            JSONObject json = (JSONObject) response;
            List<JSONObject> rows = new ArrayList<>();
            // Any status other than "success" yields an empty row list, which shows the empty view
            // again.
            if ("success".equals(json.optString("status"))) {
                JSONArray array = json.optJSONArray("paymentHistory");
                // A missing array, or entries that are not objects, are skipped instead of causing
                // a failure.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject row = array.optJSONObject(i);
                    if (row != null) rows.add(row);
                }
            }
            showHistory(rows);
        });
        restUtil.requestJSONObject("PaymentHistory", Request.Method.GET,
                "organization/paymentHistory?organizationId=" + Account.getOrganizationId(), null);
    }

    private void showHistory(List<JSONObject> rows) {
        adapter.setItems(rows);
        // Visibility follows the adapter's item count after setItems, not the rows argument: zero
        // shows the empty view and hides the label and the list.
        boolean empty = adapter.getItemCount() == 0;
        binding.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.lblHistory.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.recyclerHistory.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
