/*
 * Binds the activity_map layout to typed fields. The inflate overloads produce the view tree from
 * the layout resource, and bind walks fifteen required child ids in a fixed order. bind passes the
 * found views with the LinearLayoutCompat root into the private constructor. A missing id stops
 * bind with a NullPointerException naming that id, and a view of an unexpected class fails with
 * ClassCastException. The binding holds only references; view state and behaviour stay in the
 * views.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.gms.maps.MapView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Every field is final and set once in the constructor, so a new layout instance needs a new
 * binding.
 */
public final class ActivityMapBinding implements ViewBinding {
  /**
   * Both this root and bottomAction are LinearLayoutCompat; the root is the first constructor
   * parameter and comes from the view passed to bind, not from an id lookup.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageButton bClear;

  @NonNull
  public final AppCompatImageButton bSpeak;

  @NonNull
  public final LinearLayoutCompat bottomAction;

  /**
   * chipFilter is bound separately from the rgKm group, and bind does not check which group, if
   * any, it sits in.
   */
  @NonNull
  public final Chip chipFilter;

  @NonNull
  public final AppCompatImageView ivMapInfo;

  @NonNull
  public final ShapeableImageView ivUser;

  /**
   * The binding only holds this MapView; nothing here forwards activity lifecycle calls to it,
   * which the Maps library requires the caller to do.
   */
  @NonNull
  public final MapView map;

  /**
   * rbKm10, rbKm20, rbKm50 and rbKmAll are bound as individual Chip fields alongside their
   * ChipGroup rgKm. Checked state is read from the views, not stored in the binding.
   */
  @NonNull
  public final Chip rbKm10;

  @NonNull
  public final Chip rbKm20;

  @NonNull
  public final Chip rbKm50;

  @NonNull
  public final Chip rbKmAll;

  @NonNull
  public final ChipGroup rgKm;

  /**
   * Typed as AppCompatAutoCompleteTextView, so the layout view with this id must be that class or
   * a subclass for the cast in bind to succeed.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView tSearchPlace;

  @NonNull
  public final AppCompatTextView tvList;

  @NonNull
  public final AppCompatTextView tvUser;

  /**
   * Private; reached only from bind after all fifteen children are non-null. The four Chip
   * parameters, rbKm10 through rbKmAll, have the same type and are matched by position, so
   * swapping arguments would compile but bind the wrong chips.
   */
  private ActivityMapBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageButton bClear, @NonNull AppCompatImageButton bSpeak,
      @NonNull LinearLayoutCompat bottomAction, @NonNull Chip chipFilter,
      @NonNull AppCompatImageView ivMapInfo, @NonNull ShapeableImageView ivUser,
      @NonNull MapView map, @NonNull Chip rbKm10, @NonNull Chip rbKm20, @NonNull Chip rbKm50,
      @NonNull Chip rbKmAll, @NonNull ChipGroup rgKm,
      @NonNull AppCompatAutoCompleteTextView tSearchPlace, @NonNull AppCompatTextView tvList,
      @NonNull AppCompatTextView tvUser) {
    this.rootView = rootView;
    this.bClear = bClear;
    this.bSpeak = bSpeak;
    this.bottomAction = bottomAction;
    this.chipFilter = chipFilter;
    this.ivMapInfo = ivMapInfo;
    this.ivUser = ivUser;
    this.map = map;
    this.rbKm10 = rbKm10;
    this.rbKm20 = rbKm20;
    this.rbKm50 = rbKm50;
    this.rbKmAll = rbKmAll;
    this.rgKm = rgKm;
    this.tSearchPlace = tSearchPlace;
    this.tvList = tvList;
    this.tvUser = tvUser;
  }

  /**
   * Returns the root with its concrete LinearLayoutCompat type rather than the View required by
   * ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, giving a detached tree whose root the caller places
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects; the parent,
    // if any, only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before searching, so a null result breaks out with id naming that view;
    // only full success reaches the return.
    missingId: {
      id = R.id.bClear;
      AppCompatImageButton bClear = ViewBindings.findChildViewById(rootView, id);
      if (bClear == null) {
        break missingId;
      }

      id = R.id.bSpeak;
      AppCompatImageButton bSpeak = ViewBindings.findChildViewById(rootView, id);
      if (bSpeak == null) {
        break missingId;
      }

      id = R.id.bottomAction;
      LinearLayoutCompat bottomAction = ViewBindings.findChildViewById(rootView, id);
      if (bottomAction == null) {
        break missingId;
      }

      id = R.id.chipFilter;
      Chip chipFilter = ViewBindings.findChildViewById(rootView, id);
      if (chipFilter == null) {
        break missingId;
      }

      id = R.id.ivMapInfo;
      AppCompatImageView ivMapInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivMapInfo == null) {
        break missingId;
      }

      id = R.id.ivUser;
      ShapeableImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      // Resolves the MapView like any other child; its presence is checked here, but its map
      // content is not.
      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.rbKm10;
      Chip rbKm10 = ViewBindings.findChildViewById(rootView, id);
      if (rbKm10 == null) {
        break missingId;
      }

      id = R.id.rbKm20;
      Chip rbKm20 = ViewBindings.findChildViewById(rootView, id);
      if (rbKm20 == null) {
        break missingId;
      }

      id = R.id.rbKm50;
      Chip rbKm50 = ViewBindings.findChildViewById(rootView, id);
      if (rbKm50 == null) {
        break missingId;
      }

      id = R.id.rbKmAll;
      Chip rbKmAll = ViewBindings.findChildViewById(rootView, id);
      if (rbKmAll == null) {
        break missingId;
      }

      // The group is looked up by its own id after its chips, so a layout with the chips but no
      // rgKm fails here and names rgKm.
      id = R.id.rgKm;
      ChipGroup rgKm = ViewBindings.findChildViewById(rootView, id);
      if (rgKm == null) {
        break missingId;
      }

      id = R.id.tSearchPlace;
      AppCompatAutoCompleteTextView tSearchPlace = ViewBindings.findChildViewById(rootView, id);
      if (tSearchPlace == null) {
        break missingId;
      }

      id = R.id.tvList;
      AppCompatTextView tvList = ViewBindings.findChildViewById(rootView, id);
      if (tvList == null) {
        break missingId;
      }

      id = R.id.tvUser;
      AppCompatTextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      // The root cast runs only after every child is found, so a wrong root type with all ids
      // present raises ClassCastException rather than the missing-view error.
      return new ActivityMapBinding((LinearLayoutCompat) rootView, bClear, bSpeak, bottomAction,
          chipFilter, ivMapInfo, ivUser, map, rbKm10, rbKm20, rbKm50, rbKmAll, rgKm, tSearchPlace,
          tvList, tvUser);
    }
    // Turns the failing id into a resource name; for example, if tSearchPlace is absent, the
    // message ends with a name ending in id/tSearchPlace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
