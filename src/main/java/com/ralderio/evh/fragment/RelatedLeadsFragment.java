/*
 * Shows the stored leads that appear related to one visitor, matched by the same organization name
 * or by an email domain whose first label is not in the email_domains string array. The visitor
 * comes in through newInstance and is held in a field. onViewCreated wires the toolbar, list,
 * pull-to-refresh and add button. loadRelatedLeads rebuilds the SQL filter, queries DBHandler and
 * refills the adapter on every resume and refresh.
 */
package com.ralderio.evh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.LeadAddActivity;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.adapter.VisitorAdapter;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class RelatedLeadsFragment extends AppCompatDialogFragment {

    private Visitor visitor;
    private DBHandler dbHandler;
    private ListView listView;
    private VisitorAdapter visitorAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private Toolbar toolbar;

    public static RelatedLeadsFragment newInstance(Visitor visitor) {
        RelatedLeadsFragment fragment = new RelatedLeadsFragment();
        // The visitor is stored only in this field, not in the arguments Bundle, and every later
        // use checks it for null.
        fragment.visitor = visitor;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style has to be set here, before the dialog is built later in the lifecycle.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_NoActionBar_Dialog);
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_related_leads, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            dismiss();
        });

        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_help) {
                dialogHelp();
                return true;
            }
            return false;
        });

        // The app bar, which holds the close button, help menu and count title, shows only when
        // the fragment runs as a dialog.
        if (getShowsDialog()) {
            view.findViewById(R.id.appBarLayout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.appBarLayout).setVisibility(View.GONE);
        }

        dbHandler = DBHandler.getInstance(requireActivity());

        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        // The load runs synchronously, so the spinner can be stopped right after it.
        swipeRefresh.setOnRefreshListener(() -> {
            loadRelatedLeads();
            swipeRefresh.setRefreshing(false);
        });

        listView = view.findViewById(R.id.listView);
        View emptyView = view.findViewById(R.id.emptyView);
        listView.setEmptyView(emptyView);

        visitorAdapter = new VisitorAdapter(listView);
        listView.setAdapter(visitorAdapter);

        listView.setOnItemClickListener((parent, view1, position, id) -> {
            Intent intent = new Intent(getContext(), LeadDetailsActivity.class);
            intent.putExtra("id", visitorAdapter.getItem(position).getId());


            // Alongside the tapped id, this sends the ids of every shown row, in list order.
            List<Integer> visitorIds = visitorAdapter.getItems().stream()
                    .map(Visitor::getId)
                    .collect(Collectors.toList());
            intent.putIntegerArrayListExtra("visitorIds", new ArrayList<>(visitorIds));

            startActivity(intent);
        });

        FloatingActionButton fabNew = view.findViewById(R.id.fabNew);
        fabNew.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), LeadAddActivity.class);
            // With no visitor, the add screen opens with no clone id.
            if (visitor != null) {
                intent.putExtra("clone_visitor_id", visitor.getId());
            }
            startActivity(intent);
        });
    }

    private void loadRelatedLeads() {
        // Each condition starts with " and ", so the organization and email-domain tests are
        // combined with AND.
        String filter = "";

        // Single quotes are doubled so values can't break out of the SQL literal
        if (visitor != null && TextUtils.isNotNull(visitor.getOrganizationName())) {
            filter += " and visitorOrganizationName = '" + visitor.getOrganizationName().replace("'", "''") + "'";
        }

        if (visitor != null && TextUtils.isNotNull(visitor.getEmail()) && visitor.getEmail().contains("@")) {
            List<String> emailDomains = Arrays.asList(getResources().getStringArray(R.array.email_domains));
            String emailDomain = visitor.getEmail().split("@", -1)[1];
            // Only the part before the first dot is looked up. "acme.co.uk" checks "acme", and the
            // clause is added only if "acme" is not listed.
            if (emailDomain.contains(".") && !emailDomains.contains(emailDomain.split("\\.")[0])) {
                // The % on both sides matches the domain anywhere in the stored email, not only at
                // its end.
                filter += " and email LIKE '%" + emailDomain.replace("'", "''") + "%'";
            }
        }

        List<Visitor> visitors = new ArrayList<>();

        // If neither condition applied, no query runs and the empty list brings up the empty view.
        if (TextUtils.isNotNull(filter)) {
            visitors = dbHandler.getAllVisitorFilter(0, filter, "", null, SharedPref.getUserLeadSort());

            // Removes only the first entry that Visitor.equals reports as equal to the visitor.
            visitors.remove(visitor);
        }

        int size = visitors.size();
        // For 3 results the title becomes the related_leads text followed by " (3)". For 0 it is
        // the plain text.
        toolbar.setTitle(getString(R.string.related_leads) + (size > 0 ? " (" + size + ")" : ""));

        visitorAdapter.setItems(visitors);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up leads added or changed in the screens this fragment
        // opens.
        loadRelatedLeads();
    }

    private void dialogHelp() {
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.related_leads)
                .content(R.string.related_leads_help)
                .positiveText(R.string.okay)
                .onPositive((dialog, which) -> dialog.dismiss())
                .show();
    }
}
