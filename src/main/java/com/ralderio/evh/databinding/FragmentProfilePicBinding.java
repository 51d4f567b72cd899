/*
 * Binds the fragment_profile_pic layout to three FloatingActionButtons and a nested
 * LinearLayoutCompat, under a LinearLayoutCompat root. Callers obtain an instance through inflate,
 * which creates the views and then calls bind, or by calling bind on an existing root. bind
 * resolves the four ids one after another and builds the binding only once all four are found. The
 * first failed lookup stops binding and produces an exception naming that id.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A view binding class for the fragment_profile_pic layout file.
 */
@SuppressWarnings("unused")
public final class FragmentProfilePicBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FloatingActionButton fabCamera;

  @NonNull
  public final FloatingActionButton fabDelete;

  @NonNull
  public final FloatingActionButton fabGallery;

  /**
   * Unlike the three buttons, this field is a layout container, so its type is LinearLayoutCompat.
   */
  @NonNull
  public final LinearLayoutCompat linearDelete;

  /**
   * Arguments follow the same order as the lookups in bind, with the root first.
   */
  private FragmentProfilePicBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FloatingActionButton fabCamera, @NonNull FloatingActionButton fabDelete,
      @NonNull FloatingActionButton fabGallery, @NonNull LinearLayoutCompat linearDelete) {
    this.rootView = rootView;
    this.fabCamera = fabCamera;
    this.fabDelete = fabDelete;
    this.fabGallery = fabGallery;
    this.linearDelete = linearDelete;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfilePicBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the returned root is unattached and has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfilePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater returns the layout root. Attachment, if
    // requested, is done by the addView call below.
    View root = inflater.inflate(R.layout.fragment_profile_pic, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. parent must then be non-null, or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfilePicBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.fabCamera;
      // Casting fails with ClassCastException if the view with this id exists but is not a
      // FloatingActionButton.
      FloatingActionButton fabCamera = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabCamera == null) {
        break missingId;
      }

      id = R.id.fabDelete;
      FloatingActionButton fabDelete = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabDelete == null) {
        break missingId;
      }

      id = R.id.fabGallery;
      FloatingActionButton fabGallery = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabGallery == null) {
        break missingId;
      }

      id = R.id.linearDelete;
      // Example: if fabCamera, fabDelete and fabGallery are found but this lookup fails, id still
      // holds R.id.linearDelete when control breaks out. The exception then names linearDelete.
      LinearLayoutCompat linearDelete = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (linearDelete == null) {
        break missingId;
      }

      // The root is cast without a check, so a non-LinearLayoutCompat root throws here, after all
      // four children have been found.
      return new FragmentProfilePicBinding((LinearLayoutCompat) rootView, fabCamera, fabDelete,
          fabGallery, linearDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
