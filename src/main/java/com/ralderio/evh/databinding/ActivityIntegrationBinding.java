/*
 * Binds the activity_integration layout, exposing a button, a card, two images, a list, a
 * pull-to-refresh container, two text views and a WebView as typed fields. inflate creates the
 * tree from the layout and passes it to bind. bind finds the nine children one by one and builds
 * the object only when all are present; otherwise it stops at the first missing one and throws.
 * getRoot returns the ConstraintLayout that bind was given, which the constructor stores without
 * checking.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds the root and nine child views, all final and assigned once by the private constructor.
 */
public final class ActivityIntegrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bAdd;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ShapeableImageView ivIcon;

  @NonNull
  public final ShapeableImageView ivLogo;

  @NonNull
  public final RecyclerView recyclerIntegrations;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialTextView tvHowTo;

  @NonNull
  public final MaterialTextView tvName;

  @NonNull
  public final WebView webView;

  private ActivityIntegrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bAdd, @NonNull MaterialCardView cardView,
      @NonNull ShapeableImageView ivIcon, @NonNull ShapeableImageView ivLogo,
      @NonNull RecyclerView recyclerIntegrations, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull MaterialTextView tvHowTo, @NonNull MaterialTextView tvName,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.bAdd = bAdd;
    this.cardView = cardView;
    this.ivIcon = ivIcon;
    this.ivLogo = ivLogo;
    this.recyclerIntegrations = recyclerIntegrations;
    this.swipeRefresh = swipeRefresh;
    this.tvHowTo = tvHowTo;
    this.tvName = tvName;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntegrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent. The root then gets no layout params from a container
    // and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntegrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params for the root; false stops the inflater from
    // attaching it.
    View root = inflater.inflate(R.layout.activity_integration, parent, false);
    if (attachToParent) {
      // When asked to attach, the root is added after inflating, so parent must be non-null in
      // that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntegrationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below either sets id and continues or breaks out of this labelled block. The
    // order decides which id the error names when several are missing, with bAdd checked first and
    // webView last.
    missingId: {
      id = R.id.bAdd;
      MaterialButton bAdd = ViewBindings.findChildViewById(rootView, id);
      if (bAdd == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ShapeableImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.recyclerIntegrations;
      RecyclerView recyclerIntegrations = ViewBindings.findChildViewById(rootView, id);
      if (recyclerIntegrations == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvHowTo;
      MaterialTextView tvHowTo = ViewBindings.findChildViewById(rootView, id);
      if (tvHowTo == null) {
        break missingId;
      }

      id = R.id.tvName;
      MaterialTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all nine lookups have succeeded. The cast requires the root to be a
      // ConstraintLayout.
      return new ActivityIntegrationBinding((ConstraintLayout) rootView, bAdd, cardView, ivIcon,
          ivLogo, recyclerIntegrations, swipeRefresh, tvHowTo, tvName, webView);
    }
    // getResourceName turns the int id into a readable name for the message, such as
    // com.ralderio.evh:id/webView. It throws Resources.NotFoundException if the id has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException rather than a resource error, and it
    // carries the name computed above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
