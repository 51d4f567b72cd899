/*
 * Runs the basic-info form for one lead. onViewCreated binds the views. It loads the event list
 * and the first-name and designation suggestions from the local database on a single-thread
 * executor, then copies the held Visitor into the fields through initVisitorDetails. Picking an
 * event runs onEventSelected, which puts that event's ids on the visitor, sets the greeting and
 * share switches, and starts two chained GET requests that build the visitor's custom-field JSON.
 * A place pick, a GPS capture and manual address edits all write to the address fields and the
 * visitor's lead coordinates. The host calls canSaveVisitor before saving; it validates the form
 * and copies every field back into the same Visitor object that newInstance received.
 */
package com.ralderio.evh.fragment;

import static android.app.Activity.RESULT_OK;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralderio.evh.R;
import com.ralderio.evh.activity.AddListActivity;
import com.ralderio.evh.adapter.PlacesAutoCompleteAdapter;
import com.ralderio.evh.adapter.SelectArrayAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Country;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.LocaleUtils;
import com.ralderio.evh.util.LocationManager;
import com.ralderio.evh.util.RoleChecker;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.richview.RichSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddLeadBasicInfoFragment extends Fragment {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * RC_SPEECH is the code that onActivityResult matches for dictated notes. RC_LOCATION is
     * passed to the permission and location-setting requests, and onActivityResult here only
     * checks RC_SPEECH.
     */
    private final int RC_SPEECH = 120,RC_LOCATION = 1;
    private AppCompatAutoCompleteTextView fname, desn, orgn, email;
    private TextInputEditText lname, mobile, phoneTel_dir, phoneTel_off, web, city, state,
            fax, addr1, addr2, zip, notes;
    private FloatingActionButton fabAddEvent;
    private AppCompatAutoCompleteTextView country;
    private PlacesAutoCompleteAdapter placesAutoCompleteAdapter;
    private LinearLayoutCompat more;
    private AppCompatImageView iv_bc_info, iv_ge_info;
    private RichSpinner selectEvent, spMobileCode;
    private Event event;
    private Visitor visitor;
    private FirebaseAnalytics analytics;
    private SwitchMaterial visGreetCheck, visBCCheck;
    private LinearLayout linearBc, linearGreet;
    private TextInputLayout tNotes;
    /**
     * Both start at 0.0 and are public. This class only reads them, in the capture-location click,
     * so they hold whatever coordinates an outside caller has set.
     */
    public double currentLatitude = 0.0;
    public double currentLongitude= 0.0;
    /**
     * Set in onAttach only when the host implements OnBasicInfoListener; otherwise it stays null,
     * and the first-name watcher checks for that.
     */
    private OnBasicInfoListener mListener;
    /**
     * Backs the mobile-code spinner in the same order, so the spinner's selected position indexes
     * straight into this list in canSaveVisitor.
     */
    private List<Country> listCountries = new ArrayList<>();
    private DBHandler dbHandler;
    private RestUtil restUtil;
    /**
     * A single thread runs the database reads and the phone-number parsing one after another, off
     * the main thread. onDestroy shuts it down.
     */
    private ExecutorService executor;
    /**
     * Backs the email suggestion adapter, which the email watcher rebuilds on every keystroke.
     */
    private final ArrayList<String> emailList = new ArrayList<>();
    private AppCompatCheckBox showMore;

    /**
     * Lets the host follow the first-name text; it is called after every edit to that field.
     */
    public interface OnBasicInfoListener {
        void visitorName(String name);
    }

    /**
     * The Visitor is kept by reference, not put in arguments, so canSaveVisitor writes into the
     * caller's own object.
     */
    public static AddLeadBasicInfoFragment newInstance(Visitor visitor) {
        AddLeadBasicInfoFragment frag = new AddLeadBasicInfoFragment();
        frag.visitor = visitor;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_lead_basic_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectEvent = view.findViewById(R.id.spEvent);
        fname = view.findViewById(R.id.firstNm);
        lname = view.findViewById(R.id.lastNm);
        desn = view.findViewById(R.id.degsn);
        orgn = view.findViewById(R.id.orgsn);
        // The organization dropdown opens only after 10 characters are typed, even though the
        // places watcher filters on every change.
        orgn.setThreshold(10);
        email = view.findViewById(R.id.eml);
        mobile = view.findViewById(R.id.tMobile);
        web = view.findViewById(R.id.web);
        city = view.findViewById(R.id.cty);
        state = view.findViewById(R.id.state);
        phoneTel_dir = view.findViewById(R.id.input_tel_dir);
        phoneTel_off = view.findViewById(R.id.input_tel_office);
        addr1 = view.findViewById(R.id.input_address1);
        addr2 = view.findViewById(R.id.input_address2);
        fax = view.findViewById(R.id.input_fax);
        zip = view.findViewById(R.id.input_zip);
        country = view.findViewById(R.id.country);
        notes = view.findViewById(R.id.leadNotes);
        tNotes = view.findViewById(R.id.tFollowupNotes);
        visGreetCheck = view.findViewById(R.id.visGreetingCheck);
        visBCCheck = view.findViewById(R.id.visBCCheck);
        showMore = view.findViewById(R.id.btn_more);
        more = view.findViewById(R.id.loadMore);
        spMobileCode = view.findViewById(R.id.spMobileCode);
        linearBc = view.findViewById(R.id.linearBc);
        iv_bc_info = view.findViewById(R.id.iv_bc_info);
        iv_ge_info = view.findViewById(R.id.iv_ge_info);
        linearGreet = view.findViewById(R.id.linearGreet);
        fabAddEvent = view.findViewById(R.id.fabAddEvent);
        // Opens list creation only when the role allows it; otherwise an alert shows the user's
        // current role.
        fabAddEvent.setOnClickListener(v -> {
            if (RoleChecker.hasListPermissions()) {
                startActivity(new Intent(requireActivity(), AddListActivity.class));
            } else {
                DialogUtils.alertDialog(requireActivity(), getString(R.string.authorize_fail),
                        getString(R.string.current_role, String.valueOf(Account.getUserRole())), getString(R.string.close));
            }
        });
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        dbHandler = DBHandler.getInstance(requireActivity());
        restUtil = RestUtil.getInstance();
        // RestUtil comes from getInstance, and the error listener is set on that returned
        // instance, bound to this activity.
        restUtil.setErrorListener(new ErrorResponseListener(requireActivity()));
        executor = Executors.newSingleThreadExecutor();

        //init firstname
        ArrayAdapter<String> fnameAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_dropdown_item_1line);
        fname.setAdapter(fnameAdapter);
        //init designation
        ArrayAdapter<String> desnAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1);
        desn.setAdapter(desnAdapter);
        desnAdapter.addAll(Arrays.asList(getResources().getStringArray(R.array.designation_list)));
        //init spEvent
        ArrayAdapter<Event> eventArrayAdapter = new ArrayAdapter<>(selectEvent.getContext(),
                android.R.layout.simple_spinner_item);
        eventArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Starts with only the placeholder event, so initVisitorDetails, which runs before the
        // background load finishes, reads the switch defaults from it.
        event = Event.selectEvent();
        eventArrayAdapter.add(event);
        selectEvent.setAdapter(eventArrayAdapter);
        selectEvent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a new visitor (null id) updates the stored current event id, so editing an
                // existing lead leaves that default alone.
                event = eventArrayAdapter.getItem(position);
                if (visitor == null || visitor.getId() == null) {
                    SharedPref.setCurrentEventId(event.getId());
                }
                onEventSelected();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Loads all events and puts the placeholder at index 0, so position 0 of the spinner
        // always means no list chosen.
        executor.execute(() -> {
            final List<Event> allEvents = dbHandler.getAllEvents();
            allEvents.add(0, Event.selectEvent());
            // Restores the visitor's event by id, falling back to the placeholder if the id is not
            // stored. It is set on the UI thread below: the spinner's first selection callback
            // there would otherwise reset the field to the placeholder before the post runs.
            final Event restored = visitor != null && visitor.getEventId() != null
                    ? allEvents.stream().filter(evt -> evt.getId().equals(visitor.getEventId())).findFirst().orElse(allEvents.get(0))
                    : null;
            List<String> fNameList = dbHandler.getValuesByColumn("visitor", "firstName");
            List<String> desgList = dbHandler.getValuesByColumn("visitor", "designation");
            // Posted to the spinner so the adapter and views change on the UI thread; the 10 ms
            // delay runs it after the queued layout work.
            selectEvent.postDelayed(() -> {
                eventArrayAdapter.clear();
                eventArrayAdapter.addAll(allEvents);
                // The add-list button shows only when the list holds just the placeholder. For
                // example, size 1 gives VISIBLE and size 3 gives GONE.
                fabAddEvent.setVisibility(allEvents.size() > 1 ? View.GONE : View.VISIBLE);
                if (restored != null) event = restored;
                // indexOf uses Event.equals. If the event is not in the list it returns -1, and
                // the selection falls back to the placeholder at 0.
                int position = allEvents.indexOf(event);
                selectEvent.setSelection(position >= 0 ? position : 0, true);
                // Called directly because setSelection to the position already selected does not
                // fire the listener, and the switches and custom-field requests must still run for
                // the restored event.
                onEventSelected();
                fnameAdapter.addAll(fNameList);
                desnAdapter.addAll(desgList);
            }, 10);
        });
        listCountries = Country.getAllCountries(requireActivity());
        List<String> codes = listCountries.stream().map(Country::getDisplayName).collect(Collectors.toList());
        // Drops the first country from the country-name suggestions only. The mobile-code spinner
        // keeps the full list, where position 0 counts as no code chosen.
        codes.remove(0);
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(requireActivity(),
                R.layout.support_simple_spinner_dropdown_item, codes);
        countryAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        country.setAdapter(countryAdapter);
        //init mobileCode
        final SelectArrayAdapter<Country> mAdapter = new SelectArrayAdapter<>(spMobileCode.getContext(),
                R.layout.support_simple_spinner_dropdown_item, listCountries);
        mAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spMobileCode.setAdapter(mAdapter);
        spMobileCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The closed spinner shows the dial code, or the display name when the code is
                    // empty. Any exception is printed and leaves the text unchanged.
                    TextView selectedText = (TextView) view;
                    Country country = mAdapter.getItem(position);
                    String mCode = country.getCode();
                    selectedText.setText(mCode.isEmpty() ? country.getDisplayName() : mCode);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        try {
            // Preselects the dial code from the SIM country ISO. A null service or a failed lookup
            // is caught and leaves the default selection.
            TelephonyManager mTelephonyManager = (TelephonyManager) requireActivity().getSystemService(Context.TELEPHONY_SERVICE);
            String userCountry = mTelephonyManager.getSimCountryIso();
            spMobileCode.setSelection(Country.findPosition(listCountries, userCountry));
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Must run after listCountries and the spinners are set up, because it selects the mobile
        // code by searching that list.
        initVisitorDetails();
        initPlaceApi();

        //firstName textWatcher
        fname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends the whole current first name, not just the change, to the host after every
                // edit.
                if (mListener != null) {
                    mListener.visitorName(fname.getText().toString());
                }
            }
        });
        //Email textWatcher
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A new adapter over emailList is made and bound on each text change.
                final ArrayAdapter<String> emailAdapter = new ArrayAdapter<>(requireActivity(),
                        R.layout.support_simple_spinner_dropdown_item, emailList);
                emailAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                email.setAdapter(emailAdapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        showMore.setText(R.string.show_address_info);
        // Checking shows the address panel and asks it to treat addr1 as the child that holds
        // focus; unchecking hides it. Each state also swaps the label.
        showMore.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                more.setVisibility(View.VISIBLE);
                showMore.setText(R.string.hide_address_info);
                more.requestChildFocus(addr1, zip);
            } else {
                showMore.setText(R.string.show_address_info);
                more.setVisibility(View.GONE);
            }
        });
        // The panel starts open when the launching intent carries editAddress=true. Setting it
        // here also runs the listener above.
        showMore.setChecked(requireActivity().getIntent().getBooleanExtra("editAddress", false));
        ((TextInputLayout) getView().findViewById(R.id.tAddress1)).setEndIconOnClickListener(v ->
                DialogUtils.materialDialog(requireActivity(), getString(R.string.map_info_title), getString(R.string.map_info_content), getString(R.string.okay)));
        getView().findViewById(R.id.imgAddrInfo).setOnClickListener(v ->
                DialogUtils.materialDialog(requireActivity(), getString(R.string.map_info_title), getString(R.string.map_info_content), getString(R.string.okay)));
        LocationManager locationManager = new LocationManager(requireActivity(), null);
        // The click returns early after asking for permission, or after opening location settings.
        // Only when both are in place does it reverse-geocode currentLatitude and currentLongitude
        // into the address fields.
        getView().findViewById(R.id.captureLocationTxt).setOnClickListener(v -> {
            if (!locationManager.hasPermission()) {
                locationManager.requestPermission(RC_LOCATION);
                return;
            }
            if (!locationManager.isLocationOn()) {
                locationManager.showLocationSetting(RC_LOCATION);
                return;
            }
            Address address = Utility.getGeoAddress(requireActivity(), currentLatitude, currentLongitude);
            gps2Address(address);
            // The coordinates are stored after gps2Address because its setText calls fire
            // ADDRESS_CHANGED, which resets them to 0.0.
            visitor.setLeadLatitude(currentLatitude);
            visitor.setLeadLongitude(currentLongitude);
        });
        iv_bc_info.setOnClickListener(v -> alert_info());
        iv_ge_info.setOnClickListener(v -> alert_info_ge());
        // The business-card row shows only while the greeting switch is on.
        visGreetCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                linearBc.setVisibility(View.VISIBLE);
            } else {
                linearBc.setVisibility(View.GONE);
            }
        });
        // Hides the microphone icon when no installed activity handles speech recognition.
        if (requireActivity().getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() == 0) tNotes.setEndIconVisible(false);
        tNotes.setEndIconOnClickListener(v -> startVoiceRecognitionActivity());
    }

    @Override
    public void onAttach(@NonNull Context activity) {
        super.onAttach(activity);
        if (activity instanceof OnBasicInfoListener) {
            mListener = (OnBasicInfoListener) activity;
        }
    }

    /**
     * Places autocomplete and the address watchers are set up only for non-trial accounts whose
     * type is not "FR". For the others, the organization field stays plain text and address edits
     * do not reset the coordinates.
     */
    private void initPlaceApi(){
        if (!Account.isTrialAccount() && !"FR".equals(Account.getAccountType())) {
            placesAutoCompleteAdapter = new PlacesAutoCompleteAdapter(requireActivity());
            orgn.setAdapter(placesAutoCompleteAdapter);
            orgn.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change refilters the places adapter with the current text.
                    placesAutoCompleteAdapter.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            orgn.setOnItemClickListener((parent, v, position, id) -> {
                // fetchPlace loads the picked place's details asynchronously. On success it fills
                // the organization name, office phone and website, each HTML-decoded, or empty
                // when missing.
                placesAutoCompleteAdapter.fetchPlace(position)
                        .addOnSuccessListener(response -> {
                            Place place = response.getPlace();
                            orgn.setText(TextUtils.isNotNull(place.getDisplayName()) ? Html.fromHtml(place.getDisplayName()) : "");
                            orgn.dismissDropDown();
                            phoneTel_off.setText(TextUtils.isNotNull(place.getInternationalPhoneNumber()) ? Html.fromHtml(place.getInternationalPhoneNumber()) : "");
                            web.setText(TextUtils.isNotNull(String.valueOf(place.getWebsiteUri())) ? Html.fromHtml(String.valueOf(place.getWebsiteUri())) : "");
                            if (TextUtils.isNotNull((place.getFormattedAddress()))) {
                                // The formatted address is decoded to plain text and put in addr1.
                                // It is then forward-geocoded, and gps2Address overwrites addr1
                                // with only the street part and fills the other fields.
                                String address = HtmlCompat.fromHtml(place.getFormattedAddress(), HtmlCompat.FROM_HTML_MODE_COMPACT | HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
                                addr1.setText(address);
                                Address location = Utility.getGeoAddress(requireActivity(), address);
                                gps2Address(location);
                            }
                            // Read after the address fields are set, because those setText calls
                            // fire ADDRESS_CHANGED and reset the coordinates to 0.0.
                            LatLng latLng = place.getLocation();
                            if (latLng != null) {
                                visitor.setLeadLatitude(latLng.latitude);
                                visitor.setLeadLongitude(latLng.longitude);
                            }
                        })
                        .addOnFailureListener((error) -> {
                            // Only ApiException failures show a toast; any other failure is
                            // silent.
                            if (error instanceof ApiException) {
                                Toast.makeText(requireActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            });
            addr1.addTextChangedListener(ADDRESS_CHANGED);
            addr2.addTextChangedListener(ADDRESS_CHANGED);
            city.addTextChangedListener(ADDRESS_CHANGED);
            state.addTextChangedListener(ADDRESS_CHANGED);
            country.addTextChangedListener(ADDRESS_CHANGED);
            zip.addTextChangedListener(ADDRESS_CHANGED);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the requests tagged with this fragment's TAG, which covers both
        // custom-field GETs.
        restUtil.cancelPendingRequests(TAG);
        if (placesAutoCompleteAdapter != null)
            placesAutoCompleteAdapter.deinitialize();
        if (executor != null)
            executor.shutdown();
    }

    /**
     * Any edit to an address field resets the lead coordinates to 0.0, since they may no longer
     * match the typed address. The place and GPS handlers therefore store coordinates last.
     */
    private final TextWatcher ADDRESS_CHANGED = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (visitor != null) {
                visitor.setLeadLatitude(0.0);
                visitor.setLeadLongitude(0.0);
            }
        }
    };

    /**
     * For a new visitor the switches come from the event, where 0 means on; for example, greeting
     * 0 gives a checked switch. An existing visitor keeps its own values, and both option rows are
     * hidden. Either way the event ids are copied and the custom fields are reloaded.
     */
    public void onEventSelected() {
        if (visitor != null && event != null) {
            if (visitor.getId() == null) {
                visGreetCheck.setChecked(event.getGreeting() == 0);
                visBCCheck.setChecked(event.getShareList() == 0);
            } else {
                visGreetCheck.setChecked(visitor.getGreeting() == 0);
                visBCCheck.setChecked(visitor.getLeadShare() == 0);
                linearGreet.setVisibility(View.GONE);
                linearBc.setVisibility(View.GONE);
            }
            visitor.setEventId(event.getId());
            visitor.setServerEventId(event.getServerEventId());
            loadEventCustomFields();
        }
    }
    //Voice to Text Activity
    private void startVoiceRecognitionActivity() {
        // Asks for free-form dictation. onActivityResult appends the top result to the notes.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.add_notes));
        try {
            // startActivityForResult sends the result back to this fragment's onActivityResult,
            // where RC_SPEECH tells it apart.
            startActivityForResult(intent, RC_SPEECH);
        } catch (ActivityNotFoundException e) {
            DialogUtils.showToastLong(requireActivity(), getString(R.string.speech_not_supported));
        }
    }

    /**
     * A one-button info dialog about sharing the business card; the positive action only closes
     * it.
     */
    public void alert_info() {
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.share_digi_business)
                .content(R.string.instant_share)
                .positiveText(R.string.got_it)
                .onPositive(((dialog, which) -> { }))
                .show();
    }

    /**
     * A one-button info dialog about the greeting email; the positive action only closes it.
     */
    public void alert_info_ge() {
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.send_greeting_email)
                .content(R.string.info_greeting_email)
                .positiveText(R.string.got_it)
                .onPositive(((dialog, which) -> { }))
                .show();
    }

    /**
     * Copies each stored visitor value into its field; it does nothing when visitor is null.
     */
    public void initVisitorDetails() {
        if (visitor != null) {
            fname.setText(visitor.getFirstName());
            lname.setText(visitor.getLastName());
            desn.setText(visitor.getDesignation());
            orgn.setText(visitor.getOrganizationName());
            web.setText(visitor.getWebsite());
            email.setText(visitor.getEmail());
            addr1.setText(visitor.getAddress1());
            addr2.setText(visitor.getAddress2());
            city.setText(visitor.getCity());
            state.setText(visitor.getState());
            country.setText(visitor.getCountry());
            zip.setText(visitor.getZip());
            notes.setText(visitor.getNotes());
            fax.setText(visitor.getFax());
            phoneTel_dir.setText(visitor.getPhone());
            phoneTel_off.setText(visitor.getAlternatePhone());
            mobile.setText(visitor.getMobile());
            // Selects the stored dial code by searching listCountries. The parsing block below may
            // change this selection again.
            if (TextUtils.isNotNull(visitor.getMobileCode())) {
                spMobileCode.setSelection(Country.findPosition(listCountries, visitor.getMobileCode()));
            }
            // A mobile number that contains "+" is split off the main thread, using the device's
            // country as the default region. For example, "+14155550123" gives code "+1" and
            // mobile "4155550123", which are written to the visitor and then posted to the views.
            if (StringUtils.contains(visitor.getMobile(), "+")) {
                executor.execute(() -> {
                    try {
                        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                        Phonenumber.PhoneNumber numberProto = phoneUtil.parse(visitor.getMobile(), LocaleUtils.getCountryIso(requireActivity()));
                        String mCode = "+" + numberProto.getCountryCode();
                        String mobile = "" + numberProto.getNationalNumber();
                        visitor.setMobile(mobile);
                        visitor.setMobileCode(mCode);
                        this.mobile.post(() -> {
                            this.mobile.setText(visitor.getMobile());
                            if (TextUtils.isNotNull(visitor.getMobileCode())) {
                                spMobileCode.setSelection(Country.findPosition(listCountries, visitor.getMobileCode()));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
            // Uses the event that is current at this moment, the placeholder during onViewCreated.
            // The business-card row follows the greeting default; for an existing visitor both
            // rows are hidden.
            if (visitor.getId() == null) {
                visGreetCheck.setChecked(event.getGreeting() == 0);
                linearBc.setVisibility(event.getGreeting() == 0 ? View.VISIBLE : View.GONE);
                visBCCheck.setChecked(event.getShareList() == 0);
            } else {
                linearGreet.setVisibility(View.GONE);
                linearBc.setVisibility(View.GONE);
            }
        }
    }

    public boolean canSaveVisitor() {
        final FragmentActivity activity = getActivity();
        if (isAdded() && activity != null) {
            // Rejects a save while the selected event has id 0, but only while the fragment is
            // attached.
            if (event != null && event.getId() == 0) {
                DialogUtils.showToastShort(requireActivity(), R.string.please_select_list);
                return false;
            }
        }
        // Validation runs only when there is no event or the event has a positive server id.
        // Otherwise the list has no server id, and a dialog offers to create one. With a null
        // event the checks still run, nothing is copied, and the method returns true.
        if (event == null || (event.getServerEventId() != null && event.getServerEventId() > 0)) {
            // An event with status 1 is refused, with a message that it is a deleted list.
            if (event != null && event.getStatus() == 1) {
                DialogUtils.showToastShort(requireActivity(), R.string.cant_add2deleted_list);
                return false;
            }
            if (fname != null && fname.getText().toString().trim().isEmpty()) {
                DialogUtils.showToastShort(requireActivity(), R.string.enter_first_name);
                return false;
            }
            // At least one contact is required: either a valid email or a valid mobile. For
            // example, an empty email with mobile "12" fails if validateMobile rejects "12".
            if (!TextUtils.validateEmail(email.getText().toString().trim())
                    && !TextUtils.validateMobile(mobile.getText().toString().trim())) {
                DialogUtils.showToastShort(requireActivity(), R.string.validEmail_Phone_req);
                return false;
            }
            // A non-empty mobile must be valid even when the email alone passed the check above.
            if (TextUtils.isNotNull(mobile.getText().toString()) && !TextUtils.validateMobile(mobile.getText().toString().trim())) {
                DialogUtils.showToastShort(requireActivity(), getString(R.string.mobile_invalid));
                return false;
            }
            // A valid mobile needs a dial code, so spinner position 0 is refused.
            if (TextUtils.validateMobile(mobile.getText().toString().trim()) && spMobileCode.getSelectedItemPosition() == 0) {
                DialogUtils.showToastShort(requireActivity(), R.string.select_country_code);
                return false;
            }
            // A non-empty email must be valid even when the mobile alone passed.
            if (TextUtils.isNotNull(email.getText().toString())) {
                if (!TextUtils.validateEmail(email.getText().toString().trim())) {
                    DialogUtils.showToastShort(requireActivity(), R.string.email_address_invalid);
                    return false;
                }
            }
            if (event != null) {
                visitor.setEventId(event.getId());
                visitor.setServerEventId(event.getServerEventId());
                visitor.setEventName(event.getName());
                visitor.setFirstName(fname.getText().toString().trim());
                visitor.setLastName(lname.getText().toString());
                visitor.setDesignation(desn.getText().toString());
                visitor.setOrganizationName(orgn.getText().toString());
                visitor.setEmail(email.getText().toString().trim());
                visitor.setWebsite(web.getText().toString());
                visitor.setCity(city.getText().toString());
                visitor.setState(state.getText().toString());
                // Phone numbers keep only digits and '+'. For example, "(415) 555-0123" becomes
                // "4155550123". Fax keeps digits only.
                visitor.setMobile(mobile.getText().toString().replaceAll("[^0-9+]", ""));
                // Takes the code from listCountries at the spinner's position, which works because
                // the adapter shares the list's order.
                visitor.setMobileCode(listCountries.get(spMobileCode.getSelectedItemPosition()).getCode());
                visitor.setPhone(phoneTel_dir.getText().toString().replaceAll("[^0-9+]", ""));
                visitor.setAlternatePhone(phoneTel_off.getText().toString().replaceAll("[^0-9+]", ""));
                visitor.setAddress1(addr1.getText().toString());
                visitor.setAddress2(addr2.getText().toString());
                visitor.setFax(fax.getText().toString().replaceAll("[^0-9]", ""));
                visitor.setZip(zip.getText().toString().trim());
                visitor.setCountry(country.getText().toString());
                visitor.setNotes(notes.getText().toString());
                // The switch is stored inverted: checked is saved as 0 and unchecked as 1,
                // matching the defaults read in onEventSelected.
                visitor.setGreeting(!visGreetCheck.isChecked() ? 1 : 0);
                visitor.setLeadShare(!visBCCheck.isChecked() ? 1 : 0);
                return true;
            }
        } else {
            createEventDialog();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the first, best-ranked dictation result is appended after a space. Of the
        // failure codes, only network, no-match and server errors show a toast; any other code,
        // such as a cancel, is ignored.
        if (requestCode == RC_SPEECH) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                notes.append(" " + result.get(0));
            } else {
                switch (resultCode) {
                    case RecognizerIntent.RESULT_NETWORK_ERROR:
                        DialogUtils.showToastShort(requireActivity(), getString(R.string.network_error));
                        break;
                    case RecognizerIntent.RESULT_NO_MATCH:
                        DialogUtils.showToastShort(requireActivity(), getString(R.string.no_match));
                        break;
                    case RecognizerIntent.RESULT_SERVER_ERROR:
                        DialogUtils.showToastShort(requireActivity(), getString(R.string.server_error));
                        break;
                }
            }
        }
    }

    /**
     * Warns with the current event's name. The neutral button opens list creation if the role
     * allows it, or otherwise shows the current role.
     */
    public void createEventDialog() {
        new MaterialDialog.Builder(requireActivity())
                .title(R.string.warning)
                .content(R.string.create_new_list_or_another_list, event.getName())
                .positiveText(R.string.close)
                .neutralText(R.string.create_list)
                .onNeutral(((dialog, which) -> {
                    if (RoleChecker.hasListPermissions()) {
                        startActivity(new Intent(requireContext(), AddListActivity.class));
                    } else {
                        DialogUtils.alertDialog(requireActivity(), getString(R.string.authorize_fail),
                                getString(R.string.current_role,
                                        Account.getUserRole()), getString(R.string.close));
                    }
                })).show();
    }

    private void loadEventCustomFields() {
        // The listener is set before the request is sent. Its callback sets the next listener and
        // starts the visitor-values request, so the two GETs run one after the other.
        restUtil.setResponseListener(response -> {
            JSONArray eventFieldsMobile = new JSONArray();
            try {
                eventFieldsMobile = (JSONArray) response;
                for (int i = 0; i < eventFieldsMobile.length(); i++) {
                    JSONObject obj = eventFieldsMobile.optJSONObject(i);
                    // Renames each field's "id" key to "fieldId" so it can be matched against the
                    // visitor values. For example, {"id":7} becomes {"fieldId":7}.
                    int id = obj.optInt("id");
                    obj.remove("id");
                    obj.put("fieldId", id);
                    eventFieldsMobile.put(i, obj);
                }
                visitor.setJsonCustomFields(eventFieldsMobile);
            } catch (Exception e) {
                e.printStackTrace();
                visitor.setJsonCustomFields(new JSONArray());
            }
            loadCustomFields(eventFieldsMobile);
        });
        // method 0 = GET
        restUtil.requestJSONArray(TAG, 0, "event/eventFieldsMobile?eventId=" + visitor.getServerEventId());
    }

    /**
     * Merges the visitor's saved values into the event's field list. Each field whose fieldId
     * matches a value entry gets that entry's "values" string, and if two entries match, the later
     * one wins. Fields with no match keep no "values" key.
     */
    private void loadCustomFields(final JSONArray eventFieldsMobile) {
        restUtil.setResponseListener(response -> {
            try {
                JSONArray visitorValuesMobile = (JSONArray) response;
                for (int i = 0; i < eventFieldsMobile.length(); i++) {
                    JSONObject fields = eventFieldsMobile.getJSONObject(i);
                    for (int j = 0; j < visitorValuesMobile.length(); j++) {
                        JSONObject values = visitorValuesMobile.optJSONObject(j);
                        if (fields.optInt("fieldId") == values.optInt("fieldId")) {
                            fields.put("values", values.optString("values"));
                        }
                    }
                    eventFieldsMobile.put(i, fields);
                }
                // Replaces the array set in loadEventCustomFields with the merged one. A failure
                // is only printed, which leaves the earlier array in place.
                visitor.setJsonCustomFields(eventFieldsMobile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // method 0 = GET
        restUtil.requestJSONArray(TAG, 0,
                "visitor/visitorValuesMobile?visitorId=" + visitor.getServerVisitorId());
    }
    //update gps address
    void gps2Address(final Address location) {
        // A null geocoder result changes nothing: the fields keep their text and the panel keeps
        // its visibility.
        if (location == null) {
            return;
        }
        // Opens the address panel so the filled fields are visible.
        more.setVisibility(View.VISIBLE);
        String address1 = "", address2 = "", city = "", state = "", zip = "", country = "";
        // Starts from the full first address line and removes each part that has its own field.
        // Each value, with an optional trailing comma, is used as a regular expression and
        // replaced by a space. For example, "5 Oak Rd, Springfield, 62701, Canada" with zip 62701,
        // country Canada and city Springfield becomes "5 Oak Rd,".
        address1 = TextUtils.isNotNull(location.getAddressLine(0)) ? location.getAddressLine(0).trim() : "";
        if (TextUtils.isNotNull(location.getPostalCode())) {
            zip = location.getPostalCode().trim();
            address1 = address1.replaceAll(zip + ",?", " ").trim();
        }
        if (TextUtils.isNotNull(location.getCountryName())) {
            country = location.getCountryName().trim();
            address1 = address1.replaceAll(country + ",?", " ").trim();
        }
        if (TextUtils.isNotNull(location.getAdminArea())) {
            state = location.getAdminArea().trim();
            address1 = address1.replaceAll(state + ",?", " ").trim();
        }
        if (TextUtils.isNotNull(location.getLocality())) {
            city = location.getLocality().trim();
            address1 = address1.replaceAll(city + ",?", " ").trim();
        }
        // The sub-locality goes to address2 and is removed from address1 like the other parts.
        if (TextUtils.isNotNull(location.getSubLocality())) {
            address2 = location.getSubLocality().trim();
            address1 = address1.replaceAll(address2 + ",?", " ").trim();
        }
        // These setText calls fire ADDRESS_CHANGED where it is attached, which resets the
        // coordinates. The callers store coordinates only after this method returns.
        addr1.setText(address1);
        addr2.setText(address2);
        this.city.setText(city);
        this.state.setText(state);
        this.zip.setText(zip);
        this.country.setText(country);
        // Selects the dial code by passing the geocoded country name to Country.findPosition.
        spMobileCode.setSelection(Country.findPosition(listCountries, country.trim()));
    }

}
