/*
 * Gives typed access to four views of the activity_event_selection layout, whose root is a
 * CoordinatorLayout. inflate inflates the layout and passes its root to bind. bind looks up
 * emptyView, linearLearnmore, listViewEvent and swipeRefresh in that order and returns a binding
 * only when all are found; otherwise it throws with the first id that was absent.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class ActivityEventSelectionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final AppCompatTextView linearLearnmore;

  @NonNull
  public final ListView listViewEvent;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ActivityEventSelectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayoutCompat emptyView, @NonNull AppCompatTextView linearLearnmore,
      @NonNull ListView listViewEvent, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.linearLearnmore = linearLearnmore;
    this.listViewEvent = listViewEvent;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so parent only shapes the layout params. When attachToParent is
   * true the root is added afterward, so parent must then be non-null.
   */
  @NonNull
  public static ActivityEventSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_event_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if the layout lacks swipeRefresh, the first three lookups succeed, id is set to
   * R.id.swipeRefresh and the block breaks. The exception message then names that resource rather
   * than an earlier one.
   */
  @NonNull
  public static ActivityEventSelectionBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.emptyView;
      LinearLayoutCompat emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.linearLearnmore;
      AppCompatTextView linearLearnmore = ViewBindings.findChildViewById(rootView, id);
      if (linearLearnmore == null) {
        break missingId;
      }

      id = R.id.listViewEvent;
      ListView listViewEvent = ViewBindings.findChildViewById(rootView, id);
      if (listViewEvent == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Only reached when no lookup broke out; the cast requires the root to be a
      // CoordinatorLayout.
      return new ActivityEventSelectionBinding((CoordinatorLayout) rootView, emptyView,
          linearLearnmore, listViewEvent, swipeRefresh);
    }
    // Converts the failing int id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
