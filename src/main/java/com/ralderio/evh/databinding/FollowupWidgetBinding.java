/*
 * Holds typed references to the followup_widget layout's heading TextView, a LinearLayout and a
 * ListView, under a LinearLayout root. inflate builds the tree and passes it to bind. bind
 * resolves the three children by ID in order and throws a NullPointerException on the first one
 * missing.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class FollowupWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView followupHeading;

  /**
   * The field and its resource ID are both spelled widetsEmptyView, so code and layout must use
   * that exact spelling.
   */
  @NonNull
  public final LinearLayout widetsEmptyView;

  @NonNull
  public final ListView widgetFollowupList;

  private FollowupWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView followupHeading, @NonNull LinearLayout widetsEmptyView,
      @NonNull ListView widgetFollowupList) {
    this.rootView = rootView;
    this.followupHeading = followupHeading;
    this.widetsEmptyView = widetsEmptyView;
    this.widgetFollowupList = widgetFollowupList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowupWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowupWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The root is attached by hand afterwards, so
    // bind always receives the inflated root.
    View root = inflater.inflate(R.layout.followup_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowupWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run heading, widetsEmptyView, widgetFollowupList. With the heading present and
    // widetsEmptyView missing, id stops at R.id.widetsEmptyView, and the message names it.
    missingId: {
      id = R.id.followupHeading;
      TextView followupHeading = ViewBindings.findChildViewById(rootView, id);
      if (followupHeading == null) {
        break missingId;
      }

      id = R.id.widetsEmptyView;
      LinearLayout widetsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (widetsEmptyView == null) {
        break missingId;
      }

      id = R.id.widgetFollowupList;
      ListView widgetFollowupList = ViewBindings.findChildViewById(rootView, id);
      if (widgetFollowupList == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException.
      return new FollowupWidgetBinding((LinearLayout) rootView, followupHeading, widetsEmptyView,
          widgetFollowupList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
