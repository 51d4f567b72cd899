/*
 * Binds the activity_todo_search layout, rooted in a CoordinatorLayout, to six typed child views:
 * two AppCompatImageButtons, a LinearLayoutCompat, a RecyclerView, a SearchView and a
 * MaterialToolbar. Either inflate overload loads the layout and hands its root to bind. bind
 * resolves every child by ID and stops at the first one that is absent, so only a full set reaches
 * the private constructor. The resulting object holds fixed references for callers to use
 * directly.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityTodoSearchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * bNextPage and bPrevPage share the type AppCompatImageButton and differ only by ID, so swapping
   * R.id.bNextPage and R.id.bPrevPage in bind would swap them with no error raised.
   */
  @NonNull
  public final AppCompatImageButton bNextPage;

  @NonNull
  public final AppCompatImageButton bPrevPage;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityTodoSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageButton bNextPage, @NonNull AppCompatImageButton bPrevPage,
      @NonNull LinearLayoutCompat emptyView, @NonNull RecyclerView recyclerView,
      @NonNull SearchView searchView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.bNextPage = bNextPage;
    this.bPrevPage = bPrevPage;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTodoSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with a null parent and no attaching, so the returned root has no
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTodoSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_todo_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTodoSearchBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is bNextPage, bPrevPage, emptyView, recyclerView, searchView, toolbar; id
    // always holds the ID being tried, so on a break it names the first absent view.
    missingId: {
      id = R.id.bNextPage;
      AppCompatImageButton bNextPage = ViewBindings.findChildViewById(rootView, id);
      if (bNextPage == null) {
        break missingId;
      }

      id = R.id.bPrevPage;
      AppCompatImageButton bPrevPage = ViewBindings.findChildViewById(rootView, id);
      if (bPrevPage == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayoutCompat emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityTodoSearchBinding((CoordinatorLayout) rootView, bNextPage, bPrevPage,
          emptyView, recyclerView, searchView, toolbar);
    }
    // Converts the ID to a readable resource name for the message, which is thrown as a
    // NullPointerException for the missing required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
