/*
 * Collects a lead through a tabbed form and stores it in the local database. onCreate builds a
 * Visitor from the intent (an existing lead, a copy, a scanned vCard or QR text, or plain extras)
 * and passes it to each tab fragment's newInstance. Saving asks each tab in order whether it can
 * save, then checks required custom fields. For a new lead it looks up duplicates by email or
 * mobile, on the server or in the local database, before saveVisitor writes it. Location fixes are
 * tracked only between onResume and onPause and are stamped onto new leads.
 */
package com.ralderio.evh.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.DuplicateAdapter;
import com.ralderio.evh.bizcardscanner.BizCard;
import com.ralderio.evh.bizcardscanner.ScanActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.fragment.AddLeadBasicInfoFragment;
import com.ralderio.evh.fragment.AddLeadFollowupFragment;
import com.ralderio.evh.fragment.AddLeadInfoPlusFragment;
import com.ralderio.evh.fragment.AddLeadQualifierInfoFragment;
import com.ralderio.evh.fragment.CustomFieldsViewFragment;
import com.ralderio.evh.fragment.PlanCheckFragment;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocationManager;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for adding, editing or cloning a lead, split into tabs.
 */
public class LeadAddActivity extends AppCompatActivity implements AddLeadBasicInfoFragment.OnBasicInfoListener {
    /**
     * Intent extra: id of the lead to copy into a new lead
     */
    public static final String CLONE_VISITOR_ID = "clone_visitor_id";
    /**
     * Intent extra: index of the tab to show when the screen opens
     */
    public static final String LAUNCH_FORM = "launch_form";

    /**
     * Used as the request tag for every RestUtil call here, so onDestroy can cancel exactly this
     * screen's pending requests.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Shared request code for the location permission request and the location settings prompt;
     * onRequestPermissionsResult matches on it.
     */
    private final int RC_LOCATION = 1;

    private ViewPager viewPager;
    private AddLeadBasicInfoFragment basicInfoFragment;
    private AddLeadQualifierInfoFragment qualifierInfoFragment;
    private AddLeadFollowupFragment followupFragment;
    private AddLeadInfoPlusFragment infoPlusFragment;
    private ViewPagerAdapter viewPagerAdapter;
    private RestUtil restUtil;
    private DBHandler dbHandler;
    /**
     * Stays null when the user is not logged in, because onCreate returns before
     * initVisitorObject; confirmExit and onPrepareOptionsMenu check for that.
     */
    private volatile Visitor visitor;
    private LocationManager locationManager;
    /**
     * Last known fix, 0 until the location callback first runs; saveVisitor copies these onto new
     * leads only.
     */
    private double currentLatitude = 0;
    private double currentLongitude = 0;
    private AppPermissions appPerm;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Account.isL1User() || Account.isL2User()) {
            //prevent screenshot or view the app on the recents app list
            //used for limited access users
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_add);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = findViewById(R.id.view_pager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        analytics = FirebaseAnalytics.getInstance(LeadAddActivity.this);
        appPerm = new AppPermissions(this);
        restUtil = RestUtil.getInstance();
        restUtil.setErrorListener(new ErrorResponseListener(this));
        dbHandler = DBHandler.getInstance(this);
        //nothing more to set up if the user is not logged in
        if (!Account.isUserLoggedIn(this)) {
            // When logged out, the tabs, location tracking and back callback are never set up, so
            // the fragments and locationManager stay null and onResume and onPause skip tracking.
            return;
        }
        // Must run before setUpViewPager, because each tab fragment is created from the visitor it
        // builds.
        initVisitorObject();
        setUpViewPager(tabLayout, viewPager);
        // Each fix is copied into the activity fields used on save and into the basic tab's fields
        // when that tab exists.
        locationManager = new LocationManager(this, location -> {
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            if (basicInfoFragment != null) {
                basicInfoFragment.currentLatitude = location.getLatitude();
                basicInfoFragment.currentLongitude = location.getLongitude();
            }
        });
        locationManager.checkDayAndRequest(RC_LOCATION);
        freeForeverAlert();
        // Back always goes through confirmExit, which asks whether to save or leave.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                confirmExit();
            }
        });
    }

    /**
     * Shows an upgrade prompt to trial "P4" accounts when their lead count reaches
     * certain ranges, or exceeds the organization credits at every tenth lead.
     */
    private void freeForeverAlert() {
        // Any failure here, such as a null account type making equals throw, is only printed, so
        // the form still opens.
        try {
            int visitorCount = dbHandler.getAllVisitorCount(0);
            // Each count band prompts once: both buttons set that band's SharedPref flag, and
            // cancelable(false) forces a button press. For example, a trial P4 account with 60
            // leads and the flag unset sees this dialog; after either button, counts 50 to 75 skip
            // this branch and fall through to the credits check.
            if (visitorCount >= 50 && visitorCount <= 75 && !SharedPref.getMotivated75Leads() && Account.getAccountType().equals("P4") && Account.isTrialAccount()) {
                new MaterialDialog.Builder(this)
                        .cancelable(false)
                        .title(R.string.upgrade_enjoy_full_capacity)
                        .content(getString(R.string.upgrade_content_below_limit, Account.getOrgCredits(), visitorCount))
                        .negativeText(R.string.later)
                        .onNegative((dialog, which) -> {
                            SharedPref.setMotivated75Leads(true);
                            dialog.dismiss();
                        })
                        .positiveText(R.string.upgrade_today_one_month_free)
                        .onPositive((dialog, which) -> {
                            analytics.logEvent("Action_MakePayment", null);
                            SharedPref.setMotivated75Leads(true);
                            new PlanCheckFragment().show(getSupportFragmentManager(), "PlanCheckFragment");
                        }).show();
            } else if (visitorCount >= 125 && visitorCount <= 150 && !SharedPref.getMotivated150Leads() && Account.getAccountType().equals("P4") && Account.isTrialAccount()) {
                new MaterialDialog.Builder(this)
                        .cancelable(false)
                        .title(R.string.upgrade_enjoy_full_capacity)
                        .content(getString(R.string.upgrade_content_below_limit, Account.getOrgCredits(), visitorCount))
                        .negativeText(getString(R.string.later))
                        .onNegative((dialog, which) -> {
                            SharedPref.setMotivated150Leads(true);
                            dialog.dismiss();
                        })
                        .positiveText(getString(R.string.upgrade_today_one_month_free))
                        .onPositive((dialog, which) -> {
                            analytics.logEvent("Action_MakePayment", null);
                            SharedPref.setMotivated150Leads(true);
                            new PlanCheckFragment().show(getSupportFragmentManager(), "PlanCheckFragment");
                        }).show();
            } else if (visitorCount >= 200 && visitorCount <= 225 && !SharedPref.getMotivated225Leads() && Account.getAccountType().equals("P4") && Account.isTrialAccount()) {
                new MaterialDialog.Builder(this)
                        .cancelable(false)
                        .title(R.string.upgrade_enjoy_full_capacity)
                        .content(getString(R.string.upgrade_content_below_limit, Account.getOrgCredits(), visitorCount))
                        .negativeText(R.string.later)
                        .onNegative((dialog, which) -> {
                            SharedPref.setMotivated225Leads(true);
                            dialog.dismiss();
                        })
                        .positiveText(R.string.upgrade_today_one_month_free)
                        .onPositive((dialog, which) -> {
                            analytics.logEvent("Action_MakePayment", null);
                            SharedPref.setMotivated225Leads(true);
                            new PlanCheckFragment().show(getSupportFragmentManager(), "PlanCheckFragment");
                        }).show();
            } else if (visitorCount > Account.getOrgCredits() && ((visitorCount % 10) == 0) && Account.getAccountType().equals("P4") && Account.isTrialAccount()) {
                new MaterialDialog.Builder(this)
                        .cancelable(false)
                        .title(getString(R.string.upgrade_enjoy_full_capacity))
                        .content(getString(R.string.upgrade_content_above_limit, Account.getOrgCredits()))
                        .negativeText(R.string.later)
                        .onNegative((dialog, which) -> dialog.dismiss())
                        .positiveText(R.string.upgrade_today_one_month_free)
                        .onPositive((dialog, which) -> {
                            analytics.logEvent("Action_MakePayment", null);
                            new PlanCheckFragment().show(getSupportFragmentManager(), "PlanCheckFragment");
                        }).show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the location permissions are held, the user is asked to turn on location through
        // the same request code.
        if (RC_LOCATION == requestCode) {
            if (appPerm.hasPermission(permissions)) {
                locationManager.showLocationSetting(RC_LOCATION);
            }
        }
    }

    private void setUpViewPager(TabLayout tabLayout, ViewPager viewPager) {
        // Tab indices follow the order of addFragment below (profile 0, qualifiers 1, third tab
        // 2). These match LAUNCH_FORM_TYPE, which saveLead uses to jump to a failing tab.
        viewPagerAdapter = new ViewPagerAdapter(this, tabLayout, viewPager);
        basicInfoFragment = AddLeadBasicInfoFragment.newInstance(visitor);
        viewPagerAdapter.addFragment(basicInfoFragment, getString(R.string.profile));
        qualifierInfoFragment = AddLeadQualifierInfoFragment.newInstance(visitor);
        viewPagerAdapter.addFragment(qualifierInfoFragment, getString(R.string.qualifiers));
        // New leads, including copies whose id was cleared, get the follow-up tab; existing leads
        // get info plus. Only one of followupFragment and infoPlusFragment is ever set, and
        // saveLead checks each for null.
        if (visitor.getId() == null) {
            followupFragment = AddLeadFollowupFragment.newInstance(visitor);
            viewPagerAdapter.addFragment(followupFragment, getString(R.string.followup));
        } else {
            infoPlusFragment = AddLeadInfoPlusFragment.newInstance(visitor);
            viewPagerAdapter.addFragment(infoPlusFragment, getString(R.string.info_plus));
        }
        // The fragments are added after the adapter was attached in its constructor, so the pager
        // must be told its count changed.
        viewPagerAdapter.notifyDataSetChanged();
        // The LAUNCH_FORM extra picks the opening tab, 0 (profile) when absent.
        viewPager.setCurrentItem(getIntent().getIntExtra(LAUNCH_FORM, 0), true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null when the user is not logged in, because onCreate returned before creating it.
        if (locationManager != null) {
            locationManager.startLocationTracking();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests tagged with TAG, such as the duplicate lookup and the notification
        // email, before the activity goes away.
        restUtil.cancelPendingRequests(TAG);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (locationManager != null) {
            locationManager.stopLocationTracking();
        }
    }

    /**
     * Builds the lead from the intent: an existing lead to edit, a copy of a lead,
     * a scanned card or QR code, or a new lead from the given extras.
     */
    public void initVisitorObject() {
        // Starts from a blank Visitor so every branch has an object. The blank stays in place when
        // a lookup below finds nothing.
        visitor = new Visitor();
        Intent intent = getIntent();
        // Extras are tried in a fixed order: "id" first, then CLONE_VISITOR_ID, then "M_VC", then
        // "M_QR", then the plain fields.
        if (intent.hasExtra("id")) {
            //edit lead
            setTitle(R.string.edit_lead);
            // getIntExtra defaults to 0 if "id" is present but not an int.
            Visitor dbVisitor = dbHandler.getVisitorDetailsById(intent.getIntExtra("id", 0));
            if (dbVisitor == null) {
                DialogUtils.showToastLong(this, R.string.lead_not_found);
                finish();
                return;
            } else {
                visitor = dbVisitor;
            }
        } else if (intent.hasExtra(CLONE_VISITOR_ID)) {
            //create a copy of lead
            setTitle(R.string.clone_copy_lead);
            Visitor dbVisitor = dbHandler.getVisitorDetailsById(intent.getIntExtra(CLONE_VISITOR_ID, 0));
            if (dbVisitor == null) {
                DialogUtils.showToastLong(this, R.string.lead_not_found);
                finish();
                return;
            } else {
                // Clearing the local, server and global ids makes the copy a new lead.
                // setUpViewPager then gives it the follow-up tab, and saving goes through the
                // duplicate check and addVisitor. The follow-up date, source and score are reset
                // so nothing carries over from the original.
                dbVisitor.setId(null);
                dbVisitor.setServerVisitorId(null);
                dbVisitor.setGlobalId(null);
                dbVisitor.setNextFollowDate("");
                dbVisitor.setLeadSource("M_FO");
                dbVisitor.setLeadScore(0.0);
                visitor = dbVisitor;
            }
        } else {
            if (intent.hasExtra("M_VC")) {
                // Parses the vCard text into the blank visitor and keeps the returned object.
                visitor = BizCard.VCard.fetchVisitorFromVCard(visitor, intent.getStringExtra("M_VC"));
                visitor.setEventId(SharedPref.getCurrentEventId());
                visitor.setLeadSource("M_VC");
            } else if (intent.hasExtra("M_QR")) {
                // May start AddBusinessCardActivity and finish, or show the unsupported-format
                // dialog; event id and source are still set on the visitor afterwards.
                fetchRawValues(intent.getStringExtra("M_QR"));
                visitor.setEventId(SharedPref.getCurrentEventId());
                visitor.setLeadSource("M_QR");
            } else {
                visitor.setEventId(SharedPref.getCurrentEventId());
                // Missing extras become empty strings rather than null, and the source defaults to
                // "M_FO".
                visitor.setFirstName(intent.hasExtra("firstName") ? intent.getStringExtra("firstName") : "");
                visitor.setNotes(intent.hasExtra("notes") ? intent.getStringExtra("notes") : "");
                visitor.setMobile(intent.hasExtra("mobile") ? intent.getStringExtra("mobile") : "");
                visitor.setLeadSource(intent.hasExtra("lead_source") ? intent.getStringExtra("lead_source") : "M_FO");
                visitor.setAddress1(intent.hasExtra("address1") ? intent.getStringExtra("address1") : "");
            }
        }
    }

    /**
     * @param rawValues raw text read from a QR code, as vCard, JSON or plain text
     */
    public void fetchRawValues(String rawValues) {
        // The returned label is compared with "VCARD" and "JSON" case-insensitively below, but
        // with "TEXT" exactly.
        String format = BizCard.VCard.isVCardOrJson(rawValues);
        try {
            if ("VCARD".equalsIgnoreCase(format)) {
                BizCard.VCard.fetchVisitorFromVCard(visitor, rawValues);
                return;
            }
            if ("JSON".equalsIgnoreCase(format)) {
                JSONObject jsonObject = new JSONObject(rawValues);
                // expoJSON returns true when it recognized and applied the JSON itself; false
                // falls through to plain-text handling.
                if (visitor.expoJSON(jsonObject)) {
                    //app specific qr code json handled
                    return;
                }
                // otherwise treat the json values as plain text
                rawValues = TextUtils.getJSONValuesOnly(jsonObject);
                format = "TEXT";
            }
        } catch (Exception exception) {
            // On a parse error the format keeps its detected value. For example, malformed text
            // classified as "JSON" is not "TEXT", so it goes to unsupportedQR.
            exception.printStackTrace();
        }
        // Splits on newlines (with an optional carriage return), commas, semicolons or pipes, and
        // needs at least two parts. "Jane Doe,5551234" gives 2 parts and is handed on; "Jane"
        // gives 1 and is rejected.
        if ("TEXT".equals(format) && rawValues.split("\\r?\\n|,|;|\\|").length >= 2) {
            Intent intent = new Intent(getApplicationContext(), AddBusinessCardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The raw text goes to AddBusinessCardActivity, and this screen finishes so the lead
            // is built there instead.
            intent.putExtra("plain_data", rawValues);
            startActivity(intent);
            finish();
        } else {
            unsupportedQR();
        }
    }

    private void unsupportedQR() {
        // "Use add lead form" sets RESULT_CANCELED but keeps this screen open with the blank lead.
        // Cancel and "scan biz card" both finish, and the latter opens ScanActivity first.
        new MaterialDialog.Builder(this)
                .canceledOnTouchOutside(false)
                .title(R.string.unsupported_qr_format)
                .content(R.string.unsupported_qr_format_message)
                .positiveText(R.string.use_add_lead_form)
                .onPositive((dialog, which) -> setResult(RESULT_CANCELED))
                .neutralText(R.string.cancel)
                .onNeutral((dialog, which) -> {
                    dialog.cancel();
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .negativeText(R.string.scan_biz_card)
                .onNegative((dialog, which) -> {
                    startActivity(new Intent(getApplicationContext(), ScanActivity.class));
                    setResult(RESULT_CANCELED);
                    finish();
                }).show();

        //Only send Admin Notification if not sent before in a month
        if (TextUtils.isEmpty(SharedPref.getString("unsupport_qr_date")) || ((DateUtils.toDate(DateUtils.now()).getTime() - DateUtils.toDate(SharedPref.getString("unsupport_qr_date")).getTime()) / (1000 * 60 * 60 * 24)) >= 30) {
            // The date is stored before the request goes out, so the 30-day wait starts even if
            // the request then fails.
            SharedPref.setString("unsupport_qr_date", DateUtils.now());
            JSONObject request = new JSONObject();
            try {
                request.put("to", Account.getUserEmail());
                request.put("username", Account.getUserFullName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("Jsonerror01", request.toString());
            // 1: POST
            restUtil.requestJSONObject(TAG, 1, "organization/sendCustomEmailMob", request);
        }
    }

    public void confirmExit() {
        // A null visitor means the form was never set up (logged-out user), so the screen closes
        // without asking.
        if (visitor == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The title, message and save button wording depend on whether the lead is new (null id)
        // or existing. Choosing save runs saveLead, which can still stop on a failed tab.
        new MaterialDialog.Builder(this)
                .title(visitor.getId() == null ? R.string.lead_additoin : R.string.lead_updation)
                .content(visitor.getId() == null ? R.string.wish_to_add_lead : R.string.wish_to_save_the_changes)
                .positiveText(visitor.getId() == null ? R.string.add_lead : R.string.save)
                .negativeText(getString(R.string.exit))
                .onPositive((dialog, which) -> saveLead())
                .onNegative((dialog, which) -> {
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_lead_add, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // At most one of the two items shows: action_favourite when the lead is already a
        // favourite (1), action_unfavourite when it is not (0). Any other value hides both.
        menu.findItem(R.id.action_favourite).setVisible(visitor != null && visitor.getFavourite() == 1);
        menu.findItem(R.id.action_unfavourite).setVisible(visitor != null && visitor.getFavourite() == 0);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home (the up arrow) asks through confirmExit, like the back button.
        if (item.getItemId() == android.R.id.home) {
            confirmExit();
        } else if (item.getItemId() == R.id.save) {
            saveLead();
        } else if (item.getItemId() == R.id.action_favourite) {
            // Remove as favourite
            visitor.setFavourite(0);
            DialogUtils.showToastShort(this, R.string.lead_removed_favourite);
            supportInvalidateOptionsMenu();
        } else if (item.getItemId() == R.id.action_unfavourite) {
            // Add as favourite
            visitor.setFavourite(1);
            DialogUtils.showToastShort(this, R.string.lead_marked_favourite);
            supportInvalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Check if mandatory custom fields are filled or not
     *
     * @return returns true if any of the mandatory custom field is not filled else false
     */
    private boolean checkMandatoryCustomFields() {
        // An entry counts as unfilled when its fieldReq is 0 and its "values" string is empty.
        // Names are joined for the toast; for example, unfilled "Budget" and "Region" use
        // are_required with "Budget, Region", and a single one uses is_required.
        List<String> unfilledFields = new ArrayList<>();
        JSONArray customFields = visitor.getJsonCustomFields();
        JSONObject eachElement;
        for (int i = 0; i < customFields.length(); i++) {
            eachElement = customFields.optJSONObject(i);
            if (eachElement.optInt("fieldReq") == 0 && eachElement.optString("values").isEmpty()) {
                unfilledFields.add(eachElement.optString("name"));
            }
        }

        if (unfilledFields.size() != 0) {
            Toast.makeText(getApplicationContext(), getString(unfilledFields.size() == 1 ? R.string.is_required : R.string.are_required, TextUtils.join(", ", unfilledFields)), Toast.LENGTH_LONG).show();
            // true means saving must stop; saveLead then opens the custom fields dialog.
            return true;
        }
        return false;
    }

    /**
     * Validates every tab, moving to the first one that fails, then saves the lead.
     */
    public void saveLead() {
        // Logged on every attempt, including ones that fail validation below.
        analytics.logEvent("Action_saveLead", null);
        // Checks run in order: profile, qualifiers, follow-up, follow-up clash, info plus, custom
        // fields. The first failure switches to its tab (or dialog) and stops the save.
        if (basicInfoFragment != null && !basicInfoFragment.canSaveVisitor()) {
            viewPager.setCurrentItem(LAUNCH_FORM_TYPE.TAB_BASIC, true);
            return;
        }
        if (qualifierInfoFragment != null && !qualifierInfoFragment.canSaveVisitor()) {
            viewPager.setCurrentItem(LAUNCH_FORM_TYPE.TAB_QUALIFIER, true);
            return;
        }
        if (followupFragment != null && !followupFragment.canSaveVisitor()) {
            viewPager.setCurrentItem(LAUNCH_FORM_TYPE.TAB_3, true);
            return;
        }
        // A non-null result is a lead id that overlapDialog looks up, and the save stops.
        if (followupFragment != null && dbHandler.findFollowup(visitor.getNextFollowDate(), visitor.getAssignTo(), visitor.getId()) != null) {
            overlapDialog(dbHandler.findFollowup(visitor.getNextFollowDate(), visitor.getAssignTo(), visitor.getId()));
            viewPager.setCurrentItem(LAUNCH_FORM_TYPE.TAB_3, true);
            return;
        }
        if (infoPlusFragment != null && !infoPlusFragment.canSaveVisitor()) {
            viewPager.setCurrentItem(LAUNCH_FORM_TYPE.TAB_3, true);
            return;
        }
        if (checkMandatoryCustomFields()) {
            CustomFieldsViewFragment.newInstance(visitor).show(getSupportFragmentManager(), "Custom Fields");
            return;
        }

        // Only new leads are checked for duplicates; edits are saved directly.
        if (visitor.getId() == null) {
            checkDuplicateMobileNoOrEmail();
        } else {
            saveVisitor();
        }
    }

    private void saveVisitor() {
        // A positive id means an existing row to update. A null or non-positive id is added as a
        // new lead.
        if (visitor.getId() != null && visitor.getId() > 0) {
            //existing lead
            dbHandler.updateVisitor(visitor);
            Toast.makeText(getApplicationContext(), getString(R.string.saved_successfully), Toast.LENGTH_LONG).show();
            setResult(RESULT_OK);
            finish();
            // The code passed to addUBT differs by path: 52 for updates, and for new leads 18 when
            // the source is "M_QR", otherwise 16.
            dbHandler.addUBT(52);
        } else {
            //new lead
            visitor.setCurrentLatitude(currentLatitude);
            visitor.setCurrentLongitude(currentLongitude);
            dbHandler.addVisitor(visitor);
            DialogUtils.showToastLong(this, getString(R.string.saved_successfully));
            // Unlike the update path, this does not finish the activity; it shows the rating
            // dialog instead.
            setResult(RESULT_OK);
            DialogUtils.showAddLeadRatingDialog(this);
            dbHandler.addUBT("M_QR".equals(visitor.getLeadSource()) ? 18 : 16);
        }
    }

    private void overlapDialog(Integer id) {
        // This local visitor is the other lead whose follow-up clashes and hides the field. It is
        // null if that id is not in the database, in which case an empty name is shown.
        Visitor visitor = dbHandler.getVisitorDetailsById(id);
        // autoDismiss(false) keeps the dialog open after "view lead", so the user returns to it.
        // Close dismisses it explicitly.
        new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .title(R.string.warning)
                .content(getString(R.string.overlapping_followup, (visitor == null ? "" : visitor.getFullName())))
                .positiveText(R.string.close)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    viewPager.setCurrentItem(LAUNCH_FORM_TYPE.TAB_3, true);
                })
                .negativeText(R.string.view_lead)
                .onNegative((dialog, which) -> {
                    if (visitor != null && visitor.getId() != null) {
                        Intent intent = new Intent(getApplicationContext(), LeadDetailsActivity.class);
                        intent.putExtra("id", visitor.getId());
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * Duplicate mobile number and email validation
     */
    private void checkDuplicateMobileNoOrEmail() {
        String mobile = visitor.getMobile();
        String mobileCode = visitor.getMobileCode();
        String email = visitor.getEmail();
        // The server is asked only when the network is up and the role id is 3 or 4; otherwise
        // only the local database is searched.
        if (PhoneUtils.isNetworkAvailable(this) && (Account.getUserRoleId() == 3 || Account.getUserRoleId() == 4)) {
            restUtil.setResponseListener(response -> {
                List<Visitor> visitors = new ArrayList<>();
                try {
                    JSONArray jsonArray = (JSONArray) response;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        // A server match that also exists locally uses the local copy, which has a
                        // local id. Otherwise a partial Visitor is built from the JSON with no
                        // local id, which the duplicate dialog then cannot open.
                        Visitor visitor1 = dbHandler.getVisitorDetailsByServerId(object.optInt("id"));
                        if (visitor1 == null) {
                            visitor1 = new Visitor();
                            visitor1.setServerVisitorId(object.optInt("id"));
                            visitor1.setFirstName(object.optString("firstName"));
                            visitor1.setLastName(object.optString("lastName"));
                            visitor1.setAssignTo(object.optInt("gAssignTo"));
                            visitor1.setEventName(object.optString("eventName"));
                            visitor1.setEmail(object.optString("email"));
                            visitor1.setMobile(object.optString("mobile"));
                        }
                        visitors.add(visitor1);
                        Log.d("Jsonerror", object.toString());
                    }
                } catch (Exception e) {
                    // Any failure, including a response that is not a JSONArray, adds the local
                    // matches to whatever was already collected.
                    visitors.addAll(dbHandler.getDuplicateVisitorByEmailMobile(email, mobile));
                }
                // Hides the progress dialog shown after the request was issued below.
                DialogUtils.hidepDialog();
                duplicateMobileNoEmailDialog(visitors);
            });
            // 0: GET
            restUtil.requestJSONArray(TAG, 0, "visitor/checkLeadDuplication?organizationId=" + Account.getOrganizationId() + (TextUtils.isNotNull(email) ? "&email=" + URLEncoder.encode(email) : "") + (TextUtils.isNotNull(mobile) ? "&mobile=" + URLEncoder.encode(mobile) + "&mobileCode=" + URLEncoder.encode(mobileCode) : ""));
            DialogUtils.showpDialog(this, getString(R.string.please_wait));
        } else {
            DialogUtils.showpDialog(this, getString(R.string.please_wait));
            //check in local database
            AsyncTask.execute(() -> {
                List<Visitor> list = dbHandler.getDuplicateVisitorByEmailMobile(email, mobile);
                LeadAddActivity.this.runOnUiThread(() -> {
                    DialogUtils.hidepDialog();
                    //show dialog here
                    duplicateMobileNoEmailDialog(list);
                });
            });
        }
    }

    private void duplicateMobileNoEmailDialog(List<Visitor> visitors) {
        // No matches means nothing to warn about, so the lead is saved straight away.
        if (visitors.size() == 0) {
            saveVisitor();
            return;
        }

        String mobile = visitor.getMobile();
        String email = visitor.getEmail();
        int matchedEmail = 0;
        int matchedMobile = 0;
        // Matches are counted case-insensitively. An empty email or mobile never counts, so a lead
        // with no email cannot match on email.
        for (int i = 0; i < visitors.size(); i++) {
            if (!email.isEmpty() && email.equalsIgnoreCase(visitors.get(i).getEmail())) {
                matchedEmail += 1;
            }
            if (!mobile.isEmpty() && mobile.equalsIgnoreCase(visitors.get(i).getMobile())) {
                matchedMobile += 1;
            }
        }
        // Tapping a row opens that lead's details only if it has a local id. Server-only leads
        // built in checkDuplicateMobileNoOrEmail have none, so they show lead_not_found.
        DuplicateAdapter duplicateAdapter = new DuplicateAdapter(visitors, position -> {
            Integer localId = visitors.get(position).getId();
            if (localId == null) {
                DialogUtils.showToastShort(this, R.string.lead_not_found);
                return;
            }
            Intent intent = new Intent(this, LeadDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", localId);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        // The message names both fields when both matched, otherwise the email. It falls back to
        // the mobile message, which is also used when neither count is above 0.
        new MaterialDialog.Builder(this)
                .title(R.string.lead_already_exists)
                .content(matchedEmail > 0 && matchedMobile > 0 ? getString(R.string.lead_already_exists_email_mobile, email, mobile) : matchedEmail > 0 ? getString(R.string.lead_email_already_exists, email) : getString(R.string.lead_mobile_already_exists, mobile))
                .adapter(duplicateAdapter, null)
                .negativeText(R.string.close)
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText(R.string.add_anyway)
                .onPositive((dialog, which) -> saveVisitor()).show();
    }

    /**
     * Called when the first name changes on the basic info tab; refreshes the qualifier tab.
     *
     * @param firstName the lead's new first name
     */
    @Override
    public void visitorName(String firstName) {
        visitor.setFirstName(firstName);
        // instantiateItem returns the qualifier tab's existing fragment, and calling its onResume
        // directly makes it refresh with the new name.
        Fragment page = (Fragment) viewPagerAdapter.instantiateItem(viewPager, LAUNCH_FORM_TYPE.TAB_QUALIFIER);
        page.onResume();
    }

    /**
     * View pager Adapter to handle all the tab contents
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Kept in step with fragmentTitle: addFragment appends to both, so the title at index i
         * belongs to the fragment at index i.
         */
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> fragmentTitle = new ArrayList<>();

        public ViewPagerAdapter(FragmentActivity fragmentActivity, TabLayout tabLayout, ViewPager viewPager) {
            // Only the visible tab is moved to the resumed state. With an offscreen limit of 4,
            // all three tabs stay created, so the fragment fields held by the activity stay valid
            // while paging.
            super(fragmentActivity.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            viewPager.setOffscreenPageLimit(4);
            // Attaching here means the lists are still empty; setUpViewPager calls
            // notifyDataSetChanged after adding the tabs.
            viewPager.setAdapter(this);
            tabLayout.setupWithViewPager(viewPager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            fragmentTitle.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitle.get(position);
        }
    }

    /**
     * Tab indices matching the addFragment order in setUpViewPager. TAB_3 is the third tab, which
     * is follow-up for new leads and info plus for existing ones.
     */
    @IntDef({LAUNCH_FORM_TYPE.TAB_BASIC, LAUNCH_FORM_TYPE.TAB_QUALIFIER, LAUNCH_FORM_TYPE.TAB_3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LAUNCH_FORM_TYPE {
        int TAB_BASIC = 0;
        int TAB_QUALIFIER = 1;
        int TAB_3 = 2;
    }
}
