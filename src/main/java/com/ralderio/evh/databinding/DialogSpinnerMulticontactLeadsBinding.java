/*
 * Gives typed access to ten views of the dialog_spinner_multicontact_leads layout, whose root is a
 * LinearLayout. Three of the bound views are LinearLayout containers themselves. bind resolves the
 * ten children one after another, in the constructor's parameter order, and tracks the current ID
 * so the first absent view can be named in the thrown NullPointerException. The inflate overloads
 * only create the tree and optionally attach it, then hand it to bind. Any change to the layout
 * that drops or retypes one of these IDs therefore breaks every entry point at once.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.richview.RichSpinner;

public final class DialogSpinnerMulticontactLeadsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton bInfo;

  @NonNull
  public final AppCompatCheckBox cbDuplicate;

  @NonNull
  public final RichSpinner contactListSelect;

  /**
   * The containers are bound as LinearLayout. If the layout declares one of them with a different
   * class, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout creditLimit;

  @NonNull
  public final AppCompatTextView leadCredit;

  @NonNull
  public final LinearLayout linearButtons;

  @NonNull
  public final LinearLayout linearChoose;

  @NonNull
  public final LinearLayout remainCredit;

  @NonNull
  public final AppCompatTextView remainingCredit;

  @NonNull
  public final AppCompatTextView tvLeadCount;

  /**
   * bind is the only caller, and it passes every argument only after checking it for null. That is
   * why the constructor stores the values without checks.
   */
  private DialogSpinnerMulticontactLeadsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton bInfo, @NonNull AppCompatCheckBox cbDuplicate,
      @NonNull RichSpinner contactListSelect, @NonNull LinearLayout creditLimit,
      @NonNull AppCompatTextView leadCredit, @NonNull LinearLayout linearButtons,
      @NonNull LinearLayout linearChoose, @NonNull LinearLayout remainCredit,
      @NonNull AppCompatTextView remainingCredit, @NonNull AppCompatTextView tvLeadCount) {
    this.rootView = rootView;
    this.bInfo = bInfo;
    this.cbDuplicate = cbDuplicate;
    this.contactListSelect = contactListSelect;
    this.creditLimit = creditLimit;
    this.leadCredit = leadCredit;
    this.linearButtons = linearButtons;
    this.linearChoose = linearChoose;
    this.remainCredit = remainCredit;
    this.remainingCredit = remainingCredit;
    this.tvLeadCount = tvLeadCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpinnerMulticontactLeadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpinnerMulticontactLeadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The root is attached by hand afterwards, so bind
    // always receives the inflated root.
    View root = inflater.inflate(R.layout.dialog_spinner_multicontact_leads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpinnerMulticontactLeadsBinding bind(@NonNull View rootView) {
    int id;
    // Snake_case resource IDs such as credit_limit map to camelCase fields such as creditLimit.
    // The lookup order fixes which ID is reported when several are missing. For example, with both
    // lead_credit and tv_lead_count absent, the message names lead_credit, because the break
    // happens before id reaches tv_lead_count.
    missingId: {
      id = R.id.bInfo;
      AppCompatImageButton bInfo = ViewBindings.findChildViewById(rootView, id);
      if (bInfo == null) {
        break missingId;
      }

      id = R.id.cbDuplicate;
      AppCompatCheckBox cbDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (cbDuplicate == null) {
        break missingId;
      }

      id = R.id.contactListSelect;
      RichSpinner contactListSelect = ViewBindings.findChildViewById(rootView, id);
      if (contactListSelect == null) {
        break missingId;
      }

      id = R.id.credit_limit;
      LinearLayout creditLimit = ViewBindings.findChildViewById(rootView, id);
      if (creditLimit == null) {
        break missingId;
      }

      id = R.id.lead_credit;
      AppCompatTextView leadCredit = ViewBindings.findChildViewById(rootView, id);
      if (leadCredit == null) {
        break missingId;
      }

      id = R.id.linear_buttons;
      LinearLayout linearButtons = ViewBindings.findChildViewById(rootView, id);
      if (linearButtons == null) {
        break missingId;
      }

      id = R.id.linear_choose;
      LinearLayout linearChoose = ViewBindings.findChildViewById(rootView, id);
      if (linearChoose == null) {
        break missingId;
      }

      id = R.id.remain_credit;
      LinearLayout remainCredit = ViewBindings.findChildViewById(rootView, id);
      if (remainCredit == null) {
        break missingId;
      }

      id = R.id.remaining_credit;
      AppCompatTextView remainingCredit = ViewBindings.findChildViewById(rootView, id);
      if (remainingCredit == null) {
        break missingId;
      }

      id = R.id.tv_lead_count;
      AppCompatTextView tvLeadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadCount == null) {
        break missingId;
      }

      // Reached only after all ten lookups return non-null. The root must be a LinearLayout, or
      // the cast throws ClassCastException.
      return new DialogSpinnerMulticontactLeadsBinding((LinearLayout) rootView, bInfo, cbDuplicate,
          contactListSelect, creditLimit, leadCredit, linearButtons, linearChoose, remainCredit,
          remainingCredit, tvLeadCount);
    }
    // getResourceName turns the failing numeric id into its readable resource name, which the
    // exception message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
