/*
 * Inflates or wraps the activity_registration layout and holds its FrameLayout root, an image
 * view, a nested FrameLayout and a text view. Both inflate overloads defer to bind, which finds
 * the three children in order and either constructs the binding or throws with the name of the
 * first id it could not find.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

/**
 * Instances come only from bind, which guarantees all three child fields are non-null.
 */
public final class ActivityRegistrationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView contact;

  /**
   * A separate FrameLayout found beneath the root, not the root itself; getRoot returns the outer
   * one.
   */
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final AppCompatTextView tvTestVersion;

  private ActivityRegistrationBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView contact, @NonNull FrameLayout frameContainer,
      @NonNull AppCompatTextView tvTestVersion) {
    this.rootView = rootView;
    this.contact = contact;
    this.frameContainer = frameContainer;
    this.tvTestVersion = tvTestVersion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller is responsible for attaching the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only supplies layout params and the addView
    // below attaches when asked.
    View root = inflater.inflate(R.layout.activity_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistrationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.contact;
      AppCompatImageView contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      // The lookup uses the resource id frame_container, while the field is named frameContainer;
      // the id, not the field name, must match the layout.
      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.tvTestVersion;
      AppCompatTextView tvTestVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvTestVersion == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout or this cast throws ClassCastException.
      return new ActivityRegistrationBinding((FrameLayout) rootView, contact, frameContainer,
          tvTestVersion);
    }
    // If contact is found but frame_container is not, the message ends
    // "<package>:id/frame_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
