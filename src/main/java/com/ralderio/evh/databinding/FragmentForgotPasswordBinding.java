/*
 * Holds typed references to the five required children of the fragment_forgot_password layout,
 * whose root is a NestedScrollView. Both inflate methods feed the inflated root to bind, which
 * looks up each child and calls the private constructor only when all are present, so the fields
 * are never null.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton bSuport;

  @NonNull
  public final MaterialButton btnBackLogin;

  @NonNull
  public final MaterialButton btnGetCode;

  @NonNull
  public final TextInputEditText edtForgotEmail;

  @NonNull
  public final AppCompatTextView forgotPwd;

  /**
   * Reachable only from bind, after each argument has passed its null check.
   */
  private FragmentForgotPasswordBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton bSuport, @NonNull MaterialButton btnBackLogin,
      @NonNull MaterialButton btnGetCode, @NonNull TextInputEditText edtForgotEmail,
      @NonNull AppCompatTextView forgotPwd) {
    this.rootView = rootView;
    this.bSuport = bSuport;
    this.btnBackLogin = btnBackLogin;
    this.btnGetCode = btnGetCode;
    this.edtForgotEmail = edtForgotEmail;
    this.forgotPwd = forgotPwd;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout parameters and stays unattached until the
    // caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root, not parent; a true attachToParent with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // Order decides the error: with bSuport and forgotPwd both absent, the message names
      // bSuport.
      id = R.id.bSuport;
      MaterialButton bSuport = ViewBindings.findChildViewById(rootView, id);
      if (bSuport == null) {
        break missingId;
      }

      id = R.id.btnBackLogin;
      MaterialButton btnBackLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnBackLogin == null) {
        break missingId;
      }

      id = R.id.btnGetCode;
      MaterialButton btnGetCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetCode == null) {
        break missingId;
      }

      id = R.id.edtForgotEmail;
      TextInputEditText edtForgotEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtForgotEmail == null) {
        break missingId;
      }

      id = R.id.forgotPwd;
      AppCompatTextView forgotPwd = ViewBindings.findChildViewById(rootView, id);
      if (forgotPwd == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView; any other root throws
      // ClassCastException here after every lookup succeeded.
      return new FragmentForgotPasswordBinding((NestedScrollView) rootView, bSuport, btnBackLogin,
          btnGetCode, edtForgotEmail, forgotPwd);
    }
    // Only a break reaches this line, so id holds the failing lookup; getResourceName gives a name
    // like package:id/edtForgotEmail for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
