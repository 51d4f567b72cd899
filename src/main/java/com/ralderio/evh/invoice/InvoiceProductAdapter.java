/*
 * Shows the product lines of an invoice being edited, each with price times quantity and a line
 * total in the organisation's number format. It stores the caller's list itself, so the caller and
 * the adapter see the same list. Edit and delete buttons sit in a bar that a tap reveals for 10
 * seconds, and the adapter-wide lastPosition collapses the previously expanded row. Edits and
 * removals are reported through OnItemSelectRemoveListener, which receives positions, not
 * products.
 */
package com.ralderio.evh.invoice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.util.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InvoiceProductAdapter extends RecyclerView.Adapter<InvoiceProductAdapter.ProductViewHolder> {
	private List<Product> items = new ArrayList<>();
	private OnItemSelectRemoveListener listener;
	private int lastPosition = -1;

	public List<Product> getItems() {
		return items;
	}

	public void setItems(List<Product> items) {
		if (items == null) items = new ArrayList<>();
		// Stores the given list rather than a copy. Later changes made through the caller's
		// reference reach the adapter without a notify call.
		this.items = items;
		notifyDataSetChanged();
	}

	public Product getItem(int position) {
		return items.get(position);
	}

	public void setItem(int position, Product item) {
		items.set(position, item);
		notifyItemChanged(position);
	}

	public void addItem(Product item) {
		items.add(item);
		notifyItemInserted(items.size() - 1);
	}

	public void removeItem(Product item) {
		// The item must be in the list, because a missing item gives an index of -1 to removeAt.
		int position = items.indexOf(item);
		removeAt(position);
	}

	public void removeAt(int position) {
		items.remove(position);
		notifyItemRemoved(position);
	}

	public void setOnItemSelectRemoveListener(OnItemSelectRemoveListener listener) {
		this.listener = listener;
	}

	@Override
	public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ProductViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_invoice_product, parent, false));
	}

	@Override
	public void onBindViewHolder(ProductViewHolder holder, int position) {
		holder.bind(getItem(position), position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	class ProductViewHolder extends RecyclerView.ViewHolder {
		LinearLayoutCompat bottomBar;
		AppCompatTextView tvName;
		AppCompatTextView tvQtyPrice;
		AppCompatTextView tvAmount;
		AppCompatImageButton bDelete, bEdit;
		Runnable hideBar;

		public ProductViewHolder(View item) {
			super(item);
			tvName = item.findViewById(R.id.tvName);
			tvQtyPrice = item.findViewById(R.id.tvQtyPrice);
			tvAmount = item.findViewById(R.id.tvAmount);
			bDelete = item.findViewById(R.id.bDelete);
			bEdit = item.findViewById(R.id.bEdit);
			bottomBar = item.findViewById(R.id.bottomBar);
		}

		public void bind(final Product product, int position) {

			tvName.setText(product.getProductDesc());

			// Falls back to a default-locale format if building the organisation's format throws.
			// The locale comes from a code such as "fr-CA", the same way as in the invoice list.
			DecimalFormat df = new DecimalFormat();
			try {
				// Number Format
				Locale locale = Locale.getDefault();
				String orgCountryCode = Account.getOrgCountryCode();
				if (TextUtils.isNotNull(orgCountryCode) && orgCountryCode.contains("-")) {
					String[] orgCountryCodes = orgCountryCode.split("\\s*-\\s*", 2);
					locale = new Locale(orgCountryCodes[0], orgCountryCodes[1]);
				}
				df = (DecimalFormat) NumberFormat.getInstance(locale);
				df.setMinimumFractionDigits(2);
				df.setMaximumFractionDigits(2);
			} catch (Exception ignored) {
			}

			// For example, price 12.5 and quantity 3 show "12.50 x 3". The quantity is printed
			// unformatted.
			tvQtyPrice.setText(df.format(product.getPrice()) + " x " + product.getQuantity());
			tvAmount.setText(df.format(product.getTotalCost()));

			// The row is removed before the listener hears of it, and the listener gets the
			// position from bind time. A second tap on a row already removed does nothing.
			bDelete.setOnClickListener(v -> {
				if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
				removeItem(product);
				if (listener != null)
					listener.onItemRemoved(position);
			});
			bEdit.setOnClickListener(v -> {
				// The edit handler reads the current adapter position, unlike delete, which uses
				// the position from bind time.
				int pos = getAdapterPosition();
				if (listener != null && pos != RecyclerView.NO_POSITION)
					listener.onItemEdited(pos);
			});

			bottomBar.setVisibility(View.GONE);
			itemView.setOnClickListener(v -> {
				int pos = getAdapterPosition();
				if (pos == RecyclerView.NO_POSITION) return;
				// Unlike the invoice list, a second tap on an expanded row does nothing.
				if (lastPosition == pos) {
					// already expanded
				} else {
					notifyItemChanged(lastPosition);
					bottomBar.setVisibility(View.VISIBLE);
					// Cancels the pending hide so an older timer cannot collapse the freshly shown
					// bar. The new timer resets lastPosition only if this row is still expanded.
					bottomBar.removeCallbacks(hideBar);
					hideBar = () -> {
						bottomBar.setVisibility(View.GONE);
						if (lastPosition == pos) lastPosition = -1;
					};
					bottomBar.postDelayed(hideBar, 10000); // 10 sec
					lastPosition = pos;
				}
			});
		}
	}

	/**
	 * Implemented by the screen that owns the product list. Both callbacks receive adapter
	 * positions.
	 */
	public interface OnItemSelectRemoveListener {
		void onItemEdited(int position);

		void onItemRemoved(int position);
	}
}
