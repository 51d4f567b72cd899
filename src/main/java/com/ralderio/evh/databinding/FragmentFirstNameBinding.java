/*
 * Binds the first-name entry screen under a NestedScrollView root: a name field, its
 * TextInputLayout and a next button. inflate builds the tree from R.layout.fragment_first_name and
 * passes it to bind. bind finds the three views by id and only constructs the binding when all are
 * present; otherwise it throws naming the first missing id.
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

public final class FragmentFirstNameBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final TextInputEditText regiName;

    @NonNull
    public final MaterialButton regiNextFName;

    @NonNull
    public final TextInputLayout textInputName;

    private FragmentFirstNameBinding(@NonNull NestedScrollView rootView,
            @NonNull TextInputEditText regiName, @NonNull MaterialButton regiNextFName,
            @NonNull TextInputLayout textInputName) {
        this.rootView = rootView;
        this.regiName = regiName;
        this.regiNextFName = regiNextFName;
        this.textInputName = textInputName;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFirstNameBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root takes no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFirstNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // Inflating with attach off returns the layout root; a true attachToRoot then needs a
        // non-null parent for the addView below.
        View root = inflater.inflate(R.layout.fragment_first_name, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFirstNameBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // Checks regiName, regiNextFName, then textInputName; a null stops the block with id set
        // to that view, skipping the remaining lookups.
        missingId: {
            id = R.id.regiName;
            TextInputEditText regiName = ViewBindings.findChildViewById(rootView, id);
            if (regiName == null) {
                break missingId;
            }

            id = R.id.regiNextFName;
            MaterialButton regiNextFName = ViewBindings.findChildViewById(rootView, id);
            if (regiNextFName == null) {
                break missingId;
            }

            id = R.id.textInputName;
            TextInputLayout textInputName = ViewBindings.findChildViewById(rootView, id);
            if (textInputName == null) {
                break missingId;
            }

            // The root must be a NestedScrollView, or this cast throws ClassCastException.
            return new FragmentFirstNameBinding((NestedScrollView) rootView, regiName,
                    regiNextFName, textInputName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name of the first absent view rather than its numeric
        // id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
