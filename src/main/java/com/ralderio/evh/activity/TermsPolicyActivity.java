/*
 * Shows the terms and policy screen, whose four click handlers each open a different policy or
 * about page URL from string resources through Utility.launchChromeBrowser. The action bar Home
 * button closes the screen.
 */
package com.ralderio.evh.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralderio.evh.R;
import com.ralderio.evh.util.Utility;

public class TermsPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_policy);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes the clicked View only to match the click handler signature; the view itself is unused.
     */
    public void termsAndPolicyOnClick(View view){
        Utility.launchChromeBrowser(this, R.string.terms_policy_url);
    }

    public void privacyPolicyOnClick(View view){
        Utility.launchChromeBrowser(this, R.string.privacy_policy_url);
    }

    public void cancelRefundPolicyOnClick(View view){
        Utility.launchChromeBrowser(this, R.string.refund_policy_url);
    }

    public void aboutUsOnClick(View view){
        Utility.launchChromeBrowser(this, R.string.about_helloleads_url);
    }
}
