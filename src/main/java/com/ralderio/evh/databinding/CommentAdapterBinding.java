/*
 * Gives typed access to the seven child views of the R.layout.comment_adapter card layout: two
 * image buttons, two images and three text views. inflate builds that layout, optionally adds it
 * to a parent, and passes the root to bind. bind looks up each child by id and either builds the
 * binding from all of them or throws, naming the first view that is absent.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.circularreveal.cardview.CircularRevealCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class CommentAdapterBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to CircularRevealCardView, so any other root
   * class fails with ClassCastException.
   */
  @NonNull
  private final CircularRevealCardView rootView;

  @NonNull
  public final AppCompatImageButton bAttach;

  @NonNull
  public final AppCompatImageButton bLocation;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final ShapeableImageView ivUserPic;

  @NonNull
  public final AppCompatTextView tvComment;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Reached only from bind after all seven lookups returned non-null views.
   */
  private CommentAdapterBinding(@NonNull CircularRevealCardView rootView,
      @NonNull AppCompatImageButton bAttach, @NonNull AppCompatImageButton bLocation,
      @NonNull ShapeableImageView ivIcon, @NonNull ShapeableImageView ivUserPic,
      @NonNull AppCompatTextView tvComment, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.bAttach = bAttach;
    this.bLocation = bLocation;
    this.ivIcon = ivIcon;
    this.ivUserPic = ivUserPic;
    this.tvComment = tvComment;
    this.tvDate = tvDate;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public CircularRevealCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, so the returned view is the card
    // itself. The parent only supplies layout params, and adding is done by addView.
    View root = inflater.inflate(R.layout.comment_adapter, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentAdapterBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block past the return, so the code after the
    // block runs only for a missing view, and id then names that view.
    missingId: {
      id = R.id.bAttach;
      AppCompatImageButton bAttach = ViewBindings.findChildViewById(rootView, id);
      if (bAttach == null) {
        break missingId;
      }

      id = R.id.bLocation;
      AppCompatImageButton bLocation = ViewBindings.findChildViewById(rootView, id);
      if (bLocation == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivUserPic;
      ShapeableImageView ivUserPic = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPic == null) {
        break missingId;
      }

      id = R.id.tvComment;
      AppCompatTextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // All seven views were found here. The cast is the only check made on the root's own class.
      return new CommentAdapterBinding((CircularRevealCardView) rootView, bAttach, bLocation,
          ivIcon, ivUserPic, tvComment, tvDate, tvName);
    }
    // If bAttach and tvDate are both absent, the message names bAttach, because it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
