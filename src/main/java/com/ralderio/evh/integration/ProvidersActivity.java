/*
 * Shows the integration providers available to the user's organization, filtered by a country
 * spinner and a category spinner, and lets account owners open one for setup. Every reload goes
 * through loadProviders, which runs from onResume, from a selection in either spinner and from
 * swipe-to-refresh. It installs fresh listeners on the RestUtil instance, issues a GET tagged with
 * TAG and fills the nested ProvidersAdapter from the JSON reply. The adapter holds the Provider
 * list that Gson builds, and its click callback passes the chosen Provider to IntegrationActivity
 * as a Serializable extra. Pending requests with this tag are cancelled in onDestroy.
 */
package com.ralderio.evh.integration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.SupportActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.model.Country;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.Utility;
import com.ralderio.evh.views.OnItemClickListener;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.richview.RichSpinner;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProvidersActivity extends AppCompatActivity {

    /**
     * The simple class name labels log lines and tags every request, so onDestroy can cancel
     * exactly the requests this screen issued.
     */
    private final String TAG = getClass().getSimpleName();
    private RestUtil restUtil;
    private SwipeRefreshLayout swipeRefresh;
    private AppCompatSpinner spCategory;
    private RichSpinner spCountry;
    private ProvidersAdapter providersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_providers);
        restUtil = RestUtil.getInstance();
        RecyclerView recyclerView = findViewById(R.id.recyclerProviders);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        spCategory = findViewById(R.id.spCategory);
        spCountry = findViewById(R.id.spCountry);

        // get(0) below requires getAllCountries to return at least one entry, because the first
        // entry is relabelled as the global choice.
        List<Country> items = Country.getAllCountries(this, false);
        // This localized name is what loadProviders sends as the country parameter when the first
        // entry is selected, while the display name set next uses the English form of the same
        // string.
        items.get(0).setName(getString(R.string.global));
        items.get(0).setDisplayName(LocaleUtils.getStringByLocale(this, R.string.global, "en"));
        ArrayAdapter<Country> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spCountry.setAdapter(adapter);
        // A negative result is treated as not found, so a user country missing from the list falls
        // back to position 0, the global entry.
        int index = Country.findPosition(items, Account.getUserCountry());
        spCountry.setSelection(index < 0 ? 0 : index, false);
        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any change of country reloads the list; loadProviders reads both spinners'
                // current selections afresh.
                loadProviders();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spCategory.setSelection(0, false);
        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A category change reloads in the same way, using whatever country is selected at
                // that moment.
                loadProviders();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        swipeRefresh.setOnRefreshListener(this::loadProviders);

        providersAdapter = new ProvidersAdapter();
        // Only account owners may open a provider; everyone else gets a dialog whose text includes
        // their role. The provider is looked up from the adapter position at click time.
        providersAdapter.setOnItemClickListener(position -> {
            if (Account.isAccountOwner()) {
                Provider provider = providersAdapter.getItem(position);
                Intent intent = new Intent(getApplicationContext(), IntegrationActivity.class);
                // Provider implements Serializable, which is what lets putExtra carry it to
                // IntegrationActivity.
                intent.putExtra("provider", provider);
                startActivity(intent);
            } else {
                new MaterialDialog.Builder(this)
                        .canceledOnTouchOutside(false)
                        .title(R.string.authorize_fail)
                        .content(R.string.integration_access_failure, Account.getUserRole())
                        .positiveText(R.string.close)
                        .onPositive((dialog, which) -> dialog.dismiss())
                        .show();
            }
        });
        recyclerView.setAdapter(providersAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded each time the screen returns to the foreground, including after
        // IntegrationActivity finishes.
        loadProviders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any load still pending so its listener does not touch views of a destroyed
        // activity.
        restUtil.cancelPendingRequests(TAG);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_users_performance, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The info action opens the learn-more URL held in a string resource; other items fall
        // through to the default handling.
        if (item.getItemId() == R.id.action_info) {
            Utility.launchChromeBrowser(this, R.string.integrations_learn_more_url);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadProviders() {
        // The title is reset to the plain label first. The response handler appends the count only
        // for a non-empty list, e.g. three providers give the label followed by " (3)", while zero
        // leaves the plain label.
        setTitle(R.string.integrations);
        int organizationId = Account.getOrganizationId();
        String category = spCategory.getSelectedItem().toString();
        String country = ((Country) spCountry.getSelectedItem()).getName();
        // Both listeners are reinstalled on every call, before the request is issued. On error
        // only the refresh spinner stops and the message is logged, so the previous list stays on
        // screen.
        restUtil.setErrorListener(error -> {
            swipeRefresh.setRefreshing(false);
            Log.d(TAG, "Error: " + error.getMessage());
        });

        restUtil.setResponseListener(response -> {
            try {
                swipeRefresh.setRefreshing(false);
                JSONObject jsonObject = (JSONObject) response;
                // The list is cleared before the status check, so a non-success reply leaves it
                // empty and shows the server's own message as a toast.
                providersAdapter.clear();
                if (jsonObject.optString("status").equals("success")) {
                    Type listType = new TypeToken<List<Provider>>() {
                    }.getType();
                    // Gson fills Provider objects from the providers field by matching field
                    // names. A missing providers key or a reply that is not a JSONObject throws
                    // and lands in the catch, which shows the no-results toast.
                    List<Provider> list = new Gson().fromJson(jsonObject.getString("providers"), listType);
                    providersAdapter.setItems(list);
                    if (list.size() > 0) {
                        setTitle(getString(R.string.integrations) + " (" + list.size() + ")");
                    }
                } else {
                    DialogUtils.showToastShort(this, jsonObject.optString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.showToastShort(this, R.string.no_results_found);
            }
        });
        // Country and category are display strings that may contain spaces, so both are
        // URL-encoded, e.g. "A B" is sent as A%20B; organizationId is an int and needs no
        // encoding.
        restUtil.requestJSONObject(TAG, Request.Method.GET, "organization/getIntegProviders?organizationId=" + organizationId + "&country="+Uri.encode(country)+"&category="+Uri.encode(category), null);
        // The indicator is switched on after queuing; the success and error listeners both switch
        // it off.
        swipeRefresh.setRefreshing(true);
    }

    public void supportOnClick(View view) {
        startActivity(new Intent(getApplicationContext(), SupportActivity.class));
    }

    /**
     * Backs the RecyclerView with the provider list. setItems keeps the given list object itself
     * rather than a copy, and clear empties that same list.
     */
    private class ProvidersAdapter extends RecyclerView.Adapter<ProvidersAdapter.ProvidersViewHolder> {
        private List<Provider> items = new ArrayList<>();
        private OnItemClickListener onItemClickListener;

        public ProvidersAdapter() {
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @NonNull
        @Override
        public ProvidersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            return new ProvidersViewHolder(layoutInflater.inflate(R.layout.item_providers, parent, false));
        }

        @Override
        public void onBindViewHolder(ProvidersViewHolder holder, int position) {
            holder.bind(getItem(position));
        }

        public List<Provider> getItems() {
            return items;
        }

        public void setItems(List<Provider> items) {
            // A null list becomes an empty one, so getItemCount and getItem never meet null.
            this.items = items == null ? new ArrayList<>() : items;
            notifyDataSetChanged();
        }

        public Provider getItem(int position) {
            // Out-of-range positions, including -1 from a holder that is no longer bound, return
            // null instead of throwing.
            return position >= 0 && position < items.size() ? items.get(position) : null;
        }

        public void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private class ProvidersViewHolder extends RecyclerView.ViewHolder {

            private final ShapeableImageView ivThumbnail;
            private final MaterialTextView tvName;
            private final MaterialTextView tvDesc;
            private final MaterialTextView tvCount;

            public ProvidersViewHolder(@NonNull View itemView) {
                super(itemView);
                ivThumbnail = itemView.findViewById(R.id.ivThumbnail);
                tvName = itemView.findViewById(R.id.tvName);
                tvDesc = itemView.findViewById(R.id.tvDesc);
                tvCount = itemView.findViewById(R.id.tvCount);
            }

            public void bind(Provider provider) {
                // Picasso shows the integration icon while loading and when the URL fails; fit
                // scales the image to the view's size.
                Picasso.get()
                        .load(provider.getProviderImageUrl())
                        .placeholder(R.drawable.ic_integration)
                        .error(R.drawable.ic_integration)
                        .fit()
                        .into(ivThumbnail);
                tvName.setText(provider.getProviderName());
                tvDesc.setText(provider.getProviderDescription());
                // A positive count shows the number with no icon, while zero or less shows only a
                // link icon and clears the text. Both branches set text and drawable because
                // recycled holders keep the previous row's state.
                if (provider.getIntegratedCount() > 0) {
                    tvCount.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    // Concatenating with "" turns the count into a String; passing the int alone
                    // would call setText(int) and treat the count as a string resource id.
                    tvCount.setText("" + provider.getIntegratedCount());
                } else {
                    tvCount.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_link, 0);
                    tvCount.setText(null);
                }
                // The listener is read at bind time, so rows bound before it was set get no click
                // handler. The position is read at click time, so it matches the current list.
                if (onItemClickListener != null) {
                    itemView.setOnClickListener(view -> onItemClickListener.onItemClick(getAbsoluteAdapterPosition()));
                }
            }
        }
    }

    /**
     * Gson creates these from the providers array, matching JSON keys to the field names below,
     * and Serializable lets an instance travel as an Intent extra.
     */
    public class Provider implements Serializable {
        private int providerId;
        private int integratedCount;
        private String providerName;
        private String providerDescription;
        private String providerImageUrl;
        private String providerUrl;
        private String learnmoreUrl;
        private String notes;

        public int getProviderId() {
            return providerId;
        }

        public void setProviderId(int providerId) {
            this.providerId = providerId;
        }

        public int getIntegratedCount() {
            return integratedCount;
        }

        public void setIntegratedCount(int integratedCount) {
            this.integratedCount = integratedCount;
        }

        public String getProviderName() {
            return providerName;
        }

        public void setProviderName(String providerName) {
            this.providerName = providerName;
        }

        public String getProviderDescription() {
            return providerDescription;
        }

        public void setProviderDescription(String providerDescription) {
            this.providerDescription = providerDescription;
        }

        public String getProviderImageUrl() {
            return providerImageUrl;
        }

        public void setProviderImageUrl(String providerImageUrl) {
            this.providerImageUrl = providerImageUrl;
        }

        public String getProviderUrl() {
            return providerUrl;
        }

        public void setProviderUrl(String providerUrl) {
            this.providerUrl = providerUrl;
        }

        public String getLearnmoreUrl() {
            return learnmoreUrl;
        }

        public void setLearnmoreUrl(String learnmoreUrl) {
            this.learnmoreUrl = learnmoreUrl;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }
    }
}
