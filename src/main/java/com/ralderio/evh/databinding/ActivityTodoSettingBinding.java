/*
 * Connects the activity_todo_setting layout's CoordinatorLayout root to a SwitchMaterial and two
 * MaterialTextViews, found by ID. Inflation and binding are split: the inflate overloads create
 * the view tree and bind does the lookups. Because of this split, a tree inflated elsewhere can
 * also be passed to bind if it holds the same IDs.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityTodoSettingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SwitchMaterial swReminder;

  @NonNull
  public final MaterialTextView tvAlarmMode;

  @NonNull
  public final MaterialTextView tvAlarmTone;

  /**
   * Takes the root and the three children in the same order bind finds them, and does no checks of
   * its own.
   */
  private ActivityTodoSettingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SwitchMaterial swReminder, @NonNull MaterialTextView tvAlarmMode,
      @NonNull MaterialTextView tvAlarmTone) {
    this.rootView = rootView;
    this.swReminder = swReminder;
    this.tvAlarmMode = tvAlarmMode;
    this.tvAlarmTone = tvAlarmTone;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTodoSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTodoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching so that the returned View is the layout's own root, which
    // bind then casts to CoordinatorLayout.
    View root = inflater.inflate(R.layout.activity_todo_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTodoSettingBinding bind(@NonNull View rootView) {
    int id;
    // Example: a tree that has swReminder and tvAlarmMode but not tvAlarmTone passes two checks,
    // then breaks with id set to R.id.tvAlarmTone and throws naming that resource.
    missingId: {
      id = R.id.swReminder;
      SwitchMaterial swReminder = ViewBindings.findChildViewById(rootView, id);
      if (swReminder == null) {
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

      return new ActivityTodoSettingBinding((CoordinatorLayout) rootView, swReminder, tvAlarmMode,
          tvAlarmTone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
