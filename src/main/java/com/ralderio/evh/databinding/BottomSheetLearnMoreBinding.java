/*
 * Binds the bottom_sheet_learn_more layout, whose LinearLayoutCompat root holds a button, an image
 * view and three text views, one typed final field each. inflate builds the hierarchy and passes
 * its root to bind, which resolves the five children by id in a fixed order and throws on the
 * first it cannot find.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class BottomSheetLearnMoreBinding implements ViewBinding {
  /**
   * Held as LinearLayoutCompat, and getRoot returns that type instead of View.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton btnBtmLMore;

  @NonNull
  public final AppCompatImageView imgCloseArrow;

  @NonNull
  public final AppCompatTextView txtContent;

  @NonNull
  public final AppCompatTextView txtSubTitleBottom;

  @NonNull
  public final AppCompatTextView txtTitleBottom;

  private BottomSheetLearnMoreBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton btnBtmLMore, @NonNull AppCompatImageView imgCloseArrow,
      @NonNull AppCompatTextView txtContent, @NonNull AppCompatTextView txtSubTitleBottom,
      @NonNull AppCompatTextView txtTitleBottom) {
    this.rootView = rootView;
    this.btnBtmLMore = btnBtmLMore;
    this.imgCloseArrow = imgCloseArrow;
    this.txtContent = txtContent;
    this.txtSubTitleBottom = txtSubTitleBottom;
    this.txtTitleBottom = txtTitleBottom;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetLearnMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetLearnMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent lets the inflater build layout params for the root while attach stays
    // false, so the returned view is the root itself.
    View root = inflater.inflate(R.layout.bottom_sheet_learn_more, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetLearnMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      // The lookups run button first, then image, then text views; when several are absent this
      // order decides which id the exception names.
      id = R.id.btnBtmLMore;
      AppCompatButton btnBtmLMore = ViewBindings.findChildViewById(rootView, id);
      if (btnBtmLMore == null) {
        break missingId;
      }

      id = R.id.imgCloseArrow;
      AppCompatImageView imgCloseArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseArrow == null) {
        break missingId;
      }

      id = R.id.txtContent;
      AppCompatTextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txtSubTitleBottom;
      AppCompatTextView txtSubTitleBottom = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitleBottom == null) {
        break missingId;
      }

      id = R.id.txtTitleBottom;
      AppCompatTextView txtTitleBottom = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleBottom == null) {
        break missingId;
      }

      // rootView must be a LinearLayoutCompat for this cast, which is reached only after all five
      // lookups return non-null.
      return new BottomSheetLearnMoreBinding((LinearLayoutCompat) rootView, btnBtmLMore,
          imgCloseArrow, txtContent, txtSubTitleBottom, txtTitleBottom);
    }
    // getResourceName gives the package-qualified name, in the form package:id/txtContent, and id
    // holds whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
