/*
 * Links the fragment_tags_chart layout, whose root is a LinearLayoutCompat, to typed fields for a
 * PieChartView, a ListView and a SwipeRefreshLayout. The inflate overloads create the layout and
 * hand its root to bind. bind then finds all three views by id, or throws naming the first one it
 * could not find.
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

public final class FragmentTagsChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final PieChartView chart;

  @NonNull
  public final ListView graphList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Only bind calls this constructor, and only after all three lookups have returned non-null
   * views.
   */
  private FragmentTagsChartBinding(@NonNull LinearLayoutCompat rootView,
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
  public static FragmentTagsChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTagsChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root matching layout params. The
    // explicit addView then keeps bind working on this layout's root rather than on the parent.
    View root = inflater.inflate(R.layout.fragment_tags_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTagsChartBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run chart, graphList, then swipeRefresh. If only swipeRefresh is absent, id equals
    // R.id.swipeRefresh when the block exits, and the exception names it.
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

      // The root must be a LinearLayoutCompat, otherwise this cast throws.
      return new FragmentTagsChartBinding((LinearLayoutCompat) rootView, chart, graphList,
          swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
