package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * The type Custom alert binding.
 */
public final class CustomAlertBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout, because bind casts to it. The three public fields are never
   * null once bind returns, since bind throws rather than leave one unset.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton editEmail;

  @NonNull
  public final TextInputEditText inputEmail;

  @NonNull
  public final AppCompatImageButton okEmail;

  private CustomAlertBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton editEmail, @NonNull TextInputEditText inputEmail,
      @NonNull AppCompatImageButton okEmail) {
    this.rootView = rootView;
    this.editEmail = editEmail;
    this.inputEmail = inputEmail;
    this.okEmail = okEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate custom alert binding.
   *
   * @param inflater the inflater
   * @return the custom alert binding
   */
  @NonNull
  public static CustomAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the layout's root are ignored, because the
    // inflater has no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate custom alert binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the custom alert binding
   */
  @NonNull
  public static CustomAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and added afterwards, so the return value is the
    // inflated root, not the parent. Passing true with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.custom_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind custom alert binding.
   *
   * @param rootView the root view
   * @return the custom alert binding
   */
  @NonNull
  public static CustomAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.edit_email;
      AppCompatImageButton editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.input_email;
      TextInputEditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.ok_email;
      AppCompatImageButton okEmail = ViewBindings.findChildViewById(rootView, id);
      if (okEmail == null) {
        break missingId;
      }

      return new CustomAlertBinding((LinearLayout) rootView, editEmail, inputEmail, okEmail);
    }
    // Gives the full resource name, for example "package:id/input_email" when input_email is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
