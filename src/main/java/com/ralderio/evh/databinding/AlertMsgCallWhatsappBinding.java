package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The type Alert msg call whatsapp binding.
 */
public final class AlertMsgCallWhatsappBinding implements ViewBinding {
    /**
     * The Root view.
     */
    @NonNull
    private final LinearLayoutCompat rootView;
    /**
     * The Fab call.
     */
    @NonNull
    public final FloatingActionButton fabCall;
    /**
     * The Fab sms.
     */
    @NonNull
    public final FloatingActionButton fabSms;
    /**
     * The Fab w business.
     */
    @NonNull
    public final FloatingActionButton fabWBusiness;
    /**
     * The Fab wapp.
     */
    @NonNull
    public final FloatingActionButton fabWapp;

    /**
     * The four buttons are checked for null in bind, in the same order as the parameters.
     */
    private AlertMsgCallWhatsappBinding(@NonNull LinearLayoutCompat rootView,
                                        @NonNull FloatingActionButton fabCall, @NonNull FloatingActionButton fabSms,
                                        @NonNull FloatingActionButton fabWBusiness,
                                        @NonNull FloatingActionButton fabWapp) {
        this.rootView = rootView;
        this.fabCall = fabCall;
        this.fabSms = fabSms;
        this.fabWBusiness = fabWBusiness;
        this.fabWapp = fabWapp;
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Inflate alert msg call whatsapp binding.
     *
     * @param inflater the inflater
     * @return the alert msg call whatsapp binding
     */
    @NonNull
    public static AlertMsgCallWhatsappBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate alert msg call whatsapp binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the alert msg call whatsapp binding
     */
    @NonNull
    public static AlertMsgCallWhatsappBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached with the parent used only for layout params. The view is then added to
        // parent by hand if requested.
        View root = inflater.inflate(R.layout.alert_msg_call_whatsapp, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind alert msg call whatsapp binding.
     *
     * @param rootView the root view
     * @return the alert msg call whatsapp binding
     */
    @NonNull
    public static AlertMsgCallWhatsappBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The lookup order is fabCall, fabSms, fabWBusiness, fabWapp. If several are missing,
            // the error names the earliest in that order.
            id = R.id.fabCall;
            FloatingActionButton fabCall = ViewBindings.findChildViewById(rootView, R.id.fabCall);
            if (fabCall != null) {
                id = R.id.fabSms;
                FloatingActionButton fabSms = ViewBindings.findChildViewById(rootView, R.id.fabSms);
                if (fabSms != null) {
                    id = R.id.fabWBusiness;
                    FloatingActionButton fabWBusiness = ViewBindings.findChildViewById(rootView, R.id.fabWBusiness);
                    if (fabWBusiness != null) {
                        id = R.id.fabWapp;
                        FloatingActionButton fabWapp = ViewBindings.findChildViewById(rootView, R.id.fabWapp);
                        if (fabWapp != null) {
                            // Reached only when all four buttons exist. The cast throws
                            // ClassCastException if the layout root is not a LinearLayoutCompat.
                            return new AlertMsgCallWhatsappBinding((LinearLayoutCompat) rootView,
                                    fabCall, fabSms, fabWBusiness, fabWapp);
                        }
                    }
                }
            }
        }
        // id still holds the button whose lookup returned null.
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
