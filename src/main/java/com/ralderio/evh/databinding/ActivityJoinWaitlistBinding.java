/*
 * Maps the inflated activity_join_waitlist layout onto typed fields, so callers reach its eight
 * child views without their own ID lookups. Both inflate overloads create the view tree and hand
 * it to bind. bind resolves each child by ID in a fixed order and builds an instance only when all
 * of them were found; one absent view aborts with an exception naming that ID.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityJoinWaitlistBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to NestedScrollView, and getRoot returns it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatEditText tDesc;

  @NonNull
  public final TextInputLayout tEmail;

  @NonNull
  public final TextInputLayout tMobile;

  @NonNull
  public final TextInputLayout tName;

  @NonNull
  public final AppCompatEditText tNote;

  @NonNull
  public final TextInputLayout tOrgName;

  @NonNull
  public final MaterialTextView txtFeedbackEmail;

  @NonNull
  public final MaterialTextView txtSalesOrdrTracking;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has returned
   * a non-null view.
   */
  private ActivityJoinWaitlistBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatEditText tDesc, @NonNull TextInputLayout tEmail,
      @NonNull TextInputLayout tMobile, @NonNull TextInputLayout tName,
      @NonNull AppCompatEditText tNote, @NonNull TextInputLayout tOrgName,
      @NonNull MaterialTextView txtFeedbackEmail, @NonNull MaterialTextView txtSalesOrdrTracking) {
    this.rootView = rootView;
    this.tDesc = tDesc;
    this.tEmail = tEmail;
    this.tMobile = tMobile;
    this.tName = tName;
    this.tNote = tNote;
    this.tOrgName = tOrgName;
    this.txtFeedbackEmail = txtFeedbackEmail;
    this.txtSalesOrdrTracking = txtSalesOrdrTracking;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoinWaitlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoinWaitlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. It still receives parent so that the root's
    // layout parameters are generated from it; any attaching happens on the next line instead.
    View root = inflater.inflate(R.layout.activity_join_waitlist, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJoinWaitlistBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID being
    // resolved. For example, if tDesc and tEmail exist but tMobile doesn't, id is R.id.tMobile at
    // the break.
    missingId: {
      id = R.id.tDesc;
      AppCompatEditText tDesc = ViewBindings.findChildViewById(rootView, id);
      if (tDesc == null) {
        break missingId;
      }

      id = R.id.tEmail;
      TextInputLayout tEmail = ViewBindings.findChildViewById(rootView, id);
      if (tEmail == null) {
        break missingId;
      }

      id = R.id.tMobile;
      TextInputLayout tMobile = ViewBindings.findChildViewById(rootView, id);
      if (tMobile == null) {
        break missingId;
      }

      id = R.id.tName;
      TextInputLayout tName = ViewBindings.findChildViewById(rootView, id);
      if (tName == null) {
        break missingId;
      }

      id = R.id.tNote;
      AppCompatEditText tNote = ViewBindings.findChildViewById(rootView, id);
      if (tNote == null) {
        break missingId;
      }

      id = R.id.tOrgName;
      TextInputLayout tOrgName = ViewBindings.findChildViewById(rootView, id);
      if (tOrgName == null) {
        break missingId;
      }

      id = R.id.txtFeedbackEmail;
      MaterialTextView txtFeedbackEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtFeedbackEmail == null) {
        break missingId;
      }

      id = R.id.txtSalesOrdrTracking;
      MaterialTextView txtSalesOrdrTracking = ViewBindings.findChildViewById(rootView, id);
      if (txtSalesOrdrTracking == null) {
        break missingId;
      }

      // This line is reached only after all eight lookups succeed. The cast throws
      // ClassCastException if rootView isn't a NestedScrollView.
      return new ActivityJoinWaitlistBinding((NestedScrollView) rootView, tDesc, tEmail, tMobile,
          tName, tNote, tOrgName, txtFeedbackEmail, txtSalesOrdrTracking);
    }
    // The numeric ID is turned into its resource name for the message. Only the first missing view
    // in lookup order is reported, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
