/*
 * Gives typed access to the eight child views of the R.layout.comment_posted_bottom_sheet layout,
 * including a stage spinner, a notes field with its input layout, three text views and a button.
 * Callers normally use inflate, which inflates the layout and calls bind on the result. They can
 * also call bind on a view tree they already have. Either way, bind finds every child by id before
 * the constructor runs, so a returned binding never holds a null view.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class CommentPostedBottomSheetBinding implements ViewBinding {
  /**
   * getRoot returns this; bind requires the root passed in to be a LinearLayoutCompat and casts it
   * without checking.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ShapeableImageView close;

  @NonNull
  public final TextInputEditText edtFNotes;

  @NonNull
  public final AppCompatSpinner spStage;

  @NonNull
  public final TextInputLayout tFNotes;

  @NonNull
  public final MaterialTextView tvAssignedTo;

  @NonNull
  public final MaterialTextView tvFollowupDate;

  @NonNull
  public final MaterialTextView txtqualifiers;

  @NonNull
  public final MaterialButton update;

  /**
   * Private; the only caller is bind, which passes the eight views in this parameter order.
   */
  private CommentPostedBottomSheetBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ShapeableImageView close, @NonNull TextInputEditText edtFNotes,
      @NonNull AppCompatSpinner spStage, @NonNull TextInputLayout tFNotes,
      @NonNull MaterialTextView tvAssignedTo, @NonNull MaterialTextView tvFollowupDate,
      @NonNull MaterialTextView txtqualifiers, @NonNull MaterialButton update) {
    this.rootView = rootView;
    this.close = close;
    this.edtFNotes = edtFNotes;
    this.spStage = spStage;
    this.tFNotes = tFNotes;
    this.tvAssignedTo = tvAssignedTo;
    this.tvFollowupDate = tvFollowupDate;
    this.txtqualifiers = txtqualifiers;
    this.update = update;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentPostedBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a parentless, unattached inflate; the root gets no container-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentPostedBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the inflater returns the layout's root and not the parent.
    // This keeps the value handed to bind the right view.
    View root = inflater.inflate(R.layout.comment_posted_bottom_sheet, parent, false);
    if (attachToParent) {
      // Attaching happens only after inflation and before the lookups, so bind sees the same tree
      // either way.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentPostedBottomSheetBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so on failure it identifies the view that was not
    // found.
    int id;
    missingId: {
      // Lookups run close, edtFNotes, spStage, tFNotes and onward in field order. Each result is a
      // direct typed assignment, so a view with a matching id but an unrelated class fails with
      // ClassCastException rather than null.
      id = R.id.close;
      ShapeableImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.edtFNotes;
      TextInputEditText edtFNotes = ViewBindings.findChildViewById(rootView, id);
      if (edtFNotes == null) {
        break missingId;
      }

      id = R.id.spStage;
      AppCompatSpinner spStage = ViewBindings.findChildViewById(rootView, id);
      if (spStage == null) {
        break missingId;
      }

      id = R.id.tFNotes;
      TextInputLayout tFNotes = ViewBindings.findChildViewById(rootView, id);
      if (tFNotes == null) {
        break missingId;
      }

      id = R.id.tvAssignedTo;
      MaterialTextView tvAssignedTo = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedTo == null) {
        break missingId;
      }

      id = R.id.tvFollowupDate;
      MaterialTextView tvFollowupDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowupDate == null) {
        break missingId;
      }

      id = R.id.txtqualifiers;
      MaterialTextView txtqualifiers = ViewBindings.findChildViewById(rootView, id);
      if (txtqualifiers == null) {
        break missingId;
      }

      id = R.id.update;
      MaterialButton update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new CommentPostedBottomSheetBinding((LinearLayoutCompat) rootView, close, edtFNotes,
          spStage, tFNotes, tvAssignedTo, tvFollowupDate, txtqualifiers, update);
    }
    // getResourceName returns the full package:type/entry form, for example
    // "com.ralderio.evh:id/spStage".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, is why inflate and bind can promise a non-null
    // result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
