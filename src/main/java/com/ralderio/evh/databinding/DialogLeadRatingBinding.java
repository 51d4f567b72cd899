/*
 * Wraps the dialog_lead_rating layout, which exposes no child views, so the binding holds only its
 * root LinearLayoutCompat. inflate builds the view and passes it to bind, which checks for null
 * and casts.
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

public final class DialogLeadRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private DialogLeadRatingBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLeadRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLeadRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; when attachToParent is true, parent must be non-null for the
    // addView call below.
    View root = inflater.inflate(R.layout.dialog_lead_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLeadRatingBinding bind(@NonNull View rootView) {
    // The check runs despite the @NonNull annotation, since that annotation is not enforced at run
    // time. A null root fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens, so any LinearLayoutCompat is accepted; any other root type throws
    // ClassCastException.
    return new DialogLeadRatingBinding((LinearLayoutCompat) rootView);
  }
}
