/*
 * Holds typed references to twelve required views of the fragment_todo_list layout, whose root is
 * a LinearLayoutCompat. The views include paging buttons, empty-state views, user views, count and
 * link text, and a RecyclerView inside a SwipeRefreshLayout. inflate creates the layout and passes
 * its root to bind. bind checks each child id in a fixed order before calling the private
 * constructor, so a holder either has all twelve non-null fields or is never created. If a view is
 * missing, bind throws with that view's resource name.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentTodoListBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageButton bNextPage;

  @NonNull
  public final AppCompatImageButton bPrevPage;

  @NonNull
  public final MaterialButton cardClearFilter;

  @NonNull
  public final ShapeableImageView emptyImage;

  @NonNull
  public final MaterialTextView emptyText;

  /**
   * This field has the same class as the root but is a separate view, because bind looks it up
   * only among the root's children.
   */
  @NonNull
  public final LinearLayoutCompat emptyView;

  @NonNull
  public final ShapeableImageView ivUserPic;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialTextView tvCount;

  @NonNull
  public final MaterialTextView tvLearnMore;

  @NonNull
  public final MaterialTextView tvUserName;

  /**
   * The constructor is private and is reached only from bind, after all twelve lookups have
   * succeeded.
   */
  private FragmentTodoListBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageButton bNextPage, @NonNull AppCompatImageButton bPrevPage,
      @NonNull MaterialButton cardClearFilter, @NonNull ShapeableImageView emptyImage,
      @NonNull MaterialTextView emptyText, @NonNull LinearLayoutCompat emptyView,
      @NonNull ShapeableImageView ivUserPic, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull MaterialTextView tvCount,
      @NonNull MaterialTextView tvLearnMore, @NonNull MaterialTextView tvUserName) {
    this.rootView = rootView;
    this.bNextPage = bNextPage;
    this.bPrevPage = bPrevPage;
    this.cardClearFilter = cardClearFilter;
    this.emptyImage = emptyImage;
    this.emptyText = emptyText;
    this.emptyView = emptyView;
    this.ivUserPic = ivUserPic;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.tvCount = tvCount;
    this.tvLearnMore = tvLearnMore;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTodoListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container: the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTodoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached. If inflate were asked to attach, it would return the
    // parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_todo_list, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent fails here, so callers that attach must pass
      // a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTodoListBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so on exit it identifies the view that came back null.
    int id;
    // Any null result breaks out of this labelled block, so the views after it are never looked up
    // and the return is skipped.
    missingId: {
      id = R.id.bNextPage;
      AppCompatImageButton bNextPage = ViewBindings.findChildViewById(rootView, id);
      if (bNextPage == null) {
        break missingId;
      }

      id = R.id.bPrevPage;
      AppCompatImageButton bPrevPage = ViewBindings.findChildViewById(rootView, id);
      if (bPrevPage == null) {
        break missingId;
      }

      id = R.id.cardClearFilter;
      MaterialButton cardClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (cardClearFilter == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ShapeableImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.emptyText;
      MaterialTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.emptyView;
      // Although its type matches the root, emptyView comes from searching the root's children for
      // R.id.emptyView, so it is never the view that getRoot returns.
      LinearLayoutCompat emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ivUserPic;
      ShapeableImageView ivUserPic = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPic == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvCount;
      MaterialTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvLearnMore;
      MaterialTextView tvLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnMore == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      MaterialTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // This cast requires the layout's root to be a LinearLayoutCompat.
      return new FragmentTodoListBinding((LinearLayoutCompat) rootView, bNextPage, bPrevPage,
          cardClearFilter, emptyImage, emptyText, emptyView, ivUserPic, recyclerView, swipeRefresh,
          tvCount, tvLearnMore, tvUserName);
    }
    // Reached only after a break. For example, if the first eleven lookups succeed and tvUserName
    // is absent, id is R.id.tvUserName and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
