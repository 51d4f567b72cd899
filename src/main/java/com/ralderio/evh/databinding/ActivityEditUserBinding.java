/*
 * Gives typed access to the views of the activity_edit_user layout, whose root is a
 * NestedScrollView, so callers read fields instead of calling findViewById. Both inflate overloads
 * inflate that layout and pass its root to bind. bind looks up nine views by id in a fixed order
 * and builds an instance only when every one is present. All fields are final and set once in the
 * private constructor, so a binding stays tied to the view tree it was made from.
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
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.richview.RichSpinner;

public final class ActivityEditUserBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot. bind casts the view it is given to NestedScrollView,
   * so the layout's root must have that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ShapeableImageView editUserClose;

  @NonNull
  public final MaterialButton editUserUpdate;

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
  public final AppCompatSpinner userInputRole;

  @NonNull
  public final MaterialTextView userTitle;

  private ActivityEditUserBinding(@NonNull NestedScrollView rootView,
      @NonNull ShapeableImageView editUserClose, @NonNull MaterialButton editUserUpdate,
      @NonNull RichSpinner spMobileCode, @NonNull TextInputEditText tMobile,
      @NonNull MaterialAutoCompleteTextView userInputEmail,
      @NonNull TextInputEditText userInputFirstname, @NonNull TextInputEditText userInputLastname,
      @NonNull AppCompatSpinner userInputRole, @NonNull MaterialTextView userTitle) {
    this.rootView = rootView;
    this.editUserClose = editUserClose;
    this.editUserUpdate = editUserUpdate;
    this.spMobileCode = spMobileCode;
    this.tMobile = tMobile;
    this.userInputEmail = userInputEmail;
    this.userInputFirstname = userInputFirstname;
    this.userInputLastname = userInputLastname;
    this.userInputRole = userInputRole;
    this.userTitle = userTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is not attached;
   * placing it is left to the caller.
   */
  @NonNull
  public static ActivityEditUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater lets parent supply only layout params. The root is then added by
   * hand when attachToParent is true, which needs a non-null parent because addView is called on
   * it. Either way the result goes through bind.
   */
  @NonNull
  public static ActivityEditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step writes id before the lookup, so after a break id holds exactly the first view that
   * was absent. Example: if editUserClose is found but editUserUpdate is not, the break leaves id
   * at R.id.editUserUpdate and the exception names that resource; the later views are not
   * searched.
   */
  @NonNull
  public static ActivityEditUserBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Labeled block whose only normal exit is the return at its end, so the code after it runs
    // only when a break fired.
    missingId: {
      id = R.id.editUserClose;
      ShapeableImageView editUserClose = ViewBindings.findChildViewById(rootView, id);
      if (editUserClose == null) {
        break missingId;
      }

      id = R.id.editUserUpdate;
      MaterialButton editUserUpdate = ViewBindings.findChildViewById(rootView, id);
      if (editUserUpdate == null) {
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

      id = R.id.user_input_role;
      AppCompatSpinner userInputRole = ViewBindings.findChildViewById(rootView, id);
      if (userInputRole == null) {
        break missingId;
      }

      id = R.id.userTitle;
      MaterialTextView userTitle = ViewBindings.findChildViewById(rootView, id);
      if (userTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // root is not a NestedScrollView.
      return new ActivityEditUserBinding((NestedScrollView) rootView, editUserClose, editUserUpdate,
          spMobileCode, tMobile, userInputEmail, userInputFirstname, userInputLastname,
          userInputRole, userTitle);
    }
    // getResourceName turns the int id into a name of the form package:type/entry for the message.
    // The local can share the label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
