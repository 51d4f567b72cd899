/*
 * Holds typed references to the views of the business card layout: a FrameLayout root with a text
 * view, three floating action buttons and a TouchImageView. The inflate overloads build the tree
 * from R.layout.layout_business_card_view and pass it to bind. bind finds each child by id and
 * either builds the binding or throws, so no field is ever null.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.ralderio.evh.views.TouchImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class LayoutBusinessCardViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView emptyView;

  @NonNull
  public final FloatingActionButton fabCapture;

  @NonNull
  public final FloatingActionButton fabClear;

  @NonNull
  public final FloatingActionButton fabGallery;

  @NonNull
  public final TouchImageView imageView;

  /**
   * Private, so an instance only comes from bind once every lookup has succeeded.
   */
  private LayoutBusinessCardViewBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView emptyView, @NonNull FloatingActionButton fabCapture,
      @NonNull FloatingActionButton fabClear, @NonNull FloatingActionButton fabGallery,
      @NonNull TouchImageView imageView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.fabCapture = fabCapture;
    this.fabClear = fabClear;
    this.fabGallery = fabGallery;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is not attached and gets no LayoutParams from any
   * container.
   */
  @NonNull
  public static LayoutBusinessCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBusinessCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply LayoutParams without attaching the view. The addView below
    // does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_business_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBusinessCardViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block past the return, so the throw below runs only with
    // id still set to the missing view. With several missing, the first in this order is reported.
    missingId: {
      id = R.id.emptyView;
      AppCompatTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fabCapture;
      FloatingActionButton fabCapture = ViewBindings.findChildViewById(rootView, id);
      if (fabCapture == null) {
        break missingId;
      }

      id = R.id.fabClear;
      FloatingActionButton fabClear = ViewBindings.findChildViewById(rootView, id);
      if (fabClear == null) {
        break missingId;
      }

      id = R.id.fabGallery;
      FloatingActionButton fabGallery = ViewBindings.findChildViewById(rootView, id);
      if (fabGallery == null) {
        break missingId;
      }

      id = R.id.imageView;
      TouchImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new LayoutBusinessCardViewBinding((FrameLayout) rootView, emptyView, fabCapture,
          fabClear, fabGallery, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with fabClear absent, id holds R.id.fabClear and the message ends with its full
    // name in package:id/fabClear form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
