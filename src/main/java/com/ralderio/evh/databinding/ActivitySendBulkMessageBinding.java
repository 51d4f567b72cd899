/*
 * Binds the activity_send_bulk_message layout, whose root is a LinearLayoutCompat, to eight
 * required child views: four text views, three floating action buttons and a RecyclerView. Either
 * inflate overload produces the root and hands it to bind. bind fetches each child by id in a
 * fixed order and calls the private constructor only after all of them are found, so a returned
 * binding never holds a null view.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivitySendBulkMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView inputSMScontent;

  @NonNull
  public final FloatingActionButton msgChat;

  @NonNull
  public final FloatingActionButton msgEmail;

  @NonNull
  public final FloatingActionButton msgWhatsapp;

  /**
   * Held by reference only; nothing in this class sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recycleMsgAdapter;

  @NonNull
  public final AppCompatTextView txtEditContent;

  @NonNull
  public final AppCompatTextView txtTemplate;

  @NonNull
  public final AppCompatTextView txtTemplateCount;

  private ActivitySendBulkMessageBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView inputSMScontent, @NonNull FloatingActionButton msgChat,
      @NonNull FloatingActionButton msgEmail, @NonNull FloatingActionButton msgWhatsapp,
      @NonNull RecyclerView recycleMsgAdapter, @NonNull AppCompatTextView txtEditContent,
      @NonNull AppCompatTextView txtTemplate, @NonNull AppCompatTextView txtTemplateCount) {
    this.rootView = rootView;
    this.inputSMScontent = inputSMScontent;
    this.msgChat = msgChat;
    this.msgEmail = msgEmail;
    this.msgWhatsapp = msgWhatsapp;
    this.recycleMsgAdapter = recycleMsgAdapter;
    this.txtEditContent = txtEditContent;
    this.txtTemplate = txtTemplate;
    this.txtTemplateCount = txtTemplateCount;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    // The narrowed return type lets callers use the root as a LinearLayoutCompat without a cast.
    return rootView;
  }

  @NonNull
  public static ActivitySendBulkMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, the only workable combination when no
    // container exists.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendBulkMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root itself rather than parent, which is what bind
    // must receive. parent, when given, only lends its layout params here.
    View root = inflater.inflate(R.layout.activity_send_bulk_message, parent, false);
    // This branch requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendBulkMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each check breaks out on the first null and leaves id at that view's id. For example, if
    // msgChat and msgEmail are both absent, id is R.id.msgChat when the break runs, so only
    // msgChat is reported.
    missingId: {
      id = R.id.inputSMScontent;
      AppCompatTextView inputSMScontent = ViewBindings.findChildViewById(rootView, id);
      if (inputSMScontent == null) {
        break missingId;
      }

      id = R.id.msgChat;
      FloatingActionButton msgChat = ViewBindings.findChildViewById(rootView, id);
      if (msgChat == null) {
        break missingId;
      }

      id = R.id.msgEmail;
      FloatingActionButton msgEmail = ViewBindings.findChildViewById(rootView, id);
      if (msgEmail == null) {
        break missingId;
      }

      id = R.id.msgWhatsapp;
      FloatingActionButton msgWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (msgWhatsapp == null) {
        break missingId;
      }

      id = R.id.recycleMsgAdapter;
      RecyclerView recycleMsgAdapter = ViewBindings.findChildViewById(rootView, id);
      if (recycleMsgAdapter == null) {
        break missingId;
      }

      id = R.id.txtEditContent;
      AppCompatTextView txtEditContent = ViewBindings.findChildViewById(rootView, id);
      if (txtEditContent == null) {
        break missingId;
      }

      id = R.id.txtTemplate;
      AppCompatTextView txtTemplate = ViewBindings.findChildViewById(rootView, id);
      if (txtTemplate == null) {
        break missingId;
      }

      id = R.id.txtTemplateCount;
      AppCompatTextView txtTemplateCount = ViewBindings.findChildViewById(rootView, id);
      if (txtTemplateCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is some other view type than
      // LinearLayoutCompat.
      return new ActivitySendBulkMessageBinding((LinearLayoutCompat) rootView, inputSMScontent,
          msgChat, msgEmail, msgWhatsapp, recycleMsgAdapter, txtEditContent, txtTemplate,
          txtTemplateCount);
    }
    // getResourceName gives the full name, e.g. "com.ralderio.evh:id/msgChat", which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any binding object exists, so a caller never receives a partly filled
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
