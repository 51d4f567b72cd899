/*
 * Shows chart entries in a list or spinner, with each row getting a colour swatch, a label, a
 * locale-formatted count and, where the layout has one, an extra text. ArrayAdapter inflates or
 * reuses each row and writes the item's toString into R.id.name. A new ViewHolder then looks up
 * the row's views and overwrites them from the ChartItem.
 */
package com.ralderio.evh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralderio.evh.R;
import com.ralderio.evh.funnelchart.ChartItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ChartListAdapter extends ArrayAdapter<ChartItem> {

    public ChartListAdapter(Context context, int resource) {
        super(context, resource, R.id.name);
    }

    /**
     * A null list counts as empty, so the adapter is cleared rather than failing. Calling clear
     * before addAll replaces the whole content, so no old items remain.
     */
    public void setItems(List<ChartItem> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        clear();
        addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built on every call, so findViewById runs for each row shown, whether the
        // view is new or recycled.
        View view = super.getView(position, convertView, parent);
        ViewHolder holder = new ViewHolder(view);
        holder.bind(position, getItem(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        ViewHolder holder = new ViewHolder(view);
        holder.bind(position, getItem(position));
        return view;
    }


    private class ViewHolder {
        AppCompatImageView color;
        AppCompatTextView name;
        AppCompatTextView count;
        AppCompatTextView value;

        public ViewHolder(View view) {
            color = view.findViewById(R.id.col);
            name = view.findViewById(R.id.name);
            count = view.findViewById(R.id.count);
            value = view.findViewById(R.id.value);
        }

        public void bind(int position, ChartItem item) {
            color.setBackgroundColor(item.getColor());
            name.setText(item.getLabel());
            // NumberFormat uses the default locale, so a value of 12345 shows as "12,345" under an
            // English locale.
            count.setText(NumberFormat.getInstance().format(item.getValue()));
            // Layouts without an R.id.value view give null here and simply show no extra text.
            if (value != null) {
                value.setText(item.getExtra());
            }
        }
    }
}
