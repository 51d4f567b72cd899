/*
 * Binds the item_duplicate_record layout, whose root is a single AppCompatTextView. bind makes no
 * ID lookups: it casts the root once for the text field and once for the root itself, so both
 * refer to the same view.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.ralderio.evh.R;

public final class ItemDuplicateRecordBinding implements ViewBinding {
 @NonNull
 private final AppCompatTextView rootView;

 /**
  * The same object getRoot returns, exposed under a content-oriented name.
  */
 @NonNull
 public final AppCompatTextView text;

 private ItemDuplicateRecordBinding(@NonNull AppCompatTextView rootView,
     @NonNull AppCompatTextView text) {
   this.rootView = rootView;
   this.text = text;
 }

 @Override
 @NonNull
 public AppCompatTextView getRoot() {
   return rootView;
 }

 @NonNull
 public static ItemDuplicateRecordBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ItemDuplicateRecordBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   View root = inflater.inflate(R.layout.item_duplicate_record, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ItemDuplicateRecordBinding bind(@NonNull View rootView) {
   if (rootView == null) {
     throw new NullPointerException("rootView");
   }

   // The root is used directly as the text view; a root of any other type throws
   // ClassCastException here, before the holder is built.
   AppCompatTextView text = (AppCompatTextView) rootView;

   return new ItemDuplicateRecordBinding((AppCompatTextView) rootView, text);
 }
}
