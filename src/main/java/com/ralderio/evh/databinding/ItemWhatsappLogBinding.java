/*
 * Gives typed access to the item_whatsapp_log card: an image button, a floating action button and
 * two text views under a CardView root. The inflate overloads produce the view and call bind. bind
 * looks up each child by id and stops at the first one missing; otherwise it casts the root and
 * builds the binding.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ItemWhatsappLogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageButton bWhatApp;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final AppCompatTextView tvMobNo;

  @NonNull
  public final AppCompatTextView tvTime;

  private ItemWhatsappLogBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageButton bWhatApp, @NonNull FloatingActionButton fabAdd,
      @NonNull AppCompatTextView tvMobNo, @NonNull AppCompatTextView tvTime) {
    this.rootView = rootView;
    this.bWhatApp = bWhatApp;
    this.fabAdd = fabAdd;
    this.tvMobNo = tvMobNo;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWhatsappLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWhatsappLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the CardView root rather than the parent.
    // The addView below does the attaching when it is asked for.
    View root = inflater.inflate(R.layout.item_whatsapp_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWhatsappLogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If fabAdd is absent, the block exits after bWhatApp is found, id is left at R.id.fabAdd, and
    // tvMobNo and tvTime are not searched.
    missingId: {
      id = R.id.bWhatApp;
      AppCompatImageButton bWhatApp = ViewBindings.findChildViewById(rootView, id);
      if (bWhatApp == null) {
        break missingId;
      }

      id = R.id.fabAdd;
      FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.tvMobNo;
      AppCompatTextView tvMobNo = ViewBindings.findChildViewById(rootView, id);
      if (tvMobNo == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a CardView.
      return new ItemWhatsappLogBinding((CardView) rootView, bWhatApp, fabAdd, tvMobNo, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
