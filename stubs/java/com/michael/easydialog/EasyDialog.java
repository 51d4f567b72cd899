// Stand-in for the unserved library EasyDialog (com.michael.easydialog): only the members this app calls, written from its callers.
package com.michael.easydialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A tooltip-like popup: the given layout in a rounded box placed beside a view (above, below, to
 * its left or right by setGravity 0/1/2/3), over a full-screen tinted backdrop, with optional
 * slide and fade animations on show and dismiss.
 */
public class EasyDialog {

    /**
     * The library exposes these gravities as public constants; here they are private, so callers
     * pass the raw numbers 0 to 3.
     */
    private static final int GRAVITY_TOP = 0;
    private static final int GRAVITY_BOTTOM = 1;
    private static final int GRAVITY_LEFT = 2;
    private static final int GRAVITY_RIGHT = 3;

    private final Dialog dialog;
    private final FrameLayout root;
    private final FrameLayout box;
    private final GradientDrawable boxBackground = new GradientDrawable();
    private View attachedView;
    private int gravity = GRAVITY_BOTTOM;
    private boolean matchParent = true;
    private boolean touchOutsideDismiss = true;
    private final List<ObjectAnimator> showAnimators = new ArrayList<>();
    private final List<ObjectAnimator> dismissAnimators = new ArrayList<>();
    private boolean dismissing;

    public EasyDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new FrameLayout(context) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                place();
            }
        };
        box = new FrameLayout(context);
        boxBackground.setColor(Color.WHITE);
        boxBackground.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        box.setBackground(boxBackground);
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        root.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && touchOutsideDismiss) dismiss();
            return true;
        });
        box.setOnTouchListener((v, event) -> true);
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            w.setDimAmount(0f);
        }
    }

    public EasyDialog setLayout(View layout) {
        box.removeAllViews();
        if (layout.getParent() instanceof ViewGroup) ((ViewGroup) layout.getParent()).removeView(layout);
        box.addView(layout);
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        boxBackground.setColor(color);
        return this;
    }

    public EasyDialog setLocationByAttachedView(View view) {
        this.attachedView = view;
        return this;
    }

    /** 0 above the attached view, 1 below it, 2 to its left, 3 to its right. */
    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** direction 0 moves along x, 1 along y, from one offset in pixels to the other. */
    public EasyDialog setAnimationTranslationShow(int direction, int duration, float... values) {
        // The library names the directions DIRECTION_X and DIRECTION_Y; this stub has no such
        // constants, and any direction other than 0 moves along y.
        showAnimators.add(animator(direction == 0 ? "translationX" : "translationY", duration, values));
        return this;
    }

    public EasyDialog setAnimationAlphaShow(int duration, float... values) {
        showAnimators.add(animator("alpha", duration, values));
        return this;
    }

    public EasyDialog setAnimationTranslationDismiss(int direction, int duration, float... values) {
        dismissAnimators.add(animator(direction == 0 ? "translationX" : "translationY", duration, values));
        return this;
    }

    public EasyDialog setAnimationAlphaDismiss(int duration, float... values) {
        dismissAnimators.add(animator("alpha", duration, values));
        return this;
    }

    private ObjectAnimator animator(String property, int duration, float... values) {
        ObjectAnimator a = ObjectAnimator.ofFloat(box, property, values);
        a.setDuration(duration);
        return a;
    }

    public EasyDialog setTouchOutsideDismiss(boolean dismiss) {
        this.touchOutsideDismiss = dismiss;
        return this;
    }

    /** Colour of the backdrop around the box. */
    public EasyDialog setOutsideColor(int color) {
        root.setBackgroundColor(color);
        return this;
    }

    public EasyDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /** With true the box spans the screen width; with false it wraps its layout. */
    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        box.getLayoutParams().width = matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        box.requestLayout();
        return this;
    }

    public EasyDialog show() {
        dismissing = false;
        dialog.show();
        if (!showAnimators.isEmpty()) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(new ArrayList<>(showAnimators));
            set.start();
        }
        return this;
    }

    public void dismiss() {
        if (!dialog.isShowing() || dismissing) return;
        if (dismissAnimators.isEmpty()) {
            dialog.dismiss();
            return;
        }
        dismissing = true;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(new ArrayList<>(dismissAnimators));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (dialog.isShowing()) dialog.dismiss();
                dismissing = false;
            }
        });
        set.start();
    }

    /** Puts the box beside the attached view, kept inside the screen. */
    private void place() {
        if (attachedView == null || root.getWidth() == 0) return;
        int[] anchor = new int[2];
        attachedView.getLocationOnScreen(anchor);
        int[] origin = new int[2];
        root.getLocationOnScreen(origin);
        int ax = anchor[0] - origin[0];
        int ay = anchor[1] - origin[1];
        int aw = attachedView.getWidth();
        int ah = attachedView.getHeight();
        int bw = box.getWidth();
        int bh = box.getHeight();
        int x;
        int y;
        switch (gravity) {
            case GRAVITY_TOP:
                x = ax + aw / 2 - bw / 2;
                y = ay - bh;
                break;
            case GRAVITY_LEFT:
                x = ax - bw;
                y = ay + ah / 2 - bh / 2;
                break;
            case GRAVITY_RIGHT:
                x = ax + aw;
                y = ay + ah / 2 - bh / 2;
                break;
            default:
                x = ax + aw / 2 - bw / 2;
                y = ay + ah;
        }
        if (matchParent) x = 0;
        x = Math.max(0, Math.min(x, root.getWidth() - bw));
        y = Math.max(0, Math.min(y, root.getHeight() - bh));
        box.layout(x, y, x + bw, y + bh);
    }
}
