/*
 * Binds the dialog_page_asset_map layout to two edit fields, tTitle and tUrl, and a separate text
 * view tvTitle. tTitle and tvTitle are distinct ids of different view types. inflate builds the
 * tree and calls bind. bind finds the three views in a fixed order and returns a binding only if
 * all are present; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class DialogPageAssetMapBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as LinearLayout, which the cast in bind requires of the
   * layout's root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText tTitle;

  @NonNull
  public final AppCompatEditText tUrl;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DialogPageAssetMapBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText tTitle, @NonNull AppCompatEditText tUrl,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.tTitle = tTitle;
    this.tUrl = tUrl;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPageAssetMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPageAssetMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; a null parent combined with attachToParent true makes addView
    // throw.
    View root = inflater.inflate(R.layout.dialog_page_asset_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPageAssetMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tTitle;
      // Lookup order is tTitle, tUrl, tvTitle. The generic lookup casts at each assignment, so a
      // view of the wrong type throws ClassCastException.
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

      // Fails with ClassCastException if the layout's root is not a LinearLayout.
      return new DialogPageAssetMapBinding((LinearLayout) rootView, tTitle, tUrl, tvTitle);
    }
    // Example: tTitle found, tUrl missing: id holds R.id.tUrl, tvTitle is never looked up, and the
    // message names tUrl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
