/*
 * Binds the layout R.layout.fragment_login to typed references. inflate builds the tree and hands
 * its root to bind, which looks up seven required child views by id. bind either returns a binding
 * holding all of them or throws, naming the first one it could not find. The root is a
 * NestedScrollView reached through getRoot, and the seven public fields are final and point into
 * that same tree.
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

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * bind casts its argument to NestedScrollView when building the binding, so a root of another
   * type fails there with ClassCastException after all lookups pass.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnReg;

  @NonNull
  public final MaterialButton forgotPwd;

  @NonNull
  public final TextInputEditText inputEmail;

  @NonNull
  public final TextInputEditText inputPassword;

  @NonNull
  public final MaterialButton loginViaOTP;

  @NonNull
  public final MaterialButton txtLoginContact;

  private FragmentLoginBinding(@NonNull NestedScrollView rootView, @NonNull MaterialButton btnLogin,
      @NonNull MaterialButton btnReg, @NonNull MaterialButton forgotPwd,
      @NonNull TextInputEditText inputEmail, @NonNull TextInputEditText inputPassword,
      @NonNull MaterialButton loginViaOTP, @NonNull MaterialButton txtLoginContact) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnReg = btnReg;
    this.forgotPwd = forgotPwd;
    this.inputEmail = inputEmail;
    this.inputPassword = inputPassword;
    this.loginViaOTP = loginViaOTP;
    this.txtLoginContact = txtLoginContact;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached and without parent-derived layout params; the
    // caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false in this call, so inflate returns the layout root itself while
    // the parent still supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked in this order, so if btn_reg and input_password are both missing, the exception
      // names btn_reg because it is looked up first.
      id = R.id.btn_login;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_reg;
      MaterialButton btnReg = ViewBindings.findChildViewById(rootView, id);
      if (btnReg == null) {
        break missingId;
      }

      id = R.id.forgotPwd;
      MaterialButton forgotPwd = ViewBindings.findChildViewById(rootView, id);
      if (forgotPwd == null) {
        break missingId;
      }

      id = R.id.input_email;
      TextInputEditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.input_password;
      TextInputEditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.loginViaOTP;
      MaterialButton loginViaOTP = ViewBindings.findChildViewById(rootView, id);
      if (loginViaOTP == null) {
        break missingId;
      }

      id = R.id.txtLoginContact;
      MaterialButton txtLoginContact = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginContact == null) {
        break missingId;
      }

      // Reached only once all seven views were found.
      return new FragmentLoginBinding((NestedScrollView) rootView, btnLogin, btnReg, forgotPwd,
          inputEmail, inputPassword, loginViaOTP, txtLoginContact);
    }
    // Reached only through a break, with id left at the first missing view; the message carries
    // that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
