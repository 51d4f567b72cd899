/*
 * Binds the dialog_map_info layout to six typed text views: a title, a subtitle, and four views
 * for leads and users in and not in the map. inflate inflates the layout and passes the root to
 * bind, and bind can also be called on an existing view of this layout. bind looks the six views
 * up in a fixed order. It either returns a fully populated binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class DialogMapInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView dialogTitle;

  @NonNull
  public final AppCompatTextView leadsInMap;

  @NonNull
  public final AppCompatTextView leadsNotInMap;

  @NonNull
  public final AppCompatTextView subTitle;

  @NonNull
  public final AppCompatTextView usersInMap;

  @NonNull
  public final AppCompatTextView usersNotInMap;

  private DialogMapInfoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView dialogTitle, @NonNull AppCompatTextView leadsInMap,
      @NonNull AppCompatTextView leadsNotInMap, @NonNull AppCompatTextView subTitle,
      @NonNull AppCompatTextView usersInMap, @NonNull AppCompatTextView usersNotInMap) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.leadsInMap = leadsInMap;
    this.leadsNotInMap = leadsNotInMap;
    this.subTitle = subTitle;
    this.usersInMap = usersInMap;
    this.usersNotInMap = usersNotInMap;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMapInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so layout params on the root in XML have no container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMapInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false and attaching is done by hand. A null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.dialog_map_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMapInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in alphabetical id order, not in the order of the views on screen. This order
      // decides which id the exception reports.
      id = R.id.dialogTitle;
      AppCompatTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.leadsInMap;
      AppCompatTextView leadsInMap = ViewBindings.findChildViewById(rootView, id);
      if (leadsInMap == null) {
        break missingId;
      }

      id = R.id.leadsNotInMap;
      AppCompatTextView leadsNotInMap = ViewBindings.findChildViewById(rootView, id);
      if (leadsNotInMap == null) {
        break missingId;
      }

      id = R.id.subTitle;
      AppCompatTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.usersInMap;
      AppCompatTextView usersInMap = ViewBindings.findChildViewById(rootView, id);
      if (usersInMap == null) {
        break missingId;
      }

      id = R.id.usersNotInMap;
      AppCompatTextView usersNotInMap = ViewBindings.findChildViewById(rootView, id);
      if (usersNotInMap == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayoutCompat, or it throws
      // ClassCastException.
      return new DialogMapInfoBinding((LinearLayoutCompat) rootView, dialogTitle, leadsInMap,
          leadsNotInMap, subTitle, usersInMap, usersNotInMap);
    }
    // Example: if dialogTitle, leadsInMap and leadsNotInMap are found but subTitle is not, id
    // holds R.id.subTitle and the message names subTitle. The two users lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
