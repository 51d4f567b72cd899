/*
 * Maps R.layout.fragment_mobile onto four typed view references plus its NestedScrollView root.
 * inflate builds the tree and passes the root to bind. bind finds each required view by id and
 * stops at the first absent one to throw NullPointerException with its resource name. If all four
 * are found, it calls the private constructor with every view.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.richview.RichSpinner;

public final class FragmentMobileBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton regiNextMob;

  @NonNull
  public final AppCompatTextView regiSkipMob;

  @NonNull
  public final RichSpinner spMobileCode;

  @NonNull
  public final TextInputEditText tMobile;

  private FragmentMobileBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton regiNextMob, @NonNull AppCompatTextView regiSkipMob,
      @NonNull RichSpinner spMobileCode, @NonNull TextInputEditText tMobile) {
    this.rootView = rootView;
    this.regiNextMob = regiNextMob;
    this.regiSkipMob = regiSkipMob;
    this.spMobileCode = spMobileCode;
    this.tMobile = tMobile;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, giving a detached root whose layout params are not derived
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached during inflation so the returned view is this layout's root; a true
    // attachToParent with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.regiNextMob;
      MaterialButton regiNextMob = ViewBindings.findChildViewById(rootView, id);
      if (regiNextMob == null) {
        break missingId;
      }

      id = R.id.regiSkipMob;
      AppCompatTextView regiSkipMob = ViewBindings.findChildViewById(rootView, id);
      if (regiSkipMob == null) {
        break missingId;
      }

      // The view under this id must be a RichSpinner: findChildViewById's generic result is cast
      // to the declared type on assignment, so a view of another class throws ClassCastException.
      id = R.id.spMobileCode;
      RichSpinner spMobileCode = ViewBindings.findChildViewById(rootView, id);
      if (spMobileCode == null) {
        break missingId;
      }

      id = R.id.tMobile;
      TextInputEditText tMobile = ViewBindings.findChildViewById(rootView, id);
      if (tMobile == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or this cast throws ClassCastException.
      return new FragmentMobileBinding((NestedScrollView) rootView, regiNextMob, regiSkipMob,
          spMobileCode, tMobile);
    }
    // Only reached by a break, with id still holding the first id not found; for example
    // regiSkipMob, if regiNextMob was found and regiSkipMob was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
