/*
 * Exposes the nine child views of the activity_lead_selection layout as typed final fields next to
 * its CoordinatorLayout root. These include a list, a swipe-to-refresh container, paging buttons
 * and a select-all check. inflate creates the tree and delegates to bind, which fetches each child
 * by ID. bind stops at the first absent view and throws with its resource name; only when every
 * view is found does it call the private constructor.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.richview.RichTextView;

public final class ActivityLeadSelectionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatCheckedTextView checkSelectAll;

  /**
   * The field is typed as RichTextView, so the view with ID emptyView must be that class for the
   * assignment from findChildViewById to hold.
   */
  @NonNull
  public final RichTextView emptyView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ListView listViewLead;

  /**
   * The fields lstNext and lstPrevious come from the IDs lst_next and lst_previous.
   */
  @NonNull
  public final AppCompatImageButton lstNext;

  @NonNull
  public final AppCompatImageButton lstPrevious;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final AppCompatTextView tvCount;

  @NonNull
  public final AppCompatTextView tvListName;

  private ActivityLeadSelectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatCheckedTextView checkSelectAll, @NonNull RichTextView emptyView,
      @NonNull AppCompatImageView icon, @NonNull ListView listViewLead,
      @NonNull AppCompatImageButton lstNext, @NonNull AppCompatImageButton lstPrevious,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull AppCompatTextView tvCount,
      @NonNull AppCompatTextView tvListName) {
    this.rootView = rootView;
    this.checkSelectAll = checkSelectAll;
    this.emptyView = emptyView;
    this.icon = icon;
    this.listViewLead = listViewLead;
    this.lstNext = lstNext;
    this.lstPrevious = lstPrevious;
    this.swipeRefresh = swipeRefresh;
    this.tvCount = tvCount;
    this.tvListName = tvListName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeadSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflate(inflater, null, false): there is no parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeadSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot set to false returns the layout's own root rather than parent.
    // bind needs that root, since it casts it to CoordinatorLayout.
    View root = inflater.inflate(R.layout.activity_lead_selection, parent, false);
    // A true flag with a null parent fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeadSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in field order, and id is reassigned before each one, so on a break it
    // names the missing view. For example, it is R.id.swipeRefresh if the first six views exist
    // and the seventh doesn't.
    missingId: {
      id = R.id.checkSelectAll;
      AppCompatCheckedTextView checkSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (checkSelectAll == null) {
        break missingId;
      }

      id = R.id.emptyView;
      RichTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.listViewLead;
      ListView listViewLead = ViewBindings.findChildViewById(rootView, id);
      if (listViewLead == null) {
        break missingId;
      }

      id = R.id.lst_next;
      AppCompatImageButton lstNext = ViewBindings.findChildViewById(rootView, id);
      if (lstNext == null) {
        break missingId;
      }

      id = R.id.lst_previous;
      AppCompatImageButton lstPrevious = ViewBindings.findChildViewById(rootView, id);
      if (lstPrevious == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvCount;
      AppCompatTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvListName;
      AppCompatTextView tvListName = ViewBindings.findChildViewById(rootView, id);
      if (tvListName == null) {
        break missingId;
      }

      // Every argument here is non-null, because each null result has already left the block; only
      // the root cast can still fail.
      return new ActivityLeadSelectionBinding((CoordinatorLayout) rootView, checkSelectAll,
          emptyView, icon, listViewLead, lstNext, lstPrevious, swipeRefresh, tvCount, tvListName);
    }
    // Each call reports only one missing ID, the first in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
