/*
 * Runs the app's main screen: a three-tab pager of leads, follow-ups and notifications under a
 * toolbar, with a navigation drawer and two floating buttons. Toolbar and drawer entries all go
 * through one options handler, which opens the matching screen, mostly behind a plan-upgrade
 * check. onCreate wires views, the pager adapter, remote config, the drawer header and the
 * email-verification banner, then restores the selected tab. Each onStart runs plan and promotion
 * checks that share the dialogShown flag, so at most one of the flag-gated prompts appears per
 * activity instance. Picker screens return lead ids through result launchers; onboarding and
 * in-app updates return through onActivityResult.
 */
package com.ralderio.evh.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.bizcardscanner.ScanActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.fragment.AddLeadFollowupFragment;
import com.ralderio.evh.fragment.FollowUpCalendarFragment;
import com.ralderio.evh.fragment.LeadsTabFragment;
import com.ralderio.evh.fragment.NotificationHistoryFragment;
import com.ralderio.evh.fragment.PlanCheckFragment;
import com.ralderio.evh.fragment.QuickAddBottomSheetFragment;
import com.ralderio.evh.hellopage.HelloPageListActivity;
import com.ralderio.evh.hellotodo.HelloTodoListActivity;
import com.ralderio.evh.integration.ProvidersActivity;
import com.ralderio.evh.jobworker.HelloSyncWorker;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.report.ReportsActivity;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.salesordermanagement.TrackSalesOrderActivity;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.ExportExcel;
import com.ralderio.evh.util.FileUtils;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.github.kobakei.materialfabspeeddial.FabSpeedDial;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the quick-add callback so that a lead saved from the bottom sheet rebuilds the pager.
 * Raw types are suppressed because the Volley listeners below are declared without type arguments.
 */
@SuppressWarnings("rawtypes")
public class HomeScreenTabsActivity extends AppCompatActivity implements QuickAddBottomSheetFragment.addLeadSuccessListener {

    /**
     * Public because the tab listener, back handling and the options handler all close its
     * speed-dial menu, and its view queue is used to post the two-second back-press reset.
     */
    public FabSpeedDial fabAddlead;
    /**
     * Request code for the contacts permission; onRequestPermissionsResult matches it and then
     * opens the contact import.
     */
    private final int RC_CONTACT = 4;
    /**
     * Request code for the onboarding wizard; a RESULT_OK for it makes onActivityResult show the
     * add-lead options dialog.
     */
    private final int RC_ONBOARD = 62;
    /**
     * Passed to the in-app update flow, whose outcome comes back through onActivityResult and is
     * reported as a toast.
     */
    private final int RC_APP_UPDATE = 99;
    /**
     * Sent as the "LEADS_PICKER" extra to the lead selection screen; the result itself comes back
     * through openHelloCnctIntent, not onActivityResult.
     */
    private final int RC_LEADS_PICKER = 100;
    /**
     * Sent as the "SET_FOLLOWUP" extra so the lead selection screen opens in single-pick follow-up
     * mode; the result arrives through setFlwpIntent.
     */
    private final int RC_SET_FLWP = 108;
    /**
     * Kept as a field because onOptionsItemSelected gives it the first chance to handle the
     * toolbar's home button, which opens and closes the drawer.
     */
    public ActionBarDrawerToggle actionBarDrawerToggle;
    public DrawerLayout drawerLayout;
    private NavigationView navView;
    private DBHandler dbHandler;
    private RestUtil restUtil;
    /**
     * Extended button shown only on the follow-up tab; clicking it starts the
     * pick-a-lead-then-set-follow-up flow.
     */
    private ExtendedFloatingActionButton fabCFollowp;
    private TabLayout tabLayout;
    /**
     * Reassigned by addLeadSuccess; the tab listener reads titles from whichever adapter is
     * current.
     */
    private ViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private FirebaseAnalytics analytics;
    private AppCompatTextView linearHomeLearnmore;
    /**
     * Armed by the first back press and cleared two seconds later by a posted runnable; a second
     * press while it is true leaves the screen.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Shared by the onStart checks and the what's-new response; it is only ever set to true, so
     * after one gated prompt no other gated prompt appears for this activity instance.
     */
    private boolean dialogShown = false;
    private AppPermissions mRuntimePermission;


    /**
     * Registered as a field initializer so registration happens before the activity is started, as
     * the result API requires. When the list selection screen returns RESULT_OK, the leads tab is
     * selected so the newly chosen list is what the user sees.
     */
    ActivityResultLauncher<Intent> selecteventIntent = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    tabLayout.selectTab(tabLayout.getTabAt(0), true);
                }
            });


    ActivityResultLauncher<Intent> setFlwpIntent = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();

                    // The picker returns the chosen lead ids as a serializable list under
                    // "visitorIds"; only the first one is used because the picker was opened with
                    // multiple selection disabled.
                    ArrayList<Integer> allVisitors = (ArrayList<Integer>) data.getSerializableExtra("visitorIds");
                    // An empty list falls back to a blank Visitor, so the follow-up sheet still
                    // opens instead of failing on get(0).
                    Visitor visitor = allVisitors.size() > 0 ? dbHandler.getVisitorDetailsById(allVisitors.get(0)) : new Visitor();
                    AddLeadFollowupFragment.newInstance(visitor)
                            .show(getSupportFragmentManager(), getClass().getSimpleName());

                }
            });



    /**
     * Result of the multi-select lead picker opened by openHelloConnect; the selected ids are
     * passed unchanged to the bulk message screen.
     */
    ActivityResultLauncher<Intent> openHelloCnctIntent = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    ArrayList<Integer> allVisitors = (ArrayList<Integer>) data.getSerializableExtra("visitorIds");
                    Intent intent = new Intent(getApplicationContext(), SendBulkMessageActivity.class);
                    intent.putExtra("visitorIds", allVisitors);
                    startActivity(intent);
                }
            });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the chosen app language is applied before any layout or
        // string resources are loaded.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show back button

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is bound to the toolbar, so the toolbar's home button opens the drawer;
        // syncState then draws the icon that matches the drawer's current open or closed state.
        actionBarDrawerToggle = new ActionBarDrawerToggle(HomeScreenTabsActivity.this, drawerLayout, toolbar, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        navView = findViewById(R.id.nav_view);
        analytics = FirebaseAnalytics.getInstance(this);


        dbHandler = DBHandler.getInstance(this);
        restUtil = RestUtil.getInstance();
        // Error responses from the REST helper are routed to a listener bound to this activity.
        restUtil.setErrorListener(new ErrorResponseListener(this));
        mRuntimePermission = new AppPermissions(this);


        // Child fragments post results under the "HomeScreen" key with "tabIndex" and "badge"
        // ints; the listener is tied to this activity's lifecycle and turns each result into a tab
        // badge update.
        getSupportFragmentManager().setFragmentResultListener("HomeScreen", this, (requestKey, bundle) -> {
            tabBadge(bundle.getInt("tabIndex"), bundle.getInt("badge"));
        });


        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);

        // The adapter's constructor attaches itself to the pager and creates the tab icons, so the
        // tab layout must be found before this line and the tab listener set after it.
        pagerAdapter = new ViewPagerAdapter(this, tabLayout, viewPager);

        initRemoteConfig();
        // initFab must run before the tab listener or handleIntent below, because selecting a tab
        // calls fabAddlead.closeMenu().
        initFab();
        initNavigationViewHeader();

        AppCompatTextView tvTestVersion = findViewById(R.id.tvTestVersion);
        // The test-build label is hidden when the API base address starts with the production host
        // prefix and shown otherwise; its tooltip shows the base address in use.
        boolean isPlayStoreVersion = "https://app.crmvendor.example/index.php/api/".startsWith("https://app.crmvendor.example");
        tvTestVersion.setVisibility(isPlayStoreVersion ? View.GONE : View.VISIBLE);
        tvTestVersion.setTooltipText("https://app.crmvendor.example/index.php/api/");


        linearHomeLearnmore = findViewById(R.id.linearHomeLearnmore);

        linearHomeLearnmore.setOnClickListener(v -> {
            DialogUtils.learnmoreBottomsheetDialog(this,
                    getString(R.string.leads_page_title),
                    getString(R.string.leads_page_sub_title),
                    getString(R.string.leads_page_desc),
                    getString(R.string.leads_learn_more_url));
        });

        // Email verification
        LinearLayoutCompat emailverfy_lay = findViewById(R.id.email_verf);
        // Banner text reminding an unverified organisation to confirm its email within the number
        // of days returned by Account.getNoOfDays().
        AppCompatTextView txtVerifyEmail = findViewById(R.id.txt_verifyemail);

        String selected = Account.getOrganisationEmail();
        String string_text = getResources().getString(R.string.verify_email_id_within_days, Account.getOrganisationEmail(), String.valueOf(Account.getNoOfDays()));
        SpannableString spannableString = new SpannableString(string_text);

        // Colors and underlines the organisation email inside the formatted message, from its
        // first occurrence up to its length, so the address stands out in the banner.
        spannableString.setSpan(new ForegroundColorSpan(Color.YELLOW), string_text.indexOf(selected),
                string_text.indexOf(selected) + selected.length(), 0);
        spannableString.setSpan(new UnderlineSpan(), string_text.indexOf(selected),
                string_text.indexOf(selected) + selected.length(), 0);

        txtVerifyEmail.setText(spannableString);

        AppCompatButton mailverf_btn = findViewById(R.id.emailverf_btn);
        // The banner button opens the resend-verification dialog, which lets the address be edited
        // first.
        mailverf_btn.setOnClickListener(view -> showEmailVerificationAlert());

        // The banner applies only when the client flag check is false, the account is unverified
        // (getAccountVerify() == 0) and a registration date is stored; any other case hides it.
        if (!Account.isClientEtisalat() && (Account.getAccountVerify() == 0 && TextUtils.isNotNull(Account.getAccountRegDate()))) {
            // Absolute gap between registration and now, truncated to whole days by
            // TimeUnit.convert. For example, 4 days and 5 hours gives 4, which shows the banner; 3
            // days and 23 hours gives 3, which keeps it hidden.
            long daysUtilNow = TimeUnit.DAYS.convert(Math.abs(DateUtils.toDate(Account.getAccountRegDate()).getTime() - new Date().getTime()), TimeUnit.MILLISECONDS);
            if (daysUtilNow > 3) {
                emailverfy_lay.setVisibility(View.VISIBLE);
            } else {
                emailverfy_lay.setVisibility(View.GONE);
            }
        } else {
            emailverfy_lay.setVisibility(View.GONE);
        }

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Persisting the tab lets handleIntent reopen the same tab the next time this
                // screen starts without an explicit tab extra.
                SharedPref.setInt("home_selected_tab", tab.getPosition());
                // Tab titles come from the adapter's string ids rather than from the tabs, which
                // show icons only, so the toolbar title is what names the current page.
                setTitle(pagerAdapter.getTitle(tab.getPosition()));

                fabAddlead.closeMenu();

                // Tab 0 (leads) shows the add-lead speed dial and may show the verification
                // banner; every other tab hides both.
                if (tab.getPosition() == 0) {
                    if (dbHandler.getAllVisitorCount(0) > 15) {
                        linearHomeLearnmore.setVisibility(View.GONE);
                    } else {
                        linearHomeLearnmore.setVisibility(View.GONE);
                    }

                    fabAddlead.setVisibility(View.VISIBLE);
                    fabCFollowp.setVisibility(View.GONE);

                    // Repeats the onCreate rule so the banner comes back when the user returns to
                    // the leads tab.
                    if (!Account.isClientEtisalat() && (Account.getAccountVerify() == 0 && TimeUnit.DAYS.convert(Math.abs(DateUtils.toDate(Account.getAccountRegDate()).getTime() - new Date().getTime()), TimeUnit.MILLISECONDS) > 3)) {
                        emailverfy_lay.setVisibility(View.VISIBLE);
                    } else {
                        emailverfy_lay.setVisibility(View.GONE);
                    }
                } else {
                    linearHomeLearnmore.setVisibility(View.GONE);
                    fabAddlead.setVisibility(View.GONE);
                    emailverfy_lay.setVisibility(View.GONE);

                    if (tab.getPosition() == 1) {
                        fabCFollowp.setVisibility(View.VISIBLE);
                        // addUBT is called with a fixed code for each tab, so opening the
                        // follow-up tab and opening the notifications tab are recorded separately.
                        dbHandler.addUBT(369);
                    } else if (tab.getPosition() == 2) {
                        fabCFollowp.setVisibility(View.GONE);
                        dbHandler.addUBT(269);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                fabAddlead.closeMenu();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                fabAddlead.closeMenu();
            }
        });

        // Registered on the back dispatcher. If the drawer is open, it closes and the press still
        // arms the exit flag. Otherwise, a second press within 2000 ms finishes the activity.
        getOnBackPressedDispatcher().addCallback(HomeScreenTabsActivity.this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                fabAddlead.closeMenu();
                DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else if (doubleBackToExitPressedOnce) {
                    finish();
                    return;
                }
                doubleBackToExitPressedOnce = true;
                DialogUtils.showToastShort(HomeScreenTabsActivity.this, getString(R.string.click_back_to_exit));
                // Posting on the button's view lets the reset run on the UI thread two seconds
                // later, which ends the window for a second press.
                fabAddlead.postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
            }
        });

        // Runs after the pager exists, because handleIntent selects a tab by index.
        handleIntent();

        // A new organisation has no list yet: its owner goes through the setup wizard first.
        if (Account.isAccountOwner() && dbHandler.getAllEvents().isEmpty()) {
            // Uses the request-code API rather than a launcher so onActivityResult can react with
            // RC_ONBOARD once the wizard returns RESULT_OK.
            startActivityForResult(new Intent(this, OnboardConfigActivity.class), RC_ONBOARD);
        }

        boolean installed = PhoneUtils.isHelloDialInstalled(this);
        // When the companion dialer is installed, the strip offers conference calling instead of
        // promoting the dialer.
        if (installed) {
            findViewById(R.id.tvStripDialer).setVisibility(View.GONE);
            findViewById(R.id.tvStripConference).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tvStripDialer).setVisibility(View.VISIBLE);
            findViewById(R.id.tvStripConference).setVisibility(View.GONE);
        }
    }

    /**
     * Fetches and activates remote config in the background and only logs whether it worked;
     * initNavigationViewHeader reads the "appUpdate" value synchronously, so it sees whatever
     * values are active at that moment.
     */
    private void initRemoteConfig() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> {
                    Log.d("FirebaseRemoteConfig", "isSuccessful:" + task.isSuccessful());
                    if (task.isSuccessful()) {
                        mFirebaseRemoteConfig.getAll();
                    }
                });
    }

    /**
     * A "home_selected_tab" extra wins over the persisted tab; opening tab 1 this way also resets
     * the follow-up filter preference to 0, so the follow-up list starts unfiltered.
     */
    private void handleIntent() {
        if (getIntent().hasExtra("home_selected_tab")) {
            int tabIndex = getIntent().getIntExtra("home_selected_tab", 0);
            if (tabIndex == 1) {
                SharedPref.setInt("followup_tab_filter", 0);
            }
            tabLayout.getTabAt(tabIndex).select();
        } else {
            tabLayout.getTabAt(SharedPref.getInt("home_selected_tab")).select();
        }

        // An "openActivity" extra can jump straight into the bulk-message flow or, when the plan
        // check passes, into adding a lead.
        if (getIntent().hasExtra("openActivity")) {
            if ("HelloConnect".equals(getIntent().getStringExtra("openActivity"))) {
                openHelloConnect();
            } else if ("AddLead".equals(getIntent().getStringExtra("openActivity")) && DialogUtils.checkPlanUpgrade(this)) {
                openAddLead();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!mRuntimePermission.hasPermission(AppPermissions.NOTIFICATION_PERMISSION)) {
            mRuntimePermission.requestPermission(AppPermissions.NOTIFICATION_PERMISSION, 999);
        }

        planExpiresAlert();
        showAllLeadsInOnePlaceDialog();
        freeForeverAlertDailyOnce();
        paidUsersPlan();
        premiumCheck();
        dialogUsagePermission();
        whatsNewUpdateAlert();
        brandingAlert();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden whenever the screen comes back to the front.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (dbHandler.getAllVisitorCount(0) <= 15 && tabLayout.getSelectedTabPosition() == 0) {
            linearHomeLearnmore.setVisibility(View.GONE);
        } else {
            linearHomeLearnmore.setVisibility(View.GONE);
        }

        // Runs on every resume so an account whose status changed while the app was in the
        // background is sent to the login screen.
        checkLoginState();
        // Makes the options menu be rebuilt each time the screen resumes.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        fabAddlead.closeMenu();
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedOnce = true;
        DialogUtils.showToastShort(this, getString(R.string.click_back_to_exit));
        fabAddlead.postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing when there is no network. Otherwise it opens a dialog prefilled with the user's
     * email, locked until the edit button is confirmed; "resend link" sends whatever address is in
     * the field at that moment.
     */
    private void showEmailVerificationAlert() {
        if (!PhoneUtils.checkNetworkConnection(HomeScreenTabsActivity.this)) {
            return;
        }
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .cancelable(true)
                .title(R.string.email_verify)
                .customView(R.layout.custom_alert, true)
                .positiveText(R.string.resend_link)
                .negativeText(R.string.cancel)
                .onPositive((dialog1, which) -> {
                    View view = dialog1.getCustomView();
                    AppCompatEditText emailEditText = view.findViewById(R.id.input_email);
                    emailVerification(emailEditText.getText().toString());
                })
                .build();

        // The custom view exists once build() has run, so the field and buttons can be wired
        // before the dialog is shown.
        AppCompatEditText emailEditText = dialog.getCustomView().findViewById(R.id.input_email);
        emailEditText.setText(Account.getUserEmail());
        AppCompatImageButton edit_email = dialog.getCustomView().findViewById(R.id.edit_email);
        AppCompatImageButton okay_email = dialog.getCustomView().findViewById(R.id.ok_email);

        okay_email.setVisibility(View.GONE);
        emailEditText.setEnabled(false);

        // Editing needs a second confirmation because a changed address logs the user out after a
        // successful resend (see EmailVerificationListener).
        edit_email.setOnClickListener(v -> {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.alert))
                    .content(getString(R.string.if_email_id_changed))
                    .positiveText(getString(R.string.okay))
                    .negativeText(getString(R.string.cancel))
                    .onPositive((dialog1, which) -> {
                        edit_email.setVisibility(View.GONE);
                        emailEditText.setEnabled(true);
                        // Moves the cursor to the end of the current address so editing continues
                        // from there.
                        int position = emailEditText.getText().toString().length();
                        emailEditText.requestFocus();
                        emailEditText.setSelection(position);
                        okay_email.setVisibility(View.VISIBLE);
                    }).show();
        });


        // A valid address locks the field again and brings back the edit button; an invalid one
        // leaves the field editable with no message.
        okay_email.setOnClickListener(view -> {
            String new_email = emailEditText.getText().toString();
            if (TextUtils.validateEmail(new_email)) {
                DialogUtils.showToastShort(this, getString(R.string.email_changed_success));
                edit_email.setVisibility(View.VISIBLE);
                emailEditText.setEnabled(false);
                okay_email.setVisibility(View.GONE);
                String text = emailEditText.getText().toString();
                emailEditText.setText(text);
            }
        });
        dialog.show();
    }

    /**
     * Wires both floating buttons. Every speed-dial entry logs an analytics event and then opens
     * its screen only if DialogUtils.checkPlanUpgrade allows it. Any unlisted menu id falls
     * through to the "more ways to add leads" screen.
     */
    private void initFab() {
        fabAddlead = findViewById(R.id.fabAddlead);
        fabCFollowp = findViewById(R.id.fabCFollowp);
        // Starts the follow-up button in its expanded state, with its label visible.
        fabCFollowp.extend();

        fabAddlead.addOnMenuItemClickListener((fabSpeedDial, menuItem, i) -> {
            // Returning from the lambda and breaking out of the switch have the same effect here,
            // since nothing follows the switch.
            switch (i) {
                case R.id.addWhatsAppLog:
                    analytics.logEvent("FAB_Whatsapp_add_leads", null);
                    if (DialogUtils.checkPlanUpgrade(this)) {
                        startActivity(new Intent(getApplicationContext(), WhatsAppLogActivity.class));
                    }
                    return;
                case R.id.action_integration:
                    analytics.logEvent("FAB_Whatsapp_add_leads", null);
                    if (DialogUtils.checkPlanUpgrade(this)) {
                        startActivity(new Intent(getApplicationContext(), ProvidersActivity.class));
                    }
                    break;
                case R.id.addLead:
                    analytics.logEvent("FAB_Add_Lead", null);
                    if (DialogUtils.checkPlanUpgrade(this)) {
                        openAddLead();
                    }
                    return;
                case R.id.quickadd:
                    if (DialogUtils.checkPlanUpgrade(this)) {
                        analytics.logEvent("FAB_Quick_add_leads", null);
                        new QuickAddBottomSheetFragment().show(getSupportFragmentManager(), "Quick Add");
                    }
                    return;
                case R.id.addfromcontact:
                    analytics.logEvent("FAB_Import_Contact", null);
                    if (DialogUtils.checkPlanUpgrade(this)) {
                        addContact();
                    }
                    return;
                default:
                    analytics.logEvent("FAB_More_ways_to_add_leads", null);
                    if (DialogUtils.checkPlanUpgrade(this)) {
                        startActivity(new Intent(getApplicationContext(), AddLeadMoreWaysActivity.class));
                    }
                    return;
            }
        });

        fabCFollowp.setOnClickListener(view -> {
            // The click is recorded even when the flow stops for lack of network or plan.
            dbHandler.addUBT(529);
            if (!PhoneUtils.isNetworkAvailable(this)) {
                DialogUtils.showToastShort(this, R.string.internet_required_hellopage);
            } else {
                if (DialogUtils.checkPlanUpgrade(this)) {
                    setFollowupToVisitor();
                }
            }
        });
    }

    /**
     * Asks for the contacts permission first; when granted, onRequestPermissionsResult continues
     * into fetchcontact, so both paths end in the import screen.
     */
    private void addContact() {
        if (!mRuntimePermission.hasPermission(AppPermissions.CONTACT_PERMISSION)) {
            mRuntimePermission.requestPermission(AppPermissions.CONTACT_PERMISSION, RC_CONTACT);
        } else {
            fetchcontact();
        }
    }


    /**
     * The result comes back through selecteventIntent, which jumps to the leads tab.
     */
    private void selectEvent() {
        Intent intent = new Intent(this, EventSelectionActivity.class);
        selecteventIntent.launch(intent);
    }


    private void openAddLead() {
        startActivity(new Intent(this, LeadAddActivity.class));
        analytics.logEvent("Action_Add_Lead", null);
    }


    private void fetchcontact() {
        analytics.logEvent("Action_Fetch_Contact", null);
        startActivity(new Intent(getApplicationContext(), ContactsImportActivity.class));
    }

    /**
     * Users with fewer than 5 saved business cards see an explainer dialog first, with a
     * learn-more link; from the fifth card on the scanner opens directly.
     */
    private void startBizScan() {
        if (dbHandler.getTotalBusinessCards() < 5) {
            LayoutInflater inflater = getLayoutInflater();
            View dialogview = inflater.inflate(R.layout.dialog_learn_more, null);
            AppCompatTextView txtDialogTitle = dialogview.findViewById(R.id.txtDialogTitle);
            AppCompatTextView txtDialogContent = dialogview.findViewById(R.id.txtDialogContent);
            AppCompatTextView txtSubTitle = dialogview.findViewById(R.id.txtSubTitle);
            txtDialogTitle.setText(getString(R.string.business_card_title));
            txtSubTitle.setText(getString(R.string.business_card_sub_title));
            txtDialogContent.setText(getString(R.string.business_card_desc));


            MaterialDialog.Builder builder = new MaterialDialog.Builder(HomeScreenTabsActivity.this)
                    .customView(dialogview, false)
                    .positiveText(getString(R.string.proceed))
                    .negativeText(getString(R.string.learn_more))
                    .titleColor(getResources().getColor(R.color.colorAccent))
                    .onPositive((dialog, which) -> {
                        analytics.logEvent("Action_Capture_BizCard", null);
                        // The static count is reset to 1 before each scan session starts.
                        AddBusinessCardActivity.cardCount = 1;

                        startActivity(new Intent(HomeScreenTabsActivity.this, ScanActivity.class));
                        // Passing 0 and 0 turns off the transition animation into the scanner.
                        overridePendingTransition(0, 0);
                        dialog.dismiss();
                    })
                    .onNegative((dialog, which) -> Utility.launchChromeBrowser(this, R.string.business_card_learn_more_url));
            builder.build();
            // Gravity is set on the builder before show(), which builds the dialog again, so the
            // centering takes effect in the dialog that appears.
            builder.contentGravity(GravityEnum.CENTER);
            builder.titleGravity(GravityEnum.CENTER);
            builder.show();
        } else {
            analytics.logEvent("Action_Capture_BizCard", null);
            AddBusinessCardActivity.cardCount = 1;
            startActivity(new Intent(HomeScreenTabsActivity.this, ScanActivity.class));
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the contacts request is handled here; the import opens only if the permissions
        // returned in this callback are now held.
        if (requestCode == RC_CONTACT) {
            if (mRuntimePermission.hasPermission(permissions)) {
                fetchcontact();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Maps the in-app update outcome to a toast: OK means success, CANCELED means the user
        // cancelled, and any other code is reported as a failure.
        if (requestCode == RC_APP_UPDATE) {
            DialogUtils.showToastShort(this, resultCode == RESULT_OK ? R.string.update_success : resultCode == RESULT_CANCELED ? R.string.update_canceled : R.string.update_failed);
            return;
        }

        // Only a completed onboarding (RESULT_OK) leads to the add-lead options dialog.
        if (requestCode == RC_ONBOARD) {
            if (resultCode == RESULT_OK) {
                showAddLeadDialog();
            }
        }
    }

    /**
     * Opens the lead picker in single-selection mode; the chosen lead comes back through
     * setFlwpIntent, which opens the follow-up sheet.
     */
    private void setFollowupToVisitor() {
        Intent pickContactIntent = new Intent(getApplicationContext(), LeadSelectionActivity.class);
        pickContactIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.set_followup_to));
        pickContactIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        pickContactIntent.putExtra("SET_FOLLOWUP", RC_SET_FLWP);
        setFlwpIntent.launch(pickContactIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Shared by the toolbar and the drawer, since the drawer's item listener delegates here;
        // the speed dial is closed before any screen opens.
        fabAddlead.closeMenu();
        switch (item.getItemId()) {
            case R.id.action_hello_page:
                dbHandler.addUBT(409);
                if (!PhoneUtils.isNetworkAvailable(this)) {
                    DialogUtils.showToastShort(this, R.string.internet_required_hellopage);
                } else {
                    // Requires network and a permitted plan, checked in that order.
                    if (DialogUtils.checkPlanUpgrade(this)) {
                        startActivity(new Intent(getApplicationContext(), HelloPageListActivity.class));
                    }
                }
                break;
            case R.id.action_hello_todo:
                if (DialogUtils.checkPlanUpgrade(this)) {
                    startActivity(new Intent(getApplicationContext(), HelloTodoListActivity.class));
                }
                break;
            case R.id.action_hello_connect:
                openHelloConnect();
                break;
            case R.id.action_hellodial:
                openHelloDial(null);
                break;

            case R.id.action_reports:
                if (DialogUtils.checkPlanUpgrade(this)) {
                    startActivity(new Intent(getApplicationContext(), ReportsActivity.class));
                }
                // Recorded whether or not the plan check let the reports screen open.
                dbHandler.addUBT(516);
                break;
            case R.id.action_refer:
                startActivity(new Intent(getApplicationContext(), ReferActivity.class));
                break;
            case R.id.action_export:
                if (DialogUtils.checkPlanUpgrade(this)) {
                    // Two gates: the plan check, then the role check; a role that cannot export
                    // sees an alert that names that role.
                    if (RoleChecker.canExportLeads()) {
                        exportExcel();
                    } else
                        DialogUtils.alertDialog(this, getString(R.string.authorize_fail),
                                getString(R.string.owner_can_export_leads, Account.getUserRole()),
                                getString(R.string.close));
                }
                dbHandler.addUBT(76);
                break;

            case R.id.action_plans:
                dbHandler.addUBT(77);
                // Only the account owner can open payments; other roles get an explanation dialog
                // that includes their role.
                if (Account.isAccountOwner()) {
                    startActivity(new Intent(getApplicationContext(), PaymentHistoryActivity.class));
                } else {
                    new MaterialDialog.Builder(this)
                            .canceledOnTouchOutside(true)
                            .title(R.string.authorization_required)
                            .content(R.string.authorization_required_content, Account.getUserRole())
                            .positiveText(R.string.close)
                            .show();
                }
                break;

            case R.id.action_guide:
                startActivity(new Intent(getApplicationContext(), GuideActivity.class));
                dbHandler.addUBT(81);
                break;
            case R.id.action_setting:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                dbHandler.addUBT(78);
                break;
            case R.id.action_support:
                startActivity(new Intent(getApplicationContext(), SupportActivity.class));
                dbHandler.addUBT(80);
                break;

            case R.id.action_add_leads:
                startActivity(new Intent(getApplicationContext(), AddLeadMoreWaysActivity.class));
                break;

            case R.id.action_new_feature:
                startActivity(new Intent(getApplicationContext(), NewFeatureActivity.class));
                break;

            case R.id.action_aha_feature:
                dbHandler.addUBT(521);
                startActivity(new Intent(this, AhaFeaturesActivity.class));
                break;

            case R.id.action_help:
                dbHandler.addUBT(399);
                startActivity(new Intent(this, HelpCenterActivity.class));
                break;

            case R.id.action_manage_users:
                startActivity(new Intent(this, ManageUsersActivity.class));
                break;

            case R.id.action_manage_list:
                selectEvent();
                break;

            case R.id.action_support_request:
                TrackSalesOrder("SupportRequest");
                dbHandler.addUBT(625);
                break;
            case R.id.action_sales_order:
                TrackSalesOrder("SalesOrder");
                dbHandler.addUBT(624);
                break;
        }
        // Always returns the superclass result, even for items handled above.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Multi-select lead picker; the chosen ids are forwarded to the bulk message screen by
     * openHelloCnctIntent.
     */
    private void openHelloConnect() {
        if (!PhoneUtils.isNetworkAvailable(this)) {
            DialogUtils.showToastShort(this, R.string.internet_required_hellopage);
        } else {
            if (DialogUtils.checkPlanUpgrade(this)) {
                Intent pickContactIntent = new Intent(getApplicationContext(), LeadSelectionActivity.class);
                pickContactIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.select_leads));
                pickContactIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                pickContactIntent.putExtra("LEADS_PICKER", RC_LEADS_PICKER);
                openHelloCnctIntent.launch(pickContactIntent);
            }
        }
    }

    /**
     * Public with a View parameter so a layout can call it directly as a click handler.
     */
    public void openHelloDial(View view) {
        Utility.openHelloDial(this);
    }


    public void openConferenceHelp(View view) {
        Utility.launchChromeBrowser(this, "https://app.crmvendor.example/page/preview?pageid=16670");

    }

    /**
     * One screen serves both support requests and sales orders, told apart by the "PageType"
     * extra.
     */
    public void TrackSalesOrder(String pageType) {
        startActivity(new Intent(this, TrackSalesOrderActivity.class).putExtra("PageType", pageType));
    }

    /**
     * Any status other than "active" (case ignored) sends the user to the duplicate-login screen.
     * NEW_TASK and CLEAR_TASK together remove this activity and the rest of the task.
     */
    private void checkLoginState() {
        if ("active".equalsIgnoreCase(Account.getUserStatus())) {
            //is logged in
        } else {
            DialogUtils.showToastLong(this,
                    getString(R.string.authorize_fail) +
                            "..." + getString(R.string.please_login));
            Intent Login_Intent = new Intent(this, DuplicateLoginActivity.class);
            Login_Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(Login_Intent);
        }
    }

    /**
     * Exports every lead of the current list, identified by SharedPref.getCurrentEventId(), to a
     * spreadsheet, then reports the list name and lead count to the server.
     */
    private void exportExcel() {
        if (DialogUtils.checkPlanUpgrade(this)) {
            analytics.logEvent("Action_Export_Excel_Leads", null);
            Event currentEvent = dbHandler.getEvent(SharedPref.getCurrentEventId());
            List<Visitor> allVisitors = dbHandler.getAllVisitor(SharedPref.getCurrentEventId(), null);
            Log.d("VisitorexportExcel", allVisitors.size() + ", eid:" + SharedPref.getCurrentEventId());
            ExportExcel excel = new ExportExcel(this, allVisitors, currentEvent.getName());

            excel.exportExcel();
            exportLeadServerLog(currentEvent.getName(), allVisitors.size());
        }
    }

    /**
     * Sends the lead count as param1, the list name as param2 and the platform as param3, along
     * with organisation and user details. If building the object fails, the exception is printed
     * and the request is still sent with the fields added so far.
     */
    private void exportLeadServerLog(String eventName, int allVisitor) {
        String EXPORT_LEADS = "visitor/exportLeads";
        JSONObject mObject = new JSONObject();
        try {
            mObject.put("param3", "Android");
            mObject.put("param2", eventName);
            mObject.put("param1", allVisitor);
            mObject.put("organizationId", Account.getOrganizationId());
            mObject.put("userId", Account.getUserId());
            mObject.put("userName", Account.getUserFullName());

        } catch (Exception e) {
            e.printStackTrace();
        }
        restUtil.requestJSONObject("ExportExcel", Request.Method.POST, EXPORT_LEADS, mObject);
    }

    @SuppressWarnings("unchecked")
    private void emailVerification(String new_email) {
        analytics.logEvent("Action_Email_Verification", null);
        DialogUtils.showpDialog(this, getString(R.string.please_wait));

        EmailVerificationListener listener = new EmailVerificationListener();
        listener.new_email = new_email;

        // The listener is set on the RestUtil instance before the request goes out, and carries
        // the address so the response can compare and store it.
        restUtil.setResponseListener(listener);

        final String EMAIL_URL = "account/resendVerificationEmail";
        JSONObject params = new JSONObject();
        try {
            params.put("orgUserName", Account.getUserOrgName());
            params.put("orgId", Account.getOrganizationId());
            params.put("userId", Account.getUserId());
            params.put("orgEmail", new_email);
        } catch (Exception e) {
            e.printStackTrace();
        }

        restUtil.requestJSONObject("Email", Request.Method.POST, EMAIL_URL, params);
    }

    /**
     * Clears stored data on a background thread, then returns to the UI thread to show a toast and
     * restart at the splash screen.
     */
    private void logoutuser() {
        AsyncTask.execute(() -> {
            SettingsActivity.clearAllData(getApplicationContext());

            runOnUiThread(() -> {
                DialogUtils.showToastLong(HomeScreenTabsActivity.this, getString(R.string.logged_out_success));

                Intent intent = new Intent(HomeScreenTabsActivity.this, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            });
        });
    }

    /**
     * Runs at most once per calendar day: the "yyyy-MM-dd" date is stored when either button is
     * tapped, and a stored date equal to today skips the check. It targets "P4" trial accounts
     * that hold more leads than their organisation credits, for example 60 leads against 50
     * credits.
     */
    private void freeForeverAlertDailyOnce() {
        try {
            if (!dialogShown && !Account.isClientEtisalat()) {
                String formattedDate = DateUtils.now("yyyy-MM-dd");
                if (!formattedDate.equals(SharedPref.getString("free_plan_alert_date"))) {

                    if (Account.getAccountType().equals("P4") && Account.isTrialAccount()) {
                        if (dbHandler.getAllVisitorCount(0) > Account.getOrgCredits()) {
                            dialogShown = true;

                            // Not cancelable, so the user must pick "later" or "upgrade"; both
                            // choices record today's date.
                            new MaterialDialog.Builder(this)
                                    .cancelable(false)
                                    .title(R.string.upgrade_enjoy_full_capacity)
                                    .content(getString(R.string.upgrade_content_not_synced_lead, Account.getOrgCredits()))
                                    .negativeText(R.string.later)
                                    .onNegative((dialog, which) -> {
                                        SharedPref.setString("free_plan_alert_date", DateUtils.now("yyyy-MM-dd"));
                                        dialog.dismiss();
                                    })
                                    .positiveText(R.string.upgrade_today_one_month_free)
                                    .onPositive((dialog, which) -> {
                                        analytics.logEvent("Action_MakePayment", null);
                                        SharedPref.setString("free_plan_alert_date", DateUtils.now("yyyy-MM-dd"));
                                        PlanCheckFragment planCheckFragment = new PlanCheckFragment();
                                        planCheckFragment.show(getSupportFragmentManager(), "PlanCheckFragment");
                                    })
                                    .show();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Targets paid, non-trial accounts whose type is not "FR". Days since payment select the
     * prompt: 30 to 60 days offers help, 180 to 210 days asks for a referral, and each prompt is
     * shown once ever through its own preference flag.
     */
    private void paidUsersPlan() {
        try {
            if (!dialogShown && !Account.isClientEtisalat()) {
                if (!Account.getPaymentDate().isEmpty() && !Account.isTrialAccount() && !"FR".equals(Account.getAccountType())) {
                    Date paymentDate = DateUtils.toDate(Account.getPaymentDate());
                    Date currentDate = new Date();
                    long diffTime = currentDate.getTime() - paymentDate.getTime();
                    // Integer division truncates to whole days: 45 days and 20 hours gives 45,
                    // which falls in the first window.
                    long daysDiff = diffTime / (1000 * 60 * 60 * 24);

                    if (daysDiff >= 30 && daysDiff <= 60 && !SharedPref.getBoolean("payment_after_30_days")) {
                        dialogShown = true;
                        new MaterialDialog.Builder(this)
                                .title(R.string.needhelp)
                                .content(R.string.need_demo_or_assistance)
                                .positiveText(R.string.request_demo)
                                .negativeText(R.string.contact_support)
                                .cancelable(true)
                                .onNegative((dialog, which) -> {
                                    startActivity(new Intent(this, SupportActivity.class));
                                    dialog.dismiss();
                                })
                                .onPositive((dialog, which) -> {
                                    Utility.launchChromeBrowser(this,
                                            "https://www.crmvendor.example/webinar/product_demo/");
                                }).show();
                        // The flag is stored as soon as the dialog is shown, so the prompt counts
                        // as seen whatever the user taps.
                        SharedPref.setBoolean("payment_after_30_days", true);
                    } else if (daysDiff >= 180 && daysDiff <= 210 && !SharedPref.getBoolean("payment_after_180_days")) {
                        dialogShown = true;
                        new MaterialDialog.Builder(this)
                                .title(R.string.help_others_business_grow)
                                .content(R.string.recommend_helloleads)
                                .positiveText(R.string.refer_now)
                                .negativeText(R.string.later)
                                .cancelable(false)
                                .onNegative((dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .onPositive((dialog, which) -> {
                                    Utility.launchChromeBrowser(this,
                                            "https://www.crmvendor.example/refer-today-and-help-others-grow/");
                                    dialog.dismiss();
                                }).show();
                        SharedPref.setBoolean("payment_after_180_days", true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts whole days until the premium date, so the value is positive before expiry. Between 15
     * and 30 days out, or between 1 and 5 days out, a renewal dialog appears once per window. For
     * example, 20 days left sets the first flag and shows "expires on" with 20.
     */
    private void premiumCheck() {
        try {
            if (!dialogShown) {
                if (!Account.getPremiumDate().isEmpty() && !Account.isTrialAccount() && !"FR".equals(Account.getAccountType())) {
                    Date premiumDate = DateUtils.stringToDate(Account.getPremiumDate());
                    Date currentDate = new Date();
                    long diffTime = premiumDate.getTime() - currentDate.getTime();
                    long daysDiff = diffTime / (1000 * 60 * 60 * 24);
                    String formattedDate = DateUtils.dateTimeFormatter(premiumDate, "dd-MMM-yyyy");

                    // 1st
                    if (daysDiff >= 15 && daysDiff <= 30 && !SharedPref.getBoolean("premium_before_30_days")) {
                        dialogShown = true;
                        SharedPref.setBoolean("premium_before_30_days", true);
                    }
                    // 2nd
                    else if (daysDiff >= 1 && daysDiff <= 5 && !SharedPref.getBoolean("premium_before_5_days")) {
                        dialogShown = true;
                        SharedPref.setBoolean("premium_before_5_days", true);
                    }

                    // dialogShown was false on entry, so it is true here only if one of the two
                    // windows above matched.
                    if (dialogShown) {
                        new MaterialDialog.Builder(this)
                                .title(R.string.special_offer)
                                .content(R.string.subscription_expires, formattedDate, "" + daysDiff)
                                .positiveText(R.string.renew_today)
                                .negativeText(R.string.later)
                                .cancelable(false)
                                .onNegative((dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .onPositive((dialog, which) -> {
                                    if (Account.isAccountOwner()) {
                                        startActivity(new Intent(getApplicationContext(), PaymentHistoryActivity.class));
                                        dialog.dismiss();
                                    } else {
                                        DialogUtils.alertDialog(this, getString(R.string.authorize_fail),
                                                getString(R.string.authorization_required_content, String.valueOf(Account.getUserRole())),
                                                getString(R.string.close));
                                    }
                                }).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A banner appears when 50 or fewer credits remain: 50 shows it, 51 hides it. Tapping it opens
     * payments for the owner and explains the restriction to other roles.
     */
    private void planExpiresAlert() {
        try {
            MaterialTextView txtPlanExpires = findViewById(R.id.txtPlanExpires);
            if (Account.getRemCredits() <= 50) {
                txtPlanExpires.setVisibility(View.VISIBLE);
                txtPlanExpires.setText(Html.fromHtml(getString(R.string.upgrade_account_now)));
            } else {

                txtPlanExpires.setVisibility(View.GONE);
            }

            txtPlanExpires.setOnClickListener(view -> {
                if (Account.isAccountOwner()) {
                    startActivity(new Intent(getApplicationContext(), PaymentHistoryActivity.class));
                } else {
                    DialogUtils.alertDialog(this, getString(R.string.authorize_fail),
                            getString(R.string.authorization_required_content, String.valueOf(Account.getUserRole())),
                            getString(R.string.close));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a screen named by a class-name string; if no such activity exists, the
     * ActivityNotFoundException is caught and only printed.
     */
    private void launchActivity(String className) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getApplicationContext(), className));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }


    @SuppressWarnings("unchecked")
    private void whatsNewUpdateAlert() {
        // Skipped entirely when offline; otherwise the request runs asynchronously, so other
        // onStart prompts may already have set dialogShown before the response arrives.
        if (!PhoneUtils.isNetworkAvailable(getApplicationContext()))
            return;

        restUtil.setResponseListener(response -> {
            try {
                JSONArray mArray = (JSONArray) response;
                // Each item with an id is passed on, but the first one that shows a dialog sets
                // dialogShown, and showWhatsNew skips every item after that.
                for (int i = 0; i < mArray.length(); i++) {
                    JSONObject mObject = mArray.getJSONObject(i);
                    if (mObject.getString("id") != null) {
                        showWhatsNew(mObject);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The query carries the user's country (URL-encoded), the account type and the trial flag,
        // so the server can choose which announcements apply.
        String GET_WHATS_NEW = "organization/allDevWhatsNew?country=" + Uri.encode(Account.getUserCountry())
                + "&accountType=" + Account.getAccountType() + "&trialAccount=" + Account.getTrialAccount();
        restUtil.requestJSONArray("Whatsnew", Request.Method.GET, GET_WHATS_NEW);
    }

    private void showWhatsNew(JSONObject object) {
        try {
            String newId = object.optString("id");
            String title = object.optString("title");
            String description = object.optString("description");
            String picture = object.optString("picture");
            String tryText = object.optString("tryText");
            String referText = object.optString("refText");
            String commText = object.optString("commTxt");
            String referUrl = object.optString("refURL");
            String tryLocation = object.optString("tryLocation");

            // An item is shown only when no other gated prompt has appeared and its id differs
            // from the last one stored, so each announcement appears once.
            if (!dialogShown && !SharedPref.getWhatsNewId().equals(newId)) {
                dialogShown = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_whats_new, null, false);
                builder.setView(dialogView);
                builder.setCancelable(false);
                AppCompatTextView txtTitle = dialogView.findViewById(R.id.content);
                AppCompatImageView imgNew = dialogView.findViewById(R.id.imgNew);

                txtTitle.setText(description);
                if (TextUtils.isNotNull(commText)) {
                    builder.setPositiveButton(commText, (dialog, which) -> {
                    });
                }

                // The negative button appears only when the item names a target screen; its
                // trimmed value is treated as an activity class name.
                if (TextUtils.isNotNull(tryLocation)) {
                    builder.setNegativeButton(tryText, (dialog, which) -> {
                        String tryMeLocation = tryLocation.trim();
                        launchActivity(tryMeLocation);
                    });
                }

                if (TextUtils.isNotNull(referUrl)) {
                    builder.setNeutralButton(referText, (dialog, which) -> {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(referUrl)));

                    });
                }

                // The dialog appears, and the id is stored, only when the item carries a picture;
                // Glide loads it into the image view, scaled to fit.
                if (TextUtils.isNotNull(picture)) {
                    Glide.with(this).load(picture).apply(new RequestOptions().fitCenter()).into(imgNew);
                    builder.show();
                    SharedPref.setWhatsNewId(newId);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads the brand image into the BRAND folder when it is not already there, keyed by the
     * file name taken from its URI.
     */
    private void brandingAlert() {
        if (TextUtils.isNotNull(Account.getBrandImage())) {
            Uri uri = Uri.parse(Account.getBrandImage());
            File file = new File(FileUtils.Folders.BRAND, FileUtils.getFileName(this, uri));
            if (!file.exists())
                FileUtils.downloadFileFromServer(this, uri, file);
        }
    }

    /**
     * Asked at most once per install: the preference flag is set before the system usage-access
     * request is made, and only when that access is still missing.
     */
    private void dialogUsagePermission() {
        if (!dialogShown && !SharedPref.getBoolean("usageTimeAsked")) {
            if (!mRuntimePermission.hasUsageStatsPermission()) {
                SharedPref.setBoolean("usageTimeAsked", true);
                dialogShown = true;
                mRuntimePermission.requestUsageStatsPermission(10);
            }
        }
    }

    /**
     * A count of 0 removes the tab's badge; any other count creates the badge if needed and shows
     * the number. An index with no tab is ignored.
     */
    private void tabBadge(int tabIndex, int noOfBadgeCount) {
        if (tabLayout.getTabAt(tabIndex) != null) {
            if (noOfBadgeCount == 0) {
                tabLayout.getTabAt(tabIndex).removeBadge();
            } else {
                BadgeDrawable bg = tabLayout.getTabAt(tabIndex).getOrCreateBadge();
                bg.setNumber(noOfBadgeCount);
            }
        }
    }

    private void showAllLeadsInOnePlaceDialog() {
        // A first-run welcome shown only while the intro flag is unset, the account has at most 6
        // leads, and the user's email equals the organisation email.
        if (!dialogShown && !SharedPref.getBoolean("onboard_intro_1") && dbHandler.getAllVisitorCount(0) <= 6) {
            if (Account.getUserEmail().equals(Account.getOrganisationEmail())) {

                dialogShown = true;
                View customDialogLayout = LayoutInflater.from(this).inflate(R.layout.all_leads_in_one_place_alert, null);

                // Initialize views for each card
                CardView cardAddLead = customDialogLayout.findViewById(R.id.cardAddLead);
                CardView cardContactImport = customDialogLayout.findViewById(R.id.cardContactImport);
                CardView cardCallLog = customDialogLayout.findViewById(R.id.cardCallLog);
                CardView cardIntegrate = customDialogLayout.findViewById(R.id.cardIntegrate);

                // Show the MaterialDialog with custom view
                MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                        .title(getString(R.string.welcome) + " " + Account.getUserFirstName() + "!")
                        .customView(customDialogLayout, true)
                        .canceledOnTouchOutside(false)
                        .autoDismiss(true)
                        .positiveText(getString(R.string.explore_all_15_methods))
                        .onPositive((dialog, which) -> {
                            dbHandler.addUBT(431);
                            if (DialogUtils.checkPlanUpgrade(this)) {
                                startActivity(new Intent(getApplicationContext(), AddLeadMoreWaysActivity.class));
                            }
                        })
                        .show();

                cardAddLead.setOnClickListener(v -> {
                    dbHandler.addUBT(427);
                    if (DialogUtils.checkPlanUpgrade(this)) {
                        openAddLead();
                    }
                    // Handle Add Lead card action
                });

                cardContactImport.setOnClickListener(v -> {
                    dbHandler.addUBT(428);
                    if (DialogUtils.checkPlanUpgrade(this)) {
                        startActivity(new Intent(this, ContactsImportActivity.class));
                    }
                    // Handle Contact Import card action
                });

                cardIntegrate.setOnClickListener(v -> {
                    dbHandler.addUBT(429);
                    if (DialogUtils.checkPlanUpgrade(this)) {
                        startActivity(new Intent(this, ProvidersActivity.class));
                    }
                });
                // Set as soon as the dialog opens, so the welcome never appears again even if the
                // user does nothing.
                SharedPref.setBoolean("onboard_intro_1", true);
            }
        }
    }

    /**
     * Shown after onboarding completes. It cannot be dismissed except with "got it", and each
     * entry logs its own code before the plan check.
     */
    private void showAddLeadDialog() {

        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.hi_name, Account.getUserFirstName()))
                .customView(R.layout.dialog_add_leads, true)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .positiveText(getString(R.string.got_it))
                .show();

        View customView = materialDialog.getCustomView();

        // Access and set up LinearLayout items in customView
        View linearMobileForm = customView.findViewById(R.id.linearMobileForm);
        View linearAddPhoneContact = customView.findViewById(R.id.linearAddPhoneContact);
        View linearScanBusiness = customView.findViewById(R.id.linearScanBusiness);
        View linearMore = customView.findViewById(R.id.linearAddMoreWays);

        linearMobileForm.setOnClickListener(v -> {
            dbHandler.addUBT(427);
            if (DialogUtils.checkPlanUpgrade(this)) {
                openAddLead();
            }
        });

        linearAddPhoneContact.setOnClickListener(v -> {
            dbHandler.addUBT(428);
            if (DialogUtils.checkPlanUpgrade(this)) {
                startActivity(new Intent(this, ContactsImportActivity.class));
            }
        });

        linearScanBusiness.setOnClickListener(v -> {
            dbHandler.addUBT(430);
            if (DialogUtils.checkPlanUpgrade(this)) {
                startBizScan();
            }
        });

        linearMore.setOnClickListener(v -> {
            dbHandler.addUBT(431);
            if (DialogUtils.checkPlanUpgrade(this)) {
                startActivity(new Intent(getApplicationContext(), AddLeadMoreWaysActivity.class));
            }
        });
    }

    /**
     * Fills the drawer: removes user management for L2 users, routes item taps into
     * onOptionsItemSelected, and sets the header's profile, renew, sync and update rows.
     */
    private void initNavigationViewHeader() {
        if (Account.isL2User()) {
            navView.getMenu().removeItem(R.id.action_manage_users);
        }

        View headerView = navView.getHeaderView(0);

        // for the group items to be visible
        navView.getMenu().setGroupVisible(R.id.group1, true);
        navView.getMenu().setGroupVisible(R.id.group2, true);
        navView.getMenu().setGroupVisible(R.id.group3, true);
        navView.getMenu().setGroupVisible(R.id.group4, true);
        navView.getMenu().setGroupVisible(R.id.group5, true);

        // Closes the drawer before delegating, so the chosen screen opens over the home content.
        navView.setNavigationItemSelectedListener(menuItem -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            return onOptionsItemSelected(menuItem);
        });

        AppCompatTextView tvRenew = headerView.findViewById(R.id.tvRenew);

        tvRenew.setOnClickListener(view -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            dbHandler.addUBT(77);
            if (Account.isAccountOwner()) {
                startActivity(new Intent(getApplicationContext(), PaymentHistoryActivity.class));
            } else {
                new MaterialDialog.Builder(this)
                        .canceledOnTouchOutside(true)
                        .title(R.string.authorization_required)
                        .content(R.string.authorization_required_content, Account.getUserRole())
                        .positiveText(R.string.close)
                        .show();
            }
        });

        AppCompatTextView headerEmailOrPhone = headerView.findViewById(R.id.headerEmailOrPhone);
        AppCompatTextView headerDesig = headerView.findViewById(R.id.headerDesig);
        AppCompatTextView headerName = headerView.findViewById(R.id.headerName);
        AppCompatImageView ivHeaderUserPic = headerView.findViewById(R.id.ivHeaderUserPic);
        AppCompatImageView ivHeaderArrow = headerView.findViewById(R.id.ivHeaderArrow);
        AppCompatTextView tvHeaderAppVer = headerView.findViewById(R.id.tvHeaderAppVer);
        AppCompatTextView tvHeaderAppNewVer = headerView.findViewById(R.id.tvHeaderAppNewVer);
        AppCompatTextView tvHeaderSyncTime = headerView.findViewById(R.id.tvHeaderSyncTime);
        AppCompatImageView ivSync = headerView.findViewById(R.id.ivSync);
        LinearLayout linearProfile = headerView.findViewById(R.id.linearProfile);
        LinearLayout linearAppUpdate = headerView.findViewById(R.id.linearAppUpdate);
        LinearLayout linearSync = headerView.findViewById(R.id.linearSync);

        // The user id is stored as a string and converted to an Integer here to build the avatar
        // model.
        User user = new User(Integer.valueOf(Account.getUserId()), Account.getUserFirstName(), Account.getUserLastName());
        user.setPhotoUrl(Account.getUserProfileUrl());
        Utility.setUserPic(ivHeaderUserPic, user);
        headerName.setText(user.getName());

        // Falls back to the phone number when no email is set
        headerEmailOrPhone.setText(!Account.getUserEmail().isEmpty() ? Account.getUserEmail() : Account.getUserPhone());
        headerDesig.setText(Account.getUserRole());

        // Refreshes the sync label one second after setup and then every five seconds, because the
        // runnable posts itself again after each update.
        tvHeaderSyncTime.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSyncTime(tvHeaderSyncTime, ivSync);
                tvHeaderSyncTime.postDelayed(this, 5 * 1000);
            }
        }, 1 * 1000);

        // A tap starts a manual sync. The long-press handler returns true, so the press is
        // consumed and does not also trigger the tap.
        linearSync.setOnClickListener(view1 -> checkForSync(tvHeaderSyncTime, ivSync));
        // A long press lists the leads not yet uploaded.
        linearSync.setOnLongClickListener(view1 -> {
            startActivity(new Intent(this, UnsyncedRecordsActivity.class));
            return true;
        });
        linearProfile.setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            checkForProfile();
        });

        tvHeaderAppVer.setText(getString(R.string.app_version) + " " + "2.7.1");
        boolean updateAvailable = false;
        JSONObject update = new JSONObject();
        try {
            // If the remote "appUpdate" value is not valid JSON, the exception is printed and the
            // empty object remains, which reads as no update.
            update = new JSONObject(FirebaseRemoteConfig.getInstance().getString("appUpdate"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 508 is both the comparison value and the default, so a missing key never counts as an
        // update. For example, {"latestVersionCode": 510} makes 508 < 510 true: the header offers
        // the update and the update prompt runs.
        if (508 < update.optInt("latestVersionCode", 508)) {
            updateAvailable = true;
            tvHeaderAppNewVer.setText(getString(R.string.update_to) + " " + update.optString("latestVersionName", "2.7.1"));
            ivHeaderArrow.setImageResource(R.drawable.ic_up_arrow_circle);
            showAppUpdateDialog(update);
        } else {
            tvHeaderAppNewVer.setText(getString(R.string.up_to_date));
            ivHeaderArrow.setImageResource(R.drawable.ic_check_circle);
        }

        // Copied into an effectively final local so the click lambda can read it.
        boolean finalUpdateAvailable = updateAvailable;
        linearAppUpdate.setOnClickListener(view -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            if (finalUpdateAvailable) {
                startInAppUpdate();
            } else {
                Intent appUpdate = new Intent(this, AboutActivity.class);
                startActivity(appUpdate);
            }
        });
    }

    /**
     * Only an active account can open its profile; others go to registration with a toast asking
     * them to log in.
     */
    private void checkForProfile() {
        if ("active".equalsIgnoreCase(Account.getUserStatus())) {
            startActivity(new Intent(this, ViewProfileActivity.class));
        } else {
            showLoginDialog();
            DialogUtils.showToastLong(this, getString(R.string.login_continue));
        }
    }

    private void showLoginDialog() {
        startActivity(new Intent(this, RegistrationActivity.class));
    }

    /**
     * Offline shows a toast. A "P4" trial account with more leads than credits gets the upgrade
     * dialog instead of a sync. Otherwise an active user starts a sync, and the label is refreshed
     * one second later so the syncing state appears promptly.
     */
    private void checkForSync(AppCompatTextView tvHeaderSyncTime, AppCompatImageView ivSync) {
        if (!PhoneUtils.isNetworkAvailable(this)) {
            DialogUtils.showToastLong(this, getString(R.string.internet_connection_required_sync));
            return;
        }

        if (Account.getAccountType().equals("P4") && Account.isTrialAccount()) {
            if (dbHandler.getAllVisitorCount(0) > Account.getOrgCredits()) {

                new MaterialDialog.Builder(this)
                        .title(R.string.upgrade_enjoy_full_capacity)
                        .content(getString(R.string.upgrade_content_tap_on_sync_limit, Account.getOrgCredits()))
                        .negativeText(R.string.later)
                        .onNegative((dialog, which) -> dialog.cancel())
                        .positiveText(R.string.upgrade_today_one_month_free)
                        .onPositive((dialog, which) -> {
                            PlanCheckFragment fragment = new PlanCheckFragment();
                            fragment.show(getSupportFragmentManager(), "SettingActivity");
                        })
                        .show();
                return;
            }
        }

        if ("active".equalsIgnoreCase(Account.getUserStatus())) {
            HelloSyncWorker.syncNow();
            DialogUtils.showToastLong(this, getString(R.string.manual_sync_initated));
            navView.postDelayed(() -> getSyncTime(tvHeaderSyncTime, ivSync), 1000);
        } else {
            showLoginDialog();
            DialogUtils.showToastLong(this, getString(R.string.login_continue));
        }
    }

    private void getSyncTime(AppCompatTextView tvHeaderSyncTime, AppCompatImageView ivSync) {
        try {
            if (HelloSyncWorker.isWorking()) {
                tvHeaderSyncTime.setText(R.string.syncing);
                // The 5-second refresh calls this repeatedly; starting the rotation only when none
                // is attached keeps it from restarting on every tick.
                if (ivSync.getAnimation() == null) {
                    ivSync.post(() -> {
                        Animation rotate = AnimationUtils.loadAnimation(ivSync.getContext(), R.anim.rotate);
                        ivSync.startAnimation(rotate);
                    });
                }

            } else {
                // When no sync is running, the label shows how long ago the last local sync was,
                // in abbreviated form.
                String lastTimeInfo = DateUtils.getTimeAgo(SharedPref.getLocalSyncTime(), android.text.format.DateUtils.FORMAT_ABBREV_ALL);
                tvHeaderSyncTime.setText(getString(R.string.last_sync) + ": " + lastTimeInfo);
                ivSync.post(ivSync::clearAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the Play update manager for update info. When an update is available, it starts the
     * immediate (full-screen) flow, whose result goes to onActivityResult. If launching fails, it
     * opens the app's store listing instead. A download that is already finished is installed at
     * once.
     */
    private void startInAppUpdate() {
        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, HomeScreenTabsActivity.this, RC_APP_UPDATE);
                } catch (IntentSender.SendIntentException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.ralderio.evh")));
                }
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateManager.completeUpdate();
            }
        });
    }

    private void showAppUpdateDialog(JSONObject update) {
        // A forced update skips the dialog and goes straight to the immediate flow, so the
        // cancelable flags below are always false when the dialog is built.
        boolean isForceUpdate = update.optBoolean("force");
        String title = getString(R.string.time_to_upload);
        String updateText = getString(R.string.update_latest_version, update.optString("latestVersionName", "2.7.1"));
        // A "minimumVersionCode" above 508 lets the remote title and message replace the default
        // text; otherwise, or when the key is missing, the default text is used.
        if (508 < update.optInt("minimumVersionCode", 508)) {
            title = update.optString("title", title);
            updateText = update.optString("message", updateText);
        }
        if (isForceUpdate) {
            startInAppUpdate();
            return;
        }

        new MaterialDialog.Builder(this)
                .cancelable(isForceUpdate)
                .canceledOnTouchOutside(isForceUpdate)
                .title(title)
                .content(updateText)
                .positiveText(R.string.update)
                .onPositive((dialogInterface, v) -> {
                    startInAppUpdate();
                    dialogInterface.dismiss();
                })
                .show();
    }


    @Override
    public void addLeadSuccess() {
        pagerAdapter = new ViewPagerAdapter(this, tabLayout, viewPager);
    }

    /**
     * Handles the resend-verification response using the address that emailVerification stores in
     * new_email before sending.
     */
    private class EmailVerificationListener implements Response.Listener {

        @SuppressWarnings("unchecked")
        public void onResponse(Object response) {
            try {
                JSONObject mResponse = (JSONObject) response;
                if (mResponse.getString("status").equals("success")) {
                    String msg = !mResponse.isNull("message") ? mResponse.getString("message") : "";
                    DialogUtils.showToastLong(HomeScreenTabsActivity.this, msg);

                    // Logout happens only when the submitted address differs from the stored user
                    // email; either way, both stored addresses are then set to the new one.
                    if (!new_email.equals(Account.getUserEmail())) {
                        logoutuser();
                    }
                    Account.setOrganisationEmail(new_email);
                    Account.setUserEmail(new_email);

                } else {
                    if (mResponse.has("message")) {
                        String erMsg = !mResponse.isNull("message") ? mResponse.getString("message") : "";
                        DialogUtils.showToastLong(HomeScreenTabsActivity.this, erMsg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after both branches and after any parsing exception, so the progress dialog
            // always closes.
            DialogUtils.hidepDialog();
        }

        String new_email;
    }


    /**
     * Three fixed pages whose icons and title ids share an index. The tabs show icons only and the
     * toolbar shows the title, so the two arrays must keep the same length and order.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        private final int[] TAB_ICONS = new int[]{
                R.drawable.ic_users,
                R.drawable.ic_calendar,
                R.drawable.ic_bell
        };

        private final int[] TITLES = new int[]{
                R.string.leads,
                R.string.follow_ups,
                R.string.notifications

        };

        public ViewPagerAdapter(FragmentActivity activity, TabLayout tabLayout, ViewPager pager) {
            // Only the visible page's fragment is resumed; the others are kept alive but not
            // resumed.
            super(activity.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            // An offscreen limit of 3 keeps all three pages in memory, so switching tabs does not
            // rebuild them.
            pager.setOffscreenPageLimit(3);
            pager.setAdapter(this);
            // setupWithViewPager rebuilds the tabs from the adapter, so icons are set only after
            // this call, once per page from getCount().
            tabLayout.setupWithViewPager(pager);

            for (int i = 0; i < this.getCount(); i++) {
                tabLayout.getTabAt(i).setIcon(getPageIcon(i));
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager recreate all fragment views on refresh
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;

        }
        public int getTitle(int position) {
            return TITLES[position];

        }

        public int getPageIcon(int position) {
            return TAB_ICONS[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }
        @Override
        public Fragment getItem(int position) {
            // The default label shares the first case, so any unexpected position shows the leads
            // page.
            switch (position) {
                case 0:
                default:
                    return LeadsTabFragment.newInstance();
                case 1:
                    return FollowUpCalendarFragment.newInstance();
                case 2:
                    return NotificationHistoryFragment.newInstance();
            }
        }

    }
}
