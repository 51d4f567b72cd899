/*
 * Draws a funnel-style chart of SliceValue entries. Each entry becomes a full-width band whose
 * height is proportional to its share of the summed values, and the bands are stacked from the
 * top. Two triangles filled with the background colour are then painted over the left and right
 * edges to give the funnel shape. onDraw rebuilds the list of band rectangles on every pass, and
 * onTouchEvent reads that same list to map a short tap back to an entry index, which it passes to
 * the registered listener. When the values sum to zero or less, only the center text is drawn.
 */
package com.ralderio.evh.funnelchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.model.SliceValue;

public class FunnelChart extends View {

    /**
     * A touch counts as a click only if the finger lifts within this many milliseconds of touching
     * down.
     */
    private final int MAX_CLICK_DURATION = 600;
    /**
     * It must also move less than this many pixels on each axis.
     */
    private final int MAX_CLICK_DISTANCE = 10;
    private long startClickTime;
    /**
     * Touch-down position (x1, y1), lift position (x2, y2) and the movement between them (dx, dy).
     */
    private float x1, x2, y1, y2, dx, dy;
    private OnChartValueSelectListener listener;
    private NumberFormat numberFormat = NumberFormat.getInstance();
    private List<SliceValue> data = new ArrayList<>();
    /**
     * Band bounds from the last onDraw, in data order, so index i here matches entry i of data;
     * empty until a draw with a positive total.
     */
    private List<Rect> rectangle = new ArrayList<>();
    /**
     * Shown in place of the bands whenever the values do not sum to more than zero.
     */
    private String centerText = "";
    private int centerTextColor = Color.BLACK;

    public FunnelChart(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setOnValueTouchListener(OnChartValueSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remember when and where the gesture began so ACTION_UP can decide whether it was
                // a click.
                startClickTime = Calendar.getInstance().getTimeInMillis();
                x1 = event.getX();
                y1 = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                x2 = event.getX();
                y2 = event.getY();
                dx = x2 - x1;
                dy = y2 - y1;
                // For example, lifting 300 ms later and 4 px away counts as a click, while a 12 px
                // drag or a 700 ms press does not.
                if (clickDuration < MAX_CLICK_DURATION && Math.abs(dx) < MAX_CLICK_DISTANCE && Math.abs(dy) < MAX_CLICK_DISTANCE) {
                    Point point = new Point();
                    point.x = (int) event.getX();
                    point.y = (int) event.getY();

                    // Hit testing needs bands from a previous draw; only the first band containing
                    // the point is reported.
                    if (rectangle.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            if (rectangle.get(i).contains(point.x, point.y)) {
                                if (listener != null) {
                                    listener.onValueSelected(i, data.get(i));
                                }
                                break;
                            }
                        }
                    }

                    invalidate();
                    // performClick lets any OnClickListener and accessibility services see the tap
                    // as a normal click.
                    return performClick();
                }
        }
        // Returning true for ACTION_DOWN is what makes the view receive the matching ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        int border = 50;
        int radius = 25;
        int left = border;
        int top = border;
        // Leaves a 50 px border on the top and sides and 100 px at the foot of the chart area.
        int bottom = getHeight() - 100;
        int right = getWidth() - border;


        RectF rectF = new RectF(left, top, right, bottom);
        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);


        // Cleared on every draw so bands from earlier passes are not hit-tested again.
        rectangle.clear();
        int totalVal = getTotal();
        if (totalVal > 0) {

            int dataTops = top;

            for (int i = 0; i < data.size(); i++) {
                SliceValue sliceValue = data.get(i);
                fillPaint.setColor(sliceValue.getColor());
                // Share as a percentage, e.g. value 30 with total 120 gives 25.0.
                float perOfEach = sliceValue.getValue() * 100 / totalVal;
                // The percentage is truncated to a whole number before scaling, e.g. 25 * 900 /
                // 100 = 225 px when bottom is 900.
                int height = (int) perOfEach * bottom / 100;
                // Each band starts where the previous one ended, so bands stack downward from top.
                int dataBottom = dataTops + height;
                Rect rect = new Rect(left, dataTops, right, dataBottom);
                canvas.drawRect(rect, fillPaint);
                rectangle.add(rect);
                dataTops = dataBottom;


                // Draw text to center of segment
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setTextSize(23);
                textPaint.setColor(Color.WHITE);
                String text = new String(sliceValue.getLabel());
                text = text + " : " + numberFormat.format(sliceValue.getValue());


                RectF rectFChild = new RectF(rect);

                // rectFChild's right and bottom temporarily hold the text width and height, not
                // coordinates.
                rectFChild.right = textPaint.measureText(text, 0, text.length());
                rectFChild.bottom = textPaint.descent() - textPaint.ascent();

                // Centres the text, e.g. a 600 px band with 200 px of text moves left in by 200
                // px.
                rectFChild.left += (rect.width() - rectFChild.right) / 2.0f;
                rectFChild.top += (rect.height() - rectFChild.bottom) / 2.0f;


                // Only bands above 3 percent get a label, so thin bands stay unlabeled.
                if (perOfEach > 3) {
                    // The baseline is top minus ascent (ascent is negative), so the text's top
                    // edge lands at the computed top.
                    canvas.drawText(text, rectFChild.left, rectFChild.top - textPaint.ascent(), textPaint);
                }
            }
        } else {

            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(40);
            textPaint.setColor(centerTextColor);

            // Same centering as the band labels, but over the whole chart area.
            RectF rectFChild = new RectF(rectF);

            rectFChild.right = textPaint.measureText(centerText, 0, centerText.length());
            rectFChild.bottom = textPaint.descent() - textPaint.ascent();

            rectFChild.left += (rectF.width() - rectFChild.right) / 2.0f;
            rectFChild.top += (rectF.height() - rectFChild.bottom) / 2.0f;

            canvas.drawText(centerText, rectFChild.left, rectFChild.top - textPaint.ascent(), textPaint);
        }


        Path path = new Path();
        path.reset();
        path.moveTo(left, top);
        // Left triangle from the top-left corner down to a quarter of the width, e.g. right 750
        // gives x = 187 + 25 = 212 at the bottom.
        path.lineTo((right / 4) + radius, h - border);
        path.lineTo(left, h - border);
        path.moveTo(right, top);
        path.lineTo((right - (right / 4)) + radius, h - border);
        path.lineTo(right, h - border);
        path.close();


        // Clip Path
        Paint color = new Paint();

        // Painting the triangles in the view's own background colour makes them read as empty
        // space; white is used when the background is missing or not a plain colour.
        if (getBackground() != null && getBackground() instanceof ColorDrawable) {
            // background is simply a color
            ColorDrawable drawable = (ColorDrawable) getBackground();
            int actualColor = drawable.getColor();
            color.setColor(actualColor);
        } else {
            color.setColor(Color.WHITE);
        }


        // save and restore keep the clip from limiting anything drawn after this.
        canvas.save();
        canvas.clipPath(path);
        canvas.drawPath(path, color);
        canvas.restore();

    }

    /**
     * Sums into an int; each += converts the float result back to int, dropping fractions.
     */
    private int getTotal() {
        int total = 0;
        for (int i = 0; i < data.size(); i++) {
            total += data.get(i).getValue();
        }
        return total;
    }

    /**
     * A null list is treated as empty, and the list is kept as given, so later changes to it show
     * on the next redraw.
     */
    public void setData(List<SliceValue> data) {
        if (data == null) {
            data = new ArrayList<>();
        }

        this.data = data;
        this.invalidate();
    }

    /**
     * Null becomes an empty string; the text is read at the next draw.
     */
    public void setCenterText(String centerText) {
        if (centerText == null) {
            centerText = "";
        }
        this.centerText = centerText;
    }

    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
    }

    /**
     * arcIndex is the tapped band's position in the list passed to setData.
     */
    public interface OnChartValueSelectListener {

        void onValueSelected(int arcIndex, SliceValue value);
    }
}
