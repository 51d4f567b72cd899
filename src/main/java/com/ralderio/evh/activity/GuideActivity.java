/*
 * Shows a guide screen of feature tiles, where a tap usually logs a Firebase Analytics event and
 * then opens an explanatory dialog, a web page, another screen or a share chooser.
 * guideItemOnClick switches on the tapped view's id and hands most tiles to the ...Alert methods.
 * Those methods all fill the dialog_learn_more layout into a MaterialDialog that cannot be
 * cancelled, so each button closes it explicitly. helloFormOnClick lists the stored events in a
 * spinner that is filled in the background, then opens or shares the chosen event's form link. If
 * the event has no key yet it calls generateEventKey, which fetches one, saves it through
 * DBHandler and then opens or shares the link depending on the shareFormKey flag set just before
 * the call. onCreate sets up the database, REST and analytics helpers and fills in the version and
 * language rows, adding an update note when remote config reports a newer version code.
 */
package com.ralderio.evh.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.AppController;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.richview.RichSpinner;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the helpers created in onCreate and a single flag that carries the caller's
 * choice from helloFormOnClick, through the network round trip, into the response handler set up
 * in generateEventKey.
 */
public class GuideActivity extends AppCompatActivity {

    /**
     * Database helper from DBHandler.getInstance. It reads the events for the form picker and the
     * lead stages for the stage dialog, stores a fetched event key through updateEvent, and
     * records the addUBT codes.
     */
    private DBHandler dbHandler;
    /**
     * REST helper from RestUtil.getInstance(). onCreate gives it an error listener bound to this
     * activity, and generateEventKey replaces its response listener before each key request.
     */
    private RestUtil restUtil;

    /**
     * Firebase Analytics handle. guideItemOnClick logs a named event with a null bundle for every
     * tile it handles except bInfo.
     */
    private FirebaseAnalytics analytics;
    // True when the key being fetched is for sharing the form link instead of opening it.
    private boolean shareFormKey;

    /**
     * The order of steps matters here. The language setup runs first, before super.onCreate and
     * the layout. The helpers are created before any click handler can use them. fetchVersion
     * comes last because it looks up views that exist only after setContentView has inflated
     * activity_guide.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(com.ralderio.evh.R.layout.activity_guide);
        // Shows the up arrow in the action bar; onOptionsItemSelected turns a press on it,
        // android.R.id.home, into finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        analytics = FirebaseAnalytics.getInstance(this);
        dbHandler = DBHandler.getInstance(this);
        restUtil = RestUtil.getInstance();
        // generateEventKey changes only the response listener, so this error listener stays in
        // place for the key requests made from this screen.
        restUtil.setErrorListener(new ErrorResponseListener(this));
        fetchVersion();
    }

    /**
     * Returning true is what makes the menu_guide items appear; returning false would hide the
     * menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.ralderio.evh.R.menu.menu_guide, menu);
        return true;
    }

    /**
     * Handles the info, FAQ and home ids. Every path, whether or not an id matched, still returns
     * the superclass result rather than true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == com.ralderio.evh.R.id.action_info) {
            // Reuses showDialog with the screen title and the dialog_guide text; the dialog has a
            // single Close button.
            showDialog(com.ralderio.evh.R.string.title_activity_guide, com.ralderio.evh.R.string.dialog_guide);
        } else if (id == com.ralderio.evh.R.id.action_faq) {
            Utility.launchChromeBrowser(this, com.ralderio.evh.R.string.link_faq);
            // Code 82 is recorded only for the FAQ opened from the menu. The faq tile in
            // guideItemOnClick opens the same page without recording it.
            dbHandler.addUBT(82);
        }
        // This is a separate if, not part of the chain above. The home id never equals the two
        // menu ids, so at most one branch runs for any press.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Switches on the clicked view's id. Most cases log an analytics event and then delegate to an
     * alert or open a page or screen. Some ids log the same event name, so taps on them are
     * counted together: helloFromHelloleads, blog and helloSong all log GuideActivity_KnowMore,
     * facebook and customFields share one name, and smtpLinear and helloEmail share another. bInfo
     * logs nothing. Any id not listed reaches default and does nothing.
     */
    public void guideItemOnClick(View v) {
        switch (v.getId()) {
            case com.ralderio.evh.R.id.aboutHLZ:
                analytics.logEvent("GuideActivity_AboutHelloleads_playstore", null);
                try {
                    // Tries the market: scheme first so the store app opens on this app's page. If
                    // no activity can handle it, the ActivityNotFoundException branch opens the
                    // same listing over https in whatever app handles web links.
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=com.ralderio.evh")));
                } catch (ActivityNotFoundException anfe) {
                    this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id=com.ralderio.evh")));
                }
                break;
            case com.ralderio.evh.R.id.aboutHLZ3:
                analytics.logEvent("GuideActivity_AboutHelloleads_language", null);
                // Uses the application context and passes settingChoice=settingLanguage as a
                // string extra for SettingsActivity to read when it starts.
                Intent intent = new Intent(this.getApplicationContext(), SettingsActivity.class);
                intent.putExtra("settingChoice", "settingLanguage");
                this.startActivity(intent);
                break;
            case com.ralderio.evh.R.id.invite:
                analytics.logEvent("GuideActivity_InviteFriends", null);
                shareHelloLeads();
                break;
            case com.ralderio.evh.R.id.helloFromHelloleads:
                analytics.logEvent("GuideActivity_KnowMore", null);
                Utility.launchChromeBrowser(this, com.ralderio.evh.R.string.about_helloleads_url);
                break;
            case com.ralderio.evh.R.id.blog:
                analytics.logEvent("GuideActivity_KnowMore", null);
                Utility.launchChromeBrowser(this, com.ralderio.evh.R.string.link_blog);
                break;
            case com.ralderio.evh.R.id.helloSong:
                analytics.logEvent("GuideActivity_KnowMore", null);
                // Opens hello_songs_url with a plain ACTION_VIEW intent, not through
                // Utility.launchChromeBrowser as the neighbouring tiles do, so any app registered
                // for that link can take it.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(com.ralderio.evh.R.string.hello_songs_url))));
                break;

            case com.ralderio.evh.R.id.bInfo:
                // Linkify.ALL marks web addresses, email addresses and phone numbers in the text
                // as link spans before the text is handed to the dialog content.
                SpannableString info = new SpannableString(getString(com.ralderio.evh.R.string.helloleads_web_app_feature));
                Linkify.addLinks(info, Linkify.ALL);
                new MaterialDialog.Builder(this)
                        .title(com.ralderio.evh.R.string.do_more_helloleads).content(info)
                        .negativeText(com.ralderio.evh.R.string.close)
                        .onNegative((dialog, which) -> dialog.dismiss())
                        .show();
                break;
            case com.ralderio.evh.R.id.support:
                analytics.logEvent("GuideActivity_Support", null);
                // Reuses the intent variable declared in the aboutHLZ3 case; Java switch cases
                // share one scope, so it cannot be declared again here.
                intent = new Intent(this.getApplicationContext(), SupportActivity.class);
                startActivity(intent);
                break;
            case com.ralderio.evh.R.id.faq:
                analytics.logEvent("GuideActivity_FAQ", null);
                Utility.launchChromeBrowser(this, com.ralderio.evh.R.string.link_faq);
                break;
            case com.ralderio.evh.R.id.addLead:
                analytics.logEvent("GuideActivity_AddLeads", null);
                addLeadAlert();
                break;
            case com.ralderio.evh.R.id.addMember:
                analytics.logEvent("GuideActivity_AddMember", null);
                addTeamMemberAlert();
                break;
            case com.ralderio.evh.R.id.smtpLinear:
                analytics.logEvent("GuideActivity_HelloEmails", null);
                smtpAlert();
                break;
            case com.ralderio.evh.R.id.helloEmail:
                analytics.logEvent("GuideActivity_HelloEmails", null);
                helloEmailAlert();
                break;
            case com.ralderio.evh.R.id.newList:
                analytics.logEvent("GuideActivity_CreateNewList", null);
                // There are two gates. First the role must allow lists, and then
                // DialogUtils.checkPlanUpgrade must return true before createListAlert runs. A
                // role failure shows a dialog naming the current role from Account.getUserRole.
                // When the plan check returns false, this method shows nothing further.
                if (RoleChecker.hasListPermissions()){
                    if (DialogUtils.checkPlanUpgrade(GuideActivity.this))
                        createListAlert();
                }else{
                    DialogUtils.alertDialog(this, getString(com.ralderio.evh.R.string.authorize_fail), getString(com.ralderio.evh.R.string.current_role, Account.getUserRole()), getString(com.ralderio.evh.R.string.close));
                }
                break;
            case com.ralderio.evh.R.id.webEnquiryForm:
                analytics.logEvent("GuideActivity_WebEnquiryIntegration", null);
                websiteEnquiryAlert();
                break;
            case com.ralderio.evh.R.id.digitalEnquiryForm:
                analytics.logEvent("GuideActivity_DigitalEnquiryForm", null);
                digitalEnquiryAlert();
                break;
            case com.ralderio.evh.R.id.assignLeads:
                analytics.logEvent("GuideActivity_AssignLeadsToFollowUp", null);
                assignLeadAlert();
                break;
            case com.ralderio.evh.R.id.importLeads:
                analytics.logEvent("GuideActivity_ImportLeads", null);
                importLeadsAlert();
                break;
            case com.ralderio.evh.R.id.exportLeads:
                analytics.logEvent("GuideActivity_ExportLeads", null);
                exportLeadsAlert();
                break;
            case com.ralderio.evh.R.id.standard:
                analytics.logEvent("GuideActivity_plan_S", null);
                // Only the account owner reaches the plans dialog. Anyone else gets a dialog that
                // can be closed by an outside tap, with content formatted with their role.
                if (Account.isAccountOwner()) {
                    plansAndPriceAlert();
                } else {
                    new MaterialDialog.Builder(this)
                        .canceledOnTouchOutside(true)
                        .title(com.ralderio.evh.R.string.authorization_required)
                        .content(com.ralderio.evh.R.string.authorization_required_content, Account.getUserRole())
                        .positiveText(com.ralderio.evh.R.string.close)
                        .show();
                }
                break;
            case com.ralderio.evh.R.id.facebook:
                analytics.logEvent("GuideActivity_CustomFiels", null);
                faceBookAlert();
                break;
            case com.ralderio.evh.R.id.customFields:
                analytics.logEvent("GuideActivity_CustomFiels", null);
                addCustomFieldAlert();
                break;
            case com.ralderio.evh.R.id.defineGroups:
                analytics.logEvent("GuideActivity_DefineGroups", null);
                customerGroupAlert();
                break;
            case com.ralderio.evh.R.id.defineProducts:
                analytics.logEvent("GuideActivity_DefineProducts", null);
                productGroupAlert();
                break;
            case com.ralderio.evh.R.id.defineTags:
                analytics.logEvent("GuideActivity_DefineTags", null);
                tagsAlert();
                break;
            case com.ralderio.evh.R.id.newLeadStage:
                analytics.logEvent("GuideActivity_custom_leadstage", null);
                if (v != null)
                    customLeadStageAlert();
                break;
            case com.ralderio.evh.R.id.apple:
                analytics.logEvent("GuideActivity_iOSLink", null);
                // The text is linkified so any addresses in it show as links. Got it has an empty
                // handler, so the press relies on the builder's default auto-dismiss, which is
                // left on for this dialog. Share builds a plain-text send intent from two string
                // resources.
                SpannableString mSpannableString = new SpannableString
                        (getString(com.ralderio.evh.R.string.addition_to_android_phone));
                Linkify.addLinks(mSpannableString, Linkify.ALL);

                new MaterialDialog.Builder(this).title(com.ralderio.evh.R.string.helloleads_iphone).content(mSpannableString)
                        .positiveText(com.ralderio.evh.R.string.got_it).neutralText(com.ralderio.evh.R.string.share)
                        .onNeutral((dialog, which) -> {
                            Intent emailIntent;
                            emailIntent = new Intent(Intent.ACTION_SEND);
                            emailIntent.setType("text/plain");
                            // FLAG_ACTIVITY_NEW_DOCUMENT is set on the inner send intent, as on
                            // every share intent in this class, before the intent is wrapped in a
                            // chooser.
                            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(com.ralderio.evh.R.string.my_recommandation));
                            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(com.ralderio.evh.R.string.share_ios_helloleads));

                            startActivity(Intent.createChooser(emailIntent, getString(com.ralderio.evh.R.string.invite_helloleads_via)));
                        })
                        .onPositive((dialog, which) -> {
                        })
                        .show();
                break;
            case com.ralderio.evh.R.id.linearProfileandBusines:
                analytics.logEvent("GuideActivity_profile_and_business", null);
                profileAndBusinessAlert();
                break;
                default:
                    break;
        }
    }

    /**
     * Builds the invite text from refer_content with three format arguments: the registration
     * link, the user's full name and the organisation name. Referral, referrer and company query
     * parameters are added to the link only when TextUtils.isNotNull accepts the referral code;
     * otherwise the bare link is used. First name and organisation go through URLEncoder, so
     * spaces become + and & becomes %26. For example, code AB12, first name A B and organisation
     * C&D give ?referral=AB12&referrer=A+B&company=C%26D after the base link.
     */
    void shareHelloLeads() {
        Intent emailIntent;
        emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(com.ralderio.evh.R.string.my_recommandation));
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(com.ralderio.evh.R.string.refer_content,
                "https://app.salesdesk.example/index.php/app/account/register" + (TextUtils.isNotNull(Account.getReferralCode()) ?
                        "?referral=" + Account.getReferralCode() + "&referrer=" + URLEncoder.encode(Account.getUserFirstName()) + "&company=" + URLEncoder.encode(Account.getUserOrgName()) : ""), Account.getUserFullName(), Account.getUserOrgName()));

        // The chooser lets the user pick any app that accepts text/plain. The subject
        // my_recommandation goes along for apps that read EXTRA_SUBJECT.
        startActivity(Intent.createChooser(emailIntent, getResources().getString(com.ralderio.evh.R.string.invite_helloleads_via)));
    }

    /**
     * Shows a dialog built from a title and a content string resource id with a single Close
     * button, which dismisses it explicitly. The info menu item is its caller in this class.
     */
    void showDialog(int title, int content) {
        new MaterialDialog.Builder(this).title(title).content(content).negativeText(com.ralderio.evh.R.string.close)
            .onNegative((dialog, which) -> dialog.dismiss())
            .show();
    }

    /**
     * Never reads its View argument, which lets digitalEnquiryAlert call it with null. It records
     * code 84 first, then stops before building any dialog when DialogUtils.checkPlanUpgrade
     * returns false, so code 84 is recorded even when the form picker never appears.
     */
    public void helloFormOnClick(View v) {
        dbHandler.addUBT(84);
        if (!DialogUtils.checkPlanUpgrade(GuideActivity.this))
            return;
        // Inflated with a null parent because MaterialDialogs attaches it as the custom view. The
        // resulting lint warning is suppressed on this variable only.
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(this).inflate(com.ralderio.evh.R.layout.dialog_helloform_event, null);
        RichSpinner spinner = (RichSpinner) dialogView.findViewById(com.ralderio.evh.R.id.spEvent);
        // The same simple dropdown layout serves both the closed spinner and its dropdown rows,
        // and each Event is shown through its toString.
        ArrayAdapter<Event> spinnerAdapter = new ArrayAdapter<>(this, com.ralderio.evh.R.layout.support_simple_spinner_dropdown_item);
        spinnerAdapter.setDropDownViewResource(com.ralderio.evh.R.layout.support_simple_spinner_dropdown_item);
        // Position 0 holds the Event.selectEvent() placeholder, and both action buttons reject it.
        // Real events are appended after it by the background load at the end of this method.
        spinnerAdapter.add(Event.selectEvent());
        spinner.setAdapter(spinnerAdapter);

        // autoDismiss(false) keeps the dialog open after any button press, so a rejected selection
        // leaves the user in it. Cancel always closes the dialog, and Select closes it only when
        // the event already has a key. It stays open while a key is fetched and after a link is
        // shared.
        new MaterialDialog.Builder(this).autoDismiss(false).title(getString(com.ralderio.evh.R.string.hello_form))
            .customView(dialogView, true)
            .negativeText(com.ralderio.evh.R.string.cancel)
            .onNegative((dialog, which) -> dialog.cancel())
            .positiveText(getString(com.ralderio.evh.R.string.select))
            .onPositive((dialog, which) -> {
                // The item is read before the position check. At position 0 it is the placeholder
                // and is discarded by the early return.
                Event event = spinnerAdapter.getItem(spinner.getSelectedItemPosition());
                if (spinner.getSelectedItemPosition() == 0) {
                    DialogUtils.showToastLong(getApplicationContext(), getString(com.ralderio.evh.R.string.please_select_list));
                    return;
                }
                // A server id that is null or not positive means the event has no server record,
                // so no form link can be built and the list_not_synced toast explains this. For
                // example, server id 0 shows that toast, while id 42 with key k1 opens the
                // eventform link ending in /k1.
                if (event.getServerEventId() != null && event.getServerEventId() > 0) {
                    if (TextUtils.isNotNull(event.getEventKey())) {
                        dialog.dismiss();
                        // Opens the form in the app's in-app browser with hello_form as its title,
                        // after the picker dialog has been dismissed.
                        Utility.launchInAppBrowser(GuideActivity.this, "https://app.salesdesk.example/index.php/app/account/eventform/" + event.getEventKey(), getString(com.ralderio.evh.R.string.hello_form));
                    } else {
                        // Set before generateEventKey so its response handler opens the form
                        // instead of sharing it.
                        shareFormKey = false;
                        generateEventKey(event);
                    }
                } else {
                    DialogUtils.showToastLong(getApplicationContext(), getString(com.ralderio.evh.R.string.list_not_synced));
                }
            })
            .neutralText(com.ralderio.evh.R.string.share_link)
            .onNeutral((dialog, which) -> {
                Event event = spinnerAdapter.getItem(spinner.getSelectedItemPosition());
                if (spinner.getSelectedItemPosition() == 0) {
                    DialogUtils.showToastLong(getApplicationContext(), getString(com.ralderio.evh.R.string.please_select_list));
                    return;
                }
                // This follows the same rules as the select button: synced events only, and a
                // stored key is required. Without a key, generateEventKey runs, and the link is
                // shared once the key arrives.
                if (event.getServerEventId() != null && event.getServerEventId() > 0) {
                    if (TextUtils.isNotNull(event.getEventKey())) {
                        // Builds the same eventform link as the Select path and sends it as plain
                        // text through a chooser. The picker is not dismissed here, so the user
                        // returns to it after sharing.
                        String url = "https://app.salesdesk.example/index.php/app/account/eventform/" + event.getEventKey();
                        Intent emailIntent;
                        emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("text/plain");
                        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, url);

                        startActivity(Intent.createChooser(emailIntent, getString(com.ralderio.evh.R.string.share_hello_form)));
                    } else {
                        // Tells the pending key response to share the link rather than open it.
                        shareFormKey = true;
                        generateEventKey(event);
                    }
                } else {
                    DialogUtils.showToastLong(getApplicationContext(), getString(com.ralderio.evh.R.string.list_not_synced));
                }
            })
            .show();
        // load the lists off the main thread, then fill the spinner on the UI thread
        AsyncTask.execute(() -> {
            // Runs after show() on AsyncTask's background executor, so the dialog first appears
            // with only the placeholder. A button pressed before this finishes hits the position-0
            // check.
            List<Event> eventList = dbHandler.getAllEvents();
            // spinner.post moves addAll back to the UI thread, where adapter changes must happen.
            // The events keep the order getAllEvents returns, after the placeholder.
            spinner.post(() -> spinnerAdapter.addAll(eventList));
        });
    }

    /**
     * Fetches a form key for a synced event, stores it on the event, and opens or shares the
     * form. If checkNetworkConnection is false, nothing is sent and no progress dialog appears.
     */
    public void generateEventKey(Event event) {
        if (!PhoneUtils.checkNetworkConnection(this))
            return;
        // The listener is installed before the request is made so the reply is routed here.
        // shareFormKey is read only when the reply arrives, not when the request is sent.
        restUtil.setResponseListener(response -> {
            // Progress is hidden first on every response, including one that has no key field.
            DialogUtils.hidepDialog();
            JSONObject keyRes = (JSONObject) response;
            // Without a key field nothing else happens: the event is not updated and nothing is
            // opened. With one, the key is set on the Event object held by the spinner adapter and
            // written through updateEvent. Both the open picker and later lists read from the
            // database then carry the key, so the next tap on this event takes the stored-key
            // branch and sends no request.
            if (keyRes.has("key")) {
                event.setEventKey(keyRes.optString("key"));
                dbHandler.updateEvent(event);
                if (shareFormKey) {
                    // Same share intent as the Share link button, built from the key in the
                    // response rather than from the event.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "https://app.salesdesk.example/index.php/app/account/eventform/" + keyRes.optString("key"));
                    startActivity(Intent.createChooser(emailIntent, getString(com.ralderio.evh.R.string.share_hello_form)));
                } else
                    Utility.launchInAppBrowser(GuideActivity.this, "https://app.salesdesk.example/index.php/app/account/eventform/" + keyRes.optString("key"), getString(com.ralderio.evh.R.string.hello_form));
            }
        });
        // The request path carries the server event id as a query parameter. For example, server
        // id 42 gives event/generateKey?eventId=42, sent under the tag GetKey with 0 as the second
        // argument to requestJSONObject.
        String param = "event/generateKey?eventId=" + event.getServerEventId();
        restUtil.requestJSONObject("GetKey", 0, param);
        // The progress dialog is shown after the request is started, and the response listener's
        // hidepDialog closes it.
        DialogUtils.showpDialog(this);
    }

    /**
     * Pattern shared by the learn-more dialogs below. The dialog_learn_more layout supplies the
     * title, subtitle and content views. Back and outside taps cannot close the dialog and
     * auto-dismiss is off, so each button handler must call dismiss itself; a handler that does
     * not call it leaves the dialog open. Here Take me in opens AddListActivity and Learn more
     * opens lead_lists_url.
     */
    public void createListAlert() {
        View dialogView = View.inflate(this, com.ralderio.evh.R.layout.dialog_learn_more,
            null);
        AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtDialogTitle);
        AppCompatTextView content = (AppCompatTextView) dialogView
            .findViewById(com.ralderio.evh.R.id.txtDialogContent);
        AppCompatTextView txtSubTitle = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtSubTitle);

        title.setText(getString(com.ralderio.evh.R.string.create_list_title));
        txtSubTitle.setText(getString(com.ralderio.evh.R.string.create_list_subtitle));
        content.setText(getString(com.ralderio.evh.R.string.create_list_content));


        // The title colour comes from the colorAccent resource. The positive, negative and neutral
        // slots hold Got it, Take me in and Learn more respectively.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
            .autoDismiss(false)
            .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(dialogView, true)
            .positiveText(getString(com.ralderio.evh.R.string.got_it))
            .negativeText(getString(com.ralderio.evh.R.string.take_me_in))
            .neutralText(getString(com.ralderio.evh.R.string.learn_more))
            .titleColor(getResources().getColor(com.ralderio.evh.R.color.colorAccent))
            .onPositive((dialog, which) -> {
            dialog.dismiss();
        })
            .onNegative((dialog, which) -> {
                startActivity(new Intent(this, AddListActivity.class));
                dialog.dismiss();
            })
            .onNeutral((dialog, which) -> {
                Utility.launchChromeBrowser(this, com.ralderio.evh.R.string.lead_lists_url);
                dialog.dismiss();
            });

        // The Builder returned by build() is not used. show() builds the dialog again from the
        // builder, which is why the two gravity settings that follow still take effect on the
        // dialog that appears.
        builder.build();
        builder.contentGravity(GravityEnum.CENTER);
        builder.titleGravity(GravityEnum.CENTER);
        builder.show();
    }

    /**
     * Take me in opens SettingQualifierActivity on the TAB_INTEREST tab, passed under the
     * TAB_INDEX_QUALIFIER key. Learn more opens the qualify-leads page at the #product-groups
     * fragment, which is appended to the string resource rather than stored in it.
     */
    public void productGroupAlert() {
        View dialogView = View.inflate(this, com.ralderio.evh.R.layout.dialog_learn_more,
            null);
        AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtDialogTitle);
        AppCompatTextView content = (AppCompatTextView) dialogView
            .findViewById(com.ralderio.evh.R.id.txtDialogContent);
        AppCompatTextView txtSubTitle = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtSubTitle);

        title.setText(getString(com.ralderio.evh.R.string.product_groups));
        txtSubTitle.setText(getString(com.ralderio.evh.R.string.product_group_subtitle));
        content.setText(getString(com.ralderio.evh.R.string.product_group_content));


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
            .autoDismiss(false)
            .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(dialogView, true)
            .positiveText(getString(com.ralderio.evh.R.string.got_it))
            .negativeText(getString(com.ralderio.evh.R.string.take_me_in))
            .neutralText(getString(com.ralderio.evh.R.string.learn_more))
            .titleColor(getResources().getColor(com.ralderio.evh.R.color.colorAccent))
            .onPositive((dialog, which) -> {
            dialog.dismiss();
        })
            .onNegative((dialog, which) -> {
                Intent intent = new Intent(this, SettingQualifierActivity.class);
                intent.putExtra(SettingQualifierActivity.TAB_INDEX_QUALIFIER, SettingQualifierActivity.TAB_INTEREST);
                startActivity(intent);
                dialog.dismiss();
            })
            .onNeutral((dialog, which) -> {
                // String concatenation requires getString here. The resource-id form of
                // launchChromeBrowser used elsewhere cannot take an appended fragment.
                Utility.launchChromeBrowser(this, getString(com.ralderio.evh.R.string.qualify_leads_learn_more_url) + "#product-groups");
                dialog.dismiss();
            });

        builder.build();
        builder.contentGravity(GravityEnum.CENTER);
        builder.titleGravity(GravityEnum.CENTER);
        builder.show();
    }

    /**
     * Opens the same qualifier screen as productGroupAlert, but on the TAB_CATEGORY tab, and uses
     * the #customer-group fragment for its Learn more page.
     */
    public void customerGroupAlert() {
        View dialogView = View.inflate(this, com.ralderio.evh.R.layout.dialog_learn_more,
            null);
        AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtDialogTitle);
        AppCompatTextView content = (AppCompatTextView) dialogView
            .findViewById(com.ralderio.evh.R.id.txtDialogContent);
        AppCompatTextView subTitle = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtSubTitle);

        title.setText(getString(com.ralderio.evh.R.string.customer_groups));
        subTitle.setText(getString(com.ralderio.evh.R.string.customer_group_subtitle));
        content.setText(getString(com.ralderio.evh.R.string.customer_group_content));


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
            .autoDismiss(false)
            .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(dialogView, true)
            .positiveText(getString(com.ralderio.evh.R.string.got_it))
            .negativeText(getString(com.ralderio.evh.R.string.take_me_in))
            .neutralText(getString(com.ralderio.evh.R.string.learn_more))
            .titleColor(getResources().getColor(com.ralderio.evh.R.color.colorAccent))
            .onPositive((dialog, which) -> {
            dialog.dismiss();
        })
            .onNegative((dialog, which) -> {
                Intent intent = new Intent(this, SettingQualifierActivity.class);
                intent.putExtra(SettingQualifierActivity.TAB_INDEX_QUALIFIER, SettingQualifierActivity.TAB_CATEGORY);
                startActivity(intent);
                dialog.dismiss();
            })
            .onNeutral((dialog, which) -> {
                Utility.launchChromeBrowser(this, getString(com.ralderio.evh.R.string.qualify_leads_learn_more_url) + "#customer-group");
                dialog.dismiss();
            });

        builder.build();
        builder.contentGravity(GravityEnum.CENTER);
        builder.titleGravity(GravityEnum.CENTER);
        builder.show();
    }

    /**
     * Uses the TAB_TAG tab and the #tags fragment. The three qualifier dialogs differ only in
     * their texts, tab constant and fragment.
     */
    public void tagsAlert() {
        View dialogView = View.inflate(this, com.ralderio.evh.R.layout.dialog_learn_more,
            null);
        AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtDialogTitle);
        AppCompatTextView content = (AppCompatTextView) dialogView
            .findViewById(com.ralderio.evh.R.id.txtDialogContent);
        AppCompatTextView subTitle = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtSubTitle);

        title.setText(getString(com.ralderio.evh.R.string.tags));
        subTitle.setText(getString(com.ralderio.evh.R.string.tag_subtitle));
        content.setText(getString(com.ralderio.evh.R.string.tag_content));


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
            .autoDismiss(false)
            .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(dialogView, true)
            .positiveText(getString(com.ralderio.evh.R.string.got_it))
            .negativeText(getString(com.ralderio.evh.R.string.take_me_in))
            .neutralText(getString(com.ralderio.evh.R.string.learn_more))
            .titleColor(getResources().getColor(com.ralderio.evh.R.color.colorAccent))
            .onPositive((dialog, which) -> {
            dialog.dismiss();
        })
            .onNegative((dialog, which) -> {
                Intent intent = new Intent(this, SettingQualifierActivity.class);
                intent.putExtra(SettingQualifierActivity.TAB_INDEX_QUALIFIER, SettingQualifierActivity.TAB_TAG);
                startActivity(intent);
                dialog.dismiss();
            })
            .onNeutral((dialog, which) -> {
                Utility.launchChromeBrowser(this, getString(com.ralderio.evh.R.string.qualify_leads_learn_more_url) + "#tags");
                dialog.dismiss();
            });

        builder.build();
        builder.contentGravity(GravityEnum.CENTER);
        builder.titleGravity(GravityEnum.CENTER);
        builder.show();
    }

    /**
     * Take me in opens ManageUsersActivity. Learn more passes roles_permission_learn_more_url to
     * launchChromeBrowser as a resource id rather than a built string.
     */
    public void addTeamMemberAlert() {
        View dialogView = View.inflate(this, com.ralderio.evh.R.layout.dialog_learn_more,
            null);
        AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtDialogTitle);
        AppCompatTextView content = (AppCompatTextView) dialogView
            .findViewById(com.ralderio.evh.R.id.txtDialogContent);
        AppCompatTextView subTitle = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtSubTitle);

        title.setText(getString(com.ralderio.evh.R.string.team_members));
        subTitle.setText(getString(com.ralderio.evh.R.string.my_team_sub_title));
        content.setText(getString(com.ralderio.evh.R.string.team_member_content));


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
            .autoDismiss(false)
            .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(dialogView, true)
            .positiveText(getString(com.ralderio.evh.R.string.got_it))
            .negativeText(getString(com.ralderio.evh.R.string.take_me_in))
            .neutralText(getString(com.ralderio.evh.R.string.learn_more))
            .titleColor(getResources().getColor(com.ralderio.evh.R.color.colorAccent))
            .onPositive((dialog, which) -> {
            dialog.dismiss();
        })
            .onNegative((dialog, which) -> {
                startActivity(new Intent(this, ManageUsersActivity.class));
                dialog.dismiss();
            })
            .onNeutral((dialog, which) -> {
                Utility.launchChromeBrowser(this, com.ralderio.evh.R.string.roles_permission_learn_more_url);
                dialog.dismiss();
            });

        builder.build();
        builder.contentGravity(GravityEnum.CENTER);
        builder.titleGravity(GravityEnum.CENTER);
        builder.show();
    }

    /**
     * Has no negative button, so there is no shortcut to a settings screen; only Got it and Learn
     * more close the dialog.
     */
    public void customLeadStageAlert() {
        View dialogView = View.inflate(this, com.ralderio.evh.R.layout.dialog_learn_more,
            null);
        AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtDialogTitle);
        AppCompatTextView content = (AppCompatTextView) dialogView
            .findViewById(com.ralderio.evh.R.id.txtDialogContent);
        AppCompatTextView subTitle = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtSubTitle);

        title.setText(getString(com.ralderio.evh.R.string.customize_lead_stage));
        subTitle.setText(getString(com.ralderio.evh.R.string.lead_stage_subtitle));
        // The content is formatted with all lead stages from dbHandler.getAllLeadStages, joined
        // with ", " by TextUtils.join. They are read on the calling thread each time the dialog is
        // built, so the text shows the stages stored at that moment.
        content.setText(getString(com.ralderio.evh.R.string.lead_stage_content, TextUtils.join(", ",
                dbHandler.getAllLeadStages())));


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
            .autoDismiss(false)
            .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(dialogView, true)
            .positiveText(getString(com.ralderio.evh.R.string.got_it))
            .neutralText(getString(com.ralderio.evh.R.string.learn_more))
            .titleColor(getResources().getColor(com.ralderio.evh.R.color.colorAccent))
            .onPositive((dialog, which) -> {
            dialog.dismiss();
        })
            .onNeutral((dialog, which) -> {
                Utility.launchChromeBrowser(this, getString(com.ralderio.evh.R.string.qualify_leads_learn_more_url) + "#lead-stages");
                dialog.dismiss();
            });

        builder.build();
        builder.contentGravity(GravityEnum.CENTER);
        builder.titleGravity(GravityEnum.CENTER);
        builder.show();
    }

    /**
     * Both secondary buttons open screens rather than web pages. my_digi_card opens
     * UserBusinessCardActivity and go_to_my_profile opens ViewProfileActivity.
     */
    public void profileAndBusinessAlert() {
        View dialogView = View.inflate(this, com.ralderio.evh.R.layout.dialog_learn_more,
            null);
        AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtDialogTitle);
        AppCompatTextView content = (AppCompatTextView) dialogView
            .findViewById(com.ralderio.evh.R.id.txtDialogContent);
        AppCompatTextView subTitle = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtSubTitle);

        title.setText(getString(com.ralderio.evh.R.string.my_profile_and_bus_card));
        subTitle.setText(getString(com.ralderio.evh.R.string.create_share_digital_card));
        content.setText(getString(com.ralderio.evh.R.string.profile_busi_content));


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
            .autoDismiss(false)
            .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(dialogView, true)
            .positiveText(getString(com.ralderio.evh.R.string.got_it))
            .negativeText(getString(com.ralderio.evh.R.string.my_digi_card))
            .neutralText(getString(com.ralderio.evh.R.string.go_to_my_profile))
            .titleColor(getResources().getColor(com.ralderio.evh.R.color.colorAccent))
            .onPositive((dialog, which) -> {
            dialog.dismiss();
        })
            .onNegative((dialog, which) -> {
                startActivity(new Intent(this, UserBusinessCardActivity.class));
                dialog.dismiss();
            })
            .onNeutral((dialog, which) -> {
                startActivity(new Intent(this, ViewProfileActivity.class));
                dialog.dismiss();
            });

        builder.build();
        builder.contentGravity(GravityEnum.CENTER);
        builder.titleGravity(GravityEnum.CENTER);
        builder.show();
    }

    /**
     * Has only two buttons, and view_all_methods opens AddLeadMoreWaysActivity instead of a web
     * page.
     */
    public void addLeadAlert() {
        View dialogView = View.inflate(this, com.ralderio.evh.R.layout.dialog_learn_more,
            null);
        AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtDialogTitle);
        AppCompatTextView content = (AppCompatTextView) dialogView
            .findViewById(com.ralderio.evh.R.id.txtDialogContent);
        AppCompatTextView txtSubTitle = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtSubTitle);

        title.setText(getString(com.ralderio.evh.R.string.add_your_leads));
        txtSubTitle.setText(getString(com.ralderio.evh.R.string.leads_page_sub_title));
        content.setText(getString(com.ralderio.evh.R.string.add_lead_content));


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
            .autoDismiss(false)
            .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(dialogView, true)
            .positiveText(getString(com.ralderio.evh.R.string.got_it))
            .neutralText(getString(com.ralderio.evh.R.string.view_all_methods))
            .titleColor(getResources().getColor(com.ralderio.evh.R.color.colorAccent))
            .onPositive((dialog, which) -> {
                dialog.dismiss();
            })
            .onNeutral((dialog, which) -> {
                startActivity(new Intent(this, AddLeadMoreWaysActivity.class));
                dialog.dismiss();
            });

        builder.build();
        builder.contentGravity(GravityEnum.CENTER);
        builder.titleGravity(GravityEnum.CENTER);
        builder.show();
    }

    /**
     * Offers only Got it and a Learn more page at followup_learn_more_url.
     */
    public void assignLeadAlert() {
        View dialogView = View.inflate(this, com.ralderio.evh.R.layout.dialog_learn_more,
            null);
        AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtDialogTitle);
        AppCompatTextView content = (AppCompatTextView) dialogView
            .findViewById(com.ralderio.evh.R.id.txtDialogContent);
        AppCompatTextView txtSubTitle = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtSubTitle);

        title.setText(getString(com.ralderio.evh.R.string.assign_leads_title));
        txtSubTitle.setText(getString(com.ralderio.evh.R.string.assigning_leads_subtitle));
        content.setText(getString(com.ralderio.evh.R.string.assigning_leads_content));


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
            .autoDismiss(false)
            .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(dialogView, true)
            .positiveText(getString(com.ralderio.evh.R.string.got_it))
            .neutralText(getString(com.ralderio.evh.R.string.learn_more))
            .titleColor(getResources().getColor(com.ralderio.evh.R.color.colorAccent))
            .onPositive((dialog, which) -> {
                dialog.dismiss();
            })
            .onNeutral((dialog, which) -> {
                Utility.launchChromeBrowser(this, com.ralderio.evh.R.string.followup_learn_more_url);
                dialog.dismiss();
            });

        builder.build();
        builder.contentGravity(GravityEnum.CENTER);
        builder.titleGravity(GravityEnum.CENTER);
        builder.show();
    }

    /**
     * Learn more opens the leads page at its #exportlead fragment, built by concatenating it onto
     * the leads_learn_more_url string.
     */
    public void exportLeadsAlert() {
        View dialogView = View.inflate(this, com.ralderio.evh.R.layout.dialog_learn_more,
            null);
        AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtDialogTitle);
        AppCompatTextView content = (AppCompatTextView) dialogView
            .findViewById(com.ralderio.evh.R.id.txtDialogContent);
        AppCompatTextView txtSubTitle = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtSubTitle);

        title.setText(getString(com.ralderio.evh.R.string.export_leads_customer_title));
        txtSubTitle.setText(getString(com.ralderio.evh.R.string.export_leads_customer_subtitle));
        content.setText(getString(com.ralderio.evh.R.string.export_leads_customer_content));


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
            .autoDismiss(false)
            .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(dialogView, true)
            .positiveText(getString(com.ralderio.evh.R.string.got_it))
            .neutralText(getString(com.ralderio.evh.R.string.learn_more))
            .titleColor(getResources().getColor(com.ralderio.evh.R.color.colorAccent))
            .onPositive((dialog, which) -> {
                dialog.dismiss();
            })
            .onNeutral((dialog, which) -> {
                Utility.launchChromeBrowser(this, getString(com.ralderio.evh.R.string.leads_learn_more_url) + "#exportlead");
                dialog.dismiss();
            });

        builder.build();
        builder.contentGravity(GravityEnum.CENTER);
        builder.titleGravity(GravityEnum.CENTER);
        builder.show();
    }

    /**
     * Offers only Got it and a Learn more page at import_leads_learn_more_url, passed as a
     * resource id.
     */
    public void importLeadsAlert() {
        View dialogView = View.inflate(this, com.ralderio.evh.R.layout.dialog_learn_more,
            null);
        AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtDialogTitle);
        AppCompatTextView content = (AppCompatTextView) dialogView
            .findViewById(com.ralderio.evh.R.id.txtDialogContent);
        AppCompatTextView txtSubTitle = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtSubTitle);

        title.setText(getString(com.ralderio.evh.R.string.importing_leads_title));
        txtSubTitle.setText(getString(com.ralderio.evh.R.string.importing_leads_subtitle));
        content.setText(getString(com.ralderio.evh.R.string.importing_leads_content));


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
            .autoDismiss(false)
            .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(dialogView, true)
            .positiveText(getString(com.ralderio.evh.R.string.got_it))
            .neutralText(getString(com.ralderio.evh.R.string.learn_more))
            .titleColor(getResources().getColor(com.ralderio.evh.R.color.colorAccent))
            .onPositive((dialog, which) -> {
                dialog.dismiss();
            })
            .onNeutral((dialog, which) -> {
                Utility.launchChromeBrowser(this, com.ralderio.evh.R.string.import_leads_learn_more_url);
                dialog.dismiss();
            });

        builder.build();
        builder.contentGravity(GravityEnum.CENTER);
        builder.titleGravity(GravityEnum.CENTER);
        builder.show();
    }

    /**
     * Unlike most of the other dialogs, the content here is linkified before it is set.
     * LinkMovementMethod makes those link spans respond to taps inside the text view; without it
     * the links would show but not open.
     */
    public void websiteEnquiryAlert() {
        View dialogView = View.inflate(this, com.ralderio.evh.R.layout.dialog_learn_more,
            null);
        SpannableString content = new SpannableString(getString(com.ralderio.evh.R.string.interest_converting));
        Linkify.addLinks(content, Linkify.ALL);
        AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtDialogTitle);
        AppCompatTextView txtDialogContent = (AppCompatTextView) dialogView
            .findViewById(com.ralderio.evh.R.id.txtDialogContent);
        AppCompatTextView txtSubTitle = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtSubTitle);

        title.setText(getString(com.ralderio.evh.R.string.web_enquiry_integrate));
        txtSubTitle.setText(getString(com.ralderio.evh.R.string.website_enquiry_subtitle));
        txtDialogContent.setText(content);
        txtDialogContent.setMovementMethod(LinkMovementMethod.getInstance());


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
            .autoDismiss(false)
            .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(dialogView, true)
            .positiveText(getString(com.ralderio.evh.R.string.got_it))
            .neutralText(getString(com.ralderio.evh.R.string.learn_more))
            .titleColor(getResources().getColor(com.ralderio.evh.R.color.colorAccent))
            .onPositive((dialog, which) -> {
                dialog.dismiss();
            })
            .onNeutral((dialog, which) -> {
                Utility.launchChromeBrowser(this, com.ralderio.evh.R.string.website_enquiry_learn_more_url);
                dialog.dismiss();
            });

        builder.build();
        builder.contentGravity(GravityEnum.CENTER);
        builder.titleGravity(GravityEnum.CENTER);
        builder.show();
    }

    /**
     * Try now calls helloFormOnClick(null) without dismissing, so this dialog stays beneath the
     * form picker and still needs Got it or Learn more to close. The null view is never read by
     * helloFormOnClick.
     */
    public void digitalEnquiryAlert() {
        View dialogView = View.inflate(this, com.ralderio.evh.R.layout.dialog_learn_more,
            null);
        AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtDialogTitle);
        AppCompatTextView content = (AppCompatTextView) dialogView
            .findViewById(com.ralderio.evh.R.id.txtDialogContent);
        AppCompatTextView txtSubTitle = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtSubTitle);

        title.setText(getString(com.ralderio.evh.R.string.hello_form));
        txtSubTitle.setText(getString(com.ralderio.evh.R.string.digital_enquiry_subtitle));
        content.setText(getString(com.ralderio.evh.R.string.digital_enquiry_content));
        content.setMovementMethod(LinkMovementMethod.getInstance());


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
            .autoDismiss(false)
            .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(dialogView, true)
            .positiveText(getString(com.ralderio.evh.R.string.got_it))
            .negativeText(getString(com.ralderio.evh.R.string.try_now))
            .neutralText(getString(com.ralderio.evh.R.string.learn_more))
            .titleColor(getResources().getColor(com.ralderio.evh.R.color.colorAccent))
            .onPositive((dialog, which) -> {
                dialog.dismiss();
            })
            .onNegative((dialog, which) -> {
                helloFormOnClick(null);
            })
            .onNeutral((dialog, which) -> {
                Utility.launchChromeBrowser(this, com.ralderio.evh.R.string.digi_enquiry_learn_more_url);
                dialog.dismiss();
            });

        builder.build();
        builder.contentGravity(GravityEnum.CENTER);
        builder.titleGravity(GravityEnum.CENTER);
        builder.show();
    }

    /**
     * Offers only Got it and a Learn more page at hello_email_learn_more_url.
     */
    public void helloEmailAlert() {
        View dialogView = View.inflate(this, com.ralderio.evh.R.layout.dialog_learn_more,
            null);
        AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtDialogTitle);
        AppCompatTextView content = (AppCompatTextView) dialogView
            .findViewById(com.ralderio.evh.R.id.txtDialogContent);
        AppCompatTextView txtSubTitle = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtSubTitle);

        title.setText(getString(com.ralderio.evh.R.string.hello_email));
        txtSubTitle.setText(getString(com.ralderio.evh.R.string.hello_email_subtitle));
        content.setText(getString(com.ralderio.evh.R.string.hello_email_content));
        content.setMovementMethod(LinkMovementMethod.getInstance());


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
            .autoDismiss(false)
            .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(dialogView, true)
            .positiveText(getString(com.ralderio.evh.R.string.got_it))
            .neutralText(getString(com.ralderio.evh.R.string.learn_more))
            .titleColor(getResources().getColor(com.ralderio.evh.R.color.colorAccent))
            .onPositive((dialog, which) -> {
                dialog.dismiss();
            })
            .onNeutral((dialog, which) -> {
                Utility.launchChromeBrowser(this, com.ralderio.evh.R.string.hello_email_learn_more_url);
                dialog.dismiss();
            });

        builder.build();
        builder.contentGravity(GravityEnum.CENTER);
        builder.titleGravity(GravityEnum.CENTER);
        builder.show();
    }

    /**
     * Offers only Got it and a Learn more page at smtp_learn_more_url.
     */
    public void smtpAlert() {
        View dialogView = View.inflate(this, com.ralderio.evh.R.layout.dialog_learn_more,
            null);
        AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtDialogTitle);
        AppCompatTextView content = (AppCompatTextView) dialogView
            .findViewById(com.ralderio.evh.R.id.txtDialogContent);
        AppCompatTextView txtSubTitle = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtSubTitle);

        title.setText(getString(com.ralderio.evh.R.string.smtp_configuration));
        // The subtitle view is hidden with GONE, so it takes no space, instead of being given text
        // as in the other dialogs.
        txtSubTitle.setVisibility(View.GONE);
        content.setText(getString(com.ralderio.evh.R.string.smtp_alert_content));
        content.setMovementMethod(LinkMovementMethod.getInstance());


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
            .autoDismiss(false)
            .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(dialogView, true)
            .positiveText(getString(com.ralderio.evh.R.string.got_it))
            .neutralText(getString(com.ralderio.evh.R.string.learn_more))
            .titleColor(getResources().getColor(com.ralderio.evh.R.color.colorAccent))
            .onPositive((dialog, which) -> {
                dialog.dismiss();
            })
            .onNeutral((dialog, which) -> {
                Utility.launchChromeBrowser(this, com.ralderio.evh.R.string.smtp_learn_more_url);
                dialog.dismiss();
            });

        builder.build();
        builder.contentGravity(GravityEnum.CENTER);
        builder.titleGravity(GravityEnum.CENTER);
        builder.show();
    }

    /**
     * Offers only Got it and a Learn more page at custom_qualifier_learn_more_url.
     */
    public void addCustomFieldAlert() {
        View dialogView = View.inflate(this, com.ralderio.evh.R.layout.dialog_learn_more,
            null);
        AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtDialogTitle);
        AppCompatTextView content = (AppCompatTextView) dialogView
            .findViewById(com.ralderio.evh.R.id.txtDialogContent);
        AppCompatTextView txtSubTitle = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtSubTitle);

        title.setText(getString(com.ralderio.evh.R.string.add_custom_field_title));
        txtSubTitle.setText(getString(com.ralderio.evh.R.string.custom_qualifiers_empty_sub_title));
        content.setText(getString(com.ralderio.evh.R.string.add_custom_field_content));
        content.setMovementMethod(LinkMovementMethod.getInstance());


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
            .autoDismiss(false)
            .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(dialogView, true)
            .positiveText(getString(com.ralderio.evh.R.string.got_it))
            .neutralText(getString(com.ralderio.evh.R.string.learn_more))
            .titleColor(getResources().getColor(com.ralderio.evh.R.color.colorAccent))
            .onPositive((dialog, which) -> {
                dialog.dismiss();
            })
            .onNeutral((dialog, which) -> {
                Utility.launchChromeBrowser(this, com.ralderio.evh.R.string.custom_qualifier_learn_more_url);
                dialog.dismiss();
            });

        builder.build();
        builder.contentGravity(GravityEnum.CENTER);
        builder.titleGravity(GravityEnum.CENTER);
        builder.show();
    }


    /**
     * Offers only Got it and a Learn more page at fb_learn_more_url.
     */
    public void faceBookAlert() {
        View dialogView = View.inflate(this, com.ralderio.evh.R.layout.dialog_learn_more,
            null);
        AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtDialogTitle);
        AppCompatTextView content = (AppCompatTextView) dialogView
            .findViewById(com.ralderio.evh.R.id.txtDialogContent);
        AppCompatTextView txtSubTitle = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtSubTitle);

        title.setText(getString(com.ralderio.evh.R.string.facebook_lead_title));
        txtSubTitle.setText(getString(com.ralderio.evh.R.string.facebook_lead_subtitle));
        content.setText(getString(com.ralderio.evh.R.string.face_book_lead_desc));
        content.setMovementMethod(LinkMovementMethod.getInstance());


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
            .autoDismiss(false)
            .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(dialogView, true)
            .positiveText(getString(com.ralderio.evh.R.string.got_it))
            .neutralText(getString(com.ralderio.evh.R.string.learn_more))
            .titleColor(getResources().getColor(com.ralderio.evh.R.color.colorAccent))
            .onPositive((dialog, which) -> {
                dialog.dismiss();
            })
            .onNeutral((dialog, which) -> {
                Utility.launchChromeBrowser(this, com.ralderio.evh.R.string.fb_learn_more_url);
                dialog.dismiss();
            });

        builder.build();
        builder.contentGravity(GravityEnum.CENTER);
        builder.titleGravity(GravityEnum.CENTER);
        builder.show();
    }

    /**
     * guideItemOnClick opens this dialog only for the account owner, yet the neutral button checks
     * Account.isAccountOwner again before opening PaymentHistoryActivity.
     */
    public void plansAndPriceAlert() {
        View dialogView = View.inflate(this, com.ralderio.evh.R.layout.dialog_learn_more,
            null);
        AppCompatTextView title = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtDialogTitle);
        AppCompatTextView content = (AppCompatTextView) dialogView
            .findViewById(com.ralderio.evh.R.id.txtDialogContent);
        AppCompatTextView txtSubTitle = (AppCompatTextView) dialogView.findViewById(com.ralderio.evh.R.id.txtSubTitle);
        title.setText(getString(com.ralderio.evh.R.string.plans_price_usage));
        txtSubTitle.setText(getString(com.ralderio.evh.R.string.plans_price_subtitle));
        content.setText(getString(com.ralderio.evh.R.string.plans_price_content));
        content.setMovementMethod(LinkMovementMethod.getInstance());

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
            .autoDismiss(false)
            .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(dialogView, true)
            .positiveText(getString(com.ralderio.evh.R.string.got_it))
            .negativeText(getString(com.ralderio.evh.R.string.plan_price))
            .neutralText(getString(com.ralderio.evh.R.string.check_usage_and_upgrade))
            .titleColor(getResources().getColor(com.ralderio.evh.R.color.colorAccent))
            .onPositive((dialog, which) -> {
                dialog.dismiss();
            })
            .onNegative((dialog, which) -> {
                // Opens the pricing page with a plain ACTION_VIEW intent, so any app that handles
                // the link may show it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.salesdesk.example/#pricing")));
                dialog.dismiss();
            })
            .onNeutral((dialog, which) -> {
                if (Account.isAccountOwner()) {
                    startActivity(new Intent(this, PaymentHistoryActivity.class));
                    dialog.dismiss();
                } else {
                    // A non-owner gets an alert while this dialog stays open, because auto-dismiss
                    // is off and this branch does not call dismiss. The role goes through
                    // String.valueOf, so a null role is shown as the text null.
                    DialogUtils.alertDialog(this, getString(com.ralderio.evh.R.string.authorize_fail), getString(com.ralderio.evh.R.string.authorization_required_content, String.valueOf(Account.getUserRole())), getString(com.ralderio.evh.R.string.close));
                }
            });

        builder.build();
        builder.contentGravity(GravityEnum.CENTER);
        builder.titleGravity(GravityEnum.CENTER);
        builder.show();
    }

    /**
     * Fills the version row with the fixed name 2.7.1 and the language row with the language
     * label, " - " and SharedPref.getLanguageName(). It then compares the remote appUpdate JSON
     * against this build and, if a newer version is reported, adds a note to the version text.
     */
    private void fetchVersion() {
        AppCompatTextView versionName = (AppCompatTextView) findViewById(com.ralderio.evh.R.id.aboutHLZ2);
        AppCompatTextView lang = (AppCompatTextView) findViewById(com.ralderio.evh.R.id.aboutHLZ3);
        versionName.setText(getString(com.ralderio.evh.R.string.version, "2.7.1"));
        lang.setText(getString(com.ralderio.evh.R.string.language) + " - " + SharedPref.getLanguageName());
        // Starts as an empty object so that a parse failure below leaves something optInt can
        // read. The empty object's optInt returns the default 508, so no update note appears.
        JSONObject newVerionDetails = new JSONObject();
        try {
            // Reads whatever appUpdate value remote config currently has active. Nothing here
            // fetches or activates new values.
            newVerionDetails = new JSONObject(FirebaseRemoteConfig.getInstance().getString("appUpdate"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // show an update hint when remote config reports a newer version code than this build (508)
        if (508 < newVerionDetails.optInt("latestVersionCode", 508)) {
            // For example, appUpdate {"latestVersionCode":510,"latestVersionName":"2.8.0"} gives
            // the version text followed by " (" + update_to + " 2.8.0)". A higher code with no
            // name falls back to 2.7.1 in the note.
            versionName.setText(getString(com.ralderio.evh.R.string.version, "2.7.1")
                    + " (" + getString(com.ralderio.evh.R.string.update_to) + " " + newVerionDetails.optString("latestVersionName", "2.7.1") + ")");
        }
    }
}
