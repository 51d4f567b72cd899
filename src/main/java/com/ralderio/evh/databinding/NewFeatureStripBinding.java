/*
 * Binds the new_feature_strip layout, a LinearLayout root holding one MaterialTextView, txtStrip,
 * and fails with a NullPointerException naming the id when that view is missing.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.textview.MaterialTextView;

public final class NewFeatureStripBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialTextView txtStrip;

    private NewFeatureStripBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialTextView txtStrip) {
        this.rootView = rootView;
        this.txtStrip = txtStrip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewFeatureStripBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewFeatureStripBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the inflater return the strip itself; it is attached only when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.new_feature_strip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewFeatureStripBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The single lookup: if txtStrip is absent, the block is left and the message reports
            // its resource name. A root that is not a LinearLayout fails at the cast below with
            // ClassCastException instead.
            id = R.id.txtStrip;
            MaterialTextView txtStrip = ViewBindings.findChildViewById(rootView, id);
            if (txtStrip == null) {
                break missingId;
            }

            return new NewFeatureStripBinding((LinearLayout) rootView, txtStrip);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
