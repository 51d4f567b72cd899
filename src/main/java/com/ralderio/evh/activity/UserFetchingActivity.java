/*
 * Reads an invite id from the launching intent, asks the server for the matching user through the
 * shared RestUtil, turns the JSON reply into a vCard 4.0 string and passes that string to
 * LeadAddActivity under the "M_VC" extra, then closes itself. getUser registers both listeners on
 * the shared RestUtil before it issues the GET, so the reply lands in GetUserResponseListener. A
 * missing id stops with a toast and sends no request. The progress dialog opened in getUser is
 * closed by the response listener.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.TextUtils;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.EmailType;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Address;
import ezvcard.property.StructuredName;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFetchingActivity extends AppCompatActivity {

    /**
     * Shared RestUtil instance; getUser sets its error and response listeners each time, just
     * before it makes a request.
     */
    private RestUtil restUtil = RestUtil.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so it runs before the layout is
        // inflated.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_fetching);
        // getIntExtra returns 0 when "inviteId" is absent, and getUser treats 0 as no id.
        getUser(getIntent().getIntExtra("inviteId", 0));
    }

    public void getUser(int inviteId) {
        // Zero means no usable id, so a toast is shown and no request or dialog is started.
        if(inviteId == 0){
            DialogUtils.showToastLong(this, getString(R.string.cant_load_users));
            return;
        }
        // The dialog is closed in GetUserResponseListener.onResponse once the reply is handled.
        DialogUtils.showpDialog(this, getString(R.string.please_wait));
        // Both listeners must be set before requestJSONObject, because the request reports through
        // whatever listeners the shared instance holds.
        restUtil.setErrorListener(new ErrorResponseListener(this));
        restUtil.setResponseListener(new GetUserResponseListener());
        // The id goes into this JSON body and also into the query string below; a failed put is
        // only printed.
        JSONObject object = new JSONObject();
        try {
            object.put("inviteId", inviteId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For inviteId 42 the path is "user/getUserById?inviteId=42".
        String url = "user/getUserById?inviteId="+inviteId;
        restUtil.requestJSONObject("GetUserByInviteId", Request.Method.GET,url, object);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class GetUserResponseListener implements Response.Listener {

        @Override
        public void onResponse(Object response) {

            try {
                // A reply that is not a JSONObject throws here and is caught below, so no screen
                // is opened, but the dialog is still hidden.
                JSONObject responseJSON = (JSONObject) response;
                if (TextUtils.isNotNull(responseJSON.toString())) {
                    Intent intent = new Intent(UserFetchingActivity.this, LeadAddActivity.class);
                    intent.putExtra("M_VC", getVCardForJSON(responseJSON));
                    startActivity(intent);
                    // Finishing means that going back from LeadAddActivity does not return to this
                    // fetching screen.
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Placed after the try/catch, so the dialog is hidden whether navigation succeeded or
            // threw.
            DialogUtils.hidepDialog();
        }
    }

    /**
     * Builds a vCard from the user JSON, with each missing field set to an empty string; returns
     * an empty string if building or writing throws.
     */
    public String getVCardForJSON(JSONObject object) {
        try {
            String firstName = "";
            // org.json isNull is true both for absent keys and for JSON null, so either case
            // leaves the field as "".
            if (!object.isNull("firstName")) {
                firstName = object.getString("firstName");
            }
            String lastName = "";
            if (!object.isNull("lastName")) {
                lastName = object.getString("lastName");
            }
            String designation = "";
            if (!object.isNull("designation")) {
                designation = object.getString("designation");
            }
            String org = "";
            if (!object.isNull("displayName")) {
                org = object.getString("displayName");
            }
            String email = "";
            if (!object.isNull("email")) {
                email = object.getString("email");
            }
            String cell = "";
            if (object.has("mobile") && !object.isNull("mobile")) {
                cell = object.getString("mobile");
            }
            String url = "";
            if (object.has("website") && !object.isNull("website")) {
                url = object.getString("website");
            }
            String street = "";
            if (!object.isNull("address1")) {
                street = object.getString("address1");
            }
            String street2 = "";
            if (!object.isNull("address2")) {
                // From address2 on, each present value gets a leading space, so "Suite 5" becomes
                // " Suite 5"; address1, mobile and website get none.
                street2 = " " + object.getString("address2");
            }

            String city = "";
            if (!object.isNull("city")) {
                city = " " + object.getString("city");
            }

            String state = "";
            if (!object.isNull("state")) {
                state = " " + object.getString("state");
            }

            String country = "";
            if (!object.isNull("country")) {
                country = " " + object.getString("country");
            }
            String zip = "";
            if (!object.isNull("zip")) {
                zip = " " + object.getString("zip");
            }

            String phone = "";
            if (object.has("phone") && !object.isNull("phone")) {
                // phone, altPhone and fax also get the leading space, so a phone of "555" is
                // stored as " 555".
                phone = " " + object.getString("phone");
            }

            String phoneO = "";
            if (object.has("altPhone") && !object.isNull("altPhone")) {
                phoneO = " " + object.getString("altPhone");
            }
            String fax = "";
            if (object.has("fax") && !object.isNull("fax")) {
                fax = " " + object.getString("fax");
            }
            VCard vCard = new VCard();
            // Name
            String familyName = lastName;
            String firstGivenName = firstName;
            // lastName becomes the family name and firstName the given name.
            StructuredName name = new StructuredName();
            name.setFamily(familyName);
            name.setGiven(firstGivenName);
            vCard.setStructuredName(name);

            // Adding Formatted name
            vCard.setFormattedName(firstName + " " + lastName);

            // Adding Title
            vCard.addTitle(designation);

            // Adding Org
            vCard.setOrganization(org);

            // Adding URL
            vCard.addUrl(url);

            // Adding email and phone numbers
            vCard.addEmail(email, EmailType.WORK);
            // altPhone is filed as WORK, phone as HOME, mobile as CELL and fax as FAX; each one is
            // added even when it is empty.
            vCard.addTelephoneNumber(phoneO, TelephoneType.WORK);
            vCard.addTelephoneNumber(phone, TelephoneType.HOME);
            vCard.addTelephoneNumber(cell, TelephoneType.CELL);
            vCard.addTelephoneNumber(fax, TelephoneType.FAX);

            // Adding address
            Address adr = new Address();
            // address1 becomes the street, address2 the extended address, city the locality, state
            // the region and zip the postal code.
            adr.setCountry(country);
            adr.setRegion(state);
            adr.setLocality(city);
            adr.setStreetAddress(street);
            adr.setExtendedAddress(street2);
            adr.setPostalCode(zip);
            vCard.addAddress(adr);
            // Ezvcard writes version 4.0 text without a PRODID property.
            return Ezvcard.write(vCard).prodId(false).version(VCardVersion.V4_0).go();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so LeadAddActivity then receives an empty vCard string.
        return "";
    }
}
