/*
 * Shows a pie chart and a matching list of visitor counts for four fixed potential levels, each
 * counted in the database under the insight filters stored in SharedPref. onViewCreated builds two
 * parallel label lists: English values used in queries and localized values for display. These
 * lists share index order with the four slice colours. Every refresh, from a swipe or from
 * onResume, counts on a background thread and posts the slices and list rows back to the UI
 * thread. Tapping a slice or a row opens FilteredResultsActivity with a where clause for that
 * level, and the chart area's visibility follows the "GraphHided" preference and the host
 * activity's hide callback.
 */
package com.ralderio.evh.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralderio.evh.R;
import com.ralderio.evh.activity.FilteredResultsActivity;
import com.ralderio.evh.adapter.ChartListAdapter;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.funnelchart.ChartItem;
import com.ralderio.evh.model.QueryValues;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class PotentialChartFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, InsightsActivity.OnGraphHideListener {
    private PieChartView chart;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ChartListAdapter chartAdapter;
    private DBHandler dbHandler;

    /**
     * English labels used as the value matched in the potential column; index i lines up with
     * colour i, slice i and list row i.
     */
    private List<String> potentials;
    /**
     * Same levels in the current locale, in the same order, used only as the list row labels.
     */
    private List<String> potentialLang;

    public static PotentialChartFragment newInstance() {
        return new PotentialChartFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_potential_chart, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FirebaseAnalytics.getInstance(requireActivity()).logEvent(getClass().getSimpleName(), null);
        dbHandler = DBHandler.getInstance(requireActivity());
        dbHandler.addUBT(21);

        // Fetched with the "en" locale so the value written into the query stays the same whatever
        // language the device uses.
        potentials  = Arrays.asList(LocaleUtils.getStringByLocale(getContext(), R.string.high, "en"),
                LocaleUtils.getStringByLocale(getContext(), R.string.medium, "en"),
                LocaleUtils.getStringByLocale(getContext(), R.string.low, "en"),
                LocaleUtils.getStringByLocale(getContext(), R.string.not_relevant, "en"));

        potentialLang  = Arrays.asList(LocaleUtils.getStringByLocale(getContext(), R.string.high),
                LocaleUtils.getStringByLocale(getContext(), R.string.medium),
                LocaleUtils.getStringByLocale(getContext(), R.string.low),
                LocaleUtils.getStringByLocale(getContext(), R.string.not_relevant));

        chart = view.findViewById(R.id.chart);
        chart.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
        chart.setChartRotationEnabled(false);
        chart.setValueSelectionEnabled(false);
        chart.setCircleFillRatio(1.0f);
        // arcIndex indexes straight into potentials; this holds because generatePotentialData adds
        // one slice per level in list order, zero counts included.
        chart.setOnValueTouchListener(new PieChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int arcIndex, SliceValue value) {
                selectedFilter(potentials.get(arcIndex));
            }

            @Override
            public void onValueDeselected() {

            }
        });

        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue,
                R.color.red,
                R.color.colorPrimary);
        ListView listView = view.findViewById(R.id.graphList);
        listView.setAdapter(chartAdapter = new ChartListAdapter(requireActivity(), R.layout.chart_list_item));
        // List position maps to potentials the same way, since the adapter receives its items in
        // level order.
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            String potential = potentials.get(position);
            selectedFilter(potential);
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Applies the saved hide state before the first display; later changes arrive through
        // onGraphHided.
        hideGrpah();
    }

    @Override
    public void onRefresh() {
        generatePotentialData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // No load starts in onViewCreated, so this call does the first load and also picks up
        // filter changes made while the screen was away.
        onRefresh();
    }

    /**
     * Opens the filtered visitor list with eventId 0 and the where clause for this level as the
     * "query" extra.
     */
    public void selectedFilter(String potential) {
        Intent intent = new Intent(getContext(), FilteredResultsActivity.class);
        List<QueryValues> queryValuesList = new ArrayList<>();
        queryValuesList.add(new QueryValues(potential, "potential"));
        Bundle bundle = new Bundle();
        bundle.putInt("eventId", 0);
        bundle.putString("query", getQuery(potential));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Rebuilds the whole filter from SharedPref on each call, so chart counts and opened lists
     * follow the current saved period, users and lists. Users and lists are stored as JSON integer
     * arrays; Gson returns null for an empty or "null" string, hence the empty-list fallbacks.
     */
    private String getQuery(String potential) {
        String startDate = SharedPref.getString("insights_period_start", "");
        String endDate = SharedPref.getString("insights_period_end", "");
        List<Integer> selectedUsers = new Gson().fromJson(SharedPref.getString("insights_users", "[]"),
                new TypeToken<ArrayList<Integer>>() {}.getType());
        if (selectedUsers == null) {
            selectedUsers = new ArrayList<>();
        }
        List<Integer> selectedEvents = new Gson().fromJson(SharedPref.getString("insights_lists", "[]"),
                new TypeToken<ArrayList<Integer>>() {}.getType());
        if (selectedEvents == null) {
            selectedEvents = new ArrayList<>();
        }

        List<QueryValues> queryValuesList = new ArrayList<>();
        // A clause is added only for a real subset: an empty selection, or one whose size equals
        // the total event count, means all events and adds no condition.
        if (selectedEvents.size() != 0 && selectedEvents.size() != dbHandler.getEventsCount())
            queryValuesList.add(new QueryValues("eventId in (" + TextUtils.join(",", selectedEvents) + ")"));

        // Same rule for users: for example 2 of 5 users selected adds a gAssignTo clause, while 0
        // or 5 selected adds none.
        if (selectedUsers.size() != 0 && selectedUsers.size() != dbHandler.getUsersCount())
            queryValuesList.add(new QueryValues("gAssignTo in (" + TextUtils.join(",", selectedUsers) + ")"));
        String dateCondition = null;
        // The date filter needs both ends set. Equal dates use an equality test, otherwise an
        // inclusive BETWEEN, both on the local calendar date of vis.createdAt.
        if (TextUtils.isNotNull(startDate) && TextUtils.isNotNull(endDate)) {
            if (startDate.equals(endDate))
                dateCondition = " date(vis.createdAt,'localtime') = date('" + startDate + "') ";
            else
                dateCondition = " date(vis.createdAt,'localtime') between date('"+startDate+"') and date('" + endDate + "') ";
        }
        if (dateCondition != null)
            queryValuesList.add(new QueryValues(dateCondition));
        // A null or empty level matches visitors whose potential is empty or null.
        if (potential != null && !potential.isEmpty())
            queryValuesList.add(new QueryValues("potential like '" + potential + "' "));
        else
            queryValuesList.add(new QueryValues(" (potential = '' or potential is null) "));

        return DBHandler.getWhereClause(queryValuesList);
    }

    /**
     * Shows the refresh spinner, then counts each level on AsyncTask's shared executor so the
     * database reads stay off the main thread. The loop is bounded by both the colour list and the
     * label list, four each here. Zero counts still make a slice, so counts of 5, 3, 0 and 2 give
     * four slices and the indices used by the touch handlers stay aligned.
     */
    private void generatePotentialData() {
        mSwipeRefreshLayout.setRefreshing(true);
        int eventId = 0;
        AsyncTask.execute(() -> {
            List<Integer> colors = new ArrayList<>();
            colors.add(Color.parseColor("#28c278"));
            colors.add(Color.parseColor("#2f97d5"));
            colors.add(Color.parseColor("#ffbb33"));
            colors.add(Color.parseColor("#8a8a8a"));
            int totalLeads = 0;
            List<SliceValue> values = new ArrayList<>();
            List<ChartItem> items = new ArrayList<>();
            for (int i = 0; i < colors.size() && i < potentialLang.size(); i++) {
                int count = dbHandler.getAllVisitorFilterCount(eventId, getQuery(potentials.get(i)), null, null);
                totalLeads += count;
                SliceValue value = new SliceValue(count, colors.get(i));
                values.add(value);
                ChartItem item = new ChartItem(count, value.getColor(), potentialLang.get(i));
                item.setExtra(potentials.get(i));
                items.add(item);
            }

            final int finalTotalLeads = totalLeads;
            // Views may only be changed on the UI thread, so the results are posted back through
            // the chart view.
            chart.post(() -> {
                loadChartData(values, finalTotalLeads);
                chartAdapter.setItems(items);
                mSwipeRefreshLayout.setRefreshing(false);
            });
        });
    }

    /**
     * Replaces the chart data with labelled slices around a centre hole and animates to the new
     * values.
     */
    private void loadChartData(List<SliceValue> values, int totalLeads) {
        PieChartData data = new PieChartData(values);
        data.setHasLabels(true);
        data.setValueLabelTextSize(14);
        data.setHasLabelsOnlyForSelected(false);
        data.setHasLabelsOutside(false);
        data.setHasCenterCircle(true);
        data.setSlicesSpacing(1);
        chart.setPieChartData(data);
        chart.startDataAnimation();
    }
    @Override
    public void onGraphHided(boolean isHide) {
        if(isHide) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the same visibility from the stored "GraphHided" flag.
     */
    public void hideGrpah(){

            if(SharedPref.getBoolean("GraphHided")) {
                mSwipeRefreshLayout.setVisibility(View.GONE);
            } else {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            ((InsightsActivity) requireActivity()).setOnGraphListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
