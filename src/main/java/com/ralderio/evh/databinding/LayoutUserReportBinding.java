/*
 * Gives typed access to the user report layout: a LinearLayoutCompat root holding a ProgressBar
 * and three text views. inflate builds the tree from R.layout.layout_user_report, optionally
 * attaches it, and hands it to bind. bind fails fast with the resource name of the first absent
 * child instead of returning a partly filled binding.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class LayoutUserReportBinding implements ViewBinding {
  /**
   * Private and read through getRoot; it is the very view given to bind, cast to
   * LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ProgressBar progressPercentage;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPercentage;

  @NonNull
  public final AppCompatTextView tvValue;

  private LayoutUserReportBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ProgressBar progressPercentage, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvPercentage, @NonNull AppCompatTextView tvValue) {
    this.rootView = rootView;
    this.progressPercentage = progressPercentage;
    this.tvName = tvName;
    this.tvPercentage = tvPercentage;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is false, the caller must add getRoot() to a container itself, and parent
   * may then be null.
   */
  @NonNull
  public static LayoutUserReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when the caller asks. This way it returns the layout
    // root rather than the parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.layout_user_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order progressPercentage, tvName, tvPercentage, tvValue. The first null
    // breaks out here and leaves its id behind for the error below.
    missingId: {
      id = R.id.progressPercentage;
      ProgressBar progressPercentage = ViewBindings.findChildViewById(rootView, id);
      if (progressPercentage == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPercentage;
      AppCompatTextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentage == null) {
        break missingId;
      }

      id = R.id.tvValue;
      AppCompatTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new LayoutUserReportBinding((LinearLayoutCompat) rootView, progressPercentage, tvName,
          tvPercentage, tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
