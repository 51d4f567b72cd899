/*
 * Shows one lead (a Visitor) read-only and offers contact actions on it: call, IVR call, SMS,
 * email, WhatsApp, map, website, and a location-stamped check-in or check-out note. onCreate binds
 * the views, starts location updates into currentLatitude and currentLongitude, and calls
 * fetchVisitor. fetchVisitor takes the visitor from the intent or from the server and hands it to
 * initVisitorDetails, which also loads the matching Event on a background thread. The WhatsApp,
 * location, web, call, SMS and email handlers check the lock status and the plan first. The
 * messaging paths share a template picker whose placeholders are filled from the visitor, the
 * event and the Account, while the check-in sheet, speech input and onActivityResult share
 * edtCheckNotes and chkOnClick.
 */
package com.ralderio.evh.hellotodo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Telephony;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.android.volley.Request;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.TemplateListActivity;
import com.ralderio.evh.adapter.SmsTemplateAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.SmsTemplate;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.model.VisitorWhatsappMsgStatus;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.AwsS3Util;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.LocationManager;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.ralderio.evh.views.CircleTransform;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.richview.RichSearchableListDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeadViewActivity extends AppCompatActivity {

    private AppCompatImageView imgLockState;
    private DBHandler dbHandler;
    /**
     * Set by fetchVisitor, either from the intent or inside the server response listener, and read
     * by the action handlers. It stays null until then, and changeWhatsAppNo changes its
     * whatsAppNo in place.
     */
    private volatile Visitor visitor;
    /**
     * Filled on a background thread by initVisitorDetails from the local database. The message
     * builders read its name and email subject, so it is still null if they run before that load
     * finishes; the resulting exception lands in their catch blocks.
     */
    private Event event;
    private RestUtil restUtil;
    private AppCompatImageView ivProfile;
    private AppCompatTextView lLeadName;
    private AppCompatTextView lDesignation;
    private AppCompatTextView lOrgName;
    private AppCompatTextView lStage;
    private AppCompatTextView lPotential;
    private AppCompatTextView lDealSize;
    private AppCompatTextView lLeadScore;
    private AppCompatTextView lInterestIn;
    private AppCompatTextView lCustomerGroup;
    private AppCompatTextView lTags;
    private AppCompatTextView lNotes;
    private AppCompatTextView lMobile;
    private AppCompatTextView lEmail;
    private AppCompatTextView lTelephoneDirect;
    private AppCompatTextView lTelephoneOffice;
    private AppCompatTextView lFax;
    private AppCompatTextView lWebsite;
    private AppCompatTextView lAddress;
    private FirebaseAnalytics analytics;
    private FloatingActionButton whatsapp;
    private LocationManager locationManager;

    /**
     * Request code given to LocationManager both for the permission request and for the
     * location-settings screen.
     */
    private final int RC_LOCATION = 1501;
    /**
     * Request code for the speech recognizer. onActivityResult reacts only to this code, so
     * results for the request code 500 used by the message intents are ignored.
     */
    private final int RC_MIC =125;
    private final String TAG = getClass().getSimpleName();
    /**
     * Shared builder for the round letter avatars made by initProfileImage.
     */
    private final TextDrawable.IBuilder mDrawableBuilder = TextDrawable.builder().round();
    private String sentMsgAppName ="";
    private String templateName ="";
    /**
     * The mode the check-in sheet saves as. The sheet's two buttons switch it between "Check-In"
     * and "Check-Out", and because it is a field it keeps its last value from one sheet to the
     * next.
     */
    private String chkOnClick = "Check-In";
    /**
     * Latest fix from the LocationManager callback. Both stay 0.0 until the first update arrives,
     * and saveCheckingLocation and the sheet's address lookup read them as they are.
     */
    private double currentLatitude;
    private double currentLongitude;
    /**
     * Notes field of the check-in sheet, kept so onActivityResult can write recognized speech into
     * it. It is null until the sheet is first shown.
     */
    private TextInputEditText edtCheckNotes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is set before the content is attached, so the lead's contact data stays out
        // of screenshots and the recent-apps thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        analytics = FirebaseAnalytics.getInstance(this);

        lLeadName = findViewById(R.id.lLeadName);
        lDesignation = findViewById(R.id.lDesignation);
        lOrgName = findViewById(R.id.lOrgName);
        ivProfile = findViewById(R.id.ivProfile);
        whatsapp = findViewById(R.id.whatsapp);
        lPotential = findViewById(R.id.lPotential);
        lStage = findViewById(R.id.lStage);
        lDealSize = findViewById(R.id.lDealSize);
        lLeadScore = findViewById(R.id.lLeadScore);
        lInterestIn = findViewById(R.id.lInterestIn);
        lCustomerGroup = findViewById(R.id.lCustomerGroup);
        lTags = findViewById(R.id.lTags);
        lNotes = findViewById(R.id.lNotes);
        lMobile = findViewById(R.id.lMobile);
        lEmail = findViewById(R.id.lEmail);
        lTelephoneDirect = findViewById(R.id.lTelephoneDirect);
        lTelephoneOffice = findViewById(R.id.lTelephoneOffice);
        lFax = findViewById(R.id.lFax);
        lWebsite = findViewById(R.id.lWebsite);
        lAddress = findViewById(R.id.lAddress);
        imgLockState = findViewById(R.id.imgLockState);
        dbHandler = DBHandler.getInstance(this);
        restUtil =  RestUtil.getInstance();
        // The error listener is set once on the instance from getInstance. Each request path below
        // sets its own response listener just before sending.
        restUtil.setErrorListener(new ErrorResponseListener(this));
        analytics = FirebaseAnalytics.getInstance(this);

        // Returning true consumes the long press, so the plain click handler does not also fire.
        whatsapp.setOnLongClickListener((View v) -> {
            whatsappOnLongClick(v);
            return true;
        });

        imgLockState.setOnClickListener((View view)-> {
            DialogUtils.showLockStatusAlert(this);
        });
        analytics.logEvent(getClass().getSimpleName(), null);

        // The callback only stores the coordinates. The check-in sheet and saveCheckingLocation
        // read them later.
        locationManager = new LocationManager(this,(data) -> {
            currentLatitude = data.getLatitude();
            currentLongitude = data.getLongitude();
        });
        locationManager.checkDayAndRequest(RC_LOCATION);
        // Runs last so every view field is bound before initVisitorDetails fills them.
        fetchVisitor();
    }

    /**
     * The usage event is recorded before any guard. The guards then run in order: a locked lead
     * shows the lock alert, a failed plan check stops here, and a missing mobile shows a toast;
     * only then is the WhatsApp target chosen.
     */
    public void whatsAppOnClick(View view) {
        analytics.logEvent("Action_WhatsApp", null);
        dbHandler.addUBT(35);
        if(visitor.getLeadLockStatus() == 0){
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if(!DialogUtils.checkPlanUpgrade(this)){
            return;
        }
        if (TextUtils.isNull(visitor.getMobile())) {
            DialogUtils.showToastShort(this, R.string.mobile_not_avail_lead);
            return;
        }
        sentMsgAppName="WHATSAPP";
        sendWhatsapp();
    }

    /**
     * Once the lead is unlocked and the plan check passes, the steps escalate. Without permission
     * it requests it, with location off it opens the settings screen, and only with both does it
     * open the check-in sheet. The usage event is recorded unless the lead is locked.
     */
    public void locationOnClick(View view) {
        if(visitor.getLeadLockStatus() == 0){
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if(DialogUtils.checkPlanUpgrade(this)){
            if (locationManager.hasPermission()) {
                if (locationManager.isLocationOn()) {
                    updateCheckInOutBSheet();
                }else{
                    locationManager.showLocationSetting(RC_LOCATION);
                }
            }else{
                locationManager.requestPermission(RC_LOCATION);
            }
        }
        dbHandler.addUBT(39);
    }

    public void viewLocationClick(View view) {
        // Proceeds if either the organisation name or the address is present. The map query uses
        // the address, or the organisation name when there is no address.
        if(!TextUtils.isNotNull(visitor.getOrganizationName()) && !TextUtils.isNotNull(visitor.getAddress())){
            DialogUtils.showToastLong(this, R.string.address_details_not_available_to_get_directions);
            return;
        }
        String mapQuery = TextUtils.isNotNull(visitor.getAddress()) ? visitor.getAddress() : visitor.getOrganizationName();
        // Uri.encode escapes spaces and commas, so an address such as "12 Main St, Springfield"
        // stays one q parameter.
        String mapUrl = "https://maps.google.co.in/maps?q=" + Uri.encode(mapQuery);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl));
        startActivity(i);
    }

    public void webOnClick(View view) {
        dbHandler.addUBT(40);
        analytics.logEvent("Action_Web", null);
        if(visitor.getLeadLockStatus() == 0){
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if(!DialogUtils.checkPlanUpgrade(this)){
            return;
        }
        if (TextUtils.isNull(visitor.getWebsite())) {
            DialogUtils.showToastLong(this, getString(R.string.website_not_available));
            return;
        }

        String url = visitor.getWebsite();
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    public void telephoneOnClick(View view) {
        callDialog();
    }
    private void callDialog() {
        dbHandler.addUBT(34);
        analytics.logEvent("Action_Call_Lead", null);
        if(visitor.getLeadLockStatus() == 0){
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if(!DialogUtils.checkPlanUpgrade(this)){
            return;
        }
        // Counts which of the three numbers are present. mobile ends as the last present one in
        // the order alternate, phone, mobile, which matters only when exactly one exists. Example:
        // with only the phone field set, count is 1 and that number is dialled directly. If an IVR
        // integration is configured, the chooser dialog is shown even for a single number.
        int count = 0;
        String mobile = null;
        if(TextUtils.isNotNull(visitor.getAlternatePhone())) {
            count++;
            mobile = visitor.getAlternatePhone();
        }
        if(TextUtils.isNotNull(visitor.getPhone())) {
            count++;
            mobile = visitor.getPhone();
        }
        if(TextUtils.isNotNull(visitor.getMobile())) {
            count++;
            mobile = visitor.getMobileCode() + visitor.getMobile();
        }
        if(count == 0){
            DialogUtils.showToastShort(this, R.string.mobile_not_avail_lead);
            return;
        }
        if(count == 1 && TextUtils.isNull(Account.getIvrIntegration())){
            dialer(mobile);
            return;
        }
        // The chooser lists each present number as a row that opens the dialer when tapped; rows
        // for absent numbers are set to GONE.
        MaterialDialog mDialog = new MaterialDialog.Builder(this)
                .cancelable(true).title(R.string.call)
                .canceledOnTouchOutside(false)
                .titleColorRes(R.color.colorPrimaryDark)
                .customView(R.layout.call_dialog, true)
                .positiveText(R.string.close)
                .onPositive((dialog, which) -> dialog.dismiss())
                .build();

        AppCompatTextView tvMobile = (AppCompatTextView) mDialog.findViewById(R.id.call_dialog_tv_mobile);
        tvMobile.setText(visitor.getMobileCode() + visitor.getMobile());
        AppCompatTextView tvAltPhone = (AppCompatTextView) mDialog.findViewById(R.id.call_dialog_tv_teledir);
        tvAltPhone.setText(visitor.getAlternatePhone());
        AppCompatTextView tvPhone = (AppCompatTextView) mDialog.findViewById(R.id.call_dialog_tv_teleoffice);
        tvPhone.setText(visitor.getPhone());

        LinearLayoutCompat tvMobileh = (LinearLayoutCompat) mDialog.findViewById(R.id.call_dialog_tv_mobileh);
        tvMobileh.setVisibility(TextUtils.isNotNull(visitor.getMobile()) ? View.VISIBLE : View.GONE);
        tvMobileh.setOnClickListener((v)-> dialer(visitor.getMobileCode() + visitor.getMobile()));

        LinearLayoutCompat tvAltPhoneh = (LinearLayoutCompat) mDialog.findViewById(R.id.call_dialog_tv_teledirh);
        tvAltPhoneh.setVisibility(TextUtils.isNotNull(visitor.getAlternatePhone()) ? View.VISIBLE : View.GONE);
        tvAltPhoneh.setOnClickListener((v)-> dialer(visitor.getAlternatePhone()));

        LinearLayoutCompat tvPhoneh = (LinearLayoutCompat) mDialog.findViewById(R.id.call_dialog_tv_teleofficeh);
        tvPhoneh.setVisibility(TextUtils.isNotNull(visitor.getPhone()) ? View.VISIBLE : View.GONE);
        tvPhoneh.setOnClickListener((v)-> dialer(visitor.getPhone()));

        // The IVR row's container sits two levels above this text view. It is shown only when an
        // integration is configured and the lead has a mobile, and tapping it places the call
        // through the server instead of the dialer.
        AppCompatTextView tvIvrMobile = (AppCompatTextView) mDialog.findViewById(R.id.tvIvrMobile);
        tvIvrMobile.setText(visitor.getMobileCode() + visitor.getMobile());
        (((View) tvIvrMobile.getParent().getParent())).setVisibility((TextUtils.isNotNull(Account.getIvrIntegration()) &&
                TextUtils.isNotNull(visitor.getMobile()) ) ? View.VISIBLE : View.GONE);
        (((View) tvIvrMobile.getParent().getParent())).setOnClickListener((v)-> ivrCall());

        mDialog.show();
    }

    /**
     * Does nothing without a network connection. Otherwise it sends the lead's and the user's
     * identifiers together with the mobile number and the integration name. The reply's message is
     * shown as a toast after the progress dialog is hidden.
     */
    private void ivrCall() {
        if (PhoneUtils.checkNetworkConnection(this)) {
            JSONObject reqObject = new JSONObject();
            try {
                reqObject.put("visitorId", visitor.getServerVisitorId());
                reqObject.put("userId", Account.getUserId());
                reqObject.put("organizationId", Account.getOrganizationId());
                reqObject.put("mobileCode", visitor.getMobileCode());
                reqObject.put("mobile", visitor.getMobile());
                reqObject.put("ivrIntegration", Account.getIvrIntegration());
            } catch (Exception e) {
            }
            restUtil.setResponseListener(response -> {
                try {
                    DialogUtils.hidepDialog();
                    DialogUtils.showToastLong(getApplicationContext(),((JSONObject)response).optString("message",""));
                } catch (Exception e) {
                    DialogUtils.showToastLong(getApplicationContext(),e.getMessage());
                }
            });
            DialogUtils.showpDialog(this,getString(R.string.please_wait));
            // The endpoint path depends on the configured integration name; a value that matches
            // neither branch leaves subUrl empty.
            String subUrl = "";
            String ivr = Account.getIvrIntegration();
            if(ivr.equals("knowlarity")){
                subUrl = "Clicktocallmobile/clicktocall";
            }else if(ivr.equals("exotel")) {
                subUrl = "ClickExotelToCall/exotelCall";
            }
            restUtil.requestJSONObject(TAG, Request.Method.POST, subUrl, reqObject);
        }
    }


    /**
     * Uses the same guard order as whatsAppOnClick, then opens the SMS template picker.
     */
    public void chatOnClick(View view) {
        analytics.logEvent("Action_SMS", null);
        dbHandler.addUBT(36);
        if(visitor.getLeadLockStatus() == 0){
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if(!DialogUtils.checkPlanUpgrade(this)){
            return;
        }
        if (TextUtils.isNull(visitor.getMobile())) {
            DialogUtils.showToastShort(this, R.string.mobile_not_avail_lead);
            return;
        }
        sentMsgAppName="SMS";
        sendSms();
    }

    public void emailOnClick(View view) {
        analytics.logEvent("Action_Email", null);
        dbHandler.addUBT(37);
        if(visitor.getLeadLockStatus() == 0){
            DialogUtils.showLockStatusAlert(this);
            return;
        }
        if(!DialogUtils.checkPlanUpgrade(this)){
            return;
        }
        if (TextUtils.isNull(visitor.getEmail())) {
            DialogUtils.showToastShort(this, R.string.email_not_avail_lead);
            return;
        }
        sentMsgAppName="MAIL";

        // The picker lists the user's saved templates below a "none" entry with id 0 at the top.
        // The selection handler tests for id 0 to fall back to the event's default subject and a
        // greeting-only body. Attachments are hidden because the email intent carries text only.
        List<SmsTemplate> smsTemplates = dbHandler.getAllSmsTemplate(Account.getUserId(), "");
        SmsTemplate emptyTemplate = new SmsTemplate(getString(R.string.none), "");
        emptyTemplate.setId(0);
        smsTemplates.add(0, emptyTemplate);
        SmsTemplateAdapter supportArrayAdapter = new SmsTemplateAdapter(this, smsTemplates);
        supportArrayAdapter.setCanShowAttachment(false);
        RichSearchableListDialog.Builder richDialog = new RichSearchableListDialog.Builder<SmsTemplate>(this);
        richDialog.setTitle(null);
        richDialog.setQueryHint(R.string.search_template);
        richDialog.setItems(supportArrayAdapter, -1, (RichSearchableListDialog.OnItemSelectedListener<SmsTemplate>) (cdialog, which, item) -> {
            try {
                templateName="";
                // The default subject is the event's email subject with the organisation tag
                // replaced, or removed when the user has no organisation name. A chosen template
                // overrides the subject (with its name) and the body, and its used count is raised
                // by one and saved.
                String emailSubject = event.getEmailSubject().replace(getString(R.string.user_org_name_tag),TextUtils.isNotNull(Account.getUserOrgName())?Account.getUserOrgName():"");
                String emailBody = getString(R.string.dear) + " " + visitor.getFirstName() + ",\n";
                if (item.getId() != 0) {
                    templateName = item.getName();
                    emailSubject = item.getName();
                    emailBody = item.getMessage();
                    item.setUsedCount(item.getUsedCount() + 1);
                    dbHandler.addOrUpdateSmsTemplate(item);
                }
                // Placeholder tags taken from string resources are replaced in the body. A missing
                // first name becomes "visitor" and a missing company becomes empty, while the
                // event and account values go in exactly as returned.
                emailBody = emailBody.replace(getString(R.string.visitor_name_tag),(TextUtils.isNotNull(visitor.getFirstName()) ? visitor.getFirstName() : "visitor"))
                        .replace(getString(R.string.visitor_company_name_tag),(TextUtils.isNotNull(visitor.getOrganizationName()) ? visitor.getOrganizationName() : ""))
                        .replace(getString(R.string.event_name_tag), event.getName())
                        .replace(getString(R.string.first_name_tag), Account.getUserFirstName())
                        .replace(getString(R.string.last_name_tag), Account.getUserLastName())
                        .replace(getString(R.string.designation_tag), Account.getUserDesignation())
                        .replace(getString(R.string.user_org_name_tag), Account.getUserOrgName())
                        .replace(getString(R.string.email_tag), Account.getUserEmail())
                        .replace(getString(R.string.mobile_tag), Account.getUserPhoneCode()+Account.getUserPhone());
                // The ACTION_SEND intent carries the recipient, subject and text. Its mailto
                // selector narrows the chooser to apps that handle email.
                Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                selectorIntent.setData(Uri.parse("mailto:"));
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{visitor.getEmail()});
                email.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                email.putExtra(Intent.EXTRA_TEXT, emailBody);
                email.setSelector(selectorIntent);
                startActivityForResult(Intent.createChooser(email, getString(R.string.send_email_to)+" "+visitor.getFirstName()), 500);
            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.showToastShort(getApplicationContext(), getString(R.string.please_try_again));
            }
        });

        // Closes the picker and opens the template manager; this code does not reopen the picker
        // afterwards.
        richDialog.setNegativeButton(R.string.templates, (dialog1, which) -> {
            dialog1.cancel();
            templateName="";
            startActivity(new Intent(getApplicationContext(), TemplateListActivity.class));
        });
        richDialog.show();
    }

    /**
     * Ignores the package preference that sendWhatsapp honours. WhatsApp Business is used whenever
     * it is installed, otherwise regular WhatsApp, and a toast appears when neither is installed.
     */
    public void whatsappOnLongClick(View view) {
        boolean isWhatsapp = PhoneUtils.isAppInstalled(getApplicationContext(),"com.whatsapp.w4b");
        boolean isWhatsappG = PhoneUtils.isAppInstalled(getApplicationContext(),"com.whatsapp");
        if(!isWhatsapp && !isWhatsappG){
            DialogUtils.showToastShort(this, R.string.whatsapp_not_install);
        }else{
            if(isWhatsapp){
                shareInWhatsapp("com.whatsapp.w4b");
            }else if(isWhatsappG){
                shareInWhatsapp("com.whatsapp");
            }else{
                BottomSheetDialog dialog = new BottomSheetDialog(this);
                dialog.setContentView(R.layout.alert_whatsappchat);
                dialog.setTitle(R.string.choose);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                AppCompatButton btnWhatsappB = dialog.findViewById(R.id.ll_whatsapp_b);
                AppCompatButton btnWhatsapp = dialog.findViewById(R.id.ll_whatsapp);
                AppCompatCheckBox checkRemember = dialog.findViewById(R.id.checkRemember);
                btnWhatsappB.setVisibility(isWhatsapp?View.VISIBLE:View.GONE);
                btnWhatsapp.setVisibility(isWhatsappG?View.VISIBLE:View.GONE);
                checkRemember.setChecked(TextUtils.isNotNull(SharedPref.getWhatsappPackage()));
                btnWhatsappB.setOnClickListener((View v) -> {
                    SharedPref.setWhatsappPackage(checkRemember.isChecked()?"com.whatsapp.w4b":"");
                    shareInWhatsapp("com.whatsapp.w4b");
                    dialog.dismiss();
                });
                btnWhatsapp.setOnClickListener((View v) -> {
                    SharedPref.setWhatsappPackage(checkRemember.isChecked()?"com.whatsapp":"");
                    shareInWhatsapp("com.whatsapp");
                    dialog.dismiss();
                });
                dialog.show();
            }
        }
    }

    /**
     * Checks three sources in order. A serialized Visitor extra is used directly; otherwise a
     * positive serverVisitorId extra triggers a GET to the server; with neither, the activity
     * shows a toast and closes. In the server case initVisitorDetails runs whether or not the
     * status was success, and it closes the screen if visitor is still null.
     */
    private void fetchVisitor() {
        Intent intent = getIntent();
        if(intent.hasExtra("visitor")){
            visitor = (Visitor) intent.getSerializableExtra("visitor");
            initVisitorDetails();
        } else if(intent.hasExtra("serverVisitorId") && intent.getIntExtra("serverVisitorId", 0)>0){
            int serverVisitorId = intent.getIntExtra("serverVisitorId", 0);
            restUtil.setResponseListener(response -> {
                DialogUtils.hidepDialog();
                JSONObject jsonObject = (JSONObject) response;
                if("success".equalsIgnoreCase(jsonObject.optString("status"))){
                    visitor = new Visitor().fromJSON(jsonObject.optJSONObject("visitor"));
                }
                initVisitorDetails();
            });
            // The listener is registered before the request is sent, and the progress dialog it
            // hides is shown right after.
            restUtil.requestJSONObject(Request.Method.GET, "Todo/visitor?visitorId="+serverVisitorId+"&userId="+Account.getUserId()+"&organizationId="+Account.getOrganizationId());
            DialogUtils.showpDialog(this);
        }else {
            DialogUtils.showToastLong(getApplicationContext(), R.string.lead_not_found);
            finish();
        }
    }

    private void initVisitorDetails(){
        if(visitor==null){
            DialogUtils.showToastLong(getApplicationContext(), R.string.lead_not_found);
            finish();
            return;
        }
        // Fills the read-only fields. Optional contact fields that are null or empty show as empty
        // text.
        setTitle(visitor.getEventName());
        lLeadName.setText(visitor.getFullName());
        lDesignation.setText(visitor.getDesignation());
        lOrgName.setText(visitor.getOrganizationName());
        // Keeps at most one decimal place and drops a trailing zero: 8.0 shows as 8, and 7.25
        // shows as 7.2 under DecimalFormat's default half-even rounding.
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        lLeadScore.setText(decimalFormat.format(visitor.getLeadScore()));
        lDealSize.setText(visitor.getDealSize());
        lInterestIn.setText(visitor.getProductGroup());
        lCustomerGroup.setText(visitor.getCustomerGroup());
        lTags.setText(visitor.getTags());
        lNotes.setText(visitor.getNotes());
        lMobile.setText(visitor.getMobileCode() + visitor.getMobile());
        lEmail.setText((TextUtils.isNotNull(visitor.getEmail()) ? visitor.getEmail() : ""));
        lTelephoneDirect.setText((TextUtils.isNotNull(visitor.getPhone()) ? visitor.getPhone() : ""));
        lTelephoneOffice.setText((TextUtils.isNotNull(visitor.getAlternatePhone()) ? visitor.getAlternatePhone() : ""));
        lFax.setText((TextUtils.isNotNull(visitor.getFax()) ? visitor.getFax() : ""));
        lWebsite.setText((TextUtils.isNotNull(visitor.getWebsite()) ? visitor.getWebsite() : ""));
        lAddress.setText((TextUtils.isNotNull(visitor.getAddress()) ? visitor.getAddress() : ""));
        lStage.setText(visitor.getLeadStage());
        // Loads the event off the UI thread. Nothing waits for this load, so the message builders
        // can run before event is set.
        AsyncTask.execute(()-> event = dbHandler.getEvent(visitor.getEventId()));

        // Potential is stored in English; show the matching entry of the current locale
        List<String> potentialEnglish = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.potential, "en"));
        List<String> potential = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.potential));
        // If the stored value is not in the English list, the potential label keeps its layout
        // text. Example: a value equal to the second English entry shows the second entry of the
        // current locale's array.
        if(potentialEnglish.contains(visitor.getPotential())){
            lPotential.setText(potential.get(potentialEnglish.indexOf(visitor.getPotential())));
        }
        ((AppCompatTextView)findViewById(R.id.lblDealSize)).setText(getString(R.string.deal_size) + " (" + Account.getUserCurrencyType() + ")");
        // The lock icon shows only when lock status is 0. That is the same value that makes the
        // action handlers show the lock alert.
        findViewById(R.id.imgLockState).setVisibility(visitor.getLeadLockStatus() == 0 ? View.VISIBLE : View.GONE);
        initProfileImage();
    }

    /**
     * Shows an initials avatar at once, and Picasso replaces it if the lead has a photo. The
     * initials drawable serves as both placeholder and error image, so a failed load keeps the
     * initials.
     */
    private void initProfileImage() {
        Drawable inbuildDrawable = null;
        if(TextUtils.isNotNull(visitor.getFirstName())){
            // Initials are the first letter of the first name plus the first letter of the last
            // name: first name Alpha and last name Beta give "AB". Without a last name only one
            // letter is used.
            String letter = visitor.getFirstName().charAt(0) + "" + (TextUtils.isNotNull(visitor.getLastName())? visitor.getLastName().charAt(0) : "");
            // The background colour is picked by ColorGenerator using the visitor object as its
            // key.
            inbuildDrawable = mDrawableBuilder.build(letter, ColorGenerator.MATERIAL.getColor(visitor));
        }else {
            // mutate gives this drawable its own state, so the gray tint does not change other
            // uses of the same icon resource.
            inbuildDrawable = ivProfile.getResources().getDrawable(R.drawable.ic_user).mutate();
            DrawableCompat.setTint(inbuildDrawable, Color.GRAY);
        }
        ivProfile.setImageDrawable(inbuildDrawable);
        // A local photo URI takes priority over a remote URL. Either one is resized to 150 by 150,
        // center-cropped and made circular.
        if (TextUtils.isNotNull(visitor.getPhotoUri())) {
            Picasso.get().load(Uri.parse(visitor.getPhotoUri()))
                    .placeholder(inbuildDrawable)
                    .resize(150, 150)
                    .centerCrop()
                    .transform(new CircleTransform())
                    .error(inbuildDrawable)
                    .into(ivProfile);
        } else if(TextUtils.isNotNull(visitor.getPhotoURL())){
            Picasso.get().load(visitor.getPhotoURL())
                    .placeholder(inbuildDrawable)
                    .resize(150, 150)
                    .centerCrop()
                    .transform(new CircleTransform())
                    .error(inbuildDrawable)
                    .into(ivProfile);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is involved.
     */
    private void dialer(String mobile) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:"+mobile));
        startActivity(dialIntent);
    }

    /**
     * Shows the template picker for the given WhatsApp package. On selection it downloads the
     * template's attachments, opens the chat with the filled message, and records a sent status
     * for the lead. The neutral button lets the user pick which stored number is the WhatsApp
     * number.
     */
    private void shareInWhatsapp(String appName) {
        List<SmsTemplate> smsTemplates = dbHandler.getAllSmsTemplate(Account.getUserId(), "");
        SmsTemplate emptyTemplate = new SmsTemplate(getString(R.string.none), "");
        emptyTemplate.setId(0);
        smsTemplates.add(0, emptyTemplate);
        SmsTemplateAdapter supportArrayAdapter = new SmsTemplateAdapter(this, smsTemplates);

        RichSearchableListDialog.Builder richDialog = new RichSearchableListDialog.Builder<SmsTemplate>(this);
        richDialog.setTitle(null);
        richDialog.setQueryHint(R.string.search_template);
        richDialog.setItems(supportArrayAdapter, -1, (RichSearchableListDialog.OnItemSelectedListener<SmsTemplate>) (cdialog, which, item) -> {
            // The "none" entry (id 0) sends an empty message, and only a real template has its
            // used count raised.
            String emailBody = "";
            if (item.getId() != 0) {
                emailBody = item.getMessage();
            }
            templateName="";
            if (item.getId() != 0) {
                templateName = item.getName();
                item.setUsedCount(item.getUsedCount() + 1);
                dbHandler.addOrUpdateSmsTemplate(item);
            }
            // Maps whatsAppNo to a number: 1 uses the alternate phone, 2 uses the phone, and any
            // other value uses the mobile code plus the mobile.
            int whatsAppNo = visitor.getWhatsAppNo() == 1 ? 1 : visitor.getWhatsAppNo() == 2 ? 2 : 0;
            String phoneNumber = (whatsAppNo == 1 ? visitor.getAlternatePhone() : whatsAppNo == 2 ? visitor.getPhone() : visitor.getMobileCode() + visitor.getMobile());
            DialogUtils.showpDialog(this, R.string.please_wait);
            String finalEmailBody = emailBody;
            AwsS3Util awsS3Util = new AwsS3Util(this);
            // The message is built inside the download callback so the attachment files exist
            // before they are shared. The progress dialog is hidden through runOnUiThread, so it
            // happens on the UI thread whichever thread delivers the callback.
            awsS3Util.downloadFiles(item.getS3UrlList(), item.getFileList(), (isFilesCopied)->{
                runOnUiThread(()-> DialogUtils.hidepDialog());

                try {
                    String finalMsg = finalEmailBody.replace(getString(R.string.visitor_name_tag),(TextUtils.isNotNull(visitor.getFirstName()) ? visitor.getFirstName() : "visitor"))
                            .replace(getString(R.string.visitor_company_name_tag),(TextUtils.isNotNull(visitor.getOrganizationName()) ? visitor.getOrganizationName() : ""))
                            .replace(getString(R.string.event_name_tag), event.getName())
                            .replace(getString(R.string.first_name_tag), Account.getUserFirstName())
                            .replace(getString(R.string.last_name_tag), Account.getUserLastName())
                            .replace(getString(R.string.designation_tag), Account.getUserDesignation())
                            .replace(getString(R.string.user_org_name_tag), Account.getUserOrgName())
                            .replace(getString(R.string.email_tag), Account.getUserEmail())
                            .replace(getString(R.string.mobile_tag), Account.getUserPhoneCode()+Account.getUserPhone());
                    // Keeps only digits for the wa.me link and the jid extra: "+1 (555) 010-2000"
                    // becomes "15550102000".
                    String phone = phoneNumber.replaceAll("[^0-9]", "");
                    List<File> fileList = item.getFileList();
                    // Attachments are shared first, then the chat opens with the message text
                    if(fileList!=null && !fileList.isEmpty() && fileList.size()<30) {
                        ArrayList<Uri> list = com.ralderio.evh.util.FileUtils.getUriFromFile(this,fileList );
                        Intent whatsappShare = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        whatsappShare.putExtra("jid", phone.replaceAll("[^0-9]", "") + "@s.whatsapp.net");
                        whatsappShare.setPackage(appName);
                        // The read grant lets the target app open the content URIs built from the
                        // files.
                        whatsappShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        whatsappShare.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
                        whatsappShare.setType("*/*");
                        whatsappShare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(whatsappShare);
                    }
                    // URLEncoder.encode without a charset uses the platform default encoding and
                    // turns spaces into +.
                    String url = "https://wa.me/"+phone +"?text="+ URLEncoder.encode(finalMsg);
                    Intent whatsappShare = new Intent(Intent.ACTION_VIEW);
                    whatsappShare.setType("text/plain");
                    whatsappShare.setData(Uri.parse(url));
                    whatsappShare.setPackage(appName);
                    startActivityForResult(whatsappShare, 500);
                    // Records SENT in the WhatsApp status slot (the third constructor argument)
                    // once the chat intent has been started.
                    dbHandler.addVistiorWhatsappMessageStatus(new VisitorWhatsappMsgStatus(String.valueOf(visitor.getId()), visitor.getMobile(), String.valueOf(VisitorWhatsappMsgStatus.Status.SENT), "", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure here shows the not-installed toast, including an event that is
                    // not loaded yet or a target app that cannot handle the intent.
                    runOnUiThread(()-> DialogUtils.showToastShort(getApplicationContext(), getString(R.string.whatsapp_not_install) + "!"));
                }
            });
        });
        richDialog.setNegativeButton(R.string.manage_templates, (dialog1, which) -> {
            dialog1.cancel();
            templateName="";
            startActivity(new Intent(getApplicationContext(), TemplateListActivity.class));
        });
        // Closes the picker and opens changeWhatsAppNo; the picker is not shown again from there.
        richDialog.setNeutralButton(R.string.change_number, (dialog1, which) -> {
            dialog1.cancel();
            changeWhatsAppNo();
        });
        richDialog.show();
    }

    /**
     * Reuses the call dialog layout as a number picker. The row for the current choice is tinted
     * green, and a tap stores 0 (mobile), 1 (alternate phone) or 2 (phone) in the visitor's
     * whatsAppNo and closes the dialog. Any stored value other than 1 or 2 highlights the mobile
     * row, matching shareInWhatsapp's fallback. The choice is set only on this activity's visitor
     * object.
     */
    private void changeWhatsAppNo() {
        MaterialDialog mDialog = new MaterialDialog.Builder(this)
                .cancelable(true).title(R.string.change_number)
                .titleColorRes(R.color.colorPrimaryDark)
                .customView(R.layout.call_dialog, true)
                .positiveText(R.string.close)
                .onPositive((dialog, which) -> dialog.dismiss())
                .build();

        AppCompatTextView tvMobile = (AppCompatTextView) mDialog.findViewById(R.id.call_dialog_tv_mobile);
        tvMobile.setText(visitor.getMobileCode() + visitor.getMobile());
        AppCompatTextView tvAltPhone = (AppCompatTextView) mDialog.findViewById(R.id.call_dialog_tv_teledir);
        tvAltPhone.setText(visitor.getAlternatePhone());
        AppCompatTextView tvPhone = (AppCompatTextView) mDialog.findViewById(R.id.call_dialog_tv_teleoffice);
        tvPhone.setText(visitor.getPhone());

        LinearLayoutCompat tvMobileh = (LinearLayoutCompat) mDialog.findViewById(R.id.call_dialog_tv_mobileh);
        tvMobileh.setVisibility(TextUtils.isNotNull(visitor.getMobile()) ? View.VISIBLE : View.GONE);
        tvMobileh.setBackgroundColor(getResources().getColor(visitor.getWhatsAppNo() == 1 || visitor.getWhatsAppNo() == 2?
                android.R.color.transparent :
                R.color.green_semi_transparent
                ));
        tvMobileh.setOnClickListener((v)-> {visitor.setWhatsAppNo(0);mDialog.dismiss();});

        LinearLayoutCompat tvAltPhoneh = (LinearLayoutCompat) mDialog.findViewById(R.id.call_dialog_tv_teledirh);
        tvAltPhoneh.setVisibility(TextUtils.isNotNull(visitor.getAlternatePhone()) ? View.VISIBLE : View.GONE);
        tvAltPhoneh.setBackgroundColor(getResources().getColor(visitor.getWhatsAppNo() == 1?
                R.color.green_semi_transparent :
                android.R.color.transparent
        ));
        tvAltPhoneh.setOnClickListener((v)-> {visitor.setWhatsAppNo(1);mDialog.dismiss();});


        LinearLayoutCompat tvPhoneh = (LinearLayoutCompat) mDialog.findViewById(R.id.call_dialog_tv_teleofficeh);
        tvPhoneh.setVisibility(TextUtils.isNotNull(visitor.getPhone()) ? View.VISIBLE : View.GONE);
        tvPhoneh.setBackgroundColor(getResources().getColor(visitor.getWhatsAppNo() == 2?
                R.color.green_semi_transparent :
                android.R.color.transparent
        ));
        tvPhoneh.setOnClickListener((v)-> {visitor.setWhatsAppNo(2);mDialog.dismiss();});

        // The IVR row has no role when choosing a WhatsApp number, so its container is always
        // hidden.
        AppCompatTextView tvIvrMobile = (AppCompatTextView) mDialog.findViewById(R.id.tvIvrMobile);

        (((View) tvIvrMobile.getParent().getParent())).setVisibility(View.GONE);
        mDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location tracking runs only between onResume and onPause, so coordinates are updated
        // only while the screen is in the foreground.
        locationManager.stopLocationTracking();
    }
    @Override
    public void onResume() {
        super.onResume();
        locationManager.startLocationTracking();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up navigation just finishes this activity; the item is still passed to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only speech results are handled. The first entry of the results list goes into the open
        // sheet's notes and replaces any typed text; the error codes each get their own toast.
        if (requestCode == RC_MIC) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (edtCheckNotes != null && results != null && !results.isEmpty()) {
                    edtCheckNotes.setText(results.get(0));
                }
            } else if(resultCode == RecognizerIntent.RESULT_NETWORK_ERROR){
                DialogUtils.showToastShort(getApplicationContext(), getString(R.string.network_error));
            } else if(resultCode == RecognizerIntent.RESULT_NO_MATCH){
                DialogUtils.showToastShort(getApplicationContext(), getString(R.string.no_match));
            } else if(resultCode == RecognizerIntent.RESULT_SERVER_ERROR){
                DialogUtils.showToastShort(getApplicationContext(), getString(R.string.server_error));
            }
        }
    }

    /**
     * Returns silently when the device has no default SMS app. A stored mobile that already
     * contains a plus sign is used as is; otherwise the mobile code is put in front, so "98765"
     * with code "+44" gives "+4498765".
     */
    private void sendSms() {
        String smsPackage = Telephony.Sms.getDefaultSmsPackage(getApplicationContext());
        if(smsPackage==null) return;
        String number = visitor.getMobile().contains("+")? visitor.getMobile() : visitor.getMobileCode() + visitor.getMobile();
        Uri packageUri = Uri.parse("smsto:"+number);
        List<SmsTemplate> smsTemplates = dbHandler.getAllSmsTemplate(Account.getUserId(), "");
        SmsTemplate emptyTemplate = new SmsTemplate(getString(R.string.none), "");
        emptyTemplate.setId(0);
        smsTemplates.add(0, emptyTemplate);
        SmsTemplateAdapter supportArrayAdapter = new SmsTemplateAdapter(this, smsTemplates);
        supportArrayAdapter.setCanShowAttachment(false);
        RichSearchableListDialog.Builder richDialog = new RichSearchableListDialog.Builder<SmsTemplate>(this);
        richDialog.setTitle(null);
        richDialog.setQueryHint(R.string.search_template);
        // Follows the same "none" entry and placeholder rules as the email picker, but the body
        // stays empty for "none" and no subject is used.
        richDialog.setItems(supportArrayAdapter, -1, (RichSearchableListDialog.OnItemSelectedListener<SmsTemplate>) (cdialog, which, item) -> {
            try {
                templateName="";
                String emailBody="";
                if (item.getId() != 0) {
                    templateName = item.getName();
                    emailBody = item.getMessage();
                    item.setUsedCount(item.getUsedCount() + 1);
                    dbHandler.addOrUpdateSmsTemplate(item);
                }
                emailBody = emailBody.replace(getString(R.string.visitor_name_tag),(TextUtils.isNotNull(visitor.getFirstName()) ? visitor.getFirstName() : "visitor"))
                        .replace(getString(R.string.visitor_company_name_tag),(TextUtils.isNotNull(visitor.getOrganizationName()) ? visitor.getOrganizationName() : ""))
                        .replace(getString(R.string.event_name_tag), event.getName())
                        .replace(getString(R.string.first_name_tag), Account.getUserFirstName())
                        .replace(getString(R.string.last_name_tag), Account.getUserLastName())
                        .replace(getString(R.string.designation_tag), Account.getUserDesignation())
                        .replace(getString(R.string.user_org_name_tag), Account.getUserOrgName())
                        .replace(getString(R.string.email_tag), Account.getUserEmail())
                        .replace(getString(R.string.mobile_tag), Account.getUserPhoneCode()+Account.getUserPhone());
                // ACTION_SENDTO with the smsto URI and the sms_body extra opens the messaging app
                // with the text prefilled.
                Intent intent = new Intent(Intent.ACTION_SENDTO, packageUri);
                intent.putExtra("sms_body", emailBody);
                startActivityForResult(intent, 500);
                // Records SENT in the SMS slot, the last constructor argument, whereas
                // shareInWhatsapp uses the third.
                dbHandler.addVistiorWhatsappMessageStatus(new VisitorWhatsappMsgStatus(String.valueOf(visitor.getId()), visitor.getMobile(), "", "", String.valueOf(VisitorWhatsappMsgStatus.Status.SENT)));
            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.showToastShort(getApplicationContext(), getString(R.string.please_try_again));
            }
        });

        richDialog.setNegativeButton(R.string.templates, (dialog1, which) -> {
            dialog1.cancel();
            startActivity(new Intent(getApplicationContext(), TemplateListActivity.class));
        });
        richDialog.show();
    }

    /**
     * A remembered package skips all choosing. Otherwise the chooser sheet is built but shown only
     * when both apps are installed; with one app that app is used directly, and with none a toast
     * is shown.
     */
    private void sendWhatsapp() {

        if(TextUtils.isNotNull(SharedPref.getWhatsappPackage())){
            shareInWhatsapp(SharedPref.getWhatsappPackage());
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.alert_whatsappchat);
        dialog.setTitle(R.string.choose);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        AppCompatButton btnWhatsappB = dialog.findViewById(R.id.ll_whatsapp_b);
        AppCompatButton btnWhatsapp = dialog.findViewById(R.id.ll_whatsapp);
        AppCompatCheckBox checkRemember = dialog.findViewById(R.id.checkRemember);
        boolean isWhatsapp = PhoneUtils.isWhatsAppBusinessInstalled(this);
        boolean isWhatsappG = PhoneUtils.isWhatsAppInstalled(this);
        btnWhatsappB.setVisibility(isWhatsapp?View.VISIBLE:View.GONE);
        btnWhatsapp.setVisibility(isWhatsappG?View.VISIBLE:View.GONE);
        // If remember is checked, the chosen package is stored for next time; if unchecked, any
        // stored choice is cleared.
        btnWhatsappB.setOnClickListener((View v) -> {
            SharedPref.setWhatsappPackage(checkRemember.isChecked()?"com.whatsapp.w4b":"");
            shareInWhatsapp("com.whatsapp.w4b");
            dialog.dismiss();
        });
        btnWhatsapp.setOnClickListener((View v) -> {
            SharedPref.setWhatsappPackage(checkRemember.isChecked()?"com.whatsapp":"");
            shareInWhatsapp("com.whatsapp");
            dialog.dismiss();
        });

        if(isWhatsappG && isWhatsapp) {
            dialog.show();
        }else if(isWhatsapp){
            shareInWhatsapp("com.whatsapp.w4b");
        }else if(isWhatsappG){
            shareInWhatsapp("com.whatsapp");
        }else{
            Toast.makeText(getApplicationContext(),getString(R.string.whatsapp_not_install),Toast.LENGTH_SHORT).show();
        }
    }

    public void lockOnClick(View view) {
        DialogUtils.showLockStatusAlert(this);
    }

    /**
     * Shows the same role-based message that dialogViewOnly shows, here as a toast instead of a
     * dialog.
     */
    public void restrictOnClick(View view) {
        DialogUtils.showToastLong(this,getString(R.string.l1_l2_not_modify_lead,Account.getUserRole()));
    }

    public void dialogViewOnly(View view) {
        MaterialDialog dialog = new MaterialDialog.Builder(this).title(R.string.view_only_screen)
                .content(getString(R.string.l1_l2_not_modify_lead,Account.getUserRole()))
                .positiveText(R.string.okay).show();
    }

    /**
     * Starts free-form recognition with a prompt, and the result comes back to onActivityResult
     * under the given request code. On a device with no recognizer, the ActivityNotFoundException
     * is caught and a toast is shown.
     */
    private void startVoiceRecognitionActivity(int requestevent) {
        analytics.logEvent("Action_SpeechComments", null);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.post_comments));
        try {
            startActivityForResult(intent, requestevent);
        } catch (ActivityNotFoundException a) {
            DialogUtils.showToastLong(getApplicationContext(), getString(R.string.speech_not_supported));
        }
    }

    /**
     * Posts the note, the user and the current coordinates as a visit comment for the lead. The
     * reply counts as success only when status is success and rtype matches; otherwise the
     * server's message or a retry toast is shown. hidepDialog sits after the try block, so the
     * progress dialog also closes when a field is missing and getString throws.
     */
    private void saveCheckingLocation(String comment, Integer visitorId) {
            DialogUtils.showpDialog(this, getString(R.string.please_wait));
            restUtil.setResponseListener(response -> {
                try {
                    JSONObject res = (JSONObject) response;
                    if (res.getString("status").equals("success") && res.getString("rtype").equalsIgnoreCase("COMS01")) {
                        DialogUtils.showToastLong(this, getString(R.string.visit_added));
                    }else if(res.has("message")){
                        DialogUtils.showToastLong(this, res.optString("message"));
                    }else{
                        DialogUtils.showToastLong(this, getString(R.string.please_try_again));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.hidepDialog();
            });

            JSONObject reqObject = new JSONObject();
            try {
                reqObject.put("comment", comment);
                reqObject.put("visitorId", visitorId );
                reqObject.put("commentUserId", Account.getUserId());
                reqObject.put("commentUsername", Account.getUserFullName());
                // The coordinates are sent as held, which is 0.0 if no fix has arrived yet.
                reqObject.put("commentLat", currentLatitude );
                reqObject.put("commentLong", currentLongitude );
            } catch (JSONException e) {
                e.printStackTrace();
            }
            restUtil.requestJSONObject(this.TAG, Request.Method.POST, "visitor/visitorComments", reqObject);
    }

    /**
     * Silently does nothing offline. Touch-outside and back are disabled, so the sheet closes only
     * through its close button or after a save.
     */
    public void updateCheckInOutBSheet(){

        if(!PhoneUtils.checkNetworkConnection(this))
            return;

        BottomSheetDialog checkInOutSheet = new BottomSheetDialog(this, R.style.NoBackgroundDialogTheme);
        checkInOutSheet.setContentView(R.layout.checkinout_bottom_sheet);
        checkInOutSheet.setCanceledOnTouchOutside(false);
        checkInOutSheet.setCancelable(false);
        checkInOutSheet.show();

        ShapeableImageView sImgClose = checkInOutSheet.findViewById(R.id.cClose);
        MaterialButton mbCheckUpdate = checkInOutSheet.findViewById(R.id.mbUpdate);

        AppCompatButton mbChkIn = checkInOutSheet.findViewById(R.id.mbChkIn);
        AppCompatButton mbChkOut = checkInOutSheet.findViewById(R.id.mbChkOut);

        ShapeableImageView sImgMic = checkInOutSheet.findViewById(R.id.sImgMic);

        TextInputEditText edtVNotes = checkInOutSheet.findViewById(R.id.edtVNotes);
        // Gives onActivityResult access to this sheet's notes field for speech input. The field
        // keeps pointing here after the sheet is dismissed, until another sheet replaces it.
        edtCheckNotes = edtVNotes;

        MaterialTextView txtChkDt =  checkInOutSheet.findViewById(R.id.txtChkDt);
        MaterialTextView txtVAddress =  checkInOutSheet.findViewById(R.id.txtVAddress);

        checkInOutSheet.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The two buttons act as a toggle: the tapped one gets the white oval background and sets
        // chkOnClick, and the other becomes transparent.
        mbChkIn.setOnClickListener(v->{
            chkOnClick = "Check-In";

            mbChkIn.setBackground(getResources().getDrawable(R.drawable.shape_oval));
            mbChkIn.setBackgroundTintList(ContextCompat.getColorStateList(this,R.color.cool_white));

            mbChkOut.setBackground(getResources().getDrawable(android.R.color.transparent));
        });

        mbChkOut.setOnClickListener(v->{
            chkOnClick = "Check-Out";

            mbChkOut.setBackground(getResources().getDrawable(R.drawable.shape_oval));
            mbChkOut.setBackgroundTintList(ContextCompat.getColorStateList(this,R.color.cool_white));

            mbChkIn.setBackground(getResources().getDrawable(android.R.color.transparent));
        });

        sImgClose.setOnClickListener(v->{
            checkInOutSheet.dismiss();
        });

        sImgMic.setOnClickListener(v -> {
            startVoiceRecognitionActivity(RC_MIC);
        });

        txtVAddress.setOnClickListener(v->{
            String addl = "";
            Address nn = Utility.getGeoAddress(LeadViewActivity.this,currentLatitude,currentLongitude);
            if (nn != null) {
                addl = nn.getAddressLine(0);
                txtVAddress.setText(addl);
            }
        });

        // Fills the address at once from the current coordinates. Tapping the field later repeats
        // the reverse geocoding, and if it returns null the field keeps its previous text.
        txtVAddress.performClick();

        // Shows the current date as day, short month name and four-digit year, then the 12-hour
        // time with an AM/PM marker, separated by a space.
        txtChkDt.setText(DateUtils.dateTimeFormatter(new Date(),"dd-MMM-yyyy") + " " +
                DateUtils.dateTimeFormatter(new Date(),"hh:mm a"));

        mbCheckUpdate.setOnClickListener(v->{
           if (PhoneUtils.checkNetworkConnection(this)){
               String notes = "";
               // The note is the localized checked-in or checked-out label followed by the typed
               // text, and any other chkOnClick value is treated as check-in. The network is
               // checked again at save time, and the sheet closes right after the request is sent,
               // without waiting for the reply.
               if (chkOnClick.equalsIgnoreCase("Check-In")) {
                   notes = getString(R.string.checkedin) + " " + edtVNotes.getText().toString();
               } else if (chkOnClick.equalsIgnoreCase("Check-Out")) {
                   notes = getString(R.string.checkedout) + " " + edtVNotes.getText().toString();
               } else {
                   notes = getString(R.string.checkedin) + " " + edtVNotes.getText().toString();
               }

               saveCheckingLocation(notes, visitor.getServerVisitorId());
               checkInOutSheet.dismiss();
           }else{
               DialogUtils.showToastLong(this, getString(R.string.check_internet_connection));
           }
        });
    }
}
