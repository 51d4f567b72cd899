// Stand-in for the unserved library RichView (com.richview): only the members this app calls, written from its callers.
package com.richview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A Spinner (same adapter, selection and OnItemSelectedListener behaviour, so a selection set
 * from code is reported too) whose tap opens a RichSearchableListDialog with a search box instead
 * of the drop-down.
 */
public class RichSpinner extends AppCompatSpinner {

    private CharSequence queryHint;

    public RichSpinner(Context context) {
        super(context);
    }

    public RichSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Hint of the search box in the dialog. */
    public void setQueryHint(String hint) {
        this.queryHint = hint;
    }

    @Override
    public boolean performClick() {
        final SpinnerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0 || !isEnabled()) return false;
        playSoundEffect(SoundEffectConstants.CLICK);
        RichSearchableListDialog.Builder<Object> builder = new RichSearchableListDialog.Builder<>(getContext());
        builder.setTitle(getPrompt());
        builder.setSingleChoiceItems(new DropDownRows(adapter), getSelectedItemPosition(),
                (dialog, position, item) -> setSelection(position));
        builder.setQueryHintText(queryHint);
        builder.show();
        return true;
    }

    /** Shows the spinner adapter's drop-down rows in the dialog. */
    private static class DropDownRows extends BaseAdapter {
        private final SpinnerAdapter source;

        DropDownRows(SpinnerAdapter source) {
            this.source = source;
        }

        @Override
        public int getCount() {
            return source.getCount();
        }

        @Override
        public Object getItem(int position) {
            return source.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return source.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return source.getDropDownView(position, convertView, parent);
        }
    }
}
