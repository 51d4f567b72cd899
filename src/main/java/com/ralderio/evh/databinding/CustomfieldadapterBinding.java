/*
 * Holds typed references to the four children of the customfieldadapter layout, whose root is a
 * CardView holding three text views and one image view. Both inflate overloads end in bind, and
 * bind can also wrap a root that already exists. bind looks each child up by ID in a fixed order
 * and builds the binding only when all four are found, so every public field is non-null once an
 * instance exists.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

/**
 * The type Customfieldadapter binding.
 */
public final class CustomfieldadapterBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView conditionName;

  @NonNull
  public final AppCompatTextView fieldValueText;

  @NonNull
  public final AppCompatImageView imgQualifier;

  @NonNull
  public final AppCompatTextView txtQualifier;

  private CustomfieldadapterBinding(@NonNull CardView rootView,
      @NonNull AppCompatTextView conditionName, @NonNull AppCompatTextView fieldValueText,
      @NonNull AppCompatImageView imgQualifier, @NonNull AppCompatTextView txtQualifier) {
    this.rootView = rootView;
    this.conditionName = conditionName;
    this.fieldValueText = fieldValueText;
    this.imgQualifier = imgQualifier;
    this.txtQualifier = txtQualifier;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflate customfieldadapter binding.
   *
   * @param inflater the inflater
   * @return the customfieldadapter binding
   */
  @NonNull
  public static CustomfieldadapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate customfieldadapter binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the customfieldadapter binding
   */
  @NonNull
  public static CustomfieldadapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false and attached by hand below, so the
    // parent only supplies layout parameters here; calling with attachToParent true and a null
    // parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.customfieldadapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind customfieldadapter binding.
   *
   * @param rootView the root view
   * @return the customfieldadapter binding
   */
  @NonNull
  public static CustomfieldadapterBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id still holding the ID that failed; for
    // example, if imgQualifier is absent, id equals R.id.imgQualifier when control reaches the
    // error path.
    missingId: {
      id = R.id.conditionName;
      AppCompatTextView conditionName = ViewBindings.findChildViewById(rootView, id);
      if (conditionName == null) {
        break missingId;
      }

      id = R.id.fieldValueText;
      AppCompatTextView fieldValueText = ViewBindings.findChildViewById(rootView, id);
      if (fieldValueText == null) {
        break missingId;
      }

      id = R.id.imgQualifier;
      AppCompatImageView imgQualifier = ViewBindings.findChildViewById(rootView, id);
      if (imgQualifier == null) {
        break missingId;
      }

      id = R.id.txtQualifier;
      AppCompatTextView txtQualifier = ViewBindings.findChildViewById(rootView, id);
      if (txtQualifier == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other root type throws
      // ClassCastException here even though every child was found.
      return new CustomfieldadapterBinding((CardView) rootView, conditionName, fieldValueText,
          imgQualifier, txtQualifier);
    }
    // Reached only through a break, so id is always the ID of the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
