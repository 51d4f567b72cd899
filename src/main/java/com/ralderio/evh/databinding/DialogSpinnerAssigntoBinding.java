/*
 * Binds the dialog_spinner_assignto layout, whose LinearLayout root holds a checkbox, a
 * RichSpinner and an edit text, and exposes each of them as a final field. inflate builds the tree
 * and hands it to bind, which resolves the three children by ID in turn and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.richview.RichSpinner;

public final class DialogSpinnerAssigntoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbDNF;

  @NonNull
  public final RichSpinner spUser;

  @NonNull
  public final AppCompatEditText tDnfReason;

  private DialogSpinnerAssigntoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox cbDNF, @NonNull RichSpinner spUser,
      @NonNull AppCompatEditText tDnfReason) {
    this.rootView = rootView;
    this.cbDNF = cbDNF;
    this.spUser = spUser;
    this.tDnfReason = tDnfReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpinnerAssigntoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpinnerAssigntoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params. Attaching afterwards by hand keeps the inflated
    // root, not the parent, as the value passed to bind.
    View root = inflater.inflate(R.layout.dialog_spinner_assignto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpinnerAssigntoBinding bind(@NonNull View rootView) {
    int id;
    // If cbDNF and spUser resolve but tDnfReason does not, the break leaves id at R.id.tDnfReason,
    // and the message below names that ID.
    missingId: {
      id = R.id.cbDNF;
      AppCompatCheckBox cbDNF = ViewBindings.findChildViewById(rootView, id);
      if (cbDNF == null) {
        break missingId;
      }

      id = R.id.spUser;
      RichSpinner spUser = ViewBindings.findChildViewById(rootView, id);
      if (spUser == null) {
        break missingId;
      }

      id = R.id.tDnfReason;
      AppCompatEditText tDnfReason = ViewBindings.findChildViewById(rootView, id);
      if (tDnfReason == null) {
        break missingId;
      }

      // The cast demands a LinearLayout root. Any other view type throws ClassCastException, even
      // when all three children exist.
      return new DialogSpinnerAssigntoBinding((LinearLayout) rootView, cbDNF, spUser, tDnfReason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
