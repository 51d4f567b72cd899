package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.VisitorAdapter;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Visitor;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of leads from the map screen; a row opens the lead. MapActivity sends either
 * "LeadsId" (local ids of the leads plotted on the map) or "LeadsQuery" (a where-clause fragment
 * for DBHandler.getAllVisitorFilter), with "Title". With neither, it lists the leads of the map's
 * chosen lists that have no location.
 */
public class MapNoAddressActivity extends AppCompatActivity {

    private ListView listView;
    private VisitorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = getIntent().getStringExtra("Title");
        setTitle(title != null ? title : getString(R.string.leads_not_in_map));

        adapter = new VisitorAdapter(listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<Integer> visitorIds = new ArrayList<>();
            for (Visitor visitor : adapter.getItems()) visitorIds.add(visitor.getId());
            Intent intent = new Intent(this, LeadDetailsActivity.class);
            intent.putExtra("id", adapter.getItem(position).getId());
            intent.putIntegerArrayListExtra("visitorIds", visitorIds);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on return, since a lead opened from here may have been edited or located.
        adapter.setItems(loadLeads());
    }

    private List<Visitor> loadLeads() {
        DBHandler dbHandler = DBHandler.getInstance(this);
        Intent intent = getIntent();
        if (intent.hasExtra("LeadsId")) {
            List<Visitor> visitors = new ArrayList<>();
            ArrayList<Integer> ids = intent.getIntegerArrayListExtra("LeadsId");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                Visitor visitor = dbHandler.getVisitorDetailsById(ids.get(i));
                if (visitor != null) visitors.add(visitor);
            }
            return visitors;
        }
        if (intent.hasExtra("LeadsQuery")) {
            return dbHandler.getAllVisitorFilter(0, intent.getStringExtra("LeadsQuery"), null, null, SharedPref.getUserLeadSort());
        }
        // The lists chosen on the map, as MapActivity saves them.
        List<Integer> eventIds = new Gson().fromJson(SharedPref.getString("map_lists", "[]"),
                new TypeToken<ArrayList<Integer>>() {}.getType());
        return dbHandler.getNoLatLngVisitor(eventIds, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
