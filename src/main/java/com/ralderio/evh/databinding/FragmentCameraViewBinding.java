/*
 * Wraps the camera screen layout so code can reach its views as typed fields. Both inflate
 * overloads inflate R.layout.fragment_camera_view and pass the root to bind. bind finds seven
 * child views by id and stores them, with the root, in final fields. A layout missing any of those
 * ids therefore fails when the binding is created, not later. After that the object only holds
 * references, and getRoot hands back the root ConstraintLayout.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;
import com.richview.RichTextView;

public final class FragmentCameraViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public view field is set once by the private constructor, which only bind calls after
     * every lookup returned non-null, so callers can use these fields without null checks.
     */
    @NonNull
    public final AppCompatImageButton bCaptureImage;

    @NonNull
    public final AppCompatImageButton bChangeCamera;

    @NonNull
    public final ConstraintLayout bottomTools;

    @NonNull
    public final PreviewView cameraPreview;

    @NonNull
    public final AppCompatToggleButton toggleFlash;

    @NonNull
    public final RichTextView tutorialFocus;

    @NonNull
    public final RichTextView tutorialZoom;

    private FragmentCameraViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageButton bCaptureImage, @NonNull AppCompatImageButton bChangeCamera,
            @NonNull ConstraintLayout bottomTools, @NonNull PreviewView cameraPreview,
            @NonNull AppCompatToggleButton toggleFlash, @NonNull RichTextView tutorialFocus,
            @NonNull RichTextView tutorialZoom) {
        this.rootView = rootView;
        this.bCaptureImage = bCaptureImage;
        this.bChangeCamera = bChangeCamera;
        this.bottomTools = bottomTools;
        this.cameraPreview = cameraPreview;
        this.toggleFlash = toggleFlash;
        this.tutorialFocus = tutorialFocus;
        this.tutorialZoom = tutorialZoom;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCameraViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // parent is passed so the root gets layout params from it, but attaching is left off here
        // so the returned View is the layout root itself, which bind needs; attaching happens
        // below through addView instead.
        View root = inflater.inflate(R.layout.fragment_camera_view, parent, false);
        // When attachToRoot is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCameraViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // A break from any check below skips the return and falls through to the throw, with id
        // still holding the failed lookup's id; if both bChangeCamera and toggleFlash were absent,
        // the break happens at bChangeCamera, so the message names that id and later lookups never
        // run.
        missingId: {
            id = R.id.bCaptureImage;
            AppCompatImageButton bCaptureImage = ViewBindings.findChildViewById(rootView, id);
            if (bCaptureImage == null) {
                break missingId;
            }

            id = R.id.bChangeCamera;
            AppCompatImageButton bChangeCamera = ViewBindings.findChildViewById(rootView, id);
            if (bChangeCamera == null) {
                break missingId;
            }

            id = R.id.bottomTools;
            ConstraintLayout bottomTools = ViewBindings.findChildViewById(rootView, id);
            if (bottomTools == null) {
                break missingId;
            }

            // The resource id is camera_preview while the field is cameraPreview, so a text search
            // for one name will not find the other.
            id = R.id.camera_preview;
            PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
            if (cameraPreview == null) {
                break missingId;
            }

            id = R.id.toggleFlash;
            AppCompatToggleButton toggleFlash = ViewBindings.findChildViewById(rootView, id);
            if (toggleFlash == null) {
                break missingId;
            }

            id = R.id.tutorialFocus;
            RichTextView tutorialFocus = ViewBindings.findChildViewById(rootView, id);
            if (tutorialFocus == null) {
                break missingId;
            }

            id = R.id.tutorialZoom;
            RichTextView tutorialZoom = ViewBindings.findChildViewById(rootView, id);
            if (tutorialZoom == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // fails here with ClassCastException, even after all seven lookups succeed.
            return new FragmentCameraViewBinding((ConstraintLayout) rootView, bCaptureImage,
                    bChangeCamera, bottomTools, cameraPreview, toggleFlash, tutorialFocus,
                    tutorialZoom);
        }
        // getResourceName turns the numeric id into its resource name, so the exception names the
        // view instead of showing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
