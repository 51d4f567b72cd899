/*
 * Lists quotes and invoices as cards with a hidden action bar of view, edit, copy and delete
 * buttons. Tapping a card reveals its bar for 10 seconds and collapses the card expanded before
 * it, through the adapter-wide lastPosition. Tapping an expanded card again acts as View. Copy
 * fetches the source's products from the server, then opens the editor on a duplicate whose id is
 * 0. Delete asks for confirmation, posts the id to the server and removes the row only on a
 * success status. Edit, copy and delete are refused when the visitor's lead lock status is 0.
 */
package com.ralderio.evh.invoice;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.InvoiceViewHolder> {

	private final String TAG = getClass().getSimpleName();
	/**
	 * Owned by the adapter: setItems copies the caller's items into it rather than keeping the
	 * caller's list.
	 */
	private List<Invoice> listItems = new ArrayList<>();
	/**
	 * Adapter position of the card whose action bar is showing, or -1 when none is. It is shared
	 * by all view holders.
	 */
	private int lastPosition = -1;

	public void setItems(List<Invoice> listItems) {
		// A null list clears the adapter.
		if (listItems == null) listItems = new ArrayList<>();
		this.listItems.clear();
		this.listItems.addAll(listItems);
		notifyDataSetChanged();
	}

	public Invoice getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public int getItemCount() {
		return listItems.size();
	}

	public void removeAt(int position) {
		listItems.remove(position);
		notifyItemRemoved(position);
	}

	@Override
	public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new InvoiceViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_invoice, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull final InvoiceViewHolder holder, final int position) {
		holder.bind(listItems.get(position));
	}

	class InvoiceViewHolder extends RecyclerView.ViewHolder {
		LinearLayoutCompat bottomBar;
		AppCompatImageView image;
		AppCompatTextView tvInvoiceNo, tvInvoiceDate, tvCustomerName, tvInvoiceAmount, tvCreatedBy;
		AppCompatImageButton bDelete, bCopy, bEdit, bView;
		Runnable hideBar;

		public InvoiceViewHolder(View item) {
			super(item);
			image = item.findViewById(R.id.image);
			tvInvoiceNo = item.findViewById(R.id.tvInvoiceNo);
			tvInvoiceDate = item.findViewById(R.id.tvInvoiceDate);
			tvCustomerName = item.findViewById(R.id.tvCustomerName);
			tvInvoiceAmount = item.findViewById(R.id.tvInvoiceAmount);
			tvCreatedBy = item.findViewById(R.id.tvCreatedBy);
			bDelete = item.findViewById(R.id.bDelete);
			bCopy = item.findViewById(R.id.bCopy);
			bEdit = item.findViewById(R.id.bEdit);
			bView = item.findViewById(R.id.bView);
			bottomBar = item.findViewById(R.id.bottomBar);
		}

		public void bind(final Invoice invoice) {

			// Stays a default-locale format if building the organisation's format throws. In that
			// case, two fraction digits are not enforced.
			DecimalFormat df = new DecimalFormat();
			try {
				// Number Format
				Locale locale = Locale.getDefault();
				String orgCountryCode = Account.getOrgCountryCode();
				// A code such as "fr - CA" splits on the hyphen, spaces allowed, into at most two
				// parts, giving Locale("fr", "CA"). Without a hyphen, the device locale is used.
				if (TextUtils.isNotNull(orgCountryCode) && orgCountryCode.contains("-")) {
					String[] orgCountryCodes = orgCountryCode.split("\\s*-\\s*", 2);
					locale = new Locale(orgCountryCodes[0], orgCountryCodes[1]);
				}
				df = (DecimalFormat) DecimalFormat.getInstance(locale);
				// Amounts always show two decimals. For example, 1234.5 becomes "1,234.50" under
				// en-US.
				df.setMinimumFractionDigits(2);
				df.setMaximumFractionDigits(2);
			} catch (Exception ignored) {
			}

			// For example, title "Quote", prefix "Q-" and number 7 give "Quote #Q-7 for".
			tvInvoiceNo.setText(invoice.getQuoteTitle() + " #" + invoice.getPrefix() + invoice.getNumber() + " for");
			tvInvoiceDate.setText("" + DateUtils.toLongDate(invoice.getDate()));
			tvCustomerName.setText(invoice.getLeadName() + (TextUtils.isNotNull(invoice.getLeadOrgName()) ? ", " + invoice.getLeadOrgName() : ""));
			tvCreatedBy.setText(invoice.getCreatedBy());
			tvInvoiceAmount.setText(invoice.getCurrency() + " " + df.format(invoice.getGrandTotal()));

			// Status 0 gets the not-paid icon, and every other status gets the paid icon. Only
			// status 2 is left untinted, so status 1 shows the paid icon in grey.
			image.setImageResource(invoice.getInvoiceStatus() == 0 ? R.drawable.ic_invoice_not_paid : R.drawable.ic_invoice_paid);
			ImageViewCompat.setImageTintList(image, invoice.getInvoiceStatus() == 2 ? null : ColorStateList.valueOf(Color.parseColor("#C8C8C8")));

			// Every bind hides the bar. A recycled view therefore never shows a stale bar, and
			// notifyItemChanged on the previous card collapses it.
			bottomBar.setVisibility(View.GONE);
			itemView.setOnClickListener(v -> {
				int pos = getAdapterPosition();
				if (pos == RecyclerView.NO_POSITION) return;
				if (lastPosition == pos) {
					bView.performClick();
				} else {
					notifyItemChanged(lastPosition);
					bottomBar.setVisibility(View.VISIBLE);
					// Cancels this bar's earlier timer so it cannot hide the bar early. The new
					// timer clears lastPosition only if this card is still the expanded one.
					bottomBar.removeCallbacks(hideBar);
					hideBar = () -> {
						bottomBar.setVisibility(View.GONE);
						if (lastPosition == pos) lastPosition = -1;
					};
					bottomBar.postDelayed(hideBar, 10000); // 10 sec
					lastPosition = pos;
				}
			});

			// Looked up on every bind. An unknown visitor counts as status 1, which is not locked.
			// The value is stored on the invoice for the button handlers.
			Visitor visitor = DBHandler.getInstance(itemView.getContext()).getVisitorDetailsByServerId(invoice.getVisitorId());
			int leadLockStatus = visitor != null ? visitor.getLeadLockStatus() : 1;
			invoice.setLeadLockStatus(leadLockStatus);

			bView.setOnClickListener(v -> {
				Context ctx = itemView.getContext();
				Intent intent = new Intent(ctx, InvoicePreviewActivity.class);
				intent.putExtra("invoiceData", invoice);
				ctx.startActivity(intent);
				DBHandler dbHandler = DBHandler.getInstance(AppController.getInstance());
				dbHandler.addUBT(invoice.getInvoiceType() == 1 ? 69 : 63);
			});

			bEdit.setOnClickListener(v -> {
				if (invoice.getLeadLockStatus() == 0) {
					DialogUtils.showLockStatusAlert(itemView.getContext());
					return;
				}
				Context ctx = itemView.getContext();
				Intent intent = new Intent(ctx, InvoiceActivity.class);
				intent.putExtra("invoiceData", invoice);
				ctx.startActivity(intent);
			});

			bCopy.setOnClickListener(v -> {
				if (invoice.getLeadLockStatus() == 0) {
					DialogUtils.showLockStatusAlert(itemView.getContext());
					return;
				}
				copy(itemView.getContext(), invoice);
			});

			bDelete.setOnClickListener(v -> {
				if (invoice.getLeadLockStatus() == 0) {
					DialogUtils.showLockStatusAlert(itemView.getContext());
					return;
				}
				delete(itemView.getContext(), invoice);
			});
		}

		/**
		 * The listener is set before the request, and the progress dialog is shown after it. The
		 * response hides the dialog first, so a parse failure only prints the stack trace.
		 */
		private void copy(Context context, final Invoice invoice) {
			RestUtil restUtil = RestUtil.getInstance();
			restUtil.setResponseListener(res -> {
				// Hide dialog
				DialogUtils.hidepDialog();
				try {
					JSONArray array = (JSONArray) res;
					ArrayList<Product> products = new ArrayList<>();
					// A null response yields a copy with no products. Note that the products are
					// also set on the bound invoice itself.
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							Product product = new Product();
							products.add(product.fromJSON(array.optJSONObject(i)));
						}
					}
					invoice.setItems(products);
					JSONObject json = invoice.toJSON();
					// The copy is rebuilt from JSON with id 0, so it does not keep the source's
					// id.
					json.put("id", 0);
					Log.d("Copy", json.toString());
					Intent intent = new Intent(context, InvoiceActivity.class);
					intent.putExtra("invoiceData", new Invoice(invoice.getInvoiceType()).fromJSON(json));
					context.startActivity(intent);
					DBHandler dbHandler = DBHandler.getInstance(AppController.getInstance());
					dbHandler.addUBT(invoice.getInvoiceType() == 1 ? 66 : 60);
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			// For example, invoice type 1, id 42 and organisation 5 request
			// "invoice/invoiceProducts?invoiceId=42&organizationId=5".
			String url = invoice.getInvoiceType() == 1 ? "invoice/invoiceProducts?invoiceId=" : "quote/quoteProducts?quoteId=";
			restUtil.requestJSONArray(TAG, 0,
					(url + invoice.getId() + "&organizationId=" + invoice.getOrganizationId()));

			// Show dialog
			DialogUtils.showpDialog(context);
		}

		private void delete(final Context context, final Invoice invoice) {
			new MaterialDialog.Builder(context)
					.title(context.getString(R.string.delete_xyz, invoice.getQuoteTitle()))
					.content(context.getString(R.string.are_you_sure_delete_xyz, invoice.getQuoteTitle() + " #" + invoice.getPrefix() + invoice.getNumber()) + " ?")
					.negativeText(context.getString(R.string.cancel))
					.onNegative((dialog, which) -> dialog.cancel())
					.positiveText(R.string.delete)
					.onPositive((dialog, which) -> {
						RestUtil restUtil = RestUtil.getInstance();
						// On success the invoice's row is removed at its current position.
						// Otherwise the server's message is shown.
						restUtil.setResponseListener(res -> {
							// Hide dialog
							DialogUtils.hidepDialog();
							try {
								JSONObject object = (JSONObject) res;
								// optString returns an empty string for a missing status, so that
								// case shows the server's message, which may also be empty.
								if (object.optString("status").equals("success")) {
									// Remove item from adapter
									int pos = listItems.indexOf(invoice);
									if (pos >= 0) removeAt(pos);
									DialogUtils.showToastShort(context, R.string.deleted);
									DBHandler dbHandler = DBHandler.getInstance(AppController.getInstance());
									dbHandler.addUBT(invoice.getInvoiceType() == 1 ? 67 : 61);
								} else
									DialogUtils.showToastShort(context, object.optString("message"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						});
						JSONObject object = new JSONObject();
						try {
							// The id is sent as a string.
							object.put("id", invoice.getId() + "");
						} catch (JSONException ignored) {
						}
						String url = invoice.getInvoiceType() == 1 ? "invoice/deleteDeviceInvoice" : "quote/deleteDeviceQuote";
						restUtil.requestJSONObject(TAG, 2, url, object);
						// Show dialog
						DialogUtils.showpDialog(context);
					})
					.show();
		}
	}
}
