/*
 * Binds the infowindow_layout layout, giving typed access to two text views and a thumbnail image
 * under a LinearLayoutCompat root. Inflation hands the root to bind, which looks up leadjob,
 * leadname and user_thumbnail in that order. bind throws a NullPointerException naming the first
 * ID not found; otherwise it builds the holder once, with final fields.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class InfowindowLayoutBinding implements ViewBinding {
 @NonNull
 private final LinearLayoutCompat rootView;

 @NonNull
 public final AppCompatTextView leadjob;

 @NonNull
 public final AppCompatTextView leadname;

 /**
  * Found under the ID user_thumbnail; the field name is the camel-cased form of that ID.
  */
 @NonNull
 public final AppCompatImageView userThumbnail;

 private InfowindowLayoutBinding(@NonNull LinearLayoutCompat rootView,
     @NonNull AppCompatTextView leadjob, @NonNull AppCompatTextView leadname,
     @NonNull AppCompatImageView userThumbnail) {
   this.rootView = rootView;
   this.leadjob = leadjob;
   this.leadname = leadname;
   this.userThumbnail = userThumbnail;
 }

 @Override
 @NonNull
 public LinearLayoutCompat getRoot() {
   return rootView;
 }

 @NonNull
 public static InfowindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static InfowindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // The parent only supplies layout params; attaching waits for the attachToParent check so the
   // root is added at most once.
   View root = inflater.inflate(R.layout.infowindow_layout, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static InfowindowLayoutBinding bind(@NonNull View rootView) {
   // id keeps the view being looked up, so a missing one can be named in the error.
   int id;
   // A break jumps past the constructor to the error path below, with id set to the lookup that
   // failed.
   missingId: {
     id = R.id.leadjob;
     AppCompatTextView leadjob = ViewBindings.findChildViewById(rootView, id);
     if (leadjob == null) {
       break missingId;
     }

     id = R.id.leadname;
     AppCompatTextView leadname = ViewBindings.findChildViewById(rootView, id);
     if (leadname == null) {
       break missingId;
     }

     id = R.id.user_thumbnail;
     AppCompatImageView userThumbnail = ViewBindings.findChildViewById(rootView, id);
     if (userThumbnail == null) {
       break missingId;
     }

     // The cast requires a LinearLayoutCompat root and throws ClassCastException otherwise.
     return new InfowindowLayoutBinding((LinearLayoutCompat) rootView, leadjob, leadname,
         userThumbnail);
   }
   // Resolves the failing ID to its resource name so the exception identifies the view, e.g. it
   // names leadname if that lookup failed.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
