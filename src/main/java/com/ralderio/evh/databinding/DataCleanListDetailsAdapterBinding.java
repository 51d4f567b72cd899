/*
 * Holds typed references to the fourteen children of the data_clean_list_details_adapter layout,
 * whose root is a FrameLayout holding a CardView, three image views, three RichTextViews, a badge
 * text view and plain text views. The one-argument inflate passes no parent to the three-argument
 * one, which inflates the layout and hands its root to bind. bind resolves the children by ID in
 * the same order as the fields and calls the private constructor only when all of them are
 * present. A missing child ends in a NullPointerException that names its resource, so callers
 * never see a partly filled binding.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;
import com.richview.RichTextView;

/**
 * The type Data clean list details adapter binding.
 */
public final class DataCleanListDetailsAdapterBinding implements ViewBinding {
  /**
   * Set only from the view handed to bind and returned unchanged by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by searching beneath the root like every other child, so it is a descendant of rootView,
   * not the root itself.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatImageView ivSync;

  @NonNull
  public final AppCompatImageView ivThumbnail;

  @NonNull
  public final AppCompatTextView tvAddedBy;

  @NonNull
  public final RichTextView tvAssignedDate;

  @NonNull
  public final RichTextView tvAssignedTo;

  @NonNull
  public final AppCompatTextView tvCurrentList;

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
   * Private so that instances come only from bind, which has already checked every argument for
   * null; each argument is stored as given.
   */
  private DataCleanListDetailsAdapterBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardView, @NonNull AppCompatImageView ivLock,
      @NonNull AppCompatImageView ivSync, @NonNull AppCompatImageView ivThumbnail,
      @NonNull AppCompatTextView tvAddedBy, @NonNull RichTextView tvAssignedDate,
      @NonNull RichTextView tvAssignedTo, @NonNull AppCompatTextView tvCurrentList,
      @NonNull MaterialBadgeTextView tvLeadScore, @NonNull AppCompatTextView tvLeadStage,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvOrgName,
      @NonNull RichTextView tvPotential, @NonNull AppCompatTextView txtFollowMsg) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivLock = ivLock;
    this.ivSync = ivSync;
    this.ivThumbnail = ivThumbnail;
    this.tvAddedBy = tvAddedBy;
    this.tvAssignedDate = tvAssignedDate;
    this.tvAssignedTo = tvAssignedTo;
    this.tvCurrentList = tvCurrentList;
    this.tvLeadScore = tvLeadScore;
    this.tvLeadStage = tvLeadStage;
    this.tvName = tvName;
    this.tvOrgName = tvOrgName;
    this.tvPotential = tvPotential;
    this.txtFollowMsg = txtFollowMsg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate data clean list details adapter binding.
   *
   * @param inflater the inflater
   * @return the data clean list details adapter binding
   */
  @NonNull
  public static DataCleanListDetailsAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout parameters from the layout file are not applied by the
    // inflater, and the view is attached nowhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate data clean list details adapter binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the data clean list details adapter binding
   */
  @NonNull
  public static DataCleanListDetailsAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root; with true
    // it would return the parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.data_clean_list_details_adapter, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind data clean list details adapter binding.
   *
   * @param rootView the root view
   * @return the data clean list details adapter binding
   */
  @NonNull
  public static DataCleanListDetailsAdapterBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    // Every null lookup below breaks here with id set to the ID just tried, so only the first
    // missing child is reported even if several are absent.
    missingId: {
      // Lookups follow the field order, so a layout lacking both ivSync and tvName reports ivSync,
      // because it is checked third and tvName eleventh.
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

      id = R.id.tvAddedBy;
      AppCompatTextView tvAddedBy = ViewBindings.findChildViewById(rootView, id);
      if (tvAddedBy == null) {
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

      id = R.id.tvCurrentList;
      AppCompatTextView tvCurrentList = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentList == null) {
        break missingId;
      }

      id = R.id.tvLeadScore;
      // The declared type drives the generic lookup, so a view with this ID but of another class
      // throws ClassCastException on assignment instead of the missing-view exception.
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

      // The cast requires the layout root to be a FrameLayout; otherwise ClassCastException is
      // thrown after all fourteen lookups have succeeded.
      return new DataCleanListDetailsAdapterBinding((FrameLayout) rootView, cardView, ivLock, ivSync,
          ivThumbnail, tvAddedBy, tvAssignedDate, tvAssignedTo, tvCurrentList, tvLeadScore,
          tvLeadStage, tvName, tvOrgName, tvPotential, txtFollowMsg);
    }
    // getResourceName turns the numeric ID into its full resource name for the message; it is
    // reached only via a break, so id is never unset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
