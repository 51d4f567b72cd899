/*
 * Binds the activity_manage_users layout, whose root is a ConstraintLayout. inflate creates the
 * tree and delegates to bind, which resolves five required children by id. It throws naming the
 * first absent one, so a returned binding always has every field set.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;

/**
 * Views are looked up independently, so nesting in the layout (for example the list inside
 * swipeRefresh) does not affect binding; each id only has to exist somewhere below the root.
 */
public final class ActivityManageUsersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FabSpeedDial from the materialfabspeeddial library; lookup fails with ClassCastException if
   * the view with this id is of another class.
   */
  @NonNull
  public final FabSpeedDial addUsers;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final AppCompatTextView linearTeamLearnmore;

  @NonNull
  public final RecyclerView recyleUsersList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ActivityManageUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull FabSpeedDial addUsers, @NonNull LinearLayoutCompat emptyView,
      @NonNull AppCompatTextView linearTeamLearnmore, @NonNull RecyclerView recyleUsersList,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.addUsers = addUsers;
    this.emptyView = emptyView;
    this.linearTeamLearnmore = linearTeamLearnmore;
    this.recyleUsersList = recyleUsersList;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself; when attachToParent is
    // true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_manage_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageUsersBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id always holds the most recently searched id, so a break carries the first missing view's
    // id out to the exception.
    missingId: {
      id = R.id.addUsers;
      FabSpeedDial addUsers = ViewBindings.findChildViewById(rootView, id);
      if (addUsers == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayoutCompat emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.linearTeamLearnmore;
      AppCompatTextView linearTeamLearnmore = ViewBindings.findChildViewById(rootView, id);
      if (linearTeamLearnmore == null) {
        break missingId;
      }

      id = R.id.recyleUsersList;
      RecyclerView recyleUsersList = ViewBindings.findChildViewById(rootView, id);
      if (recyleUsersList == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a root of the wrong type fails with
      // ClassCastException only when every child id is present.
      return new ActivityManageUsersBinding((ConstraintLayout) rootView, addUsers, emptyView,
          linearTeamLearnmore, recyleUsersList, swipeRefresh);
    }
    // Converts the id into a name such as one ending in id/emptyView and raises
    // NullPointerException with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
