/*
 * Holds typed, non-null references to a layout with a button, a text input, a linear layout, an
 * auto-complete text view, two spinners and three text views, all under a NestedScrollView root.
 * Callers get an instance from inflate, which inflates the layout and hands its root to bind. They
 * can also call bind with a root they inflated themselves. bind resolves the nine child views in
 * declaration order and throws on the first one absent, so every public field is non-null once a
 * binding exists.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityWelcomeQuestionBinding implements ViewBinding {
  /**
   * Private; callers reach the root through getRoot, typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final TextInputEditText etImprovesales;

  @NonNull
  public final LinearLayoutCompat orgLinear;

  @NonNull
  public final AppCompatAutoCompleteTextView orgName;

  @NonNull
  public final AppCompatTextView qesSkip;

  @NonNull
  public final AppCompatSpinner spIndustry;

  @NonNull
  public final AppCompatSpinner spManageleads;

  @NonNull
  public final AppCompatTextView txtServeBetter;

  @NonNull
  public final AppCompatTextView welcomeText;

  /**
   * Stores the nine views exactly as bind found them and checks nothing itself, so the non-null
   * guarantee on the fields comes entirely from bind.
   */
  private ActivityWelcomeQuestionBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatButton btnSubmit, @NonNull TextInputEditText etImprovesales,
      @NonNull LinearLayoutCompat orgLinear, @NonNull AppCompatAutoCompleteTextView orgName,
      @NonNull AppCompatTextView qesSkip, @NonNull AppCompatSpinner spIndustry,
      @NonNull AppCompatSpinner spManageleads, @NonNull AppCompatTextView txtServeBetter,
      @NonNull AppCompatTextView welcomeText) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etImprovesales = etImprovesales;
    this.orgLinear = orgLinear;
    this.orgName = orgName;
    this.qesSkip = qesSkip;
    this.spIndustry = spIndustry;
    this.spManageleads = spManageleads;
    this.txtServeBetter = txtServeBetter;
    this.welcomeText = welcomeText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result is detached, and its root has no
    // parent-derived layout params until someone adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here, since attachToRoot is fixed to false.
    View root = inflater.inflate(R.layout.activity_welcome_question, parent, false);
    if (attachToParent) {
      // Adding after inflation, instead of passing true to the inflater, keeps root as the
      // layout's own root view. With attachToRoot true, inflate would return the parent instead. A
      // true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeQuestionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.btn_submit;
      // Lookup order matches field order. When several ids are absent, only the first in this
      // order is reported: btn_submit if it is among them.
      AppCompatButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_improvesales;
      TextInputEditText etImprovesales = ViewBindings.findChildViewById(rootView, id);
      if (etImprovesales == null) {
        break missingId;
      }

      id = R.id.orgLinear;
      LinearLayoutCompat orgLinear = ViewBindings.findChildViewById(rootView, id);
      if (orgLinear == null) {
        break missingId;
      }

      id = R.id.orgName;
      AppCompatAutoCompleteTextView orgName = ViewBindings.findChildViewById(rootView, id);
      if (orgName == null) {
        break missingId;
      }

      id = R.id.qesSkip;
      AppCompatTextView qesSkip = ViewBindings.findChildViewById(rootView, id);
      if (qesSkip == null) {
        break missingId;
      }

      id = R.id.sp_industry;
      AppCompatSpinner spIndustry = ViewBindings.findChildViewById(rootView, id);
      if (spIndustry == null) {
        break missingId;
      }

      id = R.id.sp_manageleads;
      AppCompatSpinner spManageleads = ViewBindings.findChildViewById(rootView, id);
      if (spManageleads == null) {
        break missingId;
      }

      id = R.id.txtServeBetter;
      AppCompatTextView txtServeBetter = ViewBindings.findChildViewById(rootView, id);
      if (txtServeBetter == null) {
        break missingId;
      }

      id = R.id.welcomeText;
      AppCompatTextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      // The cast needs the root to be a NestedScrollView; any other root type throws
      // ClassCastException.
      return new ActivityWelcomeQuestionBinding((NestedScrollView) rootView, btnSubmit,
          etImprovesales, orgLinear, orgName, qesSkip, spIndustry, spManageleads, txtServeBetter,
          welcomeText);
    }
    // getResourceName turns the int id into its full package:type/entry name. For example, a
    // missing sp_industry spinner gives a name ending in id/sp_industry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
