/*
 * Inflates or wraps the activity_quick_add layout and holds thirteen typed child views under a
 * NestedScrollView root. The children are text inputs, autocomplete fields, two shapeable image
 * views, a button, two spinners and two switches. inflate always ends in bind, which searches for
 * each child by id in declaration order. It returns a fully populated binding only if all thirteen
 * are found; otherwise it throws with the first missing id's resource name. Every field is final,
 * so the references stay fixed for the instance's lifetime.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.richview.RichSpinner;

/**
 * The constructor is private; bind is the only path to an instance and it never passes a null
 * view.
 */
public final class ActivityQuickAddBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialAutoCompleteTextView eml;

  @NonNull
  public final TextInputEditText firstNm;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final TextInputEditText leadNotes;

  @NonNull
  public final ShapeableImageView qAddClose;

  @NonNull
  public final MaterialAutoCompleteTextView qAddOrg;

  @NonNull
  public final MaterialButton qAddUpdate;

  @NonNull
  public final RichSpinner spEvent;

  @NonNull
  public final RichSpinner spMobileCode;

  /**
   * Unlike firstNm, leadNotes and tMobile, this field holds the TextInputLayout wrapper rather
   * than its edit text. Its text is reached through the wrapper, for example with getEditText().
   */
  @NonNull
  public final TextInputLayout tFollowupNotes;

  @NonNull
  public final TextInputEditText tMobile;

  @NonNull
  public final SwitchMaterial visGreetCheck;

  @NonNull
  public final SwitchMaterial visShareBCard;

  private ActivityQuickAddBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialAutoCompleteTextView eml, @NonNull TextInputEditText firstNm,
      @NonNull ShapeableImageView ivIcon, @NonNull TextInputEditText leadNotes,
      @NonNull ShapeableImageView qAddClose, @NonNull MaterialAutoCompleteTextView qAddOrg,
      @NonNull MaterialButton qAddUpdate, @NonNull RichSpinner spEvent,
      @NonNull RichSpinner spMobileCode, @NonNull TextInputLayout tFollowupNotes,
      @NonNull TextInputEditText tMobile, @NonNull SwitchMaterial visGreetCheck,
      @NonNull SwitchMaterial visShareBCard) {
    this.rootView = rootView;
    this.eml = eml;
    this.firstNm = firstNm;
    this.ivIcon = ivIcon;
    this.leadNotes = leadNotes;
    this.qAddClose = qAddClose;
    this.qAddOrg = qAddOrg;
    this.qAddUpdate = qAddUpdate;
    this.spEvent = spEvent;
    this.spMobileCode = spMobileCode;
    this.tFollowupNotes = tFollowupNotes;
    this.tMobile = tMobile;
    this.visGreetCheck = visGreetCheck;
    this.visShareBCard = visShareBCard;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false here and handled by the addView below, so parent affects only the
    // layout params.
    View root = inflater.inflate(R.layout.activity_quick_add, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickAddBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.eml;
      // The first lookup; any id that fails stops the search, so later views are never resolved
      // for a broken layout.
      MaterialAutoCompleteTextView eml = ViewBindings.findChildViewById(rootView, id);
      if (eml == null) {
        break missingId;
      }

      id = R.id.firstNm;
      TextInputEditText firstNm = ViewBindings.findChildViewById(rootView, id);
      if (firstNm == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.leadNotes;
      TextInputEditText leadNotes = ViewBindings.findChildViewById(rootView, id);
      if (leadNotes == null) {
        break missingId;
      }

      id = R.id.qAddClose;
      ShapeableImageView qAddClose = ViewBindings.findChildViewById(rootView, id);
      if (qAddClose == null) {
        break missingId;
      }

      id = R.id.qAddOrg;
      MaterialAutoCompleteTextView qAddOrg = ViewBindings.findChildViewById(rootView, id);
      if (qAddOrg == null) {
        break missingId;
      }

      id = R.id.qAddUpdate;
      MaterialButton qAddUpdate = ViewBindings.findChildViewById(rootView, id);
      if (qAddUpdate == null) {
        break missingId;
      }

      id = R.id.spEvent;
      RichSpinner spEvent = ViewBindings.findChildViewById(rootView, id);
      if (spEvent == null) {
        break missingId;
      }

      id = R.id.spMobileCode;
      RichSpinner spMobileCode = ViewBindings.findChildViewById(rootView, id);
      if (spMobileCode == null) {
        break missingId;
      }

      id = R.id.tFollowupNotes;
      // The declared type TextInputLayout is what the returned view is cast to, so the id must sit
      // on the wrapper, not on its inner edit text.
      TextInputLayout tFollowupNotes = ViewBindings.findChildViewById(rootView, id);
      if (tFollowupNotes == null) {
        break missingId;
      }

      id = R.id.tMobile;
      TextInputEditText tMobile = ViewBindings.findChildViewById(rootView, id);
      if (tMobile == null) {
        break missingId;
      }

      id = R.id.visGreetCheck;
      SwitchMaterial visGreetCheck = ViewBindings.findChildViewById(rootView, id);
      if (visGreetCheck == null) {
        break missingId;
      }

      id = R.id.visShareBCard;
      SwitchMaterial visShareBCard = ViewBindings.findChildViewById(rootView, id);
      if (visShareBCard == null) {
        break missingId;
      }

      // The root must be a NestedScrollView or this cast throws ClassCastException after all
      // children were found.
      return new ActivityQuickAddBinding((NestedScrollView) rootView, eml, firstNm, ivIcon,
          leadNotes, qAddClose, qAddOrg, qAddUpdate, spEvent, spMobileCode, tFollowupNotes,
          tMobile, visGreetCheck, visShareBCard);
    }
    // Maps the last attempted id to its resource name. If only visShareBCard were missing, the
    // message would end "<package>:id/visShareBCard".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
