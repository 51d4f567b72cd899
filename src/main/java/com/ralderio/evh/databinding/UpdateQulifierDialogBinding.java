/*
 * Binds an inflated update_qulifier_dialog tree with a LinearLayoutCompat root to four typed
 * children: a nested LinearLayoutCompat, two RichSpinner views and a text view. Both inflate
 * overloads reach bind through the three-argument form. bind looks the children up in field order
 * and builds the holder only when all four exist; otherwise it throws, naming the first missing
 * id.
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
import com.richview.RichSpinner;

public final class UpdateQulifierDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat linearQualifierItems;

  @NonNull
  public final RichSpinner qualifierNmSpinner;

  @NonNull
  public final RichSpinner spinItemValue;

  @NonNull
  public final MaterialTextView txtItemNm;

  private UpdateQulifierDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat linearQualifierItems, @NonNull RichSpinner qualifierNmSpinner,
      @NonNull RichSpinner spinItemValue, @NonNull MaterialTextView txtItemNm) {
    this.rootView = rootView;
    this.linearQualifierItems = linearQualifierItems;
    this.qualifierNmSpinner = qualifierNmSpinner;
    this.spinItemValue = spinItemValue;
    this.txtItemNm = txtItemNm;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateQulifierDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateQulifierDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater with attachToRoot false so layout params can come from it
    // while attaching stays with the check below. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.update_qulifier_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateQulifierDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // The nested linearQualifierItems is found with the same lookup as the leaf views. If it is
    // absent, the block exits at once with id set to R.id.linearQualifierItems, and neither
    // spinner is searched for.
    missingId: {
      id = R.id.linearQualifierItems;
      LinearLayoutCompat linearQualifierItems = ViewBindings.findChildViewById(rootView, id);
      if (linearQualifierItems == null) {
        break missingId;
      }

      id = R.id.qualifierNmSpinner;
      RichSpinner qualifierNmSpinner = ViewBindings.findChildViewById(rootView, id);
      if (qualifierNmSpinner == null) {
        break missingId;
      }

      id = R.id.spinItemValue;
      RichSpinner spinItemValue = ViewBindings.findChildViewById(rootView, id);
      if (spinItemValue == null) {
        break missingId;
      }

      id = R.id.txtItemNm;
      MaterialTextView txtItemNm = ViewBindings.findChildViewById(rootView, id);
      if (txtItemNm == null) {
        break missingId;
      }

      // The root itself is cast, not looked up, so it must be a LinearLayoutCompat or a
      // ClassCastException follows.
      return new UpdateQulifierDialogBinding((LinearLayoutCompat) rootView, linearQualifierItems,
          qualifierNmSpinner, spinItemValue, txtItemNm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
