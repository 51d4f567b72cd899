/*
 * Holds typed references to the activity_data_cleanup_leads layout under a LinearLayoutCompat
 * root: two AppCompatTextViews, two AppCompatImageButtons, an AppCompatCheckedTextView, a nested
 * LinearLayoutCompat and a ListView. inflate builds the tree and gives its root to bind. bind
 * looks the seven views up in a fixed order and constructs the binding only when none is missing;
 * otherwise it throws with the first missing ID.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class ActivityDataCleanupLeadsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView dataNocontent;

  @NonNull
  public final AppCompatImageButton dupNext;

  @NonNull
  public final AppCompatImageButton dupPrevious;

  /**
   * A CheckedTextView implements Checkable, so its checked state is read and changed on this view
   * through isChecked and setChecked.
   */
  @NonNull
  public final AppCompatCheckedTextView dupSelectAll;

  /**
   * A LinearLayoutCompat distinct from the root, which has the same type; getRoot returns the
   * root, not this container.
   */
  @NonNull
  public final LinearLayoutCompat linearDupPagination;

  @NonNull
  public final ListView listCleanDataLeads;

  @NonNull
  public final AppCompatTextView txBbottomContent;

  private ActivityDataCleanupLeadsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView dataNocontent, @NonNull AppCompatImageButton dupNext,
      @NonNull AppCompatImageButton dupPrevious, @NonNull AppCompatCheckedTextView dupSelectAll,
      @NonNull LinearLayoutCompat linearDupPagination, @NonNull ListView listCleanDataLeads,
      @NonNull AppCompatTextView txBbottomContent) {
    this.rootView = rootView;
    this.dataNocontent = dataNocontent;
    this.dupNext = dupNext;
    this.dupPrevious = dupPrevious;
    this.dupSelectAll = dupSelectAll;
    this.linearDupPagination = linearDupPagination;
    this.listCleanDataLeads = listCleanDataLeads;
    this.txBbottomContent = txBbottomContent;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataCleanupLeadsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout parameters are not built from one and the view is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataCleanupLeadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; with true, the parent would
    // come back and bind would search it instead.
    View root = inflater.inflate(R.layout.activity_data_cleanup_leads, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataCleanupLeadsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order and stop at the first null. For example, a missing dupSelectAll
    // is reported even if listCleanDataLeads is also absent, because dupSelectAll is checked
    // earlier.
    missingId: {
      id = R.id.dataNocontent;
      AppCompatTextView dataNocontent = ViewBindings.findChildViewById(rootView, id);
      if (dataNocontent == null) {
        break missingId;
      }

      id = R.id.dupNext;
      AppCompatImageButton dupNext = ViewBindings.findChildViewById(rootView, id);
      if (dupNext == null) {
        break missingId;
      }

      id = R.id.dupPrevious;
      AppCompatImageButton dupPrevious = ViewBindings.findChildViewById(rootView, id);
      if (dupPrevious == null) {
        break missingId;
      }

      id = R.id.dupSelectAll;
      AppCompatCheckedTextView dupSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (dupSelectAll == null) {
        break missingId;
      }

      id = R.id.linearDupPagination;
      LinearLayoutCompat linearDupPagination = ViewBindings.findChildViewById(rootView, id);
      if (linearDupPagination == null) {
        break missingId;
      }

      id = R.id.listCleanDataLeads;
      ListView listCleanDataLeads = ViewBindings.findChildViewById(rootView, id);
      if (listCleanDataLeads == null) {
        break missingId;
      }

      id = R.id.txBbottomContent;
      AppCompatTextView txBbottomContent = ViewBindings.findChildViewById(rootView, id);
      if (txBbottomContent == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayoutCompat.
      return new ActivityDataCleanupLeadsBinding((LinearLayoutCompat) rootView, dataNocontent,
          dupNext, dupPrevious, dupSelectAll, linearDupPagination, listCleanDataLeads,
          txBbottomContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
