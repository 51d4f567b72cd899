/*
 * Binds the fragment_verification_code layout, rooted in a NestedScrollView, to six typed views: a
 * MaterialButton, a TextInputEditText, a MaterialTextView and three AppCompatTextViews. Both
 * inflate overloads create the view tree and delegate to bind. bind finds each child by id in
 * declaration order and then constructs the holder. If any child is absent, bind throws with that
 * child's resource name, so a holder never has a null field.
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
import com.google.android.material.textview.MaterialTextView;

public final class FragmentVerificationCodeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnProceedCode;

  @NonNull
  public final TextInputEditText edtVerifyCode;

  @NonNull
  public final MaterialTextView resendVerification;

  @NonNull
  public final AppCompatTextView txtCodeSentTo;

  /**
   * The field name keeps the lower-case v of its layout id, R.id.txtverifyContact.
   */
  @NonNull
  public final AppCompatTextView txtverifyContact;

  @NonNull
  public final AppCompatTextView verifyCodeHead;

  /**
   * The constructor is private and only bind calls it, after all six lookups have returned
   * non-null views.
   */
  private FragmentVerificationCodeBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnProceedCode, @NonNull TextInputEditText edtVerifyCode,
      @NonNull MaterialTextView resendVerification, @NonNull AppCompatTextView txtCodeSentTo,
      @NonNull AppCompatTextView txtverifyContact, @NonNull AppCompatTextView verifyCodeHead) {
    this.rootView = rootView;
    this.btnProceedCode = btnProceedCode;
    this.edtVerifyCode = edtVerifyCode;
    this.resendVerification = resendVerification;
    this.txtCodeSentTo = txtCodeSentTo;
    this.txtverifyContact = txtverifyContact;
    this.verifyCodeHead = verifyCodeHead;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent gives the root no container layout params and leaves it
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached but with parent-based layout params. Attaching it by hand
    // keeps bind working on this layout's root instead of the parent. When attachToParent is true,
    // the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerificationCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block at once. The order is btnProceedCode,
    // edtVerifyCode, resendVerification, txtCodeSentTo, txtverifyContact, verifyCodeHead.
    missingId: {
      id = R.id.btnProceedCode;
      MaterialButton btnProceedCode = ViewBindings.findChildViewById(rootView, id);
      if (btnProceedCode == null) {
        break missingId;
      }

      id = R.id.edtVerifyCode;
      TextInputEditText edtVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (edtVerifyCode == null) {
        break missingId;
      }

      id = R.id.resendVerification;
      MaterialTextView resendVerification = ViewBindings.findChildViewById(rootView, id);
      if (resendVerification == null) {
        break missingId;
      }

      id = R.id.txtCodeSentTo;
      AppCompatTextView txtCodeSentTo = ViewBindings.findChildViewById(rootView, id);
      if (txtCodeSentTo == null) {
        break missingId;
      }

      id = R.id.txtverifyContact;
      AppCompatTextView txtverifyContact = ViewBindings.findChildViewById(rootView, id);
      if (txtverifyContact == null) {
        break missingId;
      }

      id = R.id.verifyCodeHead;
      AppCompatTextView verifyCodeHead = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeHead == null) {
        break missingId;
      }

      // The cast assumes the layout root is a NestedScrollView and throws if it is not.
      return new FragmentVerificationCodeBinding((NestedScrollView) rootView, btnProceedCode,
          edtVerifyCode, resendVerification, txtCodeSentTo, txtverifyContact, verifyCodeHead);
    }
    // This line is reached only after a break. For example, with the first four views present and
    // txtverifyContact missing, id is R.id.txtverifyContact, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
