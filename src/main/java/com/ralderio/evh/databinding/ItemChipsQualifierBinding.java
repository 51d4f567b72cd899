/*
 * Binds the item_chips_qualifier layout, whose root view is itself a Chip, so no child lookups are
 * needed. bind rejects null and casts the root to Chip, and getRoot returns that chip to the
 * caller.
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

public final class ItemChipsQualifierBinding implements ViewBinding {
 @NonNull
 private final Chip rootView;

 private ItemChipsQualifierBinding(@NonNull Chip rootView) {
   this.rootView = rootView;
 }

 @Override
 @NonNull
 public Chip getRoot() {
   return rootView;
 }

 @NonNull
 public static ItemChipsQualifierBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ItemChipsQualifierBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   View root = inflater.inflate(R.layout.item_chips_qualifier, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ItemChipsQualifierBinding bind(@NonNull View rootView) {
   // Null is checked before the cast, so a null root gives NullPointerException rather than a
   // binding around nothing.
   if (rootView == null) {
     throw new NullPointerException("rootView");
   }

   // Throws ClassCastException if the layout's root is not a Chip.
   return new ItemChipsQualifierBinding((Chip) rootView);
 }
}
