/*
 * Gives typed access to the four required child views of R.layout.fragment_login_using_otp and to
 * its NestedScrollView root. Both inflate methods end in bind, which resolves the views by id in
 * order. bind throws NullPointerException naming the first view that is missing, so a returned
 * binding always has every field set.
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

public final class FragmentLoginUsingOtpBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton bSupport;

  @NonNull
  public final MaterialButton btnBackLogin;

  @NonNull
  public final MaterialButton btnGetLoginCode;

  @NonNull
  public final TextInputEditText edtLoginOTP;

  private FragmentLoginUsingOtpBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton bSupport, @NonNull MaterialButton btnBackLogin,
      @NonNull MaterialButton btnGetLoginCode, @NonNull TextInputEditText edtLoginOTP) {
    this.rootView = rootView;
    this.bSupport = bSupport;
    this.btnBackLogin = btnBackLogin;
    this.btnGetLoginCode = btnGetLoginCode;
    this.edtLoginOTP = edtLoginOTP;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginUsingOtpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no layout params from a parent; the caller is responsible for adding
    // the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginUsingOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so root stays the layout's own root; the optional addView does the
    // attaching and, when attachToParent is true, needs a non-null parent or it throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_login_using_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginUsingOtpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This order fixes which id is reported: with bSupport and edtLoginOTP both missing,
      // bSupport is named.
      id = R.id.bSupport;
      MaterialButton bSupport = ViewBindings.findChildViewById(rootView, id);
      if (bSupport == null) {
        break missingId;
      }

      id = R.id.btnBackLogin;
      MaterialButton btnBackLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnBackLogin == null) {
        break missingId;
      }

      id = R.id.btnGetLoginCode;
      MaterialButton btnGetLoginCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetLoginCode == null) {
        break missingId;
      }

      id = R.id.edtLoginOTP;
      TextInputEditText edtLoginOTP = ViewBindings.findChildViewById(rootView, id);
      if (edtLoginOTP == null) {
        break missingId;
      }

      // All four lookups passed; the cast requires the root to be a NestedScrollView and throws
      // ClassCastException otherwise.
      return new FragmentLoginUsingOtpBinding((NestedScrollView) rootView, bSupport, btnBackLogin,
          btnGetLoginCode, edtLoginOTP);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
