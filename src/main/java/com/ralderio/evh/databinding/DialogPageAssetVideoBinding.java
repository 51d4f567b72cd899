/*
 * Gives typed access to the dialog_page_asset_video layout: two image buttons, bBrowse and bInfo;
 * two edit fields, tTitle and tUrl; and a text view, tvTitle. Unlike the LinearLayout-rooted
 * bindings, its root is a ConstraintLayout. inflate inflates the layout and passes the root to
 * bind. bind resolves the five children by id in a fixed order and either returns a fully
 * populated binding or throws a NullPointerException naming the first id not found.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class DialogPageAssetVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton bBrowse;

  @NonNull
  public final AppCompatImageButton bInfo;

  @NonNull
  public final AppCompatEditText tTitle;

  @NonNull
  public final AppCompatEditText tUrl;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DialogPageAssetVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton bBrowse, @NonNull AppCompatImageButton bInfo,
      @NonNull AppCompatEditText tTitle, @NonNull AppCompatEditText tUrl,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.bBrowse = bBrowse;
    this.bInfo = bInfo;
    this.tTitle = tTitle;
    this.tUrl = tUrl;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPageAssetVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params have no container to resolve against
    // until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPageAssetVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false and attaching is done by hand. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_page_asset_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPageAssetVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bBrowse;
      // The buttons are checked before the text views, in alphabetical id order. This order sets
      // which id the exception names when several are absent.
      AppCompatImageButton bBrowse = ViewBindings.findChildViewById(rootView, id);
      if (bBrowse == null) {
        break missingId;
      }

      id = R.id.bInfo;
      AppCompatImageButton bInfo = ViewBindings.findChildViewById(rootView, id);
      if (bInfo == null) {
        break missingId;
      }

      id = R.id.tTitle;
      AppCompatEditText tTitle = ViewBindings.findChildViewById(rootView, id);
      if (tTitle == null) {
        break missingId;
      }

      id = R.id.tUrl;
      AppCompatEditText tUrl = ViewBindings.findChildViewById(rootView, id);
      if (tUrl == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DialogPageAssetVideoBinding((ConstraintLayout) rootView, bBrowse, bInfo, tTitle,
          tUrl, tvTitle);
    }
    // Example: bBrowse and bInfo found, tTitle missing: id holds R.id.tTitle, the lookups for tUrl
    // and tvTitle are skipped, and the message names tTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
