/*
 * Binds the item_chips layout: a LinearLayout root with a single TextView. inflate reads the
 * layout and passes it to bind, which finds the text view by ID and builds the holder. If that
 * view is absent, bind throws a NullPointerException naming its ID.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class ItemChipsBinding implements ViewBinding {
 @NonNull
 private final LinearLayout rootView;

 @NonNull
 public final TextView text;

 private ItemChipsBinding(@NonNull LinearLayout rootView, @NonNull TextView text) {
   this.rootView = rootView;
   this.text = text;
 }

 @Override
 @NonNull
 public LinearLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ItemChipsBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ItemChipsBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // The parent supplies layout params only; the root is added below when attachToParent is true,
   // and a null parent then throws at addView.
   View root = inflater.inflate(R.layout.item_chips, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ItemChipsBinding bind(@NonNull View rootView) {
   // id keeps the view being looked up, so a missing one can be named in the error.
   int id;
   // Only one lookup can fail here, so the error always names the text ID.
   missingId: {
     id = R.id.text;
     TextView text = ViewBindings.findChildViewById(rootView, id);
     if (text == null) {
       break missingId;
     }

     // The root must be a LinearLayout, or the cast throws ClassCastException.
     return new ItemChipsBinding((LinearLayout) rootView, text);
   }
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
