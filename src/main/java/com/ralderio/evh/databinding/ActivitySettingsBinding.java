/*
 * Binds the views of the activity_settings layout, whose root is a NestedScrollView, to 24 typed
 * final fields. The inflate overloads inflate the layout and hand its root to bind. bind resolves
 * each required id in turn and builds the instance through the private constructor once all are
 * found; otherwise it throws an exception naming the first absent id. Changing the layout means
 * keeping the fields, the constructor arguments and the lookups in bind in step.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds only references: the views stay mutable and belong to the hierarchy under rootView, and
 * this class changes nothing about them after construction.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Root returned by getRoot; because bind casts to NestedScrollView, the layout's root element
   * must be one, or bind throws ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView aboutHLZ;

  @NonNull
  public final AppCompatTextView businesscard;

  @NonNull
  public final AppCompatTextView changepwd;

  @NonNull
  public final LinearLayout currencyLinear;

  @NonNull
  public final ShapeableImageView ivSync;

  @NonNull
  public final AppCompatTextView langName;

  @NonNull
  public final LinearLayout languageLinear;

  @NonNull
  public final AppCompatTextView lastsync;

  @NonNull
  public final AppCompatTextView logout;

  @NonNull
  public final LinearLayout logoutLinear;

  @NonNull
  public final AppCompatTextView makepay;

  @NonNull
  public final AppCompatTextView planName;

  @NonNull
  public final AppCompatTextView profile;

  @NonNull
  public final AppCompatTextView qualifiers;

  @NonNull
  public final AppCompatTextView rateHelloleads;

  @NonNull
  public final LinearLayout renewLinear;

  @NonNull
  public final AppCompatTextView smsContent;

  @NonNull
  public final SwitchMaterial swNightMode;

  @NonNull
  public final LinearLayout syncLinear;

  @NonNull
  public final AppCompatTextView tvCurrencyChange;

  @NonNull
  public final AppCompatTextView userEmail;

  @NonNull
  public final AppCompatTextView userPermissions;

  @NonNull
  public final AppCompatTextView version;

  @NonNull
  public final LinearLayout versionLinear;

  /**
   * Stores each argument in the field of the same name. The arguments are positional and most
   * share AppCompatTextView or LinearLayout, so reordering them in bind's call would still compile
   * but bind the wrong views.
   */
  private ActivitySettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView aboutHLZ, @NonNull AppCompatTextView businesscard,
      @NonNull AppCompatTextView changepwd, @NonNull LinearLayout currencyLinear,
      @NonNull ShapeableImageView ivSync, @NonNull AppCompatTextView langName,
      @NonNull LinearLayout languageLinear, @NonNull AppCompatTextView lastsync,
      @NonNull AppCompatTextView logout, @NonNull LinearLayout logoutLinear,
      @NonNull AppCompatTextView makepay, @NonNull AppCompatTextView planName,
      @NonNull AppCompatTextView profile, @NonNull AppCompatTextView qualifiers,
      @NonNull AppCompatTextView rateHelloleads, @NonNull LinearLayout renewLinear,
      @NonNull AppCompatTextView smsContent, @NonNull SwitchMaterial swNightMode,
      @NonNull LinearLayout syncLinear, @NonNull AppCompatTextView tvCurrencyChange,
      @NonNull AppCompatTextView userEmail, @NonNull AppCompatTextView userPermissions,
      @NonNull AppCompatTextView version, @NonNull LinearLayout versionLinear) {
    this.rootView = rootView;
    this.aboutHLZ = aboutHLZ;
    this.businesscard = businesscard;
    this.changepwd = changepwd;
    this.currencyLinear = currencyLinear;
    this.ivSync = ivSync;
    this.langName = langName;
    this.languageLinear = languageLinear;
    this.lastsync = lastsync;
    this.logout = logout;
    this.logoutLinear = logoutLinear;
    this.makepay = makepay;
    this.planName = planName;
    this.profile = profile;
    this.qualifiers = qualifiers;
    this.rateHelloleads = rateHelloleads;
    this.renewLinear = renewLinear;
    this.smsContent = smsContent;
    this.swNightMode = swNightMode;
    this.syncLinear = syncLinear;
    this.tvCurrencyChange = tvCurrencyChange;
    this.userEmail = userEmail;
    this.userPermissions = userPermissions;
    this.version = version;
    this.versionLinear = versionLinear;
  }

  /**
   * Returns the typed NestedScrollView in place of ViewBinding's plain View, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent or attach, so the returned root is detached and takes no layout
   * params from a parent.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * LayoutInflater.inflate is given false so it returns the inflated root, not parent, while
   * parent still supplies layout params; attaching happens afterwards through addView. With
   * attachToParent true and parent null, addView throws NullPointerException.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the 24 ids in field declaration order through ViewBindings.findChildViewById, which
   * searches below rootView and skips rootView itself. Each result passes through an unchecked
   * generic cast at assignment, so a view of another class under a required id throws
   * ClassCastException instead of being returned.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Any failed lookup jumps past the end of this block with id still set, so the lines after it
    // run only when a view is missing.
    missingId: {
      id = R.id.aboutHLZ;
      AppCompatTextView aboutHLZ = ViewBindings.findChildViewById(rootView, id);
      if (aboutHLZ == null) {
        break missingId;
      }

      id = R.id.businesscard;
      AppCompatTextView businesscard = ViewBindings.findChildViewById(rootView, id);
      if (businesscard == null) {
        break missingId;
      }

      id = R.id.changepwd;
      AppCompatTextView changepwd = ViewBindings.findChildViewById(rootView, id);
      if (changepwd == null) {
        break missingId;
      }

      id = R.id.currencyLinear;
      LinearLayout currencyLinear = ViewBindings.findChildViewById(rootView, id);
      if (currencyLinear == null) {
        break missingId;
      }

      id = R.id.ivSync;
      ShapeableImageView ivSync = ViewBindings.findChildViewById(rootView, id);
      if (ivSync == null) {
        break missingId;
      }

      id = R.id.langName;
      AppCompatTextView langName = ViewBindings.findChildViewById(rootView, id);
      if (langName == null) {
        break missingId;
      }

      id = R.id.languageLinear;
      LinearLayout languageLinear = ViewBindings.findChildViewById(rootView, id);
      if (languageLinear == null) {
        break missingId;
      }

      id = R.id.lastsync;
      AppCompatTextView lastsync = ViewBindings.findChildViewById(rootView, id);
      if (lastsync == null) {
        break missingId;
      }

      id = R.id.logout;
      AppCompatTextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.logoutLinear;
      LinearLayout logoutLinear = ViewBindings.findChildViewById(rootView, id);
      if (logoutLinear == null) {
        break missingId;
      }

      id = R.id.makepay;
      AppCompatTextView makepay = ViewBindings.findChildViewById(rootView, id);
      if (makepay == null) {
        break missingId;
      }

      id = R.id.planName;
      AppCompatTextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = R.id.profile;
      AppCompatTextView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.qualifiers;
      AppCompatTextView qualifiers = ViewBindings.findChildViewById(rootView, id);
      if (qualifiers == null) {
        break missingId;
      }

      id = R.id.rateHelloleads;
      AppCompatTextView rateHelloleads = ViewBindings.findChildViewById(rootView, id);
      if (rateHelloleads == null) {
        break missingId;
      }

      id = R.id.renewLinear;
      LinearLayout renewLinear = ViewBindings.findChildViewById(rootView, id);
      if (renewLinear == null) {
        break missingId;
      }

      id = R.id.smsContent;
      AppCompatTextView smsContent = ViewBindings.findChildViewById(rootView, id);
      if (smsContent == null) {
        break missingId;
      }

      id = R.id.swNightMode;
      SwitchMaterial swNightMode = ViewBindings.findChildViewById(rootView, id);
      if (swNightMode == null) {
        break missingId;
      }

      id = R.id.syncLinear;
      LinearLayout syncLinear = ViewBindings.findChildViewById(rootView, id);
      if (syncLinear == null) {
        break missingId;
      }

      // Looks up tv_currencyChange, the only id here spelled differently from its field, so a
      // failure for tvCurrencyChange is reported under the name tv_currencyChange.
      id = R.id.tv_currencyChange;
      AppCompatTextView tvCurrencyChange = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrencyChange == null) {
        break missingId;
      }

      id = R.id.userEmail;
      AppCompatTextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.userPermissions;
      AppCompatTextView userPermissions = ViewBindings.findChildViewById(rootView, id);
      if (userPermissions == null) {
        break missingId;
      }

      id = R.id.version;
      AppCompatTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.versionLinear;
      LinearLayout versionLinear = ViewBindings.findChildViewById(rootView, id);
      if (versionLinear == null) {
        break missingId;
      }

      // Reached only once all 24 views were found, so no argument here can be null.
      return new ActivitySettingsBinding((NestedScrollView) rootView, aboutHLZ, businesscard,
          changepwd, currencyLinear, ivSync, langName, languageLinear, lastsync, logout,
          logoutLinear, makepay, planName, profile, qualifiers, rateHelloleads, renewLinear,
          smsContent, swNightMode, syncLinear, tvCurrencyChange, userEmail, userPermissions, version,
          versionLinear);
    }
    // Example: if ivSync and version were both absent, the ivSync check fails first because it
    // comes fifth. id is then R.id.ivSync and the message ends in id/ivSync; version is reported
    // only after ivSync is restored.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so no caller ever holds a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
