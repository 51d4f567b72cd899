/*
 * Binds the item_invoice layout to typed final fields. Its CardView root holds four image buttons,
 * a LinearLayoutCompat, an image view, a RichTextView and four text views. Both inflate overloads
 * build the view tree and hand it to bind. bind looks up all eleven children in a fixed order and
 * calls the private constructor only after every lookup succeeds, so each public field of a
 * returned binding is non-null. The first child found missing makes bind throw a
 * NullPointerException that names that child's resource.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.richview.RichTextView;

/**
 * Apart from the root, its only state is the eleven child views; each is final and assigned once
 * in the constructor.
 */
public final class ItemInvoiceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageButton bCopy;

  @NonNull
  public final AppCompatImageButton bDelete;

  @NonNull
  public final AppCompatImageButton bEdit;

  @NonNull
  public final AppCompatImageButton bView;

  @NonNull
  public final LinearLayoutCompat bottomBar;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final RichTextView tvCreatedBy;

  @NonNull
  public final AppCompatTextView tvCustomerName;

  @NonNull
  public final AppCompatTextView tvInvoiceAmount;

  @NonNull
  public final AppCompatTextView tvInvoiceDate;

  @NonNull
  public final AppCompatTextView tvInvoiceNo;

  /**
   * The constructor is private, so instances come only from bind, which has already checked each
   * argument for null.
   */
  private ItemInvoiceBinding(@NonNull CardView rootView, @NonNull AppCompatImageButton bCopy,
      @NonNull AppCompatImageButton bDelete, @NonNull AppCompatImageButton bEdit,
      @NonNull AppCompatImageButton bView, @NonNull LinearLayoutCompat bottomBar,
      @NonNull AppCompatImageView image, @NonNull RichTextView tvCreatedBy,
      @NonNull AppCompatTextView tvCustomerName, @NonNull AppCompatTextView tvInvoiceAmount,
      @NonNull AppCompatTextView tvInvoiceDate, @NonNull AppCompatTextView tvInvoiceNo) {
    this.rootView = rootView;
    this.bCopy = bCopy;
    this.bDelete = bDelete;
    this.bEdit = bEdit;
    this.bView = bView;
    this.bottomBar = bottomBar;
    this.image = image;
    this.tvCreatedBy = tvCreatedBy;
    this.tvCustomerName = tvCustomerName;
    this.tvInvoiceAmount = tvInvoiceAmount;
    this.tvInvoiceDate = tvInvoiceDate;
    this.tvInvoiceNo = tvInvoiceNo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the card's root layout attributes get no container to build params from;
    // callers that need them use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the card instead of parent but still builds layout
    // params from parent. Attaching manually afterwards means the caller always gets the card
    // back. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvoiceBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.bCopy;
      // findChildViewById searches the views below rootView for the ID and returns null when none
      // matches; a null result is treated as a missing required child.
      AppCompatImageButton bCopy = ViewBindings.findChildViewById(rootView, id);
      if (bCopy == null) {
        break missingId;
      }

      id = R.id.bDelete;
      AppCompatImageButton bDelete = ViewBindings.findChildViewById(rootView, id);
      if (bDelete == null) {
        break missingId;
      }

      id = R.id.bEdit;
      AppCompatImageButton bEdit = ViewBindings.findChildViewById(rootView, id);
      if (bEdit == null) {
        break missingId;
      }

      id = R.id.bView;
      AppCompatImageButton bView = ViewBindings.findChildViewById(rootView, id);
      if (bView == null) {
        break missingId;
      }

      // bottomBar is bound as a view in its own right; the binding keeps no record of which of the
      // other children sit inside it.
      id = R.id.bottomBar;
      LinearLayoutCompat bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tvCreatedBy;
      RichTextView tvCreatedBy = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedBy == null) {
        break missingId;
      }

      id = R.id.tvCustomerName;
      AppCompatTextView tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tvInvoiceAmount;
      AppCompatTextView tvInvoiceAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceAmount == null) {
        break missingId;
      }

      id = R.id.tvInvoiceDate;
      AppCompatTextView tvInvoiceDate = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceDate == null) {
        break missingId;
      }

      id = R.id.tvInvoiceNo;
      AppCompatTextView tvInvoiceNo = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceNo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; a different root type throws
      // ClassCastException even when all eleven children were found.
      return new ItemInvoiceBinding((CardView) rootView, bCopy, bDelete, bEdit, bView, bottomBar,
          image, tvCreatedBy, tvCustomerName, tvInvoiceAmount, tvInvoiceDate, tvInvoiceNo);
    }
    // id still holds the last ID tried. Example: if tvInvoiceDate is absent, the nine lookups
    // before it succeed and the tenth breaks out. The message then names tvInvoiceDate, and
    // tvInvoiceNo is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
