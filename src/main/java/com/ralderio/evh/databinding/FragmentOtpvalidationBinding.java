/*
 * Gives typed access to the widgets of the fragment_otpvalidation layout: four buttons (one of
 * them named timer), a text view and six separate EditText fields, otp1 to otp6. The inflate
 * overloads inflate the layout and pass the root to bind. bind looks up all eleven children in a
 * fixed order and throws naming the first id it cannot find. Otherwise it constructs the instance
 * around the root cast to a plain LinearLayout.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class FragmentOtpvalidationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnProceed;

  @NonNull
  public final AppCompatButton changeNumber;

  /**
   * otp1 through otp6 are distinct fields, each bound to its own id, so code reading them has to
   * address each one separately.
   */
  @NonNull
  public final EditText otp1;

  @NonNull
  public final EditText otp2;

  @NonNull
  public final EditText otp3;

  @NonNull
  public final EditText otp4;

  @NonNull
  public final EditText otp5;

  @NonNull
  public final EditText otp6;

  @NonNull
  public final AppCompatButton resendOtp;

  @NonNull
  public final AppCompatTextView tMobileNm;

  @NonNull
  public final AppCompatButton timer;

  /**
   * Private; bind is the only caller and passes eleven views it has already checked for null.
   */
  private FragmentOtpvalidationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnProceed, @NonNull AppCompatButton changeNumber,
      @NonNull EditText otp1, @NonNull EditText otp2, @NonNull EditText otp3, @NonNull EditText otp4,
      @NonNull EditText otp5, @NonNull EditText otp6, @NonNull AppCompatButton resendOtp,
      @NonNull AppCompatTextView tMobileNm, @NonNull AppCompatButton timer) {
    this.rootView = rootView;
    this.btnProceed = btnProceed;
    this.changeNumber = changeNumber;
    this.otp1 = otp1;
    this.otp2 = otp2;
    this.otp3 = otp3;
    this.otp4 = otp4;
    this.otp5 = otp5;
    this.otp6 = otp6;
    this.resendOtp = resendOtp;
    this.tMobileNm = tMobileNm;
    this.timer = timer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, leaving the root without layout params derived from
   * a parent.
   */
  @NonNull
  public static FragmentOtpvalidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtpvalidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies only layout params here. The explicit addView below runs only
    // when attachToParent is true, and it then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_otpvalidation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOtpvalidationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      // Some ids are snake_case while the fields are camelCase: R.id.btn_proceed fills btnProceed
      // and R.id.resend_otp fills resendOtp.
      id = R.id.btn_proceed;
      AppCompatButton btnProceed = ViewBindings.findChildViewById(rootView, id);
      if (btnProceed == null) {
        break missingId;
      }

      id = R.id.change_number;
      AppCompatButton changeNumber = ViewBindings.findChildViewById(rootView, id);
      if (changeNumber == null) {
        break missingId;
      }

      // Each of the six fields is checked on its own. If only otp4 is absent, the error names otp4
      // after otp1 to otp3 were found.
      id = R.id.otp1;
      EditText otp1 = ViewBindings.findChildViewById(rootView, id);
      if (otp1 == null) {
        break missingId;
      }

      id = R.id.otp2;
      EditText otp2 = ViewBindings.findChildViewById(rootView, id);
      if (otp2 == null) {
        break missingId;
      }

      id = R.id.otp3;
      EditText otp3 = ViewBindings.findChildViewById(rootView, id);
      if (otp3 == null) {
        break missingId;
      }

      id = R.id.otp4;
      EditText otp4 = ViewBindings.findChildViewById(rootView, id);
      if (otp4 == null) {
        break missingId;
      }

      id = R.id.otp5;
      EditText otp5 = ViewBindings.findChildViewById(rootView, id);
      if (otp5 == null) {
        break missingId;
      }

      id = R.id.otp6;
      EditText otp6 = ViewBindings.findChildViewById(rootView, id);
      if (otp6 == null) {
        break missingId;
      }

      id = R.id.resend_otp;
      AppCompatButton resendOtp = ViewBindings.findChildViewById(rootView, id);
      if (resendOtp == null) {
        break missingId;
      }

      id = R.id.tMobileNm;
      AppCompatTextView tMobileNm = ViewBindings.findChildViewById(rootView, id);
      if (tMobileNm == null) {
        break missingId;
      }

      id = R.id.timer;
      // The timer id must hold an AppCompatButton; the implicit cast on this assignment throws
      // ClassCastException for any other widget class.
      AppCompatButton timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout or a subclass of it for this cast to succeed.
      return new FragmentOtpvalidationBinding((LinearLayout) rootView, btnProceed, changeNumber,
          otp1, otp2, otp3, otp4, otp5, otp6, resendOtp, tMobileNm, timer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
