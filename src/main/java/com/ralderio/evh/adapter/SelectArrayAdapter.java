/*
 * Spinner-style ArrayAdapter that greys out placeholder entries: isEnabled marks them
 * non-selectable, and both the closed view and the drop-down rows draw them at half opacity.
 */
package com.ralderio.evh.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralderio.evh.R;

import java.util.List;

public class SelectArrayAdapter<T> extends ArrayAdapter<T> {
    public SelectArrayAdapter(@NonNull Context context, int resource, @NonNull List<T> objects) {
        super(context, resource, objects);
    }

    public SelectArrayAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }
    // items marked with "--" at either end are non-selectable placeholders
    @Override
    public boolean isEnabled(int position) {
        T item = getItem(position);
        // For example, "-- Select --" and "Select--" are disabled while "Select" and "A--B" stay
        // enabled; the check runs on each item's toString.
        return !(item.toString().startsWith("--") || item.toString().endsWith("--"));
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // Alpha is set in both directions because a recycled convertView may still carry the 0.5
        // alpha of an earlier placeholder row.
        view.setAlpha(isEnabled(position) ? 1.0f : 0.5f);
        return view;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The item shown in the closed spinner gets the same dimming, so a placeholder chosen as
        // the initial selection also looks disabled.
        view.setAlpha(isEnabled(position) ? 1.0f : 0.5f);
        return view;
    }

    private SpannableString highlightText(String text, String filter) {
        SpannableString spannableString = new SpannableString(text);
        String lowerCaseText = text.toLowerCase();
        String lowerCaseFilter = filter.toLowerCase();
        if (lowerCaseText.contains(lowerCaseFilter)) {
            int start = lowerCaseText.indexOf(lowerCaseFilter);
            int end = start + lowerCaseFilter.length();
            int highlightColor = getContext().getResources().getColor(R.color.colorAccent);
            spannableString.setSpan(new TextAppearanceSpan(null, 0, -1, ColorStateList.valueOf(highlightColor), null),
                    lowerCaseText.indexOf(lowerCaseFilter), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
