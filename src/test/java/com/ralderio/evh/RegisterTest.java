/*
 * Drives the registration form from onboarding and checks where each case leads. A UK number gets
 * an SMS code dialog and ends signed in, and an Indian number is handed to the contact-sales
 * screen. An invalid number, or an address the server already knows, is refused before any code is
 * sent. fillRegistration types the same name, organisation and password each time, picks the
 * dialling code by ISO country and submits. The SMS code comes from
 * PhoneAuthProvider.lastSentCode, and the server side is checked through the checkemail API, which
 * answers error for a registered address and success for a free one.
 */
package com.ralderio.evh;

import static com.ralderio.evh.AccountSteps.api;
import static com.ralderio.evh.AccountSteps.awaitStarted;
import static com.ralderio.evh.AccountSteps.idleUntil;
import static com.ralderio.evh.AccountSteps.openFromOnboarding;
import static com.ralderio.evh.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ralderio.evh.activity.ContactSalesTeamActivity;
import com.ralderio.evh.activity.WelcomeQuestionActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.model.Country;
import com.google.firebase.auth.PhoneAuthProvider;
import com.richview.RichSpinner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Register a new organisation and its owner, with the mobile number verified by SMS code. */
@RunWith(AppTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() {
        AccountSteps.freshApp();
    }

    private static Activity fillRegistration(String email, String iso) {
        // GB gets 7400123456 and every other country gets 9876543210, so most tests pass only the
        // address and the country.
        return fillRegistration(email, iso, "GB".equals(iso) ? "7400123456" : "9876543210");
    }

    private static Activity fillRegistration(String email, String iso, String mobile) {
        Activity registration = openFromOnboarding(R.string.register);
        type(registration, R.id.input_fname, "Gina");
        type(registration, R.id.input_org_name, "Gamma Ltd");
        type(registration, R.id.input_email, email);
        type(registration, R.id.input_password, "secret123");
        RichSpinner code = registration.findViewById(R.id.spMobileCode);
        List<Country> countries = Country.getAllCountries(registration);
        // The spinner is set by position in the country list, found from the ISO code, not by
        // typing a dialling code.
        code.setSelection(Country.findPosition(countries, iso));
        type(registration, R.id.tMobile, mobile);
        registration.findViewById(R.id.btn_reg).performClick();
        return registration;
    }

    @Test
    public void registerVerifiesTheMobileCreatesTheAccountAndSignsIn() throws Exception {
        fillRegistration("gina@gamma.example", "GB");
        // the SMS code dialog: type the code the phone received and proceed
        assertEquals(true, idleUntil(() -> PhoneAuthProvider.lastSentCode() != null && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.otp1) != null));
        // The wait above needed both a sent code and a dialog holding otp1, so the dialog taken
        // here is the code dialog and the code is already known.
        Dialog otp = SignedIn.shownDialog();
        String sms = PhoneAuthProvider.lastSentCode();
        int[] boxes = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6};
        // Each of the six boxes gets one character; for example, code 123456 puts 1 in otp1 and 6
        // in otp6. A code shorter than six characters would make substring throw.
        for (int i = 0; i < 6; i++) ((EditText) otp.findViewById(boxes[i])).setText(sms.substring(i, i + 1));
        otp.findViewById(R.id.btn_proceed).performClick();

        Intent next = awaitStarted();
        assertNotNull("nothing opened after the code", next);
        assertEquals(WelcomeQuestionActivity.class.getName(), next.getComponent().getClassName());
        // the server now knows the organisation and its owner, and the app is signed in as that owner
        assertEquals("error", api("POST", "account/checkemail", null, new JSONObject().put("email", "gina@gamma.example"))
                .getString("status"));
        // These values come from the local Account store, so they show that the app itself, and
        // not only the server, holds the new owner.
        assertEquals("Gamma Ltd", Account.getUserOrgName());
        assertEquals("gina@gamma.example", Account.getUserEmail());
        assertEquals("active", Account.getUserStatus());
    }

    @Test
    public void anIndianNumberIsSentToTheSalesTeam() {
        fillRegistration("ravi@delta.example", "IN");
        Intent next = awaitStarted();
        assertNotNull(next);
        assertEquals(ContactSalesTeamActivity.class.getName(), next.getComponent().getClassName());
        // The address typed on the form is passed on in the Email extra.
        assertEquals("ravi@delta.example", next.getStringExtra("Email"));
    }

    @Test
    public void anInvalidMobileNumberIsRefusedBeforeAnyCodeIsSent() throws Exception {
        // The last sent code is captured before submitting and compared afterwards, so only a new
        // send fails the test, whatever earlier tests left behind.
        String before = PhoneAuthProvider.lastSentCode();
        Activity registration = fillRegistration("nina@mu.example", "GB", "7700900123");
        assertEquals(true, idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals(true, AppStart.visibleTexts(SignedIn.shownDialog().getWindow().getDecorView())
                .contains(registration.getString(R.string.phone_number_incorrect)));
        assertEquals(before, PhoneAuthProvider.lastSentCode());
        // checkemail still answering success shows that no account was created for the address.
        assertEquals("success", api("POST", "account/checkemail", null, new JSONObject().put("email", "nina@mu.example"))
                .optString("status"));
    }

    @Test
    public void anEmailAlreadyRegisteredIsRefusedBeforeAnyCodeIsSent() {
        AppStart.server().seed("taken@kappa.example", "secret123", "Kappa", "Fair");
        String before = PhoneAuthProvider.lastSentCode();
        Activity registration = fillRegistration("taken@kappa.example", "GB");
        assertEquals(true, idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.afollestad.materialdialogs.MaterialDialog));
        com.afollestad.materialdialogs.MaterialDialog alert = SignedIn.<com.afollestad.materialdialogs.MaterialDialog>shownDialog();
        // The alert text is the already_register string formatted with the address.
        assertEquals(registration.getString(R.string.already_register, "taken@kappa.example"), alert.getContentView().getText().toString());
        assertEquals(before, PhoneAuthProvider.lastSentCode());
        // No activity was started from the form, so the flow stopped at the alert.
        assertEquals(null, shadowOf(registration).getNextStartedActivity());
    }
}
