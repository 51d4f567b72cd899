/*
 * Binds activity_onboard_screen, whose one required child is a MaterialButton inside a
 * LinearLayoutCompat root; inflate loads the layout and bind finds that button or throws.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityOnboardScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton langName;

  private ActivityOnboardScreenBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton langName) {
    this.rootView = rootView;
    this.langName = langName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters; attach stays false so the addView below is the single
    // place the root is attached.
    View root = inflater.inflate(R.layout.activity_onboard_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // With a single lookup, any failure here names langName, since id holds nothing else when
      // the block is left.
      id = R.id.langName;
      MaterialButton langName = ViewBindings.findChildViewById(rootView, id);
      if (langName == null) {
        break missingId;
      }

      // The cast to LinearLayoutCompat throws ClassCastException if the layout's root is some
      // other view type.
      return new ActivityOnboardScreenBinding((LinearLayoutCompat) rootView, langName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
