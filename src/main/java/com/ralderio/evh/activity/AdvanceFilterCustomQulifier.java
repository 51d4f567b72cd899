/*
 * Lets the user build a list of conditions on custom fields and hands it back on leaving. onCreate
 * sets up the field and condition spinners and the list of added conditions. loadFields then asks
 * the server for each list's fields and fills the field spinner as answers arrive. addCondition
 * reads both spinners and the value inputs whose visibility the condition spinner controls, then
 * appends a map to filterList. A tap on a row removes it, and both back and the up arrow end in
 * sendResult.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.databinding.ActivityAdvanceFilterCustomQulifierBinding;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds conditions on the custom qualifiers of the lists in the extra "EventId" (server list ids
 * joined by commas). The field definitions come from GET event/eventFieldsMobile. On leaving, the
 * conditions go back as RESULT_OK with "FilterList", a list of maps with the keys fieldId, name,
 * condition, value1 and value2.
 */
public class AdvanceFilterCustomQulifier extends AppCompatActivity {
    /**
     * Tags every request from this screen, so onDestroy can cancel the ones still pending.
     */
    private final String TAG = getClass().getSimpleName();
    private ActivityAdvanceFilterCustomQulifierBinding binding;
    private RestUtil restUtil;
    /**
     * fields and fieldNames are kept in step: the same index holds a field's JSON and its shown
     * name, so one field-spinner position indexes both.
     */
    private final List<JSONObject> fields = new ArrayList<>();
    private final List<String> fieldNames = new ArrayList<>();
    private ArrayAdapter<String> fieldAdapter;
    /**
     * Condition-spinner positions index this list, and its strings are compared with R.string
     * values to decide which value inputs show.
     */
    private List<String> conditions;
    /**
     * Holds the added conditions in order, and is exactly what goes back in the result.
     */
    private final ArrayList<HashMap<String, String>> filterList = new ArrayList<>();
    private final FilterAdapter filterAdapter = new FilterAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        binding = ActivityAdvanceFilterCustomQulifierBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.custom_qualifiers));
        restUtil = RestUtil.getInstance(TAG);

        binding.qualiferHead.setText(R.string.custom_qualifiers);
        binding.customEmptyview.setText(R.string.custom_qualifiers_empty_sub_title);

        // The adapter wraps fieldNames itself, so loadFields only has to append to that list and
        // call notifyDataSetChanged.
        fieldAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, fieldNames);
        binding.filedName.setAdapter(fieldAdapter);

        conditions = Arrays.asList(getResources().getStringArray(R.array.deal_value_condition));
        binding.condition.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, conditions));
        binding.condition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String condition = conditions.get(position);
                // "All", "Is empty" and "Not empty" take no value; "Between" takes two.
                boolean noValue = condition.equals(getString(R.string.all))
                        || condition.equals(getString(R.string.is_empty))
                        || condition.equals(getString(R.string.not_empty));
                // Visibility is the single switch for the values: addCondition requires only
                // visible inputs to be filled and stores "" for hidden ones. For example,
                // "Between" shows both inputs and "Is empty" shows neither.
                binding.fieldValue1.setVisibility(noValue ? View.GONE : View.VISIBLE);
                binding.fieldValue2.setVisibility(condition.equals(getString(R.string.between)) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        binding.customFieldList.setLayoutManager(new LinearLayoutManager(this));
        binding.customFieldList.setAdapter(filterAdapter);
        binding.imgCustomAdd.setOnClickListener(v -> addCondition());

        // Back does not just close: it returns RESULT_OK with filterList, even when the list is
        // empty.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                sendResult();
            }
        });

        // Runs before any field has loaded, so the empty text shows and the add button stays
        // disabled until fields arrive.
        refreshEmptyView();
        loadFields();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        restUtil.cancelPendingRequests(TAG);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            sendResult();
            // Returning true keeps the up arrow from reaching the superclass once the result is
            // set.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendResult() {
        setResult(RESULT_OK, new Intent().putExtra("FilterList", filterList));
        finish();
    }

    private void refreshEmptyView() {
        // Depends on the loaded fields, not on the conditions added.
        binding.customEmptyview.setVisibility(fields.isEmpty() ? View.VISIBLE : View.GONE);
        binding.imgCustomAdd.setEnabled(!fields.isEmpty());
    }

    private void loadFields() {
        // An absent or empty "EventId" loads nothing and leaves the empty view up. One listener
        // serves every request: each response's fields are appended in the order responses arrive,
        // and the same field from two lists is not merged.
        String eventIds = getIntent().getStringExtra("EventId");
        if (TextUtils.isNull(eventIds)) return;
        if (!PhoneUtils.checkNetworkConnection(this)) {
            DialogUtils.showToastShort(this, R.string.internet_required_custom_qualifiers);
            return;
        }
        restUtil.setErrorListener(new ErrorResponseListener(this));
        restUtil.setResponseListener(response -> {
            JSONArray array = (JSONArray) response;
            for (int i = 0; i < array.length(); i++) {
                JSONObject field = array.optJSONObject(i);
                if (field == null) continue;
                // Some entries carry "id" instead of "fieldId".
                if (!field.has("fieldId")) {
                    try {
                        // optInt gives 0 when "id" is missing too, so such a field gets fieldId 0.
                        field.put("fieldId", field.optInt("id"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                fields.add(field);
                fieldNames.add(field.optString("name"));
            }
            fieldAdapter.notifyDataSetChanged();
            refreshEmptyView();
        });
        // Sends one GET per list id and skips blank pieces, so "12, 15,,20" sends three requests,
        // for 12, 15 and 20.
        for (String eventId : eventIds.split(",")) {
            if (TextUtils.isNotNull(eventId.trim())) {
                restUtil.requestJSONArray(TAG, Request.Method.GET, "event/eventFieldsMobile?eventId=" + eventId.trim());
            }
        }
    }

    private void addCondition() {
        int position = binding.filedName.getSelectedItemPosition();
        // getSelectedItemPosition is -1 while the spinner is empty, and the size check keeps the
        // index valid for both parallel lists.
        if (position < 0 || position >= fields.size()) return;
        String condition = conditions.get(binding.condition.getSelectedItemPosition());
        String value1 = binding.fieldValue1.getText() == null ? "" : binding.fieldValue1.getText().toString().trim();
        String value2 = binding.fieldValue2.getText() == null ? "" : binding.fieldValue2.getText().toString().trim();
        // Values are trimmed first, so an input holding only spaces counts as empty and stops the
        // add with a toast.
        if ((binding.fieldValue1.getVisibility() == View.VISIBLE && value1.isEmpty())
                || (binding.fieldValue2.getVisibility() == View.VISIBLE && value2.isEmpty())) {
            DialogUtils.showToastShort(this, R.string.enter_value);
            return;
        }
        HashMap<String, String> filter = new HashMap<>();
        // optString turns a numeric fieldId into text, for example 42 becomes "42".
        filter.put("fieldId", fields.get(position).optString("fieldId"));
        filter.put("name", fields.get(position).optString("name"));
        filter.put("condition", condition);
        // A hidden input is recorded as "" even if it still holds typed text.
        filter.put("value1", binding.fieldValue1.getVisibility() == View.VISIBLE ? value1 : "");
        filter.put("value2", binding.fieldValue2.getVisibility() == View.VISIBLE ? value2 : "");
        filterList.add(filter);
        filterAdapter.notifyItemInserted(filterList.size() - 1);
        // Only the value inputs are cleared; both spinners keep their selection for the next
        // condition.
        binding.fieldValue1.setText("");
        binding.fieldValue2.setText("");
    }

    private class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            HashMap<String, String> filter = filterList.get(position);
            // Builds "name condition values", where values is value1 alone or "value1 - value2",
            // for example "Budget Between 10 - 20". With no value the text ends in a trailing
            // space.
            String values = filter.get("value1") + (TextUtils.isNotNull(filter.get("value2")) ? " - " + filter.get("value2") : "");
            holder.text.setText(filter.get("name") + " " + filter.get("condition") + " " + values);
            // A tap removes the condition.
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time rather than captured at bind, because earlier
                // removals shift later rows. NO_POSITION means the row is already leaving the
                // list.
                int index = holder.getBindingAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    filterList.remove(index);
                    notifyItemRemoved(index);
                }
            });
        }

        @Override
        public int getItemCount() {
            return filterList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView text;

            Holder(View view) {
                super(view);
                text = view.findViewById(android.R.id.text1);
            }
        }
    }
}
