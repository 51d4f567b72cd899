/*
 * Binds the widget_visitor_adapter layout to typed fields, with a LinearLayout root and plain
 * ImageView and TextView children. inflate loads the layout without attaching it, adds it to the
 * parent only when asked, and then calls bind. bind walks the expected ids in a fixed order and
 * builds the binding only if every one is found. Otherwise the last id it tried is turned into its
 * resource name for the NullPointerException message.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

/**
 * The public fields are final and non-null once an instance exists, so callers can set text and
 * images on them without null checks.
 */
public final class WidgetVisitorAdapterBinding implements ViewBinding {
  /**
   * This object and cardView refer to the same LinearLayout, since bind passes the root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivSync;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvWFAssignedDate;

  @NonNull
  public final TextView tvWFAssignedTo;

  @NonNull
  public final TextView tvWFLeadScore;

  @NonNull
  public final TextView tvWFLeadStage;

  @NonNull
  public final TextView tvWFName;

  @NonNull
  public final TextView tvWFOrgName;

  @NonNull
  public final TextView tvWFPotential;

  @NonNull
  public final TextView txtFollowMsg;

  private WidgetVisitorAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardView, @NonNull ImageView ivLock, @NonNull ImageView ivSync,
      @NonNull ImageView ivThumbnail, @NonNull TextView tvWFAssignedDate,
      @NonNull TextView tvWFAssignedTo, @NonNull TextView tvWFLeadScore,
      @NonNull TextView tvWFLeadStage, @NonNull TextView tvWFName, @NonNull TextView tvWFOrgName,
      @NonNull TextView tvWFPotential, @NonNull TextView txtFollowMsg) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivLock = ivLock;
    this.ivSync = ivSync;
    this.ivThumbnail = ivThumbnail;
    this.tvWFAssignedDate = tvWFAssignedDate;
    this.tvWFAssignedTo = tvWFAssignedTo;
    this.tvWFLeadScore = tvWFLeadScore;
    this.tvWFLeadStage = tvWFLeadStage;
    this.tvWFName = tvWFName;
    this.tvWFOrgName = tvWFOrgName;
    this.tvWFPotential = tvWFPotential;
    this.txtFollowMsg = txtFollowMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVisitorAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes have no container to turn them into layout
    // params, so use the longer form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetVisitorAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; with true, LayoutInflater would
    // return the parent and the cast in bind would see the wrong view.
    View root = inflater.inflate(R.layout.widget_visitor_adapter, parent, false);
    // When this flag is true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetVisitorAdapterBinding bind(@NonNull View rootView) {
    // Casting the root first means a layout whose root is not a LinearLayout fails at once, before
    // any id is searched.
    LinearLayout cardView = (LinearLayout) rootView;

    int id;
    // The labelled block lets any failed lookup jump past the constructor call to the error path
    // below, with id still set to the view that was not found.
    missingId: {
      id = R.id.ivLock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.ivSync;
      ImageView ivSync = ViewBindings.findChildViewById(rootView, id);
      if (ivSync == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      // The text fields use ids with the WF prefix, while the image ids and txtFollowMsg match
      // those of the visitor_adapter_item layout.
      id = R.id.tvWFAssignedDate;
      TextView tvWFAssignedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvWFAssignedDate == null) {
        break missingId;
      }

      id = R.id.tvWFAssignedTo;
      TextView tvWFAssignedTo = ViewBindings.findChildViewById(rootView, id);
      if (tvWFAssignedTo == null) {
        break missingId;
      }

      id = R.id.tvWFLeadScore;
      TextView tvWFLeadScore = ViewBindings.findChildViewById(rootView, id);
      if (tvWFLeadScore == null) {
        break missingId;
      }

      id = R.id.tvWFLeadStage;
      TextView tvWFLeadStage = ViewBindings.findChildViewById(rootView, id);
      if (tvWFLeadStage == null) {
        break missingId;
      }

      id = R.id.tvWFName;
      TextView tvWFName = ViewBindings.findChildViewById(rootView, id);
      if (tvWFName == null) {
        break missingId;
      }

      id = R.id.tvWFOrgName;
      TextView tvWFOrgName = ViewBindings.findChildViewById(rootView, id);
      if (tvWFOrgName == null) {
        break missingId;
      }

      id = R.id.tvWFPotential;
      TextView tvWFPotential = ViewBindings.findChildViewById(rootView, id);
      if (tvWFPotential == null) {
        break missingId;
      }

      id = R.id.txtFollowMsg;
      TextView txtFollowMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtFollowMsg == null) {
        break missingId;
      }

      // Only reached after all eleven children were found.
      return new WidgetVisitorAdapterBinding((LinearLayout) rootView, cardView, ivLock, ivSync,
          ivThumbnail, tvWFAssignedDate, tvWFAssignedTo, tvWFLeadScore, tvWFLeadStage, tvWFName,
          tvWFOrgName, tvWFPotential, txtFollowMsg);
    }
    // getResourceName gives the package:type/entry form, so a missing tvWFName is reported as
    // com.ralderio.evh:id/tvWFName rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
