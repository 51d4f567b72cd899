/*
 * Binds the activity_hello_page layout, rooted in a NestedScrollView, to eleven typed fields: text
 * inputs, a cover image, a MaterialTextView and five recycler views. Both inflate overloads pass
 * the root to bind. Bind resolves each id in declaration order and returns a binding only when
 * every lookup succeeds; otherwise it throws with the first missing id. The binding only holds
 * references and sets no adapters or content.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class ActivityHelloPageBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialTextView emptyView1;

  @NonNull
  public final ShapeableImageView ivCoverImage;

  /**
   * The five recycler views are bound as plain RecyclerView. Bind attaches no adapter or layout
   * manager, so each one shows nothing until one is set on it.
   */
  @NonNull
  public final RecyclerView recyclerFiles;

  @NonNull
  public final RecyclerView recyclerImages;

  @NonNull
  public final RecyclerView recyclerLinks;

  @NonNull
  public final RecyclerView recyclerMaps;

  @NonNull
  public final RecyclerView recyclerVideos;

  /**
   * Three of the text fields are TextInputLayout wrappers, but tShareContent is the edit text
   * itself. Reading tShareContent's text needs no extra step, while the wrappers' text is reached
   * through getEditText.
   */
  @NonNull
  public final TextInputLayout tDesc;

  @NonNull
  public final TextInputEditText tShareContent;

  @NonNull
  public final TextInputLayout tSubTitle;

  @NonNull
  public final TextInputLayout tTitle;

  private ActivityHelloPageBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialTextView emptyView1, @NonNull ShapeableImageView ivCoverImage,
      @NonNull RecyclerView recyclerFiles, @NonNull RecyclerView recyclerImages,
      @NonNull RecyclerView recyclerLinks, @NonNull RecyclerView recyclerMaps,
      @NonNull RecyclerView recyclerVideos, @NonNull TextInputLayout tDesc,
      @NonNull TextInputEditText tShareContent, @NonNull TextInputLayout tSubTitle,
      @NonNull TextInputLayout tTitle) {
    this.rootView = rootView;
    this.emptyView1 = emptyView1;
    this.ivCoverImage = ivCoverImage;
    this.recyclerFiles = recyclerFiles;
    this.recyclerImages = recyclerImages;
    this.recyclerLinks = recyclerLinks;
    this.recyclerMaps = recyclerMaps;
    this.recyclerVideos = recyclerVideos;
    this.tDesc = tDesc;
    this.tShareContent = tShareContent;
    this.tSubTitle = tSubTitle;
    this.tTitle = tTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelloPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelloPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind receives the NestedScrollView root itself. If attachToParent is
    // true, the parent must be non-null, because the next step dereferences it.
    View root = inflater.inflate(R.layout.activity_hello_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelloPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.emptyView1;
      MaterialTextView emptyView1 = ViewBindings.findChildViewById(rootView, id);
      if (emptyView1 == null) {
        break missingId;
      }

      id = R.id.ivCoverImage;
      ShapeableImageView ivCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverImage == null) {
        break missingId;
      }

      id = R.id.recyclerFiles;
      RecyclerView recyclerFiles = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFiles == null) {
        break missingId;
      }

      id = R.id.recyclerImages;
      RecyclerView recyclerImages = ViewBindings.findChildViewById(rootView, id);
      if (recyclerImages == null) {
        break missingId;
      }

      id = R.id.recyclerLinks;
      RecyclerView recyclerLinks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLinks == null) {
        break missingId;
      }

      id = R.id.recyclerMaps;
      RecyclerView recyclerMaps = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMaps == null) {
        break missingId;
      }

      id = R.id.recyclerVideos;
      RecyclerView recyclerVideos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerVideos == null) {
        break missingId;
      }

      id = R.id.tDesc;
      TextInputLayout tDesc = ViewBindings.findChildViewById(rootView, id);
      if (tDesc == null) {
        break missingId;
      }

      id = R.id.tShareContent;
      TextInputEditText tShareContent = ViewBindings.findChildViewById(rootView, id);
      if (tShareContent == null) {
        break missingId;
      }

      id = R.id.tSubTitle;
      TextInputLayout tSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tSubTitle == null) {
        break missingId;
      }

      id = R.id.tTitle;
      TextInputLayout tTitle = ViewBindings.findChildViewById(rootView, id);
      if (tTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The cast throws a ClassCastException if the
      // root is not a NestedScrollView.
      return new ActivityHelloPageBinding((NestedScrollView) rootView, emptyView1, ivCoverImage,
          recyclerFiles, recyclerImages, recyclerLinks, recyclerMaps, recyclerVideos, tDesc,
          tShareContent, tSubTitle, tTitle);
    }
    // Builds the message from the full resource name of the first missing id. For example, if both
    // tDesc and tTitle are absent, only tDesc is reported, because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
