/*
 * Gives typed access to the widgets of the fragment_onboard_team_member layout, including a
 * ListView and an auto-complete text input. Both inflate overloads end in bind, which resolves the
 * five required children by id in a fixed order. It throws a NullPointerException naming the first
 * absent one, and otherwise builds the instance around the root cast to LinearLayoutCompat.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentOnboardTeamMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FloatingActionButton bAdd;

  @NonNull
  public final AppCompatTextView emptyView;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final ListView listMember;

  @NonNull
  public final AppCompatAutoCompleteTextView tInput;

  /**
   * Private; bind is its only caller and supplies only views it has checked for null.
   */
  private FragmentOnboardTeamMemberBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FloatingActionButton bAdd, @NonNull AppCompatTextView emptyView,
      @NonNull AppCompatImageView ivInfo, @NonNull ListView listMember,
      @NonNull AppCompatAutoCompleteTextView tInput) {
    this.rootView = rootView;
    this.bAdd = bAdd;
    this.emptyView = emptyView;
    this.ivInfo = ivInfo;
    this.listMember = listMember;
    this.tInput = tInput;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so nothing is attached and no parent layout params are
   * applied.
   */
  @NonNull
  public static FragmentOnboardTeamMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardTeamMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params at this point. Attaching happens next,
    // and only when attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_onboard_team_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardTeamMemberBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.bAdd;
      FloatingActionButton bAdd = ViewBindings.findChildViewById(rootView, id);
      if (bAdd == null) {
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

      id = R.id.listMember;
      ListView listMember = ViewBindings.findChildViewById(rootView, id);
      if (listMember == null) {
        break missingId;
      }

      id = R.id.tInput;
      // The view at R.id.tInput must be an AppCompatAutoCompleteTextView; the implicit cast on
      // this assignment throws ClassCastException for a different widget class.
      AppCompatAutoCompleteTextView tInput = ViewBindings.findChildViewById(rootView, id);
      if (tInput == null) {
        break missingId;
      }

      return new FragmentOnboardTeamMemberBinding((LinearLayoutCompat) rootView, bAdd, emptyView,
          ivInfo, listMember, tInput);
    }
    // Converts the failing id to its resource name so the message reads as a name rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
