/*
 * Inflates or wraps the activity_refer layout and holds its NestedScrollView root along with one
 * button, one image view and one text view. inflate passes the new view to bind, which resolves
 * the three children in order and either builds the binding or throws, naming the first missing
 * id.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;

/**
 * Built only through bind, so bRefer, icon and tvUrl are never null on an instance.
 */
public final class ActivityReferBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton bRefer;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView tvUrl;

  private ActivityReferBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton bRefer,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView tvUrl) {
    this.rootView = rootView;
    this.bRefer = bRefer;
    this.icon = icon;
    this.tvUrl = tvUrl;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReferBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a view tree that is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attaching, if asked for, is done by the addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_refer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReferBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.bRefer;
      MaterialButton bRefer = ViewBindings.findChildViewById(rootView, id);
      if (bRefer == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tvUrl;
      AppCompatTextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must be a NestedScrollView or the
      // cast throws.
      return new ActivityReferBinding((NestedScrollView) rootView, bRefer, icon, tvUrl);
    }
    // For example, a layout lacking tvUrl yields "Missing required view with ID:
    // <package>:id/tvUrl".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
