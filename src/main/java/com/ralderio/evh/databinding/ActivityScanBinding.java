/*
 * Binds the activity_scan layout by finding seven required child views by id and holding them in
 * public final fields next to the root. Both inflate overloads produce the root view and pass it
 * to bind. Only bind checks that each view exists and calls the private constructor, so every
 * field of a returned binding is non-null. A missing view ends in a NullPointerException that
 * names its resource instead of yielding a partly filled object.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton bGallery;

  @NonNull
  public final AppCompatImageButton bHelp;

  @NonNull
  public final FrameLayout border;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final AppCompatToggleButton toggleCrop;

  @NonNull
  public final AppCompatTextView tvCount;

  /**
   * Typed as plain View, so any widget that carries this id passes the lookup whatever its class.
   */
  @NonNull
  public final View txtHello;

  private ActivityScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton bGallery, @NonNull AppCompatImageButton bHelp,
      @NonNull FrameLayout border, @NonNull FrameLayout content,
      @NonNull AppCompatToggleButton toggleCrop, @NonNull AppCompatTextView tvCount,
      @NonNull View txtHello) {
    this.rootView = rootView;
    this.bGallery = bGallery;
    this.bHelp = bHelp;
    this.border = border;
    this.content = content;
    this.toggleCrop = toggleCrop;
    this.tvCount = tvCount;
    this.txtHello = txtHello;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, and bind needs
    // that root. A non-null parent still supplies layout params, and attaching is done on the next
    // line. If attachToParent is true while parent is null, addView throws.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor. Because id always holds
    // the id last tried, the error names the first missing view in the order below.
    missingId: {
      id = R.id.bGallery;
      AppCompatImageButton bGallery = ViewBindings.findChildViewById(rootView, id);
      if (bGallery == null) {
        break missingId;
      }

      id = R.id.bHelp;
      AppCompatImageButton bHelp = ViewBindings.findChildViewById(rootView, id);
      if (bHelp == null) {
        break missingId;
      }

      id = R.id.border;
      FrameLayout border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.toggleCrop;
      AppCompatToggleButton toggleCrop = ViewBindings.findChildViewById(rootView, id);
      if (toggleCrop == null) {
        break missingId;
      }

      id = R.id.tvCount;
      AppCompatTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.txtHello;
      View txtHello = ViewBindings.findChildViewById(rootView, id);
      if (txtHello == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityScanBinding((ConstraintLayout) rootView, bGallery, bHelp, border, content,
          toggleCrop, tvCount, txtHello);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
