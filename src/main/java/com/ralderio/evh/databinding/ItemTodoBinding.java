/*
 * Gives typed access to the nine children of the item_todo card, whose root is a
 * CircularRevealCardView and holds buttons, chips, a divider, image views and text views. bind is
 * the only path to an instance, and both inflate overloads lead into it. It resolves every child
 * before it constructs the binding. Either all nine fields are set from found views, or an
 * exception is thrown and no binding is returned.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.circularreveal.cardview.CircularRevealCardView;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class ItemTodoBinding implements ViewBinding {
  @NonNull
  private final CircularRevealCardView rootView;

  @NonNull
  public final AppCompatImageButton bAction;

  @NonNull
  public final Chip chipDate;

  @NonNull
  public final Chip chipDone;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final ShapeableImageView ivSync;

  @NonNull
  public final MaterialTextView tvLeadName;

  @NonNull
  public final MaterialTextView tvName;

  @NonNull
  public final MaterialTextView tvTask;

  /**
   * The constructor is private and only stores references. It does no checking, so all validation
   * sits in bind.
   */
  private ItemTodoBinding(@NonNull CircularRevealCardView rootView,
      @NonNull AppCompatImageButton bAction, @NonNull Chip chipDate, @NonNull Chip chipDone,
      @NonNull MaterialDivider divider, @NonNull ShapeableImageView ivProfile,
      @NonNull ShapeableImageView ivSync, @NonNull MaterialTextView tvLeadName,
      @NonNull MaterialTextView tvName, @NonNull MaterialTextView tvTask) {
    this.rootView = rootView;
    this.bAction = bAction;
    this.chipDate = chipDate;
    this.chipDone = chipDone;
    this.divider = divider;
    this.ivProfile = ivProfile;
    this.ivSync = ivSync;
    this.tvLeadName = tvLeadName;
    this.tvName = tvName;
    this.tvTask = tvTask;
  }

  @Override
  @NonNull
  public CircularRevealCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTodoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is returned detached, and no layout parameters are generated for
    // its root from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, because letting the inflater attach would
    // make it return the parent, while bind needs the card root.
    View root = inflater.inflate(R.layout.item_todo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTodoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow the field order from bAction to tvTask and stop at the first absent child.
    // For a layout lacking ivSync, id is left at R.id.ivSync and the three text views are never
    // searched.
    missingId: {
      id = R.id.bAction;
      AppCompatImageButton bAction = ViewBindings.findChildViewById(rootView, id);
      if (bAction == null) {
        break missingId;
      }

      id = R.id.chipDate;
      Chip chipDate = ViewBindings.findChildViewById(rootView, id);
      if (chipDate == null) {
        break missingId;
      }

      id = R.id.chipDone;
      Chip chipDone = ViewBindings.findChildViewById(rootView, id);
      if (chipDone == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ShapeableImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.ivSync;
      ShapeableImageView ivSync = ViewBindings.findChildViewById(rootView, id);
      if (ivSync == null) {
        break missingId;
      }

      id = R.id.tvLeadName;
      MaterialTextView tvLeadName = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadName == null) {
        break missingId;
      }

      id = R.id.tvName;
      MaterialTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTask;
      MaterialTextView tvTask = ViewBindings.findChildViewById(rootView, id);
      if (tvTask == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a CircularRevealCardView, even when
      // all nine children exist.
      return new ItemTodoBinding((CircularRevealCardView) rootView, bAction, chipDate, chipDone,
          divider, ivProfile, ivSync, tvLeadName, tvName, tvTask);
    }
    // Turns the failing id into its full resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
