package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.databinding.ActivityProspectiveLeadsBinding;
import com.ralderio.evh.util.DialogUtils;

/**
 * Picks one ready-made lead filter (leads that need attention: overdue or missing follow-ups, no
 * activity; or promising ones: high potential, score 5 and up, unassigned) and shows the matching
 * leads in FilteredResultsActivity. One choice across both groups.
 */
public class ProspectiveLeadsActivity extends AppCompatActivity {

    private ActivityProspectiveLeadsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        binding = ActivityProspectiveLeadsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.prospective_leads);
        binding.rbFlwupOvrDue.setText(R.string.prospective_followup_overdue);
        binding.rbNoFlwupDate.setText(R.string.prospective_no_followup_date);
        binding.rbnoactivities.setText(R.string.prospective_no_activities);
        binding.rbLeadsPotential.setText(R.string.prospective_high_potential);
        binding.rbLeadsScore5.setText(R.string.prospective_score_5);

        // Checking in one group clears the other (clearCheck reports -1, which is ignored).
        binding.rgAttention.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId != -1) binding.rghighQualified.clearCheck();
        });
        binding.rghighQualified.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId != -1) binding.rgAttention.clearCheck();
        });
        binding.fabNext.setOnClickListener(v -> showLeads());
    }

    private void showLeads() {
        int checked = binding.rgAttention.getCheckedRadioButtonId() != -1
                ? binding.rgAttention.getCheckedRadioButtonId() : binding.rghighQualified.getCheckedRadioButtonId();
        String query = whereFor(checked);
        if (query == null) {
            DialogUtils.showToastShort(this, R.string.prospective_select_filter);
            return;
        }
        RadioButton button = findViewById(checked);
        Bundle extras = new Bundle();
        extras.putString(FilteredResultsActivity.QUERY, query);
        extras.putInt(FilteredResultsActivity.EVENT_ID, 0);
        extras.putString(Intent.EXTRA_TITLE, button.getText().toString());
        startActivity(new Intent(this, FilteredResultsActivity.class).putExtras(extras));
    }

    /**
     * The where-clause fragment (appended to the lead query, alias vis) for a choice, or null.
     * The values are fixed, so nothing from the user enters the SQL.
     */
    private String whereFor(int id) {
        if (id == R.id.rbFlwupOvrDue)
            return " and vis.dontFollow = 0 and ifnull(vis.nextFollow, '') != '' and datetime(vis.nextFollow) < datetime('now')";
        if (id == R.id.rbNoFlwupDate)
            return " and vis.dontFollow = 0 and ifnull(vis.nextFollow, '') = ''";
        if (id == R.id.rbnoactivities)
            return " and vis.id NOT IN (SELECT visitorid FROM CommentsDetails)";
        if (id == R.id.rbLeadsPotential)
            return " and vis.potential = 'High'";
        if (id == R.id.rbLeadsScore5)
            return " and vis.lead_score >= 5";
        if (id == R.id.rbUnassigned)
            return " and vis.gAssignTo = 0";
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
