/*
 * Maps the fragment_title_org layout, rooted in a NestedScrollView, to four typed child views: a
 * TextInputEditText, a MaterialButton, a text view and an auto-complete text view. Each inflate
 * overload creates the layout and feeds its root to bind. bind resolves each view by id and fails
 * fast with the resource name of the first one it cannot find.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentTitleOrgBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextInputEditText regiCompanyName;

  @NonNull
  public final MaterialButton regiNextOrg;

  @NonNull
  public final AppCompatTextView regiSkipOrg;

  @NonNull
  public final AppCompatAutoCompleteTextView regiTitle;

  /**
   * The constructor is private, so instances exist only through bind, and each field holds a view
   * that bind has already checked.
   */
  private FragmentTitleOrgBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputEditText regiCompanyName, @NonNull MaterialButton regiNextOrg,
      @NonNull AppCompatTextView regiSkipOrg, @NonNull AppCompatAutoCompleteTextView regiTitle) {
    this.rootView = rootView;
    this.regiCompanyName = regiCompanyName;
    this.regiNextOrg = regiNextOrg;
    this.regiSkipOrg = regiSkipOrg;
    this.regiTitle = regiTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTitleOrgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTitleOrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached but with the parent's layout params, so that bind always gets
    // the layout's own root view. When attachToParent is true, the parent must be non-null for the
    // addView call below.
    View root = inflater.inflate(R.layout.fragment_title_org, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTitleOrgBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in the order regiCompanyName, regiNextOrg, regiSkipOrg, regiTitle. id
    // keeps the id of whichever lookup ran last, which is what the error path reports.
    missingId: {
      id = R.id.regiCompanyName;
      TextInputEditText regiCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (regiCompanyName == null) {
        break missingId;
      }

      id = R.id.regiNextOrg;
      MaterialButton regiNextOrg = ViewBindings.findChildViewById(rootView, id);
      if (regiNextOrg == null) {
        break missingId;
      }

      id = R.id.regiSkipOrg;
      AppCompatTextView regiSkipOrg = ViewBindings.findChildViewById(rootView, id);
      if (regiSkipOrg == null) {
        break missingId;
      }

      id = R.id.regiTitle;
      AppCompatAutoCompleteTextView regiTitle = ViewBindings.findChildViewById(rootView, id);
      if (regiTitle == null) {
        break missingId;
      }

      // The layout root must be a NestedScrollView for this cast to succeed.
      return new FragmentTitleOrgBinding((NestedScrollView) rootView, regiCompanyName, regiNextOrg,
          regiSkipOrg, regiTitle);
    }
    // This line runs only after a break. For example, if regiSkipOrg is missing, id holds
    // R.id.regiSkipOrg, and its full resource name is added to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
