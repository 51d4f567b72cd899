/*
 * Shows how many visitors carry each tag as a pie chart plus a matching list, and opens a filtered
 * visitor list when a slice or row is tapped. Each refresh, on resume or on swipe, runs one count
 * query per stored tag and one for untagged visitors on a background thread, then posts the slices
 * and list items back to the UI thread together. The same where clause built by getQuery drives
 * both the counts and the drill-down screen. It combines the insights period, event and user
 * selections saved in SharedPref with a tag match. The host InsightsActivity can hide the whole
 * chart area through OnGraphHideListener.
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
import com.ralderio.evh.model.QualifierTags;
import com.ralderio.evh.model.QueryValues;
import com.ralderio.evh.util.ImageUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class TagsChartFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        InsightsActivity.OnGraphHideListener {

    private PieChartView chart;
    private DBHandler dbHandler;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FirebaseAnalytics analytics;
    private ListView mListView;
    /**
     * Holds the list rows in the same order as the pie slices, so a slice index doubles as an
     * adapter position.
     */
    private ChartListAdapter chartAdapter;

    public static TagsChartFragment newInstance() {
        return new TagsChartFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tags_chart, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        dbHandler = DBHandler.getInstance(requireActivity());
        dbHandler.addUBT(575);

        chart = view.findViewById(R.id.chart);
        chart.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
        chart.setChartRotationEnabled(false);
        chart.setValueSelectionEnabled(false);
        chart.setCircleFillRatio(1f);
        chart.setOnValueTouchListener(new PieChartOnValueSelectListener() {

            public void onValueSelected(int arcIndex, SliceValue slice) {

                // The index check skips a slice that has no matching list row instead of reading
                // past the adapter's end.
                if (arcIndex < chartAdapter.getCount())
                    selectedFilter(chartAdapter.getItem(arcIndex).getLabel());
            }

            public void onValueDeselected() {

            }

        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.red, R.color.colorPrimary);

        mListView = (ListView) view.findViewById(R.id.graphList);
        chartAdapter = new ChartListAdapter(requireActivity(), R.layout.chart_list_item);
        mListView.setAdapter(chartAdapter);
        mListView.setOnItemClickListener((parent, view1, position, id) -> selectedFilter(chartAdapter.getItem(position).getLabel()));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Applies the hidden state saved in SharedPref when the view is built; later changes
        // arrive through onGraphHided.
        hideGrpah();
    }

    @Override
    public void onRefresh() {
        generateCategoryData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the chart each time the fragment returns to the foreground, not only on a
        // swipe.
        onRefresh();
    }

    public void selectedFilter(String selectedText) {

        // The list shows a localized label for untagged visitors; mapping it to "unassigned" makes
        // getQuery pick the empty-tag clause instead of a LIKE match on the label text.
        if (getString(R.string.unassigned).equalsIgnoreCase(selectedText))
            selectedText = "unassigned";

        Intent intent = new Intent(getContext(), FilteredResultsActivity.class);
        Bundle bundle = new Bundle();
        List<QueryValues> qtags = new ArrayList<>();
        qtags.add(new QueryValues(selectedText, "visitorTags"));
        // FilteredResultsActivity receives eventId 0 and the whole filter as a ready where clause
        // string.
        bundle.putInt("eventId", 0);
        bundle.putString("query", getQuery(selectedText));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds the where clause for one tag from the saved insights settings; null, empty or
     * "unassigned" selects untagged visitors instead. Each condition becomes one QueryValues
     * handed to DBHandler.getWhereClause.
     */
    private String getQuery(String selectedText) {
        String startDate = SharedPref.getString("insights_period_start", "");
        String endDate = SharedPref.getString("insights_period_end", "");

        Gson gson = new Gson();
        // Selections are stored as JSON arrays of ids; a missing key defaults to "[]" and a null
        // parse result to an empty list, so both mean no selection.
        String ids = SharedPref.getString("insights_users", "[]");
        Type type = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        List<Integer> filterUsers = gson.fromJson(ids, type);
        if (filterUsers == null) filterUsers = new ArrayList<>();
        ids = SharedPref.getString("insights_lists", "[]");
        List<Integer> filterLists = gson.fromJson(ids, type);
        if (filterLists == null) filterLists = new ArrayList<>();

        List<QueryValues> qtagsList = new ArrayList<>();

        // An empty selection or one covering every stored event adds no condition, since both mean
        // all events. E.g. with 3 events stored, [1,2,3] adds nothing while [2] adds eventId in
        // (2).
        if (filterLists.size() != 0 && filterLists.size() != dbHandler.getEventsCount()) {
            QueryValues qtags = new QueryValues("eventId in (" + TextUtils.join(",", filterLists) + ")");
            qtagsList.add(qtags);
        }

        // Users follow the same rule, compared with the stored user count.
        if (filterUsers.size() != 0 && filterUsers.size() != dbHandler.getUsersCount()) {
            QueryValues qtags = new QueryValues("gAssignTo in (" + TextUtils.join(",", filterUsers) + ")");
            qtagsList.add(qtags);
        }

        String dateQuery = null;
        // A date clause is added only when both ends are set. A single day compares with =, and a
        // range uses between, which includes both end dates, on the local-time date of
        // vis.createdAt.
        if (TextUtils.isNotNull(startDate) && TextUtils.isNotNull(endDate)) {
            if (startDate.equals(endDate)){
                dateQuery = " date(vis.createdAt,'localtime') = date('" + startDate + "') ";
            } else {
                dateQuery = " date(vis.createdAt,'localtime') between date('" + startDate + "') and date('" + endDate + "') ";
            }
        }
        if (dateQuery != null) {
            qtagsList.add(new QueryValues(dateQuery));
        }

        if (!(selectedText == null || selectedText.isEmpty() || selectedText.equalsIgnoreCase("unassigned"))) {
            // Single quotes are doubled so a tag name can't break out of the SQL literal
            String escapedText = selectedText.replace("'", "''");
            // The four patterns match the tag as the whole value, or as the first, a middle or the
            // last item of a list joined by ", ". E.g. visitorTags "vip, press" matches "press"
            // through '%, press' and "vip" through 'vip,%', while "vipx" matches none of them for
            // tag "vip".
            qtagsList.add(new QueryValues(
                    " (visitorTags like '" + escapedText + "' " +
                            "or visitorTags like '" + escapedText + ",%' " +
                            "or visitorTags like '%, " + escapedText + ",%' " +
                            "or visitorTags like '%, " + escapedText + "') "));
        } else
            qtagsList.add(new QueryValues(" (visitorTags = '' " +
                    "or visitorTags is null) "));

        StringBuilder query = new StringBuilder();
        query.append(DBHandler.getWhereClause(qtagsList));
        return query.toString();
    }

    /**
     * Counts run on a background thread via AsyncTask.execute. The spinner is turned on here and
     * off only in the posted UI step, after the adapter and chart both hold the new data.
     */
    private void generateCategoryData() {
        mSwipeRefreshLayout.setRefreshing(true);
        AsyncTask.execute(() -> {
            int totalVisitorCount = 0;
            List<SliceValue> sliceValues = new ArrayList<>();
            List<QualifierTags> tagsList = dbHandler.getAllTags();
            List<ChartItem> items = new ArrayList<>();
            for (int i = 0; i < tagsList.size(); i++) {
                int visitorCount = dbHandler.getAllVisitorFilterCount(0, getQuery(tagsList.get(i).getTagName()), null, null);
                // Tags with no matching visitors get no slice and no row. Slice indexes and list
                // positions stay aligned because both lists are appended in the same step.
                if (visitorCount > 0) {
                    totalVisitorCount += visitorCount;
                    SliceValue sliceValue = new SliceValue(visitorCount, ImageUtils.randomColor());
                    sliceValues.add(sliceValue);
                    items.add(new ChartItem(visitorCount, sliceValue.getColor(), tagsList.get(i).getTagName()));
                }
            }
            // Passing null selects the untagged-visitors clause; when it has visitors, that slice
            // is red and comes after every tag slice.
            int visitorCount = dbHandler.getAllVisitorFilterCount(0, getQuery(null), null, null);
            if (visitorCount > 0) {
                totalVisitorCount += visitorCount;
                SliceValue sliceValue = new SliceValue(visitorCount, ContextCompat.getColor(chart.getContext(), R.color.red));
                sliceValues.add(sliceValue);
                items.add(new ChartItem(visitorCount, sliceValue.getColor(), chart.getContext().getString(R.string.unassigned)));
            }
            // Copied to an effectively final local so the posted lambda can capture it.
            int finalTotalVisitorCount = totalVisitorCount;
            // Posting to the chart view moves the adapter and chart updates onto the UI thread,
            // which owns these views.
            chart.post(() -> {
                chartAdapter.setItems(items);
                loadChartData(sliceValues, finalTotalVisitorCount);
                mSwipeRefreshLayout.setRefreshing(false);
            });
        });
    }

    private void loadChartData(List<SliceValue> sliceValues, int totalVisitorCount) {
        // Replaces the chart data with the new slices and animates them in, with labels drawn
        // inside the slices and a hole in the center.
        PieChartData data = new PieChartData(sliceValues);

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
    public void onGraphHided(boolean hide) {
        if (hide) mSwipeRefreshLayout.setVisibility(View.GONE);
        else mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    public void hideGrpah() {
        if (SharedPref.getBoolean("GraphHided"))
            mSwipeRefreshLayout.setVisibility(View.GONE);
        else
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Registers this fragment for hide/show callbacks. If the host is not an InsightsActivity
        // the cast throws; the error is only printed, and the fragment runs without those
        // callbacks.
        try {
            InsightsActivity activity = ((InsightsActivity) requireActivity());
            activity.setOnGraphListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
