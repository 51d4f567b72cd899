/*
 * Holds typed references to the eight views of the dialog_sort_filter layout, whose root is a
 * ScrollView. A caller either inflates the layout through one of the two inflate overloads or
 * passes an already inflated tree to bind, and both routes end in bind. bind looks up every child
 * by ID and builds the instance only when all of them are present. Every field is final and set
 * once in the private constructor, so a binding keeps pointing at the tree it was built from.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

public final class DialogSortFilterBinding implements ViewBinding {
  /**
   * The root is kept private and returned through getRoot, whose overridden return type is
   * narrowed to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatTextView adFilter;

  @NonNull
  public final AppCompatTextView inputAssignTo;

  @NonNull
  public final AppCompatTextView inputLeadStage;

  @NonNull
  public final MaterialTextView ivInfoSort;

  @NonNull
  public final AppCompatTextView listViewSortLead;

  @NonNull
  public final SwitchMaterial swFav;

  @NonNull
  public final AppCompatTextView txtFollowupday;

  @NonNull
  public final ShapeableImageView usersAssignImg;

  private DialogSortFilterBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatTextView adFilter, @NonNull AppCompatTextView inputAssignTo,
      @NonNull AppCompatTextView inputLeadStage, @NonNull MaterialTextView ivInfoSort,
      @NonNull AppCompatTextView listViewSortLead, @NonNull SwitchMaterial swFav,
      @NonNull AppCompatTextView txtFollowupday, @NonNull ShapeableImageView usersAssignImg) {
    this.rootView = rootView;
    this.adFilter = adFilter;
    this.inputAssignTo = inputAssignTo;
    this.inputLeadStage = inputLeadStage;
    this.ivInfoSort = ivInfoSort;
    this.listViewSortLead = listViewSortLead;
    this.swFav = swFav;
    this.txtFollowupday = txtFollowupday;
    this.usersAssignImg = usersAssignImg;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSortFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSortFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can still build layout params
    // for the parent. Attaching is then done by hand below, so bind receives the inflated root;
    // inflating with attachToRoot true would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_sort_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortFilterBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the last lookup tried, so a break out of this block leaves it
    // naming the view that was missing. Lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.adFilter;
      AppCompatTextView adFilter = ViewBindings.findChildViewById(rootView, id);
      if (adFilter == null) {
        break missingId;
      }

      id = R.id.inputAssignTo;
      AppCompatTextView inputAssignTo = ViewBindings.findChildViewById(rootView, id);
      if (inputAssignTo == null) {
        break missingId;
      }

      id = R.id.inputLeadStage;
      AppCompatTextView inputLeadStage = ViewBindings.findChildViewById(rootView, id);
      if (inputLeadStage == null) {
        break missingId;
      }

      id = R.id.ivInfoSort;
      MaterialTextView ivInfoSort = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoSort == null) {
        break missingId;
      }

      id = R.id.listViewSortLead;
      AppCompatTextView listViewSortLead = ViewBindings.findChildViewById(rootView, id);
      if (listViewSortLead == null) {
        break missingId;
      }

      id = R.id.swFav;
      SwitchMaterial swFav = ViewBindings.findChildViewById(rootView, id);
      if (swFav == null) {
        break missingId;
      }

      id = R.id.txtFollowupday;
      AppCompatTextView txtFollowupday = ViewBindings.findChildViewById(rootView, id);
      if (txtFollowupday == null) {
        break missingId;
      }

      id = R.id.usersAssignImg;
      ShapeableImageView usersAssignImg = ViewBindings.findChildViewById(rootView, id);
      if (usersAssignImg == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast requires a ScrollView root and
      // throws ClassCastException for any other type.
      return new DialogSortFilterBinding((ScrollView) rootView, adFilter, inputAssignTo,
          inputLeadStage, ivInfoSort, listViewSortLead, swFav, txtFollowupday, usersAssignImg);
    }
    // Example: if adFilter is found but inputAssignTo is not, id equals R.id.inputAssignTo here,
    // and the message carries that resource's full name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
