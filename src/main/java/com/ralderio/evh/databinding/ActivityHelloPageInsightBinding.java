/*
 * Binds the views of the activity_hello_page_insight layout to typed, non-null fields. Either
 * inflate overload builds the view tree and hands its root to bind. bind looks up each of the ten
 * required children by id and creates the binding only when every one is found; otherwise it
 * throws, naming the first missing view. The instance keeps no other state, and its fields point
 * straight at the live views.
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

import com.ralderio.evh.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityHelloPageInsightBinding implements ViewBinding {
  /**
   * The layout's top-level view. bind casts it to CoordinatorLayout, so the layout's root element
   * must be that class or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ShapeableImageView ivCoverImage;

  @NonNull
  public final MaterialTextView tvOpened;

  @NonNull
  public final MaterialTextView tvPageUrl;

  @NonNull
  public final MaterialTextView tvShared;

  @NonNull
  public final MaterialTextView tvSubTitle;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final MaterialTextView tvUnopened;

  @NonNull
  public final MaterialTextView tvViewed1;

  @NonNull
  public final MaterialTextView tvViewed2;

  @NonNull
  public final MaterialTextView tvViewed3;

  /**
   * The constructor is private, so instances come only from bind, which has checked every argument
   * for null. No field is reassigned after this.
   */
  private ActivityHelloPageInsightBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ShapeableImageView ivCoverImage, @NonNull MaterialTextView tvOpened,
      @NonNull MaterialTextView tvPageUrl, @NonNull MaterialTextView tvShared,
      @NonNull MaterialTextView tvSubTitle, @NonNull MaterialTextView tvTitle,
      @NonNull MaterialTextView tvUnopened, @NonNull MaterialTextView tvViewed1,
      @NonNull MaterialTextView tvViewed2, @NonNull MaterialTextView tvViewed3) {
    this.rootView = rootView;
    this.ivCoverImage = ivCoverImage;
    this.tvOpened = tvOpened;
    this.tvPageUrl = tvPageUrl;
    this.tvShared = tvShared;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvUnopened = tvUnopened;
    this.tvViewed1 = tvViewed1;
    this.tvViewed2 = tvViewed2;
    this.tvViewed3 = tvViewed3;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build LayoutParams from, so the root element's
   * own layout_ attributes are dropped.
   */
  @NonNull
  public static ActivityHelloPageInsightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelloPageInsightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand below. That way
    // bind gets the layout's own root; an inflater that attaches returns the parent instead.
    // Passing parent still gives the root LayoutParams. When attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_hello_page_insight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelloPageInsightBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each lookup sets id before it searches, so when a break leaves this block, id holds the view
    // that was not found. The lookups run in field order: if tvShared and tvViewed2 are both
    // absent, the message names tvShared.
    missingId: {
      id = R.id.ivCoverImage;
      // findChildViewById returns null when no descendant of rootView has this id. If the found
      // view is not a ShapeableImageView, the assignment throws ClassCastException instead.
      ShapeableImageView ivCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverImage == null) {
        break missingId;
      }

      id = R.id.tvOpened;
      MaterialTextView tvOpened = ViewBindings.findChildViewById(rootView, id);
      if (tvOpened == null) {
        break missingId;
      }

      id = R.id.tvPageUrl;
      MaterialTextView tvPageUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvPageUrl == null) {
        break missingId;
      }

      id = R.id.tvShared;
      MaterialTextView tvShared = ViewBindings.findChildViewById(rootView, id);
      if (tvShared == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      MaterialTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUnopened;
      MaterialTextView tvUnopened = ViewBindings.findChildViewById(rootView, id);
      if (tvUnopened == null) {
        break missingId;
      }

      id = R.id.tvViewed1;
      MaterialTextView tvViewed1 = ViewBindings.findChildViewById(rootView, id);
      if (tvViewed1 == null) {
        break missingId;
      }

      id = R.id.tvViewed2;
      MaterialTextView tvViewed2 = ViewBindings.findChildViewById(rootView, id);
      if (tvViewed2 == null) {
        break missingId;
      }

      id = R.id.tvViewed3;
      MaterialTextView tvViewed3 = ViewBindings.findChildViewById(rootView, id);
      if (tvViewed3 == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views. The root cast runs last, so a wrong root
      // type shows up as ClassCastException and not as the missing-view message.
      return new ActivityHelloPageInsightBinding((CoordinatorLayout) rootView, ivCoverImage,
          tvOpened, tvPageUrl, tvShared, tvSubTitle, tvTitle, tvUnopened, tvViewed1, tvViewed2,
          tvViewed3);
    }
    // getResourceName gives the full name, e.g. "com.ralderio.evh:id/tvOpened", so the message
    // names the view, not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
