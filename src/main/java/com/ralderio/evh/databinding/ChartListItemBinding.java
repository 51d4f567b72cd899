/*
 * Binds the chart_list_item layout, a LinearLayout root with one image view and two text views
 * held as typed final fields; inflate creates the root and bind looks up col, count and name in
 * that order, throwing with the first absent id.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class ChartListItemBinding implements ViewBinding {
  /**
   * getRoot returns this as LinearLayout, the same root bind was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView col;

  @NonNull
  public final AppCompatTextView count;

  @NonNull
  public final AppCompatTextView name;

  private ChartListItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView col,
      @NonNull AppCompatTextView count, @NonNull AppCompatTextView name) {
    this.rootView = rootView;
    this.col = col;
    this.count = count;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the inflated root; the parent only shapes its layout
    // params.
    View root = inflater.inflate(R.layout.chart_list_item, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.col;
      AppCompatImageView col = ViewBindings.findChildViewById(rootView, id);
      if (col == null) {
        break missingId;
      }

      // Reached only once col has been found; an absent col is reported even if count and name are
      // absent as well.
      id = R.id.count;
      AppCompatTextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast, done after the three lookups succeed.
      return new ChartListItemBinding((LinearLayout) rootView, col, count, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
