/*
 * Binds the layout activity_user_fetching, whose only typed reference is its CoordinatorLayout
 * root: inflate builds the tree and passes it to bind, which wraps the root without looking up any
 * child views.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralderio.evh.R;

public final class ActivityUserFetchingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private ActivityUserFetchingBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserFetchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserFetchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the call returns the new root rather than parent; addView below does
    // the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_fetching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserFetchingBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null root is rejected here by name;
    // with no child lookups this is the only check before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityUserFetchingBinding((CoordinatorLayout) rootView);
  }
}
