/*
 * Binds an inflated users_map_adapter tree, a CardView root with six children, into a holder of
 * final typed fields: four AppCompatTextView views including one named divider, a RichTextView and
 * a ShapeableImageView. Each inflate overload inflates, optionally attaches, then calls bind. bind
 * resolves divider, tvName, userLastSeen, userLocation, userProfile and userRole in that order and
 * returns a holder only if none is absent, so callers may use every field without null checks.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.richview.RichTextView;

public final class UsersMapAdapterBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView divider;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView userLastSeen;

  @NonNull
  public final RichTextView userLocation;

  @NonNull
  public final ShapeableImageView userProfile;

  @NonNull
  public final AppCompatTextView userRole;

  private UsersMapAdapterBinding(@NonNull CardView rootView, @NonNull AppCompatTextView divider,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView userLastSeen,
      @NonNull RichTextView userLocation, @NonNull ShapeableImageView userProfile,
      @NonNull AppCompatTextView userRole) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvName = tvName;
    this.userLastSeen = userLastSeen;
    this.userLocation = userLocation;
    this.userProfile = userProfile;
    this.userRole = userRole;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UsersMapAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsersMapAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, attachment happens only through the addView below.
    // attachToParent true with a null parent is not allowed.
    View root = inflater.inflate(R.layout.users_map_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsersMapAdapterBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // The view named divider is still looked up as an AppCompatTextView and is as required as the
    // rest. A missing child stops the chain; for example, an absent userLocation leaves id at
    // R.id.userLocation and skips userProfile and userRole.
    missingId: {
      id = R.id.divider;
      AppCompatTextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.userLastSeen;
      AppCompatTextView userLastSeen = ViewBindings.findChildViewById(rootView, id);
      if (userLastSeen == null) {
        break missingId;
      }

      id = R.id.userLocation;
      RichTextView userLocation = ViewBindings.findChildViewById(rootView, id);
      if (userLocation == null) {
        break missingId;
      }

      id = R.id.userProfile;
      ShapeableImageView userProfile = ViewBindings.findChildViewById(rootView, id);
      if (userProfile == null) {
        break missingId;
      }

      id = R.id.userRole;
      AppCompatTextView userRole = ViewBindings.findChildViewById(rootView, id);
      if (userRole == null) {
        break missingId;
      }

      // The root is cast to CardView; a different root type gives ClassCastException instead of
      // the missing-view message.
      return new UsersMapAdapterBinding((CardView) rootView, divider, tvName, userLastSeen,
          userLocation, userProfile, userRole);
    }
    // Reached only through a break, so id always holds the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
