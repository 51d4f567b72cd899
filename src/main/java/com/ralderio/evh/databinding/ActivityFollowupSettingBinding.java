/*
 * Gives typed access to six views of the activity_followup_setting layout, whose root is a
 * NestedScrollView: three SwitchMaterial toggles and three MaterialTextViews. inflate inflates the
 * layout and passes its root to bind, which finds each view by id in declaration order. An
 * instance is built only if all six exist; otherwise a NullPointerException names the first absent
 * id.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityFollowupSettingBinding implements ViewBinding {
  /**
   * Returned by getRoot. Because bind casts to this type, the layout root must be a
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialTextView gIntegrateEnable;

  @NonNull
  public final SwitchMaterial swGCIntegration;

  @NonNull
  public final SwitchMaterial swOnTimeFRmndr;

  @NonNull
  public final SwitchMaterial swTimeFormat;

  @NonNull
  public final MaterialTextView tvAlarmMode;

  @NonNull
  public final MaterialTextView tvAlarmTone;

  private ActivityFollowupSettingBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialTextView gIntegrateEnable, @NonNull SwitchMaterial swGCIntegration,
      @NonNull SwitchMaterial swOnTimeFRmndr, @NonNull SwitchMaterial swTimeFormat,
      @NonNull MaterialTextView tvAlarmMode, @NonNull MaterialTextView tvAlarmTone) {
    this.rootView = rootView;
    this.gIntegrateEnable = gIntegrateEnable;
    this.swGCIntegration = swGCIntegration;
    this.swOnTimeFRmndr = swOnTimeFRmndr;
    this.swTimeFormat = swTimeFormat;
    this.tvAlarmMode = tvAlarmMode;
    this.tvAlarmTone = tvAlarmTone;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates detached from any parent, so the caller decides where the root goes.
   */
  @NonNull
  public static ActivityFollowupSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets attachToRoot false and uses parent only for layout params. The method
   * attaches the root itself when asked, which needs parent to be non-null.
   */
  @NonNull
  public static ActivityFollowupSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_followup_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is reassigned before every lookup, so whichever lookup returns null leaves its own id
   * behind for the error. Example: with swTimeFormat absent, the three earlier views are found and
   * id is R.id.swTimeFormat at the break. tvAlarmMode and tvAlarmTone are never looked up.
   */
  @NonNull
  public static ActivityFollowupSettingBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.gIntegrateEnable;
      MaterialTextView gIntegrateEnable = ViewBindings.findChildViewById(rootView, id);
      if (gIntegrateEnable == null) {
        break missingId;
      }

      id = R.id.swGCIntegration;
      SwitchMaterial swGCIntegration = ViewBindings.findChildViewById(rootView, id);
      if (swGCIntegration == null) {
        break missingId;
      }

      id = R.id.swOnTimeFRmndr;
      SwitchMaterial swOnTimeFRmndr = ViewBindings.findChildViewById(rootView, id);
      if (swOnTimeFRmndr == null) {
        break missingId;
      }

      id = R.id.swTimeFormat;
      SwitchMaterial swTimeFormat = ViewBindings.findChildViewById(rootView, id);
      if (swTimeFormat == null) {
        break missingId;
      }

      id = R.id.tvAlarmMode;
      MaterialTextView tvAlarmMode = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmMode == null) {
        break missingId;
      }

      id = R.id.tvAlarmTone;
      MaterialTextView tvAlarmTone = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTone == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast assumes the root is a NestedScrollView.
      return new ActivityFollowupSettingBinding((NestedScrollView) rootView, gIntegrateEnable,
          swGCIntegration, swOnTimeFRmndr, swTimeFormat, tvAlarmMode, tvAlarmTone);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
