/*
 * Binds the qualifier_help_alert layout, whose root is a ScrollView. It exposes no child fields,
 * so bind only checks the root for null and casts it; getRoot is the sole way to reach the
 * content.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralderio.evh.R;

public final class QualifierHelpAlertBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private QualifierHelpAlertBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static QualifierHelpAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QualifierHelpAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qualifier_help_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QualifierHelpAlertBinding bind(@NonNull View rootView) {
    // Kept explicit because there are no child lookups here; without it a null root would slip
    // past, since casting null to ScrollView succeeds.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a ScrollView.
    return new QualifierHelpAlertBinding((ScrollView) rootView);
  }
}
