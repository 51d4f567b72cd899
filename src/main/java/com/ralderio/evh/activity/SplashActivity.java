/*
 * Splash screen that shows a logo and, after a 1.5 second pause, routes by account status. The
 * logo is reloaded on each start: a locally stored copy of the account's brand image comes first,
 * then the remote URI, then the bundled drawable. onResume schedules checkLogin on the logo view
 * and onPause removes it, so leaving early cancels routing and coming back restarts the full
 * delay. checkLogin starts exactly one next screen and then finishes the splash.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.util.FileUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.squareup.picasso.Picasso;

import java.io.File;

public class SplashActivity extends AppCompatActivity {
    private ShapeableImageView ivSplashLogo;
    /**
     * One shared instance, so removeCallbacks in onPause matches the runnable posted in onResume.
     */
    private final Runnable checkLoginRunnable = this::checkLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ivSplashLogo = findViewById(R.id.ivSplashLogo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadLogo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ivSplashLogo.postDelayed(checkLoginRunnable, 1500);
    }

    @Override
    protected void onPause() {
        ivSplashLogo.removeCallbacks(checkLoginRunnable);
        super.onPause();
    }

    private void loadLogo() {
        String brandImage = Account.getBrandImage();
        if (TextUtils.isNotNull(brandImage)) {
            Uri webUri = Uri.parse(brandImage);
            File localFile = new File(FileUtils.Folders.BRAND, FileUtils.getFileName(this, webUri));
            // A download is tried only when no local copy exists. exists() is checked again
            // afterwards, so if the download has not yet produced the file, the web URI is loaded
            // instead.
            if (!localFile.exists()) FileUtils.downloadFileFromServer(this, webUri, localFile);
            Picasso.get().load(localFile.exists() ? Uri.fromFile(localFile) : webUri).fit().error(R.drawable.hlz_logo_small_bus_crm).priority(Picasso.Priority.HIGH).into(ivSplashLogo);
        } else {
            Picasso.get().load(R.drawable.hlz_logo_small_bus_crm).error(R.drawable.hlz_logo_small_bus_crm).fit().priority(Picasso.Priority.HIGH).into(ivSplashLogo);
        }
    }

    private void checkLogin() {
        String status = Account.getUserStatus();
        // Statuses match ignoring case. "active" goes to initial sync until it has been done once,
        // then starts a sync and opens home. "duplicate", "hold" and "pending" open the
        // duplicate-login screen. Any other value, including null, goes to onboarding.
        if ("active".equalsIgnoreCase(status)) {
            if (!SharedPref.getInitialSync()) {
                startActivity(new Intent(getApplicationContext(), InitialLoginSyncActivity.class));
            } else {
                HelloSyncWorker.syncGet();
                startActivity(new Intent(getApplicationContext(), HomeScreenTabsActivity.class));
            }
        } else if ("duplicate".equalsIgnoreCase(status) || "hold".equalsIgnoreCase(status) || "pending".equalsIgnoreCase(status))
            startActivity(new Intent(getApplicationContext(), DuplicateLoginActivity.class));
        else {
            startActivity(new Intent(getApplicationContext(), OnboardScreenActivity.class));
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
        finish();
    }
}
