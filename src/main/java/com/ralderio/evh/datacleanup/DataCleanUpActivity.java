/*
 * Shows a screen of data cleanup options as checkboxes that act as one single-choice group and
 * opens the lead list screen for the chosen option. The shared listener clears every box,
 * re-checks the one just changed and records a code through DBHandler.addUBT. onCreate looks up
 * the lead stage with category "L" and stores its filter in cbLow2's tag. The button handler reads
 * the checked box and passes either an SQL condition and a title, or the box label, to
 * DataCleanLeadsListActivity.
 */
package com.ralderio.evh.datacleanup;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.LeadStage;
import com.ralderio.evh.util.DialogUtils;

import java.time.LocalDate;
import java.util.Objects;

public class DataCleanUpActivity extends AppCompatActivity {

    /**
     * Once any box has changed, the listener leaves exactly one of these seven checked.
     */
    private AppCompatCheckBox cbDup1, cbDup2, cbInactive1, cbInactive2, cbLow1, cbLow2, cbLow3;
    private DBHandler dbHandler;
    private final CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

        // Setting null detaches this listener so that changes made in code do not call back into
        // it.
        public void setListenable(boolean enable, CompoundButton... cb) {
            for (CompoundButton b : cb) b.setOnCheckedChangeListener(enable ? this : null);
        }

        public void setCheck(boolean check, CompoundButton... cb) {
            for (CompoundButton b : cb) b.setChecked(check);
        }

        @Override
        public void onCheckedChanged(CompoundButton comp, boolean enabled) {
            final AppCompatCheckBox[] listenerList = { cbDup1, cbDup2, cbInactive1, cbInactive2, cbLow1, cbLow2, cbLow3 };
            // Without detaching first, each setChecked below would call this method again, so a
            // single tap would re-enter it many times and record extra codes.
            setListenable(false, listenerList);
            setCheck(false, listenerList);
            setCheck(true, comp);
            // The listener is reattached only after the group is reset, so the user's next tap is
            // handled normally.
            setListenable(true, listenerList);
            // The code is recorded only after the group has been reset, and each box has its own
            // code.
            switch (comp.getId()) {
                case R.id.cbDup1:
                    dbHandler.addUBT(441);
                    break;
                case R.id.cbDup2:
                    dbHandler.addUBT(442);
                    break;
                case R.id.cbInactive1:
                    dbHandler.addUBT(443);
                    break;
                case R.id.cbInactive2:
                    dbHandler.addUBT(444);
                    break;
                case R.id.cbLow1:
                    dbHandler.addUBT(445);
                    break;
                case R.id.cbLow2:
                    dbHandler.addUBT(446);
                    break;
                case R.id.cbLow3:
                    dbHandler.addUBT(447);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_clean_up);
        // requireNonNull throws here if the theme gives this activity no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.data_cleanup));
        cbDup1 = findViewById(R.id.cbDup1);
        cbDup2 = findViewById(R.id.cbDup2);
        cbInactive1 = findViewById(R.id.cbInactive1);
        cbInactive2 = findViewById(R.id.cbInactive2);
        cbLow1 = findViewById(R.id.cbLow1);
        cbLow2 = findViewById(R.id.cbLow2);
        cbLow3 = findViewById(R.id.cbLow3);
        cbDup1.setOnCheckedChangeListener(listener);
        cbDup2.setOnCheckedChangeListener(listener);
        cbInactive1.setOnCheckedChangeListener(listener);
        cbInactive2.setOnCheckedChangeListener(listener);
        cbLow1.setOnCheckedChangeListener(listener);
        cbLow2.setOnCheckedChangeListener(listener);
        cbLow3.setOnCheckedChangeListener(listener);
        dbHandler = DBHandler.getInstance(this);
        LeadStage stage = LeadStage.findByCategory(dbHandler.getAllLeadStages(), "L");
        // The empty tag is a default, so the button handler's getTag().toString() always has a
        // value. If no stage has category "L", choosing cbLow2 sends an empty condition.
        cbLow2.setTag("");
        if (stage != null) {
            // For example, a stage with id 5 gives " AND vis.stageId = 5", and the label shows the
            // stage name in single quotes.
            String where = " AND vis.stageId = " + stage.getId();
            cbLow2.setTag(where);
            cbLow2.setText(getString(R.string.leadstage_lostleads, "'" + stage.getStage() + "'"));
        }
    }

    public void fabDataCleanOnClick(View view) {
        // Code 448 is recorded on every press, before any box is checked, including when nothing
        // is selected.
        dbHandler.addUBT(448);
        // The order of these tests decides which option wins if more than one box is checked. The
        // two duplicate options send only CheckedValue, while the others send WhereQuery and
        // TitleString.
        if (cbInactive1.isChecked()) setMonth(6L, cbInactive1.getText().toString());
        else if (cbInactive2.isChecked()) setMonth(12L, cbInactive2.getText().toString());
        else if (cbLow1.isChecked()) setIntent(" AND vis.potential = 'Not Relevant'", cbLow1.getText().toString());
        else if (cbLow2.isChecked()) setIntent(cbLow2.getTag().toString(), cbLow2.getText().toString());
        else if (cbLow3.isChecked()) setIntent(" AND vis.dontFollow = 1", cbLow3.getText().toString());
        else if (cbDup1.isChecked())
            startActivity(new Intent(this, DataCleanLeadsListActivity.class).putExtra("CheckedValue", cbDup1.getText().toString()));
        else if (cbDup2.isChecked())
            startActivity(new Intent(this, DataCleanLeadsListActivity.class).putExtra("CheckedValue", cbDup2.getText().toString()));
        else DialogUtils.showToastLong(this, getString(R.string.select_atleast_one));
    }

    private void setMonth(long month, String title) {
        // LocalDate.toString gives yyyy-MM-dd, which SQLite's DATE() compares in order, so leads
        // last modified on or before the date six or twelve months before today match. The
        // condition begins with AND and so cannot stand alone as a WHERE clause.
        String where = " AND DATE(vis.modifiedAt) <= DATE('" + LocalDate.now().minusMonths(month) + "') ";
        startActivity(new Intent(this, DataCleanLeadsListActivity.class)
                .putExtra("WhereQuery", where)
                .putExtra("TitleString", title));
    }

    /**
     * Callers pass either a fixed condition or cbLow2's tag; where may be empty.
     */
    private void setIntent(String where, String title) {
        Intent intent = new Intent(this, DataCleanLeadsListActivity.class)
                .putExtra("WhereQuery", where)
                .putExtra("TitleString", title);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button finishes the activity, but the call still goes on to super and returns its
        // result.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
