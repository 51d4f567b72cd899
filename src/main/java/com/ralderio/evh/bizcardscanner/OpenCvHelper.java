/*
 * Loads the OpenCV native library and offers the image steps of a card scan: converting between
 * Android bitmaps and OpenCV matrices, finding a four-cornered outline, cropping to it with a
 * perspective warp, and three tone filters. findEdgePoints returns corners keyed 0 to 3 (top-left,
 * top-right, bottom-left, bottom-right), and crop reads exactly those keys, so its input is that
 * output or a map built the same way. The constructors set a loaded flag, either directly or
 * through the loader callback, and isOpenCvLoaded reports it; the image methods do not check it.
 */
package com.ralderio.evh.bizcardscanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.opencv.android.InstallCallbackInterface;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class OpenCvHelper {
    /**
     * Set true when the bundled library loads, or later by mOpenCVCallBack on SUCCESS, so on the
     * asynchronous path it can turn true after the constructor has returned; nothing resets it to
     * false.
     */
    private boolean isOpenCvLoaded;

    public OpenCvHelper() {
        // Tries only the bundled library; on failure the flag stays false and no other loading is
        // attempted.
        if (OpenCVLoader.initDebug()) {
            isOpenCvLoaded = true;
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
        } else {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
        }
    }

    public OpenCvHelper(Context context) {
        if (OpenCVLoader.initDebug()) {
            isOpenCvLoaded = true;
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
            // The callback field is already set here because Java runs instance initializers
            // before the constructor body, even though the field is declared below.
            mOpenCVCallBack.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        } else {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            // A true result only means the request was issued; the flag changes when the callback
            // later reports SUCCESS.
            if (!OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_1_0, context, mOpenCVCallBack)) {
                isOpenCvLoaded = false;
                Log.e("OpenCV", "Asynchronous initialization failed!");
            } else {
                Log.d("OpenCV", "Asynchronous initialization succeeded!");
            }
        }
    }

    private LoaderCallbackInterface mOpenCVCallBack = new LoaderCallbackInterface() {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS:
                    isOpenCvLoaded = true;
            }
            Log.d("OpenCV", "Manager:" + status);
        }

        @Override
        public void onPackageInstall(int operation, InstallCallbackInterface callback) {
            Log.d("OpenCV", "Operation:" + operation);
        }
    };

    public static MatOfPoint2f convert(MatOfPoint point) {
        return new MatOfPoint2f(point.toArray());
    }

    public static MatOfPoint convert(MatOfPoint2f point) {
        return new MatOfPoint(point.toArray());
    }

    /**
     * Each row of indices selects a point of contour by position, so indices [2, 0] on points A,
     * B, C give the contour C, A.
     */
    public static MatOfPoint getNewContourFromIndices(MatOfPoint contour, MatOfInt indices) {
        int indicesNr = (int) indices.size().height;

        MatOfPoint2f approxf1 = new MatOfPoint2f();
        // Allocates one two-channel float row per index, to be filled in place below.
        approxf1.create(indicesNr, 1, CvType.CV_32FC2);

        for (int i = 0; i < indicesNr; ++i) {
            int index = (int) indices.get(i, 0)[0];
            approxf1.put(i, 0, contour.get(index, 0)[0], contour.get(index, 0)[1]);
        }

        return convert(approxf1);
    }

    public boolean isOpenCvLoaded() {
        return isOpenCvLoaded;
    }

    public Mat bitmapToMat(Bitmap image) {
        Mat mat = new Mat();
        Utils.bitmapToMat(image, mat);
        return mat;
    }

    public Bitmap matToBitmap(Mat image) {
        // The bitmap is sized cols by rows so matToBitmap can copy the matrix into it.
        Bitmap bitmap = Bitmap.createBitmap(image.cols(), image.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(image, bitmap);
        return bitmap;
    }

    public Map<Integer, Point> findEdgePoints(Mat img) {
        // Works on a clone so the caller's image is left unchanged.
        Mat cannyOutput = img.clone();

        Imgproc.cvtColor(cannyOutput, cannyOutput, Imgproc.COLOR_BGR2RGB);
        // After reducing to one gray channel, a 13x13 blur suppresses fine texture and Canny with
        // thresholds 300 and 600, aperture 5 and the L2 gradient keeps only strong edges.
        Imgproc.cvtColor(cannyOutput, cannyOutput, Imgproc.COLOR_RGB2GRAY);
        Imgproc.GaussianBlur(cannyOutput, cannyOutput, new org.opencv.core.Size(13, 13), 0, 0);
        Imgproc.Canny(cannyOutput, cannyOutput, 300.0f, 600.0f, 5, true);

        Mat kernel = new Mat();
        // An empty kernel makes dilate use its default 3x3 shape; two passes close small gaps so
        // card edges form closed contours.
        Imgproc.dilate(cannyOutput, cannyOutput, kernel, new Point(-1, -1), 2);
        kernel.release();

        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        Imgproc.findContours(cannyOutput, contours, hierarchy, Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);
        hierarchy.release();

        // Starting at -1 lets even a zero-area first contour be tested.
        double maxArea = -1;
        Map<Integer, Point> mapFinalPoints = new HashMap<>();

        // Keep the largest contour that approximates to a quadrilateral
        for (int i = 0; i < contours.size(); ++i) {
            MatOfPoint c = contours.get(i);

            double area = Imgproc.contourArea(c);
            if (area > maxArea) {
                MatOfPoint2f cn = convert(c);
                // This is the contour's point count, not its arc length, so the tolerance is 5% of
                // that count: 40 points give a 2.0 pixel epsilon.
                int peri = (int) c.total();

                MatOfPoint2f approx = new MatOfPoint2f();
                Imgproc.approxPolyDP(cn, approx, peri * 0.05, true);

                // maxArea rises only for four-vertex results, so a larger outline that is not a
                // quadrilateral does not block a smaller one that is.
                if (approx.total() == 4) {
                    maxArea = area;
                    mapFinalPoints = getOrderedPoints(approx.toList());
                }
                approx.release();
                cn.release();
            }
            c.release();
        }

        // Fall back to the whole image when no quadrilateral was found or it covers less than 10% of the image
        if (mapFinalPoints != null && mapFinalPoints.size() == 4) {
            // Keys 0 and 3 span the box; for a 1000x600 image the limit is 60000, so corners
            // (100,100) and (300,250) give 30000 and trigger the fallback.
            Rect rect = new Rect(new Point(mapFinalPoints.get(0).x, mapFinalPoints.get(0).y), new Point(mapFinalPoints.get(3).x, mapFinalPoints.get(3).y));
            Rect rectImage = new Rect(new Point(0, 0), new Point(cannyOutput.cols(), cannyOutput.rows()));
            if (rectImage.width * rectImage.height * .1 > rect.width * rect.height)
                mapFinalPoints = getImageSizePoints(cannyOutput.size());
        } else
            mapFinalPoints = getImageSizePoints(cannyOutput.size());

        cannyOutput.release();

        return mapFinalPoints;
    }

    public Mat grayColorImage(Mat src) {
        Mat newImg = src.clone();
        Imgproc.cvtColor(src, newImg, Imgproc.COLOR_BGR2GRAY);
        return newImg;
    }

    /**
     * With depth -1 the type is kept and each value becomes 1.9v - 80, saturated: 100 gives 110,
     * 42 gives 0 and 200 gives 255.
     */
    public Mat magicColorImage(Mat src) {
        Mat newImg = src.clone();
        float alpha = 1.9f;
        float beta = -80.0f;
        newImg.convertTo(newImg, -1, alpha, beta);
        return newImg;
    }

    public Mat blackWhiteImage(Mat src) {
        Mat newImg = src.clone();
        Imgproc.cvtColor(src, newImg, Imgproc.COLOR_BGR2GRAY);
        // THRESH_OTSU alone implies binary mode, so the given threshold 0 is replaced by Otsu's
        // value; pixels above it become 255 and the rest 0.
        Imgproc.threshold(newImg, newImg, 0, 255, Imgproc.THRESH_OTSU);
        return newImg;
    }

    public Mat crop(Mat src, Map<Integer, Point> mapPoints) {
        // Keys 0 to 3 must all be present, since get on a missing key returns null and the field
        // access throws.
        double pt0x = mapPoints.get(0).x;
        double pt0y = mapPoints.get(0).y;

        double pt1x = mapPoints.get(1).x;
        double pt1y = mapPoints.get(1).y;

        double pt2x = mapPoints.get(2).x;
        double pt2y = mapPoints.get(2).y;

        double pt3x = mapPoints.get(3).x;
        double pt3y = mapPoints.get(3).y;

        // Width is the shorter of the top (0 to 1) and bottom (2 to 3) edges and height the
        // shorter of the left and right edges, so tops of 400 and 380 give a width of 380.
        int newImgWidth = (int) Math.min(Math.sqrt(Math.pow(pt3x - pt2x, 2) + Math.pow(pt3y - pt2y, 2)), Math.sqrt(Math.pow(pt1x - pt0x, 2) + Math.pow(pt1y - pt0y, 2)));
        int newImgHeight = (int) Math.min(Math.sqrt(Math.pow(pt1x - pt3x, 2) + Math.pow(pt1y - pt3y, 2)), Math.sqrt(Math.pow(pt0x - pt2x, 2) + Math.pow(pt0y - pt2y, 2)));

        Mat dst = new Mat(newImgHeight, newImgWidth, src.type());

        MatOfPoint2f newPosition = new MatOfPoint2f();
        // Destination corners follow the same key order as the source, so each found corner maps
        // to its matching corner of the output rectangle.
        newPosition.fromArray(new Point(0, 0), new Point(newImgWidth - 1, 0), new Point(0, newImgHeight - 1), new Point(newImgWidth - 1, newImgHeight - 1));

        MatOfPoint2f oldPosition = new MatOfPoint2f();
        oldPosition.fromArray(new Point(pt0x, pt0y), new Point(pt1x, pt1y), new Point(pt2x, pt2y), new Point(pt3x, pt3y));

        Mat transformMatrix = Imgproc.getPerspectiveTransform(oldPosition, newPosition);

        Imgproc.warpPerspective(src, dst, transformMatrix, dst.size());

        return dst;
    }

    private Map<Integer, Point> getImageSizePoints(org.opencv.core.Size size) {
        List<Point> listPoints = new ArrayList<>();
        listPoints.add(new Point(0, 0));
        // With positive width and height the centroid is the image centre, so each corner lands in
        // its own quadrant and all four keys are filled.
        listPoints.add(new Point(size.width, 0));
        listPoints.add(new Point(0, size.height));
        listPoints.add(new Point(size.width, size.height));
        return getOrderedPoints(listPoints);
    }

    // Keys each point by its quadrant around the centroid: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, -1 otherwise
    private Map<Integer, Point> getOrderedPoints(List<Point> points) {
        Point centerPoint = new Point();
        int size = points.size();
        for (Point pointWithIndex : points) {
            centerPoint.x += pointWithIndex.x / size;
            centerPoint.y += pointWithIndex.y / size;
        }
        Map<Integer, Point> mapReturnPoints = new HashMap<>();
        for (Point pointWithIndex : points) {
            int index = -1;
            if (pointWithIndex.x < centerPoint.x && pointWithIndex.y < centerPoint.y) {
                index = 0;
            } else if (pointWithIndex.x > centerPoint.x && pointWithIndex.y < centerPoint.y) {
                index = 1;
            } else if (pointWithIndex.x < centerPoint.x && pointWithIndex.y > centerPoint.y) {
                index = 2;
            } else if (pointWithIndex.x > centerPoint.x && pointWithIndex.y > centerPoint.y) {
                index = 3;
            }
            // Points with the same key overwrite earlier ones, and points level with the centre
            // get -1, so the map can hold fewer than four corner keys, which findEdgePoints treats
            // as failure.
            mapReturnPoints.put(index, pointWithIndex);
        }
        return mapReturnPoints;
    }
}
