/*
 * Drives a screen for creating or editing an invoice or quote: it seeds the document from the
 * launching intent or from saved settings and the visitor record, lists its line items, and lets
 * the user adjust discount, tax and additional cost. Product catalogue entries and existing line
 * items arrive as JSON arrays through the shared RestUtil instance, whose response and error
 * listeners are swapped before each request. Every edit funnels into billingInfo, which recomputes
 * the totals and rewrites all summary views. A JSON snapshot taken after loading is compared on
 * exit to decide whether to prompt for saving, and a successful save hands the updated document to
 * the preview screen.
 */
package com.ralderio.evh.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.IntentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.richview.RichSpinner;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceActivity extends AppCompatActivity {
    /**
     * Used as the request tag for every RestUtil call so onDestroy can cancel exactly this
     * screen's pending requests.
     */
    private final String TAG = getClass().getSimpleName();
    private RestUtil restUtil;
    private FirebaseAnalytics analytics;
    private DBHandler dbHandler;
    /**
     * Catalogue offered in the product spinner; index 0 always holds the Product.select()
     * placeholder, so spinner positions map straight onto this list.
     */
    private List<Product> listOrgProducts = new ArrayList<>();
    /**
     * The document being edited; set once by handleIntent and shared by every dialog and callback
     * below.
     */
    private Invoice invoice;
    private RecyclerView recylerItems;
    private InvoiceProductAdapter productAdapter;
    private FloatingActionButton fabNew;
    /**
     * JSON snapshot of the invoice as loaded, compared with the current JSON in exitDialog to
     * detect unsaved changes.
     */
    private String loadedInvoice;
    private AppCompatTextView tvCurrency, tvTitle, tvDiscountPercent, tvTaxPercent;
    private AppCompatTextView tvSubTotal, tvDiscount, tvNetTotal, tvTax, tvGrandTotal;
    /**
     * Replaced in onCreate by a locale-specific instance with exactly two fraction digits; the
     * default instance stays only if that setup throws.
     */
    private DecimalFormat decimalFormat = new DecimalFormat();
    private AppCompatTextView tvAdditionalCostPercent, tvAdditionalCost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applies the app language before super.onCreate so the layout and strings inflate in that
        // language.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        recylerItems = findViewById(R.id.recylerItems);
        fabNew = findViewById(R.id.fabNew);
        tvCurrency = findViewById(R.id.tvCurrency);
        tvTitle = findViewById(R.id.tvTitle);
        tvDiscountPercent = findViewById(R.id.tvDiscountPercent);
        tvTaxPercent = findViewById(R.id.tvTaxPercent);

        tvSubTotal = findViewById(R.id.tvSubTotal);
        tvDiscount = findViewById(R.id.tvDiscount);
        tvNetTotal = findViewById(R.id.tvNetTotal);
        tvTax = findViewById(R.id.tvTax);
        tvGrandTotal = findViewById(R.id.tvGrandTotal);
        tvAdditionalCostPercent = findViewById(R.id.tvAdditionalCostPercent);
        tvAdditionalCost = findViewById(R.id.tvAdditionalCost);

        dbHandler = DBHandler.getInstance(getApplicationContext());
        restUtil = RestUtil.getInstance();
        // Later requests replace this error listener with their own, so it covers only calls made
        // before those replacements.
        restUtil.setErrorListener(new ErrorResponseListener(getApplicationContext()));
        analytics = FirebaseAnalytics.getInstance(this);

        productAdapter = new InvoiceProductAdapter();
        recylerItems.setAdapter(productAdapter);
        // Editing a row opens the same add/edit dialog used by the add button; removing a row
        // recomputes totals because the adapter list is the invoice's item list.
        productAdapter.setOnItemSelectRemoveListener(new InvoiceProductAdapter.OnItemSelectRemoveListener() {
            @Override
            public void onItemEdited(int position) {
                editProduct(position);
                if (!fabNew.isShown())
                    fabNew.show();
            }

            @Override
            public void onItemRemoved(int newSize) {
                // Clears an Integer tag on the add button so a removed row no longer leaves that
                // marker behind.
                if (fabNew.getTag() instanceof Integer)
                    fabNew.setTag(null);
                billingInfo();
            }
        });

        // Builds the number format from the organisation's country code when it has the form
        // "language - country"; otherwise the device locale is used, and any failure falls back to
        // the default DecimalFormat.
        try {
            Locale loc = Locale.getDefault();
            String countryCode = Account.getOrgCountryCode();
            if (TextUtils.isNotNull(countryCode) && countryCode.contains("-")) {
                // The regex tolerates spaces around the dash and the limit of 2 keeps any later
                // dashes in the second part; for example "fr - FR" becomes ["fr", "FR"] and
                // Locale("fr", "FR").
                String[] tryThis = countryCode.split("\\s*-\\s*", 2);
                loc = new Locale(tryThis[0], tryThis[1]);
            }
            // The cast assumes NumberFormat returns a DecimalFormat for this locale; a
            // ClassCastException is swallowed by the catch below.
            decimalFormat = (DecimalFormat) NumberFormat.getInstance(loc);
            decimalFormat.setMinimumFractionDigits(2);
            decimalFormat.setMaximumFractionDigits(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The catalogue request is sent before the invoice exists; its response callback filters
        // by invoice currency, so it depends on handleIntent having set invoice before the
        // response is delivered.
        loadAllProductCatalogue();
        handleIntent();

        // handle Back Press
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                exitDialog();
            }
        });
    }

    /**
     * Takes the invoice from the "invoiceData" extra or starts a new one with id 0, then chooses
     * between loading existing items from the server and filling a new document from settings and
     * the visitor record.
     */
    private void handleIntent() {
        Intent it = getIntent();
        if (it.hasExtra("invoiceData")) {
            invoice = IntentCompat.getSerializableExtra(it, "invoiceData", Invoice.class);
        } else {
            invoice = new Invoice(0);
        }
        // Invoice type 1 is treated as an invoice everywhere in this class; any other value is a
        // quote. Invoices always get the fixed invoice title, quotes keep their own title or fall
        // back to the default quote string.
        if (invoice.getInvoiceType() == 1)
            invoice.setQuoteTitle(getString(R.string.invoice));
        else if (TextUtils.isNotNull(invoice.getQuoteTitle()))
            invoice.setQuoteTitle(invoice.getQuoteTitle());
        else
            invoice.setQuoteTitle(getString(R.string.quote));

        // A positive id means the document already exists on the server, so its items are fetched;
        // id 0 means a new document that is filled from defaults.
        if (invoice.getId() > 0) {
            setTitle(getString(R.string.edit) + " " + invoice.getQuoteTitle());
            loadInvoiceProducts();
        } else {
            setTitle(getString(R.string.create) + " " + invoice.getQuoteTitle());
            initVisitorData();
        }

        // For an existing document this shows the intent's items until loadInvoiceProducts
        // replaces them with the server's list.
        productAdapter.setItems(invoice.getItems());
        billingInfo();
        // This snapshot is taken again once server items arrive, so loading alone does not count
        // as a change on exit.
        loadedInvoice = invoice.toJSON().toString();
        Log.d("invoiceJson", loadedInvoice);
        // Each adjustment row is hidden only when both its label is empty and its value is zero;
        // once hidden it is not shown again in this screen, so its edit dialog cannot be opened.
        if (invoice.getDiscountLabel().isEmpty() && invoice.getDiscountPercent() == 0) {
            tvDiscountPercent.setVisibility(View.GONE);
            tvDiscount.setVisibility(View.GONE);
        }
        if (invoice.getTaxLabel().isEmpty() && invoice.getTaxPercent() == 0) {
            tvTaxPercent.setVisibility(View.GONE);
            tvTax.setVisibility(View.GONE);
        }
        if (invoice.getAdditionalCostLabel().isEmpty() && invoice.getAdditionalCost() == 0) {
            tvAdditionalCostPercent.setVisibility(View.GONE);
            tvAdditionalCost.setVisibility(View.GONE);

        }
    }

    /**
     * Fills a new document from InvoiceSetting (prefix, title, currency, discount, tax, additional
     * cost) and from the account, then copies the lead's contact details from the local visitor
     * record when one is found.
     */
    private void initVisitorData() {
        InvoiceSetting invoiceSetting = new InvoiceSetting(getApplicationContext());
        // The number prefix and the currency both come from the invoice or the quote settings
        // depending on the invoice type.
        invoice.setPrefix(invoice.getInvoiceType() == 1 ? invoiceSetting.getiNoPrefix() : invoiceSetting.getqNoPrefix());
        if (invoice.getInvoiceType() == 1)
            invoice.setQuoteTitle(getString(R.string.invoice));
        else if (TextUtils.isNotNull(invoiceSetting.getQuoteTitle()))
            invoice.setQuoteTitle(invoiceSetting.getQuoteTitle());
        else
            invoice.setQuoteTitle(getString(R.string.quote));

        invoice.setCurrency(invoice.getInvoiceType() == 1 ? invoiceSetting.getInvoiceCurrency() : invoiceSetting.getQuoteCurrency());
        invoice.setDiscountLabel(invoiceSetting.getDiscountLabel());
        invoice.setDiscountPercent(invoiceSetting.getDiscountPercent());
        invoice.setTaxLabel(invoiceSetting.getTaxlabel());
        invoice.setTaxPercent(invoiceSetting.getTaxPercent());
        invoice.setAdditionalCostLabel(invoiceSetting.getAdditionalCostLabel());
        invoice.setAdditionalCostPercent(invoiceSetting.getAdditionalCostPercent());
        // Both the additional cost percent and the additional cost amount are seeded from the same
        // setting value.
        invoice.setAdditionalCost(invoiceSetting.getAdditionalCostPercent());
        invoice.setOrganizationId(Account.getOrganizationId());
        invoice.setUserId(Account.getUserId());
        invoice.setCreatedBy(TextUtils.nullToEmpty(Account.getUserFullName()));

        // The lookup uses the visitor id already carried by the invoice; without a matching local
        // record the lead fields are left as they were.
        Visitor visitor = dbHandler.getVisitorDetailsByServerId(invoice.getVisitorId());
        if (visitor == null)
            return;
        invoice.setVisitorId(visitor.getServerVisitorId());
        invoice.setLeadOrgName(TextUtils.nullToEmpty(visitor.getOrganizationName()));
        invoice.setLeadName(TextUtils.nullToEmpty(visitor.getFirstName()) + " " + TextUtils.nullToEmpty(visitor.getLastName()));
        invoice.setLeadAddress1(TextUtils.nullToEmpty(visitor.getAddress1()));
        invoice.setLeadAddress2(TextUtils.nullToEmpty(visitor.getAddress2()));
        invoice.setLeadCity(TextUtils.nullToEmpty(visitor.getCity()));
        invoice.setLeadState(TextUtils.nullToEmpty(visitor.getState()));
        invoice.setLeadCountry(TextUtils.nullToEmpty(visitor.getCountry()));
        invoice.setLeadZip(TextUtils.nullToEmpty(visitor.getZip()));
        invoice.setLeadEmail(TextUtils.nullToEmpty(visitor.getEmail()));
        // The mobile is stored with its country code prefixed, or as an empty string when no
        // mobile exists, so the code is never stored alone.
        invoice.setLeadMobile(TextUtils.nullToEmpty(visitor.getMobile()).isEmpty() ? "" : visitor.getMobileCode() + visitor.getMobile());
        invoice.setLeadLockStatus(visitor.getLeadLockStatus());
    }

    /**
     * Fetches the line items of an existing invoice or quote, replaces the invoice's item list
     * with them, refreshes totals and retakes the change-detection snapshot.
     */
    private void loadInvoiceProducts() {
        restUtil.setResponseListener((response) -> {
            ArrayList<Product> orders = new ArrayList<>();
            try {
                // A response that is not a JSON array, or an item that fails to parse, stops the
                // loop; the items parsed so far are still applied below.
                JSONArray jOrders = (JSONArray) response;
                for (int i = 0; i < jOrders.length(); i++) {
                    orders.add(new Product().fromJSON(jOrders.optJSONObject(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter is given the invoice's own list, so adapter adds, edits and removals
            // change the invoice directly.
            invoice.setItems(orders);
            productAdapter.setItems(invoice.getItems());
            billingInfo();
            loadedInvoice = invoice.toJSON().toString();
            Log.d("invoiceJson", loadedInvoice);
            DialogUtils.hidepDialog();
        });
        // Invoices and quotes use separate endpoints and query parameter names; the organisation
        // id is appended to either.
        String url = invoice.getInvoiceType() == 1 ?
                "invoice/invoiceProducts" + "?invoiceId=" + invoice.getId() :
                "quote/quoteProducts" + "?quoteId=" + invoice.getId();
        url += "&organizationId=" + invoice.getOrganizationId();
        restUtil.requestJSONArray(TAG, Request.Method.GET, url);
        DialogUtils.showpDialog(this, getString(R.string.please_wait));
    }

    /**
     * Loads the organisation's product catalogue for the add/edit dialog, keeping only products
     * whose currency matches the invoice's currency (compared ignoring case).
     */
    private void loadAllProductCatalogue() {
        // Replaces the shared error listener so a failed catalogue request at least closes the
        // progress dialog.
        restUtil.setErrorListener((error) -> {
            Log.e("listOrgProducts", error.getMessage() + "");
            DialogUtils.hidepDialog();
        });
        restUtil.setResponseListener((response) -> {
            try {
                listOrgProducts.clear();
                // The placeholder goes first so spinner position 0 means "no catalogue product";
                // the list is cleared first so a repeated response cannot duplicate entries.
                listOrgProducts.add(Product.select());
                JSONArray jQuotes = (JSONArray) response;
                for (int i = 0; i < jQuotes.length(); i++) {
                    Product product = new Product().fromJSON(jQuotes.optJSONObject(i));
                    // for product selection based on invoice's currency
                    if (invoice.getCurrency().equalsIgnoreCase(product.getCurrency()))
                        listOrgProducts.add(product);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogUtils.hidepDialog();
        });
        // The catalogue is looked up by a key/value pair naming the organisation id.
        String url = "quote/productCatalogue" + "?key=organizationId" + "&value=" + Account.getOrganizationId();
        restUtil.requestJSONArray(TAG, Request.Method.GET, url);
        DialogUtils.showpDialog(this, R.string.please_wait);
    }

    /**
     * An out-of-range position is caught and only logged, so no dialog opens.
     */
    private void editProduct(int pos) {
        try {
            dialogAddOrEditProduct(invoice.getItems().get(pos), pos);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new item is numbered after the current last item, so with three items the dialog title
     * shows "#4".
     */
    public void fabNewOnClick(View view) {
        dialogAddOrEditProduct(null, invoice.getItems().size());
    }

    /**
     * Opens a percentage editor for the discount; the dialog stays open (autoDismiss off) until a
     * valid value is applied or the user cancels.
     */
    public void tvDiscountPercentOnClick(View view) {
        MaterialDialog md = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .title(invoice.getDiscountLabel() + " (%)")
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .input(getString(R.string.enter_percentage_within, invoice.getDiscountLabel()), decimalFormat.format(invoice.getDiscountPercent()), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog mdd, CharSequence input) {
                        String mInputText = input.toString().trim();
                        // Empty or unparseable text leaves the value at 0, which passes the limit
                        // check, so Update with an empty field sets the discount to 0%.
                        double newDiscountPercent = 0;
                        try {
                            newDiscountPercent = decimalFormat.parse(mInputText).doubleValue();
                        } catch (ParseException e) {
                        }
                        // Only values up to 100 are accepted; the key listener below admits digits
                        // and one separator character, so negative values cannot be typed.
                        if (newDiscountPercent <= 100)
                            mdd.getInputEditText().setError(null);
                        else {
                            mdd.getInputEditText().setError(getString(R.string.enter_percentage_within, invoice.getDiscountLabel()));
                        }
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative((mdd, dialogAction) -> mdd.cancel())
                .positiveText(R.string.update)
                .onPositive((mdd, dialogAction) -> {
                    String mInputText = mdd.getInputEditText().getText().toString().trim();
                    double newDiscountPercent = 0;
                    try {
                        newDiscountPercent = decimalFormat.parse(mInputText).doubleValue();
                    } catch (ParseException e) {
                    }
                    // On a valid value the percent is stored and totals recomputed before closing;
                    // otherwise the field is emptied and the limit message moved into its hint,
                    // keeping the dialog open.
                    if (newDiscountPercent <= 100) {
                        invoice.setDiscountPercent(newDiscountPercent);
                        billingInfo();
                        mdd.dismiss();
                    } else {
                        mdd.getInputEditText().setHint(getString(R.string.enter_percentage_within, invoice.getDiscountLabel()));
                        mdd.getInputEditText().setText("");
                    }
                }).build();
        // Restricts typing to digits plus the locale's decimal separator so the text can be parsed
        // by decimalFormat; for a French locale that separator is a comma.
        md.getInputEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890" + decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()));
        md.show();
    }

    /**
     * Edits the discount as an amount but stores it as a percentage of the subtotal, so the amount
     * is capped at the current subtotal.
     */
    public void tvDiscountAmountOnClick(View view) {
        MaterialDialog md = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .title(invoice.getDiscountLabel() + " " + getString(R.string.amount))
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .input("", decimalFormat.format(invoice.getDiscount()), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog mdd, CharSequence input) {
                        String mInputText = input.toString().trim();
                        double newDiscount = 0;
                        try {
                            newDiscount = decimalFormat.parse(mInputText).doubleValue();
                        } catch (ParseException e) {
                        }
                        // The same cap is applied while validating and on Update; an unparseable
                        // entry counts as 0 and is accepted.
                        if (newDiscount <= invoice.getSubTotal())
                            mdd.getInputEditText().setError(null);
                        else {
                            mdd.getInputEditText().setError(getString(R.string.enter_number_within, invoice.getDiscountLabel(), decimalFormat.format(invoice.getSubTotal())));
                        }
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative((mdd, dialogAction) -> mdd.cancel())
                .positiveText(R.string.update)
                .onPositive((mdd, dialogAction) -> {
                    String mInputText = mdd.getInputEditText().getText().toString().trim();
                    double newDiscount = 0;
                    try {
                        newDiscount = decimalFormat.parse(mInputText).doubleValue();
                    } catch (ParseException e) {
                    }
                    if (newDiscount <= invoice.getSubTotal()) {
                        // Converts the amount to a percent of the subtotal, for example 25 off a
                        // subtotal of 200 gives 25 * 100 / 200 = 12.5%; a zero subtotal stores 0
                        // to avoid dividing by zero.
                        invoice.setDiscountPercent(invoice.getSubTotal() > 0 ? (newDiscount * 100d) / invoice.getSubTotal() : 0);
                        billingInfo();
                        mdd.dismiss();
                    } else {
                        mdd.getInputEditText().setHint(getString(R.string.enter_number_within, invoice.getDiscountLabel(), decimalFormat.format(invoice.getSubTotal())));
                        mdd.getInputEditText().setText("");
                    }
                }).build();
        md.getInputEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890" + decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()));
        md.show();
    }

    /**
     * Tax percentage editor; it uses the same 0 to 100 rule, parse fallback and hint handling as
     * the discount percentage dialog.
     */
    public void tvTaxPercentOnClick(View view) {
        MaterialDialog md = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .title(invoice.getTaxLabel() + " (%)")
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .input(getString(R.string.enter_percentage_within, invoice.getTaxLabel()), decimalFormat.format(invoice.getTaxPercent()), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog mdd, CharSequence input) {
                        String mInputText = input.toString().trim();
                        double newTaxPercent = 0;
                        try {
                            newTaxPercent = decimalFormat.parse(mInputText).doubleValue();
                        } catch (ParseException e) {
                        }
                        if (newTaxPercent <= 100)
                            mdd.getInputEditText().setError(null);
                        else {
                            mdd.getInputEditText().setError(getString(R.string.enter_percentage_within, invoice.getTaxLabel()));
                        }
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative((mdd, dialogAction) -> mdd.cancel())
                .positiveText(R.string.update)
                .onPositive((mdd, dialogAction) -> {
                    String mInputText = mdd.getInputEditText().getText().toString().trim();
                    double newTaxPercent = 0;
                    try {
                        newTaxPercent = decimalFormat.parse(mInputText).doubleValue();
                    } catch (ParseException e) {
                    }
                    if (newTaxPercent <= 100) {
                        invoice.setTaxPercent(newTaxPercent);
                        billingInfo();
                        mdd.dismiss();
                    } else {
                        mdd.getInputEditText().setHint(getString(R.string.enter_percentage_within, invoice.getTaxLabel()));
                        mdd.getInputEditText().setText("");
                    }
                }).build();
        md.getInputEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890" + decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()));
        md.show();
    }

    /**
     * Additional cost editor with no upper limit; the input callback does nothing, so no error is
     * shown while typing.
     */
    public void tvAdditionalCostOnClick(View view) {
        MaterialDialog md = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .title(invoice.getAdditionalCostLabel() + " " + getString(R.string.amount))
                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .input("", decimalFormat.format(invoice.getAdditionalCost()), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog mdd, CharSequence input) {
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative((mdd, dialogAction) -> mdd.cancel())
                .positiveText(R.string.update)
                .onPositive((mdd, dialogAction) -> {
                    String mInputText = mdd.getInputEditText().getText().toString().trim();
                    double newAdditionalCost = 0;
                    try {
                        newAdditionalCost = decimalFormat.parse(mInputText).doubleValue();
                    } catch (ParseException e) {
                    }
                    // The entered amount is written to both the percent and the amount field, then
                    // totals are recomputed and the dialog closes unconditionally; unparseable
                    // text gives 0.
                    invoice.setAdditionalCostPercent(newAdditionalCost);
                    invoice.setAdditionalCost(newAdditionalCost);
                    billingInfo();
                    mdd.dismiss();
                }).build();
        md.getInputEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890" + decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()));
        md.show();
    }

    /**
     * Shows one dialog for adding (product null) or editing the item at pos; the user either picks
     * a catalogue product from the spinner, which fills and locks the price, or types a free-form
     * item after tapping the add button.
     */
    private void dialogAddOrEditProduct(final Product product, int pos) {
        View contentView = View.inflate(this, R.layout.dialog_invoice_new_product, null);
        TextInputLayout tQty = contentView.findViewById(R.id.tQty);
        TextInputLayout tPrice = contentView.findViewById(R.id.tPrice);
        TextInputLayout tProductName = contentView.findViewById(R.id.tProductName);
        // The unit price uses the locale decimal separator and is parsed with decimalFormat on
        // save.
        tPrice.getEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890" + decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()));
        TextInputLayout tProductDesc = contentView.findViewById(R.id.tProductDesc);
        tPrice.setHint(getString(R.string.unit_price) + "(" + invoice.getCurrency() + ")");
        RichSpinner spProductName = contentView.findViewById(R.id.spProductName);
        List<String> listProducts = new ArrayList<>();
        // Each spinner label is the product name wrapped at 30 columns plus, when the price is
        // positive, a second line with currency and formatted price; the same format is rebuilt
        // below to find an edited item's entry.
        for (Product p : listOrgProducts) {
            String desc = WordUtils.wrap(p.getProductDesc(), 30);
            String price = p.getPrice() > 0 ? "\n" + invoice.getCurrency() + " " + decimalFormat.format(p.getPrice()) : "";
            listProducts.add(desc + price);
        }
        ArrayAdapter<String> productAdp = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, listProducts);
        productAdp.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spProductName.setAdapter(productAdp);
        spProductName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Position 0 is the placeholder, so choosing it clears the fields, unlocks the
                // price and drops any catalogue product attached as the name field's tag.
                if (position == 0) {
                    // select none
                    tProductName.setTag(null);
                    tProductDesc.getEditText().setText("");
                    tPrice.setEnabled(true);
                    tPrice.getEditText().setText("");
                    tProductName.getEditText().setText("");
                    tProductName.getEditText().requestFocus();
                } else {
                    // Rebuilds the catalogue entry through its JSON form into a new Product and
                    // keeps it as the tag, so the save handler fills this object rather than
                    // creating a blank one.
                    Product p = new Product().fromJSON(listOrgProducts.get(position).toJSON());
                    tProductName.setTag(p);
                    tProductName.getEditText().setText(p.getProductDesc());
                    tProductDesc.getEditText().setText(p.getDescription());
                    tPrice.getEditText().setText(decimalFormat.format(p.getPrice()));
                    tPrice.setEnabled(false);
                    tQty.requestFocus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        AppCompatImageButton bAdd = contentView.findViewById(R.id.bAdd);
        // Switches from spinner to free text: the spinner's container is hidden and the selection
        // reset to the placeholder, which clears the fields through the listener above.
        bAdd.setOnClickListener((v) -> {
            tProductName.setVisibility(View.VISIBLE);
            ((View) spProductName.getParent()).setVisibility(View.GONE);
            spProductName.setSelection(0, (true));
        });
        // Title shows "Add item" or "Edit item" with the 1-based position; autoDismiss is off so a
        // failed validation keeps the dialog open.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(((product == null) ? getString(R.string.add_item) : getString(R.string.edit_item)) + " #" + (pos + 1))
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .customView(contentView, true)
                .negativeText(R.string.cancel)
                .onNegative((mdd, dialogAction) -> {
                    // Cancelling also clears the add button's tag.
                    mdd.cancel();
                    fabNew.setTag(null);
                })
                .positiveText((product == null) ? getString(R.string.add) : getString(R.string.update))
                .onPositive((mdd, dialogAction) -> {
                    String productName = tProductName.getEditText().getText().toString().trim();
                    String sQty = tQty.getEditText().getText().toString().trim();
                    String sPrice = tPrice.getEditText().getText().toString().trim();
                    String productDesc = tProductDesc.getEditText().getText().toString().trim();
                    if (productName.isEmpty()) {
                        spProductName.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
                        tProductName.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
                    }
                    if (sQty.isEmpty())
                        tQty.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
                    if (sPrice.isEmpty())
                        tPrice.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
                    // All three emptiness checks run before this return so every empty field
                    // shakes at once.
                    if (productName.isEmpty() || sQty.isEmpty() || sPrice.isEmpty())
                        return;

                    double qty = 0;
                    try {
                        // Quantity is parsed with Double.parseDouble after mapping the locale
                        // separator to a dot, so "1,5" in a comma locale becomes 1.5; unparseable
                        // text leaves 0, which is rejected just below.
                        qty = Double.parseDouble(sQty.replace(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator(), '.'));
                    } catch (NumberFormatException e) {
                    }
                    double price = 0;
                    try {
                        // Price goes through decimalFormat, so grouping separators such as
                        // "1.234,50" in a German locale are also understood.
                        price = decimalFormat.parse(sPrice).doubleValue();
                    } catch (ParseException e) {
                    }
                    // Quantity and price must both be strictly positive; each failure shakes only
                    // its own field and keeps the dialog open.
                    if (qty <= 0) {
                        tQty.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
                        return;
                    }
                    if (price <= 0) {
                        tPrice.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
                        return;
                    }
                    // A catalogue pick keeps that product's other fields; a typed item starts as a
                    // new Product. The organisation, currency, name, description, price and
                    // quantity are then overwritten from the dialog.
                    Product p = tProductName.getTag() != null ? (Product) tProductName.getTag() : new Product();
                    p.setOrganizationId(Account.getOrganizationId());
                    p.setCurrency(invoice.getCurrency());
                    p.setProductDesc(productName);
                    p.setDescription(productDesc);
                    p.setPrice(price);
                    p.setQuantity(qty);
                    p.getTotalCost();
                    // New items are appended and edited items replace the entry at pos; either way
                    // the adapter works on the invoice's item list, so totals are recomputed
                    // straight after.
                    if (product == null)
                        productAdapter.addItem(p);
                    else
                        productAdapter.setItem(pos, p);
                    billingInfo();
                    mdd.dismiss();
                });
        builder.show();
        // For an edit the fields are filled after the dialog is shown; the spinner is shown only
        // if the item's rebuilt label matches a catalogue entry exactly, otherwise the free-text
        // name field is used.
        if (product != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(WordUtils.wrap(product.getProductDesc(), 30));
            sb.append(product.getPrice() > 0 ? "\n" + invoice.getCurrency() + " " + decimalFormat.format(product.getPrice()) : "");
            int index = listProducts.indexOf(sb.toString());
            if (index >= 0) {
                spProductName.setSelection(index);
                spProductName.setVisibility(View.VISIBLE);
                tProductName.setVisibility(View.GONE);
            } else {
                spProductName.setVisibility(View.GONE);
                tProductName.setVisibility(View.VISIBLE);
            }
            // Only items whose id is 0 may change product or price; the add button is hidden for
            // every edit.
            spProductName.setEnabled(product.getId() == 0 ? true : false);
            tPrice.setEnabled(product.getId() == 0 ? true : false);
            bAdd.setVisibility(View.GONE);
            tProductName.getEditText().setText(product.getProductDesc());
            tPrice.getEditText().setText(decimalFormat.format(product.getPrice()));
            // The quantity is shown with Java's default double text, e.g. "2.0"; the dot form
            // still parses on save because parseDouble accepts it.
            tQty.getEditText().setText(product.getQuantity() + "");
            tProductDesc.getEditText().setText(product.getDescription());
        }
    }

    /**
     * Recomputes the invoice's totals and rewrites every summary view; called after each change to
     * items, discount, tax or additional cost.
     */
    private void billingInfo() {
        invoice.calculateBilling();
        tvSubTotal.setText(decimalFormat.format(invoice.getSubTotal()));
        tvDiscount.setText("\u270e " + decimalFormat.format(invoice.getDiscount()));
        tvNetTotal.setText(decimalFormat.format(invoice.getNetTotal()));
        tvTax.setText(decimalFormat.format(invoice.getTax()));
        tvGrandTotal.setText(decimalFormat.format(invoice.getGrandTotal()));
        // The percent labels end with an edit mark and the amounts start with a pencil mark,
        // signalling that those views open the editors above.
        tvDiscountPercent.setText(invoice.getDiscountLabel() + " (" + decimalFormat.format(invoice.getDiscountPercent()) + "%)\u270d");
        tvTaxPercent.setText(invoice.getTaxLabel() + " (" + decimalFormat.format(invoice.getTaxPercent()) + "%)\u270d");
        tvCurrency.setText("(" + invoice.getCurrency() + ")");
        // The title reads as quote title, the "for" string and the lead name, with the lead's
        // organisation appended after a comma only when present.
        tvTitle.setText(invoice.getQuoteTitle() + " " + getString(R.string.for_tag) + " " + invoice.getLeadName() + (TextUtils.isNotNull(invoice.getLeadOrgName()) ? ", " + invoice.getLeadOrgName() : ""));
        tvAdditionalCostPercent.setText(invoice.getAdditionalCostLabel());
        tvAdditionalCost.setText("\u270e " + decimalFormat.format(invoice.getAdditionalCost()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_invoice, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar home goes through the unsaved-changes check; Save and Preview both save, and a
        // successful save opens the preview.
        switch (item.getItemId()) {
            case android.R.id.home:
                exitDialog();
                return true;
            case R.id.action_save:
            case R.id.action_preview:
                saveInvoice();
                return true;
            case R.id.action_setting:
                // The settings screen is opened only with a network connection and when the user's
                // role may change invoice settings; otherwise an alert names the user's role.
                if (PhoneUtils.checkNetworkConnection(this)) {
                    analytics.logEvent("Action_InvoiceSetting", null);
                    if (RoleChecker.canModifyInvoiceSetting()) {
                        startActivity(new Intent(getApplicationContext(), SettingInvoiceActivity.class));
                    } else {
                        int message = R.string.setting_quotes_invoices;
                        DialogUtils.alertDialog(this, getString(R.string.authorize_fail), getString(message, Account.getUserRole()), getString(R.string.close));
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this screen's TAG and closes a progress dialog
        // that may still be showing.
        restUtil.cancelPendingRequests(TAG);
        DialogUtils.hidepDialog();
    }

    /**
     * Refuses to save with no items; otherwise stamps the organisation on the invoice and each
     * item, sends a POST for a new document or a PUT for an existing one, and on success opens the
     * preview and finishes. The boolean reports only whether a request was sent.
     */
    private boolean saveInvoice() {
        if (invoice.getItems().size() <= 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.add_item), Toast.LENGTH_SHORT).show();
            fabNew.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
            return false;
        }

        // The current account's organisation id overrides whatever the invoice and its items
        // carried.
        int orgId = Account.getOrganizationId();
        invoice.setOrganizationId(orgId);
        for (Product p : invoice.getItems()) {
            p.setOrganizationId(orgId);
        }
        restUtil.setErrorListener((error) -> {
            DialogUtils.hidepDialog();
            Log.d(TAG, "Error: " + error.getMessage());
        });
        // Only a "success" status, compared ignoring case, counts; any other status shows the
        // server's message and leaves the screen open for another try.
        restUtil.setResponseListener((response) -> {
            DialogUtils.hidepDialog();
            try {
                JSONObject jObj = (JSONObject) response;
                if (jObj.optString("status", "").equalsIgnoreCase("success")) {
                    if (invoice.getId() == 0) {
                        // For a new document the server-assigned id, number and link are read from
                        // keys that differ between invoices and quotes; different addUBT codes are
                        // recorded for create versus update and for invoice versus quote.
                        invoice.setId(jObj.optInt(invoice.getInvoiceType() == 1 ? "invoiceId" : "quoteId"));
                        invoice.setNumber(jObj.optLong(invoice.getInvoiceType() == 1 ? "invoiceNo" : "quoteNo"));
                        invoice.setLink(jObj.optString(invoice.getInvoiceType() == 1 ? "invoiceLink" : "quoteLink"));
                        dbHandler.addUBT(invoice.getInvoiceType() == 1 ? 64 : 58);
                    } else
                        dbHandler.addUBT(invoice.getInvoiceType() == 1 ? 65 : 59);
                    DialogUtils.showToastShort(getApplicationContext(), R.string.saved_successfully);
                    Intent it = new Intent(getApplicationContext(), InvoicePreviewActivity.class);
                    it.putExtra("invoiceData", invoice);
                    startActivity(it);
                    finish();
                } else
                    DialogUtils.showToastShort(getApplicationContext(), jObj.optString("message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // New documents get creation, modification and document dates set to the current UTC time;
        // updates refresh only the modification time.
        if (invoice.getId() == 0) {
            invoice.setCreatedAt(DateUtils.nowUtc());
            invoice.setModifiedAt(DateUtils.nowUtc());
            invoice.setDate(DateUtils.nowUtc());
            JSONObject jorder = invoice.toJSON();
            Log.d("invoiceJson", jorder.toString());
            restUtil.requestJSONObject(TAG, Request.Method.POST, invoice.getInvoiceType() == 1 ? "invoice/deviceInvoice" : "quote/deviceQuote", jorder);
        } else {
            invoice.setModifiedAt(DateUtils.nowUtc());
            JSONObject jorder = invoice.toJSON();
            Log.d("invoiceJson", jorder.toString());
            restUtil.requestJSONObject(TAG, Request.Method.PUT, invoice.getInvoiceType() == 1 ? "invoice/deviceInvoice" : "quote/deviceQuote", jorder);
        }
        DialogUtils.showpDialog(this, getString(R.string.please_wait));
        return true;
    }

    /**
     * Leaves at once if the invoice's JSON still equals the loaded snapshot; otherwise offers to
     * save, where Cancel discards changes and leaves, and Save leaves only after a successful
     * save.
     */
    private void exitDialog() {
        // Any field change, including ones made only by recalculation, makes the JSON differ and
        // triggers the prompt.
        if (loadedInvoice.equals(invoice.toJSON().toString())) {
            finish();
        } else {
            new MaterialDialog.Builder(this)
                    .title(R.string.save_changes)
                    .content(R.string.wish_to_save_changes)
                    .negativeText(R.string.cancel)
                    .onNegative((mdd, dialogAction) -> {
                        mdd.cancel();
                        finish();
                    })
                    .positiveText(R.string.save)
                    .onPositive((mdd, dialogAction) -> {
                        mdd.dismiss();
                        saveInvoice();
                    }).show();
        }
    }


}
