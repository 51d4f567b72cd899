/*
 * Wraps the dialog_comment_rating layout, which exposes no child views by id. inflate builds the
 * tree, and bind only checks and casts the root, so the binding offers nothing beyond getRoot().
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.ralderio.evh.R;

public final class DialogCommentRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private DialogCommentRatingBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommentRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters; attaching is done by addView, which
    // needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.dialog_comment_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommentRatingBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null root is rejected here with a
    // message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the view is not a LinearLayoutCompat.
    return new DialogCommentRatingBinding((LinearLayoutCompat) rootView);
  }
}
