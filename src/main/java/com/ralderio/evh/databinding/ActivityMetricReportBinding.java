/*
 * Collects typed references to the activity_metric_report views so callers skip their own lookups.
 * Either inflate overload loads the layout and passes the new root to bind. bind finds six child
 * views by id, in field order, and packs them with the root into one immutable instance. If any of
 * the six is absent, bind throws instead of returning a partial object, so every public field is
 * non-null once an instance exists.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityMetricReportBinding implements ViewBinding {
  /**
   * Kept private; getRoot hands it out typed as LinearLayoutCompat rather than plain View.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ShapeableImageView fabIcon;

  @NonNull
  public final RecyclerView recyclerMetricReport;

  @NonNull
  public final AppCompatTextView tvMetric;

  @NonNull
  public final AppCompatTextView tvMetricCount;

  @NonNull
  public final AppCompatTextView tvPeriod;

  @NonNull
  public final AppCompatTextView tvUsers;

  private ActivityMetricReportBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ShapeableImageView fabIcon, @NonNull RecyclerView recyclerMetricReport,
      @NonNull AppCompatTextView tvMetric, @NonNull AppCompatTextView tvMetricCount,
      @NonNull AppCompatTextView tvPeriod, @NonNull AppCompatTextView tvUsers) {
    this.rootView = rootView;
    this.fabIcon = fabIcon;
    this.recyclerMetricReport = recyclerMetricReport;
    this.tvMetric = tvMetric;
    this.tvMetricCount = tvMetricCount;
    this.tvPeriod = tvPeriod;
    this.tvUsers = tvUsers;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root takes no layout parameters from any
   * container.
   */
  @NonNull
  public static ActivityMetricReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMetricReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for its layout parameters, but attach is always false here; the
    // attachToParent flag is honoured by the addView below, which needs a non-null parent or
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_metric_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMetricReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores its id before the lookup, so on a null result id already names that view.
      // For example, with fabIcon and recyclerMetricReport present but tvMetric absent, the break
      // leaves id equal to R.id.tvMetric and the last three lookups never run.
      id = R.id.fabIcon;
      ShapeableImageView fabIcon = ViewBindings.findChildViewById(rootView, id);
      if (fabIcon == null) {
        break missingId;
      }

      id = R.id.recyclerMetricReport;
      RecyclerView recyclerMetricReport = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMetricReport == null) {
        break missingId;
      }

      id = R.id.tvMetric;
      AppCompatTextView tvMetric = ViewBindings.findChildViewById(rootView, id);
      if (tvMetric == null) {
        break missingId;
      }

      id = R.id.tvMetricCount;
      AppCompatTextView tvMetricCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMetricCount == null) {
        break missingId;
      }

      id = R.id.tvPeriod;
      AppCompatTextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      id = R.id.tvUsers;
      AppCompatTextView tvUsers = ViewBindings.findChildViewById(rootView, id);
      if (tvUsers == null) {
        break missingId;
      }

      return new ActivityMetricReportBinding((LinearLayoutCompat) rootView, fabIcon,
          recyclerMetricReport, tvMetric, tvMetricCount, tvPeriod, tvUsers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
