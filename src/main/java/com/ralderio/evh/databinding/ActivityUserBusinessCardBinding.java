/*
 * Connects the layout activity_user_business_card to typed references. inflate builds the view
 * tree and hands its root to bind. bind finds sixteen views under that root by id, and the private
 * constructor stores them in final fields beside the root. Callers reach the views through these
 * fields and put the tree on screen through getRoot. Lookups run in a fixed order and stop at the
 * first absent id, which bind reports by name in a NullPointerException, so a binding that is
 * returned has every field set.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class ActivityUserBusinessCardBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot; bind casts the view
   * it is given to this type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field below holds the view found under the root by the id of matching name; being
   * final and set only by the private constructor, none can be replaced after bind returns.
   */
  @NonNull
  public final ImageView ivFb;

  @NonNull
  public final AppCompatImageView ivInsta;

  @NonNull
  public final ImageView ivLinkedin;

  @NonNull
  public final AppCompatImageView ivOtherS;

  @NonNull
  public final AppCompatImageView ivTwit;

  @NonNull
  public final ProgressBar pbBcProfComp;

  @NonNull
  public final AppCompatTextView tvAPro;

  @NonNull
  public final AppCompatTextView tvBPro;

  @NonNull
  public final AppCompatTextView tvBcCompanyName;

  @NonNull
  public final AppCompatTextView tvBcCompanyWS;

  @NonNull
  public final AppCompatTextView tvBcLeadDesig;

  @NonNull
  public final AppCompatTextView tvBcLeadMail;

  @NonNull
  public final AppCompatTextView tvBcLeadMob;

  @NonNull
  public final AppCompatTextView tvBcLeadName;

  @NonNull
  public final AppCompatTextView tvBcUserAddr;

  @NonNull
  public final AppCompatTextView tvDirPhone;

  /**
   * Private, so bind, which checks every view first, is the only way to build an instance. Several
   * parameters share a type, so the call in bind must list them in exactly this order; a swap
   * would still compile but wire a field to the wrong view.
   */
  private ActivityUserBusinessCardBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView ivFb,
      @NonNull AppCompatImageView ivInsta, @NonNull ImageView ivLinkedin,
      @NonNull AppCompatImageView ivOtherS, @NonNull AppCompatImageView ivTwit,
      @NonNull ProgressBar pbBcProfComp, @NonNull AppCompatTextView tvAPro,
      @NonNull AppCompatTextView tvBPro, @NonNull AppCompatTextView tvBcCompanyName,
      @NonNull AppCompatTextView tvBcCompanyWS, @NonNull AppCompatTextView tvBcLeadDesig,
      @NonNull AppCompatTextView tvBcLeadMail, @NonNull AppCompatTextView tvBcLeadMob,
      @NonNull AppCompatTextView tvBcLeadName, @NonNull AppCompatTextView tvBcUserAddr,
      @NonNull AppCompatTextView tvDirPhone) {
    this.rootView = rootView;
    this.ivFb = ivFb;
    this.ivInsta = ivInsta;
    this.ivLinkedin = ivLinkedin;
    this.ivOtherS = ivOtherS;
    this.ivTwit = ivTwit;
    this.pbBcProfComp = pbBcProfComp;
    this.tvAPro = tvAPro;
    this.tvBPro = tvBPro;
    this.tvBcCompanyName = tvBcCompanyName;
    this.tvBcCompanyWS = tvBcCompanyWS;
    this.tvBcLeadDesig = tvBcLeadDesig;
    this.tvBcLeadMail = tvBcLeadMail;
    this.tvBcLeadMob = tvBcLeadMob;
    this.tvBcLeadName = tvBcLeadName;
    this.tvBcUserAddr = tvBcUserAddr;
    this.tvDirPhone = tvDirPhone;
  }

  /**
   * Returns the stored root itself, so showing it displays exactly the views the fields point to.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the new tree is left unattached and no parent layout parameters
   * are generated for its root.
   */
  @NonNull
  public static ActivityUserBusinessCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserBusinessCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach: with attach set it would return parent instead of the
    // new root, and bind would then search and cast the wrong view. Passing parent still lets it
    // build layout parameters for the root.
    View root = inflater.inflate(R.layout.activity_user_business_card, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree, not only one from inflate; the root must be a
   * CoordinatorLayout or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static ActivityUserBusinessCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves this labeled block, skipping the return and reaching the throw below with id
    // still holding the lookup that failed.
    missingId: {
      id = R.id.iv_fb;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view with this id but of another class throws ClassCastException here rather than the
      // missing-view error.
      ImageView ivFb = ViewBindings.findChildViewById(rootView, id);
      if (ivFb == null) {
        break missingId;
      }

      id = R.id.iv_insta;
      AppCompatImageView ivInsta = ViewBindings.findChildViewById(rootView, id);
      if (ivInsta == null) {
        break missingId;
      }

      id = R.id.iv_linkedin;
      ImageView ivLinkedin = ViewBindings.findChildViewById(rootView, id);
      if (ivLinkedin == null) {
        break missingId;
      }

      id = R.id.iv_otherS;
      AppCompatImageView ivOtherS = ViewBindings.findChildViewById(rootView, id);
      if (ivOtherS == null) {
        break missingId;
      }

      id = R.id.iv_twit;
      AppCompatImageView ivTwit = ViewBindings.findChildViewById(rootView, id);
      if (ivTwit == null) {
        break missingId;
      }

      id = R.id.pb_bc_profComp;
      ProgressBar pbBcProfComp = ViewBindings.findChildViewById(rootView, id);
      if (pbBcProfComp == null) {
        break missingId;
      }

      id = R.id.tv_aPro;
      AppCompatTextView tvAPro = ViewBindings.findChildViewById(rootView, id);
      if (tvAPro == null) {
        break missingId;
      }

      id = R.id.tv_bPro;
      AppCompatTextView tvBPro = ViewBindings.findChildViewById(rootView, id);
      if (tvBPro == null) {
        break missingId;
      }

      id = R.id.tv_bc_companyName;
      AppCompatTextView tvBcCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvBcCompanyName == null) {
        break missingId;
      }

      id = R.id.tv_bc_companyWS;
      AppCompatTextView tvBcCompanyWS = ViewBindings.findChildViewById(rootView, id);
      if (tvBcCompanyWS == null) {
        break missingId;
      }

      id = R.id.tv_bc_leadDesig;
      AppCompatTextView tvBcLeadDesig = ViewBindings.findChildViewById(rootView, id);
      if (tvBcLeadDesig == null) {
        break missingId;
      }

      id = R.id.tv_bc_leadMail;
      AppCompatTextView tvBcLeadMail = ViewBindings.findChildViewById(rootView, id);
      if (tvBcLeadMail == null) {
        break missingId;
      }

      id = R.id.tv_bc_leadMob;
      AppCompatTextView tvBcLeadMob = ViewBindings.findChildViewById(rootView, id);
      if (tvBcLeadMob == null) {
        break missingId;
      }

      id = R.id.tv_bc_leadName;
      AppCompatTextView tvBcLeadName = ViewBindings.findChildViewById(rootView, id);
      if (tvBcLeadName == null) {
        break missingId;
      }

      id = R.id.tv_bc_UserAddr;
      AppCompatTextView tvBcUserAddr = ViewBindings.findChildViewById(rootView, id);
      if (tvBcUserAddr == null) {
        break missingId;
      }

      id = R.id.tv_dir_phone;
      AppCompatTextView tvDirPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvDirPhone == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view.
      return new ActivityUserBusinessCardBinding((CoordinatorLayout) rootView, ivFb, ivInsta,
          ivLinkedin, ivOtherS, ivTwit, pbBcProfComp, tvAPro, tvBPro, tvBcCompanyName,
          tvBcCompanyWS, tvBcLeadDesig, tvBcLeadMail, tvBcLeadMob, tvBcLeadName, tvBcUserAddr,
          tvDirPhone);
    }
    // Example: if the first five views are found but pb_bc_profComp is absent, id was last set to
    // R.id.pb_bc_profComp, so that full resource name goes into the message and no later id is
    // ever checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
