/*
 * Gives typed access to four views of the activity_new_feature_details layout: a CarouselView, a
 * ShapeableImageView and two MaterialTextViews, all under a LinearLayoutCompat root. inflate loads
 * the layout and hands the root to bind. bind looks the views up by id in declaration order and
 * builds the instance only when all four exist; otherwise it throws, naming the first absent id.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.synnapps.carouselview.CarouselView;

public final class ActivityNewFeatureDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CarouselView carouselFeature;

  @NonNull
  public final ShapeableImageView imgKeyIcon;

  /**
   * A MaterialTextView, not an image view; bind finds it under R.id.imgKeyRoute.
   */
  @NonNull
  public final MaterialTextView imgKeyRoute;

  @NonNull
  public final MaterialTextView imgKeyTxt;

  private ActivityNewFeatureDetailsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CarouselView carouselFeature, @NonNull ShapeableImageView imgKeyIcon,
      @NonNull MaterialTextView imgKeyRoute, @NonNull MaterialTextView imgKeyTxt) {
    this.rootView = rootView;
    this.carouselFeature = carouselFeature;
    this.imgKeyIcon = imgKeyIcon;
    this.imgKeyRoute = imgKeyRoute;
    this.imgKeyTxt = imgKeyTxt;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewFeatureDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewFeatureDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout parameters but never attached here; the flag below
    // decides attaching.
    View root = inflater.inflate(R.layout.activity_new_feature_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewFeatureDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.carouselFeature;
      CarouselView carouselFeature = ViewBindings.findChildViewById(rootView, id);
      if (carouselFeature == null) {
        break missingId;
      }

      // Reached only if carouselFeature was found. If imgKeyIcon is then absent, id is
      // R.id.imgKeyIcon at the break, the imgKeyRoute and imgKeyTxt lookups are skipped, and the
      // message names imgKeyIcon.
      id = R.id.imgKeyIcon;
      ShapeableImageView imgKeyIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgKeyIcon == null) {
        break missingId;
      }

      id = R.id.imgKeyRoute;
      MaterialTextView imgKeyRoute = ViewBindings.findChildViewById(rootView, id);
      if (imgKeyRoute == null) {
        break missingId;
      }

      id = R.id.imgKeyTxt;
      MaterialTextView imgKeyTxt = ViewBindings.findChildViewById(rootView, id);
      if (imgKeyTxt == null) {
        break missingId;
      }

      // All four locals are non-null here, so callers can use the public fields without null
      // checks.
      return new ActivityNewFeatureDetailsBinding((LinearLayoutCompat) rootView, carouselFeature,
          imgKeyIcon, imgKeyRoute, imgKeyTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
