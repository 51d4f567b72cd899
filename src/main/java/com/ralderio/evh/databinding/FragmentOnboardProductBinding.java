/*
 * Gives typed access to the widgets of the fragment_onboard_product layout. Inflating goes through
 * inflate, which hands the new root to bind. bind alone resolves the children and checks each for
 * null in a fixed order. It either throws naming the first missing id or builds the instance
 * through the private constructor.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentOnboardProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FloatingActionButton bAdd;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final AppCompatTextView emptyView;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final AppCompatEditText tInput;

  /**
   * Only bind calls this, and it passes views it has already found, so the fields are never null.
   */
  private FragmentOnboardProductBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FloatingActionButton bAdd, @NonNull ChipGroup chipGroup,
      @NonNull AppCompatTextView emptyView, @NonNull AppCompatImageView ivInfo,
      @NonNull AppCompatEditText tInput) {
    this.rootView = rootView;
    this.bAdd = bAdd;
    this.chipGroup = chipGroup;
    this.emptyView = emptyView;
    this.ivInfo = ivInfo;
    this.tInput = tInput;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; the caller adds getRoot() to a
   * container itself.
   */
  @NonNull
  public static FragmentOnboardProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes the root's layout params. A true
    // attachToParent with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_onboard_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardProductBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.bAdd;
      // findChildViewById searches the children of rootView rather than rootView itself, so the
      // root's own id cannot satisfy any of these lookups.
      FloatingActionButton bAdd = ViewBindings.findChildViewById(rootView, id);
      if (bAdd == null) {
        break missingId;
      }

      // Looked up after bAdd, so if both are absent the error names bAdd: the message is "Missing
      // required view with ID: " followed by that id's full resource name.
      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.emptyView;
      AppCompatTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      AppCompatImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.tInput;
      AppCompatEditText tInput = ViewBindings.findChildViewById(rootView, id);
      if (tInput == null) {
        break missingId;
      }

      // Casting requires the layout root to be a LinearLayoutCompat.
      return new FragmentOnboardProductBinding((LinearLayoutCompat) rootView, bAdd, chipGroup,
          emptyView, ivInfo, tInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
