/*
 * Shows each item as a Chip inside a GridView and makes a tap on a chip toggle that grid
 * position's checked state, then report the tap to the grid's item click listener.
 */
package com.ralderio.evh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralderio.evh.R;
import com.google.android.material.chip.Chip;

import java.util.List;

public class QualifierAdapter<T> extends ArrayAdapter<T> {
    public QualifierAdapter(Context context, List<T> objects) {
        super(context, R.layout.item_chips_qualifier, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Chip chip = (Chip) view;
        // The listener is set again on every getView so a recycled chip always toggles its current
        // position; outside a GridView the tap does nothing.
        chip.setOnClickListener(v -> {
            if (parent instanceof GridView) {
                GridView gridView = ((GridView) parent);
                gridView.setItemChecked(position, !gridView.isItemChecked(position));
                if (gridView.getOnItemClickListener()!=null)gridView.getOnItemClickListener().onItemClick(gridView, chip, position, getItemId(position));
            }
        });
        return view;
    }
}
