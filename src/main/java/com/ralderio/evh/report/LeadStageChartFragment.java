/*
 * Shows how leads are spread across the lead stages as a funnel chart and a matching list, with
 * totals for stages, leads and deal size. On resume, on swipe-to-refresh or on onRefresh,
 * generateStagesData loads the stages on a background thread. For each stage it counts leads and
 * sums deal size with a WHERE clause from getQuery, which mixes the stage id with insights filters
 * saved in SharedPref. Results go back to the UI thread for the chart, the list and the header
 * values. Tapping a slice or a row opens FilteredResultsActivity with the same clause for that
 * stage.
 */
package com.ralderio.evh.report;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.FilteredResultsActivity;
import com.ralderio.evh.adapter.ChartListAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.funnelchart.ChartItem;
import com.ralderio.evh.funnelchart.FunnelChart;
import com.ralderio.evh.model.LeadStage;
import com.ralderio.evh.model.QueryValues;
import com.ralderio.evh.util.TextUtils;
import com.google.common.primitives.Ints;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.SliceValue;

public class LeadStageChartFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, InsightsActivity.OnGraphHideListener {

    private FunnelChart funnelChart;
    private DBHandler dbHandler;
    private FirebaseAnalytics analytics;
    private AppCompatTextView txtStageHeading, txtLeadsHeading, tvDealHeading;
    private AppCompatTextView txtStageVal, txtLeadsVal, tvDealVal;
    /**
     * Replaced on each load. Chart and list clicks look up a stage by position here, which works
     * because slices and list rows are built in this list's order.
     */
    private List<LeadStage> leadStages;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    private ChartListAdapter chartAdapter;

    public LeadStageChartFragment() {
        // Required empty public constructor
    }

    public static LeadStageChartFragment newInstance() {
        LeadStageChartFragment fragment = new LeadStageChartFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lead_stage_chart, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        funnelChart = view.findViewById(R.id.funnel);
        dbHandler = DBHandler.getInstance(requireActivity());

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        analytics.logEvent(getClass().getSimpleName(), null);
        dbHandler.addUBT(23);

        txtStageHeading = view.findViewById(R.id.txtStageHeading);
        txtLeadsHeading = view.findViewById(R.id.txtLeadsHeading);
        tvDealHeading = view.findViewById(R.id.tvDealHeading);

        txtStageVal = view.findViewById(R.id.txtStageVal);
        txtLeadsVal = view.findViewById(R.id.txtLeadsVal);
        tvDealVal = view.findViewById(R.id.tvDealVal);

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue,R.color.red, R.color.colorPrimary);

        mListView = view.findViewById(R.id.graphList);
        chartAdapter = new ChartListAdapter(requireActivity(), R.layout.funnel_chart_list_item);
        mListView.setAdapter(chartAdapter);
        // The row position maps straight to a stage index, since chartAdapter receives its items
        // in leadStages order.
        mListView.setOnItemClickListener(((parent, view1, position, id) ->
                selectedLeadstages(leadStages.get(position).getId())));

        // A pull-to-refresh reloads everything: the stage list, every count and the colours.
        mSwipeRefreshLayout.setOnRefreshListener(() -> generateStagesData());

        // Placeholder centre label until data has loaded; the loaded totals go to the header views
        // through setValues, not to this label.
        funnelChart.setCenterText("0 " + getString(R.string.total_leads));
        funnelChart.setCenterTextColor(getResources().getColor(R.color.textColorSecondary));
        funnelChart.setOnValueTouchListener((position, value) -> {
            selectedLeadstages(leadStages.get(position).getId());
        });
    }

    /**
     * Shows the spinner and applies the saved hide-graph flag first, then does all database work
     * off the main thread. Each stage runs two queries, a lead count and a deal-size sum, with the
     * same getQuery clause.
     */
    private void generateStagesData() {
        mSwipeRefreshLayout.setRefreshing(true);
        hideGrpah();
        AsyncTask.execute(() -> {
            leadStages = dbHandler.getAllLeadStages();
            int count = leadStages.size();
            // Starts from the fixed palette and pads it with random material colours when there
            // are more stages than entries. For example, a 10-colour palette and 12 stages adds 2
            // random colours, so listColors.get(i) is valid for every stage.
            List<Integer> listColors = new ArrayList<>(Ints.asList(mListView.getResources().getIntArray(R.array.androidcolors)));
            for (int i = listColors.size(); i < count; i++) {
                listColors.add(ColorGenerator.MATERIAL.getRandomColor());
            }
            List<SliceValue> values = new ArrayList<>();
            List<ChartItem> chartItems = new ArrayList<>();
            int totalDealSize = 0;
            int totalLeads = 0;
            int stageCount = 0;
            for (int i = 0; i < leadStages.size(); i++) {
                int leads = dbHandler.getAllVisitorFilterCount(0, getQuery(leadStages.get(i).getId()), null, null);
                int stageDeal = dbHandler.sumOfDealSize(getQuery(leadStages.get(i).getId()));

                // The slice value is the stage's lead count, so a stage with 0 leads still gets a
                // slice entry and stays aligned with its list row.
                SliceValue sliceValue = new SliceValue(leads, listColors.get(i));
                sliceValue.setLabel(leadStages.get(i).toString());

                values.add(sliceValue);

                // The list item reuses the slice's colour so a row matches its slice; the stage's
                // deal sum is passed as text through setExtra.
                ChartItem chartItem = new ChartItem(leads, sliceValue.getColor(), leadStages.get(i).toString());
                chartItem.setExtra(stageDeal + "");
                chartItems.add(chartItem);

                // After the loop this holds the number of stages from the database; with no stages
                // the loop does not run and it stays 0.
                stageCount = dbHandler.getAllLeadStages().size();
                totalLeads += leads;
                totalDealSize += stageDeal;
            }
            int finalStageCount = stageCount;
            int finalDealSize = totalDealSize;
            int finalTotalLeads = totalLeads;
            // Header totals and chart data are each posted to the main thread, because views may
            // only be touched there.
            ThreadUtils.runOnUiThread(() -> setValues(finalStageCount, finalTotalLeads, finalDealSize));
            funnelChart.post(() -> {
                funnelChart.setData(values);
                chartAdapter.setItems(chartItems);
                mSwipeRefreshLayout.setRefreshing(false);
            });
        });
    }

    /**
     * Can run after the fragment has left its activity, because it is posted from background work.
     * The isAdded and context check then skips the update, since getString would otherwise need an
     * attached fragment.
     */
    public void setValues(int stages, int leads, int deals) {
        Context context = getContext();
        if (!isAdded() || context == null) return;

        tvDealHeading.setText(getString(R.string.deal) + " - " + Account.getUserCurrencyType());

        txtStageVal.setText("(" + stages + ")");
        txtLeadsVal.setText("(" + leads + ")");
        tvDealVal.setText("(" + deals + ")");

    }

    /**
     * Opens the filtered results for one stage. eventId 0 is passed with a WHERE clause built the
     * same way as the chart counts, so the list shown matches the tapped number.
     */
    public void selectedLeadstages(int id) {

        Intent intent = new Intent(getContext(), FilteredResultsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("eventId", 0);
        bundle.putString("query", getQuery(id));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds the WHERE clause from the saved insights filters plus the stage. Missing or null JSON
     * for users or lists becomes an empty list, which adds no condition.
     */
    private String getQuery(int stageId) {
        String periodStart = SharedPref.getString("insights_period_start", "");
        String periodEnd = SharedPref.getString("insights_period_end", "");

        List<Integer> usersIds = new Gson().fromJson(SharedPref.getString("insights_users", "[]"), new TypeToken<ArrayList<Integer>>() {
        }.getType());
        if (usersIds == null) usersIds = new ArrayList<>();

        List<Integer> listsIds = new Gson().fromJson(SharedPref.getString("insights_lists", "[]"), new TypeToken<ArrayList<Integer>>() {
        }.getType());
        if (listsIds == null) listsIds = new ArrayList<>();

        List<QueryValues> queryValues = new ArrayList<>();
        // A filter is left out when nothing is selected or when every item is selected, since both
        // mean no restriction. For example, 3 of 5 events selected gives "eventId in (1,2,3)",
        // while 5 of 5 adds nothing.
        if (listsIds.size() != 0 && listsIds.size() != dbHandler.getEventsCount()) {
            queryValues.add(new QueryValues("eventId in (" + TextUtils.join(",", listsIds) + ")"));
        }
        if (usersIds.size() != 0 && usersIds.size() != dbHandler.getUsersCount()) {
            queryValues.add(new QueryValues("gAssignTo in (" + TextUtils.join(",", usersIds) + ")"));
        }
        String periodQuery = null;
        // A period applies only when both ends are set. Equal start and end gives an exact-day
        // match, otherwise an inclusive range on the local-time creation date.
        if (TextUtils.isNotNull(periodStart) && TextUtils.isNotNull(periodEnd)) {
            if (periodStart.equals(periodEnd)) {
                periodQuery = " date(vis.createdAt,'localtime') = date('" + periodStart + "') ";
            } else {
                periodQuery = " date(vis.createdAt,'localtime') between date('" + periodStart + "') and date('" + periodEnd + "') ";
            }
        }
        if (periodQuery != null) queryValues.add(new QueryValues(periodQuery));
        // The stage condition is always added, so the clause has at least one part even when no
        // other filter applies.
        queryValues.add(new QueryValues("stageId = " + stageId));

        return DBHandler.getWhereClause(queryValues);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the results screen shows fresh counts.
        generateStagesData();
    }

    @Override
    public void onGraphHided(boolean hidden) {
        if (hidden) mSwipeRefreshLayout.setVisibility(View.GONE);
        else mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the saved hide-graph flag, so a reload keeps the visibility chosen earlier.
     */
    public void hideGrpah() {
        if (SharedPref.getBoolean("GraphHided"))
            mSwipeRefreshLayout.setVisibility(View.GONE);
        else mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        generateStagesData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registers this fragment with the host for hide/show events. If the host is not an
        // InsightsActivity, the cast fails, the error is printed, and the fragment works without
        // those callbacks.
        try {
            ((InsightsActivity) requireActivity()).setOnGraphListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
