/*
 * Holds typed, non-null references to the five text input fields of the user detail layout, under
 * a NestedScrollView root. Both inflate methods funnel into bind. bind checks each field in order
 * from email to role and only then calls the private constructor. A missing field throws
 * NullPointerException naming its id, so a binding is either complete or not created at all.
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
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityViewUserBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextInputEditText userInputEmail;

  @NonNull
  public final TextInputEditText userInputFirstname;

  @NonNull
  public final TextInputEditText userInputLastname;

  @NonNull
  public final TextInputEditText userInputMobile;

  @NonNull
  public final TextInputEditText userInputRole;

  private ActivityViewUserBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputEditText userInputEmail, @NonNull TextInputEditText userInputFirstname,
      @NonNull TextInputEditText userInputLastname, @NonNull TextInputEditText userInputMobile,
      @NonNull TextInputEditText userInputRole) {
    this.rootView = rootView;
    this.userInputEmail = userInputEmail;
    this.userInputFirstname = userInputFirstname;
    this.userInputLastname = userInputLastname;
    this.userInputMobile = userInputMobile;
    this.userInputRole = userInputRole;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent: the root gets no layout params from a container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching. Attachment happens only through the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_view_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewUserBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.user_input_email;
      // A view found with this id but of another class fails the implicit cast to
      // TextInputEditText with ClassCastException, rather than taking the missing-view path.
      TextInputEditText userInputEmail = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.user_input_mobile;
      TextInputEditText userInputMobile = ViewBindings.findChildViewById(rootView, id);
      if (userInputMobile == null) {
        break missingId;
      }

      id = R.id.user_input_role;
      TextInputEditText userInputRole = ViewBindings.findChildViewById(rootView, id);
      if (userInputRole == null) {
        break missingId;
      }

      // The root itself must be a NestedScrollView, or this cast throws ClassCastException.
      return new ActivityViewUserBinding((NestedScrollView) rootView, userInputEmail,
          userInputFirstname, userInputLastname, userInputMobile, userInputRole);
    }
    // Reached only through a break. For example, if the mobile field is absent, id equals
    // R.id.user_input_mobile and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
