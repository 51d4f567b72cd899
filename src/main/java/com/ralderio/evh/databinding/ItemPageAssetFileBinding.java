/*
 * Binds the item_page_asset_file layout to typed final fields. Its MaterialCardView root holds two
 * image buttons, a ShapeableImageView and two MaterialTextViews. inflate creates the view tree and
 * passes it to bind. bind resolves the five children in a fixed order and builds the binding only
 * when every one is present, so no field of a returned instance is null. A missing child instead
 * produces a NullPointerException naming its resource.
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

public final class ItemPageAssetFileBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageButton bDelete;

  @NonNull
  public final AppCompatImageButton bEdit;

  @NonNull
  public final ShapeableImageView ivFileType;

  @NonNull
  public final MaterialTextView tvFileName;

  @NonNull
  public final MaterialTextView tvTitle;

  /**
   * Private, so bind's checks always run before an instance exists.
   */
  private ItemPageAssetFileBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageButton bDelete, @NonNull AppCompatImageButton bEdit,
      @NonNull ShapeableImageView ivFileType, @NonNull MaterialTextView tvFileName,
      @NonNull MaterialTextView tvTitle) {
    this.rootView = rootView;
    this.bDelete = bDelete;
    this.bEdit = bEdit;
    this.ivFileType = ivFileType;
    this.tvFileName = tvFileName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageAssetFileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout params are not built from any container; use the other
    // overload when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageAssetFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false yields the card rather than parent, with params from parent if given. The
    // card is attached manually only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_page_asset_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageAssetFileBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // The break leaves id set to the child whose lookup returned null; success on all five falls
    // through to the return.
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

      id = R.id.ivFileType;
      ShapeableImageView ivFileType = ViewBindings.findChildViewById(rootView, id);
      if (ivFileType == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      MaterialTextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a MaterialCardView root, else ClassCastException.
      return new ItemPageAssetFileBinding((MaterialCardView) rootView, bDelete, bEdit, ivFileType,
          tvFileName, tvTitle);
    }
    // Example: if ivFileType is absent, bDelete and bEdit are found and the third lookup breaks.
    // The message names ivFileType, and tvFileName and tvTitle are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
