/*
 * Shows a CameraX preview and saves one photo into a timestamped JPEG under a chosen folder. The
 * host supplies the folder through newInstance and a listener through setOnCaptureListener, then
 * shows the fragment. onStart checks the camera permission and calls startCamera, which binds a
 * new LifecycleCameraController to the preview and wires the capture, switch-camera and torch
 * buttons to that controller. Capture results come back on a background executor and are posted to
 * the UI thread before the listener is called with the saved Uri, or with null on error. The
 * fragment dismisses itself only when it is shown as a dialog.
 */
package com.ralderio.evh.bizcardscanner;

import android.net.Uri;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.view.CameraController;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralderio.evh.R;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.FileUtils;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraViewFragment extends AppCompatDialogFragment {
    private AppCompatImageButton bCaptureImage;
    private AppCompatImageButton bChangeCamera;
    private PreviewView cameraView;
    private ConstraintLayout bottomTools;
    private AppCompatToggleButton toggleFlash;
    private OnCaptureListener captureListener;
    /**
     * Read only in onViewCreated, so setCanSwitchCamera must be called before the view is created
     * to affect the button.
     */
    private boolean canSwitchCamera = false;
    /**
     * The controller bound by the last startCamera call, kept so the next call can unbind it
     * before binding a new one.
     */
    private LifecycleCameraController boundController;

    private AppPermissions appPerm;
    private final int RC_CAMERA = 1;


    public static CameraViewFragment newInstance(String folder) {
        CameraViewFragment cameraFragment = new CameraViewFragment();
        Bundle args = new Bundle();
        // Stored under the same key getOutputFile reads back.
        args.putString("cameraFolder", folder);
        cameraFragment.setArguments(args);
        return cameraFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style must be set before super.onCreate so the dialog uses the no-title theme.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_NoActionBar_Dialog);
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bCaptureImage = view.findViewById(R.id.bCaptureImage);
        bChangeCamera = view.findViewById(R.id.bChangeCamera);
        toggleFlash = view.findViewById(R.id.toggleFlash);
        cameraView = view.findViewById(R.id.camera_preview);
        bottomTools = view.findViewById(R.id.bottomTools);
        bChangeCamera.setVisibility(canSwitchCamera ? View.VISIBLE : View.GONE);
        appPerm = new AppPermissions(this);
        appPerm.setRationaleMessage(R.string.to_allow_camera_permission);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked again on each start, so the preview is rebuilt whenever the fragment becomes
        // visible with the permission granted.
        if (!appPerm.hasPermission(AppPermissions.CAMERA_PERMISSION)) {
            appPerm.requestPermission(AppPermissions.CAMERA_PERMISSION, RC_CAMERA);
        } else {
            startCamera();
        }
        // Runs whether or not the permission is granted yet, so the tutorial hints fade out in
        // both cases.
        showDecor();
    }

    public CameraViewFragment setCanSwitchCamera(boolean canSwitchCamera) {
        this.canSwitchCamera = canSwitchCamera;
        return this;
    }

    public CameraViewFragment setOnCaptureListener(OnCaptureListener captureListener) {
        this.captureListener = captureListener;
        return this;
    }

    /**
     * Fades out both tutorial hints, then hides them after the animation's duration so they do not
     * reappear once the animation ends.
     */
    void showDecor() {
        Animation fadeout = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
        View tutorialFocus = getView().findViewById(R.id.tutorialFocus);
        tutorialFocus.startAnimation(fadeout);
        tutorialFocus.postDelayed(() -> {
            tutorialFocus.setVisibility(View.GONE);
        }, fadeout.getDuration());
        View tutorialZoom = getView().findViewById(R.id.tutorialZoom);
        tutorialZoom.startAnimation(fadeout);
        tutorialZoom.postDelayed(() -> {
            tutorialZoom.setVisibility(View.GONE);
        }, fadeout.getDuration());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull @NotNull String[] permissions, @NonNull @NotNull int[] grantResults) {
        // The request code is not checked, so any permission result reaching this fragment leads
        // to starting the camera or closing the host activity.
        if (appPerm.hasPermission(permissions)) {
            startCamera();
        } else {
            getActivity().finish();
        }
    }

    private void startCamera() {
        LifecycleCameraController cameraController;
        // Unbinding the old controller first keeps two controllers from holding the camera at once
        // when onStart runs again.
        if (boundController != null) boundController.unbind();
        cameraController = new LifecycleCameraController(requireActivity());
        boundController = cameraController;
        cameraController.unbind();
        // Binding to the fragment's lifecycle lets CameraX open and close the camera as the
        // fragment starts and stops.
        cameraController.bindToLifecycle(this);
        cameraView.setController(cameraController);
        int rotation = requireActivity().getWindowManager().getDefaultDisplay().getRotation();
        // The capture size follows the display orientation: upright rotations (0 or 180) ask for
        // 1080x1920 portrait, and 90 or 270 ask for 1920x1080 landscape.
        Size size = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) ? new Size(1080, 1920) : new Size(1920, 1080);
        cameraController.setImageCaptureTargetSize(new CameraController.OutputSize(size));

        bCaptureImage.setOnClickListener(v -> {
            // Hiding the tools as soon as the shutter is tapped keeps the user from starting a
            // second capture while this one is saving.
            bottomTools.setVisibility(View.GONE);
            // Each capture gets its own single-thread executor, and both callbacks shut it down
            // once the result arrives.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            cameraController.takePicture(new ImageCapture.OutputFileOptions.Builder(getOutputFile()).build(), executor, new ImageCapture.OnImageSavedCallback() {

                @Override
                public void onImageSaved(@NonNull @NotNull ImageCapture.OutputFileResults outputFileResults) {
                    executor.shutdown();
                    // CameraX calls back on the executor thread, so the listener call and dismiss
                    // are posted to the UI thread through a view.
                    bCaptureImage.post(() -> {
                        if (captureListener != null) {
                            captureListener.onCaptured(outputFileResults.getSavedUri());
                        }
                        if (getShowsDialog()) dismiss();
                    });
                }

                @Override
                public void onError(@NonNull @NotNull ImageCaptureException exception) {
                    executor.shutdown();
                    bCaptureImage.post(() -> {
                        // Reporting null lets the host treat a failed capture as a cancellation.
                        if (captureListener != null) captureListener.onCaptured(null);
                        if (getShowsDialog()) dismiss();
                        Toast.makeText(requireActivity(), R.string.failed_capture, Toast.LENGTH_LONG).show();
                    });
                    exception.printStackTrace();
                }

            });
        });
        bChangeCamera.setOnClickListener(v -> {
            Integer lensFacing = cameraController.getCameraSelector().getLensFacing();
            // Any facing other than back, including null, switches to the default back camera.
            // Only a back-facing selector flips to front.
            if (Integer.valueOf(CameraSelector.LENS_FACING_BACK).equals(lensFacing)) {
                cameraController.setCameraSelector(CameraSelector.DEFAULT_FRONT_CAMERA);
            } else {
                cameraController.setCameraSelector(CameraSelector.DEFAULT_BACK_CAMERA);
            }
        });
        toggleFlash.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // getCameraControl is null until the camera is bound, so taps made before then change
            // the toggle without turning on the torch.
            if (cameraController.getCameraControl() != null) {
                cameraController.getCameraControl().enableTorch(isChecked);
            }
        });
    }

    public File getOutputFile() {
        // Uses the cameraFolder argument if present and non-null, otherwise the business card
        // folder.
        String folder = getArguments() != null && getArguments().getString("cameraFolder") != null ? getArguments().getString("cameraFolder", FileUtils.Folders.BUSINESS_CARD) : FileUtils.Folders.BUSINESS_CARD;
        // Locale.ENGLISH keeps the fourteen timestamp digits in ASCII whatever the device locale.
        // Two captures in the same second get the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date());
        return FileUtils.generateFolders(folder, "IMG_" + timeStamp + ".jpg");
    }

    public static interface OnCaptureListener {
        void onCaptured(Uri uri);
    }


}
