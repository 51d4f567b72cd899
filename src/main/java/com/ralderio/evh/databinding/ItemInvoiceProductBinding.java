/*
 * Binds the item_invoice_product layout to typed final fields. Its CardView root holds two image
 * buttons, a LinearLayoutCompat and three text views. inflate builds the tree and passes it to
 * bind. bind finds the six children in order and constructs the binding only when all are present,
 * so callers can use every field without null checks. A missing child ends the call with a
 * NullPointerException naming its resource.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class ItemInvoiceProductBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageButton bDelete;

  @NonNull
  public final AppCompatImageButton bEdit;

  @NonNull
  public final LinearLayoutCompat bottomBar;

  @NonNull
  public final AppCompatTextView tvAmount;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvQtyPrice;

  /**
   * Private, so the only path to an instance is through bind and its null checks.
   */
  private ItemInvoiceProductBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageButton bDelete, @NonNull AppCompatImageButton bEdit,
      @NonNull LinearLayoutCompat bottomBar, @NonNull AppCompatTextView tvAmount,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvQtyPrice) {
    this.rootView = rootView;
    this.bDelete = bDelete;
    this.bEdit = bEdit;
    this.bottomBar = bottomBar;
    this.tvAmount = tvAmount;
    this.tvName = tvName;
    this.tvQtyPrice = tvQtyPrice;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvoiceProductBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent is only valid with attachToParent false, which this overload always passes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvoiceProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the card itself, with layout params taken from
    // parent when one is given. The following addView attaches it only on request, so the return
    // value is the card in both cases.
    View root = inflater.inflate(R.layout.item_invoice_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvoiceProductBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // A lookup that returns null breaks here. Since id is written before each lookup, it names
    // exactly the child that failed.
    missingId: {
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

      // bottomBar is looked up like any other child; which buttons sit inside it is not checked
      // here.
      id = R.id.bottomBar;
      LinearLayoutCompat bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      AppCompatTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvQtyPrice;
      AppCompatTextView tvQtyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvQtyPrice == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast fails with ClassCastException if the
      // layout root is not a CardView.
      return new ItemInvoiceProductBinding((CardView) rootView, bDelete, bEdit, bottomBar, tvAmount,
          tvName, tvQtyPrice);
    }
    // Example: with bEdit absent, bDelete is found first, then the second lookup breaks out. The
    // message names bEdit, and bottomBar, tvAmount, tvName and tvQtyPrice are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
