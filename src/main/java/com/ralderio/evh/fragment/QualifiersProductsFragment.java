/*
 * Shows the organization's product groups from the local database and keeps them in step with the
 * server. On view creation the cached rows load first, then a GET replaces the cache with the
 * server's rows whose demoStatus is 1 and reloads the list. Add, edit and delete each send one
 * request through RestUtil, with listeners set before the request call, and only on a "success"
 * status change the local row and call showProducts again. Search filters the adapter in memory,
 * and the sort order comes from a saved preference that dialogSort writes and showProducts reads.
 */
package com.ralderio.evh.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.ProductInterest;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Swipe-to-refresh fragment whose list, search box and sort menu all read the same DBHandler
 * table; after each load it reports the row count to the parent through a fragment result.
 */
public class QualifiersProductsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used as the tag on every REST request sent from here, so onDestroyView can cancel them as a
     * group.
     */
    private final String TAG = getClass().getSimpleName();
    private SwipeRefreshLayout productSwipe;
    private DBHandler dbHandler;
    /**
     * Declared as the base adapter type, so each use of setItems or getFilter needs a cast to
     * MyAdapter.
     */
    private RecyclerView.Adapter myAdapter;
    private RecyclerView productList;
    /**
     * Shown when the database returns no rows at all.
     */
    private LinearLayout emptyView;
    private FirebaseAnalytics analytics;
    private FloatingActionButton fabProductAdd;
    /**
     * Shown when a search leaves no visible rows. It is kept apart from emptyView, which covers an
     * empty table.
     */
    private LinearLayoutCompat qualifier_no_content;
    private AppCompatButton btnQualifyBtmLMore;

    public QualifiersProductsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework never calls onCreateOptionsMenu, and the search and sort
        // items would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_qualifiers_products, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        productSwipe = view.findViewById(R.id.productSwipe);
        productList = view.findViewById(R.id.productList);
        myAdapter = new MyAdapter();
        productList.setAdapter(myAdapter);
        fabProductAdd = view.findViewById(R.id.fabProductAdd);
        emptyView = view.findViewById(R.id.emptyView);
        qualifier_no_content = view.findViewById(R.id.qualifier_no_content);
        btnQualifyBtmLMore = view.findViewById(R.id.btnQualifyBtmLMore);
        productSwipe.setOnRefreshListener(this);
        dbHandler = DBHandler.getInstance(requireActivity());

        // Logs an event named after this class, with no parameters, each time the view is created.
        analytics.logEvent(this.getClass().getSimpleName(), null);
        // Cached rows are drawn at once. The server fetch then replaces the cache and calls
        // showProducts a second time when its response arrives.
        showProducts();
        getServerProducts();

        // Add goes through three checks in order: role permission, network connection, then plan.
        // Only the permission failure explains itself here; the other two checks return false and
        // nothing more happens.
        fabProductAdd.setOnClickListener(v -> {
            if (RoleChecker.hasListPermissions()){
                if (PhoneUtils.checkNetworkConnection(requireActivity())) {
                    if (DialogUtils.checkPlanUpgrade(requireActivity())) {
                        final AutoCompleteTextView productInput = new AutoCompleteTextView(requireActivity());
                        // The suggestion list is taken from the local cache when the button is
                        // tapped, so it holds the names known at that moment.
                        List<ProductInterest> collect = dbHandler.getAllProductInterest("");
                        ArrayAdapter<ProductInterest> adapter = new ArrayAdapter<ProductInterest>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, collect);
                        productInput.setAdapter(adapter);
                        productInput.setPadding(8, 0, 8, 26);
                        // Suggestions appear only after at least two characters have been typed.
                        productInput.setThreshold(2);
                        // autoDismiss(false) keeps the dialog open when a validation error is set
                        // on the input, so the user can correct the name. The dialog closes only
                        // through the explicit dismiss calls.
                        MaterialDialog materialDialog = new MaterialDialog.Builder(requireActivity())
                                .autoDismiss(false)
                                .title(getString(R.string.add_product_group))
                                .positiveText(getString(R.string.add))
                                .negativeText(getString(R.string.cancel))
                                .canceledOnTouchOutside(false)
                                .customView(productInput, true)
                                .onPositive((dialog, which) -> {
                                    String name = productInput.getText().toString().trim();
                                    if (name.isEmpty()) {
                                        productInput.setError(getString(R.string.can_not_be_blank));
                                    } else {
                                        // The duplicate check uses only the local cache, so it is
                                        // only as current as the last load. If the server still
                                        // rejects the name, the non-success branch below shows a
                                        // toast.
                                        List<ProductInterest> productInterestList = dbHandler.findProductInterest(name);
                                        if (!productInterestList.isEmpty()) {
                                            productInput.setError(getString(R.string.already_exist));
                                        } else {
                                            try {
                                                DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));
                                                final JSONObject object = new JSONObject();
                                                // The request body holds only the trimmed name and
                                                // the account's organization id.
                                                object.put("name", name);
                                                object.put("organizationId", Account.getOrganizationId());
                                                RestUtil restUtil = RestUtil.getInstance();
                                                restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
                                                // The listener is set before requestJSONObject is
                                                // called, so this request's response reaches this
                                                // handler.
                                                restUtil.setResponseListener(response -> {
                                                    try {
                                                        JSONObject object1 = (JSONObject) response;
                                                        if (object1.optString("status", "").equalsIgnoreCase("success")) {
                                                            DialogUtils.showToastLong(requireActivity(), getString(R.string.interest_added));
                                                            ProductInterest interest = new ProductInterest();
                                                            interest.setName(name);
                                                            // The row is stored with the id the server returned.
                                                            // If "id" is missing, the JSONException skips the
                                                            // local insert, but the progress dialog below is
                                                            // still hidden.
                                                            interest.setId(object1.getInt("id"));
                                                            interest.setOrganizationId(Account.getOrganizationId());
                                                            interest.setCreatedAt(DateUtils.nowUtc());
                                                            interest.setStatus(0);
                                                            // demoStatus 1 matches the filter in
                                                            // getServerProducts, so a row added here survives
                                                            // the next server refresh.
                                                            interest.setDemoStatus(1);
                                                            interest.setModifiedAt(DateUtils.nowUtc());
                                                            dbHandler.addProductInterest(interest);
                                                            // The numeric code passed to addUBT differs for add,
                                                            // edit and delete, and each follows a successful
                                                            // change.
                                                            dbHandler.addUBT(257);
                                                            showProducts();
                                                        } else {
                                                            DialogUtils.showToastLong(requireActivity(), getString(R.string.product_service_already_exists));
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // This sits outside the try, so the progress dialog
                                                    // hides on success, on a non-success status and on a
                                                    // parse failure.
                                                    DialogUtils.hidepDialog();
                                                });
                                                // method 1 = POST
                                                restUtil.requestJSONObject(TAG, 1, "service" + "/" + "service", object);
                                                // The dialog closes as soon as the request is sent,
                                                // not when the response comes back. The result is
                                                // reported only by toast and list refresh.
                                                dialog.dismiss();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }).onNegative((dialog, which) -> dialog.dismiss())
                                .build();
                        // Input settings are applied after build and before show, and they apply
                        // to the view that was already passed to customView.
                        productInput.setFilters(TextUtils.blockCharFilter());
                        productInput.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                        productInput.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                        productInput.requestFocus();
                        // Plain single-line text, with the first letter of each sentence
                        // capitalized.
                        productInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                        materialDialog.show();
                    }
                }
            } else {
                // Shown when the current role fails the permission check. The role name is placed
                // into the message text.
                DialogUtils.alertDialog(requireActivity(),
                        getString(R.string.authorize_fail),
                        getString(R.string.current_role_does_not_support_qualifiers,
                                Account.getUserRole()),
                        getString(R.string.close));
            }

        });
        btnQualifyBtmLMore.setOnClickListener(v -> Utility.launchChromeBrowser(requireActivity(), R.string.qualify_leads_learn_more_url));

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.qualifiers_settings_menu_item, menu);
        MenuItem m_search = menu.findItem(R.id.menuSearch);
        final SearchView searchView = (SearchView) m_search.getActionView();
        // Search works only on the rows already in the adapter and sends no query to the database
        // or the server.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the default submit handling in place. Filtering has
                // already happened as the text changed.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                ((MyAdapter) myAdapter).getFilter().filter(newText, count -> {
                    if (myAdapter != null && myAdapter.getItemCount() > 0) {
                        qualifier_no_content.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        qualifier_no_content.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                });
                // Returning true marks the text change as handled by this listener.
                return true;

            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.sqInfo) {
            new MaterialDialog.Builder(requireActivity())
                    .customView(R.layout.qualifier_help_alert, true)
                    .positiveText(R.string.okay)
                    .negativeText(getString(R.string.learn_more))
                    .onNegative((dialog, which) -> Utility.launchChromeBrowser(requireActivity(), R.string.qualify_leads_learn_more_url))
                    .show();

        } else if (item.getItemId() == R.id.sort_action) {
            // The sort popup is anchored to the toolbar view that has the menu item's id, looked
            // up from the root view.
            View menuItemView = getView().getRootView().findViewById(item.getItemId());
            dialogSort(menuItemView);
        }
        // Both branches fall through to the superclass, so this method always returns the
        // superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Same sequence as first load: cached rows first, then a server fetch that reloads the
        // list again.
        showProducts();
        getServerProducts();
        // The swipe indicator is cleared straight away. showProducts turned it on and also turns
        // it off when its background load finishes.
        productSwipe.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every request here was sent with TAG, so this cancels all of this fragment's requests
        // still in flight.
        RestUtil.getInstance().cancelPendingRequests(TAG);
        // Hidden here because the progress dialog is normally hidden only inside a response
        // callback, which will not run for a cancelled request.
        DialogUtils.hidepDialog();
    }

    public void showProducts() {
        qualifier_no_content.setVisibility(View.GONE);
        productSwipe.setRefreshing(true);
        // The saved preference is read as a string and mapped in two steps. "2" becomes 0, which
        // gives modifiedAt DESC. "3" becomes 1, which gives createdAt DESC. "0" and "1" become 3
        // and 4, and both fall to the default of name ASC.
        String sort = SharedPref.getproductGroupSort();

        // Any stored value outside "0" to "3" leaves -1, which also takes the name ASC default.
        int productSort = -1;
        switch (sort) {
            case "0":
                productSort = 3;
                break;
            case "1":
                productSort = 4;
                break;
            case "2":
                productSort = 0;
                break;
            case "3":
                productSort = 1;
                break;
        }
        String sort_column;
        switch (productSort) {
            case 0:
                sort_column = "modifiedAt DESC";
                break;
            case 1:
                sort_column = "createdAt DESC";
                break;
            default:
                sort_column = "name ASC";
        }


        // The database query runs off the main thread, and the results are posted back to
        // productList so all view changes happen on the UI thread.
        AsyncTask.execute(() -> {
            List<ProductInterest> products = dbHandler.getAllProductInterest(sort_column);
            productList.post(() -> {
                // A non-empty result replaces the adapter contents through setItems, which also
                // drops any active search filter.
                if (products.size() > 0) {
                    ((MyAdapter) myAdapter).setItems(products);
                    emptyView.setVisibility(View.GONE);
                    productList.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    productList.setVisibility(View.GONE);
                    qualifier_no_content.setVisibility(View.GONE);
                }
                // The parent listens on the key "SettingQualifier". tabIndex 0 names this tab, and
                // badge carries the row count, which is 0 when the table is empty.
                Bundle bundle = new Bundle();
                bundle.putInt("tabIndex", 0);
                bundle.putInt("badge", products.size());
                getParentFragmentManager().setFragmentResult("SettingQualifier", bundle);
                productSwipe.setRefreshing(false);
            });

        });
    }


    /**
     * Keeps the full list and the list on screen separately, so a search can narrow the rows and
     * an empty query can bring them all back.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ProductsViewHolder> implements Filterable {

        List<ProductInterest> filteredList = new ArrayList<>();
        /**
         * volatile because performFiltering reads this field on the Filter's worker thread, while
         * setItems replaces it on the UI thread.
         */
        volatile List<ProductInterest> originalList = new ArrayList<>();

        public void setItems(List<ProductInterest> items) {
            // Both lists get their own copy of the input, so filtering the shown list never
            // changes the full list. A null input gives two empty lists.
            originalList = items != null ? new ArrayList<>(items) : new ArrayList<>();
            filteredList.clear();
            if (items != null) {
                filteredList.addAll(items);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ProductsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.qualifier_adapter, parent, false);
            return new ProductsViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ProductsViewHolder holder, int position) {
            ProductInterest interest = filteredList.get(position);
            holder.txtQualifier.setText(interest.getName());

            if (getItemCount() <= 0) {
                qualifier_no_content.setVisibility(View.VISIBLE);
            } else {
                qualifier_no_content.setVisibility(View.GONE);
            }

            // The popup is built on each tap of the row's icon. Its listener captures this row's
            // ProductInterest, so edit and delete act on that same object.
            holder.imgQualifier.setOnClickListener(v -> {
                PopupMenu popup = new PopupMenu(requireActivity(), v);
                popup.getMenuInflater().inflate(R.menu.qualifier_menu, popup.getMenu());
                popup.show();
                MenuItem qSend = popup.getMenu().findItem(R.id.qSend);
                // The qualifier menu also has a send item, which is hidden for product groups.
                qSend.setVisible(false);
                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.qDelete:
                            // Delete uses the same permission, network and plan checks as add.
                            if (RoleChecker.hasListPermissions()){
                                if (PhoneUtils.checkNetworkConnection(requireActivity())) {
                                    if (DialogUtils.checkPlanUpgrade(requireActivity())) {
                                        MaterialDialog dialog = new MaterialDialog.Builder(requireActivity())
                                                .title(getString(R.string.delete_qualifier, getString(R.string.product)))
                                                .content(R.string.want_delete_product, interest)
                                                .positiveText(getString(R.string.delete))
                                                .autoDismiss(false)
                                                .negativeText(getString(R.string.cancel))
                                                .onNegative((dialog1, which) -> dialog1.cancel())
                                                .onPositive((dialog1, which) -> {
                                                    RestUtil restUtil = RestUtil.getInstance();
                                                    restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
                                                    restUtil.setResponseListener(response -> {
                                                        JSONObject object = (JSONObject) response;
                                                        // Only a "success" status removes the local row and
                                                        // reloads. On any other status the row stays, with
                                                        // no message from this listener.
                                                        if (object.optString("status", "").equalsIgnoreCase("success")) {
                                                            Toast.makeText(requireActivity(), getString(R.string.interest_deleted, interest), Toast.LENGTH_LONG).show();
                                                            dbHandler.deleteProductInterest(interest);
                                                            dbHandler.addUBT(259);
                                                            showProducts();
                                                        }
                                                    });
                                                    // method 3 = DELETE
                                                    restUtil.requestJSONObject(TAG, 3, "service" + "/" + "service" + "/" + interest.getId());
                                                    // The confirmation closes once the request is sent.
                                                    // Cancelling closes it through cancel() without
                                                    // sending anything.
                                                    dialog1.dismiss();
                                                }).build();
                                        dialog.show();
                                    }
                                }
                            } else {
                                DialogUtils.alertDialog(requireActivity(),
                                        getString(R.string.authorize_fail),
                                        getString(R.string.current_role_does_not_support_qualifiers,
                                                Account.getUserRole()),
                                        getString(R.string.close));
                            }

                            break;

                        case R.id.qEdit:
                            if (RoleChecker.hasListPermissions()){
                                if (PhoneUtils.checkNetworkConnection(requireActivity())) {
                                    if (DialogUtils.checkPlanUpgrade(requireActivity())) {
                                        AutoCompleteTextView view = new AutoCompleteTextView(requireActivity());
                                        List<ProductInterest> collect = dbHandler.getAllProductInterest("");
                                        ArrayAdapter<ProductInterest> adapter = new ArrayAdapter<ProductInterest>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, collect);
                                        view.setAdapter(adapter);
                                        view.setPadding(8, 0, 8, 26);
                                        view.setThreshold(2);
                                        // The input starts with the current name, and autocomplete
                                        // suggestions come from the cached rows.
                                        view.setText(interest.getName());
                                        MaterialDialog edit_product = new MaterialDialog.Builder(requireActivity())
                                                .title(getString(R.string.edit_qualifier, getString(R.string.product)))
                                                .positiveText(getString(R.string.update))
                                                .autoDismiss(false)
                                                .customView(view, true)
                                                .canceledOnTouchOutside(false)
                                                .negativeText(getString(R.string.cancel))
                                                .onPositive((dialog, which) -> {
                                                    String s = view.getText().toString().trim();
                                                    if (s.isEmpty()) {
                                                        view.setError(getString(R.string.can_not_be_blank));
                                                    } else if (dbHandler.findProductInterest(s).size() > 0) {
                                                        view.setError(getString(R.string.already_exist));
                                                    } else {
                                                        try {
                                                            final JSONObject object = new JSONObject();
                                                            // The PUT body keeps the row's organization id, id
                                                            // and description, and sends the new name with the
                                                            // current user's id.
                                                            object.put("organizationId", interest.getOrganizationId());
                                                            object.put("userId", Account.getUserId());
                                                            object.put("name", s);
                                                            object.put("id", interest.getId());
                                                            object.put("description", interest.getDescription());
                                                            Log.d("getjsonparam", object.toString());
                                                            RestUtil restUtil = RestUtil.getInstance();
                                                            restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
                                                            restUtil.setResponseListener(response -> {
                                                                try {
                                                                    JSONObject object1 = (JSONObject) response;
                                                                    if (object1.optString("status", "").equalsIgnoreCase("success")) {
                                                                        Toast.makeText(requireActivity(), getString(R.string.interest_updated), Toast.LENGTH_LONG).show();
                                                                        // The row object captured by the popup is changed in
                                                                        // place and then written to the database.
                                                                        // showProducts then reloads fresh objects from the
                                                                        // table.
                                                                        interest.setName(s);
                                                                        interest.setModifiedAt(DateUtils.nowUtc());
                                                                        dbHandler.updateProductInterest(interest);
                                                                        dbHandler.addUBT(258);
                                                                        showProducts();
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }

                                                            });
                                                            // method 2 = PUT
                                                            restUtil.requestJSONObject(TAG, 2, "service" + "/" + "service", object);
                                                            dialog.dismiss();
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }).onNegative((dialog, which) -> dialog.dismiss())
                                                .build();
                                        view.setFilters(TextUtils.blockCharFilter());
                                        view.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                                        view.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                                        view.requestFocus();
                                        view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                                        edit_product.show();
                                    }
                                }
                            } else {
                                DialogUtils.alertDialog(requireActivity(),
                                        getString(R.string.authorize_fail),
                                        getString(R.string.current_role_does_not_support_qualifiers,
                                                Account.getUserRole()),
                                        getString(R.string.close));
                            }

                            break;
                        default:
                            break;
                    }
                    // Returning false marks the click as not consumed, after the chosen action has
                    // already run.
                    return false;
                });
            });
        }

        @Override
        public int getItemCount() {
            return filteredList.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                    // The match ignores case because the query and each item's text are both
                    // lowercased. For example, the query "PAN" keeps an item whose toString() is
                    // "Solar Panel".
                    String charString = charSequence.toString().toLowerCase();
                    List<ProductInterest> filtered = new ArrayList<>();
                    // Reads the field once into a local, so a setItems call during filtering
                    // cannot switch lists partway through the loop.
                    List<ProductInterest> source = originalList;
                    // An empty query copies every row, which brings back the full list after a
                    // search is cleared.
                    if (charString.isEmpty()) {
                        filtered.addAll(source);
                    } else {

                        for (int i = 0; i < source.size(); i++) {

                            // Matches against toString(), not a name getter, so the searched text
                            // is whatever ProductInterest prints.
                            if (source.get(i).toString().toLowerCase().contains(charString)) {
                                filtered.add(source.get(i));
                            }

                        }
                    }

                    FilterResults results = new FilterResults();
                    results.count = filtered.size();
                    results.values = filtered;
                    return results;
                }

                @Override
                protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                    // Runs on the UI thread and replaces the shown list with the filter's new
                    // list, leaving originalList as it was.
                    filteredList = (List<ProductInterest>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        public class ProductsViewHolder extends RecyclerView.ViewHolder {
            TextView txtQualifier;
            ImageView imgQualifier;

            public ProductsViewHolder(View itemView) {
                super(itemView);
                txtQualifier = itemView.findViewById(R.id.txtQualifier);
                imgQualifier = itemView.findViewById(R.id.imgQualifier);
            }
        }
    }

    public void getServerProducts() {
        // The progress dialog shown here is hidden only in the response handler, or by
        // onDestroyView when the view goes away.
        DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));
        RestUtil restUtil = RestUtil.getInstance();
        restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
        restUtil.setResponseListener(response -> {
            try {
                // Every row is parsed before the local table is emptied, so the server list replaces
                // the cache rather than merging into it. If a field is missing, the JSONException
                // ends the loop and the table keeps its previous rows.
                List<ProductInterest> products = new ArrayList<>();
                JSONArray productsArray = (JSONArray) response;
                for (int i = 0; i < productsArray.length(); i++) {
                    JSONObject productObj = productsArray.getJSONObject(i);
                    ProductInterest pine = new ProductInterest();
                    pine.setId(productObj.getInt("id"));
                    pine.setName(productObj.getString("name"));
                    pine.setDescription(productObj.getString("description"));
                    pine.setOrganizationId(productObj.getInt("organizationId"));
                    pine.setParentId(productObj.getString("parentId"));
                    pine.setStatus(productObj.getInt("status"));
                    pine.setCreatedAt(productObj.getString("createdAt"));
                    pine.setModifiedAt(productObj.getString("modifiedAt"));
                    pine.setDemoStatus(productObj.getInt("demoStatus"));
                    // Rows whose demoStatus is not 1 are parsed but never stored, so they
                    // disappear from the cache after the truncate.
                    if (productObj.getInt("demoStatus") == 1) {
                        products.add(pine);
                    }
                }
                dbHandler.truncateTable("productinterest");
                for (ProductInterest product : products) {
                    dbHandler.addProductInterest(product);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DialogUtils.hidepDialog();
            // Runs even after a parse failure, so the list then shows whatever rows the table
            // still holds.
            showProducts();
        });

        // The organization filter goes in the query string as a key and value pair, and the
        // response is read as a JSON array.
        final String serviceUrl = "service" + "/" + "service" + "?key=organizationId&value=" + Account.getOrganizationId();
        // method 0 = GET
        restUtil.requestJSONArray(TAG, 0, serviceUrl);
    }


    private void dialogSort(View v) {

        PopupMenu popup = new PopupMenu(requireActivity(), v);
        popup.inflate(R.menu.sorting_lead_list);
        popup.show();
        // The check mark follows the saved value. "3" marks item 3 and "2" marks item 2. "1" and
        // "0" both mark item 1, matching showProducts, which treats both as name order.
        String number = SharedPref.getproductGroupSort();
        switch (number) {
            case "3":
                popup.getMenu().getItem(3).setChecked(true);
                break;
            case "2":
                popup.getMenu().getItem(2).setChecked(true);
                break;
            case "1":
            case "0":
                popup.getMenu().getItem(1).setChecked(true);
                break;
            default:
                break;
        }
        // Each choice saves a new preference string that showProducts maps to a column: "1" to
        // name, "2" to modifiedAt and "3" to createdAt. Any other item saves nothing but still
        // reloads.
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.popup_name) {
                DialogUtils.showToastShort(requireActivity(), getString(R.string.sort_by_name, getString(R.string.product_groups)));
                SharedPref.setProductGroupSort("1");
            } else if (id == R.id.popup_recent) {
                DialogUtils.showToastShort(requireActivity(), getString(R.string.sort_by_recently_acted, getString(R.string.product_groups)));
                SharedPref.setProductGroupSort("2");
            } else if (id == R.id.popup_createdDate) {
                DialogUtils.showToastShort(requireActivity(), getString(R.string.sort_by_created_date, getString(R.string.product_groups)));
                SharedPref.setProductGroupSort("3");
            }
            // Reloading from the database also clears any active search, because setItems resets
            // the shown list.
            showProducts();

            // Returning true marks the menu click as handled.
            return true;
        });
    }
}
