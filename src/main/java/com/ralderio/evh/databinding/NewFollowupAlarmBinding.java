/*
 * Binds the new_followup_alarm layout to typed fields, one per required child view. inflate builds
 * the view tree and hands its root to bind, which looks up nineteen child ids in a fixed order and
 * calls the private constructor only when all of them were found. Callers can therefore use every
 * public field without a null check. The first absent id ends the lookups and becomes a
 * NullPointerException naming that resource. The root is cast to CoordinatorLayout, which getRoot
 * returns.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;
import com.richview.RichTextView;

public final class NewFollowupAlarmBinding implements ViewBinding {
  /**
   * Set only by the constructor from the view given to bind, so it is the same object the nineteen
   * child fields were found under.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnViewLead;

  @NonNull
  public final CardView cardFollowupNote;

  @NonNull
  public final CardView cardLead;

  @NonNull
  public final Chip chipCustom;

  @NonNull
  public final Chip chipOneHr;

  @NonNull
  public final Chip chipThirtyMin;

  /**
   * bind checks this group's id on its own, like the four chip ids; it does not check that those
   * chips sit inside this group.
   */
  @NonNull
  public final ChipGroup chipTimeGroup;

  @NonNull
  public final Chip chipTmrw;

  @NonNull
  public final FloatingActionButton fabCall;

  @NonNull
  public final FloatingActionButton fabSms;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final MaterialTextView tFollowupNotes;

  @NonNull
  public final RichTextView tvAssignedDate;

  @NonNull
  public final MaterialTextView tvDismiss;

  @NonNull
  public final MaterialTextView tvLeadName;

  @NonNull
  public final MaterialBadgeTextView tvLeadScore;

  @NonNull
  public final MaterialTextView tvOrgName;

  @NonNull
  public final RichTextView tvPotential;

  @NonNull
  public final MaterialTextView tvStage;

  private NewFollowupAlarmBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnViewLead, @NonNull CardView cardFollowupNote,
      @NonNull CardView cardLead, @NonNull Chip chipCustom, @NonNull Chip chipOneHr,
      @NonNull Chip chipThirtyMin, @NonNull ChipGroup chipTimeGroup, @NonNull Chip chipTmrw,
      @NonNull FloatingActionButton fabCall, @NonNull FloatingActionButton fabSms,
      @NonNull ShapeableImageView ivProfile, @NonNull MaterialTextView tFollowupNotes,
      @NonNull RichTextView tvAssignedDate, @NonNull MaterialTextView tvDismiss,
      @NonNull MaterialTextView tvLeadName, @NonNull MaterialBadgeTextView tvLeadScore,
      @NonNull MaterialTextView tvOrgName, @NonNull RichTextView tvPotential,
      @NonNull MaterialTextView tvStage) {
    this.rootView = rootView;
    this.btnViewLead = btnViewLead;
    this.cardFollowupNote = cardFollowupNote;
    this.cardLead = cardLead;
    this.chipCustom = chipCustom;
    this.chipOneHr = chipOneHr;
    this.chipThirtyMin = chipThirtyMin;
    this.chipTimeGroup = chipTimeGroup;
    this.chipTmrw = chipTmrw;
    this.fabCall = fabCall;
    this.fabSms = fabSms;
    this.ivProfile = ivProfile;
    this.tFollowupNotes = tFollowupNotes;
    this.tvAssignedDate = tvAssignedDate;
    this.tvDismiss = tvDismiss;
    this.tvLeadName = tvLeadName;
    this.tvLeadScore = tvLeadScore;
    this.tvOrgName = tvOrgName;
    this.tvPotential = tvPotential;
    this.tvStage = tvStage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewFollowupAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to build layout params from, so the
    // root's layout_ attributes are not applied; use the three-argument form when the target
    // container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewFollowupAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies the root's layout params.
    // Attaching, when asked for, is done by the explicit addView below.
    View root = inflater.inflate(R.layout.new_followup_alarm, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewFollowupAlarmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if btnViewLead and cardFollowupNote are found but cardLead is not, the break
    // leaves id as R.id.cardLead and the message names that view. When several views are missing,
    // the order of these lookups decides which one is reported.
    missingId: {
      id = R.id.btnViewLead;
      MaterialButton btnViewLead = ViewBindings.findChildViewById(rootView, id);
      if (btnViewLead == null) {
        break missingId;
      }

      id = R.id.cardFollowupNote;
      CardView cardFollowupNote = ViewBindings.findChildViewById(rootView, id);
      if (cardFollowupNote == null) {
        break missingId;
      }

      id = R.id.cardLead;
      CardView cardLead = ViewBindings.findChildViewById(rootView, id);
      if (cardLead == null) {
        break missingId;
      }

      id = R.id.chipCustom;
      Chip chipCustom = ViewBindings.findChildViewById(rootView, id);
      if (chipCustom == null) {
        break missingId;
      }

      id = R.id.chipOneHr;
      Chip chipOneHr = ViewBindings.findChildViewById(rootView, id);
      if (chipOneHr == null) {
        break missingId;
      }

      id = R.id.chipThirtyMin;
      Chip chipThirtyMin = ViewBindings.findChildViewById(rootView, id);
      if (chipThirtyMin == null) {
        break missingId;
      }

      id = R.id.chipTimeGroup;
      ChipGroup chipTimeGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipTimeGroup == null) {
        break missingId;
      }

      id = R.id.chipTmrw;
      Chip chipTmrw = ViewBindings.findChildViewById(rootView, id);
      if (chipTmrw == null) {
        break missingId;
      }

      id = R.id.fabCall;
      FloatingActionButton fabCall = ViewBindings.findChildViewById(rootView, id);
      if (fabCall == null) {
        break missingId;
      }

      id = R.id.fabSms;
      FloatingActionButton fabSms = ViewBindings.findChildViewById(rootView, id);
      if (fabSms == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ShapeableImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.tFollowupNotes;
      MaterialTextView tFollowupNotes = ViewBindings.findChildViewById(rootView, id);
      if (tFollowupNotes == null) {
        break missingId;
      }

      id = R.id.tvAssignedDate;
      RichTextView tvAssignedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedDate == null) {
        break missingId;
      }

      id = R.id.tvDismiss;
      MaterialTextView tvDismiss = ViewBindings.findChildViewById(rootView, id);
      if (tvDismiss == null) {
        break missingId;
      }

      id = R.id.tvLeadName;
      MaterialTextView tvLeadName = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadName == null) {
        break missingId;
      }

      id = R.id.tvLeadScore;
      MaterialBadgeTextView tvLeadScore = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadScore == null) {
        break missingId;
      }

      id = R.id.tvOrgName;
      MaterialTextView tvOrgName = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgName == null) {
        break missingId;
      }

      id = R.id.tvPotential;
      RichTextView tvPotential = ViewBindings.findChildViewById(rootView, id);
      if (tvPotential == null) {
        break missingId;
      }

      id = R.id.tvStage;
      MaterialTextView tvStage = ViewBindings.findChildViewById(rootView, id);
      if (tvStage == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The cast throws ClassCastException if
      // bind was given a view that is not a CoordinatorLayout, such as one of the children instead
      // of the layout's root.
      return new NewFollowupAlarmBinding((CoordinatorLayout) rootView, btnViewLead,
          cardFollowupNote, cardLead, chipCustom, chipOneHr, chipThirtyMin, chipTimeGroup, chipTmrw,
          fabCall, fabSms, ivProfile, tFollowupNotes, tvAssignedDate, tvDismiss, tvLeadName,
          tvLeadScore, tvOrgName, tvPotential, tvStage);
    }
    // Runs only after a break. getResourceName turns the numeric id into its package:type/name
    // form, so the message says which view the layout lacks rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
