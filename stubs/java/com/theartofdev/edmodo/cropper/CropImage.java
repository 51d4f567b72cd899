// Stand-in for the unserved library Android-Image-Cropper (com.theartofdev.edmodo.cropper): only the members this app calls, written from its callers.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Entry point of the cropper: CropImage.activity(uri) configures a crop, then start() or
 * getIntent() opens CropImageActivity, which returns its result to getActivityResult().
 * The app's manifest must declare com.theartofdev.edmodo.cropper.CropImageActivity.
 */
public final class CropImage {

    /** Request code used by ActivityBuilder.start(Activity). */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /** Result code of a crop that failed; the error is in getActivityResult(data).getError(). */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "com.theartofdev.edmodo.cropper.SOURCE";
    static final String EXTRA_OUTPUT = "com.theartofdev.edmodo.cropper.OUTPUT";
    static final String EXTRA_ASPECT_X = "com.theartofdev.edmodo.cropper.ASPECT_X";
    static final String EXTRA_ASPECT_Y = "com.theartofdev.edmodo.cropper.ASPECT_Y";
    static final String EXTRA_WIDTH = "com.theartofdev.edmodo.cropper.WIDTH";
    static final String EXTRA_HEIGHT = "com.theartofdev.edmodo.cropper.HEIGHT";
    static final String EXTRA_RESULT_URI = "com.theartofdev.edmodo.cropper.RESULT_URI";
    static final String EXTRA_ERROR = "com.theartofdev.edmodo.cropper.ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result carried by the data Intent of CropImageActivity, or null without data. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        Uri uri = data.getParcelableExtra(EXTRA_RESULT_URI);
        Exception error = (Exception) data.getSerializableExtra(EXTRA_ERROR);
        return new ActivityResult(uri, error);
    }

    /** Options of one crop. */
    public static final class ActivityBuilder {
        private final Intent options = new Intent();

        private ActivityBuilder(Uri source) {
            options.putExtra(EXTRA_SOURCE, source);
        }

        /** Fixes the crop frame to this width:height ratio; without it the frame is free. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            options.putExtra(EXTRA_ASPECT_X, aspectRatioX);
            options.putExtra(EXTRA_ASPECT_Y, aspectRatioY);
            return this;
        }

        /** The cropped image is scaled down, keeping its ratio, to fit inside width x height. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            options.putExtra(EXTRA_WIDTH, width);
            options.putExtra(EXTRA_HEIGHT, height);
            return this;
        }

        /** Where the cropped image is written; without it a file in the cache folder is used. */
        public ActivityBuilder setOutputUri(Uri outputUri) {
            options.putExtra(EXTRA_OUTPUT, outputUri);
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(options);
            intent.setClass(context, CropImageActivity.class);
            return intent;
        }

        /** Opens the cropper with CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** Outcome of a crop: the cropped image's Uri, or the error. */
    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
