/*
 * Wraps the activity_alarm_notify layout so callers reach its views through fields instead of
 * repeated lookups. Both inflate overloads build the view tree and pass its root to bind, which
 * finds nineteen required child views by id and hands them, with the root, to the private
 * constructor. bind either returns a complete object or throws, so no partly filled instance is
 * ever created. The root must be a LinearLayoutCompat, because bind casts it to that type once
 * every lookup has succeeded.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Every field is set once in the constructor and never reassigned, so a binding stays tied to the
 * one view tree it was built from.
 */
public final class ActivityAlarmNotifyBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its concrete type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FloatingActionButton bMute;

  @NonNull
  public final ShapeableImageView bViewLead;

  @NonNull
  public final AppCompatTextView customClick;

  @NonNull
  public final FloatingActionButton fabClose;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View horizontalView;

  @NonNull
  public final AppCompatImageView ivAlarm;

  @NonNull
  public final AppCompatImageView ivPotential;

  @NonNull
  public final LinearLayoutCompat linearFollowupNote;

  @NonNull
  public final AppCompatTextView oneHr;

  @NonNull
  public final ShapeableImageView shapeableImg;

  @NonNull
  public final AppCompatTextView tFollowupNotes;

  @NonNull
  public final AppCompatTextView tmrw;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvOrg;

  @NonNull
  public final AppCompatTextView tvPotential;

  @NonNull
  public final AppCompatTextView tvScore;

  @NonNull
  public final AppCompatTextView tvStage;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView txtThirtymin;

  private ActivityAlarmNotifyBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FloatingActionButton bMute, @NonNull ShapeableImageView bViewLead,
      @NonNull AppCompatTextView customClick, @NonNull FloatingActionButton fabClose,
      @NonNull View horizontalView, @NonNull AppCompatImageView ivAlarm,
      @NonNull AppCompatImageView ivPotential, @NonNull LinearLayoutCompat linearFollowupNote,
      @NonNull AppCompatTextView oneHr, @NonNull ShapeableImageView shapeableImg,
      @NonNull AppCompatTextView tFollowupNotes, @NonNull AppCompatTextView tmrw,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvOrg,
      @NonNull AppCompatTextView tvPotential, @NonNull AppCompatTextView tvScore,
      @NonNull AppCompatTextView tvStage, @NonNull AppCompatTextView tvTime,
      @NonNull AppCompatTextView txtThirtymin) {
    this.rootView = rootView;
    this.bMute = bMute;
    this.bViewLead = bViewLead;
    this.customClick = customClick;
    this.fabClose = fabClose;
    this.horizontalView = horizontalView;
    this.ivAlarm = ivAlarm;
    this.ivPotential = ivPotential;
    this.linearFollowupNote = linearFollowupNote;
    this.oneHr = oneHr;
    this.shapeableImg = shapeableImg;
    this.tFollowupNotes = tFollowupNotes;
    this.tmrw = tmrw;
    this.tvName = tvName;
    this.tvOrg = tvOrg;
    this.tvPotential = tvPotential;
    this.tvScore = tvScore;
    this.tvStage = tvStage;
    this.tvTime = tvTime;
    this.txtThirtymin = txtThirtymin;
  }

  /**
   * Covariant override of ViewBinding.getRoot that returns LinearLayoutCompat, so callers can use
   * layout methods without casting.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflated root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent still supplies the root's
    // layout params, and any attaching is done separately below, so the same root always reaches
    // bind.
    View root = inflater.inflate(R.layout.activity_alarm_notify, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required child in a fixed order and stops at the first one missing, so later views
   * are not checked. For example, with bMute and bViewLead present but customClick absent, the
   * block is left with id equal to R.id.customClick, and the exception names customClick.
   */
  @NonNull
  public static ActivityAlarmNotifyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bMute;
      // findChildViewById searches below rootView and returns null when no view has the id. Its
      // result is assigned straight to the field's type, so a view of another class with this id
      // fails with ClassCastException instead of the missing-view message.
      FloatingActionButton bMute = ViewBindings.findChildViewById(rootView, id);
      if (bMute == null) {
        break missingId;
      }

      id = R.id.bViewLead;
      ShapeableImageView bViewLead = ViewBindings.findChildViewById(rootView, id);
      if (bViewLead == null) {
        break missingId;
      }

      id = R.id.customClick;
      AppCompatTextView customClick = ViewBindings.findChildViewById(rootView, id);
      if (customClick == null) {
        break missingId;
      }

      id = R.id.fabClose;
      FloatingActionButton fabClose = ViewBindings.findChildViewById(rootView, id);
      if (fabClose == null) {
        break missingId;
      }

      id = R.id.horizontalView;
      View horizontalView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalView == null) {
        break missingId;
      }

      id = R.id.ivAlarm;
      AppCompatImageView ivAlarm = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarm == null) {
        break missingId;
      }

      id = R.id.ivPotential;
      AppCompatImageView ivPotential = ViewBindings.findChildViewById(rootView, id);
      if (ivPotential == null) {
        break missingId;
      }

      id = R.id.linearFollowupNote;
      LinearLayoutCompat linearFollowupNote = ViewBindings.findChildViewById(rootView, id);
      if (linearFollowupNote == null) {
        break missingId;
      }

      id = R.id.oneHr;
      AppCompatTextView oneHr = ViewBindings.findChildViewById(rootView, id);
      if (oneHr == null) {
        break missingId;
      }

      id = R.id.shapeableImg;
      ShapeableImageView shapeableImg = ViewBindings.findChildViewById(rootView, id);
      if (shapeableImg == null) {
        break missingId;
      }

      id = R.id.tFollowupNotes;
      AppCompatTextView tFollowupNotes = ViewBindings.findChildViewById(rootView, id);
      if (tFollowupNotes == null) {
        break missingId;
      }

      id = R.id.tmrw;
      AppCompatTextView tmrw = ViewBindings.findChildViewById(rootView, id);
      if (tmrw == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOrg;
      AppCompatTextView tvOrg = ViewBindings.findChildViewById(rootView, id);
      if (tvOrg == null) {
        break missingId;
      }

      id = R.id.tvPotential;
      AppCompatTextView tvPotential = ViewBindings.findChildViewById(rootView, id);
      if (tvPotential == null) {
        break missingId;
      }

      id = R.id.tvScore;
      AppCompatTextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvStage;
      AppCompatTextView tvStage = ViewBindings.findChildViewById(rootView, id);
      if (tvStage == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.txtThirtymin;
      AppCompatTextView txtThirtymin = ViewBindings.findChildViewById(rootView, id);
      if (txtThirtymin == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups have succeeded. The cast throws ClassCastException
      // if rootView is not a LinearLayoutCompat.
      return new ActivityAlarmNotifyBinding((LinearLayoutCompat) rootView, bMute, bViewLead,
          customClick, fabClose, horizontalView, ivAlarm, ivPotential, linearFollowupNote, oneHr,
          shapeableImg, tFollowupNotes, tmrw, tvName, tvOrg, tvPotential, tvScore, tvStage, tvTime,
          txtThirtymin);
    }
    // Reached only through a break. getResourceName turns the numeric id into "package:type/name"
    // form, e.g. "com.ralderio.evh:id/tvTime" when tvTime is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never hold a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
