/*
 * Binds the activity_help_center layout, whose root is a NestedScrollView holding a single
 * required button, btnWhatsappUs. inflate creates the view tree and passes its root to bind. bind
 * builds the binding only if that button is found, and throws otherwise.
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

public final class ActivityHelpCenterBinding implements ViewBinding {
  /**
   * The root is a NestedScrollView here, and getRoot returns it with that type. A layout whose
   * root element is anything else makes bind throw ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnWhatsappUs;

  private ActivityHelpCenterBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnWhatsappUs) {
    this.rootView = rootView;
    this.btnWhatsappUs = btnWhatsappUs;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater. If attachToParent is true, addView attaches it, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.activity_help_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpCenterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Only one view is required, so a break here always leaves id as R.id.btnWhatsappUs.
    missingId: {
      id = R.id.btnWhatsappUs;
      MaterialButton btnWhatsappUs = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsappUs == null) {
        break missingId;
      }

      // The cast runs only after the button is found.
      return new ActivityHelpCenterBinding((NestedScrollView) rootView, btnWhatsappUs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
