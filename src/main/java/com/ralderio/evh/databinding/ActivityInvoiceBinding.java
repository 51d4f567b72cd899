/*
 * Binds the activity_invoice layout, whose root is a NestedScrollView, to typed fields. These are
 * a floating action button, an item list and eleven text views named after a title, currency,
 * subtotal, discount, tax, additional cost, net total and grand total, with percent fields for
 * discount, tax and additional cost. inflate builds the tree and calls bind, which resolves all
 * thirteen children in declaration order before it constructs the object. No amount is computed or
 * formatted here; the fields are only handles for code that fills them. If any child is missing,
 * bind throws a NullPointerException naming the first absent id instead of returning a partial
 * binding.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityInvoiceBinding implements ViewBinding {
  /**
   * The root is typed as NestedScrollView, and getRoot narrows the ViewBinding return type to it
   * so callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FloatingActionButton fabNew;

  /**
   * The field and the id are both spelled recylerItems, and code and layout must refer to it by
   * that exact name.
   */
  @NonNull
  public final RecyclerView recylerItems;

  @NonNull
  public final AppCompatTextView tvAdditionalCost;

  /**
   * Each of the discount, tax and additional-cost amount fields is paired with a Percent field of
   * the same prefix. Both are bound independently, so the layout must contain both ids.
   */
  @NonNull
  public final AppCompatTextView tvAdditionalCostPercent;

  @NonNull
  public final AppCompatTextView tvCurrency;

  @NonNull
  public final AppCompatTextView tvDiscount;

  @NonNull
  public final AppCompatTextView tvDiscountPercent;

  @NonNull
  public final AppCompatTextView tvGrandTotal;

  @NonNull
  public final AppCompatTextView tvNetTotal;

  @NonNull
  public final AppCompatTextView tvSubTotal;

  @NonNull
  public final AppCompatTextView tvTax;

  @NonNull
  public final AppCompatTextView tvTaxPercent;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Stores the root and thirteen children exactly as bind passes them. The argument order must
   * match the call in bind, because eleven of the parameters share the AppCompatTextView type and
   * the compiler would not catch a swap.
   */
  private ActivityInvoiceBinding(@NonNull NestedScrollView rootView,
      @NonNull FloatingActionButton fabNew, @NonNull RecyclerView recylerItems,
      @NonNull AppCompatTextView tvAdditionalCost,
      @NonNull AppCompatTextView tvAdditionalCostPercent, @NonNull AppCompatTextView tvCurrency,
      @NonNull AppCompatTextView tvDiscount, @NonNull AppCompatTextView tvDiscountPercent,
      @NonNull AppCompatTextView tvGrandTotal, @NonNull AppCompatTextView tvNetTotal,
      @NonNull AppCompatTextView tvSubTotal, @NonNull AppCompatTextView tvTax,
      @NonNull AppCompatTextView tvTaxPercent, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.fabNew = fabNew;
    this.recylerItems = recylerItems;
    this.tvAdditionalCost = tvAdditionalCost;
    this.tvAdditionalCostPercent = tvAdditionalCostPercent;
    this.tvCurrency = tvCurrency;
    this.tvDiscount = tvDiscount;
    this.tvDiscountPercent = tvDiscountPercent;
    this.tvGrandTotal = tvGrandTotal;
    this.tvNetTotal = tvNetTotal;
    this.tvSubTotal = tvSubTotal;
    this.tvTax = tvTax;
    this.tvTaxPercent = tvTaxPercent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated against parent for layout params but is never attached by the inflater.
    // Attaching is left to the check below, so the view is added at most once.
    View root = inflater.inflate(R.layout.activity_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvoiceBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block works as an early exit: a break skips the constructor and falls through
    // to the error, with id naming the lookup that failed. For example, if tvSubTotal and tvTitle
    // are both absent, the message names tvSubTotal because it is checked first.
    missingId: {
      id = R.id.fabNew;
      FloatingActionButton fabNew = ViewBindings.findChildViewById(rootView, id);
      if (fabNew == null) {
        break missingId;
      }

      id = R.id.recylerItems;
      RecyclerView recylerItems = ViewBindings.findChildViewById(rootView, id);
      if (recylerItems == null) {
        break missingId;
      }

      id = R.id.tvAdditionalCost;
      AppCompatTextView tvAdditionalCost = ViewBindings.findChildViewById(rootView, id);
      if (tvAdditionalCost == null) {
        break missingId;
      }

      id = R.id.tvAdditionalCostPercent;
      AppCompatTextView tvAdditionalCostPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvAdditionalCostPercent == null) {
        break missingId;
      }

      id = R.id.tvCurrency;
      AppCompatTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      AppCompatTextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvDiscountPercent;
      AppCompatTextView tvDiscountPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountPercent == null) {
        break missingId;
      }

      id = R.id.tvGrandTotal;
      AppCompatTextView tvGrandTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvGrandTotal == null) {
        break missingId;
      }

      id = R.id.tvNetTotal;
      AppCompatTextView tvNetTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvNetTotal == null) {
        break missingId;
      }

      id = R.id.tvSubTotal;
      AppCompatTextView tvSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTotal == null) {
        break missingId;
      }

      id = R.id.tvTax;
      AppCompatTextView tvTax = ViewBindings.findChildViewById(rootView, id);
      if (tvTax == null) {
        break missingId;
      }

      id = R.id.tvTaxPercent;
      AppCompatTextView tvTaxPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvTaxPercent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the tree's root is not a NestedScrollView.
      return new ActivityInvoiceBinding((NestedScrollView) rootView, fabNew, recylerItems,
          tvAdditionalCost, tvAdditionalCostPercent, tvCurrency, tvDiscount, tvDiscountPercent,
          tvGrandTotal, tvNetTotal, tvSubTotal, tvTax, tvTaxPercent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
