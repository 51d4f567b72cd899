/*
 * Holds typed, non-null references to the views of the to-do detail layout: two buttons and seven
 * text views under a LinearLayoutCompat root. Both inflate methods end in bind, and bind can also
 * take a root the caller inflated. bind looks up the nine children in a fixed order and calls the
 * private constructor only when all are found. Otherwise it throws, naming the first missing id.
 * All fields are final and set once, so a binding always reflects the tree it was built from.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityViewTodoBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton bDate;

  @NonNull
  public final MaterialButton bDone;

  @NonNull
  public final MaterialTextView tvAssignedTo;

  @NonNull
  public final MaterialTextView tvDueDate;

  @NonNull
  public final MaterialTextView tvLeadName;

  @NonNull
  public final MaterialTextView tvStatus;

  @NonNull
  public final MaterialTextView tvTask;

  @NonNull
  public final MaterialTextView tvTimeliness;

  @NonNull
  public final MaterialTextView tvViewActivity;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ActivityViewTodoBinding(@NonNull LinearLayoutCompat rootView, @NonNull MaterialButton bDate,
      @NonNull MaterialButton bDone, @NonNull MaterialTextView tvAssignedTo,
      @NonNull MaterialTextView tvDueDate, @NonNull MaterialTextView tvLeadName,
      @NonNull MaterialTextView tvStatus, @NonNull MaterialTextView tvTask,
      @NonNull MaterialTextView tvTimeliness, @NonNull MaterialTextView tvViewActivity) {
    this.rootView = rootView;
    this.bDate = bDate;
    this.bDone = bDone;
    this.tvAssignedTo = tvAssignedTo;
    this.tvDueDate = tvDueDate;
    this.tvLeadName = tvLeadName;
    this.tvStatus = tvStatus;
    this.tvTask = tvTask;
    this.tvTimeliness = tvTimeliness;
    this.tvViewActivity = tvViewActivity;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewTodoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewTodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. Here the parent only supplies layout
    // params, and the explicit addView below does the attaching. A true attachToParent needs a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_view_todo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind always receives the layout's own root, whether or not it was added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityViewTodoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.bDate;
      MaterialButton bDate = ViewBindings.findChildViewById(rootView, id);
      if (bDate == null) {
        break missingId;
      }

      id = R.id.bDone;
      MaterialButton bDone = ViewBindings.findChildViewById(rootView, id);
      if (bDone == null) {
        break missingId;
      }

      id = R.id.tvAssignedTo;
      MaterialTextView tvAssignedTo = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedTo == null) {
        break missingId;
      }

      id = R.id.tvDueDate;
      MaterialTextView tvDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDate == null) {
        break missingId;
      }

      id = R.id.tvLeadName;
      MaterialTextView tvLeadName = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadName == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      MaterialTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTask;
      MaterialTextView tvTask = ViewBindings.findChildViewById(rootView, id);
      if (tvTask == null) {
        break missingId;
      }

      id = R.id.tvTimeliness;
      MaterialTextView tvTimeliness = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeliness == null) {
        break missingId;
      }

      id = R.id.tvViewActivity;
      MaterialTextView tvViewActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvViewActivity == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayoutCompat. Any other root type throws
      // ClassCastException here, after all nine lookups have succeeded.
      return new ActivityViewTodoBinding((LinearLayoutCompat) rootView, bDate, bDone, tvAssignedTo,
          tvDueDate, tvLeadName, tvStatus, tvTask, tvTimeliness, tvViewActivity);
    }
    // id still holds the last value assigned before the break. For example, if only tvStatus is
    // absent, id is R.id.tvStatus and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
