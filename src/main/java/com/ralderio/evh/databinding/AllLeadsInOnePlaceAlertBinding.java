package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

/**
 * The type All leads in one place alert binding.
 */
public final class AllLeadsInOnePlaceAlertBinding implements ViewBinding {
    /**
     * The Root view.
     */
    @NonNull
    private final NestedScrollView rootView;
    /**
     * The Card add lead.
     */
    @NonNull
    public final CardView cardAddLead;
    /**
     * The Card call log.
     */
    @NonNull
    public final CardView cardCallLog;
    /**
     * The Card contact import.
     */
    @NonNull
    public final CardView cardContactImport;
    /**
     * The Card integrate.
     */
    @NonNull
    public final CardView cardIntegrate;
    /**
     * The Txt content.
     */
    @NonNull
    public final AppCompatTextView txtContent;

    /**
     * All five views are checked for null in bind, in the order of the parameters.
     */
    private AllLeadsInOnePlaceAlertBinding(@NonNull NestedScrollView rootView,
                                           @NonNull CardView cardAddLead, @NonNull CardView cardCallLog,
                                           @NonNull CardView cardContactImport,
                                           @NonNull CardView cardIntegrate,
                                           @NonNull AppCompatTextView txtContent) {
        this.rootView = rootView;
        this.cardAddLead = cardAddLead;
        this.cardCallLog = cardCallLog;
        this.cardContactImport = cardContactImport;
        this.cardIntegrate = cardIntegrate;
        this.txtContent = txtContent;
    }

    /**
     * Returns the NestedScrollView that bind cast the given view to.
     */
    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflate all leads in one place alert binding.
     *
     * @param inflater the inflater
     * @return the all leads in one place alert binding
     */
    @NonNull
    public static AllLeadsInOnePlaceAlertBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate all leads in one place alert binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the all leads in one place alert binding
     */
    @NonNull
    public static AllLeadsInOnePlaceAlertBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached, so the scroll view itself is returned. Any parent is used only for
        // layout params.
        View root = inflater.inflate(R.layout.all_leads_in_one_place_alert, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind all leads in one place alert binding.
     *
     * @param rootView the root view
     * @return the all leads in one place alert binding
     */
    @NonNull
    public static AllLeadsInOnePlaceAlertBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The cards are looked up below the scroll view, not on it, so none of these IDs may
            // sit on the root itself.
            id = R.id.cardAddLead;
            CardView cardAddLead = ViewBindings.findChildViewById(rootView, R.id.cardAddLead);
            if (cardAddLead != null) {
                id = R.id.cardCallLog;
                CardView cardCallLog = ViewBindings.findChildViewById(rootView, R.id.cardCallLog);
                if (cardCallLog != null) {
                    id = R.id.cardContactImport;
                    CardView cardContactImport = ViewBindings.findChildViewById(rootView, R.id.cardContactImport);
                    if (cardContactImport != null) {
                        id = R.id.cardIntegrate;
                        CardView cardIntegrate = ViewBindings.findChildViewById(rootView, R.id.cardIntegrate);
                        if (cardIntegrate != null) {
                            // txtContent is checked last, so a missing card is reported before a
                            // missing txtContent.
                            id = R.id.txtContent;
                            AppCompatTextView txtContent = ViewBindings.findChildViewById(rootView, R.id.txtContent);
                            if (txtContent != null) {
                                // Reached only when all five views were found. The cast throws
                                // ClassCastException if the layout root is not a NestedScrollView.
                                return new AllLeadsInOnePlaceAlertBinding((NestedScrollView) rootView,
                                        cardAddLead, cardCallLog, cardContactImport, cardIntegrate, txtContent);
                            }
                        }
                    }
                }
            }
        }
        // id names the first view, in lookup order, whose lookup returned null.
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
