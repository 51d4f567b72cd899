/*
 * Runs a ZXing camera scanner limited to QR codes and hands the first result back to the caller.
 * The camera is tied to the activity's visible life: onResume starts it when the camera permission
 * is held, or asks for the permission, and onPause stops it. A denied permission request ends the
 * activity.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.databinding.ActivityQreaderBinding;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.util.AppPermissions;

import java.util.Collections;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans one QR code with the camera and returns it to the caller: RESULT_OK with the text in
 * Intent.EXTRA_TEXT and the barcode format name in Intent.EXTRA_MIME_TYPES. Closing, or refusing
 * the camera permission, returns RESULT_CANCELED. The current list, where the lead will go, is
 * shown under the scanner.
 */
public class QRReaderActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    /**
     * Request code for the camera permission; onRequestPermissionsResult matches on it.
     */
    private static final int RC_CAMERA = 1;
    private ActivityQreaderBinding binding;
    private AppPermissions appPerm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        binding = ActivityQreaderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        appPerm = new AppPermissions(this);
        appPerm.setRationaleMessage(R.string.to_allow_camera_permission);

        // Only QR codes are decoded; other barcode types in view are ignored.
        binding.scannerView.setFormats(Collections.singletonList(BarcodeFormat.QR_CODE));
        binding.bClose.setOnClickListener(v -> finish());
        binding.bFlash.setOnClickListener(v -> binding.scannerView.toggleFlash());

        // With no current list found, the label is left empty.
        Event event = DBHandler.getInstance(this).getEvent(SharedPref.getCurrentEventId());
        binding.tvEventName.setText(event == null ? "" : getString(R.string.current_list) + ": " + event.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a permission revoked while paused is asked for again.
        if (appPerm.hasPermission(AppPermissions.CAMERA_PERMISSION)) {
            binding.scannerView.setResultHandler(this);
            binding.scannerView.startCamera();
        } else {
            appPerm.requestPermission(AppPermissions.CAMERA_PERMISSION, RC_CAMERA);
        }
    }

    @Override
    protected void onPause() {
        // Stops the camera each time the activity pauses, before super.onPause.
        binding.scannerView.stopCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request codes other than the camera one are left to super.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When granted, onResume starts the camera.
        if (requestCode == RC_CAMERA && !appPerm.hasPermission(permissions)) {
            finish();
        }
    }

    @Override
    public void handleResult(Result result) {
        // The first decoded result is returned and the activity finishes, so each launch reports
        // at most one code.
        Intent data = new Intent();
        data.putExtra(Intent.EXTRA_TEXT, result.getText());
        data.putExtra(Intent.EXTRA_MIME_TYPES, result.getBarcodeFormat().name());
        setResult(RESULT_OK, data);
        finish();
    }
}
