/*
 * Holds a typed reference to loginAgain, the single AppCompatTextView of the
 * activity_duplicate_login layout, under a LinearLayoutCompat root; inflate builds the tree, and
 * bind either wraps it or throws when that view is absent.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class ActivityDuplicateLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView loginAgain;

  private ActivityDuplicateLoginBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView loginAgain) {
    this.rootView = rootView;
    this.loginAgain = loginAgain;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDuplicateLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDuplicateLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root for bind; attaching, if asked
    // for, happens afterwards.
    View root = inflater.inflate(R.layout.activity_duplicate_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDuplicateLoginBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup there is one way out of this block: a null loginAgain breaks here and the
    // message names R.id.loginAgain.
    missingId: {
      id = R.id.loginAgain;
      AppCompatTextView loginAgain = ViewBindings.findChildViewById(rootView, id);
      if (loginAgain == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayoutCompat.
      return new ActivityDuplicateLoginBinding((LinearLayoutCompat) rootView, loginAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
