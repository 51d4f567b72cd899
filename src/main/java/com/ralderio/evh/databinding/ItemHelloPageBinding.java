/*
 * Binds the item_hello_page layout: a CircularRevealCardView root with two MaterialTextViews and
 * two RichTextViews. Inflation passes the root to bind, which looks up tvDate, tvName, tvOpened
 * and tvShared in that order. bind stops at the first ID it cannot find and throws a
 * NullPointerException naming it; otherwise it returns a holder whose fields never change.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.circularreveal.cardview.CircularRevealCardView;
import com.google.android.material.textview.MaterialTextView;
import com.richview.RichTextView;

public final class ItemHelloPageBinding implements ViewBinding {
 @NonNull
 private final CircularRevealCardView rootView;

 @NonNull
 public final MaterialTextView tvDate;

 @NonNull
 public final MaterialTextView tvName;

 @NonNull
 public final RichTextView tvOpened;

 @NonNull
 public final RichTextView tvShared;

 private ItemHelloPageBinding(@NonNull CircularRevealCardView rootView,
     @NonNull MaterialTextView tvDate, @NonNull MaterialTextView tvName,
     @NonNull RichTextView tvOpened, @NonNull RichTextView tvShared) {
   this.rootView = rootView;
   this.tvDate = tvDate;
   this.tvName = tvName;
   this.tvOpened = tvOpened;
   this.tvShared = tvShared;
 }

 @Override
 @NonNull
 public CircularRevealCardView getRoot() {
   return rootView;
 }

 @NonNull
 public static ItemHelloPageBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ItemHelloPageBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // The parent is used for layout params only; the root is attached below when attachToParent is
   // true.
   View root = inflater.inflate(R.layout.item_hello_page, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ItemHelloPageBinding bind(@NonNull View rootView) {
   // id keeps the view being looked up, so a missing one can be named in the error.
   int id;
   // Each failed lookup breaks to the error path, skipping the remaining lookups; the holder is
   // built only when all four views are found.
   missingId: {
     id = R.id.tvDate;
     MaterialTextView tvDate = ViewBindings.findChildViewById(rootView, id);
     if (tvDate == null) {
       break missingId;
     }

     id = R.id.tvName;
     MaterialTextView tvName = ViewBindings.findChildViewById(rootView, id);
     if (tvName == null) {
       break missingId;
     }

     // The two RichTextView fields come from a separate view library, so their lookups fail if the
     // layout uses a different class for those IDs.
     id = R.id.tvOpened;
     RichTextView tvOpened = ViewBindings.findChildViewById(rootView, id);
     if (tvOpened == null) {
       break missingId;
     }

     id = R.id.tvShared;
     RichTextView tvShared = ViewBindings.findChildViewById(rootView, id);
     if (tvShared == null) {
       break missingId;
     }

     // Throws ClassCastException when the root is not a CircularRevealCardView.
     return new ItemHelloPageBinding((CircularRevealCardView) rootView, tvDate, tvName, tvOpened,
         tvShared);
   }
   // id still holds the failed lookup, e.g. tvOpened when tvDate and tvName were found but
   // tvOpened was not.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
