/*
 * Shows the signed-in user's digital business card and lets it be shared. onCreate binds the views
 * and the shortcuts to the profile editor, then calls loadBCFromLive. When online, that method
 * fetches the user record; BCResponseListener stores a matching record in Account before drawing.
 * When offline, or after a failed request, the card is drawn straight from the values already held
 * in Account. initUI does the drawing, fills a completion bar out of fourteen fields and hides
 * what is empty. shareBusinessCard sends a plain-text version through the system chooser, and
 * generateVcard writes a vCard file and returns its Uri.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Response;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.User;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.FileUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import ezvcard.VCard;
import ezvcard.property.Address;
import ezvcard.property.Email;
import ezvcard.property.Telephone;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no user data of its own; every card value is read from Account each time initUI, shareText
 * or generateVcard runs.
 */
public class UserBusinessCardActivity extends AppCompatActivity {
    /**
     * Social and other-link icons, each hidden in initUI when its matching Account link is an
     * empty string.
     */
    private ImageView iv_otherS,iv_fb,iv_insta,iv_linkedin,iv_twit;
    private FirebaseAnalytics analytics;
    /**
     * tv_bPro shows the completion percentage and tv_aPro is hidden once it reaches 100; both,
     * like the progress bar, open the profile editor.
     */
    private TextView tv_bPro,tv_aPro,tv_bc_leadName,tv_bc_companyName,tv_bc_leadDesig,tv_bc_leadMail,tv_bc_leadMob;
    private DBHandler dbHandler;
    private TextView  tv_dir_phone,tv_bc_UserAddr,tv_bc_companyWS;
    private ProgressBar pb_bc_profComp;
    /**
     * Rebuilt from scratch on each initUI call as a space-separated city, state and country line
     * ending in " - " and the last part.
     */
    private String user_ful_addr;
    /**
     * progress_count is the number of filled card fields, read against a fixed total of fourteen
     * in initUI.
     */
    private int progress_count=0,curr_progress_count =0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so any language it applies is in place
        // when the layout and its strings are inflated.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_business_card);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        analytics = FirebaseAnalytics.getInstance(this);
        dbHandler = DBHandler.getInstance(this);
        // The event name is the class's simple name, "UserBusinessCardActivity".
        analytics.logEvent(this.getClass().getSimpleName(), null);

        iv_otherS = findViewById(R.id.iv_otherS);
        iv_fb = findViewById(R.id.iv_fb);
        iv_insta = findViewById(R.id.iv_insta);
        iv_linkedin = findViewById(R.id.iv_linkedin);
        iv_twit = findViewById(R.id.iv_twit);

        tv_bPro = (TextView) findViewById(R.id.tv_bPro);
        tv_aPro = (TextView) findViewById(R.id.tv_aPro);
        tv_bc_leadName = (TextView) findViewById(R.id.tv_bc_leadName);
        tv_bc_companyName = (TextView) findViewById(R.id.tv_bc_companyName);
        tv_bc_leadDesig = (TextView) findViewById(R.id.tv_bc_leadDesig);
        tv_bc_leadMail = (TextView) findViewById(R.id.tv_bc_leadMail);

        tv_bc_leadMob = (TextView) findViewById(R.id.tv_bc_leadMob);
        tv_dir_phone = (TextView) findViewById(R.id.tv_dir_phone);
        tv_bc_UserAddr = (TextView) findViewById(R.id.tv_bc_UserAddr);
        tv_bc_companyWS = (TextView) findViewById(R.id.tv_bc_companyWS);
        pb_bc_profComp = (ProgressBar) findViewById(R.id.pb_bc_profComp);
        // These three listeners do the same thing: open ViewProfileActivity with navF_BC set to
        // "access", then finish this screen so it leaves the back stack.
        tv_bPro.setOnClickListener(view -> {
            Intent i_uInfo = new Intent(UserBusinessCardActivity.this, ViewProfileActivity.class);
            i_uInfo.putExtra("navF_BC","access");
            startActivity(i_uInfo);
            finish();
        });
        tv_aPro.setOnClickListener(view -> {
            Intent i_uInfo = new Intent(UserBusinessCardActivity.this, ViewProfileActivity.class);
            i_uInfo.putExtra("navF_BC","access");
            startActivity(i_uInfo);
            finish();
        });
        pb_bc_profComp.setOnClickListener(view -> {
            Intent i_uInfo = new Intent(UserBusinessCardActivity.this, ViewProfileActivity.class);
            i_uInfo.putExtra("navF_BC","access");
            startActivity(i_uInfo);
            finish();
        });

        // When online this only queues a request, so the card text is filled in later by a
        // listener rather than before onCreate returns.
        loadBCFromLive();
        // Runs right after the request is queued, without waiting for the response.
        dbHandler.addUBT(101);
    }
    /**
     * Must run after any Account update, since it reads only Account; it is called from the
     * success listener, from the wrapped error listener and from the offline branch.
     */
    private void initUI() {
        tv_bc_leadName.setText(Account.getUserFullName());
        tv_bc_leadMail.setText(Account.getUserEmail());
        tv_bc_leadMob.setText(getString(R.string.mobil) + " : " + Account.getUserPhoneCode() + "-" + Account.getUserPhone());

        // A null or empty designation hides the view; otherwise its text is set, and the same rule
        // applies to the organisation below.
        if (Account.getUserDesignation() == null ||
                Account.getUserDesignation().equalsIgnoreCase("")) {
            tv_bc_leadDesig.setVisibility(View.GONE);
        } else {
            tv_bc_leadDesig.setText(Account.getUserDesignation());
        }
        if (Account.getUserOrgName() == null ||
                Account.getUserOrgName().equalsIgnoreCase("")) {
            tv_bc_companyName.setVisibility(View.GONE);
        } else {
            tv_bc_companyName.setText(Account.getUserOrgName());
        }
        // Four cases: both numbers give "Direct : X | Office : Y", one number shows alone with its
        // label, and neither hides the view.
        if ((Account.getUserTelephoneDir() != null && !Account.getUserTelephoneDir().equals(""))
                && (Account.getUserTelephoneOff() != null && !Account.getUserTelephoneOff().equals(""))) {
            tv_dir_phone.setVisibility(View.VISIBLE);
            tv_dir_phone.setText(getString(R.string.direct) + " : " + Account.getUserTelephoneDir()
                    + " | " + getString(R.string.office) + " : " + Account.getUserTelephoneOff());
        } else if (Account.getUserTelephoneDir() != null && !Account.getUserTelephoneDir().equals("")) {
            tv_dir_phone.setText(getString(R.string.direct) + " : " + Account.getUserTelephoneDir());
        } else if (Account.getUserTelephoneOff() != null && !Account.getUserTelephoneOff().equals("")) {
            tv_dir_phone.setText(getString(R.string.office) + " : " + Account.getUserTelephoneOff());
        } else {
            tv_dir_phone.setVisibility(View.GONE);
        }

        // The first check assigns 1 instead of incrementing, so a filled first name starts the
        // count at one; each following filled field adds one. For example, a filled first name,
        // last name, email and phone give 4.
        progress_count = (Account.getUserFirstName() != null && !Account.getUserFirstName().equals("")) ? 1 : progress_count;
        progress_count = (Account.getUserLastName() != null && !Account.getUserLastName().equals("")) ? ++progress_count : progress_count;
        progress_count = (Account.getUserOrgName() != null && !Account.getUserOrgName().equals("")) ? ++progress_count : progress_count;
        progress_count = (Account.getUserDesignation() != null && !Account.getUserDesignation().equals("")) ? ++progress_count : progress_count;
        progress_count = (Account.getUserWebsite() != null && !Account.getUserWebsite().equals("")) ? ++progress_count : progress_count;
        progress_count = (Account.getUserEmail() != null && !Account.getUserEmail().equals("")) ? ++progress_count : progress_count;
        progress_count = (Account.getUserPhone() != null && !Account.getUserPhone().equals("")) ? ++progress_count : progress_count;
        progress_count = (Account.getUserTelephoneOff() != null && !Account.getUserTelephoneOff().equals("")) ? ++progress_count : progress_count;
        progress_count = (Account.getUserAddress1() != null && !Account.getUserAddress1().equals("")) ? ++progress_count : progress_count;
        progress_count = (Account.getUserCity() != null && !Account.getUserCity().equals("")) ? ++progress_count : progress_count;
        progress_count = (Account.getUserState() != null && !Account.getUserState().equals("")) ? ++progress_count : progress_count;
        progress_count = (Account.getUserCountry() != null && !Account.getUserCountry().equals("")) ? ++progress_count : progress_count;
        progress_count = (Account.getUserZip() != null && !Account.getUserZip().equals("")) ? ++progress_count : progress_count;
        // Any social link counts as one filled field
        progress_count = (Account.getUserFaceBook().equals("") && Account.getUserTwitter().equals("") && Account.getUserlinkdIn().equals("")
                && Account.getUserInstagram().equals("")) ? progress_count : ++progress_count;
        // Thirteen single-field checks plus one shared social check make fourteen. Seven filled
        // fields give 7 / 14 * 100 = 50.0, and nine give about 64.29.
        double count = (Double.valueOf(progress_count) / 14.0) * 100.0;

        // Only an exact empty string hides an icon. The other link has an icon but is not counted
        // toward completion.
        if (Account.getUserFaceBook().equals("")) {
            iv_fb.setVisibility(View.GONE);
        }
        if (Account.getUserTwitter().equals("")) {
            iv_twit.setVisibility(View.GONE);
        }
        if (Account.getUserlinkdIn().equals("")) {
            iv_linkedin.setVisibility(View.GONE);
        }
        if (Account.getUserInstagram().equals("")) {
            iv_insta.setVisibility(View.GONE);
        }
        if (Account.getUserOtherlink().equals("")) {
            iv_otherS.setVisibility(View.GONE);
        }

        // Parts are joined with commas, split again, then rejoined. City A, state B and zip C give
        // "A,B,C", and the loop yields " A B - C", with " - " before the last part only. With no
        // parts the split returns one empty element, so the text becomes " - ". A part that
        // contains a comma is split into extra pieces.
        user_ful_addr = "";
        user_ful_addr = (Account.getUserCity() != null && !Account.getUserCity().equals("")) ? Account.getUserCity() : user_ful_addr;
        user_ful_addr = (Account.getUserState() != null && !Account.getUserState().equals("")) ? user_ful_addr + "," + Account.getUserState() : user_ful_addr;
        user_ful_addr = (Account.getUserCountry() != null && !Account.getUserCountry().equals("")) ? user_ful_addr + "," + Account.getUserCountry() : user_ful_addr;
        user_ful_addr = (Account.getUserZip() != null && !Account.getUserZip().equals("")) ? user_ful_addr + "," + Account.getUserZip() : user_ful_addr;
        String[] addr = user_ful_addr.split(",");
        user_ful_addr = "";
        for (int i = 0; i < addr.length; i++) {
            if (i == addr.length - 1) {
                user_ful_addr = user_ful_addr + " - " + addr[i];
            } else {
                user_ful_addr = user_ful_addr + " " + addr[i];
            }
        }

        tv_bc_UserAddr.setText(user_ful_addr);
        tv_bc_companyWS.setText(Account.getUserWebsite());
        try {
            // DecimalFormat("0") rounds to a whole-number string using half-even rounding, so
            // 64.29 becomes "64" and 35.71 becomes "36". Any parse failure is caught and printed,
            // leaving the bar and label unchanged.
            pb_bc_profComp.setProgress(Math.round(Integer.parseInt(new DecimalFormat("0").format(count))));
            tv_bPro.setText(getString(R.string.business_card_completed,String.valueOf(Math.round(Integer.parseInt(new DecimalFormat("0").format(count))))));
        }catch(Exception e){
            e.printStackTrace();
        }
        // The value is exactly 100.0 only when all fourteen checks count, because 14 / 14 * 100
        // has no rounding error.
        if(count==100.00){
            tv_aPro.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_business_card, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen. Edit opens the profile editor only when a network connection is
        // present, and does nothing otherwise. Info shows the explanatory dialog.
        switch (item.getItemId()) {
            // Respond to the action bar's home/Up button
            case android.R.id.home:
                finish();
                break;
            case R.id.iv_bc_edit:
                if(PhoneUtils.checkNetworkConnection(UserBusinessCardActivity.this)) {
                    analytics.logEvent("Action_Edit", null);
                    Intent i_uInfo = new Intent(UserBusinessCardActivity.this, ViewProfileActivity.class);
                    i_uInfo.putExtra("navF_BC","access");
                    startActivity(i_uInfo);
                    finish();
                }
                break;
            case R.id.iv_bc_info:
                alert_info();
                break;
        }
        // Reached after every case, including handled ones, so the superclass result is what gets
        // returned.
        return super.onOptionsItemSelected(item);
    }

    private void alert_info() {
        // The dialog is shown as soon as it is built and has a single positive button.
        MaterialDialog logoutDialog = new MaterialDialog.Builder(UserBusinessCardActivity.this)
                .title(getString(R.string.share_digi_business))
                .content(R.string.instant_share)
                .positiveText(R.string.got_it)
                .show();
    }

    public void loadBCFromLive() {
        // The network check uses the application context, while the progress dialog and error
        // listener use this activity.
        if (PhoneUtils.checkNetworkConnection(getApplicationContext())) {

            // This dialog is hidden in BCResponseListener once the card has been drawn.
            DialogUtils.showpDialog(this, R.string.please_wait);
            RestUtil rest = RestUtil.getInstance();
            ErrorResponseListener errorListener = new ErrorResponseListener(this);
            // The error listener is wrapped so the card is still drawn from stored Account values
            // after the shared handler has reported the error.
            rest.setErrorListener(error -> {
                errorListener.onErrorResponse(error);
                initUI();
            });
            // Both listeners are set on the instance from getInstance before the request is sent,
            // so they must be in place for this call to report back.
            rest.setResponseListener(new BCResponseListener());
            String url = "user/user?key=id&value=" + Account.getUserId();
            // Success goes to BCResponseListener. Failures go to the ErrorResponseListener, and
            // the card is then drawn from the stored account. The URL selects users whose id
            // equals the current user's id.
            rest.requestJSONArray("UserUpdateSyn", 0, url);
        } else {
            // Offline, the card is drawn at once from stored values and no progress dialog is
            // shown.
            initUI();
        }
    }
    /**
     * Handles a successful reply. It expects a JSON array whose first element is either the user
     * record or an object carrying a message.
     */
    private class BCResponseListener implements Response.Listener<Object> {
        @Override
        public void onResponse(Object response) {
            try {
                // A reply that is not an array, or an empty array, throws here; the catch prints
                // it and the card is still drawn below.
                JSONArray jsonObject = (JSONArray) response;
                JSONObject jobj = jsonObject.getJSONObject(0);
                // The stored account is replaced only when the first element's id equals the
                // current user's id. Any other object leads to a toast instead.
                if (jobj.has("id") && jobj.optInt("id") == Account.getUserId()) {
                    Account.updateCurrentUser(User.getInstance(jobj));
                }else if (jobj.has("message")) {
                    // A null message produces an empty toast rather than a failure.
                    DialogUtils.showToastLong(getApplicationContext(), !jobj.isNull("message") ? jobj.getString("message") : "");
                } else {
                    DialogUtils.showToastLong(getApplicationContext(), getString(R.string.please_try_again));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs whatever the response holds, so an unsuccessful reload still shows the
            // locally stored details.
            initUI();
            // The progress dialog is hidden only after initUI has filled the views.
            DialogUtils.hidepDialog();
        }
    }
    /**
     * Takes a View so it can be bound as a click handler. It shares the card as plain text, and
     * the user picks the receiving app from a chooser titled with the share_bc string.
     */
    public void shareBusinessCard (View view) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // With this flag, the receiving activity is cleared from this task if the task is later
        // reset.
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // The subject reads "First Last, Designation, Organisation". Null first name, last name,
        // designation or organisation become empty, leaving the commas in place.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, TextUtils.nullToEmpty(Account.getUserFirstName())+" "+TextUtils.nullToEmpty(Account.getUserLastName())+
                ", "+TextUtils.nullToEmpty(Account.getUserDesignation())+", "+ TextUtils.nullToEmpty(Account.getUserOrgName()));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText());
        // createChooser makes the app picker appear each time, rather than reusing a default
        // handler.
        this.startActivity(Intent.createChooser(sharingIntent, getResources()
                .getString(R.string.share_bc)));
    }

    //shareBusinessCard Text
    private String shareText() {
        // Each line appears only when TextUtils.isNotNull accepts its value. The fixed "\n\n"
        // separators and the closing string are always added, so blank sections leave blank lines.
        // Without a first name the text starts with a single space. The mobile number joins code
        // and number with no separator, unlike the "-" used in initUI. Facebook and Twitter lines
        // are each followed by a blank line.
        return (TextUtils.isNotNull(Account.getUserFirstName()) ? getString(R.string.name) + ": " + Account.getUserFirstName() : "") + " "
                + (TextUtils.isNotNull(Account.getUserLastName()) ? Account.getUserLastName() + "\n" : "\n")
                + (TextUtils.isNotNull(Account.getUserDesignation()) ? getString(R.string.designtion) + ": " + Account.getUserDesignation() + "\n" : "")
                + (TextUtils.isNotNull(Account.getUserOrgName()) ? getString(R.string.organization) + ": " +  Account.getUserOrgName() + "\n" : "")
                + "\n\n"
                + (TextUtils.isNotNull(Account.getUserEmail()) ? getString(R.string.email1) + ": " + Account.getUserEmail() + "\n" : "")
                + (TextUtils.isNotNull(Account.getUserPhone()) ? getString(R.string.mobile) + ": " + Account.getUserPhoneCode() + Account.getUserPhone() + "\n" : "")
                + (TextUtils.isNotNull(Account.getUserTelephoneOff()) ? getString(R.string.telephone_office) + ": " + Account.getUserTelephoneOff() + "\n" : "")
                + (TextUtils.isNotNull(Account.getUserTelephoneDir()) ? getString(R.string.telephone_direct) + ": " + Account.getUserTelephoneDir() + "\n" : "")
                + (TextUtils.isNotNull(Account.getUserWebsite()) ? getString(R.string.website) + ": " + Account.getUserWebsite() + "\n" : "")
                + "\n\n"
                + (TextUtils.isNotNull(Account.getUserAddress1()) ? getString(R.string.address_line_1) + ": " + Account.getUserAddress1() + "\n" : "")
                + (TextUtils.isNotNull(Account.getUserAddress2()) ? getString(R.string.address_line_2) + ": " + Account.getUserAddress2() + "\n" : "")
                + (TextUtils.isNotNull(Account.getUserCity()) ? getString(R.string.city) + ": " + Account.getUserCity() + "\n" : "")
                + (TextUtils.isNotNull(Account.getUserState()) ? getString(R.string.state) + ": " + Account.getUserState() + "\n" : "")
                + (TextUtils.isNotNull(Account.getUserCountry()) ? getString(R.string.country) + ": " + Account.getUserCountry() + "\n" : "")
                + (TextUtils.isNotNull(Account.getUserZip()) ? getString(R.string.zip) + ": " + Account.getUserZip() + "\n" : "")
                + "\n\n"
                + (TextUtils.isNotNull(Account.getUserFaceBook()) ? getString(R.string.facebook_url) + ": " + Account.getUserFaceBook() + "\n\n" : "")
                + (TextUtils.isNotNull(Account.getUserTwitter()) ? getString(R.string.twitter_url) + ": " + Account.getUserTwitter() + "\n\n" : "")
                + (TextUtils.isNotNull(Account.getUserlinkdIn()) ? getString(R.string.linked_url) + ": " + Account.getUserlinkdIn() + "\n" : "")
                + (TextUtils.isNotNull(Account.getUserInstagram()) ? getString(R.string.instagram_url) + ": " + Account.getUserInstagram() + "\n" : "")
                + "\n\n"
                + getString(R.string.shared_using_helloleads_crm);
    }

    /**
     * Builds a vCard from Account, writes it to the business-card folder and returns a Uri for the
     * written file.
     */
    private Uri generateVcard() {

        // The organisation comes from getOrganizationName, not from getUserOrgName, which the rest
        // of this screen uses.
        VCard vcard = new VCard();
        //set formatted name
        vcard.setFormattedName(Account.getUserFullName());
        //set Organization Name
        vcard.setOrganization(Account.getOrganizationName());
        //add email
        vcard.addEmail(new Email(Account.getUserEmail()));

        //add telephone numbers
        vcard.addTelephoneNumber(new Telephone(Account.getUserPhoneCode() + Account.getUserPhone()));        //add telephone numbers Office Number
        // The office and direct numbers are added whether or not they are empty, so the card
        // always carries three telephone entries.
        vcard.addTelephoneNumber(new Telephone(Account.getUserTelephoneOff()));        //add telephone numbers Direct Number
        vcard.addTelephoneNumber(new Telephone(Account.getUserTelephoneDir()));

        //add address
        Address address = new Address();
        address.setPostalCode(Account.getUserZip());    //Save Zip
        address.setCountry(Account.getUserCountry());   //Save Country
        // The state is stored in the address's region field.
        address.setRegion(Account.getUserState());    //Save State
        address.setLocality(Account.getUserCity());     //Save City
        // Both address lines go into the single street field, joined by a comma with no space.
        address.setStreetAddress(Account.getUserAddress1()+","+Account.getUserAddress2());    //Save Address 1 and Address 2
        vcard.addAddress(address);

        //write the vCard file into the business card folder
        File file = FileUtils.generateFolders(FileUtils.Folders.BUSINESS_CARD, Account.getUserFirstName() + ".vcf");
        try {
            vcard.write(file);
        } catch (IOException e) {
            // A write failure is rethrown unchecked, so any caller receives a RuntimeException
            // instead of a null Uri.
            throw new RuntimeException(e);
        }
        // The Uri comes from FileUtils using this activity as context, so it is suited to passing
        // to other apps.
        return FileUtils.getUriFromFile(UserBusinessCardActivity.this, file);
    }
}
