/*
 * Binds the record_alert layout, a LinearLayout, to its one required text view. inflate builds the
 * tree and calls bind, which finds txtRecordTimer by id and throws a NullPointerException naming
 * that id if it is absent.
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

public final class RecordAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView txtRecordTimer;

  /**
   * Only bind creates instances, and only after txtRecordTimer was found, so the field is never
   * null.
   */
  private RecordAlertBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView txtRecordTimer) {
    this.rootView = rootView;
    this.txtRecordTimer = txtRecordTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordAlertBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With a single lookup, any break here means R.id.txtRecordTimer is missing, and that is the
    // only id the exception can name.
    missingId: {
      id = R.id.txtRecordTimer;
      AppCompatTextView txtRecordTimer = ViewBindings.findChildViewById(rootView, id);
      if (txtRecordTimer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new RecordAlertBinding((LinearLayout) rootView, txtRecordTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
