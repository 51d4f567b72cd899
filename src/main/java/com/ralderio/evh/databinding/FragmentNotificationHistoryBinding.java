/*
 * Exposes the views of R.layout.fragment_notification_history through nine final, non-null fields
 * and a LinearLayoutCompat root. inflate builds the tree and hands its root to bind, and bind can
 * also take a root inflated elsewhere. bind looks up the nine required ids one after another,
 * keeping the current id in a local so the failure path can name it. If any lookup returns null,
 * bind throws NullPointerException with that id's resource name; otherwise it passes every view to
 * the private constructor. The fields are assigned once there and refer into the one tree they
 * came from.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentNotificationHistoryBinding implements ViewBinding {
  /**
   * Returned by getRoot with its LinearLayoutCompat type; bind casts the root it receives, so a
   * root of another class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageButton bNextPage;

  @NonNull
  public final AppCompatImageButton bPrevPage;

  @NonNull
  public final AppCompatCheckedTextView checkSelectAll;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final ShapeableImageView ivUserPic;

  @NonNull
  public final RecyclerView recylerHistory;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final AppCompatTextView tvCount;

  @NonNull
  public final AppCompatTextView tvUserName;

  /**
   * Private and called only from bind once every view has been found, which keeps every field
   * non-null.
   */
  private FragmentNotificationHistoryBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageButton bNextPage, @NonNull AppCompatImageButton bPrevPage,
      @NonNull AppCompatCheckedTextView checkSelectAll, @NonNull LinearLayoutCompat emptyView,
      @NonNull ShapeableImageView ivUserPic, @NonNull RecyclerView recylerHistory,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull AppCompatTextView tvCount,
      @NonNull AppCompatTextView tvUserName) {
    this.rootView = rootView;
    this.bNextPage = bNextPage;
    this.bPrevPage = bPrevPage;
    this.checkSelectAll = checkSelectAll;
    this.emptyView = emptyView;
    this.ivUserPic = ivUserPic;
    this.recylerHistory = recylerHistory;
    this.swipeRefresh = swipeRefresh;
    this.tvCount = tvCount;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root is returned detached and without layout params
    // derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params and never attached here, so the returned view is
    // the layout's root and not the parent; the addView below attaches when asked and needs a
    // non-null parent or it throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_notification_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, so with bPrevPage and tvCount both missing the exception names
      // bPrevPage.
      id = R.id.bNextPage;
      AppCompatImageButton bNextPage = ViewBindings.findChildViewById(rootView, id);
      if (bNextPage == null) {
        break missingId;
      }

      id = R.id.bPrevPage;
      AppCompatImageButton bPrevPage = ViewBindings.findChildViewById(rootView, id);
      if (bPrevPage == null) {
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

      id = R.id.ivUserPic;
      ShapeableImageView ivUserPic = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPic == null) {
        break missingId;
      }

      id = R.id.recylerHistory;
      // The id must resolve to a RecyclerView; any other view class fails the implicit cast on
      // assignment with ClassCastException.
      RecyclerView recylerHistory = ViewBindings.findChildViewById(rootView, id);
      if (recylerHistory == null) {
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

      id = R.id.tvUserName;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view.
      return new FragmentNotificationHistoryBinding((LinearLayoutCompat) rootView, bNextPage,
          bPrevPage, checkSelectAll, emptyView, ivUserPic, recylerHistory, swipeRefresh, tvCount,
          tvUserName);
    }
    // Reached only by a break; id holds the first missing view's id, which getResourceName turns
    // into its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
