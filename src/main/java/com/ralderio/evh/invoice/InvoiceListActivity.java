/*
 * Shows a visitor's quotes and invoices on two tabs, and lets the user start a new one or open the
 * invoice settings. A visitor is looked up from the launching intent's "id" extra. The add button
 * is hidden when no visitor is found. The pager adapter builds one fragment per tab and binds tab
 * titles through a mediator. Fragments post results under the "InvoiceList" key, and those results
 * set or clear the badge on a tab. The selected tab decides whether the add button creates a quote
 * or an invoice.
 */
package com.ralderio.evh.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;

public class InvoiceListActivity extends AppCompatActivity {

	private FirebaseAnalytics analytics;
	private TabLayout tabs;
	private Visitor visitor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before the layout is inflated by setContentView.
		AppController.getInstance().initAppLanguage(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_list);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Firebase Analytics init
		analytics = FirebaseAnalytics.getInstance(this);
		FloatingActionButton fab = findViewById(R.id.fabAdd);

		tabs = findViewById(R.id.tabs);
		ViewPager2 viewPager = findViewById(R.id.viewpager);

		// Without the extra, the id stays 0. It is still passed to both fragments even when no
		// visitor matches it.
		int visitorId = 0;
		if (getIntent().hasExtra("id"))
			visitorId = getIntent().getIntExtra("id", 0);
		visitor = DBHandler.getInstance(this).getVisitorDetailsById(visitorId);
		if (visitor == null)
			fab.hide();

		// Bundle.getInt returns 0 for a missing key. A result without "badge" removes the badge,
		// and one without "tabIndex" targets the first tab. For example, badge 3 with tabIndex 1
		// shows 3 on the Invoice tab. An index with no tab is ignored.
		getSupportFragmentManager().setFragmentResultListener("InvoiceList", this, (requestKey, result) -> {
			int badge = result.getInt("badge");
			int tabIndex = result.getInt("tabIndex");
			TabLayout.Tab tab = tabs.getTabAt(tabIndex);
			if (tab != null) {
				if (badge > 0)
					tab.getOrCreateBadge().setNumber(badge);
				else
					tab.removeBadge();
			}
		});

		// The constructor attaches itself to the pager and the tab mediator, so the instance needs
		// no field.
		new ViewPagerAdapter(this, tabs, viewPager, visitorId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_invoice_list, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.action_setting:
				// Without a network connection, nothing opens and no event is logged, but the item
				// still counts as handled.
				if (PhoneUtils.checkNetworkConnection(this)) {
					if (RoleChecker.canModifyInvoiceSetting()) {
						Intent intent = new Intent(getApplicationContext(), SettingInvoiceActivity.class);
						startActivity(intent);
					} else {
						DialogUtils.alertDialog(this, getString(R.string.authorize_fail),
								getString(R.string.setting_quotes_invoices, Account.getUserRole()),
								getString(R.string.close));
					}
					// Logged both when the settings screen opens and when the role check fails.
					analytics.logEvent("Action_InvoiceSetting", null);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void fabAddOnClick(View view) {
		// A lead lock status of 0 blocks creating anything and shows the lock alert instead.
		if (visitor.getLeadLockStatus() == 0) {
			DialogUtils.showLockStatusAlert(this);
			return;
		}
		// Tab 1 gives type 1 (invoice), and any other tab gives type 0 (quote). The analytics
		// event name below follows the same split.
		int invoiceType = tabs.getSelectedTabPosition() == 1 ? 1 : 0;
		Invoice invoice = new Invoice(invoiceType);
		invoice.setVisitorId(visitor.getServerVisitorId());

		Intent intent = new Intent(getApplicationContext(), InvoiceActivity.class);
		intent.putExtra("invoiceData", invoice);
		startActivity(intent);
		// Firebase analytics
		analytics.logEvent("AddInvoice_" + (invoiceType == 0 ? "Quote" : "Invoice"), null);
	}

	private class ViewPagerAdapter extends FragmentStateAdapter {
		/**
		 * The order fixes the tab positions: 0 is the quote tab and 1 is the invoice tab.
		 * createFragment and fabAddOnClick both rely on it.
		 */
		private final int[] TITLES = new int[]{R.string.quote, R.string.invoice};
		private int visitorId;

		ViewPagerAdapter(FragmentActivity fa, TabLayout tabs, ViewPager2 viewPager, int visitorId) {
			super(fa);
			this.visitorId = visitorId;
			viewPager.setAdapter(this);
			// The limit equals the page count, so the unselected page is also created and kept.
			// Both fragments can then report badges.
			viewPager.setOffscreenPageLimit(TITLES.length);
			new TabLayoutMediator(tabs, viewPager, (tab, position) ->
					tab.setText(TITLES[position])).attach();
		}

		@NonNull
		@Override
		public Fragment createFragment(int position) {
			// Position 1 gets the invoice list, and every other position gets the estimate (quote)
			// list.
			if (position == 1)
				return InvoiceFragment.newInstance(visitorId);
			else
				return EstimateFragment.newInstance(visitorId);
		}

		@Override
		public int getItemCount() {
			return TITLES.length;
		}
	}
}
