/*
 * Binds the views of the advance-filter custom-qualifier layout to typed fields. inflate turns the
 * layout resource into a view tree and passes its root to bind. bind looks up eight child views by
 * id in a fixed order, then either builds the holder or throws, naming the first id it could not
 * find. The root is expected to be a ConstraintLayout, and every field is final and non-null once
 * the binding is built.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class ActivityAdvanceFilterCustomQulifierBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatSpinner condition;

  @NonNull
  public final AppCompatTextView customEmptyview;

  @NonNull
  public final RecyclerView customFieldList;

  /**
   * Field names follow the layout ids in camel case: for example, id field_value1 backs
   * fieldValue1 and id filed_name backs filedName.
   */
  @NonNull
  public final AppCompatEditText fieldValue1;

  @NonNull
  public final AppCompatEditText fieldValue2;

  @NonNull
  public final AppCompatSpinner filedName;

  @NonNull
  public final AppCompatImageView imgCustomAdd;

  @NonNull
  public final AppCompatTextView qualiferHead;

  /**
   * The constructor is private, so instances come only from bind after all eight lookups have
   * passed.
   */
  private ActivityAdvanceFilterCustomQulifierBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatSpinner condition, @NonNull AppCompatTextView customEmptyview,
      @NonNull RecyclerView customFieldList, @NonNull AppCompatEditText fieldValue1,
      @NonNull AppCompatEditText fieldValue2, @NonNull AppCompatSpinner filedName,
      @NonNull AppCompatImageView imgCustomAdd, @NonNull AppCompatTextView qualiferHead) {
    this.rootView = rootView;
    this.condition = condition;
    this.customEmptyview = customEmptyview;
    this.customFieldList = customFieldList;
    this.fieldValue1 = fieldValue1;
    this.fieldValue2 = fieldValue2;
    this.filedName = filedName;
    this.imgCustomAdd = imgCustomAdd;
    this.qualiferHead = qualiferHead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdvanceFilterCustomQulifierBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This is the same as inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdvanceFilterCustomQulifierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return this layout's own root rather than parent, which bind
    // then casts to ConstraintLayout. Attaching, when asked for, happens below instead.
    View root = inflater.inflate(R.layout.activity_advance_filter_custom_qulifier, parent, false);
    if (attachToParent) {
      // This requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdvanceFilterCustomQulifierBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.condition;
      // Lookups run in field order, so if both condition and customEmptyview are absent, the error
      // names only condition.
      AppCompatSpinner condition = ViewBindings.findChildViewById(rootView, id);
      if (condition == null) {
        break missingId;
      }

      id = R.id.customEmptyview;
      AppCompatTextView customEmptyview = ViewBindings.findChildViewById(rootView, id);
      if (customEmptyview == null) {
        break missingId;
      }

      id = R.id.customFieldList;
      RecyclerView customFieldList = ViewBindings.findChildViewById(rootView, id);
      if (customFieldList == null) {
        break missingId;
      }

      id = R.id.field_value1;
      AppCompatEditText fieldValue1 = ViewBindings.findChildViewById(rootView, id);
      if (fieldValue1 == null) {
        break missingId;
      }

      id = R.id.field_value2;
      AppCompatEditText fieldValue2 = ViewBindings.findChildViewById(rootView, id);
      if (fieldValue2 == null) {
        break missingId;
      }

      id = R.id.filed_name;
      AppCompatSpinner filedName = ViewBindings.findChildViewById(rootView, id);
      if (filedName == null) {
        break missingId;
      }

      id = R.id.imgCustomAdd;
      AppCompatImageView imgCustomAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgCustomAdd == null) {
        break missingId;
      }

      id = R.id.qualiferHead;
      AppCompatTextView qualiferHead = ViewBindings.findChildViewById(rootView, id);
      if (qualiferHead == null) {
        break missingId;
      }

      // The given root must be a ConstraintLayout, otherwise this cast throws ClassCastException
      // even though all eight views were found.
      return new ActivityAdvanceFilterCustomQulifierBinding((ConstraintLayout) rootView, condition,
          customEmptyview, customFieldList, fieldValue1, fieldValue2, filedName, imgCustomAdd,
          qualiferHead);
    }
    // The reported name uses the layout id, for example "com.ralderio.evh:id/field_value1" rather
    // than the field name fieldValue1.
    String missingId = rootView.getResources().getResourceName(id);
    // This stops the caller at bind time with the missing view named, rather than handing back a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
