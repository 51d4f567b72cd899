/*
 * Binds the item_page_asset_link layout to typed final fields. Its MaterialCardView root holds two
 * image buttons and three MaterialTextViews. inflate builds the tree and hands it to bind. bind
 * finds the five children in a fixed order and constructs the binding only when all are present,
 * so callers can rely on every field being non-null. When a child is absent it throws a
 * NullPointerException that names it.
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
import com.google.android.material.textview.MaterialTextView;

public final class ItemPageAssetLinkBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageButton bDelete;

  @NonNull
  public final AppCompatImageButton bEdit;

  @NonNull
  public final MaterialTextView tvDesc;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final MaterialTextView tvUrl;

  /**
   * Private, so every instance has passed bind's null checks.
   */
  private ItemPageAssetLinkBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageButton bDelete, @NonNull AppCompatImageButton bEdit,
      @NonNull MaterialTextView tvDesc, @NonNull MaterialTextView tvTitle,
      @NonNull MaterialTextView tvUrl) {
    this.rootView = rootView;
    this.bDelete = bDelete;
    this.bEdit = bEdit;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.tvUrl = tvUrl;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageAssetLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent only works with attachToParent false, which this overload always passes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageAssetLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false gives back the card rather than parent, still using parent for layout
    // params. Attaching by hand afterwards keeps the return value the card. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_page_asset_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageAssetLinkBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // On a break, id still holds the ID whose lookup returned null, and that ID is what gets
    // reported.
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

      // The three text views share one type, so only a missing ID is caught here, not a swapped
      // one.
      id = R.id.tvDesc;
      MaterialTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUrl;
      MaterialTextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView throws ClassCastException here.
      return new ItemPageAssetLinkBinding((MaterialCardView) rootView, bDelete, bEdit, tvDesc,
          tvTitle, tvUrl);
    }
    // Example: with tvTitle absent, bDelete, bEdit and tvDesc are found and the fourth lookup
    // breaks. The message names tvTitle, and tvUrl is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
