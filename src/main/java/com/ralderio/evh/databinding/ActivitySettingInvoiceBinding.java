/*
 * Binds the activity_setting_invoice layout, a NestedScrollView root, to twenty-six required child
 * views: two text views, two floating action buttons, two image views and twenty TextInputLayout
 * fields. Both inflate overloads inflate the layout without attaching it during inflation and then
 * call bind. bind looks up every child by id in declaration order and only then calls the private
 * constructor, so all public fields are non-null once an instance exists. The first absent view
 * stops binding with a NullPointerException carrying its resource name.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivitySettingInvoiceBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView emptyView1;

  @NonNull
  public final AppCompatTextView emptyView2;

  @NonNull
  public final FloatingActionButton fabClear1;

  @NonNull
  public final FloatingActionButton fabClear2;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatImageView ivSign;

  /**
   * Each TextInputLayout field holds the wrapper, not the text box. The entered text is reached
   * through getEditText(), which returns null when the layout has no EditText child.
   */
  @NonNull
  public final TextInputLayout tAdditionalCostName;

  @NonNull
  public final TextInputLayout tAdditionalCostPercent;

  @NonNull
  public final TextInputLayout tDiscountName;

  @NonNull
  public final TextInputLayout tDiscountPercent;

  @NonNull
  public final TextInputLayout tEstStartNo;

  @NonNull
  public final TextInputLayout tFollowupNotes;

  @NonNull
  public final TextInputLayout tFooterEstimate;

  @NonNull
  public final TextInputLayout tFooterInvoice;

  @NonNull
  public final TextInputLayout tInvCurrency;

  @NonNull
  public final TextInputLayout tInvStartNo;

  @NonNull
  public final TextInputLayout tInvoicePrefix;

  @NonNull
  public final TextInputLayout tOrgName;

  @NonNull
  public final TextInputLayout tQuoteCurrency;

  @NonNull
  public final TextInputLayout tQuotePrefix;

  @NonNull
  public final TextInputLayout tQuoteTitle;

  @NonNull
  public final TextInputLayout tQuoteValidity;

  @NonNull
  public final TextInputLayout tTaxCode;

  @NonNull
  public final TextInputLayout tTaxName;

  @NonNull
  public final TextInputLayout tTaxNo;

  @NonNull
  public final TextInputLayout tTaxPercent;

  /**
   * Twenty of these parameters share the type TextInputLayout, so swapping two arguments still
   * compiles. The argument order in bind's constructor call must therefore match this list
   * exactly, or values land in the wrong fields with no error.
   */
  private ActivitySettingInvoiceBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView emptyView1, @NonNull AppCompatTextView emptyView2,
      @NonNull FloatingActionButton fabClear1, @NonNull FloatingActionButton fabClear2,
      @NonNull AppCompatImageView ivLogo, @NonNull AppCompatImageView ivSign,
      @NonNull TextInputLayout tAdditionalCostName, @NonNull TextInputLayout tAdditionalCostPercent,
      @NonNull TextInputLayout tDiscountName, @NonNull TextInputLayout tDiscountPercent,
      @NonNull TextInputLayout tEstStartNo, @NonNull TextInputLayout tFollowupNotes,
      @NonNull TextInputLayout tFooterEstimate, @NonNull TextInputLayout tFooterInvoice,
      @NonNull TextInputLayout tInvCurrency, @NonNull TextInputLayout tInvStartNo,
      @NonNull TextInputLayout tInvoicePrefix, @NonNull TextInputLayout tOrgName,
      @NonNull TextInputLayout tQuoteCurrency, @NonNull TextInputLayout tQuotePrefix,
      @NonNull TextInputLayout tQuoteTitle, @NonNull TextInputLayout tQuoteValidity,
      @NonNull TextInputLayout tTaxCode, @NonNull TextInputLayout tTaxName,
      @NonNull TextInputLayout tTaxNo, @NonNull TextInputLayout tTaxPercent) {
    this.rootView = rootView;
    this.emptyView1 = emptyView1;
    this.emptyView2 = emptyView2;
    this.fabClear1 = fabClear1;
    this.fabClear2 = fabClear2;
    this.ivLogo = ivLogo;
    this.ivSign = ivSign;
    this.tAdditionalCostName = tAdditionalCostName;
    this.tAdditionalCostPercent = tAdditionalCostPercent;
    this.tDiscountName = tDiscountName;
    this.tDiscountPercent = tDiscountPercent;
    this.tEstStartNo = tEstStartNo;
    this.tFollowupNotes = tFollowupNotes;
    this.tFooterEstimate = tFooterEstimate;
    this.tFooterInvoice = tFooterInvoice;
    this.tInvCurrency = tInvCurrency;
    this.tInvStartNo = tInvStartNo;
    this.tInvoicePrefix = tInvoicePrefix;
    this.tOrgName = tOrgName;
    this.tQuoteCurrency = tQuoteCurrency;
    this.tQuotePrefix = tQuotePrefix;
    this.tQuoteTitle = tQuoteTitle;
    this.tQuoteValidity = tQuoteValidity;
    this.tTaxCode = tTaxCode;
    this.tTaxName = tTaxName;
    this.tTaxNo = tTaxNo;
    this.tTaxPercent = tTaxPercent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the NestedScrollView root typed as such, so callers can scroll it, e.g. scrollTo(0,
    // 0), without a cast.
    return rootView;
  }

  @NonNull
  public static ActivitySettingInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no container layout params and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view the layout root instead of parent, which bind
    // requires. parent, if non-null, only provides layout params at this step.
    View root = inflater.inflate(R.layout.activity_setting_invoice, parent, false);
    // attachToParent true needs a non-null parent; addView is called on it with no null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingInvoiceBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it is still in scope after a break, holding the id of
    // the lookup that failed.
    int id;
    // The lookups run in declaration order and each one breaks on null. For example, a layout
    // lacking only tOrgName passes the first seventeen checks, then breaks at the eighteenth with
    // id equal to R.id.tOrgName, so that is the name reported.
    missingId: {
      id = R.id.emptyView1;
      AppCompatTextView emptyView1 = ViewBindings.findChildViewById(rootView, id);
      if (emptyView1 == null) {
        break missingId;
      }

      id = R.id.emptyView2;
      AppCompatTextView emptyView2 = ViewBindings.findChildViewById(rootView, id);
      if (emptyView2 == null) {
        break missingId;
      }

      id = R.id.fabClear1;
      FloatingActionButton fabClear1 = ViewBindings.findChildViewById(rootView, id);
      if (fabClear1 == null) {
        break missingId;
      }

      id = R.id.fabClear2;
      FloatingActionButton fabClear2 = ViewBindings.findChildViewById(rootView, id);
      if (fabClear2 == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivSign;
      AppCompatImageView ivSign = ViewBindings.findChildViewById(rootView, id);
      if (ivSign == null) {
        break missingId;
      }

      // From here every lookup expects a TextInputLayout. The generic result of findChildViewById
      // is cast to the declared type, so a view with a matching id but another class fails with
      // ClassCastException rather than returning null.
      id = R.id.tAdditionalCostName;
      TextInputLayout tAdditionalCostName = ViewBindings.findChildViewById(rootView, id);
      if (tAdditionalCostName == null) {
        break missingId;
      }

      id = R.id.tAdditionalCostPercent;
      TextInputLayout tAdditionalCostPercent = ViewBindings.findChildViewById(rootView, id);
      if (tAdditionalCostPercent == null) {
        break missingId;
      }

      id = R.id.tDiscountName;
      TextInputLayout tDiscountName = ViewBindings.findChildViewById(rootView, id);
      if (tDiscountName == null) {
        break missingId;
      }

      id = R.id.tDiscountPercent;
      TextInputLayout tDiscountPercent = ViewBindings.findChildViewById(rootView, id);
      if (tDiscountPercent == null) {
        break missingId;
      }

      id = R.id.tEstStartNo;
      TextInputLayout tEstStartNo = ViewBindings.findChildViewById(rootView, id);
      if (tEstStartNo == null) {
        break missingId;
      }

      id = R.id.tFollowupNotes;
      TextInputLayout tFollowupNotes = ViewBindings.findChildViewById(rootView, id);
      if (tFollowupNotes == null) {
        break missingId;
      }

      id = R.id.tFooterEstimate;
      TextInputLayout tFooterEstimate = ViewBindings.findChildViewById(rootView, id);
      if (tFooterEstimate == null) {
        break missingId;
      }

      id = R.id.tFooterInvoice;
      TextInputLayout tFooterInvoice = ViewBindings.findChildViewById(rootView, id);
      if (tFooterInvoice == null) {
        break missingId;
      }

      id = R.id.tInvCurrency;
      TextInputLayout tInvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tInvCurrency == null) {
        break missingId;
      }

      id = R.id.tInvStartNo;
      TextInputLayout tInvStartNo = ViewBindings.findChildViewById(rootView, id);
      if (tInvStartNo == null) {
        break missingId;
      }

      id = R.id.tInvoicePrefix;
      TextInputLayout tInvoicePrefix = ViewBindings.findChildViewById(rootView, id);
      if (tInvoicePrefix == null) {
        break missingId;
      }

      id = R.id.tOrgName;
      TextInputLayout tOrgName = ViewBindings.findChildViewById(rootView, id);
      if (tOrgName == null) {
        break missingId;
      }

      id = R.id.tQuoteCurrency;
      TextInputLayout tQuoteCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tQuoteCurrency == null) {
        break missingId;
      }

      id = R.id.tQuotePrefix;
      TextInputLayout tQuotePrefix = ViewBindings.findChildViewById(rootView, id);
      if (tQuotePrefix == null) {
        break missingId;
      }

      id = R.id.tQuoteTitle;
      TextInputLayout tQuoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tQuoteTitle == null) {
        break missingId;
      }

      id = R.id.tQuoteValidity;
      TextInputLayout tQuoteValidity = ViewBindings.findChildViewById(rootView, id);
      if (tQuoteValidity == null) {
        break missingId;
      }

      id = R.id.tTaxCode;
      TextInputLayout tTaxCode = ViewBindings.findChildViewById(rootView, id);
      if (tTaxCode == null) {
        break missingId;
      }

      id = R.id.tTaxName;
      TextInputLayout tTaxName = ViewBindings.findChildViewById(rootView, id);
      if (tTaxName == null) {
        break missingId;
      }

      id = R.id.tTaxNo;
      TextInputLayout tTaxNo = ViewBindings.findChildViewById(rootView, id);
      if (tTaxNo == null) {
        break missingId;
      }

      // Last of the twenty-six lookups; getting past this check means every required view was
      // found.
      id = R.id.tTaxPercent;
      TextInputLayout tTaxPercent = ViewBindings.findChildViewById(rootView, id);
      if (tTaxPercent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a NestedScrollView.
      return new ActivitySettingInvoiceBinding((NestedScrollView) rootView, emptyView1, emptyView2,
          fabClear1, fabClear2, ivLogo, ivSign, tAdditionalCostName, tAdditionalCostPercent,
          tDiscountName, tDiscountPercent, tEstStartNo, tFollowupNotes, tFooterEstimate,
          tFooterInvoice, tInvCurrency, tInvStartNo, tInvoicePrefix, tOrgName, tQuoteCurrency,
          tQuotePrefix, tQuoteTitle, tQuoteValidity, tTaxCode, tTaxName, tTaxNo, tTaxPercent);
    }
    // The message carries the full resource name, e.g. "com.ralderio.evh:id/tTaxNo" when that view
    // is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any binding object is built, so no partly filled instance can escape.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
