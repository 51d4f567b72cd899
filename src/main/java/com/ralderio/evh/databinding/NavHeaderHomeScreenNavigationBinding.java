/*
 * Holds direct references to the views of the nav_header_home_screen_navigation layout, whose root
 * is a LinearLayout. The inflate methods create the layout and pass it to bind. bind resolves
 * fourteen child views in a fixed order and fails on the first missing one with an exception
 * naming its id. Otherwise it builds an instance whose final fields keep those views for its whole
 * life.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class NavHeaderHomeScreenNavigationBinding implements ViewBinding {
    /**
     * The header's root LinearLayout, returned by getRoot; the three public LinearLayout fields
     * are children found by id, not this root.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView headerDesig;

    @NonNull
    public final AppCompatTextView headerEmailOrPhone;

    @NonNull
    public final AppCompatTextView headerName;

    @NonNull
    public final AppCompatImageView ivHeaderArrow;

    /**
     * ivHeaderUserPic and ivIcon are ShapeableImageView while ivHeaderArrow and ivSync are
     * AppCompatImageView; the layout must match each class at each id or bind fails with
     * ClassCastException.
     */
    @NonNull
    public final ShapeableImageView ivHeaderUserPic;

    @NonNull
    public final ShapeableImageView ivIcon;

    @NonNull
    public final AppCompatImageView ivSync;

    @NonNull
    public final LinearLayout linearAppUpdate;

    @NonNull
    public final LinearLayout linearProfile;

    @NonNull
    public final LinearLayout linearSync;

    @NonNull
    public final AppCompatTextView tvHeaderAppNewVer;

    @NonNull
    public final AppCompatTextView tvHeaderAppVer;

    @NonNull
    public final AppCompatTextView tvHeaderSyncTime;

    @NonNull
    public final AppCompatTextView tvRenew;

    /**
     * Private; bind is its only caller, so every argument has been checked for null before it
     * arrives here.
     */
    private NavHeaderHomeScreenNavigationBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatTextView headerDesig,
            @NonNull AppCompatTextView headerEmailOrPhone, @NonNull AppCompatTextView headerName,
            @NonNull AppCompatImageView ivHeaderArrow,
            @NonNull ShapeableImageView ivHeaderUserPic, @NonNull ShapeableImageView ivIcon,
            @NonNull AppCompatImageView ivSync, @NonNull LinearLayout linearAppUpdate,
            @NonNull LinearLayout linearProfile, @NonNull LinearLayout linearSync,
            @NonNull AppCompatTextView tvHeaderAppNewVer,
            @NonNull AppCompatTextView tvHeaderAppVer, @NonNull AppCompatTextView tvHeaderSyncTime,
            @NonNull AppCompatTextView tvRenew) {
        this.rootView = rootView;
        this.headerDesig = headerDesig;
        this.headerEmailOrPhone = headerEmailOrPhone;
        this.headerName = headerName;
        this.ivHeaderArrow = ivHeaderArrow;
        this.ivHeaderUserPic = ivHeaderUserPic;
        this.ivIcon = ivIcon;
        this.ivSync = ivSync;
        this.linearAppUpdate = linearAppUpdate;
        this.linearProfile = linearProfile;
        this.linearSync = linearSync;
        this.tvHeaderAppNewVer = tvHeaderAppNewVer;
        this.tvHeaderAppVer = tvHeaderAppVer;
        this.tvHeaderSyncTime = tvHeaderSyncTime;
        this.tvRenew = tvRenew;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_* attributes are not resolved against a
     * container and the caller must attach the root.
     */
    @NonNull
    public static NavHeaderHomeScreenNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavHeaderHomeScreenNavigationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching and returning the parent, so root is the
        // header's LinearLayout itself.
        View root = inflater.inflate(R.layout.nav_header_home_screen_navigation, parent, false);
        // Requires a non-null parent when attachToParent is true; the root is added as the
        // parent's last child before binding.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an existing header view tree whose root must be a LinearLayout; lookups run from
     * headerDesig to tvRenew, so if several ids are missing the error names the earliest one in
     * that order.
     */
    @NonNull
    public static NavHeaderHomeScreenNavigationBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block by break skips the return and lands on the throw, with id still set
        // to the id whose lookup returned null.
        missingId: {
            id = R.id.headerDesig;
            AppCompatTextView headerDesig = ViewBindings.findChildViewById(rootView, id);
            if (headerDesig == null) {
                break missingId;
            }

            id = R.id.headerEmailOrPhone;
            AppCompatTextView headerEmailOrPhone = ViewBindings.findChildViewById(rootView, id);
            if (headerEmailOrPhone == null) {
                break missingId;
            }

            id = R.id.headerName;
            AppCompatTextView headerName = ViewBindings.findChildViewById(rootView, id);
            if (headerName == null) {
                break missingId;
            }

            id = R.id.ivHeaderArrow;
            AppCompatImageView ivHeaderArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivHeaderArrow == null) {
                break missingId;
            }

            id = R.id.ivHeaderUserPic;
            ShapeableImageView ivHeaderUserPic = ViewBindings.findChildViewById(rootView, id);
            if (ivHeaderUserPic == null) {
                break missingId;
            }

            id = R.id.ivIcon;
            ShapeableImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.ivSync;
            AppCompatImageView ivSync = ViewBindings.findChildViewById(rootView, id);
            if (ivSync == null) {
                break missingId;
            }

            id = R.id.linearAppUpdate;
            LinearLayout linearAppUpdate = ViewBindings.findChildViewById(rootView, id);
            if (linearAppUpdate == null) {
                break missingId;
            }

            id = R.id.linearProfile;
            LinearLayout linearProfile = ViewBindings.findChildViewById(rootView, id);
            if (linearProfile == null) {
                break missingId;
            }

            id = R.id.linearSync;
            LinearLayout linearSync = ViewBindings.findChildViewById(rootView, id);
            if (linearSync == null) {
                break missingId;
            }

            id = R.id.tvHeaderAppNewVer;
            AppCompatTextView tvHeaderAppNewVer = ViewBindings.findChildViewById(rootView, id);
            if (tvHeaderAppNewVer == null) {
                break missingId;
            }

            id = R.id.tvHeaderAppVer;
            AppCompatTextView tvHeaderAppVer = ViewBindings.findChildViewById(rootView, id);
            if (tvHeaderAppVer == null) {
                break missingId;
            }

            id = R.id.tvHeaderSyncTime;
            AppCompatTextView tvHeaderSyncTime = ViewBindings.findChildViewById(rootView, id);
            if (tvHeaderSyncTime == null) {
                break missingId;
            }

            id = R.id.tvRenew;
            AppCompatTextView tvRenew = ViewBindings.findChildViewById(rootView, id);
            if (tvRenew == null) {
                break missingId;
            }

            // The root is cast only here, so a root that holds all fourteen ids but is not a
            // LinearLayout fails with ClassCastException, not with the missing-id error.
            return new NavHeaderHomeScreenNavigationBinding((LinearLayout) rootView, headerDesig,
                    headerEmailOrPhone, headerName, ivHeaderArrow, ivHeaderUserPic, ivIcon, ivSync,
                    linearAppUpdate, linearProfile, linearSync, tvHeaderAppNewVer, tvHeaderAppVer,
                    tvHeaderSyncTime, tvRenew);
        }
        // Resolves the failing id to its resource name, e.g. one ending in id/tvRenew when only
        // that view is absent, and throws it in a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
