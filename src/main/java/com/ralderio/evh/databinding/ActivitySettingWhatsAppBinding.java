/*
 * Binds the views of the activity_setting_whats_app layout to typed final fields so callers need
 * no lookups of their own. Both inflate overloads inflate the layout and pass its root to bind.
 * bind finds each required child by id and stops at the first one it cannot find; otherwise it
 * builds the instance through the private constructor. Callers then read the views from the public
 * fields and the root from getRoot.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;
import com.richview.RichSpinner;

public final class ActivitySettingWhatsAppBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot; bind casts the view it is given to
   * CoordinatorLayout, so a root of any other class fails there with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton bSave;

  @NonNull
  public final MaterialCheckBox cbWA;

  @NonNull
  public final MaterialCheckBox cbWAB;

  @NonNull
  public final MaterialTextView mtxtWaSettings;

  @NonNull
  public final MaterialRadioButton rbAuto;

  @NonNull
  public final MaterialRadioButton rbManual;

  @NonNull
  public final RadioGroup rgCaptureMode;

  @NonNull
  public final RichSpinner spEvents;

  @NonNull
  public final MaterialTextView tvAction;

  private ActivitySettingWhatsAppBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton bSave, @NonNull MaterialCheckBox cbWA,
      @NonNull MaterialCheckBox cbWAB, @NonNull MaterialTextView mtxtWaSettings,
      @NonNull MaterialRadioButton rbAuto, @NonNull MaterialRadioButton rbManual,
      @NonNull RadioGroup rgCaptureMode, @NonNull RichSpinner spEvents,
      @NonNull MaterialTextView tvAction) {
    this.rootView = rootView;
    this.bSave = bSave;
    this.cbWA = cbWA;
    this.cbWAB = cbWAB;
    this.mtxtWaSettings = mtxtWaSettings;
    this.rbAuto = rbAuto;
    this.rbManual = rbManual;
    this.rgCaptureMode = rgCaptureMode;
    this.spEvents = spEvents;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the returned root is detached and takes no layout
   * params from a parent.
   */
  @NonNull
  public static ActivitySettingWhatsAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to LayoutInflater.inflate lets parent supply layout params and still returns the
   * inflated root, which is what bind needs; with true it would return parent instead. Attaching
   * happens afterwards through addView, so attachToParent true with a null parent throws
   * NullPointerException there.
   */
  @NonNull
  public static ActivitySettingWhatsAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting_whats_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up bSave through tvAction in field order with ViewBindings.findChildViewById, which
   * searches the views below rootView but not rootView itself. Its generic result is cast at each
   * assignment, so a view of the wrong class under a required id throws ClassCastException.
   */
  @NonNull
  public static ActivitySettingWhatsAppBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A failed check breaks out with id still holding the id that failed, so the lines after this
    // block run only on failure; success returns from inside.
    missingId: {
      id = R.id.bSave;
      MaterialButton bSave = ViewBindings.findChildViewById(rootView, id);
      if (bSave == null) {
        break missingId;
      }

      id = R.id.cbWA;
      MaterialCheckBox cbWA = ViewBindings.findChildViewById(rootView, id);
      if (cbWA == null) {
        break missingId;
      }

      id = R.id.cbWAB;
      MaterialCheckBox cbWAB = ViewBindings.findChildViewById(rootView, id);
      if (cbWAB == null) {
        break missingId;
      }

      id = R.id.mtxtWaSettings;
      MaterialTextView mtxtWaSettings = ViewBindings.findChildViewById(rootView, id);
      if (mtxtWaSettings == null) {
        break missingId;
      }

      id = R.id.rbAuto;
      MaterialRadioButton rbAuto = ViewBindings.findChildViewById(rootView, id);
      if (rbAuto == null) {
        break missingId;
      }

      id = R.id.rbManual;
      MaterialRadioButton rbManual = ViewBindings.findChildViewById(rootView, id);
      if (rbManual == null) {
        break missingId;
      }

      id = R.id.rgCaptureMode;
      RadioGroup rgCaptureMode = ViewBindings.findChildViewById(rootView, id);
      if (rgCaptureMode == null) {
        break missingId;
      }

      id = R.id.spEvents;
      RichSpinner spEvents = ViewBindings.findChildViewById(rootView, id);
      if (spEvents == null) {
        break missingId;
      }

      id = R.id.tvAction;
      MaterialTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // Reached only when all nine lookups found their views.
      return new ActivitySettingWhatsAppBinding((CoordinatorLayout) rootView, bSave, cbWA, cbWAB,
          mtxtWaSettings, rbAuto, rbManual, rgCaptureMode, spEvents, tvAction);
    }
    // Example: with bSave and cbWA present but cbWAB absent, id here is R.id.cbWAB and the message
    // ends in id/cbWAB. A view missing later in the order, such as tvAction, goes unreported until
    // cbWAB is added.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
