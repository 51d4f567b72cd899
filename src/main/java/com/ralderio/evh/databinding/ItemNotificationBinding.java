/*
 * Binds the item_notification layout to typed final fields. Its CircularRevealCardView root holds
 * an image button, a ShapeableImageView and four MaterialTextViews. Either inflate overload builds
 * the tree and then calls bind. bind finds the six children one after another and constructs the
 * binding only after all are found, so each public field is non-null. When a child is missing it
 * throws a NullPointerException carrying that child's resource name.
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
import com.google.android.material.circularreveal.cardview.CircularRevealCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class ItemNotificationBinding implements ViewBinding {
  @NonNull
  private final CircularRevealCardView rootView;

  @NonNull
  public final AppCompatImageButton bDelete;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final MaterialTextView tvDate;

  @NonNull
  public final MaterialTextView tvMessage;

  @NonNull
  public final MaterialTextView tvName;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Private; bind is the only caller and passes values it has already null-checked.
   */
  private ItemNotificationBinding(@NonNull CircularRevealCardView rootView,
      @NonNull AppCompatImageButton bDelete, @NonNull ShapeableImageView ivIcon,
      @NonNull MaterialTextView tvDate, @NonNull MaterialTextView tvMessage,
      @NonNull MaterialTextView tvName, @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.bDelete = bDelete;
    this.ivIcon = ivIcon;
    this.tvDate = tvDate;
    this.tvMessage = tvMessage;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CircularRevealCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent, so attachToParent must be and is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root rather than the parent while still using parent
    // for layout params. Attaching afterwards keeps the returned object the root in both cases. A
    // true attachToParent needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // Each lookup writes id before searching. A break therefore leaves id naming the child that
    // could not be found.
    missingId: {
      id = R.id.bDelete;
      AppCompatImageButton bDelete = ViewBindings.findChildViewById(rootView, id);
      if (bDelete == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The four text views share one type, so a wrong ID in the layout can't be detected by type
      // here; only a missing ID is detected.
      id = R.id.tvDate;
      MaterialTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      MaterialTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvName;
      MaterialTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs a CircularRevealCardView root; a root of another type throws
      // ClassCastException after all lookups have passed.
      return new ItemNotificationBinding((CircularRevealCardView) rootView, bDelete, ivIcon, tvDate,
          tvMessage, tvName, tvTitle);
    }
    // Example: with tvMessage absent, bDelete, ivIcon and tvDate are found and the fourth lookup
    // breaks. The message names tvMessage, and tvName and tvTitle are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
