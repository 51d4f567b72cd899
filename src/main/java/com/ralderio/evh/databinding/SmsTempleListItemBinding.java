/*
 * Holds typed references to the five child views of an inflated sms_temple_list_item tree whose
 * root is a CardView. Both inflate overloads inflate the layout and pass the root to bind. bind
 * resolves each child id in turn and calls the private constructor only when every lookup
 * succeeds, so a built instance never holds a null field. The fields are final and set once, and
 * getRoot returns the same CardView each time.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class SmsTempleListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ShapeableImageView ivShareIcon;

  @NonNull
  public final ShapeableImageView ivThumbnail;

  @NonNull
  public final AppCompatImageView templateAttachment;

  @NonNull
  public final AppCompatImageView templateMenu;

  @NonNull
  public final AppCompatTextView tvTitle;

  private SmsTempleListItemBinding(@NonNull CardView rootView,
      @NonNull ShapeableImageView ivShareIcon, @NonNull ShapeableImageView ivThumbnail,
      @NonNull AppCompatImageView templateAttachment, @NonNull AppCompatImageView templateMenu,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivShareIcon = ivShareIcon;
    this.ivThumbnail = ivThumbnail;
    this.templateAttachment = templateAttachment;
    this.templateMenu = templateMenu;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsTempleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsTempleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater never adds the view itself. The view is added to
    // parent just below when requested, which means attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.sms_temple_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsTempleListItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // The lookups run in declared order and stop at the first absent child. For example, if
    // ivThumbnail is missing, ivShareIcon has already been found, id holds R.id.ivThumbnail, and
    // the break skips to the throw, whose message names that id.
    missingId: {
      id = R.id.ivShareIcon;
      ShapeableImageView ivShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivShareIcon == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ShapeableImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.templateAttachment;
      AppCompatImageView templateAttachment = ViewBindings.findChildViewById(rootView, id);
      if (templateAttachment == null) {
        break missingId;
      }

      id = R.id.templateMenu;
      AppCompatImageView templateMenu = ViewBindings.findChildViewById(rootView, id);
      if (templateMenu == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView. Any other root type raises ClassCastException
      // here rather than the missing-view exception.
      return new SmsTempleListItemBinding((CardView) rootView, ivShareIcon, ivThumbnail,
          templateAttachment, templateMenu, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
