/*
 * Binds the activity_lead_view layout to typed references to its views. The inflate overloads turn
 * the layout resource into a view tree and pass its root to bind. bind looks up all 27 required
 * child views by id and hands them, with the root, to the private constructor, which stores them
 * in final fields. Callers then read the widgets through the public fields and display getRoot().
 * Because bind throws at the first absent id, a binding object exists only when every field is
 * non-null.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Immutable holder: every reference is fixed at construction, so re-inflating the layout needs a
 * new binding rather than updating this one.
 */
public final class ActivityLeadViewBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot; bind casts the root to this type, so the
   * layout's top element must be a LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * This is the first of six FloatingActionButton fields (chat, email, fbLocation, fbViewLocation,
   * telephone, whatsapp); the binding only holds them, and listeners are attached by the caller.
   */
  @NonNull
  public final FloatingActionButton chat;

  @NonNull
  public final FloatingActionButton email;

  @NonNull
  public final FloatingActionButton fbLocation;

  @NonNull
  public final FloatingActionButton fbViewLocation;

  /**
   * This is the first of the two image views; it and ivProfile are the only AppCompatImageView
   * lookups in bind.
   */
  @NonNull
  public final AppCompatImageView imgLockState;

  @NonNull
  public final AppCompatImageView ivProfile;

  /**
   * Nineteen AppCompatTextView fields follow, from lAddress through lblDealSize; each maps to the
   * layout id of the same name.
   */
  @NonNull
  public final AppCompatTextView lAddress;

  @NonNull
  public final AppCompatTextView lCustomerGroup;

  @NonNull
  public final AppCompatTextView lDealSize;

  @NonNull
  public final AppCompatTextView lDesignation;

  @NonNull
  public final AppCompatTextView lEmail;

  @NonNull
  public final AppCompatTextView lFax;

  @NonNull
  public final AppCompatTextView lInterestIn;

  @NonNull
  public final AppCompatTextView lLeadName;

  @NonNull
  public final AppCompatTextView lLeadScore;

  @NonNull
  public final AppCompatTextView lMobile;

  @NonNull
  public final AppCompatTextView lNotes;

  @NonNull
  public final AppCompatTextView lOrgName;

  @NonNull
  public final AppCompatTextView lPotential;

  @NonNull
  public final AppCompatTextView lStage;

  @NonNull
  public final AppCompatTextView lTags;

  @NonNull
  public final AppCompatTextView lTelephoneDirect;

  @NonNull
  public final AppCompatTextView lTelephoneOffice;

  @NonNull
  public final AppCompatTextView lWebsite;

  /**
   * This is a separate view from lDealSize with its own id, and bind requires both to be present.
   */
  @NonNull
  public final AppCompatTextView lblDealSize;

  @NonNull
  public final FloatingActionButton telephone;

  @NonNull
  public final FloatingActionButton whatsapp;

  /**
   * Private, so instances come only from bind, which has already null-checked each argument;
   * same-typed parameters are matched by position, so argument order at the call site decides
   * which view lands in which field.
   */
  private ActivityLeadViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FloatingActionButton chat, @NonNull FloatingActionButton email,
      @NonNull FloatingActionButton fbLocation, @NonNull FloatingActionButton fbViewLocation,
      @NonNull AppCompatImageView imgLockState, @NonNull AppCompatImageView ivProfile,
      @NonNull AppCompatTextView lAddress, @NonNull AppCompatTextView lCustomerGroup,
      @NonNull AppCompatTextView lDealSize, @NonNull AppCompatTextView lDesignation,
      @NonNull AppCompatTextView lEmail, @NonNull AppCompatTextView lFax,
      @NonNull AppCompatTextView lInterestIn, @NonNull AppCompatTextView lLeadName,
      @NonNull AppCompatTextView lLeadScore, @NonNull AppCompatTextView lMobile,
      @NonNull AppCompatTextView lNotes, @NonNull AppCompatTextView lOrgName,
      @NonNull AppCompatTextView lPotential, @NonNull AppCompatTextView lStage,
      @NonNull AppCompatTextView lTags, @NonNull AppCompatTextView lTelephoneDirect,
      @NonNull AppCompatTextView lTelephoneOffice, @NonNull AppCompatTextView lWebsite,
      @NonNull AppCompatTextView lblDealSize, @NonNull FloatingActionButton telephone,
      @NonNull FloatingActionButton whatsapp) {
    this.rootView = rootView;
    this.chat = chat;
    this.email = email;
    this.fbLocation = fbLocation;
    this.fbViewLocation = fbViewLocation;
    this.imgLockState = imgLockState;
    this.ivProfile = ivProfile;
    this.lAddress = lAddress;
    this.lCustomerGroup = lCustomerGroup;
    this.lDealSize = lDealSize;
    this.lDesignation = lDesignation;
    this.lEmail = lEmail;
    this.lFax = lFax;
    this.lInterestIn = lInterestIn;
    this.lLeadName = lLeadName;
    this.lLeadScore = lLeadScore;
    this.lMobile = lMobile;
    this.lNotes = lNotes;
    this.lOrgName = lOrgName;
    this.lPotential = lPotential;
    this.lStage = lStage;
    this.lTags = lTags;
    this.lTelephoneDirect = lTelephoneDirect;
    this.lTelephoneOffice = lTelephoneOffice;
    this.lWebsite = lWebsite;
    this.lblDealSize = lblDealSize;
    this.telephone = telephone;
    this.whatsapp = whatsapp;
  }

  /**
   * Narrows the ViewBinding return type from View to LinearLayoutCompat, so callers can use
   * layout-specific methods without casting.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a detached tree: no parent, no attachment; the caller decides where the root
   * goes.
   */
  @NonNull
  public static ActivityLeadViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself, not the
    // parent; the parent, when given, only supplies layout parameters for the root. Attaching by
    // hand afterwards keeps bind working on the layout root in both cases.
    View root = inflater.inflate(R.layout.activity_lead_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true the caller must pass a non-null parent, since addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Validates that the given view is the root of an activity_lead_view tree and builds the binding
   * from it; works equally on a tree inflated here or one obtained elsewhere, such as an
   * activity's content view.
   */
  @NonNull
  public static ActivityLeadViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before searching, so a break leaves id holding the first view not
    // found; only when all 27 lookups succeed does control reach the return inside the block.
    missingId: {
      id = R.id.chat;
      // findChildViewById searches the root's descendants, not the root itself; the result is cast
      // to the declared type, so a view with this id but a different class raises
      // ClassCastException instead of the missing-view error.
      FloatingActionButton chat = ViewBindings.findChildViewById(rootView, id);
      if (chat == null) {
        break missingId;
      }

      // The order of lookups matters only for reporting: if several ids are absent, the one
      // checked earliest is named in the exception.
      id = R.id.email;
      FloatingActionButton email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.fbLocation;
      FloatingActionButton fbLocation = ViewBindings.findChildViewById(rootView, id);
      if (fbLocation == null) {
        break missingId;
      }

      id = R.id.fbViewLocation;
      FloatingActionButton fbViewLocation = ViewBindings.findChildViewById(rootView, id);
      if (fbViewLocation == null) {
        break missingId;
      }

      id = R.id.imgLockState;
      AppCompatImageView imgLockState = ViewBindings.findChildViewById(rootView, id);
      if (imgLockState == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      AppCompatImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      // From here through lblDealSize every lookup expects an AppCompatTextView.
      id = R.id.lAddress;
      AppCompatTextView lAddress = ViewBindings.findChildViewById(rootView, id);
      if (lAddress == null) {
        break missingId;
      }

      id = R.id.lCustomerGroup;
      AppCompatTextView lCustomerGroup = ViewBindings.findChildViewById(rootView, id);
      if (lCustomerGroup == null) {
        break missingId;
      }

      id = R.id.lDealSize;
      AppCompatTextView lDealSize = ViewBindings.findChildViewById(rootView, id);
      if (lDealSize == null) {
        break missingId;
      }

      id = R.id.lDesignation;
      AppCompatTextView lDesignation = ViewBindings.findChildViewById(rootView, id);
      if (lDesignation == null) {
        break missingId;
      }

      id = R.id.lEmail;
      AppCompatTextView lEmail = ViewBindings.findChildViewById(rootView, id);
      if (lEmail == null) {
        break missingId;
      }

      id = R.id.lFax;
      AppCompatTextView lFax = ViewBindings.findChildViewById(rootView, id);
      if (lFax == null) {
        break missingId;
      }

      id = R.id.lInterestIn;
      AppCompatTextView lInterestIn = ViewBindings.findChildViewById(rootView, id);
      if (lInterestIn == null) {
        break missingId;
      }

      id = R.id.lLeadName;
      AppCompatTextView lLeadName = ViewBindings.findChildViewById(rootView, id);
      if (lLeadName == null) {
        break missingId;
      }

      id = R.id.lLeadScore;
      AppCompatTextView lLeadScore = ViewBindings.findChildViewById(rootView, id);
      if (lLeadScore == null) {
        break missingId;
      }

      id = R.id.lMobile;
      AppCompatTextView lMobile = ViewBindings.findChildViewById(rootView, id);
      if (lMobile == null) {
        break missingId;
      }

      id = R.id.lNotes;
      AppCompatTextView lNotes = ViewBindings.findChildViewById(rootView, id);
      if (lNotes == null) {
        break missingId;
      }

      id = R.id.lOrgName;
      AppCompatTextView lOrgName = ViewBindings.findChildViewById(rootView, id);
      if (lOrgName == null) {
        break missingId;
      }

      id = R.id.lPotential;
      AppCompatTextView lPotential = ViewBindings.findChildViewById(rootView, id);
      if (lPotential == null) {
        break missingId;
      }

      id = R.id.lStage;
      AppCompatTextView lStage = ViewBindings.findChildViewById(rootView, id);
      if (lStage == null) {
        break missingId;
      }

      id = R.id.lTags;
      AppCompatTextView lTags = ViewBindings.findChildViewById(rootView, id);
      if (lTags == null) {
        break missingId;
      }

      id = R.id.lTelephoneDirect;
      AppCompatTextView lTelephoneDirect = ViewBindings.findChildViewById(rootView, id);
      if (lTelephoneDirect == null) {
        break missingId;
      }

      id = R.id.lTelephoneOffice;
      AppCompatTextView lTelephoneOffice = ViewBindings.findChildViewById(rootView, id);
      if (lTelephoneOffice == null) {
        break missingId;
      }

      id = R.id.lWebsite;
      AppCompatTextView lWebsite = ViewBindings.findChildViewById(rootView, id);
      if (lWebsite == null) {
        break missingId;
      }

      id = R.id.lblDealSize;
      AppCompatTextView lblDealSize = ViewBindings.findChildViewById(rootView, id);
      if (lblDealSize == null) {
        break missingId;
      }

      // telephone and whatsapp are the last of the six buttons; they are checked after all text
      // views even though they are declared as buttons.
      id = R.id.telephone;
      FloatingActionButton telephone = ViewBindings.findChildViewById(rootView, id);
      if (telephone == null) {
        break missingId;
      }

      id = R.id.whatsapp;
      FloatingActionButton whatsapp = ViewBindings.findChildViewById(rootView, id);
      if (whatsapp == null) {
        break missingId;
      }

      // The cast happens only after every child is found, so a root of the wrong type with all ids
      // present fails with ClassCastException, not the missing-view error.
      return new ActivityLeadViewBinding((LinearLayoutCompat) rootView, chat, email, fbLocation,
          fbViewLocation, imgLockState, ivProfile, lAddress, lCustomerGroup, lDealSize, lDesignation,
          lEmail, lFax, lInterestIn, lLeadName, lLeadScore, lMobile, lNotes, lOrgName, lPotential,
          lStage, lTags, lTelephoneDirect, lTelephoneOffice, lWebsite, lblDealSize, telephone,
          whatsapp);
    }
    // Turns the numeric id into a readable name of the form package:id/entry; for example, if lFax
    // is absent, the message ends with a name ending in id/lFax.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException so a wrong or edited layout fails fast at bind time rather
    // than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
