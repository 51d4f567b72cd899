/*
 * Holds typed references to the nine required children of the fragment_lead_stage_chart layout,
 * whose root is a LinearLayoutCompat. Callers either inflate the layout or pass an inflated tree
 * to bind. Both routes run the same nine lookups in field order and throw a NullPointerException
 * naming the first child not found. Otherwise they hand all references to the private constructor,
 * so no field is ever null.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.ralderio.evh.funnelchart.FunnelChart;

public final class FragmentLeadStageChartBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as LinearLayoutCompat to match what bind casts the root
   * to.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FunnelChart funnel;

  @NonNull
  public final ListView graphList;

  /**
   * Written fully qualified; it is the androidx SwipeRefreshLayout that bind looks up under
   * R.id.swipeRefresh.
   */
  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final AppCompatTextView tvDealHeading;

  @NonNull
  public final AppCompatTextView tvDealVal;

  @NonNull
  public final AppCompatTextView txtLeadsHeading;

  @NonNull
  public final AppCompatTextView txtLeadsVal;

  @NonNull
  public final AppCompatTextView txtStageHeading;

  @NonNull
  public final AppCompatTextView txtStageVal;

  /**
   * Private so every binding comes from bind, where each of the nine arguments has already been
   * checked against null.
   */
  private FragmentLeadStageChartBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FunnelChart funnel, @NonNull ListView graphList,
      @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh,
      @NonNull AppCompatTextView tvDealHeading, @NonNull AppCompatTextView tvDealVal,
      @NonNull AppCompatTextView txtLeadsHeading, @NonNull AppCompatTextView txtLeadsVal,
      @NonNull AppCompatTextView txtStageHeading, @NonNull AppCompatTextView txtStageVal) {
    this.rootView = rootView;
    this.funnel = funnel;
    this.graphList = graphList;
    this.swipeRefresh = swipeRefresh;
    this.tvDealHeading = tvDealHeading;
    this.tvDealVal = tvDealVal;
    this.txtLeadsHeading = txtLeadsHeading;
    this.txtLeadsVal = txtLeadsVal;
    this.txtStageHeading = txtStageHeading;
    this.txtStageVal = txtStageVal;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeadStageChartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeadStageChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout root; with true it would be parent, and bind would
    // cast and search the wrong view. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_lead_stage_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeadStageChartBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Order decides which id is reported: with funnel and txtStageVal both absent, the message
      // names funnel and txtStageVal is never looked up.
      id = R.id.funnel;
      FunnelChart funnel = ViewBindings.findChildViewById(rootView, id);
      if (funnel == null) {
        break missingId;
      }

      id = R.id.graphList;
      ListView graphList = ViewBindings.findChildViewById(rootView, id);
      if (graphList == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      // findChildViewById searches only below rootView and returns null for a non-ViewGroup root,
      // so such a root would already fail at funnel.
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvDealHeading;
      AppCompatTextView tvDealHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvDealHeading == null) {
        break missingId;
      }

      id = R.id.tvDealVal;
      AppCompatTextView tvDealVal = ViewBindings.findChildViewById(rootView, id);
      if (tvDealVal == null) {
        break missingId;
      }

      id = R.id.txtLeadsHeading;
      AppCompatTextView txtLeadsHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtLeadsHeading == null) {
        break missingId;
      }

      id = R.id.txtLeadsVal;
      AppCompatTextView txtLeadsVal = ViewBindings.findChildViewById(rootView, id);
      if (txtLeadsVal == null) {
        break missingId;
      }

      id = R.id.txtStageHeading;
      AppCompatTextView txtStageHeading = ViewBindings.findChildViewById(rootView, id);
      if (txtStageHeading == null) {
        break missingId;
      }

      id = R.id.txtStageVal;
      AppCompatTextView txtStageVal = ViewBindings.findChildViewById(rootView, id);
      if (txtStageVal == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; a root that is not a LinearLayoutCompat
      // throws ClassCastException here.
      return new FragmentLeadStageChartBinding((LinearLayoutCompat) rootView, funnel, graphList,
          swipeRefresh, tvDealHeading, tvDealVal, txtLeadsHeading, txtLeadsVal, txtStageHeading,
          txtStageVal);
    }
    // id still holds the failed lookup, and getResourceName turns it into a name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
