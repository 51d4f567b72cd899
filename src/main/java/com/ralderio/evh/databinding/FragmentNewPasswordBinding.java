/*
 * Holds the root NestedScrollView of R.layout.fragment_new_password and its three required child
 * views as final, non-null fields. Callers go through inflate, which ends in bind, or call bind on
 * a root they already have. bind checks each id in turn and throws NullPointerException naming the
 * first missing one, so no binding is ever built with a view absent.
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

public final class FragmentNewPasswordBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final TextInputEditText edtNewPwd;

  @NonNull
  public final AppCompatTextView txtNewPwdContact;

  private FragmentNewPasswordBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnSubmit, @NonNull TextInputEditText edtNewPwd,
      @NonNull AppCompatTextView txtNewPwdContact) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.edtNewPwd = edtNewPwd;
    this.txtNewPwdContact = txtNewPwdContact;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so root is this layout's root; attaching happens below and
    // requires a non-null parent whenever the flag is true.
    View root = inflater.inflate(R.layout.fragment_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order decides the reported id: with edtNewPwd and txtNewPwdContact both absent,
      // edtNewPwd is named.
      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.edtNewPwd;
      TextInputEditText edtNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (edtNewPwd == null) {
        break missingId;
      }

      id = R.id.txtNewPwdContact;
      AppCompatTextView txtNewPwdContact = ViewBindings.findChildViewById(rootView, id);
      if (txtNewPwdContact == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws ClassCastException.
      return new FragmentNewPasswordBinding((NestedScrollView) rootView, btnSubmit, edtNewPwd,
          txtNewPwdContact);
    }
    // Only a break reaches this, so id is the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
