/*
 * Binds the call_dialog layout, a LinearLayoutCompat root holding four text views and three
 * LinearLayoutCompat containers, each in a typed final field. Most field names are camel-cased
 * from snake_case ids, so callDialogTvMobile is found under R.id.call_dialog_tv_mobile. inflate
 * builds the hierarchy and passes its root to bind, which resolves all seven children or throws
 * naming the first absent id.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class CallDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView callDialogTvMobile;

  /**
   * A LinearLayoutCompat, not a text view; this field and callDialogTvMobile differ only by the
   * trailing h, so check the type before using one.
   */
  @NonNull
  public final LinearLayoutCompat callDialogTvMobileh;

  @NonNull
  public final AppCompatTextView callDialogTvTeledir;

  @NonNull
  public final LinearLayoutCompat callDialogTvTeledirh;

  @NonNull
  public final AppCompatTextView callDialogTvTeleoffice;

  @NonNull
  public final LinearLayoutCompat callDialogTvTeleofficeh;

  @NonNull
  public final AppCompatTextView tvIvrMobile;

  /**
   * Takes views in the same order bind finds them; private, so only bind can call it.
   */
  private CallDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView callDialogTvMobile,
      @NonNull LinearLayoutCompat callDialogTvMobileh,
      @NonNull AppCompatTextView callDialogTvTeledir,
      @NonNull LinearLayoutCompat callDialogTvTeledirh,
      @NonNull AppCompatTextView callDialogTvTeleoffice,
      @NonNull LinearLayoutCompat callDialogTvTeleofficeh, @NonNull AppCompatTextView tvIvrMobile) {
    this.rootView = rootView;
    this.callDialogTvMobile = callDialogTvMobile;
    this.callDialogTvMobileh = callDialogTvMobileh;
    this.callDialogTvTeledir = callDialogTvTeledir;
    this.callDialogTvTeledirh = callDialogTvTeledirh;
    this.callDialogTvTeleoffice = callDialogTvTeleoffice;
    this.callDialogTvTeleofficeh = callDialogTvTeleofficeh;
    this.tvIvrMobile = tvIvrMobile;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CallDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, attaching off.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in this call so the returned view is the inflated root; the parent only
    // informs layout params.
    View root = inflater.inflate(R.layout.call_dialog, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      // The exception reports the id's resource name, call_dialog_tv_mobile here, not the field
      // name callDialogTvMobile.
      id = R.id.call_dialog_tv_mobile;
      AppCompatTextView callDialogTvMobile = ViewBindings.findChildViewById(rootView, id);
      if (callDialogTvMobile == null) {
        break missingId;
      }

      id = R.id.call_dialog_tv_mobileh;
      LinearLayoutCompat callDialogTvMobileh = ViewBindings.findChildViewById(rootView, id);
      if (callDialogTvMobileh == null) {
        break missingId;
      }

      id = R.id.call_dialog_tv_teledir;
      AppCompatTextView callDialogTvTeledir = ViewBindings.findChildViewById(rootView, id);
      if (callDialogTvTeledir == null) {
        break missingId;
      }

      id = R.id.call_dialog_tv_teledirh;
      LinearLayoutCompat callDialogTvTeledirh = ViewBindings.findChildViewById(rootView, id);
      if (callDialogTvTeledirh == null) {
        break missingId;
      }

      id = R.id.call_dialog_tv_teleoffice;
      AppCompatTextView callDialogTvTeleoffice = ViewBindings.findChildViewById(rootView, id);
      if (callDialogTvTeleoffice == null) {
        break missingId;
      }

      id = R.id.call_dialog_tv_teleofficeh;
      LinearLayoutCompat callDialogTvTeleofficeh = ViewBindings.findChildViewById(rootView, id);
      if (callDialogTvTeleofficeh == null) {
        break missingId;
      }

      // Unlike the others this id is already camel case, so id and field share the name
      // tvIvrMobile.
      id = R.id.tvIvrMobile;
      AppCompatTextView tvIvrMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvIvrMobile == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat; the cast runs only after all seven lookups succeed.
      return new CallDialogBinding((LinearLayoutCompat) rootView, callDialogTvMobile,
          callDialogTvMobileh, callDialogTvTeledir, callDialogTvTeledirh, callDialogTvTeleoffice,
          callDialogTvTeleofficeh, tvIvrMobile);
    }
    // id holds the last lookup tried, which is the one that returned null, so if
    // call_dialog_tv_teledir and tvIvrMobile are both absent the message names
    // call_dialog_tv_teledir.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
