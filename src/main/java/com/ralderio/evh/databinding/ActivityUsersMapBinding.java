/*
 * Binds the layout activity_users_map to four typed views under a FrameLayout root. inflate
 * creates the tree and gives its root to bind, which finds emptyView, list_next, list_previous and
 * listViewUsers by id in that order and passes them to the private constructor. The first id not
 * found stops the search and is reported by name in a NullPointerException; otherwise every field
 * is set.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class ActivityUsersMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final AppCompatImageButton listNext;

  @NonNull
  public final AppCompatImageButton listPrevious;

  @NonNull
  public final ListView listViewUsers;

  /**
   * Private, so only bind creates instances; listNext and listPrevious share a type, so swapping
   * them in the call in bind would compile yet wire each field to the other button.
   */
  private ActivityUsersMapBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayoutCompat emptyView, @NonNull AppCompatImageButton listNext,
      @NonNull AppCompatImageButton listPrevious, @NonNull ListView listViewUsers) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.listNext = listNext;
    this.listPrevious = listPrevious;
    this.listViewUsers = listViewUsers;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsersMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsersMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters; attaching is left to addView so the inflater
    // returns the new root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_users_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsersMapBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break jumps to the throw after this block. Example: if emptyView and list_next are found
    // but list_previous is not, id holds R.id.list_previous, the message names it, and
    // listViewUsers is never checked.
    missingId: {
      id = R.id.emptyView;
      LinearLayoutCompat emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list_next;
      AppCompatImageButton listNext = ViewBindings.findChildViewById(rootView, id);
      if (listNext == null) {
        break missingId;
      }

      id = R.id.list_previous;
      AppCompatImageButton listPrevious = ViewBindings.findChildViewById(rootView, id);
      if (listPrevious == null) {
        break missingId;
      }

      id = R.id.listViewUsers;
      ListView listViewUsers = ViewBindings.findChildViewById(rootView, id);
      if (listViewUsers == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException even though every
      // child was found.
      return new ActivityUsersMapBinding((FrameLayout) rootView, emptyView, listNext, listPrevious,
          listViewUsers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
