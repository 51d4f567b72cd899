/*
 * Binds the funnel_chart_list_item layout to four typed child views: one image and three text
 * views under a LinearLayoutCompat root. Inflating passes the root to bind, which checks each
 * child in turn. bind either returns a holder with every field set or throws a
 * NullPointerException naming the first ID it could not find.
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

public final class FunnelChartListItemBinding implements ViewBinding {
 @NonNull
 private final LinearLayoutCompat rootView;

 @NonNull
 public final AppCompatImageView col;

 @NonNull
 public final AppCompatTextView count;

 @NonNull
 public final AppCompatTextView name;

 @NonNull
 public final AppCompatTextView value;

 private FunnelChartListItemBinding(@NonNull LinearLayoutCompat rootView,
     @NonNull AppCompatImageView col, @NonNull AppCompatTextView count,
     @NonNull AppCompatTextView name, @NonNull AppCompatTextView value) {
   this.rootView = rootView;
   this.col = col;
   this.count = count;
   this.name = name;
   this.value = value;
 }

 @Override
 @NonNull
 public LinearLayoutCompat getRoot() {
   return rootView;
 }

 @NonNull
 public static FunnelChartListItemBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static FunnelChartListItemBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // The parent only supplies layout params here; the view is attached afterwards, and only when
   // attachToParent is true.
   View root = inflater.inflate(R.layout.funnel_chart_list_item, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static FunnelChartListItemBinding bind(@NonNull View rootView) {
   // id keeps the view being looked up, so a missing one can be named in the error.
   int id;
   // Lookups run col, count, name, value. A break at any step skips the remaining lookups and the
   // constructor.
   missingId: {
     id = R.id.col;
     AppCompatImageView col = ViewBindings.findChildViewById(rootView, id);
     if (col == null) {
       break missingId;
     }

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

     id = R.id.value;
     AppCompatTextView value = ViewBindings.findChildViewById(rootView, id);
     if (value == null) {
       break missingId;
     }

     // The root must be a LinearLayoutCompat or this cast throws ClassCastException.
     return new FunnelChartListItemBinding((LinearLayoutCompat) rootView, col, count, name, value);
   }
   // Builds the error from the last ID tried, which is the first one missing, e.g. only count is
   // named when both count and value are absent.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
