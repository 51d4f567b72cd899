/*
 * Builds the highlights list in code. onCreate turns each FEATURES entry into a text row with a
 * bold name, the summary on the next line and an icon at the start side. The rows go, in array
 * order, into a vertical LinearLayout that is added to the layout root. A tap starts the details
 * screen with the feature's name.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.databinding.ActivityAhaFeaturesBinding;

/**
 * "Feature highlights" from the drawer: one row per highlighted feature (icon, name, summary).
 * A row opens NewFeatureDetailsActivity, which picks the feature by its name in "KeyName".
 */
public class AhaFeaturesActivity extends AppCompatActivity {

    // Name, summary and icon of each feature NewFeatureDetailsActivity knows.
    private static final int[][] FEATURES = {
            {R.string.whatsapp_leads, R.string.auto_capture_leads, R.drawable.ic_whatsapp_colored},
            {R.string.followup_reminder, R.string.flwp_rmndr_desc, R.drawable.bell_3d_icon},
            {R.string.customized_stages, R.string.customized_stages_desc, R.drawable.funnel_3d_icon},
            {R.string.check_in_out, R.string.check_in_out_desc, R.drawable.location_3d_icon},
            {R.string.greeting_whatsapp, R.string.greeting_whatsapp_desc, R.drawable.greet_wa_3d},
            {R.string.logo_and_branding, R.string.logo_and_branding_desc, R.drawable.branding_3d},
            {R.string.duplicate_checker, R.string.duplicate_checker_desc, R.drawable.duplicates_3d},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        ActivityAhaFeaturesBinding binding = ActivityAhaFeaturesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.feature_highlights);

        // dp converts to pixels for this display; for example, at density 2.0 the padding is 32 px
        // and the icon 96 px square.
        int pad = dp(16);
        int iconSize = dp(48);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int[] feature : FEATURES) {
            String name = getString(feature[0]);
            SpannableStringBuilder text = new SpannableStringBuilder(name);
            // The bold covers only the name, and EXCLUSIVE_EXCLUSIVE keeps the appended newline
            // and summary out of the span.
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append("\n").append(getString(feature[1]));

            AppCompatTextView row = new AppCompatTextView(this);
            row.setText(text);
            row.setPadding(pad, pad, pad, pad);
            row.setCompoundDrawablePadding(pad);
            // getDrawable can return null, and then the row simply has no icon.
            Drawable icon = ResourcesCompat.getDrawable(getResources(), feature[2], null);
            if (icon != null) {
                // setCompoundDrawablesRelative draws the drawable at its bounds, so they are set
                // explicitly to a 48 dp square. Relative placement puts it at the start side,
                // which is the right in right-to-left layouts.
                icon.setBounds(0, 0, iconSize, iconSize);
                row.setCompoundDrawablesRelative(icon, null, null, null);
            }
            // KeyName carries the name as translated for the current language, not a resource id.
            row.setOnClickListener(v -> startActivity(
                    new Intent(this, NewFeatureDetailsActivity.class).putExtra("KeyName", name)));
            list.addView(row);
        }
        binding.getRoot().addView(list);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 16 at density 1.5 gives 24.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
