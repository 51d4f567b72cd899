/*
 * Wraps the activity_all_leads layout: inflate builds the tree from that resource, and bind
 * collects nine required child views plus the root into one object. The root is a plain
 * LinearLayout, while emptyView and linearPagination are LinearLayoutCompat, so getRoot and those
 * fields have different types. Either bind returns an object with every field filled, or it throws
 * naming the first view it could not find.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

/**
 * Public final fields give direct access to each view, and each one is set once from bind's
 * lookups.
 */
public final class ActivityAllLeadsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckedTextView checkSelectAll;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final LinearLayoutCompat linearPagination;

  @NonNull
  public final ListView listViewLead;

  @NonNull
  public final AppCompatImageButton lstNext;

  @NonNull
  public final AppCompatImageButton lstPrevious;

  @NonNull
  public final SearchView search;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so construction only happens in bind, after every view has been found.
   */
  private ActivityAllLeadsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckedTextView checkSelectAll, @NonNull LinearLayoutCompat emptyView,
      @NonNull LinearLayoutCompat linearPagination, @NonNull ListView listViewLead,
      @NonNull AppCompatImageButton lstNext, @NonNull AppCompatImageButton lstPrevious,
      @NonNull SearchView search, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.checkSelectAll = checkSelectAll;
    this.emptyView = emptyView;
    this.linearPagination = linearPagination;
    this.listViewLead = listViewLead;
    this.lstNext = lstNext;
    this.lstPrevious = lstPrevious;
    this.search = search;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllLeadsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllLeadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; it is done by hand below so the root can still be
    // passed to bind.
    View root = inflater.inflate(R.layout.activity_all_leads, parent, false);
    // If attachToParent is true, the parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllLeadsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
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

      id = R.id.listViewLead;
      ListView listViewLead = ViewBindings.findChildViewById(rootView, id);
      if (listViewLead == null) {
        break missingId;
      }

      // The id is lst_next while the field is lstNext. If checkSelectAll through listViewLead are
      // found but this view is absent, the exception message ends in id/lst_next.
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

      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only here, after all nine lookups have succeeded. A root
      // of another class throws ClassCastException.
      return new ActivityAllLeadsBinding((LinearLayout) rootView, checkSelectAll, emptyView,
          linearPagination, listViewLead, lstNext, lstPrevious, search, swipeRefresh, toolbar);
    }
    // id still holds the value assigned just before the failed lookup, so the resource name
    // matches the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
