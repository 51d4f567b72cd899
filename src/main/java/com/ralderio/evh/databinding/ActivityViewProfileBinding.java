/*
 * Binds the layout activity_view_profile, rooted in a NestedScrollView, to thirty-one typed views:
 * edit fields, image views, text views, a LinearLayout, a ProgressBar, an
 * AppCompatAutoCompleteTextView and a RichSpinner. inflate builds the tree and hands its root to
 * bind. bind looks each view up by id in a fixed order, then passes them all to the private
 * constructor, which stores them in public final fields. Lookups halt at the first absent id,
 * which bind reports by resource name in a NullPointerException, so a binding that is returned has
 * every field set.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.richview.RichSpinner;

public final class ActivityViewProfileBinding implements ViewBinding {
  /**
   * Root of the tree, reachable only through getRoot; bind casts its argument to this type, so a
   * root of any other class fails there.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field holds the view whose id matches its name; they refer into the inflated tree,
   * so changes made through them show in the layout directly.
   */
  @NonNull
  public final AppCompatEditText addrCity;

  /**
   * Typed as AppCompatAutoCompleteTextView, unlike the other address fields; the view under
   * addr_country must be that class or a subclass, or bind throws ClassCastException at its
   * lookup.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView addrCountry;

  @NonNull
  public final AppCompatEditText addrOne;

  @NonNull
  public final AppCompatEditText addrPin;

  @NonNull
  public final AppCompatEditText addrState;

  @NonNull
  public final AppCompatEditText addrTwo;

  @NonNull
  public final AppCompatEditText designation;

  @NonNull
  public final AppCompatEditText email;

  @NonNull
  public final AppCompatImageView emailInfo;

  @NonNull
  public final AppCompatEditText firstname;

  @NonNull
  public final AppCompatImageView ivFbSearch;

  @NonNull
  public final AppCompatImageView ivProfile;

  @NonNull
  public final AppCompatImageView ivProfileAction;

  @NonNull
  public final AppCompatEditText lastname;

  @NonNull
  public final LinearLayout llProBar;

  @NonNull
  public final AppCompatEditText orgWeb;

  @NonNull
  public final AppCompatEditText organization;

  @NonNull
  public final ProgressBar pbProfProfComp;

  @NonNull
  public final AppCompatEditText phone;

  @NonNull
  public final AppCompatEditText profileUsers;

  @NonNull
  public final AppCompatEditText socialFaceb;

  @NonNull
  public final AppCompatEditText socialInsta;

  @NonNull
  public final AppCompatEditText socialLinkdIn;

  @NonNull
  public final AppCompatEditText socialOther;

  @NonNull
  public final AppCompatEditText socialTwit;

  /**
   * RichSpinner comes from the com.richview library rather than AndroidX; like the other fields it
   * is matched by id and cast on assignment in bind.
   */
  @NonNull
  public final RichSpinner spCountryCode;

  @NonNull
  public final AppCompatEditText teleOPhone;

  @NonNull
  public final AppCompatEditText telePhone;

  @NonNull
  public final AppCompatTextView tvAddrCountry;

  @NonNull
  public final AppCompatTextView tvProPer;

  @NonNull
  public final AppCompatTextView tvRegInputCountrycode;

  /**
   * Private, so bind is the only way to make an instance. Most parameters share AppCompatEditText,
   * so the call in bind must list them in this exact order; a swap compiles but wires a field to
   * the wrong view.
   */
  private ActivityViewProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatEditText addrCity, @NonNull AppCompatAutoCompleteTextView addrCountry,
      @NonNull AppCompatEditText addrOne, @NonNull AppCompatEditText addrPin,
      @NonNull AppCompatEditText addrState, @NonNull AppCompatEditText addrTwo,
      @NonNull AppCompatEditText designation, @NonNull AppCompatEditText email,
      @NonNull AppCompatImageView emailInfo, @NonNull AppCompatEditText firstname,
      @NonNull AppCompatImageView ivFbSearch, @NonNull AppCompatImageView ivProfile,
      @NonNull AppCompatImageView ivProfileAction, @NonNull AppCompatEditText lastname,
      @NonNull LinearLayout llProBar, @NonNull AppCompatEditText orgWeb,
      @NonNull AppCompatEditText organization, @NonNull ProgressBar pbProfProfComp,
      @NonNull AppCompatEditText phone, @NonNull AppCompatEditText profileUsers,
      @NonNull AppCompatEditText socialFaceb, @NonNull AppCompatEditText socialInsta,
      @NonNull AppCompatEditText socialLinkdIn, @NonNull AppCompatEditText socialOther,
      @NonNull AppCompatEditText socialTwit, @NonNull RichSpinner spCountryCode,
      @NonNull AppCompatEditText teleOPhone, @NonNull AppCompatEditText telePhone,
      @NonNull AppCompatTextView tvAddrCountry, @NonNull AppCompatTextView tvProPer,
      @NonNull AppCompatTextView tvRegInputCountrycode) {
    this.rootView = rootView;
    this.addrCity = addrCity;
    this.addrCountry = addrCountry;
    this.addrOne = addrOne;
    this.addrPin = addrPin;
    this.addrState = addrState;
    this.addrTwo = addrTwo;
    this.designation = designation;
    this.email = email;
    this.emailInfo = emailInfo;
    this.firstname = firstname;
    this.ivFbSearch = ivFbSearch;
    this.ivProfile = ivProfile;
    this.ivProfileAction = ivProfileAction;
    this.lastname = lastname;
    this.llProBar = llProBar;
    this.orgWeb = orgWeb;
    this.organization = organization;
    this.pbProfProfComp = pbProfProfComp;
    this.phone = phone;
    this.profileUsers = profileUsers;
    this.socialFaceb = socialFaceb;
    this.socialInsta = socialInsta;
    this.socialLinkdIn = socialLinkdIn;
    this.socialOther = socialOther;
    this.socialTwit = socialTwit;
    this.spCountryCode = spCountryCode;
    this.teleOPhone = teleOPhone;
    this.telePhone = telePhone;
    this.tvAddrCountry = tvAddrCountry;
    this.tvProPer = tvProPer;
    this.tvRegInputCountrycode = tvRegInputCountrycode;
  }

  /**
   * Returns the stored root, the view a caller displays to show every bound field.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Builds an unattached tree with no parent, so no parent layout parameters are generated for the
   * root.
   */
  @NonNull
  public static ActivityViewProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches: with attach set it would return parent instead of the new root,
    // and bind would search and cast the wrong view. parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_view_profile, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated tree that holds all thirty-one ids under a NestedScrollView root; a tree
   * missing one gets a NullPointerException, and a view of the wrong class gets a
   * ClassCastException.
   */
  @NonNull
  public static ActivityViewProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break leaves this block and reaches the throw with id still naming the failed lookup;
    // code after a break inside the block never runs, so later views are not searched.
    missingId: {
      id = R.id.addr_city;
      // findChildViewById is generic over the view type, so the result is cast to
      // AppCompatEditText here; a view of another class under addr_city fails with
      // ClassCastException, not the missing-view message.
      AppCompatEditText addrCity = ViewBindings.findChildViewById(rootView, id);
      if (addrCity == null) {
        break missingId;
      }

      id = R.id.addr_country;
      AppCompatAutoCompleteTextView addrCountry = ViewBindings.findChildViewById(rootView, id);
      if (addrCountry == null) {
        break missingId;
      }

      id = R.id.addr_one;
      AppCompatEditText addrOne = ViewBindings.findChildViewById(rootView, id);
      if (addrOne == null) {
        break missingId;
      }

      id = R.id.addr_pin;
      AppCompatEditText addrPin = ViewBindings.findChildViewById(rootView, id);
      if (addrPin == null) {
        break missingId;
      }

      id = R.id.addr_state;
      AppCompatEditText addrState = ViewBindings.findChildViewById(rootView, id);
      if (addrState == null) {
        break missingId;
      }

      id = R.id.addr_two;
      AppCompatEditText addrTwo = ViewBindings.findChildViewById(rootView, id);
      if (addrTwo == null) {
        break missingId;
      }

      id = R.id.designation;
      AppCompatEditText designation = ViewBindings.findChildViewById(rootView, id);
      if (designation == null) {
        break missingId;
      }

      id = R.id.email;
      AppCompatEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailInfo;
      AppCompatImageView emailInfo = ViewBindings.findChildViewById(rootView, id);
      if (emailInfo == null) {
        break missingId;
      }

      id = R.id.firstname;
      AppCompatEditText firstname = ViewBindings.findChildViewById(rootView, id);
      if (firstname == null) {
        break missingId;
      }

      id = R.id.iv_fbSearch;
      AppCompatImageView ivFbSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivFbSearch == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      AppCompatImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.ivProfileAction;
      AppCompatImageView ivProfileAction = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileAction == null) {
        break missingId;
      }

      id = R.id.lastname;
      AppCompatEditText lastname = ViewBindings.findChildViewById(rootView, id);
      if (lastname == null) {
        break missingId;
      }

      id = R.id.ll_proBar;
      LinearLayout llProBar = ViewBindings.findChildViewById(rootView, id);
      if (llProBar == null) {
        break missingId;
      }

      id = R.id.org_web;
      AppCompatEditText orgWeb = ViewBindings.findChildViewById(rootView, id);
      if (orgWeb == null) {
        break missingId;
      }

      id = R.id.organization;
      AppCompatEditText organization = ViewBindings.findChildViewById(rootView, id);
      if (organization == null) {
        break missingId;
      }

      id = R.id.pb_prof_profComp;
      ProgressBar pbProfProfComp = ViewBindings.findChildViewById(rootView, id);
      if (pbProfProfComp == null) {
        break missingId;
      }

      id = R.id.phone;
      AppCompatEditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.profile_users;
      AppCompatEditText profileUsers = ViewBindings.findChildViewById(rootView, id);
      if (profileUsers == null) {
        break missingId;
      }

      id = R.id.social_faceb;
      AppCompatEditText socialFaceb = ViewBindings.findChildViewById(rootView, id);
      if (socialFaceb == null) {
        break missingId;
      }

      id = R.id.social_insta;
      AppCompatEditText socialInsta = ViewBindings.findChildViewById(rootView, id);
      if (socialInsta == null) {
        break missingId;
      }

      id = R.id.social_linkdIn;
      AppCompatEditText socialLinkdIn = ViewBindings.findChildViewById(rootView, id);
      if (socialLinkdIn == null) {
        break missingId;
      }

      id = R.id.social_other;
      AppCompatEditText socialOther = ViewBindings.findChildViewById(rootView, id);
      if (socialOther == null) {
        break missingId;
      }

      id = R.id.social_twit;
      AppCompatEditText socialTwit = ViewBindings.findChildViewById(rootView, id);
      if (socialTwit == null) {
        break missingId;
      }

      id = R.id.spCountryCode;
      // If the view under spCountryCode is not a RichSpinner, this assignment throws
      // ClassCastException before the null check is reached.
      RichSpinner spCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (spCountryCode == null) {
        break missingId;
      }

      id = R.id.tele_o_phone;
      AppCompatEditText teleOPhone = ViewBindings.findChildViewById(rootView, id);
      if (teleOPhone == null) {
        break missingId;
      }

      id = R.id.tele_phone;
      AppCompatEditText telePhone = ViewBindings.findChildViewById(rootView, id);
      if (telePhone == null) {
        break missingId;
      }

      id = R.id.tv_addr_country;
      AppCompatTextView tvAddrCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvAddrCountry == null) {
        break missingId;
      }

      id = R.id.tv_pro_per;
      AppCompatTextView tvProPer = ViewBindings.findChildViewById(rootView, id);
      if (tvProPer == null) {
        break missingId;
      }

      id = R.id.tv_reg_input_countrycode;
      AppCompatTextView tvRegInputCountrycode = ViewBindings.findChildViewById(rootView, id);
      if (tvRegInputCountrycode == null) {
        break missingId;
      }

      // Reached only after all thirty-one lookups found a view; the root cast happens last, so a
      // wrong root class shows up only when every child exists.
      return new ActivityViewProfileBinding((NestedScrollView) rootView, addrCity, addrCountry,
          addrOne, addrPin, addrState, addrTwo, designation, email, emailInfo, firstname,
          ivFbSearch, ivProfile, ivProfileAction, lastname, llProBar, orgWeb, organization,
          pbProfProfComp, phone, profileUsers, socialFaceb, socialInsta, socialLinkdIn, socialOther,
          socialTwit, spCountryCode, teleOPhone, telePhone, tvAddrCountry, tvProPer,
          tvRegInputCountrycode);
    }
    // Example: if every lookup through tele_phone succeeds and tv_addr_country is missing, id
    // holds R.id.tv_addr_country, getResourceName turns it into its full resource name, and
    // tv_pro_per and tv_reg_input_countrycode are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
