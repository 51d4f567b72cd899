/*
 * Binds the views of the fragment_add_lead_basic_info layout to typed final fields, so callers
 * reach each widget without their own findViewById calls. Either inflate overload inflates the
 * layout, optionally adds it to a parent, and hands the root to bind. bind looks up every required
 * id beneath that root and stops at the first one it cannot find; otherwise it builds the object
 * through the private constructor. An instance holds fixed references into one inflated hierarchy,
 * so each new inflation needs a new binding.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.richview.RichSpinner;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Every public field is
 * non-null by construction, because bind throws before it creates an instance if any lookup
 * returns null.
 */
public final class FragmentAddLeadBasicInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the passed view to NestedScrollView,
   * so the top element of the layout must be that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatCheckBox btnMore;

  @NonNull
  public final AppCompatTextView captureLocationTxt;

  @NonNull
  public final AppCompatAutoCompleteTextView country;

  @NonNull
  public final TextInputEditText cty;

  @NonNull
  public final AppCompatAutoCompleteTextView degsn;

  @NonNull
  public final AppCompatAutoCompleteTextView eml;

  @NonNull
  public final FloatingActionButton fabAddEvent;

  @NonNull
  public final AppCompatAutoCompleteTextView firstNm;

  @NonNull
  public final AppCompatImageView imgAddrInfo;

  @NonNull
  public final TextInputEditText inputAddress1;

  @NonNull
  public final TextInputEditText inputAddress2;

  @NonNull
  public final TextInputEditText inputFax;

  @NonNull
  public final TextInputEditText inputTelDir;

  @NonNull
  public final TextInputEditText inputTelOffice;

  @NonNull
  public final TextInputEditText inputZip;

  @NonNull
  public final AppCompatImageView ivBcInfo;

  @NonNull
  public final AppCompatImageView ivGeInfo;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextInputEditText lastNm;

  @NonNull
  public final TextInputEditText leadNotes;

  @NonNull
  public final LinearLayout linearBc;

  @NonNull
  public final LinearLayout linearGreet;

  @NonNull
  public final LinearLayoutCompat loadMore;

  @NonNull
  public final AppCompatAutoCompleteTextView orgsn;

  @NonNull
  public final RichSpinner spEvent;

  @NonNull
  public final RichSpinner spMobileCode;

  @NonNull
  public final TextInputEditText state;

  @NonNull
  public final TextInputLayout tAddress1;

  @NonNull
  public final TextInputLayout tFollowupNotes;

  @NonNull
  public final TextInputEditText tMobile;

  @NonNull
  public final SwitchMaterial visBCCheck;

  @NonNull
  public final SwitchMaterial visGreetingCheck;

  @NonNull
  public final TextInputEditText web;

  /**
   * Private, so the only way to get an instance is bind, which has already checked every argument
   * for null. The parameter order must match both the field list and the call in bind, so adding a
   * view means editing all three places together.
   */
  private FragmentAddLeadBasicInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatCheckBox btnMore, @NonNull AppCompatTextView captureLocationTxt,
      @NonNull AppCompatAutoCompleteTextView country, @NonNull TextInputEditText cty,
      @NonNull AppCompatAutoCompleteTextView degsn, @NonNull AppCompatAutoCompleteTextView eml,
      @NonNull FloatingActionButton fabAddEvent, @NonNull AppCompatAutoCompleteTextView firstNm,
      @NonNull AppCompatImageView imgAddrInfo, @NonNull TextInputEditText inputAddress1,
      @NonNull TextInputEditText inputAddress2, @NonNull TextInputEditText inputFax,
      @NonNull TextInputEditText inputTelDir, @NonNull TextInputEditText inputTelOffice,
      @NonNull TextInputEditText inputZip, @NonNull AppCompatImageView ivBcInfo,
      @NonNull AppCompatImageView ivGeInfo, @NonNull AppCompatImageView ivIcon,
      @NonNull TextInputEditText lastNm, @NonNull TextInputEditText leadNotes,
      @NonNull LinearLayout linearBc, @NonNull LinearLayout linearGreet,
      @NonNull LinearLayoutCompat loadMore, @NonNull AppCompatAutoCompleteTextView orgsn,
      @NonNull RichSpinner spEvent, @NonNull RichSpinner spMobileCode,
      @NonNull TextInputEditText state, @NonNull TextInputLayout tAddress1,
      @NonNull TextInputLayout tFollowupNotes, @NonNull TextInputEditText tMobile,
      @NonNull SwitchMaterial visBCCheck, @NonNull SwitchMaterial visGreetingCheck,
      @NonNull TextInputEditText web) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.captureLocationTxt = captureLocationTxt;
    this.country = country;
    this.cty = cty;
    this.degsn = degsn;
    this.eml = eml;
    this.fabAddEvent = fabAddEvent;
    this.firstNm = firstNm;
    this.imgAddrInfo = imgAddrInfo;
    this.inputAddress1 = inputAddress1;
    this.inputAddress2 = inputAddress2;
    this.inputFax = inputFax;
    this.inputTelDir = inputTelDir;
    this.inputTelOffice = inputTelOffice;
    this.inputZip = inputZip;
    this.ivBcInfo = ivBcInfo;
    this.ivGeInfo = ivGeInfo;
    this.ivIcon = ivIcon;
    this.lastNm = lastNm;
    this.leadNotes = leadNotes;
    this.linearBc = linearBc;
    this.linearGreet = linearGreet;
    this.loadMore = loadMore;
    this.orgsn = orgsn;
    this.spEvent = spEvent;
    this.spMobileCode = spMobileCode;
    this.state = state;
    this.tAddress1 = tAddress1;
    this.tFollowupNotes = tFollowupNotes;
    this.tMobile = tMobile;
    this.visBCCheck = visBCCheck;
    this.visGreetingCheck = visGreetingCheck;
    this.web = web;
  }

  /**
   * Returns the same object bind was given, narrowed from View to NestedScrollView, so callers get
   * the concrete type without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout_ attributes are not resolved against any
   * container and nothing is attached. The caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentAddLeadBasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddLeadBasicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attachToParent is true. The inflater then only uses
    // parent to build layout parameters for the root and returns the root itself. Passing true
    // would make it return the parent, and bind needs the inflated root.
    View root = inflater.inflate(R.layout.fragment_add_lead_basic_info, parent, false);
    // A null parent combined with attachToParent true makes addView throw NullPointerException, so
    // callers that ask to attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Looks up the thirty-three required child views in a fixed order and returns a binding only if
   * all of them exist. It inflates nothing, so it also works on any view inflated elsewhere that
   * contains these ids.
   */
  @NonNull
  public static FragmentAddLeadBasicInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // The order of these checks decides which id is reported when several views are missing. For
    // example, with both country and web absent, the loop breaks at country and never reaches web.
    missingId: {
      id = R.id.btn_more;
      // findChildViewById searches the children of rootView, not rootView itself. If rootView is
      // not a ViewGroup, this first lookup returns null and btn_more is reported as missing. A
      // view with this id but an unrelated class fails with ClassCastException at this assignment,
      // not at the null check.
      AppCompatCheckBox btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.captureLocationTxt;
      AppCompatTextView captureLocationTxt = ViewBindings.findChildViewById(rootView, id);
      if (captureLocationTxt == null) {
        break missingId;
      }

      id = R.id.country;
      AppCompatAutoCompleteTextView country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.cty;
      TextInputEditText cty = ViewBindings.findChildViewById(rootView, id);
      if (cty == null) {
        break missingId;
      }

      id = R.id.degsn;
      AppCompatAutoCompleteTextView degsn = ViewBindings.findChildViewById(rootView, id);
      if (degsn == null) {
        break missingId;
      }

      id = R.id.eml;
      AppCompatAutoCompleteTextView eml = ViewBindings.findChildViewById(rootView, id);
      if (eml == null) {
        break missingId;
      }

      id = R.id.fabAddEvent;
      FloatingActionButton fabAddEvent = ViewBindings.findChildViewById(rootView, id);
      if (fabAddEvent == null) {
        break missingId;
      }

      id = R.id.firstNm;
      AppCompatAutoCompleteTextView firstNm = ViewBindings.findChildViewById(rootView, id);
      if (firstNm == null) {
        break missingId;
      }

      id = R.id.imgAddrInfo;
      AppCompatImageView imgAddrInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgAddrInfo == null) {
        break missingId;
      }

      id = R.id.input_address1;
      TextInputEditText inputAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (inputAddress1 == null) {
        break missingId;
      }

      id = R.id.input_address2;
      TextInputEditText inputAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (inputAddress2 == null) {
        break missingId;
      }

      id = R.id.input_fax;
      TextInputEditText inputFax = ViewBindings.findChildViewById(rootView, id);
      if (inputFax == null) {
        break missingId;
      }

      id = R.id.input_tel_dir;
      TextInputEditText inputTelDir = ViewBindings.findChildViewById(rootView, id);
      if (inputTelDir == null) {
        break missingId;
      }

      id = R.id.input_tel_office;
      TextInputEditText inputTelOffice = ViewBindings.findChildViewById(rootView, id);
      if (inputTelOffice == null) {
        break missingId;
      }

      id = R.id.input_zip;
      TextInputEditText inputZip = ViewBindings.findChildViewById(rootView, id);
      if (inputZip == null) {
        break missingId;
      }

      id = R.id.iv_bc_info;
      AppCompatImageView ivBcInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivBcInfo == null) {
        break missingId;
      }

      id = R.id.iv_ge_info;
      AppCompatImageView ivGeInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivGeInfo == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.lastNm;
      TextInputEditText lastNm = ViewBindings.findChildViewById(rootView, id);
      if (lastNm == null) {
        break missingId;
      }

      id = R.id.leadNotes;
      TextInputEditText leadNotes = ViewBindings.findChildViewById(rootView, id);
      if (leadNotes == null) {
        break missingId;
      }

      id = R.id.linearBc;
      LinearLayout linearBc = ViewBindings.findChildViewById(rootView, id);
      if (linearBc == null) {
        break missingId;
      }

      id = R.id.linearGreet;
      LinearLayout linearGreet = ViewBindings.findChildViewById(rootView, id);
      if (linearGreet == null) {
        break missingId;
      }

      id = R.id.loadMore;
      // Typed as LinearLayoutCompat rather than the plain LinearLayout used for linearBc and
      // linearGreet, so the element with this id must be a LinearLayoutCompat or a subclass of it.
      LinearLayoutCompat loadMore = ViewBindings.findChildViewById(rootView, id);
      if (loadMore == null) {
        break missingId;
      }

      id = R.id.orgsn;
      AppCompatAutoCompleteTextView orgsn = ViewBindings.findChildViewById(rootView, id);
      if (orgsn == null) {
        break missingId;
      }

      id = R.id.spEvent;
      RichSpinner spEvent = ViewBindings.findChildViewById(rootView, id);
      if (spEvent == null) {
        break missingId;
      }

      id = R.id.spMobileCode;
      RichSpinner spMobileCode = ViewBindings.findChildViewById(rootView, id);
      if (spMobileCode == null) {
        break missingId;
      }

      id = R.id.state;
      TextInputEditText state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.tAddress1;
      // Fetched as a TextInputLayout container, unlike the TextInputEditText fields around it.
      // Code reading its text must go through the layout's getEditText.
      TextInputLayout tAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (tAddress1 == null) {
        break missingId;
      }

      id = R.id.tFollowupNotes;
      TextInputLayout tFollowupNotes = ViewBindings.findChildViewById(rootView, id);
      if (tFollowupNotes == null) {
        break missingId;
      }

      id = R.id.tMobile;
      TextInputEditText tMobile = ViewBindings.findChildViewById(rootView, id);
      if (tMobile == null) {
        break missingId;
      }

      id = R.id.visBCCheck;
      SwitchMaterial visBCCheck = ViewBindings.findChildViewById(rootView, id);
      if (visBCCheck == null) {
        break missingId;
      }

      id = R.id.visGreetingCheck;
      SwitchMaterial visGreetingCheck = ViewBindings.findChildViewById(rootView, id);
      if (visGreetingCheck == null) {
        break missingId;
      }

      id = R.id.web;
      TextInputEditText web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      // The cast happens only after every lookup has succeeded. A layout whose top element is not
      // a NestedScrollView passes all checks above and then throws ClassCastException here.
      return new FragmentAddLeadBasicInfoBinding((NestedScrollView) rootView, btnMore,
          captureLocationTxt, country, cty, degsn, eml, fabAddEvent, firstNm, imgAddrInfo,
          inputAddress1, inputAddress2, inputFax, inputTelDir, inputTelOffice, inputZip, ivBcInfo,
          ivGeInfo, ivIcon, lastNm, leadNotes, linearBc, linearGreet, loadMore, orgsn, spEvent,
          spMobileCode, state, tAddress1, tFollowupNotes, tMobile, visBCCheck, visGreetingCheck,
          web);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // form, so a failed country lookup yields a name ending in id/country.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a binding with a null field, so a layout missing a required id
    // fails at bind time rather than later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
