/*
 * Binds the dialog_page_asset_link layout to three edit fields, for description, title and URL,
 * under a LinearLayout root. inflate creates the tree and delegates to bind. bind resolves each
 * field by id and throws a NullPointerException naming the first absent id, so a returned binding
 * always has all three fields set.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class DialogPageAssetLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText tDesc;

  @NonNull
  public final AppCompatEditText tTitle;

  @NonNull
  public final AppCompatEditText tUrl;

  private DialogPageAssetLinkBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText tDesc, @NonNull AppCompatEditText tTitle,
      @NonNull AppCompatEditText tUrl) {
    this.rootView = rootView;
    this.tDesc = tDesc;
    this.tTitle = tTitle;
    this.tUrl = tUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPageAssetLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPageAssetLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. If attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.dialog_page_asset_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPageAssetLinkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tDesc;
      // tDesc is checked first, then tTitle, then tUrl; this order decides which id the exception
      // names when several are absent.
      AppCompatEditText tDesc = ViewBindings.findChildViewById(rootView, id);
      if (tDesc == null) {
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

      // The cast requires the layout's root to be a LinearLayout, or it throws ClassCastException.
      return new DialogPageAssetLinkBinding((LinearLayout) rootView, tDesc, tTitle, tUrl);
    }
    // Example: with tDesc and tTitle present and tUrl absent, id holds R.id.tUrl and the message
    // names tUrl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
