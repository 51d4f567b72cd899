/*
 * Gives typed access to the views of the fragment_tags layout, whose root is a FrameLayout. Both
 * inflate overloads build the layout and pass its root to bind. bind looks up eight required child
 * views by id in a fixed order. It then either builds the holder through the private constructor
 * or throws, naming the first id it could not find. Once built, every public field is a non-null
 * view from that one tree, and getRoot returns the top view of that tree.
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

public final class FragmentTagsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnQualifyBtmLMore;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final FloatingActionButton fabAddTag;

  @NonNull
  public final RecyclerView tagList;

  @NonNull
  public final SwipeRefreshLayout tagSwipe;

  /**
   * This field is found with R.id.tags_no_content, so the field name does not match the layout id
   * exactly.
   */
  @NonNull
  public final LinearLayoutCompat tagsNoContent;

  @NonNull
  public final AppCompatTextView tvEmptyView1;

  @NonNull
  public final AppCompatTextView tvEmptyView2;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind passes a view
   * it has already checked for null into every parameter.
   */
  private FragmentTagsBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnQualifyBtmLMore, @NonNull LinearLayout emptyView,
      @NonNull FloatingActionButton fabAddTag, @NonNull RecyclerView tagList,
      @NonNull SwipeRefreshLayout tagSwipe, @NonNull LinearLayoutCompat tagsNoContent,
      @NonNull AppCompatTextView tvEmptyView1, @NonNull AppCompatTextView tvEmptyView2) {
    this.rootView = rootView;
    this.btnQualifyBtmLMore = btnQualifyBtmLMore;
    this.emptyView = emptyView;
    this.fabAddTag = fabAddTag;
    this.tagList = tagList;
    this.tagSwipe = tagSwipe;
    this.tagsNoContent = tagsNoContent;
    this.tvEmptyView1 = tvEmptyView1;
    this.tvEmptyView2 = tvEmptyView2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTagsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates with attach set to false even when attachToParent is true. The parent is
    // passed only so the root gets matching layout params. Adding the root by hand afterwards
    // means bind receives the layout's own root rather than the parent, which inflate returns when
    // asked to attach.
    View root = inflater.inflate(R.layout.fragment_tags, parent, false);
    // A true attachToParent needs a non-null parent, because the code goes straight to
    // parent.addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTagsBinding bind(@NonNull View rootView) {
    // id always holds the id of the latest lookup, so after an early exit it names the view that
    // was missing.
    int id;
    // The first null lookup breaks out of this labelled block, which skips every later lookup and
    // the return.
    missingId: {
      id = R.id.btnQualifyBtmLMore;
      AppCompatButton btnQualifyBtmLMore = ViewBindings.findChildViewById(rootView, id);
      if (btnQualifyBtmLMore == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fabAddTag;
      FloatingActionButton fabAddTag = ViewBindings.findChildViewById(rootView, id);
      if (fabAddTag == null) {
        break missingId;
      }

      id = R.id.tagList;
      RecyclerView tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      id = R.id.tagSwipe;
      SwipeRefreshLayout tagSwipe = ViewBindings.findChildViewById(rootView, id);
      if (tagSwipe == null) {
        break missingId;
      }

      id = R.id.tags_no_content;
      LinearLayoutCompat tagsNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tagsNoContent == null) {
        break missingId;
      }

      id = R.id.tvEmptyView1;
      AppCompatTextView tvEmptyView1 = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyView1 == null) {
        break missingId;
      }

      id = R.id.tvEmptyView2;
      AppCompatTextView tvEmptyView2 = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyView2 == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout; any other root type throws a
      // ClassCastException here.
      return new FragmentTagsBinding((FrameLayout) rootView, btnQualifyBtmLMore, emptyView,
          fabAddTag, tagList, tagSwipe, tagsNoContent, tvEmptyView1, tvEmptyView2);
    }
    // This line is reached only after a break. For example, if fabAddTag is the first view not
    // found, id is R.id.fabAddTag and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
