/*
 * Binds the fragment_register layout, under a NestedScrollView root, to twelve typed fields. The
 * fields are two buttons of different classes, five TextInputEditText fields, a RichSpinner and
 * four text views. inflate creates the view tree and forwards its root to bind. bind resolves the
 * ids one by one in field order and builds the binding only if all twelve are present. The first
 * id it cannot find ends the call with an exception naming that id.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.richview.RichSpinner;

/**
 * A view binding class for the fragment_register layout file.
 */
@SuppressWarnings("unused")
public final class FragmentRegisterBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as AppCompatButton, while btnReg is a MaterialButton. The layout must declare each with
   * a matching class, or the cast in bind fails.
   */
  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final MaterialButton btnReg;

  @NonNull
  public final AppCompatTextView businessEmail;

  @NonNull
  public final TextInputEditText inputEmail;

  @NonNull
  public final TextInputEditText inputFname;

  @NonNull
  public final TextInputEditText inputOrgName;

  @NonNull
  public final TextInputEditText inputPassword;

  /**
   * A RichSpinner from the com.richview package, looked up by the id spMobileCode, which is used
   * as-is rather than converted from underscores.
   */
  @NonNull
  public final RichSpinner spMobileCode;

  /**
   * Bound from the id tMobile, unchanged, unlike the input_ ids whose underscores become camel
   * case.
   */
  @NonNull
  public final TextInputEditText tMobile;

  @NonNull
  public final AppCompatTextView txtRegisterContact;

  @NonNull
  public final AppCompatTextView txtTerms;

  @NonNull
  public final AppCompatTextView verifyOtp;

  /**
   * Parameter order mirrors the lookup order in bind, so a new view added here must be added in
   * both places, in the same position.
   */
  private FragmentRegisterBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnLogin, @NonNull MaterialButton btnReg,
      @NonNull AppCompatTextView businessEmail, @NonNull TextInputEditText inputEmail,
      @NonNull TextInputEditText inputFname, @NonNull TextInputEditText inputOrgName,
      @NonNull TextInputEditText inputPassword, @NonNull RichSpinner spMobileCode,
      @NonNull TextInputEditText tMobile, @NonNull AppCompatTextView txtRegisterContact,
      @NonNull AppCompatTextView txtTerms, @NonNull AppCompatTextView verifyOtp) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnReg = btnReg;
    this.businessEmail = businessEmail;
    this.inputEmail = inputEmail;
    this.inputFname = inputFname;
    this.inputOrgName = inputOrgName;
    this.inputPassword = inputPassword;
    this.spMobileCode = spMobileCode;
    this.tMobile = tMobile;
    this.txtRegisterContact = txtRegisterContact;
    this.txtTerms = txtTerms;
    this.verifyOtp = verifyOtp;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the scroll view root is returned detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the NestedScrollView root. The
    // parent, if any, only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      // This branch needs a non-null parent. With a null parent and true, addView throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Underscored resource ids such as btn_login map to camel-case fields such as btnLogin. The
      // lookup itself uses the underscored name.
      id = R.id.btn_login;
      AppCompatButton btnLogin = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_reg;
      // The cast would throw ClassCastException if btn_reg were declared as a plain button rather
      // than a MaterialButton.
      MaterialButton btnReg = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnReg == null) {
        break missingId;
      }

      id = R.id.business_email;
      AppCompatTextView businessEmail = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (businessEmail == null) {
        break missingId;
      }

      id = R.id.input_email;
      TextInputEditText inputEmail = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.input_fname;
      TextInputEditText inputFname = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputFname == null) {
        break missingId;
      }

      id = R.id.input_org_name;
      TextInputEditText inputOrgName = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputOrgName == null) {
        break missingId;
      }

      id = R.id.input_password;
      TextInputEditText inputPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.spMobileCode;
      // A view with this id that is not a RichSpinner fails the cast here, even though all earlier
      // lookups succeeded.
      RichSpinner spMobileCode = (RichSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spMobileCode == null) {
        break missingId;
      }

      id = R.id.tMobile;
      TextInputEditText tMobile = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (tMobile == null) {
        break missingId;
      }

      id = R.id.txtRegisterContact;
      AppCompatTextView txtRegisterContact = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtRegisterContact == null) {
        break missingId;
      }

      id = R.id.txt_terms;
      AppCompatTextView txtTerms = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTerms == null) {
        break missingId;
      }

      // Example: if only verify_otp is missing, the eleven earlier lookups all succeed. The block
      // then breaks at this step, and the exception reports verify_otp.
      id = R.id.verify_otp;
      AppCompatTextView verifyOtp = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (verifyOtp == null) {
        break missingId;
      }

      // The root is cast without a check, so bind throws ClassCastException unless it is given a
      // NestedScrollView.
      return new FragmentRegisterBinding((NestedScrollView) rootView, btnLogin, btnReg,
          businessEmail, inputEmail, inputFname, inputOrgName, inputPassword, spMobileCode, tMobile,
          txtRegisterContact, txtTerms, verifyOtp);
    }
    // getResourceName expands the failing id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
