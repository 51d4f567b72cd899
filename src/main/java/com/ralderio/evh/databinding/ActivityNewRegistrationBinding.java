/*
 * Binds the activity_new_registration layout: under a LinearLayoutCompat root it requires an
 * AppCompatImageView, a nested LinearLayoutCompat, an AppCompatTextView and a
 * NonSwipeableViewPager. inflate hands the new root to bind, which finds the four in field order
 * and throws with the first missing id, so a returned instance always holds all four.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.ralderio.evh.views.NonSwipeableViewPager;

public final class ActivityNewRegistrationBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imgRegiPrevious;

  /**
   * A second LinearLayoutCompat nested inside the layout, separate from rootView although both
   * share the type.
   */
  @NonNull
  public final LinearLayoutCompat layoutpageIndicate;

  @NonNull
  public final AppCompatTextView regiSkip;

  @NonNull
  public final NonSwipeableViewPager regiViewPager;

  private ActivityNewRegistrationBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imgRegiPrevious,
      @NonNull LinearLayoutCompat layoutpageIndicate, @NonNull AppCompatTextView regiSkip,
      @NonNull NonSwipeableViewPager regiViewPager) {
    this.rootView = rootView;
    this.imgRegiPrevious = imgRegiPrevious;
    this.layoutpageIndicate = layoutpageIndicate;
    this.regiSkip = regiSkip;
    this.regiViewPager = regiViewPager;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so nothing is attached and no container
    // supplies layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewRegistrationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.imgRegiPrevious;
      AppCompatImageView imgRegiPrevious = ViewBindings.findChildViewById(rootView, id);
      if (imgRegiPrevious == null) {
        break missingId;
      }

      id = R.id.layoutpageIndicate;
      LinearLayoutCompat layoutpageIndicate = ViewBindings.findChildViewById(rootView, id);
      if (layoutpageIndicate == null) {
        break missingId;
      }

      id = R.id.regiSkip;
      AppCompatTextView regiSkip = ViewBindings.findChildViewById(rootView, id);
      if (regiSkip == null) {
        break missingId;
      }

      id = R.id.regiViewPager;
      // findChildViewById is generic, so if this id belongs to a view that is not a
      // NonSwipeableViewPager, the assignment throws ClassCastException rather than taking the
      // missing-view path.
      NonSwipeableViewPager regiViewPager = ViewBindings.findChildViewById(rootView, id);
      if (regiViewPager == null) {
        break missingId;
      }

      return new ActivityNewRegistrationBinding((LinearLayoutCompat) rootView, imgRegiPrevious,
          layoutpageIndicate, regiSkip, regiViewPager);
    }
    // getResourceName gives the full package:type/entry name of the id saved before the break, so
    // the message points at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
