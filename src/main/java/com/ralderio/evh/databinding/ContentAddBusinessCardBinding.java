/*
 * Gives typed access to the views of the R.layout.content_add_business_card screen. That screen
 * has a CoordinatorLayout root with an app bar, a collapsing toolbar and a toolbar, an image
 * slider and two RichSpinners. It also has eighteen text input fields for name, organisation,
 * contact and address details, two check boxes, an image, an image button and a floating action
 * button. Control flows from inflate to bind to the private constructor. bind checks all 28 child
 * ids in field order and either returns a binding holding every view or throws for the first one
 * absent. The fields are final and public, so callers read the views directly and the binding
 * keeps no other state.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.richview.RichSpinner;

public final class ContentAddBusinessCardBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to CoordinatorLayout, so a root of any other
   * class throws ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Bound from the id collapsing_toolbar; the field name is that id in camel case.
   */
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FloatingActionButton fabRescan;

  /**
   * Bound from the id iv_ge_info. A failure message would show this underscore form, not the field
   * name.
   */
  @NonNull
  public final AppCompatImageButton ivGeInfo;

  @NonNull
  public final AppCompatImageView ivIcon;

  /**
   * A SliderLayout from the com.daimajia slider library. The lookup only fixes its id and class,
   * not its contents.
   */
  @NonNull
  public final SliderLayout slider;

  /**
   * spEvent and spMobileCode are both com.richview.RichSpinner. Any other spinner class under
   * either id fails the typed assignment in bind.
   */
  @NonNull
  public final RichSpinner spEvent;

  @NonNull
  public final RichSpinner spMobileCode;

  @NonNull
  public final TextInputEditText tAddr1;

  @NonNull
  public final TextInputEditText tAddr2;

  @NonNull
  public final TextInputEditText tCity;

  @NonNull
  public final TextInputEditText tCountry;

  @NonNull
  public final TextInputEditText tDesignation;

  @NonNull
  public final TextInputEditText tEmail;

  @NonNull
  public final TextInputEditText tFax;

  @NonNull
  public final TextInputEditText tFirstName;

  @NonNull
  public final TextInputEditText tLastName;

  @NonNull
  public final TextInputEditText tMobile;

  @NonNull
  public final TextInputEditText tNote;

  @NonNull
  public final TextInputEditText tOrganization;

  @NonNull
  public final TextInputEditText tPhoneDirect;

  @NonNull
  public final TextInputEditText tPhoneOffice;

  @NonNull
  public final TextInputEditText tState;

  @NonNull
  public final TextInputEditText tWebsite;

  @NonNull
  public final TextInputEditText tZip;

  /**
   * This is the androidx.appcompat Toolbar, so a platform android.widget.Toolbar under the toolbar
   * id would throw ClassCastException in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatCheckBox visBCCheck;

  @NonNull
  public final AppCompatCheckBox visGreetingCheck;

  /**
   * The 29 parameters follow the same order as the argument list in bind. Since many share the
   * type TextInputEditText, swapping two of them would still compile but bind the wrong fields.
   */
  private ContentAddBusinessCardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull FloatingActionButton fabRescan, @NonNull AppCompatImageButton ivGeInfo,
      @NonNull AppCompatImageView ivIcon, @NonNull SliderLayout slider,
      @NonNull RichSpinner spEvent, @NonNull RichSpinner spMobileCode,
      @NonNull TextInputEditText tAddr1, @NonNull TextInputEditText tAddr2,
      @NonNull TextInputEditText tCity, @NonNull TextInputEditText tCountry,
      @NonNull TextInputEditText tDesignation, @NonNull TextInputEditText tEmail,
      @NonNull TextInputEditText tFax, @NonNull TextInputEditText tFirstName,
      @NonNull TextInputEditText tLastName, @NonNull TextInputEditText tMobile,
      @NonNull TextInputEditText tNote, @NonNull TextInputEditText tOrganization,
      @NonNull TextInputEditText tPhoneDirect, @NonNull TextInputEditText tPhoneOffice,
      @NonNull TextInputEditText tState, @NonNull TextInputEditText tWebsite,
      @NonNull TextInputEditText tZip, @NonNull Toolbar toolbar,
      @NonNull AppCompatCheckBox visBCCheck, @NonNull AppCompatCheckBox visGreetingCheck) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.fabRescan = fabRescan;
    this.ivGeInfo = ivGeInfo;
    this.ivIcon = ivIcon;
    this.slider = slider;
    this.spEvent = spEvent;
    this.spMobileCode = spMobileCode;
    this.tAddr1 = tAddr1;
    this.tAddr2 = tAddr2;
    this.tCity = tCity;
    this.tCountry = tCountry;
    this.tDesignation = tDesignation;
    this.tEmail = tEmail;
    this.tFax = tFax;
    this.tFirstName = tFirstName;
    this.tLastName = tLastName;
    this.tMobile = tMobile;
    this.tNote = tNote;
    this.tOrganization = tOrganization;
    this.tPhoneDirect = tPhoneDirect;
    this.tPhoneOffice = tPhoneOffice;
    this.tState = tState;
    this.tWebsite = tWebsite;
    this.tZip = tZip;
    this.toolbar = toolbar;
    this.visBCCheck = visBCCheck;
    this.visGreetingCheck = visGreetingCheck;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAddBusinessCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAddBusinessCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; attaching is always false here
    // so the CoordinatorLayout itself is returned.
    View root = inflater.inflate(R.layout.content_add_business_card, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAddBusinessCardBinding bind(@NonNull View rootView) {
    // Updated before every one of the 28 lookups so that, after a break, it identifies the view
    // that failed.
    int id;
    // The labelled block ends in a return, so the lines after it run only through a break, that
    // is, only when some view is missing.
    missingId: {
      // appBarLayout is checked first, so if it is missing, no other view is looked up and it
      // alone is named in the error.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.fabRescan;
      FloatingActionButton fabRescan = ViewBindings.findChildViewById(rootView, id);
      if (fabRescan == null) {
        break missingId;
      }

      // The resource id and the field name differ here, just as they do for collapsing_toolbar.
      id = R.id.iv_ge_info;
      AppCompatImageButton ivGeInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivGeInfo == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.slider;
      SliderLayout slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      // findChildViewById searches the descendants of rootView each time. A duplicate id among
      // them yields whichever match the search reaches first.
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

      // The eighteen TextInputEditText fields follow, tAddr1 through tZip, each checked in
      // declaration order.
      id = R.id.tAddr1;
      TextInputEditText tAddr1 = ViewBindings.findChildViewById(rootView, id);
      if (tAddr1 == null) {
        break missingId;
      }

      id = R.id.tAddr2;
      TextInputEditText tAddr2 = ViewBindings.findChildViewById(rootView, id);
      if (tAddr2 == null) {
        break missingId;
      }

      id = R.id.tCity;
      TextInputEditText tCity = ViewBindings.findChildViewById(rootView, id);
      if (tCity == null) {
        break missingId;
      }

      id = R.id.tCountry;
      TextInputEditText tCountry = ViewBindings.findChildViewById(rootView, id);
      if (tCountry == null) {
        break missingId;
      }

      id = R.id.tDesignation;
      TextInputEditText tDesignation = ViewBindings.findChildViewById(rootView, id);
      if (tDesignation == null) {
        break missingId;
      }

      id = R.id.tEmail;
      TextInputEditText tEmail = ViewBindings.findChildViewById(rootView, id);
      if (tEmail == null) {
        break missingId;
      }

      id = R.id.tFax;
      TextInputEditText tFax = ViewBindings.findChildViewById(rootView, id);
      if (tFax == null) {
        break missingId;
      }

      id = R.id.tFirstName;
      TextInputEditText tFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tFirstName == null) {
        break missingId;
      }

      id = R.id.tLastName;
      TextInputEditText tLastName = ViewBindings.findChildViewById(rootView, id);
      if (tLastName == null) {
        break missingId;
      }

      id = R.id.tMobile;
      TextInputEditText tMobile = ViewBindings.findChildViewById(rootView, id);
      if (tMobile == null) {
        break missingId;
      }

      id = R.id.tNote;
      TextInputEditText tNote = ViewBindings.findChildViewById(rootView, id);
      if (tNote == null) {
        break missingId;
      }

      id = R.id.tOrganization;
      TextInputEditText tOrganization = ViewBindings.findChildViewById(rootView, id);
      if (tOrganization == null) {
        break missingId;
      }

      id = R.id.tPhoneDirect;
      TextInputEditText tPhoneDirect = ViewBindings.findChildViewById(rootView, id);
      if (tPhoneDirect == null) {
        break missingId;
      }

      id = R.id.tPhoneOffice;
      TextInputEditText tPhoneOffice = ViewBindings.findChildViewById(rootView, id);
      if (tPhoneOffice == null) {
        break missingId;
      }

      id = R.id.tState;
      TextInputEditText tState = ViewBindings.findChildViewById(rootView, id);
      if (tState == null) {
        break missingId;
      }

      id = R.id.tWebsite;
      TextInputEditText tWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tWebsite == null) {
        break missingId;
      }

      id = R.id.tZip;
      TextInputEditText tZip = ViewBindings.findChildViewById(rootView, id);
      if (tZip == null) {
        break missingId;
      }

      // This lookup runs after all the text fields, so a missing toolbar is reported only when
      // every earlier view was found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Both check boxes must be present. A layout without either one cannot be bound at all.
      id = R.id.visBCCheck;
      AppCompatCheckBox visBCCheck = ViewBindings.findChildViewById(rootView, id);
      if (visBCCheck == null) {
        break missingId;
      }

      id = R.id.visGreetingCheck;
      AppCompatCheckBox visGreetingCheck = ViewBindings.findChildViewById(rootView, id);
      if (visGreetingCheck == null) {
        break missingId;
      }

      // Every local here is non-null, because any null lookup would have broken out of the block.
      return new ContentAddBusinessCardBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbar, fabRescan, ivGeInfo, ivIcon, slider, spEvent, spMobileCode, tAddr1,
          tAddr2, tCity, tCountry, tDesignation, tEmail, tFax, tFirstName, tLastName, tMobile,
          tNote, tOrganization, tPhoneDirect, tPhoneOffice, tState, tWebsite, tZip, toolbar,
          visBCCheck, visGreetingCheck);
    }
    // Reached only through a break. id names the first missing view, for example
    // "com.ralderio.evh:id/tZip" if tZip is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
