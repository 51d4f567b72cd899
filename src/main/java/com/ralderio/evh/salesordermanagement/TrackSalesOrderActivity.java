/*
 * Shows a tracking info screen that defaults to sales orders. When the launching intent's PageType
 * is "SupportRequest", it switches the image, HTML text and title to support requests instead. The
 * chosen page type is kept in a field and handed on to the waitlist screen when its button is
 * tapped.
 */
package com.ralderio.evh.salesordermanagement;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.ralderio.evh.R;
import com.ralderio.evh.activity.JoinWaitlistActivity;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public class TrackSalesOrderActivity extends AppCompatActivity {

    String pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_sales_order);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MaterialTextView txtContent = findViewById(R.id.txtContent);
        // The sales-order text is set first as the default, and the support-request branch
        // overwrites it.
        txtContent.setText(Html.fromHtml(getString(R.string.sales_order_tracking_title), 0));
        ShapeableImageView ivSalesOrder = findViewById(R.id.ivSalesOrd);
        // The match ignores case, and any other or absent PageType falls to the sales-order
        // branch. So pageType is either the incoming value in its own casing (for example
        // "supportrequest") or the literal "SalesOrder".
        if (getIntent().hasExtra("PageType") && getIntent().getStringExtra("PageType").equalsIgnoreCase("SupportRequest")) {
            pageType = getIntent().getStringExtra("PageType");
            ivSalesOrder.setImageResource((R.drawable.ic_track_support_request));
            txtContent.setText(Html.fromHtml(getString(R.string.support_request_tracking_title), 0));
            setTitle(getString(R.string.support_request));
        } else {
            pageType = "SalesOrder";
            setTitle(getString(R.string.sales_order_management));
        }
        findViewById(R.id.btnJoinWaitlist).setOnClickListener(v -> waitListIntent());
    }

    public void waitListIntent(){
        Intent intent = new Intent(TrackSalesOrderActivity.this, JoinWaitlistActivity.class);
        // Forwards pageType under the same PageType key this screen reads.
        startActivity(intent.putExtra("PageType", pageType));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the super call still runs and its result is
        // returned.
        if(item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

}
