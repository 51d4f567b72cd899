/*
 * Collects a sales-contact request (name, email, organization, contact number, team size) in a
 * form partly prefilled from the launching intent, and posts it as JSON to the
 * "account/contactSales" endpoint. The submit button runs onSubmit, which checks the fields in a
 * fixed order and calls PostContactSalesTeam only when every one passes. PostContactSalesTeam
 * builds the request body, shows a progress dialog and registers a response listener. That
 * listener shows either a success dialog that closes the screen or an already-registered dialog
 * that can open login, and then hides the progress dialog.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactSalesTeamActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate and read by onSubmit and PostContactSalesTeam, so neither may run
     * before onCreate has bound them.
     */
    TextInputEditText txtName, txtEmail, txtOrganization, txtContactNo, txtTeamSize, txtMobileCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_sales_team);
        // The up arrow enabled here arrives as android.R.id.home and is handled in
        // onOptionsItemSelected like the back button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.help_me_signup));

        MaterialButton cSsubmit = (MaterialButton) findViewById(R.id.csSubmit);
        txtName = (TextInputEditText) findViewById(R.id.txtName);
        txtEmail = (TextInputEditText) findViewById(R.id.txtEmail);
        txtOrganization = (TextInputEditText) findViewById(R.id.txtOrganization);
        txtContactNo = (TextInputEditText) findViewById(R.id.txtContactNo);
        txtTeamSize = (TextInputEditText) findViewById(R.id.txtTeamSize);
        txtMobileCode = (TextInputEditText) findViewById(R.id.txtMobileCode);
        // Sign-up sends what was already typed there.
        txtName.setText(getIntent().getStringExtra("Name"));
        // TextView treats null text as empty, so a missing extra leaves its field blank rather
        // than failing.
        txtContactNo.setText(getIntent().getStringExtra("ContactNumber"));
        txtEmail.setText(getIntent().getStringExtra("Email"));


        cSsubmit.setOnClickListener(this::onSubmit);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; any other item goes to the default handling and its
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Only the first failing check shows an alert, in the order name, email, organization, contact
     * number, team size, then email format, so the user fixes one field per tap. The mobile-code
     * field is never checked, so an empty code still lets the request go out.
     */
    private void onSubmit(View view) {

        if (TextUtils.isNull(txtName.getText().toString())) {
            DialogUtils.alertDialog(this, getString(R.string.alert), getString(R.string.enter_name), getString(R.string.okay));
        } else if (TextUtils.isNull(txtEmail.getText().toString())) {
            DialogUtils.alertDialog(this, getString(R.string.alert), getString(R.string.enter_email), getString(R.string.okay));
        } else if (TextUtils.isNull(txtOrganization.getText().toString())) {
            DialogUtils.alertDialog(this, getString(R.string.alert), getString(R.string.enter_org_name), getString(R.string.okay));
        } else if (TextUtils.isNull(txtContactNo.getText().toString())) {
            DialogUtils.alertDialog(this, getString(R.string.alert), getString(R.string.enter_mobile_no), getString(R.string.okay));
        } else if (TextUtils.isNull(txtTeamSize.getText().toString())) {
            DialogUtils.alertDialog(this, getString(R.string.alert), getString(R.string.select_team_size), getString(R.string.okay));
        } else if (txtEmail.getText().toString().length() > 0 && TextUtils.validateEmail(txtEmail.getText().toString())) {

            PostContactSalesTeam();
        } else {
            DialogUtils.alertDialog(this, getString(R.string.alert), getString(R.string.email_not_valid), getString(R.string.okay));
        }
    }

    /**
     * A number already containing "+91" is sent as typed, and any other number gets the
     * mobile-code field prefixed. For example, "+919876543210" stays unchanged, while code "+44"
     * with number "7700900123" becomes "+447700900123".
     */
    public void PostContactSalesTeam() {
        String contNo="";
        if(txtContactNo.getText().toString().contains("+91")){
            contNo=txtContactNo.getText().toString();
        }else {
            contNo= txtMobileCode.getText().toString()+txtContactNo.getText().toString();
        }
        RestUtil contactSalesTeam = RestUtil.getInstance();
        // Both listeners are set on this RestUtil instance before the request is issued, so every
        // outcome of this request is routed to this screen.
        contactSalesTeam.setErrorListener(new ErrorResponseListener(this));
        // The progress dialog stays up until the response listener reaches hidepDialog.
        DialogUtils.showpDialog(this, getString(R.string.please_wait));
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", txtName.getText().toString());
            jsonObject.put("email", txtEmail.getText().toString());
            jsonObject.put("organizationName", txtOrganization.getText().toString());
            jsonObject.put("contactNumber", contNo);
            jsonObject.put("userCount", txtTeamSize.getText().toString());

        } catch (JSONException e) {
            // A put failure is rethrown unchecked, so the screen fails instead of sending a
            // partial body.
            throw new RuntimeException(e);
        }
        contactSalesTeam.setResponseListener(response -> {

            try {
                // optString gives an empty string for a missing status, so any reply other than a
                // case-insensitive "Success" takes the already-registered branch.
                if (((JSONObject) response).optString("status").equalsIgnoreCase("Success")) {
                    new MaterialDialog.Builder(ContactSalesTeamActivity.this)
                            .title(getString(R.string.success))
                            .content(getString(R.string.success_msg_contact_sales_team))
                            .positiveText(getString(R.string.okay))
                            .onPositive((dialog, which) -> {
                                // Closing the form only after the user acknowledges the success
                                // dialog.
                                finish();

                            })
                            .show();
                } else {

                    // The entered email fills the already_register message. "Try again" only
                    // dismisses the dialog, leaving the form open for edits. "Login" opens
                    // RegistrationActivity and passes "LoginFragment" and the email as extras,
                    // without finishing this screen.
                    new MaterialDialog.Builder(ContactSalesTeamActivity.this)
                            .title(R.string.alert)
                            .content(R.string.already_register, txtEmail.getText().toString())
                            .positiveText(R.string.try_again)
                            .negativeText(R.string.login)
                            .onNegative((dialog, which) -> {
                                Intent intent = new Intent(this, RegistrationActivity.class);
                                intent.putExtra(Intent.EXTRA_COMPONENT_NAME, "LoginFragment");
                                intent.putExtra(Intent.EXTRA_EMAIL, txtEmail.getText().toString());
                                startActivity(intent);
                            })
                            .show();

                }
            } catch (Exception ex) {
                // Any failure while handling the reply, such as a response that is not a
                // JSONObject, is only printed, and control still reaches hidepDialog.
                ex.printStackTrace();
            }

            // Runs after either dialog is shown or after a caught exception, so the progress
            // dialog is dismissed on every path through this listener.
            DialogUtils.hidepDialog();

        });
        // 1 = POST
        contactSalesTeam.requestJSONObject("ContactSales", 1, "account/contactSales", jsonObject);

    }

}
