/*
 * Binds the item_integration_fields layout, exposing nine required child views under a
 * ConstraintLayout root: a FrameLayout, a divider, four edit texts, two text views and a
 * RichSpinner. Both inflate overloads end in bind, which checks the children one by one in a fixed
 * order. The first missing ID stops the lookups and is reported through a NullPointerException;
 * otherwise the root is cast and the holder is built with all fields set. Every child is required,
 * so a layout variant that drops any of them, such as password, cannot be bound with this class.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;
import com.richview.RichSpinner;

public final class ItemIntegrationFieldsBinding implements ViewBinding {
 @NonNull
 private final ConstraintLayout rootView;

 /**
  * A FrameLayout child, exposed so callers can place other views inside it.
  */
 @NonNull
 public final FrameLayout container;

 @NonNull
 public final MaterialDivider divider;

 @NonNull
 public final AppCompatEditText email;

 @NonNull
 public final MaterialTextView label;

 /**
  * Found under the ID list_dropdown; like the other fields, its name is the camel-cased form of
  * its ID.
  */
 @NonNull
 public final RichSpinner listDropdown;

 @NonNull
 public final AppCompatEditText mobile;

 @NonNull
 public final AppCompatEditText password;

 @NonNull
 public final MaterialTextView text;

 @NonNull
 public final AppCompatEditText textbox;

 private ItemIntegrationFieldsBinding(@NonNull ConstraintLayout rootView,
     @NonNull FrameLayout container, @NonNull MaterialDivider divider,
     @NonNull AppCompatEditText email, @NonNull MaterialTextView label,
     @NonNull RichSpinner listDropdown, @NonNull AppCompatEditText mobile,
     @NonNull AppCompatEditText password, @NonNull MaterialTextView text,
     @NonNull AppCompatEditText textbox) {
   this.rootView = rootView;
   this.container = container;
   this.divider = divider;
   this.email = email;
   this.label = label;
   this.listDropdown = listDropdown;
   this.mobile = mobile;
   this.password = password;
   this.text = text;
   this.textbox = textbox;
 }

 @Override
 @NonNull
 public ConstraintLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ItemIntegrationFieldsBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ItemIntegrationFieldsBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // The parent only supplies layout params; attaching is done separately below, so the root is
   // added at most once.
   View root = inflater.inflate(R.layout.item_integration_fields, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ItemIntegrationFieldsBinding bind(@NonNull View rootView) {
   // id keeps the view being looked up, so a missing one can be named in the error.
   int id;
   // Lookups run container, divider, email, label, list_dropdown, mobile, password, text, textbox.
   // A break at any step leaves id on that step and skips everything after it.
   missingId: {
     id = R.id.container;
     FrameLayout container = ViewBindings.findChildViewById(rootView, id);
     if (container == null) {
       break missingId;
     }

     id = R.id.divider;
     MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
     if (divider == null) {
       break missingId;
     }

     // Which missing view is reported depends on this order: if both email and textbox are absent,
     // only email is named.
     id = R.id.email;
     AppCompatEditText email = ViewBindings.findChildViewById(rootView, id);
     if (email == null) {
       break missingId;
     }

     id = R.id.label;
     MaterialTextView label = ViewBindings.findChildViewById(rootView, id);
     if (label == null) {
       break missingId;
     }

     id = R.id.list_dropdown;
     // The found view must actually be a RichSpinner; a view of another class under this ID fails
     // when assigned, not at the null check.
     RichSpinner listDropdown = ViewBindings.findChildViewById(rootView, id);
     if (listDropdown == null) {
       break missingId;
     }

     id = R.id.mobile;
     AppCompatEditText mobile = ViewBindings.findChildViewById(rootView, id);
     if (mobile == null) {
       break missingId;
     }

     id = R.id.password;
     AppCompatEditText password = ViewBindings.findChildViewById(rootView, id);
     if (password == null) {
       break missingId;
     }

     id = R.id.text;
     MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
     if (text == null) {
       break missingId;
     }

     id = R.id.textbox;
     AppCompatEditText textbox = ViewBindings.findChildViewById(rootView, id);
     if (textbox == null) {
       break missingId;
     }

     // The root must be a ConstraintLayout, or this cast throws ClassCastException after all nine
     // lookups have succeeded.
     return new ItemIntegrationFieldsBinding((ConstraintLayout) rootView, container, divider,
         email, label, listDropdown, mobile, password, text, textbox);
   }
   // Converts the failing numeric ID into its resource name, so the message identifies the layout
   // entry to fix.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
