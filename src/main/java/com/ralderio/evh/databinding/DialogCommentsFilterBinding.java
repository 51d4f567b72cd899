/*
 * Binds the dialog_comments_filter layout to three views of different classes: a MaterialTextView,
 * an AppCompatTextView and a ShapeableImageView. inflate produces the tree and delegates to bind.
 * bind finds each view by id, stops at the first one missing, and otherwise builds the binding
 * with the cast root. The resulting fields are final, so a binding stays tied to the one view tree
 * it was made from.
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
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class DialogCommentsFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView tvTypes;

  @NonNull
  public final AppCompatTextView tvUsers;

  @NonNull
  public final ShapeableImageView usersImg;

  private DialogCommentsFilterBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView tvTypes, @NonNull AppCompatTextView tvUsers,
      @NonNull ShapeableImageView usersImg) {
    this.rootView = rootView;
    this.tvTypes = tvTypes;
    this.tvUsers = tvUsers;
    this.usersImg = usersImg;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommentsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root itself; when attachToParent is true, the later
    // addView requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_comments_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommentsFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves id at the lookup that failed; for instance, a missing tvUsers is reported by
    // name, and usersImg is never looked up.
    missingId: {
      id = R.id.tvTypes;
      MaterialTextView tvTypes = ViewBindings.findChildViewById(rootView, id);
      if (tvTypes == null) {
        break missingId;
      }

      id = R.id.tvUsers;
      // findChildViewById is generic, so the cast to AppCompatTextView happens at this assignment.
      // A view with this id but of an unrelated class throws ClassCastException here rather than
      // returning null.
      AppCompatTextView tvUsers = ViewBindings.findChildViewById(rootView, id);
      if (tvUsers == null) {
        break missingId;
      }

      id = R.id.usersImg;
      ShapeableImageView usersImg = ViewBindings.findChildViewById(rootView, id);
      if (usersImg == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast fails if the root is not a
      // LinearLayoutCompat.
      return new DialogCommentsFilterBinding((LinearLayoutCompat) rootView, tvTypes, tvUsers,
          usersImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
