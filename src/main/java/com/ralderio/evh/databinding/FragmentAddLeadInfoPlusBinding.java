/*
 * Turns the fragment_add_lead_info_plus layout into a set of typed view references. inflate builds
 * the view tree and passes its root to bind. bind finds each required child by resource id and
 * hands them all to the private constructor. A binding exists only once every lookup has
 * succeeded, so each public field is non-null for its whole life and callers need no checks.
 * getRoot returns the same root that bind cast to NestedScrollView.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("ALL")
public final class FragmentAddLeadInfoPlusBinding implements ViewBinding {
  /**
   * Root that every field below was found under; it is set once and returned by getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageButton bAutoInfo;

  @NonNull
  public final AppCompatImageButton bDobInfo;

  @NonNull
  public final AppCompatImageButton bSpecialInfo;

  @NonNull
  public final SwitchCompat cbDob;

  @NonNull
  public final SwitchCompat cbSpecialDate;

  /**
   * Found under R.id.input_leadNotes: each field is named from its id with underscores dropped and
   * the next letter raised, so input_url1 becomes inputUrl1.
   */
  @NonNull
  public final TextInputLayout inputLeadNotes;

  @NonNull
  public final TextInputLayout inputLinkin;

  @NonNull
  public final TextInputLayout inputOrgnotes;

  @NonNull
  public final TextInputLayout inputUrl1;

  @NonNull
  public final TextInputLayout inputUrl2;

  @NonNull
  public final TextInputLayout inputUrl3;

  @NonNull
  public final AppCompatTextView tDob;

  @NonNull
  public final AppCompatTextView tSpecialDate;

  /**
   * Private, so bind is the only way in and every argument has already passed its null check;
   * values are stored as given.
   */
  private FragmentAddLeadInfoPlusBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageButton bAutoInfo, @NonNull AppCompatImageButton bDobInfo,
      @NonNull AppCompatImageButton bSpecialInfo, @NonNull SwitchCompat cbDob,
      @NonNull SwitchCompat cbSpecialDate, @NonNull TextInputLayout inputLeadNotes,
      @NonNull TextInputLayout inputLinkin, @NonNull TextInputLayout inputOrgnotes,
      @NonNull TextInputLayout inputUrl1, @NonNull TextInputLayout inputUrl2,
      @NonNull TextInputLayout inputUrl3, @NonNull AppCompatTextView tDob,
      @NonNull AppCompatTextView tSpecialDate) {
    this.rootView = rootView;
    this.bAutoInfo = bAutoInfo;
    this.bDobInfo = bDobInfo;
    this.bSpecialInfo = bSpecialInfo;
    this.cbDob = cbDob;
    this.cbSpecialDate = cbSpecialDate;
    this.inputLeadNotes = inputLeadNotes;
    this.inputLinkin = inputLinkin;
    this.inputOrgnotes = inputOrgnotes;
    this.inputUrl1 = inputUrl1;
    this.inputUrl2 = inputUrl2;
    this.inputUrl3 = inputUrl3;
    this.tDob = tDob;
    this.tSpecialDate = tSpecialDate;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no container, nothing is attached and the layout
   * root gets no container layout params.
   */
  @NonNull
  public static FragmentAddLeadInfoPlusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent only to get layout params, then adds the root itself when asked;
   * attachToParent true needs a non-null parent, because parent.addView runs on it.
   */
  @NonNull
  public static FragmentAddLeadInfoPlusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than parent, and the layout
    // root is the view bind must receive.
    View root = inflater.inflate(R.layout.fragment_add_lead_info_plus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Wraps a tree that is already inflated, without inflating again; it throws on the first absent
   * id, and the constructor call below throws ClassCastException if rootView is not a
   * NestedScrollView.
   */
  @NonNull
  public static FragmentAddLeadInfoPlusBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id names it in the exception.
    int id;
    // Each id is stored before its lookup, so after a break it still holds the one that failed,
    // for the message built after the block.
    missingId: {
      id = R.id.bAutoInfo;
      // findChildViewById returns null when no view under rootView has the id; a found view of
      // another class fails the assignment with ClassCastException.
      AppCompatImageButton bAutoInfo = ViewBindings.findChildViewById(rootView, id);
      if (bAutoInfo == null) {
        break missingId;
      }

      id = R.id.bDobInfo;
      AppCompatImageButton bDobInfo = ViewBindings.findChildViewById(rootView, id);
      if (bDobInfo == null) {
        break missingId;
      }

      id = R.id.bSpecialInfo;
      AppCompatImageButton bSpecialInfo = ViewBindings.findChildViewById(rootView, id);
      if (bSpecialInfo == null) {
        break missingId;
      }

      id = R.id.cbDob;
      SwitchCompat cbDob = ViewBindings.findChildViewById(rootView, id);
      if (cbDob == null) {
        break missingId;
      }

      id = R.id.cbSpecialDate;
      SwitchCompat cbSpecialDate = ViewBindings.findChildViewById(rootView, id);
      if (cbSpecialDate == null) {
        break missingId;
      }

      id = R.id.input_leadNotes;
      TextInputLayout inputLeadNotes = ViewBindings.findChildViewById(rootView, id);
      if (inputLeadNotes == null) {
        break missingId;
      }

      id = R.id.input_linkin;
      TextInputLayout inputLinkin = ViewBindings.findChildViewById(rootView, id);
      if (inputLinkin == null) {
        break missingId;
      }

      id = R.id.input_orgnotes;
      TextInputLayout inputOrgnotes = ViewBindings.findChildViewById(rootView, id);
      if (inputOrgnotes == null) {
        break missingId;
      }

      id = R.id.input_url1;
      TextInputLayout inputUrl1 = ViewBindings.findChildViewById(rootView, id);
      if (inputUrl1 == null) {
        break missingId;
      }

      id = R.id.input_url2;
      TextInputLayout inputUrl2 = ViewBindings.findChildViewById(rootView, id);
      if (inputUrl2 == null) {
        break missingId;
      }

      id = R.id.input_url3;
      TextInputLayout inputUrl3 = ViewBindings.findChildViewById(rootView, id);
      if (inputUrl3 == null) {
        break missingId;
      }

      id = R.id.tDob;
      AppCompatTextView tDob = ViewBindings.findChildViewById(rootView, id);
      if (tDob == null) {
        break missingId;
      }

      id = R.id.tSpecialDate;
      AppCompatTextView tSpecialDate = ViewBindings.findChildViewById(rootView, id);
      if (tSpecialDate == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view.
      return new FragmentAddLeadInfoPlusBinding((NestedScrollView) rootView, bAutoInfo, bDobInfo,
          bSpecialInfo, cbDob, cbSpecialDate, inputLeadNotes, inputLinkin, inputOrgnotes, inputUrl1,
          inputUrl2, inputUrl3, tDob, tSpecialDate);
    }
    // getResourceName gives the full package:type/entry name, for example one ending in id/tDob,
    // so the message names the view and not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
