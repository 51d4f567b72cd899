/*
 * Runs a form that collects a waitlist or support request and posts it as JSON to a support desk.
 * onCreate fills the contact fields from Account and uses the "PageType" intent extra to choose
 * the help texts and the later thank-you message. Both the toolbar save item and submitOnClick
 * check the network, require the note and description, show a progress dialog, and send the
 * request through the shared RestUtil. SupportResponseListener hides that dialog and shows either
 * a success dialog that closes the screen or a toast.
 */
package com.ralderio.evh.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinWaitlistActivity extends AppCompatActivity {


    private TextInputLayout tName, tEmail, tOrgName, tMobile;
    private AppCompatEditText tNote, tDesc;
    private MaterialTextView txtFeedbackEmail, txtSalesOrdrTracking;
    private RestUtil restUtil;
    /**
     * Holds the "PageType" extra exactly as passed when it equals "SupportRequest" ignoring case,
     * and "SalesOrder" otherwise. The response listener reads it to pick the thank-you text.
     */
    private String pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_waitlist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tName = findViewById(R.id.tName);
        tEmail = findViewById(R.id.tEmail);
        tOrgName = findViewById(R.id.tOrgName);
        tMobile = findViewById(R.id.tMobile);
        tNote = findViewById(R.id.tNote);
        tDesc = findViewById(R.id.tDesc);
        txtSalesOrdrTracking = findViewById(R.id.txtSalesOrdrTracking);
        txtFeedbackEmail = findViewById(R.id.txtFeedbackEmail);

        tName.getEditText().setText(Account.getUserFullName());
        tEmail.getEditText().setText(Account.getUserEmail());
        tOrgName.getEditText().setText(Account.getOrganizationName());
        // Focus starts on the note because the contact fields above it are already filled from the
        // account.
        tNote.requestFocus();
        tMobile.getEditText().setText(Account.getUserPhoneCode() + Account.getUserPhone());

        // Only an extra that matches "SupportRequest" ignoring case takes this branch. A missing
        // extra or any other value uses the sales-order email text, and txtSalesOrdrTracking then
        // keeps the text it has in the layout.
        if (getIntent().hasExtra("PageType") && getIntent().getStringExtra("PageType").equalsIgnoreCase("SupportRequest")) {
            pageType = getIntent().getStringExtra("PageType");
            txtSalesOrdrTracking.setText(getString(R.string.support_request_tracking));
            SpannableString spannableString = new SpannableString(getString(R.string.support_request_email));
            // Linkify.ALL makes web addresses, email addresses and phone numbers in the text
            // clickable.
            Linkify.addLinks(spannableString, Linkify.ALL);
            txtFeedbackEmail.setText(spannableString);
        } else {
            pageType = "SalesOrder";
            SpannableString spannableString = new SpannableString(getString(R.string.wait_list_email));
            Linkify.addLinks(spannableString, Linkify.ALL);
            txtFeedbackEmail.setText(spannableString);
        }


        // RestUtil is shared through getInstance. The error listener is attached once here, but
        // the response listener is replaced on each submit.
        restUtil = RestUtil.getInstance();
        restUtil.setErrorListener(new ErrorResponseListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.support_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.support_save) {
            // The toolbar save item passes a null view, which works because submitOnClick never
            // reads its view argument.
            submitOnClick(null);
        } else if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void submitOnClick(View view) {
        if (!PhoneUtils.checkNetworkConnection(this))
            return;

        String strName = tName.getEditText().getText().toString();
        String strEmail = tEmail.getEditText().getText().toString();
        String strOrgName = tOrgName.getEditText().getText().toString();
        String strMobile = tMobile.getEditText().getText().toString();
        String strNote = tNote.getText().toString();
        String strDesc = tDesc.getText().toString();

        // The note is checked before the description, so only the first empty one shakes. Name,
        // email, organisation and mobile are sent without any check.
        if (TextUtils.isNull(strNote)) {
            tNote.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            return;
        } else if (TextUtils.isNull(strDesc)) {
            tDesc.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            return;
        } else {

            // The progress dialog opened here is closed at the end of
            // SupportResponseListener.onResponse.
            DialogUtils.showpDialog(this, getString(R.string.please_wait));

            // The listener is set just before the request because the RestUtil instance is shared,
            // and it replaces whatever listener was set before.
            restUtil.setResponseListener(new SupportResponseListener());

            JSONObject params = new JSONObject();

            try {
                params.put("name", strName);
                params.put("email", strEmail);
                params.put("orgname", strOrgName);
                params.put("number", strMobile);
                // The issue and customer types are fixed values that do not depend on pageType.
                params.put("issuetype", "Waitlist");
                params.put("customertype", "An existing customer");
                // For note "Demo" and description "Invoices", the message becomes "1. Purpose -
                // Demo<br/> 2. Elements - Invoices".
                params.put("message", "1. Purpose - " + strNote + "<br/> 2. Elements - " + strDesc);
                params.put("source", "Android");
            } catch (JSONException e) {
                // If a put fails, the stack trace is printed and the request still goes out with
                // the keys added before the failure.
                e.printStackTrace();
            }
            // The support desk's address: the system property evh.supportServer points the app at another one.
            restUtil.requestJSONObjectFullUrl("SupportHelp", Request.Method.POST,
                    System.getProperty("evh.supportServer", "https://helpdesk.example") + "/support_issue_mobile.php", params);
        }
    }

    /**
     * Handles the reply to the support request. It is an inner class so that it can read pageType
     * and show dialogs on this activity.
     */
    private class SupportResponseListener implements Response.Listener<Object> {

        @Override
        public void onResponse(Object response) {
            try {
                JSONObject jsonObject = (JSONObject) response;

                // Success needs the status to be exactly "success", compared case-sensitively. Any
                // other value is treated as a failure.
                if (jsonObject.getString("status").equals("success")) {
                    Log.d("successmsg", jsonObject.toString());

                    onSuccessDialog(pageType.equalsIgnoreCase("SupportRequest") ? getString(R.string.thankyou_waitlist_support_request) : getString(R.string.thankyou_waitlist_ssales_order));
                } else {
                    // When the reply has a "message" key holding JSON null, the toast is empty.
                    // When the key is missing, the generic retry text is shown.
                    if (jsonObject.has("message"))
                        DialogUtils.showToastLong(JoinWaitlistActivity.this, !jsonObject.isNull("message") ? jsonObject.getString("message") : "");
                    else
                        DialogUtils.showToastLong(JoinWaitlistActivity.this, getString(R.string.please_try_again));
                }

            } catch (Exception e) {
                // A failed cast or a missing "status" key lands here. The progress dialog is still
                // hidden below.
                e.printStackTrace();
            }

            DialogUtils.hidepDialog();
        }
    }

    /**
     * Pressing the positive button calls finish, which closes the form after a successful submit.
     */
    public void onSuccessDialog(String message) {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.success))
                .content(message)
                .positiveText(getString(R.string.okay))
                .onPositive((dialog, which) -> {
                    finish();
                }).show();
    }
}
