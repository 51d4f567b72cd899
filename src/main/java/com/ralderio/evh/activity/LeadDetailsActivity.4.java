package com.ralderio.evh.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.SelectArrayAdapter;
import com.ralderio.evh.adapter.SmsTemplateAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.fragment.AttachmentFragment;
import com.ralderio.evh.model.Country;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.SmsTemplate;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.model.VisitorWhatsappMsgStatus;
import com.ralderio.evh.util.AwsS3Util;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.FileUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.LocationManager;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.richview.RichSearchableListDialog;
import com.richview.RichSpinner;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one lead's details and offers calling, WhatsApp messaging with templates and attachments,
 * a web search and a business-card menu.
 */
public class LeadDetailsActivity extends AppCompatActivity implements AttachmentFragment.OnAttachmentCount {

    private DBHandler dbHandler;
    private volatile Visitor visitor;
    private Event event;
    private LocationManager locationManager;
    private String templateName;

    private void mobileNoCodeDialog() {
        View customView = View.inflate(this, R.layout.customalert_whatsapp, null);

        AppCompatEditText tMobile = (AppCompatEditText) customView.findViewById(R.id.tMobile);
        RichSpinner spinner_countryCode = (RichSpinner) customView.findViewById(R.id.spMobileCode);
        tMobile.setText(visitor.getMobile());
        tMobile.setSelection(visitor.getMobile().length());

        List<Country> countries = Country.getAllCountries(getApplicationContext());
        final SelectArrayAdapter<Country> adapter = new SelectArrayAdapter<>(
                this,
                R.layout.support_simple_spinner_dropdown_item,
                countries);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner_countryCode.setAdapter(adapter);
        // The tag holds the code of the chosen country. It starts empty, and Done rejects empty,
        // so a save is refused until onItemSelected has stored a code.
        spinner_countryCode.setTag("");

        // Pick the initial country in this order: the stored code if it has a '+', else the
        // country code parsed from a '+'-prefixed mobile, else the SIM country ISO. A parse
        // failure leaves the default selection.
        if (visitor.getMobileCode().contains("+")) {
            spinner_countryCode.setSelection(Country.findPosition(countries, visitor.getMobileCode()));
        } else if (TextUtils.isNotNull(visitor.getMobile()) && visitor.getMobile().contains("+")) {
            try {
                PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(visitor.getMobile(), LocaleUtils.getCountryIso(this));
                String mobCode = "+" + phoneNumber.getCountryCode();
                // Put only the national number in the field, so the country code is not saved
                // twice along with the spinner code.
                tMobile.setText(String.valueOf(phoneNumber.getNationalNumber()));
                spinner_countryCode.setSelection(Country.findPosition(countries, mobCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            spinner_countryCode.setSelection(Country.findPosition(countries, ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso()));
        }
        spinner_countryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Country o = adapter.getItem(position);
                    String mCode = o.getCode();
                    spinner_countryCode.setTag(mCode);
                    ((TextView) view).setText(mCode.isEmpty() ? o.getDisplayName() : mCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // autoDismiss(false) keeps the dialog open when Done fails validation, so the shake and
        // toast stay visible. Each successful path calls dismiss itself.
        MaterialDialog mobileNoDialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .cancelable(true)
                .title(R.string.mobile_no)
                .customView(customView, true)
                .negativeText(R.string.cancel)
                .onNegative((dialog, which) -> dialog.cancel())
                .onNegative((dialog, which) -> dialog.cancel())
                .positiveText(R.string.done)
                .onPositive((dialog, which) -> {
                    String mobCode = spinner_countryCode.getTag().toString();
                    if (mobCode.isEmpty() || mobCode.equalsIgnoreCase(getString(R.string.select))) {
                        spinner_countryCode.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
                        Toast.makeText(getApplicationContext(), R.string.select_country_code, Toast.LENGTH_SHORT).show();
                    } else {
                        if (tMobile.getText().toString().trim().isEmpty()) {
                            tMobile.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
                            Toast.makeText(getApplicationContext(), R.string.phone_invalid, Toast.LENGTH_SHORT).show();
                        } else {
                            visitor.setMobileCode(mobCode);
                            // Strip formatting but keep digits and '+'. For example, "(555) 010-0"
                            // becomes "5550100".
                            visitor.setMobile(tMobile.getText().toString().replaceAll("[^0-9+]", ""));
                            dbHandler.updateVisitor(visitor);
                            DialogUtils.showToastLong(this, getString(R.string.lead_details_updated_successfully));
                            dialog.dismiss();
                            // Reload the screen so it shows the saved number.
                            initVisitorDetails();
                        }
                    }
                })
                .neutralText(R.string.call)
                .onNeutral((dialog, which) -> {
                    telephoneOnClick(null);
                    dialog.dismiss();
                    Utility.hideKeyboard(getWindow().getDecorView());
                })
                .build();

        // The Call button shows if any of the three numbers exists. mobileCodeAlert checks only
        // the mobile.
        final boolean isCallShow = TextUtils.isNotNull(visitor.getAlternatePhone()) || TextUtils.isNotNull(visitor.getPhone()) || TextUtils.isNotNull(visitor.getMobile());
        mobileNoDialog.getActionButton(DialogAction.NEUTRAL).setVisibility(isCallShow ? View.VISIBLE : View.GONE);
        mobileNoDialog.show();
    }

    /**
     * This is the same mobile and country code dialog, but a successful save goes straight back
     * into whatsAppOnClick so sending can carry on.
     */
    private void mobileCodeAlert() {
        List<Country> countries = Country.getAllCountries(getApplicationContext());
        View customView = View.inflate(this, R.layout.customalert_whatsapp, null);

        AppCompatEditText tMobile = (AppCompatEditText) customView.findViewById(R.id.tMobile);
        RichSpinner spinner_countryCode = (RichSpinner) customView.findViewById(R.id.spMobileCode);
        tMobile.setText(visitor.getMobile());
        tMobile.setSelection(visitor.getMobile().length());


        final SelectArrayAdapter<Country> adapter = new SelectArrayAdapter<>(
                this,
                R.layout.support_simple_spinner_dropdown_item,
                countries);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner_countryCode.setAdapter(adapter);
        spinner_countryCode.setTag("");

        if (visitor.getMobileCode().contains("+")) {
            spinner_countryCode.setSelection(Country.findPosition(countries, visitor.getMobileCode()));
        } else if (TextUtils.isNotNull(visitor.getMobile()) && visitor.getMobile().contains("+")) {
            try {
                PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(visitor.getMobile(), LocaleUtils.getCountryIso(this));
                String mobCode = "+" + phoneNumber.getCountryCode();
                tMobile.setText(String.valueOf(phoneNumber.getNationalNumber()));
                spinner_countryCode.setSelection(Country.findPosition(countries, mobCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            spinner_countryCode.setSelection(Country.findPosition(countries, ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso()));
        }
        spinner_countryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Country o = adapter.getItem(position);
                    String mCode = o.getCode();
                    spinner_countryCode.setTag(mCode);
                    ((TextView) view).setText(mCode.isEmpty() ? o.getDisplayName() : mCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        MaterialDialog mobileNoDialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .cancelable(true)
                .title(R.string.mobile_no)
                .customView(customView, true)
                .negativeText(R.string.cancel)
                .onNegative((dialog, which) -> dialog.cancel())
                .onNegative((dialog, which) -> dialog.cancel())
                .positiveText(R.string.done)
                .onPositive((dialog, which) -> {
                    String mobCode = spinner_countryCode.getTag().toString();
                    if (mobCode.isEmpty() || mobCode.equalsIgnoreCase(getString(R.string.select))) {
                        spinner_countryCode.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
                        Toast.makeText(getApplicationContext(), R.string.select_country_code, Toast.LENGTH_SHORT).show();
                    } else {
                        if (tMobile.getText().toString().trim().isEmpty()) {
                            tMobile.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake));
                            Toast.makeText(getApplicationContext(), R.string.phone_invalid, Toast.LENGTH_SHORT).show();
                        } else {
                            visitor.setMobileCode(mobCode);
                            visitor.setMobile(tMobile.getText().toString().replaceAll("[^0-9+]", ""));
                            dbHandler.updateVisitor(visitor);
                            DialogUtils.showToastLong(this, getString(R.string.lead_details_updated_successfully));
                            dialog.dismiss();
                            whatsAppOnClick(null);
                        }
                    }
                })
                .neutralText(R.string.call)
                .onNeutral((dialog, which) -> {
                    telephoneOnClick(null);
                    dialog.dismiss();
                })
                .build();

        final boolean isCallShow = TextUtils.isNotNull(visitor.getMobile());
        mobileNoDialog.getActionButton(DialogAction.NEUTRAL).setVisibility(isCallShow ? View.VISIBLE : View.GONE);
        mobileNoDialog.show();

    }


    private void shareInWhatsapp(String packageName) {
        // A lead with no id has no saved record to build a message for or to log a status against.
        if (visitor == null || visitor.getId() == null) {
            DialogUtils.showToastShort(getApplicationContext(), R.string.lead_not_found);
            return;
        }

        List<SmsTemplate> smsTemplates = dbHandler.getAllSmsTemplate(Account.getUserId(), "");
        SmsTemplate defaultTemplate = new SmsTemplate(getString(R.string.none), "");
        defaultTemplate.setId(0);
        // A "None" entry with id 0 is put first. Id 0 means no message text, no template name and
        // no usage count update.
        smsTemplates.add(0, defaultTemplate);
        final SmsTemplateAdapter adapter = new SmsTemplateAdapter(this, smsTemplates);
        final RichSearchableListDialog.Builder<SmsTemplate> dialogBuilder = new RichSearchableListDialog.Builder<>(this);
        dialogBuilder.setTitle(null);
        dialogBuilder.setQueryHint(R.string.search_template);
        dialogBuilder.setItems(adapter, -1, (RichSearchableListDialog.OnItemSelectedListener<SmsTemplate>) (richSearchableListDialog, position, resultKey) -> {
            String message = resultKey.getId() != 0 ? resultKey.getMessage() : "";
            templateName = "";

            if (resultKey.getId() != 0) {
                templateName = resultKey.getName();
                // The usage count is raised and saved only for real templates, never for the
                // "None" entry.
                resultKey.setUsedCount(resultKey.getUsedCount() + 1);
                dbHandler.addOrUpdateSmsTemplate(resultKey);
            }

            DialogUtils.showpDialog(this, R.string.please_wait);
            AwsS3Util s3Util = new AwsS3Util(this);
            // The progress dialog and toast are posted through runOnUiThread, because this
            // callback is treated as running off the main thread.
            s3Util.downloadFiles(resultKey.getS3UrlList(), resultKey.getFileList(), (onFileDownloaded) -> {
                runOnUiThread(() -> DialogUtils.hidepDialog());
                try {

                    // Fill template placeholders. A missing first name becomes "visitor" and a
                    // missing company becomes empty. The event and user fields are inserted as
                    // stored.
                    String text = message.replace(getString(R.string.visitor_name_tag), TextUtils.isNotNull(visitor.getFirstName()) ? visitor.getFirstName() : "visitor");
                    text = text.replace(getString(R.string.visitor_company_name_tag), TextUtils.isNotNull(visitor.getOrganizationName()) ? visitor.getOrganizationName() : "");
                    text = text.replace(getString(R.string.event_name_tag), event.getName());
                    text = text.replace(getString(R.string.first_name_tag), Account.getUserFirstName());
                    text = text.replace(getString(R.string.last_name_tag), Account.getUserLastName());
                    text = text.replace(getString(R.string.designation_tag), Account.getUserDesignation());
                    text = text.replace(getString(R.string.user_org_name_tag), Account.getUserOrgName());
                    text = text.replace(getString(R.string.email_tag), Account.getUserEmail());
                    text = text.replace(getString(R.string.mobile_tag), Account.getUserPhoneCode() + Account.getUserPhone());

                    String mobile;
                    // whatsAppNo picks the number to message: 1 is the alternate phone, 2 is the
                    // phone, and any other value is mobile code plus mobile. changeWhatsAppNo sets
                    // it.
                    if (visitor.getWhatsAppNo() == 1) {
                        mobile = visitor.getAlternatePhone();
                    } else if (visitor.getWhatsAppNo() == 2) {
                        mobile = visitor.getPhone();
                    } else {
                        mobile = visitor.getMobileCode() + visitor.getMobile();
                    }
                    // Keep only digits, because the chat link and the "jid" extra both need a bare
                    // number. For example, code "+1" and mobile "555-0100" become "15550100".
                    mobile = mobile.replaceAll("[^0-9]", "");

                    List<File> fileList = resultKey.getFileList();
                    // Attachments go in a separate multi-file share before the text chat opens.
                    // Nothing is shared when the list is null, empty or has 30 or more files, but
                    // the text is still sent.
                    if (fileList != null && !fileList.isEmpty() && fileList.size() < 30) {
                        ArrayList<Uri> uris = FileUtils.getUriFromFile(this, fileList);
                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        intent.putExtra("jid", mobile.replaceAll("[^0-9]", "") + "@s.whatsapp.net");
                        intent.setPackage(packageName);
                        // Without this grant the target package could not read the content URIs
                        // built from the downloaded files.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setType("*/*");
                        startActivity(intent);
                    }

                    // The message is URL-encoded so spaces, line breaks and symbols survive in the
                    // query. An empty message gives an empty text parameter.
                    String url = "https://wa.me/" + mobile + "?text=" + URLEncoder.encode(text);


                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setType("text/plain");
                    sendIntent.setData(Uri.parse(url));
                    sendIntent.setPackage(packageName);
                    startActivityForResult(sendIntent, 500);
                    // The SENT row is written as soon as the chat is launched. Nothing here
                    // confirms that the message left the device.
                    dbHandler.addVistiorWhatsappMessageStatus(new VisitorWhatsappMsgStatus(String.valueOf(visitor.getId()), visitor.getMobile(), String.valueOf(VisitorWhatsappMsgStatus.Status.SENT), "", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> DialogUtils.showToastShort(getApplicationContext(), getString(R.string.whatsapp_not_install) + "!"));
                }
            });
        });
        dialogBuilder.setNegativeButton(R.string.manage_templates, (richSearchableListDialog, which) -> {
            richSearchableListDialog.cancel();
            templateName = "";
            startActivity(new Intent(getApplicationContext(), TemplateListActivity.class));
        });
        dialogBuilder.setNeutralButton(R.string.change_number, (richSearchableListDialog, which) -> {
            richSearchableListDialog.cancel();
            changeWhatsAppNo();
        });
        dialogBuilder.show();
    }

    /**
     * Lets the user choose which stored number WhatsApp messages go to. The current choice is
     * tinted, rows with an empty number are hidden, and a tap saves at once.
     */
    private void changeWhatsAppNo() {
        final MaterialDialog whatsAppNoDialog = new MaterialDialog.Builder(this)
                .cancelable(true)
                .title(R.string.change_number)
                .titleColorRes(R.color.colorPrimaryDark)
                .customView(R.layout.call_dialog, true)
                .positiveText(R.string.close)
                .onPositive((materialDialog, dialogAction) -> materialDialog.dismiss())
                .build();
        ((AppCompatTextView) whatsAppNoDialog.findViewById(R.id.call_dialog_tv_mobile)).setText(visitor.getMobileCode() + visitor.getMobile());
        ((AppCompatTextView) whatsAppNoDialog.findViewById(R.id.call_dialog_tv_teledir)).setText(visitor.getAlternatePhone());
        ((AppCompatTextView) whatsAppNoDialog.findViewById(R.id.call_dialog_tv_teleoffice)).setText(visitor.getPhone());

        LinearLayoutCompat mobileLayout = (LinearLayoutCompat) whatsAppNoDialog.findViewById(R.id.call_dialog_tv_mobileh);
        mobileLayout.setVisibility(TextUtils.isNotNull(visitor.getMobile()) ? View.VISIBLE : View.GONE);
        // The mobile row is highlighted whenever whatsAppNo is neither 1 nor 2. This matches the
        // fallback in shareInWhatsapp.
        mobileLayout.setBackgroundColor(getResources().getColor(visitor.getWhatsAppNo() == 1 || visitor.getWhatsAppNo() == 2 ? android.R.color.transparent : R.color.green_semi_transparent));
        mobileLayout.setOnClickListener(v -> {
            visitor.setWhatsAppNo(0);
            dbHandler.updateVisitor(visitor);
            whatsAppNoDialog.dismiss();
        });

        LinearLayoutCompat teleDirLayout = (LinearLayoutCompat) whatsAppNoDialog.findViewById(R.id.call_dialog_tv_teledirh);
        teleDirLayout.setVisibility(TextUtils.isNotNull(visitor.getAlternatePhone()) ? View.VISIBLE : View.GONE);
        teleDirLayout.setBackgroundColor(getResources().getColor(visitor.getWhatsAppNo() == 1 ? R.color.green_semi_transparent : android.R.color.transparent));
        teleDirLayout.setOnClickListener(v -> {
            visitor.setWhatsAppNo(1);
            dbHandler.updateVisitor(visitor);
            whatsAppNoDialog.dismiss();
        });

        LinearLayoutCompat teleOfficeLayout = (LinearLayoutCompat) whatsAppNoDialog.findViewById(R.id.call_dialog_tv_teleofficeh);
        teleOfficeLayout.setVisibility(TextUtils.isNotNull(visitor.getPhone()) ? View.VISIBLE : View.GONE);
        teleOfficeLayout.setBackgroundColor(getResources().getColor(visitor.getWhatsAppNo() == 2 ? R.color.green_semi_transparent : android.R.color.transparent));
        teleOfficeLayout.setOnClickListener(v -> {
            visitor.setWhatsAppNo(2);
            dbHandler.updateVisitor(visitor);
            whatsAppNoDialog.dismiss();
        });

        // The IVR row's grandparent holds the whole row, so hiding it removes the row. Only the
        // three stored numbers are offered here.
        View ivrLayout = (View) whatsAppNoDialog.findViewById(R.id.tvIvrMobile).getParent().getParent();
        ivrLayout.setVisibility(View.GONE);

        whatsAppNoDialog.show();
    }


    private AppCompatAutoCompleteTextView tComments;

    /**
     * Location tracking runs only while the activity is in the foreground. Keep this paired with
     * the start in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        locationManager.stopLocationTracking();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload each time the activity comes back, for example from template management or
        // WhatsApp, so edits made elsewhere show up.
        initVisitorDetails();

        tComments.clearFocus();
        locationManager.startLocationTracking();
    }

    private void googleIt() {
        // Each non-empty part is followed by a space, and missing parts are skipped. For example,
        // first name "Ann" and organization "Acme" give "Ann Acme ".
        String query = new StringBuilder()
                .append((TextUtils.isNotNull(visitor.getFirstName()) ? visitor.getFirstName() + " " : ""))
                .append((TextUtils.isNotNull(visitor.getLastName()) ? visitor.getLastName() + " " : ""))
                .append(TextUtils.isNotNull(visitor.getDesignation()) ? visitor.getDesignation() + " " : "")
                .append(TextUtils.isNotNull(visitor.getOrganizationName()) ? visitor.getOrganizationName() + " " : "").toString();
        // Uri.encode escapes spaces and symbols so the whole query stays in the q parameter.
        String url = "https://www.google.com/search?q=" + Uri.encode(query);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_visitor_details, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {

        // Exactly one of favourite and unfavourite shows, decided by the favourite flag. When
        // visitor is null, neither shows.
        menu.findItem(R.id.action_favourite).setVisible(visitor != null && visitor.getFavourite() == 1);
        menu.findItem(R.id.action_unfavourite).setVisible(visitor != null && visitor.getFavourite() == 0);
        menu.findItem(R.id.action_bisiness_card).setVisible(false);
        menu.findItem(R.id.action_add_bisiness_card).setVisible(false);
        // A card image URL or a vCard URI shows the view-card item. Otherwise the add-card item
        // shows. With no visitor, both stay hidden.
        if (visitor != null) {
            if (TextUtils.isNotNull(visitor.getBizCardUrl1 ()) || TextUtils.isNotNull(visitor.getBizCardUrl2 ())) {
                menu.findItem(R.id.action_bisiness_card).setVisible(true);
            } else if (TextUtils.isNotNull(visitor.getVcardUri ()) || TextUtils.isNotNull (visitor.getVcardUri2 ())) {
                menu.findItem(R.id.action_bisiness_card).setVisible(true);
            } else {
                menu.findItem(R.id.action_add_bisiness_card).setVisible(true);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }
}
