/*
 * Presents a set of ways to add leads and sends each tap to a screen, dialog, import or share
 * sheet. Most handlers first call DialogUtils.checkPlanUpgrade and stop when it returns false, and
 * many also record a usage code through dbHandler.addUBT and an analytics event. vCard files come
 * from the document picker or from a VIEW or SEND intent, are read on a single worker thread, and
 * are handed back through handler to open LeadAddActivity; QR results come back through the
 * scanQRIntent launcher. The form flow lets the user pick a synced list and fetches its key over
 * RestUtil when missing, with shareFormKey telling the response listener whether to share the link
 * or open it.
 */
package com.ralderio.evh.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.bizcardscanner.BizCard;
import com.ralderio.evh.bizcardscanner.ScanActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.fragment.QuickAddBottomSheetFragment;
import com.ralderio.evh.integration.ProvidersActivity;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.BarcodeFormat;
import com.richview.RichSpinner;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AddLeadMoreWaysActivity extends AppCompatActivity {
    /**
     * Request code sent with the contacts permission request and matched in
     * onRequestPermissionsResult to resume the import.
     */
    private final int RC_CONTACT = 2;
    private DBHandler dbHandler;
    private FirebaseAnalytics analytics;
    private AppPermissions appPerm;
    private RestUtil restUtil;

    /**
     * Bound to the main looper so work finished on the executor can post UI actions such as
     * starting activities or showing toasts.
     */
    private Handler handler;
    /**
     * A single worker thread, so vCard reads run one at a time in the order they were queued; it
     * is shut down in onDestroy.
     */
    private ExecutorService executor;
    // True when the key being fetched is for sharing the form link instead of opening it.
    private boolean shareFormKey;

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * the Activity Result API requires. Only an OK result is forwarded, so a cancelled scan does
     * nothing; the EXTRA_MIME_TYPES extra is read as the barcode format name that addLeadFromQR
     * compares against.
     */
    private ActivityResultLauncher<Intent> scanQRIntent = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {
                    addLeadFromQR(result.getData().getStringExtra(Intent.EXTRA_TEXT),
                            result.getData().getStringExtra(Intent.EXTRA_MIME_TYPES));
                }

            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lead_more_ways);

        // The up arrow shown here is handled in onOptionsItemSelected, where android.R.id.home
        // finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MaterialButton bVcf = findViewById(R.id.bAddVcf);

        dbHandler = DBHandler.getInstance(this);
        dbHandler.addUBT(71);

        analytics = FirebaseAnalytics.getInstance(this);
        appPerm = new AppPermissions(this);
        restUtil = RestUtil.getInstance();
        // The error listener is set on the instance returned by getInstance, and later requests
        // made through it, such as the key request in generateEventKey, use it.
        restUtil.setErrorListener(new ErrorResponseListener(this));

        executor = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper());

        // Registered in onCreate, before the activity starts; the chosen document's Uri goes
        // straight to readVCF, and a cancelled picker gives a null Uri that readVCF skips.
        ActivityResultLauncher<String[]> resultLauncher = registerForActivityResult(
                new ActivityResultContracts.OpenDocument(),
                this::readVCF
        );

        // The picker is limited to the vCard MIME type.
        bVcf.setOnClickListener(v -> resultLauncher.launch(new String[]{"text/x-vcard"}));

        // Incoming vCard intents are processed only for a logged-in user; otherwise the shared
        // file is ignored.
        if (Account.isUserLoggedIn(this))
            handleIntent();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_add_lead_more_ways, menu);
        return true;
    }

    /**
     * Home closes the screen and the info item opens a learn-more dialog; in both cases the call
     * still falls through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home)
            finish();
        else if (id == R.id.action_info)
            DialogUtils.learnMoreAlertDialog(this, getString(R.string.leads_page_title), getString(R.string.leads_page_sub_title),
                    getString(R.string.welcome_addlead_page_desc), getString(R.string.leads_learn_more_url));
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Once the contacts request is answered and the permissions are held, the import is
        // retried by calling the click handler with a null view, which it never reads.
        if (appPerm.hasPermission(permissions) && requestCode == RC_CONTACT)
            importContactOnCLick(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the worker from taking new tasks; a read already running can still finish and post
        // its result.
        executor.shutdown();
    }

    /**
     * Both VIEW and SEND intents are accepted when the type matches text/x-vcard ignoring case;
     * VIEW carries the file Uri as data and SEND carries it in EXTRA_STREAM. Any other intent is
     * ignored.
     */
    private void handleIntent() {
        Intent vIntent = getIntent();
        if (Intent.ACTION_VIEW.equals(vIntent.getAction()) &&
                "text/x-vcard".equalsIgnoreCase(vIntent.getType())) {
            readVCF(vIntent.getData());
        } else if (Intent.ACTION_SEND.equals(vIntent.getAction()) &&
                "text/x-vcard".equalsIgnoreCase(vIntent.getType())) {
            readVCF((Uri) vIntent.getExtras().get(Intent.EXTRA_STREAM));
        }
    }

    /**
     * Shared by the picker callback and handleIntent. It does nothing unless the plan check
     * passes, and nothing further when the Uri is null.
     */
    private void readVCF(Uri vUri) {
        if (DialogUtils.checkPlanUpgrade(this)) {
            dbHandler.addUBT(433);
            getIntent().setData(vUri);
            if (vUri != null)
                executor.execute(() -> {
                    try {
                        final String vc = BizCard.VCard.readAsString(getApplicationContext(), vUri);
                        // readAsString gives null when the stream cannot be read.
                        if (vc == null) throw new IOException("vCard not readable");
                        // Posts back to the main looper to open LeadAddActivity with the vCard
                        // text under the M_VC extra.
                        handler.post(() -> {
                            Intent intent = new Intent(getApplicationContext(), LeadAddActivity.class);
                            intent.putExtra("M_VC", vc);
                            startActivity(intent);
                        });
                    } catch (Exception e) {
                        // Any failure, including the IOException thrown above for unreadable
                        // content, is logged and reported as a long toast posted to the main
                        // thread.
                        e.printStackTrace();
                        handler.post(() -> DialogUtils.showToastLong(getApplicationContext(),
                                R.string.error_has_occured));
                    }
                });
        }
    }

    public void quickAddOnClick(View v) {
        if (!DialogUtils.checkPlanUpgrade(this)) return;

        analytics.logEvent("Action_Quick_Add", null);
        dbHandler.addUBT(418);
        new QuickAddBottomSheetFragment().show(getSupportFragmentManager(), "Quick Add");

    }

    public void addLeadFormOnClick(View v) {
        if (!DialogUtils.checkPlanUpgrade(this)) return;

        analytics.logEvent("Action_Add_Lead", null);
        startActivity(new Intent(getApplicationContext(), LeadAddActivity.class));
    }

    public void openHelloDial(View v) {
        Utility.openHelloDial(this);
    }

    /**
     * The usage code is recorded before the plan check, so it is logged even when the check stops
     * the action.
     */
    public void whatsAppLogOnClick(View v) {
        dbHandler.addUBT(413);

        if (!DialogUtils.checkPlanUpgrade(this)) return;

        startActivity(new Intent(getApplicationContext(), WhatsAppLogActivity.class));
    }

    /**
     * Builds a plain-text share with a subject and body and lets the user pick the target app
     * through a chooser; it is reached from the negative button of the dialog in iphoneOnClick.
     */
    public void shareHelloLeads() {
        // Create an ACTION_SEND Intent
        analytics.logEvent("Action_InviteFriends", null);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // This will be the actual content you wish you share.
        String shareBody = getString(R.string.share_ios_helloleads);
        // The type of the content is text, obviously.
        intent.setType("text/plain");
        // FLAG_ACTIVITY_NEW_DOCUMENT opens the chosen app as a separate entry in recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // Add the relevant headers for the Intent to show in applications.
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.my_recommandation));
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);

        startActivity(Intent.createChooser(intent, getString(R.string.invite_helloleads_via)));
    }

    public void iphoneOnClick(View v) {
        dbHandler.addUBT(86);
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
        // text into clickable spans before the dialog shows it.
        final SpannableString spannableString = new SpannableString(getString(R.string.android_and_web_app));
        Linkify.addLinks(spannableString, Linkify.ALL);

        new MaterialDialog.Builder(this)
                .title(R.string.add_lead_iphone)
                .content(spannableString)
                .positiveText(R.string.got_it)
                .negativeText(R.string.share)
                .onNegative((dialog, which) -> shareHelloLeads()).onPositive((dialog, which) -> dialog.dismiss())
                .show();
    }

    public void integrationsOnClick(View v) {
        dbHandler.addUBT(417);

        // Both checks must pass; because && short-circuits, the network is not checked when the
        // plan check fails.
        if (DialogUtils.checkPlanUpgrade(this) && PhoneUtils.checkNetworkConnection(this)) {
            startActivity(new Intent(getApplicationContext(), ProvidersActivity.class));
        }
    }

    public void otherCrmOnClick(View v) {
        if (!DialogUtils.checkPlanUpgrade(this)) return;

        dbHandler.addUBT(85);

        final SpannableString spannableString = new SpannableString(getString(R.string.migrate_helloleads));
        Linkify.addLinks(spannableString, Linkify.ALL);

        new MaterialDialog.Builder(this)
                .title(R.string.other_crm)
                .content(spannableString)
                .positiveText(R.string.got_it)
                .show();
    }

    // Opens the selected list's hello form in a web view, or shares the form link
    public void helloFormOnClick(View v) {
        dbHandler.addUBT(84);

        if (!DialogUtils.checkPlanUpgrade(this)) return;

        // Inflated without a parent because the dialog supplies the container through customView.
        @SuppressLint("InflateParams") final View content = LayoutInflater.from(this).inflate(R.layout.dialog_helloform_event, null);
        final RichSpinner spEvent = content.findViewById(R.id.spEvent);

        final List<Event> events = dbHandler.getAllEvents();
        // A placeholder is put at index 0, so position 0 means no list is chosen and both buttons
        // reject it. This changes the list returned by getAllEvents in place.
        events.add(0, Event.selectEvent());

        final ArrayAdapter<Event> eventArrayAdapter = new
                ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, events);
        eventArrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spEvent.setAdapter(eventArrayAdapter);

        // autoDismiss(false) keeps the dialog open after any button press, so validation toasts
        // leave the picker visible; only cancel and the positive branch with a known key close it.
        new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .title(getString(R.string.hello_form))
                .customView(content, true)
                .negativeText(R.string.cancel)
                .onNegative((dialog, which) -> dialog.cancel())
                .positiveText(getString(R.string.select))
                .onPositive((dialog, which) -> {
                    // The item is read before the position check, so position 0 yields the
                    // placeholder, which the check below then rejects.
                    final Event item = events.get(spEvent.getSelectedItemPosition());

                    if (spEvent.getSelectedItemPosition() != 0) {
                        // A null, zero or negative server id is treated as a list not yet synced,
                        // and the user is told so.
                        if (item.getServerEventId() != null && item.getServerEventId() > 0) {

                            if (TextUtils.isNotNull(item.getEventKey())) {
                                dialog.dismiss();
                                Utility.launchInAppBrowser(this, "https://app.leadsapp.example/index.php/app/account/eventform/" + item.getEventKey(), getString(R.string.hello_form));
                            } else {
                                // With no key yet, it is fetched first and the response listener
                                // opens the form; the picker stays open.
                                shareFormKey = false;
                                generateEventKey(item);
                            }
                        } else
                            DialogUtils.showToastLong(getApplicationContext(), getString(R.string.list_not_synced));
                    } else
                        DialogUtils.showToastLong(getApplicationContext(), getString(R.string.please_select_list));
                }).neutralText(R.string.share_link).onNeutral((dialog, which) -> {
            // Same checks as the positive button, but a valid list leads to sharing the link
            // rather than opening it.
            final Event item = events.get(spEvent.getSelectedItemPosition());

            if (spEvent.getSelectedItemPosition() != 0) {
                if (item.getServerEventId() != null && item.getServerEventId() > 0) {

                    if (TextUtils.isNotNull(item.getEventKey())) {
                        // The link is the fixed form address with the event key appended.
                        final String shareLink = "https://app.leadsapp.example/index.php/app/account/eventform/" + item.getEventKey();
                        // Create an ACTION_SEND Intent
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // The type of the content is text, obviously.
                        intent.setType("text/plain");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        // Add the relevant headers for the Intent to show in applications.
                        intent.putExtra(Intent.EXTRA_TEXT, shareLink);

                        startActivity(Intent.createChooser(intent, getString(R.string.share_hello_form)));
                    } else {
                        // As with the positive button, a missing key is fetched first. The link
                        // is then shared when the response arrives.
                        shareFormKey = true;
                        generateEventKey(item);
                    }
                } else
                    DialogUtils.showToastLong(getApplicationContext(), getString(R.string.list_not_synced));
            } else
                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.please_select_list));
        }).show();
    }

    /**
     * Returns without a request when there is no network connection. Otherwise the listener below
     * is installed, the request sent, and a progress dialog shown until the response arrives.
     */
    public void generateEventKey(final Event eve) {
        if (!PhoneUtils.checkNetworkConnection(this)) return;

        // The response listener is replaced on each call and captures this event, so the key is
        // stored on the event the user picked.
        restUtil.setResponseListener(response -> {
            // The progress dialog is hidden first, so it closes whether or not the response holds
            // a key.
            DialogUtils.hidepDialog();
            try {
                JSONObject json = (JSONObject) response;
                // When the response has no key, nothing else happens. A received key is saved on
                // the event and persisted, so the next tap builds the link directly without
                // another request.
                if (json.has("key")) {
                    eve.setEventKey(json.getString("key"));
                    dbHandler.updateEvent(eve);

                    // The flag is read when the response arrives, so it reflects whichever dialog
                    // button started the request.
                    if (shareFormKey) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        intent.putExtra(Intent.EXTRA_TEXT, "https://app.leadsapp.example/index.php/app/account/eventform/" + json.getString("key"));
                        startActivity(Intent.createChooser(intent, getString(R.string.share_hello_form)));
                    } else
                        Utility.launchInAppBrowser(this, "https://app.leadsapp.example/index.php/app/account/eventform/" + json.getString("key"), getString(R.string.hello_form));
                }
            } catch (JSONException e) {
                // Parse errors are only logged, and the user gets no message.
                e.printStackTrace();
            }
        });

        // The server id goes in the query string; for example id 42 gives
        // event/generateKey?eventId=42.
        final String url = "event/generateKey?eventId=" + eve.getServerEventId();
        // Sent under the tag GetKey; the result reaches the listener set above.
        restUtil.requestJSONObject("GetKey", 0, url);
        DialogUtils.showpDialog(this);
    }

    public void getFacebookOnClick(View v) {
        if (!DialogUtils.checkPlanUpgrade(this)) return;

        dbHandler.addUBT(412);
        DialogUtils.learnMoreAlertDialog(this, getString(R.string.facebook_lead_title),
                getString(R.string.facebook_lead_subtitle),
                getString(R.string.face_book_lead_desc),
                getString(R.string.fb_learn_more_url));
    }

    public void webEnquiryOnClick(View v) {
        if (!DialogUtils.checkPlanUpgrade(this)) return;

        dbHandler.addUBT(422);
        final SpannableString spannableString = new SpannableString(getString(R.string.interest_converting));
        Linkify.addLinks(spannableString, Linkify.ALL);

        new MaterialDialog.Builder(this)
                .title(R.string.web_enquiry_lead)
                .content(spannableString)
                .positiveText(R.string.got_it)
                .neutralText(R.string.learn_more)
                .onNeutral((dialog, which) -> Utility.launchChromeBrowser(this, "http://www.youtube.com/watch?v=vV4Ll1lJBmM"))
                .onPositive((dialog, which) -> dialog.dismiss())
                .show();
    }

    public void importExcelOnClick(View v) {
        if (!DialogUtils.checkPlanUpgrade(this)) return;

        dbHandler.addUBT(421);
        DialogUtils.learnMoreAlertDialog(this, getString(R.string.import_lead_title),
                getString(R.string.import_lead_sub_title),
                getString(R.string.import_leads_desc),
                getString(R.string.import_leads_learn_more_url));
    }

    public void webFormOnClick(View v) {
        if (!DialogUtils.checkPlanUpgrade(this)) return;

        dbHandler.addUBT(420);
        // Built rather than shown at once so its content view can be changed before display.
        MaterialDialog aboutDialog = new MaterialDialog.Builder(this)
                .title(R.string.add_lead_frm_web_app)
                .content(R.string.leads_using_web_detail)
                .positiveText(R.string.got_it)
                .build();
        // Turn off hyphenation of the content text
        TextView mediaTextView = aboutDialog.getContentView();
        mediaTextView.setHyphenationFrequency(0);
        aboutDialog.show();
    }

    // Imports leads from the device contact list
    public void importContactOnCLick(View v) {
        // The analytics event and usage code are recorded before the plan check, so they are
        // logged even when the import is blocked.
        analytics.logEvent("Action_ContactImport", null);
        dbHandler.addUBT(83);

        if (!DialogUtils.checkPlanUpgrade(this)) return;

        // Without contacts permission it asks for it with RC_CONTACT, and a grant returns through
        // onRequestPermissionsResult into this method.
        if (!appPerm.hasPermission(AppPermissions.CONTACT_PERMISSION))
            appPerm.requestPermission(AppPermissions.CONTACT_PERMISSION, RC_CONTACT);
        else startActivity(new Intent(this, ContactsImportActivity.class));
    }

    public void scanBusinessOnClick(View v) {
        analytics.logEvent("Action_Capture_BizCard", null);
        dbHandler.addUBT(419);

        if (DialogUtils.checkPlanUpgrade(this)) {
            // The first tap shows the introduction dialog; after that the saved flag sends taps
            // straight to the scanner.
            if (SharedPref.getBoolean("learnMoreBizCard")) {
                startActivity(new Intent(this, ScanActivity.class));
                // Passing 0 for both animations starts the scanner with no transition.
                overridePendingTransition(0, 0);
            } else {
                learnMoreBizCard();
            }
        }
    }

    /**
     * Shows the business card introduction with its positive button relabelled and rewired to open
     * the scanner. The flag is saved as soon as the dialog is shown, so the introduction appears
     * only once whichever way it is closed.
     */
    private void learnMoreBizCard() {
        MaterialDialog materialDialog = DialogUtils.learnMoreAlertDialog(this, R.string.business_card_title,
                R.string.business_card_sub_title,
                R.string.business_card_desc,
                R.string.business_card_learn_more_url);

        materialDialog.setActionButton(DialogAction.POSITIVE, R.string.okay);
        // Setting a listener on the button replaces the dialog's own click handling, so the dialog
        // is dismissed explicitly at the end.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(view -> {
            analytics.logEvent("Action_Capture_BizCard", null);
            startActivity(new Intent(this, ScanActivity.class));
            overridePendingTransition(0, 0);
            materialDialog.dismiss();
        });
        SharedPref.setBoolean("learnMoreBizCard", true);
    }

    //QR code scan
    public void scanQROnClick(View v) {
        dbHandler.addUBT(416);
        analytics.logEvent("Action_qrScan", null);

        if (!DialogUtils.checkPlanUpgrade(this)) return;

        // The scanner's result is handled by the scanQRIntent callback, which calls addLeadFromQR.
        scanQRIntent.launch(new Intent(this, QRReaderActivity.class));
    }

    /**
     * Only a format equal to the enum name QR_CODE opens LeadAddActivity, with the raw content
     * under the M_QR extra; any other format, or a null one, is logged and dropped.
     */
    public void addLeadFromQR(String content, String format) {
        Log.d("addLeadFromQR", format + ": " + content);

        if (BarcodeFormat.QR_CODE.name().equals(format)) {
            final Intent intent = new Intent(this, LeadAddActivity.class);
            intent.putExtra("M_QR", content);
            startActivity(intent);
        }
    }
}
