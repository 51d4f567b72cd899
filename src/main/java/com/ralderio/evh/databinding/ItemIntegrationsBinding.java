/*
 * Binds the item_integrations layout to typed final fields: a MaterialCardView root holding four
 * MaterialButtons and a RecyclerView. Both inflate overloads build the view tree and then call
 * bind. bind resolves every child by ID before the private constructor runs, so a returned binding
 * never holds a null field. If a child is absent, bind throws instead of returning.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemIntegrationsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton buttonDeactivate;

  @NonNull
  public final MaterialButton buttonDelete;

  @NonNull
  public final MaterialButton buttonIntegrate;

  @NonNull
  public final MaterialButton buttonUpdate;

  @NonNull
  public final RecyclerView recyclerFields;

  private ItemIntegrationsBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton buttonDeactivate, @NonNull MaterialButton buttonDelete,
      @NonNull MaterialButton buttonIntegrate, @NonNull MaterialButton buttonUpdate,
      @NonNull RecyclerView recyclerFields) {
    this.rootView = rootView;
    this.buttonDeactivate = buttonDeactivate;
    this.buttonDelete = buttonDelete;
    this.buttonIntegrate = buttonIntegrate;
    this.buttonUpdate = buttonUpdate;
    this.recyclerFields = recyclerFields;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIntegrationsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the card no layout params from a container, so the one-argument form
    // suits views placed later by other code; it must keep attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIntegrationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the card itself, not the parent, while still
    // building layout params from parent. Adding it by hand keeps the return value the card either
    // way. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_integrations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIntegrationsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // A failed lookup breaks out of this block with id still holding the ID just tried; only a run
    // where all five lookups succeed reaches the return.
    missingId: {
      id = R.id.button_deactivate;
      MaterialButton buttonDeactivate = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeactivate == null) {
        break missingId;
      }

      id = R.id.button_delete;
      MaterialButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_integrate;
      MaterialButton buttonIntegrate = ViewBindings.findChildViewById(rootView, id);
      if (buttonIntegrate == null) {
        break missingId;
      }

      id = R.id.button_update;
      MaterialButton buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.recyclerFields;
      RecyclerView recyclerFields = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFields == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a MaterialCardView; any other root type throws
      // ClassCastException here.
      return new ItemIntegrationsBinding((MaterialCardView) rootView, buttonDeactivate,
          buttonDelete, buttonIntegrate, buttonUpdate, recyclerFields);
    }
    // Example: if button_delete is absent, id was last set to R.id.button_delete, so the message
    // carries that resource's full name. button_integrate, button_update and recyclerFields are
    // then never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
