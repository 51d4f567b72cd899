/*
 * Holds typed references to the activity_data_clean_list_deatils layout: a ListView and a
 * MaterialButton under a LinearLayoutCompat root. inflate builds the tree and delegates to bind,
 * which checks the list first and the button second, so when both are absent the exception names
 * listSameLead.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityDataCleanListDeatilsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ListView listSameLead;

  @NonNull
  public final MaterialButton richTxtDeleteDups;

  /**
   * Private; bind is the only caller and passes both views only after confirming each is non-null.
   */
  private ActivityDataCleanListDeatilsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ListView listSameLead, @NonNull MaterialButton richTxtDeleteDups) {
    this.rootView = rootView;
    this.listSameLead = listSameLead;
    this.richTxtDeleteDups = richTxtDeleteDups;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataCleanListDeatilsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataCleanListDeatilsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_data_clean_list_deatils, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataCleanListDeatilsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listSameLead;
      ListView listSameLead = ViewBindings.findChildViewById(rootView, id);
      if (listSameLead == null) {
        break missingId;
      }

      id = R.id.richTxtDeleteDups;
      MaterialButton richTxtDeleteDups = ViewBindings.findChildViewById(rootView, id);
      if (richTxtDeleteDups == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayoutCompat.
      return new ActivityDataCleanListDeatilsBinding((LinearLayoutCompat) rootView, listSameLead,
          richTxtDeleteDups);
    }
    // getResourceName turns the ID left in id into a package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
