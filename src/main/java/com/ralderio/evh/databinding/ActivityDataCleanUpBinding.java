/*
 * Holds typed references to the activity_data_clean_up layout under a CoordinatorLayout root:
 * seven AppCompatCheckBox views, named as two Dup, two Inactive and three Low boxes. inflate
 * creates the tree and hands its root to bind. bind finds the boxes in the order they are declared
 * and constructs the binding only if every one is present; otherwise it throws with the first
 * absent ID.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class ActivityDataCleanUpBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each checkbox field is final and set once by the constructor, so a binding refers to the same
   * view instances for as long as it is held.
   */
  @NonNull
  public final AppCompatCheckBox cbDup1;

  @NonNull
  public final AppCompatCheckBox cbDup2;

  @NonNull
  public final AppCompatCheckBox cbInactive1;

  @NonNull
  public final AppCompatCheckBox cbInactive2;

  @NonNull
  public final AppCompatCheckBox cbLow1;

  @NonNull
  public final AppCompatCheckBox cbLow2;

  @NonNull
  public final AppCompatCheckBox cbLow3;

  private ActivityDataCleanUpBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatCheckBox cbDup1, @NonNull AppCompatCheckBox cbDup2,
      @NonNull AppCompatCheckBox cbInactive1, @NonNull AppCompatCheckBox cbInactive2,
      @NonNull AppCompatCheckBox cbLow1, @NonNull AppCompatCheckBox cbLow2,
      @NonNull AppCompatCheckBox cbLow3) {
    this.rootView = rootView;
    this.cbDup1 = cbDup1;
    this.cbDup2 = cbDup2;
    this.cbInactive1 = cbInactive1;
    this.cbInactive2 = cbInactive2;
    this.cbLow1 = cbLow1;
    this.cbLow2 = cbLow2;
    this.cbLow3 = cbLow3;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataCleanUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root gets no parent layout parameters and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataCleanUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root rather than the parent,
    // which is the view bind must search.
    View root = inflater.inflate(R.layout.activity_data_clean_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataCleanUpBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the code after this block with id still set to that box's ID; for
    // example, a missing cbLow2 is reported after the five boxes before it were found.
    missingId: {
      id = R.id.cbDup1;
      AppCompatCheckBox cbDup1 = ViewBindings.findChildViewById(rootView, id);
      if (cbDup1 == null) {
        break missingId;
      }

      id = R.id.cbDup2;
      AppCompatCheckBox cbDup2 = ViewBindings.findChildViewById(rootView, id);
      if (cbDup2 == null) {
        break missingId;
      }

      id = R.id.cbInactive1;
      AppCompatCheckBox cbInactive1 = ViewBindings.findChildViewById(rootView, id);
      if (cbInactive1 == null) {
        break missingId;
      }

      id = R.id.cbInactive2;
      AppCompatCheckBox cbInactive2 = ViewBindings.findChildViewById(rootView, id);
      if (cbInactive2 == null) {
        break missingId;
      }

      id = R.id.cbLow1;
      AppCompatCheckBox cbLow1 = ViewBindings.findChildViewById(rootView, id);
      if (cbLow1 == null) {
        break missingId;
      }

      id = R.id.cbLow2;
      AppCompatCheckBox cbLow2 = ViewBindings.findChildViewById(rootView, id);
      if (cbLow2 == null) {
        break missingId;
      }

      id = R.id.cbLow3;
      AppCompatCheckBox cbLow3 = ViewBindings.findChildViewById(rootView, id);
      if (cbLow3 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new ActivityDataCleanUpBinding((CoordinatorLayout) rootView, cbDup1, cbDup2,
          cbInactive1, cbInactive2, cbLow1, cbLow2, cbLow3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
