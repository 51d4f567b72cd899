/*
 * Binds the email entry screen under a NestedScrollView root: an email field, its TextInputLayout
 * and a next button. inflate builds the tree from R.layout.fragment_email and passes it to bind.
 * bind finds the three views by id and throws, naming the first missing one, before any binding
 * exists.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentEmailBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final TextInputEditText regiEmail;

    @NonNull
    public final MaterialButton regiNextMail;

    @NonNull
    public final TextInputLayout textInputName;

    private FragmentEmailBinding(@NonNull NestedScrollView rootView,
            @NonNull TextInputEditText regiEmail, @NonNull MaterialButton regiNextMail,
            @NonNull TextInputLayout textInputName) {
        this.rootView = rootView;
        this.regiEmail = regiEmail;
        this.regiNextMail = regiNextMail;
        this.textInputName = textInputName;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root has no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // With attach off, the returned View is the layout root that bind expects; if attachToRoot
        // is true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.fragment_email, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEmailBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // Checks regiEmail, then regiNextMail, then textInputName; the first null leaves id on
        // that view and jumps to the throw after the block.
        missingId: {
            id = R.id.regiEmail;
            TextInputEditText regiEmail = ViewBindings.findChildViewById(rootView, id);
            if (regiEmail == null) {
                break missingId;
            }

            id = R.id.regiNextMail;
            MaterialButton regiNextMail = ViewBindings.findChildViewById(rootView, id);
            if (regiNextMail == null) {
                break missingId;
            }

            id = R.id.textInputName;
            TextInputLayout textInputName = ViewBindings.findChildViewById(rootView, id);
            if (textInputName == null) {
                break missingId;
            }

            // The root must be a NestedScrollView, or this cast throws ClassCastException.
            return new FragmentEmailBinding((NestedScrollView) rootView, regiEmail, regiNextMail,
                    textInputName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The NullPointerException message carries the resource name from getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
