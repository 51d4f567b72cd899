/*
 * Lets the user edit the organization's quote and invoice settings, which are loaded from and
 * saved to the server. onCreate wires the fields. loadSetting then fetches the stored
 * configuration, and initSetting copies it into the form and keeps it as loadedSetting.
 * changedSetting rebuilds an InvoiceSetting from the fields, and comparing its JSON with
 * loadedSetting's decides whether leaving needs the save dialog. saveSetting validates the
 * setting, adds newly cropped logo and signature images as Base64, and sends a POST or PUT. The
 * shared RestUtil instance gets new response and error listeners before each request, so the
 * handlers set by the most recent call receive the reply.
 */
package com.ralderio.evh.invoice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.bizcardscanner.CameraActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.Currency;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.FileUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.richview.RichSearchableListDialog;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingInvoiceActivity extends AppCompatActivity {

    /**
     * Used as the tag of every request sent from here, so onDestroy can cancel this screen's
     * pending requests by it.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Each layout wraps one editable field. initSetting fills them and changedSetting reads them
     * back, so a new field needs a line in both to take part in the dirty check and the save.
     */
    private TextInputLayout tOrgName, tDiscountName, tDiscountPercent, tTaxName, tTaxPercent,
            tNotes, tTaxNo, tTaxCode, tAdditionalCostName, tAdditionalCostPercent,
            tQuotePrefix, tEstStartNo, tQuoteCurrency, tFooterEstimate, tQuoteValidity, tQuoteTitle,
            tInvoicePrefix, tInvStartNo, tInvCurrency, tFooterInvoice;
    /**
     * The tag of each image view marks a new picture: the crop launchers set it to the cropped
     * Uri, the clear buttons reset it to null, and saveSetting uploads only a Uri tag.
     */
    private AppCompatImageView ivLogo, ivSign;
    private AppCompatTextView emptyView1, emptyView2;
    private FloatingActionButton fabClear1, fabClear2;

    /**
     * The setting as last received, or as defaulted; it stays null until loadSetting's listener
     * calls initSetting. Its JSON is compared with changedSetting's to detect edits.
     */
    private InvoiceSetting loadedSetting;
    /**
     * Replaced in onCreate by a format for the organization's locale with exactly two fraction
     * digits. It parses and formats the three percentage fields.
     */
    private DecimalFormat decimalFormat = new DecimalFormat();

    private DBHandler dbHandler;
    private AppPermissions appPerm;
    private RestUtil restUtil;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_setting_invoice, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow leaves directly only when nothing differs from the loaded setting;
        // otherwise the user is asked first.
        if (id == android.R.id.home) {
            if (loadedSetting.toJson().equals(changedSetting().toJson())) {
                setResult(RESULT_CANCELED);
                finish();
            } else
                exitDialog();
            return true;
        } else if (id == R.id.action_setting) {
            saveSetting(changedSetting());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks whether to keep edits before leaving. The Save branch sends the edited setting
     * through saveSetting, like the menu action, which finishes the screen on success.
     */
    private void exitDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.save_changes)
                .content(R.string.wish_to_save_changes)
                .negativeText(R.string.cancel)
                .onNegative((dialog, which) -> {
                    dialog.cancel();
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .positiveText(R.string.save)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    // If a check fails or the server rejects the save, the dialog is gone but the
                    // screen stays open with the edits.
                    saveSetting(changedSetting());
                }).show();
    }

    /**
     * Opens a searchable currency list that preselects the first entry starting with the field's
     * current code. An empty field matches the first entry, the same as the fallback index 0. The
     * chosen entry is reduced to its code through Currency.build before it is written back.
     */
    public void tQuoteCurrencyOnClick(View v) {
        List<String> stringList = Arrays.asList(getResources().getStringArray(R.array.currency_type));
        String currencyCode = tQuoteCurrency.getEditText().getText().toString();
        int selectedIndex = 0;
        for (String currency : stringList)
            if (currency.startsWith(currencyCode)) {
                selectedIndex = stringList.indexOf(currency);
                break;
            }
        RichSearchableListDialog.Builder builder = new RichSearchableListDialog.Builder<String>(this);
        builder.setTitle(getString(R.string.change_currency));
        builder.setItems(stringList, selectedIndex, (RichSearchableListDialog.OnItemSelectedListener<String>) (dialog, selected, o) -> {
            Currency currency = Currency.build(o);
            tQuoteCurrency.getEditText().setText(currency.getCode());
        }).show();
    }

    /**
     * Same lookup and selection as tQuoteCurrencyOnClick, but for the invoice currency field.
     */
    public void tInvCurrencyOnClick(View v) {
        List<String> stringList = Arrays.asList(getResources().getStringArray(R.array.currency_type));
        String currencyCode = tInvCurrency.getEditText().getText().toString();
        int selectedIndex = 0;
        for (String currency : stringList)
            if (currency.startsWith(currencyCode)) {
                selectedIndex = stringList.indexOf(currency);
                break;
            }
        RichSearchableListDialog.Builder builder = new RichSearchableListDialog.Builder<String>(this);
        builder.setTitle(getString(R.string.change_currency));
        builder.setItems(stringList, selectedIndex, (RichSearchableListDialog.OnItemSelectedListener<String>) (dialog, selected, o) -> {
            Currency currency = Currency.build(o);
            tInvCurrency.getEditText().setText(currency.getCode());
        }).show();
    }

    /**
     * Clears the logo on screen and writes null to the stored setting right away, outside the edit
     * comparison and the server save. The null tag also stops saveSetting from uploading a pending
     * cropped logo.
     */
    public void fabClear1OnClick(View v) {
        loadLogo(null);
        ivLogo.setTag(null);
        final InvoiceSetting invoiceSetting = new InvoiceSetting(SettingInvoiceActivity.this);
        invoiceSetting.setCompanyLogo(null);
        invoiceSetting.save();
    }

    /**
     * Signature counterpart of fabClear1OnClick, with the same immediate local save.
     */
    public void fabClear2OnClick(View v) {
        loadSign(null);
        ivSign.setTag(null);
        final InvoiceSetting invoiceSetting = new InvoiceSetting(SettingInvoiceActivity.this);
        invoiceSetting.setSignatureImg(null);
        invoiceSetting.save();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so whatever it applies is in place
        // before the layout is inflated.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_invoice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.settings);

        dbHandler = DBHandler.getInstance(this);
        appPerm = new AppPermissions(SettingInvoiceActivity.this);
        appPerm.setRationaleMessage(getString(R.string.to_allow_camera_permission));

        tOrgName = findViewById(R.id.tOrgName);
        tDiscountName = findViewById(R.id.tDiscountName);
        tDiscountPercent = findViewById(R.id.tDiscountPercent);
        tTaxName = findViewById(R.id.tTaxName);
        tTaxPercent = findViewById(R.id.tTaxPercent);
        tNotes = findViewById(R.id.tFollowupNotes);
        tTaxNo = findViewById(R.id.tTaxNo);
        tTaxCode = findViewById(R.id.tTaxCode);
        tAdditionalCostName = findViewById(R.id.tAdditionalCostName);
        tAdditionalCostPercent = findViewById(R.id.tAdditionalCostPercent);
        tQuotePrefix = findViewById(R.id.tQuotePrefix);
        tEstStartNo = findViewById(R.id.tEstStartNo);
        tQuoteCurrency = findViewById(R.id.tQuoteCurrency);
        tFooterEstimate = findViewById(R.id.tFooterEstimate);
        tQuoteValidity = findViewById(R.id.tQuoteValidity);
        tQuoteTitle = findViewById(R.id.tQuoteTitle);
        tInvoicePrefix = findViewById(R.id.tInvoicePrefix);
        tInvStartNo = findViewById(R.id.tInvStartNo);
        tInvCurrency = findViewById(R.id.tInvCurrency);
        tFooterInvoice = findViewById(R.id.tFooterInvoice);

        ivLogo = findViewById(R.id.ivLogo);
        ivSign = findViewById(R.id.ivSign);
        emptyView1 = findViewById(R.id.emptyView1);
        emptyView2 = findViewById(R.id.emptyView2);
        fabClear1 = findViewById(R.id.fabClear1);
        fabClear2 = findViewById(R.id.fabClear2);

        restUtil = RestUtil.getInstance();
        // This listener is replaced as soon as loadSetting sets its own pair.
        restUtil.setErrorListener(new ErrorResponseListener(getApplicationContext()));

        // Strips every character other than letters, digits, underscore, hyphen, dot, parentheses,
        // apostrophe and exclamation mark. For example, entering "Q/A 1" leaves "QA1".
        InputFilter inputFilter = (charSequence, start, end, spanned, dStart, dEnd) -> {
            String checked = charSequence.toString();
            return checked.replaceAll("[^\\w\\-\\.\\('!\\)]", "");
        };
        tQuotePrefix.getEditText().setFilters(new InputFilter[]{inputFilter});
        tInvoicePrefix.getEditText().setFilters(new InputFilter[]{inputFilter});

        try {
            Locale locale = Locale.getDefault();
            // An org country code such as "en - IN" is split at its first hyphen, with the
            // surrounding spaces dropped, into language "en" and country "IN". Without a hyphen
            // the device locale stays.
            String loc = Account.getOrgCountryCode();
            if (TextUtils.isNotNull(loc) && loc.contains("-")) {
                final String[] split = loc.split("\\s*-\\s*", 2);
                locale = new Locale(split[0], split[1]);
            }
            // If anything in this block throws, decimalFormat stays the default-locale instance
            // from the field, and the percent fields do not get the digit key listener.
            decimalFormat = (DecimalFormat) NumberFormat.getInstance(locale);
            decimalFormat.setMinimumFractionDigits(2);
            decimalFormat.setMaximumFractionDigits(2);
            // Only digits and the locale's decimal separator can be typed, so signs and grouping
            // characters never reach the parser. For example, with a comma separator "12,5" is
            // accepted.
            tDiscountPercent.getEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890" + decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()));
            tTaxPercent.getEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890" + decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()));
            tAdditionalCostPercent.getEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890" + decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        tDiscountPercent.getEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty or unparseable text leaves val at 0 and clears the error. Only a parsed
                // value above 100, such as "150", shows the message, which names the discount
                // label.
                String text = s.toString().trim();
                double val = 0;
                try {
                    val = decimalFormat.parse(text).doubleValue();
                } catch (ParseException ignored) {
                }
                if (val <= 100)
                    tDiscountPercent.setError(null);
                else
                    tDiscountPercent.setError(getString(R.string.enter_percentage_within, tDiscountName.getEditText().getText().toString()));
            }

            @Override

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tTaxPercent.getEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the discount watcher, but the message names the tax label.
                String text = s.toString().trim();
                double val = 0;
                try {
                    val = decimalFormat.parse(text).doubleValue();
                } catch (ParseException ignored) {
                }
                if (val <= 100)
                    tTaxPercent.setError(null);
                else
                    tTaxPercent.setError(getString(R.string.enter_percentage_within, tTaxName.getEditText().getText().toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tOrgName.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Flags an empty organization name while it is typed; saveSetting enforces the
                // same rule when saving.
                if (charSequence.toString().isEmpty()) {
                    tOrgName.setError(getString(R.string.enter_org_name));
                    return;
                }
                tOrgName.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The watchers are attached first, so the values initSetting later writes are checked too.
        // For example, a loaded tax above 100 shows its error at once.
        loadSetting();

        // System back uses the same dirty check as the up arrow. Unlike it, the unchanged path
        // does not call setResult here.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (loadedSetting.toJson().equals(changedSetting().toJson()))
                    finish();
                else
                    exitDialog();
            }
        });
    }

    /**
     * Both capture buttons open the camera screen with the same folder argument; each result goes
     * to the crop launcher for the logo or the signature.
     */
    public void fabCapture1OnClick(View v) {
        captureIntent1.launch(CameraActivity.createIntent(getApplicationContext(), FileUtils.Folders.PROFILE_IMAGE));
    }

    public void fabCapture2OnClick(View v) {
        captureIntent2.launch(CameraActivity.createIntent(getApplicationContext(), FileUtils.Folders.PROFILE_IMAGE));
    }

    /**
     * The gallery pickers are limited to images, and a chosen image is passed on to cropping.
     */
    public void fabGallery1OnClick(View v) {
        pickGallery1.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
    }

    public void fabGallery2OnClick(View v) {
        pickGallery2.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
    }

    /**
     * Fetches the organization's configuration; the reply is an array and only its first object is
     * used. An empty array, a request error or an exception while reading the reply each fall back
     * to a new InvoiceSetting, so initSetting is called in every case.
     */
    private void loadSetting() {
        restUtil.setErrorListener(error -> {
            DialogUtils.hidepDialog();
            initSetting(new InvoiceSetting(getApplicationContext()));
        });
        restUtil.setResponseListener(o -> {
            DialogUtils.hidepDialog();
            try {
                JSONArray settingArr = (JSONArray) o;
                if (settingArr.length() > 0)
                    initSetting(InvoiceSetting.fromJson(getApplicationContext(), settingArr.getJSONObject(0).toString()));
                else
                    initSetting(new InvoiceSetting(getApplicationContext()));
            } catch (Exception e) {
                e.printStackTrace();
                initSetting(new InvoiceSetting(getApplicationContext()));
            }
        });
        String url = "organization/qiConfig?organizationId=" + Account.getOrganizationId();
        restUtil.requestJSONArray(TAG, Request.Method.GET, url);

        // Shown after the request is queued; both listeners above hide it.
        DialogUtils.showpDialog(SettingInvoiceActivity.this, getString(R.string.please_wait));
    }

    /**
     * Stores the received setting locally before filling the form, so the local copy matches the
     * fetched one even if the user leaves without saving. Zero percentages show as empty fields
     * rather than "0.00". Other percentages use the two-digit locale format, so 7.5 becomes "7.50"
     * or "7,50".
     */
    private void initSetting(InvoiceSetting invoiceSetting) {
        loadedSetting = invoiceSetting;
        loadedSetting.save();
        tOrgName.getEditText().setText(invoiceSetting.getCompanyName());
        tDiscountName.getEditText().setText(invoiceSetting.getDiscountLabel());
        try {
            tDiscountPercent.getEditText().setText((invoiceSetting.getDiscountPercent() == 0.0) ?
                    "" : decimalFormat.format(invoiceSetting.getDiscountPercent()));
            tTaxPercent.getEditText().setText((invoiceSetting.getTaxPercent() == 0.0) ?
                    "" : decimalFormat.format(invoiceSetting.getTaxPercent()));
            tAdditionalCostPercent.getEditText().setText((invoiceSetting.getAdditionalCostPercent() == 0.0) ?
                    "" : decimalFormat.format(invoiceSetting.getAdditionalCostPercent()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tTaxName.getEditText().setText(invoiceSetting.getTaxlabel());
        tNotes.getEditText().setText(invoiceSetting.getPaymentNotes());
        tTaxNo.getEditText().setText(invoiceSetting.getOrgTaxRef());
        tTaxCode.getEditText().setText(invoiceSetting.getOrgCode());
        tAdditionalCostName.getEditText().setText(invoiceSetting.getAdditionalCostLabel());
        tQuotePrefix.getEditText().setText(invoiceSetting.getqNoPrefix());
        tEstStartNo.getEditText().setText(invoiceSetting.getQuoteStartingNo() + "");
        // The starting number is also kept in the tag, which changedSetting falls back to when the
        // field is left blank.
        tEstStartNo.setTag(invoiceSetting.getQuoteStartingNo());
        tQuoteCurrency.getEditText().setText(invoiceSetting.getQuoteCurrency());
        tFooterEstimate.getEditText().setText(invoiceSetting.getQuoteFooter());
        tQuoteValidity.getEditText().setText(invoiceSetting.getQuoteValidity() + "");
        tQuoteTitle.getEditText().setText(invoiceSetting.getQuoteTitle());
        tInvoicePrefix.getEditText().setText(invoiceSetting.getiNoPrefix());
        tInvStartNo.getEditText().setText(invoiceSetting.getInvoiceStartingNo() + "");
        tInvStartNo.setTag(invoiceSetting.getInvoiceStartingNo());
        tInvCurrency.getEditText().setText(invoiceSetting.getInvoiceCurrency());
        tFooterInvoice.getEditText().setText(invoiceSetting.getInvoiceFooter());
        loadLogo(invoiceSetting.getCompanyLogo());
        loadSign(invoiceSetting.getSignatureImg());
    }

    /**
     * Builds a setting from the current field text, with each string trimmed. A blank starting
     * number falls back to the loaded value held in the tag, so clearing a field that showed 1001
     * still yields 1001. Blank validity and blank percentages become 0.
     */
    private InvoiceSetting changedSetting() {
        final InvoiceSetting invoiceSetting = new InvoiceSetting(SettingInvoiceActivity.this);
        invoiceSetting.setCompanyName(tOrgName.getEditText().getText().toString().trim());
        invoiceSetting.setqNoPrefix(tQuotePrefix.getEditText().getText().toString().trim());
        invoiceSetting.setiNoPrefix(tInvoicePrefix.getEditText().getText().toString().trim());
        invoiceSetting.setQuoteStartingNo(Long.valueOf(tEstStartNo.getEditText().getText().toString().trim().isEmpty() ?
                tEstStartNo.getTag().toString() : tEstStartNo.getEditText().getText().toString().trim()));
        invoiceSetting.setInvoiceStartingNo(Long.valueOf(tInvStartNo.getEditText().getText().toString().trim().isEmpty() ?
                tInvStartNo.getTag().toString() : tInvStartNo.getEditText().getText().toString().trim()));
        invoiceSetting.setQuoteValidity(tQuoteValidity.getEditText().getText().toString().trim().isEmpty() ? 0 :
                Integer.valueOf(tQuoteValidity.getEditText().getText().toString().trim()));
        invoiceSetting.setQuoteCurrency(tQuoteCurrency.getEditText().getText().toString().trim());
        invoiceSetting.setInvoiceCurrency(tInvCurrency.getEditText().getText().toString().trim());
        invoiceSetting.setDiscountLabel(tDiscountName.getEditText().getText().toString().trim());
        invoiceSetting.setTaxlabel(tTaxName.getEditText().getText().toString().trim());
        invoiceSetting.setPaymentNotes(tNotes.getEditText().getText().toString().trim());
        invoiceSetting.setAdditionalCostLabel(tAdditionalCostName.getEditText().getText().toString().trim());
        // Each parse has its own try. If one throws, only that percentage keeps the value a new
        // InvoiceSetting starts with.
        try {
            invoiceSetting.setDiscountPercent(tDiscountPercent.getEditText().getText().toString().trim().isEmpty() ? 0 :
                    decimalFormat.parse(tDiscountPercent.getEditText().getText().toString().trim()).doubleValue());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            invoiceSetting.setTaxPercent(tTaxPercent.getEditText().getText().toString().trim().isEmpty() ? 0 :
                    decimalFormat.parse(tTaxPercent.getEditText().getText().toString().trim()).doubleValue());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            invoiceSetting.setAdditionalCostPercent(tAdditionalCostPercent.getEditText().getText().toString().trim().isEmpty() ? 0 :
                    decimalFormat.parse(tAdditionalCostPercent.getEditText().getText().toString().trim()).doubleValue());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        invoiceSetting.setQuoteFooter(tFooterEstimate.getEditText().getText().toString().trim());
        invoiceSetting.setQuoteTitle(tQuoteTitle.getEditText().getText().toString().trim());
        invoiceSetting.setInvoiceFooter(tFooterInvoice.getEditText().getText().toString().trim());
        invoiceSetting.setOrgTaxRef(tTaxNo.getEditText().getText().toString().trim());
        invoiceSetting.setOrgCode(tTaxCode.getEditText().getText().toString().trim());

        // With no new picture tagged, the image value that the fresh InvoiceSetting starts with is
        // kept. With a cropped Uri tagged, the value is set to null and saveSetting sends the
        // picture as Base64 instead.
        invoiceSetting.setCompanyLogo(ivLogo.getTag() == null ? invoiceSetting.getCompanyLogo() : null);
        invoiceSetting.setSignatureImg(ivSign.getTag() == null ? invoiceSetting.getSignatureImg() : null);
        return invoiceSetting;
    }

    /**
     * Checks the setting, then sends it together with any newly cropped images. A failed request
     * only hides the progress dialog, so the screen stays open with the edits.
     */
    private void saveSetting(final InvoiceSetting invoiceSetting) {
        // Rules checked before sending: a company name is required, a nonzero discount or tax
        // percentage needs its label, and neither percentage may exceed 100.
        if (invoiceSetting.getCompanyName().isEmpty()) {
            DialogUtils.showToastShort(SettingInvoiceActivity.this, R.string.enter_org_name);
            return;
        }
        if (invoiceSetting.getDiscountPercent() != 0 && invoiceSetting.getDiscountLabel().isEmpty()) {
            DialogUtils.showToastShort(SettingInvoiceActivity.this, R.string.enter_discount_name);
            return;
        }
        if (invoiceSetting.getTaxPercent() != 0 && invoiceSetting.getTaxlabel().isEmpty()) {
            DialogUtils.showToastShort(SettingInvoiceActivity.this, R.string.enter_tax_name);
            return;
        }
        if (invoiceSetting.getDiscountPercent() > 100) {
            DialogUtils.showToastShort(SettingInvoiceActivity.this, getString(R.string.enter_percentage_within, invoiceSetting.getDiscountLabel()));
            return;
        }
        if (invoiceSetting.getTaxPercent() > 100) {
            DialogUtils.showToastShort(SettingInvoiceActivity.this, getString(R.string.enter_percentage_within, invoiceSetting.getTaxlabel()));
            return;
        }

        // On success the sent setting is stored as the local copy, and the screen then finishes.
        // The server's message is shown whether or not the request succeeded.
        restUtil.setErrorListener(error -> DialogUtils.hidepDialog());
        restUtil.setResponseListener(o -> {
            DialogUtils.hidepDialog();
            try {
                JSONObject settingObj = (JSONObject) o;
                if (settingObj.optString("status").equals("success")) {
                    // Keeps the server's id, so the copy of a first save (POST) is not taken for
                    // unsaved defaults by the next InvoiceSetting.
                    invoiceSetting.setId(settingObj.optLong("id", invoiceSetting.getId()));
                    invoiceSetting.save();
                    dbHandler.addUBT(70);
                    setResult(RESULT_OK);
                    finish();
                }
                DialogUtils.showToastShort(SettingInvoiceActivity.this, settingObj.optString("message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        JSONObject invJSON = invoiceSetting.toJSONObject();
        // Only a Uri tag, which a finished crop sets, is encoded and added. If reading or encoding
        // the file fails, that picture is silently left out of the request.
        if (ivLogo.getTag() != null && ivLogo.getTag() instanceof Uri) {
            try {
                invJSON.put("companyLogopic", FileUtils.getBase64EncodeFromUri((Uri) ivLogo.getTag()));
            } catch (Exception ignored) {
            }
        }
        if (ivSign.getTag() != null && ivSign.getTag() instanceof Uri) {
            try {
                invJSON.put("signatureImgpic", FileUtils.getBase64EncodeFromUri((Uri) ivSign.getTag()));
            } catch (Exception ignored) {
            }
        }
        // An id of 0 means the setting has never been stored on the server, so it is created with
        // POST; otherwise PUT updates it.
        restUtil.requestJSONObject(TAG, invoiceSetting.getId() == 0 ? Request.Method.POST : Request.Method.PUT, "organization/qiConfig", invJSON);

        DialogUtils.showpDialog(SettingInvoiceActivity.this, getString(R.string.please_wait));
    }

    /**
     * Shows the logo and its clear button when a location is given, or the empty placeholder
     * otherwise. The 256 by 144 resize matches the 16:9 crop size used for logos.
     */
    private void loadLogo(String logoUri) {
        try {
            if (TextUtils.isNotNull(logoUri)) {
                emptyView1.setVisibility(View.GONE);
                fabClear1.show();
                Picasso.get().load(logoUri).resize(256, 144).into(ivLogo);
            } else {
                emptyView1.setVisibility(View.VISIBLE);
                fabClear1.hide();
                ivLogo.setImageBitmap(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signature version of loadLogo; the 256 by 64 resize matches the 4:1 signature crop.
     */
    private void loadSign(String signUri) {
        try {
            if (TextUtils.isNotNull(signUri)) {
                emptyView2.setVisibility(View.GONE);
                fabClear2.show();
                Picasso.get().load(signUri).resize(256, 64).into(ivSign);
            } else {
                emptyView2.setVisibility(View.VISIBLE);
                fabClear2.hide();
                ivSign.setImageBitmap(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with TAG when the screen is destroyed.
        restUtil.cancelPendingRequests(TAG);
        setResult(RESULT_OK);
    }

// Pick, capture and crop images //

    private ActivityResultLauncher<Intent> cropIntent1 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // The crop result is read before the result code is checked. On success the cropped Uri is
        // shown and stored as the tag, which marks the logo as new for changedSetting and
        // saveSetting. A crop error is only logged.
        final CropImage.ActivityResult cropResult = CropImage.getActivityResult(result.getData());
        if (result.getResultCode() == RESULT_OK) {
            Uri resultUri = cropResult.getUri();
            emptyView1.setVisibility(View.GONE);
            Picasso.get().load(resultUri).into(ivLogo);
            ivLogo.setTag(resultUri);
        } else if (result.getResultCode() == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            Exception error = cropResult.getError();
            Log.e("CropImage", "" + error.getMessage());
        }
    });

    /**
     * Signature counterpart of cropIntent1; it tags ivSign with the cropped Uri.
     */
    private ActivityResultLauncher<Intent> cropIntent2 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        final CropImage.ActivityResult cropResult = CropImage.getActivityResult(result.getData());
        if (result.getResultCode() == RESULT_OK) {
            Uri resultUri = cropResult.getUri();
            emptyView2.setVisibility(View.GONE);
            Picasso.get().load(resultUri).into(ivSign);
            ivSign.setTag(resultUri);
        } else if (result.getResultCode() == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            Exception error = cropResult.getError();
            Log.e("CropImage", "" + error.getMessage());
        }
    });

    /**
     * Registered as a field initializer, which runs before the activity starts, as
     * registerForActivityResult requires. A picked image is cropped to 16:9 at 256 by 144 into a
     * new file in the invoice folder. Cancelling the picker gives a null uri, and nothing happens.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickGallery1 = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
        if (uri != null) {
            File mImageFile = FileUtils.generateFolders(FileUtils.Folders.INVOICE, FileUtils.generateFileName("image_", ".jpg"));
            cropIntent1.launch(CropImage.activity(uri).setAspectRatio(16, 9).setRequestedSize(256, 144).setOutputUri(Uri.fromFile(mImageFile)).getIntent(SettingInvoiceActivity.this));
        }
    });

    /**
     * Same as pickGallery1, but crops to 4:1 at 256 by 64 for the signature.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickGallery2 = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
        if (uri != null) {
            File tempMImageFile = FileUtils.generateFolders(FileUtils.Folders.INVOICE, FileUtils.generateFileName("image_", ".jpg"));
            cropIntent2.launch(CropImage.activity(uri).setAspectRatio(4, 1).setRequestedSize(256, 64).setOutputUri(Uri.fromFile(tempMImageFile)).getIntent(SettingInvoiceActivity.this));
        }
    });

    /**
     * A captured photo is cropped with the capture's own uri as the output, so the cropped image
     * is written back to that same location rather than to a new file.
     */
    private ActivityResultLauncher<Intent> captureIntent1 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
            Uri uri = result.getData().getData();
            if (uri != null)
                cropIntent1.launch(CropImage.activity(uri).setAspectRatio(16, 9).setRequestedSize(256, 144).setOutputUri(uri).getIntent(SettingInvoiceActivity.this));
        }
    });

    /**
     * Signature counterpart of captureIntent1, using the 4:1 crop at 256 by 64.
     */
    private ActivityResultLauncher<Intent> captureIntent2 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == RESULT_OK) {
            Uri uri = result.getData().getData();
            if (uri != null)
                cropIntent2.launch(CropImage.activity(uri).setAspectRatio(4, 1).setRequestedSize(256, 64).setOutputUri(uri).getIntent(SettingInvoiceActivity.this));
        }
    });
}
