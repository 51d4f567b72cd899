/*
 * Inflates or wraps the activity_providers layout and holds its ConstraintLayout root with a card,
 * a divider, a RecyclerView, two spinners of different classes, a SwipeRefreshLayout and two text
 * views. Both inflate overloads hand the new view to bind. bind resolves all eight children in
 * declaration order and builds the binding only if every one is found; otherwise it throws with
 * the resource name of the first absent id.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;
import com.richview.RichSpinner;

/**
 * Every public field is final and non-null once bind returns, because bind refuses to construct an
 * instance with a missing child.
 */
public final class ActivityProvidersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardCountry;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final RecyclerView recyclerProviders;

  @NonNull
  public final AppCompatSpinner spCategory;

  @NonNull
  public final RichSpinner spCountry;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialTextView tvCategory;

  @NonNull
  public final MaterialTextView tvCountry;

  private ActivityProvidersBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardCountry, @NonNull MaterialDivider divider,
      @NonNull RecyclerView recyclerProviders, @NonNull AppCompatSpinner spCategory,
      @NonNull RichSpinner spCountry, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull MaterialTextView tvCategory, @NonNull MaterialTextView tvCountry) {
    this.rootView = rootView;
    this.cardCountry = cardCountry;
    this.divider = divider;
    this.recyclerProviders = recyclerProviders;
    this.spCategory = spCategory;
    this.spCountry = spCountry;
    this.swipeRefresh = swipeRefresh;
    this.tvCategory = tvCategory;
    this.tvCountry = tvCountry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProvidersBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params, and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProvidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; parent only supplies layout params, and the addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.activity_providers, parent, false);
    // attachToParent true with a null parent fails here with a NullPointerException before any
    // lookup happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProvidersBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.cardCountry;
      // Lookups run in field order; if a view is missing, the ones after it are never searched.
      MaterialCardView cardCountry = ViewBindings.findChildViewById(rootView, id);
      if (cardCountry == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.recyclerProviders;
      RecyclerView recyclerProviders = ViewBindings.findChildViewById(rootView, id);
      if (recyclerProviders == null) {
        break missingId;
      }

      id = R.id.spCategory;
      AppCompatSpinner spCategory = ViewBindings.findChildViewById(rootView, id);
      if (spCategory == null) {
        break missingId;
      }

      id = R.id.spCountry;
      // The lookup is generic, so the declared type sets the cast: spCountry expects a RichSpinner
      // while spCategory expects an AppCompatSpinner. A widget of another class under either id
      // throws ClassCastException rather than breaking to the error below.
      RichSpinner spCountry = ViewBindings.findChildViewById(rootView, id);
      if (spCountry == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      MaterialTextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tvCountry;
      MaterialTextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new ActivityProvidersBinding((ConstraintLayout) rootView, cardCountry, divider,
          recyclerProviders, spCategory, spCountry, swipeRefresh, tvCategory, tvCountry);
    }
    // Turns the int id of the first missing view into a readable name such as
    // "<package>:id/swipeRefresh" for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
