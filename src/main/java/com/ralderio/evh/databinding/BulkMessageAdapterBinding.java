/*
 * Binds the bulk_message_adapter layout, a CardView root whose children are a Material
 * FloatingActionButton, an image view, a LinearLayout and three text views, each kept in a typed
 * final field. Inflation and binding are split: inflate produces the root and attaches it if
 * asked, and bind finds the six children by id, building the object only when none is absent.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class BulkMessageAdapterBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as CardView, the same object bind received.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FloatingActionButton fabMsgSend;

  @NonNull
  public final AppCompatImageView ivMsgThumbnail;

  /**
   * Typed as the framework LinearLayout, unlike the AppCompat widgets around it, so the bind
   * lookup below must find that type under this id.
   */
  @NonNull
  public final LinearLayout messagLeadList;

  @NonNull
  public final AppCompatTextView tvMsgDesigName;

  @NonNull
  public final AppCompatTextView tvMsgOrgName;

  @NonNull
  public final AppCompatTextView tvVisName;

  /**
   * Callers cannot construct directly; bind is the single path in, after every view has been
   * found.
   */
  private BulkMessageAdapterBinding(@NonNull CardView rootView,
      @NonNull FloatingActionButton fabMsgSend, @NonNull AppCompatImageView ivMsgThumbnail,
      @NonNull LinearLayout messagLeadList, @NonNull AppCompatTextView tvMsgDesigName,
      @NonNull AppCompatTextView tvMsgOrgName, @NonNull AppCompatTextView tvVisName) {
    this.rootView = rootView;
    this.fabMsgSend = fabMsgSend;
    this.ivMsgThumbnail = ivMsgThumbnail;
    this.messagLeadList = messagLeadList;
    this.tvMsgDesigName = tvMsgDesigName;
    this.tvMsgOrgName = tvMsgOrgName;
    this.tvVisName = tvVisName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BulkMessageAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller owns placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BulkMessageAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the inflated root itself, which bind needs; the parent
    // is used only for layout params.
    View root = inflater.inflate(R.layout.bulk_message_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BulkMessageAdapterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.fabMsgSend;
      // The floating action button is checked first, so if it is absent its id is reported even
      // when later views are absent too.
      FloatingActionButton fabMsgSend = ViewBindings.findChildViewById(rootView, id);
      if (fabMsgSend == null) {
        break missingId;
      }

      id = R.id.ivMsgThumbnail;
      AppCompatImageView ivMsgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivMsgThumbnail == null) {
        break missingId;
      }

      id = R.id.messagLeadList;
      LinearLayout messagLeadList = ViewBindings.findChildViewById(rootView, id);
      if (messagLeadList == null) {
        break missingId;
      }

      id = R.id.tvMsgDesigName;
      AppCompatTextView tvMsgDesigName = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgDesigName == null) {
        break missingId;
      }

      id = R.id.tvMsgOrgName;
      AppCompatTextView tvMsgOrgName = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgOrgName == null) {
        break missingId;
      }

      id = R.id.tvVisName;
      AppCompatTextView tvVisName = ViewBindings.findChildViewById(rootView, id);
      if (tvVisName == null) {
        break missingId;
      }

      // The cast to CardView runs only after all six lookups succeed.
      return new BulkMessageAdapterBinding((CardView) rootView, fabMsgSend, ivMsgThumbnail,
          messagLeadList, tvMsgDesigName, tvMsgOrgName, tvVisName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
