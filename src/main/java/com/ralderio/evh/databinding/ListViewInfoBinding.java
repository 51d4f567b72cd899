/*
 * Binds the list info layout to ten public final fields. It holds a LinearLayout root with seven
 * AppCompatTextView and three AppCompatImageButton children. inflate builds the tree from
 * R.layout.list_view_info and passes it to bind, which looks up the children in field order. The
 * first lookup that returns null stops the search, and its resource name goes into a
 * NullPointerException.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class ListViewInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AppCompatTextView, like imgSendGreet. If the view with this id is of another type,
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView imgSendBusi;

  @NonNull
  public final AppCompatTextView imgSendGreet;

  @NonNull
  public final AppCompatTextView infoTvCrOn;

  @NonNull
  public final AppCompatTextView infoTvListName;

  @NonNull
  public final AppCompatTextView infoTvListcount;

  @NonNull
  public final AppCompatTextView infoTvListfolcount;

  @NonNull
  public final AppCompatTextView infoTvListowner;

  /**
   * ivClose, listEditIv and listInfoIv are the three image buttons; the other seven fields are
   * text views.
   */
  @NonNull
  public final AppCompatImageButton ivClose;

  @NonNull
  public final AppCompatImageButton listEditIv;

  @NonNull
  public final AppCompatImageButton listInfoIv;

  private ListViewInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView imgSendBusi, @NonNull AppCompatTextView imgSendGreet,
      @NonNull AppCompatTextView infoTvCrOn, @NonNull AppCompatTextView infoTvListName,
      @NonNull AppCompatTextView infoTvListcount, @NonNull AppCompatTextView infoTvListfolcount,
      @NonNull AppCompatTextView infoTvListowner, @NonNull AppCompatImageButton ivClose,
      @NonNull AppCompatImageButton listEditIv, @NonNull AppCompatImageButton listInfoIv) {
    this.rootView = rootView;
    this.imgSendBusi = imgSendBusi;
    this.imgSendGreet = imgSendGreet;
    this.infoTvCrOn = infoTvCrOn;
    this.infoTvListName = infoTvListName;
    this.infoTvListcount = infoTvListcount;
    this.infoTvListfolcount = infoTvListfolcount;
    this.infoTvListowner = infoTvListowner;
    this.ivClose = ivClose;
    this.listEditIv = listEditIv;
    this.listInfoIv = listInfoIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and false.
   */
  @NonNull
  public static ListViewInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListViewInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the inflated LinearLayout rather than parent,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.list_view_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListViewInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // There are ten lookups, each followed by the same null check. The earliest missing id in the
    // order below is the one reported, and later ids are never looked up.
    missingId: {
      id = R.id.imgSendBusi;
      AppCompatTextView imgSendBusi = ViewBindings.findChildViewById(rootView, id);
      if (imgSendBusi == null) {
        break missingId;
      }

      id = R.id.imgSendGreet;
      AppCompatTextView imgSendGreet = ViewBindings.findChildViewById(rootView, id);
      if (imgSendGreet == null) {
        break missingId;
      }

      // Resource ids such as info_tv_crOn differ in form from the camel-case field names, so
      // search for the id form when editing the layout.
      id = R.id.info_tv_crOn;
      AppCompatTextView infoTvCrOn = ViewBindings.findChildViewById(rootView, id);
      if (infoTvCrOn == null) {
        break missingId;
      }

      id = R.id.info_tv_listName;
      AppCompatTextView infoTvListName = ViewBindings.findChildViewById(rootView, id);
      if (infoTvListName == null) {
        break missingId;
      }

      id = R.id.info_tv_listcount;
      AppCompatTextView infoTvListcount = ViewBindings.findChildViewById(rootView, id);
      if (infoTvListcount == null) {
        break missingId;
      }

      id = R.id.info_tv_listfolcount;
      AppCompatTextView infoTvListfolcount = ViewBindings.findChildViewById(rootView, id);
      if (infoTvListfolcount == null) {
        break missingId;
      }

      id = R.id.info_tv_listowner;
      AppCompatTextView infoTvListowner = ViewBindings.findChildViewById(rootView, id);
      if (infoTvListowner == null) {
        break missingId;
      }

      // From here the lookups return AppCompatImageButton. A view with this id of another type
      // makes the assignment throw ClassCastException.
      id = R.id.iv_close;
      AppCompatImageButton ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.listEdit_iv;
      AppCompatImageButton listEditIv = ViewBindings.findChildViewById(rootView, id);
      if (listEditIv == null) {
        break missingId;
      }

      id = R.id.listInfo_iv;
      AppCompatImageButton listInfoIv = ViewBindings.findChildViewById(rootView, id);
      if (listInfoIv == null) {
        break missingId;
      }

      // Reached only if all ten views were found, so the constructor never receives null.
      return new ListViewInfoBinding((LinearLayout) rootView, imgSendBusi, imgSendGreet, infoTvCrOn,
          infoTvListName, infoTvListcount, infoTvListfolcount, infoTvListowner, ivClose, listEditIv,
          listInfoIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With iv_close absent, the message ends in package:id/iv_close form, and the seven ids before
    // it were already found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
