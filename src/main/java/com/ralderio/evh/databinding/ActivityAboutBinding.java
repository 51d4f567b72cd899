/*
 * Binds the activity_about layout, which has a LinearLayoutCompat root. inflate builds the view
 * tree and hands it to bind, which looks up nine required child views by ID and keeps them as
 * public final fields. getRoot returns the root view. If any of the nine views is absent, bind
 * throws a NullPointerException naming that resource, so the layout must keep these IDs and view
 * types.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ShapeableImageView btnAppStore;

  @NonNull
  public final ShapeableImageView btnPlayStore;

  @NonNull
  public final ShapeableImageView btnWebApp;

  @NonNull
  public final MaterialTextView careers;

  @NonNull
  public final MaterialTextView hlweb;

  @NonNull
  public final MaterialTextView moreAbout;

  @NonNull
  public final MaterialTextView privacy;

  @NonNull
  public final MaterialTextView terms;

  @NonNull
  public final MaterialTextView version;

  /**
   * Private, and called only from bind once every lookup has succeeded, so each field holds a
   * found view.
   */
  private ActivityAboutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ShapeableImageView btnAppStore, @NonNull ShapeableImageView btnPlayStore,
      @NonNull ShapeableImageView btnWebApp, @NonNull MaterialTextView careers,
      @NonNull MaterialTextView hlweb, @NonNull MaterialTextView moreAbout,
      @NonNull MaterialTextView privacy, @NonNull MaterialTextView terms,
      @NonNull MaterialTextView version) {
    this.rootView = rootView;
    this.btnAppStore = btnAppStore;
    this.btnPlayStore = btnPlayStore;
    this.btnWebApp = btnWebApp;
    this.careers = careers;
    this.hlweb = hlweb;
    this.moreAbout = moreAbout;
    this.privacy = privacy;
    this.terms = terms;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return the parent instead of the new root. Inflating
    // detached and adding by hand keeps the new root for bind.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming the first
    // missing view in the order checked.
    missingId: {
      id = R.id.btnAppStore;
      ShapeableImageView btnAppStore = ViewBindings.findChildViewById(rootView, id);
      if (btnAppStore == null) {
        break missingId;
      }

      id = R.id.btnPlayStore;
      ShapeableImageView btnPlayStore = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayStore == null) {
        break missingId;
      }

      id = R.id.btnWebApp;
      ShapeableImageView btnWebApp = ViewBindings.findChildViewById(rootView, id);
      if (btnWebApp == null) {
        break missingId;
      }

      id = R.id.careers;
      MaterialTextView careers = ViewBindings.findChildViewById(rootView, id);
      if (careers == null) {
        break missingId;
      }

      id = R.id.hlweb;
      MaterialTextView hlweb = ViewBindings.findChildViewById(rootView, id);
      if (hlweb == null) {
        break missingId;
      }

      id = R.id.moreAbout;
      MaterialTextView moreAbout = ViewBindings.findChildViewById(rootView, id);
      if (moreAbout == null) {
        break missingId;
      }

      id = R.id.privacy;
      MaterialTextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.terms;
      MaterialTextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.version;
      MaterialTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayoutCompat; any other root type fails
      // here with a ClassCastException.
      return new ActivityAboutBinding((LinearLayoutCompat) rootView, btnAppStore, btnPlayStore,
          btnWebApp, careers, hlweb, moreAbout, privacy, terms, version);
    }
    // getResourceName gives the full package:type/name form of the missing ID for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
