// Stand-in for the unserved library TextDrawable (com.amulyakhare.textdrawable): only the members this app calls, written from its callers.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A drawable that fills a rectangle, a circle or a rounded rectangle with one colour and draws a
 * short text (usually initials or a count) centred on it in white.
 */
public class TextDrawable extends Drawable {

    private static final int SHAPE_RECT = 0;
    private static final int SHAPE_ROUND = 1;
    private static final int SHAPE_ROUND_RECT = 2;

    private final String text;
    private final int shape;
    private final float radius;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private TextDrawable(String text, int color, int shape, float radius) {
        this.text = text == null ? "" : text;
        this.shape = shape;
        this.radius = radius;
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Builds drawables of one shape. */
    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    /** Picks the shape; rect() is the default. */
    public static class Builder implements IBuilder {
        private int shape = SHAPE_RECT;
        private float radius;

        public IBuilder rect() {
            shape = SHAPE_RECT;
            return this;
        }

        public IBuilder round() {
            shape = SHAPE_ROUND;
            return this;
        }

        public IBuilder roundRect(int radius) {
            shape = SHAPE_ROUND_RECT;
            this.radius = radius;
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            return new TextDrawable(text, color, shape, radius);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (b.isEmpty()) return;
        rect.set(b);
        switch (shape) {
            case SHAPE_ROUND:
                float size = Math.min(rect.width(), rect.height());
                canvas.drawCircle(rect.centerX(), rect.centerY(), size / 2f, fillPaint);
                break;
            case SHAPE_ROUND_RECT:
                canvas.drawRoundRect(rect, radius, radius, fillPaint);
                break;
            default:
                canvas.drawRect(rect, fillPaint);
        }
        if (text.isEmpty()) return;
        // Half the smaller side, shrunk further when a longer text would not fit the width.
        float textSize = Math.min(rect.width(), rect.height()) / 2f;
        textPaint.setTextSize(textSize);
        float maxWidth = rect.width() * (shape == SHAPE_ROUND ? 0.75f : 0.9f);
        float w = textPaint.measureText(text);
        if (w > maxWidth && w > 0) textPaint.setTextSize(textSize * maxWidth / w);
        float y = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, rect.centerX(), y, textPaint);
    }

    public String getText() {
        return text;
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
