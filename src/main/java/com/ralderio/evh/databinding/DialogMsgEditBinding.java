/*
 * Binds the dialog_msg_edit layout to two placeholder text views and a KnifeText editor for the
 * message content. Its root is a plain LinearLayout, not the compat variant. inflate builds the
 * tree and calls bind. bind finds the three views by id in a fixed order and throws a
 * NullPointerException naming the first missing id, so a returned binding has all fields set.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

import io.github.mthli.knife.KnifeText;

public final class DialogMsgEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView placeholderCompanyName;

  @NonNull
  public final AppCompatTextView placeholderLeadname;

  @NonNull
  public final KnifeText txtSMScontent;

  private DialogMsgEditBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView placeholderCompanyName,
      @NonNull AppCompatTextView placeholderLeadname, @NonNull KnifeText txtSMScontent) {
    this.rootView = rootView;
    this.placeholderCompanyName = placeholderCompanyName;
    this.placeholderLeadname = placeholderLeadname;
    this.txtSMScontent = txtSMScontent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMsgEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMsgEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. When attachToParent is true, parent must be non-null for the
    // addView call that follows.
    View root = inflater.inflate(R.layout.dialog_msg_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMsgEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.placeholderCompanyName;
      AppCompatTextView placeholderCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (placeholderCompanyName == null) {
        break missingId;
      }

      id = R.id.placeholderLeadname;
      AppCompatTextView placeholderLeadname = ViewBindings.findChildViewById(rootView, id);
      if (placeholderLeadname == null) {
        break missingId;
      }

      id = R.id.txtSMScontent;
      // findChildViewById is generic, so the cast happens at this assignment. A view with this id
      // that is not a KnifeText throws ClassCastException here rather than NullPointerException.
      KnifeText txtSMScontent = ViewBindings.findChildViewById(rootView, id);
      if (txtSMScontent == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new DialogMsgEditBinding((LinearLayout) rootView, placeholderCompanyName,
          placeholderLeadname, txtSMScontent);
    }
    // Example: if placeholderCompanyName is found but placeholderLeadname is not, id holds
    // R.id.placeholderLeadname, the KnifeText lookup is skipped, and the message names
    // placeholderLeadname.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
