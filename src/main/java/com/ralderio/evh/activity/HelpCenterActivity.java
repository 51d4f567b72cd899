/*
 * Help screen that opens browser pages for the knowledge base and product demo, starts the guide
 * and support screens, and opens a support chat prefilled with the user's account details. The
 * chat button checks which of the two messaging packages, com.whatsapp and com.whatsapp.w4b, is
 * installed. With both it shows a bottom sheet to pick one and optionally remember the choice,
 * with one it opens that app directly, and with neither it shows a toast. Some clicks also record
 * a code through DBHandler.addUBT.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.Utility;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.net.URLEncoder;

public class HelpCenterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);

        setTitle(getString(R.string.helloleads_help_center));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.btnWhatsappUs).setOnClickListener(v -> {
            whatsappRememberAcc();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Records code 400 before opening the page; the demo link below records nothing.
     */
    public void knowledgeOnClick(View v) {
        DBHandler.getInstance(this).addUBT(400);
        Utility.launchChromeBrowser(this, R.string.knowledge_base_url);
    }

    public void demoOnClick(View v) {
        Utility.launchChromeBrowser(this, R.string.product_demo_base_url);
    }

    public void guideOnClick(View v) {
        startActivity(new Intent(this, GuideActivity.class));
        DBHandler.getInstance(this).addUBT(81);
    }

    /**
     * Records code 80 before starting SupportActivity, whereas guideOnClick records 81 after
     * starting GuideActivity.
     */
    public void supportOnClick(View v) {
        DBHandler.getInstance(this).addUBT(80);
        startActivity(new Intent(this, SupportActivity.class));
    }

    private void whatsappRememberAcc() {
        final BottomSheetDialog sheetDialog = new BottomSheetDialog(this);
        sheetDialog.setContentView(R.layout.alert_whatsappchat);
        sheetDialog.setTitle(R.string.choose);
        sheetDialog.setCancelable(true);
        sheetDialog.setCanceledOnTouchOutside(true);


        AppCompatButton ll_whatsapp_b = sheetDialog.findViewById(R.id.ll_whatsapp_b);
        AppCompatButton ll_whatsapp = sheetDialog.findViewById(R.id.ll_whatsapp);
        final AppCompatCheckBox checkBox = sheetDialog.findViewById(R.id.checkRemember);
        boolean isBusinessAppInstalled = PhoneUtils.isWhatsAppBusinessInstalled(this);
        boolean isAppInstalled = PhoneUtils.isWhatsAppInstalled(this);

        // Each button is shown only when its app is installed; the sheet itself is shown only when
        // both apps are installed.
        ll_whatsapp_b.setVisibility(isBusinessAppInstalled ? View.VISIBLE : View.GONE);
        ll_whatsapp.setVisibility(isAppInstalled ? View.VISIBLE : View.GONE);

        ll_whatsapp_b.setOnClickListener(v -> {
            // A checked box saves this package as the remembered choice; an unchecked box saves an
            // empty string, which replaces any choice saved earlier.
            String p = checkBox.isChecked() ? "com.whatsapp.w4b" : "";
            SharedPref.setSupportWhatsappPackage(p);
            sendWhatsApp("com.whatsapp.w4b");
            sheetDialog.dismiss();
        });
        ll_whatsapp.setOnClickListener(v -> {
            String p = checkBox.isChecked() ? "com.whatsapp" : "";
            SharedPref.setSupportWhatsappPackage(p);
            sendWhatsApp("com.whatsapp");
            sheetDialog.dismiss();

        });
        // With only one app installed the sheet and its remember box are skipped, so nothing is
        // written to SharedPref in that case.
        if (isAppInstalled && isBusinessAppInstalled) {
            sheetDialog.show();
        } else {
            if (isBusinessAppInstalled)
                sendWhatsApp("com.whatsapp.w4b");
            else if (isAppInstalled)
                sendWhatsApp("com.whatsapp");
            else
                Toast.makeText(getApplicationContext(), getString(R.string.whatsapp_not_install), Toast.LENGTH_SHORT).show();
        }


    }

    public void sendWhatsApp(String packageApp) {
        String number = "15555550100";
        String preMsg = getResources().getString(R.string.i_need_assistance_with);
        // Each tag string in the template is replaced with the matching account field; the mobile
        // tag gets the phone code joined directly to the number, so code "44" and phone "7700"
        // give "447700".
        preMsg = preMsg.replace(getResources().getString(R.string.first_name_tag), Account.getUserFirstName());
        preMsg = preMsg.replace(getString(R.string.last_name_tag), Account.getUserLastName());
        preMsg = preMsg.replace(getString(R.string.designation_tag), Account.getUserDesignation());
        preMsg = preMsg.replace(getString(R.string.user_org_name_tag), Account.getUserOrgName());
        preMsg = preMsg.replace(getString(R.string.email_tag), Account.getUserEmail());
        preMsg = preMsg.replace(getString(R.string.mobile_tag), (Account.getUserPhoneCode() + Account.getUserPhone()));
        preMsg = preMsg.replace(getString(R.string.country_tag), Account.getUserCountry());
        // The filled text is URL-encoded into the text query parameter of the chat link.
        String url = "https://wa.me/" + number + "?text=" + URLEncoder.encode(preMsg);
        Intent demoIntent = new Intent(Intent.ACTION_VIEW);
        demoIntent.setType("text/plain");
        demoIntent.setData(Uri.parse(url));
        // Restricting the intent to the given package sends it to that app, not to a chooser or a
        // browser.
        demoIntent.setPackage(packageApp);
        startActivity(demoIntent);
    }
}
