/*
 * Holds the root of the horizontal_separator layout, which has no child views that need binding.
 * bind only checks for null and wraps whatever view it receives, so any View type is accepted as
 * the root.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralderio.evh.R;

public final class HorizontalSeparatorBinding implements ViewBinding {
 @NonNull
 private final View rootView;

 private HorizontalSeparatorBinding(@NonNull View rootView) {
   this.rootView = rootView;
 }

 @Override
 @NonNull
 public View getRoot() {
   return rootView;
 }

 @NonNull
 public static HorizontalSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static HorizontalSeparatorBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   View root = inflater.inflate(R.layout.horizontal_separator, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static HorizontalSeparatorBinding bind(@NonNull View rootView) {
   // Null is the only input rejected, since there are no children to look up and no cast to fail.
   if (rootView == null) {
     throw new NullPointerException("rootView");
   }

   return new HorizontalSeparatorBinding(rootView);
 }
}
