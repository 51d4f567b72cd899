/*
 * Gives typed access to seven views of the activity_filtered_result layout, whose root is a
 * LinearLayoutCompat: a ListView, an AppCompatCheckedTextView, two LinearLayoutCompat containers,
 * two AppCompatImageButtons and a SwipeRefreshLayout. Both inflate overloads inflate the layout
 * and hand its root to bind. bind resolves each view by id in declaration order and builds the
 * binding only when none is absent. The private constructor sets every field once.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class ActivityFilteredResultBinding implements ViewBinding {
  /**
   * Same class as emptyView and linearPagination, but this is the view passed to bind, not one
   * found by id. bind casts it, so the layout root must be a LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatCheckedTextView checkSelectAll;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final LinearLayoutCompat linearPagination;

  @NonNull
  public final ListView listViewPotential;

  @NonNull
  public final AppCompatImageButton lstNext;

  @NonNull
  public final AppCompatImageButton lstPrevious;

  @NonNull
  public final SwipeRefreshLayout potentialMainSwipeRefreshLayout;

  private ActivityFilteredResultBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatCheckedTextView checkSelectAll, @NonNull LinearLayoutCompat emptyView,
      @NonNull LinearLayoutCompat linearPagination, @NonNull ListView listViewPotential,
      @NonNull AppCompatImageButton lstNext, @NonNull AppCompatImageButton lstPrevious,
      @NonNull SwipeRefreshLayout potentialMainSwipeRefreshLayout) {
    this.rootView = rootView;
    this.checkSelectAll = checkSelectAll;
    this.emptyView = emptyView;
    this.linearPagination = linearPagination;
    this.listViewPotential = listViewPotential;
    this.lstNext = lstNext;
    this.lstPrevious = lstPrevious;
    this.potentialMainSwipeRefreshLayout = potentialMainSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent; the root is neither attached nor given container layout params.
   */
  @NonNull
  public static ActivityFilteredResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation. Adding the root to it happens separately
   * and calls addView on parent, so parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityFilteredResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_filtered_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Field names are camel-cased forms of the ids, so R.id.lst_next fills lstNext and
   * R.id.potential_main_swipe_refresh_layout fills potentialMainSwipeRefreshLayout. Example: if
   * lst_previous is absent, id stays at R.id.lst_previous when the block breaks, and the last
   * lookup never runs.
   */
  @NonNull
  public static ActivityFilteredResultBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.checkSelectAll;
      AppCompatCheckedTextView checkSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (checkSelectAll == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayoutCompat emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.linearPagination;
      LinearLayoutCompat linearPagination = ViewBindings.findChildViewById(rootView, id);
      if (linearPagination == null) {
        break missingId;
      }

      id = R.id.listViewPotential;
      ListView listViewPotential = ViewBindings.findChildViewById(rootView, id);
      if (listViewPotential == null) {
        break missingId;
      }

      id = R.id.lst_next;
      AppCompatImageButton lstNext = ViewBindings.findChildViewById(rootView, id);
      if (lstNext == null) {
        break missingId;
      }

      id = R.id.lst_previous;
      AppCompatImageButton lstPrevious = ViewBindings.findChildViewById(rootView, id);
      if (lstPrevious == null) {
        break missingId;
      }

      id = R.id.potential_main_swipe_refresh_layout;
      SwipeRefreshLayout potentialMainSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (potentialMainSwipeRefreshLayout == null) {
        break missingId;
      }

      // Runs only after all seven lookups returned non-null views.
      return new ActivityFilteredResultBinding((LinearLayoutCompat) rootView, checkSelectAll,
          emptyView, linearPagination, listViewPotential, lstNext, lstPrevious,
          potentialMainSwipeRefreshLayout);
    }
    // Puts the first failing id in the exception message as a full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
