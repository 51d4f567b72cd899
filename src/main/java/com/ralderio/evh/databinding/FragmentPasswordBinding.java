/*
 * Gives typed access to the fragment_password layout: a NestedScrollView root holding the
 * MaterialButton regiNextPwd and the TextInputEditText regiPassword. inflate hands the new root to
 * bind, which finds both children by id. It throws naming the first missing one, and otherwise
 * builds the instance.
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
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentPasswordBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton regiNextPwd;

  @NonNull
  public final TextInputEditText regiPassword;

  /**
   * Only bind calls this, after checking both views for null.
   */
  private FragmentPasswordBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton regiNextPwd, @NonNull TextInputEditText regiPassword) {
    this.rootView = rootView;
    this.regiNextPwd = regiNextPwd;
    this.regiPassword = regiPassword;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only shapes the root's layout params. Passing
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.regiNextPwd;
      MaterialButton regiNextPwd = ViewBindings.findChildViewById(rootView, id);
      if (regiNextPwd == null) {
        break missingId;
      }

      id = R.id.regiPassword;
      TextInputEditText regiPassword = ViewBindings.findChildViewById(rootView, id);
      if (regiPassword == null) {
        break missingId;
      }

      // The cast needs the layout root to be a NestedScrollView.
      return new FragmentPasswordBinding((NestedScrollView) rootView, regiNextPwd, regiPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
