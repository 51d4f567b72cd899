/*
 * About screen that shows the app version and opens external pages. Each text link, plus the app
 * store and web app buttons, passes a string-resource URL to Utility.launchChromeBrowser. The Play
 * Store button builds its own store intent. The saved language is applied before the layout is
 * inflated, and the Up arrow closes the screen.
 */
package com.ralderio.evh.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ralderio.evh.AppController;
import com.ralderio.evh.BuildConfig;
import com.ralderio.evh.R;
import com.ralderio.evh.util.Utility;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Runs before super.onCreate and setContentView so the inflated views use the saved
        // locale.
        AppController.getInstance().initAppLanguage(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        ActionBar ab = getSupportActionBar();
        // Shows the Up arrow that onOptionsItemSelected handles as android.R.id.home.
        ab.setDisplayHomeAsUpEnabled(true);

        MaterialTextView contactUs = findViewById(R.id.moreAbout);
        contactUs.setOnClickListener(view -> Utility.launchChromeBrowser(AboutActivity.this, R.string.about_url));

        MaterialTextView hlWeb = findViewById(R.id.hlweb);
        hlWeb.setOnClickListener(view -> Utility.launchChromeBrowser(AboutActivity.this, R.string.helloleads_website));

        MaterialTextView terms = findViewById(R.id.terms);
        terms.setOnClickListener(view -> Utility.launchChromeBrowser(AboutActivity.this, R.string.terms_policy_url));

        MaterialTextView privacy = findViewById(R.id.privacy);
        privacy.setOnClickListener(view -> Utility.launchChromeBrowser(AboutActivity.this, R.string.privacy_policy_url));

        MaterialTextView careers = findViewById(R.id.careers);
        careers.setOnClickListener(view -> Utility.launchChromeBrowser(AboutActivity.this, R.string.careers_url));

        MaterialTextView version = findViewById(R.id.version);
        // With VERSION_NAME 2.7.1 and VERSION_CODE 508 this yields "2.7.1  (508", which is passed
        // as the format argument of current_app_version.
        String versionText = BuildConfig.VERSION_NAME + "  (" + BuildConfig.VERSION_CODE;
        version.setText(getString(R.string.current_app_version, versionText));

        ShapeableImageView btnAppStore = findViewById(R.id.btnAppStore);
        btnAppStore.setOnClickListener(view -> Utility.launchChromeBrowser(AboutActivity.this, R.string.app_store_url));

        ShapeableImageView btnWeb = findViewById(R.id.btnWebApp);
        btnWeb.setOnClickListener(view -> Utility.launchChromeBrowser(AboutActivity.this, R.string.web_app_url));

        ShapeableImageView btnPlayStore = findViewById(R.id.btnPlayStore);
        btnPlayStore.setOnClickListener(view -> {
            try {
                // Opens the listing in a store app through the market scheme, using this package
                // name as the id.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                // When no app handles the market URI, the same listing opens as a web page
                // instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow finishes the activity, and the event still goes on to the superclass, whose
        // result is returned.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
