/*
 * Holds typed references to the children of the fragment_followup_calendar layout so callers use
 * fields instead of repeated id lookups. Both inflate methods end in bind, which finds all eleven
 * children and only then calls the private constructor, so a binding exists only when every field
 * is non-null. getRoot returns the LinearLayoutCompat at the top of the tree.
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
import com.collapsiblecalendar.widget.CollapsibleCalendarView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentFollowupCalendarBinding implements ViewBinding {
  /**
   * Private and handed out only through getRoot, which meets the ViewBinding interface with the
   * narrower LinearLayoutCompat type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final CollapsibleCalendarView calendarView;

  @NonNull
  public final MaterialButton cardClearFilter;

  @NonNull
  public final AppCompatCheckedTextView checkSelectAll;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final ShapeableImageView ivUserPic;

  @NonNull
  public final LinearLayoutCompat linearPagination;

  @NonNull
  public final ListView listView;

  @NonNull
  public final AppCompatImageButton lstNext;

  @NonNull
  public final AppCompatImageButton lstPrevious;

  @NonNull
  public final AppCompatTextView tvCount;

  @NonNull
  public final AppCompatTextView tvUserName;

  /**
   * Private so that bind, after checking every child against null, is the only way to build a
   * binding; it stores references and does no lookups.
   */
  private FragmentFollowupCalendarBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CollapsibleCalendarView calendarView, @NonNull MaterialButton cardClearFilter,
      @NonNull AppCompatCheckedTextView checkSelectAll, @NonNull LinearLayoutCompat emptyView,
      @NonNull ShapeableImageView ivUserPic, @NonNull LinearLayoutCompat linearPagination,
      @NonNull ListView listView, @NonNull AppCompatImageButton lstNext,
      @NonNull AppCompatImageButton lstPrevious, @NonNull AppCompatTextView tvCount,
      @NonNull AppCompatTextView tvUserName) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.cardClearFilter = cardClearFilter;
    this.checkSelectAll = checkSelectAll;
    this.emptyView = emptyView;
    this.ivUserPic = ivUserPic;
    this.linearPagination = linearPagination;
    this.listView = listView;
    this.lstNext = lstNext;
    this.lstPrevious = lstPrevious;
    this.tvCount = tvCount;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and the caller
   * must add getRoot to a view tree itself.
   */
  @NonNull
  public static FragmentFollowupCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowupCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false matters: with true, inflate would return parent instead of the layout root,
    // and bind would search and cast the wrong view; parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_followup_calendar, parent, false);
    // attachToParent true needs a non-null parent, otherwise addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowupCalendarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // id is declared outside the labeled block so that after a break it still holds the id that
    // failed, which the error message reports.
    missingId: {
      // Lookups run in field order: if both calendarView and tvCount are absent, the error names
      // calendarView because the first null stops the search.
      id = R.id.calendarView;
      // findChildViewById searches only below rootView and returns null when rootView is not a
      // ViewGroup, so a plain View root fails at this first lookup.
      CollapsibleCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.cardClearFilter;
      MaterialButton cardClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (cardClearFilter == null) {
        break missingId;
      }

      id = R.id.checkSelectAll;
      AppCompatCheckedTextView checkSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (checkSelectAll == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayoutCompat emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ivUserPic;
      ShapeableImageView ivUserPic = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPic == null) {
        break missingId;
      }

      id = R.id.linearPagination;
      LinearLayoutCompat linearPagination = ViewBindings.findChildViewById(rootView, id);
      if (linearPagination == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.lst_next;
      AppCompatImageButton lstNext = ViewBindings.findChildViewById(rootView, id);
      if (lstNext == null) {
        break missingId;
      }

      id = R.id.lst_previous;
      AppCompatImageButton lstPrevious = ViewBindings.findChildViewById(rootView, id);
      if (lstPrevious == null) {
        break missingId;
      }

      id = R.id.tvCount;
      AppCompatTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayoutCompat, even
      // though every child was found.
      return new FragmentFollowupCalendarBinding((LinearLayoutCompat) rootView, calendarView,
          cardClearFilter, checkSelectAll, emptyView, ivUserPic, linearPagination, listView,
          lstNext, lstPrevious, tvCount, tvUserName);
    }
    // Reached only through a break; getResourceName turns the failing id into a name of the form
    // package:id/entry, such as one ending in id/lst_next when that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
