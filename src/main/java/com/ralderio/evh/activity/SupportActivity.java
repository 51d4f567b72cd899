/*
 * Collects a support request from a form and either posts it as JSON to a support desk endpoint or
 * packs the same fields into a chat message opened in an installed messaging app. onCreate binds
 * the views and, through setEnableText, prefills and locks the contact fields for a signed-in
 * account. It also fills both spinners from string arrays and may preselect them from intent
 * extras. validate checks the form, maps the localized spinner choices to their English entries,
 * shows a progress dialog and sends the request through the shared RestUtil, whose
 * SupportResponseListener reports the outcome and hides the dialog. findWhatsapp picks an app
 * package and sendWhatsappMessage builds and launches the chat link.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.SelectArrayAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportActivity extends AppCompatActivity {
    private DBHandler dbHandler;
    private AppCompatEditText name,org_name,email,msg,cont;
    private AppCompatSpinner typeSpinner,iamSpinner;
    private AppCompatButton submit;
    private CheckBox cbSendWhatsapp;
    private LinearLayoutCompat linearCInfo;
    private TextInputLayout textInputName, textInputemail, textInputorg, textInputcontactno;
    /**
     * Shared RestUtil instance; validate replaces its error and response listeners right before
     * each request, so this screen's response reaches SupportResponseListener.
     */
    private final RestUtil restUtil = RestUtil.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The app language is applied before super.onCreate so that the layout, title and spinner
        // arrays load in the chosen locale.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        dbHandler = DBHandler.getInstance(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.support));

        name = findViewById(R.id.name);
        org_name = findViewById(R.id.organization);
        typeSpinner = findViewById(R.id.type);
        iamSpinner = findViewById(R.id.iam);
        email = findViewById(R.id.email);
        cont = findViewById(R.id.contactNo);
        msg = findViewById(R.id.message);
        submit = findViewById(R.id.submit);
        cbSendWhatsapp = findViewById(R.id.cbSendWhatsapp);
        linearCInfo = findViewById(R.id.linearCInfo);
        textInputName = findViewById(R.id.textInputName);
        textInputemail = findViewById(R.id.textInputemail);
        textInputorg = findViewById(R.id.textInputorg);
        textInputcontactno = findViewById(R.id.textInputcontactno);
        // Runs after all views are bound, because it writes to the text fields, their hint layouts
        // and the contact block background.
        setEnableText();

        SelectArrayAdapter<String> typeArrayAdapter = new SelectArrayAdapter<String>
                (this, android.R.layout.simple_spinner_item, Arrays.asList(getResources().getStringArray(R.array.supporting_type)));
        typeArrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeArrayAdapter);

        SelectArrayAdapter<String> iamArrayAdapter = new SelectArrayAdapter<String>
                (this, android.R.layout.simple_spinner_item, Arrays.asList(getResources().getStringArray(R.array.who_im_list)));
        iamArrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        iamSpinner.setAdapter(iamArrayAdapter);

        // A non-empty motiv_price extra preselects entry 1 of the type list and entry 2 of the
        // user list and prefills the message; an empty string counts as absent.
        if (getIntent().getStringExtra("motiv_price") != null && !getIntent().getStringExtra("motiv_price").equals("")) {
            typeSpinner.setSelection(1);
            iamSpinner.setSelection(2);
            msg.setText(getString(R.string.need_an_extension));
        }

        else if (getIntent().hasExtra(Intent.EXTRA_BUG_REPORT)) {
            // Reached only without a usable motiv_price; a bug-report extra preselects entry 1 in
            // both spinners, and validate later appends its text to the message.
            typeSpinner.setSelection(1);
            iamSpinner.setSelection(1);
        }

        submit.setOnClickListener(view -> validate());
        handleReportIntent();

        // Back closes the activity directly with finish().
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            } });
    }

    /**
     * A user id above zero counts as signed in: name, email, organization and phone are filled
     * from Account and disabled, with the short hints. Otherwise the fields stay editable and get
     * the support_* hints.
     */
    public void setEnableText() {
        if (Account.getUserId() > 0) {
            name.setEnabled(false);
            email.setEnabled(false);
            org_name.setEnabled(false);
            cont.setEnabled(false);
            name.setText(Account.getUserFullName());
            email.setText(Account.getUserEmail());
            org_name.setText(Account.getUserOrgName());
            // The dial code is prefixed only when a phone number exists, so an empty phone never
            // shows as a bare code.
            cont.setText(TextUtils.isNotNull(Account.getUserPhone()) ?
                    Account.getUserPhoneCode()+Account.getUserPhone() :  Account.getUserPhone());

            linearCInfo.setBackgroundColor(getResources().getColor(R.color.cardBackgroundColor));
            textInputName.setHint(getString(R.string.name));
            textInputemail.setHint(getString(R.string.email));
            textInputorg.setHint(getString(R.string.org_name));
            textInputcontactno.setHint(getString(R.string.contact_no));
        }else {
            name.setEnabled(true);
            email.setEnabled(true);
            org_name.setEnabled(true);
            cont.setEnabled(true);
            linearCInfo.setBackgroundColor(getResources().getColor(android.R.color.white));
            textInputName.setHint(getString(R.string.support_name));
            textInputemail.setHint(getString(R.string.support_email));
            textInputorg.setHint(getString(R.string.support_org_name));
            textInputcontactno.setHint(getString(R.string.support_contact_no));
        }
    }

    public void validate(){
        // Without a network connection the method returns before any check or request.
        if (!PhoneUtils.checkNetworkConnection(this)) {
            return;
        }
        final String nameVal = name.getText().toString();
        final String emailVal = email.getText().toString();
        final String orgNameVal = org_name.getText().toString();
        final String typeVal = typeSpinner.getSelectedItem().toString();
        final String iamVal = iamSpinner.getSelectedItem().toString();
        final String msgVal = msg.getText().toString();
        // Keeps only digits and '+', so "+44 20-7946" becomes "+44207946".
        final String contVal = cont.getText().toString().replaceAll("[^0-9+]", "");

        // Checks run in a fixed order and stop at the first failure, so only one toast appears per
        // tap.
        if (TextUtils.isNull(nameVal)) {
            DialogUtils.showToastLong(this, getString(R.string.name_required));
            return;
        }else if (TextUtils.isNull(emailVal)) {
            DialogUtils.showToastLong(this, getString(R.string.enter_email));
            return;
        }else if (!TextUtils.validateEmail(emailVal)) {
            DialogUtils.showToastLong(this, getString(R.string.email_not_valid));
            return;
        }

          else if (typeSpinner.getSelectedItemPosition() == 0) {
            DialogUtils.showToastLong(this, getString(R.string.pls_select_issue_type));
            return;
        } else if (iamSpinner.getSelectedItemPosition() == 0) {
            DialogUtils.showToastLong(this, getString(R.string.pls_select_user_type));
            return;
        } else if (TextUtils.isNull(msgVal)) {
            DialogUtils.showToastLong(this, getString(R.string.msg_reqd));
            return;
        }
        List<String> typeENArray = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.supporting_type, "en"));
        List<String> typeArray = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.supporting_type));
        // The selected label is in the current locale, so its index in the localized array picks
        // the matching English entry; if the third localized entry is selected, index 2 returns
        // the third English entry, which is the value sent.
        int index_type = typeArray.indexOf(typeVal);
        final String  type = typeENArray.get(index_type);

        List<String> IamENArray = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.who_im_list, "en"));
        List<String> IamArray = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.who_im_list));
        int index_iam = IamArray.indexOf(iamVal);
        final String iam = IamENArray.get(index_iam);

        // Send the support request
        DialogUtils.showpDialog(SupportActivity.this, getString(R.string.please_wait));
        // Both listeners are set before the request goes out so the shared RestUtil routes this
        // call's reply and errors here.
        restUtil.setErrorListener(new ErrorResponseListener(this));
        restUtil.setResponseListener(new SupportResponseListener());
        JSONObject params = new JSONObject();
        try {
            params.put("name", nameVal);
            params.put("email", emailVal);
            params.put("orgname", orgNameVal);
            params.put("number", contVal);
            params.put("issuetype", type);
            params.put("customertype", iam);
            // A bug report from the launching intent is appended after a blank line below the
            // typed message.
            params.put("message", msgVal +
                    (getIntent().hasExtra(Intent.EXTRA_BUG_REPORT) ? ("\n\n" +getIntent().getStringExtra(Intent.EXTRA_BUG_REPORT)):""));
            params.put("source", "Android");

        } catch (JSONException e) {
            // A JSON failure is only logged, and the request is still sent with whatever fields
            // were put before it.
            e.printStackTrace();
        }
        // The support desk's address: the system property evh.supportServer points the app at another one.
        restUtil.requestJSONObjectFullUrl("SupportHelp", Request.Method.POST,
                System.getProperty("evh.supportServer", "https://www.support-desk.example") + "/support_issue_mobile.php", params);
    }


    /**
     * Handles the support desk reply. It hides the progress dialog in every case, including parse
     * errors, because the catch only logs and control always reaches hidepDialog.
     */
    private class SupportResponseListener implements Response.Listener {
        @Override
        public void onResponse(Object response) {
            try {
                JSONObject jObj = (JSONObject) response;
                // A missing status key throws here, which skips both branches and shows no
                // message.
                if (jObj.getString("status").equals("success")) {

                    new MaterialDialog.Builder(SupportActivity.this)
                            .positiveText(getString(R.string.okay))
                            .title(getString(R.string.success))
                            .content(getString(R.string.support_helloleads))
                            .onPositive((dialog, which) -> {
                                dialog.dismiss();
                                // The activity closes only after the user confirms the success
                                // dialog.
                                finish();
                            }).show();

                } else {
                    // A message key with a JSON null value produces an empty toast, while a
                    // missing key produces the generic retry text.
                    if (jObj.has("message")) {
                        String msg = "";
                        if (!jObj.isNull("message")) {
                            msg = jObj.getString("message");
                        }
                        DialogUtils.showToastLong(SupportActivity.this, msg);
                    }else {
                        DialogUtils.showToastLong(SupportActivity.this, getString(R.string.please_try_again));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogUtils.hidepDialog();
        }
    }


    /**
     * Builds the chat text from the form using the same localized-to-English spinner mapping as
     * validate, URL-encodes it into a chat link and opens it in the given package.
     */
    public void sendWhatsappMessage(final String pack){
        List<String> whoIamListEN = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.who_im_list, "en"));
        List<String> whoIamList = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.who_im_list));
        int indexIam = whoIamList.indexOf(iamSpinner.getSelectedItem().toString());
        final String IAm  = whoIamListEN.get(indexIam);

        List<String> typeENArray = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.supporting_type, "en"));
        List<String> typeArray = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.supporting_type));
        int index_type = typeArray.indexOf(typeSpinner.getSelectedItem().toString());
        final String  type = typeENArray.get(index_type);

        String defaultMsg = getString(R.string.support_msg_whatsapp,
                IAm.toLowerCase(),
                type.toLowerCase(),
                msg.getText().toString(),
                name.getText().toString(),
                org_name.getText().toString(),
                email.getText().toString(),
                cont.getText().toString().replaceAll("[^0-9+]", ""),
                "");
        // The last format argument is empty unless a country is stored, in which case a location
        // line is filled in instead.
        if (TextUtils.isNotNull(Account.getUserCountry())) {
            defaultMsg = getString(R.string.support_msg_whatsapp,
                    IAm.toLowerCase(),
                    type.toLowerCase(),
                    msg.getText().toString(),
                    name.getText().toString(),
                    org_name.getText().toString(),
                    email.getText().toString(),
                    cont.getText().toString().replaceAll("[^0-9+]", ""),
                    getString(R.string.location) +":"+ Account.getUserCountry());
        }

        try {
            // The message is URL-encoded as UTF-8 so line breaks and symbols survive as the text
            // query parameter.
            final String url = "https://wa.me/+910000000000?text=" + URLEncoder.encode(defaultMsg, "utf-8");
            final Intent sendIntent = new Intent("android.intent.action.VIEW");
            sendIntent.setData(Uri.parse(url));
            // Limiting the intent to one package means a missing app makes startActivity throw,
            // which the catch turns into a toast.
            sendIntent.setPackage(pack);
            startActivity(sendIntent);
            // The activity is finished whether or not the chat app opened.
            finish();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.whatsapp_not_install), Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * Chooses the chat app package: a saved preference skips any prompt; otherwise installed apps
     * decide whether to show a chooser, send directly or report that none is installed.
     */
    public void findWhatsapp(){
        if (TextUtils.isNotNull(SharedPref.getSupportWhatsappPack())) {
            sendWhatsappMessage(SharedPref.getSupportWhatsappPack());
        }else {
            final BottomSheetDialog dialog = new BottomSheetDialog(SupportActivity.this);
            dialog.setContentView(R.layout.alert_whatsappchat);
            dialog.setTitle(R.string.choose);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            AppCompatButton ll_whatsapp_b = dialog.findViewById(R.id.ll_whatsapp_b);
            AppCompatButton ll_whatsapp = dialog.findViewById(R.id.ll_whatsapp);

            AppCompatCheckBox checkRemember = dialog.findViewById(R.id.checkRemember);
            boolean isWhatsappBusinessInstalled = PhoneUtils.isWhatsAppBusinessInstalled(SupportActivity.this);
            boolean isWhatsappInstalled = PhoneUtils.isWhatsAppInstalled(SupportActivity.this);
            // Each chooser button is visible only if its app is installed.
            ll_whatsapp_b.setVisibility(isWhatsappBusinessInstalled ? View.VISIBLE : View.GONE);
            ll_whatsapp.setVisibility(isWhatsappInstalled ? View.VISIBLE : View.GONE);
            ll_whatsapp_b.setOnClickListener(v -> {
                // With the remember box ticked the package is stored for later calls; unticked, an
                // empty string is stored, so the chooser logic runs again next time.
                SharedPref.setSupportWhatsappPack(checkRemember.isChecked() ? "com.whatsapp.w4b" : "");
                sendWhatsappMessage("com.whatsapp.w4b");
                dialog.dismiss();
            });

            ll_whatsapp.setOnClickListener(v -> {
                SharedPref.setSupportWhatsappPack(checkRemember.isChecked() ? "com.whatsapp" : "");
                sendWhatsappMessage("com.whatsapp");
                dialog.dismiss();
            });

            // The sheet is shown only when both apps are installed; with one app installed the
            // message is sent straight to it.
            if (isWhatsappBusinessInstalled && isWhatsappInstalled) {
                dialog.show();

            }else if (isWhatsappBusinessInstalled) {
                sendWhatsappMessage("com.whatsapp.w4b");

            }else if (isWhatsappInstalled) {
                sendWhatsappMessage("com.whatsapp");

            }else {
                Toast.makeText(getApplicationContext(), getString(R.string.whatsapp_not_install), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.support_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }else if (id == R.id.support_save) {
            validate();
        }
        return super.onOptionsItemSelected(item);
    }


    private void handleReportIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
    }
}
