/*
 * Binds the customer groups screen under a FrameLayout root: a list inside a swipe-refresh
 * container, an add button, a bottom button and the views shown when there is no content. Both
 * inflate overloads inflate R.layout.fragment_customer_groups and pass the root to bind. bind
 * checks eight ids in a fixed order and builds the binding only if every one is found. Otherwise
 * it throws a NullPointerException naming the first absent id. After creation the binding just
 * holds the views.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentCustomerGroupsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Each of the eight public fields is assigned once in the constructor, after bind has checked
     * it is non-null.
     */
    @NonNull
    public final AppCompatButton btnQualifyBtmLMore;

    @NonNull
    public final RecyclerView cgroupList;

    @NonNull
    public final SwipeRefreshLayout cgroupSwipe;

    @NonNull
    public final LinearLayoutCompat cusgrpNoContent;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final FloatingActionButton fabGroupAdd;

    @NonNull
    public final AppCompatTextView tvEmptyView1;

    @NonNull
    public final AppCompatTextView tvEmptyView2;

    private FragmentCustomerGroupsBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatButton btnQualifyBtmLMore, @NonNull RecyclerView cgroupList,
            @NonNull SwipeRefreshLayout cgroupSwipe, @NonNull LinearLayoutCompat cusgrpNoContent,
            @NonNull LinearLayout emptyView, @NonNull FloatingActionButton fabGroupAdd,
            @NonNull AppCompatTextView tvEmptyView1, @NonNull AppCompatTextView tvEmptyView2) {
        this.rootView = rootView;
        this.btnQualifyBtmLMore = btnQualifyBtmLMore;
        this.cgroupList = cgroupList;
        this.cgroupSwipe = cgroupSwipe;
        this.cusgrpNoContent = cusgrpNoContent;
        this.emptyView = emptyView;
        this.fabGroupAdd = fabGroupAdd;
        this.tvEmptyView1 = tvEmptyView1;
        this.tvEmptyView2 = tvEmptyView2;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCustomerGroupsBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent and no attaching; the root then has no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCustomerGroupsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // Attach is off here so inflate returns the layout root, not parent; the optional
        // attaching is done by the addView below.
        View root = inflater.inflate(R.layout.fragment_customer_groups, parent, false);
        // A true attachToRoot needs a non-null parent, because addView is called on it directly.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCustomerGroupsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // Eight lookups run in declaration order, and the first null breaks out with id left at
        // that view's id. If both fabGroupAdd and tvEmptyView2 were missing, the message would
        // name fabGroupAdd, because the later lookup is never reached.
        missingId: {
            id = R.id.btnQualifyBtmLMore;
            AppCompatButton btnQualifyBtmLMore = ViewBindings.findChildViewById(rootView, id);
            if (btnQualifyBtmLMore == null) {
                break missingId;
            }

            id = R.id.cgroupList;
            RecyclerView cgroupList = ViewBindings.findChildViewById(rootView, id);
            if (cgroupList == null) {
                break missingId;
            }

            id = R.id.cgroupSwipe;
            SwipeRefreshLayout cgroupSwipe = ViewBindings.findChildViewById(rootView, id);
            if (cgroupSwipe == null) {
                break missingId;
            }

            // The resource id is cusgrp_no_content while the field is cusgrpNoContent, so
            // searching for one name will not match the other.
            id = R.id.cusgrp_no_content;
            LinearLayoutCompat cusgrpNoContent = ViewBindings.findChildViewById(rootView, id);
            if (cusgrpNoContent == null) {
                break missingId;
            }

            id = R.id.emptyView;
            LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.fabGroupAdd;
            FloatingActionButton fabGroupAdd = ViewBindings.findChildViewById(rootView, id);
            if (fabGroupAdd == null) {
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

            // The root must be a FrameLayout, or this cast throws ClassCastException after all
            // lookups have passed.
            return new FragmentCustomerGroupsBinding((FrameLayout) rootView, btnQualifyBtmLMore,
                    cgroupList, cgroupSwipe, cusgrpNoContent, emptyView, fabGroupAdd, tvEmptyView1,
                    tvEmptyView2);
        }
        // getResourceName turns the failing id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
