/*
 * Lists a visitor's custom field values and lets the user edit them, either as a dialog or
 * embedded in another view. On view creation it requests the event's field definitions and fills
 * the adapter. It then requests the visitor's stored values and merges them into matching rows by
 * fieldId, and after each load it serializes the list with Gson into initialData. Tapping a row
 * opens a date picker, a searchable dropdown, a text input or a read-only view, chosen by
 * fieldType, and writes the result into that row's JSONObject. Leaving compares the current
 * serialization with initialData to decide whether to offer saving.
 */
package com.ralderio.evh.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.richview.RichSearchableListDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomFieldsViewFragment extends AppCompatDialogFragment {

    /**
     * Also serves as the request tag, so onDestroyView can cancel both loads issued under it.
     */
    private final String TAG = this.getClass().getSimpleName();

    private RestUtil restUtil;
    private Visitor visitor;
    private FieldsAdapter adapterFields;
    private MaterialToolbar toolbar;
    /**
     * Gson serializes an empty list as "[]", so this starting value matches an empty adapter and
     * closing before any load finishes does not prompt.
     */
    private String initialData = "[]";

    public CustomFieldsViewFragment() {
    }

    /**
     * A null visitor leaves the list empty, because loadEventCustomFields returns before issuing
     * any request.
     */
    public static CustomFieldsViewFragment newInstance(Visitor visitor) {
        CustomFieldsViewFragment instance = new CustomFieldsViewFragment();
        instance.visitor = visitor;
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The style is set before super.onCreate so that it is in place when the dialog is built
        // from getTheme().
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_NoActionBar_Dialog);
        setHasOptionsMenu(true);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_custom_fields_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = view.findViewById(R.id.toolbar);
        // The navigation icon and the back key (see onCreateDialog) both go through confirmExit,
        // so unsaved edits are caught on either path.
        toolbar.setNavigationOnClickListener(this::confirmExit);

        toolbar.setOnMenuItemClickListener(item -> {

            if (item.getItemId() == R.id.action_help) {

                help();

                return true;
            }

            if (item.getItemId() == R.id.action_save) {
                // saveCustomFields dismisses only when validation passes; otherwise a toast names
                // the missing fields and the screen stays open.
                saveCustomFields();

            }

            return false;
        });

        // The app bar carrying the save and help actions shows only when the fragment runs as a
        // dialog.
        view.findViewById(R.id.appBarLayout).setVisibility(getShowsDialog() ? View.VISIBLE : View.GONE);

        RecyclerView recyclerFields = view.findViewById(R.id.recyclerFields);
        adapterFields = new FieldsAdapter();
        adapterFields.setEmptyView(view.findViewById(R.id.emptyView));
        recyclerFields.setAdapter(adapterFields);

        // The error listener is installed before loadEventCustomFields issues the first request.
        restUtil = RestUtil.getInstance();
        restUtil.setErrorListener(new ErrorResponseListener(getContext()));

        view.findViewById(R.id.btnLmore).setOnClickListener(v -> Utility.launchChromeBrowser(requireActivity(), R.string.custom_qualifiers_learn_more_url));

        loadEventCustomFields();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A Dialog subclass is used so the back key can be sent to confirmExit instead of
        // dismissing the dialog directly.
        return new Dialog(requireActivity(), getTheme()) {

            @Override
            public void onBackPressed() {

                confirmExit(null);
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both loads use TAG as their tag, so this covers the event request and the visitor
        // request.
        restUtil.cancelPendingRequests(TAG);
    }

    private void help() {

        new MaterialDialog.Builder(requireActivity())
                .content(Html.fromHtml(getString(R.string.custom_qualifiers_help)))
                .positiveText(R.string.got_it)
                .negativeText(R.string.learn_more)
                .onNegative((dialog, which) -> Utility.launchChromeBrowser(requireActivity(), R.string.custom_qualifiers_learn_more_url))
                .contentGravity(GravityEnum.CENTER)
                .titleGravity(GravityEnum.CENTER)
                .show();
    }

    private void confirmExit(View view) {

        // Compares the serialized list with the load-time snapshot. The comparison is
        // case-sensitive, so an edit that only changes letter case still asks.
        if (initialData.equals(new Gson().toJson(adapterFields.getItems()))) {

            dismiss();

            return;
        }

        // The title uses the edit wording when the visitor has a local id and the add wording
        // otherwise. Save runs validation, while cancel closes both this prompt and the fragment
        // and drops the edits.
        new MaterialDialog.Builder(requireActivity())
                .title(visitor != null && visitor.getId() != null ? R.string.edit_custom_qualifiers : R.string.add_custom_qualifiers)
                .content(R.string.wish_to_save_changes)
                .positiveText(R.string.save)
                .negativeText(getString(R.string.cancel))
                .onPositive((dialog, which) -> saveCustomFields())
                .onNegative((dialog, which) -> {

                    dialog.dismiss();

                    dismiss();
                })
                .show();
    }

    private void saveCustomFields() {

        List<String> listFieldsConfirm = new ArrayList<>();

        for (int i = 0; i < adapterFields.getItemCount(); i++) {

            JSONObject jsonObject = adapterFields.getItem(i);

            // A fieldReq of 0 marks a required field, matching the asterisk added in bind, and a
            // missing fieldReq defaults to 1, meaning optional. For example, a required "Company"
            // field with values "" adds "Company" to the list.
            if (jsonObject.optInt("fieldReq", 1) == 0 && jsonObject.optString("values").isEmpty()) {

                listFieldsConfirm.add(jsonObject.optString("name"));
            }
        }

        if (listFieldsConfirm.size() != 0) {

            // One missing field uses the singular string; two or more use the plural string with
            // the names joined by ", ", as in "Company, Phone".
            Toast.makeText(requireActivity(), getString(listFieldsConfirm.size() == 1 ? R.string.is_required : R.string.are_required, TextUtils.join(", ", listFieldsConfirm)), Toast.LENGTH_LONG).show();

            return;
        }

        if (visitor != null) {

            visitor.setJsonCustomFields(new JSONArray(adapterFields.getItems()));
        }

        DBHandler databaseHelper = DBHandler.getInstance(requireActivity());

        // Only a visitor that already has a local id is written to the database; otherwise the
        // values stay on the visitor object.
        if (visitor != null && visitor.getId() != null) {
            databaseHelper.updateVisitor(this.visitor);
        }
        databaseHelper.addUBT(248);

        dismiss();
    }

    /**
     * Second load stage, called from the event-fields callback: merges the visitor's saved values
     * into the field definitions already in the adapter.
     */
    private void loadCustomFields() {

        // Without a stored id there is nothing to fetch, so the progress dialog opened by
        // loadEventCustomFields is closed here.
        if (visitor == null || visitor.getId() == null || visitor.getId() == 0) {

            DialogUtils.hidepDialog();

            return;
        }

        DialogUtils.showpDialog(getActivity());

        // This replaces the listener set in loadEventCustomFields. It is installed from inside
        // that listener, so the first response has already been handled.
        restUtil.setResponseListener(response -> {

            try {

                JSONArray jsonArray = (JSONArray) response;

                // Each field takes its values from the first response entry with the same fieldId;
                // fields with no match keep what the definition carried. For example, field 7
                // takes "Acme" from the entry {fieldId: 7, values: "Acme"}.
                for (int i = 0; i < adapterFields.getItemCount(); i++) {

                    JSONObject jsonFields = adapterFields.getItem(i);

                    for (int j = 0; j < jsonArray.length(); j++) {

                        JSONObject jsonCustomFields = jsonArray.optJSONObject(j);

                        if (jsonFields.optInt("fieldId") == jsonCustomFields.optInt("fieldId")) {

                            jsonFields.put("values", jsonCustomFields.optString("values"));

                            adapterFields.setItem(i, jsonFields);

                            break;
                        }
                    }
                }

                adapterFields.refreshEmptyView();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The snapshot is retaken after merging so that loaded values do not count as unsaved
            // edits. It runs even when parsing threw, and then covers whatever was merged before
            // the error.
            initialData = new Gson().toJson(adapterFields.getItems());

            DialogUtils.hidepDialog();
        });
        restUtil.requestJSONArray(TAG, 0, "visitor/visitorValuesMobile?visitorId=" + visitor.getServerVisitorId());
    }

    private void loadEventCustomFields() {

        if (visitor == null) {
            return;
        }

        DialogUtils.showpDialog(getActivity());

        restUtil.setResponseListener(response -> {

            try {

                JSONArray jsonArray = (JSONArray) response;

                // Clearing before adding keeps a repeated response from duplicating rows.
                adapterFields.clear();

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.optJSONObject(i);

                    // Definitions that carry only "id" have it renamed to "fieldId", so the merge
                    // and the saved array both use the same key.
                    if (!jsonObject.has("fieldId")) {

                        jsonObject.put("fieldId", jsonObject.optInt("id"));
                        jsonObject.remove("id");
                    }

                    adapterFields.addItem(jsonObject);
                }

                adapterFields.refreshEmptyView();

                // For example, with three fields the title is the custom_qualifiers string
                // followed by " (3)"; with no fields no count is shown.
                toolbar.setTitle(getString(R.string.custom_qualifiers) + (adapterFields.getItemCount() > 0 ? " (" + adapterFields.getItemCount() + ")" : ""));

                initialData = new Gson().toJson(adapterFields.getItems());

                // Chained here so values are merged only after the definitions exist; the snapshot
                // above is replaced once that merge completes.
                loadCustomFields();

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        restUtil.requestJSONArray(TAG, 0, "event/eventFieldsMobile?eventId=" + visitor.getServerEventId());
    }

    /**
     * Holds the field JSONObjects in display order. The fragment reads and changes this same list
     * through getItems, for snapshots and for saving.
     */
    private class FieldsAdapter extends RecyclerView.Adapter<FieldsAdapter.FieldsViewHolder> {

        private final List<JSONObject> listFields = new ArrayList<>();
        private View emptyView;

        public FieldsAdapter() {
        }

        public void setEmptyView(View view) {

            emptyView = view;
        }

        /**
         * The fragment calls this after loads; addItem and setItem do not update the empty view
         * themselves.
         */
        public void refreshEmptyView() {

            if (emptyView != null) {

                emptyView.setVisibility(listFields.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }

        public void addItem(JSONObject jsonObject) {

            int positionStart = listFields.size();

            listFields.add(jsonObject);

            notifyItemInserted(positionStart);
        }

        public List<JSONObject> getItems() {
            return listFields;
        }

        public void setItems(List<JSONObject> items) {

            // Appends to the existing rows rather than replacing them, and a null argument adds
            // nothing.
            listFields.addAll(items == null ? new ArrayList<>() : items);

            notifyDataSetChanged();

            refreshEmptyView();
        }

        public void setItem(int position, JSONObject item) {

            // Notifying the change makes the row rebind, so its text and click handler pick up the
            // new value.
            listFields.set(position, item);

            notifyItemChanged(position);
        }

        public JSONObject getItem(int position) {

            return listFields.get(position);
        }

        public void clear() {

            listFields.clear();

            notifyDataSetChanged();

            refreshEmptyView();
        }

        @Override
        public int getItemCount() {
            return listFields.size();
        }

        @NonNull
        @Override
        public FieldsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FieldsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_custom_fields, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CustomFieldsViewFragment.FieldsAdapter.FieldsViewHolder holder, int position) {

            holder.bind(getItem(position), position);
        }

        public class FieldsViewHolder extends RecyclerView.ViewHolder {

            ShapeableImageView imageView;
            ShapeableImageView imgType;
            MaterialTextView textView1;
            MaterialTextView textView2;

            public FieldsViewHolder(@NonNull View view) {
                super(view);

                imageView = view.findViewById(R.id.imageView);
                imgType = view.findViewById(R.id.imgType);

                textView1 = view.findViewById(R.id.textView1);
                textView2 = view.findViewById(R.id.textView2);
            }

            /**
             * Builds the row's text and icons from the JSON and installs a click handler that
             * edits values on this same object.
             */
            public void bind(JSONObject jsonObject, int position) {

                int fieldRequired = jsonObject.optInt("fieldReq", 1);
                // Required fields (fieldReq 0) get a trailing asterisk, and this label is also
                // used as the title of every editor dialog.
                String fieldName = jsonObject.optString("name", "") + (fieldRequired == 0 ? "*" : "");
                String fieldValue = jsonObject.optString("values", "");
                String fieldType = jsonObject.optString("fieldType", "");
                Log.d("Filedtype_name", fieldType);
                imgType.setImageResource(
                        "Date".equalsIgnoreCase(fieldType) ?
                                R.drawable.ic_calendar :
                                "Dropdown".equalsIgnoreCase(fieldType) ?
                                        R.drawable.ic_arrow_drop_down :
                                        R.drawable.ic_edit
                );
                // Splits on commas along with any surrounding whitespace, so "Red , Green,Blue"
                // gives Red, Green and Blue; the select prompt then goes in at index 0.
                List<String> listDropdowns = new ArrayList<>(Arrays.asList(jsonObject.optString("dropdownvalues", "").split("\\s*,\\s*")));

                listDropdowns.add(0, getString(R.string.select));

                textView1.setText(fieldName);
                // Date values are stored as yyyy-MM-dd and shown through DateUtils.toLongDate;
                // every other type shows its raw value.
                textView2.setText(fieldType.equalsIgnoreCase("Date") && com.ralderio.evh.util.TextUtils.isNotNull(fieldValue) ? DateUtils.toLongDate(fieldValue) : fieldValue);

                itemView.setOnClickListener(v -> {
                    // A lock status of 0 blocks editing with an alert; otherwise checkPlanUpgrade
                    // must return true before any editor opens.
                    if (visitor.getLeadLockStatus() == 0) {
                        DialogUtils.showLockStatusAlert(requireActivity());
                    } else if (DialogUtils.checkPlanUpgrade(requireActivity())) {
                        if (fieldType.equalsIgnoreCase("Date")) {

                            Calendar calendar = Calendar.getInstance();

                            // The picker starts at the stored date when it parses and at today's
                            // date otherwise.
                            if (com.ralderio.evh.util.TextUtils.isNotNull(fieldValue)) {
                                try {

                                    calendar.setTime(DateUtils.toDate(fieldValue));

                                } catch (Exception ignored) {
                                }
                            }

                            DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(), (view, year, month, dayOfMonth) -> {
                                try {
                                    // The picker's month is zero-based, the same as Calendar.set,
                                    // so no adjustment is needed.
                                    calendar.set(year, month, dayOfMonth);

                                    textView2.setText(DateUtils.dateTimeFormatter(calendar.getTime(), "dd-MMM-yyyy"));

                                    // The display and the stored value use different formats; only
                                    // the yyyy-MM-dd form goes into the JSON.
                                    jsonObject.put("values", DateUtils.dateTimeFormatter(calendar.getTime(), "yyyy-MM-dd"));

                                    setItem(position, jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                            datePickerDialog.setTitle(fieldName);
                            datePickerDialog.show();

                        } else if (!fieldType.equalsIgnoreCase("Textarea") && !fieldType.equalsIgnoreCase("Text field")) {

                            // Reached for types other than Date, Textarea and Text field: Dropdown
                            // gets a searchable list, and any other type gets a read-only view of
                            // its value.
                            if (fieldType.equalsIgnoreCase("Dropdown")) {

                                RichSearchableListDialog.Builder<String> builder = new RichSearchableListDialog.Builder<>(requireActivity());
                                builder.setTitle(fieldName);
                                // The current value's index is preselected, and a value missing
                                // from the list gives -1. Picking index 0, the select prompt,
                                // clears the value to an empty string.
                                builder.setItems(listDropdowns, listDropdowns.indexOf(fieldValue), (dialog, position1, item1) -> {
                                            try {

                                                jsonObject.put("values", position1 == 0 ? "" : item1.trim());

                                                setItem(position, jsonObject);

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }).show();
                            } else {

                                // The dialog has no input field, so it shows the value without
                                // changing it.
                                new MaterialDialog.Builder(v.getContext())
                                        .autoDismiss(false)
                                        .title(fieldName)
                                        .content(fieldValue)
                                        .show();
                            }
                        } else {

                            // Textarea gets multi-line text, while Text field gets only the
                            // auto-correct flag. The third input argument allows empty input only
                            // for optional fields, so a required field cannot be confirmed blank.
                            new MaterialDialog.Builder(v.getContext())
                                    .autoDismiss(false)
                                    .title(fieldName)
                                    .inputType(fieldType.equalsIgnoreCase("Textarea") ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE : InputType.TYPE_TEXT_FLAG_AUTO_CORRECT)
                                    .input(getString(R.string.add_value), fieldValue, fieldRequired != 0, (dialog, input) -> {
                                    })
                                    .positiveText(R.string.done)
                                    .onPositive((dialog1, which) -> {
                                        try {

                                            // The entry is trimmed before it is stored. Because
                                            // autoDismiss is false, the dialog has to be closed
                                            // explicitly after storing.
                                            jsonObject.put("values", dialog1.getInputEditText().getText().toString().trim());

                                            setItem(position, jsonObject);

                                            dialog1.dismiss();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    })
                                    .negativeText(R.string.cancel)
                                    .onNegative((dialog12, which) -> dialog12.cancel())
                                    .show();
                        }
                    }


                });

                // Round letter avatar from the label's first character, with its colour picked by
                // ColorGenerator from the label, so the same label gets the same colour.
                TextDrawable textDrawable = TextDrawable.builder().round().build(String.valueOf(fieldName.charAt(0)), ColorGenerator.MATERIAL.getColor(fieldName));

                imageView.setImageDrawable(textDrawable);
            }
        }
    }
}
