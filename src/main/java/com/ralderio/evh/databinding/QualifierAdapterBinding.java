/*
 * Binds the qualifier_adapter layout, rooted in a CardView, to an image view and a text view.
 * inflate builds the tree and calls bind. bind finds the two children by id and builds the binding
 * only when both exist; otherwise it throws a NullPointerException naming the first missing one.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class QualifierAdapterBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView imgQualifier;

  @NonNull
  public final AppCompatTextView txtQualifier;

  private QualifierAdapterBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView imgQualifier, @NonNull AppCompatTextView txtQualifier) {
    this.rootView = rootView;
    this.imgQualifier = imgQualifier;
    this.txtQualifier = txtQualifier;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static QualifierAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QualifierAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only shapes layout params; a true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.qualifier_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QualifierAdapterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // imgQualifier is checked first, so if both views are missing the message names
    // R.id.imgQualifier.
    missingId: {
      id = R.id.imgQualifier;
      AppCompatImageView imgQualifier = ViewBindings.findChildViewById(rootView, id);
      if (imgQualifier == null) {
        break missingId;
      }

      id = R.id.txtQualifier;
      AppCompatTextView txtQualifier = ViewBindings.findChildViewById(rootView, id);
      if (txtQualifier == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given something other than a CardView.
      return new QualifierAdapterBinding((CardView) rootView, imgQualifier, txtQualifier);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
