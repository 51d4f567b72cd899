/*
 * Wraps the fragment_visitor_comments layout so its eight required child views can be reached as
 * typed, final fields. Both inflate overloads read the layout and pass its root to bind. bind
 * looks up each child by ID in a fixed order and stops at the first one it cannot find, throwing a
 * NullPointerException that names that ID. When every child is found, it casts the root to
 * CoordinatorLayout and builds the holder, whose fields then stay tied to that one view tree.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

public final class FragmentVisitorCommentsBinding implements ViewBinding {
 /**
  * Top of the inflated tree, returned by getRoot; every public field below is a descendant found
  * under it by ID.
  */
 @NonNull
 private final CoordinatorLayout rootView;

 @NonNull
 public final AppBarLayout appBarLayout;

 @NonNull
 public final AppCompatImageButton bSpeak;

 @NonNull
 public final AppCompatButton btnSend;

 @NonNull
 public final MaterialButton cardClearFilter;

 @NonNull
 public final AppCompatTextView emptyView;

 @NonNull
 public final AppCompatAutoCompleteTextView message;

 @NonNull
 public final RecyclerView recyclerComments;

 @NonNull
 public final Toolbar toolbar;

 private FragmentVisitorCommentsBinding(@NonNull CoordinatorLayout rootView,
     @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageButton bSpeak,
     @NonNull AppCompatButton btnSend, @NonNull MaterialButton cardClearFilter,
     @NonNull AppCompatTextView emptyView, @NonNull AppCompatAutoCompleteTextView message,
     @NonNull RecyclerView recyclerComments, @NonNull Toolbar toolbar) {
   this.rootView = rootView;
   this.appBarLayout = appBarLayout;
   this.bSpeak = bSpeak;
   this.btnSend = btnSend;
   this.cardClearFilter = cardClearFilter;
   this.emptyView = emptyView;
   this.message = message;
   this.recyclerComments = recyclerComments;
   this.toolbar = toolbar;
 }

 @Override
 @NonNull
 public CoordinatorLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static FragmentVisitorCommentsBinding inflate(@NonNull LayoutInflater inflater) {
   // With no parent, the root gets no layout params from a container and stays detached until the
   // caller adds it somewhere.
   return inflate(inflater, null, false);
 }

 @NonNull
 public static FragmentVisitorCommentsBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // The parent is still given to the inflater so the root's layout params are built from it, but
   // attaching is done separately. With attachToParent true and a null parent, addView throws
   // NullPointerException.
   View root = inflater.inflate(R.layout.fragment_visitor_comments, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static FragmentVisitorCommentsBinding bind(@NonNull View rootView) {
   // id keeps the view being looked up, so a missing one can be named in the error.
   int id;
   // Each failed lookup breaks out of this labeled block to the throw below, with id still holding
   // the missing view's ID. Only a complete set of matches reaches the return.
   missingId: {
     id = R.id.appBarLayout;
     AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
     if (appBarLayout == null) {
       break missingId;
     }

     // Lookup order decides which ID is reported: if both bSpeak and toolbar are absent, the error
     // names bSpeak.
     id = R.id.bSpeak;
     AppCompatImageButton bSpeak = ViewBindings.findChildViewById(rootView, id);
     if (bSpeak == null) {
       break missingId;
     }

     id = R.id.btn_send;
     AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, id);
     if (btnSend == null) {
       break missingId;
     }

     id = R.id.cardClearFilter;
     MaterialButton cardClearFilter = ViewBindings.findChildViewById(rootView, id);
     if (cardClearFilter == null) {
       break missingId;
     }

     id = R.id.emptyView;
     AppCompatTextView emptyView = ViewBindings.findChildViewById(rootView, id);
     if (emptyView == null) {
       break missingId;
     }

     id = R.id.message;
     AppCompatAutoCompleteTextView message = ViewBindings.findChildViewById(rootView, id);
     if (message == null) {
       break missingId;
     }

     id = R.id.recyclerComments;
     RecyclerView recyclerComments = ViewBindings.findChildViewById(rootView, id);
     if (recyclerComments == null) {
       break missingId;
     }

     id = R.id.toolbar;
     Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
     if (toolbar == null) {
       break missingId;
     }

     // Throws ClassCastException if the view handed to bind is not a CoordinatorLayout, even when
     // all children were found.
     return new FragmentVisitorCommentsBinding((CoordinatorLayout) rootView, appBarLayout, bSpeak,
         btnSend, cardClearFilter, emptyView, message, recyclerComments, toolbar);
   }
   // getResourceName turns the numeric ID into its full resource name, so the message says which
   // view is missing rather than giving a bare integer.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
