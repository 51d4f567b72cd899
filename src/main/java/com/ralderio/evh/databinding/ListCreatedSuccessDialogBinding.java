/*
 * Binds the list-created dialog layout: a LinearLayoutCompat root with two MaterialTextView
 * children. inflate builds it from R.layout.list_created_success_dialog and calls bind, which
 * returns a binding only if both children are found.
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
import com.google.android.material.textview.MaterialTextView;

public final class ListCreatedSuccessDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView listContent1;

  @NonNull
  public final MaterialTextView listContent2;

  /**
   * Private; bind is the only caller, and it passes only non-null views.
   */
  private ListCreatedSuccessDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView listContent1, @NonNull MaterialTextView listContent2) {
    this.rootView = rootView;
    this.listContent1 = listContent1;
    this.listContent2 = listContent2;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ListCreatedSuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListCreatedSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here so the inflater returns the layout root itself;
    // attaching happens below when asked.
    View root = inflater.inflate(R.layout.list_created_success_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListCreatedSuccessDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The ids are list_content1 and list_content2, while the fields use camel case. A null from
    // either breaks out, so id names the one that failed.
    missingId: {
      id = R.id.list_content1;
      MaterialTextView listContent1 = ViewBindings.findChildViewById(rootView, id);
      if (listContent1 == null) {
        break missingId;
      }

      id = R.id.list_content2;
      MaterialTextView listContent2 = ViewBindings.findChildViewById(rootView, id);
      if (listContent2 == null) {
        break missingId;
      }

      return new ListCreatedSuccessDialogBinding((LinearLayoutCompat) rootView, listContent1,
          listContent2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing second text view, the message ends with the resource name of
    // R.id.list_content2 in package:id/list_content2 form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
