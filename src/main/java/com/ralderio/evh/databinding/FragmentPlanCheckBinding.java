/*
 * Gives typed access to the widgets of the fragment_plan_check layout, whose root is a
 * CoordinatorLayout containing an AppBarLayout, a Toolbar, three buttons and two text views.
 * Callers inflate through either inflate overload or bind an existing view. Both routes reach
 * bind, which checks the seven required children by id in a fixed order and throws naming the
 * first one missing. Only then does it create the instance.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentPlanCheckBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatButton btnUpgrade;

  @NonNull
  public final AppCompatButton btnUpgradeGetAll;

  @NonNull
  public final AppCompatButton btnUpgradePlan;

  @NonNull
  public final Toolbar planToolBar;

  @NonNull
  public final AppCompatTextView txtContactSupport;

  @NonNull
  public final AppCompatTextView txtUpgrade;

  /**
   * Private; reached only from bind with seven views already checked for null.
   */
  private FragmentPlanCheckBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatButton btnUpgrade,
      @NonNull AppCompatButton btnUpgradeGetAll, @NonNull AppCompatButton btnUpgradePlan,
      @NonNull Toolbar planToolBar, @NonNull AppCompatTextView txtContactSupport,
      @NonNull AppCompatTextView txtUpgrade) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnUpgrade = btnUpgrade;
    this.btnUpgradeGetAll = btnUpgradeGetAll;
    this.btnUpgradePlan = btnUpgradePlan;
    this.planToolBar = planToolBar;
    this.txtContactSupport = txtContactSupport;
    this.txtUpgrade = txtUpgrade;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so getRoot() still has to be added to a container.
   */
  @NonNull
  public static FragmentPlanCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlanCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from the parent without
    // adding it. addView below attaches it only when requested, and fails with
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_plan_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlanCheckBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      // findChildViewById calls findViewById on each child of the root, so a view nested deeper
      // inside another child is still found.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnUpgrade;
      AppCompatButton btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.btnUpgradeGetAll;
      AppCompatButton btnUpgradeGetAll = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgradeGetAll == null) {
        break missingId;
      }

      id = R.id.btnUpgradePlan;
      AppCompatButton btnUpgradePlan = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgradePlan == null) {
        break missingId;
      }

      id = R.id.planToolBar;
      // Toolbar here is the AppCompat widget class; a framework android.widget.Toolbar at this id
      // would fail the implicit cast with ClassCastException.
      Toolbar planToolBar = ViewBindings.findChildViewById(rootView, id);
      if (planToolBar == null) {
        break missingId;
      }

      id = R.id.txtContactSupport;
      AppCompatTextView txtContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (txtContactSupport == null) {
        break missingId;
      }

      id = R.id.txtUpgrade;
      AppCompatTextView txtUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (txtUpgrade == null) {
        break missingId;
      }

      return new FragmentPlanCheckBinding((CoordinatorLayout) rootView, appBarLayout, btnUpgrade,
          btnUpgradeGetAll, btnUpgradePlan, planToolBar, txtContactSupport, txtUpgrade);
    }
    // For example, with only txtUpgrade absent, all six earlier lookups succeed and the message
    // ends with the resource name of txtUpgrade.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
