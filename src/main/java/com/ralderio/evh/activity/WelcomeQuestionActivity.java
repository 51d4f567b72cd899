/*
 * Shows a questionnaire after sign-up that asks for an industry, a way of managing leads and a
 * free-text sales challenge, then sends the answers to the server. onCreate wires the views, fills
 * both spinners from string arrays and sets the listeners. The submit button checks that every
 * answer is given, then calls uploadAnsServer, which builds a JSON body and sends a PUT through
 * the shared RestUtil. UploadAnsListener or the error listener then handles the reply. The skip
 * link and the back-press dialog leave without sending anything. The progress dialog field is
 * created by uploadAnsServer and dismissed by the reply paths, so it must exist before they run.
 */
package com.ralderio.evh.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeQuestionActivity extends AppCompatActivity {

    private String mobile_name;
    private String mobile_model;

    private AppCompatAutoCompleteTextView orgName;

    private AppCompatButton btn_submit;
    private RestUtil restUtil;
    private DBHandler dbHandler;

    private String name;
    private String mobile;
    private String mobileCode;
    private String email;
    private String organization = null;

    private String org_address = "";
    private String org_city = "";
    private String org_zip = "";
    private String org_state = "";
    private String org_country = "";
    private String password;
    private AppCompatEditText editxt_improvesales;
    private String mobile_version;
    private LinearLayoutCompat orgLinear;
    private AppCompatSpinner spinner_industry, spinner_manageleads;

    /**
     * Stays null until the first upload; the reply handlers and launchHomeScreen dismiss whichever
     * dialog the latest upload created.
     */
    private ProgressDialog dialog;
    private FirebaseAnalytics analytics;
    /**
     * Holds getDetails' result: true only when every required Intent extra was present and
     * non-empty.
     */
    private boolean registerDetails;
    private String country;
    private AppCompatTextView qesSkip, txtServeBetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so what it sets up is in place before the
        // layout and strings are loaded.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_question);
        analytics = FirebaseAnalytics.getInstance(this);
        dbHandler = DBHandler.getInstance(this);
        orgName = findViewById(R.id.orgName);
        orgLinear = findViewById(R.id.orgLinear);
        spinner_industry = findViewById(R.id.sp_industry);
        spinner_manageleads = findViewById(R.id.sp_manageleads);
        txtServeBetter = findViewById(R.id.txtServeBetter);
        qesSkip = findViewById(R.id.qesSkip);
        AppCompatTextView appCompatTextView = findViewById(R.id.welcomeText);

        SpannableString content = new SpannableString(getString(R.string.skip));
        // The span runs from 0 to the text length, so the whole skip label is underlined.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        qesSkip.setText(content);

        appCompatTextView.setText(getString(R.string.welcome) + " " + Account.getUserFirstName());
        txtServeBetter.setText(getString(R.string.serve_better));

        // An AutoCompleteTextView offers suggestions only after this many characters are typed.
        orgName.setThreshold(5);
        // Must run after orgLinear is looked up, because getDetails can change that view's
        // visibility.
        registerDetails = getDetails();

        // Get the Mobile Details
        mobile_name = Build.MANUFACTURER + " ";
        mobile_model = Build.MODEL + " ";
        // Joins the release string with the name of the VERSION_CODES field at index SDK_INT in
        // the reflected field list.
        mobile_version = Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[android.os.Build.VERSION.SDK_INT].getName();
        restUtil = RestUtil.getInstance();

        editxt_improvesales = findViewById(R.id.et_improvesales);
        btn_submit = findViewById(R.id.btn_submit);

        // Entry 0 of each array is treated as "nothing chosen" by the submit check below.
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this, R.array.industry, android.R.layout.simple_spinner_item);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_industry.setAdapter(arrayAdapter);

        ArrayAdapter<CharSequence> arrayAdapter1 = ArrayAdapter.createFromResource(this, R.array.manage_leads, android.R.layout.simple_spinner_item);
        arrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_manageleads.setAdapter(arrayAdapter1);

        qesSkip.setOnClickListener(v -> openHomeScreen());

        btn_submit.setOnClickListener(view -> {
            if (PhoneUtils.checkNetworkConnection(WelcomeQuestionActivity.this)) {
                // All three answers are required: either spinner still at position 0 or an empty
                // text field shows a hint instead of uploading.
                if (spinner_industry.getSelectedItemPosition() == 0 || editxt_improvesales.getText().length() == 0 || spinner_manageleads.getSelectedItemPosition() == 0)
                    DialogUtils.showToastLong(WelcomeQuestionActivity.this, getString(R.string.answer_will_helpus));
                else
                    uploadAnsServer();
                // Runs whenever the network check passes, whether the answers were complete or
                // not; with no connection the tap does nothing and shows no message.
                dbHandler.addUBT(2);
            }
        });

        // Replaces the default back action, so leaving always goes through the exit confirmation.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                confirmExit();
            }
        });
    }

    private void uploadAnsServer() {
        // Not cancelable, so the user waits for the reply. It is dismissed when the reply is handled.
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.please_wait));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.show();
        dialog.setCancelable(false);
        // RestUtil is a shared instance, so both listeners are replaced on every call and must be
        // set before the request is sent.
        restUtil.setErrorListener(error -> {
            dialog.dismiss();
            new ErrorResponseListener(WelcomeQuestionActivity.this).onErrorResponse(error);
        });
        restUtil.setResponseListener(new UploadAnsListener());
        JSONObject jsonObject = new JSONObject();

        // convert to english for server
        List<String> englishIndustry = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.industry, "en"));
        List<String> industryEnArray1 = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.industry));

        List<String> englishLead = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.manage_leads, "en"));
        List<String> leadEnArray1 = Arrays.asList(LocaleUtils.getStringArrayByLocale(getApplicationContext(), R.array.manage_leads));

        try {
            jsonObject.put("organizationId", Account.getOrganizationId());
            // For example, if the selected industry is at position 3 of the localized array,
            // englishIndustry.get(3) is sent. This needs both arrays in the same order and
            // containing the selected text.
            jsonObject.put("industryType", englishIndustry.get(industryEnArray1.indexOf(spinner_industry.getSelectedItem().toString())));
            jsonObject.put("manageLeads", englishLead.get(leadEnArray1.indexOf(spinner_manageleads.getSelectedItem().toString())));
            // The employee count is always sent as "0".
            jsonObject.put("noOfEmployees", "0");
            jsonObject.put("challange", editxt_improvesales.getText().toString());
            // The reply goes to UploadAnsListener and failures go to the error listener set above.
            restUtil.requestJSONObject("Register", Request.Method.PUT, "account/updateOrgInfo", jsonObject);
        } catch (JSONException e) {
            // On a JSONException no request is sent, and the progress dialog already shown is not
            // dismissed here.
            e.printStackTrace();
        }
    }

    /**
     * Only a status of "success" moves on. With a "message" key, the rtype value picks the toast,
     * and any other rtype shows nothing. Missing keys or a non-JSONObject response end in the
     * catch, which asks the user to try again.
     */
    private class UploadAnsListener implements Response.Listener {
        @Override
        public void onResponse(Object response) {
            JSONObject resobj;
            try {
                resobj = (JSONObject) response;
                if (resobj.getString("status").equals("success")) {
                    // launchHomeScreen dismisses the dialog itself, which is why only the other
                    // branches dismiss it.
                    launchHomeScreen();
                } else if (resobj.has("message")) {
                    dialog.dismiss();
                    if (resobj.getString("rtype").equalsIgnoreCase("ORGE01"))
                        DialogUtils.showToastLong(WelcomeQuestionActivity.this, getString(R.string.id_required));
                    else if (resobj.getString("rtype").equalsIgnoreCase("ORGE02"))
                        DialogUtils.showToastLong(WelcomeQuestionActivity.this, getString(R.string.sorry_for_updation_fail));
                } else {
                    dialog.dismiss();
                    DialogUtils.showToastLong(WelcomeQuestionActivity.this, getString(R.string.please_try_again));
                }
            } catch (Exception e) {
                e.printStackTrace();
                dialog.dismiss();
                DialogUtils.showToastLong(WelcomeQuestionActivity.this, getString(R.string.please_try_again));
            }
        }
    }

    /**
     * Unlike openHomeScreen, this always goes to InitialLoginSyncActivity, whatever the stored
     * sync flag says. finish keeps the questionnaire off the back stack.
     */
    private void launchHomeScreen() {
        dialog.dismiss();
        analytics.logEvent("Questions_Answered", null);
        Utility.hideKeyboard(getCurrentFocus());
        Intent intent = new Intent(WelcomeQuestionActivity.this, InitialLoginSyncActivity.class);
        startActivity(intent);
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The menu save action skips the empty-answer check the submit button does. Spinner
        // entries still at position 0 are translated and sent as they are, and no UBT entry is
        // recorded.
        if (id == R.id.ques_save) {
            if (PhoneUtils.checkNetworkConnection(WelcomeQuestionActivity.this))
                uploadAnsServer();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.question_menu, menu);
        return true;
    }

    /**
     * Returns false at the first required extra that is missing or empty, leaving fields read
     * before it set. Name, mobileCode, mobile, password and country are required, and email is
     * optional. An early return skips the email step, so orgLinear keeps its layout visibility.
     */
    public boolean getDetails() {
        // Read the Intent parameters
        if (getIntent().getStringExtra("Name") != null && !getIntent().getStringExtra("Name").equalsIgnoreCase("")) {
            name = getIntent().getStringExtra("Name");
        } else {
            return false;
        }
        if (getIntent().getStringExtra("mobileCode") != null && !getIntent().getStringExtra("mobileCode").equalsIgnoreCase("")) {
            mobileCode = getIntent().getStringExtra("mobileCode");
        } else {
            return false;
        }
        if (getIntent().getStringExtra("mobile") != null && !getIntent().getStringExtra("mobile").equalsIgnoreCase("")) {
            mobile = getIntent().getStringExtra("mobile");
        } else {
            return false;
        }
        // email is optional; it only decides whether the organization field is shown
        if (getIntent().getStringExtra("email") != null && !getIntent().getStringExtra("email").equalsIgnoreCase("")) {
            email = getIntent().getStringExtra("email");
            if (email != null && email.contains("@")) {
                List<String> emailArray = Arrays.asList(getResources().getStringArray(R.array.email_domains));
                String emailDomain = email.substring(email.indexOf("@") + 1);
                if (emailDomain.split("\\.")[0] != null) {
                    if (!emailArray.contains(emailDomain.split("\\.")[0])) {
                        orgLinear.setVisibility(View.GONE);
                    } else {
                        orgLinear.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if (getIntent().getStringExtra("password") != null && !getIntent().getStringExtra("password").equalsIgnoreCase("")) {
            password = getIntent().getStringExtra("password");
        } else {
            return false;
        }
        if (getIntent().getStringExtra("country") != null && !getIntent().getStringExtra("country").equalsIgnoreCase("")) {
            country = getIntent().getStringExtra("country");
        } else {
            return false;
        }
        return true;
    }

    /**
     * The positive button only closes the dialog and keeps the user here. The negative button logs
     * a skip event and finishes without opening another screen.
     */
    public void confirmExit() {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.exit))
                .content(getString(R.string.want_to_exit))
                .positiveText(getString(R.string.stay_back))
                .negativeText(getString(R.string.exit))
                .onNegative((dialog, which) -> {
                    analytics.logEvent("Questions_Skip", null);
                    WelcomeQuestionActivity.this.finish();
                })
                .show();

    }

    public void openHomeScreen() {
        // A false initial-sync flag sends the user to the sync screen first; otherwise they go
        // straight to the home tabs. Either way this screen finishes.
        if (!SharedPref.getInitialSync()) {
            Intent intent;
            intent = new Intent(getApplicationContext(), InitialLoginSyncActivity.class);
            startActivity(intent);
        } else {
            Intent i = new Intent(getApplicationContext(), HomeScreenTabsActivity.class);
            startActivity(i);
        }
        finish();
    }
}
