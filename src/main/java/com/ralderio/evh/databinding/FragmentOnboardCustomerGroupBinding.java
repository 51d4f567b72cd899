/*
 * Holds typed references to the widgets of the fragment_onboard_customer_group layout. Both
 * inflate overloads inflate the layout and pass its root to bind, which can also be called
 * directly on a view that is already inflated. bind resolves each required child by id and throws,
 * naming the first id it cannot find. Only after every child is found does it call the private
 * constructor, so each field of a built instance points into that one view tree.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentOnboardCustomerGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FloatingActionButton bAdd;

  @NonNull
  public final ChipGroup customerChipGroup;

  @NonNull
  public final AppCompatTextView emptyView;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final AppCompatEditText tInput;

  /**
   * Private, so the only way in is bind, which has already checked each argument for null.
   */
  private FragmentOnboardCustomerGroupBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FloatingActionButton bAdd, @NonNull ChipGroup customerChipGroup,
      @NonNull AppCompatTextView emptyView, @NonNull AppCompatImageView ivInfo,
      @NonNull AppCompatEditText tInput) {
    this.rootView = rootView;
    this.bAdd = bAdd;
    this.customerChipGroup = customerChipGroup;
    this.emptyView = emptyView;
    this.ivInfo = ivInfo;
    this.tInput = tInput;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params derived from a parent and the caller must
   * attach getRoot() itself.
   */
  @NonNull
  public static FragmentOnboardCustomerGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardCustomerGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params for the
    // root. Passing attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_onboard_customer_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardCustomerGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the error names the earliest
      // one. For example, with emptyView and tInput both missing it reports emptyView.
      id = R.id.bAdd;
      FloatingActionButton bAdd = ViewBindings.findChildViewById(rootView, id);
      if (bAdd == null) {
        break missingId;
      }

      id = R.id.customerChipGroup;
      ChipGroup customerChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (customerChipGroup == null) {
        break missingId;
      }

      id = R.id.emptyView;
      AppCompatTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      AppCompatImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.tInput;
      AppCompatEditText tInput = ViewBindings.findChildViewById(rootView, id);
      if (tInput == null) {
        break missingId;
      }

      // Requires the layout's root element to be a LinearLayoutCompat, or this cast throws
      // ClassCastException.
      return new FragmentOnboardCustomerGroupBinding((LinearLayoutCompat) rootView, bAdd,
          customerChipGroup, emptyView, ivInfo, tInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
