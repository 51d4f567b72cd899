/*
 * Holds typed references to the seven required children of the fragment_image_crop layout, whose
 * root is a FrameLayout. The inflate methods and direct callers all go through bind, which finds
 * each child below the root, stops at the first missing one with a NullPointerException, and
 * otherwise builds the binding through the private constructor.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.ralderio.evh.bizcardscanner.PolygonView;
import com.richview.RichTextView;

public final class FragmentImageCropBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is a different view from sourceFrame even though both are FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageButton bCrop;

  @NonNull
  public final PolygonView polygonView;

  @NonNull
  public final FrameLayout sourceFrame;

  @NonNull
  public final AppCompatImageView sourceImageView;

  @NonNull
  public final RichTextView tvEnhance;

  @NonNull
  public final RichTextView tvOriginal;

  @NonNull
  public final RichTextView tvRotate;

  private FragmentImageCropBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageButton bCrop, @NonNull PolygonView polygonView,
      @NonNull FrameLayout sourceFrame, @NonNull AppCompatImageView sourceImageView,
      @NonNull RichTextView tvEnhance, @NonNull RichTextView tvOriginal,
      @NonNull RichTextView tvRotate) {
    this.rootView = rootView;
    this.bCrop = bCrop;
    this.polygonView = polygonView;
    this.sourceFrame = sourceFrame;
    this.sourceImageView = sourceImageView;
    this.tvEnhance = tvEnhance;
    this.tvOriginal = tvOriginal;
    this.tvRotate = tvRotate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the returned view the layout root, so bind searches the right tree;
    // attaching is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_image_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageCropBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Children are checked in field order, and the first null ends the search: with bCrop and
      // tvRotate both absent only bCrop is reported.
      id = R.id.bCrop;
      AppCompatImageButton bCrop = ViewBindings.findChildViewById(rootView, id);
      if (bCrop == null) {
        break missingId;
      }

      id = R.id.polygonView;
      PolygonView polygonView = ViewBindings.findChildViewById(rootView, id);
      if (polygonView == null) {
        break missingId;
      }

      // findChildViewById looks only below rootView, so the root FrameLayout itself can never
      // satisfy this sourceFrame lookup; a FrameLayout nested inside it must carry the id.
      id = R.id.sourceFrame;
      FrameLayout sourceFrame = ViewBindings.findChildViewById(rootView, id);
      if (sourceFrame == null) {
        break missingId;
      }

      id = R.id.sourceImageView;
      AppCompatImageView sourceImageView = ViewBindings.findChildViewById(rootView, id);
      if (sourceImageView == null) {
        break missingId;
      }

      id = R.id.tvEnhance;
      RichTextView tvEnhance = ViewBindings.findChildViewById(rootView, id);
      if (tvEnhance == null) {
        break missingId;
      }

      id = R.id.tvOriginal;
      RichTextView tvOriginal = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginal == null) {
        break missingId;
      }

      id = R.id.tvRotate;
      RichTextView tvRotate = ViewBindings.findChildViewById(rootView, id);
      if (tvRotate == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; a different root type throws ClassCastException only
      // after all seven lookups passed.
      return new FragmentImageCropBinding((FrameLayout) rootView, bCrop, polygonView, sourceFrame,
          sourceImageView, tvEnhance, tvOriginal, tvRotate);
    }
    // id still holds the lookup that broke out, so the message names it in the form
    // package:id/entry, for example ending in id/polygonView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
