/*
 * Binds the dialog_add_leads layout to typed references. Either inflate method builds the view
 * tree and hands its root to bind. bind looks up the four LinearLayout children by id and passes
 * them, with the cast root, to the private constructor. A binding therefore exists only once every
 * required view was found, and its public fields never change afterwards. Callers display
 * getRoot() and reach the sections through the fields.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class DialogAddLeadsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayout linearAddMoreWays;

  @NonNull
  public final LinearLayout linearAddPhoneContact;

  @NonNull
  public final LinearLayout linearMobileForm;

  @NonNull
  public final LinearLayout linearScanBusiness;

  /**
   * Only bind calls this, and only after every lookup succeeded, so each field is non-null by
   * construction.
   */
  private DialogAddLeadsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayout linearAddMoreWays, @NonNull LinearLayout linearAddPhoneContact,
      @NonNull LinearLayout linearMobileForm, @NonNull LinearLayout linearScanBusiness) {
    this.rootView = rootView;
    this.linearAddMoreWays = linearAddMoreWays;
    this.linearAddPhoneContact = linearAddPhoneContact;
    this.linearMobileForm = linearMobileForm;
    this.linearScanBusiness = linearScanBusiness;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddLeadsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching; with a null parent the inflater ignores the
    // layout parameters declared on the layout's root element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddLeadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is only used to build layout parameters. Attaching happens
    // separately so that inflate returns the layout's own root rather than the parent, which is
    // what bind expects. When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_add_leads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddLeadsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break skips the return and falls to the throw below, with id still holding the failed
    // lookup. For example, if linearMobileForm is absent, the linearScanBusiness lookup never runs
    // and the message names linearMobileForm.
    missingId: {
      id = R.id.linearAddMoreWays;
      LinearLayout linearAddMoreWays = ViewBindings.findChildViewById(rootView, id);
      if (linearAddMoreWays == null) {
        break missingId;
      }

      id = R.id.linearAddPhoneContact;
      LinearLayout linearAddPhoneContact = ViewBindings.findChildViewById(rootView, id);
      if (linearAddPhoneContact == null) {
        break missingId;
      }

      id = R.id.linearMobileForm;
      LinearLayout linearMobileForm = ViewBindings.findChildViewById(rootView, id);
      if (linearMobileForm == null) {
        break missingId;
      }

      id = R.id.linearScanBusiness;
      LinearLayout linearScanBusiness = ViewBindings.findChildViewById(rootView, id);
      if (linearScanBusiness == null) {
        break missingId;
      }

      // Throws ClassCastException if the given view is not a LinearLayoutCompat.
      return new DialogAddLeadsBinding((LinearLayoutCompat) rootView, linearAddMoreWays,
          linearAddPhoneContact, linearMobileForm, linearScanBusiness);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
