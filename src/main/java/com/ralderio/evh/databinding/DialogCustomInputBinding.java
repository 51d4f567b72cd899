/*
 * Binds the dialog_custom_input layout to its single AppCompatEditText, held in the field add.
 * inflate builds the tree and calls bind. bind resolves that one view and wraps it together with
 * the root, or throws if the layout lacks it.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class DialogCustomInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatEditText add;

  private DialogCustomInputBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatEditText add) {
    this.rootView = rootView;
    this.add = add;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so root layout parameters from the layout are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept separate from inflating so the layout's own root reaches bind. A true flag
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_custom_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With a single lookup, any break reports R.id.add, converted to its resource name below.
    missingId: {
      id = R.id.add;
      AppCompatEditText add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayoutCompat; the field add is
      // non-null here.
      return new DialogCustomInputBinding((LinearLayoutCompat) rootView, add);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
