/*
 * Binds the item_page_asset_image layout to typed final fields. Its MaterialCardView root holds
 * three image buttons, a ShapeableImageView and a MaterialTextView. Both inflate overloads end in
 * bind. bind looks up the five children in order and calls the private constructor only once all
 * are found, so each field of a returned binding is non-null. Otherwise it throws a
 * NullPointerException naming the first child it could not find.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class ItemPageAssetImageBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageButton bDelete;

  @NonNull
  public final AppCompatImageButton bEdit;

  @NonNull
  public final AppCompatImageButton bView;

  @NonNull
  public final ShapeableImageView ivImage;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Private; instances come only from bind, after its null checks.
   */
  private ItemPageAssetImageBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageButton bDelete, @NonNull AppCompatImageButton bEdit,
      @NonNull AppCompatImageButton bView, @NonNull ShapeableImageView ivImage,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.bDelete = bDelete;
    this.bEdit = bEdit;
    this.bView = bView;
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageAssetImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, which is why attachToParent is fixed at false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageAssetImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the card rather than parent, with layout params from parent when
    // present. Manual attachment follows only when requested; parent must then be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.item_page_asset_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageAssetImageBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // id is rewritten before each lookup, so on a break it holds the ID that returned null.
    missingId: {
      id = R.id.bDelete;
      AppCompatImageButton bDelete = ViewBindings.findChildViewById(rootView, id);
      if (bDelete == null) {
        break missingId;
      }

      id = R.id.bEdit;
      AppCompatImageButton bEdit = ViewBindings.findChildViewById(rootView, id);
      if (bEdit == null) {
        break missingId;
      }

      id = R.id.bView;
      AppCompatImageButton bView = ViewBindings.findChildViewById(rootView, id);
      if (bView == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after five successful lookups. A root that is not a MaterialCardView throws
      // ClassCastException here.
      return new ItemPageAssetImageBinding((MaterialCardView) rootView, bDelete, bEdit, bView,
          ivImage, tvTitle);
    }
    // Example: if bView is absent, bDelete and bEdit succeed and the third lookup breaks. The
    // message names bView, and ivImage and tvTitle are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
