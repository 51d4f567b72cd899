/*
 * Binds the fragment_qualifiers_products layout under a FrameLayout root to typed fields. The
 * fields are a button, a RecyclerView inside a SwipeRefreshLayout, a floating add button, and two
 * empty-state containers with two text views. inflate creates the view tree and passes its root to
 * bind. bind looks up all eight ids in a fixed order and returns a binding only when every one
 * resolves. A missing view stops binding at that point with an exception naming its id. The fields
 * are final and public, so a binding keeps the same view references for its whole life.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A view binding class for the fragment_qualifiers_products layout file.
 */
@SuppressWarnings("unused")
public final class FragmentQualifiersProductsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnQualifyBtmLMore;

  /**
   * Here emptyView is a LinearLayout container, while the two AppCompatTextView fields below are
   * separate views looked up by their own ids.
   */
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final FloatingActionButton fabProductAdd;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final SwipeRefreshLayout productSwipe;

  /**
   * Bound from the underscored id qualifier_no_content, so the field name is the camel-case form
   * of the id rather than the id itself.
   */
  @NonNull
  public final LinearLayoutCompat qualifierNoContent;

  @NonNull
  public final AppCompatTextView tvEmptyView1;

  @NonNull
  public final AppCompatTextView tvEmptyView2;

  /**
   * Private, with parameters in bind's lookup order. bind is the only path that supplies all eight
   * non-null views.
   */
  private FragmentQualifiersProductsBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnQualifyBtmLMore, @NonNull LinearLayout emptyView,
      @NonNull FloatingActionButton fabProductAdd, @NonNull RecyclerView productList,
      @NonNull SwipeRefreshLayout productSwipe, @NonNull LinearLayoutCompat qualifierNoContent,
      @NonNull AppCompatTextView tvEmptyView1, @NonNull AppCompatTextView tvEmptyView2) {
    this.rootView = rootView;
    this.btnQualifyBtmLMore = btnQualifyBtmLMore;
    this.emptyView = emptyView;
    this.fabProductAdd = fabProductAdd;
    this.productList = productList;
    this.productSwipe = productSwipe;
    this.qualifierNoContent = qualifierNoContent;
    this.tvEmptyView1 = tvEmptyView1;
    this.tvEmptyView2 = tvEmptyView2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQualifiersProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is a detached FrameLayout that the caller must
    // place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQualifiersProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the FrameLayout root rather than the parent, and
    // bind needs that root. A non-null parent still provides layout params.
    View root = inflater.inflate(R.layout.fragment_qualifiers_products, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQualifiersProductsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Each step writes id before its lookup, so at any break id holds the id that just failed.
      id = R.id.btnQualifyBtmLMore;
      AppCompatButton btnQualifyBtmLMore = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnQualifyBtmLMore == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fabProductAdd;
      FloatingActionButton fabProductAdd = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabProductAdd == null) {
        break missingId;
      }

      // Example: if productList is absent but the three earlier views exist, the block breaks
      // here. The exception then names productList, even if later views such as tvEmptyView2 are
      // also missing.
      id = R.id.productList;
      RecyclerView productList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.productSwipe;
      SwipeRefreshLayout productSwipe = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (productSwipe == null) {
        break missingId;
      }

      // The lookup uses the resource id qualifier_no_content. A layout that renames it to camel
      // case would fail at this step.
      id = R.id.qualifier_no_content;
      LinearLayoutCompat qualifierNoContent = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (qualifierNoContent == null) {
        break missingId;
      }

      id = R.id.tvEmptyView1;
      AppCompatTextView tvEmptyView1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyView1 == null) {
        break missingId;
      }

      id = R.id.tvEmptyView2;
      AppCompatTextView tvEmptyView2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyView2 == null) {
        break missingId;
      }

      // The root is cast without a check, so a bind call on anything but a FrameLayout throws
      // ClassCastException here.
      return new FragmentQualifiersProductsBinding((FrameLayout) rootView, btnQualifyBtmLMore,
          emptyView, fabProductAdd, productList, productSwipe, qualifierNoContent, tvEmptyView1,
          tvEmptyView2);
    }
    // getResourceName returns the full package:type/entry form of the failing id, which is
    // appended to a fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
