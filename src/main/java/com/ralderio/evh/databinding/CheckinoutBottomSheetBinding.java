/*
 * Gives typed access to the eight child views of the R.layout.checkinout_bottom_sheet layout, plus
 * its root. Both inflate overloads build the view tree and pass its root to bind. bind finds each
 * child by id and hands them all to the private constructor. An instance exists only when every
 * lookup succeeded, and its fields never change afterwards.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

public final class CheckinoutBottomSheetBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind casts whatever view it is given to
   * LinearLayoutCompat, so a root of another class fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ShapeableImageView cClose;

  @NonNull
  public final TextInputEditText edtVNotes;

  @NonNull
  public final AppCompatButton mbChkIn;

  @NonNull
  public final AppCompatButton mbChkOut;

  @NonNull
  public final MaterialButton mbUpdate;

  @NonNull
  public final ShapeableImageView sImgMic;

  @NonNull
  public final MaterialTextView txtChkDt;

  @NonNull
  public final MaterialTextView txtVAddress;

  /**
   * Private so that instances come only from bind, which supplies a found, non-null view for every
   * argument.
   */
  private CheckinoutBottomSheetBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ShapeableImageView cClose, @NonNull TextInputEditText edtVNotes,
      @NonNull AppCompatButton mbChkIn, @NonNull AppCompatButton mbChkOut,
      @NonNull MaterialButton mbUpdate, @NonNull ShapeableImageView sImgMic,
      @NonNull MaterialTextView txtChkDt, @NonNull MaterialTextView txtVAddress) {
    this.rootView = rootView;
    this.cClose = cClose;
    this.edtVNotes = edtVNotes;
    this.mbChkIn = mbChkIn;
    this.mbChkOut = mbChkOut;
    this.mbUpdate = mbUpdate;
    this.sImgMic = sImgMic;
    this.txtChkDt = txtChkDt;
    this.txtVAddress = txtVAddress;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckinoutBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckinoutBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout params suited to that
    // container. Attaching is forced off here and done by addView below, so inflate returns the
    // layout's own root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.checkinout_bottom_sheet, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckinoutBottomSheetBinding bind(@NonNull View rootView) {
    // Set again before each lookup so that, after a break, it still holds the id of the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.cClose;
      // findChildViewById searches beneath rootView and returns null when no view there has the
      // id. The checks run in field order, so if several views are missing, only the first one is
      // reported.
      ShapeableImageView cClose = ViewBindings.findChildViewById(rootView, id);
      if (cClose == null) {
        break missingId;
      }

      id = R.id.edtVNotes;
      TextInputEditText edtVNotes = ViewBindings.findChildViewById(rootView, id);
      if (edtVNotes == null) {
        break missingId;
      }

      id = R.id.mbChkIn;
      AppCompatButton mbChkIn = ViewBindings.findChildViewById(rootView, id);
      if (mbChkIn == null) {
        break missingId;
      }

      id = R.id.mbChkOut;
      AppCompatButton mbChkOut = ViewBindings.findChildViewById(rootView, id);
      if (mbChkOut == null) {
        break missingId;
      }

      id = R.id.mbUpdate;
      MaterialButton mbUpdate = ViewBindings.findChildViewById(rootView, id);
      if (mbUpdate == null) {
        break missingId;
      }

      id = R.id.sImgMic;
      ShapeableImageView sImgMic = ViewBindings.findChildViewById(rootView, id);
      if (sImgMic == null) {
        break missingId;
      }

      id = R.id.txtChkDt;
      MaterialTextView txtChkDt = ViewBindings.findChildViewById(rootView, id);
      if (txtChkDt == null) {
        break missingId;
      }

      id = R.id.txtVAddress;
      MaterialTextView txtVAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtVAddress == null) {
        break missingId;
      }

      return new CheckinoutBottomSheetBinding((LinearLayoutCompat) rootView, cClose, edtVNotes,
          mbChkIn, mbChkOut, mbUpdate, sImgMic, txtChkDt, txtVAddress);
    }
    // Turns the failing id into its resource name for the message, for example "Missing required
    // view with ID: com.ralderio.evh:id/mbUpdate".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
