/*
 * Provides typed access to the item_providers card: a ShapeableImageView thumbnail and three
 * MaterialTextView children. inflate builds the view tree and hands it to bind. bind finds each
 * child by id, casts the root to MaterialCardView and passes everything to the private
 * constructor, so instances come only from bind.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class ItemProvidersBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView ivThumbnail;

  @NonNull
  public final MaterialTextView tvCount;

  @NonNull
  public final MaterialTextView tvDesc;

  @NonNull
  public final MaterialTextView tvName;

  private ItemProvidersBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView ivThumbnail, @NonNull MaterialTextView tvCount,
      @NonNull MaterialTextView tvDesc, @NonNull MaterialTextView tvName) {
    this.rootView = rootView;
    this.ivThumbnail = ivThumbnail;
    this.tvCount = tvCount;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProvidersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and without layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProvidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent in place of the layout root. The
    // explicit addView covers the attach case instead.
    View root = inflater.inflate(R.layout.item_providers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProvidersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Children are checked in the order ivThumbnail, tvCount, tvDesc, tvName. The first null stops
    // the search and leaves id on that child for the error below.
    missingId: {
      id = R.id.ivThumbnail;
      ShapeableImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tvCount;
      MaterialTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      MaterialTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvName;
      MaterialTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemProvidersBinding((MaterialCardView) rootView, ivThumbnail, tvCount, tvDesc,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means that a layout lacking any of the four ids fails at bind time, not later
    // when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
