/*
 * Entry screen for reports: each public handler takes a View, the signature that layout onClick
 * attributes need. Each one records an addUBT code before acting.
 */
package com.ralderio.evh.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.Utility;

public class ReportsActivity extends AppCompatActivity {
    private DBHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        dbHandler = DBHandler.getInstance(this);
    }

    /**
     * Opens the insights screen with no network check.
     */
    public void salesOnClick(View view) {
        dbHandler.addUBT(517);
        startActivity(new Intent(this, InsightsActivity.class));
    }

    /**
     * The team report needs a connection; without one a toast is shown and nothing opens.
     */
    public void teamPfrOnClick(View view) {
        dbHandler.addUBT(518);
        if (!PhoneUtils.isNetworkAvailable(this)) {
            DialogUtils.showToastShort(this, R.string.internet_req_for_mtp);
            return;
        }
        startActivity(new Intent(this, TeamReportActivity.class));
    }

    /**
     * Opens a fixed web report page in the browser, only when a network is available.
     */
    public void activityReportOnClick(View view) {
        dbHandler.addUBT(557);
        if (!PhoneUtils.isNetworkAvailable(this)) {
            DialogUtils.showToastShort(this, R.string.internet_required);
            return;
        }
        Utility.launchChromeBrowser(this, "https://app.reports.example/index.php/api/page/pagePreView?pageid=2980");
    }
}
