/*
 * Shows a captured photo, finds a four-corner outline on it with OpenCV, lets the user adjust,
 * rotate or enhance it, then crops and saves the result over the original file. newInstance keeps
 * the image Uri in a field, and onViewCreated loads the bitmap off the UI thread before init draws
 * it and finds the edge points. The shared bitmaps original and croped are swapped out by
 * background tasks and redrawn through posts to the UI thread. Every path ends in done, which
 * writes the chosen bitmap back to the Uri's file path and then calls the OnCropListener and
 * dismisses. With autoCrop set the editing controls are hidden and cropping starts right after the
 * points are found.
 */
package com.ralderio.evh.bizcardscanner;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.ralderio.evh.R;
import com.ralderio.evh.util.ImageUtils;
import com.richview.RichTextView;

import org.jetbrains.annotations.NotNull;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.opencv.core.Mat;
import org.opencv.core.Point;

public class ImageCropFragment extends AppCompatDialogFragment {

    /**
     * Holds the scaled copy of croped that is shown on screen. The crop points are measured
     * against this view.
     */
    private AppCompatImageView sourceImageView;
    private FrameLayout sourceFrame;
    private PolygonView polygonView;
    private AppCompatImageButton bCrop;
    private RichTextView tvOriginal;
    private RichTextView tvEnhance;
    private RichTextView tvRotate;
    private OpenCvHelper opencv;
    /**
     * The current working bitmap. Rotate, enhance and crop each replace it, and doOriginal resets
     * it to original.
     */
    private Bitmap croped;
    /**
     * The bitmap as first loaded from imageUri. Restore and the out-of-memory fallbacks return to
     * it.
     */
    private Bitmap original;
    private Uri imageUri;
    private OnCropListener cropListener;
    private boolean autoCrop;

    public static ImageCropFragment newInstance(Uri uri) {
        ImageCropFragment fragment = new ImageCropFragment();
        fragment.imageUri = uri;
        // The arguments bundle stays empty, and the Uri lives only in the field set above.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public ImageCropFragment setAutoCrop(boolean autoCrop) {
        this.autoCrop = autoCrop;
        return this;
    }

    public ImageCropFragment setOnCropListener(OnCropListener cropListener) {
        this.cropListener = cropListener;
        return this;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_NoActionBar_Dialog);
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_crop, null);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sourceImageView = view.findViewById(R.id.sourceImageView);
        sourceFrame = view.findViewById(R.id.sourceFrame);
        polygonView = view.findViewById(R.id.polygonView);
        bCrop = view.findViewById(R.id.bCrop);
        tvOriginal = view.findViewById(R.id.tvOriginal);
        tvEnhance = view.findViewById(R.id.tvEnhance);
        tvRotate = view.findViewById(R.id.tvRotate);
        bCrop.setOnClickListener(v -> doScanning());
        tvOriginal.setOnClickListener(v -> doOriginal());
        tvEnhance.setOnClickListener(v -> doMagicColor());
        tvRotate.setOnClickListener(v -> doRotate());
        // In autoCrop mode every editing control is hidden, because scanning starts by itself from
        // init.
        bCrop.setVisibility(autoCrop ? View.GONE : View.VISIBLE);
        tvOriginal.setVisibility(autoCrop ? View.GONE : View.VISIBLE);
        tvEnhance.setVisibility(autoCrop ? View.GONE : View.VISIBLE);
        tvRotate.setVisibility(!autoCrop ? View.VISIBLE : View.GONE);
        opencv = new OpenCvHelper();
        AsyncTask.execute(() -> {
            // Loading the bitmap runs off the UI thread. Passing null straight to done saves
            // nothing but still notifies the listener and dismisses.
            original = imageUri == null ? null : ImageUtils.rotateAngle(requireActivity(), imageUri);
            croped = original;
            if (original == null) {
                done(original);
                return;
            }
            init();
        });
    }

    private void init() {
        // Posting to sourceFrame runs this on the UI thread after layout, so showImage can scale
        // to the frame's measured width and height.
        sourceFrame.post(() -> {
            showImage(croped);
            findCropPoints();
            if (autoCrop) doScanning();
        });
    }

    private void done(Bitmap bitmap) {
        AsyncTask.execute(() -> {
            if (bitmap != null) {
                // The JPEG at quality 100 overwrites the file at the Uri's path, so the listener
                // receives the same Uri it was given, now pointing at the edited image.
                try (FileOutputStream out = new FileOutputStream(imageUri.getPath())) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The listener call and dismiss are posted back to the UI thread after the write has
            // finished.
            sourceFrame.post(() -> {
                if (cropListener != null) cropListener.onCroped(imageUri);
                if (getShowsDialog()) dismiss();
            });
        });
    }

    private void showImage(Bitmap bitmap) {
        sourceImageView.setImageBitmap(ImageUtils.scaledBitmap(bitmap, sourceFrame.getWidth(), sourceFrame.getHeight()));
    }

    private void findCropPoints() {
        // The edge search runs on the scaled bitmap shown on screen, not on croped, so the points
        // come out in on-screen image coordinates.
        Bitmap tempBitmap = ((BitmapDrawable) sourceImageView.getDrawable()).getBitmap();
        Mat mat = opencv.bitmapToMat(tempBitmap);
        Map<Integer, Point> pointFMap = opencv.findEdgePoints(mat);
        mat.release();
        Map<Integer, PointF> pointsFMap = new HashMap<>();
        // Converts OpenCV's double coordinates to PointF through string parsing, keeping each
        // corner's key.
        for (Map.Entry<Integer, Point> entry : pointFMap.entrySet())
            pointsFMap.put(entry.getKey(), new PointF(Float.parseFloat(entry.getValue().x + ""), Float.parseFloat(entry.getValue().y + "")));

        polygonView.setPoints(pointsFMap);
        polygonView.setVisibility(View.VISIBLE);
        int padding = (int) getResources().getDimension(R.dimen.scanPadding);
        // The polygon view is as large as the shown bitmap plus the scan padding on every side,
        // and centred in the frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(tempBitmap.getWidth() + 2 * padding, tempBitmap.getHeight() + 2 * padding);
        layoutParams.gravity = Gravity.CENTER;
        polygonView.setLayoutParams(layoutParams);
    }

    void doScanning() {
        // The crop runs half a second later on the main thread and then reads whatever points the
        // polygon view holds at that moment.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Map<Integer, PointF> points = polygonView.getPoints();
            // Anything other than exactly four corners skips cropping and saves the uncropped
            // original.
            if (points.size() != 4) {
                done(original);
                return;
            }
            Map<Integer, Point> pointMap = new HashMap<>();
            for (Map.Entry<Integer, PointF> entry : points.entrySet()) {
                pointMap.put(entry.getKey(), new Point(entry.getValue().x, entry.getValue().y));
            }
            AsyncTask.execute(() -> {
                // The crop itself runs on a background thread. The polygon is hidden and the
                // result shown and saved back on the UI thread.
                croped = cropBitmap(croped, pointMap);
                polygonView.post(() -> {
                    polygonView.setVisibility(View.GONE);
                    showImage(croped);
                    done(croped);
                });
            });
        }, 500);
    }

    private Bitmap cropBitmap(Bitmap bitmap, Map<Integer, Point> pointMap) {
        //This is the bitmap size of the image we will crop
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        //Size of the image view the polygon points were picked on
        float polygonViewWidth = sourceImageView.getWidth();
        float polygonViewHeight = sourceImageView.getHeight();
        //The scale is the difference between the actual sized image and the one we see in the imageview
        float dewidth = bitmapWidth / polygonViewWidth;
        float deheight = bitmapHeight / polygonViewHeight;
        Map<Integer, Point> scaledPoints = new HashMap<>();
        //Here we increase the size of points relatively to the original image
        for (int i = 0; i < pointMap.size(); i++) {
            Point pointTemp = pointMap.get(i);
            Point point = new Point();
            point.x = pointTemp.x * dewidth;
            point.y = pointTemp.y * deheight;
            scaledPoints.put(i, point);
        }
        return opencv.matToBitmap(opencv.crop(opencv.bitmapToMat(bitmap), scaledPoints));
    }

    private void doRotate() {
        AsyncTask.execute(() -> {
            // Rotates the current working bitmap by 90 degrees, then init redraws it and looks for
            // edge points again.
            croped = ImageUtils.rotate(croped, 90);
            init();
        });
    }

    private void doOriginal() {
        croped = original;
        // Clearing the tag lets enhance run again on the restored image.
        tvEnhance.setTag(null);
        init();
    }

    private void doMagicColor() {
        AsyncTask.execute(() -> {
            // A null tag means no enhance has been applied since the last restore. The
            // empty-string tag set afterwards makes later taps just redraw without filtering
            // again.
            if (tvEnhance.getTag() == null)
                try {
                    croped = opencv.matToBitmap(opencv.magicColorImage(opencv.bitmapToMat(croped)));
                    tvEnhance.setTag("");
                } catch (OutOfMemoryError e) {
                    // Running out of memory falls back to the original, which also drops any
                    // earlier rotation.
                    croped = original;
                }
            sourceImageView.post(() -> showImage(croped));
        });
    }

    private void doGray() {
        AsyncTask.execute(() -> {
            try {
                // Filters original rather than croped, so any earlier rotate or enhance is
                // discarded. Out of memory falls back to the original.
                croped = opencv.matToBitmap(opencv.grayColorImage(opencv.bitmapToMat(original)));
            } catch (OutOfMemoryError e) {
                croped = original;
            }
            sourceImageView.post(() -> showImage(croped));
        });
    }

    /**
     * Receives the Uri the fragment was created with, after done has written the edited image to
     * its path, or left it untouched if nothing loaded.
     */
    public static interface OnCropListener {
        void onCroped(Uri uri);
    }
}
