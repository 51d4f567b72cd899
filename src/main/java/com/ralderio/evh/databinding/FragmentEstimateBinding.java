/*
 * Binds the estimate list screen under a CoordinatorLayout root: a RecyclerView inside a
 * swipe-refresh container, plus an empty-state frame with two text views. Both inflate overloads
 * inflate R.layout.fragment_estimate and call bind. bind resolves five ids in order and either
 * returns a binding with every field set or throws for the first missing id.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class FragmentEstimateBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Typed as FrameLayout here, so the view with this id in this layout must be a FrameLayout or
     * subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final FrameLayout emptyView;

    @NonNull
    public final RecyclerView recyclerInvoice;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final AppCompatTextView tvEmptyView1;

    @NonNull
    public final AppCompatTextView tvEmptyView2;

    private FragmentEstimateBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FrameLayout emptyView, @NonNull RecyclerView recyclerInvoice,
            @NonNull SwipeRefreshLayout swipeRefresh, @NonNull AppCompatTextView tvEmptyView1,
            @NonNull AppCompatTextView tvEmptyView2) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.recyclerInvoice = recyclerInvoice;
        this.swipeRefresh = swipeRefresh;
        this.tvEmptyView1 = tvEmptyView1;
        this.tvEmptyView2 = tvEmptyView2;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEstimateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEstimateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // Attach is off so inflate returns the layout root for bind; adding to parent is done
        // below and needs a non-null parent when attachToRoot is true.
        View root = inflater.inflate(R.layout.fragment_estimate, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEstimateBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // Lookups run emptyView, recyclerInvoice, swipeRefresh, tvEmptyView1, tvEmptyView2; if
        // recyclerInvoice were missing, id would hold R.id.recyclerInvoice at the break, and the
        // last three would never be checked.
        missingId: {
            id = R.id.emptyView;
            FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.recyclerInvoice;
            RecyclerView recyclerInvoice = ViewBindings.findChildViewById(rootView, id);
            if (recyclerInvoice == null) {
                break missingId;
            }

            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.tvEmptyView1;
            AppCompatTextView tvEmptyView1 = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyView1 == null) {
                break missingId;
            }

            id = R.id.tvEmptyView2;
            AppCompatTextView tvEmptyView2 = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyView2 == null) {
                break missingId;
            }

            // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
            return new FragmentEstimateBinding((CoordinatorLayout) rootView, emptyView,
                    recyclerInvoice, swipeRefresh, tvEmptyView1, tvEmptyView2);
        }
        // The failing id is turned into its resource name so the exception message identifies the
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
