/*
 * Binds the activity_hello_page_list layout: a CoordinatorLayout root holding emptyView, fabAdd,
 * recyclerPages and swipeRefresh. inflate builds the tree and passes its root to bind. bind finds
 * the four children by id and either returns a binding holding all of them or throws
 * NullPointerException naming the first absent one.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityHelloPageListBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot with its CoordinatorLayout type so callers need no
   * cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final RecyclerView recyclerPages;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ActivityHelloPageListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayoutCompat emptyView, @NonNull FloatingActionButton fabAdd,
      @NonNull RecyclerView recyclerPages, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.fabAdd = fabAdd;
    this.recyclerPages = recyclerPages;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelloPageListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. The root is neither attached nor given LayoutParams from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelloPageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only to build LayoutParams here. Attaching is left to addView so that the
    // value handed to bind is the inflated root and not parent. A true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.activity_hello_page_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelloPageListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Checked in the order emptyView, fabAdd, recyclerPages, swipeRefresh. If fabAdd and
    // swipeRefresh are both missing, id is R.id.fabAdd when the block is left, so only fabAdd is
    // reported.
    missingId: {
      id = R.id.emptyView;
      LinearLayoutCompat emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fabAdd;
      FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.recyclerPages;
      RecyclerView recyclerPages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPages == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The CoordinatorLayout cast comes after all four lookups succeed. A root of another type
      // therefore throws ClassCastException, not the missing-view error.
      return new ActivityHelloPageListBinding((CoordinatorLayout) rootView, emptyView, fabAdd,
          recyclerPages, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
