/*
 * Binds the activity_lead_duplication layout, a LinearLayoutCompat holding three text views and a
 * list view, to final fields. Both inflate overloads end in bind, which resolves the four children
 * by ID in declaration order. If one is not found, bind throws NullPointerException naming the
 * first such ID; otherwise it wraps the children with the root in a new instance.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class ActivityLeadDuplicationBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView deleteLeadStripTxt;

  @NonNull
  public final AppCompatTextView duplicateStrip;

  @NonNull
  public final AppCompatTextView lDupeCount;

  @NonNull
  public final ListView listViewLeadDup;

  /**
   * The constructor is private; its only caller is bind, which passes views it has already checked
   * for null.
   */
  private ActivityLeadDuplicationBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView deleteLeadStripTxt, @NonNull AppCompatTextView duplicateStrip,
      @NonNull AppCompatTextView lDupeCount, @NonNull ListView listViewLeadDup) {
    this.rootView = rootView;
    this.deleteLeadStripTxt = deleteLeadStripTxt;
    this.duplicateStrip = duplicateStrip;
    this.lDupeCount = lDupeCount;
    this.listViewLeadDup = listViewLeadDup;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeadDuplicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeadDuplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below rather than to the inflater.
    View root = inflater.inflate(R.layout.activity_lead_duplication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeadDuplicationBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order deleteLeadStripTxt, duplicateStrip, lDupeCount, listViewLeadDup. The
    // first null ends the block, so the views after it are not looked up at all.
    missingId: {
      id = R.id.deleteLeadStripTxt;
      AppCompatTextView deleteLeadStripTxt = ViewBindings.findChildViewById(rootView, id);
      if (deleteLeadStripTxt == null) {
        break missingId;
      }

      id = R.id.duplicateStrip;
      AppCompatTextView duplicateStrip = ViewBindings.findChildViewById(rootView, id);
      if (duplicateStrip == null) {
        break missingId;
      }

      id = R.id.lDupeCount;
      AppCompatTextView lDupeCount = ViewBindings.findChildViewById(rootView, id);
      if (lDupeCount == null) {
        break missingId;
      }

      id = R.id.listViewLeadDup;
      ListView listViewLeadDup = ViewBindings.findChildViewById(rootView, id);
      if (listViewLeadDup == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayoutCompat; any other root type throws
      // ClassCastException here.
      return new ActivityLeadDuplicationBinding((LinearLayoutCompat) rootView, deleteLeadStripTxt,
          duplicateStrip, lDupeCount, listViewLeadDup);
    }
    // getResourceName returns the package:type/entry form of the ID, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
