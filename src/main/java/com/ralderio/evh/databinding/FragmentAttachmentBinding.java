/*
 * Binds the fragment_attachment layout. inflate builds the tree under a CoordinatorLayout root,
 * and bind finds its five required children by id before the private constructor stores them.
 * Every public field is non-null once a binding exists, because bind throws instead of returning
 * when any lookup fails.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.richview.RichTextView;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;

@SuppressWarnings("ALL")
public final class FragmentAttachmentBinding implements ViewBinding {
  /**
   * Root of the tree, cast to CoordinatorLayout in bind and returned by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RichTextView emptyView;

  /**
   * FabSpeedDial comes from the imported materialfabspeeddial library, so the layout must declare
   * that class under this id.
   */
  @NonNull
  public final FabSpeedDial fabAttachfile;

  @NonNull
  public final RecyclerView recyclerAttachment;

  @NonNull
  public final SwipeRefreshLayout swipeAttachment;

  /**
   * Typed as androidx.appcompat.widget.Toolbar, not the platform android.widget.Toolbar; a
   * platform toolbar in the layout would fail the assignment in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  private FragmentAttachmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RichTextView emptyView, @NonNull FabSpeedDial fabAttachfile,
      @NonNull RecyclerView recyclerAttachment, @NonNull SwipeRefreshLayout swipeAttachment,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.fabAttachfile = fabAttachfile;
    this.recyclerAttachment = recyclerAttachment;
    this.swipeAttachment = swipeAttachment;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called on it;
   * otherwise parent is used only for layout params.
   */
  @NonNull
  public static FragmentAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttachmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id names it in the exception.
    int id;
    // id is updated before each lookup, so a break leaves the missing id in place for the message
    // below.
    missingId: {
      id = R.id.emptyView;
      RichTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fabAttachfile;
      FabSpeedDial fabAttachfile = ViewBindings.findChildViewById(rootView, id);
      if (fabAttachfile == null) {
        break missingId;
      }

      id = R.id.recyclerAttachment;
      RecyclerView recyclerAttachment = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAttachment == null) {
        break missingId;
      }

      id = R.id.swipeAttachment;
      SwipeRefreshLayout swipeAttachment = ViewBindings.findChildViewById(rootView, id);
      if (swipeAttachment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached once all five views were found; the cast throws ClassCastException if the layout
      // root is not a CoordinatorLayout.
      return new FragmentAttachmentBinding((CoordinatorLayout) rootView, emptyView, fabAttachfile,
          recyclerAttachment, swipeAttachment, toolbar);
    }
    // getResourceName turns the id into a readable name, such as one ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
