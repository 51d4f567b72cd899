/*
 * Binds the add-user layout's views to typed fields, so callers can reach them without repeated id
 * lookups. The inflate overloads turn the layout resource into a view tree and pass its root to
 * bind. bind looks up ten child views in a fixed order, then either builds the holder or throws,
 * naming the first id it could not find. Every field is final and set once in the private
 * constructor, so a binding always refers to a single view tree.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.richview.RichSpinner;

public final class ActivityAddUserBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ShapeableImageView addUserClose;

  @NonNull
  public final MaterialButton addUserUpdate;

  @NonNull
  public final SwitchMaterial cbNotifyWa;

  @NonNull
  public final RichSpinner spMobileCode;

  @NonNull
  public final TextInputEditText tMobile;

  @NonNull
  public final MaterialAutoCompleteTextView userInputEmail;

  @NonNull
  public final TextInputEditText userInputFirstname;

  @NonNull
  public final TextInputEditText userInputLastname;

  @NonNull
  public final TextInputEditText userInputPassword;

  @NonNull
  public final AppCompatSpinner userInputRole;

  /**
   * The constructor is private, so a binding can only come from bind, which has already checked
   * every argument for null.
   */
  private ActivityAddUserBinding(@NonNull NestedScrollView rootView,
      @NonNull ShapeableImageView addUserClose, @NonNull MaterialButton addUserUpdate,
      @NonNull SwitchMaterial cbNotifyWa, @NonNull RichSpinner spMobileCode,
      @NonNull TextInputEditText tMobile, @NonNull MaterialAutoCompleteTextView userInputEmail,
      @NonNull TextInputEditText userInputFirstname, @NonNull TextInputEditText userInputLastname,
      @NonNull TextInputEditText userInputPassword, @NonNull AppCompatSpinner userInputRole) {
    this.rootView = rootView;
    this.addUserClose = addUserClose;
    this.addUserUpdate = addUserUpdate;
    this.cbNotifyWa = cbNotifyWa;
    this.spMobileCode = spMobileCode;
    this.tMobile = tMobile;
    this.userInputEmail = userInputEmail;
    this.userInputFirstname = userInputFirstname;
    this.userInputLastname = userInputLastname;
    this.userInputPassword = userInputPassword;
    this.userInputRole = userInputRole;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddUserBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and no attaching, so the root's own layout_ attributes
    // get no container to turn them into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs for its cast, while a non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_add_user, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddUserBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.addUserClose;
      // Each lookup sets id first, so a null result leaves id naming that view. For example, if
      // addUserClose and addUserUpdate are found but cbNotifyWa is not, id holds R.id.cbNotifyWa
      // and later ids are never tried.
      ShapeableImageView addUserClose = ViewBindings.findChildViewById(rootView, id);
      if (addUserClose == null) {
        break missingId;
      }

      id = R.id.addUserUpdate;
      MaterialButton addUserUpdate = ViewBindings.findChildViewById(rootView, id);
      if (addUserUpdate == null) {
        break missingId;
      }

      id = R.id.cbNotifyWa;
      SwitchMaterial cbNotifyWa = ViewBindings.findChildViewById(rootView, id);
      if (cbNotifyWa == null) {
        break missingId;
      }

      id = R.id.spMobileCode;
      RichSpinner spMobileCode = ViewBindings.findChildViewById(rootView, id);
      if (spMobileCode == null) {
        break missingId;
      }

      id = R.id.tMobile;
      TextInputEditText tMobile = ViewBindings.findChildViewById(rootView, id);
      if (tMobile == null) {
        break missingId;
      }

      id = R.id.user_input_email;
      MaterialAutoCompleteTextView userInputEmail = ViewBindings.findChildViewById(rootView, id);
      if (userInputEmail == null) {
        break missingId;
      }

      id = R.id.user_input_firstname;
      TextInputEditText userInputFirstname = ViewBindings.findChildViewById(rootView, id);
      if (userInputFirstname == null) {
        break missingId;
      }

      id = R.id.user_input_lastname;
      TextInputEditText userInputLastname = ViewBindings.findChildViewById(rootView, id);
      if (userInputLastname == null) {
        break missingId;
      }

      id = R.id.user_input_password;
      TextInputEditText userInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (userInputPassword == null) {
        break missingId;
      }

      id = R.id.user_input_role;
      AppCompatSpinner userInputRole = ViewBindings.findChildViewById(rootView, id);
      if (userInputRole == null) {
        break missingId;
      }

      // This is reached only when all ten lookups succeeded. The cast throws ClassCastException if
      // the given root is not a NestedScrollView.
      return new ActivityAddUserBinding((NestedScrollView) rootView, addUserClose, addUserUpdate,
          cbNotifyWa, spMobileCode, tMobile, userInputEmail, userInputFirstname, userInputLastname,
          userInputPassword, userInputRole);
    }
    // The message holds the full resource name, for example "com.ralderio.evh:id/user_input_email".
    // Note it uses the layout id, which differs from the field name userInputEmail.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks any required view fails here at bind time, instead of producing a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
