// Stand-in for the unserved library RichView (com.richview): only the members this app calls, written from its callers.
package com.richview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

/** A TextView with shortcuts to set its start and end compound drawables from resources. */
public class RichTextView extends AppCompatTextView {

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the start drawable (0 removes it), keeping the others. */
    public void setDrawableStart(int resId) {
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(load(resId), d[1], d[2], d[3]);
    }

    /** Sets the end drawable (0 removes it), keeping the others. */
    public void setDrawableEnd(int resId) {
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], load(resId), d[3]);
    }

    private Drawable load(int resId) {
        return resId == 0 ? null : AppCompatResources.getDrawable(getContext(), resId);
    }
}
