/*
 * Binds an inflated user_item tree whose root is a CircularRevealCardView and exposes its two
 * image buttons, two text views and a ShapeableImageView as final fields. Either inflate overload
 * ends in bind. bind walks the five ids in a fixed order, moreOptions first and userProfile last,
 * and constructs the holder only after every one resolves. The instance keeps only these
 * references and returns the same root from getRoot on each call.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.circularreveal.cardview.CircularRevealCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class UserItemBinding implements ViewBinding {
  @NonNull
  private final CircularRevealCardView rootView;

  @NonNull
  public final AppCompatImageButton moreOptions;

  @NonNull
  public final AppCompatImageButton options;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final MaterialTextView tvOwner;

  @NonNull
  public final ShapeableImageView userProfile;

  private UserItemBinding(@NonNull CircularRevealCardView rootView,
      @NonNull AppCompatImageButton moreOptions, @NonNull AppCompatImageButton options,
      @NonNull AppCompatTextView tvName, @NonNull MaterialTextView tvOwner,
      @NonNull ShapeableImageView userProfile) {
    this.rootView = rootView;
    this.moreOptions = moreOptions;
    this.options = options;
    this.tvName = tvName;
    this.tvOwner = tvOwner;
    this.userProfile = userProfile;
  }

  @Override
  @NonNull
  public CircularRevealCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only reads layout params from parent. The addView
    // below performs the attach on request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // Example: when only userProfile is missing, the first four lookups succeed, id ends as
    // R.id.userProfile, and the thrown message names userProfile even though the other views
    // exist.
    missingId: {
      id = R.id.moreOptions;
      AppCompatImageButton moreOptions = ViewBindings.findChildViewById(rootView, id);
      if (moreOptions == null) {
        break missingId;
      }

      id = R.id.options;
      AppCompatImageButton options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOwner;
      MaterialTextView tvOwner = ViewBindings.findChildViewById(rootView, id);
      if (tvOwner == null) {
        break missingId;
      }

      id = R.id.userProfile;
      ShapeableImageView userProfile = ViewBindings.findChildViewById(rootView, id);
      if (userProfile == null) {
        break missingId;
      }

      // The cast to CircularRevealCardView requires the layout root to be that type; any other
      // type throws ClassCastException.
      return new UserItemBinding((CircularRevealCardView) rootView, moreOptions, options, tvName,
          tvOwner, userProfile);
    }
    // getResourceName maps the int id to its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
