/*
 * Wraps the views of the adapter_users_in_map layout in typed, final fields so callers reach each
 * child without their own findViewById calls. Either inflate overload creates the layout and hands
 * its root to bind, or a caller passes an already inflated root straight to bind. bind looks up
 * sixteen required children in a fixed order, remembering the ID it is looking for, and builds the
 * binding only if every one is found. Otherwise it throws, naming the first missing ID. The
 * FrameLayout root is kept privately and exposed through getRoot.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;
import com.richview.RichTextView;

/**
 * The type Adapter users in map binding.
 */
public final class AdapterUsersInMapBinding implements ViewBinding {
    /**
     * The Root view.
     */
    @NonNull
    private final FrameLayout rootView;
    /**
     * The Card view.
     */
    @NonNull
    public final CardView cardView;
    /**
     * The Divider.
     */
    @NonNull
    public final AppCompatTextView divider;
    /**
     * The Iv lock.
     */
    @NonNull
    public final AppCompatImageView ivLock;
    /**
     * The Iv sync.
     */
    @NonNull
    public final AppCompatImageView ivSync;
    /**
     * The Iv thumbnail.
     */
    @NonNull
    public final AppCompatImageView ivThumbnail;
    /**
     * The Linear location.
     */
    @NonNull
    public final LinearLayout linearLocation;
    /**
     * The Rtxt check in out.
     */
    @NonNull
    public final RichTextView rtxtCheckInOut;
    /**
     * The Rtxt users view loc.
     */
    @NonNull
    public final RichTextView rtxtUsersViewLoc;
    /**
     * The TV assigned date.
     */
    @NonNull
    public final RichTextView tvAssignedDate;
    /**
     * The TV assigned to.
     */
    @NonNull
    public final RichTextView tvAssignedTo;
    /**
     * The TV lead score.
     */
    @NonNull
    public final MaterialBadgeTextView tvLeadScore;
    /**
     * The TV lead stage.
     */
    @NonNull
    public final AppCompatTextView tvLeadStage;
    /**
     * The TV name.
     */
    @NonNull
    public final AppCompatTextView tvName;
    /**
     * The TV org name.
     */
    @NonNull
    public final AppCompatTextView tvOrgName;
    /**
     * The TV potential.
     */
    @NonNull
    public final RichTextView tvPotential;
    /**
     * The Txt follow msg.
     */
    @NonNull
    public final AppCompatTextView txtFollowMsg;

    /**
     * Private so instances come only from bind, which has already checked that every argument is
     * non-null; the final fields are never reassigned after this.
     */
    private AdapterUsersInMapBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
                                     @NonNull AppCompatTextView divider, @NonNull AppCompatImageView ivLock,
                                     @NonNull AppCompatImageView ivSync, @NonNull AppCompatImageView ivThumbnail,
                                     @NonNull LinearLayout linearLocation, @NonNull RichTextView rtxtCheckInOut,
                                     @NonNull RichTextView rtxtUsersViewLoc, @NonNull RichTextView tvAssignedDate,
                                     @NonNull RichTextView tvAssignedTo, @NonNull MaterialBadgeTextView tvLeadScore,
                                     @NonNull AppCompatTextView tvLeadStage, @NonNull AppCompatTextView tvName,
                                     @NonNull AppCompatTextView tvOrgName, @NonNull RichTextView tvPotential,
                                     @NonNull AppCompatTextView txtFollowMsg) {
        // The root is held privately and reached through getRoot, typed as FrameLayout because
        // bind casts the root to that class before calling here.
        this.rootView = rootView;
        // Each remaining assignment stores a child found by bind. The parameter order matches the
        // call in bind, so adding or removing a view means changing the field list, this parameter
        // list, this block and that call together.
        this.cardView = cardView;
        this.divider = divider;
        this.ivLock = ivLock;
        this.ivSync = ivSync;
        this.ivThumbnail = ivThumbnail;
        this.linearLocation = linearLocation;
        this.rtxtCheckInOut = rtxtCheckInOut;
        this.rtxtUsersViewLoc = rtxtUsersViewLoc;
        this.tvAssignedDate = tvAssignedDate;
        this.tvAssignedTo = tvAssignedTo;
        this.tvLeadScore = tvLeadScore;
        this.tvLeadStage = tvLeadStage;
        this.tvName = tvName;
        this.tvOrgName = tvOrgName;
        this.tvPotential = tvPotential;
        this.txtFollowMsg = txtFollowMsg;
    }

    /**
     * Narrows the ViewBinding return type to FrameLayout so callers can use the root as one
     * without a cast; it is the same view that was passed to bind.
     */
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate adapter users in map binding.
     *
     * @param inflater the inflater
     * @return the adapter users in map binding
     */
    @NonNull
    public static AdapterUsersInMapBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflated root gets no layout parameters from a parent, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate adapter users in map binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the adapter users in map binding
     */
    @NonNull
    public static AdapterUsersInMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, because LayoutInflater returns the parent
        // rather than the new view when attaching, and bind needs the layout's own root; a given
        // parent still supplies the layout parameters.
        View root = inflater.inflate(R.layout.adapter_users_in_map, parent, false);
        // Precondition: attachToParent true requires a non-null parent, since addView is called on
        // it; the one-argument inflate passes false, so its null parent is never touched.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a required child is missing the exception is thrown
        // even though the view has already been added to parent.
        return bind(root);
    }

    /**
     * Bind adapter users in map binding.
     *
     * @param rootView the root view
     * @return the adapter users in map binding
     */
    @NonNull
    public static AdapterUsersInMapBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up. It is set before each search so that, when a search
        // returns null, it holds exactly the ID that failed.
        int id;
        // Each null result skips the remaining nested checks and falls out of this block to the
        // throw below; only the innermost branch returns.
        missingId:
        {
            // Lookups run in this fixed order, so when several views are absent only the first one
            // in this sequence is reported.
            id = R.id.cardView;
            // findChildViewById searches the views beneath rootView and returns null when no view
            // carries the ID.
            CardView cardView = ViewBindings.findChildViewById(rootView, R.id.cardView);
            if (cardView != null) {
                id = R.id.divider;
                AppCompatTextView divider = ViewBindings.findChildViewById(rootView, R.id.divider);
                if (divider != null) {
                    id = R.id.ivLock;
                    AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, R.id.ivLock);
                    if (ivLock != null) {
                        id = R.id.ivSync;
                        AppCompatImageView ivSync = ViewBindings.findChildViewById(rootView, R.id.ivSync);
                        if (ivSync != null) {
                            id = R.id.ivThumbnail;
                            AppCompatImageView ivThumbnail = ViewBindings.findChildViewById(rootView, R.id.ivThumbnail);
                            if (ivThumbnail != null) {
                                id = R.id.linearLocation;
                                LinearLayout linearLocation = ViewBindings.findChildViewById(rootView, R.id.linearLocation);
                                if (linearLocation != null) {
                                    id = R.id.rtxtCheckInOut;
                                    RichTextView rtxtCheckInOut = ViewBindings.findChildViewById(rootView, R.id.rtxtCheckInOut);
                                    if (rtxtCheckInOut != null) {
                                        id = R.id.rtxtUsersViewLoc;
                                        RichTextView rtxtUsersViewLoc = ViewBindings.findChildViewById(rootView, R.id.rtxtUsersViewLoc);
                                        if (rtxtUsersViewLoc != null) {
                                            id = R.id.tvAssignedDate;
                                            RichTextView tvAssignedDate = ViewBindings.findChildViewById(rootView, R.id.tvAssignedDate);
                                            if (tvAssignedDate != null) {
                                                id = R.id.tvAssignedTo;
                                                RichTextView tvAssignedTo = ViewBindings.findChildViewById(rootView, R.id.tvAssignedTo);
                                                if (tvAssignedTo != null) {
                                                    id = R.id.tvLeadScore;
                                                    MaterialBadgeTextView tvLeadScore = ViewBindings.findChildViewById(rootView, R.id.tvLeadScore);
                                                    if (tvLeadScore != null) {
                                                        id = R.id.tvLeadStage;
                                                        AppCompatTextView tvLeadStage = ViewBindings.findChildViewById(rootView, R.id.tvLeadStage);
                                                        if (tvLeadStage != null) {
                                                            id = R.id.tvName;
                                                            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, R.id.tvName);
                                                            if (tvName != null) {
                                                                id = R.id.tvOrgName;
                                                                AppCompatTextView tvOrgName = ViewBindings.findChildViewById(rootView, R.id.tvOrgName);
                                                                if (tvOrgName != null) {
                                                                    id = R.id.tvPotential;
                                                                    RichTextView tvPotential = ViewBindings.findChildViewById(rootView, R.id.tvPotential);
                                                                    if (tvPotential != null) {
                                                                        id = R.id.txtFollowMsg;
                                                                        AppCompatTextView txtFollowMsg = ViewBindings.findChildViewById(rootView, R.id.txtFollowMsg);
                                                                        if (txtFollowMsg != null) {
                                                                            // Reached only when all sixteen lookups succeeded;
                                                                            // the cast throws ClassCastException if the root
                                                                            // given to bind is not a FrameLayout.
                                                                            return new AdapterUsersInMapBinding((FrameLayout) rootView, cardView, divider, ivLock, ivSync, ivThumbnail, linearLocation, rtxtCheckInOut, rtxtUsersViewLoc, tvAssignedDate, tvAssignedTo, tvLeadScore, tvLeadStage, tvName, tvOrgName, tvPotential, txtFollowMsg);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if cardView and divider are found but ivLock is not, id is still R.id.ivLock
        // here, so getResourceName yields a name of the form package:id/ivLock.
        String missingId1 = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException whose message ends with that resource
        // name, telling the caller which required view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
