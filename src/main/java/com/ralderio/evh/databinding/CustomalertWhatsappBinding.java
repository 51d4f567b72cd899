package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.richview.RichSpinner;

/**
 * The type Customalert whatsapp binding.
 */
public final class CustomalertWhatsappBinding implements ViewBinding {
  /**
   * The root must be a LinearLayoutCompat. The spinner, edit text and description view are all
   * required; none may be left out of the layout.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RichSpinner spMobileCode;

  @NonNull
  public final AppCompatEditText tMobile;

  @NonNull
  public final AppCompatTextView tvDescrMobUpdate;

  private CustomalertWhatsappBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RichSpinner spMobileCode, @NonNull AppCompatEditText tMobile,
      @NonNull AppCompatTextView tvDescrMobUpdate) {
    this.rootView = rootView;
    this.spMobileCode = spMobileCode;
    this.tMobile = tMobile;
    this.tvDescrMobUpdate = tvDescrMobUpdate;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflate customalert whatsapp binding.
   *
   * @param inflater the inflater
   * @return the customalert whatsapp binding
   */
  @NonNull
  public static CustomalertWhatsappBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means layout params declared on the layout's root are not applied until the
    // view is added to a parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate customalert whatsapp binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the customalert whatsapp binding
   */
  @NonNull
  public static CustomalertWhatsappBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView below keeps the returned binding rooted at the inflated
    // view either way. attachToParent true requires a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.customalert_whatsapp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind customalert whatsapp binding.
   *
   * @param rootView the root view
   * @return the customalert whatsapp binding
   */
  @NonNull
  public static CustomalertWhatsappBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.spMobileCode;
      // The layout must declare this ID as a RichSpinner. Another view type fails with
      // ClassCastException here, before the null check.
      RichSpinner spMobileCode = ViewBindings.findChildViewById(rootView, id);
      if (spMobileCode == null) {
        break missingId;
      }

      id = R.id.tMobile;
      AppCompatEditText tMobile = ViewBindings.findChildViewById(rootView, id);
      if (tMobile == null) {
        break missingId;
      }

      id = R.id.tv_descr_mobUpdate;
      AppCompatTextView tvDescrMobUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvDescrMobUpdate == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. A root that is not a LinearLayoutCompat
      // throws ClassCastException.
      return new CustomalertWhatsappBinding((LinearLayoutCompat) rootView, spMobileCode, tMobile,
          tvDescrMobUpdate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
