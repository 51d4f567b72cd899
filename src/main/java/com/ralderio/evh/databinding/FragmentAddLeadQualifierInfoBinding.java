/*
 * Collects the views of the fragment_add_lead_qualifier_info layout into one object. inflate
 * builds the tree, and bind finds twenty-nine children by id before the private constructor stores
 * them. The lookups in bind run in a fixed order, so when several views are missing only the first
 * in that order is named in the exception. Nothing in the class sets listeners, adapters or text;
 * a binding only guarantees that the views exist. getRoot hands back the root, which bind requires
 * to be a NestedScrollView.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

@SuppressWarnings("ALL")
public final class FragmentAddLeadQualifierInfoBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * bCurrency and bCustomFields are the only AppCompatButton fields, and the other five b fields
   * are AppCompatImageButton; the layout must use matching classes or bind fails its casts.
   */
  @NonNull
  public final AppCompatImageButton bAddCG;

  @NonNull
  public final AppCompatImageButton bAddPG;

  @NonNull
  public final AppCompatImageButton bAddTag;

  @NonNull
  public final AppCompatButton bCurrency;

  @NonNull
  public final AppCompatButton bCustomFields;

  @NonNull
  public final AppCompatImageButton bCustomFieldsInfo;

  @NonNull
  public final AppCompatImageButton bStageInfo;

  /**
   * Empty-state text views exist for CG, PG and Tag only, with none for Potential or Stage, so
   * code that shows an empty state has a view for just those three grids.
   */
  @NonNull
  public final AppCompatTextView emptyViewCG;

  @NonNull
  public final AppCompatTextView emptyViewPG;

  @NonNull
  public final AppCompatTextView emptyViewTag;

  /**
   * Five grids; this class sets no adapter on any of them, so each shows nothing until an adapter
   * is attached.
   */
  @NonNull
  public final GridView gridCG;

  @NonNull
  public final GridView gridPG;

  @NonNull
  public final GridView gridPotential;

  @NonNull
  public final GridView gridStage;

  @NonNull
  public final GridView gridTag;

  /**
   * Label views use the same five suffixes as the grids, so lblStage goes with gridStage by name;
   * the pairing is by name only, and nothing here links them.
   */
  @NonNull
  public final AppCompatTextView lblCG;

  @NonNull
  public final AppCompatTextView lblPG;

  @NonNull
  public final AppCompatTextView lblPotential;

  @NonNull
  public final AppCompatTextView lblStage;

  @NonNull
  public final AppCompatTextView lblTag;

  /**
   * The only editable view in this binding; every other field is a button, grid or text view.
   */
  @NonNull
  public final AppCompatEditText tCurrency;

  /**
   * Counter views exist for CG, PG, Stage and Tag but not Potential, the same four suffixes as the
   * tvMore fields.
   */
  @NonNull
  public final AppCompatTextView tvCounterCG;

  @NonNull
  public final AppCompatTextView tvCounterPG;

  @NonNull
  public final AppCompatTextView tvCounterStage;

  @NonNull
  public final AppCompatTextView tvCounterTag;

  @NonNull
  public final AppCompatTextView tvMoreCG;

  @NonNull
  public final AppCompatTextView tvMorePG;

  @NonNull
  public final AppCompatTextView tvMoreStage;

  @NonNull
  public final AppCompatTextView tvMoreTag;

  /**
   * Private: its only caller is bind, after every argument was found; the arguments follow the
   * same order as the fields and the lookups.
   */
  private FragmentAddLeadQualifierInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageButton bAddCG, @NonNull AppCompatImageButton bAddPG,
      @NonNull AppCompatImageButton bAddTag, @NonNull AppCompatButton bCurrency,
      @NonNull AppCompatButton bCustomFields, @NonNull AppCompatImageButton bCustomFieldsInfo,
      @NonNull AppCompatImageButton bStageInfo, @NonNull AppCompatTextView emptyViewCG,
      @NonNull AppCompatTextView emptyViewPG, @NonNull AppCompatTextView emptyViewTag,
      @NonNull GridView gridCG, @NonNull GridView gridPG, @NonNull GridView gridPotential,
      @NonNull GridView gridStage, @NonNull GridView gridTag, @NonNull AppCompatTextView lblCG,
      @NonNull AppCompatTextView lblPG, @NonNull AppCompatTextView lblPotential,
      @NonNull AppCompatTextView lblStage, @NonNull AppCompatTextView lblTag,
      @NonNull AppCompatEditText tCurrency, @NonNull AppCompatTextView tvCounterCG,
      @NonNull AppCompatTextView tvCounterPG, @NonNull AppCompatTextView tvCounterStage,
      @NonNull AppCompatTextView tvCounterTag, @NonNull AppCompatTextView tvMoreCG,
      @NonNull AppCompatTextView tvMorePG, @NonNull AppCompatTextView tvMoreStage,
      @NonNull AppCompatTextView tvMoreTag) {
    this.rootView = rootView;
    this.bAddCG = bAddCG;
    this.bAddPG = bAddPG;
    this.bAddTag = bAddTag;
    this.bCurrency = bCurrency;
    this.bCustomFields = bCustomFields;
    this.bCustomFieldsInfo = bCustomFieldsInfo;
    this.bStageInfo = bStageInfo;
    this.emptyViewCG = emptyViewCG;
    this.emptyViewPG = emptyViewPG;
    this.emptyViewTag = emptyViewTag;
    this.gridCG = gridCG;
    this.gridPG = gridPG;
    this.gridPotential = gridPotential;
    this.gridStage = gridStage;
    this.gridTag = gridTag;
    this.lblCG = lblCG;
    this.lblPG = lblPG;
    this.lblPotential = lblPotential;
    this.lblStage = lblStage;
    this.lblTag = lblTag;
    this.tCurrency = tCurrency;
    this.tvCounterCG = tvCounterCG;
    this.tvCounterPG = tvCounterPG;
    this.tvCounterStage = tvCounterStage;
    this.tvCounterTag = tvCounterTag;
    this.tvMoreCG = tvMoreCG;
    this.tvMorePG = tvMorePG;
    this.tvMoreStage = tvMoreStage;
    this.tvMoreTag = tvMoreTag;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false), for when the caller places the root itself, for
   * example by returning it from a fragment's view creation.
   */
  @NonNull
  public static FragmentAddLeadQualifierInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent only to derive layout params and attaches by hand afterwards; if
   * attachToParent is true, parent must be non-null, because parent.addView is called on it.
   */
  @NonNull
  public static FragmentAddLeadQualifierInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root itself; true would return parent, which bind
    // could not rely on casting to NestedScrollView.
    View root = inflater.inflate(R.layout.fragment_add_lead_qualifier_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a binding from a view that is already inflated; no layout is inflated here.
   */
  @NonNull
  public static FragmentAddLeadQualifierInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id names it in the exception.
    int id;
    // id is set before every lookup, so whichever check breaks out leaves the failing id behind
    // for the code after this block.
    missingId: {
      id = R.id.bAddCG;
      // findChildViewById yields null when no view under rootView carries the id; a view with the
      // id but a different class fails the assignment.
      AppCompatImageButton bAddCG = ViewBindings.findChildViewById(rootView, id);
      if (bAddCG == null) {
        break missingId;
      }

      id = R.id.bAddPG;
      AppCompatImageButton bAddPG = ViewBindings.findChildViewById(rootView, id);
      if (bAddPG == null) {
        break missingId;
      }

      id = R.id.bAddTag;
      AppCompatImageButton bAddTag = ViewBindings.findChildViewById(rootView, id);
      if (bAddTag == null) {
        break missingId;
      }

      id = R.id.bCurrency;
      AppCompatButton bCurrency = ViewBindings.findChildViewById(rootView, id);
      if (bCurrency == null) {
        break missingId;
      }

      id = R.id.bCustomFields;
      AppCompatButton bCustomFields = ViewBindings.findChildViewById(rootView, id);
      if (bCustomFields == null) {
        break missingId;
      }

      id = R.id.bCustomFieldsInfo;
      AppCompatImageButton bCustomFieldsInfo = ViewBindings.findChildViewById(rootView, id);
      if (bCustomFieldsInfo == null) {
        break missingId;
      }

      id = R.id.bStageInfo;
      AppCompatImageButton bStageInfo = ViewBindings.findChildViewById(rootView, id);
      if (bStageInfo == null) {
        break missingId;
      }

      id = R.id.emptyViewCG;
      AppCompatTextView emptyViewCG = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewCG == null) {
        break missingId;
      }

      id = R.id.emptyViewPG;
      AppCompatTextView emptyViewPG = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewPG == null) {
        break missingId;
      }

      id = R.id.emptyViewTag;
      AppCompatTextView emptyViewTag = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewTag == null) {
        break missingId;
      }

      id = R.id.gridCG;
      GridView gridCG = ViewBindings.findChildViewById(rootView, id);
      if (gridCG == null) {
        break missingId;
      }

      id = R.id.gridPG;
      GridView gridPG = ViewBindings.findChildViewById(rootView, id);
      if (gridPG == null) {
        break missingId;
      }

      id = R.id.gridPotential;
      GridView gridPotential = ViewBindings.findChildViewById(rootView, id);
      if (gridPotential == null) {
        break missingId;
      }

      id = R.id.gridStage;
      GridView gridStage = ViewBindings.findChildViewById(rootView, id);
      if (gridStage == null) {
        break missingId;
      }

      id = R.id.gridTag;
      GridView gridTag = ViewBindings.findChildViewById(rootView, id);
      if (gridTag == null) {
        break missingId;
      }

      id = R.id.lblCG;
      AppCompatTextView lblCG = ViewBindings.findChildViewById(rootView, id);
      if (lblCG == null) {
        break missingId;
      }

      id = R.id.lblPG;
      AppCompatTextView lblPG = ViewBindings.findChildViewById(rootView, id);
      if (lblPG == null) {
        break missingId;
      }

      id = R.id.lblPotential;
      AppCompatTextView lblPotential = ViewBindings.findChildViewById(rootView, id);
      if (lblPotential == null) {
        break missingId;
      }

      id = R.id.lblStage;
      AppCompatTextView lblStage = ViewBindings.findChildViewById(rootView, id);
      if (lblStage == null) {
        break missingId;
      }

      id = R.id.lblTag;
      AppCompatTextView lblTag = ViewBindings.findChildViewById(rootView, id);
      if (lblTag == null) {
        break missingId;
      }

      // Example of the ordering rule: if lblCG and tCurrency are both absent, the break at lblCG
      // fires first and the message names lblCG, and tCurrency is never looked up.
      id = R.id.tCurrency;
      AppCompatEditText tCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tCurrency == null) {
        break missingId;
      }

      id = R.id.tvCounterCG;
      AppCompatTextView tvCounterCG = ViewBindings.findChildViewById(rootView, id);
      if (tvCounterCG == null) {
        break missingId;
      }

      id = R.id.tvCounterPG;
      AppCompatTextView tvCounterPG = ViewBindings.findChildViewById(rootView, id);
      if (tvCounterPG == null) {
        break missingId;
      }

      id = R.id.tvCounterStage;
      AppCompatTextView tvCounterStage = ViewBindings.findChildViewById(rootView, id);
      if (tvCounterStage == null) {
        break missingId;
      }

      id = R.id.tvCounterTag;
      AppCompatTextView tvCounterTag = ViewBindings.findChildViewById(rootView, id);
      if (tvCounterTag == null) {
        break missingId;
      }

      id = R.id.tvMoreCG;
      AppCompatTextView tvMoreCG = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreCG == null) {
        break missingId;
      }

      id = R.id.tvMorePG;
      AppCompatTextView tvMorePG = ViewBindings.findChildViewById(rootView, id);
      if (tvMorePG == null) {
        break missingId;
      }

      id = R.id.tvMoreStage;
      AppCompatTextView tvMoreStage = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreStage == null) {
        break missingId;
      }

      id = R.id.tvMoreTag;
      AppCompatTextView tvMoreTag = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreTag == null) {
        break missingId;
      }

      // All twenty-nine lookups succeeded; the cast assumes the layout root is a NestedScrollView
      // and throws ClassCastException otherwise.
      return new FragmentAddLeadQualifierInfoBinding((NestedScrollView) rootView, bAddCG, bAddPG,
          bAddTag, bCurrency, bCustomFields, bCustomFieldsInfo, bStageInfo, emptyViewCG,
          emptyViewPG, emptyViewTag, gridCG, gridPG, gridPotential, gridStage, gridTag, lblCG, lblPG,
          lblPotential, lblStage, lblTag, tCurrency, tvCounterCG, tvCounterPG, tvCounterStage,
          tvCounterTag, tvMoreCG, tvMorePG, tvMoreStage, tvMoreTag);
    }
    // Resolves the int id to its full resource name, such as one ending in id/tvMoreTag, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception reaches inflate callers too, so a mismatched layout fails at once instead of
    // yielding a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
