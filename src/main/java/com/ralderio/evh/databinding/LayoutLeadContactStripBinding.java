/*
 * Binds the contact strip layout: a ConstraintLayout root with a name text view and three floating
 * action buttons, each held as a public final field. Either inflate overload builds the tree from
 * R.layout.layout_lead_contact_strip and calls bind. bind resolves all four children or throws, so
 * callers only ever see a fully filled binding.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class LayoutLeadContactStripBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton chat;

  @NonNull
  public final FloatingActionButton telephone;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final FloatingActionButton whatsapp;

  private LayoutLeadContactStripBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton chat, @NonNull FloatingActionButton telephone,
      @NonNull AppCompatTextView tvName, @NonNull FloatingActionButton whatsapp) {
    this.rootView = rootView;
    this.chat = chat;
    this.telephone = telephone;
    this.tvName = tvName;
    this.whatsapp = whatsapp;
  }

  /**
   * Returns the same view passed to bind, narrowed to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes from XML have no LayoutParams to land in, and the
   * view is not attached anywhere.
   */
  @NonNull
  public static LayoutLeadContactStripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLeadContactStripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_lead_contact_strip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLeadContactStripBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each null result jumps to the end of this block, skipping the constructor call. The four
    // lookups are checked in the order chat, telephone, tvName, whatsapp.
    missingId: {
      id = R.id.chat;
      FloatingActionButton chat = ViewBindings.findChildViewById(rootView, id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.telephone;
      FloatingActionButton telephone = ViewBindings.findChildViewById(rootView, id);
      if (telephone == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.whatsapp;
      FloatingActionButton whatsapp = ViewBindings.findChildViewById(rootView, id);
      if (whatsapp == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new LayoutLeadContactStripBinding((ConstraintLayout) rootView, chat, telephone, tvName,
          whatsapp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the stored int id into a readable name, such as package:id/telephone,
    // for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
