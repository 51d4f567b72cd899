package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

/**
 * The type Date adapter binding.
 */
public final class DateAdapterBinding implements ViewBinding {
  /**
   * The root must be a LinearLayoutCompat holding a required txtDate.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView txtDate;

  private DateAdapterBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView txtDate) {
    this.rootView = rootView;
    this.txtDate = txtDate;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflate date adapter binding.
   *
   * @param inflater the inflater
   * @return the date adapter binding
   */
  @NonNull
  public static DateAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent drops the root's layout_* attributes.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate date adapter binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the date adapter binding
   */
  @NonNull
  public static DateAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.date_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind date adapter binding.
   *
   * @param rootView the root view
   * @return the date adapter binding
   */
  @NonNull
  public static DateAdapterBinding bind(@NonNull View rootView) {
    // With a single view there is no labelled block. R.id.txtDate appears in both the lookup and
    // the message, so renaming the ID means changing both.
    AppCompatTextView txtDate = ViewBindings.findChildViewById(rootView, R.id.txtDate);
    if (txtDate == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.txtDate)));
    }

    // A root of any other type throws ClassCastException.
    return new DateAdapterBinding((LinearLayoutCompat) rootView, txtDate);
  }
}
