/*
 * Lists visitor records as rows reading "first name in event name". Rows whose visitor has an id
 * show a forward arrow and report taps to the OnItemClickListener with the row's position. Rows
 * without an id show no arrow and ignore taps. A null list passed to the constructor becomes an
 * empty one, so the adapter shows nothing rather than failing.
 */
package com.ralderio.evh.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderio.evh.R;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.views.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DuplicateAdapter extends RecyclerView.Adapter<DuplicateAdapter.ViewHolder> {

    private List<Visitor> listVisitor;
    private OnItemClickListener listener;

    public DuplicateAdapter(List<Visitor> listGuests, OnItemClickListener listener) {
        this.listVisitor = listGuests == null ? new ArrayList<>() : listGuests;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_duplicate_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String name = listVisitor.get(position).getFirstName();

        // String concatenation turns a null first name or event name into the text "null", for
        // example "null in" followed by the event name.
        holder.text.setText(name + " in " + listVisitor.get(position).getEventName());
        // Drawables and listeners are cleared explicitly because RecyclerView reuses holders. A
        // holder bound earlier to a visitor with an id would otherwise keep its arrow and click
        // handler.
        if (listVisitor.get(position).getId() == null) {
            holder.text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.text.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.text.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    holder.text.getResources().getDrawable(R.drawable.ic_forward), null);
            // The position is captured at bind time and passed to onItemClick as an index into the
            // visitor list.
            if (listener != null)
                holder.itemView.setOnClickListener(v -> listener.onItemClick(position));
        }
    }

    @Override
    public int getItemCount() {
        return listVisitor.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }
}
