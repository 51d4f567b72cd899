/*
 * Gives typed access to the custom fields screen. Either inflate overload inflates
 * R.layout.fragment_custom_fields_view and passes the root to bind. bind looks up five views by id
 * and builds the binding from them. The root is a CoordinatorLayout kept private and returned by
 * getRoot, and the five views become public final fields. Because bind throws if any id is absent,
 * a binding that was built has every field set.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class FragmentCustomFieldsViewBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final MaterialButton btnLmore;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final RecyclerView recyclerFields;

    @NonNull
    public final MaterialToolbar toolbar;

    private FragmentCustomFieldsViewBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton btnLmore,
            @NonNull LinearLayout emptyView, @NonNull RecyclerView recyclerFields,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.btnLmore = btnLmore;
        this.emptyView = emptyView;
        this.recyclerFields = recyclerFields;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCustomFieldsViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching, so the inflated root
        // gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCustomFieldsViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // Inflating with attach off returns the layout root rather than parent, which bind depends
        // on; a true attachToRoot then needs a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.fragment_custom_fields_view, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCustomFieldsViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // Lookups run in the order appBarLayout, btnLmore, emptyView, recyclerFields, toolbar; a
        // break leaves id at the first one not found and jumps past the return to the throw.
        missingId: {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.btnLmore;
            MaterialButton btnLmore = ViewBindings.findChildViewById(rootView, id);
            if (btnLmore == null) {
                break missingId;
            }

            id = R.id.emptyView;
            LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.recyclerFields;
            RecyclerView recyclerFields = ViewBindings.findChildViewById(rootView, id);
            if (recyclerFields == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
            return new FragmentCustomFieldsViewBinding((CoordinatorLayout) rootView, appBarLayout,
                    btnLmore, emptyView, recyclerFields, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Failure surfaces as a NullPointerException whose message ends with the resource name; if
        // only the toolbar were missing, it would name R.id.toolbar.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
