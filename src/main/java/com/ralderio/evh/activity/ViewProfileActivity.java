/*
 * Edits the signed-in user's profile. onCreate builds a country-code spinner and a country
 * autocomplete from Country.getAllCountries, fills each field from Account and shows a completion
 * score. The spinner listener keeps phoneCode current. save checks the form, then builds its body
 * from the stored User overwritten with the form values. On a success status the same body becomes
 * the new User in the database and in Account. Back press, the home arrow and a successful save
 * all leave through close.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.SelectArrayAdapter;
import com.ralderio.evh.databinding.ActivityViewProfileBinding;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.Country;
import com.ralderio.evh.model.User;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's own profile. Fields are filled from Account and saved with PUT user/user.
 * With the extra "navF_BC" the business card screen is opened again on leaving.
 */
public class ViewProfileActivity extends AppCompatActivity {
    /**
     * Used both to obtain RestUtil and to tag its requests, so onDestroy can cancel only this
     * screen's pending calls.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * The id of the single menu item added in onCreateOptionsMenu, which onOptionsItemSelected
     * compares against.
     */
    private static final int MENU_SAVE = 1;
    private ActivityViewProfileBinding binding;
    private DBHandler dbHandler;
    private RestUtil restUtil;
    private List<Country> countries;
    /**
     * The dial code sent on save. It starts from Account, and the spinner listener replaces it
     * with the code of each selected row, including the row set by setSelection once the spinner
     * first lays out.
     */
    private String phoneCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        binding = ActivityViewProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.profile));
        dbHandler = DBHandler.getInstance(this);
        restUtil = RestUtil.getInstance(TAG);

        countries = Country.getAllCountries(this);
        phoneCode = Account.getUserPhoneCode();
        // Uses the stored phone code when present, otherwise the stored country, to find the
        // starting row.
        int position = Country.findPosition(countries, TextUtils.isNotNull(phoneCode) ? phoneCode : Account.getUserCountry());
        SelectArrayAdapter<Country> codeAdapter = new SelectArrayAdapter<>(this,
                R.layout.support_simple_spinner_dropdown_item, countries);
        codeAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        binding.spCountryCode.setAdapter(codeAdapter);
        binding.spCountryCode.setSelection(position);
        binding.spCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The placeholder row also stores its code here, and save rejects that row
                // whenever a phone number is entered.
                phoneCode = countries.get(pos).getCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        List<String> countryNames = new ArrayList<>();
        for (Country country : countries) {
            // The first entry is the "Select Country" placeholder.
            if (!"--".equals(country.getIso())) countryNames.add(country.getName());
        }
        binding.addrCountry.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, countryNames));

        // Email and role are shown read-only. save sends the email from Account, not from this
        // field.
        binding.email.setEnabled(false);
        binding.profileUsers.setEnabled(false);
        setData();

        // The system back press also goes through close, so the business card screen reopens there
        // as well.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                close();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        restUtil.cancelPendingRequests(TAG);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            close();
        } else if (item.getItemId() == MENU_SAVE) {
            save();
        }
        return super.onOptionsItemSelected(item);
    }

    private void close() {
        // The business card screen finished itself when it opened this one.
        if (getIntent().hasExtra("navF_BC")) {
            // Only the presence of the extra matters; its value is never read.
            startActivity(new Intent(this, UserBusinessCardActivity.class));
        }
        finish();
    }

    private void setData() {
        binding.firstname.setText(Account.getUserFirstName());
        binding.lastname.setText(Account.getUserLastName());
        binding.email.setText(Account.getUserEmail());
        binding.profileUsers.setText(Account.getUserRole());
        binding.phone.setText(Account.getUserPhone());
        binding.designation.setText(Account.getUserDesignation());
        binding.organization.setText(Account.getUserOrgName());
        binding.orgWeb.setText(Account.getUserWebsite());
        binding.telePhone.setText(Account.getUserTelephoneDir());
        binding.teleOPhone.setText(Account.getUserTelephoneOff());
        binding.addrOne.setText(Account.getUserAddress1());
        binding.addrTwo.setText(Account.getUserAddress2());
        binding.addrCity.setText(Account.getUserCity());
        binding.addrState.setText(Account.getUserState());
        binding.addrPin.setText(Account.getUserZip());
        binding.addrCountry.setText(Account.getUserCountry());
        binding.socialFaceb.setText(Account.getUserFaceBook());
        binding.socialTwit.setText(Account.getUserTwitter());
        binding.socialLinkdIn.setText(Account.getUserlinkdIn());
        binding.socialInsta.setText(Account.getUserInstagram());
        binding.socialOther.setText(Account.getUserOtherlink());
        // The photo comes from the locally stored User record, not from Account.
        Utility.setUserPic(binding.ivProfile, dbHandler.getUser(Account.getUserId()));
        setProgress();
    }

    /**
     * Same score as the business card: 13 single fields plus one for any social link.
     */
    private void setProgress() {
        String[] fields = {Account.getUserFirstName(), Account.getUserLastName(), Account.getUserOrgName(),
                Account.getUserDesignation(), Account.getUserWebsite(), Account.getUserEmail(),
                Account.getUserPhone(), Account.getUserTelephoneOff(), Account.getUserAddress1(),
                Account.getUserCity(), Account.getUserState(), Account.getUserCountry(), Account.getUserZip()};
        int count = 0;
        for (String field : fields) {
            if (TextUtils.isNotNull(field)) count++;
        }
        if (TextUtils.isNotNull(Account.getUserFaceBook()) || TextUtils.isNotNull(Account.getUserTwitter())
                || TextUtils.isNotNull(Account.getUserlinkdIn()) || TextUtils.isNotNull(Account.getUserInstagram())) {
            // Any one of the four social links adds a single point, so the maximum is 14.
            count++;
        }
        // Float division, then rounding. Example: 7 fields plus one social link gives 8 × 100 / 14
        // = 57.14, shown as 57%; 13 of 14 gives 92.86, shown as 93%.
        int percent = Math.round(count * 100f / 14f);
        binding.pbProfProfComp.setProgress(percent);
        binding.tvProPer.setText(getString(R.string.business_card_completed, String.valueOf(percent)));
        // The bar is hidden only at 100%, which needs all 13 fields and at least one social link.
        binding.llProBar.setVisibility(percent == 100 ? View.GONE : View.VISIBLE);
    }

    private String text(EditText editText) {
        // A null Editable gives an empty string. Otherwise the text is trimmed, so blank input
        // counts as empty in every check.
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    private void save() {
        // The checks run in order, and the first failure shows a toast and stops. Connectivity is
        // therefore tested only after the form passes.
        if (TextUtils.isNull(text(binding.firstname))) {
            DialogUtils.showToastLong(this, getString(R.string.enter_first_name));
            return;
        }
        // The phone is optional and is validated only when something was entered.
        if (TextUtils.isNotNull(text(binding.phone)) && !TextUtils.validateMobile(text(binding.phone))) {
            DialogUtils.showToastLong(this, getString(R.string.mobile_invalid));
            return;
        }
        // Position 0 is the "Select Country" placeholder, which is not accepted alongside a phone
        // number.
        if (TextUtils.isNotNull(text(binding.phone)) && binding.spCountryCode.getSelectedItemPosition() == 0) {
            DialogUtils.showToastLong(this, getString(R.string.select_country_code));
            return;
        }
        if (!PhoneUtils.checkNetworkConnection(this)) {
            DialogUtils.showToastShort(this, R.string.check_internet_connection);
            return;
        }
        User current = dbHandler.getUser(Account.getUserId());
        // Starting from the stored User's JSON keeps any fields this form lacks in the body. With
        // no local user only the fields put below are sent.
        JSONObject params = current != null ? current.toJSON() : new JSONObject();
        try {
            params.put("id", Account.getUserId());
            params.put("organizationId", Account.getOrganizationId());
            params.put("email", Account.getUserEmail());
            params.put("roleId", Account.getUserRoleId());
            params.put("firstName", text(binding.firstname));
            params.put("lastName", text(binding.lastname));
            params.put("phone", text(binding.phone));
            // phoneCode is sent even when the phone field is empty.
            params.put("phoneCode", phoneCode);
            params.put("designation", text(binding.designation));
            params.put("organizationName", text(binding.organization));
            params.put("website", text(binding.orgWeb));
            params.put("telephoneDir", text(binding.telePhone));
            params.put("telephoneOffice", text(binding.teleOPhone));
            params.put("address1", text(binding.addrOne));
            params.put("address2", text(binding.addrTwo));
            params.put("city", text(binding.addrCity));
            params.put("state", text(binding.addrState));
            params.put("zip", text(binding.addrPin));
            // The autocomplete accepts any typed text, so the country is not limited to the
            // suggested names.
            params.put("country", binding.addrCountry.getText().toString().trim());
            params.put("facebookURL", text(binding.socialFaceb));
            params.put("twitterURL", text(binding.socialTwit));
            params.put("linkedinURL", text(binding.socialLinkdIn));
            params.put("instagramURL", text(binding.socialInsta));
            params.put("otherURL", text(binding.socialOther));
        } catch (JSONException e) {
            // A failed put is only logged, and the request still goes out.
            e.printStackTrace();
        }
        DialogUtils.showpDialog(this, R.string.please_wait);
        restUtil.setResponseListener(response -> {
            DialogUtils.hidepDialog();
            JSONObject json = (JSONObject) response;
            if ("success".equals(json.optString("status"))) {
                // The local User is rebuilt from the body that was sent, not from the reply, so
                // the database and Account match what the server accepted.
                User user = User.getInstance(params);
                dbHandler.updateUser(user);
                Account.updateCurrentUser(user);
                DialogUtils.showToastLong(this, getString(R.string.user_info_modified));
                // setProgress reads Account, which the line above has just updated, so the score
                // reflects the saved values before close runs.
                setProgress();
                close();
            } else if (json.has("message")) {
                DialogUtils.showToastLong(this, json.optString("message"));
            }
        });
        restUtil.setErrorListener(error -> {
            DialogUtils.hidepDialog();
            new ErrorResponseListener(this).onErrorResponse(error);
        });
        // Both listeners are set just before the request, so they belong to this save.
        restUtil.requestJSONObject(TAG, Request.Method.PUT, "user/user", params);
    }
}
