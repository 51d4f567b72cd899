/*
 * Binds the activity_onboard_config layout, collecting two AppCompatButtons, a LinearLayoutCompat
 * and a NonSwipeableViewPager under a LinearLayoutCompat root. inflate loads the layout, and bind
 * checks all four ids before the private constructor stores them, so no field is ever left null.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.ralderio.evh.views.NonSwipeableViewPager;

public final class ActivityOnboardConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Only the reference is held; this class sets no listener or text on either button, so callers
   * wire both after binding.
   */
  @NonNull
  public final AppCompatButton bNext;

  @NonNull
  public final AppCompatButton bPrev;

  @NonNull
  public final LinearLayoutCompat layoutDots;

  @NonNull
  public final NonSwipeableViewPager viewPager;

  private ActivityOnboardConfigBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton bNext, @NonNull AppCompatButton bPrev,
      @NonNull LinearLayoutCompat layoutDots, @NonNull NonSwipeableViewPager viewPager) {
    this.rootView = rootView;
    this.bNext = bNext;
    this.bPrev = bPrev;
    this.layoutDots = layoutDots;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_onboard_config, parent, false);
    // Passing attachToParent true with a null parent reaches addView on null and throws
    // NullPointerException, so pass a parent whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardConfigBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in the order bNext, bPrev, layoutDots, viewPager. If both buttons are absent,
      // the exception names bNext alone, and bPrev shows up only after bNext is restored.
      id = R.id.bNext;
      AppCompatButton bNext = ViewBindings.findChildViewById(rootView, id);
      if (bNext == null) {
        break missingId;
      }

      id = R.id.bPrev;
      AppCompatButton bPrev = ViewBindings.findChildViewById(rootView, id);
      if (bPrev == null) {
        break missingId;
      }

      id = R.id.layoutDots;
      LinearLayoutCompat layoutDots = ViewBindings.findChildViewById(rootView, id);
      if (layoutDots == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NonSwipeableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose top element is not a LinearLayoutCompat
      // fails here with ClassCastException.
      return new ActivityOnboardConfigBinding((LinearLayoutCompat) rootView, bNext, bPrev,
          layoutDots, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
