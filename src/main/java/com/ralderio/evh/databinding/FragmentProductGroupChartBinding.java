/*
 * Binds the fragment_product_group_chart layout to typed fields: a pie chart, a ListView and a
 * SwipeRefreshLayout under a plain LinearLayout root. inflate builds the view tree and passes its
 * root to bind. bind resolves the three ids in order and returns a binding only when all three are
 * present. A missing view ends the process with an exception that names its id.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

import lecho.lib.hellocharts.view.PieChartView;

/**
 * A view binding class for the fragment_product_group_chart layout file.
 */
@SuppressWarnings("unused")
public final class FragmentProductGroupChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PieChartView chart;

  @NonNull
  public final ListView graphList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Only bind calls this constructor, after each child lookup has returned non-null.
   */
  private FragmentProductGroupChartBinding(@NonNull LinearLayout rootView,
      @NonNull PieChartView chart, @NonNull ListView graphList,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.chart = chart;
    this.graphList = graphList;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductGroupChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductGroupChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when it will be attached. This keeps the return value the
    // layout root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.fragment_product_group_chart, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature but must be non-null here. A null parent makes this
      // call throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductGroupChartBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookup order decides what is reported. If chart and graphList are both absent, only
      // chart's id appears in the exception.
      id = R.id.chart;
      PieChartView chart = (PieChartView) ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.graphList;
      ListView graphList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (graphList == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root must really be a LinearLayout; any other type makes this cast throw
      // ClassCastException.
      return new FragmentProductGroupChartBinding((LinearLayout) rootView, chart, graphList,
          swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
