package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

/**
 * The type Alert whatsappchat binding.
 */
public final class AlertWhatsappchatBinding implements ViewBinding {
    /**
     * The Root view.
     */
    @NonNull
    private final LinearLayoutCompat rootView;
    /**
     * The Check remember.
     */
    @NonNull
    public final AppCompatCheckBox checkRemember;
    /**
     * The Ll whatsapp.
     */
    @NonNull
    public final AppCompatButton llWhatsapp;
    /**
     * The Ll whatsapp b.
     */
    @NonNull
    public final AppCompatButton llWhatsappB;

    /**
     * All three views are checked for null in bind before this is called.
     */
    private AlertWhatsappchatBinding(@NonNull LinearLayoutCompat rootView,
                                     @NonNull AppCompatCheckBox checkRemember,
                                     @NonNull AppCompatButton llWhatsapp,
                                     @NonNull AppCompatButton llWhatsappB) {
        this.rootView = rootView;
        this.checkRemember = checkRemember;
        this.llWhatsapp = llWhatsapp;
        this.llWhatsappB = llWhatsappB;
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Inflate alert whatsappchat binding.
     *
     * @param inflater the inflater
     * @return the alert whatsappchat binding
     */
    @NonNull
    public static AlertWhatsappchatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate alert whatsappchat binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the alert whatsappchat binding
     */
    @NonNull
    public static AlertWhatsappchatBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached. The parent, if any, only shapes layout params.
        View root = inflater.inflate(R.layout.alert_whatsappchat, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind alert whatsappchat binding.
     *
     * @param rootView the root view
     * @return the alert whatsappchat binding
     */
    @NonNull
    public static AlertWhatsappchatBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The order is checkRemember, ll_whatsapp, ll_whatsapp_b. Only the first missing one
            // is reported.
            id = R.id.checkRemember;
            AppCompatCheckBox checkRemember = ViewBindings.findChildViewById(rootView, R.id.checkRemember);
            if (checkRemember != null) {
                id = R.id.ll_whatsapp;
                AppCompatButton llWhatsapp = ViewBindings.findChildViewById(rootView, R.id.ll_whatsapp);
                if (llWhatsapp != null) {
                    id = R.id.ll_whatsapp_b;
                    AppCompatButton llWhatsappB = ViewBindings.findChildViewById(rootView, R.id.ll_whatsapp_b);
                    if (llWhatsappB != null) {
                        // Reached only when all three views exist. The cast throws
                        // ClassCastException if the layout root is not a LinearLayoutCompat.
                        return new AlertWhatsappchatBinding((LinearLayoutCompat) rootView,
                                checkRemember, llWhatsapp, llWhatsappB);
                    }
                }
            }
        }
        // id holds the resource ID whose lookup failed last, which is the first missing view.
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
