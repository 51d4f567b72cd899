/*
 * Ties the activity_template_list layout to typed references for its nine child views plus its
 * CoordinatorLayout root. Callers either inflate the layout through one of the two inflate methods
 * or pass an already inflated view to bind. Both paths end in bind, which looks up each child by
 * ID in a fixed order and only then calls the private constructor. Once built, the instance holds
 * final references, so code using it reads fields instead of repeating lookups.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class ActivityTemplateListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as CoordinatorLayout rather
   * than as a plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Chip cpAll;

  @NonNull
  public final Chip cpCreated;

  @NonNull
  public final Chip cpShared;

  @NonNull
  public final ChipGroup cpgrpTemplate;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final ExtendedFloatingActionButton fabAdd;

  @NonNull
  public final AppCompatTextView linearTemplateLearnmore;

  @NonNull
  public final RecyclerView recylerSms;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private so that bind is the only way to build an instance, which means every field was found
   * and is non-null.
   */
  private ActivityTemplateListBinding(@NonNull CoordinatorLayout rootView, @NonNull Chip cpAll,
      @NonNull Chip cpCreated, @NonNull Chip cpShared, @NonNull ChipGroup cpgrpTemplate,
      @NonNull LinearLayoutCompat emptyView, @NonNull ExtendedFloatingActionButton fabAdd,
      @NonNull AppCompatTextView linearTemplateLearnmore, @NonNull RecyclerView recylerSms,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.cpAll = cpAll;
    this.cpCreated = cpCreated;
    this.cpShared = cpShared;
    this.cpgrpTemplate = cpgrpTemplate;
    this.emptyView = emptyView;
    this.fabAdd = fabAdd;
    this.linearTemplateLearnmore = linearTemplateLearnmore;
    this.recylerSms = recylerSms;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemplateListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must add getRoot to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view afterward, so the inflated root
    // itself, not parent, is passed to bind; parent still supplies layout params when it is
    // non-null.
    View root = inflater.inflate(R.layout.activity_template_list, parent, false);
    // A true flag with a null parent fails here with NullPointerException, so attaching needs a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemplateListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, and the first missing view breaks out of the
    // labeled block, leaving id set to that view's ID for the error message below.
    missingId: {
      id = R.id.cpAll;
      Chip cpAll = ViewBindings.findChildViewById(rootView, id);
      if (cpAll == null) {
        break missingId;
      }

      id = R.id.cpCreated;
      Chip cpCreated = ViewBindings.findChildViewById(rootView, id);
      if (cpCreated == null) {
        break missingId;
      }

      id = R.id.cpShared;
      Chip cpShared = ViewBindings.findChildViewById(rootView, id);
      if (cpShared == null) {
        break missingId;
      }

      id = R.id.cpgrpTemplate;
      ChipGroup cpgrpTemplate = ViewBindings.findChildViewById(rootView, id);
      if (cpgrpTemplate == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayoutCompat emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fabAdd;
      ExtendedFloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.linearTemplateLearnmore;
      AppCompatTextView linearTemplateLearnmore = ViewBindings.findChildViewById(rootView, id);
      if (linearTemplateLearnmore == null) {
        break missingId;
      }

      id = R.id.recylerSms;
      RecyclerView recylerSms = ViewBindings.findChildViewById(rootView, id);
      if (recylerSms == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout; a different root type throws
      // ClassCastException.
      return new ActivityTemplateListBinding((CoordinatorLayout) rootView, cpAll, cpCreated,
          cpShared, cpgrpTemplate, emptyView, fabAdd, linearTemplateLearnmore, recylerSms,
          swipeRefresh);
    }
    // Turns the numeric ID into its full resource name, for example a name of the form
    // package:id/fabAdd when fabAdd was absent, so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
