/*
 * Wraps the activity_new_feature layout, which exposes no child views: inflate loads it, bind only
 * checks and casts the root, and getRoot returns that root.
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

public final class ActivityNewFeatureBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private ActivityNewFeatureBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewFeatureBinding bind(@NonNull View rootView) {
    // With no child ids to look up, this null check is the only validation; a root that is not a
    // CoordinatorLayout fails at the cast below with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityNewFeatureBinding((CoordinatorLayout) rootView);
  }
}
