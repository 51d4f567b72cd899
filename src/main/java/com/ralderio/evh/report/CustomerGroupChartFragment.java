package com.ralderio.evh.report;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralderio.evh.R;
import com.ralderio.evh.activity.FilteredResultsActivity;
import com.ralderio.evh.adapter.ChartListAdapter;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.funnelchart.ChartItem;
import com.ralderio.evh.model.CustomerGroup;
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

/**
 * Shows the leads grouped by customer group as a pie chart with a legend list.
 * Tapping a slice or a list item opens the filtered results for that group.
 */
public class CustomerGroupChartFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, InsightsActivity.OnGraphHideListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private PieChartView chart; // view displayed on screen
    private ListView mListView;
    private ChartListAdapter chartAdapter;

    private DBHandler dbHandler;

    private FirebaseAnalytics analytics; // firebase logging

    public CustomerGroupChartFragment() {
        // Required empty public constructor
    }

    public static CustomerGroupChartFragment newInstance() {
        return new CustomerGroupChartFragment();
    }

    /**
     * Inflate the fragment layout
     *
     * @param inflater           the layout inflater used to load the content
     * @param container          container in which fragment is running.
     * @param savedInstanceState the saved context of fragment
     * @return the view with context attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_group_chart, container, false);
    }

    /**
     * All the initialization of view elements will take place in this method
     *
     * @param view               the view that has been inflated.
     * @param savedInstanceState the saved context of fragment
     */
    @SuppressWarnings({"rawtypes", "Convert2Lambda"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        dbHandler = DBHandler.getInstance(requireActivity());
        dbHandler.addUBT(22);
        // Graph view
        chart = view.findViewById(R.id.chart);
        // scrolling
        chart.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
        // disabling rotation
        chart.setChartRotationEnabled(false);
        chart.setValueSelectionEnabled(false);
        // A ratio of 1 lets the pie fill the whole chart view.
        chart.setCircleFillRatio(1);
        chart.setOnValueTouchListener(new PieChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int arcIndex, SliceValue value) {
                // Slices and list items are added together in the same order, so the arc index is
                // also the adapter position. The bound skips an index past the list.
                if (arcIndex < chartAdapter.getCount()) {
                    selectedFilter(chartAdapter.getItem(arcIndex).getLabel());
                }
            }

            @Override
            public void onValueDeselected() {

            }
        });
        // initialize swipe refresh layout
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.red, R.color.colorPrimary);
        mListView = view.findViewById(R.id.graphList);
        chartAdapter = new ChartListAdapter(requireActivity(), R.layout.chart_list_item);
        mListView.setAdapter(chartAdapter);
        mListView.setOnItemClickListener((parent, view1, position, id) -> {
            selectedFilter(chartAdapter.getItem(position).getLabel());
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Applies the saved hide state before the first load.
        hideGrpah();
    }

    /**
     * This callback method will be invoked when user swipes pull to refresh
     * so we need to activate progress bar and update the results
     */
    @Override
    public void onRefresh() {
        generateCategoryData();
    }

    /**
     * This method is invoked when fragment gets visible
     * after being invisible after onCreateView()
     */
    @Override
    public void onResume() {
        // Counts are reloaded on every resume, so changes made on other screens show up here.
        super.onResume();
        // loading the results
        onRefresh();
    }

    /**
     * Opens the filtered results screen for the selected customer group
     *
     * @param legend Legend to be selected for drilling down the results
     */
    public void selectedFilter(String legend) {
        // The localized "unassigned" label is mapped to the fixed key "Unassigned C-Group", which
        // getQuery treats as the no-group filter.
        legend = getString(R.string.unassign_c_group).equalsIgnoreCase(legend)?"Unassigned C-Group":legend;
        Intent intent = new Intent(getContext(), FilteredResultsActivity.class);
        List<QueryValues> values = new ArrayList<>();
        values.add(new QueryValues(legend, "visitorCategory"));
        Bundle bundle = new Bundle();
        // Any event restriction travels inside the query string built from the saved insights
        // lists.
        bundle.putInt("eventId", 0);
        bundle.putString("query", getQuery(legend));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds the WHERE clause from the saved insights filters plus one customer-group condition. A
     * null, empty or "Unassigned C-Group" legend selects leads with no group.
     */
    private String getQuery(String legend) {
        // get dateTime from Preferences
        String visitorCategory = legend;
        String dateTimeStart = SharedPref.getString("insights_period_start", "");
        String dateTimeEnd = SharedPref.getString("insights_period_end", "");
        String userList = SharedPref.getString("insights_users", "[]");

        // Gson returns null for an empty string, so the null checks fall back to an empty list.
        List<Integer> userIds = new Gson().fromJson(userList, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        if (userIds == null) {
            userIds = new ArrayList<>();
        }
        String eventList = SharedPref.getString("insights_lists", "[]");
        List<Integer> eventIds = new Gson().fromJson(eventList, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        if (eventIds == null) {
            eventIds = new ArrayList<>();
        }

        List<QueryValues> queryValues = new ArrayList<>();
        // No event clause is added when none or all events are selected, since both mean every
        // event. With 5 events and 5 selected, the query has no eventId filter.
        if (!(eventIds.size() == 0 || eventIds.size() == dbHandler.getEventsCount())) {
            queryValues.add(new QueryValues("eventId in (" + TextUtils.join(",", eventIds) + ")"));
        }
        if (!(userIds.size() == 0 || userIds.size() == dbHandler.getUsersCount())) {
            queryValues.add(new QueryValues("gAssignTo in (" + TextUtils.join(",", userIds) + ")"));
        }
        // date time filter
        String dateFilter = null;
        // A date filter applies only when both ends are set. Equal dates match that single day,
        // otherwise the range is inclusive. createdAt is shifted to local time before its date is
        // taken.
        if (TextUtils.isNotNull(dateTimeStart) && TextUtils.isNotNull(dateTimeEnd)) {
            if (dateTimeStart.equals(dateTimeEnd)) {
                dateFilter = " date(vis.createdAt,'localtime') = date('" + dateTimeStart + "') ";
            } else {
                dateFilter = " date(vis.createdAt,'localtime') between date('" + dateTimeStart + "') and date('" + dateTimeEnd + "') ";
            }
        }
        if (dateFilter != null) {
            queryValues.add(new QueryValues(dateFilter));
        }
        // Without wildcards, like matches the whole group name; in SQLite it ignores ASCII case. A
        // name such as O'Brien becomes 'O''Brien'.
        if(visitorCategory!=null && !visitorCategory.isEmpty() && !visitorCategory.equalsIgnoreCase("Unassigned C-Group")) {
            // escape single quotes so the group name stays a string literal
            queryValues.add(new QueryValues("visitorCategory like '"+ visitorCategory.replace("'", "''")+ "' "));
        } else{
            queryValues.add(new QueryValues(" (visitorCategory = '' or visitorCategory is null) "));
        }

        return DBHandler.getWhereClause(queryValues);
    }

    /*
     * Counts the leads of every customer group in the background and fills the chart and list
     */
    @SuppressWarnings("Convert2Lambda")
    private void generateCategoryData() {
        // The spinner is started here and stopped in the UI-thread post once counting is done.
        mSwipeRefreshLayout.setRefreshing(true);
        // One count query per group, so this runs off the main thread.
        AsyncTask.execute(() -> {
            List<CustomerGroup> customerGroupList = dbHandler.getAllCustomerGroup();
            List<SliceValue> values = new ArrayList<>();
            List<ChartItem> customerGroupArrayList = new ArrayList<>();
            int total = 0;
            for (int i = 0; i < customerGroupList.size(); i++) {
                int count = dbHandler.getAllVisitorFilterCount(0, getQuery(customerGroupList.get(i).getName()), null, null);
                // Groups with no leads get neither a slice nor a list row, which keeps slice index
                // and list position aligned.
                if (count > 0) {
                    total += count;
                    // Colors are random on every refresh. The list row reuses the slice's color so
                    // the legend matches the chart.
                    SliceValue sliceValue = new SliceValue(count, ImageUtils.randomColor());
                    values.add(sliceValue);
                    customerGroupArrayList.add(new ChartItem(count, sliceValue.getColor(), customerGroupList.get(i).getName()));
                }
            }

            // getQuery(null) counts leads without a group; these always get red.
            int count = dbHandler.getAllVisitorFilterCount(0, getQuery(null), null, null);
            if (count > 0) {
                total += count;
                SliceValue sliceValue = new SliceValue(count, ContextCompat.getColor(chart.getContext(), R.color.red));
                values.add(sliceValue);
                customerGroupArrayList.add(new ChartItem(count, sliceValue.getColor(), chart.getContext().getString(R.string.unassign_c_group)));
            }

            int finalTotal = total;
            // Adapter and chart are updated on the UI thread through the chart's message queue.
            chart.post(() -> {
                chartAdapter.setItems(customerGroupArrayList);
                loadChartData(values, finalTotal);
                mSwipeRefreshLayout.setRefreshing(false);
            });
        });
    }

    /**
     * Loads the slice values into the pie chart
     *
     * @param values List of slice values for chart
     * @param total Total count of customers group components in chart
     */
    private void loadChartData(List<SliceValue> values, int total) {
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
    public void onGraphHided(boolean isGraphHided) {
        if (isGraphHided) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideGrpah() {
        // The saved "GraphHided" flag has the same effect here as the onGraphHided callback.
        if (SharedPref.getBoolean("GraphHided")) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host is not InsightsActivity, the cast throws. The error is printed, and the
        // fragment gets no hide callbacks.
        try {
            ((InsightsActivity) requireActivity()).setOnGraphListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
