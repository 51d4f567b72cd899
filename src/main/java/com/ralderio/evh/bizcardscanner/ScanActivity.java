/*
 * Runs the business card scanning screen. It sends users who are not logged in to registration,
 * asks for the camera permission, and shows a camera fragment. After a capture, it swaps in a crop
 * fragment; an image picked from the gallery goes through the CropImage activity instead. Either
 * way, the cropped file goes through ML Kit Latin text recognition, and the recognized lines are
 * passed as JSON to AddBusinessCardActivity before this screen finishes. The cameraOpenedOnGrant
 * flag links the permission callback to onResume, so the camera is opened once per grant.
 */
package com.ralderio.evh.bizcardscanner;

import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.AppCompatToggleButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.AddBusinessCardActivity;
import com.ralderio.evh.activity.RegistrationActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.FileUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScanActivity extends AppCompatActivity implements ComponentCallbacks2,
        CameraViewFragment.OnCaptureListener, ImageCropFragment.OnCropListener {

    /**
     * Intent extra key for the number of cards scanned so far; onCreate turns it into an ordinal
     * for the greeting, and a missing extra counts as 0.
     */
    public static final String COUNT = "count";
    /**
     * Request code handed to the Play services error dialog; no result for it is handled in this
     * class.
     */
    private final int RC_HANDLE_GMS = 9001;
    /**
     * onRequestPermissionsResult compares against the literal 1, so this value and that check must
     * stay equal.
     */
    private final int RC_CAMERA = 1;

    /**
     * Result payload; sendResult fills only its "front" key before sending it on as a string.
     */
    private JSONObject resultJson;
    private AppPermissions appPerm;
    private FirebaseAnalytics analytics;

    private AppCompatToggleButton toggleCrop;
    private AppCompatImageButton bHelp, bGallery;
    private int cardCount;
    private AppCompatTextView tvCount;
    private AppCompatTextView txtHello;
    /**
     * Set when the permission callback has already opened the camera, so the onResume that follows
     * the grant does not replace the fragment a second time; that onResume clears it.
     */
    private boolean cameraOpenedOnGrant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        appPerm = new AppPermissions(this);
        appPerm.setRationaleMessage(R.string.to_allow_camera_permission);
        analytics = FirebaseAnalytics.getInstance(this);

        //If user not logged in redirect to registration flow
        if(!Account.isUserLoggedIn()) {
            startActivity(new Intent(getApplicationContext(), RegistrationActivity.class));
            // finish only schedules the close, so the rest of onCreate still runs and the views
            // below are still set up.
            finish();
        }

        //finding views in layout
        tvCount=(AppCompatTextView) findViewById(R.id.tvCount);
        txtHello=(AppCompatTextView) findViewById(R.id.txtHello);
        toggleCrop=(AppCompatToggleButton) findViewById(R.id.toggleCrop);
        bGallery=(AppCompatImageButton) findViewById(R.id.bGallery);

        // Registered in onCreate, before the activity starts, as the result API requires. A null
        // uri means the picker was dismissed and nothing happens. Otherwise the image goes to the
        // CropImage activity, capped at 1920x1080 and written to a new file in the business card
        // folder. The result arrives in onActivityResult.
        ActivityResultLauncher<PickVisualMediaRequest> resultLauncher =
                registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), (uri) -> {
                    if (uri != null) {
                        String fileName = FileUtils.generateFileName("image_", ".jpg");
                        File file = FileUtils.generateFolders(FileUtils.Folders.BUSINESS_CARD, fileName);
                        CropImage.activity(uri)
                                .setRequestedSize(1920, 1080)
                                .setOutputUri(Uri.fromFile(file))
                                .start(this);
                    }

                });

        bGallery.setOnClickListener(v -> {
            resultLauncher.launch(
                    new PickVisualMediaRequest.Builder()
                            .setAccentColor(getColor(R.color.colorAccent))
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                            .build()
            );
        });

        // Defaults to auto-crop on when the preference has never been saved; each toggle change is
        // written straight back.
        toggleCrop.setChecked(SharedPref.getBoolean("autoCropBiz", true));
        toggleCrop.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPref.setBoolean("autoCropBiz", isChecked);
        });

        resultJson = new JSONObject();

        //Get Business card count from Intent
        cardCount=getIntent().getIntExtra(COUNT, 0);
        //Get suffix (1st 2nd 3rd etc)
        String prefix= (cardCount==0) ? "" : (cardCount%100>=11 && cardCount%100<=13) ? cardCount+"th" : (cardCount%10==1) ? cardCount+"st" : (cardCount%10==2) ? cardCount+"nd" : (cardCount%10==3) ? cardCount+"rd" :  cardCount+"th";
        // The ordinal above checks the 11 to 13 range of cardCount % 100 before the last digit, so
        // 1 gives "1st", 12 gives "12th", 22 gives "22nd", 113 gives "113th", and 0 gives an empty
        // prefix.
        String helloText= getString(R.string.hello_card_count, prefix);
        tvCount.setText(helloText);

        bHelp=(AppCompatImageButton) findViewById(R.id.bHelp);
        bHelp.setOnClickListener(v -> showHelp());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the camera fragment is put back after returning from cropping,
        // unless the crop fragment is shown. Without permission, the flow continues in
        // onRequestPermissionsResult, which opens the camera itself.
        if(!appPerm.hasPermission(AppPermissions.CAMERA_PERMISSION)){
            appPerm.requestPermission(AppPermissions.CAMERA_PERMISSION, RC_CAMERA);
        }else if(cameraOpenedOnGrant){
            cameraOpenedOnGrant=false;
        }else if(!(getSupportFragmentManager().findFragmentById(R.id.content) instanceof ImageCropFragment)){
            openCamera();
        }
    }

    /**
     * Show help
     */
    void showHelp() {
        DialogUtils.learnMoreAlertDialog(this,
                getString(R.string.business_card_title),
                getString(R.string.business_card_sub_title),
                getString(R.string.business_card_desc) + "\n\n" + getString(R.string.tips_for_better_img) + "\n\n" + getString(R.string.changelog),
                getString(R.string.business_card_learn_more_url)
        );
    }

    private void openCamera() {
        // Skips the fragment commit while the activity is closing, for example after the redirect
        // to registration.
        if(!isFinishing()){
            getSupportFragmentManager().beginTransaction().replace(R.id.content, CameraViewFragment.newInstance(FileUtils.Folders.BUSINESS_CARD)
                    .setOnCaptureListener(this)).commit();
        }

        // The OpenCV check runs on every call, even when the fragment was not committed. If OpenCV
        // is not loaded, the screen logs an analytics event and shows a dialog that cannot be
        // dismissed; its only button closes the scanner.
        OpenCvHelper openCvHelper=new OpenCvHelper();
        if(!openCvHelper.isOpenCvLoaded()){
            analytics.logEvent("OpenCVFailed", null);
            new MaterialDialog.Builder(this)
                    .title(R.string.hellolead_scanner)
                    .content(getString(R.string.device_not_support_bc_scan))
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .negativeText(getString(R.string.got_it))
                    .onNegative((dialog, which) -> finish())
                    .show();
        }
    }

    @Override
    public void onCaptured(Uri uri) {
        // Hides the overlay controls so the crop fragment has the screen; nothing in this class
        // shows them again, because the activity finishes after sendResult.
        findViewById(R.id.border).setVisibility(View.GONE);
        txtHello.setVisibility(View.GONE);
        tvCount.setVisibility(View.GONE);
        bHelp.setVisibility(View.GONE);
        bGallery.setVisibility(View.GONE);
        toggleCrop.setVisibility(View.GONE);

        if(!isFinishing()){
            getSupportFragmentManager().beginTransaction().replace(R.id.content,
                    ImageCropFragment.newInstance(uri)
                            .setAutoCrop(toggleCrop.isChecked())
                            .setOnCropListener(this)).commit();
        }
    }

    @Override
    public void onCroped(Uri uri) {

        // The camera path ends here and the gallery path ends in onActivityResult; both reach
        // textRecognizer with the cropped file's uri.
        textRecognizer(uri);

    }

    /**
     * Builds {"front": {"fileName": uri, "ocrData": [lines]}}, passes it as the "data" extra with
     * the uri as intent data, and opens the add-card screen. If building the JSON fails, it shows
     * a toast instead; the scanner finishes in both cases.
     */
    void sendResult(List<String> ocrResult, Uri uri) {
        Intent intent;
        try {
            JSONObject frontJsonObject = new JSONObject();
            frontJsonObject.put("fileName", uri.toString() + "");
            frontJsonObject.put("ocrData", new JSONArray(ocrResult));
            resultJson.put("front", frontJsonObject);

            // Add card
            intent = new Intent(getApplicationContext(), AddBusinessCardActivity.class);
            intent.setData(uri);
            intent.putExtra("data", resultJson.toString());
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.business_card_not_capture), Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    // Google Machine learning text recognition
    private void textRecognizer(Uri uri) {
        // When Play services is unavailable, the error dialog is shown, but recognition still goes
        // ahead below.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int errorCode = googleApiAvailability.isGooglePlayServicesAvailable(getApplicationContext());
        if (errorCode != ConnectionResult.SUCCESS) {
            Dialog dialog = googleApiAvailability.getErrorDialog(this, errorCode, RC_HANDLE_GMS);
            dialog.show();
        }
        List<String> ocrResult = new ArrayList<>();
        // Decodes from uri.getPath(), so the uri must be a file uri for a local file; rotation 0
        // treats the bitmap as already upright.
        Bitmap img = BitmapFactory.decodeFile(uri.getPath());
        InputImage inputImage = InputImage.fromBitmap(img, 0);
        TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        // Runs asynchronously and flattens blocks, then lines, in order; two blocks with 2 and 1
        // lines give three strings. On failure the card is still passed on, with whatever lines
        // were collected (none). The complete listener closes the recognizer after either outcome.
        recognizer.process(inputImage).addOnSuccessListener((Text visionText) -> {
            for (int i = 0; i < visionText.getTextBlocks().size(); i++) {
                for (int j = 0; j < visionText.getTextBlocks().get(i).getLines().size(); j++) {
                    ocrResult.add(visionText.getTextBlocks().get(i).getLines().get(j).getText());
                }
            }
            sendResult(ocrResult, uri);
        }).addOnFailureListener((e) -> {
            e.printStackTrace();
            sendResult(ocrResult, uri);
        }).addOnCompleteListener(task -> recognizer.close());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only crop results are handled. A crop error is only logged, and a cancelled crop does
        // nothing, so the scanner stays open in both cases.
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                textRecognizer(resultUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError().printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==1){
            // Re-checks the requested permissions through appPerm rather than reading
            // grantResults; a denial closes the scanner.
            if(appPerm.hasPermission(permissions)){
                cameraOpenedOnGrant=true;
                openCamera();
            }else{
                finish();
            }
        }
    }
}
