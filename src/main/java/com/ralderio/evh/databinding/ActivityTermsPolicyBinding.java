/*
 * Wraps the activity_terms_policy layout, whose root is a NestedScrollView, with no child
 * references: bind only checks for null and casts, and both inflate methods route through it.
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

public final class ActivityTermsPolicyBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  private ActivityTermsPolicyBinding(@NonNull NestedScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root is returned, then added to parent only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_terms_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsPolicyBinding bind(@NonNull View rootView) {
    // This is the only view check here, since no child views are looked up; a root that is not a
    // NestedScrollView still fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityTermsPolicyBinding((NestedScrollView) rootView);
  }
}
