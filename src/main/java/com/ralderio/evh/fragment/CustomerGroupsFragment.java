/*
 * Lists an organization's customer groups, sorts and searches them, and lets a permitted user add,
 * rename or delete them through a REST service while a local database table mirrors the server.
 * Every load shows what the local table holds first; a server sync then replaces the table and
 * shows it again. Adds, renames and deletes go to the server first, and only a response whose
 * status is "success" changes the local table, after which the list is reloaded. All server calls
 * share one RestUtil, on which the response and error listeners are set just before each request.
 * The chosen sort order lives in SharedPref, and the search box filters the adapter's in-memory
 * copy without touching the database.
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
import androidx.appcompat.widget.AppCompatTextView;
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
import com.ralderio.evh.model.CustomerGroup;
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
 * Screen fragment that also acts as its own pull-to-refresh listener. The Views and the RestUtil
 * are looked up in onViewCreated, so showCategories and getServerCategories must not run before
 * that point.
 */
public class CustomerGroupsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // Without this call onCreateOptionsMenu is never invoked, and neither the search box nor
        // the sort and help items appear.
        setHasOptionsMenu(true);
    }

    /**
     * Tag for every request this screen sends, and the key passed to cancelPendingRequests when
     * the view is destroyed.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Adapter for the list; it keeps both the full set of groups and the filtered subset that is
     * on screen.
     */
    private MyAdapter myAdapter;
    private RecyclerView cgroupList;
    private SwipeRefreshLayout cgroupSwipe;
    private DBHandler dbHandler;
    // One RestUtil for this screen: getInstance() makes a new one on each call, so listeners set on
    // it must be set on the same instance that sends the request.
    private RestUtil restUtil;
    private FloatingActionButton fabGroupAdd;
    private LinearLayout emptyView;
    /**
     * No-results view that the search filter shows when a query matches nothing; it is separate
     * from emptyView, which means the table itself is empty.
     */
    private LinearLayoutCompat cusgrp_no_content;
    private AppCompatButton btnQualifyBtmLMore;
    private AppCompatTextView tvEmptyView2;


    // Obtain the FirebaseAnalytics instance.
    private FirebaseAnalytics analytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate( R.layout.fragment_customer_groups, container, false );
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState );
        // The instance is stored before setCurrentScreen reports this class's simple name as the
        // current screen.
        analytics = FirebaseAnalytics.getInstance(requireActivity());

        analytics.setCurrentScreen(requireActivity(), this.getClass().getSimpleName(), null);

        cgroupList = view.findViewById( R.id.cgroupList );
        // Must be assigned before getServerCategories runs below, because that method sets
        // listeners on this field.
        restUtil = RestUtil.getInstance();
        myAdapter = new MyAdapter();
        cgroupList.setAdapter( myAdapter );
        cgroupSwipe = view.findViewById( R.id.cgroupSwipe );
        fabGroupAdd = view.findViewById( R.id.fabGroupAdd );
        emptyView = view.findViewById( R.id.emptyView );
        cusgrp_no_content = view.findViewById( R.id.cusgrp_no_content );
        btnQualifyBtmLMore = view.findViewById(R.id.btnQualifyBtmLMore);
        tvEmptyView2 = view.findViewById(R.id.tvEmptyView2);
        dbHandler = DBHandler.getInstance( requireActivity() );
        cgroupSwipe.setOnRefreshListener( this );

        // Local rows are shown at once, then the server sync replaces them when it answers.
        showCategories();
        getServerCategories();

        fabGroupAdd.setOnClickListener( v -> {
            // The permission check comes first; without it the user only gets the role alert and
            // no network or plan check runs.
            if (RoleChecker.hasListPermissions()) {
                if (PhoneUtils.checkNetworkConnection(requireActivity())) {
                    // When checkPlanUpgrade returns false the handler stops here and no dialog is
                    // built.
                    if (!DialogUtils.checkPlanUpgrade(requireActivity())) {
                        return;
                    }
                    // Let the user enter the name of the new group.
                    AutoCompleteTextView addCategory = new AutoCompleteTextView( requireActivity() );
                    // An empty string is passed as the sort clause, so the suggestions come from
                    // whatever getAllCustomerGroup does with no ordering.
                    List<CustomerGroup> customerGroup = dbHandler.getAllCustomerGroup( "" );
                    ArrayAdapter<CustomerGroup> spinnerArrayAdapter = new ArrayAdapter<>( requireActivity(), android.R.layout.simple_spinner_dropdown_item, customerGroup );
                    addCategory.setAdapter( spinnerArrayAdapter );
                    addCategory.setPadding( 8, 0, 8, 26 );
                    // Suggestions drop down only once at least two characters are typed.
                    addCategory.setThreshold( 2 );

                    // autoDismiss(false) keeps the dialog open when validation sets an error, so
                    // the positive handler must dismiss it itself once the request is sent.
                    MaterialDialog md = new MaterialDialog.Builder( requireActivity() ).autoDismiss( false )
                            .positiveText( getString( R.string.add ) )
                            .canceledOnTouchOutside( false )
                            .customView( addCategory, true )
                            .negativeText( getString( R.string.cancel ) )
                            .title( getString( R.string.add_customer_group ) )
                            .onPositive( (dialog, which) -> {
                                String groupName = addCategory.getText().toString().trim();
                                // Trimmed input is checked, so a name of only spaces counts as
                                // blank.
                                if (groupName.isEmpty()) {
                                    addCategory.setError( getString( R.string.can_not_be_blank ) );
                                    return;
                                }
                                // The duplicate check only looks at the local table; a name known
                                // only to the server is caught by the non-success branch below.
                                List<CustomerGroup> name = dbHandler.findCustomerGroup(groupName);
                                if (name.size() > 0) {
                                    addCategory.setError( getString( R.string.already_exist ) );
                                    return;
                                }
                                try {
                                    // The progress dialog is hidden only inside the response
                                    // listener, once either branch or a parse failure has been
                                    // handled.
                                    DialogUtils.showpDialog(requireActivity(), getString( R.string.please_wait ) );
                                    JSONObject json = new JSONObject();
                                    json.put("name", groupName);
                                    // The server-side fields sent are just the name and the
                                    // organization id; the id comes back in the response.
                                    json.put("organizationId", Account.getOrganizationId());
                                    restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
                                    restUtil.setResponseListener(response -> {
                                        try {
                                            JSONObject obj = (JSONObject) response;
                                            String msg = obj.optString("status", "");
                                            // The status is compared without regard to case; a
                                            // missing status becomes "" and falls to the
                                            // already-exists toast.
                                            if (msg.equalsIgnoreCase("success")) {
                                                DialogUtils.showToastLong(requireActivity(), getString( R.string.cgroup_added ));
                                                // The local row is built from the typed name and the
                                                // id the server returned; if "id" is missing, getInt
                                                // throws and no row is saved.
                                                CustomerGroup category = new CustomerGroup();
                                                category.setName(groupName);
                                                category.setId(obj.getInt("id"));
                                                category.setOrgId(Account.getOrganizationId());
                                                category.setCreatedDate(DateUtils.nowUtc());
                                                category.setModifyDate(DateUtils.nowUtc());
                                                category.setStatus(0);
                                                // demoStatus 1 is the same value getServerCategories
                                                // keeps, so a row written here would also pass the
                                                // filter of the next sync.
                                                category.setDemoStatus(1);
                                                dbHandler.addCustomerCategory(category);
                                                // Records the add by passing the fixed code 260 to
                                                // addUBT; rename and delete pass their own codes.
                                                dbHandler.addUBT(260);
                                                showCategories();
                                            } else {
                                                DialogUtils.showToastLong(requireActivity(), getString( R.string.customer_group_already_exists ));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        DialogUtils.hidepDialog();
                                    });
                                    restUtil.requestJSONObject(TAG, 1, "category/category", json);
                                    // The dialog is dismissed as soon as the request is queued,
                                    // before any response arrives.
                                    dialog.dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } )
                            .onNegative( (dialog, which) -> dialog.dismiss() )
                            .build();

                    // Input settings are applied after build() and take effect on the same view,
                    // since it is the dialog's custom view.
                    addCategory.setFilters( TextUtils.blockCharFilter() );
                    addCategory.setTextDirection( View.TEXT_DIRECTION_LOCALE );
                    addCategory.setTextAlignment( View.TEXT_ALIGNMENT_VIEW_START );
                    addCategory.requestFocus();
                    addCategory.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES );
                    md.show();
                }
            } else {
                // A user without list permission only sees this alert, which shows their current
                // role.
                DialogUtils.alertDialog( requireActivity(), getString( R.string.authorize_fail ), getString( R.string.current_role_does_not_support_qualifiers, Account.getUserRole() ), getString( R.string.close ) );
            }
        } );
        // The learn-more button and the help dialog's negative button open the same URL resource.
        btnQualifyBtmLMore.setOnClickListener(view1 -> Utility.launchChromeBrowser(requireActivity(), R.string.qualify_leads_learn_more_url));
    }

    @Override
    public void onRefresh() {
        // Runs the same two steps as first load: local rows first, then a server sync.
        showCategories();
        getServerCategories();

        // The spinner is turned off right away here; showCategories turns it on, and its posted
        // update turns it off again once the local query returns.
        cgroupSwipe.setRefreshing( false );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests that carry this screen's TAG so their listeners don't touch the
        // destroyed views.
        RestUtil.getInstance().cancelPendingRequests(TAG);
        DialogUtils.hidepDialog();
    }

    /**
     * Reads every group from the local table on a background thread in the stored sort order, then
     * on the UI thread either fills the adapter or shows the empty view. It also reports the count
     * to the parent fragment.
     */
    public void showCategories() {
        cgroupSwipe.setRefreshing( true );

        // The stored value is mapped in two steps: first to filterType, then to an ORDER BY
        // clause. For example "3" gives 1 and "createdAt DESC", while "0" and "1" give 3 and 4,
        // which both fall to "name ASC".
        String customGropuFilterDb = SharedPref.getCustomerGroupSort();
        // Any stored value other than "0" to "3" leaves -1, which also ends at the default name
        // order.
        int filterType = -1;

        switch (customGropuFilterDb) {
            case "0":
                filterType = 3;
                break;
            case "1":
                filterType = 4;
                break;
            case "2":
                filterType = 0; // last updated
                break;
            case "3":
                filterType = 1; // last created
                break;
        }
        String addByFilter;
        switch (filterType) {
            case 0:
                addByFilter = "modifiedAt DESC";
                break;
            case 1:
                addByFilter = "createdAt DESC";
                break;
            default:
                addByFilter = "name ASC";
                break;
        }

        // The database query runs off the main thread; post() then runs the View updates on the UI
        // thread.
        AsyncTask.execute(() -> {
            final List<CustomerGroup> customerGroups = dbHandler.getAllCustomerGroup( addByFilter );
            cgroupList.post(() -> {
                // When the table is empty setItems is not called, so the adapter keeps its
                // previous rows while the list is hidden.
                if (customerGroups.size() > 0) {
                    myAdapter.setItems( customerGroups );
                    emptyView.setVisibility( View.GONE );
                    cgroupList.setVisibility( View.VISIBLE );
                } else {
                    emptyView.setVisibility( View.VISIBLE );
                    cgroupList.setVisibility( View.GONE );
                    // The search no-results view is hidden here so only emptyView is visible when
                    // the table has no rows.
                    cusgrp_no_content.setVisibility(View.GONE);

                }
                // Fragment result under the key "SettingQualifier" that tells the parent which tab
                // this is (1) and the group count to show as its badge.
                Bundle bundle = new Bundle();
                bundle.putInt("tabIndex", 1);
                bundle.putInt("badge", customerGroups.size());

                getParentFragmentManager().setFragmentResult("SettingQualifier", bundle);
                cgroupSwipe.setRefreshing( false );
            });
        });
    }

    /**
     * Fetches all groups of the current organization from the server and, if every row parses,
     * replaces the local table with those whose demoStatus is 1, then reloads the list. The
     * response must be a JSONArray; it is cast without a check.
     */
    public void getServerCategories() {
        DialogUtils.showpDialog(requireActivity(), getString( R.string.please_wait ) );
        restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
        restUtil.setResponseListener(response -> {
            JSONArray obj = (JSONArray) response;
            try {
                // All rows are parsed before the local table is emptied. If a JSONException stops
                // the loop part way, the table keeps its previous rows until the next successful
                // sync.
                List<CustomerGroup> groups = new ArrayList<>();
                // Each field is read with getInt or getString, so a missing or mistyped key throws
                // and leaves the table unchanged.
                for (int i = 0; i < obj.length(); i++) {
                    JSONObject ob = obj.getJSONObject( i );
                    CustomerGroup category = new CustomerGroup();
                    category.setId(ob.getInt("id"));
                    category.setName(ob.getString("name"));
                    category.setDescription(ob.getString("description"));
                    category.setOrgId(ob.getInt("organizationId"));
                    category.setStatus(ob.getInt("status"));
                    category.setCreatedDate(ob.getString("createdAt"));
                    category.setModifyDate(ob.getString("modifiedAt"));
                    category.setDemoStatus(ob.getInt("demoStatus"));
                    // Only rows with demoStatus equal to 1 are kept. For example, a response with
                    // three rows where one has demoStatus 0 leaves two rows in the table.
                    if (ob.getInt("demoStatus") == 1) {
                        groups.add( category );
                    }
                }
                // The table is emptied and refilled only after the whole array has parsed, so
                // local rows that the server no longer returns are dropped too.
                dbHandler.truncateTable( "customerGroup" );
                for (CustomerGroup group : groups) {
                    dbHandler.addCustomerCategory( group );
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The list is reloaded and the progress dialog hidden whether or not parsing
            // succeeded.
            showCategories();
            DialogUtils.hidepDialog();
        });
        // The organization is passed as a key and value query pair, so the server returns only
        // that organization's groups.
        String url = "category/category?key=organizationId&value=" + Account.getOrganizationId();
        restUtil.requestJSONArray(TAG, 0, url);

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.qualifiers_settings_menu_item, menu);
        MenuItem item = menu.findItem(R.id.menuSearch);
        // The action view inflated from the menu resource is cast to the AppCompat SearchView, so
        // the menu item must declare that class.
        SearchView searchView =(SearchView) item.getActionView();

        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Clearing focus hides the keyboard; returning false leaves the default submit
                // handling in place.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs asynchronously, so the count is read once the filter result has
                // been published.
                myAdapter.getFilter().filter(newText, count -> {
                    // After filtering, the no-results view shows only when no rows match, and
                    // emptyView stays hidden in both cases because the table does have groups.
                    if (myAdapter == null || myAdapter.getItemCount() <= 0) {
                        cusgrp_no_content.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        cusgrp_no_content.setVisibility(View.GONE);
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
            // Help dialog built from a layout; its negative button opens the learn-more page
            // instead of cancelling.
            new MaterialDialog.Builder(requireActivity()).customView(R.layout.qualifier_help_alert, true)
                    .positiveText(R.string.okay)
                    .negativeText(getString( R.string.learn_more ))
                    .onNegative((materialDialog, dialogAction) -> Utility.launchChromeBrowser(requireActivity(), R.string.qualify_leads_learn_more_url))
                    .show();
        } else if (item.getItemId() == R.id.sort_action) {
            // The toolbar View that has the sort item's id is found from the root view and used as
            // the anchor for the sort popup.
            dialogSort(requireView().getRootView().findViewById(item.getItemId()));
        }
        // The superclass result is returned, so the item is not reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the sort choices, checks the one that matches the stored value, and on any click
     * stores the new value and reloads the list.
     */
    private void dialogSort(View v) {
        PopupMenu popup = new PopupMenu(requireActivity(), v);
        popup.inflate(R.menu.sorting_lead_list);
        popup.show();
        String modifiedSort = SharedPref.getCustomerGroupSort();
        // The checked item is chosen by position, not by id: "3" checks index 3, "2" checks index
        // 2, and "0" or "1" both check index 1, so the order of sorting_lead_list must stay in
        // step with these indexes.
        if (modifiedSort.equals("3")) {
            popup.getMenu().getItem(3).setChecked(true);
        } else if (modifiedSort.equals("2")) {
            popup.getMenu().getItem(2).setChecked(true);
        } else if (modifiedSort.equals("1") || modifiedSort.equals("0")) {
            popup.getMenu().getItem(1).setChecked(true);
        }

        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.popup_recent: {
                    DialogUtils.showToastShort(requireActivity(), getString( R.string.sort_by_recently_acted, getString( R.string.customer_groups ) ));
                    // The stored codes match showCategories: "2" sorts by modifiedAt, "1" by name
                    // and "3" by createdAt, all newest first except name, which is ascending.
                    SharedPref.setCustomerGroupSort( "2" );
                    break;
                }
                case R.id.popup_name: {
                    DialogUtils.showToastShort(requireActivity(), getString( R.string.sort_by_name, getString( R.string.customer_groups ) ));
                    SharedPref.setCustomerGroupSort( "1" );
                    break;
                }
                case R.id.popup_createdDate: {
                    DialogUtils.showToastShort(requireActivity(), getString( R.string.sort_by_created_date, getString( R.string.customer_groups ) ));
                    SharedPref.setCustomerGroupSort( "3" );
                    break;
                }
                default:
                    break;
            }
            // The list is reloaded after any click, including an item that falls to the default
            // case and leaves the stored sort unchanged.
            showCategories();
            return true;
        });

    }


    /**
     * Adapter that binds group names to rows and gives each row a menu to rename or delete it. It
     * is also Filterable: filtering fills filteredList from originalList, and getItemCount counts
     * only the filtered rows.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> implements Filterable {
        /**
         * The rows on screen; positions in onBindViewHolder index into this list.
         */
        List<CustomerGroup> filteredList = new ArrayList<>();
        /**
         * The full set last given to setItems; volatile because performFiltering reads it on the
         * Filter's worker thread.
         */
        volatile List<CustomerGroup> originalList = new ArrayList<>();

        public void setItems(List<CustomerGroup> customerGroups) {
            // originalList gets its own copy, so later changes to the caller's list don't alter
            // what the search filters; a null argument gives empty lists.
            originalList = customerGroups != null ? new ArrayList<>(customerGroups) : new ArrayList<>();
            // Clearing and refilling drops any active search result, so after a reload every group
            // is shown even if the search box still holds text.
            filteredList.clear();
            if (customerGroups != null) {
                filteredList.addAll(customerGroups);
        }
            // A full refresh is needed because the whole list may have changed.
            super.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qualifier_adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final CustomerGroup model = filteredList.get(position);
            holder.txtQualifier.setText(model.getName());

            // While a row is being bound the filtered list has items, so this branch hides the
            // no-results view.
            if (getItemCount() <= 0){
                cusgrp_no_content.setVisibility(View.VISIBLE);
            }else{
                cusgrp_no_content.setVisibility(View.GONE);
            }

            holder.imgQualifier.setOnClickListener(v -> {
                PopupMenu popup = new PopupMenu(requireActivity(), v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.qualifier_menu, popup.getMenu());
                popup.show();
                // The qualifier_menu also holds a send item, which is hidden for customer groups.
                popup.getMenu().findItem(R.id.qSend).setVisible(false);

                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.qDelete:
                            if (RoleChecker.hasListPermissions()) {
                                // A failed network or plan check ends the case with break and
                                // shows no dialog.
                                if (!PhoneUtils.checkNetworkConnection(requireActivity())) {
                                    break;
                                }
                                if (!DialogUtils.checkPlanUpgrade(requireActivity())) {
                                    break;
                                }
                                MaterialDialog.Builder onDelete = new MaterialDialog.Builder(requireActivity()).title(getString( R.string.delete_qualifier, getString( R.string.customer_group ) ))
                                        .content(R.string.want_delete_cgroup, model)
                                        .positiveText(getString( R.string.delete ))
                                        .autoDismiss(false)
                                        .negativeText(getString( R.string.cancel ))
                                        .onNegative((dialog, which) -> dialog.cancel())
                                        .onPositive((dialog, which) -> {
                                            // Delete sends no body; the group is named by its id
                                            // in the URL path.
                                            restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
                                            restUtil.setResponseListener(response -> {
                                                JSONObject obj1 = (JSONObject) response;
                                                String msg = obj1.optString("status", "");
                                                // The local row is removed only when the server
                                                // reports success; any other status leaves the table
                                                // and list as they were, with no message.
                                                if (msg.equalsIgnoreCase("success")) {
                                                    Toast.makeText(requireActivity(), getString( R.string.cgroup_deleted, model ), Toast.LENGTH_LONG).show();
                                                    dbHandler.deleteCustomerCategory(model);
                                                    // Records the delete with the fixed code 262.
                                                    dbHandler.addUBT(262);
                                                    showCategories();
                                                }
                                            });
                                            restUtil.requestJSONObject(TAG, 3, "category/category/" + model.getId());
                                            dialog.dismiss();
                                        });
                                MaterialDialog md = onDelete.build();
                                md.show();
                            } else {
                                DialogUtils.alertDialog(requireActivity(), getString( R.string.authorize_fail ), getString( R.string.current_role_does_not_support_qualifiers, Account.getUserRole() ), getString( R.string.close ));
                            }
                            break;
                        case R.id.qEdit:
                            if (RoleChecker.hasListPermissions()) {
                                if (!PhoneUtils.checkNetworkConnection(requireActivity())) {
                                    break;
                                }
                                if (!DialogUtils.checkPlanUpgrade(requireActivity())) {
                                    break;
                                }
                                AutoCompleteTextView editCategory = new AutoCompleteTextView( requireActivity() );
                                // As with adding, the suggestions list every local group, using
                                // the empty sort clause.
                                List<CustomerGroup> customerGroups = dbHandler.getAllCustomerGroup( "" );
                                ArrayAdapter<CustomerGroup> spinnerArrayAdapter;
                                spinnerArrayAdapter = new ArrayAdapter<>( requireActivity(), android.R.layout.simple_spinner_dropdown_item, customerGroups );
                                editCategory.setAdapter( spinnerArrayAdapter );
                                editCategory.setPadding( 8, 0, 8, 26 );
                                editCategory.setThreshold( 2 );
                                // The field starts with the current name so the user edits it
                                // rather than retyping it.
                                editCategory.setText(model.getName());

                                MaterialDialog md = new MaterialDialog.Builder( requireActivity() ).title(getString( R.string.edit_qualifier, getString( R.string.customer_group ) ))
                                        .positiveText(getString( R.string.update ))
                                        .canceledOnTouchOutside( false )
                                        .negativeText(getString( R.string.cancel ))
                                        .autoDismiss( false )
                                        .customView( editCategory, true )
                                        .onPositive( (dialog, which) -> {
                                            final String gName = editCategory.getText().toString().trim();
                                            Log.d("CAtegoryname", model.getName() + "  " + gName + "  " + dbHandler.findCustomerGroup(gName).toString());
                                            if (gName.isEmpty()) {
                                                editCategory.setError( getString( R.string.can_not_be_blank ) );
                                                return;
                                            }

                                            // Any local group with the typed name blocks the
                                            // update. This includes the group being edited, so
                                            // submitting its name unchanged shows the
                                            // already-exists error.
                                            List<CustomerGroup> name = dbHandler.findCustomerGroup(gName);

                                            if (name.size() > 0){
                                                editCategory.setError( getString( R.string.already_exist ) );
                                                return;
                                            }

                                            try {
                                                JSONObject json = new JSONObject();
                                                // The update sends the group's own org id and
                                                // description with the new name, plus the id of the
                                                // signed-in user.
                                                json.put("organizationId", model.getOrgId());
                                                json.put("userId", Account.getUserId());
                                                json.put("name", gName);
                                                json.put("id", model.getId());
                                                json.put("description", model.getDescription());
                                                Log.d("getjsonparam", json.toString());

                                                restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
                                                restUtil.setResponseListener(response -> {
                                                    JSONObject obj1 = (JSONObject) response;
                                                    String msg = obj1.optString("status", "");
                                                    if (msg.equalsIgnoreCase("success")) {
                                                        Toast.makeText(requireActivity(), getString( R.string.cgroup_updated ), Toast.LENGTH_LONG).show();
                                                        // The model is updated in place with the new name
                                                        // and modify time, then written back, so the
                                                        // adapter's copy shows the new name even before the
                                                        // reload.
                                                        model.setName(gName);
                                                        model.setModifyDate(DateUtils.nowUtc());
                                                        dbHandler.updateCustomerCategory(model);
                                                        // Records the rename with the fixed code 261.
                                                        dbHandler.addUBT(261);
                                                        showCategories();
                                                    }
                                                });
                                                restUtil.requestJSONObject(TAG, 2, "category/category", json);
                                                dialog.dismiss();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } )
                                        .onNegative( (dialog, which) -> dialog.dismiss() )
                                        .build();

                                editCategory.setFilters( TextUtils.blockCharFilter() );
                                editCategory.setTextDirection( View.TEXT_DIRECTION_LOCALE );
                                editCategory.setTextAlignment( View.TEXT_ALIGNMENT_VIEW_START );
                                editCategory.requestFocus();
                                editCategory.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES );
                                md.show();
                            } else {
                                DialogUtils.alertDialog(requireActivity(), getString( R.string.authorize_fail ), getString( R.string.current_role_does_not_support_qualifiers, Account.getUserRole() ), getString( R.string.close ));
                            }
                            break;
                    }
                    // Returning false reports the menu click as not consumed, whichever branch
                    // ran.
                    return false;
                });
            });
        }

        @Override
        public int getItemCount() {
            // Counts only filtered rows, so during a search the RecyclerView shows just the
            // matches.
            return filteredList.size();
        }

        /**
         * Holds the name text and the menu icon of one row, looked up once when the row view is
         * inflated.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtQualifier;
            ImageView imgQualifier;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                txtQualifier = itemView.findViewById(R.id.txtQualifier);
                imgQualifier = itemView.findViewById(R.id.imgQualifier);
            }
        }
        @Override
        public Filter getFilter() {
            // A new Filter is built on every call; each one reads the adapter's current
            // originalList.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {

                    // The query is lowercased and matched as a substring of each group's
                    // lowercased toString(). For example "ret" matches "Retail" and "Pretty". An
                    // empty query copies every group.
                    String charString = charSequence.toString().toLowerCase();

                    // The volatile field is read once into a local, so a setItems call during
                    // filtering cannot change which list this loop walks.
                    List<CustomerGroup> source = originalList;
                    List<CustomerGroup> tempList = new ArrayList<>();
                    if (charString.isEmpty()) {
                        tempList.addAll(source);
                    } else {
                        for (int i = 0; i < source.size(); i++) {
                            if (source.get(i).toString().toLowerCase().contains(charString)) {
                                tempList.add(source.get(i));
                            }
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.count = tempList.size();
                    filterResults.values = tempList;
                    return filterResults;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // The published list replaces filteredList on the UI thread; it is a new list,
                    // so clearing it later in setItems doesn't touch originalList.
                    filteredList = (List<CustomerGroup>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

    }

}
