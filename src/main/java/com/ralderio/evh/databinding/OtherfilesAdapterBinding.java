/*
 * Binds the otherfiles_adapter layout, whose root is a CardView, to seven typed child views.
 * inflate builds the tree and passes its root to bind. bind looks up each child id in order and
 * builds the binding only if all seven are present; otherwise it throws a NullPointerException
 * naming the first missing id.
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

public final class OtherfilesAdapterBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView imgDocType;

  @NonNull
  public final LinearLayout linearFiles;

  @NonNull
  public final AppCompatImageView otersOptionMenu;

  @NonNull
  public final AppCompatTextView txtComment;

  @NonNull
  public final AppCompatTextView txtFTime;

  @NonNull
  public final AppCompatTextView txtFileName;

  @NonNull
  public final AppCompatTextView txtfilesSentName;

  /**
   * Only bind calls this, after checking that every argument is non-null, so the public fields
   * never hold null.
   */
  private OtherfilesAdapterBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView imgDocType, @NonNull LinearLayout linearFiles,
      @NonNull AppCompatImageView otersOptionMenu, @NonNull AppCompatTextView txtComment,
      @NonNull AppCompatTextView txtFTime, @NonNull AppCompatTextView txtFileName,
      @NonNull AppCompatTextView txtfilesSentName) {
    this.rootView = rootView;
    this.imgDocType = imgDocType;
    this.linearFiles = linearFiles;
    this.otersOptionMenu = otersOptionMenu;
    this.txtComment = txtComment;
    this.txtFTime = txtFTime;
    this.txtFileName = txtFileName;
    this.txtfilesSentName = txtfilesSentName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherfilesAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherfilesAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true; the parent only supplies layout
    // params for the card. A true flag needs a non-null parent for the addView that follows.
    View root = inflater.inflate(R.layout.otherfiles_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherfilesAdapterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups stop at the first id that is not found. For example, if only txtFTime is absent,
    // the first four lookups succeed, id is left at R.id.txtFTime, and that name ends up in the
    // exception.
    missingId: {
      id = R.id.imgDocType;
      AppCompatImageView imgDocType = ViewBindings.findChildViewById(rootView, id);
      if (imgDocType == null) {
        break missingId;
      }

      id = R.id.linearFiles;
      LinearLayout linearFiles = ViewBindings.findChildViewById(rootView, id);
      if (linearFiles == null) {
        break missingId;
      }

      id = R.id.otersOptionMenu;
      AppCompatImageView otersOptionMenu = ViewBindings.findChildViewById(rootView, id);
      if (otersOptionMenu == null) {
        break missingId;
      }

      id = R.id.txtComment;
      AppCompatTextView txtComment = ViewBindings.findChildViewById(rootView, id);
      if (txtComment == null) {
        break missingId;
      }

      id = R.id.txtFTime;
      AppCompatTextView txtFTime = ViewBindings.findChildViewById(rootView, id);
      if (txtFTime == null) {
        break missingId;
      }

      id = R.id.txtFileName;
      AppCompatTextView txtFileName = ViewBindings.findChildViewById(rootView, id);
      if (txtFileName == null) {
        break missingId;
      }

      id = R.id.txtfilesSentName;
      AppCompatTextView txtfilesSentName = ViewBindings.findChildViewById(rootView, id);
      if (txtfilesSentName == null) {
        break missingId;
      }

      // Casting the root to CardView throws ClassCastException if bind receives a view of another
      // type, even when every child id was found.
      return new OtherfilesAdapterBinding((CardView) rootView, imgDocType, linearFiles,
          otersOptionMenu, txtComment, txtFTime, txtFileName, txtfilesSentName);
    }
    // Turns the failing id into its full resource name, so the message identifies the view instead
    // of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
