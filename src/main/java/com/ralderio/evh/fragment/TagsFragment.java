/*
 * Shows the organization's qualifier tags in a searchable, sortable list and lets permitted users
 * add, rename and delete them through REST calls. The local DBHandler table feeds the list.
 * showTags reads it on a background thread in the saved sort order and hands the rows to MyAdapter
 * on the UI thread. getServerTags replaces the table with the server's copy and then calls
 * showTags again. Each add, edit or delete first passes role, network and plan checks, sends its
 * request through RestUtil, and changes the local table and re-reads it only when the reply's
 * status is "success". A search field filters the adapter in memory, and a sort popup stores the
 * chosen code in SharedPref before reloading.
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
import com.ralderio.evh.model.QualifierTags;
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
 * Hosts the tag list and receives pull-to-refresh callbacks through onRefresh.
 */
public class TagsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the class simple name. Every request in this class is sent with it as the RestUtil
     * tag, and onDestroyView cancels by it.
     */
    private final String TAG = this.getClass().getSimpleName();
    private SwipeRefreshLayout tagSwipe;
    private RecyclerView tagList;
    private MyAdapter adapter;
    private FloatingActionButton fabAddTag;
    private DBHandler dbHandler;
    private FirebaseAnalytics analytics;
    private AppCompatButton btnQualifyBtmLMore;
    /**
     * Made visible when the local table holds no tags at all.
     */
    private LinearLayout emptyView;
    /**
     * Made visible when a search matches nothing. showTags hides it when the table is empty, so
     * only emptyView shows in that case.
     */
    private LinearLayoutCompat tags_no_content;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for the framework to call onCreateOptionsMenu and onOptionsItemSelected on this
        // fragment.
        setHasOptionsMenu(true);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tags, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        // All views and the adapter must be bound before showTags runs, because it uses tagSwipe,
        // tagList, adapter, emptyView and tags_no_content.
        tagSwipe = view.findViewById(R.id.tagSwipe);
        tagList = view.findViewById(R.id.tagList);
        adapter = new MyAdapter();
        tagList.setAdapter(adapter);
        fabAddTag = view.findViewById(R.id.fabAddTag);
        emptyView = view.findViewById(R.id.emptyView);
        tags_no_content = view.findViewById(R.id.tags_no_content);
        btnQualifyBtmLMore = view.findViewById(R.id.btnQualifyBtmLMore);
        dbHandler = DBHandler.getInstance(requireActivity());

        // Pull-to-refresh is routed to this fragment's onRefresh.
        tagSwipe.setOnRefreshListener(this);
        // Local rows appear at once. The server fetch then replaces the table and calls showTags
        // again when its reply arrives.
        showTags();
        getServerTags();
        // Logs one analytics event per view creation, named by the class simple name, with no
        // parameters.
        analytics.logEvent(getClass().getSimpleName(), null);

        fabAddTag.setOnClickListener(v -> {
            // The three gates run in order: role, then network, then plan. Only a role failure
            // shows a dialog from this method. If the network or plan helper returns false, the
            // click simply ends.
            if (RoleChecker.hasListPermissions()) {
                if (PhoneUtils.checkNetworkConnection(requireActivity())) {
                    if (DialogUtils.checkPlanUpgrade(requireActivity())) {
                        AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(requireActivity());
                        // Existing tags feed the suggestion dropdown, so names already in use show
                        // up while typing.
                        List<QualifierTags> allTagList = dbHandler.getAllTags("");
                        ArrayAdapter<QualifierTags> arrayAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, allTagList);
                        autoCompleteTextView.setAdapter(arrayAdapter);
                        autoCompleteTextView.setPadding(8, 0, 8, 26);
                        // Suggestions appear only after at least two characters are typed.
                        autoCompleteTextView.setThreshold(2);
                        // autoDismiss(false) keeps the dialog open when the positive button hits a
                        // validation error. The dialog is dismissed by hand only after the request
                        // has been sent.
                        MaterialDialog alert = new MaterialDialog.Builder(requireActivity())
                                .autoDismiss(false)
                                .positiveText(getString(R.string.add))
                                .negativeText(getString(R.string.cancel))
                                .customView(autoCompleteTextView, true)
                                .canceledOnTouchOutside(false)
                                .title(getString(R.string.add_tag))
                                .onPositive((dialog, which) -> {
                                    // The input is trimmed, so "   " counts as blank and " VIP "
                                    // is sent as "VIP".
                                    String getTag = autoCompleteTextView.getText().toString().trim();
                                    if (getTag.isEmpty()) {
                                        autoCompleteTextView.setError(getString(R.string.can_not_be_blank));
                                    } else {
                                        // A local match blocks the request before it reaches the
                                        // server. The server can still refuse a name by returning
                                        // a non-success status.
                                        List<QualifierTags> allTagLists = dbHandler.findTags(getTag);
                                        if (allTagLists.size() > 0) {
                                            autoCompleteTextView.setError(getString(R.string.already_exist));
                                        } else {
                                            try {
                                                // The progress dialog opened here is hidden inside
                                                // the response listener, after both the success and
                                                // the non-success branch.
                                                DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("organizationId", Account.getOrganizationId());
                                                jsonObject.put("userId", Account.getUserId());
                                                jsonObject.put("tag", getTag);
                                                RestUtil rest = RestUtil.getInstance();
                                                rest.setErrorListener(new ErrorResponseListener(requireActivity()));
                                                // The reply listener is set on the RestUtil instance
                                                // before the request is issued.
                                                // ErrorResponseListener is registered alongside it
                                                // for error replies.
                                                rest.setResponseListener(response -> {
                                                    try {
                                                        JSONObject jsonResponse = (JSONObject) response;
                                                        String status = jsonResponse.optString("status", "");
                                                        if (status.equalsIgnoreCase("success")) {
                                                            DialogUtils.showToastLong(requireActivity(), getString(R.string.tag_added));
                                                            // The local row is built from the server-assigned
                                                            // id, the typed name, the account's organization and
                                                            // the current UTC time, so the list updates without
                                                            // a new GET.
                                                            QualifierTags tags = new QualifierTags();
                                                            tags.setId(jsonResponse.getInt("id"));
                                                            tags.setTagName(getTag);
                                                            tags.setOrgid(Account.getOrganizationId());
                                                            tags.setCreatedAt(DateUtils.nowUtc());
                                                            tags.setModifyAt(DateUtils.nowUtc());
                                                            dbHandler.addTags(tags);
                                                            dbHandler.addUBT(263);
                                                            // Re-reads the table so the new tag lands in its
                                                            // place in the saved sort order.
                                                            showTags();
                                                        } else {
                                                            // Every status other than "success" is reported with
                                                            // the already-exists message.
                                                            DialogUtils.showToastLong(requireActivity(), getString(R.string.tag_already_exists));
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    DialogUtils.hidepDialog();
                                                });
                                                // method 1: POST
                                                rest.requestJSONObject(TAG, 1, "field/tags", jsonObject);
                                                // The dialog is dismissed right after sending, not
                                                // when the reply arrives, so the outcome is reported
                                                // by toast rather than in this dialog.
                                                dialog.dismiss();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                })
                                .onNegative((dialog, which) -> dialog.dismiss())
                                .build();
                        // The input filters, text direction, focus and input type are applied
                        // between build() and show(). The filters come from
                        // TextUtils.blockCharFilter().
                        autoCompleteTextView.setFilters(TextUtils.blockCharFilter());
                        autoCompleteTextView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                        autoCompleteTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                        autoCompleteTextView.requestFocus();
                        // TYPE_TEXT_FLAG_CAP_SENTENCES asks the keyboard to start with a capital,
                        // so typing "vip" begins as "Vip".
                        autoCompleteTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                        alert.show();
                    }
                }
            } else {
                // The role-denied dialog includes the user's current role in its message.
                DialogUtils.alertDialog(requireActivity(), getString(R.string.authorize_fail), getString(R.string.current_role_does_not_support_qualifiers, Account.getUserRole()), getString(R.string.close));
            }
        });

        btnQualifyBtmLMore.setOnClickListener(view1 -> {
            // Opens the learn-more URL string resource through Utility.
            Utility.launchChromeBrowser(requireActivity(), R.string.qualify_leads_learn_more_url);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels by TAG, the same tag every request in this class is sent with, then hides any
        // progress dialog still showing.
        RestUtil.getInstance().cancelPendingRequests(TAG);
        DialogUtils.hidepDialog();
    }

    /**
     * Turns the refresh spinner on, then loads all local tags in the saved order off the main
     * thread. Back on the UI thread it fills the adapter, toggles the empty views, reports the
     * count to the parent and stops the spinner.
     */
    public void showTags() {
        tagSwipe.setRefreshing(true);
        Log.d("getTagsSort0", SharedPref.getTagsSort());
        // "2" = recently acted, "3" = created date, anything else = by name
        String sort;
        // The chosen string is passed to getAllTags as the ordering. A saved "3" gives "createdAt
        // DESC", newest first, while "0", "1" or an unknown code all give "tag ASC".
        switch (SharedPref.getTagsSort()) {
            case "2":
                sort = "modifiedAt DESC";
                break;
            case "3":
                sort = "createdAt DESC";
                break;
            default:
                sort = "tag ASC";
                break;
        }
        // The database read runs on AsyncTask's shared executor. tagList.post moves the result
        // back to the main thread, where views may be changed.
        AsyncTask.execute(() -> {
            List<QualifierTags> allTagList = dbHandler.getAllTags(sort);
            tagList.post(() -> {
                if (allTagList.size() > 0) {
                    // setItems resets filteredList to the full list, so any active search
                    // narrowing is dropped on reload.
                    adapter.setItems(allTagList);
                    emptyView.setVisibility(View.GONE);
                    tagList.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    // Only emptyView shows in this case. The search-miss view is hidden so the two
                    // do not appear together.
                    tags_no_content.setVisibility(View.GONE);
                    tagList.setVisibility(View.GONE);
                }
                // Publishes the tag count under the "SettingQualifier" result key with tabIndex 2,
                // for a listener on the parent fragment manager. For example, 7 local tags send
                // badge 7 and an empty table sends 0.
                Bundle bundle = new Bundle();
                bundle.putInt("tabIndex", 2);
                bundle.putInt("badge", allTagList.size());
                getParentFragmentManager().setFragmentResult("SettingQualifier", bundle);
                tagSwipe.setRefreshing(false);
            });
        });
    }

    /**
     * Fetches the organization's tags, replaces the local table with them and redisplays the list.
     * The progress dialog opened here is hidden in the response listener whether or not parsing
     * succeeds.
     */
    public void getServerTags() {
        DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));
        RestUtil rest = RestUtil.getInstance();
        rest.setErrorListener(new ErrorResponseListener(requireActivity()));
        rest.setResponseListener(response -> {
            try {
                // The cast matches requestJSONArray, which issues this call below.
                JSONArray result = (JSONArray) response;
                // All rows are parsed before the table is emptied, so afterwards it holds exactly
                // the server's list. If a row fails to parse, the table keeps its previous rows.
                List<QualifierTags> tagsList = new ArrayList<>();
                for (int i = 0; i < result.length(); i++) {
                    JSONObject jsonObject = result.getJSONObject(i);
                    QualifierTags tags = new QualifierTags();
                    // getInt and getString throw when a key is missing or cannot be converted,
                    // which ends the loop and jumps to the catch.
                    tags.setId(jsonObject.getInt("id"));
                    tags.setUserid(jsonObject.getInt("userId"));
                    tags.setOrgid(jsonObject.getInt("organizationId"));
                    tags.setTagName(jsonObject.getString("tag"));
                    tags.setStatus(jsonObject.getInt("status"));
                    tags.setCreatedAt(jsonObject.getString("createdAt"));
                    tags.setModifyAt(jsonObject.getString("modifiedAt"));
                    tagsList.add(tags);
                    Log.d("Tagslist", tags.toString());
                }
                dbHandler.truncateTable("QualifierTags");
                for (QualifierTags tags : tagsList) {
                    dbHandler.addTags(tags);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DialogUtils.hidepDialog();
            // showTags runs even after a parse failure, so once the reply is handled the list
            // matches whatever the table then holds.
            showTags();
        });
        // For example, organization id 42 gives the path "field/tags?key=organizationId&value=42".
        String url = "field/tags?key=organizationId&value=" + Account.getOrganizationId();
        // method 0: GET
        rest.requestJSONArray(TAG, 0, url);
    }

    @Override
    public void onRefresh() {
        // Shows the local rows at once, then refetches. The fetch calls showTags again when its
        // reply arrives.
        showTags();
        getServerTags();
        tagSwipe.setRefreshing(false);
    }

    /**
     * Holds two lists. originalList is the full set last passed to setItems, and filteredList is
     * what the RecyclerView shows. A search narrows filteredList from originalList, and setItems
     * resets both.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> implements Filterable {

        /**
         * volatile because performFiltering reads this field on the Filter's worker thread while
         * setItems replaces it on the main thread. In this class the field is only ever
         * reassigned, never added to.
         */
        volatile List<QualifierTags> originalList = new ArrayList<>();
        /**
         * Changed only on the main thread: refilled by setItems or replaced by publishResults.
         */
        List<QualifierTags> filteredList = new ArrayList<>();

        public void setItems(List<QualifierTags> items) {
            // A null argument is treated as empty. The copy keeps later changes to the caller's
            // list out of the filter source.
            originalList = items != null ? new ArrayList<>(items) : new ArrayList<>();
            filteredList.clear();
            if (items != null) {
                filteredList.addAll(items);
            }
            // Rebinds every row; no per-item change set is computed.
            super.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qualifier_adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Positions index filteredList, so the bound rows follow the current search.
            QualifierTags tags = filteredList.get(position);
            holder.txtQualifier.setText(tags.getTagName());

            if (getItemCount() <= 0) {
                tags_no_content.setVisibility(View.VISIBLE);
            } else {
                tags_no_content.setVisibility(View.GONE);
            }

            // Each row's icon opens a popup with delete and edit. The listener captures this row's
            // tags object, which both actions use.
            holder.imgQualifier.setOnClickListener(v -> {
                PopupMenu popup = new PopupMenu(requireActivity(), v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.qualifier_menu, popup.getMenu());
                popup.show();

                MenuItem menuItem = popup.getMenu().findItem(R.id.qSend);
                // The send entry in the shared menu resource is hidden for tags.
                menuItem.setVisible(false);
                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        // Delete passes the same role, network and plan gates as adding.
                        case R.id.qDelete:
                            if (RoleChecker.hasListPermissions()) {
                                if (PhoneUtils.checkNetworkConnection(requireActivity())) {
                                    if (DialogUtils.checkPlanUpgrade(requireActivity())) {
                                        // With autoDismiss(false), the positive path dismisses the
                                        // dialog by hand after sending. Cancel closes it without
                                        // sending a request.
                                        MaterialDialog alert = new MaterialDialog.Builder(requireActivity())
                                                .title(getString(R.string.delete_qualifier, getString(R.string.tag)))
                                                .content(R.string.want_delete_tag, tags.getTagName())
                                                .positiveText(getString(R.string.delete))
                                                .autoDismiss(false)
                                                .negativeText(getString(R.string.cancel))
                                                .onNegative((dialog, which) -> dialog.cancel())
                                                .onPositive((dialog, which) -> {
                                                    DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));
                                                    RestUtil rest = RestUtil.getInstance();
                                                    rest.setErrorListener(new ErrorResponseListener(requireActivity()));
                                                    // On a "success" status the local row is deleted and
                                                    // the list re-read. Any other status only hides the
                                                    // progress dialog, with no message here.
                                                    rest.setResponseListener(response -> {
                                                        try {
                                                            JSONObject jsonObject = (JSONObject) response;
                                                            String status = jsonObject.optString("status", "");
                                                            if (status.equalsIgnoreCase("success")) {
                                                                Toast.makeText(requireActivity(), getString(R.string.tag_deleted, tags.getTagName()), Toast.LENGTH_LONG).show();
                                                                dbHandler.deleteTags(tags);
                                                                dbHandler.addUBT(265);
                                                                showTags();
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        DialogUtils.hidepDialog();
                                                    });
                                                    // method 3: DELETE
                                                    rest.requestJSONObject(TAG, 3, "field/tags/" + tags.getId());
                                                    dialog.dismiss();
                                                })
                                                .build();
                                        alert.show();
                                    }
                                }
                            } else {
                                DialogUtils.alertDialog(requireActivity(), getString(R.string.authorize_fail), getString(R.string.current_role_does_not_support_qualifiers, Account.getUserRole()), getString(R.string.close));
                            }
                            break;
                        case R.id.qEdit:
                            // Edit uses the same gates and dialog set-up as adding, with the field
                            // prefilled with the current name.
                            if (RoleChecker.hasListPermissions()) {
                                if (PhoneUtils.checkNetworkConnection(requireActivity())) {
                                    if (DialogUtils.checkPlanUpgrade(requireActivity())) {
                                        AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(requireActivity());
                                        List<QualifierTags> allTagList = dbHandler.getAllTags("");
                                        ArrayAdapter<QualifierTags> arrayAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, allTagList);
                                        autoCompleteTextView.setAdapter(arrayAdapter);
                                        autoCompleteTextView.setPadding(8, 0, 8, 26);
                                        autoCompleteTextView.setThreshold(2);
                                        autoCompleteTextView.setText(tags.getTagName());
                                        MaterialDialog materialDialog = new MaterialDialog.Builder(requireActivity())
                                                .title(getString(R.string.edit_qualifier, getString(R.string.tag)))
                                                .positiveText(getString(R.string.update))
                                                .autoDismiss(false)
                                                .canceledOnTouchOutside(false)
                                                .customView(autoCompleteTextView, true)
                                                .negativeText(getString(R.string.cancel))
                                                .onPositive((dialog, which) -> {
                                                    String getTag = autoCompleteTextView.getText().toString().trim();
                                                    if (getTag.isEmpty()) {
                                                        autoCompleteTextView.setError(getString(R.string.can_not_be_blank));
                                                    } else {
                                                        // Any local tag found for the new name blocks the
                                                        // update before a request is sent.
                                                        List<QualifierTags> allTagLists = dbHandler.findTags(getTag);
                                                        if (allTagLists.size() > 0) {
                                                            autoCompleteTextView.setError(getString(R.string.already_exist));
                                                        } else {
                                                            try {
                                                                JSONObject jsonObject = new JSONObject();
                                                                // The organization id comes from the stored tag
                                                                // rather than the account. The "id" field tells the
                                                                // server which tag to rename.
                                                                jsonObject.put("organizationId", tags.getOrgid());
                                                                jsonObject.put("userId", Account.getUserId());
                                                                jsonObject.put("tag", getTag);
                                                                jsonObject.put("id", tags.getId());
                                                                Log.d("getjsonparam", jsonObject.toString());
                                                                RestUtil rest = RestUtil.getInstance();
                                                                rest.setErrorListener(new ErrorResponseListener(requireActivity()));
                                                                // No progress dialog is shown for edits. On success,
                                                                // the tags object captured from the row is renamed
                                                                // and stamped with the current UTC time, written
                                                                // back, and then the list is re-read.
                                                                rest.setResponseListener(response -> {
                                                                    JSONObject jsonResponse = (JSONObject) response;
                                                                    String status = jsonResponse.optString("status", "");
                                                                    if (status.equalsIgnoreCase("success")) {
                                                                        Toast.makeText(requireActivity(), getString(R.string.tag_updated), Toast.LENGTH_LONG).show();
                                                                        tags.setTagName(getTag);
                                                                        tags.setModifyAt(DateUtils.nowUtc());
                                                                        dbHandler.updateTags(tags);
                                                                        dbHandler.addUBT(264);
                                                                        showTags();
                                                                    }
                                                                });
                                                                // method 2: PUT
                                                                rest.requestJSONObject(TAG, 2, "field/tags", jsonObject);
                                                                // The dialog is dismissed right after sending. On
                                                                // success the outcome appears only as a toast.
                                                                dialog.dismiss();
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }).onNegative((dialog, which) -> dialog.dismiss())
                                                .build();
                                        autoCompleteTextView.setFilters(TextUtils.blockCharFilter());
                                        autoCompleteTextView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                                        autoCompleteTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                                        autoCompleteTextView.requestFocus();
                                        autoCompleteTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                                        materialDialog.show();
                                    }
                                }
                            } else {
                                DialogUtils.alertDialog(requireActivity(), getString(R.string.authorize_fail), getString(R.string.current_role_does_not_support_qualifiers, Account.getUserRole()), getString(R.string.close));
                            }
                            break;
                    }
                    // Returning false reports the click as not consumed; each case has already
                    // done its work.
                    return false;
                });
            });
        }

        @Override
        public int getItemCount() {
            // Counts filteredList, so an active search shrinks the list.
            return filteredList.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Matching is a case-insensitive substring test on each item's toString(). For
                    // example, "vi" matches an item whose toString() is "VIP Lead".
                    String charString = constraint.toString().toLowerCase();
                    List<QualifierTags> filtered = new ArrayList<>();
                    // The volatile field is read once, so the loop walks a single list even if
                    // setItems swaps in a new one meanwhile.
                    List<QualifierTags> source = originalList;
                    // An empty query returns every item.
                    if (charString.isEmpty()) {
                        filtered.addAll(source);
                    } else {
                        for (int i = 0; i < source.size(); i++) {
                            QualifierTags list = source.get(i);
                            if (list.toString().toLowerCase().contains(charString))
                                filtered.add(source.get(i));
                        }
                    }
                    // count is the value the FilterListener in onQueryTextChange receives.
                    FilterResults filterResults = new FilterResults();
                    filterResults.count = filtered.size();
                    filterResults.values = filtered;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    filteredList = (List<QualifierTags>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        /**
         * Looks up the row's text and menu-icon views once per inflated row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgQualifier;
            TextView txtQualifier;

            public ViewHolder(View itemView) {
                super(itemView);
                txtQualifier = itemView.findViewById(R.id.txtQualifier);
                imgQualifier = itemView.findViewById(R.id.imgQualifier);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Inflates the settings menu and wires its search action to the adapter's filter.
        inflater.inflate(R.menu.qualifiers_settings_menu_item, menu);
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem search_menu = menu.findItem(R.id.menuSearch);
        SearchView searchView = (SearchView) search_menu.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering already runs on each keystroke, so submitting only clears focus.
                // Returning false leaves the default submit handling in place.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The listener runs after results are published. For example, "xyz" with no
                // matches gives count 0 and shows tags_no_content. emptyView is hidden in both
                // branches.
                adapter.getFilter().filter(newText, count -> {
                    if (adapter != null && count > 0) {
                        tags_no_content.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        tags_no_content.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                });
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The info item opens a help dialog whose negative button launches the learn-more URL.
        if (item.getItemId() == R.id.sqInfo) {
            new MaterialDialog.Builder(requireActivity())
                    .customView(R.layout.qualifier_help_alert, true)
                    .positiveText(R.string.okay)
                    .negativeText(getString(R.string.learn_more))
                    .onNegative((dialog, which) -> Utility.launchChromeBrowser(requireActivity(), R.string.qualify_leads_learn_more_url))
                    .show();
        } else if (item.getItemId() == R.id.sort_action) {
            // Anchors the sort popup to the view in the window whose id matches the sort item.
            dialogSort(getView().getRootView().findViewById(item.getItemId()));
        }

        // Both branches still fall through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the sort popup anchored at v and marks the saved choice. On a selection it stores the
     * new code and reloads the list.
     */
    private void dialogSort(View v) {
        PopupMenu popup = new PopupMenu(requireActivity(), v);
        popup.inflate(R.menu.sorting_lead_list);
        popup.show();
        String sortPreference = SharedPref.getTagsSort();
        // Choices are marked by their position in the menu. A saved "2" checks item 2, "0" and "1"
        // both check item 1, and any other value checks none.
        if (sortPreference.equals("3")) {
            popup.getMenu().getItem(3).setChecked(true);
        } else if (sortPreference.equals("2")) {
            popup.getMenu().getItem(2).setChecked(true);
        } else if (sortPreference.equals("1") || sortPreference.equals("0")) {
            popup.getMenu().getItem(1).setChecked(true);
        }
        // Codes "1", "2" and "3" are the values showTags maps to name, modified-date and
        // created-date ordering.
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.popup_name:
                    DialogUtils.showToastShort(requireActivity(), getString(R.string.sort_by_name, getString(R.string.tags)));
                    SharedPref.setTagsSort("1");
                    break;
                case R.id.popup_recent:
                    DialogUtils.showToastShort(requireActivity(), getString(R.string.sort_by_recently_acted, getString(R.string.tags)));
                    SharedPref.setTagsSort("2");
                    break;
                case R.id.popup_createdDate:
                    DialogUtils.showToastShort(requireActivity(), getString(R.string.sort_by_created_date, getString(R.string.tags)));
                    SharedPref.setTagsSort("3");
                    break;
            }
            // Runs for every item click, including one that matches no case, and reloads using
            // whatever code is saved.
            showTags();
            return true;
        });
    }
}
