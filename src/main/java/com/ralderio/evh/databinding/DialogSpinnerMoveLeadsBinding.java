/*
 * Wraps the dialog_spinner_move_leads layout, a LinearLayout root holding a RichSpinner and a text
 * view. Both inflate overloads lead into bind, which finds the two children by ID and throws a
 * NullPointerException naming the first one missing.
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
import com.richview.RichSpinner;

public final class DialogSpinnerMoveLeadsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RichSpinner spEvent;

  @NonNull
  public final AppCompatTextView tvMoveLead;

  private DialogSpinnerMoveLeadsBinding(@NonNull LinearLayout rootView,
      @NonNull RichSpinner spEvent, @NonNull AppCompatTextView tvMoveLead) {
    this.rootView = rootView;
    this.spEvent = spEvent;
    this.tvMoveLead = tvMoveLead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpinnerMoveLeadsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpinnerMoveLeadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, is what bind receives.
    // Attaching, when asked for, happens on the next line.
    View root = inflater.inflate(R.layout.dialog_spinner_move_leads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpinnerMoveLeadsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.spEvent;
      RichSpinner spEvent = ViewBindings.findChildViewById(rootView, id);
      if (spEvent == null) {
        break missingId;
      }

      // The field tvMoveLead maps to the resource ID tv_move_lead. If no view with that ID sits
      // below the root, the lookup returns null and the error path below is taken.
      id = R.id.tv_move_lead;
      AppCompatTextView tvMoveLead = ViewBindings.findChildViewById(rootView, id);
      if (tvMoveLead == null) {
        break missingId;
      }

      return new DialogSpinnerMoveLeadsBinding((LinearLayout) rootView, spEvent, tvMoveLead);
    }
    // id still holds spEvent's ID if the first lookup failed; otherwise it holds tv_move_lead's
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
