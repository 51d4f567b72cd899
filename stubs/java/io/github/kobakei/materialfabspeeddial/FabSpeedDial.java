// Stand-in for the unserved library materialfabspeeddial (io.github.kobakei.materialfabspeeddial): only the members this app calls, written from its callers.
package io.github.kobakei.materialfabspeeddial;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A floating action button that opens a column of labelled mini buttons above it, one per item
 * of a menu resource. The menu comes from the layout attribute app:fab_menu (read by name, so the
 * app must declare {@code <attr name="fab_menu" format="reference"/>}). A tap on the main button
 * opens or closes the column; a tap on a mini button closes it and reports the item id.
 */
public class FabSpeedDial extends LinearLayout {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(FabSpeedDial fabSpeedDial, FloatingActionButton miniFab, int itemId);
    }

    public interface OnStateChangeListener {
        void onStateChange(boolean open);
    }

    private final FloatingActionButton mainFab;
    private final List<View> rows = new ArrayList<>();
    private final List<FloatingActionButton> miniFabs = new ArrayList<>();
    private final List<TextView> labels = new ArrayList<>();
    private final List<OnMenuItemClickListener> itemListeners = new ArrayList<>();
    private final List<OnStateChangeListener> stateListeners = new ArrayList<>();
    private boolean open;

    public FabSpeedDial(Context context) {
        this(context, null);
    }

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        setClipChildren(false);
        int menuRes = 0;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("fab_menu".equals(attrs.getAttributeName(i))) menuRes = attrs.getAttributeResourceValue(i, 0);
            }
        }
        if (menuRes != 0) {
            Menu menu = new PopupMenu(context, this).getMenu();
            new MenuInflater(context).inflate(menuRes, menu);
            for (int i = 0; i < menu.size(); i++) addRow(menu.getItem(i));
        }
        mainFab = new FloatingActionButton(context);
        mainFab.setImageResource(android.R.drawable.ic_input_add);
        mainFab.setOnClickListener(v -> {
            if (open) closeMenu();
            else openMenu();
        });
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END;
        addView(mainFab, lp);
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    private void addRow(MenuItem item) {
        Context c = getContext();
        LinearLayout row = new LinearLayout(c);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        row.setVisibility(GONE);

        TextView label = new TextView(c);
        label.setText(item.getTitle());
        label.setTextColor(Color.DKGRAY);
        label.setPadding(dp(8), dp(4), dp(8), dp(4));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(4));
        label.setBackground(bg);
        label.setElevation(dp(2));
        if (item.getTitle() == null || item.getTitle().length() == 0) label.setVisibility(GONE);
        LayoutParams labelLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelLp.setMarginEnd(dp(8));
        row.addView(label, labelLp);

        FloatingActionButton mini = new FloatingActionButton(c);
        mini.setSize(FloatingActionButton.SIZE_MINI);
        if (item.getIcon() != null) mini.setImageDrawable(item.getIcon());
        final int itemId = item.getItemId();
        mini.setOnClickListener(v -> {
            closeMenu();
            for (OnMenuItemClickListener l : new ArrayList<>(itemListeners)) l.onMenuItemClick(this, mini, itemId);
        });
        label.setOnClickListener(v -> mini.performClick());
        // The mini button sits in the column of the main one.
        LayoutParams miniLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        miniLp.setMarginEnd(dp(8));
        row.addView(mini, miniLp);

        LayoutParams rowLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLp.gravity = Gravity.END;
        rowLp.bottomMargin = dp(12);
        addView(row, rowLp);
        rows.add(row);
        miniFabs.add(mini);
        labels.add(label);
    }

    public void addOnMenuItemClickListener(OnMenuItemClickListener listener) {
        itemListeners.add(listener);
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        stateListeners.add(listener);
    }

    public void openMenu() {
        setOpen(true);
    }

    public void closeMenu() {
        setOpen(false);
    }

    private void setOpen(boolean open) {
        if (this.open == open) return;
        this.open = open;
        for (View row : rows) row.setVisibility(open ? VISIBLE : GONE);
        mainFab.animate().rotation(open ? 45f : 0f).setDuration(150).start();
        for (OnStateChangeListener l : new ArrayList<>(stateListeners)) l.onStateChange(open);
    }

    public FloatingActionButton getMainFab() {
        return mainFab;
    }

    /** The mini button of the menu item at this index (menu order). */
    public FloatingActionButton getMiniFab(int index) {
        return miniFabs.get(index);
    }

    /** The label beside the mini button at this index. */
    public TextView getMiniFabTextView(int index) {
        return labels.get(index);
    }
}
