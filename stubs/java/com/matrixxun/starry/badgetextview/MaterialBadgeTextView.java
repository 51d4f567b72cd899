// Stand-in for the unserved library MaterialBadgeTextView (com.matrixxun.starry.badgetextview): only the members this app calls, written from its callers.
package com.matrixxun.starry.badgetextview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small centred text (a count or score) on a pill-shaped badge. setBackgroundColor() colours
 * the badge rather than replacing it with a plain rectangle.
 */
public class MaterialBadgeTextView extends AppCompatTextView {

    private final GradientDrawable badge = new GradientDrawable();

    public MaterialBadgeTextView(Context context) {
        this(context, null);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badge.setShape(GradientDrawable.RECTANGLE);
        badge.setCornerRadius(1000f);
        badge.setColor(Color.parseColor("#F44336"));
        setBackground(badge);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            int pad = Math.round(6 * getResources().getDisplayMetrics().density);
            setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        badge.setColor(color);
        if (getBackground() != badge) setBackground(badge);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        badge.setCornerRadius(Math.min(w, h) / 2f);
    }
}
