/*
 * Gives typed access to the dialog_mtp_filter layout's two Material text views for period and
 * users and its ShapeableImageView. inflate inflates the layout and passes the root to bind, which
 * finds each child by id. A binding is returned only when all three are present; otherwise a
 * NullPointerException names the first missing id.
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

public final class DialogMtpFilterBinding implements ViewBinding {
  /**
   * Private; callers use getRoot, whose return type matches the cast performed in bind.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView tvPeriod;

  @NonNull
  public final MaterialTextView tvUsers;

  @NonNull
  public final ShapeableImageView usersMtpImg;

  private DialogMtpFilterBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView tvPeriod, @NonNull MaterialTextView tvUsers,
      @NonNull ShapeableImageView usersMtpImg) {
    this.rootView = rootView;
    this.tvPeriod = tvPeriod;
    this.tvUsers = tvUsers;
    this.usersMtpImg = usersMtpImg;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMtpFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMtpFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; a non-null parent only supplies layout params unless
    // attachToParent asks for the explicit addView.
    View root = inflater.inflate(R.layout.dialog_mtp_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMtpFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvPeriod;
      // The lookup order tvPeriod, tvUsers, usersMtpImg decides which id is reported when more
      // than one view is missing.
      MaterialTextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      id = R.id.tvUsers;
      MaterialTextView tvUsers = ViewBindings.findChildViewById(rootView, id);
      if (tvUsers == null) {
        break missingId;
      }

      id = R.id.usersMtpImg;
      // The generic lookup casts at this assignment, so a view with this id of another type throws
      // ClassCastException instead.
      ShapeableImageView usersMtpImg = ViewBindings.findChildViewById(rootView, id);
      if (usersMtpImg == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayoutCompat.
      return new DialogMtpFilterBinding((LinearLayoutCompat) rootView, tvPeriod, tvUsers,
          usersMtpImg);
    }
    // Example: tvPeriod found, tvUsers missing: id holds R.id.tvUsers, usersMtpImg is never looked
    // up, and the message names tvUsers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
