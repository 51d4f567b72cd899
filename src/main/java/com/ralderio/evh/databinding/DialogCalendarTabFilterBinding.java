/*
 * Binds the dialog_calendar_tab_filter layout, whose root is a ScrollView, to four
 * MaterialTextView references. inflate creates the tree and passes its root to bind. bind resolves
 * each text view by id in a fixed order, then builds the binding through the private constructor.
 * The first missing view stops the process with an exception naming it, so a returned binding
 * always holds all four views.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.textview.MaterialTextView;

public final class DialogCalendarTabFilterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialTextView inputLeadStage;

  @NonNull
  public final MaterialTextView inputPotential;

  @NonNull
  public final MaterialTextView txtFollowupday;

  @NonNull
  public final MaterialTextView txtFtimeline;

  /**
   * Reached only from bind after all four lookups returned non-null views; the fields are final
   * and never reassigned.
   */
  private DialogCalendarTabFilterBinding(@NonNull ScrollView rootView,
      @NonNull MaterialTextView inputLeadStage, @NonNull MaterialTextView inputPotential,
      @NonNull MaterialTextView txtFollowupday, @NonNull MaterialTextView txtFtimeline) {
    this.rootView = rootView;
    this.inputLeadStage = inputLeadStage;
    this.inputPotential = inputPotential;
    this.txtFollowupday = txtFollowupday;
    this.txtFtimeline = txtFtimeline;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalendarTabFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent-derived layout parameters are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalendarTabFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout root, which bind
    // requires. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_calendar_tab_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalendarTabFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order, and a break exits with id set to the failing one. If
    // inputPotential is missing, id equals R.id.inputPotential when the break runs, and
    // txtFollowupday and txtFtimeline are never searched.
    missingId: {
      id = R.id.inputLeadStage;
      MaterialTextView inputLeadStage = ViewBindings.findChildViewById(rootView, id);
      if (inputLeadStage == null) {
        break missingId;
      }

      id = R.id.inputPotential;
      MaterialTextView inputPotential = ViewBindings.findChildViewById(rootView, id);
      if (inputPotential == null) {
        break missingId;
      }

      id = R.id.txtFollowupday;
      MaterialTextView txtFollowupday = ViewBindings.findChildViewById(rootView, id);
      if (txtFollowupday == null) {
        break missingId;
      }

      id = R.id.txtFtimeline;
      MaterialTextView txtFtimeline = ViewBindings.findChildViewById(rootView, id);
      if (txtFtimeline == null) {
        break missingId;
      }

      // The root must really be a ScrollView; otherwise the cast throws ClassCastException instead
      // of the missing-view error.
      return new DialogCalendarTabFilterBinding((ScrollView) rootView, inputLeadStage, inputPotential,
          txtFollowupday, txtFtimeline);
    }
    // Reached only through a break; converts the stored id into its resource name for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
