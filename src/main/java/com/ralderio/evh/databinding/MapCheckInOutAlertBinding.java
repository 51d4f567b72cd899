/*
 * Holds direct references to the views of the map_check_in_out_alert layout, whose root is a
 * NestedScrollView, so callers can reach them without repeated id lookups. Callers either inflate
 * the layout through one of the two inflate methods or pass an already inflated root to bind.
 * Every path ends in bind, which resolves all nineteen child views before constructing the object.
 * Construction is all-or-nothing: the first child that cannot be found aborts binding with an
 * exception naming its id, so a returned binding never holds a null view. All fields are final, so
 * a binding points at the same view tree for its whole life.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

public final class MapCheckInOutAlertBinding implements ViewBinding {
    /**
     * The layout root, kept private and exposed only through getRoot; it is the same object bind
     * received, cast to NestedScrollView.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final AppCompatImageView imgMapMic;

    @NonNull
    public final AppCompatImageView ivAssignIcon;

    @NonNull
    public final AppCompatImageView ivFollowupIcon;

    @NonNull
    public final AppCompatImageView ivPotentialColor;

    @NonNull
    public final AppCompatImageView ivThumbnail;

    @NonNull
    public final AppCompatImageView locRefresh;

    @NonNull
    public final RadioButton rbCheckIn;

    @NonNull
    public final RadioButton rbCheckOut;

    @NonNull
    public final AppCompatTextView tvAssignedDate;

    @NonNull
    public final AppCompatTextView tvAssignedTo;

    /**
     * Typed as the third-party MaterialBadgeTextView rather than AppCompatTextView, so the layout
     * must declare that class (or a subclass) at this id or bind fails with ClassCastException.
     */
    @NonNull
    public final MaterialBadgeTextView tvLeadScore;

    @NonNull
    public final AppCompatTextView tvLeadStage;

    @NonNull
    public final AppCompatTextView tvName;

    @NonNull
    public final AppCompatTextView tvOrgName;

    @NonNull
    public final AppCompatTextView tvPotential;

    /**
     * The only EditText among the bound views; every other field is a text view, an image view or
     * one of the two radio buttons.
     */
    @NonNull
    public final AppCompatEditText txtChkNotes;

    @NonNull
    public final AppCompatTextView txtChkTime;

    @NonNull
    public final AppCompatTextView txtChkdate;

    @NonNull
    public final AppCompatTextView txtCurrentLoc;

    /**
     * Private so that bind is the only way to create an instance, which means every argument has
     * already passed its null check.
     */
    private MapCheckInOutAlertBinding(@NonNull NestedScrollView rootView,
            @NonNull AppCompatImageView imgMapMic, @NonNull AppCompatImageView ivAssignIcon,
            @NonNull AppCompatImageView ivFollowupIcon,
            @NonNull AppCompatImageView ivPotentialColor,
            @NonNull AppCompatImageView ivThumbnail, @NonNull AppCompatImageView locRefresh,
            @NonNull RadioButton rbCheckIn, @NonNull RadioButton rbCheckOut,
            @NonNull AppCompatTextView tvAssignedDate, @NonNull AppCompatTextView tvAssignedTo,
            @NonNull MaterialBadgeTextView tvLeadScore, @NonNull AppCompatTextView tvLeadStage,
            @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvOrgName,
            @NonNull AppCompatTextView tvPotential, @NonNull AppCompatEditText txtChkNotes,
            @NonNull AppCompatTextView txtChkTime, @NonNull AppCompatTextView txtChkdate,
            @NonNull AppCompatTextView txtCurrentLoc) {
        this.rootView = rootView;
        this.imgMapMic = imgMapMic;
        this.ivAssignIcon = ivAssignIcon;
        this.ivFollowupIcon = ivFollowupIcon;
        this.ivPotentialColor = ivPotentialColor;
        this.ivThumbnail = ivThumbnail;
        this.locRefresh = locRefresh;
        this.rbCheckIn = rbCheckIn;
        this.rbCheckOut = rbCheckOut;
        this.tvAssignedDate = tvAssignedDate;
        this.tvAssignedTo = tvAssignedTo;
        this.tvLeadScore = tvLeadScore;
        this.tvLeadStage = tvLeadStage;
        this.tvName = tvName;
        this.tvOrgName = tvOrgName;
        this.tvPotential = tvPotential;
        this.txtChkNotes = txtChkNotes;
        this.txtChkTime = txtChkTime;
        this.txtChkdate = txtChkdate;
        this.txtCurrentLoc = txtCurrentLoc;
    }

    /**
     * Returns the NestedScrollView that inflate created or that was passed to bind; this is the
     * view to add to a parent or show.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_* attributes are not resolved against a
     * container and nothing is attached; the caller must attach the root itself.
     */
    @NonNull
    public static MapCheckInOutAlertBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapCheckInOutAlertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout root rather than the parent, while
        // parent, if given, is still used to build layout params; attaching is done separately
        // below.
        View root = inflater.inflate(R.layout.map_check_in_out_alert, parent, false);
        // When attachToParent is true, parent must be non-null, otherwise addView throws
        // NullPointerException; the binding is still built from root after it has been added.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view tree whose root is a NestedScrollView containing all nineteen ids, such as
     * one inflated elsewhere; views are looked up once, in a fixed order, and the first missing
     * one ends the search.
     */
    @NonNull
    public static MapCheckInOutAlertBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each failed lookup breaks out of it and skips the return, so the throw
        // below is reached only when a view is missing, and id still holds the id that failed.
        missingId: {
            // Setting id before each lookup keeps it pointing at the view being searched for; for
            // example, if every view before rbCheckIn is found but rbCheckIn is absent, id equals
            // R.id.rbCheckIn when the block is left.
            id = R.id.imgMapMic;
            // findChildViewById returns null when no view with this id lies under rootView; a view
            // that has the id but is of another class fails at this assignment with
            // ClassCastException instead.
            AppCompatImageView imgMapMic = ViewBindings.findChildViewById(rootView, id);
            if (imgMapMic == null) {
                break missingId;
            }

            id = R.id.ivAssignIcon;
            AppCompatImageView ivAssignIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivAssignIcon == null) {
                break missingId;
            }

            id = R.id.ivFollowupIcon;
            AppCompatImageView ivFollowupIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivFollowupIcon == null) {
                break missingId;
            }

            id = R.id.ivPotentialColor;
            AppCompatImageView ivPotentialColor = ViewBindings.findChildViewById(rootView, id);
            if (ivPotentialColor == null) {
                break missingId;
            }

            id = R.id.ivThumbnail;
            AppCompatImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivThumbnail == null) {
                break missingId;
            }

            id = R.id.locRefresh;
            AppCompatImageView locRefresh = ViewBindings.findChildViewById(rootView, id);
            if (locRefresh == null) {
                break missingId;
            }

            id = R.id.rbCheckIn;
            RadioButton rbCheckIn = ViewBindings.findChildViewById(rootView, id);
            if (rbCheckIn == null) {
                break missingId;
            }

            id = R.id.rbCheckOut;
            RadioButton rbCheckOut = ViewBindings.findChildViewById(rootView, id);
            if (rbCheckOut == null) {
                break missingId;
            }

            id = R.id.tvAssignedDate;
            AppCompatTextView tvAssignedDate = ViewBindings.findChildViewById(rootView, id);
            if (tvAssignedDate == null) {
                break missingId;
            }

            id = R.id.tvAssignedTo;
            AppCompatTextView tvAssignedTo = ViewBindings.findChildViewById(rootView, id);
            if (tvAssignedTo == null) {
                break missingId;
            }

            id = R.id.tvLeadScore;
            MaterialBadgeTextView tvLeadScore = ViewBindings.findChildViewById(rootView, id);
            if (tvLeadScore == null) {
                break missingId;
            }

            id = R.id.tvLeadStage;
            AppCompatTextView tvLeadStage = ViewBindings.findChildViewById(rootView, id);
            if (tvLeadStage == null) {
                break missingId;
            }

            id = R.id.tvName;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvOrgName;
            AppCompatTextView tvOrgName = ViewBindings.findChildViewById(rootView, id);
            if (tvOrgName == null) {
                break missingId;
            }

            id = R.id.tvPotential;
            AppCompatTextView tvPotential = ViewBindings.findChildViewById(rootView, id);
            if (tvPotential == null) {
                break missingId;
            }

            id = R.id.txtChkNotes;
            AppCompatEditText txtChkNotes = ViewBindings.findChildViewById(rootView, id);
            if (txtChkNotes == null) {
                break missingId;
            }

            id = R.id.txtChkTime;
            AppCompatTextView txtChkTime = ViewBindings.findChildViewById(rootView, id);
            if (txtChkTime == null) {
                break missingId;
            }

            id = R.id.txtChkdate;
            AppCompatTextView txtChkdate = ViewBindings.findChildViewById(rootView, id);
            if (txtChkdate == null) {
                break missingId;
            }

            id = R.id.txtCurrentLoc;
            AppCompatTextView txtCurrentLoc = ViewBindings.findChildViewById(rootView, id);
            if (txtCurrentLoc == null) {
                break missingId;
            }

            // rootView is cast only here, after all lookups, so a root that holds every id but is
            // not a NestedScrollView fails with ClassCastException rather than the missing-id
            // error.
            return new MapCheckInOutAlertBinding((NestedScrollView) rootView, imgMapMic,
                    ivAssignIcon, ivFollowupIcon, ivPotentialColor, ivThumbnail, locRefresh,
                    rbCheckIn, rbCheckOut, tvAssignedDate, tvAssignedTo, tvLeadScore, tvLeadStage,
                    tvName, tvOrgName, tvPotential, txtChkNotes, txtChkTime, txtChkdate,
                    txtCurrentLoc);
        }
        // Turns the numeric id into its resource name so the message identifies the view, e.g. a
        // name of the form package:id/txtChkNotes.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so callers that want to handle a missing view must catch
        // that type; only the first missing id is reported, even when several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
