/*
 * Inflates or wraps the activity_qreader layout and exposes its ConstraintLayout root, two image
 * buttons, a ZXing scanner view and a text view. Either inflate overload inflates the layout,
 * attaches it if asked, and passes it to bind. bind finds the four children in order and throws,
 * naming the first missing id, if any is absent.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Instances are only built by bind, so all four view fields are guaranteed non-null.
 */
public final class ActivityQreaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton bClose;

  @NonNull
  public final AppCompatImageButton bFlash;

  @NonNull
  public final ZXingScannerView scannerView;

  @NonNull
  public final AppCompatTextView tvEventName;

  private ActivityQreaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton bClose, @NonNull AppCompatImageButton bFlash,
      @NonNull ZXingScannerView scannerView, @NonNull AppCompatTextView tvEventName) {
    this.rootView = rootView;
    this.bClose = bClose;
    this.bFlash = bFlash;
    this.scannerView = scannerView;
    this.tvEventName = tvEventName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQreaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached view tree inflated without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQreaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that attaching is done only by the explicit addView, while parent
    // still shapes the layout params.
    View root = inflater.inflate(R.layout.activity_qreader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQreaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.bClose;
      AppCompatImageButton bClose = ViewBindings.findChildViewById(rootView, id);
      if (bClose == null) {
        break missingId;
      }

      id = R.id.bFlash;
      AppCompatImageButton bFlash = ViewBindings.findChildViewById(rootView, id);
      if (bFlash == null) {
        break missingId;
      }

      id = R.id.scannerView;
      // The declared type ZXingScannerView is the cast target, so the view under this id must be
      // that class or a subclass.
      ZXingScannerView scannerView = ViewBindings.findChildViewById(rootView, id);
      if (scannerView == null) {
        break missingId;
      }

      id = R.id.tvEventName;
      AppCompatTextView tvEventName = ViewBindings.findChildViewById(rootView, id);
      if (tvEventName == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout fails with ClassCastException if the layout's root is
      // another type.
      return new ActivityQreaderBinding((ConstraintLayout) rootView, bClose, bFlash, scannerView,
          tvEventName);
    }
    // For example, if bClose and bFlash exist but scannerView does not, id is R.id.scannerView and
    // the message ends "<package>:id/scannerView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
