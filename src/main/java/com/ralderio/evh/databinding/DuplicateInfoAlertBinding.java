/*
 * Wraps the duplicate_info_alert layout, whose LinearLayout root has no children bound by ID, so
 * the binding holds only its root.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralderio.evh.R;

public final class DuplicateInfoAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DuplicateInfoAlertBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DuplicateInfoAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DuplicateInfoAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attachment is done separately below.
    View root = inflater.inflate(R.layout.duplicate_info_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DuplicateInfoAlertBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-ID path. The only checks are this explicit null
    // test and the LinearLayout cast below, which throws ClassCastException for any other root
    // type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DuplicateInfoAlertBinding((LinearLayout) rootView);
  }
}
