/*
 * Binds the attachment_adapter layout: a CardView root with two image views and three text views,
 * each exposed as a typed final field. Both inflate overloads inflate the layout and pass its root
 * to bind, which finds every child by id and either builds the instance or throws naming the first
 * id it could not find.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class AttachmentAdapterBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it as CardView so callers need no cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView imageShareVia;

  @NonNull
  public final AppCompatImageView imgThumbnail;

  @NonNull
  public final AppCompatTextView txtDesc;

  @NonNull
  public final AppCompatTextView txtTime;

  @NonNull
  public final AppCompatTextView txtWhomSent;

  private AttachmentAdapterBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView imageShareVia, @NonNull AppCompatImageView imgThumbnail,
      @NonNull AppCompatTextView txtDesc, @NonNull AppCompatTextView txtTime,
      @NonNull AppCompatTextView txtWhomSent) {
    this.rootView = rootView;
    this.imageShareVia = imageShareVia;
    this.imgThumbnail = imgThumbnail;
    this.txtDesc = txtDesc;
    this.txtTime = txtTime;
    this.txtWhomSent = txtWhomSent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root here; attaching is done below because
    // inflating with attach true would return the parent, not the root that bind needs.
    View root = inflater.inflate(R.layout.attachment_adapter, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentAdapterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.imageShareVia;
      AppCompatImageView imageShareVia = ViewBindings.findChildViewById(rootView, id);
      if (imageShareVia == null) {
        break missingId;
      }

      id = R.id.imgThumbnail;
      AppCompatImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.txtDesc;
      AppCompatTextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txtTime;
      AppCompatTextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txtWhomSent;
      AppCompatTextView txtWhomSent = ViewBindings.findChildViewById(rootView, id);
      if (txtWhomSent == null) {
        break missingId;
      }

      // The cast needs rootView to be a CardView and runs only once all five children are found.
      return new AttachmentAdapterBinding((CardView) rootView, imageShareVia, imgThumbnail, txtDesc,
          txtTime, txtWhomSent);
    }
    // id still holds the lookup that broke out: with imgThumbnail and txtTime both absent, the
    // message names imgThumbnail, which is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
