package com.ralderio.evh.bizcardscanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralderio.evh.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the four-cornered crop area over the image and lets the user drag its corners. The view
 * is laid out as the image plus R.dimen.scanPadding on every side, and points are in image
 * coordinates: key 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, as OpenCvHelper
 * keys them.
 */
public class PolygonView extends View {

    private final PointF[] corners = new PointF[4];
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float offset;
    private float radius;
    private int dragging = -1;

    public PolygonView(Context context) {
        super(context);
        init();
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PolygonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        offset = getResources().getDimension(R.dimen.scanPadding);
        radius = Math.max(offset * 0.75f, 8f);
        int accent = Color.parseColor("#1AB394");
        linePaint.setColor(accent);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(Math.max(2f, offset / 6f));
        cornerPaint.setColor(accent);
        cornerPaint.setAlpha(180);
        cornerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Takes the corners keyed 0 to 3; other keys are ignored and missing corners stay unset.
     */
    public void setPoints(Map<Integer, PointF> points) {
        for (int i = 0; i < 4; i++) {
            PointF p = points == null ? null : points.get(i);
            corners[i] = p == null ? null : new PointF(p.x, p.y);
        }
        invalidate();
    }

    /**
     * The corners in image coordinates, keyed again by quadrant around their centre, since a
     * corner may have been dragged past another. Fewer than four entries means the shape is not
     * a usable four-cornered area.
     */
    public Map<Integer, PointF> getPoints() {
        Map<Integer, PointF> result = new HashMap<>();
        float cx = 0, cy = 0;
        for (PointF p : corners) {
            if (p == null) return result;
            cx += p.x / 4;
            cy += p.y / 4;
        }
        for (PointF p : corners) {
            int index;
            if (p.x < cx && p.y < cy) index = 0;
            else if (p.x > cx && p.y < cy) index = 1;
            else if (p.x < cx && p.y > cy) index = 2;
            else if (p.x > cx && p.y > cy) index = 3;
            else continue;
            result.put(index, new PointF(p.x, p.y));
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PointF p : corners) {
            if (p == null) return;
        }
        // Outline order around the shape: top-left, top-right, bottom-right, bottom-left.
        path.reset();
        path.moveTo(corners[0].x + offset, corners[0].y + offset);
        path.lineTo(corners[1].x + offset, corners[1].y + offset);
        path.lineTo(corners[3].x + offset, corners[3].y + offset);
        path.lineTo(corners[2].x + offset, corners[2].y + offset);
        path.close();
        canvas.drawPath(path, linePaint);
        for (PointF p : corners) {
            canvas.drawCircle(p.x + offset, p.y + offset, radius, cornerPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - offset;
        float y = event.getY() - offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = nearestCorner(x, y);
                if (dragging >= 0 && getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                return dragging >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragging < 0) return false;
                // The corner stays on the image.
                corners[dragging].set(Math.max(0, Math.min(x, getWidth() - 2 * offset)),
                        Math.max(0, Math.min(y, getHeight() - 2 * offset)));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging >= 0;
                dragging = -1;
                return wasDragging;
            default:
                return dragging >= 0;
        }
    }

    /**
     * The corner within touch reach (three radii) of the point, the closest one, or -1.
     */
    private int nearestCorner(float x, float y) {
        int nearest = -1;
        float best = radius * 3;
        for (int i = 0; i < 4; i++) {
            if (corners[i] == null) continue;
            float d = (float) Math.hypot(corners[i].x - x, corners[i].y - y);
            if (d <= best) {
                best = d;
                nearest = i;
            }
        }
        return nearest;
    }
}
