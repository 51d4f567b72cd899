/*
 * Holds typed, non-null references to a list screen layout: a container for the empty state, a
 * text view, a RecyclerView and a SwipeRefreshLayout, under a ConstraintLayout root. inflate
 * creates the view tree and delegates to bind. bind resolves the four children in order and
 * returns a binding only when all exist; otherwise it throws with the first missing id. The
 * binding holds no adapter or listener state and only exposes the views.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityWhatsAppLogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final MaterialTextView mtxtWaLogs;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private and reached only from bind, which passes values already checked non-null.
   */
  private ActivityWhatsAppLogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat emptyView, @NonNull MaterialTextView mtxtWaLogs,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.mtxtWaLogs = mtxtWaLogs;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWhatsAppLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWhatsAppLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's own root. The optional addView
    // below then attaches it, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_whats_app_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWhatsAppLogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.emptyView;
      LinearLayoutCompat emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.mtxtWaLogs;
      MaterialTextView mtxtWaLogs = ViewBindings.findChildViewById(rootView, id);
      if (mtxtWaLogs == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The lookup searches below the root rather than only its direct children, so the list is
      // found even when nested inside another child such as swipeRefresh.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityWhatsAppLogBinding((ConstraintLayout) rootView, emptyView, mtxtWaLogs,
          recyclerView, swipeRefresh);
    }
    // For example, if only swipeRefresh is absent, id is R.id.swipeRefresh and the message carries
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
