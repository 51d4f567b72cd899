/*
 * Wraps the dialog_potential_icon_color layout, which exposes no child views, so the binding holds
 * only its LinearLayoutCompat root. inflate builds the view and passes it to bind, which checks
 * for null and casts.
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

public final class DialogPotentialIconColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private DialogPotentialIconColorBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPotentialIconColorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPotentialIconColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_potential_icon_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPotentialIconColorBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so this explicit check turns a null
    // root into a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are looked up, so any LinearLayoutCompat is accepted; any other root type throws
    // ClassCastException.
    return new DialogPotentialIconColorBinding((LinearLayoutCompat) rootView);
  }
}
