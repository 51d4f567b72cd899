/*
 * Binds the activity_add_lead_more_ways layout, whose NestedScrollView root holds one required
 * bAddVcf button. inflate builds the tree and passes it to bind. If the button is missing, bind
 * throws a NullPointerException naming its resource ID.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityAddLeadMoreWaysBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton bAddVcf;

  private ActivityAddLeadMoreWaysBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton bAddVcf) {
    this.rootView = rootView;
    this.bAddVcf = bAddVcf;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddLeadMoreWaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddLeadMoreWaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_lead_more_ways, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddLeadMoreWaysBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With a single lookup, a break here always means bAddVcf was not found.
    missingId: {
      id = R.id.bAddVcf;
      MaterialButton bAddVcf = ViewBindings.findChildViewById(rootView, id);
      if (bAddVcf == null) {
        break missingId;
      }

      // The layout's root must be a NestedScrollView, or this cast fails.
      return new ActivityAddLeadMoreWaysBinding((NestedScrollView) rootView, bAddVcf);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
