/*
 * Binds the product_chips layout, which is a single Chip and has no child views. bind casts the
 * root and passes it to the constructor twice: once as the root and once as chipsItem.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralderio.evh.R;
import com.google.android.material.chip.Chip;

public final class ProductChipsBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  @NonNull
  public final Chip chipsItem;

  private ProductChipsBinding(@NonNull Chip rootView, @NonNull Chip chipsItem) {
    this.rootView = rootView;
    this.chipsItem = chipsItem;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductChipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductChipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_chips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductChipsBinding bind(@NonNull View rootView) {
    // Rejects null explicitly despite the @NonNull annotation, since that annotation does not stop
    // a null from being passed at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is done; chipsItem is the root itself, so both fields refer to one object and a
    // ClassCastException here means the view given to bind is not a Chip.
    Chip chipsItem = (Chip) rootView;

    return new ProductChipsBinding((Chip) rootView, chipsItem);
  }
}
