/*
 * Hosts the camera screen that captures one photo and returns it to the caller as an activity
 * result. onCreate prepares the permission helper, and every onResume either requests the camera
 * permission or places a fresh CameraViewFragment in the content area. The fragment reports back
 * through onCaptured, which turns the Uri into RESULT_OK or RESULT_CANCELED and closes the
 * activity. The target folder travels from createIntent through the intent extra to the fragment's
 * arguments.
 */
package com.ralderio.evh.bizcardscanner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.FileUtils;

import org.jetbrains.annotations.NotNull;

public class CameraActivity extends AppCompatActivity implements
        CameraViewFragment.OnCaptureListener {
    public static final String CAMERA_FOLDER = "cameraFolder";

    private AppPermissions appPerm;
    private final int RC_CAMERA = 1;

    /**
     * Callers should build the launch intent here so the folder lands under the key that
     * openCamera reads.
     */
    public static Intent createIntent(Context context, String cameraFolder) {
        return new Intent(context, CameraActivity.class)
                .putExtra(CAMERA_FOLDER, cameraFolder);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, coming back to the activity replaces any camera
        // fragment already shown with a new one.
        if (!appPerm.hasPermission(AppPermissions.CAMERA_PERMISSION)) {
            appPerm.requestPermission(AppPermissions.CAMERA_PERMISSION, RC_CAMERA);
        } else {
            openCamera();
        }
    }

    @Override
    public void onCaptured(Uri uri) {
        Intent intent = new Intent();
        intent.setData(uri);
        // A null Uri comes from a failed capture, so the caller sees RESULT_CANCELED while still
        // getting an intent whose data is null.
        setResult(uri != null ? RESULT_OK : RESULT_CANCELED, intent);
        finish();
    }

    private void openCamera() {
        // Falls back to the business card folder when the caller gave no folder extra.
        String folder = getIntent().hasExtra(CAMERA_FOLDER) ? getIntent().getStringExtra(CAMERA_FOLDER) : FileUtils.Folders.BUSINESS_CARD;
        getSupportFragmentManager().beginTransaction().replace(R.id.content, CameraViewFragment.newInstance(folder).setOnCaptureListener(this)).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The app language is applied before super.onCreate so the inflated layout and strings use
        // it.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        appPerm = new AppPermissions(this);
        appPerm.setRationaleMessage(R.string.to_allow_camera_permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull @NotNull String[] permissions, @NonNull @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only our own request code is handled. Permissions are re-checked through appPerm rather
        // than read from grantResults, and a refusal simply closes the screen with no result set.
        if (requestCode == RC_CAMERA) {
            if (appPerm.hasPermission(permissions)) {
                openCamera();
            } else {
                finish();
            }
        }
    }

}
