/*
 * Binds the lead actions dialog layout, a LinearLayoutCompat root with four floating action
 * buttons, to public final fields. The one-argument inflate delegates to the three-argument one,
 * which inflates R.layout.lead_actions_dialog and passes the root to bind. bind returns a binding
 * only when all four buttons are found; otherwise it throws NullPointerException naming the
 * missing id.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class LeadActionsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FloatingActionButton fabAttachFile;

  @NonNull
  public final FloatingActionButton fabCheckInOut;

  @NonNull
  public final FloatingActionButton fabComment;

  @NonNull
  public final FloatingActionButton fabTodo;

  /**
   * Only reachable from bind, after each button has been found non-null.
   */
  private LeadActionsDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FloatingActionButton fabAttachFile, @NonNull FloatingActionButton fabCheckInOut,
      @NonNull FloatingActionButton fabComment, @NonNull FloatingActionButton fabTodo) {
    this.rootView = rootView;
    this.fabAttachFile = fabAttachFile;
    this.fabCheckInOut = fabCheckInOut;
    this.fabComment = fabComment;
    this.fabTodo = fabTodo;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is neither attached nor given LayoutParams from a
   * container.
   */
  @NonNull
  public static LeadActionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeadActionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lead_actions_dialog, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeadActionsDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of the labelled block is how a missing button skips the constructor and reaches
    // the throw. At that point id holds the last id tried.
    missingId: {
      id = R.id.fabAttachFile;
      FloatingActionButton fabAttachFile = ViewBindings.findChildViewById(rootView, id);
      if (fabAttachFile == null) {
        break missingId;
      }

      id = R.id.fabCheckInOut;
      FloatingActionButton fabCheckInOut = ViewBindings.findChildViewById(rootView, id);
      if (fabCheckInOut == null) {
        break missingId;
      }

      id = R.id.fabComment;
      FloatingActionButton fabComment = ViewBindings.findChildViewById(rootView, id);
      if (fabComment == null) {
        break missingId;
      }

      id = R.id.fabTodo;
      FloatingActionButton fabTodo = ViewBindings.findChildViewById(rootView, id);
      if (fabTodo == null) {
        break missingId;
      }

      // A root that is not a LinearLayoutCompat makes this cast throw ClassCastException.
      return new LeadActionsDialogBinding((LinearLayoutCompat) rootView, fabAttachFile, fabCheckInOut,
          fabComment, fabTodo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
