// Stand-in for the unserved library RichView (com.richview): only the members this app calls, written from its callers.
package com.richview;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * A dialog listing items with a search box on top. It works in three modes: a plain list (a tap
 * picks an item), a single-choice list and a multiple-choice list (with an optional "select all"
 * box and a selection counter). Items come from a List (shown by their toString()) or from a
 * ListAdapter (shown by its views). Buttons get the dialog back, so callers read the choice from
 * it; with autoDismiss (the default) a button or a pick also closes the dialog.
 */
public class RichSearchableListDialog<T> extends AppCompatDialog {

    /** A pick in a plain or single-choice list: its index in the full list and the item. */
    public interface OnItemSelectedListener<T> {
        void onItemSelected(RichSearchableListDialog<T> dialog, int position, T item);
    }

    /** Every change of a multiple choice: the checked indexes and items, in list order. */
    public interface OnMultiChoiceListener<T> {
        void onSelectionChanged(RichSearchableListDialog<T> dialog, List<Integer> selectedIndexes, List<T> selectedItems);
    }

    /** A button press; which is one of DialogInterface.BUTTON_POSITIVE/NEGATIVE/NEUTRAL. */
    public interface OnButtonClickListener<T> {
        void onClick(RichSearchableListDialog<T> dialog, int which);
    }

    private static final int MODE_ITEMS = 0;
    private static final int MODE_SINGLE = 1;
    private static final int MODE_MULTI = 2;

    private final Builder<T> b;
    private final List<T> items = new ArrayList<>();
    private final List<Integer> shown = new ArrayList<>();
    private final TreeSet<Integer> checked = new TreeSet<>();
    private int singleIndex;
    private RowAdapter rowAdapter;
    private CheckBox allBox;
    private TextView counter;

    private RichSearchableListDialog(Builder<T> b) {
        super(b.context);
        this.b = b;
        if (b.adapter != null) {
            for (int i = 0; i < b.adapter.getCount(); i++) {
                @SuppressWarnings("unchecked") T item = (T) b.adapter.getItem(i);
                items.add(item);
            }
        } else if (b.list != null) {
            items.addAll(b.list);
        }
        singleIndex = b.selectedIndex >= 0 && b.selectedIndex < items.size() ? b.selectedIndex : -1;
        if (b.preselected != null) {
            for (Integer i : b.preselected) {
                if (i != null && i >= 0 && i < items.size()) checked.add(i);
            }
        }
        if (b.title == null) supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        else setTitle(b.title);
        setContentView(buildContent());
    }

    /** Indexes (in the full list) of the checked items, or of the picked item, in order. */
    public List<Integer> getSelectedIndexes() {
        if (b.mode == MODE_MULTI) return new ArrayList<>(checked);
        List<Integer> one = new ArrayList<>();
        if (singleIndex >= 0) one.add(singleIndex);
        return one;
    }

    /** The items at getSelectedIndexes(). */
    public List<T> getSelectedItems() {
        List<T> out = new ArrayList<>();
        for (Integer i : getSelectedIndexes()) out.add(items.get(i));
        return out;
    }

    /** The picked item of a plain or single-choice list, or null. */
    public T getSelectedItem() {
        return singleIndex >= 0 ? items.get(singleIndex) : null;
    }

    private int dp(int v) {
        return Math.round(v * getContext().getResources().getDisplayMetrics().density);
    }

    private View buildContent() {
        Context c = getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(16), dp(8), dp(16), dp(8));

        EditText search = new EditText(c);
        search.setSingleLine(true);
        if (b.queryHintText != null) search.setHint(b.queryHintText);
        else if (b.queryHint != 0) search.setHint(b.queryHint);
        else search.setHint(android.R.string.search_go);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        root.addView(search, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (b.mode == MODE_MULTI && (b.toggleableAll || b.showSelectionCounter)) {
            LinearLayout bar = new LinearLayout(c);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            if (b.toggleableAll) {
                allBox = new CheckBox(c);
                allBox.setText(android.R.string.selectAll);
                allBox.setOnClickListener(v -> {
                    if (allBox.isChecked()) {
                        for (int i = 0; i < items.size(); i++) checked.add(i);
                    } else {
                        checked.clear();
                    }
                    selectionChanged();
                });
                bar.addView(allBox, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            if (b.showSelectionCounter) {
                counter = new TextView(c);
                counter.setPadding(dp(8), 0, dp(8), 0);
                bar.addView(counter, new LinearLayout.LayoutParams(
                        b.toggleableAll ? ViewGroup.LayoutParams.WRAP_CONTENT : 0, ViewGroup.LayoutParams.WRAP_CONTENT,
                        b.toggleableAll ? 0f : 1f));
            }
            root.addView(bar);
        }

        ListView listView = new ListView(c);
        rowAdapter = new RowAdapter();
        listView.setAdapter(rowAdapter);
        // WRAP_CONTENT with a weight: a short list keeps its height, a long one shrinks to leave
        // room for the buttons.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        if (b.positiveText != 0 || b.negativeText != 0 || b.neutralText != 0) {
            LinearLayout buttons = new LinearLayout(c);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            addButton(buttons, b.neutralText, b.neutral, DialogInterface.BUTTON_NEUTRAL);
            View gap = new View(c);
            buttons.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
            addButton(buttons, b.negativeText, b.negative, DialogInterface.BUTTON_NEGATIVE);
            addButton(buttons, b.positiveText, b.positive, DialogInterface.BUTTON_POSITIVE);
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        filter("");
        if (b.mode != MODE_MULTI && singleIndex >= 0) listView.setSelection(singleIndex);
        updateBar();
        return root;
    }

    private void addButton(LinearLayout bar, int text, OnButtonClickListener<T> listener, int which) {
        if (text == 0) return;
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) listener.onClick(this, which);
            if (b.autoDismiss) dismiss();
        });
        bar.addView(button);
    }

    private void filter(String query) {
        String q = query.trim().toLowerCase(Locale.getDefault());
        shown.clear();
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            String text = item == null ? "" : item.toString().toLowerCase(Locale.getDefault());
            if (q.isEmpty() || text.contains(q)) shown.add(i);
        }
        rowAdapter.notifyDataSetChanged();
    }

    private void updateBar() {
        if (allBox != null) allBox.setChecked(!items.isEmpty() && checked.size() == items.size());
        if (counter != null) counter.setText(checked.size() + "/" + items.size());
    }

    private void selectionChanged() {
        updateBar();
        rowAdapter.notifyDataSetChanged();
        if (b.multiListener != null) b.multiListener.onSelectionChanged(this, getSelectedIndexes(), getSelectedItems());
    }

    private void onRowClick(int index) {
        if (b.mode == MODE_MULTI) {
            if (!checked.remove(index)) checked.add(index);
            selectionChanged();
            return;
        }
        singleIndex = index;
        rowAdapter.notifyDataSetChanged();
        if (b.itemListener != null) b.itemListener.onItemSelected(this, index, items.get(index));
        if (b.autoDismiss) dismiss();
    }

    /** Rows of the filtered list; each row is wrapped so that a tap anywhere on it counts. */
    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(shown.get(position));
        }

        @Override
        public long getItemId(int position) {
            return shown.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = shown.get(position);
            Context c = parent.getContext();
            LinearLayout row = new LinearLayout(c);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            row.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            TypedValue tv = new TypedValue();
            if (c.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true)) {
                row.setBackgroundResource(tv.resourceId);
            }
            boolean isChecked = b.mode == MODE_MULTI ? checked.contains(index) : index == singleIndex;
            View content;
            if (b.adapter != null) {
                if (b.mode != MODE_ITEMS) {
                    CheckBox box = new CheckBox(c);
                    box.setClickable(false);
                    box.setFocusable(false);
                    box.setChecked(isChecked);
                    row.addView(box);
                }
                content = b.adapter.getView(index, null, row);
            } else {
                int layout = b.mode == MODE_MULTI ? android.R.layout.simple_list_item_multiple_choice
                        : b.mode == MODE_SINGLE ? android.R.layout.simple_list_item_single_choice
                        : android.R.layout.simple_list_item_1;
                TextView text = (TextView) LayoutInflater.from(c).inflate(layout, row, false);
                T item = items.get(index);
                text.setText(item == null ? "" : item.toString());
                if (text instanceof CheckedTextView) ((CheckedTextView) text).setChecked(isChecked);
                content = text;
            }
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.setOnClickListener(v -> onRowClick(index));
            return row;
        }
    }

    /** Collects the options, then show() builds and opens the dialog. */
    public static class Builder<T> {
        private final Context context;
        private CharSequence title;
        private int queryHint;
        private CharSequence queryHintText;
        private int mode = MODE_ITEMS;
        private List<T> list;
        private ListAdapter adapter;
        private int selectedIndex = -1;
        private List<Integer> preselected;
        private OnItemSelectedListener<T> itemListener;
        private OnMultiChoiceListener<T> multiListener;
        private boolean autoDismiss = true;
        private boolean toggleableAll = true;
        private boolean showSelectionCounter = true;
        private int positiveText, negativeText, neutralText;
        private OnButtonClickListener<T> positive, negative, neutral;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Fragment fragment) {
            this(fragment.requireContext());
        }

        public Builder<T> setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder<T> setTitle(int titleRes) {
            this.title = context.getString(titleRes);
            return this;
        }

        /** Hint of the search box. */
        public Builder<T> setQueryHint(int hintRes) {
            this.queryHint = hintRes;
            return this;
        }

        /** Hint of the search box as text (used by RichSpinner). */
        Builder<T> setQueryHintText(CharSequence hint) {
            this.queryHintText = hint;
            return this;
        }

        /** A plain list: a tap picks the item (selectedIndex -1 for none). */
        public Builder<T> setItems(List<T> items, int selectedIndex, OnItemSelectedListener<T> listener) {
            return single(MODE_ITEMS, items, null, selectedIndex, listener);
        }

        /** A plain list shown through the adapter's views. */
        public Builder<T> setItems(ListAdapter adapter, int selectedIndex, OnItemSelectedListener<T> listener) {
            return single(MODE_ITEMS, null, adapter, selectedIndex, listener);
        }

        /** A list with one checked item; a tap checks and picks it. */
        public Builder<T> setSingleChoiceItems(List<T> items, int selectedIndex, OnItemSelectedListener<T> listener) {
            return single(MODE_SINGLE, items, null, selectedIndex, listener);
        }

        public Builder<T> setSingleChoiceItems(ListAdapter adapter, int selectedIndex, OnItemSelectedListener<T> listener) {
            return single(MODE_SINGLE, null, adapter, selectedIndex, listener);
        }

        private Builder<T> single(int mode, List<T> items, ListAdapter adapter, int selectedIndex, OnItemSelectedListener<T> listener) {
            this.mode = mode;
            this.list = items;
            this.adapter = adapter;
            this.selectedIndex = selectedIndex;
            this.itemListener = listener;
            return this;
        }

        /** A list with check boxes; preselected holds the indexes checked at first. */
        public Builder<T> setMultipleChoiceItems(List<T> items, List<Integer> preselected, OnMultiChoiceListener<T> listener) {
            return multi(items, null, preselected, listener);
        }

        public Builder<T> setMultipleChoiceItems(ListAdapter adapter, List<Integer> preselected, OnMultiChoiceListener<T> listener) {
            return multi(null, adapter, preselected, listener);
        }

        private Builder<T> multi(List<T> items, ListAdapter adapter, List<Integer> preselected, OnMultiChoiceListener<T> listener) {
            this.mode = MODE_MULTI;
            this.list = items;
            this.adapter = adapter;
            this.preselected = preselected;
            this.multiListener = listener;
            return this;
        }

        /** Whether a button press or a pick closes the dialog (default true). */
        public Builder<T> autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /** Whether a multiple-choice list shows a "select all" box (default true). */
        public Builder<T> toggleableAll(boolean toggleableAll) {
            this.toggleableAll = toggleableAll;
            return this;
        }

        /** Whether a multiple-choice list shows how many items are checked (default true). */
        public Builder<T> showSelectionCounter(boolean show) {
            this.showSelectionCounter = show;
            return this;
        }

        public Builder<T> setPositiveButton(int textRes, OnButtonClickListener<T> listener) {
            positiveText = textRes;
            positive = listener;
            return this;
        }

        public Builder<T> setNegativeButton(int textRes, OnButtonClickListener<T> listener) {
            negativeText = textRes;
            negative = listener;
            return this;
        }

        public Builder<T> setNeutralButton(int textRes, OnButtonClickListener<T> listener) {
            neutralText = textRes;
            neutral = listener;
            return this;
        }

        public RichSearchableListDialog<T> build() {
            return new RichSearchableListDialog<>(this);
        }

        public RichSearchableListDialog<T> show() {
            RichSearchableListDialog<T> dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
