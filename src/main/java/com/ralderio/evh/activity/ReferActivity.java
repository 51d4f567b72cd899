/*
 * Shows the signed-in user's referral link and lets the user share it through the system share
 * sheet or copy it to the clipboard. onCreate builds the link once from Account data and puts it
 * in tvUrl. The share and copy handlers both read the link back from tvUrl, so what is shared or
 * copied is exactly what is shown. An options-menu item opens an info dialog about the referral
 * programme.
 */
package com.ralderio.evh.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;

import java.net.URLEncoder;

public class ReferActivity extends AppCompatActivity {
    private AppCompatTextView tvUrl;
    private DBHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer);
        tvUrl = findViewById(R.id.tvUrl);
        dbHandler = DBHandler.getInstance(getApplicationContext());

        // The query string is added only when a referral code exists; otherwise the bare page
        // address is shown. First name and organisation name go through URLEncoder, but the code
        // and user id are added as they are. For example, code "ABC", first name "Ana",
        // organisation "X Y" and id 42 give
        // "...refernow?referral=ABC&referrer=Ana&company=X+Y&userId=42", because URLEncoder turns
        // a space into "+".
        String url = "https://app.crm.example/index.php/app/account/refernow" + (TextUtils.isNotNull(Account.getReferralCode()) ? "?referral=" + Account.getReferralCode() + "&referrer=" + URLEncoder.encode(Account.getUserFirstName()) + "&company=" + URLEncoder.encode(Account.getUserOrgName()) + "&userId=" + Account.getUserId() : "");
        tvUrl.setText(url);

        // Records a usage event through DBHandler, using the same addUBT call that the share
        // handler makes.
        dbHandler.addUBT(111);

        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.bell_ringing);
        // Replaces the duration set in the animation resource with 10000 ms, so one swing of the
        // icon lasts ten seconds.
        rotation.setDuration(10000);
        findViewById(R.id.icon).startAnimation(rotation);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        findViewById(R.id.bRefer).startAnimation(animation);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_refer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The info item opens the dialog, but control still falls through to super, so the return
        // value is whatever the base class reports for this item.
        if (item.getItemId() == R.id.action_info) {
            dialogInfoRefer();
        }
        return super.onOptionsItemSelected(item);
    }

    private void dialogInfoRefer() {
        new MaterialDialog.Builder(this)
                .title(R.string.refer_earn)
                .content(R.string.refer_description)
                .positiveText(R.string.got_it)
                .onPositive((dialog, which) -> dialog.cancel())
                .negativeText(R.string.more_info)
                .onNegative((dialog, which) -> Utility.launchChromeBrowser(this, R.string.url_learn_more_referral))
                .show();
    }

    /**
     * The public (View) signature is the one an android:onClick layout attribute requires. The
     * share text is the refer_content string with three values filled in: the URL taken from
     * tvUrl, the user's full name and the organisation name.
     */
    public void referHelloLeads(View view) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.my_recommandation));
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.refer_content, tvUrl.getText(), Account.getUserFullName(), Account.getUserOrgName()));
        startActivity(Intent.createChooser(i, getResources().getString(R.string.invite_helloleads_via)));
        // The usage event is recorded as soon as the chooser is started, whether or not the user
        // picks a target.
        dbHandler.addUBT(436);
    }

    public void copyUrlOnClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies the displayed URL as plain text under the clip label "URL".
        ClipData clip = ClipData.newPlainText("URL", tvUrl.getText().toString());
        clipboard.setPrimaryClip(clip);

        DialogUtils.showToastShort(getApplicationContext(), R.string.copied);
    }
}
