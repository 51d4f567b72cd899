/*
 * Holds typed references to the five required children of the fragment_invoice layout under a
 * CoordinatorLayout root. Every inflate path ends in bind, which looks up the children one by one
 * and builds the binding only if none is missing, so callers can use the fields without null
 * checks.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class FragmentInvoiceBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final RecyclerView recyclerInvoice;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final AppCompatTextView tvEmptyView1;

  @NonNull
  public final AppCompatTextView tvEmptyView2;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private FragmentInvoiceBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout emptyView, @NonNull RecyclerView recyclerInvoice,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull AppCompatTextView tvEmptyView1,
      @NonNull AppCompatTextView tvEmptyView2) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerInvoice = recyclerInvoice;
    this.swipeRefresh = swipeRefresh;
    this.tvEmptyView1 = tvEmptyView1;
    this.tvEmptyView2 = tvEmptyView2;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the result the layout root rather than parent; with
    // attachToParent true the parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.fragment_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvoiceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // The first null ends the search, so with emptyView and tvEmptyView2 both absent only
      // emptyView is reported.
      id = R.id.emptyView;
      FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recyclerInvoice;
      RecyclerView recyclerInvoice = ViewBindings.findChildViewById(rootView, id);
      if (recyclerInvoice == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvEmptyView1;
      AppCompatTextView tvEmptyView1 = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyView1 == null) {
        break missingId;
      }

      id = R.id.tvEmptyView2;
      AppCompatTextView tvEmptyView2 = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyView2 == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root and throws ClassCastException otherwise, even
      // though every child was found.
      return new FragmentInvoiceBinding((CoordinatorLayout) rootView, emptyView, recyclerInvoice,
          swipeRefresh, tvEmptyView1, tvEmptyView2);
    }
    // Only reachable through a break, so id names the failed lookup; the message reads Missing
    // required view with ID: followed by a name like package:id/recyclerInvoice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
