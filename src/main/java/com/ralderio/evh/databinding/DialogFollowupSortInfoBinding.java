/*
 * Wraps the dialog_followup_sort_info layout, which exposes no child views by id. inflate builds
 * the tree, and bind only guards against null and casts the root before wrapping it.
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

public final class DialogFollowupSortInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private DialogFollowupSortInfoBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFollowupSortInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFollowupSortInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching occurs afterwards and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_followup_sort_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFollowupSortInfoBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, since @NonNull does not stop a null from arriving at
    // runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is of another class.
    return new DialogFollowupSortInfoBinding((LinearLayoutCompat) rootView);
  }
}
