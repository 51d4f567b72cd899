/*
 * Binds the image_sliding_adapter layout: a FrameLayout root holding one TouchImageView. inflate
 * reads the layout, optionally adds it to a parent, then delegates to bind. bind either returns
 * the holder or throws a NullPointerException naming the missing image view's ID.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.ralderio.evh.views.TouchImageView;

public final class ImageSlidingAdapterBinding implements ViewBinding {
 @NonNull
 private final FrameLayout rootView;

 @NonNull
 public final TouchImageView imgSlide;

 private ImageSlidingAdapterBinding(@NonNull FrameLayout rootView,
     @NonNull TouchImageView imgSlide) {
   this.rootView = rootView;
   this.imgSlide = imgSlide;
 }

 @Override
 @NonNull
 public FrameLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ImageSlidingAdapterBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ImageSlidingAdapterBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // The parent only shapes the layout params; adding the view happens on the next lines, and only
   // if requested.
   View root = inflater.inflate(R.layout.image_sliding_adapter, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ImageSlidingAdapterBinding bind(@NonNull View rootView) {
   // id keeps the view being looked up, so a missing one can be named in the error.
   int id;
   // With a single child, the block breaks out only when imgSlide is missing.
   missingId: {
     id = R.id.imgSlide;
     TouchImageView imgSlide = ViewBindings.findChildViewById(rootView, id);
     if (imgSlide == null) {
       break missingId;
     }

     // Throws ClassCastException if the root is not a FrameLayout.
     return new ImageSlidingAdapterBinding((FrameLayout) rootView, imgSlide);
   }
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
