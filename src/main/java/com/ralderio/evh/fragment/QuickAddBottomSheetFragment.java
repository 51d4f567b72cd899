/*
 * Quick-add form for a lead, shown as a bottom sheet that cannot be cancelled and is always fully
 * expanded. onViewCreated sets up analytics and the database handle, then calls init, which fills
 * the list spinner from the local database and picks a country code from the SIM. init also adds
 * focus listeners that look for existing leads with the same email or mobile, either in local data
 * or through the server. saveLead checks the chosen list and the fields, and runs the combined
 * duplicate check while either duplicate flag is false; addVisitor then fills the shared visitor
 * through getNewVisitorDetails and stores it. The selected event, the two duplicate flags and the
 * visitor object, which a picked place can also fill, are the state these steps share.
 */
package com.ralderio.evh.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.AddListActivity;
import com.ralderio.evh.activity.LeadDetailsActivity;
import com.ralderio.evh.adapter.DuplicateAdapter;
import com.ralderio.evh.adapter.PlacesAutoCompleteAdapter;
import com.ralderio.evh.adapter.SelectArrayAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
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
import com.ralderio.evh.util.Utility;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.richview.RichSpinner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bottom sheet that builds one new lead from a short form and stores it locally. A host activity
 * that implements addLeadSuccessListener is told after each successful save.
 */
public class QuickAddBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Root returned by onCreateView; onViewCreated hands the same view to init, which binds every
     * widget field to it.
     */
    private View view;
    /**
     * Request code given to checkDayAndRequest. Both onRequestPermissionsResult and
     * onActivityResult compare against it before they start tracking.
     */
    private final int RC_LOCATION = 121;
    /**
     * onActivityResult compares against this field, while startVoiceRecognitionActivity passes the
     * literal 120, so the two values must stay equal.
     */
    private final int RC_SPEECH = 120;
    private FirebaseAnalytics analytics;
    private DBHandler dbHandler;
    /**
     * Used as the request tag for every RestUtil call made from this sheet.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Set in onAttach only when the host implements the interface, otherwise null; addVisitor
     * checks for null before calling it.
     */
    private addLeadSuccessListener listener;
    private RichSpinner selectEvent, countrycode_spinner;
    /**
     * The list the lead will go into. saveLead treats an id of 0 as no list chosen, and
     * getSelectedList returns Event.selectEvent() when the stored id is 0.
     */
    private Event event = Event.selectEvent();
    private TextInputEditText fname, mobile, notes;
    private TextInputLayout tNotes;
    private MaterialAutoCompleteTextView email;
    private SwitchMaterial visGreetCheck, visShareBCard;
    private ShapeableImageView qAddClose;
    private MaterialButton qAddUpdate;
    private MaterialAutoCompleteTextView qAddOrg;
    private PlacesAutoCompleteAdapter placesAutoCompleteAdapter;
    /**
     * Code of the country chosen in the mobile code spinner. Only that spinner's selection
     * listener sets it; saveLead and getNewVisitorDetails read it.
     */
    private String phonecode;
    /**
     * Replaced in init; positions in the country spinner index straight into this list, so spinner
     * and list must hold the same items in the same order.
     */
    private List<Country> listCountries = new ArrayList<>();
    private LocationManager locationManager;
    /**
     * Latest fix from the LocationManager callback. Both stay 0 until a location arrives, and
     * whatever value they hold at save time goes into the lead.
     */
    private double currentLatitude = 0d, currentLongitude = 0d;
    /**
     * True means the current email or mobile needs no further duplicate lookup. Edits reset them
     * to false, and saveLead calls addVisitor directly only when both are true.
     */
    private boolean emailDuplicateChecked = false, mobileDuplicateChecked = false;
    /**
     * One instance for the fragment's life. A picked place and gps2Address fill its company and
     * address fields first, then getNewVisitorDetails fills the rest before it is stored, so
     * values from an earlier place pick stay until they are overwritten.
     */
    private final Visitor visitor = new Visitor();
    /**
     * Events loaded from the database with the placeholder at index 0, so a spinner position maps
     * straight to an index in this list.
     */
    private List<Event> eventList;

    /**
     * Returns the form layout as the fragment's view and makes the dialog from onCreateDialog
     * non-cancellable. onViewCreated receives this view, so all the field lookups in init bind to
     * it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_quick_add, container, false);
        // DialogFragment builds its dialog through onCreateDialog before onCreateView runs, so
        // getDialog is non-null here and the cast matches the BottomSheetDialog built there.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // Back presses and outside taps do not close the sheet. It closes through qAddClose or
        // through the dismiss in addVisitor after a save.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        view.setBackgroundResource(R.drawable.rounded_background);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NoBackgroundDialogTheme);
        dialog.show();

        return view;
    }

    /**
     * Builds the bottom sheet with the no-background theme and a rounded form. The sheet opens
     * fully expanded and cannot be dragged, so it cannot be swiped down or left half open.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Create a BottomSheetDialog with a custom theme style
        BottomSheetDialog dialog =
                new BottomSheetDialog(requireActivity(), R.style.NoBackgroundDialogTheme);

        // Inflate the view from the layout file
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.activity_quick_add, null);
        view.setBackgroundResource(R.drawable.rounded_background);// Rounded background for the root layout
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Resize the window when the soft keyboard is shown
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // BottomSheetBehavior.from needs the sheet container, and that container exists only after
        // setContentView. That is why this step comes after setContentView and reads the content
        // view's parent.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setDraggable(false);
        return dialog;
    }

    /**
     * Order matters: analytics and dbHandler must be set before init and freeForeverAlert, because
     * both read them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        dbHandler = DBHandler.getInstance(requireActivity());
        init(view);
        freeForeverAlert();

        // Location tracking implementation
        locationManager = new LocationManager(requireActivity(), location -> {
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
        });
        // Whether the request dialog or the system settings screen answers, the result comes back
        // with RC_LOCATION in onRequestPermissionsResult or onActivityResult, and either one
        // starts tracking.
        locationManager.checkDayAndRequest(RC_LOCATION);
    }

    /**
     * Shows at most one upgrade prompt each time the sheet opens, and only for trial accounts of
     * type "P4". Each of the count windows 50–75, 125–150 and 200–225 prompts until either of its
     * buttons sets that window's SharedPref flag. Above those windows the prompt appears whenever
     * the count is over the org credits and a multiple of 10, with no flag. Example: 60 leads with
     * the flag unset use the first branch; with 200 credits, 230 uses the last branch and 231
     * shows nothing.
     */
    private void freeForeverAlert() {
        try {
            int visitorsCount = dbHandler.getAllVisitorCount(0);
            // The three windows do not overlap, so at most one of them matches, and the credit
            // branch is tried only when none of them did.
            if (visitorsCount >= 50 && visitorsCount <= 75 && !SharedPref.getMotivated75Leads() && Account.getAccountType().equals("P4") && Account.isTrialAccount()) {
                new MaterialDialog.Builder(requireActivity())
                        .cancelable(false)
                        .title(R.string.upgrade_enjoy_full_capacity)
                        .content(getString(R.string.upgrade_content_below_limit, Account.getOrgCredits(), visitorsCount))
                        .negativeText(R.string.later)
                        .onNegative((dialog, which) -> {
                            // Once this flag is set, the prompt for this window never appears
                            // again, whichever button was pressed.
                            SharedPref.setMotivated75Leads(true);
                            dialog.dismiss();
                        })
                        .positiveText(R.string.upgrade_today_one_month_free)
                        .onPositive((dialog, which) -> {
                            // Logs the payment action, marks the window as done and opens
                            // PlanCheckFragment through the host activity's fragment manager.
                            analytics.logEvent("Action_MakePayment", null);
                            SharedPref.setMotivated75Leads(true);
                            PlanCheckFragment planCheckFragment = new PlanCheckFragment();
                            planCheckFragment.show(requireActivity().getSupportFragmentManager(), "PlanCheckFragment");
                        }).show();
            } else if (visitorsCount >= 125 && visitorsCount <= 150 && !SharedPref.getMotivated150Leads() && Account.getAccountType().equals("P4") && Account.isTrialAccount()) {
                new MaterialDialog.Builder(requireActivity())
                        .cancelable(false)
                        .title(R.string.upgrade_enjoy_full_capacity)
                        .content(getString(R.string.upgrade_content_below_limit, Account.getOrgCredits(), visitorsCount))
                        .negativeText(getString(R.string.later))
                        .onNegative((dialog, which) -> {
                            SharedPref.setMotivated150Leads(true);
                            dialog.dismiss();
                        })
                        .positiveText(getString(R.string.upgrade_today_one_month_free))
                        .onPositive((dialog, which) -> {
                            analytics.logEvent("Action_MakePayment", null);
                            SharedPref.setMotivated150Leads(true);
                            PlanCheckFragment planCheckFragment = new PlanCheckFragment();
                            planCheckFragment.show(requireActivity().getSupportFragmentManager(), "PlanCheckFragment");
                        }).show();
            } else if (visitorsCount >= 200 && visitorsCount <= 225 && !SharedPref.getMotivated225Leads() && Account.getAccountType().equals("P4") && Account.isTrialAccount()) {
                new MaterialDialog.Builder(requireActivity())
                        .cancelable(false)
                        .title(R.string.upgrade_enjoy_full_capacity)
                        .content(getString(R.string.upgrade_content_below_limit, Account.getOrgCredits(), visitorsCount))
                        .negativeText(R.string.later)
                        .onNegative((dialog, which) -> {
                            SharedPref.setMotivated225Leads(true);
                            dialog.dismiss();
                        })
                        .positiveText(R.string.upgrade_today_one_month_free)
                        .onPositive((dialog, which) -> {
                            analytics.logEvent("Action_MakePayment", null);
                            SharedPref.setMotivated225Leads(true);
                            PlanCheckFragment planCheckFragment = new PlanCheckFragment();
                            planCheckFragment.show(requireActivity().getSupportFragmentManager(), "PlanCheckFragment");
                        }).show();
            } else if (visitorsCount > Account.getOrgCredits() && (visitorsCount % 10) == 0 && Account.getAccountType().equals("P4") && Account.isTrialAccount()) {
                new MaterialDialog.Builder(requireActivity())
                        .cancelable(false)
                        .title(getString(R.string.upgrade_enjoy_full_capacity))
                        .content(getString(R.string.upgrade_content_above_limit, Account.getOrgCredits()))
                        .negativeText(R.string.later)
                        .onNegative((dialog, which) -> dialog.dismiss())
                        .positiveText(R.string.upgrade_today_one_month_free)
                        .onPositive((dialog, which) -> {
                            analytics.logEvent("Action_MakePayment", null);
                            PlanCheckFragment planCheckFragment = new PlanCheckFragment();
                            planCheckFragment.show(requireActivity().getSupportFragmentManager(), "PlanCheckFragment");
                        }).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Initialize views and set listeners
    public void init(View view) {

        selectEvent = view.findViewById(R.id.spEvent);
        fname = view.findViewById(R.id.firstNm);
        email = view.findViewById(R.id.eml);
        mobile = view.findViewById(R.id.tMobile);
        tNotes = view.findViewById(R.id.tFollowupNotes);
        notes = view.findViewById(R.id.leadNotes);
        visGreetCheck = view.findViewById(R.id.visGreetCheck);
        visShareBCard = view.findViewById(R.id.visShareBCard);
        qAddUpdate = view.findViewById(R.id.qAddUpdate);
        qAddClose = view.findViewById(R.id.qAddClose);

        eventList = dbHandler.getAllEvents();
        // The placeholder goes in at index 0, so real lists start at position 1 and a spinner
        // position indexes eventList directly.
        eventList.add(0, Event.selectEvent());

        // Setup event list spinner
        ArrayAdapter<Event> dataAdapter = new ArrayAdapter<>(
                requireActivity(), android.R.layout.simple_spinner_item, eventList
        );
        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        selectEvent.setAdapter(dataAdapter);
        ((View) selectEvent.getParent()).setOnClickListener(view1 -> selectEvent.performClick());

        selectEvent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                // Each selection stores the chosen list's id in SharedPref. getSelectedList reads
                // it back the next time the sheet opens, and choosing the placeholder stores its
                // id too.
                event = (Event) arg0.getItemAtPosition(arg2);
                SharedPref.setCurrentEventId(event.getId());
                // onEventSelected sets the greeting and share switches from the newly chosen list.
                onEventSelected();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Last selected List event
        event = getSelectedList();
        // indexOf relies on Event.equals to find the stored event among the freshly loaded ones.
        selectEvent.setSelection(eventList.indexOf(event));

        // First names of existing visitors (the adapter is not attached to any view)
        List<String> emailList = dbHandler.getValuesByColumn("visitor", "firstName");
        ArrayAdapter<String> emailAdapter = new ArrayAdapter<>(requireActivity(), R.layout.support_simple_spinner_dropdown_item, emailList);

        countrycode_spinner = view.findViewById(R.id.spMobileCode);
        qAddOrg = view.findViewById(R.id.qAddOrg);

        // Logs an analytics event named after this class each time the form is set up.
        analytics.logEvent(this.getClass().getSimpleName(), null);

        // Setup mobile number country code flag spinner
        TelephonyManager tm = (TelephonyManager) requireActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's ISO country code, upper-cased, is looked up in the country list to choose the
        // starting entry.
        String countryCodeValue = tm.getSimCountryIso().toUpperCase();
        listCountries = Country.getAllCountries(requireActivity());
        int countryPosition = Country.findPosition(listCountries, countryCodeValue);
        SelectArrayAdapter<Country> countryAdapter = new SelectArrayAdapter<>(requireActivity(), R.layout.support_simple_spinner_dropdown_item, listCountries);
        countryAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        countrycode_spinner.setAdapter(countryAdapter);
        // phonecode is set only by the listener below, so it stays null until the spinner reports
        // a selection.
        countrycode_spinner.setSelection(countryPosition);
        countrycode_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Country country = countryAdapter.getItem(position);
                    phonecode = country.getCode();
                    ((TextView) view).setText(phonecode.isEmpty() ? country.getDisplayName() : phonecode);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Setup email and mobile number duplicate check on focus change
        email.setOnFocusChangeListener((v, isFocused) -> {
            // Leaving the email field runs the email check only if no check has run since the last
            // reset. The reset happens only on edits whose text contains "@".
            if (!isFocused && !emailDuplicateChecked) checkDuplicateEmail();
        });
        mobile.setOnFocusChangeListener((v, isFocused) -> {
            if (!isFocused && !mobileDuplicateChecked) checkDuplicateMobileNo();
        });
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the mobile text, including deleting characters, means the number
                // has to be checked again.
                mobileDuplicateChecked = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Setup email autocomplete for popular email host names
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Suggestions are rebuilt on every edit, but only once the text contains "@".
                if (s.toString().contains("@")) {
                    String prefix = "";
                    String emailString = s.toString();
                    if (emailString.contains("@")) {
                        // Keeps the text up to and including the first "@" and drops everything
                        // after it; for example, "ann@gm" becomes "ann@", and each suggestion is
                        // that prefix followed by a domain.
                        prefix = emailString.replaceAll("@(.*)", "@");
                    }
                    String[] emailArray = {"gmail.com", "yahoo.com", "hotmail.com", "office365.com", "rediff.com", "aol.com", "outlook.com"};
                    List<String> emailProviderList = new ArrayList<>();
                    // The list was just created and is empty, so this test passes and all seven
                    // domains are added after the prefix.
                    if (!emailProviderList.contains(prefix + emailArray[0]) && !emailProviderList.contains(prefix + emailArray[1])) {
                        emailProviderList.add(prefix + emailArray[0]);
                        emailProviderList.add(prefix + emailArray[1]);
                        emailProviderList.add(prefix + emailArray[2]);
                        emailProviderList.add(prefix + emailArray[3]);
                        emailProviderList.add(prefix + emailArray[4]);
                        emailProviderList.add(prefix + emailArray[5]);
                        emailProviderList.add(prefix + emailArray[6]);
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.support_simple_spinner_dropdown_item, emailProviderList);
                    adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                    // A threshold of 1 lets the dropdown show after one character, and a new
                    // adapter replaces the old one on each qualifying keystroke.
                    email.setThreshold(1);
                    email.setAdapter(adapter);
                    // Clearing the flag makes the email check run again the next time the field
                    // loses focus.
                    emailDuplicateChecked = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        onEventSelected(); // Apply the greeting and share settings of the selected list

        /* Setting up speech to text option for notes */
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Counts the installed activities that handle speech recognition; with none, the
        // microphone icon on the notes field is hidden.
        int templates = requireActivity().getPackageManager().queryIntentActivities(intent, 0).size();
        if (templates == 0) {
            tNotes.setEndIconVisible(false);
        }
        // The icon's click still goes through startVoiceRecognitionActivity, which shows a toast
        // if no speech activity can be started.
        tNotes.setEndIconOnClickListener(v -> startVoiceRecognitionActivity());

        /* Set up Places Api for Auto Populate Based on Organization name */
        if (!Account.isTrialAccount() && !"FR".equals(Account.getAccountType())) {
            placesAutoCompleteAdapter = new PlacesAutoCompleteAdapter(requireActivity());
            qAddOrg.setAdapter(placesAutoCompleteAdapter);
            qAddOrg.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Filtering runs in beforeTextChanged, so it gets the text as it was before
                    // the edit; for example, typing "e" after "Acm" filters with "Acm".
                    placesAutoCompleteAdapter.getFilter().filter(charSequence);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }
            });

            // Picking a suggestion fetches the full place. On success the company text is filled
            // in, and the visitor's coordinates, phone, website and address fields are filled from
            // the place.
            qAddOrg.setOnItemClickListener((adapterView, view1, position, id) -> placesAutoCompleteAdapter.fetchPlace(position)
                    .addOnSuccessListener((FetchPlaceResponse response) -> {
                        Place place = response.getPlace();
                        // Coordinates are written only when the place has a location; otherwise
                        // any values from an earlier pick remain.
                        LatLng destLatLng = place.getLocation();
                        if (destLatLng != null) {
                            visitor.setLeadLatitude(destLatLng.latitude);
                            visitor.setLeadLongitude(destLatLng.longitude);
                        }
                        qAddOrg.setText(TextUtils.isNotNull(place.getDisplayName()) ? Html.fromHtml(place.getDisplayName()) : "");
                        // Setting the text fires the watcher and filters again, so the dropdown is
                        // closed right away.
                        qAddOrg.dismissDropDown();
                        visitor.setPhone(TextUtils.isNotNull(place.getInternationalPhoneNumber()) ? HtmlCompat.fromHtml(place.getInternationalPhoneNumber(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString() : "");
                        visitor.setWebsite(TextUtils.isNotNull(String.valueOf(place.getWebsiteUri())) ? HtmlCompat.fromHtml(String.valueOf(place.getWebsiteUri()), HtmlCompat.FROM_HTML_MODE_COMPACT).toString() : "");
                        if (TextUtils.isNotNull(place.getFormattedAddress())) {
                            // The formatted address is first stored whole as address1. gps2Address
                            // then geocodes it and, if an Address comes back, replaces address1
                            // with what remains once the other parts are split out.
                            String geoAddress = HtmlCompat.fromHtml(place.getFormattedAddress(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString();
                            visitor.setAddress1(geoAddress);
                            gps2Address(Utility.getGeoAddress(requireActivity(), geoAddress));
                        }
                    }).addOnFailureListener((exception) -> {
                        // Only ApiException failures show a toast with the error message; other
                        // failures are silent.
                        if (exception instanceof ApiException) {
                            Toast.makeText(requireActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }));
        }
        // A list greeting value of 0 turns the switch on. onEventSelected uses the same mapping,
        // and getNewVisitorDetails reverses it when saving.
        visGreetCheck.setChecked(event.getGreeting() == 0);
        visShareBCard.setVisibility(event.getGreeting() == 0 ? View.VISIBLE : View.GONE);
        visShareBCard.setChecked(event.getShareList() == 0);
        // The share switch is shown only while greeting is on. Its checked state stays the same
        // while it is hidden and is still saved.
        visGreetCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                visShareBCard.setVisibility(View.VISIBLE);
            } else {
                visShareBCard.setVisibility(View.GONE);
            }
        });
        qAddUpdate.setOnClickListener(view12 -> saveLead());
        qAddClose.setOnClickListener(view13 -> dismiss());
    }

    /**
     * Splits a geocoded Address into the visitor's address fields. It removes postal code,
     * country, state, city and sublocality, in that order, each with an optional following comma,
     * from the first address line. Each part is used as a regular expression, and every match is
     * removed, not only the first. Example: "12 Main St, Springfield, IL 62701, USA" with postal
     * "62701", country "USA", state "IL" and city "Springfield" leaves "12 Main St," as address1.
     * A null Address changes nothing.
     */
    void gps2Address(Address address) {
        if (address == null) return;
        String address1 = "";
        if (TextUtils.isNotNull(address.getAddressLine(0))) {
            address1 = address.getAddressLine(0).trim();
        }
        String postalCode = "";
        if (TextUtils.isNotNull(address.getPostalCode())) {
            postalCode = address.getPostalCode().trim();
            address1 = address1.replaceAll(postalCode + ",?", " ").trim();
        }
        String country = "";
        if (TextUtils.isNotNull(address.getCountryName())) {
            country = address.getCountryName().trim();
            address1 = address1.replaceAll(country + ",?", " ").trim();
        }
        String state = "";
        if (TextUtils.isNotNull(address.getAdminArea())) {
            state = address.getAdminArea().trim();
            address1 = address1.replaceAll(state + ",?", " ").trim();
        }
        String city = "";
        if (TextUtils.isNotNull(address.getLocality())) {
            city = address.getLocality().trim();
            address1 = address1.replaceAll(city + ",?", " ").trim();
        }
        String address2 = "";
        if (TextUtils.isNotNull(address.getSubLocality())) {
            address2 = address.getSubLocality().trim();
            address1 = address1.replaceAll(address2 + ",?", " ").trim();
        }
        visitor.setAddress1(address1);
        visitor.setAddress2(address2);
        visitor.setCity(city);
        visitor.setState(state);
        visitor.setZip(postalCode);
        visitor.setCountry(country);
        // Moves the country code spinner using the country name; its selection listener then
        // updates phonecode to match.
        countrycode_spinner.setSelection(Country.findPosition(listCountries, country));
    }

    /**
     * Starts free-form speech input with the add-notes prompt. If no activity can take the intent,
     * the ActivityNotFoundException is caught and a toast explains that speech is not supported.
     */
    private void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.add_notes));
        try {
            startActivityForResult(intent, 120);
        } catch (ActivityNotFoundException a) {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.speech_not_supported));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first recognition result is added to the notes after a space; for example, notes
        // "met at booth" plus "wants demo" becomes "met at booth wants demo".
        if (requestCode == RC_SPEECH) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> dataList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                notes.append(" " + dataList.get(0));
            } else if (resultCode == RecognizerIntent.RESULT_NETWORK_ERROR) {
                DialogUtils.showToastShort(requireActivity(), getString(R.string.network_error));
            } else if (resultCode == RecognizerIntent.RESULT_NO_MATCH) {
                DialogUtils.showToastShort(requireActivity(), getString(R.string.no_match));
            } else if (resultCode == RecognizerIntent.RESULT_SERVER_ERROR) {
                DialogUtils.showToastShort(requireActivity(), getString(R.string.server_error));
            }
        } else if (requestCode == RC_LOCATION) {
            // Tracking starts for this request code whatever the result code is.
            locationManager.startLocationTracking();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter exists only when init took the Places branch, so the null check covers every
        // other account.
        if (placesAutoCompleteAdapter != null) {
            placesAutoCompleteAdapter.deinitialize();
        }
    }


    //displays alert message for greeting email
    public void alert_info_ge() {
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.send_greeting_email)
                .content(R.string.info_greeting_email)
                .positiveText(R.string.got_it)
                .onPositive((dialog, which) -> {

                }).show();
    }

    //displays alert message for sharing the digital business card
    public void alert_info() {
        // Information dialog about sharing the digital business card, with a single
        // acknowledgement button.
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.share_digi_business)
                .content(R.string.instant_share)
                .positiveText(R.string.got_it)
                .show();
    }

    // Applies the greeting and share settings of the selected list
    public void onEventSelected() {
        // Called from the spinner listener and from init. Selecting the position already shown
        // does not fire the listener again, so the two do not call each other in a loop.
        selectEvent.setSelection(eventList.indexOf(event));
        visGreetCheck.setChecked(event.getGreeting() == 0);
        visShareBCard.setVisibility(event.getGreeting() == 0 ? View.VISIBLE : View.GONE);
        visShareBCard.setChecked(event.getShareList() == 0);
    }

    // Retrieves the last selected list
    public Event getSelectedList() {
        // Also writes the result into the event field, so calling this changes the sheet's current
        // list as well as returning it.
        event = SharedPref.getCurrentEventId() == 0 ? Event.selectEvent() : dbHandler.getEvent(SharedPref.getCurrentEventId());
        return event;
    }

    // save Lead function
    public void saveLead() {
        if (event.getId() == 0) {
            Toast.makeText(requireActivity(), R.string.please_select_list, Toast.LENGTH_SHORT).show();
        } else if (event.getServerEventId() == null || event.getServerEventId() <= 0) {
            createEventDialog();
        } else {
            if (event.getStatus() == 1) {
                Toast.makeText(requireActivity(), R.string.cant_add2deleted_list, Toast.LENGTH_SHORT).show();
            } else if (fname.getText().toString().isEmpty()) {
                Toast.makeText(requireActivity(), R.string.enter_first_name, Toast.LENGTH_SHORT).show();
            } else if (!TextUtils.validateEmail(email.getText().toString()) && !TextUtils.validateMobile(mobile.getText().toString())) {
                Toast.makeText(requireActivity(), R.string.validEmail_Phone_req, Toast.LENGTH_SHORT).show();
            } else if ((TextUtils.validateMobile(mobile.getText().toString()) && phonecode.trim().isEmpty())) {
                Toast.makeText(requireActivity(), R.string.select_country_code, Toast.LENGTH_SHORT).show();
            } else if (!emailDuplicateChecked || !mobileDuplicateChecked) {
                // The combined check ends in addVisitor or in a duplicate dialog, so the lead may
                // be saved later in the response callback and not here.
                checkDuplicateMobileNoOrEmail();
            } else {
                addVisitor();
            }
        }
        analytics.logEvent("Action_Save_Lead", null);
    }

    //adding visitor to database
    private void addVisitor() {
        // The row id returned by the database is cast to int, and only a positive id counts as
        // success.
        int vid = (int) dbHandler.addVisitor(getNewVisitorDetails());
        if (vid > 0) {
            // Stores the saved list as the current one so the next quick add starts with it.
            SharedPref.setCurrentEventId(event.getId());
            Log.d("Eventname0", String.valueOf(SharedPref.getCurrentEventId()));
            DialogUtils.showToastLong(requireActivity(), getString(R.string.saved_successfully));
            // Sets the host activity's result to OK, then closes the sheet. The listener is told
            // after dismiss, and the dbHandler.addUBT call runs last.
            getActivity().setResult(Activity.RESULT_OK);
            dismiss();
            if (listener != null) listener.addLeadSuccess();
            dbHandler.addUBT(19);
        } else {
            DialogUtils.showToastShort(requireActivity(), getString(R.string.please_try_again));
        }
    }


    // Picks up the success listener from the host activity
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is taken only from a host that implements the interface; other hosts get no
        // save callback.
        if (context instanceof QuickAddBottomSheetFragment.addLeadSuccessListener) {
            listener = (QuickAddBottomSheetFragment.addLeadSuccessListener) context;
        }
    }

    // Callback for a successfully added lead
    public interface addLeadSuccessListener {
        void addLeadSuccess();
    }

    /**
     * Runs at save time for the fields still unchecked. Online, it asks the server about only
     * those fields, counts exact matches in the reply, and marks as checked each field with no
     * match. It then shows a dialog if any field is still unchecked, or saves otherwise. Offline,
     * it does the same with the local query result. Example: email checked on blur and mobile
     * edited afterwards means only the mobile is sent.
     */
    private void checkDuplicateMobileNoOrEmail() {
        String mobile = this.mobile.getText().toString().trim();
        // The code is read from the spinner position in listCountries, not from phonecode.
        String countryCode = listCountries.get(countrycode_spinner.getSelectedItemPosition()).getCode();
        String email = this.email.getText().toString().trim();
        // A filled mobile of three characters or fewer, such as "123", is rejected here, and
        // nothing is saved.
        if (TextUtils.isNotNull(mobile) && mobile.length() <= 3) {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.mobile_invalid));
        } else if (TextUtils.isNotNull(mobile) && !countryCode.contains("+")) {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.select_mobile_code));
        } else if (TextUtils.isNotNull(email) && !TextUtils.validateEmail(email)) {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.email_address_invalid));
        } else if (TextUtils.isNotNull(email) || TextUtils.isNotNull(mobile)) {
            // An empty field counts as checked. Example: email filled and mobile empty sets the
            // mobile flag to true, so only the email is looked up.
            emailDuplicateChecked = !TextUtils.isNotNull(email) || emailDuplicateChecked;
            mobileDuplicateChecked = !TextUtils.isNotNull(mobile) || mobileDuplicateChecked;
            // The local lookup runs before the network test, and its result is used only in the
            // offline branch.
            List<Visitor> visitors = new ArrayList<>();
            if (!emailDuplicateChecked && !mobileDuplicateChecked) {
                visitors = dbHandler.getDuplicateVisitorByEmailMobile(email, mobile);
            } else if (!emailDuplicateChecked) {
                visitors = dbHandler.getDuplicateVisitorByEmail(email, "");
            } else if (!mobileDuplicateChecked) {
                visitors = dbHandler.getDuplicateVisitorByMobile(mobile, "");
            }
            // Unlike the focus checks, this save-time lookup does not depend on the user's role.
            if (PhoneUtils.isNetworkAvailable(requireActivity())) {
                RestUtil restUtil = RestUtil.getInstance();
                restUtil.setResponseListener(response -> {
                    boolean handled = false;
                    try {
                        // The reply must be a JSON array; a failed cast goes to the catch block,
                        // which saves the lead.
                        JSONArray jArray = (JSONArray) response;
                        List<Visitor> visitorList = new ArrayList<>();
                        int emailMatches = 0;
                        int mobileMatches = 0;
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject object = jArray.optJSONObject(i);
                            // A local copy is used when one exists for the server id. Otherwise a
                            // visitor is built from the JSON, including email and mobile, so the
                            // counts below can compare them.
                            Visitor visitor = dbHandler.getVisitorDetailsByServerId(object.optInt("id"));
                            if (visitor == null) {
                                visitor = new Visitor();
                                visitor.setServerVisitorId(object.optInt("id"));
                                visitor.setFirstName(object.optString("firstName"));
                                visitor.setLastName(object.optString("lastName"));
                                visitor.setAssignTo(object.optInt("gAssignTo"));
                                visitor.setEventName(object.optString("eventName"));
                                visitor.setEmail(object.optString("email"));
                                visitor.setMobile(object.optString("mobile"));
                            }
                            visitorList.add(visitor);
                            // Matches compare the trimmed input with the stored value, ignoring
                            // case. Mobile numbers are compared as typed, so "555 1234" does not
                            // match "5551234".
                            if (TextUtils.isNotNull(email) && email.equalsIgnoreCase(visitor.getEmail())) {
                                emailMatches++;
                            }
                            if (TextUtils.isNotNull(mobile) && mobile.equalsIgnoreCase(visitor.getMobile())) {
                                mobileMatches++;
                            }
                        }
                        // Example: two rows that match only the mobile give emailMatches 0. The
                        // email flag becomes true and the mobile flag stays false, so the dialog
                        // lists the mobile matches.
                        if (emailMatches == 0) emailDuplicateChecked = true;
                        if (mobileMatches == 0) mobileDuplicateChecked = true;
                        // After this point a later exception no longer saves the lead. Before it,
                        // a failed reply or parse falls back to saving the lead.
                        handled = true;
                        if (!emailDuplicateChecked || !mobileDuplicateChecked) {
                            duplicateMobileNoEmailDialog(visitorList);
                        } else {
                            addVisitor();
                        }

                    } catch (Exception ex) {
                        if (!handled) addVisitor();
                        ex.printStackTrace();
                    }
                    // The progress dialog is hidden once the reply is handled, whether or not an
                    // exception was caught.
                    DialogUtils.hidepDialog();
                });
                restUtil.requestJSONArray(TAG, 0, "visitor/checkLeadDuplication?" +
                        "organizationId=" + Account.getOrganizationId() +
                        (emailDuplicateChecked ? "" : ("&email=" + URLEncoder.encode(email))) +
                        (mobileDuplicateChecked ? "" : ("&mobile=" + URLEncoder.encode(mobile) + "&mobileCode=" + URLEncoder.encode(countryCode))));
                // The progress dialog appears after the request is queued and is hidden in the
                // response listener.
                DialogUtils.showpDialog(requireActivity(), getString(R.string.please_wait));
            } else {
                // Offline with no local match, the lead is saved at once.
                if (visitors.size() == 0) {
                    addVisitor();
                } else {
                    int emailMatches = 0;
                    int mobileMatches = 0;
                    for (Visitor lead : visitors) {
                        if (TextUtils.isNotNull(email) && email.equalsIgnoreCase(lead.getEmail())) {
                            emailMatches++;
                        }
                        if (TextUtils.isNotNull(mobile) && mobile.equalsIgnoreCase(lead.getMobile())) {
                            mobileMatches++;
                        }
                    }
                    // Same counting as online; fields that found no match are marked checked, and
                    // the dialog filters the list again.
                    if (emailMatches == 0) emailDuplicateChecked = true;
                    if (mobileMatches == 0) mobileDuplicateChecked = true;
                    duplicateMobileNoEmailDialog(visitors);
                }
            }
        } else {
            // With both fields empty there is nothing to look up, and the lead is saved.
            addVisitor();
        }
    }

    //Displays dialog for is there any Duplicate MobileNo Email
    private void duplicateMobileNoEmailDialog(List<Visitor> visitors) {
        String mobile = this.mobile.getText().toString().trim();
        String countryCode = listCountries.get(countrycode_spinner.getSelectedItemPosition()).getCode();
        String email = this.email.getText().toString().trim();
        List<Visitor> visitorList = new ArrayList<>();
        if (!emailDuplicateChecked) {
            for (int i = 0; i < visitors.size(); i++) {
                if (email.equalsIgnoreCase(visitors.get(i).getEmail())) {
                    visitorList.add(visitors.get(i));
                }
            }
        } else if (!mobileDuplicateChecked) {
            for (int i = 0; i < visitors.size(); i++) {
                if (mobile.equalsIgnoreCase(visitors.get(i).getMobile())) {
                    visitorList.add(visitors.get(i));
                }
            }
        }
        // Tapping a row opens LeadDetailsActivity with that visitor's local id.
        DuplicateAdapter adapter = new DuplicateAdapter(visitorList, position -> {
            Intent intent = new Intent(requireActivity(), LeadDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", visitorList.get(position).getId());
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        MaterialDialog dialog = new MaterialDialog.Builder(requireActivity())
                .title(R.string.lead_already_exists)
                .content(
                        !emailDuplicateChecked ? getString(R.string.lead_email_already_exists, email) :
                                !mobileDuplicateChecked ? getString(R.string.lead_mobile_already_exists, mobile) : ""
                )
                .itemsColor(Color.parseColor("#000000"))
                .contentColor(Color.parseColor("#8a8a8a"))
                .adapter(adapter, null)
                .neutralText(R.string.close)
                .onNeutral((dialog1, which) -> dialog1.cancel())
                .negativeText(R.string.next)
                .onNegative((dialog1, which) -> {
                    emailDuplicateChecked = true;
                    dialog1.dismiss();
                    // Reopening with the same list now filters by mobile, because the email flag
                    // is set.
                    duplicateMobileNoEmailDialog(visitors);
                })
                .positiveText(R.string.add_anyway)
                .onPositive((dialog1, which) -> addVisitor())
                .build();
        // Button visibility is fixed when the dialog is built, using the flags at that moment.
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(emailDuplicateChecked || mobileDuplicateChecked ? View.VISIBLE : View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(emailDuplicateChecked || mobileDuplicateChecked ? View.GONE : View.VISIBLE);
        dialog.show();
    }

    /**
     * The server is asked only when online and the role id is 3 or 4; otherwise only local data is
     * used. Unless validation fails, the flag is set at the end, even before the response
     * arrives, so this runs once per edit.
     */
    private void checkDuplicateMobileNo() {
        String mobile = this.mobile.getText().toString().trim();
        String countryCode = listCountries.get(countrycode_spinner.getSelectedItemPosition()).getCode();
        // A filled mobile of three characters or fewer only gets a toast; the flag stays false so
        // the check runs again when focus leaves.
        if (TextUtils.isNotNull(mobile) && mobile.length() <= 3) {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.mobile_invalid));
        } else if (TextUtils.isNotNull(mobile) && !countryCode.contains("+")) {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.select_mobile_code));
        } else if (TextUtils.isNotNull(mobile)) {
            // The local lookup always runs. Its result is used when offline or when the user's
            // role id is not 3 or 4.
            List<Visitor> visitors = dbHandler.getDuplicateVisitorByMobile(mobile, "");
            if (PhoneUtils.isNetworkAvailable(requireActivity()) && (Account.getUserRoleId() == 3 || Account.getUserRoleId() == 4)) {
                RestUtil restUtil = RestUtil.getInstance();
                restUtil.setResponseListener(response -> {
                    try {
                        JSONArray jArray = (JSONArray) response;
                        List<Visitor> visitorList = new ArrayList<>();
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject object = jArray.optJSONObject(i);
                            Visitor visitor = dbHandler.getVisitorDetailsByServerId(object.optInt("id"));
                            if (visitor == null) {
                                visitor = new Visitor();
                                visitor.setServerVisitorId(object.optInt("id"));
                                visitor.setFirstName(object.optString("firstName"));
                                visitor.setLastName(object.optString("lastName"));
                                visitor.setAssignTo(object.optInt("gAssignTo"));
                                visitor.setEventName(object.optString("eventName"));
                            }
                            // Every server row is listed, using the local copy when there is one.
                            visitorList.add(visitor);
                        }
                        if (visitorList.size() > 0) {
                            // A dialog is shown only when the server returned at least one row; an
                            // empty reply shows nothing.
                            duplicateMobileNoDialog(visitorList);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
                // Sends the organization id with the URL-encoded mobile and the spinner's country
                // code.
                restUtil.requestJSONArray(TAG, 0, "visitor/checkLeadDuplication?" +
                        "organizationId=" + Account.getOrganizationId() + "&mobile=" + URLEncoder.encode(mobile) + "&mobileCode=" + URLEncoder.encode(countryCode));
            } else {
                if (visitors.size() > 0) {
                    duplicateMobileNoDialog(visitors);
                }
            }
        }
        // True for an empty field, or for one longer than three characters with a "+" code; for
        // example, "12345" with "+1" gives true, and a rejected value stays false.
        mobileDuplicateChecked = !TextUtils.isNotNull(mobile) || (mobile.length() > 3 && countryCode.contains("+"));
    }

    //Displays dialog for is there any Duplicate MobileNo
    private void duplicateMobileNoDialog(List<Visitor> visitors) {
        String mobile = this.mobile.getText().toString().trim();
        String countryCode = listCountries.get(countrycode_spinner.getSelectedItemPosition()).getCode();
        DuplicateAdapter adapter = new DuplicateAdapter(visitors, position -> {
            Intent intent = new Intent(requireActivity(), LeadDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", visitors.get(position).getId());
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.lead_already_exists)
                .content(getString(R.string.lead_mobile_already_exists,
                        mobile))
                .itemsColor(Color.parseColor("#000000"))
                .contentColor(Color.parseColor("#8a8a8a"))
                .adapter(adapter, null)
                .negativeText(R.string.close)
                .onNegative((dialog, which) -> dialog.cancel())
                .build()
                .show();
    }

    /**
     * Same flow as the mobile check.
     */
    private void checkDuplicateEmail() {
        String email = this.email.getText().toString().trim();
        // An invalid filled email gets a toast, and the flag below stays false so the check
        // repeats on the next blur.
        if (TextUtils.isNotNull(email) && !TextUtils.validateEmail(email)) {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.email_address_invalid));
        } else if (TextUtils.isNotNull(email)) {
            List<Visitor> visitors = dbHandler.getDuplicateVisitorByEmail(email, "");
            if (PhoneUtils.isNetworkAvailable(requireActivity()) && (Account.getUserRoleId() == 3 || Account.getUserRoleId() == 4)) {
                RestUtil restUtil = RestUtil.getInstance();
                restUtil.setResponseListener(response -> {
                    try {
                        JSONArray jArray = (JSONArray) response;
                        List<Visitor> visitorList = new ArrayList<>();
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject object = jArray.optJSONObject(i);
                            Visitor visitor = dbHandler.getVisitorDetailsByServerId(object.optInt("id"));
                            // Rows made from the server reply carry no email or mobile, because
                            // this dialog lists them without comparing fields.
                            if (visitor == null) {
                                visitor = new Visitor();
                                visitor.setServerVisitorId(object.optInt("id"));
                                visitor.setFirstName(object.optString("firstName"));
                                visitor.setLastName(object.optString("lastName"));
                                visitor.setAssignTo(object.optInt("gAssignTo"));
                                visitor.setEventName(object.optString("eventName"));
                            }
                            visitorList.add(visitor);
                        }
                        // Just as for the mobile, an empty reply shows no dialog.
                        if (visitorList.size() > 0) {
                            duplicateEmailDialog(visitorList);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
                restUtil.requestJSONArray(TAG, 0, "visitor/checkLeadDuplication?" +
                        "organizationId=" + Account.getOrganizationId() + "&email=" + URLEncoder.encode(email));
            } else {
                if (visitors.size() > 0) {
                    duplicateEmailDialog(visitors);
                }
            }
        }
        // True for an empty field or a valid address; for example, "ann@x" that fails validation
        // leaves it false.
        emailDuplicateChecked = !TextUtils.isNotNull(email) || TextUtils.validateEmail(email);
    }

    /**
     * Same as duplicateMobileNoDialog but with the email message; Close only cancels.
     */
    private void duplicateEmailDialog(List<Visitor> visitors) {
        String email = this.email.getText().toString().trim();
        DuplicateAdapter adapter = new DuplicateAdapter(visitors, position -> {
            Intent intent = new Intent(requireActivity(), LeadDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", visitors.get(position).getId());
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.lead_already_exists)
                .content(getString(R.string.lead_email_already_exists,
                        email))
                .itemsColor(Color.parseColor("#000000"))
                .contentColor(Color.parseColor("#8a8a8a"))
                .adapter(adapter, null)
                .negativeText(R.string.close)
                .onNegative((dialog, which) -> dialog.cancel())
                .build()
                .show();
    }

    /**
     * Fills the shared visitor from the form and returns it. The list comes from the spinner
     * position, not from the event field.
     */
    public Visitor getNewVisitorDetails() {
        Event leadEvent = eventList.get(selectEvent.getSelectedItemPosition());
        visitor.setFirstName(fname.getText().toString().trim());
        visitor.setEmail(email.getText().toString().trim());
        // Keeps only digits and "+"; for example, "(555) 123-4567" becomes "5551234567".
        visitor.setMobile(mobile.getText().toString().replaceAll("[^0-9+]", ""));
        visitor.setMobileCode(phonecode); /*Setting mobile code*/
        visitor.setNotes(notes.getText().toString().trim());
        visitor.setLeadSource("M_QFO");
        // The current user is recorded both as the assigner and as the assignee.
        visitor.setAssignBy(Account.getUserId());
        visitor.setAssignTo(Account.getUserId());
        visitor.setOrganizationName(qAddOrg.getText().toString());
        visitor.setNextFollowDate("");
        visitor.setProductGroup("");
        visitor.setCustomerGroup("");
        visitor.setTags("");
        // The English text of the low potential string is stored whatever the device language is,
        // so the saved value is the same in every locale.
        visitor.setPotential(LocaleUtils.getStringByLocale(requireActivity(),R.string.low,"en"));
        // The default stage is the one with category "D" in the loaded stages, and its name and id
        // are both copied.
        LeadStage stage = LeadStage.findByCategory(dbHandler.getAllLeadStages(), "D");
        visitor.setLeadStage(stage.getStage());
        visitor.setLeadStageId(stage.getId());
        // Switch on stores 0 and switch off stores 1, the reverse of the mapping used when a list
        // is selected.
        visitor.setGreeting(!visGreetCheck.isChecked() ? 1 : 0);
        // Zero when no location fix arrived before saving.
        visitor.setCurrentLatitude(currentLatitude);
        visitor.setCurrentLongitude(currentLongitude);
        visitor.setLeadShare(!visShareBCard.isChecked() ? 1 : 0);
        visitor.setEventId(leadEvent.getId());
        visitor.setServerEventId(leadEvent.getServerEventId());
        visitor.setEventName(leadEvent.getName());
        return visitor;
    }

    /**
     * Warns that the chosen list has no server id. "Create list" opens AddListActivity only for
     * users with list permissions; other users get a dialog naming their current role.
     */
    public void createEventDialog() {
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.warning)
                .content(getString(R.string.create_new_list_or_another_list, event.getName()))
                .positiveText(R.string.close)
                .neutralText(R.string.create_list)
                .autoDismiss(true)
                .onNeutral((dialog, which) -> {
                    if (RoleChecker.hasListPermissions()) {
                        Intent nAddList = new Intent(requireActivity(), AddListActivity.class);
                        startActivity(nAddList);
                    } else {
                        DialogUtils.alertDialog(requireActivity(), getString(R.string.authorize_fail),
                                getString(R.string.current_role, Account.getUserRole()),
                                getString(R.string.close));
                    }
                })
                .onPositive((dialog, which) -> {

                })
                .build()
                .show();
    }

    //call back from activity parent on back button pressed
    public void onBackPressed() {
        exitActivity();
    }

    //displays confirmation alert before exit on back button click
    public void exitActivity() {
        confirmExit();
    }

    //displays a dialog for confirming Exit from Activity
    public void confirmExit() {

        new MaterialDialog.Builder(requireActivity())
                .title(R.string.lead_additoin)
                .content(R.string.wish_to_add_lead)
                .positiveText(getString(R.string.add_lead))
                .negativeText(getString(R.string.exit))
                .onPositive((dialog, which) -> {
                    // Save the lead instead of exiting
                    saveLead();
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Tracking starts for the location request code whatever the grant results are.
        if (RC_LOCATION == requestCode) {
            locationManager.startLocationTracking();
        }
    }
}
