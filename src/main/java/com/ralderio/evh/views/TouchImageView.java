/*
 * Zoom is built by composing two matrices: baseMatrix snapshots the image matrix the layout's
 * scale type produced when a pinch starts from rest, zoomMatrix gathers every pinch scale and drag
 * offset after that, and applyZoom multiplies them into the image matrix. zoom holds the total
 * scale, clamped between 1 and MAX_ZOOM, and resetZoom brings back the scale type recorded by
 * setScaleType. onTouchEvent feeds both gesture detectors, moves the image on one-finger drags
 * only while zoomed, and on each event tells the parent whether it may intercept.
 */
package com.ralderio.evh.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView the user can zoom with two fingers (up to 4x) and move around while zoomed. A
 * double tap or a new image returns to the layout's own scale type. While zoomed the view keeps
 * the touches, so a surrounding pager does not turn the page.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Ceiling on the total scale, measured against the fitted image on screen, not the bitmap's
     * own pixels.
     */
    private static final float MAX_ZOOM = 4f;

    /**
     * Fitted matrix captured in startZoom; all zooming is applied on top of it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Post-applied scale and translation, so its operations act in view coordinates around the
     * touch points.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Previous single-finger position, used to turn each move into a drag offset.
     */
    private final PointF last = new PointF();
    /**
     * Product of all clamped pinch factors since the last reset; 1 means not zoomed.
     */
    private float zoom = 1f;
    /**
     * Only setScaleType writes this; the internal switch to MATRIX goes through super so it is not
     * recorded here.
     */
    private ScaleType layoutScaleType;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Captures the scale type from the layout attributes so a reset can return to it.
        layoutScaleType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The first pinch from rest snapshots the current fit before any scaling is
                // applied.
                if (zoom == 1f) startZoom();
                // Clamps the step so zoom stays in 1..4: at zoom 3 a factor of 1.5 becomes
                // min(1.5, 4/3) = 1.333, giving exactly 4; at zoom 1.2 a factor of 0.5 becomes
                // max(1/1.2, 0.5) = 0.833, giving 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                // Scaling about the focus point keeps the spot under the fingers fixed on screen.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyZoom();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetZoom();
                return true;
            }
        });
    }

    public boolean isZoomed() {
        return zoom > 1f;
    }

    public void resetZoom() {
        zoom = 1f;
        zoomMatrix.reset();
        // Re-applying a non-matrix scale type makes the view recompute its fit from the drawable
        // and view size, which drops the zoomed matrix.
        if (layoutScaleType != null && layoutScaleType != ScaleType.MATRIX) {
            super.setScaleType(layoutScaleType);
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        layoutScaleType = scaleType;
    }

    @Override
    public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can set a drawable before this class's fields are
        // initialised, when zoomMatrix is still null.
        if (zoomMatrix != null) resetZoom();
    }

    /**
     * Starts from the matrix the layout's scale type gave the image, so zooming begins from what
     * is on screen.
     */
    private void startZoom() {
        // getImageMatrix reflects the current scale type's fit, so the zoom starts from what is on
        // screen.
        baseMatrix.set(getImageMatrix());
        zoomMatrix.reset();
        // setImageMatrix only takes effect under MATRIX; super is used so layoutScaleType keeps
        // the original type.
        super.setScaleType(ScaleType.MATRIX);
    }

    private void applyZoom() {
        // A fresh copy each time keeps baseMatrix unchanged; post-concat applies the zoom after
        // the fit.
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(zoomMatrix);
        setImageMatrix(m);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Drags are handled only with one finger and no pinch in progress, so a pinch does not
        // also pan.
        if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            switch (event.getActionMasked()) {
                // Recording the touch-down point prevents a jump on the first move.
                case MotionEvent.ACTION_DOWN:
                    last.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isZoomed()) {
                        zoomMatrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                        applyZoom();
                    }
                    // Updated even when not zoomed, so a drag that starts at scale 1 has a current
                    // reference once a pinch ends.
                    last.set(event.getX(), event.getY());
                    break;
                default:
                    break;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // The finger left on the screen continues the move from where it is.
            int remaining = event.getActionIndex() == 0 ? 1 : 0;
            last.set(event.getX(remaining), event.getY(remaining));
        }
        if (getParent() != null) {
            // Re-decided on every event: at scale 1 with one finger the parent may take the drag
            // as a page swipe.
            getParent().requestDisallowInterceptTouchEvent(isZoomed() || event.getPointerCount() > 1);
        }
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }
}
