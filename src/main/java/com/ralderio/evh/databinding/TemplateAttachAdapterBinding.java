/*
 * Binds an inflated template_attach_adapter tree, a FrameLayout root holding two image views, into
 * a holder with final typed fields. Inflation goes through the three-argument inflate, which
 * leaves attachment to an explicit addView and then calls bind. bind resolves tempFilesImg, then
 * tempImgDelete, and builds the holder only if both are present.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class TemplateAttachAdapterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView tempFilesImg;

  @NonNull
  public final AppCompatImageView tempImgDelete;

  private TemplateAttachAdapterBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView tempFilesImg, @NonNull AppCompatImageView tempImgDelete) {
    this.rootView = rootView;
    this.tempFilesImg = tempFilesImg;
    this.tempImgDelete = tempImgDelete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateAttachAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateAttachAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params and is told not to attach. The addView below
    // attaches on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.template_attach_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateAttachAdapterBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // If tempFilesImg is found but tempImgDelete is not, id is left at R.id.tempImgDelete when the
    // break jumps out, so the exception names that second view.
    missingId: {
      id = R.id.tempFilesImg;
      AppCompatImageView tempFilesImg = ViewBindings.findChildViewById(rootView, id);
      if (tempFilesImg == null) {
        break missingId;
      }

      id = R.id.tempImgDelete;
      AppCompatImageView tempImgDelete = ViewBindings.findChildViewById(rootView, id);
      if (tempImgDelete == null) {
        break missingId;
      }

      return new TemplateAttachAdapterBinding((FrameLayout) rootView, tempFilesImg, tempImgDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
