/*
 * Gives typed access to the fragment_unlock_account layout, rooted in a NestedScrollView: two
 * AppCompatButtons, a MaterialButton, an email TextInputEditText and a text view. The inflate
 * overloads create the tree and pass the root to bind. bind requires all five children by id and
 * otherwise throws with the name of the first one missing. The resulting fields are final and stay
 * non-null.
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

public final class FragmentUnlockAccountBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton bLearMore;

  @NonNull
  public final MaterialButton bVerify;

  @NonNull
  public final AppCompatButton btnBackLogin;

  @NonNull
  public final TextInputEditText inputEmail;

  @NonNull
  public final AppCompatTextView txtLoginContact;

  /**
   * Private, so bind is the only caller, and bind supplies a non-null view for every argument.
   */
  private FragmentUnlockAccountBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton bLearMore, @NonNull MaterialButton bVerify,
      @NonNull AppCompatButton btnBackLogin, @NonNull TextInputEditText inputEmail,
      @NonNull AppCompatTextView txtLoginContact) {
    this.rootView = rootView;
    this.bLearMore = bLearMore;
    this.bVerify = bVerify;
    this.btnBackLogin = btnBackLogin;
    this.inputEmail = inputEmail;
    this.txtLoginContact = txtLoginContact;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnlockAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnlockAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, and attaching is done separately below so
    // that bind receives this layout's root. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_unlock_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnlockAccountBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, and id then still holds that lookup's id for the error path
    // below.
    missingId: {
      id = R.id.bLearMore;
      AppCompatButton bLearMore = ViewBindings.findChildViewById(rootView, id);
      if (bLearMore == null) {
        break missingId;
      }

      id = R.id.bVerify;
      MaterialButton bVerify = ViewBindings.findChildViewById(rootView, id);
      if (bVerify == null) {
        break missingId;
      }

      id = R.id.btnBackLogin;
      AppCompatButton btnBackLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnBackLogin == null) {
        break missingId;
      }

      // This lookup uses R.id.input_email, so the layout id is spelled differently from the
      // inputEmail field.
      id = R.id.input_email;
      TextInputEditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.txtLoginContact;
      AppCompatTextView txtLoginContact = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginContact == null) {
        break missingId;
      }

      // The layout root must be a NestedScrollView, otherwise this cast throws.
      return new FragmentUnlockAccountBinding((NestedScrollView) rootView, bLearMore, bVerify,
          btnBackLogin, inputEmail, txtLoginContact);
    }
    // This line runs only after a break. For example, if bVerify is not found, id is R.id.bVerify,
    // so the exception reports that id and never reaches btnBackLogin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
