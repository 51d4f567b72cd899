/*
 * Collects a lead's qualifier details on a form tab: product groups, tags, customer group,
 * potential, lead stage, deal size and the organization currency. It writes them back to the
 * Visitor when canSaveVisitor is called. onViewCreated wires five GridViews to adapters over field
 * lists. initVisitorDetails then seeds the selection fields from the visitor, after which four
 * loaders read option lists from DBHandler on a background thread and post grid and label updates
 * to the main thread. Grid taps, the searchable list dialogs and the add dialogs all share the
 * selection fields, which keep check marks and counter labels in step, while the add dialogs
 * create options on the server through the shared RestUtil instance before storing them locally.
 */
package com.ralderio.evh.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.QualifierAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.DataProcessor;
import com.ralderio.evh.model.Currency;
import com.ralderio.evh.model.CustomerGroup;
import com.ralderio.evh.model.LeadStage;
import com.ralderio.evh.model.ProductInterest;
import com.ralderio.evh.model.QualifierTags;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.richview.RichSearchableListDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come from newInstance, which supplies the visitor that the form reads from and writes
 * back to.
 */
public class AddLeadQualifierInfoFragment extends Fragment {

    /**
     * Simple class name, passed to RestUtil as the request tag by the three add-option flows.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Headings that setFirstname personalises, "more" links that open the full lists, counter
     * labels that show the current selection, and empty views that also act as add buttons.
     */
    private AppCompatTextView lblPG, lblCG, lblPotential, lblStage, lblTag, tvMorePG, tvMoreCG, tvMoreStage,
            tvCounterPG, tvCounterCG, tvCounterStage, tvMoreTag, tvCounterTag, emptyViewPG, emptyViewCG, emptyViewTag;
    private AppCompatButton bCurrency, bCustomFields;
    private AppCompatImageButton bAddPG, bAddCG, bAddTag, bCustomFieldsInfo, bStageInfo;
    private GridView gridStage;

    /**
     * selectedCategories holds the single chosen customer group name. selectedPotential holds the
     * stored potential value and starts from the low string of the app resources when the fragment
     * is constructed.
     */
    private String selectedCategories, selectedPotential = AppController.getInstance().getResources().getString(R.string.low);
    /**
     * Multi-select state for product groups and tags. The Done buttons of showProductGroups and
     * showTags replace these lists with the dialog's result rather than editing them in place.
     */
    private List<String> selectedServices = new ArrayList<>(), selectedTags = new ArrayList<>();
    private QualifierAdapter<String> adapterTag, adapterPotential, adapterCustomerGroup, adapterProductGroup;
    private QualifierAdapter<LeadStage> adapterStage;

    /**
     * cucrcy_selec is the index in currnList of the currency shown or chosen. temp_cucrcy_selec
     * stays -1 until a dropdown item is clicked in the deal-warning flow, which lets Submit tell a
     * real pick from typed text.
     */
    private int cucrcy_selec;
    private int temp_cucrcy_selec = -1;
    /**
     * Replaced in onViewCreated by Currency.getAllCurrencies. underlineCurrency and both currency
     * pickers index into it.
     */
    private List<Currency> currnList = new ArrayList<>();

    /**
     * Option lists behind the grids. The adapters are built over these same list objects, so the
     * loaders clear and refill them in place and then notify the adapter.
     */
    private final List<String> listProductGroup = new ArrayList<>();
    private final List<String> listCustomerGroup = new ArrayList<>();

    /**
     * Parallel lists filled from the same array resource: listPotential in the current locale for
     * display and listPotentialEng in English for storage. A position in one therefore names the
     * same entry in the other.
     */
    private final List<String> listPotential = new ArrayList<>();
    private final List<String> listPotentialEng = new ArrayList<>();
    private GridView gridCG, gridPG, gridPotential, gridTag;
    private AppCompatEditText tCurrency;
    private Visitor visitor;
    private DBHandler dbHandler;
    private FirebaseAnalytics analytics;
    /**
     * Filled by initLeadStage. selectedLeadStage is chosen from it, and the stage info dialog
     * lists its names.
     */
    private final List<LeadStage> listStages = new ArrayList<>();
    private final List<String> listTag = new ArrayList<>();

    private LeadStage selectedLeadStage;

    /**
     * Stores the visitor by reference, so canSaveVisitor later writes into the caller's own
     * object.
     */
    public static AddLeadQualifierInfoFragment newInstance(Visitor visitor) {
        AddLeadQualifierInfoFragment fragment = new AddLeadQualifierInfoFragment();
        fragment.visitor = visitor;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_add_lead_qualifier_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The analytics and database handles are set first because the loaders and add flows
        // started below use them.
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        dbHandler = DBHandler.getInstance(requireActivity());

        lblPG = view.findViewById(R.id.lblPG);
        lblCG = view.findViewById(R.id.lblCG);
        lblPotential = view.findViewById(R.id.lblPotential);
        lblStage = view.findViewById(R.id.lblStage);
        lblTag = view.findViewById(R.id.lblTag);
        tvMorePG = view.findViewById(R.id.tvMorePG);
        tvMoreCG = view.findViewById(R.id.tvMoreCG);
        tvMoreStage = view.findViewById(R.id.tvMoreStage);
        tvMoreTag = view.findViewById(R.id.tvMoreTag);
        tCurrency = view.findViewById(R.id.tCurrency);
        bAddPG = view.findViewById(R.id.bAddPG);
        tvCounterPG = view.findViewById(R.id.tvCounterPG);
        bAddCG = view.findViewById(R.id.bAddCG);
        tvCounterCG = view.findViewById(R.id.tvCounterCG);
        tvCounterStage = view.findViewById(R.id.tvCounterStage);
        bAddTag = view.findViewById(R.id.bAddTag);
        tvCounterTag = view.findViewById(R.id.tvCounterTag);
        bCurrency = view.findViewById(R.id.bCurrency);
        emptyViewPG = view.findViewById(R.id.emptyViewPG);
        emptyViewCG = view.findViewById(R.id.emptyViewCG);
        emptyViewTag = view.findViewById(R.id.emptyViewTag);
        bStageInfo = view.findViewById(R.id.bStageInfo);
        bCustomFieldsInfo = view.findViewById(R.id.bCustomFieldsInfo);
        bCustomFields = view.findViewById(R.id.bCustomFields);

        // Init PG
        gridPG = view.findViewById(R.id.gridPG);
        // setEmptyView shows emptyViewPG while the adapter has no rows. That view is also wired
        // further down to open addInterest.
        gridPG.setEmptyView(emptyViewPG);
        adapterProductGroup = new QualifierAdapter<>(requireActivity(), listProductGroup);
        gridPG.setAdapter(adapterProductGroup);
        // Multi-choice grid: the grid's own check state is read after the tap, so the item is
        // added when it became checked and removed when it was unchecked.
        gridPG.setOnItemClickListener((parent, view1, position, id) -> {
            final String item = adapterProductGroup.getItem(position);
            if (gridPG.isItemChecked(position)) {
                selectedServices.add(item);
            } else {
                selectedServices.remove(item);
            }
            // The counter is blank for no selection, names the item for one, and shows the count
            // for more. For example, ['Solar'] gives the selected label plus ": Solar", and
            // ['Solar','Wind','Hydro'] gives ": 3".
            tvCounterPG.setText(selectedServices.isEmpty() ? "" : (getString(R.string.selected) + ": "
                    + (selectedServices.size() == 1 ? selectedServices.get(0)
                            : selectedServices.size())));
        });

        // Init Tags
        gridTag = view.findViewById(R.id.gridTag);
        gridTag.setEmptyView(emptyViewTag);
        adapterTag = new QualifierAdapter<>(requireActivity(), listTag);
        gridTag.setAdapter(adapterTag);
        // Same check-state toggle and counter rule as the product grid, applied to tags.
        gridTag.setOnItemClickListener((parent, view1, position, id) -> {
            final String item = adapterTag.getItem(position);
            if (gridTag.isItemChecked(position)) {
                selectedTags.add(item);
            } else {
                selectedTags.remove(item);
            }
            tvCounterTag.setText(selectedTags.isEmpty() ? "" : (getString(R.string.selected) + ": "
                    + (selectedTags.size() == 1 ? selectedTags.get(0)
                    : selectedTags.size())));
        });

        // Init CG
        gridCG = view.findViewById(R.id.gridCG);
        gridCG.setEmptyView(emptyViewCG);
        adapterCustomerGroup = new QualifierAdapter<>(requireActivity(), listCustomerGroup);
        gridCG.setAdapter(adapterCustomerGroup);
        // Single choice: the tapped name replaces selectedCategories outright, and the counter
        // always names it.
        gridCG.setOnItemClickListener((parent, view1, position, id) -> {
            selectedCategories = adapterCustomerGroup.getItem(position);
            tvCounterCG.setText(getString(R.string.selected) + ": " + selectedCategories);
        });

        // Init Potential
        listPotentialEng.addAll(Arrays.asList(LocaleUtils.getStringArrayByLocale(requireActivity(), R.array.potential, "en")));
        listPotential.addAll(Arrays.asList(LocaleUtils.getStringArrayByLocale(requireActivity(), R.array.potential)));
        gridPotential = view.findViewById(R.id.gridPotential);
        adapterPotential = new QualifierAdapter<>(requireActivity(), listPotential);
        gridPotential.setAdapter(adapterPotential);
        // position is a display position in listPotential but is used to index listPotentialEng.
        // This matches only because both lists come from the same array in the same order.
        gridPotential.setOnItemClickListener((parent, view1, position, id) -> selectedPotential = listPotentialEng.get(position));

        // Init Stage
        gridStage = view.findViewById(R.id.gridStage);
        adapterStage = new QualifierAdapter<>(requireActivity(), listStages);
        gridStage.setAdapter(adapterStage);
        // Picking a stage updates the selection and the counter. A stage whose category is "W"
        // also opens a LottieDialogFragment that greets the user by first name and names the
        // visitor, or uses an empty name when there is no visitor.
        gridStage.setOnItemClickListener((parent, view1, position, id) -> {
            selectedLeadStage = adapterStage.getItem(position);
            tvCounterStage.setText(getString(R.string.selected) + ": " + selectedLeadStage);
            if ("W".equals(selectedLeadStage.getCategory())) {
                LottieDialogFragment.getInstance(
                        getString(R.string.congratulations, Account.getUserFirstName()),
                        getString(R.string.lead_customer, visitor == null ? "" : visitor.getFirstName())
                ).show(getParentFragmentManager().beginTransaction(), "Dialog");
            }
        });

        // Order matters: visitor details go first so that the selected product groups, tags and
        // customer group exist before the loaders merge and check them. AsyncTask.execute runs the
        // four loaders one after another on a background thread.
        initVisitorDetails();
        initLeadStage();
        initCustomerGroup();
        initProductGroup();
        initTags();

        // Currencies must be loaded before underlineCurrency, which looks up the account's
        // currency code in this list.
        currnList = Currency.getAllCurrencies(requireActivity());
        underlineCurrency();
        bCurrency.setOnClickListener(v -> showCurrency());
        tvMoreStage.setOnClickListener(v -> showLeadStage());
        tvMorePG.setOnClickListener(v -> showProductGroups());
        bAddPG.setOnClickListener(v -> addInterest());
        // The stage info dialog inserts the current stage names joined by commas, so it shows
        // whatever initLeadStage has loaded by the time the button is tapped.
        bStageInfo.setOnClickListener(v -> new MaterialDialog.Builder(requireActivity())
                .title(R.string.lead_stage_customization)
                .content(R.string.lead_stage_customization_content, TextUtils.join(", ", listStages))
                .positiveText(R.string.got_it).show());
        emptyViewPG.setOnClickListener(v -> addInterest());
        tvMoreCG.setOnClickListener(v -> showCustomerGroup());
        bAddCG.setOnClickListener(v -> addCustomerGroup());
        emptyViewCG.setOnClickListener(v -> addCustomerGroup());
        tvMoreTag.setOnClickListener(v -> showTags());
        bAddTag.setOnClickListener(v -> addTags());
        emptyViewTag.setOnClickListener(v -> addTags());
        // The button reads as "add" for a visitor without an id and as "edit" once the visitor has
        // one.
        bCustomFields.setText(visitor == null || visitor.getId() == null
                ? R.string.add_custom_qualifiers_info
                : R.string.edit_custom_qualifiers_info);
        // Help dialog with HTML content and centred text. Its negative button opens the learn-more
        // URL resource in a browser.
        bCustomFieldsInfo.setOnClickListener(view1 -> {
            final MaterialDialog.Builder builder = new MaterialDialog.Builder(requireActivity())
                    .content(Html.fromHtml(getString(R.string.custom_qualifiers_help)))
                    .positiveText(R.string.got_it).negativeText(R.string.learn_more)
                    .onNegative((dialog, which) -> Utility.launchChromeBrowser(requireActivity(),
                            R.string.custom_qualifiers_learn_more_url));
            builder.titleGravity(GravityEnum.CENTER);
            builder.contentGravity(GravityEnum.CENTER);
            builder.build();
            builder.show();
        });

        bCustomFields.setOnClickListener(v -> {
            // Custom fields need the network, so the click stops with a toast when the device is
            // offline.
            if (!PhoneUtils.isNetworkAvailable(requireActivity())) {
                Toast.makeText(requireActivity(), R.string.internet_required_custom_qualifiers, Toast.LENGTH_SHORT).show();
                return;
            }
            // There are three outcomes. If no list is chosen yet (no visitor, a null event id, or
            // event id 0), a toast asks for one. A visitor with an id but no server event id gets
            // a non-cancelable sync prompt, which posts the visitor in the background only when
            // the connection check passes. Otherwise the custom fields dialog opens for this
            // visitor.
            if (visitor == null || visitor.getEventId() == null || visitor.getEventId().equals(0)) {
                DialogUtils.showToastShort(requireActivity(), getString(R.string.please_select_list));
            } else if (visitor != null && visitor.getId() != null && visitor.getServerEventId() == null) {
                new MaterialDialog.Builder(requireActivity())
                        .title(R.string.data_sync)
                        .content(R.string.lead_data_not_sync)
                        .positiveText(R.string.sync_data)
                        .cancelable(false)
                        .onPositive((dialog, which) -> {
                            if (PhoneUtils.checkNetworkConnection(requireActivity())) {
                                new DataProcessor(requireActivity()).postVisitorAsync(visitor.getId());
                                Toast.makeText(requireActivity(), R.string.syncing, Toast.LENGTH_SHORT).show();
                            }
                        })
                        .show();
            } else {
                // Shown through the child fragment manager so that the dialog belongs to this
                // fragment.
                CustomFieldsViewFragment.newInstance(visitor).show(getChildFragmentManager(), "Custom Fields");
            }
        });
    }

    /**
     * Copies the visitor's stored qualifiers into the selection fields and the deal-size box.
     * Product groups and tags are stored as comma-joined text and split on commas with any
     * surrounding whitespace, so "Solar , Wind" becomes ['Solar','Wind']. Any exception, including
     * one from a null visitor, is caught and printed, and the fields after the failing step keep
     * their previous values.
     */
    public void initVisitorDetails() {
        try {
            if (TextUtils.isNotNull(visitor.getProductGroup())) {
                String[] temp = TextUtils.split(visitor.getProductGroup().trim(), "\\s*,\\s*");
                selectedServices.clear();
                selectedServices.addAll(Arrays.asList(temp));
            }
            selectedCategories = visitor.getCustomerGroup();
            tCurrency.setText(visitor.getDealSize());
            // The potential is overwritten only when the visitor has one; otherwise the default
            // from the field initialiser stays.
            if (visitor.getPotential() != null) {
                selectedPotential = visitor.getPotential();
            }
            // The checked cell is found in the English list because selectedPotential holds
            // English values.
            gridPotential.setItemChecked(listPotentialEng.indexOf(selectedPotential), true);
            if (TextUtils.isNotNull(visitor.getTags())) {
                String[] temp = TextUtils.split(visitor.getTags().trim(), "\\s*,\\s*");
                selectedTags.clear();
                selectedTags.addAll(Arrays.asList(temp));
            }
            // listStages may still be empty at this point; initLeadStage assigns selectedLeadStage
            // again once the stages are loaded.
            selectedLeadStage = LeadStage.findByPrimaryId(listStages, visitor.getLeadStageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the form state into the visitor: the deal size as typed, the stage name and id from
     * selectedLeadStage, and product groups and tags joined with ", " so that initVisitorDetails
     * can split them again (['Solar','Wind'] becomes "Solar, Wind"). It always returns true and
     * validates nothing.
     */
    public boolean canSaveVisitor() {
        visitor.setDealSize(tCurrency.getText().toString());
        visitor.setLeadStage(selectedLeadStage.toString());
        visitor.setLeadStageId(selectedLeadStage.getId());
        visitor.setCustomerGroup(selectedCategories);
        visitor.setProductGroup(TextUtils.join(", ", selectedServices));
        visitor.setPotential(selectedPotential);
        visitor.setTags(TextUtils.join(", ", selectedTags));
        return true;
    }

    /**
     * Loads the stages on a background thread. A visitor with a non-zero stage id keeps that
     * stage; otherwise the stage whose category is "D" becomes the default. The adapter refresh,
     * counter text and check mark are posted to gridStage so they run on the main thread.
     */
    public void initLeadStage() {
        AsyncTask.execute(() -> {
            // Cleared before refilling so that repeated calls do not duplicate stages.
            listStages.clear();
            listStages.addAll(dbHandler.getAllLeadStages());
            selectedLeadStage = visitor != null && visitor.getLeadStageId() != 0
                    ? LeadStage.findByPrimaryId(listStages, visitor.getLeadStageId())
                    : LeadStage.findByCategory(listStages, "D");
            gridStage.post(() -> {
                adapterStage.notifyDataSetChanged();
                tvCounterStage.setText(getString(R.string.selected) + ": " + selectedLeadStage);
                gridStage.setItemChecked(listStages.indexOf(selectedLeadStage), true);
            });
        });
    }

    /**
     * Opens a single-choice list of stages, preselected on the current stage, or on the first one
     * when LeadStage.indexOf returns a negative index. A pick mirrors a grid tap: it updates the
     * selection, checks the grid cell at the same position, refreshes the counter, and shows the
     * congratulation dialog for category "W". Returning true lets the choice stand, and
     * autoDismiss closes the list.
     */
    public void showLeadStage() {
        final int index = LeadStage.indexOf(listStages, selectedLeadStage.getId());
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.lead_stage)
                .items(listStages)
                .itemsCallbackSingleChoice(index < 0 ? 0 : index, (dialog, itemView, which, text) -> {
                    selectedLeadStage = listStages.get(which);
                    gridStage.setItemChecked(which, true);
                    tvCounterStage.setText(getString(R.string.selected) + ": " + selectedLeadStage);
                    if ("W".equals(selectedLeadStage.getCategory())) {
                        LottieDialogFragment.getInstance(
                                getString(R.string.congratulations, Account.getUserFirstName()),
                                getString(R.string.lead_customer, visitor == null ? "" : visitor.getFirstName())
                        ).show(getParentFragmentManager().beginTransaction(), "Dialog");
                    }
                    return true;
                }).autoDismiss(true).show();
    }

    /**
     * Sends the organization's new currency to the server and shows a progress dialog. The
     * response listener hides it, stores the new currency and shows the success toast.
     */
    public void updateCurrencyType(String currencyType) {
        // The progress dialog goes up before the request and is hidden only in the response
        // listener.
        DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));
        final RestUtil restUtil = RestUtil.getInstance();
        // RestUtil is a shared instance, so both listeners are set just before this request; a
        // later request from another method replaces them.
        restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
        // The context is captured now so that the response callback does not call requireActivity,
        // which throws once the fragment is detached.
        Context context = requireActivity();
        restUtil.setResponseListener(response -> {
            DialogUtils.hidepDialog();
            // The new currency is saved to the account before underlineCurrency runs, so the
            // button shows the new code.
            Account.setUserCurrencyType(currencyType);
            underlineCurrency();
            DialogUtils.showToastShort(context, currencyType + " " + context.getString(R.string.currency_update_success));
        });
        JSONObject requestObj = new JSONObject();
        // If building the JSON fails, the exception is only printed and the request is still sent
        // with whatever was put.
        try {
            requestObj.put("organizationId", Account.getOrganizationId());
            requestObj.put("orgCurrency", currencyType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        restUtil.requestJSONObject("CurrencyUpdate", 2,
                "organization/currencyUpdate", requestObj);
    }

    /**
     * The headings are refreshed on every resume with the visitor's first name, or reset to the
     * generic headings when there is none.
     */
    @Override
    public void onResume() {
        super.onResume();
        setFirstname(visitor != null && TextUtils.isNotNull(visitor.getFirstName()) ? visitor.getFirstName() : "");
    }

    /**
     * Builds the product list from the most-used products, then appends any selected product not
     * already among them so that every selection has a grid cell to check. For example, most-used
     * ['A','B'] with selected ['B','C'] gives ['A','B','C'], with B and C checked.
     */
    public void initProductGroup() {
        AsyncTask.execute(() -> {
            final List<ProductInterest> mostUsed = dbHandler.getMostUsedProducts();
            listProductGroup.clear();
            for (ProductInterest product : mostUsed) {
                listProductGroup.add(product.toString());
            }
            for (String selected : selectedServices) {
                if (!listProductGroup.contains(selected)) {
                    listProductGroup.add(selected);
                }
            }
            // On the main thread, the adapter is notified before check states are set by position
            // so the new rows exist. The grid is then sized, which also shows or hides its "more"
            // link.
            gridPG.post(() -> {
                adapterProductGroup.notifyDataSetChanged();
                for (final String selected : selectedServices) {
                    gridPG.setItemChecked(listProductGroup.indexOf(selected), true);
                }
                adapterProductGroup.notifyDataSetChanged();
                tvCounterPG.setText(selectedServices.isEmpty() ? "" : (getString(R.string.selected) + ": "
                        + (selectedServices.size() == 1 ? selectedServices.get(0) : selectedServices.size())));
                setHeight(gridPG);
            });
        });
    }

    /**
     * Opens a dialog for naming a new product group. It needs list permission and a network
     * connection. Suggestions come from dbHandler.getAllProductInterest with an empty filter and
     * appear after two typed characters.
     */
    public void addInterest() {
        if (!RoleChecker.hasListPermissions()) {
            DialogUtils.alertDialog(requireActivity(), getString(R.string.authorize_fail), getString(R.string.current_role_does_not_support_qualifiers, Account.getUserRole()), getString(R.string.close));
            return;
        }
        if (!PhoneUtils.checkNetworkConnection(requireActivity())) {
            return;
        }
        analytics.logEvent("Action_ProductGroup_add", null);
        if (!PhoneUtils.checkNetworkConnection(requireActivity())) {
            return;
        }

        final AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(requireActivity());
        final List<ProductInterest> products = dbHandler.getAllProductInterest("");
        ArrayAdapter<ProductInterest> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, products);
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setPadding(8, 0, 8, 26);
        autoCompleteTextView.setThreshold(2);
        // autoDismiss is off so that a blank or duplicate name keeps the dialog open with an error
        // on the field. The dialog is dismissed by hand only after the request is sent.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(requireActivity())
                .autoDismiss(false)
                .title(getString(R.string.add_product_group))
                .positiveText(getString(R.string.add))
                .negativeText(getString(R.string.cancel))
                .customView(autoCompleteTextView, true)
                .canceledOnTouchOutside(false)
                .onPositive((dialog, which) -> {
                    final String text = autoCompleteTextView.getText().toString().trim();
                    if (text.isEmpty()) {
                        autoCompleteTextView.setError(getString(R.string.can_not_be_blank));
                    } else {
                        // Duplicates are checked against the local database only. A non-success
                        // status from the server shows the already-exists toast instead.
                        final List<ProductInterest> result = dbHandler.findProductInterest(text);
                        if (result.size() > 0) {
                            autoCompleteTextView.setError(getString(R.string.already_exist));
                        } else {
                            try {
                                DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));
                                JSONObject requestObj = new JSONObject();
                                requestObj.put("name", text);
                                requestObj.put("organizationId", Account.getOrganizationId());
                                RestUtil restUtil = RestUtil.getInstance();
                                restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
                                // On a success status, the new row is stored locally with the
                                // server's id, status 0 and demo status 1. It is then added to the
                                // grid, and the product list reopens if the fragment is still
                                // added. A missing id makes getInt throw, which is caught, and the
                                // progress dialog is hidden after the try whether or not parsing
                                // succeeded.
                                restUtil.setResponseListener(response -> {
                                    try {
                                        final JSONObject jsonObject = (JSONObject) response;
                                        if (jsonObject.optString("status", "").equalsIgnoreCase("success")) {
                                            Toast.makeText(AppController.getInstance(), R.string.interest_added, Toast.LENGTH_LONG).show();
                                            ProductInterest interest = new ProductInterest();
                                            interest.setName(text);
                                            interest.setId(jsonObject.getInt("id"));
                                            interest.setOrganizationId(Account.getOrganizationId());
                                            interest.setCreatedAt(DateUtils.nowUtc());
                                            interest.setStatus(0);
                                            interest.setDemoStatus(1);
                                            dbHandler.addProductInterest(interest);
                                            dbHandler.addUBT(257);
                                            adapterProductGroup.add(text);
                                            setHeight(gridPG);
                                            if (isAdded()) showProductGroups();
                                        } else {
                                            DialogUtils.showToastLong(AppController.getInstance(), R.string.product_service_already_exists);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    DialogUtils.hidepDialog();
                                });
                                // The request goes out before the dialog is dismissed, and the
                                // progress dialog stays up until the response listener runs.
                                restUtil.requestJSONObject(TAG, 1, "service/service", requestObj);
                                dialog.dismiss();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                })
                .onNegative((dialog, which) -> dialog.dismiss())
                .build();
        // These view settings run after build and before show. The filter from
        // TextUtils.blockCharFilter limits what can be typed, and input starts with sentence
        // capitalisation.
        autoCompleteTextView.setFilters(TextUtils.blockCharFilter());
        autoCompleteTextView.setTextDirection(TextView.TEXT_DIRECTION_LOCALE);
        autoCompleteTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);
        autoCompleteTextView.requestFocus();
        autoCompleteTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        materialDialog.show();
    }

    /**
     * Shows listProductGroup in a searchable multi-select dialog, preselected by the positions of
     * the current selections. The item listener is empty, so changes apply only on Done. Done
     * replaces selectedServices, sets each grid cell's check by index (the dialog and the grid are
     * both given listProductGroup), and refreshes the counter. Add new closes the dialog and opens
     * addInterest.
     */
    public void showProductGroups() {
        final List<Integer> selectedIndex = new ArrayList<>();
        for (String s : selectedServices) {
            selectedIndex.add(listProductGroup.indexOf(s));
        }
        RichSearchableListDialog.Builder builder = new RichSearchableListDialog.Builder<String>(this);
        builder.setTitle(R.string.product_groups);
        builder.toggleableAll(false);
        builder.showSelectionCounter(false);
        builder.setMultipleChoiceItems(listProductGroup, selectedIndex, (dialog, selectedIndex1, selectedItems) -> {
        });
        builder.setPositiveButton(R.string.done, (dialog, which) -> {
            dialog.dismiss();
            selectedServices = dialog.getSelectedItems();
            final List<Integer> selectedIndexes = dialog.getSelectedIndexes();
            for (int i = 0; i < gridPG.getCount(); i++) {
                gridPG.setItemChecked(i, selectedIndexes.contains(i));
            }
            tvCounterPG.setText(selectedServices.isEmpty() ? "" : (getString(R.string.selected) + ": "
                    + (selectedServices.size() == 1 ? selectedServices.get(0) : selectedServices.size())));
        });
        builder.setNeutralButton(R.string.add_new, (dialog, which) -> {
            dialog.dismiss();
            addInterest();
        });
        builder.show();
    }

    /**
     * Fills the customer group grid from the most-used groups. Unlike the product and tag loaders,
     * it does not append a selected group missing from this list.
     */
    public void initCustomerGroup() {
        AsyncTask.execute(() -> {
            List<CustomerGroup> mostUsed = dbHandler.getMostUsedCGroups();
            listCustomerGroup.clear();
            for (CustomerGroup group : mostUsed) {
                listCustomerGroup.add(group.toString());
            }
            gridCG.post(() -> {
                adapterCustomerGroup.notifyDataSetChanged();
                // When a group is selected, its cell is checked and the counter names it;
                // otherwise the counter is cleared.
                if (TextUtils.isNotNull(selectedCategories)) {
                    gridCG.setItemChecked(listCustomerGroup.indexOf(selectedCategories), true);
                    adapterCustomerGroup.notifyDataSetChanged();
                    tvCounterCG.setText(getString(R.string.selected) + ": " + selectedCategories);
                } else {
                    tvCounterCG.setText("");
                }
                setHeight(gridCG);
            });
        });
    }

    /**
     * Follows the addInterest flow for customer groups: permission and network checks, a local
     * duplicate check, a request to category/category, then a local insert with the server id, a
     * grid update, and reopening showCustomerGroup while the fragment is added.
     */
    public void addCustomerGroup() {
        if (!RoleChecker.hasListPermissions()) {
            DialogUtils.alertDialog(requireActivity(), getString(R.string.authorize_fail), getString(R.string.current_role_does_not_support_qualifiers, Account.getUserRole()), getString(R.string.close));
            return;
        }
        if (!PhoneUtils.checkNetworkConnection(requireActivity())) {
            return;
        }
        analytics.logEvent("Action_CustomerGroup_Add", null);
        if (!PhoneUtils.checkNetworkConnection(requireActivity())) {
            return;
        }
        final AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(requireActivity());
        List<CustomerGroup> customerGroups = dbHandler.getAllCustomerGroup("");
        ArrayAdapter<CustomerGroup> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, customerGroups);
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setPadding(8, 0, 8, 26);
        autoCompleteTextView.setThreshold(2);
        MaterialDialog materialDialog = new MaterialDialog.Builder(requireActivity()).autoDismiss(false).positiveText(getString(R.string.add)).negativeText(getString(R.string.cancel)).canceledOnTouchOutside(false).title(getString(R.string.add_customer_group)).customView(autoCompleteTextView, true).onPositive((dialog, which) -> {
            final String text = autoCompleteTextView.getText().toString().trim();
            if (text.isEmpty()) {
                autoCompleteTextView.setError(getString(R.string.can_not_be_blank));
            } else {
                final List<CustomerGroup> result = dbHandler.findCustomerGroup(text);
                if (result.size() > 0) {
                    autoCompleteTextView.setError(getString(R.string.already_exist));
                } else {
                    try {
                        DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));
                        JSONObject requestObj = new JSONObject();
                        requestObj.put("name", text);
                        requestObj.put("organizationId", Account.getOrganizationId());
                        RestUtil restUtil = RestUtil.getInstance();
                        restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
                        restUtil.setResponseListener(response -> {
                            try {
                                final JSONObject jsonObject = (JSONObject) response;
                                if (jsonObject.optString("status", "").equalsIgnoreCase("success")) {
                                    Toast.makeText(AppController.getInstance(), R.string.cgroup_added, Toast.LENGTH_LONG).show();
                                    CustomerGroup customerGroup = new CustomerGroup();
                                    customerGroup.setName(text);
                                    customerGroup.setId(jsonObject.getInt("id"));
                                    customerGroup.setOrgId(Account.getOrganizationId());
                                    customerGroup.setCreatedDate(DateUtils.nowUtc());
                                    customerGroup.setStatus(0);
                                    customerGroup.setDemoStatus(1);
                                    dbHandler.addCustomerCategory(customerGroup);
                                    dbHandler.addUBT(260);
                                    adapterCustomerGroup.add(text);
                                    setHeight(gridCG);
                                    if (isAdded()) showCustomerGroup();
                                } else {
                                    Toast.makeText(AppController.getInstance(), R.string.customer_group_already_exists, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            DialogUtils.hidepDialog();
                        });
                        restUtil.requestJSONObject(TAG, 1, "category/category", requestObj);
                        dialog.dismiss();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }).onNegative((dialog, which) -> dialog.dismiss()).build();
        autoCompleteTextView.setFilters(TextUtils.blockCharFilter());
        autoCompleteTextView.setTextDirection(TextView.TEXT_DIRECTION_LOCALE);
        autoCompleteTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);
        autoCompleteTextView.requestFocus();
        autoCompleteTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        materialDialog.show();
    }

    /**
     * Single-choice list over listCustomerGroup, preselected at the current group's index. The
     * listener applies a pick at once: it replaces selectedCategories, checks the grid cell at the
     * same index and updates the counter. Add new closes the dialog and opens addCustomerGroup.
     */
    public void showCustomerGroup() {
        RichSearchableListDialog.Builder builder = new RichSearchableListDialog.Builder<String>(this);
        builder.setTitle(R.string.customer_group);
        builder.setSingleChoiceItems(listCustomerGroup, listCustomerGroup.indexOf(selectedCategories), (RichSearchableListDialog.OnItemSelectedListener<String>) (dialog, selectedIndex, selectedItem) -> {
            selectedCategories = selectedItem;
            gridCG.setItemChecked(selectedIndex, true);
            adapterCustomerGroup.notifyDataSetChanged();
            tvCounterCG.setText(getString(R.string.selected) + ": " + selectedCategories);
        });
        builder.setNeutralButton(R.string.add_new, (dialog, which) -> {
            dialog.dismiss();
            addCustomerGroup();
        });
        builder.show();
    }

    /**
     * Uses the same merge as initProductGroup, for tags: most-used tags first, then any selected
     * tag not among them, so that each selected tag gets a cell to check.
     */
    public void initTags() {
        AsyncTask.execute((() -> {
            List<QualifierTags> mostUsed = dbHandler.getMostUsedTags();
            listTag.clear();
            for (QualifierTags group : mostUsed) {
                listTag.add(group.toString());
            }
            for (final String selected : selectedTags) {
                if (!listTag.contains(selected)) {
                    listTag.add(selected);
                }
            }
            gridTag.post(() -> {
                adapterTag.notifyDataSetChanged();
                for (final String selected : selectedTags) {
                    gridTag.setItemChecked(listTag.indexOf(selected), true);
                }
                adapterProductGroup.notifyDataSetChanged();
                // The selected string is read through the label view's resources.
                tvCounterTag.setText(selectedTags.isEmpty() ? ""
                        : (tvCounterTag.getResources().getString(R.string.selected) + ": "
                        + (selectedTags.size() == 1 ? selectedTags.get(0) : selectedTags.size())));
                setHeight(gridTag);
            });
        }));
    }

    /**
     * Tag creation differs from the other add flows in its request. It also sends the user id,
     * names the field "tag", and calls field/tags. The stored row carries the server id, name,
     * organization and creation time. Its response handler catches any Exception, so a bad cast or
     * a missing id is printed and the progress dialog is still hidden.
     */
    public void addTags() {
        if (!RoleChecker.hasListPermissions()) {
            DialogUtils.alertDialog(requireActivity(), getString(R.string.authorize_fail),
                    getString(R.string.current_role_does_not_support_qualifiers, Account.getUserRole()),
                    getString(R.string.close));
            return;
        }
        if (!PhoneUtils.checkNetworkConnection(requireActivity())) {
            return;
        }
        analytics.logEvent("Action_Tag_Add", null);
        if (!PhoneUtils.checkNetworkConnection(requireActivity())) {
            return;
        }
        final AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(requireActivity());
        final List<QualifierTags> tags = dbHandler.getAllTags("");
        ArrayAdapter<QualifierTags> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, tags);
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setPadding(8, 0, 8, 26);
        autoCompleteTextView.setThreshold(2);
        MaterialDialog materialDialog = new MaterialDialog.Builder(requireActivity()).autoDismiss(false).positiveText(getString(R.string.add)).negativeText(getString(R.string.cancel)).canceledOnTouchOutside(false).customView(autoCompleteTextView, true).title(getString(R.string.add_tag)).onPositive((dialog, which) -> {
            final String text = autoCompleteTextView.getText().toString().trim();
            if (text.isEmpty()) {
                autoCompleteTextView.setError(getString(R.string.can_not_be_blank));
            } else {
                final List<QualifierTags> result = dbHandler.findTags(text);
                if (result.size() > 0) {
                    autoCompleteTextView.setError(getString(R.string.already_exist));
                } else {
                    try {
                        DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));
                        JSONObject requestObj = new JSONObject();
                        requestObj.put("organizationId", Account.getOrganizationId());
                        requestObj.put("userId", Account.getUserId());
                        requestObj.put("tag", text);
                        RestUtil restUtil = RestUtil.getInstance();
                        restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
                        restUtil.setResponseListener(response -> {
                            try {
                                final JSONObject jsonObject = (JSONObject) response;
                                if (jsonObject.optString("status", "").equalsIgnoreCase("success")) {
                                    Toast.makeText(AppController.getInstance(), R.string.tag_added, Toast.LENGTH_LONG).show();
                                    QualifierTags tags1 = new QualifierTags();
                                    tags1.setId(jsonObject.getInt("id"));
                                    tags1.setTagName(text);
                                    tags1.setOrgid(Account.getOrganizationId());
                                    tags1.setCreatedAt(DateUtils.nowUtc());
                                    dbHandler.addTags(tags1);
                                    dbHandler.addUBT(263);
                                    adapterTag.add(text);
                                    setHeight(gridTag);
                                    if (isAdded()) showTags();
                                } else {
                                    Toast.makeText(AppController.getInstance(), R.string.tag_already_exists, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            DialogUtils.hidepDialog();
                        });
                        restUtil.requestJSONObject(TAG, 1, "field/tags", requestObj);
                        dialog.dismiss();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }).onNegative((dialog, which) -> dialog.dismiss()).build();
        autoCompleteTextView.setFilters(TextUtils.blockCharFilter());
        autoCompleteTextView.setTextDirection(TextView.TEXT_DIRECTION_LOCALE);
        autoCompleteTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);
        autoCompleteTextView.requestFocus();
        autoCompleteTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        materialDialog.show();
    }

    /**
     * Multi-select dialog like showProductGroups, over listTag. Done replaces selectedTags,
     * rechecks grid cells by index and updates the counter. Add new opens addTags without closing
     * this dialog first.
     */
    public void showTags() {
        final List<Integer> selectedIndex = new ArrayList<>();
        for (String s : selectedTags) {
            selectedIndex.add(listTag.indexOf(s));
        }
        RichSearchableListDialog.Builder builder = new RichSearchableListDialog.Builder<String>(this);
        builder.setTitle(R.string.tags);
        builder.toggleableAll(false);
        builder.showSelectionCounter(false);
        builder.setMultipleChoiceItems(listTag, selectedIndex, (dialog, selectedIndex1, selectedItems) -> {
        });
        builder.setNeutralButton(R.string.add_new, (dialog, which) -> {
            addTags();
        });
        builder.setPositiveButton(R.string.done, (dialog, which) -> {
            selectedTags = dialog.getSelectedItems();
            final List<Integer> selectedIndexes = dialog.getSelectedIndexes();
            for (int i = 0; i < gridTag.getCount(); i++) {
                gridTag.setItemChecked(i, selectedIndexes.contains(i));
            }
            tvCounterTag.setText(selectedTags.isEmpty() ? ""
                    : getString(R.string.selected) + ": "
                    + (selectedTags.size() == 1 ? selectedTags.get(0)
                    : selectedTags.size()));
        });
        builder.show();
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Personalises the five section headings. It returns early while any heading is still null,
     * which is the case before onViewCreated. Only the text before the first space is used: "Ana
     * Maria" gives "Ana" followed by the is_interested_in string, and "Ana's" before the tags
     * string. A null or empty name restores the generic headings.
     */
    public void setFirstname(String name) {
        if (lblPG == null || lblCG == null || lblPotential == null
                || lblStage == null || lblTag == null) {
            return;
        }
        if (TextUtils.isNotNull(name)) {
            if (name.contains(" ")) {
                final String firstName = name.substring(0, name.indexOf(" "));
                lblPG.setText(firstName + " " + getString(R.string.is_interested_in));
                lblCG.setText(firstName + " " + getString(R.string.belongs_to));
                lblPotential.setText(firstName + "'s " + getString(R.string.potential));
                lblStage.setText(firstName + "'s " + getString(R.string.lead_stage));
                lblTag.setText(firstName + "'s " + getString(R.string.tags));
            } else {
                lblPG.setText(name + " " + getString(R.string.is_interested_in));
                lblCG.setText(name + " " + getString(R.string.belongs_to));
                lblPotential.setText(name + "'s " + getString(R.string.potential));
                lblStage.setText(name + "'s " + getString(R.string.lead_stage));
                lblStage.setText(name + "'s " + getString(R.string.lead_stage));
                lblTag.setText(name + "'s " + getString(R.string.tags));
            }
        } else {
            lblPG.setText(getString(R.string.product_group));
            lblCG.setText(getString(R.string.customer_group));
            lblPotential.setText(getString(R.string.lead_potential));
            lblStage.setText(getString(R.string.lead_stage));
            lblTag.setText(getString(R.string.tags));
        }
    }

    /**
     * Entry point for changing the organization currency. It counts visitors with a deal size and
     * finds the current currency's index before checking the connection. Without the currency
     * role, it shows an alert. When deals exist, it shows a warning and then an autocomplete
     * picker; otherwise it shows a spinner. Both pickers end in updateCurrencyType.
     */
    public void showCurrency() {
        int validDealsCount = dbHandler.getVisitorCountForDealSize();
        cucrcy_selec = Currency.findPosition(currnList, Account.getUserCurrencyType());
        analytics.logEvent("Action_ChangeCurrency", null);
        if (!PhoneUtils.checkNetworkConnection(requireActivity())) {
            return;
        }
        if (RoleChecker.canChangeCurrency()) {
            if (validDealsCount > 0) {
                new MaterialDialog.Builder(requireActivity())
                        .title(R.string.warning_change_currency)
                        .content(getString(R.string.deal_value_currency, String.valueOf(validDealsCount), bCurrency.getText().toString()))
                        .positiveText(R.string.yes_want_change)
                        .negativeText(R.string.no_dont_change)
                        .onPositive((dialog, which) -> {
                            // Reset so that an earlier pick does not count; Submit proceeds only
                            // after a dropdown item is clicked in this dialog.
                            temp_cucrcy_selec = -1;
                            ArrayAdapter<Currency> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, currnList);
                            adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                            final AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(requireActivity());
                            autoCompleteTextView.setAdapter(adapter);
                            // Prefills the field with the current currency as code, a dash, then
                            // its name.
                            autoCompleteTextView.setText(currnList.get(cucrcy_selec).getCode() + " - " + currnList.get(cucrcy_selec).getName());
                            autoCompleteTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);
                            autoCompleteTextView.setOnItemClickListener((parent, view, position, id) -> {
                                // The position refers to the filtered dropdown, so the clicked
                                // item is mapped back to its index in the full currnList.
                                cucrcy_selec = currnList.indexOf(parent.getItemAtPosition(position));
                                temp_cucrcy_selec = cucrcy_selec;
                                Log.d("Currencyselec", String.valueOf(cucrcy_selec));
                            });
                            new MaterialDialog.Builder(requireActivity())
                                    .autoDismiss(false)
                                    .canceledOnTouchOutside(false)
                                    .title(R.string.change_currency)
                                    .customView(autoCompleteTextView, true)
                                    .positiveText(R.string.submit).cancelable(false)
                                    .negativeText(getString(R.string.cancel))
                                    .onPositive((dialog1, which1) -> {
                                        // Text that was typed but never picked leaves
                                        // temp_cucrcy_selec at -1. Because autoDismiss is off, the
                                        // dialog stays open and a toast reports an invalid
                                        // currency.
                                        if (temp_cucrcy_selec != -1) {
                                            String currencyName = currnList.get(cucrcy_selec).getCode();
                                            // The code is looked up again with findPosition and
                                            // read back before it is sent.
                                            currencyName = currnList.get(Currency.findPosition(currnList, currencyName)).getCode();
                                            updateCurrencyType(currencyName);
                                            dialog1.dismiss();
                                        } else {
                                            dialog1.show();
                                            DialogUtils.showToastLong(requireActivity(), getString(R.string.invalid_currency));
                                        }
                                    })
                                    .onNegative((dialog12, which12) -> {
                                        // Cancelling the picker restarts showCurrency, which shows
                                        // the deal warning again.
                                        dialog12.dismiss();
                                        showCurrency();
                                    }).show();
                        })
                        .onNegative((dialog, which) -> {
                            dialog.dismiss();
                        }).show();
                return;
            }
            // No visitor has a deal size, so there is no warning: the spinner starts at the
            // current currency, and Submit sends the selected one.
            ArrayAdapter<Currency> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item, currnList);
            adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            final Spinner spinner = new Spinner(requireActivity());
            spinner.setAdapter(adapter);
            spinner.setSelection(cucrcy_selec);
            new MaterialDialog.Builder(requireActivity())
                    .autoDismiss(true)
                    .title(R.string.change_currency)
                    .customView(spinner, true)
                    .positiveText(R.string.submit)
                    .onPositive((dialog, which) -> {
                        cucrcy_selec = spinner.getSelectedItemPosition();
                        String currencyName = currnList.get(cucrcy_selec).getCode();
                        currencyName = currnList.get(Currency.findPosition(currnList, currencyName)).getCode();
                        updateCurrencyType(currencyName);
                    }).show();
            return;
        } else {
            // Users whose role cannot change the currency get an alert that names their role.
            DialogUtils.alertDialog(requireActivity(), getString(R.string.authorize_fail), getString(R.string.current_currency_type, Account.getUserRole()), getString(R.string.close));
            return;
        }
    }

    /**
     * Sets the currency button to the account currency's code, underlined over its whole length.
     */
    private void underlineCurrency() {
        final SpannableString underlinedCurrency = new SpannableString(currnList.get(Currency.findPosition(currnList, Account.getUserCurrencyType())).getCode());
        underlinedCurrency.setSpan(new UnderlineSpan(), 0, underlinedCurrency.length(), 0);
        bCurrency.setText(underlinedCurrency);
    }

    /**
     * Sizes a grid by its item count: up to two items use the dp_44 dimension and more use dp_88.
     * The matching "more" link shows only when there are more than four items. For example, 3
     * items get dp_88 with the link hidden, and 5 items get dp_88 with it shown.
     */
    private void setHeight(@NonNull GridView gridList) {
        final int count = gridList.getAdapter().getCount();
        final float v = gridList.getResources().getDimension((count <= 2) ? R.dimen.dp_44 : R.dimen.dp_88);
        gridList.getLayoutParams().height = (int) v;
        gridList.requestLayout();

        // Grids are compared by reference to decide which "more" link to toggle.
        if (gridList == gridPG) {
            tvMorePG.setVisibility(count <= 4 ? View.GONE : View.VISIBLE);
        }
        if (gridList == gridCG) {
            tvMoreCG.setVisibility(count <= 4 ? View.GONE : View.VISIBLE);
        }
        if (gridList == gridTag) {
            tvMoreTag.setVisibility(count <= 4 ? View.GONE : View.VISIBLE);
        }
        if (gridList == gridStage) {
            tvMoreStage.setVisibility(count <= 4 ? View.GONE : View.VISIBLE);
        }
    }
}
