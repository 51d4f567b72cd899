/*
 * Wraps an inflated activity_advanced_filter layout, whose root must be a NestedScrollView, and
 * gives typed, non-null access to the views inside it by ID. Callers either call inflate, which
 * builds the view tree from the layout resource and passes it to bind, or call bind directly on a
 * tree they already have. bind looks up every required view in a fixed order. It builds the object
 * through the private constructor only when all of them are present, and otherwise throws an
 * exception naming the missing ID. The resulting object only holds references, keeps no other
 * state and does not change the views.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityAdvancedFilterBinding implements ViewBinding {
  /**
   * Kept private so the tree root is reached only through getRoot; it is the same view object that
   * was passed to bind.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Like every public view field below, this is set once by the constructor and never reassigned;
   * because bind rejects any missing view, none of these fields is null on a constructed instance.
   */
  @NonNull
  public final AppCompatTextView captureUserName;

  @NonNull
  public final ShapeableImageView captureUserPic;

  @NonNull
  public final AppCompatCheckBox cbFav;

  @NonNull
  public final AppCompatTextView cfromDate;

  @NonNull
  public final AppCompatTextView ctoDate;

  @NonNull
  public final AppCompatTextView dobFromDate;

  @NonNull
  public final AppCompatTextView dobToDate;

  @NonNull
  public final TextInputEditText edtFrom;

  @NonNull
  public final TextInputEditText edtTo;

  @NonNull
  public final AppCompatImageButton fbinfoContent;

  @NonNull
  public final AppCompatTextView flCategory;

  @NonNull
  public final AppCompatSpinner flCondition;

  @NonNull
  public final AppCompatAutoCompleteTextView flCountry;

  @NonNull
  public final AppCompatTextView flIntrest;

  @NonNull
  public final AppCompatCheckBox flLeaddnfollowup;

  @NonNull
  public final AppCompatCheckBox flLeadnotassg;

  @NonNull
  public final AppCompatCheckBox flLeadsabm;

  @NonNull
  public final AppCompatCheckBox flLeadsatm;

  @NonNull
  public final AppCompatCheckBox flLeadsbm;

  @NonNull
  public final AppCompatTextView flLeadscore;

  @NonNull
  public final AppCompatTextView flLeadstage;

  @NonNull
  public final AppCompatCheckBox flLeadwofollowup;

  @NonNull
  public final AppCompatCheckBox flOptedfollow;

  @NonNull
  public final AppCompatTextView flPotential;

  @NonNull
  public final AppCompatCheckBox flRescan;

  @NonNull
  public final AppCompatTextView flTag;

  /**
   * The TextInputLayout container is bound here, not an edit field; its text is read through
   * getEditText(), which returns null if the layout holds no edit field.
   */
  @NonNull
  public final TextInputLayout flValue;

  @NonNull
  public final AppCompatTextView fromDate;

  @NonNull
  public final AppCompatImageView imgLeadScoreInfo;

  @NonNull
  public final LinearLayoutCompat linearAssignUfname;

  @NonNull
  public final LinearLayoutCompat linearFromTo;

  @NonNull
  public final AppCompatTextView sFromDate;

  @NonNull
  public final AppCompatTextView sToDate;

  @NonNull
  public final AppCompatTextView spEvent;

  @NonNull
  public final AppCompatTextView toDate;

  @NonNull
  public final MaterialTextView tvCity;

  @NonNull
  public final MaterialTextView tvCountry;

  @NonNull
  public final MaterialTextView tvOrganization;

  @NonNull
  public final MaterialTextView tvState;

  @NonNull
  public final AppCompatTextView txtAccessCustomQualifier;

  @NonNull
  public final MaterialTextView txtCondionToast;

  @NonNull
  public final AppCompatTextView userAssignName;

  @NonNull
  public final ShapeableImageView userAssignPic;

  /**
   * Private, so instances come only from bind, which has already found every argument; the
   * constructor itself does no checking and only copies references.
   */
  private ActivityAdvancedFilterBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView captureUserName, @NonNull ShapeableImageView captureUserPic,
      @NonNull AppCompatCheckBox cbFav, @NonNull AppCompatTextView cfromDate,
      @NonNull AppCompatTextView ctoDate, @NonNull AppCompatTextView dobFromDate,
      @NonNull AppCompatTextView dobToDate, @NonNull TextInputEditText edtFrom,
      @NonNull TextInputEditText edtTo, @NonNull AppCompatImageButton fbinfoContent,
      @NonNull AppCompatTextView flCategory, @NonNull AppCompatSpinner flCondition,
      @NonNull AppCompatAutoCompleteTextView flCountry, @NonNull AppCompatTextView flIntrest,
      @NonNull AppCompatCheckBox flLeaddnfollowup, @NonNull AppCompatCheckBox flLeadnotassg,
      @NonNull AppCompatCheckBox flLeadsabm, @NonNull AppCompatCheckBox flLeadsatm,
      @NonNull AppCompatCheckBox flLeadsbm, @NonNull AppCompatTextView flLeadscore,
      @NonNull AppCompatTextView flLeadstage, @NonNull AppCompatCheckBox flLeadwofollowup,
      @NonNull AppCompatCheckBox flOptedfollow, @NonNull AppCompatTextView flPotential,
      @NonNull AppCompatCheckBox flRescan, @NonNull AppCompatTextView flTag,
      @NonNull TextInputLayout flValue, @NonNull AppCompatTextView fromDate,
      @NonNull AppCompatImageView imgLeadScoreInfo,
      @NonNull LinearLayoutCompat linearAssignUfname, @NonNull LinearLayoutCompat linearFromTo,
      @NonNull AppCompatTextView sFromDate, @NonNull AppCompatTextView sToDate,
      @NonNull AppCompatTextView spEvent, @NonNull AppCompatTextView toDate,
      @NonNull MaterialTextView tvCity, @NonNull MaterialTextView tvCountry,
      @NonNull MaterialTextView tvOrganization, @NonNull MaterialTextView tvState,
      @NonNull AppCompatTextView txtAccessCustomQualifier, @NonNull MaterialTextView txtCondionToast,
      @NonNull AppCompatTextView userAssignName, @NonNull ShapeableImageView userAssignPic) {
    // Plain assignments in any order would work, since nothing reads the fields during
    // construction.
    this.rootView = rootView;
    this.captureUserName = captureUserName;
    this.captureUserPic = captureUserPic;
    this.cbFav = cbFav;
    this.cfromDate = cfromDate;
    this.ctoDate = ctoDate;
    this.dobFromDate = dobFromDate;
    this.dobToDate = dobToDate;
    this.edtFrom = edtFrom;
    this.edtTo = edtTo;
    this.fbinfoContent = fbinfoContent;
    this.flCategory = flCategory;
    this.flCondition = flCondition;
    this.flCountry = flCountry;
    this.flIntrest = flIntrest;
    this.flLeaddnfollowup = flLeaddnfollowup;
    this.flLeadnotassg = flLeadnotassg;
    this.flLeadsabm = flLeadsabm;
    this.flLeadsatm = flLeadsatm;
    this.flLeadsbm = flLeadsbm;
    this.flLeadscore = flLeadscore;
    this.flLeadstage = flLeadstage;
    this.flLeadwofollowup = flLeadwofollowup;
    this.flOptedfollow = flOptedfollow;
    this.flPotential = flPotential;
    this.flRescan = flRescan;
    this.flTag = flTag;
    this.flValue = flValue;
    this.fromDate = fromDate;
    this.imgLeadScoreInfo = imgLeadScoreInfo;
    this.linearAssignUfname = linearAssignUfname;
    this.linearFromTo = linearFromTo;
    this.sFromDate = sFromDate;
    this.sToDate = sToDate;
    this.spEvent = spEvent;
    this.toDate = toDate;
    this.tvCity = tvCity;
    this.tvCountry = tvCountry;
    this.tvOrganization = tvOrganization;
    this.tvState = tvState;
    this.txtAccessCustomQualifier = txtAccessCustomQualifier;
    this.txtCondionToast = txtCondionToast;
    this.userAssignName = userAssignName;
    this.userAssignPic = userAssignPic;
  }

  /**
   * Satisfies ViewBinding; the returned view is the top of the inflated tree, and every public
   * field is found beneath it.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the layout is inflated detached, so its root gets no layout
   * params from a parent and the caller must attach the view itself.
   */
  @NonNull
  public static ActivityAdvancedFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, or parent.addView throws a
   * NullPointerException after inflation has already happened.
   */
  @NonNull
  public static ActivityAdvancedFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets LayoutInflater build layout params from
    // the parent and still return the inflated root itself; with true it would return the parent,
    // and bind would be handed the wrong view.
    View root = inflater.inflate(R.layout.activity_advanced_filter, parent, false);
    // Attaching by hand after inflation means the same root object is both added to parent and
    // bound.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any required view absent from the freshly inflated layout surfaces here as the exception
    // thrown by bind.
    return bind(root);
  }

  /**
   * Works on any existing tree whose root is a NestedScrollView holding all required IDs;
   * ViewBindings.findChildViewById searches only beneath rootView, so an ID placed on the root
   * itself is not matched.
   */
  @NonNull
  public static ActivityAdvancedFilterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // The labeled block replaces a chain of nested ifs: each break leaves the block and falls
    // through to the throw below, while success returns from inside it, so the code after the
    // block runs only on failure.
    missingId: {
      // id is reassigned before each lookup so that, at any break, it holds exactly the ID of the
      // view that failed.
      id = R.id.captureUserName;
      // The lookup is generic and the result is cast to the declared type, so a view with this ID
      // but an incompatible class fails with a ClassCastException rather than the missing-view
      // error.
      AppCompatTextView captureUserName = ViewBindings.findChildViewById(rootView, id);
      if (captureUserName == null) {
        break missingId;
      }

      id = R.id.captureUserPic;
      ShapeableImageView captureUserPic = ViewBindings.findChildViewById(rootView, id);
      if (captureUserPic == null) {
        break missingId;
      }

      id = R.id.cbFav;
      AppCompatCheckBox cbFav = ViewBindings.findChildViewById(rootView, id);
      if (cbFav == null) {
        break missingId;
      }

      // Layout IDs with underscores map to camelCase fields, for example cfrom_date to cfromDate
      // and dobFrom_date to dobFromDate, so the layout must be edited using the underscore form.
      id = R.id.cfrom_date;
      AppCompatTextView cfromDate = ViewBindings.findChildViewById(rootView, id);
      if (cfromDate == null) {
        break missingId;
      }

      id = R.id.cto_date;
      AppCompatTextView ctoDate = ViewBindings.findChildViewById(rootView, id);
      if (ctoDate == null) {
        break missingId;
      }

      id = R.id.dobFrom_date;
      AppCompatTextView dobFromDate = ViewBindings.findChildViewById(rootView, id);
      if (dobFromDate == null) {
        break missingId;
      }

      id = R.id.dobTo_date;
      AppCompatTextView dobToDate = ViewBindings.findChildViewById(rootView, id);
      if (dobToDate == null) {
        break missingId;
      }

      id = R.id.edtFrom;
      TextInputEditText edtFrom = ViewBindings.findChildViewById(rootView, id);
      if (edtFrom == null) {
        break missingId;
      }

      id = R.id.edtTo;
      TextInputEditText edtTo = ViewBindings.findChildViewById(rootView, id);
      if (edtTo == null) {
        break missingId;
      }

      id = R.id.fbinfo_content;
      AppCompatImageButton fbinfoContent = ViewBindings.findChildViewById(rootView, id);
      if (fbinfoContent == null) {
        break missingId;
      }

      id = R.id.fl_category;
      AppCompatTextView flCategory = ViewBindings.findChildViewById(rootView, id);
      if (flCategory == null) {
        break missingId;
      }

      id = R.id.fl_condition;
      AppCompatSpinner flCondition = ViewBindings.findChildViewById(rootView, id);
      if (flCondition == null) {
        break missingId;
      }

      id = R.id.fl_country;
      AppCompatAutoCompleteTextView flCountry = ViewBindings.findChildViewById(rootView, id);
      if (flCountry == null) {
        break missingId;
      }

      id = R.id.fl_intrest;
      AppCompatTextView flIntrest = ViewBindings.findChildViewById(rootView, id);
      if (flIntrest == null) {
        break missingId;
      }

      id = R.id.fl_leaddnfollowup;
      AppCompatCheckBox flLeaddnfollowup = ViewBindings.findChildViewById(rootView, id);
      if (flLeaddnfollowup == null) {
        break missingId;
      }

      id = R.id.fl_leadnotassg;
      AppCompatCheckBox flLeadnotassg = ViewBindings.findChildViewById(rootView, id);
      if (flLeadnotassg == null) {
        break missingId;
      }

      id = R.id.fl_leadsabm;
      AppCompatCheckBox flLeadsabm = ViewBindings.findChildViewById(rootView, id);
      if (flLeadsabm == null) {
        break missingId;
      }

      id = R.id.fl_leadsatm;
      AppCompatCheckBox flLeadsatm = ViewBindings.findChildViewById(rootView, id);
      if (flLeadsatm == null) {
        break missingId;
      }

      id = R.id.fl_leadsbm;
      AppCompatCheckBox flLeadsbm = ViewBindings.findChildViewById(rootView, id);
      if (flLeadsbm == null) {
        break missingId;
      }

      id = R.id.fl_leadscore;
      AppCompatTextView flLeadscore = ViewBindings.findChildViewById(rootView, id);
      if (flLeadscore == null) {
        break missingId;
      }

      id = R.id.fl_leadstage;
      AppCompatTextView flLeadstage = ViewBindings.findChildViewById(rootView, id);
      if (flLeadstage == null) {
        break missingId;
      }

      id = R.id.fl_leadwofollowup;
      AppCompatCheckBox flLeadwofollowup = ViewBindings.findChildViewById(rootView, id);
      if (flLeadwofollowup == null) {
        break missingId;
      }

      id = R.id.fl_optedfollow;
      AppCompatCheckBox flOptedfollow = ViewBindings.findChildViewById(rootView, id);
      if (flOptedfollow == null) {
        break missingId;
      }

      id = R.id.fl_potential;
      AppCompatTextView flPotential = ViewBindings.findChildViewById(rootView, id);
      if (flPotential == null) {
        break missingId;
      }

      id = R.id.fl_rescan;
      AppCompatCheckBox flRescan = ViewBindings.findChildViewById(rootView, id);
      if (flRescan == null) {
        break missingId;
      }

      id = R.id.fl_tag;
      AppCompatTextView flTag = ViewBindings.findChildViewById(rootView, id);
      if (flTag == null) {
        break missingId;
      }

      id = R.id.fl_value;
      TextInputLayout flValue = ViewBindings.findChildViewById(rootView, id);
      if (flValue == null) {
        break missingId;
      }

      id = R.id.from_date;
      AppCompatTextView fromDate = ViewBindings.findChildViewById(rootView, id);
      if (fromDate == null) {
        break missingId;
      }

      id = R.id.imgLeadScoreInfo;
      AppCompatImageView imgLeadScoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgLeadScoreInfo == null) {
        break missingId;
      }

      id = R.id.linearAssignUfname;
      LinearLayoutCompat linearAssignUfname = ViewBindings.findChildViewById(rootView, id);
      if (linearAssignUfname == null) {
        break missingId;
      }

      id = R.id.linearFromTo;
      LinearLayoutCompat linearFromTo = ViewBindings.findChildViewById(rootView, id);
      if (linearFromTo == null) {
        break missingId;
      }

      id = R.id.sFrom_date;
      AppCompatTextView sFromDate = ViewBindings.findChildViewById(rootView, id);
      if (sFromDate == null) {
        break missingId;
      }

      id = R.id.sTo_date;
      AppCompatTextView sToDate = ViewBindings.findChildViewById(rootView, id);
      if (sToDate == null) {
        break missingId;
      }

      id = R.id.spEvent;
      AppCompatTextView spEvent = ViewBindings.findChildViewById(rootView, id);
      if (spEvent == null) {
        break missingId;
      }

      id = R.id.to_date;
      AppCompatTextView toDate = ViewBindings.findChildViewById(rootView, id);
      if (toDate == null) {
        break missingId;
      }

      id = R.id.tvCity;
      MaterialTextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvCountry;
      MaterialTextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tvOrganization;
      MaterialTextView tvOrganization = ViewBindings.findChildViewById(rootView, id);
      if (tvOrganization == null) {
        break missingId;
      }

      id = R.id.tvState;
      MaterialTextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.txtAccessCustomQualifier;
      AppCompatTextView txtAccessCustomQualifier = ViewBindings.findChildViewById(rootView, id);
      if (txtAccessCustomQualifier == null) {
        break missingId;
      }

      id = R.id.txtCondionToast;
      MaterialTextView txtCondionToast = ViewBindings.findChildViewById(rootView, id);
      if (txtCondionToast == null) {
        break missingId;
      }

      id = R.id.userAssignName;
      AppCompatTextView userAssignName = ViewBindings.findChildViewById(rootView, id);
      if (userAssignName == null) {
        break missingId;
      }

      // Lookup order decides which ID is reported when several are absent: if cbFav and fl_tag
      // were both missing, the message names only cbFav, since cbFav is checked third and fl_tag
      // much later.
      id = R.id.userAssignPic;
      ShapeableImageView userAssignPic = ViewBindings.findChildViewById(rootView, id);
      if (userAssignPic == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout root is a
      // NestedScrollView; a tree with any other root passes all lookups and then fails here with a
      // ClassCastException.
      return new ActivityAdvancedFilterBinding((NestedScrollView) rootView, captureUserName,
          captureUserPic, cbFav, cfromDate, ctoDate, dobFromDate, dobToDate, edtFrom, edtTo,
          fbinfoContent, flCategory, flCondition, flCountry, flIntrest, flLeaddnfollowup,
          flLeadnotassg, flLeadsabm, flLeadsatm, flLeadsbm, flLeadscore, flLeadstage,
          flLeadwofollowup, flOptedfollow, flPotential, flRescan, flTag, flValue, fromDate,
          imgLeadScoreInfo, linearAssignUfname, linearFromTo, sFromDate, sToDate, spEvent, toDate,
          tvCity, tvCountry, tvOrganization, tvState, txtAccessCustomQualifier, txtCondionToast,
          userAssignName, userAssignPic);
    }
    // getResourceName turns the numeric ID into its full resource name in package:type/entry form
    // for a readable message; this needs the ID to exist in rootView's resources, which holds for
    // IDs taken from R.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; failure always ends here, so callers need no null check on the
    // result but must expect this exception when the layout and this class disagree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
