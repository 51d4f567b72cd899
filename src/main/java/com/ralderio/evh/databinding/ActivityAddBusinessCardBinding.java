/*
 * Binds the activity_add_business_card layout: a keyboard button, a RecyclerView of chips, and a
 * toggle, under a LinearLayoutCompat root. inflate builds the tree and passes it to bind, which
 * finds each view by ID. If one is missing, bind throws a NullPointerException naming that
 * resource, so the layout must keep these IDs and types.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class ActivityAddBusinessCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageButton bKeyboard;

  @NonNull
  public final RecyclerView chipsGroup;

  @NonNull
  public final AppCompatToggleButton toggleChips;

  /**
   * Only bind calls this, after all three lookups succeed.
   */
  private ActivityAddBusinessCardBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageButton bKeyboard, @NonNull RecyclerView chipsGroup,
      @NonNull AppCompatToggleButton toggleChips) {
    this.rootView = rootView;
    this.bKeyboard = bKeyboard;
    this.chipsGroup = chipsGroup;
    this.toggleChips = toggleChips;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddBusinessCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddBusinessCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the new root; with attachToParent true, the parent
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_add_business_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddBusinessCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so after a break it names the first view that was not found.
    missingId: {
      id = R.id.bKeyboard;
      AppCompatImageButton bKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (bKeyboard == null) {
        break missingId;
      }

      id = R.id.chipsGroup;
      RecyclerView chipsGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipsGroup == null) {
        break missingId;
      }

      id = R.id.toggleChips;
      AppCompatToggleButton toggleChips = ViewBindings.findChildViewById(rootView, id);
      if (toggleChips == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast fails.
      return new ActivityAddBusinessCardBinding((LinearLayoutCompat) rootView, bKeyboard,
          chipsGroup, toggleChips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
