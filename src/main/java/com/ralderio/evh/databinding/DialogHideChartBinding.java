/*
 * Binds the dialog_hide_chart layout to its one SwitchCompat. The field is swHideChart, while the
 * resource id is sw_hide_chart. inflate builds the tree and calls bind. bind resolves the switch
 * and wraps it with the root, or throws naming the id if the switch is absent.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class DialogHideChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat swHideChart;

  private DialogHideChartBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat swHideChart) {
    this.rootView = rootView;
    this.swHideChart = swHideChart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHideChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHideChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned unattached for bind; attachToParent true needs a non-null parent
    // because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_hide_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHideChartBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The field name is the camel-case form of this snake-case id, so a search for swHideChart
      // in the layout resources will not find it.
      id = R.id.sw_hide_chart;
      SwitchCompat swHideChart = ViewBindings.findChildViewById(rootView, id);
      if (swHideChart == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogHideChartBinding((LinearLayout) rootView, swHideChart);
    }
    // Reached only after a break; the message then carries the name sw_hide_chart as resolved from
    // the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
