/*
 * Binds the activity_aha_features layout, whose root must be a NestedScrollView, and exposes only
 * that root. No child views are looked up, so bind cannot fail over missing views; inflate builds
 * the tree and passes it to bind.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.ralderio.evh.R;

public final class ActivityAhaFeaturesBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  private ActivityAhaFeaturesBinding(@NonNull NestedScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAhaFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAhaFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_aha_features, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAhaFeaturesBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, a null root is caught explicitly here, and the message
    // names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with a ClassCastException if the root is any other view type.
    return new ActivityAhaFeaturesBinding((NestedScrollView) rootView);
  }
}
