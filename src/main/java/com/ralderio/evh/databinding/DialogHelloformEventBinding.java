/*
 * Binds the dialog_helloform_event layout to its single RichSpinner, spEvent. inflate builds the
 * tree and passes the root to bind. bind finds the spinner by id and wraps it with the root, or
 * throws naming the id when the layout lacks it.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.richview.RichSpinner;

public final class DialogHelloformEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RichSpinner spEvent;

  private DialogHelloformEventBinding(@NonNull LinearLayout rootView,
      @NonNull RichSpinner spEvent) {
    this.rootView = rootView;
    this.spEvent = spEvent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHelloformEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHelloformEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is separate from inflating so the layout root itself is returned; a true flag with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_helloform_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHelloformEventBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Only one lookup runs, so a break always reports R.id.spEvent.
    missingId: {
      id = R.id.spEvent;
      RichSpinner spEvent = ViewBindings.findChildViewById(rootView, id);
      if (spEvent == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, otherwise it throws ClassCastException.
      return new DialogHelloformEventBinding((LinearLayout) rootView, spEvent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
