/*
 * Maps the activity_todo_history layout to its ConstraintLayout root and three children: a
 * RecyclerView, a SwipeRefreshLayout and a MaterialTextView. The inflate overloads load the layout
 * and pass its root to bind. bind finds each child by ID and builds the binding only when all
 * three exist; otherwise it throws with the missing ID's resource name.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityTodoHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerHistory;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialTextView tvTask;

  /**
   * Reached only from bind after every lookup succeeded, so all fields are non-null for the
   * binding's lifetime.
   */
  private ActivityTodoHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerHistory, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull MaterialTextView tvTask) {
    this.rootView = rootView;
    this.recyclerHistory = recyclerHistory;
    this.swipeRefresh = swipeRefresh;
    this.tvTask = tvTask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTodoHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTodoHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent, when given, only supplies layout params; attaching happens on the next line and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_todo_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTodoHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order recyclerHistory, swipeRefresh, tvTask; if the last two were both
    // absent, id stays at swipeRefresh's ID and only that one is reported.
    missingId: {
      id = R.id.recyclerHistory;
      RecyclerView recyclerHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHistory == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvTask;
      MaterialTextView tvTask = ViewBindings.findChildViewById(rootView, id);
      if (tvTask == null) {
        break missingId;
      }

      return new ActivityTodoHistoryBinding((ConstraintLayout) rootView, recyclerHistory,
          swipeRefresh, tvTask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
