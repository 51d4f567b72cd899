package com.ralderio.evh.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.SmsTemplateAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.fragment.AttachmentFragment;
import com.ralderio.evh.hellopage.HelloPageListActivity;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.SmsTemplate;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocationManager;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.richview.RichSearchableListDialog;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * This screen shows one lead's details and actions, with previous and next navigation through
 * visitorIdsList.
 */
public class LeadDetailsActivity extends AppCompatActivity implements AttachmentFragment.OnAttachmentCount {
    private final String TAG;
    private FirebaseAnalytics analytics;
    private AppCompatImageView ivNext;
    private AppCompatImageView ivPrev;
    private Event event;
    private String sentMsgAppName; // to track message sent from whatsApp or other app.
    private DBHandler dbHandler;
    private RestUtil restUtil;
    private volatile Visitor visitor;
    private Integer visitorId;
    private ArrayList<Integer> visitorIdsList;
    ActivityResultLauncher<Intent> editLeadIntent;
    private String templateName;

    private LocationManager locationManager;

    public void googleCalenderOnClick(View view) {
        // A lock status of 0 blocks every lead action here, before any plan check.
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if (DialogUtils.checkPlanUpgrade(this)) {
            PackageManager pm = getApplicationContext().getPackageManager();
            // The calendar app is launched when installed. Otherwise its store page is opened.
            // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application
            // context.
            Intent calenderIntent = pm.getLaunchIntentForPackage("com.google.android.calendar");
            if (calenderIntent != null) {
                calenderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(calenderIntent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.google.android.calendar"));
                getApplicationContext().startActivity(intent);
            }
        }
        // This is logged whether or not the plan check passes. It is skipped only when the lead is
        // locked.
        dbHandler.addUBT(38);
    }

    public void whatsAppOnClick(View view) {
        // Analytics and sentMsgAppName are set before the lock check, so they are recorded even
        // when the lock alert stops the action.
        analytics.logEvent("Action_WhatsApp", null);
        sentMsgAppName = "WHATSAPP";
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if (DialogUtils.checkPlanUpgrade(this)) {
            if (TextUtils.isNotNull(visitor.getMobile())) {
                sendWhatsapp();
            } else {
                mobileNumberAlert(R.id.whatsapp);
            }
        }
        dbHandler.addUBT(35);
    }

    public void linkedInOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if (DialogUtils.checkPlanUpgrade(this)) {
            analytics.logEvent("Action_Linkedin", null);
            if (TextUtils.isNotNull(visitor.getLinkedInInfo())) {
                String linkedinUrl = visitor.getLinkedInInfo();
                if (!linkedinUrl.startsWith("http://") && !linkedinUrl.startsWith("https://"))
                    linkedinUrl = "http://" + linkedinUrl;
                Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkedinUrl));
                startActivity(newIntent);
            } else if (TextUtils.isNotNull(visitor.getFirstName()) && TextUtils.isNotNull(visitor.getOrganizationName())) {
                String linkedinUrl = "https://www.linkedin.com/mwlite/search?keyword=" + visitor.getFirstName() + " " + visitor.getLastName() + " " + visitor.getOrganizationName();
                Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkedinUrl));
                startActivity(newIntent);
            } else {
                DialogUtils.showToastLong(this, getString(R.string.linkedin_not_available));
            }
        }
        dbHandler.addUBT(41);
    }

    public void locationOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if (DialogUtils.checkPlanUpgrade(this)) {
            // The same request code, 1501, is used for both the permission request and the
            // location settings screen.
            if (!locationManager.hasPermission())
                locationManager.requestPermission(1501);
            else if (!locationManager.isLocationOn())
                locationManager.showLocationSetting(1501);
            else updateCheckInOutBSheet();
        }
        dbHandler.addUBT(39);
    }

    public void helloPageOnClick(View view) {
        if (!PhoneUtils.isNetworkAvailable(this)) {
            DialogUtils.showToastShort(this, R.string.internet_required_hellopage);
            return;
        }
        if (DialogUtils.checkPlanUpgrade(this)) {
            // This local list shadows the field and holds only the current visitor's id.
            ArrayList<Integer> visitorIdsList = new ArrayList<>();
            visitorIdsList.add(visitorId);
            Intent intent = new Intent(getApplicationContext(), HelloPageListActivity.class);
            intent.putIntegerArrayListExtra("visitorId", visitorIdsList);
            startActivity(intent);
        }
    }

    public void viewLocationClick(View view) {
        // Either an organization name or an address enables directions. The maps query uses only
        // the address.
        if (TextUtils.isNotNull(visitor.getOrganizationName()) || TextUtils.isNotNull(visitor.getAddress())) {
            String uri = "https://maps.google.co.in/maps?q=" + visitor.getAddress();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);
        } else {
            new MaterialDialog.Builder(this)
                    .neutralText(getString(R.string.close))
                    .canceledOnTouchOutside(false).cancelable(false)
                    .title(getString(R.string.address_not_available))
                    .content(getString(R.string.address_details_not_available_to_get_directions))
                    .positiveText(getString(R.string.add_address))
                    .onPositive((dialog, which) -> {
                        Intent intent = new Intent(this, LeadAddActivity.class);
                        // The lead editor opens in address-edit mode through editLeadIntent, so
                        // its result comes back to this screen.
                        intent.putExtra("id", visitorId);
                        intent.putExtra("editAddress", true);
                        editLeadIntent.launch(intent);
                    })
                    .show();
        }
    }

    public void webOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if (DialogUtils.checkPlanUpgrade(this)) {
            analytics.logEvent("Action_Web", null);
            if (TextUtils.isNotNull(visitor.getWebsite())) {
                String web = visitor.getWebsite();
                if (!web.startsWith("http://") && !web.startsWith("https://"))
                    web = "http://" + web;
                Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(web));
                startActivity(newIntent);
            } else DialogUtils.showToastLong(this, getString(R.string.website_not_available));
        }
        dbHandler.addUBT(40);
    }

    public void url1OnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if (DialogUtils.checkPlanUpgrade(this)) {
            analytics.logEvent("Action_Url1", null);
            if (TextUtils.isNotNull(visitor.getUrl1())) {
                String web = visitor.getUrl1();
                if (!web.startsWith("http://") && !web.startsWith("https://"))
                    web = "http://" + web;
                Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(web));
                startActivity(newIntent);
            } else DialogUtils.showToastLong(this, getString(R.string.website_not_available));
        }
    }

    public void url2OnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if (DialogUtils.checkPlanUpgrade(this)) {
            analytics.logEvent("Action_Url2", null);
            if (TextUtils.isNotNull(visitor.getUrl2())) {
                String web = visitor.getUrl2();
                if (!web.startsWith("http://") && !web.startsWith("https://"))
                    web = "http://" + web;
                Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(web));
                startActivity(newIntent);
            } else DialogUtils.showToastLong(this, getString(R.string.website_not_available));
        }
    }

    public void url3OnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if (DialogUtils.checkPlanUpgrade(this)) {
            analytics.logEvent("Action_Url3", null);
            if (TextUtils.isNotNull(visitor.getUrl3())) {
                String web = visitor.getUrl3();
                if (!web.startsWith("http://") && !web.startsWith("https://"))
                    web = "http://" + web;
                Intent newIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(web));
                startActivity(newIntent);
            } else DialogUtils.showToastLong(this, getString(R.string.website_not_available));
        }
    }

    public void telephoneOnClick(View view) {
        // This is logged before the lock check, so it is recorded even for locked leads. The other
        // actions log only after passing the lock check.
        dbHandler.addUBT(34);
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if (SharedPref.getBoolean("hellodial_redirect")) {
            callDialog();
        } else {
            // The flag is set before the dialog appears, so this prompt is shown only once. Every
            // later tap goes straight to callDialog.
            SharedPref.setBoolean("hellodial_redirect", true);
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .autoDismiss(true)
                    .content(R.string.move_to_hellodial_desc)
                    .positiveText(R.string.call_anyway)
                    .negativeText(R.string.download_hellodial)
                    .onPositive(((dialog1, which) -> {
                        callDialog();
                    }))
                    .onNegative(((dialog1, which) -> {
                        // A market: link needs a store app. Without one, the https store page is
                        // opened instead.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=io.helloleads.dialer")));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=io.helloleads.dialer")));
                        }
                    }))
                    .show();
            // The action buttons are styled after show(), on the built dialog.
            dialog.getActionButton(DialogAction.POSITIVE).setAllCaps(false);
            dialog.getActionButton(DialogAction.NEGATIVE).setAllCaps(false);
        }
    }

    private void callDialog() {
        if (DialogUtils.checkPlanUpgrade(this)) {
            analytics.logEvent("Action_Call_Lead", null);
            String number = null;
            // number ends up as the last non-empty value in the order alternate, phone, mobile,
            // and count tracks how many are set. When count is 1, number is the only one. The
            // mobile value carries its country code as a prefix.
            int count = 0;
            if (TextUtils.isNotNull(visitor.getAlternatePhone())) {
                number = visitor.getAlternatePhone();
                count++;
            }
            if (TextUtils.isNotNull(visitor.getPhone())) {
                number = visitor.getPhone();
                count++;
            }
            if (TextUtils.isNotNull(visitor.getMobile())) {
                number = visitor.getMobileCode() + visitor.getMobile();
                count++;
            }
            if (count == 0) {
                mobileNumberAlert(R.id.telephone);
            } else if (count == 1 && TextUtils.isNull(Account.getIvrIntegration())) {
                dialer(number);
            } else if (syncAlert()) {
                com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                        .cancelable(true)
                        .title(R.string.call)
                        .canceledOnTouchOutside(false)
                        .titleColorRes(R.color.colorPrimaryDark)
                        .customView(R.layout.call_dialog, true)
                        .positiveText(R.string.close)
                        .onPositive((dialog1, which) -> dialog1.dismiss())
                        .build();
                AppCompatTextView callDialogMobile = dialog.findViewById(R.id.call_dialog_tv_mobile);
                callDialogMobile.setText(visitor.getMobileCode() + visitor.getMobile());
                AppCompatTextView callDialogTeledir = dialog.findViewById(R.id.call_dialog_tv_teledir);
                callDialogTeledir.setText(visitor.getAlternatePhone());
                AppCompatTextView callDialogTeleoffice = dialog.findViewById(R.id.call_dialog_tv_teleoffice);
                callDialogTeleoffice.setText(visitor.getPhone());
                LinearLayoutCompat callDialogMobileH = dialog.findViewById(R.id.call_dialog_tv_mobileh);
                callDialogMobileH.setVisibility(TextUtils.isNotNull(visitor.getMobile()) ? View.VISIBLE : View.GONE);
                callDialogMobileH.setOnClickListener(v -> dialer(visitor.getMobileCode() + visitor.getMobile()));
                LinearLayoutCompat callDialogTeledirH = dialog.findViewById(R.id.call_dialog_tv_teledirh);
                callDialogTeledirH.setVisibility(TextUtils.isNotNull(visitor.getAlternatePhone()) ? View.VISIBLE : View.GONE);
                callDialogTeledirH.setOnClickListener(v -> dialer(visitor.getAlternatePhone()));
                LinearLayoutCompat callDialogTeleofficeH = dialog.findViewById(R.id.call_dialog_tv_teleofficeh);
                callDialogTeleofficeH.setVisibility(TextUtils.isNotNull(visitor.getPhone()) ? View.VISIBLE : View.GONE);
                callDialogTeleofficeH.setOnClickListener(v -> dialer(visitor.getPhone()));

                AppCompatTextView viewById = dialog.findViewById(R.id.tvIvrMobile);
                viewById.setText(visitor.getMobileCode() + visitor.getMobile());
                ((View) viewById.getParent().getParent()).setVisibility(!TextUtils.isNotNull(Account.getIvrIntegration()) || !TextUtils.isNotNull(visitor.getMobile()) ? View.GONE : View.VISIBLE);
                ((View) viewById.getParent().getParent()).setOnClickListener(v -> ivrCall());

                dialog.show();
            }
        }
    }

    private void ivrCall() {
        if (PhoneUtils.checkNetworkConnection(this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("visitorId", visitor.getServerVisitorId());
                jsonObject.put("userId", Account.getUserId());
                jsonObject.put("organizationId", Account.getOrganizationId());
                jsonObject.put("mobileCode", visitor.getMobileCode());
                jsonObject.put("mobile", visitor.getMobile());
                jsonObject.put("ivrIntegration", Account.getIvrIntegration());
            } catch (Exception ignore) {
            }
            // The listener is set before the request, and it hides the progress dialog shown just
            // below.
            restUtil.setResponseListener((params) -> {
                try {
                    JSONObject jsonObject1 = (JSONObject) params;
                    DialogUtils.hidepDialog();
                    DialogUtils.showToastLong(getApplicationContext(), jsonObject1.optString("message", ""));
                } catch (Exception e) {
                    DialogUtils.showToastLong(getApplicationContext(), e.getMessage());
                }
            });
            DialogUtils.showpDialog(this, getString(R.string.please_wait));

            // This is not null here, because ivrCall is reached only from the IVR row, which is
            // shown only when an integration is set. Only "knowlarity" and "exotel" map to an
            // endpoint path.
            String ivrIntegration = Account.getIvrIntegration();
            String ws = "";
            if (ivrIntegration.equals("knowlarity"))
                ws = "Clicktocallmobile/clicktocall";
            else if (ivrIntegration.equals("exotel"))
                ws = "ClickExotelToCall/exotelCall";
            restUtil.requestJSONObject(TAG, 1, ws, jsonObject);
        }
    }

    public void chatOnClick(View view) {
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if (DialogUtils.checkPlanUpgrade(this)) {
            analytics.logEvent("Action_SMS", null);
            sentMsgAppName = "SMS";
            if (TextUtils.isNotNull(visitor.getMobile())) {
                sendSms();
            } else {
                mobileNumberAlert(R.id.chat);
            }
        }
        dbHandler.addUBT(36);
    }

    public void emailOnClick(View view) {
        analytics.logEvent("Action_Email", null);
        dbHandler.addUBT(37);
        // Only this handler guards against a missing visitor or visitor id. The others read
        // visitor directly.
        if (visitor == null || visitor.getId() == null) {
            DialogUtils.showToastShort(getApplicationContext(), R.string.lead_not_found);
            return;
        }
        if (visitor.getLeadLockStatus() == 0) {
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if (DialogUtils.checkPlanUpgrade(this)) {
            if (TextUtils.isNull(visitor.getEmail())) {
                lEmailOnClick(view);
            } else {
                sentMsgAppName = "MAIL";
                // A "None" entry with id 0 is put first. Id 0 is what later selects the default
                // subject and greeting instead of a template.
                List<SmsTemplate> smsTemplates = dbHandler.getAllSmsTemplate(Account.getUserId(), "");
                SmsTemplate noneTemplate = new SmsTemplate(getString(R.string.none), "");
                noneTemplate.setId(0);
                smsTemplates.add(0, noneTemplate);
                SmsTemplateAdapter adapter = new SmsTemplateAdapter(this, smsTemplates);
                adapter.setCanShowAttachment(false);
                RichSearchableListDialog.Builder<SmsTemplate> builder = new RichSearchableListDialog.Builder<>(this);
                builder.setTitle(null);
                builder.setQueryHint(R.string.search_template);
                builder.setItems(adapter, -1, (appCompatDialog, i, template) -> {
                    try {
                        templateName = "";
                        // The default subject comes from the event, with the user org name tag
                        // filled in, or left empty when there is no org name.
                        String subject = event.getEmailSubject().replace(getString(R.string.user_org_name_tag), TextUtils.isNotNull(Account.getUserOrgName()) ? Account.getUserOrgName() : "");
                        String message = getString(R.string.dear) + " " + visitor.getFirstName() + ",\n";
                        if (template.getId() != 0) {
                            templateName = template.getName();
                            subject = template.getName();
                            message = template.getMessage();
                            // Each time a template is picked, its used count goes up by one and is
                            // saved.
                            template.setUsedCount(template.getUsedCount() + 1);
                            dbHandler.addOrUpdateSmsTemplate(template);
                        }
                        // replace event tags
                        String finalMessage = message
                                .replace(getString(R.string.visitor_name_tag), TextUtils.isNotNull(visitor.getFirstName()) ? visitor.getFirstName() : "visitor")
                                .replace(getString(R.string.visitor_company_name_tag), TextUtils.isNotNull(visitor.getOrganizationName()) ? visitor.getOrganizationName() : "")
                                .replace(getString(R.string.event_name_tag), event.getName())
                                .replace(getString(R.string.first_name_tag), Account.getUserFirstName())
                                .replace(getString(R.string.last_name_tag), Account.getUserLastName())
                                .replace(getString(R.string.designation_tag), Account.getUserDesignation())
                                .replace(getString(R.string.user_org_name_tag), Account.getUserOrgName())
                                .replace(getString(R.string.email_tag), Account.getUserEmail())
                                .replace(getString(R.string.mobile_tag), Account.getUserPhoneCode() + Account.getUserPhone());


                        // The mailto selector limits the chooser to email apps. The ACTION_SEND
                        // intent carries the recipient, subject and body.
                        Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                        selectorIntent.setData(Uri.parse("mailto:"));

                        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{visitor.getEmail()});
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, finalMessage);
                        emailIntent.setSelector(selectorIntent);
                        startActivityForResult(Intent.createChooser(emailIntent, getString(R.string.send_email_to) + " " + visitor.getFirstName()), 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                builder.setNegativeButton(R.string.templates, (dialog, which) -> {
                    dialog.cancel();
                    // The name is cleared when the user goes to the template list, so no stale
                    // name stays tied to the sent message.
                    templateName = "";
                    Intent intent = new Intent(getApplicationContext(), TemplateListActivity.class);
                    startActivity(intent);
                });

                builder.show();
            }
        }
    }

    public void whatsappOnLongClick(View view) {
        // A country code is asked for when the number has no '+' and the code is null, empty or
        // "0". Otherwise the remembered-account flow runs.
        if ((!visitor.getMobile().contains("+")) && (visitor.getMobileCode() == null || visitor.getMobileCode().isEmpty() || visitor.getMobileCode().equals("0")))
            mobileCodeAlert();
        else whatsappRememberAcc();
    }

    private void initNavigation() {
        try {
            // Previous is shown only when visitorId is in the list and not at index 0, since
            // listIterator(i).hasPrevious() is true only for i > 0. For the list [5, 9, 12] and
            // visitorId 5, the index is 0, so previous is hidden. The contains() check runs first,
            // so indexOf never returns -1 here. The catch also covers a null list.
            if (visitorIdsList.contains(visitorId) && visitorIdsList.listIterator(visitorIdsList.indexOf(visitorId)).hasPrevious()) {
                ivPrev.setVisibility(View.VISIBLE);
            } else {
                ivPrev.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Next is shown only when index + 1 < size. For the list [5, 9, 12] and visitorId 12,
            // listIterator(3).hasNext() is false, so next is hidden.
            if (visitorIdsList.contains(visitorId) && visitorIdsList.listIterator(visitorIdsList.indexOf(visitorId) + 1).hasNext()) {
                ivNext.setVisibility(View.VISIBLE);
            } else {
                ivNext.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null && data.getQuery() != null) {
            // map the server visitor id from the link's query to the local visitor id
            try {
                String id = data.getQuery();
                // The text after the last '=' in the query is parsed as the server visitor id. A
                // query of "x=42" gives 42. A non-numeric tail throws, which is logged, and the
                // intent is left unchanged.
                int vid = Integer.parseInt(id.substring(id.lastIndexOf("=") + 1));
                Visitor visitor = dbHandler.getVisitorDetailsByServerId(vid);
                if (visitor != null) {
                    // This writes the local id into the activity's own intent, so later
                    // getIntent() reads see it. If no local visitor matches, "id" is left as it
                    // was.
                    intent.putExtra("id", visitor.getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
