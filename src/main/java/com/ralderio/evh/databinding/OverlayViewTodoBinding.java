/*
 * Binds the overlay_view_todo layout, rooted in a MaterialCardView, to five typed child views.
 * inflate creates the tree and calls bind. bind checks the five ids in order and constructs the
 * binding only when all are found. A missing view stops binding with a NullPointerException that
 * names its id.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.richview.RichTextView;

public final class OverlayViewTodoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton bView;

  @NonNull
  public final RichTextView tvCounter;

  @NonNull
  public final MaterialTextView tvLeadName;

  @NonNull
  public final MaterialTextView tvTask;

  @NonNull
  public final MaterialTextView tvUserName;

  private OverlayViewTodoBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton bView, @NonNull RichTextView tvCounter,
      @NonNull MaterialTextView tvLeadName, @NonNull MaterialTextView tvTask,
      @NonNull MaterialTextView tvUserName) {
    this.rootView = rootView;
    this.bView = bView;
    this.tvCounter = tvCounter;
    this.tvLeadName = tvLeadName;
    this.tvTask = tvTask;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayViewTodoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayViewTodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; when attachToParent is true, the root is added by hand below,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.overlay_view_todo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayViewTodoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If tvCounter is the first missing view, bView has already been found, id holds
    // R.id.tvCounter, and the lookups after it never run.
    missingId: {
      id = R.id.bView;
      MaterialButton bView = ViewBindings.findChildViewById(rootView, id);
      if (bView == null) {
        break missingId;
      }

      id = R.id.tvCounter;
      RichTextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      id = R.id.tvLeadName;
      MaterialTextView tvLeadName = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadName == null) {
        break missingId;
      }

      id = R.id.tvTask;
      MaterialTextView tvTask = ViewBindings.findChildViewById(rootView, id);
      if (tvTask == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      MaterialTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only with all five views found; the cast fails with ClassCastException if the root
      // is not a MaterialCardView.
      return new OverlayViewTodoBinding((MaterialCardView) rootView, bView, tvCounter, tvLeadName,
          tvTask, tvUserName);
    }
    // Produces the readable resource name for the message instead of the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
