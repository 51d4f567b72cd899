/*
 * Gives typed access to the activity_track_sales_order layout: a LinearLayoutCompat root holding a
 * MaterialButton, a MaterialCardView, a ShapeableImageView and a MaterialTextView. Callers get an
 * instance from inflate or bind, and both paths reach bind. bind requires all four children to be
 * present under the root before constructing the object; otherwise it throws a
 * NullPointerException naming the first missing one.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityTrackSalesOrderBinding implements ViewBinding {
  /**
   * Unlike the public fields, the root is reached only through getRoot, typed as
   * LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton btnJoinWaitlist;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ShapeableImageView ivSalesOrd;

  @NonNull
  public final MaterialTextView txtContent;

  private ActivityTrackSalesOrderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton btnJoinWaitlist, @NonNull MaterialCardView cardView,
      @NonNull ShapeableImageView ivSalesOrd, @NonNull MaterialTextView txtContent) {
    this.rootView = rootView;
    this.btnJoinWaitlist = btnJoinWaitlist;
    this.cardView = cardView;
    this.ivSalesOrd = ivSalesOrd;
    this.txtContent = txtContent;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackSalesOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackSalesOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent, the root gets layout params from it even when attachToParent is
    // false, but it is added to parent only when that flag is true.
    View root = inflater.inflate(R.layout.activity_track_sales_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackSalesOrderBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order btnJoinWaitlist, cardView, ivSalesOrd, txtContent, and each child is
    // searched for beneath rootView, so views in other trees never satisfy a lookup.
    missingId: {
      id = R.id.btnJoinWaitlist;
      MaterialButton btnJoinWaitlist = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinWaitlist == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.ivSalesOrd;
      ShapeableImageView ivSalesOrd = ViewBindings.findChildViewById(rootView, id);
      if (ivSalesOrd == null) {
        break missingId;
      }

      id = R.id.txtContent;
      MaterialTextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the cast fails with
      // ClassCastException if the root is some other type.
      return new ActivityTrackSalesOrderBinding((LinearLayoutCompat) rootView, btnJoinWaitlist,
          cardView, ivSalesOrd, txtContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
