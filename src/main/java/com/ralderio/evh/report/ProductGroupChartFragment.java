/*
 * Shows a pie chart and a list of visitor counts per product group, taken from the product
 * interests stored in the database, plus a red slice for visitors with no group. Counts use the
 * same SharedPref insight filters (period, users, lists) as the other insight charts. They are
 * computed on a background thread and posted back to the UI thread, where the slice list and the
 * adapter items are filled in the same order. Tapping a slice or a row opens
 * FilteredResultsActivity with a where clause for that group's label. Visibility of the chart area
 * follows the "GraphHided" preference at creation and the host activity's hide callback afterward.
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralderio.evh.R;
import com.ralderio.evh.activity.FilteredResultsActivity;
import com.ralderio.evh.adapter.ChartListAdapter;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.funnelchart.ChartItem;
import com.ralderio.evh.model.ProductInterest;
import com.ralderio.evh.model.QueryValues;
import com.ralderio.evh.util.ImageUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class ProductGroupChartFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, InsightsActivity.OnGraphHideListener {
    private PieChartView chart;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ChartListAdapter chartAdapter;
    private DBHandler dbHandler;
    /**
     * Cancelled in onStop if still running; the shown code never assigns it.
     */
    private InsightsActivity.ReportInExcelTask excelTask = null;

    /**
     * Attaches an empty arguments bundle.
     */
    public static ProductGroupChartFragment newInstance() {
        ProductGroupChartFragment fragment = new ProductGroupChartFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_group_chart, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FirebaseAnalytics.getInstance(requireActivity());
        dbHandler = DBHandler.getInstance(requireActivity());
        dbHandler.addUBT(370);

        chart = view.findViewById(R.id.chart);
        chart.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
        chart.setChartRotationEnabled(false);
        chart.setValueSelectionEnabled(false);
        chart.setCircleFillRatio(1.0f);
        chart.setOnValueTouchListener(new PieChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int arcIndex, SliceValue value) {
                // Slices and adapter items come from parallel lists built in the same order, so
                // arcIndex is also the adapter position. The bound check skips taps whose index is
                // past the adapter's current item count.
                if (arcIndex < chartAdapter.getCount()) {
                    ChartItem item = chartAdapter.getItem(arcIndex);
                    selectedFilter(item.getLabel());
                }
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
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            // The label is either a product name or the localized unassigned label; selectedFilter
            // tells them apart.
            ChartItem item = chartAdapter.getItem(position);
            selectedFilter(item.getLabel());
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        hideGrpah();
    }

    @Override
    public void onRefresh() {
        generateCategoryData();
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void onStop() {
        if (excelTask != null && excelTask.getStatus() == AsyncTask.Status.RUNNING) {
            excelTask.cancel(true);
        }
        super.onStop();
    }

    private void selectedFilter(String category) {
        // The localized unassigned label is turned into the fixed English marker that getQuery
        // treats as "no group"; the match ignores case.
        if (getString(R.string.unassign_p_group).equalsIgnoreCase(category))
            category = "Unassigned P-Group";
        Intent intent = new Intent(getContext(), FilteredResultsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("eventId", 0);
        bundle.putString("query", getQuery(category));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds the where clause from SharedPref each call: lists and users only when a real subset
     * is chosen, a date clause only when both period ends are set, then the group condition.
     */
    private String getQuery(String category) {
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
        if (selectedEvents.size() != 0 && selectedEvents.size() != dbHandler.getEventsCount())
            queryValuesList.add(new QueryValues("eventId in (" + TextUtils.join(",", selectedEvents) + ")"));

        if (selectedUsers.size() != 0 && selectedUsers.size() != dbHandler.getUsersCount())
            queryValuesList.add(new QueryValues("gAssignTo in (" + TextUtils.join(",", selectedUsers) + ")"));
        String dateCondition = null;
        if (TextUtils.isNotNull(startDate) && TextUtils.isNotNull(endDate)) {
            if (startDate.equals(endDate))
                dateCondition = " date(vis.createdAt,'localtime') = date('" + startDate + "') ";
            else
                dateCondition = " date(vis.createdAt,'localtime') between date('"+startDate+"') and date('" + endDate + "') ";
        }
        if (dateCondition != null)
            queryValuesList.add(new QueryValues(dateCondition));
        // visitorServices holds names separated by ", ". The four LIKE patterns match the name as
        // the only entry, the first, a middle or the last entry. For "Pumps" they match "Pumps",
        // "Pumps, Valves", "Valves, Pumps, Seals" and "Valves, Pumps".
        if (category != null && !category.isEmpty() &&
                !category.equalsIgnoreCase("Unassigned P-Group")) {
            // Product names are user data; escape quotes for the SQL literal
            String escaped = category.replace("'", "''");
            queryValuesList.add(new QueryValues(" (visitorServices like '" + escaped + "' " +
                    "or visitorServices like '" + escaped + ",%' " +
                    "or visitorServices like '%, " + escaped + ",%' " +
                    "or visitorServices like '%, "+escaped+"') "));
        } else
            queryValuesList.add(new QueryValues(" (visitorServices = '' or visitorServices is null) "));

        return DBHandler.getWhereClause(queryValuesList);
    }

    /**
     * Runs on AsyncTask's shared executor: it loads every product interest and counts matching
     * visitors per name. Groups with a zero count are dropped, so the chart and list only show
     * groups in use. Each slice gets a fresh random colour, so colours change on every refresh.
     * Visitors without a group are counted separately through getQuery(null).
     */
    private void generateCategoryData() {
        mSwipeRefreshLayout.setRefreshing(true);
        AsyncTask.execute(() -> {
            List<ProductInterest> productInterests = dbHandler.getAllProductInterest();
            int totalLeads = 0;
            List<SliceValue> values = new ArrayList<>();
            List<ChartItem> items = new ArrayList<>();
            for (int i = 0; i < productInterests.size(); i++) {
                int count = dbHandler.getAllVisitorFilterCount(0, getQuery(productInterests.get(i).getName()), null, null);
                if (count > 0) {
                    totalLeads += count;
                    SliceValue value = new SliceValue(count, ImageUtils.randomColor());
                    values.add(value);
                    items.add(new ChartItem(count, value.getColor(), productInterests.get(i).getName()));
                }
            }

            int unassignedCount = dbHandler.getAllVisitorFilterCount(0, getQuery(null), null, null);
            final int finalTotalLeads = totalLeads + unassignedCount;
            // The unassigned slice is added last, on the UI thread, to both values and items so
            // that arc indices and list positions still agree; it is shown only when its count is
            // above zero.
            chart.post(() -> {
                if (unassignedCount > 0) {
                    SliceValue value = new SliceValue(unassignedCount, ContextCompat.getColor(chart.getContext(), R.color.red));
                    values.add(value);
                    items.add(new ChartItem(unassignedCount, value.getColor(), getString(R.string.unassign_p_group)));
                }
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
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            ((InsightsActivity) requireActivity()).setOnGraphListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
     * Applies the stored "GraphHided" flag; called once from onViewCreated.
     */
    public void hideGrpah(){
        if(SharedPref.getBoolean("GraphHided")) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }
}
