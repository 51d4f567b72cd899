/*
 * Holds typed references to the fourteen children of the dataclean_leadslist_adapter layout, whose
 * root is a LinearLayoutCompat holding a CardView, three image views, a LinearLayout container,
 * three RichTextViews, a badge text view and plain text views. The one-argument inflate calls the
 * three-argument one with no parent; that one inflates the layout, attaches it only on request and
 * passes the root to bind. bind looks up each child by ID in field order and builds the binding
 * only when all are found, otherwise it throws a NullPointerException naming the first missing
 * resource, so all public fields are non-null.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;
import com.richview.RichTextView;

/**
 * The type Dataclean leadslist adapter binding.
 */
public final class DatacleanLeadslistAdapterBinding implements ViewBinding {
  /**
   * Set only from the view passed to bind; the cast in bind means the layout root must be a
   * LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatImageView ivSync;

  @NonNull
  public final AppCompatImageView ivThumbnail;

  /**
   * Typed as a plain LinearLayout, unlike the LinearLayoutCompat root, so the view with this ID
   * must be a LinearLayout or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final LinearLayout linearDupFoundCount;

  @NonNull
  public final RichTextView tvAssignedDate;

  @NonNull
  public final RichTextView tvAssignedTo;

  @NonNull
  public final AppCompatTextView tvDupExistsCount;

  @NonNull
  public final MaterialBadgeTextView tvLeadScore;

  @NonNull
  public final AppCompatTextView tvLeadStage;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvOrgName;

  @NonNull
  public final RichTextView tvPotential;

  @NonNull
  public final AppCompatTextView txtFollowMsg;

  /**
   * Private, so instances are built only by bind after all fourteen lookups have returned non-null
   * views; the arguments are stored without further checks.
   */
  private DatacleanLeadslistAdapterBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CardView cardView, @NonNull AppCompatImageView ivLock,
      @NonNull AppCompatImageView ivSync, @NonNull AppCompatImageView ivThumbnail,
      @NonNull LinearLayout linearDupFoundCount, @NonNull RichTextView tvAssignedDate,
      @NonNull RichTextView tvAssignedTo, @NonNull AppCompatTextView tvDupExistsCount,
      @NonNull MaterialBadgeTextView tvLeadScore, @NonNull AppCompatTextView tvLeadStage,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvOrgName,
      @NonNull RichTextView tvPotential, @NonNull AppCompatTextView txtFollowMsg) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivLock = ivLock;
    this.ivSync = ivSync;
    this.ivThumbnail = ivThumbnail;
    this.linearDupFoundCount = linearDupFoundCount;
    this.tvAssignedDate = tvAssignedDate;
    this.tvAssignedTo = tvAssignedTo;
    this.tvDupExistsCount = tvDupExistsCount;
    this.tvLeadScore = tvLeadScore;
    this.tvLeadStage = tvLeadStage;
    this.tvName = tvName;
    this.tvOrgName = tvOrgName;
    this.tvPotential = tvPotential;
    this.txtFollowMsg = txtFollowMsg;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflate dataclean leadslist adapter binding.
   *
   * @param inflater the inflater
   * @return the dataclean leadslist adapter binding
   */
  @NonNull
  public static DatacleanLeadslistAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater gives the root no parent layout parameters and attaches it
    // nowhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate dataclean leadslist adapter binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the dataclean leadslist adapter binding
   */
  @NonNull
  public static DatacleanLeadslistAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the call returns the layout's own root for bind; passing
    // true would make the inflater return the parent instead.
    View root = inflater.inflate(R.layout.dataclean_leadslist_adapter, parent, false);
    // Only when attachToParent is true is the root added to the parent, which must then be
    // non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind dataclean leadslist adapter binding.
   *
   * @param rootView the root view
   * @return the dataclean leadslist adapter binding
   */
  @NonNull
  public static DatacleanLeadslistAdapterBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    // Each null result breaks out of this block, leaving id equal to the ID last tried, which the
    // code after the block turns into the error message.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.ivLock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.ivSync;
      AppCompatImageView ivSync = ViewBindings.findChildViewById(rootView, id);
      if (ivSync == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      AppCompatImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      // Fifth lookup; if only this container is missing, the four views before it have been found
      // but are discarded, and the message names R.id.linearDupFoundCount.
      id = R.id.linearDupFoundCount;
      LinearLayout linearDupFoundCount = ViewBindings.findChildViewById(rootView, id);
      if (linearDupFoundCount == null) {
        break missingId;
      }

      id = R.id.tvAssignedDate;
      RichTextView tvAssignedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedDate == null) {
        break missingId;
      }

      id = R.id.tvAssignedTo;
      RichTextView tvAssignedTo = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedTo == null) {
        break missingId;
      }

      // A view with this ID but of a different class throws ClassCastException on assignment,
      // since the generic lookup takes its type from the declared variable.
      id = R.id.tvDupExistsCount;
      AppCompatTextView tvDupExistsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDupExistsCount == null) {
        break missingId;
      }

      id = R.id.tvLeadScore;
      MaterialBadgeTextView tvLeadScore = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadScore == null) {
        break missingId;
      }

      id = R.id.tvLeadStage;
      AppCompatTextView tvLeadStage = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadStage == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOrgName;
      AppCompatTextView tvOrgName = ViewBindings.findChildViewById(rootView, id);
      if (tvOrgName == null) {
        break missingId;
      }

      id = R.id.tvPotential;
      RichTextView tvPotential = ViewBindings.findChildViewById(rootView, id);
      if (tvPotential == null) {
        break missingId;
      }

      id = R.id.txtFollowMsg;
      AppCompatTextView txtFollowMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtFollowMsg == null) {
        break missingId;
      }

      // Runs only after every lookup succeeded; a root that is not a LinearLayoutCompat still
      // throws ClassCastException here.
      return new DatacleanLeadslistAdapterBinding((LinearLayoutCompat) rootView, cardView, ivLock,
          ivSync, ivThumbnail, linearDupFoundCount, tvAssignedDate, tvAssignedTo, tvDupExistsCount,
          tvLeadScore, tvLeadStage, tvName, tvOrgName, tvPotential, txtFollowMsg);
    }
    // Reached solely through a break, so id always holds the ID of the first child that could not
    // be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
