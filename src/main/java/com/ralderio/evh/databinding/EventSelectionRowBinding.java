/*
 * Binds one event_selection_row layout: a CardView row holding a frame, an options icon, a sync
 * image, a thumbnail and two text views. bind takes the root as the card itself and looks up the
 * other six views by ID. It throws a NullPointerException naming the first view that is absent.
 * The root is reachable both through getRoot and through the public cardView field, which hold the
 * same object.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class EventSelectionRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Set by casting the root rather than by a lookup, because findChildViewById searches only the
   * root's descendants and cannot return the root itself.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout frameLay;

  @NonNull
  public final AppCompatImageView ivOptions;

  @NonNull
  public final ShapeableImageView ivSync;

  @NonNull
  public final AppCompatImageView ivThumbnail;

  @NonNull
  public final AppCompatTextView tvCount;

  @NonNull
  public final AppCompatTextView tvListName;

  private EventSelectionRowBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull FrameLayout frameLay, @NonNull AppCompatImageView ivOptions,
      @NonNull ShapeableImageView ivSync, @NonNull AppCompatImageView ivThumbnail,
      @NonNull AppCompatTextView tvCount, @NonNull AppCompatTextView tvListName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.frameLay = frameLay;
    this.ivOptions = ivOptions;
    this.ivSync = ivSync;
    this.ivThumbnail = ivThumbnail;
    this.tvCount = tvCount;
    this.tvListName = tvListName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventSelectionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventSelectionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the inflated card rather than the parent. The parent
    // still provides layout params, and the card is attached by hand if asked.
    View root = inflater.inflate(R.layout.event_selection_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventSelectionRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root card doubles as the cardView field
      CardView cardView = (CardView) rootView;

      // The card cast above has already run, so a root that is not a CardView throws
      // ClassCastException before any child lookup. From here on, each miss breaks out with id set
      // to the failing view's ID.
      id = R.id.frameLay;
      FrameLayout frameLay = ViewBindings.findChildViewById(rootView, id);
      if (frameLay == null) {
        break missingId;
      }

      id = R.id.ivOptions;
      AppCompatImageView ivOptions = ViewBindings.findChildViewById(rootView, id);
      if (ivOptions == null) {
        break missingId;
      }

      id = R.id.ivSync;
      ShapeableImageView ivSync = ViewBindings.findChildViewById(rootView, id);
      if (ivSync == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      AppCompatImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tvCount;
      AppCompatTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvListName;
      AppCompatTextView tvListName = ViewBindings.findChildViewById(rootView, id);
      if (tvListName == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. For example, with ivSync missing, control never
      // gets here, and the message names ivSync.
      return new EventSelectionRowBinding((CardView) rootView, cardView, frameLay, ivOptions, ivSync,
          ivThumbnail, tvCount, tvListName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
