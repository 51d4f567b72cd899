/*
 * Binds the fragment_potential_chart layout, a hellocharts pie chart, a ListView and a
 * SwipeRefreshLayout under a LinearLayoutCompat root, to typed final fields. Both inflate
 * overloads end in bind, and bind can also be given a root that was inflated elsewhere. bind looks
 * up each view by id in a fixed order and throws on the first one it cannot find, so any binding
 * it returns has every field set.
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

/**
 * A view binding class for the fragment_potential_chart layout file.
 */
@SuppressWarnings("unused")
public final class FragmentPotentialChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final PieChartView chart;

  @NonNull
  public final ListView graphList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private, so instances come only from bind, and only after every lookup has succeeded.
   */
  private FragmentPotentialChartBinding(@NonNull LinearLayoutCompat rootView,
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
  public static FragmentPotentialChartBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPotentialChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. The parent, when given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_potential_chart, parent, false);
    // Passing true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPotentialChartBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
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

      // The cast throws ClassCastException if the view handed to bind is not a LinearLayoutCompat.
      return new FragmentPotentialChartBinding((LinearLayoutCompat) rootView, chart, graphList,
          swipeRefresh);
    }
    // getResourceName returns the full package:type/entry name, so the message names the exact id
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
