/*
 * Presents a menu of newer features and sends each button tap to that feature's screen, recording
 * a numeric code through DBHandler.addUBT for most taps. onCreate obtains the DBHandler, records
 * its own code, and then sends users who are not logged in to RegistrationActivity before closing.
 * The View-taking handlers rely on dbHandler having been set in onCreate. The widget handler
 * instead asks the launcher to pin QuickActionsWidget and registers a broadcast back to that
 * widget for when pinning succeeds.
 */
package com.ralderio.evh.activity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.PendingIntentCompat;

import com.ralderio.evh.R;
import com.ralderio.evh.datacleanup.DataCleanUpActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.integration.ProvidersActivity;
import com.ralderio.evh.invoice.InvoiceListActivity;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.widgets.QuickActionsWidget;

import java.util.Objects;
import java.util.Random;

public class NewFeatureActivity extends AppCompatActivity {

    /**
     * Set in onCreate; every handler except supportOnClick and widgetOnClick calls addUBT on it,
     * so none of them may run before onCreate.
     */
    private DBHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feature);
        // requireNonNull fails at once with a NullPointerException if the theme provides no action
        // bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        dbHandler = DBHandler.getInstance(this);
        dbHandler.addUBT(437);
        // The login check comes after the code is recorded, so a logged-out visit still records it
        // before being redirected.
        if (!Account.isUserLoggedIn()) {
            Intent intent = new Intent(getApplicationContext(), RegistrationActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes this screen, but the item is still passed to super and its result
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void invoiceOnClick(View view) {
        // Offline, only a toast is shown; online, the invoice list opens only when
        // DialogUtils.checkPlanUpgrade returns true.
        if (!PhoneUtils.isNetworkAvailable(this)) {
            DialogUtils.showToastShort(NewFeatureActivity.this, R.string.internet_required_quotes);
        } else if (DialogUtils.checkPlanUpgrade(this)) {
            Intent intent = new Intent(getApplicationContext(), InvoiceListActivity.class);
            startActivity(intent);
        }
        // Runs on every path, including the offline and plan-check-failed ones.
        dbHandler.addUBT(74);
    }

    public void whatsAppSettingOnClick(View view) {
        dbHandler.addUBT(438);
        Intent intent = new Intent(getApplicationContext(), SettingWhatsAppActivity.class);
        startActivity(intent);
    }

    public void integrationOnClick(View view) {
        dbHandler.addUBT(439);
        Intent intent = new Intent(getApplicationContext(), ProvidersActivity.class);
        startActivity(intent);
    }

    public void dataCleanupOnClick(View view) {
        dbHandler.addUBT(440);
        Intent intent = new Intent(getApplicationContext(), DataCleanUpActivity.class);
        startActivity(intent);
    }

    public void supportOnClick(View view) {
        Intent intent = new Intent(getApplicationContext(), SupportActivity.class);
        startActivity(intent);
    }

    public void prospectiveOnClick(View view) {
        dbHandler.addUBT(514);
        Intent intent = new Intent(getApplicationContext(), ProspectiveLeadsActivity.class);
        startActivity(intent);
    }

    public void widgetOnClick(View view) {

        AppWidgetManager appWidgetManager = getSystemService(AppWidgetManager.class);
        ComponentName componentName = new ComponentName(this, QuickActionsWidget.class);


        // Pinning is attempted only when the launcher supports it; otherwise the tap does nothing.
        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
            Bundle pinnedWidgetCallbackIntent = new Bundle();
            pinnedWidgetCallbackIntent.putString("WIDGET_HOME_SCREEN", "WIDGET_HOME_SCREEN");
            Intent successCallback = new Intent(this, QuickActionsWidget.class);
            // A random request code usually makes this PendingIntent distinct from earlier ones,
            // so FLAG_UPDATE_CURRENT rarely rewrites an existing one; the trailing false makes it
            // immutable.
            int requestCode = new Random().nextInt();
            PendingIntent successCallbackPendingIntent = PendingIntentCompat.getBroadcast(this,
                    requestCode, successCallback, PendingIntent.FLAG_UPDATE_CURRENT, false);
            Log.d("successCallback", String.valueOf(successCallbackPendingIntent));
            // The launcher asks the user to confirm, and the broadcast to QuickActionsWidget is
            // sent only if the widget actually gets pinned.
            appWidgetManager.requestPinAppWidget(componentName, pinnedWidgetCallbackIntent, successCallbackPendingIntent);

        }
    }
}
