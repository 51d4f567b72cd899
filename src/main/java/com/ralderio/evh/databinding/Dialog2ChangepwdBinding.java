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
import com.google.android.material.textfield.TextInputEditText;

/**
 * The type Dialog 2 changepwd binding.
 */
public final class Dialog2ChangepwdBinding implements ViewBinding {
  /**
   * The root must be a LinearLayoutCompat. Both password fields are required TextInputEditText
   * views.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextInputEditText newPassword;

  @NonNull
  public final TextInputEditText oldPassword;

  private Dialog2ChangepwdBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputEditText newPassword, @NonNull TextInputEditText oldPassword) {
    this.rootView = rootView;
    this.newPassword = newPassword;
    this.oldPassword = oldPassword;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflate dialog 2 changepwd binding.
   *
   * @param inflater the inflater
   * @return the dialog 2 changepwd binding
   */
  @NonNull
  public static Dialog2ChangepwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate dialog 2 changepwd binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the dialog 2 changepwd binding
   */
  @NonNull
  public static Dialog2ChangepwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView. With false,
    // the caller attaches the root, for example as a dialog's view.
    View root = inflater.inflate(R.layout.dialog2_changepwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind dialog 2 changepwd binding.
   *
   * @param rootView the root view
   * @return the dialog 2 changepwd binding
   */
  @NonNull
  public static Dialog2ChangepwdBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    missingId: {
      // new_password is checked first, so if both fields are missing, only new_password is named
      // in the exception.
      id = R.id.new_password;
      TextInputEditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.old_password;
      TextInputEditText oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      // newPassword and oldPassword share a type, so swapping them here compiles but makes each
      // field read the other's input.
      return new Dialog2ChangepwdBinding((LinearLayoutCompat) rootView, newPassword, oldPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
