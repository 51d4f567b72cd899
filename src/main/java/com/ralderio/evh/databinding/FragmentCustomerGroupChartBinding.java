/*
 * Binds the customer group chart screen: a pie chart, a list and a swipe-refresh container under a
 * LinearLayoutCompat root. inflate builds the tree from R.layout.fragment_customer_group_chart and
 * passes it to bind. bind resolves the three views by id and throws naming the first missing one,
 * so a returned binding always has all three fields set.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

import lecho.lib.hellocharts.view.PieChartView;

public final class FragmentCustomerGroupChartBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final PieChartView chart;

    @NonNull
    public final ListView graphList;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    private FragmentCustomerGroupChartBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull PieChartView chart, @NonNull ListView graphList,
            @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.chart = chart;
        this.graphList = graphList;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCustomerGroupChartBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCustomerGroupChartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // Attach is passed as false so the returned View is the layout root; when attachToRoot is
        // true it is added to parent below, and parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_customer_group_chart, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCustomerGroupChartBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // Lookups run chart, graphList, swipeRefresh; a missing chart stops the block at once, so
        // the other two are never searched.
        missingId: {
            id = R.id.chart;
            PieChartView chart = ViewBindings.findChildViewById(rootView, id);
            if (chart == null) {
                break missingId;
            }

            id = R.id.graphList;
            ListView graphList = ViewBindings.findChildViewById(rootView, id);
            if (graphList == null) {
                break missingId;
            }

            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
            return new FragmentCustomerGroupChartBinding((LinearLayoutCompat) rootView, chart,
                    graphList, swipeRefresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name from getResourceName, not the numeric id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
