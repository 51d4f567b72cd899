/*
 * Gives typed access to the views of the dialog_invoice_new_product layout: an add button, a
 * product-name spinner and four text input fields. A caller either calls inflate, which builds the
 * view tree and hands its root to bind, or calls bind on a view that already holds this layout.
 * bind looks up the six children by id in a fixed order and builds the object only when all of
 * them are found. As a result, a binding that exists never has a null view field.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.textfield.TextInputLayout;
import com.richview.RichSpinner;

public final class DialogInvoiceNewProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageButton bAdd;

  @NonNull
  public final RichSpinner spProductName;

  @NonNull
  public final TextInputLayout tPrice;

  @NonNull
  public final TextInputLayout tProductDesc;

  @NonNull
  public final TextInputLayout tProductName;

  @NonNull
  public final TextInputLayout tQty;

  private DialogInvoiceNewProductBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageButton bAdd, @NonNull RichSpinner spProductName,
      @NonNull TextInputLayout tPrice, @NonNull TextInputLayout tProductDesc,
      @NonNull TextInputLayout tProductName, @NonNull TextInputLayout tQty) {
    this.rootView = rootView;
    this.bAdd = bAdd;
    this.spProductName = spProductName;
    this.tPrice = tPrice;
    this.tProductDesc = tProductDesc;
    this.tProductName = tProductName;
    this.tQty = tQty;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInvoiceNewProductBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so layout params declared on the layout's root have no container to
    // resolve against. The caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInvoiceNewProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done by hand below. When attachToParent is
    // true, parent must be non-null or addView throws. A non-null parent still lets the inflater
    // build layout params for the root even when it does not attach.
    View root = inflater.inflate(R.layout.dialog_invoice_new_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInvoiceNewProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bAdd;
      // Lookups run in alphabetical id order, and that order decides which id the exception
      // reports when several views are absent.
      AppCompatImageButton bAdd = ViewBindings.findChildViewById(rootView, id);
      if (bAdd == null) {
        break missingId;
      }

      id = R.id.spProductName;
      RichSpinner spProductName = ViewBindings.findChildViewById(rootView, id);
      if (spProductName == null) {
        break missingId;
      }

      id = R.id.tPrice;
      TextInputLayout tPrice = ViewBindings.findChildViewById(rootView, id);
      if (tPrice == null) {
        break missingId;
      }

      id = R.id.tProductDesc;
      TextInputLayout tProductDesc = ViewBindings.findChildViewById(rootView, id);
      if (tProductDesc == null) {
        break missingId;
      }

      id = R.id.tProductName;
      TextInputLayout tProductName = ViewBindings.findChildViewById(rootView, id);
      if (tProductName == null) {
        break missingId;
      }

      id = R.id.tQty;
      TextInputLayout tQty = ViewBindings.findChildViewById(rootView, id);
      if (tQty == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayoutCompat; any other root type throws
      // ClassCastException.
      return new DialogInvoiceNewProductBinding((LinearLayoutCompat) rootView, bAdd, spProductName,
          tPrice, tProductDesc, tProductName, tQty);
    }
    // Example: if bAdd and spProductName are found but tPrice is not, id still holds R.id.tPrice.
    // The message then ends with its full resource name, of the form package:id/tPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
