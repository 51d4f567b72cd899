/*
 * Binds the quick_action_column5 layout, whose root is a GridLayout, to five ImageView fields.
 * inflate creates the tree and passes the root to bind. bind finds each id in order and constructs
 * the binding only when all five are present. A missing view ends binding with a
 * NullPointerException naming the first absent id.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class QuickActionColumn5Binding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final ImageView ivAddLead;

  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final ImageView ivHelloConnect;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivReports;

  /**
   * Private and reached only from bind after all five lookups succeed, which keeps every public
   * ImageView non-null.
   */
  private QuickActionColumn5Binding(@NonNull GridLayout rootView, @NonNull ImageView ivAddLead,
      @NonNull ImageView ivCalendar, @NonNull ImageView ivHelloConnect, @NonNull ImageView ivHome,
      @NonNull ImageView ivReports) {
    this.rootView = rootView;
    this.ivAddLead = ivAddLead;
    this.ivCalendar = ivCalendar;
    this.ivHelloConnect = ivHelloConnect;
    this.ivHome = ivHome;
    this.ivReports = ivReports;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickActionColumn5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickActionColumn5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quick_action_column5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickActionColumn5Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The ids are checked in field order. For example, with ivHome absent, three lookups succeed
    // and id is left at R.id.ivHome, so ivReports is never checked.
    missingId: {
      id = R.id.ivAddLead;
      ImageView ivAddLead = ViewBindings.findChildViewById(rootView, id);
      if (ivAddLead == null) {
        break missingId;
      }

      id = R.id.ivCalendar;
      ImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
        break missingId;
      }

      id = R.id.ivHelloConnect;
      ImageView ivHelloConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivHelloConnect == null) {
        break missingId;
      }

      id = R.id.ivHome;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.ivReports;
      ImageView ivReports = ViewBindings.findChildViewById(rootView, id);
      if (ivReports == null) {
        break missingId;
      }

      // A root that is not a GridLayout fails here with ClassCastException, after all the child
      // lookups have already passed.
      return new QuickActionColumn5Binding((GridLayout) rootView, ivAddLead, ivCalendar,
          ivHelloConnect, ivHome, ivReports);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
