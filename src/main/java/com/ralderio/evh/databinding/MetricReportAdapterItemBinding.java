/*
 * Holds direct references to the views of the metric_report_adapter_item layout, whose root is a
 * CardView, so callers can reach them without repeated id lookups. Both inflate methods end in
 * bind, which resolves thirteen child views in a fixed order and builds the object only when all
 * of them are present. The first missing id aborts binding with an exception naming it. The root
 * is exposed twice, privately as rootView for getRoot and publicly as cardView, and both fields
 * refer to the same object.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;
import com.richview.RichTextView;

public final class MetricReportAdapterItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Same object as rootView, not a child: bind fills it by casting the root, so changing this
     * card's properties changes the root itself.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final ShapeableImageView ivLock;

    @NonNull
    public final ShapeableImageView ivSync;

    @NonNull
    public final ShapeableImageView ivThumbnail;

    /**
     * The only ViewGroup among the views found by id; the layout must declare a ConstraintLayout
     * (or subclass) here or bind fails with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout layoutOther;

    /**
     * RichTextView comes from an external library; the layout must use that class (or a subclass)
     * at this id, or bind fails with ClassCastException.
     */
    @NonNull
    public final RichTextView tvAssignedDate;

    @NonNull
    public final RichTextView tvAssignedTo;

    @NonNull
    public final MaterialBadgeTextView tvLeadScore;

    @NonNull
    public final AppCompatTextView tvLeadStage;

    @NonNull
    public final AppCompatTextView tvName;

    @NonNull
    public final AppCompatTextView tvOrgName;

    @NonNull
    public final RichTextView tvOtherDate;

    @NonNull
    public final RichTextView tvOtherValue;

    @NonNull
    public final RichTextView tvPotential;

    /**
     * Private so instances come only from bind, after every view has passed its null check.
     */
    private MetricReportAdapterItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
            @NonNull ShapeableImageView ivLock, @NonNull ShapeableImageView ivSync,
            @NonNull ShapeableImageView ivThumbnail, @NonNull ConstraintLayout layoutOther,
            @NonNull RichTextView tvAssignedDate, @NonNull RichTextView tvAssignedTo,
            @NonNull MaterialBadgeTextView tvLeadScore, @NonNull AppCompatTextView tvLeadStage,
            @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvOrgName,
            @NonNull RichTextView tvOtherDate, @NonNull RichTextView tvOtherValue,
            @NonNull RichTextView tvPotential) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.ivLock = ivLock;
        this.ivSync = ivSync;
        this.ivThumbnail = ivThumbnail;
        this.layoutOther = layoutOther;
        this.tvAssignedDate = tvAssignedDate;
        this.tvAssignedTo = tvAssignedTo;
        this.tvLeadScore = tvLeadScore;
        this.tvLeadStage = tvLeadStage;
        this.tvName = tvName;
        this.tvOrgName = tvOrgName;
        this.tvOtherDate = tvOtherDate;
        this.tvOtherValue = tvOtherValue;
        this.tvPotential = tvPotential;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static MetricReportAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MetricReportAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, so it returns the CardView itself while still
        // using parent, if any, for layout params.
        View root = inflater.inflate(R.layout.metric_report_adapter_item, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MetricReportAdapterItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root cast happens first, so a root of another type fails with ClassCastException
            // before any id is checked; the card is never looked up by id and cannot trigger the
            // missing-id error.
            CardView cardView = (CardView) rootView;

            // Each id is stored before its lookup so that, after a break, id names the missing
            // view, e.g. R.id.layoutOther when ivLock, ivSync and ivThumbnail are found but
            // layoutOther is not.
            id = R.id.ivLock;
            ShapeableImageView ivLock = ViewBindings.findChildViewById(rootView, id);
            if (ivLock == null) {
                break missingId;
            }

            id = R.id.ivSync;
            ShapeableImageView ivSync = ViewBindings.findChildViewById(rootView, id);
            if (ivSync == null) {
                break missingId;
            }

            id = R.id.ivThumbnail;
            ShapeableImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivThumbnail == null) {
                break missingId;
            }

            id = R.id.layoutOther;
            ConstraintLayout layoutOther = ViewBindings.findChildViewById(rootView, id);
            if (layoutOther == null) {
                break missingId;
            }

            id = R.id.tvAssignedDate;
            RichTextView tvAssignedDate = ViewBindings.findChildViewById(rootView, id);
            if (tvAssignedDate == null) {
                break missingId;
            }

            id = R.id.tvAssignedTo;
            RichTextView tvAssignedTo = ViewBindings.findChildViewById(rootView, id);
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

            id = R.id.tvOtherDate;
            RichTextView tvOtherDate = ViewBindings.findChildViewById(rootView, id);
            if (tvOtherDate == null) {
                break missingId;
            }

            id = R.id.tvOtherValue;
            RichTextView tvOtherValue = ViewBindings.findChildViewById(rootView, id);
            if (tvOtherValue == null) {
                break missingId;
            }

            id = R.id.tvPotential;
            RichTextView tvPotential = ViewBindings.findChildViewById(rootView, id);
            if (tvPotential == null) {
                break missingId;
            }

            // rootView is cast again and passed both as the root and as cardView, so getRoot() and
            // cardView return the same instance.
            return new MetricReportAdapterItemBinding((CardView) rootView, cardView, ivLock, ivSync,
                    ivThumbnail, layoutOther, tvAssignedDate, tvAssignedTo, tvLeadScore,
                    tvLeadStage, tvName, tvOrgName, tvOtherDate, tvOtherValue, tvPotential);
        }
        // Reached only through a break: the failing id's resource name goes into the
        // NullPointerException message, and the remaining lookups are never attempted.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
