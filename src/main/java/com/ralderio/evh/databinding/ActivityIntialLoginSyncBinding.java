/*
 * Binds the activity_intial_login_sync layout, whose fields are five AppCompat text views and a
 * progress bar from the materialprogressbar library. The static inflate methods create the tree
 * and delegate to bind. bind checks each of the six ids in turn and throws a NullPointerException
 * naming the first one that is absent. Only a fully resolved tree yields an instance, so code
 * holding one can use any field without null checks.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ActivityIntialLoginSyncBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView hlText;

  /**
   * Comes from the me.zhanghai materialprogressbar library rather than from the platform or
   * Material Components.
   */
  @NonNull
  public final MaterialProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvCount;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvPercentage;

  @NonNull
  public final AppCompatTextView tvTotAnim;

  private ActivityIntialLoginSyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView hlText, @NonNull MaterialProgressBar progressBar,
      @NonNull AppCompatTextView tvCount, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvPercentage, @NonNull AppCompatTextView tvTotAnim) {
    this.rootView = rootView;
    this.hlText = hlText;
    this.progressBar = progressBar;
    this.tvCount = tvCount;
    this.tvDescription = tvDescription;
    this.tvPercentage = tvPercentage;
    this.tvTotAnim = tvTotAnim;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntialLoginSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntialLoginSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater never attaches the view itself, even when a parent is given;
    // the branch below decides that.
    View root = inflater.inflate(R.layout.activity_intial_login_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntialLoginSyncBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ids hl_text, tv_description and tv_tot_anim are snake_case while their fields are
      // camelCase. The lookup goes by id, so it is the layout's id names that must match these
      // references.
      id = R.id.hl_text;
      AppCompatTextView hlText = ViewBindings.findChildViewById(rootView, id);
      if (hlText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      MaterialProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvCount;
      AppCompatTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_description;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvPercentage;
      AppCompatTextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentage == null) {
        break missingId;
      }

      id = R.id.tv_tot_anim;
      AppCompatTextView tvTotAnim = ViewBindings.findChildViewById(rootView, id);
      if (tvTotAnim == null) {
        break missingId;
      }

      // Constructed only after every lookup has returned non-null. The cast fails with
      // ClassCastException unless the root is a ConstraintLayout.
      return new ActivityIntialLoginSyncBinding((ConstraintLayout) rootView, hlText, progressBar,
          tvCount, tvDescription, tvPercentage, tvTotAnim);
    }
    // Reached only through a break, when id still holds the id that was not found. getResourceName
    // turns that id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
