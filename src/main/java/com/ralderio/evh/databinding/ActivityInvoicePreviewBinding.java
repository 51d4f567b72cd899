/*
 * Binds the activity_invoice_preview layout: a speed-dial FAB menu, a PDF viewer from the barteksc
 * pdfviewer library, a linear progress indicator and the tvPayStatus text view. inflate builds the
 * tree and hands it to bind, which resolves the four children in order and throws a
 * NullPointerException for the first one missing. The binding only holds references; loading a PDF
 * or showing progress is up to the code that uses these fields.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;

public final class ActivityInvoicePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * FabSpeedDial comes from the kobakei materialfabspeeddial library and must be declared with the
   * id fabMenu in the layout.
   */
  @NonNull
  public final FabSpeedDial fabMenu;

  @NonNull
  public final PDFView pdfView;

  /**
   * A Material LinearProgressIndicator bound under the id progressBar. The login sync layout uses
   * the same id for a MaterialProgressBar, and each binding casts the view to its own type.
   */
  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final AppCompatTextView tvPayStatus;

  private ActivityInvoicePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FabSpeedDial fabMenu, @NonNull PDFView pdfView,
      @NonNull LinearProgressIndicator progressBar, @NonNull AppCompatTextView tvPayStatus) {
    this.rootView = rootView;
    this.fabMenu = fabMenu;
    this.pdfView = pdfView;
    this.progressBar = progressBar;
    this.tvPayStatus = tvPayStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvoicePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvoicePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent only for layout params; the explicit addView below leaves attachment
    // under the caller's control.
    View root = inflater.inflate(R.layout.activity_invoice_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvoicePreviewBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, the break leaves id set to that id, which the error path below
    // turns into a name.
    missingId: {
      id = R.id.fabMenu;
      FabSpeedDial fabMenu = ViewBindings.findChildViewById(rootView, id);
      if (fabMenu == null) {
        break missingId;
      }

      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvPayStatus;
      AppCompatTextView tvPayStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPayStatus == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a ConstraintLayout.
      return new ActivityInvoicePreviewBinding((ConstraintLayout) rootView, fabMenu, pdfView,
          progressBar, tvPayStatus);
    }
    // The message carries the full resource name, for example com.ralderio.evh:id/pdfView when the
    // PDF view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
