/*
 * Lists invoices, either for the whole organization and current user when visitorId is 0 or for
 * one visitor otherwise, and reports the count to the parent through the InvoiceList fragment
 * result with tabIndex 1. onViewCreated wires the error listener, the adapter and
 * swipe-to-refresh. onStart and each swipe call loadInvoices, which swaps in a response listener,
 * issues a tagged GET and fills the adapter. Pending requests with this tag are cancelled in
 * onDestroyView and before each new load.
 */
package com.ralderio.evh.invoice;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();
    private FirebaseAnalytics analytics;
    private RestUtil restUtil;
    private SwipeRefreshLayout swipeRefresh;
    private InvoiceListAdapter adapter;
    private int visitorId;
    private DBHandler dbHandler;

    public InvoiceFragment() {
        super(R.layout.fragment_invoice);
    }

    /**
     * visitorId goes into both the arguments bundle and the field. onViewCreated rereads it from
     * the arguments, which survive re-creation of the fragment, with the field value as fallback.
     */
    public static InvoiceFragment newInstance(int visitorId) {
        InvoiceFragment fragment = new InvoiceFragment();
        Bundle args = new Bundle();
        args.putInt("visitorId", visitorId);
        fragment.setArguments(args);
        fragment.setVisitorId(visitorId);
        return fragment;
    }

    public void setVisitorId(int visitorId) {
        this.visitorId = visitorId;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            visitorId = getArguments().getInt("visitorId", visitorId);
        }
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        dbHandler = DBHandler.getInstance(requireActivity());
        restUtil = RestUtil.getInstance();
        // The error listener is set once here, while loadInvoices replaces only the response
        // listener. A failed load also stops the refresh spinner.
        ErrorResponseListener errorListener = new ErrorResponseListener(requireActivity());
        // The lambda reads swipeRefresh only when an error arrives; the field is assigned a few
        // lines below, before onStart can trigger any load.
        restUtil.setErrorListener(error -> {
            swipeRefresh.setRefreshing(false);
            errorListener.onErrorResponse(error);
        });
        adapter = new InvoiceListAdapter();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerInvoice);
        recyclerView.setAdapter(adapter);
        // When rows are removed from the adapter, the badge is re-sent with the remaining count,
        // so tab 1 in the parent stays in step.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                Bundle result = new Bundle();
                result.putInt("tabIndex", 1);
                result.putInt("badge", adapter.getItemCount());
                getParentFragmentManager().setFragmentResult("InvoiceList", result);
            }
        });

        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this::loadInvoices);

        ((AppCompatTextView) view.findViewById(R.id.tvEmptyView1)).setText(visitorId == 0 ? R.string.invoice_blank_fragment2 : R.string.invoice_blank_fragment);
        ((AppCompatTextView) view.findViewById(R.id.tvEmptyView2)).setText(visitorId == 0 ? R.string.empty : R.string.start_here);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list reloads every time the fragment starts, so returning to it refreshes the
        // invoices.
        loadInvoices();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        restUtil.cancelPendingRequests(TAG);
    }

    private void loadInvoices() {
        // Cancelling first stops an earlier, still pending load from answering after this one.
        restUtil.cancelPendingRequests(TAG);
        restUtil.setResponseListener(response -> {
            swipeRefresh.setRefreshing(false);
            try {
                List<Invoice> list = new ArrayList<>();
                // A reply that is not a JSONArray, or an element that is not an object, throws and
                // is only printed, leaving the previous list and badge unchanged.
                JSONArray jsonArray = (JSONArray) response;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Invoice invoice = new Invoice(1).fromJSON(jsonObject);
                    // Every parsed entry gets the localized invoice label as its title, overriding
                    // whatever fromJSON set.
                    invoice.setQuoteTitle(getString(R.string.invoice));
                    list.add(invoice);
                }
                adapter.setItems(list);
                if (list.size() == 0) {
                    getView().findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
                } else {
                    getView().findViewById(R.id.emptyView).setVisibility(View.GONE);
                }
                Bundle result = new Bundle();
                result.putInt("tabIndex", 1);
                // The badge carries the freshly loaded count, e.g. two invoices send 2, and an
                // empty reply sends 0 while the empty view is shown.
                result.putInt("badge", list.size());
                getParentFragmentManager().setFragmentResult("InvoiceList", result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        String urlPath;
        if (visitorId == 0) {
            urlPath = "invoice/getInvoices?key=organizationId&value=" + Account.getOrganizationId() + "&userId=" + Account.getUserId();
        } else {
            // For a visitor, the local id is resolved through the local database to the
            // server-side visitor id used in the query.
            urlPath = "invoice/invoices?key=" + "visitorId" + "&value=" + dbHandler.getVisitorDetailsById(visitorId).getServerVisitorId();
        }
        restUtil.requestJSONArray(TAG, Request.Method.GET, urlPath);
        swipeRefresh.setRefreshing(true);
    }
}
