package com.ralderio.evh.activity;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.Button;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.fragment.AttachmentFragment;
import com.ralderio.evh.model.Currency;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.richview.RichSpinner;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This screen shows one lead and edits its fields one at a time. Each editor changes the shared
 * visitor in place and writes the whole record back through updateVisitor.
 */
public class LeadDetailsActivity extends AppCompatActivity implements AttachmentFragment.OnAttachmentCount {

    private final String TAG;

    private FirebaseAnalytics analytics;
    private DBHandler dbHandler;
    private RestUtil restUtil;

    private volatile Visitor visitor;

    /**
     * This is passed as the "id" extra when opening LeadAddActivity.
     */
    private Integer visitorId;

    private AppCompatTextView lAboutLead, lAboutOrg, lLinkedin;
    private AppCompatTextView lWebsite, lUrlRef1, lUrlRef2, lUrlRef3;
    private AppCompatTextView lDob, lSpecialDate;

    ActivityResultLauncher<Intent> editLeadIntent;
    public void lWebsiteOnClick(View view) {
        // A lock status of 0 blocks every editor here. The lock alert is checked before the plan
        // upgrade check, so a locked lead never reaches the upgrade prompt.
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }

        if (!DialogUtils.checkPlanUpgrade(this)) return;

        // autoDismiss is false, so no button closes the dialog by itself. Every handler must call
        // dismiss or cancel. This is what lets an invalid entry keep the dialog open.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .title(R.string.website)
                .canceledOnTouchOutside(false)
                .inputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .input(getString(R.string.add_website), visitor.getWebsite(), false, (dialogAbout, input) -> {
                })
                .negativeText(R.string.cancel)
                .onNegative((dialog1, which) -> dialog1.cancel())
                .positiveText(R.string.done)
                .onPositive((dialog12, which) -> {
                    // The website is stored exactly as typed, with no URL check, unlike the
                    // LinkedIn and reference URL fields.
                    visitor.setWebsite(dialog12.getInputEditText().getText().toString());
                    dbHandler.updateVisitor(visitor);

                    lWebsite.setText(visitor.getWebsite());
                    dialog12.dismiss();
                })
                .neutralText(R.string.visit)
                .onNeutral((MaterialDialog.SingleButtonCallback) (dialog13, which) -> {
                    webOnClick(null);
                    dialog13.dismiss();
                })
                .build();
        // The Visit button depends on the website stored when the dialog opened, not on the text
        // being typed. With no saved website, it is hidden.
        dialog.getActionButton(DialogAction.NEUTRAL).setVisibility(TextUtils.isNotNull(visitor.getWebsite()) ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void lAddressOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }

        if (!DialogUtils.checkPlanUpgrade(this)) return;

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .title(R.string.address)
                .canceledOnTouchOutside(false)
                .content(TextUtils.isNotNull(visitor.getAddress()) ? visitor.getAddress() : getString(R.string.no_address))
                .negativeText(R.string.cancel)
                .onNegative((dialog1, which) -> dialog1.cancel())
                .positiveText(R.string.okay)
                .onPositive((dialog12, which) -> dialog12.dismiss())
                .neutralText(R.string.edit)
                .onNeutral((dialog13, which) -> {
                    // The dialog is cancelled before the editor launches. The "editAddress" flag
                    // tells LeadAddActivity to open on the address.
                    dialog13.cancel();
                    Intent editLead = new Intent(this, LeadAddActivity.class);
                    editLead.putExtra("id", visitorId);
                    editLead.putExtra("editAddress", true);
                    editLeadIntent.launch(editLead);
                })
                .build();

        dialog.show();
    }

    public void lAboutLeadOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }

        if (!DialogUtils.checkPlanUpgrade(this)) return;

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .title(getString(R.string.about_lead, visitor.getFirstName()))
                .inputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                .input(getString(R.string.add_about), visitor.getLeadNotes(), false, (dialogAbout, input) -> {
                })
                .negativeText(R.string.cancel)
                .onNegative((dialog1, which) -> dialog1.cancel())
                .positiveText(R.string.done)
                .onPositive((dialog12, which) -> {
                    visitor.setLeadNotes(dialog12.getInputEditText().getText().toString());
                    dbHandler.updateVisitor(visitor);

                    lAboutLead.setText(visitor.getLeadNotes());
                    dialog12.dismiss();
                })
                .build();
        // The multi-line input is two lines tall and grows to three before it scrolls.
        dialog.getInputEditText().setSingleLine(false);
        dialog.getInputEditText().setLines(2);
        dialog.getInputEditText().setMaxLines(3);
        dialog.show();
    }

    public void lAboutOrgOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }

        if (!DialogUtils.checkPlanUpgrade(this)) return;

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .title(R.string.about_organization)
                .inputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                .input(getString(R.string.add_about_org), visitor.getOrgNotes(), false, (dialogOrganization, input) -> {
                })
                .negativeText(R.string.cancel)
                .onNegative((dialog1, which) -> dialog1.cancel())
                .positiveText(R.string.done)
                .onPositive((dialog12, which) -> {
                    visitor.setOrgNotes(dialog12.getInputEditText().getText().toString());
                    dbHandler.updateVisitor(visitor);

                    lAboutOrg.setText(visitor.getOrgNotes());
                    dialog12.dismiss();
                })
                .build();
        dialog.getInputEditText().setSingleLine(false);
        dialog.getInputEditText().setLines(2);
        dialog.getInputEditText().setMaxLines(3);
        dialog.show();
    }

    public void lLinkedinOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }

        if (!DialogUtils.checkPlanUpgrade(this)) return;

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .title(R.string.linkedin)
                .canceledOnTouchOutside(false)
                .inputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .input(getString(R.string.add_linkedin), visitor.getLinkedInInfo(), false, (dialogLinkedIn, input) -> {
                })
                .negativeText(R.string.cancel)
                .onNegative((dialog1, which) -> dialog1.cancel())
                .positiveText(R.string.done)
                .onPositive((dialog12, which) -> {
                    // Input that fails URLUtil.isValidUrl is not saved. A toast is shown and the
                    // dialog stays open for correction.
                    if (URLUtil.isValidUrl(dialog12.getInputEditText().getText().toString())) {
                        visitor.setLinkedInInfo(dialog12.getInputEditText().getText().toString());
                        dbHandler.updateVisitor(visitor);

                        lLinkedin.setText(visitor.getLinkedInInfo());
                        dialog12.dismiss();
                    } else {
                        // Same rule as the reference URLs: an invalid URL keeps the dialog open.
                        DialogUtils.showToastLong(this, getString(R.string.enter_valid_url));
                    }
                })
                .neutralText(R.string.search)
                .onNeutral((dialog12, which) -> {
                    // Search opens the LinkedIn lookup even when nothing has been saved yet.
                    linkedInOnClick(null);
                    dialog12.dismiss();
                })
                .build();
        dialog.show();
    }

    public void lUrlRef1OnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }

        if (!DialogUtils.checkPlanUpgrade(this)) return;

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .title(R.string.url)
                .canceledOnTouchOutside(false)
                .inputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .input(getString(R.string.add_url), visitor.getUrl1(), false, (dialogUrl, input) -> {
                })
                .negativeText(R.string.cancel)
                .onNegative((dialog1, which) -> dialog1.cancel())
                .positiveText(R.string.done)
                .onPositive((dialog12, which) -> {
                    if (URLUtil.isValidUrl(dialog12.getInputEditText().getText().toString())) {
                        visitor.setUrl1(dialog12.getInputEditText().getText().toString());
                        dbHandler.updateVisitor(visitor);

                        lUrlRef1.setText(visitor.getUrl1());
                        dialog12.dismiss();
                    } else {
                        DialogUtils.showToastLong(this, getString(R.string.enter_valid_url));
                    }
                })
                .neutralText(R.string.visit)
                .onNeutral((dialog13, which) -> {
                    url1OnClick(null);
                    dialog13.dismiss();
                })
                .build();
        // Visit is shown only if a URL is already saved for this slot.
        dialog.getActionButton(DialogAction.NEUTRAL).setVisibility(TextUtils.isNotNull(visitor.getUrl1()) ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void lUrlRef2OnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }

        if (!DialogUtils.checkPlanUpgrade(this)) return;

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .title(R.string.url)
                .canceledOnTouchOutside(false)
                .inputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .input(getString(R.string.add_url), visitor.getUrl2(), false, (dialogUrl2, input) -> {
                })
                .negativeText(R.string.cancel)
                .onNegative((dialog1, which) -> dialog1.cancel())
                .positiveText(R.string.done)
                .onPositive((dialog12, which) -> {
                    if (URLUtil.isValidUrl(dialog12.getInputEditText().getText().toString())) {
                        visitor.setUrl2(dialog12.getInputEditText().getText().toString());
                        dbHandler.updateVisitor(visitor);
                        lUrlRef2.setText(visitor.getUrl2());
                        dialog12.dismiss();
                    } else {
                        DialogUtils.showToastLong(this, getString(R.string.enter_valid_url));
                    }
                })
                .neutralText(R.string.visit)
                .onNeutral((dialog13, which) -> {
                    url2OnClick(null);
                    dialog13.dismiss();
                })
                .build();
        dialog.getActionButton(DialogAction.NEUTRAL).setVisibility(TextUtils.isNotNull(visitor.getUrl2()) ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void lUrlRef3OnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }

        if (!DialogUtils.checkPlanUpgrade(this)) return;

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .title(R.string.url)
                .inputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .input(getString(R.string.add_url), visitor.getUrl3(), false, (dialogUrl3, input) -> {
                })
                .negativeText(R.string.cancel)
                .onNegative((dialog1, which) -> dialog1.cancel())
                .positiveText(R.string.done)
                .onPositive((dialog12, which) -> {
                    if (URLUtil.isValidUrl(dialog12.getInputEditText().getText().toString())) {
                        visitor.setUrl3(dialog12.getInputEditText().getText().toString());
                        dbHandler.updateVisitor(visitor);

                        lUrlRef3.setText(visitor.getUrl3());
                        dialog12.dismiss();
                    } else {
                        DialogUtils.showToastLong(this, getString(R.string.enter_valid_url));
                    }
                })
                .neutralText(R.string.visit)
                .onNeutral((dialog13, which) -> {
                    url3OnClick(null);
                    dialog13.dismiss();
                })
                .build();
        dialog.getActionButton(DialogAction.NEUTRAL).setVisibility(TextUtils.isNotNull(visitor.getUrl3()) ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void lDobOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }

        if (!DialogUtils.checkPlanUpgrade(this)) return;

        // The picker always opens on today's date, not on any saved date.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(lDob.getContext(), (view1, year, monthOfYear, dayOfMonth) -> {

            // The picker's month is zero-based, as Calendar's is, so it is passed straight in. For
            // example, 5 March 1990 arrives as (1990, 2, 5) and is stored as "1990-03-05".
            // Milliseconds are not cleared, but the yyyy-MM-dd format drops them.
            c.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
            String dateOfBirth = DateUtils.dateTimeFormatter(c.getTime(), "yyyy-MM-dd");
            // The tag keeps the yyyy-MM-dd value. The visible text shows the long display form of
            // the same date.
            lDob.setTag(dateOfBirth);
            lDob.setText(DateUtils.toLongDate(dateOfBirth));

            visitor.setDateOfBirth(dateOfBirth);
            dbHandler.updateVisitor(visitor);

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Dates after now are disabled, so a date of birth cannot be in the future. The special
        // date picker below has no such limit.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    public void lSpecialDateOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }

        if (!DialogUtils.checkPlanUpgrade(this)) return;

        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(lSpecialDate.getContext(), (view1, year, monthOfYear, dayOfMonth) -> {

            c.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
            String specialDate = DateUtils.dateTimeFormatter(c.getTime(), "yyyy-MM-dd");
            lSpecialDate.setTag(specialDate);
            lSpecialDate.setText(DateUtils.toLongDate(specialDate));

            visitor.setSpecialDate(specialDate);
            dbHandler.updateVisitor(visitor);

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    public void leadScoreOnClick(View view) {
        new MaterialDialog.Builder(this)
                .autoDismiss(true)
                .canceledOnTouchOutside(true)
                .cancelable(true)
                .title(R.string.lead_score)
                .content(R.string.lead_score_description)
                .positiveText(R.string.got_it)
                .show();
    }

    private void dialogLeadHiddenInfo() {
        // This lists the lead's server, local, global and list ids, one per line.
        String leadHiddenInfo = "Reference ID: "+visitor.getServerVisitorId() +
                "\nLocal ID: "+visitor.getId()+
                "\nGlobal ID: "+visitor.getGlobalId()+
                "\nList ID: "+visitor.getServerEventId();

        new MaterialDialog.Builder(this)
                .canceledOnTouchOutside(false)
                .content(leadHiddenInfo)
                .positiveText(R.string.okay)
                .show();
    }

    public void addbyOnClick(View view) {
        try {
            // tSource and nSource are parallel arrays, so the index of the stored source id picks
            // its display name. An id not in the list gives indexOf -1, and get(-1) throws. The
            // catch below then swallows it, and no dialog appears at all.
            List<String> tSource = Arrays.asList(getResources().getStringArray(R.array.lead_source_id));
            List<String> nSource = Arrays.asList(getResources().getStringArray(R.array.lead_source_name));
            // The name falls back from the capturing user to the current account's full name, then
            // to an empty string. The "via" part is left out when the lead has no source.
            String capturedInfo = getString(R.string.added_by)+" "+
                    (TextUtils.isNotNull(visitor.getCapturedUserName()) ? visitor.getCapturedUserName() :
                    (TextUtils.isNotNull(Account.getUserFullName()) ? Account.getUserFullName() : "")) + ", " + DateUtils.utcToLocal(visitor.getCreatedDate())+" "+
                    (TextUtils.isNull(visitor.getLeadSource()) ? "" :
                    (getString(R.string.via) + " "+nSource.get(tSource.indexOf(visitor.getLeadSource()))));

            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .autoDismiss(true)
                    .cancelable(true)
                    .canceledOnTouchOutside(true)
                    .content(capturedInfo)
                    .positiveText(R.string.done)
                    .onPositive((dialog1, which) -> dialog1.dismiss())
                    .negativeText(R.string.more_info)
                    .onNegative((dialog12, which) -> dialogLeadHiddenInfo())
                    .neutralText(R.string.view_lead_captured_location)
                    .onNeutral((materialDialog, which) -> {
                        analytics.logEvent("Lead_Captured_Location", null);

                        // This builds a maps query of the form "q=lat,lng(First Last)", for
                        // example "q=12.97,77.59(First Last)". The text in parentheses labels the
                        // pin.
                        String locationCaptured = "https://maps.google.co.in/maps?q=" +
                                visitor.getCurrentLatitude() + "," + visitor.getCurrentLongitude() +
                                "(" + visitor.getFirstName() + " " + visitor.getLastName() + ")";
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(locationCaptured)));
                        materialDialog.dismiss();
                    })
                    .build();

            MDButton actionButton = dialog.getActionButton(DialogAction.NEUTRAL);
            // mutate() gives this drawable its own state, so the tint does not change other places
            // that use the same icon resource.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_map_marker).mutate();
            int color = getResources().getColor(android.R.color.darker_gray);
            DrawableCompat.setTint(drawable, color);
            actionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            actionButton.setTextColor(color);

            // The map button is shown only when both coordinates are above 0.0. A zero coordinate
            // hides it, and so does any negative latitude or longitude.
            actionButton.setVisibility(visitor.getCurrentLatitude() > 0.0 && visitor.getCurrentLongitude() > 0.0 ? View.VISIBLE : View.GONE);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void lockOnClick(View view) {
        DialogUtils.showLockStatusAlert(this);
    }

    private void checkCurrencyChange(Context context, Button button) {
        // Nothing happens without a network connection, and no message is shown. The role check
        // runs only when online.
        if (PhoneUtils.checkNetworkConnection(context)) {
            DBHandler dbHandler = DBHandler.getInstance(context);
            if (!RoleChecker.canChangeCurrency()) {
                DialogUtils.alertDialog(context  , context.getString(R.string.authorize_fail), context.getString(R.string.current_currency_type, Account.getUserRole()), context.getString(R.string.close));
                return;
            }

            // If any leads already have a deal size, the user must confirm first. The warning
            // shows how many leads there are and the current currency.
            if (dbHandler.getVisitorCountForDealSize() > 0) {
                new MaterialDialog.Builder(context)
                        .title(R.string.warning_change_currency)
                        .content(context.getResources().getString(R.string.deal_value_currency, String.valueOf(dbHandler.getVisitorCountForDealSize()), Account.getUserCurrencyType()))
                        .positiveText(R.string.yes_want_change)
                        .negativeText(R.string.no_dont_change)
                        .onPositive((dialog, which) -> dialogCurrencyChange(context, button))
                        .onNegative((dialog, which) -> dialog.dismiss())
                        .show();
                return;
            }
            dialogCurrencyChange(context, button);
        }
    }

    /**
     * The lock check is repeated here because the warning dialog can also lead into this method.
     */
    private void dialogCurrencyChange(Context context, Button button) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }

        List<Currency> currencies = Currency.getAllCurrencies(context);
        ArrayAdapter<Currency> currencyAdapter = new ArrayAdapter<Currency>(context, R.layout.support_simple_spinner_dropdown_item, currencies);
        currencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        RichSpinner spinner = new RichSpinner(context);
        spinner.setPrompt(getString(R.string.currency));
        spinner.setAdapter(currencyAdapter);
        // The spinner opens on the account's current currency.
        spinner.setSelection(Currency.findPosition(currencies, Account.getUserCurrencyType()));
        spinner.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        new MaterialDialog.Builder(context)
                .autoDismiss(true)
                .title(R.string.change_currency)
                .customView(spinner, true)
                .negativeText(R.string.cancel)
                .onNegative((dialog1, which) -> dialog1.cancel())
                .positiveText(R.string.submit)
                .onPositive((dialog12, which) -> {
                    analytics.logEvent("Action_ChangeCurrency", null);

                    // The button text and the account currency change before the request is sent.
                    // The success toast also appears straight away, without waiting for the
                    // server's response.
                    String currencyType = currencies.get(spinner.getSelectedItemPosition()).getCode();
                    button.setText(currencyType);

                    Account.setUserCurrencyType(currencyType);
                    DialogUtils.showpDialog(context, context.getString(R.string.please_wait));

                    // The listener is set before the request is sent. All it does is hide the
                    // progress dialog, whatever the response holds.
                    restUtil.setResponseListener(response -> DialogUtils.hidepDialog());

                    JSONObject jsonObject = new JSONObject();
                    // If a put fails, the error is only printed. The request is still sent with
                    // whichever fields were added.
                    try {
                        jsonObject.put("organizationId", Account.getOrganizationId());
                        jsonObject.put("orgCurrency", currencyType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 2 is the request method code passed to RestUtil
                    restUtil.requestJSONObject(TAG, 2, "organization/currencyUpdate", jsonObject);

                    DialogUtils.showToastShort(context, currencyType + " " + context.getString(R.string.currency_update_success));
                })
                .show();
    }

    /**
     * result is the request code handed to startActivityForResult. If no speech recognizer is
     * installed, a toast is shown instead.
     */
    private void startVoiceRecognitionActivity(int result) {
        analytics.logEvent("Action_SpeechComments", null);

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.post_comments));
        try {
            startActivityForResult(intent, result);
        } catch (ActivityNotFoundException e) {
            DialogUtils.showToastLong(getApplicationContext(), getString(R.string.speech_not_supported));
        }
    }

}
