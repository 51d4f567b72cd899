/*
 * Binds the views of the fragment_add_lead_followup layout, whose root is a CoordinatorLayout, to
 * typed final fields. The inflate overloads inflate that layout, optionally add the root to a
 * parent, and pass it to bind. bind looks up each required id in turn and either builds the
 * binding through the private constructor or throws, naming the first id it could not find. The
 * toolbar and app bar are looked up the same way as the chips and switches, so they are required
 * too.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.richview.RichSpinner;
import com.richview.RichTextView;

/**
 * Holds twenty-one required views, eight of them Chip instances and three SwitchMaterial toggles.
 * None can be null, because bind throws before construction if any is missing.
 */
public final class FragmentAddLeadFollowupBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the passed root to it. getRoot returns this same
   * object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Chip annually;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Chip custom;

  @NonNull
  public final RichTextView fabCalendar;

  @NonNull
  public final Chip monthly;

  @NonNull
  public final MaterialTextView mtxtFlwpRmndr;

  @NonNull
  public final MaterialTextView mtxtclearassignment;

  @NonNull
  public final Chip next1hr;

  @NonNull
  public final Chip nextWeekSametime;

  @NonNull
  public final Chip quarterly;

  @NonNull
  public final Chip sameTimeTmrw;

  @NonNull
  public final RichSpinner spUser;

  @NonNull
  public final SwitchMaterial swDontFollow;

  @NonNull
  public final SwitchMaterial swFollowupNotify;

  @NonNull
  public final SwitchMaterial swRepeatFolw;

  @NonNull
  public final TextInputLayout tDontFolwReason;

  @NonNull
  public final TextInputLayout tFollowupNotes;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvFollowupDate;

  @NonNull
  public final RichTextView tvInfoFolwFreq;

  @NonNull
  public final Chip weekly;

  /**
   * Only bind calls this, after its null checks. The parameter order must match the field list and
   * the argument order in the call in bind.
   */
  private FragmentAddLeadFollowupBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Chip annually, @NonNull AppBarLayout appBarLayout, @NonNull Chip custom,
      @NonNull RichTextView fabCalendar, @NonNull Chip monthly,
      @NonNull MaterialTextView mtxtFlwpRmndr, @NonNull MaterialTextView mtxtclearassignment,
      @NonNull Chip next1hr, @NonNull Chip nextWeekSametime, @NonNull Chip quarterly,
      @NonNull Chip sameTimeTmrw, @NonNull RichSpinner spUser, @NonNull SwitchMaterial swDontFollow,
      @NonNull SwitchMaterial swFollowupNotify, @NonNull SwitchMaterial swRepeatFolw,
      @NonNull TextInputLayout tDontFolwReason, @NonNull TextInputLayout tFollowupNotes,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView tvFollowupDate,
      @NonNull RichTextView tvInfoFolwFreq, @NonNull Chip weekly) {
    this.rootView = rootView;
    this.annually = annually;
    this.appBarLayout = appBarLayout;
    this.custom = custom;
    this.fabCalendar = fabCalendar;
    this.monthly = monthly;
    this.mtxtFlwpRmndr = mtxtFlwpRmndr;
    this.mtxtclearassignment = mtxtclearassignment;
    this.next1hr = next1hr;
    this.nextWeekSametime = nextWeekSametime;
    this.quarterly = quarterly;
    this.sameTimeTmrw = sameTimeTmrw;
    this.spUser = spUser;
    this.swDontFollow = swDontFollow;
    this.swFollowupNotify = swFollowupNotify;
    this.swRepeatFolw = swRepeatFolw;
    this.tDontFolwReason = tDontFolwReason;
    this.tFollowupNotes = tFollowupNotes;
    this.toolbar = toolbar;
    this.tvFollowupDate = tvFollowupDate;
    this.tvInfoFolwFreq = tvInfoFolwFreq;
    this.weekly = weekly;
  }

  /**
   * Returns the CoordinatorLayout given to bind, so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are ignored and the caller must
   * attach getRoot itself.
   */
  @NonNull
  public static FragmentAddLeadFollowupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddLeadFollowupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the root rather than parent while still using parent
    // for layout parameters. A null parent with attachToParent true throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_add_lead_followup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the twenty-one ids in a fixed order and builds a binding only when every lookup
   * succeeds. The check order decides which id is reported: with both annually and weekly absent,
   * the error names annually.
   */
  @NonNull
  public static FragmentAddLeadFollowupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.annually;
      Chip annually = ViewBindings.findChildViewById(rootView, id);
      if (annually == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.custom;
      Chip custom = ViewBindings.findChildViewById(rootView, id);
      if (custom == null) {
        break missingId;
      }

      // The element behind this id must be a RichTextView or a subclass. A view of another class
      // fails with ClassCastException at this assignment.
      id = R.id.fabCalendar;
      RichTextView fabCalendar = ViewBindings.findChildViewById(rootView, id);
      if (fabCalendar == null) {
        break missingId;
      }

      id = R.id.monthly;
      Chip monthly = ViewBindings.findChildViewById(rootView, id);
      if (monthly == null) {
        break missingId;
      }

      id = R.id.mtxtFlwpRmndr;
      MaterialTextView mtxtFlwpRmndr = ViewBindings.findChildViewById(rootView, id);
      if (mtxtFlwpRmndr == null) {
        break missingId;
      }

      id = R.id.mtxtclearassignment;
      MaterialTextView mtxtclearassignment = ViewBindings.findChildViewById(rootView, id);
      if (mtxtclearassignment == null) {
        break missingId;
      }

      id = R.id.next1hr;
      Chip next1hr = ViewBindings.findChildViewById(rootView, id);
      if (next1hr == null) {
        break missingId;
      }

      id = R.id.nextWeekSametime;
      Chip nextWeekSametime = ViewBindings.findChildViewById(rootView, id);
      if (nextWeekSametime == null) {
        break missingId;
      }

      id = R.id.quarterly;
      Chip quarterly = ViewBindings.findChildViewById(rootView, id);
      if (quarterly == null) {
        break missingId;
      }

      id = R.id.sameTimeTmrw;
      Chip sameTimeTmrw = ViewBindings.findChildViewById(rootView, id);
      if (sameTimeTmrw == null) {
        break missingId;
      }

      id = R.id.spUser;
      RichSpinner spUser = ViewBindings.findChildViewById(rootView, id);
      if (spUser == null) {
        break missingId;
      }

      id = R.id.swDontFollow;
      SwitchMaterial swDontFollow = ViewBindings.findChildViewById(rootView, id);
      if (swDontFollow == null) {
        break missingId;
      }

      id = R.id.swFollowupNotify;
      SwitchMaterial swFollowupNotify = ViewBindings.findChildViewById(rootView, id);
      if (swFollowupNotify == null) {
        break missingId;
      }

      id = R.id.swRepeatFolw;
      SwitchMaterial swRepeatFolw = ViewBindings.findChildViewById(rootView, id);
      if (swRepeatFolw == null) {
        break missingId;
      }

      id = R.id.tDontFolwReason;
      TextInputLayout tDontFolwReason = ViewBindings.findChildViewById(rootView, id);
      if (tDontFolwReason == null) {
        break missingId;
      }

      id = R.id.tFollowupNotes;
      TextInputLayout tFollowupNotes = ViewBindings.findChildViewById(rootView, id);
      if (tFollowupNotes == null) {
        break missingId;
      }

      // Declared as the AppCompat Toolbar, not android.widget.Toolbar, so the XML element with
      // this id must be the AppCompat class or a subclass of it.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvFollowupDate;
      AppCompatTextView tvFollowupDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowupDate == null) {
        break missingId;
      }

      id = R.id.tvInfoFolwFreq;
      RichTextView tvInfoFolwFreq = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoFolwFreq == null) {
        break missingId;
      }

      id = R.id.weekly;
      Chip weekly = ViewBindings.findChildViewById(rootView, id);
      if (weekly == null) {
        break missingId;
      }

      // Cast only after all lookups succeed. A layout whose top element is not a CoordinatorLayout
      // throws ClassCastException here, not a missing-view error.
      return new FragmentAddLeadFollowupBinding((CoordinatorLayout) rootView, annually, appBarLayout,
          custom, fabCalendar, monthly, mtxtFlwpRmndr, mtxtclearassignment, next1hr,
          nextWeekSametime, quarterly, sameTimeTmrw, spUser, swDontFollow, swFollowupNotify,
          swRepeatFolw, tDontFolwReason, tFollowupNotes, toolbar, tvFollowupDate, tvInfoFolwFreq,
          weekly);
    }
    // Reached only through a break with id still holding the failed lookup. getResourceName gives
    // the package:type/entry name, such as one ending in id/weekly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
