/*
 * Gives typed access to the views of the adatper_contact_import layout, whose root is itself a
 * CardView. The inflate overloads create the layout and pass its root to bind. bind treats that
 * root as the contact card, then looks up five required children in order and throws, naming the
 * first one it cannot find.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

/**
 * The type Adatper contact import binding.
 */
public final class AdatperContactImportBinding implements ViewBinding {
    /**
     * The Root view.
     */
    @NonNull
    private final CardView rootView;
    /**
     * The Contact cardview.
     */
    @NonNull
    public final CardView contactCardview;
    /**
     * The Iv c thumbnail.
     */
    @NonNull
    public final ShapeableImageView ivCThumbnail;
    /**
     * The Ivhelloleads.
     */
    @NonNull
    public final ShapeableImageView ivhelloleads;
    /**
     * The Txt c email.
     */
    @NonNull
    public final MaterialTextView txtCEmail;
    /**
     * The Txt c name.
     */
    @NonNull
    public final MaterialTextView txtCName;
    /**
     * The Txt c number.
     */
    @NonNull
    public final MaterialTextView txtCNumber;

    /**
     * Private so only bind constructs it after verifying every view; rootView and contactCardview
     * receive the same object.
     */
    private AdatperContactImportBinding(@NonNull CardView rootView, @NonNull CardView contactCardview,
                                        @NonNull ShapeableImageView ivCThumbnail, @NonNull ShapeableImageView ivhelloleads,
                                        @NonNull MaterialTextView txtCEmail, @NonNull MaterialTextView txtCName,
                                        @NonNull MaterialTextView txtCNumber) {
        this.rootView = rootView;
        this.contactCardview = contactCardview;
        this.ivCThumbnail = ivCThumbnail;
        this.ivhelloleads = ivhelloleads;
        this.txtCEmail = txtCEmail;
        this.txtCName = txtCName;
        this.txtCNumber = txtCNumber;
    }

    /**
     * Returns the CardView root, the same object that is also exposed as contactCardview.
     */
    @NonNull
    @Override
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflate adatper contact import binding.
     *
     * @param inflater the inflater
     * @return the adatper contact import binding
     */
    @NonNull
    public static AdatperContactImportBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes null and false, so no parent supplies layout parameters and nothing is attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate adatper contact import binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the adatper contact import binding
     */
    @NonNull
    public static AdatperContactImportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the layout's own CardView is returned rather than the parent;
        // attaching, if requested, happens on the next lines.
        View root = inflater.inflate(R.layout.adatper_contact_import, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind adatper contact import binding.
     *
     * @param rootView the root view
     * @return the adatper contact import binding
     */
    @NonNull
    public static AdatperContactImportBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up. It is set before each lookup so that it names the failing
        // view when one returns null.
        int id;
        missingId:
        {
            // The card is the root itself, so it is taken by cast rather than searched for; a root
            // that is not a CardView throws ClassCastException here, before any child lookup.
            CardView contactCardview = (CardView) rootView;
            id = R.id.ivCThumbnail;
            ShapeableImageView ivCThumbnail = ViewBindings.findChildViewById(rootView, R.id.ivCThumbnail);
            if (ivCThumbnail != null) {
                id = R.id.ivhelloleads;
                ShapeableImageView ivhelloleads = ViewBindings.findChildViewById(rootView, R.id.ivhelloleads);
                if (ivhelloleads != null) {
                    id = R.id.txtCEmail;
                    MaterialTextView txtCEmail = ViewBindings.findChildViewById(rootView, R.id.txtCEmail);
                    if (txtCEmail != null) {
                        id = R.id.txtCName;
                        MaterialTextView txtCName = ViewBindings.findChildViewById(rootView, R.id.txtCName);
                        if (txtCName != null) {
                            id = R.id.txtCNumber;
                            MaterialTextView txtCNumber = ViewBindings.findChildViewById(rootView, R.id.txtCNumber);
                            if (txtCNumber != null) {
                                // Reached only after all five children are found; rootView is
                                // passed twice, once as the root and once as contactCardview.
                                return new AdatperContactImportBinding((CardView) rootView, contactCardview, ivCThumbnail, ivhelloleads, txtCEmail, txtCName, txtCNumber);
                            }
                        }
                    }
                }
            }
        }
        // Example: if ivCThumbnail and ivhelloleads are found but txtCEmail is not, id holds
        // R.id.txtCEmail, and the message names it in the form package:id/txtCEmail.
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
