/*
 * Binds the dialog_followup_reminder layout to two MaterialTextView references, flwpDesc1 and
 * flwpDesc2. inflate builds the tree and hands its root to bind. bind resolves both views by id in
 * order, and builds the binding only if both exist. A missing view raises an exception naming its
 * id, so a returned binding always holds both text views.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.textview.MaterialTextView;

public final class DialogFollowupReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView flwpDesc1;

  @NonNull
  public final MaterialTextView flwpDesc2;

  private DialogFollowupReminderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView flwpDesc1, @NonNull MaterialTextView flwpDesc2) {
    this.rootView = rootView;
    this.flwpDesc1 = flwpDesc1;
    this.flwpDesc2 = flwpDesc2;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFollowupReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFollowupReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the layout root as the result passed to bind; setting
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_followup_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFollowupReminderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first failed lookup decides the message: if flwpDesc1 is missing, id stays
    // R.id.flwpDesc1 and flwpDesc2 is not searched.
    missingId: {
      id = R.id.flwpDesc1;
      MaterialTextView flwpDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (flwpDesc1 == null) {
        break missingId;
      }

      id = R.id.flwpDesc2;
      MaterialTextView flwpDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (flwpDesc2 == null) {
        break missingId;
      }

      // All lookups succeeded here; the cast still throws ClassCastException if the root is not a
      // LinearLayoutCompat.
      return new DialogFollowupReminderBinding((LinearLayoutCompat) rootView, flwpDesc1, flwpDesc2);
    }
    // Reached only through a break; the numeric id is converted to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
