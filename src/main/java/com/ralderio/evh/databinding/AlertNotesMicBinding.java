package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

/**
 * The type Alert notes mic binding.
 */
public final class AlertNotesMicBinding implements ViewBinding {
    /**
     * The Root view.
     */
    @NonNull
    private final LinearLayoutCompat rootView;
    /**
     * The Ib leadspeak.
     */
    @NonNull
    public final AppCompatImageButton ibLeadspeak;
    /**
     * The Leadt notes.
     */
    @NonNull
    public final AppCompatEditText leadtNotes;

    /**
     * Both views are checked for null in bind before this is called.
     */
    private AlertNotesMicBinding(@NonNull LinearLayoutCompat rootView,
                                 @NonNull AppCompatImageButton ibLeadspeak,
                                 @NonNull AppCompatEditText leadtNotes) {
        this.rootView = rootView;
        this.ibLeadspeak = ibLeadspeak;
        this.leadtNotes = leadtNotes;
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Inflate alert notes mic binding.
     *
     * @param inflater the inflater
     * @return the alert notes mic binding
     */
    @NonNull
    public static AlertNotesMicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate alert notes mic binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the alert notes mic binding
     */
    @NonNull
    public static AlertNotesMicBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached, so the returned root is the layout's own view.
        View root = inflater.inflate(R.layout.alert_notes_mic, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind alert notes mic binding.
     *
     * @param rootView the root view
     * @return the alert notes mic binding
     */
    @NonNull
    public static AlertNotesMicBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // ibLeadspeak is checked first. If it is missing, leadtNotes is never looked up and
            // the error names ibLeadspeak.
            id = R.id.ibLeadspeak;
            AppCompatImageButton ibLeadspeak = ViewBindings.findChildViewById(rootView, R.id.ibLeadspeak);
            if (ibLeadspeak != null) {
                id = R.id.leadtNotes;
                AppCompatEditText leadtNotes = ViewBindings.findChildViewById(rootView, R.id.leadtNotes);
                if (leadtNotes != null) {
                    // Throws ClassCastException if the layout root is not a LinearLayoutCompat.
                    return new AlertNotesMicBinding((LinearLayoutCompat) rootView, ibLeadspeak, leadtNotes);
                }
            }
        }
        // id holds the first view whose lookup returned null.
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
