/*
 * Binds the activity_image_sliding layout, a CoordinatorLayout root holding a CirclePageIndicator
 * and a ViewPager. inflate creates the views and hands the root to bind. bind looks up both
 * children by id and returns a binding holding them. If either is missing, it throws
 * NullPointerException naming the first absent id.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ralderio.evh.R;
import com.viewpagerindicator.CirclePageIndicator;

public final class ActivityImageSlidingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * CirclePageIndicator comes from the com.viewpagerindicator package, not from androidx or
   * Material. The layout must declare that class under this id.
   */
  @NonNull
  public final CirclePageIndicator circlePageIndicator;

  /**
   * An androidx ViewPager (not ViewPager2), so it takes a PagerAdapter.
   */
  @NonNull
  public final ViewPager viewPager;

  private ActivityImageSlidingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CirclePageIndicator circlePageIndicator, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.circlePageIndicator = circlePageIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageSlidingBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root keeps no layout_ attributes from the layout file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageSlidingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams. Attaching happens through addView so that bind
    // receives the inflated root.
    View root = inflater.inflate(R.layout.activity_image_sliding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageSlidingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // circlePageIndicator is looked up before viewPager. If both are missing, id is left at
    // R.id.circlePageIndicator and the message names it.
    missingId: {
      id = R.id.circlePageIndicator;
      CirclePageIndicator circlePageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circlePageIndicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Both children exist here. The CoordinatorLayout cast is the last check bind makes.
      return new ActivityImageSlidingBinding((CoordinatorLayout) rootView, circlePageIndicator,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
