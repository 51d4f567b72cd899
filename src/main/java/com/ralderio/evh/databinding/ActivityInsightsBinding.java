/*
 * Binds the activity_insights layout to typed fields, so callers can reach its button, tabs, three
 * text views, image and pager without looking them up. Either inflate overload builds the view
 * tree and hands it to bind. bind resolves every child id in a fixed order and calls the private
 * constructor only after all are found, so any returned object has all seven fields set. One
 * missing child stops binding with a NullPointerException that names that id. The tree's root must
 * be a CoordinatorLayout for the cast to succeed.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

public final class ActivityInsightsBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private and reachable only through getRoot, which is how the
   * ViewBinding contract is met.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton filterResultCount;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final AppCompatTextView tvList;

  @NonNull
  public final AppCompatTextView tvPeriod;

  @NonNull
  public final AppCompatTextView tvUsers;

  @NonNull
  public final ShapeableImageView usersImg;

  /**
   * Classic ViewPager from androidx.viewpager, not ViewPager2. Its resource id is view_pager, the
   * only id in this layout whose name differs from its field.
   */
  @NonNull
  public final ViewPager viewPager;

  private ActivityInsightsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton filterResultCount, @NonNull TabLayout tabs,
      @NonNull AppCompatTextView tvList, @NonNull AppCompatTextView tvPeriod,
      @NonNull AppCompatTextView tvUsers, @NonNull ShapeableImageView usersImg,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.filterResultCount = filterResultCount;
    this.tabs = tabs;
    this.tvList = tvList;
    this.tvPeriod = tvPeriod;
    this.tvUsers = tvUsers;
    this.usersImg = usersImg;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInsightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInsightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it, while false keeps
    // the root detached. Attaching is done separately in the branch below.
    View root = inflater.inflate(R.layout.activity_insights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInsightsBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.filterResultCount;
      MaterialButton filterResultCount = ViewBindings.findChildViewById(rootView, id);
      if (filterResultCount == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tvList;
      AppCompatTextView tvList = ViewBindings.findChildViewById(rootView, id);
      if (tvList == null) {
        break missingId;
      }

      id = R.id.tvPeriod;
      AppCompatTextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      id = R.id.tvUsers;
      AppCompatTextView tvUsers = ViewBindings.findChildViewById(rootView, id);
      if (tvUsers == null) {
        break missingId;
      }

      id = R.id.usersImg;
      ShapeableImageView usersImg = ViewBindings.findChildViewById(rootView, id);
      if (usersImg == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a
      // CoordinatorLayout.
      return new ActivityInsightsBinding((CoordinatorLayout) rootView, filterResultCount, tabs,
          tvList, tvPeriod, tvUsers, usersImg, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
