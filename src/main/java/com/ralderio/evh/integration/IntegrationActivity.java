/*
 * Shows, for one provider passed in the launching intent, the organization's integrations with
 * that provider as a list of editable forms, and sends create, update, activate/deactivate and
 * delete requests for them. loadIntegrations fetches the field definitions and the existing
 * integrations and hands both to IntegrationAdapter, which shows one card per integration. Each
 * card nests a FieldsAdapter that renders one input per field definition and writes typed values
 * straight into that card's JSONObject. The card's buttons check those values and send the same
 * JSONObject as the request body. Every request first installs its own response listener on the
 * RestUtil instance, so whichever listener was set last handles the next response.
 */
package com.ralderio.evh.integration;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.BrowserActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textview.MaterialTextView;
import com.richview.RichSpinner;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegrationActivity extends AppCompatActivity {

    /**
     * Used as the tag of every request sent from this screen.
     */
    private final String TAG = this.getClass().getSimpleName();
    private SwipeRefreshLayout swipeRefresh;
    private RestUtil restUtil;
    private RecyclerView recyclerIntegrations;
    private IntegrationAdapter integrationAdapter;
    /**
     * providerId and providerName are copied from the provider in onCreate; the load URL uses the
     * id, and both are stamped onto new integrations.
     */
    private int providerId;
    private String providerName;
    private MaterialTextView tvHowTo;
    /**
     * Full-screen notes view, shown in place of the list when the server does not report success.
     */
    private WebView webView;
    private MaterialButton bAdd;
    private ProvidersActivity.Provider provider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppCompatTextView tvName = findViewById(R.id.tvName);
        AppCompatImageView ivLogo = findViewById(R.id.ivLogo);
        webView = findViewById(R.id.webView);
        // JavaScript is enabled and the bridge is exposed under the name "android", so scripts in
        // the provider notes can call BrowserActivity.AndroidWebJSInterface.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new BrowserActivity.AndroidWebJSInterface(this, webView), "android");

        bAdd = findViewById(R.id.bAdd);

        tvHowTo = findViewById(R.id.tvHowTo);

        swipeRefresh = findViewById(R.id.swipeRefresh);
        // Pull-to-refresh reruns the same load that onResume performs.
        swipeRefresh.setOnRefreshListener(() -> loadIntegrations());

        recyclerIntegrations = findViewById(R.id.recyclerIntegrations);
        integrationAdapter = new IntegrationAdapter();
        recyclerIntegrations.setAdapter(integrationAdapter);

        restUtil = RestUtil.getInstance();
        // Set once for the screen; it clears both the progress dialog shown by card actions and
        // the refresh indicator, so a failed request of either kind leaves no spinner running.
        restUtil.setErrorListener(error -> {
            DialogUtils.hidepDialog();
            swipeRefresh.setRefreshing(false);
            error.printStackTrace();
        });

        // Without a "provider" extra the screen closes before provider is read, and the return
        // skips the rest of the setup.
        if (!getIntent().hasExtra("provider")) {
            DialogUtils.showToastShort(this, R.string.integration_provider_failed);
            finish();
            return;
        }

        provider = (ProvidersActivity.Provider) getIntent().getSerializableExtra("provider");
        providerId = provider.getProviderId();
        providerName = provider.getProviderName();

        tvName.setText(getString(R.string.integrate_to_helloleads, providerName));
        // The string is formatted with the provider name and then parsed as HTML, so the resource
        // may carry markup.
        bAdd.setText(HtmlCompat.fromHtml(getString(R.string.integrate_one_more, providerName), HtmlCompat.FROM_HTML_MODE_COMPACT));
        Picasso.get()
                .load(provider.getProviderImageUrl())
                .placeholder(R.drawable.ic_integration)
                .error(R.drawable.ic_integration)
                .fit()
                .into(ivLogo);
        // When the provider has notes, the how-to dialog opens at once on creation and the how-to
        // view is made visible so it can be reopened.
        if (!TextUtils.isEmpty(provider.getNotes())) {
            showHowtoDialog(tvHowTo);
            tvHowTo.setVisibility(View.VISIBLE);
        } else {
            tvHowTo.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load happens here rather than in onCreate, and returning to the screen reloads
        // it.
        loadIntegrations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends a blank form; having no "id", it binds with only the integrate button showing.
     */
    public void addOnClick(View view) {
        integrationAdapter.addItem(new JSONObject());
    }

    /**
     * Builds a new WebView on each call and loads the provider notes into it as HTML; the view
     * argument is not read.
     */
    public void showHowtoDialog(View view) {
        WebView viewHowto = new WebView(this);
        viewHowto.getSettings().setJavaScriptEnabled(true);
        viewHowto.addJavascriptInterface(new BrowserActivity.AndroidWebJSInterface(this, viewHowto), "android");
        viewHowto.loadData(provider.getNotes(), "text/html", "UTF-8");
        new MaterialAlertDialogBuilder(this)
                .setView(viewHowto)
                .setPositiveButton(R.string.okay, (dialog, which) -> dialog.dismiss()).show();
    }

    private void loadIntegrations() {
        // The listener must be installed before the request is queued so that this handler
        // receives the response.
        restUtil.setResponseListener(response -> {
            try {
                // A response that is not a JSONObject, or that lacks the "integrations" array,
                // ends in the catch block below with a no-results toast.
                JSONObject jo = (JSONObject) response;
                if (jo.optString("status").equals("success")) {
                    JSONArray jaFields = jo.optJSONArray("fieldDetails");
                    JSONArray jaIntegrations = jo.optJSONArray("integrations");
                    // Show one empty form when nothing is integrated yet
                    if (jaIntegrations.length() == 0) {
                        jaIntegrations.put(new JSONObject());
                    }
                    integrationAdapter.setItems(jaFields, jaIntegrations);
                    swipeRefresh.setVisibility(View.VISIBLE);
                    bAdd.setVisibility(View.VISIBLE);
                    // An empty array always receives a blank item above, so on this path the count
                    // is at least 1 and the notes view is hidden.
                    webView.setVisibility(integrationAdapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
                } else {
                    // Any status other than "success" replaces the list and the add button with
                    // the provider notes.
                    webView.loadData(provider.getNotes(), "text/html", "UTF-8");
                    webView.setVisibility(View.VISIBLE);
                    swipeRefresh.setVisibility(View.GONE);
                    bAdd.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.showToastShort(this, R.string.no_results_found);
            }
            // Runs after both branches and after a caught exception, stopping the spinner started
            // below.
            swipeRefresh.setRefreshing(false);
        });
        // GET request carrying the provider id and the account's organization id as query
        // parameters.
        restUtil.requestJSONObject(TAG, Request.Method.GET, "organization/getIntegFields?providerId=" + providerId
                + "&organizationId=" + Account.getOrganizationId(), null);
        // Turned on after the request is queued; the response handler or the error listener turns
        // it off.
        swipeRefresh.setRefreshing(true);
    }

    /**
     * Holds the field definitions shared by every card and one JSONObject per integration; these
     * objects are changed in place by the field inputs and sent as request bodies.
     */
    private class IntegrationAdapter extends RecyclerView.Adapter<IntegrationAdapter.IntegrationViewHolder> {

        private JSONArray jaIntegrations = new JSONArray(), jaFields = new JSONArray();

        public void setItems(JSONArray jaFields, JSONArray jaIntegrations) {
            // Null arrays are replaced with empty ones so that counting and binding work on an
            // empty response.
            this.jaFields = jaFields == null ? new JSONArray() : jaFields;
            this.jaIntegrations = jaIntegrations == null ? new JSONArray() : jaIntegrations;
            notifyDataSetChanged();
        }

        public JSONObject getItem(int position) {
            // Returns null when the position is out of range or the entry is not an object.
            return jaIntegrations.optJSONObject(position);
        }

        /**
         * Keeps the list from becoming empty: removing the only item at position 0 is followed by
         * inserting a blank form at position 0.
         */
        public void removeItem(int position) {
            jaIntegrations.remove(position);
            notifyItemRemoved(position);
            if (jaIntegrations.length() == 0) {
                jaIntegrations.put(new JSONObject());
                notifyItemInserted(0);
            }
        }

        public void addItem(JSONObject joIntegration) {
            jaIntegrations.put(joIntegration);
            // The new element is the last one, e.g. length 3 after the put means position 2 is
            // announced.
            notifyItemInserted(jaIntegrations.length() - 1);
        }

        @Override
        public IntegrationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new IntegrationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integrations, parent, false));
        }

        @Override
        public void onBindViewHolder(IntegrationViewHolder holder, int position) {
            // Every card is bound with the same field definitions and its own integration object.
            holder.bind(jaFields, getItem(position));
        }

        @Override
        public int getItemCount() {
            return jaIntegrations.length();
        }

        class IntegrationViewHolder extends RecyclerView.ViewHolder {
            private MaterialButton button_integrate, button_delete, button_update, button_deactivate;
            private RecyclerView recyclerFields;

            public IntegrationViewHolder(View itemView) {
                super(itemView);
                button_delete = itemView.findViewById(R.id.button_delete);
                button_deactivate = itemView.findViewById(R.id.button_deactivate);
                button_update = itemView.findViewById(R.id.button_update);
                button_integrate = itemView.findViewById(R.id.button_integrate);
                recyclerFields = itemView.findViewById(R.id.recyclerFields);
            }

            public void bind(JSONArray jaFields, JSONObject joIntegration) {
                // An id above 0 marks a saved integration; a missing id defaults to 0, so blank
                // forms get the integrate path.
                if (joIntegration.optInt("id", 0) > 0) {
                    button_integrate.setVisibility(View.GONE);
                    // Update is offered only while status is 0, and the same status picks the
                    // toggle label: 0 shows deactivate, any other value shows activate.
                    button_update.setVisibility(joIntegration.optInt("status")==0 ? View.VISIBLE : View.GONE);
                    button_deactivate.setVisibility(View.VISIBLE);
                    button_delete.setVisibility(View.VISIBLE);
                } else {
                    button_integrate.setVisibility(View.VISIBLE);
                    button_update.setVisibility(View.GONE);
                    button_deactivate.setVisibility(View.GONE);
                    button_delete.setVisibility(View.GONE);
                }
                button_deactivate.setText(joIntegration.optInt("status")==0 ? R.string.deactivate : R.string.activate);
                // A new FieldsAdapter wraps this card's own JSONObject on every bind, so field
                // edits go directly into the object the buttons send.
                recyclerFields.setAdapter(new FieldsAdapter(jaFields, joIntegration));
                // All listeners are reassigned on each bind and capture the current joIntegration,
                // so a recycled holder acts on the item it now shows.
                button_delete.setOnClickListener(v -> new MaterialDialog.Builder(itemView.getContext())
                        .cancelable(false)
                        .title(R.string.delete_integration)
                        .content(getString(R.string.delete_integration_desc, joIntegration.optString("thirdParty")))
                        .negativeText(R.string.cancel)
                        .onNegative((dialog, which) -> dialog.cancel())
                        .positiveText(R.string.delete)
                        .onPositive((dialog, which) -> {
                            dialog.dismiss();
                            deleteIntegration(joIntegration);
                        })
                        .show());
                button_update.setOnClickListener(v -> {
                    // Fields with mandatory 0 are the ones marked with an asterisk; optString
                    // yields "" for an absent key, so a missing value fails too. Example: a
                    // mandatory field whose email text does not match was removed from the object,
                    // reads as "", and the update stops with a toast and a shake.
                    for (int i = 0; i < jaFields.length(); i++) {
                        final JSONObject joField = jaFields.optJSONObject(i);
                        if (joField.optInt("mandatory", 1) == 0 && (joIntegration.optString(joField.optString("fieldId")) == null
                                || joIntegration.optString(joField.optString("fieldId", "")).isEmpty())) {
                            DialogUtils.showToastShort(itemView.getContext(), R.string.all_fields_mandatory);
                            itemView.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.shake));
                            return;
                        }
                    }
                    updateIntegration(joIntegration);
                });
                // The same required-field check runs before a new integration is created.
                button_integrate.setOnClickListener(v -> {
                    for (int i = 0; i < jaFields.length(); i++) {
                        final JSONObject joField = jaFields.optJSONObject(i);
                        if (joField.optInt("mandatory", 1) == 0 && (joIntegration.optString(joField.optString("fieldId")) == null
                                || joIntegration.optString(joField.optString("fieldId", "")).isEmpty())) {
                            itemView.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.shake));
                            DialogUtils.showToastShort(itemView.getContext(), R.string.all_fields_mandatory);
                            return;
                        }
                    }
                    newIntegration(joIntegration);
                });
                button_deactivate.setOnClickListener(v -> {
                    // The target status flips the current one: 0 becomes 1, any other value
                    // becomes 0, and a target of 0 selects the activate title, text and button.
                    final int status = (joIntegration.optInt("status")==0) ? 1 : 0;
                    new MaterialDialog.Builder(itemView.getContext())
                            .cancelable(false)
                            .title(status==0
                                    ? R.string.activate_integration
                                    : R.string.deactivate_integration)
                            .content(getString(status==0
                                    ? R.string.activate_integration_desc
                                    : R.string.deactivate_integration_desc, joIntegration.optString("thirdParty")))
                            .negativeText(R.string.cancel)
                            .onNegative((dialog, which) -> dialog.cancel())
                            .positiveText(status==0
                                    ? R.string.activate
                                    : R.string.deactivate)
                            .onPositive((dialog, which) -> {
                                dialog.dismiss();
                                try {
                                    // The status is written into the card's object before sending,
                                    // so the update body carries it and the rebind after success
                                    // shows the new state.
                                    joIntegration.put("status", status);
                                    updateIntegration(joIntegration);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }).show();
                });
            }

            /**
             * Sends the whole integration object as the body of a PUT; on success the card is
             * removed from the list.
             */
            private void deleteIntegration(JSONObject joIntegration) {
                restUtil.setResponseListener(response -> {
                    DialogUtils.hidepDialog();
                    try {
                        JSONObject jo = (JSONObject) response;
                        if (jo.optString("status").equals("success")) {
                            DialogUtils.showToastShort(getApplicationContext(), jo.optString("message"));
                            // The position is read when the response arrives, not at click time,
                            // so earlier removals that shifted the card are accounted for.
                            IntegrationAdapter.this.removeItem(getAbsoluteAdapterPosition());
                        } else {
                            DialogUtils.showToastShort(getApplicationContext(), jo.optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                restUtil.requestJSONObject(TAG, Request.Method.PUT, "organization/delIntegDet", joIntegration);
                // Shown after the request is queued; the response handler or the screen's error
                // listener hides it.
                DialogUtils.showpDialog(itemView.getContext(), R.string.please_wait);
            }

            private void updateIntegration(JSONObject joIntegration) {
                restUtil.setResponseListener(response -> {
                    DialogUtils.hidepDialog();
                    try {
                        JSONObject jo = (JSONObject) response;
                        if (jo.optString("status").equals("success")) {
                            DialogUtils.showToastShort(getApplicationContext(), jo.optString("message"));
                            // Rebinding the card makes its buttons and the enabled state of its
                            // fields follow the status that was just sent.
                            IntegrationAdapter.this.notifyItemChanged(getAbsoluteAdapterPosition());
                        } else {
                            DialogUtils.showToastShort(getApplicationContext(), jo.optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                restUtil.requestJSONObject(TAG, Request.Method.PUT, "organization/updateIntegDet", joIntegration);
                DialogUtils.showpDialog(itemView.getContext(), R.string.please_wait);
            }

            /**
             * Stamps organization, user, provider and status 0 onto the form object, then POSTs it
             * together with the field values already typed into it.
             */
            private void newIntegration(JSONObject joIntegration) {
                try {
                    joIntegration.put("organizationId", Account.getOrganizationId());
                    joIntegration.put("userId", Account.getUserId());
                    joIntegration.put("providerId", providerId);
                    joIntegration.put("thirdParty", providerName);
                    joIntegration.put("status", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                restUtil.setResponseListener(response -> {
                    DialogUtils.hidepDialog();
                    try {
                        JSONObject jo = (JSONObject) response;
                        if (jo.optString("status").equals("success")) {
                            DialogUtils.showToastShort(getApplicationContext(), jo.optString("message"));
                            // Storing the server id makes the rebind see id above 0 and swap the
                            // integrate button for update, toggle and delete. Example: a reply
                            // with id 42 turns the card into a saved one; a reply without id
                            // stores 0 and the card stays a new form.
                            joIntegration.put("id", jo.optInt("id", 0));
                            IntegrationAdapter.this.notifyItemChanged(getAbsoluteAdapterPosition());
                        } else {
                            DialogUtils.showToastShort(getApplicationContext(), jo.optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                restUtil.requestJSONObject(TAG, Request.Method.POST, "organization/addNewInteg", joIntegration);
                DialogUtils.showpDialog(itemView.getContext(), R.string.please_wait);
            }
        }
    }

    /**
     * One row per field definition; values are read from and written into the wrapped integration
     * object under each field's fieldId.
     */
    private class FieldsAdapter extends RecyclerView.Adapter<FieldsAdapter.FieldsViewHolder> {

        private JSONArray jaFields;
        private JSONObject joIntegration;

        public FieldsAdapter(JSONArray jaFields, JSONObject joIntegration) {
            this.jaFields = jaFields == null ? new JSONArray() : jaFields;
            this.joIntegration = joIntegration == null ? new JSONObject() : joIntegration;
        }

        public JSONObject getItem(int position) {
            return jaFields.optJSONObject(position);
        }

        /**
         * Putting a null value into a JSONObject removes the key, so cleared input reads as
         * missing to the button checks.
         */
        public void setValue(String key, String value) {
            try {
                joIntegration.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getValue(String key) {
            // Returns "" when the key is absent.
            return joIntegration.optString(key, "");
        }

        @Override
        public FieldsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FieldsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integration_fields, parent, false));
        }

        @Override
        public void onBindViewHolder(FieldsViewHolder holder, int position) {
            holder.bind(getItem(position));
        }

        @Override
        public int getItemCount() {
            return jaFields.length();
        }

        /**
         * Holds one view of each input kind; bind shows only the one that matches the field's
         * type.
         */
        class FieldsViewHolder extends RecyclerView.ViewHolder {
            private RichSpinner list_dropdown;
            private MaterialTextView label, text;
            private AppCompatEditText textbox, email, mobile, password;
            private TextChangedListener watcher;

            public FieldsViewHolder(View itemView) {
                super(itemView);
                textbox = itemView.findViewById(R.id.textbox);
                email = itemView.findViewById(R.id.email);
                mobile = itemView.findViewById(R.id.mobile);
                password = itemView.findViewById(R.id.password);
                list_dropdown = itemView.findViewById(R.id.list_dropdown);
                text = itemView.findViewById(R.id.text);
                label = itemView.findViewById(R.id.label);
            }

            public void bind(JSONObject joField) {
                // Inputs can be edited only while the integration's status is 0.
                boolean enabled = joIntegration.optInt("status")==0;
                // The previous watcher is detached from all four inputs because it is not known
                // which one held it; otherwise the setText calls below would write this item's
                // text into the previous field through the old watcher.
                textbox.removeTextChangedListener(watcher);
                email.removeTextChangedListener(watcher);
                mobile.removeTextChangedListener(watcher);
                password.removeTextChangedListener(watcher);
                watcher = null;
                textbox.setEnabled(enabled);
                email.setEnabled(enabled);
                mobile.setEnabled(enabled);
                password.setEnabled(enabled);
                list_dropdown.setEnabled(enabled);
                text.setEnabled(enabled);

                // All inputs are hidden first and at most one is shown below; an unknown fieldType
                // leaves only the label.
                textbox.setVisibility(View.GONE);
                email.setVisibility(View.GONE);
                mobile.setVisibility(View.GONE);
                password.setVisibility(View.GONE);
                list_dropdown.setVisibility(View.GONE);
                text.setVisibility(View.GONE);
                // The red asterisk appears when mandatory is 0, matching the check the card
                // buttons apply.
                label.setText(Html.fromHtml(joField.optString("fieldName") + (joField.optInt("mandatory") == 0 ? "<font color=\"red\">*</font>" : "")));
                final String fieldType = joField.optString("fieldType");
                final String fieldId = joField.optString("fieldId");
                if (fieldType.equalsIgnoreCase("list_dropdown")) {
                    list_dropdown.setVisibility(View.VISIBLE);
                    // The dropdown lists the locally stored events, with a placeholder inserted at
                    // index 0.
                    DBHandler dbHandler = DBHandler.getInstance(list_dropdown.getContext());
                    List<Event> events = dbHandler.getAllEvents();
                    events.add(0, Event.selectEvent());
                    // The stored value is a server event id; it is mapped to the local id and then
                    // to the event, and indexOf finds it in the list through Event equality.
                    Event selectedEvent = dbHandler.getEvent(dbHandler.getLocalEventIdForServerEventId(joIntegration.optInt(fieldId, 0)));
                    ArrayAdapter<Event> adapter = new ArrayAdapter<Event>(list_dropdown.getContext(), android.R.layout.simple_spinner_item, events);
                    adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                    list_dropdown.setAdapter(adapter);
                    list_dropdown.setSelection(events.indexOf(selectedEvent));
                    list_dropdown.setQueryHint(getString(R.string.search_list));
                    list_dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // An item whose server event id is 0 stores null, which removes the
                            // key, so the field counts as empty when the buttons check it.
                            FieldsAdapter.this.setValue(fieldId,
                                    adapter.getItem(position).getServerEventId() == 0 ? null
                                            : adapter.getItem(position).getServerEventId().toString());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else if (fieldType.equalsIgnoreCase("text")) {
                    text.setVisibility(View.VISIBLE);
                    // Shown as read-only text; no watcher is attached.
                    text.setText(joIntegration.optString(fieldId));
                } else if (fieldType.equalsIgnoreCase("password")) {
                    password.setVisibility(View.VISIBLE);
                    password.setText(joIntegration.optString(fieldId));
                    // The watcher is kept in the field so the next bind can detach it.
                    password.addTextChangedListener(watcher = new TextChangedListener(fieldId));
                } else if (fieldType.equalsIgnoreCase("mobile")) {
                    mobile.setVisibility(View.VISIBLE);
                    mobile.setText(joIntegration.optString(fieldId));
                    // Mobile input is stored only when the whole text matches Patterns.PHONE.
                    mobile.addTextChangedListener(watcher = new TextChangedListener(fieldId, Patterns.PHONE));
                } else if (fieldType.equalsIgnoreCase("email")) {
                    email.setVisibility(View.VISIBLE);
                    email.setText(joIntegration.optString(fieldId));
                    // Email input is checked against Patterns.EMAIL_ADDRESS in the same way.
                    email.addTextChangedListener(watcher = new TextChangedListener(fieldId, Patterns.EMAIL_ADDRESS));
                } else if (fieldType.equalsIgnoreCase("textbox")) {
                    textbox.setVisibility(View.VISIBLE);
                    textbox.setText(joIntegration.optString(fieldId));
                    textbox.addTextChangedListener(watcher = new TextChangedListener(fieldId));
                }
            }

            /**
             * Writes each edit into the integration object under one fieldId; with a pattern, only
             * text that matches in full is stored.
             */
            class TextChangedListener implements TextWatcher {

                String fieldId;
                Pattern validate;

                TextChangedListener(String fieldId) {
                    this.fieldId = fieldId;
                    this.validate = null;
                }

                TextChangedListener(String fieldId, Pattern validate) {
                    this.fieldId = fieldId;
                    this.validate = validate;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // matches() needs the whole text to match, so partial input such as "john@"
                    // removes the key until the address is complete.
                    String value = s.toString();
                    // Invalid input clears the stored value
                    FieldsAdapter.this.setValue(fieldId, validate == null || validate.matcher(value).matches()
                            ? value : null);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            }
        }
    }
}
