/*
 * Gives typed access to the three text views of the dialog_learn_more layout: content, title and
 * subtitle. inflate creates the view tree and delegates to bind. bind resolves each text view by
 * id and throws before constructing if any is absent, so every public field is non-null once the
 * object exists.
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

public final class DialogLearnMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView txtDialogContent;

  @NonNull
  public final AppCompatTextView txtDialogTitle;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  private DialogLearnMoreBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView txtDialogContent, @NonNull AppCompatTextView txtDialogTitle,
      @NonNull AppCompatTextView txtSubTitle) {
    this.rootView = rootView;
    this.txtDialogContent = txtDialogContent;
    this.txtDialogTitle = txtDialogTitle;
    this.txtSubTitle = txtSubTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLearnMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLearnMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, only supplies layout params here. Adding to it is done separately and
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_learn_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLearnMoreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.txtDialogContent;
      // findChildViewById searches the root's descendants by id. The lookups run content first,
      // then title, then subtitle, and this order sets which id is reported when several views are
      // missing.
      AppCompatTextView txtDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogContent == null) {
        break missingId;
      }

      id = R.id.txtDialogTitle;
      AppCompatTextView txtDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogTitle == null) {
        break missingId;
      }

      id = R.id.txtSubTitle;
      AppCompatTextView txtSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayoutCompat.
      return new DialogLearnMoreBinding((LinearLayoutCompat) rootView, txtDialogContent,
          txtDialogTitle, txtSubTitle);
    }
    // Example: with txtDialogContent present and txtDialogTitle absent, the lookup for txtSubTitle
    // never runs and the exception names txtDialogTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
