/*
 * Holds typed references to the views of the activity_contact_sales_team layout under a
 * NestedScrollView root: a submit button, a LinearLayoutCompat, five TextInputLayout views and six
 * TextInputEditText views. An instance comes from inflate, which builds the view tree and passes
 * its root to bind, or from bind called directly on an existing tree. bind resolves all thirteen
 * children by ID before it calls the private constructor, so once an instance exists none of its
 * fields is null.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityContactSalesTeamBinding implements ViewBinding {
  /**
   * Private and typed as NestedScrollView because bind casts the layout root to that type; callers
   * reach it through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton csSubmit;

  @NonNull
  public final LinearLayoutCompat linearCInfo;

  @NonNull
  public final TextInputLayout textInputName;

  @NonNull
  public final TextInputLayout textInputcsContactno;

  @NonNull
  public final TextInputLayout textInputcsEmail;

  @NonNull
  public final TextInputLayout textInputcsOrg;

  @NonNull
  public final TextInputLayout textTeamSize;

  @NonNull
  public final TextInputEditText txtContactNo;

  @NonNull
  public final TextInputEditText txtEmail;

  @NonNull
  public final TextInputEditText txtMobileCode;

  @NonNull
  public final TextInputEditText txtName;

  @NonNull
  public final TextInputEditText txtOrganization;

  @NonNull
  public final TextInputEditText txtTeamSize;

  /**
   * Private, so every instance comes through bind, which passes each view only after its lookup
   * returned non-null.
   */
  private ActivityContactSalesTeamBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton csSubmit, @NonNull LinearLayoutCompat linearCInfo,
      @NonNull TextInputLayout textInputName, @NonNull TextInputLayout textInputcsContactno,
      @NonNull TextInputLayout textInputcsEmail, @NonNull TextInputLayout textInputcsOrg,
      @NonNull TextInputLayout textTeamSize, @NonNull TextInputEditText txtContactNo,
      @NonNull TextInputEditText txtEmail, @NonNull TextInputEditText txtMobileCode,
      @NonNull TextInputEditText txtName, @NonNull TextInputEditText txtOrganization,
      @NonNull TextInputEditText txtTeamSize) {
    this.rootView = rootView;
    this.csSubmit = csSubmit;
    this.linearCInfo = linearCInfo;
    this.textInputName = textInputName;
    this.textInputcsContactno = textInputcsContactno;
    this.textInputcsEmail = textInputcsEmail;
    this.textInputcsOrg = textInputcsOrg;
    this.textTeamSize = textTeamSize;
    this.txtContactNo = txtContactNo;
    this.txtEmail = txtEmail;
    this.txtMobileCode = txtMobileCode;
    this.txtName = txtName;
    this.txtOrganization = txtOrganization;
    this.txtTeamSize = txtTeamSize;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build the root's layout parameters from, and the
   * returned view is not attached anywhere, so the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityContactSalesTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactSalesTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, the inflater would return the parent instead
    // of the layout root, and bind would then search and cast the wrong view. Passing the parent
    // still lets it supply layout parameters.
    View root = inflater.inflate(R.layout.activity_contact_sales_team, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactSalesTeamBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed, which the lines after the block turn into a message.
    int id;
    // Lookups run in field order and leave at the first null, so only one missing view is
    // reported: if csSubmit and txtName were both absent, the message would name csSubmit, the
    // first one checked.
    missingId: {
      id = R.id.csSubmit;
      MaterialButton csSubmit = ViewBindings.findChildViewById(rootView, id);
      if (csSubmit == null) {
        break missingId;
      }

      id = R.id.linearCInfo;
      LinearLayoutCompat linearCInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearCInfo == null) {
        break missingId;
      }

      id = R.id.textInputName;
      TextInputLayout textInputName = ViewBindings.findChildViewById(rootView, id);
      if (textInputName == null) {
        break missingId;
      }

      id = R.id.textInputcsContactno;
      TextInputLayout textInputcsContactno = ViewBindings.findChildViewById(rootView, id);
      if (textInputcsContactno == null) {
        break missingId;
      }

      id = R.id.textInputcsEmail;
      TextInputLayout textInputcsEmail = ViewBindings.findChildViewById(rootView, id);
      if (textInputcsEmail == null) {
        break missingId;
      }

      id = R.id.textInputcsOrg;
      TextInputLayout textInputcsOrg = ViewBindings.findChildViewById(rootView, id);
      if (textInputcsOrg == null) {
        break missingId;
      }

      id = R.id.textTeamSize;
      TextInputLayout textTeamSize = ViewBindings.findChildViewById(rootView, id);
      if (textTeamSize == null) {
        break missingId;
      }

      id = R.id.txtContactNo;
      TextInputEditText txtContactNo = ViewBindings.findChildViewById(rootView, id);
      if (txtContactNo == null) {
        break missingId;
      }

      id = R.id.txtEmail;
      TextInputEditText txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txtMobileCode;
      TextInputEditText txtMobileCode = ViewBindings.findChildViewById(rootView, id);
      if (txtMobileCode == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextInputEditText txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtOrganization;
      TextInputEditText txtOrganization = ViewBindings.findChildViewById(rootView, id);
      if (txtOrganization == null) {
        break missingId;
      }

      // txtTeamSize, an edit text, is a different view and ID from textTeamSize, the
      // TextInputLayout checked earlier.
      id = R.id.txtTeamSize;
      TextInputEditText txtTeamSize = ViewBindings.findChildViewById(rootView, id);
      if (txtTeamSize == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // the layout root is not a NestedScrollView.
      return new ActivityContactSalesTeamBinding((NestedScrollView) rootView, csSubmit,
          linearCInfo, textInputName, textInputcsContactno, textInputcsEmail, textInputcsOrg,
          textTeamSize, txtContactNo, txtEmail, txtMobileCode, txtName, txtOrganization, txtTeamSize
          );
    }
    // getResourceName returns the package:type/entry form, so a missing txtEmail produces a
    // message ending in id/txtEmail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
