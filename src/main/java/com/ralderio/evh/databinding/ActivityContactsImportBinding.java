/*
 * Holds typed references to the activity_contacts_import layout: two MaterialButtons, a
 * LinearLayoutCompat and a ListView under a ConstraintLayout root. inflate builds the tree and
 * passes it to bind, which looks the four views up in order and either builds the binding or
 * throws, naming the first ID it could not find.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityContactsImportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSelectAll;

  @NonNull
  public final MaterialButton btnUnSelectAll;

  @NonNull
  public final LinearLayoutCompat emptyView;

  /**
   * Looked up by R.id.list_contact, whose spelling differs from this field's name.
   */
  @NonNull
  public final ListView listContact;

  private ActivityContactsImportBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSelectAll, @NonNull MaterialButton btnUnSelectAll,
      @NonNull LinearLayoutCompat emptyView, @NonNull ListView listContact) {
    this.rootView = rootView;
    this.btnSelectAll = btnSelectAll;
    this.btnUnSelectAll = btnUnSelectAll;
    this.emptyView = emptyView;
    this.listContact = listContact;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactsImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactsImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root that bind
    // expects; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_contacts_import, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactsImportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnSelectAll;
      MaterialButton btnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectAll == null) {
        break missingId;
      }

      id = R.id.btnUnSelectAll;
      MaterialButton btnUnSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (btnUnSelectAll == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayoutCompat emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list_contact;
      ListView listContact = ViewBindings.findChildViewById(rootView, id);
      if (listContact == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null; the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new ActivityContactsImportBinding((ConstraintLayout) rootView, btnSelectAll,
          btnUnSelectAll, emptyView, listContact);
    }
    // id holds the failing lookup's ID, for example R.id.emptyView when both buttons were found
    // but emptyView was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
