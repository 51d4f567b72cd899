/*
 * Binds an inflated update_deal_size_bsheet tree with a LinearLayoutCompat root and exposes six
 * typed children: a text input layout, its edit text, two text views, a close image and a button.
 * Either inflate overload inflates the layout, optionally adds it to parent, and calls bind. bind
 * checks the six ids one after another, and the private constructor runs only after all six
 * resolve, so every public field of a returned instance is non-null and never reassigned.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class UpdateDealSizeBsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ShapeableImageView close;

  @NonNull
  public final TextInputEditText txtDealSz;

  @NonNull
  public final MaterialTextView txtFlwpFreq;

  @NonNull
  public final TextInputLayout txtInputDeal;

  @NonNull
  public final MaterialTextView txtqualifiersLeadDetail;

  @NonNull
  public final MaterialButton updateDeal;

  private UpdateDealSizeBsheetBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ShapeableImageView close, @NonNull TextInputEditText txtDealSz,
      @NonNull MaterialTextView txtFlwpFreq, @NonNull TextInputLayout txtInputDeal,
      @NonNull MaterialTextView txtqualifiersLeadDetail, @NonNull MaterialButton updateDeal) {
    this.rootView = rootView;
    this.close = close;
    this.txtDealSz = txtDealSz;
    this.txtFlwpFreq = txtFlwpFreq;
    this.txtInputDeal = txtInputDeal;
    this.txtqualifiersLeadDetail = txtqualifiersLeadDetail;
    this.updateDeal = updateDeal;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateDealSizeBsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateDealSizeBsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false leaves the addView decision to attachToParent. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.update_deal_size_bsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateDealSizeBsheetBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // Worked case: with close present and txtDealSz absent, the second lookup returns null while
    // id equals R.id.txtDealSz. The break leaves the block, and the message becomes the fixed
    // prefix joined to that id's resource name. Later ids such as updateDeal are never looked up.
    missingId: {
      id = R.id.close;
      ShapeableImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.txtDealSz;
      TextInputEditText txtDealSz = ViewBindings.findChildViewById(rootView, id);
      if (txtDealSz == null) {
        break missingId;
      }

      id = R.id.txtFlwpFreq;
      MaterialTextView txtFlwpFreq = ViewBindings.findChildViewById(rootView, id);
      if (txtFlwpFreq == null) {
        break missingId;
      }

      id = R.id.txtInputDeal;
      TextInputLayout txtInputDeal = ViewBindings.findChildViewById(rootView, id);
      if (txtInputDeal == null) {
        break missingId;
      }

      id = R.id.txtqualifiersLeadDetail;
      MaterialTextView txtqualifiersLeadDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtqualifiersLeadDetail == null) {
        break missingId;
      }

      id = R.id.updateDeal;
      MaterialButton updateDeal = ViewBindings.findChildViewById(rootView, id);
      if (updateDeal == null) {
        break missingId;
      }

      // Casting the root to LinearLayoutCompat assumes the layout's top element has that type.
      // Otherwise ClassCastException is raised after all children were found.
      return new UpdateDealSizeBsheetBinding((LinearLayoutCompat) rootView, close, txtDealSz,
          txtFlwpFreq, txtInputDeal, txtqualifiersLeadDetail, updateDeal);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
