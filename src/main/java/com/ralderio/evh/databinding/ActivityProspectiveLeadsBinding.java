/*
 * Inflates or wraps the activity_prospective_leads layout and holds typed references to its root
 * ConstraintLayout, one floating action button, six radio buttons and two radio groups. Both
 * inflate overloads end in bind, which looks up every child by id in a fixed order. It either
 * builds the binding or throws, naming the first id it could not find. After construction no field
 * changes, so callers can keep the instance and read its public fields instead of repeating view
 * lookups.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The only constructor is private, so instances come only from bind, which checks every child for
 * null before calling it.
 */
public final class ActivityProspectiveLeadsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabNext;

  @NonNull
  public final AppCompatRadioButton rbFlwupOvrDue;

  @NonNull
  public final AppCompatRadioButton rbLeadsPotential;

  @NonNull
  public final AppCompatRadioButton rbLeadsScore5;

  @NonNull
  public final AppCompatRadioButton rbNoFlwupDate;

  @NonNull
  public final AppCompatRadioButton rbUnassigned;

  @NonNull
  public final AppCompatRadioButton rbnoactivities;

  @NonNull
  public final RadioGroup rgAttention;

  @NonNull
  public final RadioGroup rghighQualified;

  private ActivityProspectiveLeadsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabNext, @NonNull AppCompatRadioButton rbFlwupOvrDue,
      @NonNull AppCompatRadioButton rbLeadsPotential, @NonNull AppCompatRadioButton rbLeadsScore5,
      @NonNull AppCompatRadioButton rbNoFlwupDate, @NonNull AppCompatRadioButton rbUnassigned,
      @NonNull AppCompatRadioButton rbnoactivities, @NonNull RadioGroup rgAttention,
      @NonNull RadioGroup rghighQualified) {
    this.rootView = rootView;
    this.fabNext = fabNext;
    this.rbFlwupOvrDue = rbFlwupOvrDue;
    this.rbLeadsPotential = rbLeadsPotential;
    this.rbLeadsScore5 = rbLeadsScore5;
    this.rbNoFlwupDate = rbNoFlwupDate;
    this.rbUnassigned = rbUnassigned;
    this.rbnoactivities = rbnoactivities;
    this.rgAttention = rgAttention;
    this.rghighQualified = rghighQualified;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProspectiveLeadsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is inflated with no parent layout params and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProspectiveLeadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the inflater uses parent only for layout params.
    // Attaching happens in the addView below, before bind runs.
    View root = inflater.inflate(R.layout.activity_prospective_leads, parent, false);
    // Precondition: attachToParent true needs a non-null parent, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProspectiveLeadsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.fabNext;
      // findChildViewById searches beneath rootView and returns null rather than throwing when the
      // id is absent, which is what drives each break.
      FloatingActionButton fabNext = ViewBindings.findChildViewById(rootView, id);
      if (fabNext == null) {
        break missingId;
      }

      id = R.id.rbFlwupOvrDue;
      AppCompatRadioButton rbFlwupOvrDue = ViewBindings.findChildViewById(rootView, id);
      if (rbFlwupOvrDue == null) {
        break missingId;
      }

      id = R.id.rbLeadsPotential;
      AppCompatRadioButton rbLeadsPotential = ViewBindings.findChildViewById(rootView, id);
      if (rbLeadsPotential == null) {
        break missingId;
      }

      id = R.id.rbLeadsScore5;
      AppCompatRadioButton rbLeadsScore5 = ViewBindings.findChildViewById(rootView, id);
      if (rbLeadsScore5 == null) {
        break missingId;
      }

      id = R.id.rbNoFlwupDate;
      AppCompatRadioButton rbNoFlwupDate = ViewBindings.findChildViewById(rootView, id);
      if (rbNoFlwupDate == null) {
        break missingId;
      }

      id = R.id.rbUnassigned;
      AppCompatRadioButton rbUnassigned = ViewBindings.findChildViewById(rootView, id);
      if (rbUnassigned == null) {
        break missingId;
      }

      id = R.id.rbnoactivities;
      AppCompatRadioButton rbnoactivities = ViewBindings.findChildViewById(rootView, id);
      if (rbnoactivities == null) {
        break missingId;
      }

      id = R.id.rgAttention;
      RadioGroup rgAttention = ViewBindings.findChildViewById(rootView, id);
      if (rgAttention == null) {
        break missingId;
      }

      id = R.id.rghighQualified;
      RadioGroup rghighQualified = ViewBindings.findChildViewById(rootView, id);
      if (rghighQualified == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even though every child was found.
      return new ActivityProspectiveLeadsBinding((ConstraintLayout) rootView, fabNext,
          rbFlwupOvrDue, rbLeadsPotential, rbLeadsScore5, rbNoFlwupDate, rbUnassigned,
          rbnoactivities, rgAttention, rghighQualified);
    }
    // id still holds the last id tried, so the message names the first missing view in lookup
    // order. For example, with fabNext present but rbFlwupOvrDue absent, it reads "Missing
    // required view with ID: <package>:id/rbFlwupOvrDue".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
