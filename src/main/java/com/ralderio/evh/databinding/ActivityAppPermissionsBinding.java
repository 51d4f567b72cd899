/*
 * Wraps the activity_app_permissions layout, whose root is a NestedScrollView holding five
 * required SwitchMaterial views. inflate creates the tree from the resource, and bind finds the
 * switches by id in a fixed order. bind builds the object only when all five are present;
 * otherwise it throws a NullPointerException naming the first absent id.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Each switch field is public and final and is fixed at construction.
 */
public final class ActivityAppPermissionsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final SwitchMaterial switchCalendar;

  @NonNull
  public final SwitchMaterial switchCamera;

  @NonNull
  public final SwitchMaterial switchContacts;

  @NonNull
  public final SwitchMaterial switchLocation;

  @NonNull
  public final SwitchMaterial switchMicrophone;

  /**
   * Only bind calls this constructor, always with views it has already checked for null.
   */
  private ActivityAppPermissionsBinding(@NonNull NestedScrollView rootView,
      @NonNull SwitchMaterial switchCalendar, @NonNull SwitchMaterial switchCamera,
      @NonNull SwitchMaterial switchContacts, @NonNull SwitchMaterial switchLocation,
      @NonNull SwitchMaterial switchMicrophone) {
    this.rootView = rootView;
    this.switchCalendar = switchCalendar;
    this.switchCamera = switchCamera;
    this.switchContacts = switchContacts;
    this.switchLocation = switchLocation;
    this.switchMicrophone = switchMicrophone;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here; the optional addView below does it, and it requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_app_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppPermissionsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.switchCalendar;
      SwitchMaterial switchCalendar = ViewBindings.findChildViewById(rootView, id);
      if (switchCalendar == null) {
        break missingId;
      }

      id = R.id.switchCamera;
      SwitchMaterial switchCamera = ViewBindings.findChildViewById(rootView, id);
      if (switchCamera == null) {
        break missingId;
      }

      id = R.id.switchContacts;
      SwitchMaterial switchContacts = ViewBindings.findChildViewById(rootView, id);
      if (switchContacts == null) {
        break missingId;
      }

      id = R.id.switchLocation;
      SwitchMaterial switchLocation = ViewBindings.findChildViewById(rootView, id);
      if (switchLocation == null) {
        break missingId;
      }

      id = R.id.switchMicrophone;
      SwitchMaterial switchMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (switchMicrophone == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a NestedScrollView.
      return new ActivityAppPermissionsBinding((NestedScrollView) rootView, switchCalendar,
          switchCamera, switchContacts, switchLocation, switchMicrophone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
