/*
 * Provides typed access to the activity_payment_history views: under a RelativeLayout root it
 * holds one AppCompatButton, a LinearLayoutCompat, a CardView, a RecyclerView and nine
 * AppCompatTextViews. inflate loads the layout and passes the root to bind, which checks thirteen
 * ids one after another and stops at the first that is absent. Only when all thirteen are found
 * does the private constructor store them, so each public field is non-null in any instance.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class ActivityPaymentHistoryBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, unlike the LinearLayoutCompat roots of the other bindings here, and
   * returned with that type by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton bUpgrade;

  /**
   * A LinearLayoutCompat, not a CardView; emptyView is the only CardView field.
   */
  @NonNull
  public final LinearLayoutCompat cardUsage;

  /**
   * Required like every other field; this class never changes its visibility or that of
   * recyclerHistory, so callers decide which one shows.
   */
  @NonNull
  public final CardView emptyView;

  @NonNull
  public final AppCompatTextView etisalatNotes;

  @NonNull
  public final AppCompatTextView lblHistory;

  @NonNull
  public final RecyclerView recyclerHistory;

  @NonNull
  public final AppCompatTextView tvExpireDate;

  @NonNull
  public final AppCompatTextView tvNoOfLeads;

  @NonNull
  public final AppCompatTextView tvNoOfUsers;

  @NonNull
  public final AppCompatTextView tvPaid;

  @NonNull
  public final AppCompatTextView tvPlanName;

  @NonNull
  public final AppCompatTextView tvPlanStatus;

  @NonNull
  public final AppCompatTextView tvViewUsage;

  /**
   * Nine parameters share the AppCompatTextView type, so the compiler cannot catch two swapped
   * arguments; the call in bind must keep the same order as this list.
   */
  private ActivityPaymentHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton bUpgrade, @NonNull LinearLayoutCompat cardUsage,
      @NonNull CardView emptyView, @NonNull AppCompatTextView etisalatNotes,
      @NonNull AppCompatTextView lblHistory, @NonNull RecyclerView recyclerHistory,
      @NonNull AppCompatTextView tvExpireDate, @NonNull AppCompatTextView tvNoOfLeads,
      @NonNull AppCompatTextView tvNoOfUsers, @NonNull AppCompatTextView tvPaid,
      @NonNull AppCompatTextView tvPlanName, @NonNull AppCompatTextView tvPlanStatus,
      @NonNull AppCompatTextView tvViewUsage) {
    this.rootView = rootView;
    this.bUpgrade = bUpgrade;
    this.cardUsage = cardUsage;
    this.emptyView = emptyView;
    this.etisalatNotes = etisalatNotes;
    this.lblHistory = lblHistory;
    this.recyclerHistory = recyclerHistory;
    this.tvExpireDate = tvExpireDate;
    this.tvNoOfLeads = tvNoOfLeads;
    this.tvNoOfUsers = tvNoOfUsers;
    this.tvPaid = tvPaid;
    this.tvPlanName = tvPlanName;
    this.tvPlanStatus = tvPlanStatus;
    this.tvViewUsage = tvViewUsage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only for layout parameters; attaching, when asked for, is done by
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_payment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow field order, thirteen in all. A layout missing both tvPaid and tvViewUsage
      // reports only tvPaid, which is checked earlier, and tvViewUsage surfaces on the next run
      // after tvPaid is restored.
      id = R.id.bUpgrade;
      AppCompatButton bUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (bUpgrade == null) {
        break missingId;
      }

      id = R.id.cardUsage;
      LinearLayoutCompat cardUsage = ViewBindings.findChildViewById(rootView, id);
      if (cardUsage == null) {
        break missingId;
      }

      id = R.id.emptyView;
      CardView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.etisalatNotes;
      AppCompatTextView etisalatNotes = ViewBindings.findChildViewById(rootView, id);
      if (etisalatNotes == null) {
        break missingId;
      }

      id = R.id.lblHistory;
      AppCompatTextView lblHistory = ViewBindings.findChildViewById(rootView, id);
      if (lblHistory == null) {
        break missingId;
      }

      id = R.id.recyclerHistory;
      RecyclerView recyclerHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHistory == null) {
        break missingId;
      }

      id = R.id.tvExpireDate;
      AppCompatTextView tvExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireDate == null) {
        break missingId;
      }

      id = R.id.tvNoOfLeads;
      AppCompatTextView tvNoOfLeads = ViewBindings.findChildViewById(rootView, id);
      if (tvNoOfLeads == null) {
        break missingId;
      }

      id = R.id.tvNoOfUsers;
      AppCompatTextView tvNoOfUsers = ViewBindings.findChildViewById(rootView, id);
      if (tvNoOfUsers == null) {
        break missingId;
      }

      id = R.id.tvPaid;
      AppCompatTextView tvPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvPaid == null) {
        break missingId;
      }

      id = R.id.tvPlanName;
      AppCompatTextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tvPlanStatus;
      AppCompatTextView tvPlanStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanStatus == null) {
        break missingId;
      }

      id = R.id.tvViewUsage;
      AppCompatTextView tvViewUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvViewUsage == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned non-null; the cast throws
      // ClassCastException if the root element is not a RelativeLayout.
      return new ActivityPaymentHistoryBinding((RelativeLayout) rootView, bUpgrade, cardUsage,
          emptyView, etisalatNotes, lblHistory, recyclerHistory, tvExpireDate, tvNoOfLeads,
          tvNoOfUsers, tvPaid, tvPlanName, tvPlanStatus, tvViewUsage);
    }
    // The id left by the break is turned into its package:type/entry name so the exception message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
