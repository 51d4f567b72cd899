/*
 * Holds typed references to the views of the layout inflated from R.layout.fragment_leads_tab, so
 * callers need no lookups of their own. A caller gets an instance from one of the two inflate
 * methods, which build the layout and pass its root to bind, or calls bind directly on a root it
 * already has. bind resolves ten required child views by id in a fixed order. It then either
 * builds the binding with all of them or throws on the first one it cannot find. Every field is
 * set once in the private constructor, so the references stay tied to the one view tree they came
 * from.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; instances come only
 * from bind, since the constructor is private.
 */
public final class FragmentLeadsTabBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed by getRoot with its concrete LinearLayoutCompat type; bind
   * casts the root it receives to this type, so a root of another class fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton cardClearFilter;

  @NonNull
  public final AppCompatCheckedTextView checkSelectAll;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ListView listViewLead;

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

  private FragmentLeadsTabBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton cardClearFilter, @NonNull AppCompatCheckedTextView checkSelectAll,
      @NonNull LinearLayoutCompat emptyView, @NonNull AppCompatImageView icon,
      @NonNull ListView listViewLead, @NonNull AppCompatImageButton lstNext,
      @NonNull AppCompatImageButton lstPrevious, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull AppCompatTextView tvCount, @NonNull AppCompatTextView tvListName) {
    this.rootView = rootView;
    this.cardClearFilter = cardClearFilter;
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
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeadsTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and without layout params
    // derived from a container; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeadsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so inflate can build layout params for the root, while attaching
    // is forced off; inflate would return the parent if it attached, so leaving it off keeps root
    // as the layout's own root.
    View root = inflater.inflate(R.layout.fragment_leads_tab, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeadsTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing: with both
      // checkSelectAll and icon absent, checkSelectAll is checked first and is the one named.
      id = R.id.cardClearFilter;
      MaterialButton cardClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (cardClearFilter == null) {
        break missingId;
      }

      id = R.id.checkSelectAll;
      AppCompatCheckedTextView checkSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (checkSelectAll == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayoutCompat emptyView = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all ten lookups succeeded.
      return new FragmentLeadsTabBinding((LinearLayoutCompat) rootView, cardClearFilter,
          checkSelectAll, emptyView, icon, listViewLead, lstNext, lstPrevious, swipeRefresh,
          tvCount, tvListName);
    }
    // Reached only by a break, so id still holds the first id that was not found; getResourceName
    // turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an exception rather than left as a null field, so callers
    // never get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
