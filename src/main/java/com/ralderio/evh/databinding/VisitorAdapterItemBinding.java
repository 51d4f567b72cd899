/*
 * Binds the visitor_adapter_item layout to typed fields so callers can reach its child views
 * without repeated lookups. The inflate methods load the layout, optionally add it to a parent,
 * and hand the root to bind. bind casts the root to CardView, finds eleven child views by id and
 * passes them with the root to the private constructor. A missing child stops the lookups at once,
 * and the id variable shared across them names that child in the NullPointerException.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;
import com.richview.RichTextView;

/**
 * Each field is final and set once by the private constructor, so an instance always describes the
 * one view tree it was bound to.
 */
public final class VisitorAdapterItemBinding implements ViewBinding {
  /**
   * bind passes the same CardView here and as cardView, so getRoot and cardView return one object.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ShapeableImageView ivLock;

  @NonNull
  public final ShapeableImageView ivSync;

  @NonNull
  public final ShapeableImageView ivThumbnail;

  @NonNull
  public final RichTextView tvAssignedDate;

  @NonNull
  public final RichTextView tvAssignedTo;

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

  private VisitorAdapterItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ShapeableImageView ivLock, @NonNull ShapeableImageView ivSync,
      @NonNull ShapeableImageView ivThumbnail, @NonNull RichTextView tvAssignedDate,
      @NonNull RichTextView tvAssignedTo, @NonNull MaterialBadgeTextView tvLeadScore,
      @NonNull AppCompatTextView tvLeadStage, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvOrgName, @NonNull RichTextView tvPotential,
      @NonNull AppCompatTextView txtFollowMsg) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivLock = ivLock;
    this.ivSync = ivSync;
    this.ivThumbnail = ivThumbnail;
    this.tvAssignedDate = tvAssignedDate;
    this.tvAssignedTo = tvAssignedTo;
    this.tvLeadScore = tvLeadScore;
    this.tvLeadStage = tvLeadStage;
    this.tvName = tvName;
    this.tvOrgName = tvOrgName;
    this.tvPotential = tvPotential;
    this.txtFollowMsg = txtFollowMsg;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VisitorAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflated root no layout params from a container, so inside a list or
    // other ViewGroup the three-argument form is needed for the item's width and height attributes
    // to apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisitorAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that LayoutInflater returns the item root itself rather than
    // the parent, and attaching is done separately below.
    View root = inflater.inflate(R.layout.visitor_adapter_item, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisitorAdapterItemBinding bind(@NonNull View rootView) {
    // The root must itself be a CardView; any other root class fails here with a
    // ClassCastException before any child is looked up.
    CardView cardView = (CardView) rootView;

    int id;
    // Each step stores its id before searching, so when a lookup returns null and breaks out of
    // this block, id still holds the id of the missing view.
    missingId: {
      id = R.id.ivLock;
      // The result is cast to the field's type on assignment, so a view that has the right id but
      // a different class fails with a ClassCastException instead of returning null.
      ShapeableImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.ivSync;
      ShapeableImageView ivSync = ViewBindings.findChildViewById(rootView, id);
      if (ivSync == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ShapeableImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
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

      // Reached only when all eleven lookups found a view, which is what lets every field be
      // non-null.
      return new VisitorAdapterItemBinding((CardView) rootView, cardView, ivLock, ivSync,
          ivThumbnail, tvAssignedDate, tvAssignedTo, tvLeadScore, tvLeadStage, tvName, tvOrgName,
          tvPotential, txtFollowMsg);
    }
    // For example, if tvLeadStage is absent, the first six lookups pass, id holds
    // R.id.tvLeadStage, and the message ends with its full resource name, such as
    // com.ralderio.evh:id/tvLeadStage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
