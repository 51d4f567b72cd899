/*
 * Displays payment records, each a JSONObject, in a RecyclerView. setItems copies the records into
 * the adapter's own list and refreshes it, and onBindViewHolder passes each record to
 * HistoryViewHolder.bind. bind turns selected JSON fields into display strings, treating a missing
 * or JSON-null field as empty. It also draws a round letter icon whose color comes from the first
 * letter of the plan name.
 */
package com.ralderio.evh.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.ralderio.evh.R;
import com.ralderio.evh.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PaymentHistoryAdapter  extends RecyclerView.Adapter<PaymentHistoryAdapter.HistoryViewHolder> {
    private TextDrawable.IBuilder mDrawableBuilder;
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    /**
     * The adapter owns this list and only setItems replaces its contents, so the caller can change
     * its own list afterwards without affecting the rows.
     */
    private List<JSONObject> listHistory = new ArrayList<>();

    public PaymentHistoryAdapter() {
        // round() makes every icon this builder produces a filled circle holding the given text.
        mDrawableBuilder = TextDrawable.builder().round();
    }

    public void setItems(List<JSONObject> histories) {
        listHistory.clear();
        // A null argument clears the rows instead of failing.
        List<JSONObject> temp = histories==null?new ArrayList<>():histories;
        listHistory.addAll(temp);
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can attach the inflated row itself, while parent
        // still supplies the layout params.
        return new HistoryViewHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_payment_history,parent,false));
    }
    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        holder.bind(position, listHistory.get(position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return listHistory.size();
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatImageView fabIcon;
        private final AppCompatTextView tvPlan;
        private final AppCompatTextView tvUsers;
        private final AppCompatTextView tvRefNo;
        private final AppCompatTextView tvDate;
        private final AppCompatTextView tvPaid;
        private final AppCompatTextView tvPayMode;
        private final AppCompatTextView tvPayStatus;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            fabIcon = itemView.findViewById(R.id.fabIcon);
            tvPlan = itemView.findViewById(R.id.tvPlan);
            tvUsers = itemView.findViewById(R.id.tvUsers);
            tvRefNo = itemView.findViewById(R.id.tvRefNo);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvPaid = itemView.findViewById(R.id.tvPaid);
            tvPayMode = itemView.findViewById(R.id.tvPayMode);
            tvPayStatus = itemView.findViewById(R.id.tvPayStatus);
        }

        public void bind(int position, JSONObject jsonObject) {
            String plan = "";
            // isNull is true both for an absent key and for a JSON null, so either case leaves the
            // field as an empty string; the same guard repeats for every field below.
            if (!jsonObject.isNull("planName")) {
                plan = jsonObject.optString("planName");
            }
            tvPlan.setText(plan);

            String users = "";
            if (!jsonObject.isNull("noOfUser")) {
                users = jsonObject.optString("noOfUser");
            }
            tvUsers.setText(users);

            String transactionId = "";
            if (!jsonObject.isNull("transactionId")) {
                transactionId = jsonObject.optString("transactionId");
            }
            tvRefNo.setText(transactionId);

            String paymentDate = "";
            if (!jsonObject.isNull("paymentDate")) {
                paymentDate = jsonObject.optString("paymentDate");
            }
            // A missing date reaches DateUtils.toLongDateTime as an empty string.
            tvDate.setText(DateUtils.toLongDateTime(paymentDate));

            String currency = "";
            if (!jsonObject.isNull("currency")) {
                currency = jsonObject.optString("currency");
            }
            String amount = "";
            if (!jsonObject.isNull("amount")) {
                amount = jsonObject.optString("amount");
            }
            // Currency and amount are joined with one space, e.g. "USD" and "25.00" give "USD
            // 25.00"; when both are missing the cell shows a single space.
            tvPaid.setText(currency+" "+amount);

            String transactionType = "";
            if (!jsonObject.isNull("transactionType")) {
                transactionType = jsonObject.optString("transactionType");
            }
            tvPayMode.setText(transactionType);

            if (!plan.isEmpty()) {
                String sPlan;
                // Upper-casing makes "gold" and "Gold" map to the same color: 'G' − 65 = 6, so
                // androidColors[6] is used when that array has at least seven entries.
                sPlan = plan.toUpperCase();
                // letters A-Z pick a fixed color; anything else falls back to a random one
                int index = sPlan.charAt(0) - 65;
                int[] androidColors = fabIcon.getResources().getIntArray(R.array.androidcolors);
                int randomAndroidColor = mColorGenerator.getRandomColor();
                // A digit, a symbol or a non-Latin first letter gives an index outside the array
                // and takes the random color, which is drawn again on every bind.
                int iColor = (index >= 0 && index < androidColors.length)?androidColors[index]:randomAndroidColor;
                // The icon shows the plan's first character in its original case, not the
                // upper-cased one used to pick the color.
                fabIcon
                        .setImageDrawable(mDrawableBuilder
                                .build(String.valueOf(plan.charAt(0)),
                                        iColor));
            } else {
                // With no plan name the icon is a blank circle in a random color.
                fabIcon
                        .setImageDrawable(mDrawableBuilder.build(" ", mColorGenerator.getRandomColor()));
            }
            String paymentStatus = "";
            if (!jsonObject.isNull("paymentStatus")) {
                paymentStatus = jsonObject.optString("paymentStatus");
            }
            tvPayStatus.setText(paymentStatus);
        }
    }


}
