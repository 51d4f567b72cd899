/*
 * Wraps the item_payment_history card, whose CardView root holds one image view and seven text
 * views, in a binding with a public final field for each child. Views come in through either
 * inflate method or straight through bind. bind resolves all eight children by id before it builds
 * the binding, so a caller can use any field without a null check.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class ItemPaymentHistoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView fabIcon;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvPaid;

  @NonNull
  public final AppCompatTextView tvPayMode;

  @NonNull
  public final AppCompatTextView tvPayStatus;

  @NonNull
  public final AppCompatTextView tvPlan;

  @NonNull
  public final AppCompatTextView tvRefNo;

  @NonNull
  public final AppCompatTextView tvUsers;

  private ItemPaymentHistoryBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView fabIcon, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvPaid, @NonNull AppCompatTextView tvPayMode,
      @NonNull AppCompatTextView tvPayStatus, @NonNull AppCompatTextView tvPlan,
      @NonNull AppCompatTextView tvRefNo, @NonNull AppCompatTextView tvUsers) {
    this.rootView = rootView;
    this.fabIcon = fabIcon;
    this.tvDate = tvDate;
    this.tvPaid = tvPaid;
    this.tvPayMode = tvPayMode;
    this.tvPayStatus = tvPayStatus;
    this.tvPlan = tvPlan;
    this.tvRefNo = tvRefNo;
    this.tvUsers = tvUsers;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only lends its layout parameters. Attaching is kept out of the
    // inflater call so the returned view is the CardView root, and a null parent with
    // attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.item_payment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block gives all eight checks a single exit: any missing child breaks to the
    // throw below with id set to that child. For a layout that lacks tvPlan, the exception names
    // tvPlan, and tvRefNo and tvUsers are never searched.
    missingId: {
      id = R.id.fabIcon;
      AppCompatImageView fabIcon = ViewBindings.findChildViewById(rootView, id);
      if (fabIcon == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvPaid;
      AppCompatTextView tvPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvPaid == null) {
        break missingId;
      }

      id = R.id.tvPayMode;
      AppCompatTextView tvPayMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPayMode == null) {
        break missingId;
      }

      id = R.id.tvPayStatus;
      AppCompatTextView tvPayStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPayStatus == null) {
        break missingId;
      }

      id = R.id.tvPlan;
      AppCompatTextView tvPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvPlan == null) {
        break missingId;
      }

      id = R.id.tvRefNo;
      AppCompatTextView tvRefNo = ViewBindings.findChildViewById(rootView, id);
      if (tvRefNo == null) {
        break missingId;
      }

      id = R.id.tvUsers;
      AppCompatTextView tvUsers = ViewBindings.findChildViewById(rootView, id);
      if (tvUsers == null) {
        break missingId;
      }

      // Casting to CardView throws ClassCastException if the root is some other view type, as with
      // a view taken from another layout.
      return new ItemPaymentHistoryBinding((CardView) rootView, fabIcon, tvDate, tvPaid, tvPayMode,
          tvPayStatus, tvPlan, tvRefNo, tvUsers);
    }
    // getResourceName turns the numeric id into its package:id/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
