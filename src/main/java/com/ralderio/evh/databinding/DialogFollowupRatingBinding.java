/*
 * Wraps the dialog_followup_rating layout, which has no child views exposed by id. bind only
 * validates and casts the root, so getRoot() is the binding's sole content.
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

public final class DialogFollowupRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private DialogFollowupRatingBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFollowupRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFollowupRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; attaching then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_followup_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFollowupRatingBinding bind(@NonNull View rootView) {
    // Annotations are not checked when the code runs, so this explicit test turns a null argument
    // into an exception whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a LinearLayoutCompat.
    return new DialogFollowupRatingBinding((LinearLayoutCompat) rootView);
  }
}
