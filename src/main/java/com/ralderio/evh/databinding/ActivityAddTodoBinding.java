/*
 * Holds typed references to the five views of the activity_add_todo layout, rooted at a
 * CoordinatorLayout. inflate builds the layout and hands its root to bind. bind looks up each view
 * by id in turn and throws a NullPointerException naming the first absent one, rather than
 * returning a partly filled instance.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityAddTodoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ShapeableImageView ivPicker;

  /**
   * tAssignTo, tDueDate and tTask are TextInputLayout wrappers; their text lives in the inner
   * field returned by getEditText().
   */
  @NonNull
  public final TextInputLayout tAssignTo;

  @NonNull
  public final TextInputLayout tDueDate;

  @NonNull
  public final TextInputLayout tTask;

  @NonNull
  public final MaterialTextView tvLeadName;

  /**
   * Stores the views without checks, so it is called only from bind after every lookup has
   * succeeded.
   */
  private ActivityAddTodoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ShapeableImageView ivPicker, @NonNull TextInputLayout tAssignTo,
      @NonNull TextInputLayout tDueDate, @NonNull TextInputLayout tTask,
      @NonNull MaterialTextView tvLeadName) {
    this.rootView = rootView;
    this.ivPicker = ivPicker;
    this.tAssignTo = tAssignTo;
    this.tDueDate = tDueDate;
    this.tTask = tTask;
    this.tvLeadName = tvLeadName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddTodoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddTodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build LayoutParams for the root; attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.activity_add_todo, parent, false);
    // A true attachToParent needs a non-null parent, or this call throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddTodoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The assignment casts the generic result, so a different view class under this id throws
      // ClassCastException.
      id = R.id.ivPicker;
      ShapeableImageView ivPicker = ViewBindings.findChildViewById(rootView, id);
      if (ivPicker == null) {
        break missingId;
      }

      id = R.id.tAssignTo;
      TextInputLayout tAssignTo = ViewBindings.findChildViewById(rootView, id);
      if (tAssignTo == null) {
        break missingId;
      }

      id = R.id.tDueDate;
      TextInputLayout tDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tDueDate == null) {
        break missingId;
      }

      id = R.id.tTask;
      TextInputLayout tTask = ViewBindings.findChildViewById(rootView, id);
      if (tTask == null) {
        break missingId;
      }

      id = R.id.tvLeadName;
      MaterialTextView tvLeadName = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadName == null) {
        break missingId;
      }

      // Requires the layout root to be a CoordinatorLayout; a different root fails this cast.
      return new ActivityAddTodoBinding((CoordinatorLayout) rootView, ivPicker, tAssignTo, tDueDate,
          tTask, tvLeadName);
    }
    // Only reached after a break. The message uses the package:type/entry form, for example
    // "com.ralderio.evh:id/tTask".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no caller ever sees a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
