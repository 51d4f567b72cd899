/*
 * Binds the views of the activity_lead_details layout to typed fields, so callers reach each child
 * view without their own findViewById calls. Either inflate overload builds the view tree and
 * hands it to bind. bind looks up each required child by its R.id and builds the instance through
 * the private constructor only when every lookup has succeeded. A missing child stops binding at
 * once with a NullPointerException that names the resource, and a child of the wrong class fails
 * with a ClassCastException at its assignment. Every field is final, so a binding keeps pointing
 * at the same views for its whole life.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;
import com.richview.RichTextView;

/**
 * Implements ViewBinding, whose one requirement is getRoot. The constructor is private, so the
 * static inflate and bind factories are the only way to get an instance, and each of them ends in
 * bind.
 */
public final class ActivityLeadDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the view it is given to
   * FrameLayout, so the layout's top element must be a FrameLayout or a subclass of it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView addedAt;

  @NonNull
  public final AppCompatTextView addedBy;

  @NonNull
  public final FloatingActionButton bPost;

  @NonNull
  public final AppCompatImageButton bSpeak;

  @NonNull
  public final MaterialBadgeTextView badgeLeadScore;

  @NonNull
  public final FloatingActionButton chat;

  @NonNull
  public final FloatingActionButton email;

  /**
   * Declared as ShapeableImageView rather than FloatingActionButton, unlike fabQuickActions, so
   * only ImageView and shape methods are available on it.
   */
  @NonNull
  public final ShapeableImageView fabFollowup;

  @NonNull
  public final FloatingActionButton fabQuickActions;

  @NonNull
  public final AppCompatImageButton imgAttacment;

  @NonNull
  public final AppCompatImageButton imgDobInfo;

  @NonNull
  public final AppCompatImageView imgLockState;

  @NonNull
  public final AppCompatImageButton imgsplevnetInfo;

  @NonNull
  public final AppCompatImageView ivDontFollowupFlag;

  @NonNull
  public final ShapeableImageView ivFIcon;

  @NonNull
  public final AppCompatImageView ivFollowupRepeatFlag;

  @NonNull
  public final AppCompatImageView ivNext;

  @NonNull
  public final AppCompatImageView ivPrev;

  @NonNull
  public final AppCompatImageView ivProfile;

  @NonNull
  public final AppCompatTextView lAboutLead;

  @NonNull
  public final AppCompatTextView lAboutOrg;

  @NonNull
  public final AppCompatTextView lAddress;

  @NonNull
  public final AppCompatTextView lAttachment;

  @NonNull
  public final AppCompatTextView lCustomerGroup;

  @NonNull
  public final AppCompatTextView lDealSize;

  @NonNull
  public final AppCompatTextView lDesignation;

  @NonNull
  public final AppCompatTextView lDob;

  @NonNull
  public final AppCompatTextView lDuplicateLeads;

  @NonNull
  public final AppCompatTextView lEmail;

  @NonNull
  public final AppCompatTextView lFax;

  @NonNull
  public final AppCompatTextView lFollowupDate;

  @NonNull
  public final AppCompatTextView lFollowupTo;

  @NonNull
  public final AppCompatTextView lInterestIn;

  @NonNull
  public final AppCompatTextView lLeadName;

  @NonNull
  public final AppCompatTextView lLinkedin;

  @NonNull
  public final AppCompatTextView lMobile;

  @NonNull
  public final AppCompatTextView lNotes;

  @NonNull
  public final AppCompatTextView lOrgName;

  @NonNull
  public final AppCompatTextView lPotential;

  @NonNull
  public final AppCompatTextView lRecentActivity;

  @NonNull
  public final AppCompatTextView lRecentDate;

  @NonNull
  public final AppCompatTextView lRecentName;

  @NonNull
  public final AppCompatTextView lRelatedLeads;

  @NonNull
  public final AppCompatTextView lSpecialDate;

  @NonNull
  public final AppCompatTextView lStage;

  @NonNull
  public final AppCompatTextView lTags;

  @NonNull
  public final AppCompatTextView lTelephoneDirect;

  @NonNull
  public final AppCompatTextView lTelephoneOffice;

  @NonNull
  public final AppCompatTextView lUrlRef1;

  @NonNull
  public final AppCompatTextView lUrlRef2;

  @NonNull
  public final AppCompatTextView lUrlRef3;

  @NonNull
  public final AppCompatTextView lWebsite;

  @NonNull
  public final AppCompatTextView lblAboutLead;

  @NonNull
  public final AppCompatTextView lblAboutOrg;

  @NonNull
  public final AppCompatTextView lblDealSize;

  @NonNull
  public final LinearLayoutCompat linearContactInfo;

  @NonNull
  public final LinearLayoutCompat linearInfoPlus;

  @NonNull
  public final FloatingActionButton share;

  /**
   * swContactInfo and swInfoPlus are SwitchCompat, while swDob and swSplevent are SwitchMaterial.
   * SwitchMaterial extends SwitchCompat, so code written against SwitchCompat works with all four
   * switches.
   */
  @NonNull
  public final SwitchCompat swContactInfo;

  @NonNull
  public final SwitchMaterial swDob;

  @NonNull
  public final SwitchCompat swInfoPlus;

  @NonNull
  public final SwitchMaterial swSplevent;

  @NonNull
  public final AppCompatAutoCompleteTextView tComments;

  @NonNull
  public final FloatingActionButton telephone;

  @NonNull
  public final RichTextView txtFoundDup;

  @NonNull
  public final FloatingActionButton web;

  @NonNull
  public final FloatingActionButton whatsapp;

  /**
   * Stores the references without checking them and relies on bind to have rejected any null. Many
   * neighbouring parameters share the type AppCompatTextView, so the compiler cannot catch two
   * swapped arguments. The argument list in bind must therefore follow this parameter order
   * exactly, or a field would silently hold another view.
   */
  private ActivityLeadDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView addedAt, @NonNull AppCompatTextView addedBy,
      @NonNull FloatingActionButton bPost, @NonNull AppCompatImageButton bSpeak,
      @NonNull MaterialBadgeTextView badgeLeadScore, @NonNull FloatingActionButton chat,
      @NonNull FloatingActionButton email, @NonNull ShapeableImageView fabFollowup,
      @NonNull FloatingActionButton fabQuickActions, @NonNull AppCompatImageButton imgAttacment,
      @NonNull AppCompatImageButton imgDobInfo, @NonNull AppCompatImageView imgLockState,
      @NonNull AppCompatImageButton imgsplevnetInfo, @NonNull AppCompatImageView ivDontFollowupFlag,
      @NonNull ShapeableImageView ivFIcon, @NonNull AppCompatImageView ivFollowupRepeatFlag,
      @NonNull AppCompatImageView ivNext, @NonNull AppCompatImageView ivPrev,
      @NonNull AppCompatImageView ivProfile, @NonNull AppCompatTextView lAboutLead,
      @NonNull AppCompatTextView lAboutOrg, @NonNull AppCompatTextView lAddress,
      @NonNull AppCompatTextView lAttachment, @NonNull AppCompatTextView lCustomerGroup,
      @NonNull AppCompatTextView lDealSize, @NonNull AppCompatTextView lDesignation,
      @NonNull AppCompatTextView lDob, @NonNull AppCompatTextView lDuplicateLeads,
      @NonNull AppCompatTextView lEmail, @NonNull AppCompatTextView lFax,
      @NonNull AppCompatTextView lFollowupDate, @NonNull AppCompatTextView lFollowupTo,
      @NonNull AppCompatTextView lInterestIn, @NonNull AppCompatTextView lLeadName,
      @NonNull AppCompatTextView lLinkedin, @NonNull AppCompatTextView lMobile,
      @NonNull AppCompatTextView lNotes, @NonNull AppCompatTextView lOrgName,
      @NonNull AppCompatTextView lPotential, @NonNull AppCompatTextView lRecentActivity,
      @NonNull AppCompatTextView lRecentDate, @NonNull AppCompatTextView lRecentName,
      @NonNull AppCompatTextView lRelatedLeads, @NonNull AppCompatTextView lSpecialDate,
      @NonNull AppCompatTextView lStage, @NonNull AppCompatTextView lTags,
      @NonNull AppCompatTextView lTelephoneDirect, @NonNull AppCompatTextView lTelephoneOffice,
      @NonNull AppCompatTextView lUrlRef1, @NonNull AppCompatTextView lUrlRef2,
      @NonNull AppCompatTextView lUrlRef3, @NonNull AppCompatTextView lWebsite,
      @NonNull AppCompatTextView lblAboutLead, @NonNull AppCompatTextView lblAboutOrg,
      @NonNull AppCompatTextView lblDealSize, @NonNull LinearLayoutCompat linearContactInfo,
      @NonNull LinearLayoutCompat linearInfoPlus, @NonNull FloatingActionButton share,
      @NonNull SwitchCompat swContactInfo, @NonNull SwitchMaterial swDob,
      @NonNull SwitchCompat swInfoPlus, @NonNull SwitchMaterial swSplevent,
      @NonNull AppCompatAutoCompleteTextView tComments, @NonNull FloatingActionButton telephone,
      @NonNull RichTextView txtFoundDup, @NonNull FloatingActionButton web,
      @NonNull FloatingActionButton whatsapp) {
    this.rootView = rootView;
    this.addedAt = addedAt;
    this.addedBy = addedBy;
    this.bPost = bPost;
    this.bSpeak = bSpeak;
    this.badgeLeadScore = badgeLeadScore;
    this.chat = chat;
    this.email = email;
    this.fabFollowup = fabFollowup;
    this.fabQuickActions = fabQuickActions;
    this.imgAttacment = imgAttacment;
    this.imgDobInfo = imgDobInfo;
    this.imgLockState = imgLockState;
    this.imgsplevnetInfo = imgsplevnetInfo;
    this.ivDontFollowupFlag = ivDontFollowupFlag;
    this.ivFIcon = ivFIcon;
    this.ivFollowupRepeatFlag = ivFollowupRepeatFlag;
    this.ivNext = ivNext;
    this.ivPrev = ivPrev;
    this.ivProfile = ivProfile;
    this.lAboutLead = lAboutLead;
    this.lAboutOrg = lAboutOrg;
    this.lAddress = lAddress;
    this.lAttachment = lAttachment;
    this.lCustomerGroup = lCustomerGroup;
    this.lDealSize = lDealSize;
    this.lDesignation = lDesignation;
    this.lDob = lDob;
    this.lDuplicateLeads = lDuplicateLeads;
    this.lEmail = lEmail;
    this.lFax = lFax;
    this.lFollowupDate = lFollowupDate;
    this.lFollowupTo = lFollowupTo;
    this.lInterestIn = lInterestIn;
    this.lLeadName = lLeadName;
    this.lLinkedin = lLinkedin;
    this.lMobile = lMobile;
    this.lNotes = lNotes;
    this.lOrgName = lOrgName;
    this.lPotential = lPotential;
    this.lRecentActivity = lRecentActivity;
    this.lRecentDate = lRecentDate;
    this.lRecentName = lRecentName;
    this.lRelatedLeads = lRelatedLeads;
    this.lSpecialDate = lSpecialDate;
    this.lStage = lStage;
    this.lTags = lTags;
    this.lTelephoneDirect = lTelephoneDirect;
    this.lTelephoneOffice = lTelephoneOffice;
    this.lUrlRef1 = lUrlRef1;
    this.lUrlRef2 = lUrlRef2;
    this.lUrlRef3 = lUrlRef3;
    this.lWebsite = lWebsite;
    this.lblAboutLead = lblAboutLead;
    this.lblAboutOrg = lblAboutOrg;
    this.lblDealSize = lblDealSize;
    this.linearContactInfo = linearContactInfo;
    this.linearInfoPlus = linearInfoPlus;
    this.share = share;
    this.swContactInfo = swContactInfo;
    this.swDob = swDob;
    this.swInfoPlus = swInfoPlus;
    this.swSplevent = swSplevent;
    this.tComments = tComments;
    this.telephone = telephone;
    this.txtFoundDup = txtFoundDup;
    this.web = web;
    // The constructor only assigns references; no listeners, text or visibility are set here, so
    // configuring the views is up to whoever holds the binding.
    this.whatsapp = whatsapp;
  }

  /**
   * Narrows the View return type declared by the ViewBinding interface to FrameLayout, so callers
   * can use FrameLayout methods without a cast. It returns the same view on every call.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. With no parent to build layout parameters from, LayoutInflater does
   * not turn the root's layout_ attributes into LayoutParams until something adds the root to a
   * container. This suits callers that place the root as a whole view themselves.
   */
  @NonNull
  public static ActivityLeadDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent is used by LayoutInflater only to create suitable LayoutParams for the root;
   * attaching is done by hand afterwards. When attachToParent is true, parent must be non-null,
   * because parent.addView is called on it directly and throws NullPointerException on null.
   */
  @NonNull
  public static ActivityLeadDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false in every case, so inflate returns the layout's own root.
    // With true and a parent, LayoutInflater would return the parent instead, and bind would
    // search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_lead_details, parent, false);
    // When this is false, the caller attaches the root, and the parent has only shaped its
    // LayoutParams.
    if (attachToParent) {
      // The root is added after inflation but before binding. If bind then throws for a missing
      // view, the root stays added to parent.
      parent.addView(root);
    }
    // Both inflate overloads end here, so a layout missing a required ID fails the same way
    // whether it was inflated here or passed to bind directly.
    return bind(root);
  }

  /**
   * Can also be called on a view inflated elsewhere. rootView must be a FrameLayout whose subtree
   * holds every ID below. ViewBindings.findChildViewById searches the children of rootView and
   * their descendants, not rootView itself, and returns null when nothing matches. Its generic
   * result is cast at each assignment, so a view with the right ID but an unrelated class raises
   * ClassCastException there rather than being skipped.
   */
  @NonNull
  public static ActivityLeadDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // This labeled block works as a forward jump: each break leaves it, skips the return and lands
    // on the error path below. The label has the same name as the String local declared after the
    // block, which Java allows because labels live in their own namespace.
    missingId: {
      // The lookups run in the same order as the constructor parameters. When several views are
      // missing, only the earliest in this order appears in the exception, and fixing it can
      // reveal the next one.
      id = R.id.addedAt;
      AppCompatImageView addedAt = ViewBindings.findChildViewById(rootView, id);
      if (addedAt == null) {
        break missingId;
      }

      // To add a required view, add a block of this shape, a matching field and a constructor
      // argument in the same position. Leaving out the null check would pass a null into a
      // @NonNull field.
      id = R.id.addedBy;
      AppCompatTextView addedBy = ViewBindings.findChildViewById(rootView, id);
      if (addedBy == null) {
        break missingId;
      }

      id = R.id.bPost;
      FloatingActionButton bPost = ViewBindings.findChildViewById(rootView, id);
      if (bPost == null) {
        break missingId;
      }

      id = R.id.bSpeak;
      AppCompatImageButton bSpeak = ViewBindings.findChildViewById(rootView, id);
      if (bSpeak == null) {
        break missingId;
      }

      id = R.id.badgeLeadScore;
      MaterialBadgeTextView badgeLeadScore = ViewBindings.findChildViewById(rootView, id);
      if (badgeLeadScore == null) {
        break missingId;
      }

      id = R.id.chat;
      FloatingActionButton chat = ViewBindings.findChildViewById(rootView, id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.email;
      FloatingActionButton email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.fabFollowup;
      ShapeableImageView fabFollowup = ViewBindings.findChildViewById(rootView, id);
      if (fabFollowup == null) {
        break missingId;
      }

      id = R.id.fabQuickActions;
      FloatingActionButton fabQuickActions = ViewBindings.findChildViewById(rootView, id);
      if (fabQuickActions == null) {
        break missingId;
      }

      id = R.id.imgAttacment;
      AppCompatImageButton imgAttacment = ViewBindings.findChildViewById(rootView, id);
      if (imgAttacment == null) {
        break missingId;
      }

      id = R.id.imgDobInfo;
      AppCompatImageButton imgDobInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgDobInfo == null) {
        break missingId;
      }

      id = R.id.imgLockState;
      AppCompatImageView imgLockState = ViewBindings.findChildViewById(rootView, id);
      if (imgLockState == null) {
        break missingId;
      }

      id = R.id.imgsplevnetInfo;
      AppCompatImageButton imgsplevnetInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgsplevnetInfo == null) {
        break missingId;
      }

      id = R.id.ivDontFollowupFlag;
      AppCompatImageView ivDontFollowupFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivDontFollowupFlag == null) {
        break missingId;
      }

      id = R.id.ivFIcon;
      ShapeableImageView ivFIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFIcon == null) {
        break missingId;
      }

      id = R.id.ivFollowupRepeatFlag;
      AppCompatImageView ivFollowupRepeatFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowupRepeatFlag == null) {
        break missingId;
      }

      id = R.id.ivNext;
      AppCompatImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ivPrev;
      AppCompatImageView ivPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivPrev == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      AppCompatImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.lAboutLead;
      AppCompatTextView lAboutLead = ViewBindings.findChildViewById(rootView, id);
      if (lAboutLead == null) {
        break missingId;
      }

      id = R.id.lAboutOrg;
      AppCompatTextView lAboutOrg = ViewBindings.findChildViewById(rootView, id);
      if (lAboutOrg == null) {
        break missingId;
      }

      id = R.id.lAddress;
      AppCompatTextView lAddress = ViewBindings.findChildViewById(rootView, id);
      if (lAddress == null) {
        break missingId;
      }

      id = R.id.lAttachment;
      AppCompatTextView lAttachment = ViewBindings.findChildViewById(rootView, id);
      if (lAttachment == null) {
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

      id = R.id.lDob;
      AppCompatTextView lDob = ViewBindings.findChildViewById(rootView, id);
      if (lDob == null) {
        break missingId;
      }

      id = R.id.lDuplicateLeads;
      AppCompatTextView lDuplicateLeads = ViewBindings.findChildViewById(rootView, id);
      if (lDuplicateLeads == null) {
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

      id = R.id.lFollowupDate;
      AppCompatTextView lFollowupDate = ViewBindings.findChildViewById(rootView, id);
      if (lFollowupDate == null) {
        break missingId;
      }

      id = R.id.lFollowupTo;
      AppCompatTextView lFollowupTo = ViewBindings.findChildViewById(rootView, id);
      if (lFollowupTo == null) {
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

      id = R.id.lLinkedin;
      AppCompatTextView lLinkedin = ViewBindings.findChildViewById(rootView, id);
      if (lLinkedin == null) {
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

      id = R.id.lRecentActivity;
      AppCompatTextView lRecentActivity = ViewBindings.findChildViewById(rootView, id);
      if (lRecentActivity == null) {
        break missingId;
      }

      id = R.id.lRecentDate;
      AppCompatTextView lRecentDate = ViewBindings.findChildViewById(rootView, id);
      if (lRecentDate == null) {
        break missingId;
      }

      id = R.id.lRecentName;
      AppCompatTextView lRecentName = ViewBindings.findChildViewById(rootView, id);
      if (lRecentName == null) {
        break missingId;
      }

      id = R.id.lRelatedLeads;
      AppCompatTextView lRelatedLeads = ViewBindings.findChildViewById(rootView, id);
      if (lRelatedLeads == null) {
        break missingId;
      }

      id = R.id.lSpecialDate;
      AppCompatTextView lSpecialDate = ViewBindings.findChildViewById(rootView, id);
      if (lSpecialDate == null) {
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

      id = R.id.lUrlRef1;
      AppCompatTextView lUrlRef1 = ViewBindings.findChildViewById(rootView, id);
      if (lUrlRef1 == null) {
        break missingId;
      }

      id = R.id.lUrlRef2;
      AppCompatTextView lUrlRef2 = ViewBindings.findChildViewById(rootView, id);
      if (lUrlRef2 == null) {
        break missingId;
      }

      id = R.id.lUrlRef3;
      AppCompatTextView lUrlRef3 = ViewBindings.findChildViewById(rootView, id);
      if (lUrlRef3 == null) {
        break missingId;
      }

      id = R.id.lWebsite;
      AppCompatTextView lWebsite = ViewBindings.findChildViewById(rootView, id);
      if (lWebsite == null) {
        break missingId;
      }

      id = R.id.lblAboutLead;
      AppCompatTextView lblAboutLead = ViewBindings.findChildViewById(rootView, id);
      if (lblAboutLead == null) {
        break missingId;
      }

      id = R.id.lblAboutOrg;
      AppCompatTextView lblAboutOrg = ViewBindings.findChildViewById(rootView, id);
      if (lblAboutOrg == null) {
        break missingId;
      }

      id = R.id.lblDealSize;
      AppCompatTextView lblDealSize = ViewBindings.findChildViewById(rootView, id);
      if (lblDealSize == null) {
        break missingId;
      }

      // Container lookups work like leaf ones. findChildViewById matches an ID anywhere below the
      // root, so a view nested inside this container is still found directly by its own ID.
      id = R.id.linearContactInfo;
      LinearLayoutCompat linearContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearContactInfo == null) {
        break missingId;
      }

      id = R.id.linearInfoPlus;
      LinearLayoutCompat linearInfoPlus = ViewBindings.findChildViewById(rootView, id);
      if (linearInfoPlus == null) {
        break missingId;
      }

      id = R.id.share;
      FloatingActionButton share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.swContactInfo;
      SwitchCompat swContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (swContactInfo == null) {
        break missingId;
      }

      id = R.id.swDob;
      SwitchMaterial swDob = ViewBindings.findChildViewById(rootView, id);
      if (swDob == null) {
        break missingId;
      }

      id = R.id.swInfoPlus;
      SwitchCompat swInfoPlus = ViewBindings.findChildViewById(rootView, id);
      if (swInfoPlus == null) {
        break missingId;
      }

      id = R.id.swSplevent;
      SwitchMaterial swSplevent = ViewBindings.findChildViewById(rootView, id);
      if (swSplevent == null) {
        break missingId;
      }

      id = R.id.tComments;
      AppCompatAutoCompleteTextView tComments = ViewBindings.findChildViewById(rootView, id);
      if (tComments == null) {
        break missingId;
      }

      id = R.id.telephone;
      FloatingActionButton telephone = ViewBindings.findChildViewById(rootView, id);
      if (telephone == null) {
        break missingId;
      }

      id = R.id.txtFoundDup;
      RichTextView txtFoundDup = ViewBindings.findChildViewById(rootView, id);
      if (txtFoundDup == null) {
        break missingId;
      }

      id = R.id.web;
      FloatingActionButton web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      // Last lookup; getting past this check means every required view exists.
      id = R.id.whatsapp;
      FloatingActionButton whatsapp = ViewBindings.findChildViewById(rootView, id);
      if (whatsapp == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded, so every argument is non-null. The cast of
      // rootView happens here, after the lookups. A non-FrameLayout root that contains all the IDs
      // therefore fails with ClassCastException, while one missing an ID fails earlier with the
      // NullPointerException below.
      return new ActivityLeadDetailsBinding((FrameLayout) rootView, addedAt, addedBy, bPost,
          bSpeak, badgeLeadScore, chat, email, fabFollowup, fabQuickActions, imgAttacment,
          imgDobInfo, imgLockState, imgsplevnetInfo, ivDontFollowupFlag, ivFIcon,
          ivFollowupRepeatFlag, ivNext, ivPrev, ivProfile, lAboutLead, lAboutOrg, lAddress,
          lAttachment, lCustomerGroup, lDealSize, lDesignation, lDob, lDuplicateLeads, lEmail,
          lFax, lFollowupDate, lFollowupTo, lInterestIn, lLeadName, lLinkedin, lMobile, lNotes,
          lOrgName, lPotential, lRecentActivity, lRecentDate, lRecentName, lRelatedLeads,
          lSpecialDate, lStage, lTags, lTelephoneDirect, lTelephoneOffice, lUrlRef1, lUrlRef2,
          lUrlRef3, lWebsite, lblAboutLead, lblAboutOrg, lblDealSize, linearContactInfo,
          linearInfoPlus, share, swContactInfo, swDob, swInfoPlus, swSplevent, tComments, telephone,
          txtFoundDup, web, whatsapp);
    }
    // Reached only by a break, when id still holds the ID of the lookup that failed.
    // getResourceName gives the full package:type/entry form, for example
    // com.ralderio.evh:id/whatsapp when the last lookup is the one that fails.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so callers need no throws clause, and no
    // partial binding is ever returned. The message is the fixed prefix joined to the resolved
    // name, for example Missing required view with ID: com.ralderio.evh:id/bPost when the bPost
    // lookup is the first to fail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
