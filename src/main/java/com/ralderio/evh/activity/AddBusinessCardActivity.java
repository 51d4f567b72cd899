/*
 * Collects one lead, either from a scanned business card or from pasted plain text, in an editable
 * form and saves it as a visitor in the local database. onCreate wires the fields and loads the
 * lists on a single background thread. It then passes OCR lines or split text to BizCard, which
 * fills the fields and a panel of tappable, draggable text chips. Saving runs isValid, then a
 * local or server duplicate check whose progress is kept in two flags across dialogs, then
 * saveVisitor. The dialog saveVisitor shows can restart ScanActivity, counting cards in the shared
 * static cardCount.
 */
package com.ralderio.evh.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.AppController;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.ChipsAdapter;
import com.ralderio.evh.adapter.DuplicateAdapter;
import com.ralderio.evh.adapter.SelectArrayAdapter;
import com.ralderio.evh.bizcardscanner.BizCard;
import com.ralderio.evh.bizcardscanner.ScanActivity;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.fragment.PlanCheckFragment;
import com.ralderio.evh.model.Country;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.LeadStage;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.LocationManager;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.squareup.picasso.Picasso;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.richview.RichSpinner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBusinessCardActivity extends AppCompatActivity {

    /**
     * Intent extra key for the scan result JSON; when present, onCreate uses the scanned-card mode
     * with images and the collapsing header.
     */
    public final static String BUSINESS_CARD_DATA = "data";
    /**
     * Intent extra key for free text that is split into lines; it is read only when no scan result
     * is given.
     */
    public final static String PLAIN_DATA = "plain_data";
     /**
      * Static, so it outlives each instance: checkScanMore increments it before each rescan, and
      * startScanActivity passes it to ScanActivity as the "count" extra.
      */
     public static int cardCount=0;


    /**
     * Form fields read by getNewVisitorDetails. Every one except tNote gets the shared focus and
     * drag listeners; tNote's end icon starts speech input instead.
     */
    private TextInputEditText tFirstName, tLastName, tDesignation, tOrganization, tEmail, tMobile, tWebsite, tCountry,
            tPhoneDirect, tPhoneOffice, tFax, tAddr1, tAddr2, tCity, tState, tZip, tNote;

    private AppCompatToggleButton toggleChips;
    private AppCompatImageButton bKeyboard;
    private FloatingActionButton fabRescan;
    /**
     * The last field whose focus changed, set on loss as well as on gain. Chip taps write into
     * this field and the keyboard button focuses it; it is not the same as getCurrentFocus().
     */
    private TextInputEditText currentFocus;
    private RichSpinner spEvent, spMobileCode;
    private SliderLayout sliderLayout;
    // The slides in the order they were added (SliderLayout gives no access to them by index).
    private final List<BaseSliderView> sliders = new ArrayList<>();
    private RecyclerView chipsGroup;
    /**
     * A checked box means the feature is on, and it is stored inverted on the lead: checked
     * becomes 0 and unchecked 1. This matches onEventSelected, which checks a box when the list's
     * value is 0.
     */
    private AppCompatCheckBox visGreetCheck, visQBCCheck;

    /**
     * The selected list. The spinner listener and the background load replace it, and isValid and
     * getNewVisitorDetails read it; inside onDragListener the same name refers to the DragEvent
     * instead.
     */
    private Event event;
    private List<Event> eventList;
    /**
     * The same list backs spMobileCode's adapter, so a spinner position indexes it directly;
     * isValid treats position 0 as no code chosen.
     */
    private List<Country> listCountries;

    private DBHandler dbHandler;

    private FirebaseAnalytics analytics;
    /**
     * Single thread used only by loadEventsList; onDestroy shuts it down.
     */
    private ExecutorService executor;

    /**
     * Request code passed to the location manager's daily permission check.
     */
    private final int RC_LOCATION = 2;
    /**
     * Also used as the request tag for the server duplicate lookup.
     */
    private final String TAG = getClass().getSimpleName();
    private LocationManager locationManager;
    /**
     * Each location callback overwrites these. They stay 0.0 if no fix arrives before saving, and
     * are copied onto the visitor as they stand.
     */
    private double currentLatitude = 0.0, currentLongitude = 0.0;
    /**
     * Read only by checkScanMore: true restarts the scanner, false finishes this screen.
     */
    private boolean canScanMore = false;

    /**
     * True means a field needs no further duplicate check. A flag is set when its field is empty,
     * when no match is found, or (email only) when the user presses Next; nothing in this class
     * sets them back to false.
     */
    private boolean emailDuplicateChecked = false;
    private boolean mobileDuplicateChecked = false;

    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;

    /**
     * Handles the speech recognizer's result. On success the first transcript is appended to the
     * note after a space. Three failure codes show a toast, and any other code, including a
     * cancel, does nothing.
     */
    private ActivityResultLauncher<Intent> speechIntent = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult()
            , result -> {
                if (result.getResultCode() == RESULT_OK) {
                    ArrayList<String> results = result.getData().getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    tNote.append(" " + results.get(0));
                } else if (result.getResultCode() == 4) {
                    DialogUtils.showToastShort(getApplicationContext(), getString(R.string.network_error));
                } else if (result.getResultCode() == 1) {
                    DialogUtils.showToastShort(getApplicationContext(), getString(R.string.no_match));
                } else if (result.getResultCode() == 3) {
                    DialogUtils.showToastShort(getApplicationContext(), getString(R.string.server_error));
                }
            }
    );

    /**
     * Gaining focus shows the clear icon and turns the chip toggle on; losing focus hides the icon
     * and turns the toggle off. The keyboard is asked to hide in both cases, so the chip panel,
     * not the keyboard, is the default input.
     */
    private View.OnFocusChangeListener editTextFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // get the focused view
            currentFocus = (TextInputEditText) view;
            clearableEditText(currentFocus, hasFocus);

            toggleChips.setChecked(hasFocus);
            softKeyboardVisibility(currentFocus, false);

        }
    };

    /**
     * Relies on the field sitting two levels inside its TextInputLayout; any other nesting makes
     * the cast fail. The icon empties the field and is visible only while the field has focus.
     */
    private void clearableEditText(TextInputEditText editText, boolean show) {
        TextInputLayout inputLayout = (TextInputLayout) editText.getParent().getParent();
        inputLayout.setEndIconDrawable(R.drawable.ic_clear_text);
        inputLayout.setEndIconTintList(ColorStateList.valueOf(Color.parseColor("#de6161")));
        inputLayout.setEndIconOnClickListener(v -> editText.setText(""));
        inputLayout.setEndIconVisible(show);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the layout is inflated; onConfigurationChanged
        // calls it again.
        AppController.getInstance().initAppLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_business_card);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

         getSupportActionBar().setDisplayShowTitleEnabled(false); // Remove default label

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show back button
        // Must exist before loadEventsList runs below, because that method submits its database
        // read to this executor.
        executor = Executors.newSingleThreadExecutor();

        analytics = FirebaseAnalytics.getInstance(this);
        dbHandler = DBHandler.getInstance(this);
        spEvent = findViewById(R.id.spEvent);
        spMobileCode = findViewById(R.id.spMobileCode);
        tFirstName = findViewById(R.id.tFirstName);
        tLastName = findViewById(R.id.tLastName);
        tDesignation = findViewById(R.id.tDesignation);
        tOrganization = findViewById(R.id.tOrganization);
        tEmail = findViewById(R.id.tEmail);
        tMobile = findViewById(R.id.tMobile);
        tWebsite = findViewById(R.id.tWebsite);
        tPhoneDirect = findViewById(R.id.tPhoneDirect);
        tPhoneOffice = findViewById(R.id.tPhoneOffice);
        tFax = findViewById(R.id.tFax);
        tAddr1 = findViewById(R.id.tAddr1);
        tAddr2 = findViewById(R.id.tAddr2);
        tCity = findViewById(R.id.tCity);
        tState = findViewById(R.id.tState);
        tZip = findViewById(R.id.tZip);
        tCountry = findViewById(R.id.tCountry);
        tNote = findViewById(R.id.tNote);
        sliderLayout = findViewById(R.id.slider);
        chipsGroup = findViewById(R.id.chipsGroup);
        toggleChips = findViewById(R.id.toggleChips);
        bKeyboard = findViewById(R.id.bKeyboard);

        // tNote is left out of both listener sets; its end icon is the microphone set up below.
        tFirstName.setOnFocusChangeListener(editTextFocusListener);
        tLastName.setOnFocusChangeListener(editTextFocusListener);
        tDesignation.setOnFocusChangeListener(editTextFocusListener);
        tOrganization.setOnFocusChangeListener(editTextFocusListener);
        tEmail.setOnFocusChangeListener(editTextFocusListener);
        tMobile.setOnFocusChangeListener(editTextFocusListener);

        tWebsite.setOnFocusChangeListener(editTextFocusListener);
        tPhoneDirect.setOnFocusChangeListener(editTextFocusListener);
        tPhoneOffice.setOnFocusChangeListener(editTextFocusListener);
        tFax.setOnFocusChangeListener(editTextFocusListener);
        tAddr1.setOnFocusChangeListener(editTextFocusListener);
        tAddr2.setOnFocusChangeListener(editTextFocusListener);
        tCity.setOnFocusChangeListener(editTextFocusListener);
        tState.setOnFocusChangeListener(editTextFocusListener);
        tZip.setOnFocusChangeListener(editTextFocusListener);
        tCountry.setOnFocusChangeListener(editTextFocusListener);

        TextInputLayout inputLayout = ((TextInputLayout) tNote.getParent().getParent());
        inputLayout.setEndIconOnClickListener(this::speechToText);

        tFirstName.setOnDragListener(onDragListener);
        tLastName.setOnDragListener(onDragListener);
        tDesignation.setOnDragListener(onDragListener);
        tOrganization.setOnDragListener(onDragListener);
        tEmail.setOnDragListener(onDragListener);
        tMobile.setOnDragListener(onDragListener);
        tWebsite.setOnDragListener(onDragListener);
        tPhoneDirect.setOnDragListener(onDragListener);
        tPhoneOffice.setOnDragListener(onDragListener);
        tFax.setOnDragListener(onDragListener);
        tAddr1.setOnDragListener(onDragListener);
        tAddr2.setOnDragListener(onDragListener);
        tCity.setOnDragListener(onDragListener);
        tState.setOnDragListener(onDragListener);
        tZip.setOnDragListener(onDragListener);
        tCountry.setOnDragListener(onDragListener);

        visGreetCheck = findViewById(R.id.visGreetingCheck);
        visQBCCheck = findViewById(R.id.visBCCheck);

        listCountries = Country.getAllCountries(getApplicationContext());
        SelectArrayAdapter<Country> spinnerAdapter = new SelectArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, listCountries);
        spinnerAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spMobileCode.setAdapter(spinnerAdapter);
        // Shows the chosen country's dialing code in the closed spinner instead of its name; an
        // entry with an empty code keeps its display name. Any exception, for example a null view,
        // is only logged.
        spMobileCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    Country country = spinnerAdapter.getItem(position);
                    ((TextView) view).setText(country.getCode().isEmpty() ? country.getDisplayName() : country.getCode());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        fabRescan = findViewById(R.id.fabRescan);
        // Rescanning replaces this screen, because startScanActivity finishes it.
        fabRescan.setOnClickListener(view -> startScanActivity());

        analytics.logEvent(getClass().getSimpleName(), null);

        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        // Hide the expanded title
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);


        // Runs after spEvent and both checkboxes are found, since its selection listener updates
        // them.
        loadEventsList();

        // Two entry modes. A scan result gets the collapsing image header that shows the title
        // only when fully collapsed. Otherwise the plain text is parsed, the header is locked
        // collapsed and the rescan button is hidden.
        if (getIntent().hasExtra(BUSINESS_CARD_DATA)) {

            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                boolean isShow = false;
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                            // The total range is cached on the first callback. The bar is
                            // collapsed when the offset reaches the negative of that range: with a
                            // range of 400, an offset of -400 sums to 0 and sets the title.
                            if (scrollRange == -1) {
                                scrollRange = appBarLayout.getTotalScrollRange();
                            }
                            // isShow keeps the title from being set again on every layout while
                            // collapsed (each set lays the bar out again) and from being cleared
                            // again on every small scroll while expanded.
                            if (scrollRange + verticalOffset == 0) {
                                if (!isShow) toolbar.setTitle(getString(R.string.add_business_card));
                                isShow = true;
                            } else if(isShow) {
                                toolbar.setTitle("");
                                isShow = false;
                            }
                        }
            });


            // A missing value gives "{}", which parses but has neither side, so BizCard gets no
            // lines and only the placeholder slide is shown.
            String jsonResponse = getIntent().getExtras().getString(BUSINESS_CARD_DATA, "{}");
            performScannedResult(jsonResponse);

        } else {

            // Collapsing toolbar
            setExpandEnabled(false);

            // Hides the rescan button's parent container, not just the button.
            View parentView = (View) fabRescan.getParent();
            parentView.setVisibility(View.GONE);

            // With neither extra the text is empty, which splits into a single empty line.
            String text = getIntent().hasExtra(PLAIN_DATA) ? getIntent().getExtras().getString(PLAIN_DATA, "") : "";
            // Splits on line breaks (with or without a carriage return), commas, semicolons and
            // pipes. For example "Jane Doe, Sales;+1 555 0100" gives "Jane Doe", " Sales" and "+1
            // 555 0100", with leading spaces kept.
            List<String> plainLines = Arrays.asList(text.split("\\r?\\n|,|;|\\|")); // Split multi lines
            bizAnalys(plainLines);
            setTitle(getString(R.string.add_lead));
            toolbar.setTitle(getString(R.string.add_lead));
        }

        // Runs in both entry modes, once the form is filled in or being filled.
        freeForeverAlert();

        // Uses the window's focused view, not the currentFocus field.
        softKeyboardVisibility(getCurrentFocus(), false);
        // Each fix overwrites the stored coordinates, so the lead gets the last fix received
        // before saving.
        locationManager = new LocationManager(this, location -> {
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
        });
        locationManager.checkDayAndRequest(RC_LOCATION);

        // The first Back press closes the chip panel if it is open; only a later press asks
        // whether to save or exit.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) // default to enabled
        {
            @Override
            public void handleOnBackPressed() {
                if (toggleChips.isChecked()) {
                    toggleChips.setChecked(false);
                } else {
                    confirmExit();
                }
            }
        };

        getOnBackPressedDispatcher().addCallback(AddBusinessCardActivity.this, callback);
    }

    /**
     * Bound to the note's end icon. With no recognizer installed, the icon is disabled for the
     * rest of this screen and a toast explains why. The catch covers a launch that still finds no
     * handler.
     */
    public void speechToText(View view) {
        analytics.logEvent("Mic", null);
        boolean isIntentAvailable = getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() != 0;
        if (!isIntentAvailable) {
            view.setEnabled(false);
            DialogUtils.showToastLong(getApplicationContext(), getString(R.string.speech_not_supported));
            return;
        }

        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.add_notes));
            speechIntent.launch(intent);
        } catch (ActivityNotFoundException e) {
            DialogUtils.showToastLong(getApplicationContext(), getString(R.string.speech_not_supported));
        }
    }

    /**
     * Called only with false in this class. That collapses the bar without animation, and without
     * SCROLL_FLAG_SCROLL the other scroll flags take no effect, so the header cannot be dragged
     * open. Passing true would restore the scrolling collapse.
     */
    private void setExpandEnabled(boolean enable) {

        appBarLayout.setExpanded(enable, false);
        appBarLayout.setActivated(enable);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        if (enable)
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        else
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);

        // Reassigning the params requests a new layout that uses the new flags.
        collapsingToolbarLayout.setLayoutParams(params);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_business_card, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home asks before leaving, while Save validates straight away. Both still return the
     * superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            canScanMore = false;
            confirmExit();
        } else if (id == R.id.action_save) {
            canScanMore = true;
            isValid();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes the running card count and finishes this screen, so Back from the scanner does not
     * return here.
     */
    private void startScanActivity() {
        Intent intent = new Intent(getApplicationContext(), ScanActivity.class);
        // start scan activity
        intent.putExtra("count", cardCount);
        startActivity(intent);
        finish();
    }

    /**
     * Location tracking follows the visible lifecycle: it starts here and stops in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        locationManager.startLocationTracking();
    }

    @Override
    protected void onPause() {
        super.onPause();
        locationManager.stopLocationTracking();
    }

    /**
     * Stops the list-loading thread; a load already running still finishes, but no new task is
     * accepted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        AppController.getInstance().initAppLanguage(this);
    }

    /**
     * Upgrade prompts for trial accounts of type "P4", tested in order. Each of three count bands
     * (50–75, 125–150, 200–225) has a stored flag that either button sets, so each band's dialog
     * shows until it is answered once. Above the organisation's credits, the last dialog shows
     * whenever the count is a multiple of 10; it has no flag, so it repeats. Example: 210 leads
     * with 200 credits shows the third band if its flag is unset, otherwise the over-credits
     * dialog, since 210 % 10 is 0. Exceptions are only logged.
     */
    private void freeForeverAlert() {
        try {
            int totalVisitorCount = dbHandler.getAllVisitorCount(0);
            if (totalVisitorCount >= 50 && totalVisitorCount <= 75 && !SharedPref.getMotivated75Leads()
                    && Account.getAccountType().equals("P4") && Account.isTrialAccount()) {
                new MaterialDialog.Builder(this).cancelable(false)
                        .title(R.string.upgrade_enjoy_full_capacity)
                        .content(getString(R.string.upgrade_content_below_limit,
                                Account.getOrgCredits(), totalVisitorCount))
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
            } else if (totalVisitorCount >= 125 && totalVisitorCount <= 150 && !SharedPref.getMotivated150Leads()
                    && Account.getAccountType().equals("P4") && Account.isTrialAccount()) {
                new MaterialDialog.Builder(this).cancelable(false)
                        .title(R.string.upgrade_enjoy_full_capacity)
                        .content(getString(R.string.upgrade_content_below_limit,
                                Account.getOrgCredits(), totalVisitorCount))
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
            } else if (totalVisitorCount >= 200 && totalVisitorCount <= 225 && !SharedPref.getMotivated225Leads()
                    && Account.getAccountType().equals("P4") && Account.isTrialAccount()) {
                new MaterialDialog.Builder(this).cancelable(false)
                        .title(R.string.upgrade_enjoy_full_capacity)
                        .content(getString(R.string.upgrade_content_below_limit,
                                Account.getOrgCredits(), totalVisitorCount))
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
            } else if (totalVisitorCount > Account.getOrgCredits()
                    && totalVisitorCount % 10 == 0 && Account.getAccountType().equals("P4") && Account.isTrialAccount()) {
                new MaterialDialog.Builder(this).cancelable(false)
                        .title(getString(R.string.upgrade_enjoy_full_capacity))
                        .content(getString(R.string.upgrade_content_above_limit,
                                Account.getOrgCredits()))
                        .negativeText(R.string.later)
                        .onNegative((dialog, which) -> dialog.dismiss())
                        .positiveText(R.string.upgrade_today_one_month_free)
                        .onPositive((dialog, which) -> {
                            analytics.logEvent("Action_MakePayment", null);
                            new PlanCheckFragment().show(getSupportFragmentManager(), "PlanCheckFragment");
                        }).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reached from Back and Home. Add lead runs the same validation as Save; Exit finishes without
     * saving.
     */
    public void confirmExit() {
        new MaterialDialog.Builder(this).title(R.string.lead_additoin).content(R.string.wish_to_add_lead)
                .positiveText(getString(R.string.add_lead))
                .negativeText(getString(R.string.exit))
                .onPositive((dialog, which) -> {
                    canScanMore = false;
                    isValid();
                }).onNegative((dialog, which) -> finish()).show();
    }

    /**
     * Runs checks in order; each failure shows a toast and stops. A list id of 0 means no list is
     * chosen. A list without a positive server id cannot take leads here and opens
     * createEventDialog instead. A list with status 1 is refused. A first name is required, plus
     * at least one of a valid email or a valid mobile. A valid mobile also needs a country other
     * than position 0. Passing every check leads to the duplicate check, not straight to saving.
     */
    public void isValid() {

        if (event.getId() == 0) {
            DialogUtils.showToastShort(getApplicationContext(), R.string.please_select_list);
        } else if (event.getServerEventId() != null && event.getServerEventId() > 0) {

            if (event.getStatus() == 1) {
                DialogUtils.showToastShort(getApplicationContext(), R.string.cant_add2deleted_list);
            } else if (tFirstName.getText().toString().isEmpty()) {
                DialogUtils.showToastShort(getApplicationContext(), R.string.enter_first_name);
            } else if (!TextUtils.validateEmail(tEmail.getText().toString()) && !TextUtils.validateMobile(tMobile.getText().toString())) {
                DialogUtils.showToastShort(getApplicationContext(), R.string.validEmail_Phone_req);
            } else if (TextUtils.validateMobile(tMobile.getText().toString()) && spMobileCode.getSelectedItemPosition() == 0) {
                DialogUtils.showToastShort(getApplicationContext(), R.string.select_country_code);
            } else {
                checkDuplicateMobileNoOrEmail();
            }
        } else {
            createEventDialog();
        }
    }

    /**
     * Information dialogs with a single dismiss button, bound from the layout like the other
     * View-taking methods here.
     */
    public void dialogInfoCardShare(View view) {
        new MaterialDialog.Builder(this).title(R.string.share_digi_business)
                .content(R.string.instant_share)
                .positiveText(R.string.got_it).show();
    }

    public void showBusinessCard(View view) {
        analytics.logEvent("Action_BizCard", null);
        Intent intent = new Intent(getApplicationContext(), UserBusinessCardActivity.class);
        intent.putExtra("navF_BC", "access");
        startActivity(intent);
    }

    public void dialogInfoGreeting(View view) {
        new MaterialDialog.Builder(this).title(getString(R.string.send_greeting_email))
                .content(R.string.send_instant_greeting)
                .positiveText(R.string.got_it)
                .onPositive((dialog, which) -> {
                }).show();
    }

    /**
     * Requires list permission, a selected list and a network connection; when the connection
     * check fails, this method does nothing more. All list values are passed as strings, including
     * the greeting and share flags.
     */
    public void showEditList(View view) {
        if (RoleChecker.hasListPermissions()) {
            // Same test as event.getId() == 0.
            if (String.valueOf(event.getId()).equals("0")) {
                Toast.makeText(getApplicationContext(), getString(R.string.please_select_list), Toast.LENGTH_SHORT).show();
            } else {
                if (PhoneUtils.checkNetworkConnection(this)) {
                    Intent intent = new Intent(getApplicationContext(), AddListActivity.class);
                    intent.putExtra("eventID", String.valueOf(event.getId()));
                    // An unsynced list has no server id; "" (not "null") marks it as missing.
                    intent.putExtra("serverEventID", event.getServerEventId() == null ? "" : String.valueOf(event.getServerEventId()));
                    intent.putExtra("eventName", event.getName());
                    intent.putExtra("EventGreeting", String.valueOf(event.getGreeting()));
                    intent.putExtra("EventBCList", String.valueOf(event.getShareList()));
                    intent.putExtra("EveEmailContent", event.getEmailContent());
                    intent.putExtra("EveEmailSub", event.getEmailSubject());
                    intent.putExtra("EveManId", String.valueOf(event.getEventManagerId()));
                    startActivity(intent);
                }
            }
        } else {
            DialogUtils.alertDialog(getApplicationContext(), getString(R.string.authorize_fail),
                    getString(R.string.current_role, Account.getUserRole()), getString(R.string.close));
        }
    }

    /**
     * Shown when the selected list has no server id. The neutral button opens a blank list form if
     * the role allows it; the positive button only closes the dialog.
     */
    public void createEventDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.warning)
                .content(getResources().getString(R.string.create_new_list_or_another_list, event.getName()))
                .positiveText(R.string.close)
                .neutralText(R.string.create_list)
                .autoDismiss(true)
                .onNeutral((dialog, which) -> {
                    if (RoleChecker.hasListPermissions()) {
                        startActivity(new Intent(this, AddListActivity.class));
                    } else {
                        DialogUtils.alertDialog(this, this.getString(R.string.authorize_fail),
                                this.getString(R.string.current_role, Account.getUserRole()), this.getString(R.string.close));
                    }
                })
                .onPositive((dialog, which) -> {
                })
                .build()
                .show();
    }

    /**
     * The adapter starts with only the preselected event, and the full set arrives from the
     * background thread. The spinner selection is posted 500 ms after the data change, and the
     * resulting onItemSelected call stores the id and updates the checkboxes.
     */
    void loadEventsList() {
        event = Event.selectEvent();
        eventList = new ArrayList<>();
        eventList.add(0, event);
        ArrayAdapter eventsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, eventList);
        eventsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spEvent.setAdapter(eventsAdapter);

        spEvent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Every selection, by the user or by code, stores the id as the current list and
                // refreshes the checkboxes.
                event = (Event) eventsAdapter.getItem(position);
                SharedPref.setCurrentEventId(event.getId());
                onEventSelected();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Events are read on the single background thread and added on the main thread. The list
        // already holds the preselected event at index 0, so that event can appear twice after
        // addAll. findFirst then returns index 0 for its id.
        executor.execute(() -> {
            List<Event> allEvents = dbHandler.getAllEvents();
            int eventId = SharedPref.getCurrentEventId();
            runOnUiThread(() -> {
                eventList.addAll(allEvents);
                eventsAdapter.notifyDataSetChanged();
                // Falls back to index 0 when the stored id matches no list.
                event = eventList.stream().filter(eve -> eve.getId() == eventId).findFirst().orElse(eventList.get(0));
                int position = eventList.indexOf(event);
                spEvent.postDelayed(() -> spEvent.setSelection(position, true)
                        , 500);
            });
        });

    }

    /**
     * Sets each checkbox from the list's defaults: a stored 0 checks the box and any other value
     * clears it. getNewVisitorDetails writes the same encoding back onto the lead.
     */
    public void onEventSelected() {

        if (event.getGreeting() == 0) {
            visGreetCheck.setChecked(true);
            visGreetCheck.setText(getString(R.string.send_greeting_email));

        } else {
            visGreetCheck.setChecked(false);
            visGreetCheck.setText(getString(R.string.send_greeting_email));
        }

        if (event.getShareList() == 0) {
            visQBCCheck.setChecked(true);
            visQBCCheck.setText(getString(R.string.share_bc));
        } else {
            visQBCCheck.setChecked(false);
            visQBCCheck.setText(getString(R.string.share_bc));
        }
    }

    /**
     * Builds the chip panel from the raw lines and BizCard's values. Tapping a chip copies it into
     * the last focused field through validateDragDropField; before any field has focus, a tap does
     * nothing. A chip whose trimmed text is empty is removed, and others are shown trimmed.
     */
    void showChipsLayout(List<String> plainLines, List<String> bizLines) {
        ChipsAdapter chipsAdapter = new ChipsAdapter(plainLines, bizLines, view -> {
            if(currentFocus!=null) {
                TextView textView = (TextView) view;
                String textLine = textView.getText().toString().trim();

                validateDragDropField(textView, currentFocus);

                if (textLine.isEmpty()) {
                    chipsGroup.removeView(textView);
                } else {
                    textView.setText(textLine);
                }
            }
        });

        // The panel's visibility follows the toggle only once this listener exists, so focus
        // changes before BizCard answers flip the toggle without showing or hiding anything.
        toggleChips.setOnCheckedChangeListener(((compoundButton, on) -> {
            chipsGroup.setVisibility(on ? View.VISIBLE : View.GONE);
            bKeyboard.setVisibility(on ? View.VISIBLE : View.GONE);
        }));

        // Closes the chip panel and opens the keyboard on the last focused field.
        bKeyboard.setOnClickListener(view -> {
            toggleChips.setChecked(false);
            softKeyboardVisibility(currentFocus, true);
        });

        chipsGroup.setAdapter(chipsAdapter);
        // Opens the panel as soon as the chips are ready.
        toggleChips.setChecked(true);
    }

    /**
     * Builds a lead from the form. Most text is trimmed, but the organisation is taken as typed.
     * Phone, office phone and mobile keep only digits and '+', so "+1 (650) 555-0100" becomes
     * "+16505550100"; fax keeps digits only, so the same text gives "16505550100". The stage is
     * the one in category "D", the potential is "Low", and the current user is both assigner and
     * assignee.
     */
    public Visitor getNewVisitorDetails() {
        Visitor visitor = new Visitor();
        visitor.setFirstName(tFirstName.getText().toString().trim());
        visitor.setLastName(tLastName.getText().toString().trim());
        visitor.setDesignation(tDesignation.getText().toString().trim());
        visitor.setOrganizationName(tOrganization.getText().toString());
        visitor.setEmail(tEmail.getText().toString().trim());
        visitor.setWebsite(tWebsite.getText().toString().trim());
        visitor.setCity(tCity.getText().toString().trim());
        visitor.setState(tState.getText().toString().trim());
        visitor.setCountry(tCountry.getText().toString().trim());
        visitor.setPhone(tPhoneDirect.getText().toString().replaceAll("[^0-9+]", ""));
        visitor.setAlternatePhone(tPhoneOffice.getText().toString().replaceAll("[^0-9+]", ""));
        visitor.setAddress1(tAddr1.getText().toString().trim());
        visitor.setAddress2(tAddr2.getText().toString().trim());
        visitor.setFax(tFax.getText().toString().replaceAll("[^0-9]", ""));
        visitor.setZip(tZip.getText().toString().trim());
        visitor.setNotes(tNote.getText().toString().trim());


        // Lead stage
        LeadStage leadStage = LeadStage.findByCategory(dbHandler.getAllLeadStages(), "D");
        visitor.setLeadStage(leadStage.getStage());
        visitor.setLeadStageId(leadStage.getId());

        // Potential
        visitor.setPotential("Low");
        visitor.setAssignBy(Account.getUserId());
        visitor.setFollowupCall(0);
        visitor.setAssignTo(Account.getUserId());

        visitor.setMobile(tMobile.getText().toString().replaceAll("[^0-9+]", ""));

        // The spinner position indexes listCountries because the adapter was built on that same
        // list.
        Country c = listCountries.get(spMobileCode.getSelectedItemPosition());
        visitor.setMobileCode(c.getCode());

        visitor.setNextFollowDate("");
        visitor.setLeadShare(visQBCCheck.isChecked() ? 0 : 1);
        visitor.setGreeting(visGreetCheck.isChecked() ? 0 : 1);
        visitor.setLeadSource("M_BC");
        visitor.setCurrentLatitude(currentLatitude);
        visitor.setCurrentLongitude(currentLongitude);
        visitor.setEventId(event.getId());
        visitor.setServerEventId(event.getServerEventId());
        // Add images
        BaseSliderView front = sliders.size() > 0 ? sliders.get(0) : null;
        if (front != null && front.getUrl() != null)
            visitor.setVcardUri(front.getUrl());

        BaseSliderView rear = sliders.size() > 1 ? sliders.get(1) : null;
        if (rear != null && rear.getUrl() != null)
            visitor.setVcardUri2(rear.getUrl());

        return visitor;
    }

    /**
     * Inserts the lead. When the returned id is positive, the dialog offers to view the lead, to
     * open it with launch form 6, or Next, which restarts scanning; each choice also shows the
     * rating prompt. addUBT(17) runs whether or not the insert succeeded.
     */
    private void saveVisitor() {
        // addVisitor returns a long, which is narrowed to int for the "id" extras below.
        int newVisitorId = (int) dbHandler.addVisitor(getNewVisitorDetails());
        if (newVisitorId > 0) {
            new MaterialDialog.Builder(AddBusinessCardActivity.this)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .autoDismiss(true)
                    .title(getString(R.string.success))
                    .content(getString(R.string.business_card_scan_success_alert))
                    .neutralText(getString(R.string.view_lead))
                    .negativeText(getString(R.string.whatsapp))
                    .positiveText(getString(R.string.next))
                    .onNegative((dialog, which) -> {
                        Intent intent = new Intent(getApplicationContext(), LeadDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", newVisitorId);
                        bundle.putInt(LeadDetailsActivity.LAUNCH_FORM, 6); // Add WhatsApp
                        intent.putExtras(bundle);
                        startActivity(intent);

                        DialogUtils.showAddLeadRatingDialog(AddBusinessCardActivity.this);
                    })
                    .onPositive((dialog, which) -> {
                        // Sets the flag so that checkScanMore restarts the scanner instead of
                        // finishing.
                        canScanMore = true;
                        checkScanMore();
                        DialogUtils.showAddLeadRatingDialog(AddBusinessCardActivity.this);
                    })
                    .onNeutral((dialog, which) -> {
                        Intent intent = new Intent(getApplicationContext(), LeadDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", newVisitorId);
                        intent.putExtras(bundle);
                        startActivity(intent);

                        DialogUtils.showAddLeadRatingDialog(AddBusinessCardActivity.this);
                    })
                    .build()
                    .show();
        }
        dbHandler.addUBT(17);
    }

    /**
     * Checks the email and mobile for existing leads before saving. Format problems stop with a
     * toast: a non-empty mobile of three characters or fewer, a mobile whose chosen code lacks
     * '+', or an invalid email. With both fields empty the lead is saved at once. An empty field
     * counts as already checked, and a field checked in an earlier round stays checked.
     */
    private void checkDuplicateMobileNoOrEmail(){
        String mobile = tMobile.getText().toString().trim();
        String mobileCode = listCountries.get(spMobileCode.getSelectedItemPosition()).getCode();
        String email = tEmail.getText().toString().trim();

        // "123" is refused here, while "1234" passes on to the next check.
        if(TextUtils.isNotNull(mobile) && mobile.length() <= 3) {
            DialogUtils.showToastLong(this,getString(R.string.mobile_invalid));
            return;
        }

        if(TextUtils.isNotNull(mobile) && !mobileCode.contains("+") ) {
            DialogUtils.showToastLong(this,getString(R.string.select_mobile_code));
            return;
        }

        if(TextUtils.isNotNull(email) && !TextUtils.validateEmail(email)) {
            DialogUtils.showToastLong(this,getString(R.string.email_address_invalid));
            return;
        }

        if(!TextUtils.isNotNull(email) && !TextUtils.isNotNull(mobile)){
            saveVisitor();
            return;
        }

        // Example: email filled, mobile empty, no earlier round. The email flag stays false and
        // the mobile flag becomes true, so only the email is looked up.
        emailDuplicateChecked = TextUtils.isNotNull(email) ? emailDuplicateChecked : true;
        mobileDuplicateChecked = TextUtils.isNotNull(mobile) ? mobileDuplicateChecked : true;

        // Checks for local duplicates
        List<Visitor> visitors = null;
        // The local query covers whichever fields still need checking; when both are checked the
        // list is empty.
        if(!emailDuplicateChecked && !mobileDuplicateChecked)
            visitors = dbHandler.getDuplicateVisitorByEmailMobile(email, mobile);
        else if(!emailDuplicateChecked)
            visitors = dbHandler.getDuplicateVisitorByEmail(email, "");
        else if(!mobileDuplicateChecked)
            visitors = dbHandler.getDuplicateVisitorByMobile(mobile, "");
        else
            visitors = new ArrayList<>();

        // Users with role id 3 or 4 who have a network connection are checked against the server;
        // everyone else uses the local list.
        if(PhoneUtils.isNetworkAvailable(this)
                && (Account.getUserRoleId() == 3 || Account.getUserRoleId() == 4)) {
            RestUtil rest = RestUtil.getInstance();
            // Only unchecked fields are sent, URL-encoded. For example, with the mobile already
            // checked, only an "&email=" part is added, and an '@' in it becomes "%40".
            String apiName = "visitor/checkLeadDuplication?organizationId="+ Account.getOrganizationId()
                    + ( emailDuplicateChecked ? "" : "&email="+ URLEncoder.encode(email))
                    + ( mobileDuplicateChecked ? "" : "&mobile="+ URLEncoder.encode(mobile)+"&mobileCode="+ URLEncoder.encode(mobileCode));
            // Each returned row is replaced by the local lead with the same server id when one
            // exists, so the row carries a local id. Otherwise a lead is built from the JSON
            // fields. Matches are counted case-insensitively against the trimmed text as typed.
            rest.setResponseListener(response -> {
                // Set just before the save or the dialog starts, so an exception after that point
                // does not save a second time through the catch.
                boolean handled = false;
                try{
                    JSONArray array = (JSONArray) response;
                    List<Visitor> onVisitors = new ArrayList<>();
                    int emailFound=0, mobileFound=0;
                    for (int i=0; i<array.length(); i++){
                        JSONObject obj = array.optJSONObject(i);
                        Visitor data = dbHandler.getVisitorDetailsByServerId(obj.optInt("id"));
                        if(data == null){
                            data = new Visitor();
                            data.setServerVisitorId(obj.optInt("id"));
                            data.setFirstName(obj.optString("firstName"));
                            data.setLastName(obj.optString("lastName"));
                            data.setAssignTo(obj.optInt("gAssignTo"));
                            data.setEventName(obj.optString("eventName"));
                            data.setEmail(obj.optString("email"));
                            data.setMobile(obj.optString("mobile"));
                        }
                        onVisitors.add(data);
                        if(TextUtils.isNotNull(email) && email.equalsIgnoreCase(data.getEmail()))
                            emailFound++;
                        if(TextUtils.isNotNull(mobile) && mobile.equalsIgnoreCase(data.getMobile()))
                            mobileFound++;
                    }
                    // If no match found skip further checks >>>>>>>>>>>>>>>
                    if(emailFound ==0)
                        emailDuplicateChecked =true;
                    if(mobileFound ==0)
                        mobileDuplicateChecked =true;

                    // If rows came back but none matched exactly, both flags are now true and the
                    // lead is saved without a dialog.
                    handled = true;
                    if(!emailDuplicateChecked || !mobileDuplicateChecked)
                        duplicateMobileNoEmailDialog(onVisitors);
                    else
                        saveVisitor();
                } catch (Exception ex){
                    if (!handled) saveVisitor();
                    ex.printStackTrace();
                }
                // Runs after the response is handled, including after an exception.
                DialogUtils.hidepDialog();
            });
            rest.requestJSONArray(TAG, 0, apiName);
            // Shown right after the request is issued; the listener above hides it.
            DialogUtils.showpDialog(this, getString(R.string.please_wait));
        }
        else {
            // No local candidates, so the lead is saved straight away.
            if(visitors.size()==0) {
                saveVisitor();
                return;
            }

            // Counting matches
            int emailFound = 0, mobileFound = 0;
            for(Visitor vis : visitors){

                if(TextUtils.isNotNull(email)
                        && email.equalsIgnoreCase(vis.getEmail()))
                    emailFound++;

                if(TextUtils.isNotNull(mobile)
                        && mobile.equalsIgnoreCase(vis.getMobile()))
                    mobileFound++;
            }
            // If no match found skip further checks >>>>>>>>>>>>>>>
            if(emailFound ==0)
                emailDuplicateChecked =true;
            if(mobileFound ==0)
                mobileDuplicateChecked =true;

            // The dialog opens even if both flags end up true; it then lists nothing and offers
            // only Add anyway.
            duplicateMobileNoEmailDialog(visitors);
        }
    }

    /**
     * Lists the leads that match the first field still unchecked, email before mobile. If both are
     * unchecked, only Next is offered; Next marks the email checked and reopens the dialog for the
     * mobile matches, where Add anyway appears. If only one is unchecked, Add anyway shows at
     * once. Close cancels without saving.
     */
    private void duplicateMobileNoEmailDialog(List<Visitor> visitors){
        String mobile = tMobile.getText().toString().trim();
        String email = tEmail.getText().toString().trim();
        List<Visitor> duplicates = new ArrayList<>();
        if(!emailDuplicateChecked)
            duplicates.addAll(visitors.stream().filter(v->email.equalsIgnoreCase(v.getEmail()))
                    .collect(Collectors.toList()));
        else if(!mobileDuplicateChecked)
            duplicates.addAll(visitors.stream().filter(v->mobile.equalsIgnoreCase(v.getMobile()))
                    .collect(Collectors.toList()));

        // Tapping a row opens that lead and passes the ids of all listed duplicates along with it.
        DuplicateAdapter adapter = new DuplicateAdapter(duplicates, position -> {
            Intent intent = new Intent(getApplicationContext(), LeadDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", duplicates.get(position).getId());
            intent.putIntegerArrayListExtra("visitorIds", new ArrayList<>(
                    duplicates.stream().map(Visitor::getId).collect(Collectors.toList())));
            startActivity(intent);
        });

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.lead_already_exists)
                .content(!emailDuplicateChecked ?
                        getString(R.string.lead_email_already_exists,email)
                        : (!mobileDuplicateChecked ?
                        getString(R.string.lead_mobile_already_exists,mobile):""))
                .itemsColor(Color.parseColor("#000000"))
                .contentColor(Color.parseColor("#8a8a8a"))
                .adapter(adapter, null)
                .neutralText(R.string.close)
                .onNeutral((dialog1, which) -> dialog1.cancel())
                .negativeText(R.string.next)
                .onNegative((dialog1, which) -> {
                    // Recursion ends because the email flag is now true, so the next dialog
                    // filters by mobile or shows Add anyway.
                    emailDuplicateChecked = true;
                    dialog1.dismiss();
                    duplicateMobileNoEmailDialog(visitors);
                })
                .positiveText(R.string.add_anyway)
                .onPositive((dialog1, which) -> {
                    saveVisitor();
                })
                .build();

        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(emailDuplicateChecked
                || mobileDuplicateChecked ? View.VISIBLE : View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(emailDuplicateChecked
                || mobileDuplicateChecked ? View.GONE : View.VISIBLE);
        dialog.show();
    }

    /**
     * Finishes unless canScanMore is set. In that case it counts the card and restarts the
     * scanner, which also finishes this screen.
     */
    void checkScanMore() {
                if (canScanMore) {
                    Toast.makeText(getApplicationContext(), getString(R.string.ready_to_scan), Toast.LENGTH_LONG).show();
                    cardCount++; // Single device used to scan multiple cards.
                    startScanActivity();
                } else {
                    finish();
                }
    }

    /**
     * Expects {"front":{"ocrData":[...],"fileName":...},"rear":{...}}, and either side may be
     * missing. Lines are gathered front first, then rear, and sent to BizCard. The slides are
     * rebuilt from the file names, or as one placeholder when neither name is present. Any
     * failure, such as a side without ocrData, is logged and ends the method before the fields or
     * slides are set up.
     */
    private void performScannedResult(String jsonResponse) {
        try {
            List<String> plainLines = new ArrayList<>();
            JSONObject jObj = new JSONObject(jsonResponse);
            String front=null, rear=null;

            if(jObj.has("front")){
                JSONObject f = jObj.optJSONObject("front");
                JSONArray ocrText = f.optJSONArray("ocrData");
                for(int i=0; i<ocrText.length(); i++){
                    plainLines.add(ocrText.optString(i));
                }

                front = f.optString("fileName");
            }

            if(jObj.has("rear")){
                JSONObject r = jObj.optJSONObject("rear");
                JSONArray ocrText = r.optJSONArray("ocrData");
                for(int i=0; i<ocrText.length(); i++){
                    plainLines.add(ocrText.optString(i));
                }

                rear = r.optString("fileName");
            }

            bizAnalys(plainLines);
            // Clears both the view and the parallel list, so index 0 is always the first image
            // added below.
            sliderLayout.removeAllSliders();
            sliders.clear();
            if(TextUtils.isNotNull(front)){
                DefaultSliderView f = new DefaultSliderView(this);
                f.setPicasso(Picasso.get()); // the slider library's own Picasso.with is gone from Picasso 2.8
                f.setScaleType(BaseSliderView.ScaleType.Fit);
                f.image(Uri.parse(front+"")
                                .toString())
                        .error(R.drawable.ic_image_thumb)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(onSliderClickListener);
                sliderLayout.addSlider(f);
                sliders.add(f);
            }
            if(TextUtils.isNotNull(rear)) {
                DefaultSliderView r = new DefaultSliderView(this);
                r.setPicasso(Picasso.get()); // the slider library's own Picasso.with is gone from Picasso 2.8
                r.image(Uri.parse(rear + "")
                                .toString())
                        .error(R.drawable.ic_image_thumb)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(onSliderClickListener);
                sliderLayout.addSlider(r);
                sliders.add(r);
            }

            if(TextUtils.isNull(front) && TextUtils.isNull(rear)) {
                // Built from a drawable resource rather than a file name, for a scan that returned
                // no images.
                DefaultSliderView i = new DefaultSliderView(this);
                i.setPicasso(Picasso.get()); // the slider library's own Picasso.with is gone from Picasso 2.8
                i.image(R.drawable.ic_image_thumb)
                        .error(R.drawable.ic_image_thumb)
                        .setScaleType(BaseSliderView.ScaleType.Fit);
                sliderLayout.addSlider(i);
                sliders.add(i);
            }

            sliderLayout.setCurrentPosition(0);
        }catch (Exception ex) {
            Log.e("ocr res", ex.getMessage() + "");
        }
    }

    /**
     * Parses the lines with BizCard, then posts two steps to the main thread in order: fill the
     * form, then build the chip panel. Chip values come from the object under "BizCard" in
     * BizCard's JSON form, skipping the "others" key and empty values. A JSON error leaves the
     * value list empty, but chips are still built from the raw lines.
     */
    private void bizAnalys(List<String> plainLines) {

        BizCard.make(getApplicationContext(), plainLines, biz -> {
            runOnUiThread(() -> setFieldValues(biz));

            List bizLines = new ArrayList<>();
            try {
                JSONObject jObj = new JSONObject(biz.toString());
                JSONObject jCard = jObj.optJSONObject("BizCard");
                Iterator<String> keyIterator = jCard.keys();
                while (keyIterator.hasNext()){
                    String key = keyIterator.next();
                    if(key.equalsIgnoreCase("others")) // skipped
                        continue;
                    String value = jCard.optString(key);
                    if(!value.isEmpty()) bizLines.add(value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            runOnUiThread(()-> showChipsLayout(plainLines, bizLines));
        });
    }

    /**
     * Copies BizCard's fields into the form, using the full name as the first name when no first
     * name was found. The mobile is then parsed with libphonenumber against the region from
     * LocaleUtils. For example, "+1 650 555 0100" selects "+1" in the spinner and puts
     * "6505550100" in the field.
     */
    void setFieldValues(BizCard biz) {
        tFirstName.setText(biz.firstName.isEmpty() ? biz.name : biz.firstName);
        tLastName.setText(biz.lastName);
        tEmail.setText((biz.email));
        tWebsite.setText(biz.website);
        tCountry.setText((biz.country));
        tMobile.setText((biz.mobile));
        tPhoneDirect.setText(biz.phoneDirect);
        tPhoneOffice.setText((biz.phoneOffice));
        tFax.setText((biz.fax));
        tZip.setText(biz.zip);
        tOrganization.setText(biz.organization);
        tAddr1.setText(biz.addressLine1);
        tAddr2.setText(biz.addressLine2);
        tDesignation.setText(biz.designation);
        tCity.setText((biz.city));
        tState.setText(biz.state);

        // Set default mobile code
        try {
            String mobile = biz.mobile;
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber number = phoneUtil.parse(mobile, LocaleUtils.getCountryIso(this));

            String mobilePrefix = "+" + number.getCountryCode();
            String mobileNumber = number.getNationalNumber() + "";

            tMobile.setText(mobileNumber);
            spMobileCode.setSelection(Country.findPosition(listCountries, mobilePrefix));
        } catch (Exception ex){
            tMobile.setText(biz.mobile+"");
            try {
                TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String simCountry = tManager.getSimCountryIso().toUpperCase();
                int code = Country.findPosition(listCountries, simCountry);
                spMobileCode.setSelection(code);
            } catch(Exception e) {
                spMobileCode.setSelection(0);
            }
        }

    }

    /**
     * Sets the window's soft input mode and, for a non-null view, shows or hides the keyboard for
     * it; showing also moves focus to that view. With a null view only the mode changes.
     */
    public void softKeyboardVisibility(View viewFocused, boolean show) {
        if (show) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            if (viewFocused != null) {
                InputMethodManager mgr =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                viewFocused.requestFocus();
                mgr.showSoftInput(viewFocused, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            if (viewFocused != null) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(viewFocused.getWindowToken(), 0);
            }
        }
    }

    /**
     * Copies a chip's text into a field in a way that suits the field. Name, title and address
     * fields take the whole text. Email, phone, website and zip fields take only the part BizCard
     * extracts, and an empty extraction leaves the field unchanged. Any other field, such as the
     * note, is left as it is.
     */
    void validateDragDropField(TextView dragDropText, EditText targetEditText) {
        switch (targetEditText.getId()) {
            case R.id.tFirstName:
            case R.id.tLastName:
            case R.id.tOrganization:
            case R.id.tDesignation:
            case R.id.tAddr1:
            case R.id.tAddr2:
            case R.id.tCity:
            case R.id.tState:
            case R.id.tCountry:
                targetEditText.setText(dragDropText.getText().toString());
                break;
            case R.id.tEmail:
                String matchedEmail = BizCard.findEmail(dragDropText.getText().toString());
                if(!matchedEmail.isEmpty()) targetEditText.setText(matchedEmail);
                break;
            case R.id.tPhoneOffice:
            case R.id.tPhoneDirect:
            case R.id.tMobile:
            case R.id.tFax:
                String matchedPhone = BizCard.findPhone(dragDropText.getText().toString());
                if(!matchedPhone.isEmpty()) targetEditText.setText(matchedPhone);
                break;
            case R.id.tWebsite:
                String matchedWebsite = BizCard.findWebsite(dragDropText.getText().toString());
                if(!matchedWebsite.isEmpty()) targetEditText.setText(matchedWebsite);
                break;
            case R.id.tZip:
                String matchedZip = BizCard.findNumeric(dragDropText.getText().toString());
                if(!matchedZip.isEmpty()) targetEditText.setText(matchedZip);
                break;
        }
    }

    /**
     * Here event is the DragEvent and hides the selected-list field of the same name. Only
     * plain-text drags are accepted. The field is tinted yellow while a drag hovers over it, and a
     * drop passes the dragged chip (the drag's local state) to validateDragDropField and shows the
     * chip again.
     */
    private View.OnDragListener onDragListener = (v, event) ->
    {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Determines if this View can accept the dragged data
                if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {

                    // returns true to indicate that the View can accept the dragged data.
                    return true;
                }
                // Returns false to indicate that, during the current drag and drop operation,
                // this View will not receive events again until ACTION_DRAG_ENDED is sent.
                return false;

            case DragEvent.ACTION_DRAG_ENTERED:

                // Applies a yellow tint to the View. Return true;
                // the return value is ignored.
                v.getBackground().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);

                // Invalidate the view to force a redraw in the new tint
                v.invalidate();
                return true;

            case DragEvent.ACTION_DRAG_LOCATION:
                // Ignore the event
                return true;
            case DragEvent.ACTION_DRAG_EXITED:
                // Clears the color tint. Returns true; the return value is ignored.
                v.getBackground().clearColorFilter();
                // Invalidate the view to force a redraw in the new tint
                v.invalidate();
                // Shows the dragged chip again when the drag leaves this field.
                if (event.getLocalState() != null
                        && event.getLocalState() instanceof TextView) {
                    TextView tv = (TextView) event.getLocalState();
                    tv.setVisibility(View.VISIBLE);
                }
                Log.d("DRAG Exited", "The drag exited");
                return true;

            case DragEvent.ACTION_DROP:
                // Gets the item containing the dragged data
                ClipData.Item item = event.getClipData().getItemAt(0);
                String dragData = item.getText().toString();

                // Turns off any color tints
                v.getBackground().clearColorFilter();
                // Invalidates the view to force a redraw
                v.invalidate();
                // Returns true. DragEvent.getResult() will return true.

                if(v!=null && v instanceof EditText && event.getLocalState()!=null && event.getLocalState() instanceof TextView) {
                    EditText et = (EditText) v;
                    TextView tv = (TextView) event.getLocalState();

                    validateDragDropField(tv, et);
                    tv.setVisibility(View.VISIBLE);
                }
                // Falls out of the switch to the final return true.
                break;

            // Every view that accepted the drag receives this; after a failed drop the chip is
            // shown again.
            case DragEvent.ACTION_DRAG_ENDED:
                // Turn off any color tinting
                v.getBackground().clearColorFilter();
                // Invalidate the view to force a redraw in the new tint
                v.invalidate();
                // Does a getResult(), and displays what happened.
                if (event.getResult()) {
                    Log.d("DRAG DROP", "The drop was handled.");
                } else if(event.getLocalState()!=null && event.getLocalState() instanceof TextView){
                    TextView tv = (TextView) event.getLocalState();
                    tv.setVisibility(View.VISIBLE);
                    Log.d("DRAG DROP", "The drop didn't work.");
                }
                return true;

            // An unknown action type was received.
            default:
                Log.e("DragDrop Example", "Unknown action type received by OnDragListener.");
                return false;
        }
        return true;
    };

    /**
     * Opens a full-screen viewer for the tapped slide's URL; a slide without a URL is ignored.
     */
    private BaseSliderView.OnSliderClickListener onSliderClickListener = baseSliderView -> {
        String urlMaster = baseSliderView.getUrl();
        if(urlMaster==null) return;

        Intent intent = new Intent(getApplicationContext(), ImageSlidingActivity.class);
        intent.setData(Uri.parse(urlMaster+""));
        startActivity(intent);
    };
}
