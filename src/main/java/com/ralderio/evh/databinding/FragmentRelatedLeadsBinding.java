/*
 * Binds the fragment_related_leads layout, under a CoordinatorLayout root, to typed fields. The
 * fields are an AppBarLayout holding a Toolbar, a ListView inside a SwipeRefreshLayout, an
 * empty-state text view and a floating button. inflate builds the views and passes the root to
 * bind. bind resolves the six ids in order and returns a binding only when every one exists. The
 * first absent id stops binding and is reported in a NullPointerException.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A view binding class for the fragment_related_leads layout file.
 */
@SuppressWarnings("unused")
public final class FragmentRelatedLeadsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Here emptyView is an AppCompatTextView; a layout that declares a container under this id would
   * fail the cast in bind.
   */
  @NonNull
  public final AppCompatTextView emptyView;

  @NonNull
  public final FloatingActionButton fabNew;

  @NonNull
  public final ListView listView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Typed as the AndroidX appcompat Toolbar. The layout must use that class, not the framework
   * Toolbar, or the cast fails.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this constructor, passing the views in the same order it looked them up.
   */
  private FragmentRelatedLeadsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatTextView emptyView,
      @NonNull FloatingActionButton fabNew, @NonNull ListView listView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.emptyView = emptyView;
    this.fabNew = fabNew;
    this.listView = listView;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRelatedLeadsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the CoordinatorLayout comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRelatedLeadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the CoordinatorLayout, not the parent, is returned and handed
    // to bind.
    View root = inflater.inflate(R.layout.fragment_related_leads, parent, false);
    if (attachToParent) {
      // A null parent here, with attachToParent true, throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRelatedLeadsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in field order and each sets id first. When a view is missing, id names that
      // view, not any later one.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.emptyView;
      AppCompatTextView emptyView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fabNew;
      FloatingActionButton fabNew = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabNew == null) {
        break missingId;
      }

      id = R.id.listView;
      // Example: if listView and toolbar are both missing, the block breaks at this step. Only
      // listView is reported, because toolbar is never looked up.
      ListView listView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a CoordinatorLayout; any other root throws
      // ClassCastException.
      return new FragmentRelatedLeadsBinding((CoordinatorLayout) rootView, appBarLayout, emptyView,
          fabNew, listView, swipeRefresh, toolbar);
    }
    // The resolved package:type/entry name is appended to a fixed prefix to form the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
