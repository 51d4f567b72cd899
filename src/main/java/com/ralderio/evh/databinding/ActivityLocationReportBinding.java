/*
 * Binds the activity_location_report layout: inflate builds the view tree and passes its root to
 * bind. bind looks up five required children by id and constructs the binding, or throws naming
 * the first id it cannot find. Afterwards the fields are fixed and non-null for the object's
 * lifetime.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

/**
 * Holds a button, a RecyclerView and three text views under a LinearLayoutCompat root.
 */
public final class ActivityLocationReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton bUpgrade;

  /**
   * The binding only exposes this view; an adapter and layout manager must be set by the caller.
   */
  @NonNull
  public final RecyclerView recyclerMatricReport;

  @NonNull
  public final AppCompatTextView tvCount;

  @NonNull
  public final AppCompatTextView tvPeriod;

  @NonNull
  public final AppCompatTextView tvUsers;

  private ActivityLocationReportBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton bUpgrade, @NonNull RecyclerView recyclerMatricReport,
      @NonNull AppCompatTextView tvCount, @NonNull AppCompatTextView tvPeriod,
      @NonNull AppCompatTextView tvUsers) {
    this.rootView = rootView;
    this.bUpgrade = bUpgrade;
    this.recyclerMatricReport = recyclerMatricReport;
    this.tvCount = tvCount;
    this.tvPeriod = tvPeriod;
    this.tvUsers = tvUsers;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflater returns the layout root, which bind needs. The
    // parent only shapes layout parameters, and attachment happens below if requested.
    View root = inflater.inflate(R.layout.activity_location_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationReportBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is updated before each search, so after a break it names the first missing view; e.g. if
    // only tvPeriod is absent, id equals R.id.tvPeriod.
    missingId: {
      id = R.id.bUpgrade;
      AppCompatButton bUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (bUpgrade == null) {
        break missingId;
      }

      id = R.id.recyclerMatricReport;
      RecyclerView recyclerMatricReport = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMatricReport == null) {
        break missingId;
      }

      id = R.id.tvCount;
      AppCompatTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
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

      // Same-typed text views are passed by position, so the order tvCount, tvPeriod, tvUsers must
      // match the constructor parameters.
      return new ActivityLocationReportBinding((LinearLayoutCompat) rootView, bUpgrade,
          recyclerMatricReport, tvCount, tvPeriod, tvUsers);
    }
    // For a missing view, this resolves the id into a resource name such as one ending in
    // id/tvUsers and throws with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
