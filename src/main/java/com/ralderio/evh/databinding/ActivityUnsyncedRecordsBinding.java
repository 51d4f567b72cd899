/*
 * Binds the activity_unsynced_records layout, whose root is a LinearLayoutCompat, to a ListView,
 * two image buttons, a SwipeRefreshLayout and a nested LinearLayoutCompat. bind looks each one up
 * by ID and builds the binding only if all five are found; the inflate overloads just load the
 * layout and delegate to bind. Two fields have names that differ from their IDs: lstNext and
 * lstPrevious come from R.id.lst_next and R.id.lst_previous.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class ActivityUnsyncedRecordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ListView listUnsyncLeads;

  @NonNull
  public final AppCompatImageButton lstNext;

  @NonNull
  public final AppCompatImageButton lstPrevious;

  @NonNull
  public final SwipeRefreshLayout unSyncedSwipeRefresh;

  /**
   * This has the same LinearLayoutCompat type as the root, but it is looked up by its own ID among
   * the root's descendants.
   */
  @NonNull
  public final LinearLayoutCompat unSyncemptyView;

  private ActivityUnsyncedRecordsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ListView listUnsyncLeads, @NonNull AppCompatImageButton lstNext,
      @NonNull AppCompatImageButton lstPrevious,
      @NonNull SwipeRefreshLayout unSyncedSwipeRefresh,
      @NonNull LinearLayoutCompat unSyncemptyView) {
    this.rootView = rootView;
    this.listUnsyncLeads = listUnsyncLeads;
    this.lstNext = lstNext;
    this.lstPrevious = lstPrevious;
    this.unSyncedSwipeRefresh = unSyncedSwipeRefresh;
    this.unSyncemptyView = unSyncemptyView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnsyncedRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnsyncedRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_unsynced_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnsyncedRecordsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go listUnsyncLeads, lst_next, lst_previous, unSyncedSwipeRefresh, unSyncemptyView,
    // and id tracks the current one; for example, if only lst_previous is missing, three of the
    // five checks run and the message names that ID.
    missingId: {
      id = R.id.listUnsyncLeads;
      ListView listUnsyncLeads = ViewBindings.findChildViewById(rootView, id);
      if (listUnsyncLeads == null) {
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

      id = R.id.unSyncedSwipeRefresh;
      SwipeRefreshLayout unSyncedSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (unSyncedSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.unSyncemptyView;
      LinearLayoutCompat unSyncemptyView = ViewBindings.findChildViewById(rootView, id);
      if (unSyncemptyView == null) {
        break missingId;
      }

      return new ActivityUnsyncedRecordsBinding((LinearLayoutCompat) rootView, listUnsyncLeads,
          lstNext, lstPrevious, unSyncedSwipeRefresh, unSyncemptyView);
    }
    // Resolves id to its resource name, such as package:id/lst_previous, because the numeric value
    // alone would not identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
