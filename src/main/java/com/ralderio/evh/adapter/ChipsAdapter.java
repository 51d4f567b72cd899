/*
 * Shows a row of string chips that can be tapped or long-pressed to drag. Each chip's text comes
 * from listOrig. Chips whose text also appears in listDup keep the layout's own text colour, and
 * the others turn grey. A tap goes to the listener given to the constructor. A long press starts a
 * plain-text drag that carries the chip's text and hides the chip, leaving the drop to whatever
 * drag listener receives it.
 */
package com.ralderio.evh.adapter;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderio.evh.R;

import java.util.List;

public class ChipsAdapter extends RecyclerView.Adapter<ChipsAdapter.ChipsHolder> {
    /**
     * Texts to display, in order; their count is the item count.
     */
    private List<String> listOrig;
    /**
     * Only membership is checked here, so the order and any repeats in this list have no effect.
     */
    private List<String> listDup;
    private View.OnClickListener onClickListener;
    // Starts dragging the chip's text and hides the chip while it is dragged.
    private View.OnLongClickListener onLongClickListener = v -> {
        TextView v1 = (TextView) v;
        CharSequence data = v1.getText().toString();

        ClipData.Item item = new ClipData.Item((String) data);
        String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};

        ClipData dragData = new ClipData("DRAG_TEXT", mimeTypes, item);
        View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);

        // Starts the drag

        v.startDrag(dragData,  // the data to be dragged
                myShadow,  // the drag shadow builder
                v,      // the dragged view as local state
                0          // flags
        );

        // GONE rather than INVISIBLE removes the chip from the layout during the drag. The view is
        // also the drag's local state, so a drag listener can reach it through
        // DragEvent.getLocalState.
        v.setVisibility(View.GONE);

        return true;
    };

    public ChipsAdapter(List<String> listOrig, List<String> listDup, View.OnClickListener click) {
        this.listOrig = listOrig;
        this.listDup = listDup;
        this.onClickListener = click;
    }

    @Override
    public ChipsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chips, parent, false);
        ChipsHolder holder = new ChipsHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ChipsHolder holder, int position) {
        String text = listOrig.get(position);
        holder.textItem.setText(text);
        // contains uses String equality, so a chip keeps its normal colour only when listDup holds
        // an equal string. The else branch restores the saved colours because a recycled holder
        // may still be grey from an earlier bind.
        if (!listDup.contains(text))
            holder.textItem.setTextColor(holder.textItem.getResources().getColor(android.R.color.darker_gray));
        else
            holder.textItem.setTextColor(holder.defaultTextColors);
    }

    @Override
    public int getItemCount() {
        return listOrig.size();
    }


    class ChipsHolder extends RecyclerView.ViewHolder {
        TextView textItem;
        ColorStateList defaultTextColors;

        public ChipsHolder(View itemView) {
            super(itemView);
            textItem = itemView.findViewById(R.id.text);
            // Read here, before any bind, so it holds the layout's original colours and not the
            // grey that a later bind may set.
            defaultTextColors = textItem.getTextColors();

            // Listeners are set once per holder, not on each bind, and the click listener receives
            // the TextView itself as its view argument.
            textItem.setOnClickListener(onClickListener);
            textItem.setOnLongClickListener(onLongClickListener);
        }
    }
}
