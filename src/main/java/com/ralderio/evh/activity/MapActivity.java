/*
 * Shows leads from the chosen lists and account users on a Google map, with an optional radius
 * around the current position that filters both. onCreate restores the saved user and list choices
 * from SharedPref JSON and sets the distance chips to miles or kilometres; onResume asks for the
 * map, and onMapReady installs the marker listeners and calls showMarkers and
 * requestLocationUpdates. showMarkers clears the map, draws the radius circle and then, on a
 * background task, geocodes leads that lack coordinates, plots lead markers and fetches user
 * locations, as filterText allows. The shared fields latitude/longitude (set by the location
 * callback or a searched place), kmRange (metres, 0 for no limit) and filterText drive every
 * redraw. Tapping a lead opens a detail card whose check-in action posts a visit comment tagged
 * with the stored coordinates.
 */
package com.ralderio.evh.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.ralderio.evh.R;
import com.ralderio.evh.adapter.PlacesAutoCompleteAdapter;
import com.ralderio.evh.adapter.UserAdapter;
import com.ralderio.evh.dbhelper.Account;
import com.ralderio.evh.dbhelper.DBHandler;
import com.ralderio.evh.dbhelper.SharedPref;
import com.ralderio.evh.model.Event;
import com.ralderio.evh.model.LeadMarker;
import com.ralderio.evh.model.LeadStage;
import com.ralderio.evh.model.User;
import com.ralderio.evh.model.UserMarker;
import com.ralderio.evh.model.Visitor;
import com.ralderio.evh.rest.ErrorResponseListener;
import com.ralderio.evh.rest.RestUtil;
import com.ralderio.evh.util.AppPermissions;
import com.ralderio.evh.util.DateUtils;
import com.ralderio.evh.util.DialogUtils;
import com.ralderio.evh.util.ImageUtils;
import com.ralderio.evh.util.LocationManager;
import com.ralderio.evh.util.PhoneUtils;
import com.ralderio.evh.util.TextUtils;
import com.ralderio.evh.util.Utility;
import com.ralderio.evh.views.CircleTransform;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;
import com.richview.RichSearchableListDialog;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Request code for both the permission prompt and the location-settings prompt;
     * onRequestPermissionsResult and onActivityResult feed it back into requestLocationUpdates or
     * the settings prompt.
     */
    private final int RC_LOCATION = 99;
    /**
     * Results arriving with this code go to placeAutoCompleteItemClick when OK; three specific
     * failure codes each get their own toast.
     */
    private final int RC_PLACE_AUTOCOMPLETE = 1001;
    /**
     * The two voice request codes keep the results apart: this one fills the place search box, the
     * next one fills the check-in notes field.
     */
    private final int RC_MIC_SEARCH = 121;
    private final int RC_MIC_LOC_CAPTURE = 125;
    /**
     * Lead markers drawn in the current pass. plotLeadsLocations replaces the contents on the UI
     * thread, and the size feeds the info dialogs and the summary toast.
     */
    private List<LeadMarker> mLeadMarkersArray = new ArrayList<>();
    /**
     * Users kept from the last fetchUsers response after the id and radius filters; mapInfo also
     * passes this list on as a parcelable extra.
     */
    private List<UserMarker> mUserMarkersArray = new ArrayList<>();
    private final String TAG = getClass().getSimpleName();
    /**
     * Centre for the radius circle and distance checks. onLocationChanged and place selection both
     * write it, and a value of 0 for both coordinates is treated by showMarkers as having no fix
     * yet.
     */
    private double latitude;
    private double longitude;
    private AppCompatAutoCompleteTextView tSearchPlace;
    private AppCompatImageButton bClear, bSpeak;
    private GoogleMap googleMap;
    private Marker mCurrLocationMarker;
    private AppCompatImageView ivMapInfo;
    private Chip rbKmAll, rbKm50, rbKm20, rbKm10;
    private ChipGroup rgKm;
    private MapView mapView;
    private DBHandler dbHandler;
    private FirebaseAnalytics analytics;
    private AppPermissions appPerms;
    private LocationManager locationManager;
    private PlacesAutoCompleteAdapter placesAutoCompleteAdapter;
    private LinearLayoutCompat bottomAction;
    /**
     * Ids of users whose locations are shown, saved as a JSON array under "map_users"; setUserName
     * rewrites this list in place.
     */
    private List<Integer> selecteduserId = new ArrayList<>();
    private List<User> userList = new ArrayList<>();
    /**
     * Display mode. Only text equal (ignoring case) to the show_leads or show_users strings
     * restricts the map; any other value shows both leads and users.
     */
    private String filterText = "Show Leads and Users";
    private Chip chipFilter;
    /**
     * Radius in metres for leads and users; 0 disables the distance filter.
     */
    private float kmRange = 0;
    /**
     * Chip radii in metres. showMarkers compares kmRange to these by exact float equality to
     * choose a camera zoom, so they must be the same values assigned to kmRange.
     */
    private float km_miles_50, km_miles_20, km_miles_10;
    private AppCompatTextView tvUser;
    private AppCompatImageView ivUser;
    /**
     * Notes field of the most recently opened check-in dialog, kept in a field so a voice result
     * in onActivityResult can be written into it.
     */
    private AppCompatEditText txtChkNotes;
    /**
     * Makes the initial camera move in requestLocationUpdates happen only once per activity
     * instance.
     */
    private boolean map_first_v = true;
    private AppCompatTextView tvList;
    private List<Event> eventList = new ArrayList<>();
    /**
     * Ids of the lists whose leads are plotted, saved as a JSON array under "map_lists".
     */
    private List<Integer> selectedEventIds;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        bottomAction = findViewById(R.id.bottomAction);
        //Hidden until the map is ready
        bottomAction.setVisibility(View.GONE);

        rbKm50 = findViewById(R.id.rbKm50);
        rbKm10 = findViewById(R.id.rbKm10);
        rbKm20 = findViewById(R.id.rbKm20);
        rbKmAll = findViewById(R.id.rbKmAll);
        bSpeak = findViewById(R.id.bSpeak);
        rgKm = findViewById(R.id.rgKm);
        tvUser = findViewById(R.id.tvUser);
        tvList = findViewById(R.id.tvList);
        ivUser = findViewById(R.id.ivUser);
        chipFilter = findViewById(R.id.chipFilter);

        dbHandler = DBHandler.getInstance(getApplicationContext());
        // Loaded once here; the user picker, setUserName and the not-in-map user count all read
        // this same list.
        userList = dbHandler.getAllUsers();

        analytics = FirebaseAnalytics.getInstance(getApplicationContext());


        appPerms = new AppPermissions(MapActivity.this);
        appPerms.setRationaleMessage(R.string.to_allow_location_permission);

        analytics.logEvent(getClass().getSimpleName(), null);
        dbHandler.addUBT(24);

        // Gson returns null for some inputs (for example a stored "null"), so the null check
        // guarantees a usable list for the contains/size calls that follow.
        String usersId = SharedPref.getString("map_users", "[]");
        Type type2 = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        selecteduserId = new Gson().fromJson(usersId, type2);
        selecteduserId = selecteduserId == null ? new ArrayList<>() : selecteduserId;

        String events = SharedPref.getString("map_lists", "[]");
        Type type3 = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        selectedEventIds = new Gson().fromJson(events, type3);
        selectedEventIds = selectedEventIds == null ? new ArrayList<>() : selectedEventIds;

        eventList = dbHandler.getAllEvents();
        // With no saved list choice, the first event becomes the default and is saved at once, so
        // the next launch takes the else branch. With no events at all the label is blank and an
        // empty array is saved.
        if (selectedEventIds.size() == 0) {
            if(eventList!=null && eventList.size()>0) {
                selectedEventIds.add(eventList.get(0).getId());
            }
            tvList.setText(eventList.size() > 0 ? eventList.get(0).getName() : "");
            SharedPref.setString("map_lists", new JSONArray(selectedEventIds).toString());
        } else {
            // Label rules: one list shows its name, all lists show all_leads, anything else shows
            // a count, e.g. 3 of 5 lists gives "3 " followed by list_s.
            if (selectedEventIds.size() == 1) {
                tvList.setText(dbHandler.getEvent(selectedEventIds.get(0)).getName());
            } else {
                if (selectedEventIds.size() == eventList.size())
                    tvList.setText(R.string.all_leads);
                else
                    tvList.setText(selectedEventIds.size() + " " + getString(R.string.list_s));
            }
        }

        mapView = findViewById(R.id.map);
        // MapView needs the host activity to forward its lifecycle calls; onResume, onPause,
        // onDestroy and onLowMemory below forward the rest.
        mapView.onCreate(savedInstanceState);
        tSearchPlace = findViewById(R.id.tSearchPlace);
        bClear = findViewById(R.id.bClear);
        ivMapInfo = findViewById(R.id.ivMapInfo);

        // Miles apply when the account country is "US" or contains "United State"; radii are
        // stored in metres at 1609.344 m per mile, so 50 mi gives 80467.2 m, against 50000 m for
        // 50 km.
        if (Account.getUserCountry().equals("US") || Account.getUserCountry().contains("United State")) {
            rbKm50.setText("50 mi");
            rbKm10.setText("10 mi");
            rbKm20.setText("20 mi");
            km_miles_50 = 50 * 1609.344f;
            km_miles_10 = 10 * 1609.344f;
            km_miles_20 = 20 * 1609.344f;
        } else {
            rbKm50.setText("50 km");
            rbKm10.setText("10 km");
            rbKm20.setText("20 km");
            km_miles_50 = 50000;
            km_miles_10 = 10000;
            km_miles_20 = 20000;
        }

        tSearchPlace = findViewById(R.id.tSearchPlace);
        // Suggestions appear only after 8 typed characters; a voice search later lowers this to 4.
        tSearchPlace.setThreshold(8);
        placesAutoCompleteAdapter = new PlacesAutoCompleteAdapter(this);
        tSearchPlace.setAdapter(placesAutoCompleteAdapter);

        tSearchPlace.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // The filter runs from beforeTextChanged, so it receives the text as it stood
                // before this edit.
                placesAutoCompleteAdapter.getFilter().filter(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Choosing a suggestion fetches full place details asynchronously. On success the stored
        // coordinates move to the place, so later radius circles and distance checks are centred
        // there until the next location update. Only ApiException failures produce a toast.
        tSearchPlace.setOnItemClickListener((parent, view, position, id) -> {
            Task<FetchPlaceResponse> placeResult = placesAutoCompleteAdapter.fetchPlace(position);
            placeResult.addOnSuccessListener(response -> {
                final Place place = response.getPlace();
                latitude = place.getLocation().latitude;
                longitude = place.getLocation().longitude;
                moveMarkerToPlace(place.getLocation(), place.getDisplayName());
            }).addOnFailureListener(exception -> {
                if (exception instanceof ApiException) {
                    String message = exception.getMessage();
                    Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
                }
            });

        });

        //On Km radio button choice change
        rgKm.setOnCheckedStateChangeListener((group, checkedIds) -> {
            // showMarkers calls rgKm.clearCheck(), which fires this listener with no checked ids;
            // returning here keeps that reset from starting another redraw.
            if (checkedIds.isEmpty()) return;
            // Selecting a radius first makes sure permission, location settings and tracking are
            // in place, since the radius is measured from the device position.
            requestLocationUpdates();
            // Every branch resets the mode to leads and users and hides the filter chip; only
            // kmRange differs, and the default branch (the All chip) removes the distance limit.
            switch (group.getCheckedChipId()) {
                case R.id.rbKm50:
                    filterText = getString(R.string.show_leads_n_users);
                    chipFilter.setVisibility(View.GONE);
                    kmRange = km_miles_50;
                    break;
                case R.id.rbKm20:
                    filterText = getString(R.string.show_leads_n_users);
                    chipFilter.setVisibility(View.GONE);
                    kmRange = km_miles_20;
                    break;
                case R.id.rbKm10:
                    filterText = getString(R.string.show_leads_n_users);
                    chipFilter.setVisibility(View.GONE);
                    kmRange = km_miles_10;
                    break;
                default:
                    filterText = getString(R.string.show_leads_n_users);
                    chipFilter.setVisibility(View.GONE);
                    kmRange = 0;
                    break;
            }

            showMarkers();
        });

        //Click for microphone icon in search view
        bSpeak.setOnClickListener(v -> startVoiceRecognitionActivity(RC_MIC_SEARCH));

        //Click for map info icon
        ivMapInfo.setOnClickListener(v -> {
            // Count of leads in the selected lists that have no usable coordinates, shown beside
            // the number of plotted markers.
            int visitorNoLatLng = dbHandler.getNoLatLngVisitorCount(selectedEventIds);
            new MaterialDialog.Builder(this)
                    .title(R.string.help_helloleads_map)
                    .content(getString(R.string.quickly_locate_leads, String.valueOf(mLeadMarkersArray.size()), String.valueOf(visitorNoLatLng)))
                    .negativeText(R.string.got_it)
                    .positiveText(getString(R.string.show_me) + " " + visitorNoLatLng + " " + getString(R.string.leads))
                    .onPositive((dialog, which) -> startActivity(new Intent(getApplicationContext(), MapNoAddressActivity.class)))
                    .show();

        });

        //Click for clear button in search view
        bClear.setOnClickListener(v -> {
            // Clearing removes the search marker and text but leaves latitude/longitude at the
            // searched place.
            tSearchPlace.setText("");
            if (mCurrLocationMarker != null) {
                mCurrLocationMarker.remove();
            }
        });

        //Set Selected user name in view
        setUserName(selecteduserId);

        // The filter chip acts as a reset: both markers kinds are shown again with no radius.
        chipFilter.setOnClickListener(v -> {
            chipFilter.setVisibility(View.GONE);
            filterText = getString(R.string.show_leads_n_users);
            kmRange = 0;
            showMarkers();
        });

        // The callback only stores the new coordinates. Tracking is started in onResume and
        // stopped in onPause, so updates arrive only while the screen is in front.
        locationManager = new LocationManager(this, this::onLocationChanged);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        locationManager.stopLocationTracking();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // getMapAsync on every resume calls onMapReady again, which reinstalls the listeners and
        // redraws all markers.
        locationManager.startLocationTracking();
        mapView.getMapAsync(this);
    }

    @Override
    public void onDestroy() {
        if (mapView != null) mapView.onDestroy();
        if (placesAutoCompleteAdapter != null) {
            // The places adapter has its own teardown, done here alongside the map's.
            placesAutoCompleteAdapter.deinitialize();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_map, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Three menu entries: map_info opens the counts dialog, map_filter the view-mode picker,
        // potential_info the marker colour legend.
        if (item.getItemId() == R.id.map_info) {
            mapInfo();

        } else if (item.getItemId() == R.id.map_filter) {
            applyFilter();

        } else if (item.getItemId() == R.id.potential_info) {
            showPotentialIconColors();

        }
        return super.onOptionsItemSelected(item);
    }


    public void usersOnClick(View view) {
        // The user picker is refused in leads-only mode because user markers are not drawn then.
        if (TextUtils.isNotNull(filterText) && !filterText.equalsIgnoreCase(getString(R.string.show_leads))) {
            showUsers();
        } else
            DialogUtils.showToastLong(this, getString(R.string.option_not_available));

    }

    public void tvListOnClick(View view) {
        // Lists only affect leads, so picking them is refused in users-only mode.
        if (getString(R.string.show_users).equalsIgnoreCase(filterText)) {
            DialogUtils.showToastLong(this, getString(R.string.option_not_available));
            return;
        }
        // The dialog preselects by position, so each selected id is turned into its index in
        // eventList.
        List<Integer> arrIntList = new ArrayList<>();
        for (Event user : eventList) {
            if (selectedEventIds.contains(user.getId())) {
                arrIntList.add(eventList.indexOf(user));
            }
        }
        RichSearchableListDialog.Builder builder = new RichSearchableListDialog.Builder<>(this);
        builder.autoDismiss(false);
        builder.setTitle(null);
        builder.setQueryHint(R.string.search_list);
        builder.setMultipleChoiceItems(eventList, arrIntList, null);
        // autoDismiss(false) keeps the dialog open when nothing is selected, so at least one list
        // is always chosen before redrawing.
        builder.setPositiveButton(R.string.done, (dialog, which) -> {
            if (dialog.getSelectedIndexes().isEmpty()) {
                DialogUtils.showToastLong(getApplicationContext(), getString(R.string.select_a_list));
                return;
            }
            dialog.dismiss();
            selectedEventIds.clear();
            for (Object user : dialog.getSelectedItems()) {
                Event event = (Event) user;
                selectedEventIds.add(event.getId());
            }
            // Label rules: all lists show all_list, a single list shows its name, otherwise a
            // count such as "2 " plus list_s.
            tvList.setText(eventList.size() == selectedEventIds.size() ? getString(R.string.all_list) :
                    (selectedEventIds.size() == 1 ? dbHandler.getEvent(selectedEventIds.get(0)).getName() :
                    (selectedEventIds.size() + " " + getString(R.string.list_s))));
            // The new choice is saved before the redraw so it survives a restart.
            SharedPref.setString("map_lists", new JSONArray(selectedEventIds).toString());
            showMarkers();
        });
        builder.show();
    }

    private void moveMarkerToPlace(LatLng latLng, String address) {
        // Only one search marker is kept; the previous one is removed before the new one is added.
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }
        mCurrLocationMarker = googleMap.addMarker(new MarkerOptions().position(latLng).title(address));
        // The camera is first moved instantly to the place and then animated to street-level zoom
        // 15.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

    }

    @SuppressLint("SetTextI18n")
    private View dialogLeadDetail(LeadMarker leadMarker) {
        final View apiWrapper;
        @SuppressLint("InflateParams") View convertView = LayoutInflater.from(this).inflate(R.layout.visitor_adapter_item, null, false);
        apiWrapper = convertView;
        AppCompatImageView ivThumbnail, ivSync;
        ivSync = convertView.findViewById(R.id.ivSync);
        AppCompatTextView tvName, tvOrgName, tvAssignedDate, tvAssignedTo, tvPotential, tvLeadStage;
        MaterialBadgeTextView tvLeadScore;
        tvName = convertView.findViewById(R.id.tvName);
        tvOrgName = convertView.findViewById(R.id.tvOrgName);
        tvAssignedDate = convertView.findViewById(R.id.tvAssignedDate);
        tvAssignedDate.setHint(null);
        tvAssignedTo = convertView.findViewById(R.id.tvAssignedTo);
        tvPotential = convertView.findViewById(R.id.tvPotential);
        tvLeadStage = convertView.findViewById(R.id.tvLeadStage);
        tvLeadScore = convertView.findViewById(R.id.tvLeadScore);
        ivThumbnail = convertView.findViewById(R.id.ivThumbnail);

        // Fields are read fresh from the database by the marker's id instead of from the marker's
        // own fields.
        final Visitor visitorDetails = dbHandler.getVisitorDetailsById(leadMarker.getId());


        tvName.setText(visitorDetails.getFullName());
        tvOrgName.setText(visitorDetails.getOrganizationName());
        // The "#.#" pattern keeps at most one decimal and drops a trailing zero, e.g. 7.0 shows as
        // "7" and 3.14 as "3.1".
        tvLeadScore.setText(new DecimalFormat("#.#").format(visitorDetails.getLeadScore()));
        tvLeadStage.setText(visitorDetails.getLeadStage());
        // Matching ignores case but needs the whole word; anything unmatched, including a null
        // potential, shows as low with the gold tint.
        if ("Not Relevant".equalsIgnoreCase(visitorDetails.getPotential())) {
            tvPotential.setText(getString(R.string.not_relevant));
            TextViewCompat.setCompoundDrawableTintList(tvPotential, ColorStateList.valueOf(tvPotential.getContext().getResources().getColor(R.color.lgray)));
        } else if ("High".equalsIgnoreCase(visitorDetails.getPotential())) {
            tvPotential.setText(getString(R.string.high));
            TextViewCompat.setCompoundDrawableTintList(tvPotential, ColorStateList.valueOf(tvPotential.getContext().getResources().getColor(R.color.lgreen)));
        } else if ("Medium".equalsIgnoreCase(visitorDetails.getPotential())) {
            tvPotential.setText(getString(R.string.medium));
            TextViewCompat.setCompoundDrawableTintList(tvPotential, ColorStateList.valueOf(tvPotential.getContext().getResources().getColor(R.color.lblue)));
        } else {
            tvPotential.setText(getString(R.string.low));
            TextViewCompat.setCompoundDrawableTintList(tvPotential, ColorStateList.valueOf(tvPotential.getContext().getResources().getColor(R.color.lgold)));
        }
        // The sync icon is shown when the visitor has no server id.
        ivSync.setVisibility(visitorDetails.getServerVisitorId() == null ? View.VISIBLE : View.GONE);

        // assignTo 0 means unassigned; then the text is cleared and the icon tint set to 0, a
        // fully transparent colour.
        User user = visitorDetails.getAssignTo() == 0 ? null : dbHandler.getUser(visitorDetails.getAssignTo());
        if (user != null) {
            tvAssignedTo.setText(user.getFirstName());
        } else {
            tvAssignedTo.setText("");
            TextViewCompat.setCompoundDrawableTintList(tvAssignedTo, ColorStateList.valueOf(0));
        }

        // A do-not-follow flag of 1 shows its reason; otherwise the next follow-up is shown as
        // relative time, with HH:mm appended only when that time reads as "tomorrow".
        if (visitorDetails.getDontFollow() == 1) {
            tvAssignedDate.setText(visitorDetails.getDontFollowRes());
        } else if (TextUtils.isNotNull(visitorDetails.getNextFollowDate())) {
            String nextFollowUp = DateUtils.getRelationTime(DateUtils.utcToLocal(visitorDetails.getNextFollowDate()));
            tvAssignedDate.setText(nextFollowUp.equalsIgnoreCase(getString(R.string.tomorrow)) ?
                    nextFollowUp + " " + DateUtils.dateTimeFormatter(DateUtils.utcToLocal(visitorDetails.getNextFollowDate()), "HH:mm") : nextFollowUp);

        } else {
            tvAssignedDate.setText(" ");
            TextViewCompat.setCompoundDrawableTintList(tvAssignedDate, ColorStateList.valueOf(0));
        }

        // The fallback avatar is the visitor's initials on a colour from ColorGenerator, or a grey
        // person icon without a first name; it also serves as the Picasso placeholder and error
        // image.
        TextDrawable.IBuilder builder = TextDrawable.builder()
                .round();

        Drawable drawable;
        if (TextUtils.isNotNull(visitorDetails.getFirstName()))
            drawable = builder.build(visitorDetails.getFirstName().charAt(0) + "" + (TextUtils.isNotNull(visitorDetails.getLastName()) ? visitorDetails.getLastName().charAt(0) : ""), ColorGenerator.MATERIAL.getColor(visitorDetails));
        else {
            drawable = getResources().getDrawable(R.drawable.ic_user).mutate();
            DrawableCompat.setTint(drawable, Color.GRAY);
        }
        ivThumbnail.setImageDrawable(drawable);

        // A local photo URI takes precedence over a remote photo URL; either is cropped to an
        // 84x84 circle.
        if (TextUtils.isNotNull(visitorDetails.getPhotoUri())) {
            Picasso.get().load(Uri.parse(visitorDetails.getPhotoUri()))
                    .placeholder(drawable)
                    .resize(84, 84).centerCrop().transform(new CircleTransform())
                    .error(drawable)
                    .into(ivThumbnail);

        } else if (TextUtils.isNotNull(visitorDetails.getPhotoURL())) {
            Picasso.get().load(visitorDetails.getPhotoURL())
                    .placeholder(drawable)
                    .resize(84, 84).centerCrop().transform(new CircleTransform())
                    .error(drawable)
                    .into(ivThumbnail);

        }

        new AlertDialog.Builder(this)
                .setView(apiWrapper)
                .setPositiveButton(R.string.view_lead, (dialog, which) -> {
                    Intent intent = new Intent(getApplicationContext(), LeadDetailsActivity.class);
                    intent.putExtra("id", leadMarker.getId());
                    startActivity(intent);
                })
                .setNegativeButton(R.string.direction, (dialog, which) -> {
                    // A geo: URI with a q= query of the lead's coordinates lets any installed map
                    // app offer directions.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("geo:0,0?q=" + (leadMarker.getLatLng().latitude) + "," + (leadMarker.getLatLng().longitude)));
                    startActivity(intent);
                })
                .setNeutralButton(getString(R.string.check_in_out), (dialog, which) -> {
                    //Check in & check out
                    final View checkInOutView = LayoutInflater.from(this).inflate(R.layout.map_check_in_out_alert, null);
                    final RadioButton rbCheckIn = checkInOutView.findViewById(R.id.rbCheckIn);
                    final RadioButton rbCheckOut = checkInOutView.findViewById(R.id.rbCheckOut);
                    final AppCompatTextView txtChkDate = checkInOutView.findViewById(R.id.txtChkdate);
                    final AppCompatTextView txtChkTime = checkInOutView.findViewById(R.id.txtChkTime);
                    final AppCompatTextView currentLocText = checkInOutView.findViewById(R.id.txtCurrentLoc);
                    // Stored in the field so a voice result for RC_MIC_LOC_CAPTURE can reach this
                    // dialog's notes.
                    txtChkNotes = checkInOutView.findViewById(R.id.txtChkNotes);
                    final AppCompatImageView locRefresh = checkInOutView.findViewById(R.id.locRefresh);
                    final AppCompatImageView imgMapMic = checkInOutView.findViewById(R.id.imgMapMic);


                    //Focus the notes field
                    txtChkNotes.requestFocus();
                    final AppCompatTextView dialogName = checkInOutView.findViewById(R.id.tvName);
                    final AppCompatTextView dialogOrgName = checkInOutView.findViewById(R.id.tvOrgName);
                    final MaterialBadgeTextView dialogLeadScore = checkInOutView.findViewById(R.id.tvLeadScore);
                    final AppCompatTextView dialogLeadStage = checkInOutView.findViewById(R.id.tvLeadStage);
                    final AppCompatTextView dialogPotential = checkInOutView.findViewById(R.id.tvPotential);
                    final AppCompatImageView dialogPotentialColor = checkInOutView.findViewById(R.id.ivPotentialColor);
                    final AppCompatTextView dialogAssignedTo = checkInOutView.findViewById(R.id.tvAssignedTo);
                    final AppCompatTextView dialogAssignedDate = checkInOutView.findViewById(R.id.tvAssignedDate);
                    final AppCompatImageView dialogAssignIcon = checkInOutView.findViewById(R.id.ivAssignIcon);
                    final AppCompatImageView dialogFollowupIcon = checkInOutView.findViewById(R.id.ivFollowupIcon);
                    final AppCompatImageView dialogThumbnail = checkInOutView.findViewById(R.id.ivThumbnail);
                    // The check-in header is filled from the same visitor record as the card.
                    setLeadDetails(visitorDetails, dialogName, dialogOrgName, dialogLeadScore, dialogLeadStage, dialogPotential, dialogPotentialColor, ivSync, dialogAssignedTo, dialogAssignedDate, dialogAssignIcon, dialogFollowupIcon, dialogThumbnail);

                    imgMapMic.setOnClickListener(v -> startVoiceRecognitionActivity(RC_MIC_LOC_CAPTURE));

                    txtChkDate.setText(DateUtils.dateTimeFormatter(new Date(), "dd-MMM-yyyy"));
                    txtChkTime.setText(DateUtils.dateTimeFormatter(new Date(), "hh:mm a"));
                    // If the map's my-location layer is not on yet, location is requested and the
                    // address line stays empty; otherwise the stored coordinates are
                    // reverse-geocoded right away. The refresh icon repeats the lookup on demand.
                    if (!googleMap.isMyLocationEnabled()) {
                        requestLocationUpdates();
                    } else {
                        setCurrentLocation(currentLocText);
                    }

                    locRefresh.setOnClickListener(v -> setCurrentLocation(currentLocText));

                    // The dialog cannot be cancelled by touch or back, and autoDismiss is off, so
                    // each button dismisses it explicitly.
                    final MaterialDialog.Builder checkInOutBuilder = new MaterialDialog.Builder(this)
                            .customView(checkInOutView, true)
                            .canceledOnTouchOutside(false)
                            .autoDismiss(false)
                            .cancelable(false)
                            .positiveText(getString(R.string.save_my_visit))
                            .negativeText(getString(R.string.cancel))
                            .onPositive((dialog1, which1) -> {
                                String checkComment;
                                // The prefix is check-out only when that radio is checked; with
                                // neither checked it falls back to check-in, e.g. notes "met
                                // buyer" with check-out gives checkedout + " met buyer".
                                if (rbCheckIn.isChecked()) {
                                    checkComment = getString(R.string.checkedin) + " " + txtChkNotes.getText().toString();
                                } else {
                                    checkComment = rbCheckOut.isChecked() ? getString(R.string.checkedout) + " " + txtChkNotes.getText().toString() : getString(R.string.checkedin) + " " + txtChkNotes.getText().toString();
                                }
                                // The visitor's server id is sent; a lead not yet synced passes
                                // null.
                                postVisitorComment(checkComment, visitorDetails.getServerVisitorId());
                                dialog1.dismiss();
                            })
                            .onNegative((dialog1, which1) -> dialog1.dismiss());
                    //Resize the window when the keyboard shows
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    checkInOutBuilder.show();
                })

                .show();

        return apiWrapper;
    }

    /**
     * Reverse-geocodes the stored coordinates and shows the first address line; when no address is
     * found the text is left as it was.
     */
    public void setCurrentLocation(final AppCompatTextView currentLocText) {
        final Address address = Utility.getGeoAddress(this, latitude, longitude);
        if (null != address) {
            currentLocText.setText(address.getAddressLine(0));
        }
    }

    /**
     * The request code tells onActivityResult whether the spoken text belongs in the search box or
     * the check-in notes.
     */
    private void startVoiceRecognitionActivity(int requestCode) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.add_notes));

        try {
            // Devices with no speech recognizer throw ActivityNotFoundException, which becomes a
            // toast instead of a crash.
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException a) {
            DialogUtils.showToastLong(this, getString(R.string.speech_not_supported));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A null map leaves the screen without markers and the bottom bar stays hidden.
        if (null == googleMap) return;
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        this.googleMap.getUiSettings().setZoomGesturesEnabled(true);
        this.googleMap.getUiSettings().setTiltGesturesEnabled(true);
        // The bottom action bar appears only now, once the map can take markers.
        bottomAction.setVisibility(View.VISIBLE);

        this.googleMap.setOnMyLocationButtonClickListener(() -> {
            // Animates to the stored coordinates, zoomed out half a level; returning false also
            // lets the map run its default centring.
            this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), this.googleMap.getCameraPosition().zoom - 0.5F));
            return false;
        });

        // Setting a click event handler for the markers
        this.googleMap.setOnMarkerClickListener(marker -> {
            if (marker.getTag() != null && marker.getTag() instanceof LeadMarker) {
                dialogLeadDetail((LeadMarker) marker.getTag());
                return true;
            }
            return false;
        });

        this.googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
        // Tapping a user's info window opens the Google Maps app at that user's last position; the
        // package is set so no chooser appears.
        this.googleMap.setOnInfoWindowClickListener(marker -> {
            if (marker.getTag() != null && marker.getTag() instanceof UserMarker) {
                UserMarker userMarker = (UserMarker) marker.getTag();
                Intent intent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + userMarker.getUserLat() + "," + userMarker.getUserLong()));
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            } else {
                if (marker.getTag() != null && marker.getTag() instanceof LeadMarker) {
                    dialogLeadDetail((LeadMarker) marker.getTag());
                }
            }
        });

        // Markers are drawn before location is requested; with no fix yet, showMarkers only draws
        // when the All chip is checked.
        showMarkers();
        requestLocationUpdates();
    }

    /**
     * Adds one lead marker tinted by potential and tags it with the LeadMarker, which the click
     * and info-window handlers read back.
     */
    private void createMarker(LeadMarker leadMarker) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(leadMarker.getLatLng());

        //Set Potential color to marker icon
        if (TextUtils.isNotNull(leadMarker.getPotential()) && leadMarker.getLatLng() != null && !leadMarker.getLatLng().equals("0")) {
            Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.person_other);
            int potentialColor;
            // Each test asks whether the literal contains the stored potential, so "High" matches
            // the second branch; values that fit no literal get the gold tint.
            if ("Not Relevant".contains(leadMarker.getPotential()))
                potentialColor = R.color.lgray;
            else if ("High".contains(leadMarker.getPotential()))
                potentialColor = R.color.lgreen;
            else if ("Medium".contains(leadMarker.getPotential()))
                potentialColor = R.color.lblue;
            else
                potentialColor = R.color.lgold;
            Bitmap tintImg = ImageUtils.tintImage(imageBitmap, getResources().getColor(potentialColor));
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(tintImg));
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.person_other));
        }
        googleMap.addMarker(markerOptions).setTag(leadMarker);
    }

    /**
     * Only the stored coordinates change; markers are not redrawn until the next showMarkers call.
     */
    private void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    /**
     * Walks the steps in order: permission, then device location setting, then tracking. A missing
     * step opens its prompt with RC_LOCATION and returns; the result comes back through
     * onRequestPermissionsResult or onActivityResult, which re-enter this method.
     */
    public void requestLocationUpdates() {
        if (!locationManager.hasPermission()) {
            locationManager.requestPermission(RC_LOCATION);
            return;
        }
        if (!locationManager.isLocationOn()) {
            locationManager.showLocationSetting(RC_LOCATION);
            return;
        }

        locationManager.startLocationTracking();

        if (googleMap != null) {
            // The map may not be ready yet when this runs, e.g. from a permission result before
            // onMapReady.
            googleMap.setMyLocationEnabled(true);
        }

        if (map_first_v) {
            // One second after the first successful call the camera animates to the stored
            // coordinates; a zoom of -5 is below the minimum, which the Maps SDK clamps, giving
            // the widest view.
            mapView.postDelayed(() -> googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), -5)), 1000);
            map_first_v = false;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RC_LOCATION) {
            // Whatever the outcome, the permission chain is re-run so tracking starts as soon as
            // the permission is granted.
            requestLocationUpdates();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_PLACE_AUTOCOMPLETE) {
            if (resultCode == RESULT_OK) {
                placeAutoCompleteItemClick(data);
            } else if (resultCode == 4) {
                DialogUtils.showToastShort(getApplicationContext(), getString(R.string.network_error));
            } else if (resultCode == 1) {
                DialogUtils.showToastShort(getApplicationContext(), getString(R.string.no_match));
            } else if (resultCode == 3) {
                DialogUtils.showToastShort(getApplicationContext(), getString(R.string.server_error));
            }
        }
        // Speech recognition result for the place search
        if (requestCode == RC_MIC_SEARCH && resultCode == RESULT_OK) {
            // The first, most likely, match becomes the search text; the dropdown is opened and
            // the threshold lowered to 4 so suggestions show for it.
            ArrayList<String> matches = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            if (TextUtils.isNotNull(matches.get(0)))
                tSearchPlace.setText(matches.get(0));

            tSearchPlace.setAdapter(placesAutoCompleteAdapter);
            tSearchPlace.showDropDown();
            tSearchPlace.setThreshold(4);
            // Returning here keeps the voice-search result out of the notes and location branches
            // below.
            return;
        }
        //for notes
        if (requestCode == RC_MIC_LOC_CAPTURE && null != data) {
            final ArrayList<String> matches = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            if (TextUtils.isNotNull(matches.get(0))) {
                if (null != txtChkNotes) {
                    txtChkNotes.setText(matches.get(0));
                    return;
                }
            }
        } else if (requestCode == RC_LOCATION && resultCode == RESULT_OK) {
            // After the location prompt returns OK with permission held, the settings prompt is
            // shown again.
            if (locationManager.hasPermission()) {
                locationManager.showLocationSetting(RC_LOCATION);
            }
        }
    }

    /**
     * Same effect as picking an inline suggestion: the search text, stored coordinates and search
     * marker all move to the chosen place.
     */
    private void placeAutoCompleteItemClick(Intent data) {
        Place place = Autocomplete.getPlaceFromIntent(data);
        String title = place.getDisplayName();
        LatLng latLng = place.getLocation();
        tSearchPlace.setText(title);
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        moveMarkerToPlace(latLng, title);
    }

    /**
     * Shows a progress dialog and POSTs the check-in text as a visitor comment with the stored
     * coordinates.
     */
    private void postVisitorComment(String comment, Integer visitorId) {
        DialogUtils.showpDialog(this, getString(R.string.please_wait));
        RestUtil restUtil = RestUtil.getInstance();
        restUtil.setErrorListener(new ErrorResponseListener(getApplicationContext()));
        restUtil.setResponseListener(response -> {
            try {
                JSONObject jsonObject = (JSONObject) response;
                // Success needs status "success" and an rtype of "COMS01" (case ignored);
                // otherwise the server's message is shown, or a generic retry prompt without one.
                if (jsonObject.getString("status").equals("success") && jsonObject.getString("rtype").equalsIgnoreCase("COMS01")) {
                    DialogUtils.showToastLong(MapActivity.this, getString(R.string.visit_added));
                } else {
                    if (jsonObject.has("message"))
                        DialogUtils.showToastLong(MapActivity.this, jsonObject.optString("message"));
                    else
                        DialogUtils.showToastLong(MapActivity.this, getString(R.string.please_try_again));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This runs after the try/catch, so the progress dialog is hidden even when the reply
            // cannot be parsed.
            DialogUtils.hidepDialog();
        });

        JSONObject requestJSON = new JSONObject();
        try {
            Log.d("postComment_check","6");
            requestJSON.put("comment", comment);
            requestJSON.put("visitorId", visitorId);
            requestJSON.put("commentUserId", Account.getUserId());
            requestJSON.put("commentUsername", Account.getUserFullName());
            // The coordinates are the stored ones at posting time, which may be a searched place
            // rather than the device position.
            requestJSON.put("commentLat", latitude);
            requestJSON.put("commentLong", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("postComment_check",requestJSON.toString());

        // 1 = POST
        restUtil.requestJSONObject(TAG, 1, "visitor/visitorComments", requestJSON);
    }

    /**
     * Fills the check-in dialog's header with the visitor's name, score, stage, potential colour,
     * assignee, follow-up state and avatar.
     */
    public void setLeadDetails(Visitor visitor, AppCompatTextView tvName, AppCompatTextView tvOrgName, MaterialBadgeTextView tvLeadScore, AppCompatTextView tvLeadStage, AppCompatTextView tvPotential, AppCompatImageView ivPotentialColor, AppCompatImageView ivSync, AppCompatTextView tvAssignedTo, AppCompatTextView tvAssignedDate, AppCompatImageView ivAssignIcon, AppCompatImageView ivFollowupIcon, AppCompatImageView ivThumbnail) {
        tvName.setText(visitor.getFullName());
        tvOrgName.setText(visitor.getOrganizationName());
        tvLeadScore.setText(new DecimalFormat("#.#").format(visitor.getLeadScore()));
        tvLeadStage.setText(visitor.getLeadStage());
        // The lead stage is looked up by id so its category can choose the text when there is no
        // follow-up.
        LeadStage leadStage = LeadStage.findByPrimaryId(dbHandler.getAllLeadStages(), visitor.getLeadStageId());
        //Set potential color
        if ("Not Relevant".contains(visitor.getPotential())) {
            tvPotential.setText(getString(R.string.not_relevant));
            ivPotentialColor.setBackgroundColor(getResources().getColor(R.color.lgray));
        } else if (visitor.getPotential().contains("High")) {
            tvPotential.setText(getString(R.string.high));
            ivPotentialColor.setBackgroundColor(getResources().getColor(R.color.lgreen));
        } else if (visitor.getPotential().contains("Medium")) {
            tvPotential.setText(getString(R.string.medium));
            ivPotentialColor.setBackgroundColor(getResources().getColor(R.color.lblue));
        } else {
            tvPotential.setText(getString(R.string.low));
            ivPotentialColor.setBackgroundColor(getResources().getColor(R.color.lgold));
        }

        //Sync icon shown only for leads with a server id
        ivSync.setVisibility((visitor.getServerVisitorId() != null && visitor.getServerVisitorId() != 0) ? View.VISIBLE : View.GONE);

        // The assign icon is made INVISIBLE rather than GONE, so the row keeps its spacing when
        // unassigned.
        User user = visitor.getAssignTo() == 0 ? null : dbHandler.getUser(visitor.getAssignTo());
        if (user != null) {
            tvAssignedTo.setText(user.getFirstName());
            ivAssignIcon.setVisibility(View.VISIBLE);
        } else {
            ivAssignIcon.setVisibility(View.INVISIBLE);
            tvAssignedTo.setText("");
        }

        // Do-not-follow shows the reason with a bell-slash; a follow-up date shows a bell whose
        // tint depends on whether the date is today, later or earlier, and a date that fails to
        // parse leaves a transparent image.
        if (visitor.getDontFollow() == 1) {
            ivFollowupIcon.setVisibility(View.VISIBLE);
            tvAssignedDate.setVisibility(View.VISIBLE);
            tvAssignedDate.setText(visitor.getDontFollowRes());
            ivFollowupIcon.setVisibility(View.VISIBLE);
            ivFollowupIcon.setImageResource(R.drawable.ic_bell_slash);
            ImageViewCompat.setImageTintList(ivFollowupIcon, ColorStateList.valueOf(Color.parseColor("#ED5565")));
        } else if (TextUtils.isNotNull(visitor.getNextFollowDate())) {
            ivFollowupIcon.setVisibility(View.VISIBLE);
            tvAssignedDate.setVisibility(View.VISIBLE);
            String nextFollowUp = DateUtils.getRelationTime(DateUtils.utcToLocal(visitor.getNextFollowDate()));
            tvAssignedDate.setText(nextFollowUp.equalsIgnoreCase(getString(R.string.tomorrow)) ?
                    nextFollowUp + " " + DateUtils.dateTimeFormatter(DateUtils.utcToLocal(visitor.getNextFollowDate()), "HH:mm") : nextFollowUp);
            ivFollowupIcon.setVisibility(View.VISIBLE);
            Date followUpDate = DateUtils.toDate(DateUtils.utcToLocal(visitor.getNextFollowDate()));
            Date todayDate = DateUtils.toDate(DateUtils.now());

            ivFollowupIcon.setImageResource(R.drawable.ic_bell);
            if (followUpDate != null) {
                if (followUpDate.equals(todayDate))
                    ImageViewCompat.setImageTintList(ivFollowupIcon, ColorStateList.valueOf(Color.parseColor("#1AB293")));
                else if (followUpDate.after(todayDate))
                    ImageViewCompat.setImageTintList(ivFollowupIcon, ColorStateList.valueOf(Color.parseColor("#0544D3")));
                else if (followUpDate.before(todayDate))
                    ImageViewCompat.setImageTintList(ivFollowupIcon, ColorStateList.valueOf(Color.parseColor("#ED5565")));

            } else {
                ivFollowupIcon.setImageResource(android.R.color.transparent);
            }

        } else {
            // Without a follow-up the bell is hidden either way; stages of category "L" or "W" (or
            // an unknown stage) get a single space as text, all others an empty string.
            if (leadStage != null && !"L".equals(leadStage.getCategory()) && !"W".equals(leadStage.getCategory())) {
                ivFollowupIcon.setImageResource(android.R.color.transparent);
                ivFollowupIcon.setVisibility(View.GONE);
                tvAssignedDate.setText("");
            } else {
                tvAssignedDate.setText(" ");
                ivFollowupIcon.setImageResource(android.R.color.transparent);
                ivFollowupIcon.setVisibility(View.GONE);
            }

        }
        // Same avatar rules as the detail card: initials or grey icon, then a local URI or remote
        // URL loaded over it as an 84x84 circle.
        TextDrawable.IBuilder builder = TextDrawable.builder()
                .round();

        Drawable drawable;
        if (TextUtils.isNotNull(visitor.getFirstName()))
            drawable = builder.build(visitor.getFirstName().charAt(0) + "" + (TextUtils.isNotNull(visitor.getLastName()) ? visitor.getLastName().charAt(0) : ""), ColorGenerator.MATERIAL.getColor(visitor));
        else {
            drawable = getResources().getDrawable(R.drawable.ic_user).mutate();
            DrawableCompat.setTint(drawable, Color.GRAY);
        }
        ivThumbnail.setImageDrawable(drawable);

        if (TextUtils.isNotNull(visitor.getPhotoUri())) {
            Picasso.get().load(Uri.parse(visitor.getPhotoUri()))
                    .placeholder(drawable)
                    .resize(84, 84).centerCrop().transform(new CircleTransform())
                    .error(drawable)
                    .into(ivThumbnail);

        } else if (TextUtils.isNotNull(visitor.getPhotoURL())) {
            Picasso.get().load(visitor.getPhotoURL())
                    .placeholder(drawable)
                    .resize(84, 84).centerCrop().transform(new CircleTransform())
                    .error(drawable)
                    .into(ivThumbnail);

        }

    }

    /**
     * Adds a user marker at the reported position with the map_user icon; the tag lets the info
     * window and its click handler recognise it.
     */
    public void createUserMarker(final UserMarker userMarker) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(userMarker.getUserLat(), userMarker.getUserLong()));
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_user));
        googleMap.addMarker(markerOptions).setTag(userMarker);
    }

    /**
     * Runs on the background task from showMarkers and geocodes leads of the selected lists that
     * have no coordinates, saving each result to the database.
     */
    private void generateLeadsLocations() {
        List<Visitor> leadList = dbHandler.needVisitorLatLng(selectedEventIds.toArray(new Integer[0]));
        for (Visitor visitor : leadList) {
            // Any nonzero coordinate means the lead was handled before, either geocoded or marked
            // -1, so it is never looked up twice.
            if (visitor.getLeadLatitude() != 0 || visitor.getLeadLongitude() != 0)
                continue;

            // An address line is required plus a city, or a zip with a state or country; e.g.
            // address1 + zip + country qualifies, while a city with no address line is skipped and
            // left at 0.
            if ((TextUtils.isNotNull(visitor.getCity()) || (TextUtils.isNotNull(visitor.getZip()) && (TextUtils.isNotNull(visitor.getState()) || TextUtils.isNotNull(visitor.getCountry())))) && (TextUtils.isNotNull(visitor.getAddress1()) || TextUtils.isNotNull(visitor.getAddress2()))) {
                LatLng location = Utility.getLatLngFromAddress(getApplicationContext(), visitor.getAddress().trim());
                if (null != location) {
                    visitor.setLeadLatitude(location.latitude);
                    visitor.setLeadLongitude(location.longitude);
                } else {
                    //Exclude unknown address leads
                    visitor.setLeadLatitude(-1.0);
                    visitor.setLeadLongitude(-1.0);
                }
                dbHandler.updateVisitorLatLng(visitor.getId(), visitor.getLeadLatitude(), visitor.getLeadLongitude());
            }
        }

    }

    /**
     * Runs on the background thread and collects leads of the selected lists whose coordinates are
     * neither 0 nor -1 and that lie within kmRange of the stored position.
     */
    private void plotLeadsLocations() {
        Location initialLocation = new Location("");
        initialLocation.setLatitude(latitude);
        initialLocation.setLongitude(longitude);
        List<Visitor> list = dbHandler.getAllVisitorsInMap(selectedEventIds);

        List<LeadMarker> arrLocations = new ArrayList<>();
        for (Visitor visitor : list) {
            if (visitor.getLeadLatitude() != 0 && visitor.getLeadLatitude() != -1 && visitor.getLeadLongitude() != 0 && visitor.getLeadLongitude() != -1) {
                LatLng latLng = new LatLng(visitor.getLeadLatitude(), visitor.getLeadLongitude());
                Location targetLocation = new Location("");
                targetLocation.setLatitude(latLng.latitude);
                targetLocation.setLongitude(latLng.longitude);

                float distanceInMeters = initialLocation.distanceTo(targetLocation);
                // kmRange 0 keeps every lead; otherwise e.g. a lead 12 km away passes a 10-mile
                // radius (16093.44 m) but not a 10 km one.
                if (kmRange == 0 || distanceInMeters <= kmRange) {
                    //Set Lead on the map
                    arrLocations.add(new LeadMarker(visitor.getFirstName() + " " + visitor.getLastName(), visitor.getDesignation(), visitor.getOrganizationName(), visitor.getId(), visitor.getPhotoURL(), latLng, visitor.getPotential()));
                }
            }
        }

        // The matches are collected on this background thread; the list is then replaced and the
        // markers are created from it on the UI thread.
        synchronized (mLeadMarkersArray) {
            runOnUiThread(() -> {
                mLeadMarkersArray.clear();
                mLeadMarkersArray.addAll(arrLocations);
                try {
                    for (LeadMarker leadMarker : mLeadMarkersArray) {
                        createMarker(leadMarker);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
        }
    }

    /**
     * Redraws the map from scratch: circle and camera on the UI thread, then geocoding, lead
     * plotting and user fetching on a background task.
     */
    private void showMarkers() {
        // Both coordinates 0 count as no fix. Without a fix and without the All chip, the radius
        // is reset, chips cleared (the chip listener ignores that empty change) and nothing is
        // drawn.
        if (latitude == 0 && longitude == 0 && !rbKmAll.isChecked()) {
            kmRange = 0;
            rgKm.clearCheck();
            return;
        }

        // The first ever redraw shows an explanatory progress message and records that it did;
        // later redraws show a plain wait message.
        if (!SharedPref.getBoolean("showed_find_lead_in_map")) {
            DialogUtils.showpDialog(this, getString(R.string.find_leads_in_map));
            SharedPref.setBoolean("showed_find_lead_in_map", true);
        } else {
            DialogUtils.showpDialog(this, getString(R.string.please_wait));
        }

        if (googleMap != null) {
            // clear() removes every marker and circle, including the search marker, so everything
            // wanted is re-added below.
            googleMap.clear();
        }

        if (kmRange > 0) {
            CircleOptions options = new CircleOptions()
                    .center(new LatLng(latitude, longitude))   //set center
                    .radius(kmRange)   //set radius in meters
                    .fillColor(Color.parseColor("#80e5e5e5"))
                    .strokeColor(Color.parseColor("#8a8a8a"))
                    .strokeWidth(3);
            googleMap.addCircle(options);
            //Set camera center
            float zoom = 14;
            // Exact comparisons with the chip radii pick the zoom: 9 for 50, 10.4 for 20, 11.3 for
            // 10; any other positive radius keeps 14.
            if (kmRange == km_miles_50)
                zoom = 9;
            else if (kmRange == km_miles_20)
                zoom = (float) 10.4;
            else if (kmRange == km_miles_10)
                zoom = (float) 11.3;

            googleMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                            new LatLng(latitude, longitude),
                            zoom));

        }

        AsyncTask.execute(() -> {
            try {
                generateLeadsLocations();
                // Geocoding runs in every mode; leads are plotted unless users-only, users fetched
                // unless leads-only. Any exception ends the rest of the pass, and the progress
                // dialog is still hidden on the UI thread.
                if (!getString(R.string.show_users).equalsIgnoreCase(filterText)) {
                    plotLeadsLocations();
                }
                //Plot users location
                if (!getString(R.string.show_leads).equalsIgnoreCase(filterText)) {
                    fetchUsers(selecteduserId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> DialogUtils.hidepDialog());
        });

    }

    /**
     * Normalises userIds in place and updates the user label and picture.
     */
    public void setUserName(List<Integer> userIds) {
        // Single-user mode applies to L1/L2 accounts, an account with one user, or a selection of
        // one id; the list is cut to that one id, falling back to the signed-in account when no
        // matching user is found.
        if (Account.isL1User() || Account.isL2User() || userList.size() == 1 || (userIds.size() == 1)) {
            User user = userList.size() == 1 ? userList.get(0) : User.findById(userList, (userIds.size() == 1 ? userIds.get(0) : Account.getUserId()));
            userIds.clear();
            userIds.add(user == null ? Account.getUserId() : user.getId());
            tvUser.setText(user == null ? Account.getUserFullName() : user.getName());
            Utility.setUserPic(ivUser, user);
        } else {
            // None or all selected both become an explicit list of every user id with the
            // all_users label, e.g. 5 users and an empty saved list give 5 ids; a partial choice
            // shows its count.
            if (userIds.size() == 0 || userIds.size() == userList.size()) {
                userIds.clear();
                for (User selectuser : userList) {
                    userIds.add(selectuser.getId());
                }
                tvUser.setText(getString(R.string.all_users));
                Utility.setUserPic(ivUser, null);
            } else {
                tvUser.setText(userIds.size() + " " + getString(R.string.users));
                Utility.setUserPic(ivUser, null);

            }
        }

    }

    public void applyFilter() {
        // Choices are matched to filterText by text, so indexOf returns -1 and nothing is
        // preselected when filterText matches no entry.
        final List<String> filterOptions = Arrays.asList(getResources().getStringArray(R.array.map_filter_option));
        new AlertDialog.Builder(this)
                .setTitle(R.string.view_options)
                .setSingleChoiceItems(R.array.map_filter_option, filterOptions.indexOf(filterText), (dialog, which) -> {
                    filterText = filterOptions.get(which);
                    // Position 1 is leads only and 2 users only; every other position, including
                    // 0, shows both. The positions must follow the order of the map_filter_option
                    // array.
                    switch (which) {
                        default: //Leads and users
                            filterText = getString(R.string.show_leads_n_users);
                            chipFilter.setVisibility(View.GONE);
                            chipFilter.setText(filterText);
                            break;
                        case 1: //Leads
                            filterText = getString(R.string.show_leads);
                            // The restricted modes show the chip, whose tap (set up in onCreate)
                            // returns to both kinds.
                            chipFilter.setVisibility(View.VISIBLE);
                            chipFilter.setText(getString(R.string.showing_only, getString(R.string.leads)));
                            break;
                        case 2: //Users
                            filterText = getString(R.string.show_users);
                            chipFilter.setVisibility(View.VISIBLE);
                            chipFilter.setText(getString(R.string.showing_only, getString(R.string.users)));
                            break;
                    }
                    showMarkers();
                    dialog.dismiss();
                })
                .setNeutralButton(R.string.info, (dialog, which) -> {
                    dialog.dismiss();
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.view_options))
                            .setMessage(R.string.view_option_content)
                            .setPositiveButton(getString(R.string.okay), (dialog14, which13) -> dialog14.dismiss())
                            .show();
                })

                .show();
    }


    /**
     * Shows the potential colour legend from dialog_potential_icon_color in a dismissible dialog.
     */
    public void showPotentialIconColors() {
        View potentialIconColor = LayoutInflater.from(this).inflate(R.layout.dialog_potential_icon_color, null);
        new MaterialDialog.Builder(this)
                .autoDismiss(true)
                .cancelable(true)
                .title(getString(R.string.locate_high_potential_leads))
                .customView(potentialIconColor, true)
                .positiveText(getString(R.string.okay))
                .show();
    }

    /**
     * Shows counts of leads and users on and off the map, each tappable to list them in another
     * screen.
     */
    private void mapInfo() {
        int leadsNotShownInMap = dbHandler.getNoLatLngVisitorCount(selectedEventIds);


        View dialogView = View.inflate(this, R.layout.dialog_map_info, null);
        AppCompatTextView dialogTitle, leadsInMap, leadsNotInMap, usersInMap, usersNotInMap, subTitle;
        dialogTitle = dialogView.findViewById(R.id.dialogTitle);
        leadsInMap = dialogView.findViewById(R.id.leadsInMap);
        leadsNotInMap = dialogView.findViewById(R.id.leadsNotInMap);
        usersInMap = dialogView.findViewById(R.id.usersInMap);
        usersNotInMap = dialogView.findViewById(R.id.usersNotInMap);
        subTitle = dialogView.findViewById(R.id.subTitle);

        dialogTitle.setText(getString(R.string.lead_near_me_title));
        subTitle.setText(getString(R.string.lead_near_me_sub_title));
        int usersInMapCount = mUserMarkersArray.size();
        // Users off the map are all account users minus those plotted, e.g. 8 users with 3 markers
        // gives 5.
        int usersNotInMapCount = userList.size() - usersInMapCount;

        if (filterText.equalsIgnoreCase(getString(R.string.show_leads))) {
            usersInMap.setVisibility(View.GONE);
            usersNotInMap.setVisibility(View.GONE);
        } else if (filterText.equalsIgnoreCase(getString(R.string.show_users))) {
            leadsInMap.setVisibility(View.GONE);
            leadsNotInMap.setVisibility(View.GONE);
        } else {
            leadsInMap.setVisibility(View.VISIBLE);
            leadsNotInMap.setVisibility(View.VISIBLE);
            usersInMap.setVisibility(View.VISIBLE);
            usersNotInMap.setVisibility(View.VISIBLE);
        }
        // The role check runs after the mode check and overrides its choice for the two user rows.
        if (Account.isAccountOwner() || Account.isManager()) {
            usersInMap.setVisibility(View.VISIBLE);
            usersNotInMap.setVisibility(View.VISIBLE);
        } else {
            usersInMap.setVisibility(View.GONE);
            usersNotInMap.setVisibility(View.GONE);
        }

        // Each count is highlighted only when it is nonzero, which is also when its row opens a
        // list.
        underlineText(getString(R.string.shown_in_map) + ": " + mLeadMarkersArray.size(), String.valueOf(mLeadMarkersArray.size()), leadsInMap);
        underlineText(getString(R.string.not_shown_in_map) + ": " + leadsNotShownInMap, String.valueOf(leadsNotShownInMap), leadsNotInMap);
        underlineText(getString(R.string.shown_in_map) + ": " + usersInMapCount, String.valueOf(usersInMapCount), usersInMap);
        underlineText(getString(R.string.not_shown_in_map) + ": " + usersNotInMapCount, String.valueOf(usersNotInMapCount), usersNotInMap);

        //Click listeners
        //Shown in map for leads
        leadsInMap.setOnClickListener(v -> {
            if (mLeadMarkersArray.size() > 0) {
                // The plotted lead ids are passed on so the next screen lists exactly these leads.
                ArrayList<Integer> leadsId = new ArrayList<>();
                for (int i = 0; i < mLeadMarkersArray.size(); i++) {
                    leadsId.add(mLeadMarkersArray.get(i).getId());
                }
                startActivity(new Intent(getApplicationContext(), MapNoAddressActivity.class).putIntegerArrayListExtra("LeadsId", leadsId).putExtra("Title", getString(R.string.leads_in_map) + (mLeadMarkersArray.size() > 0 ? (" (" + mLeadMarkersArray.size() + ")") : " (0)")));
            }
        });

        //Not shown in map for leads
        leadsNotInMap.setOnClickListener(v -> {
            // The title count matches the count read when the dialog opened, not a fresh query.
            if (leadsNotShownInMap != 0) {
                Log.d("SelectedEventid",selectedEventIds.toString());
                // Selects leads in the chosen lists with no coordinates (null, 0 or the -1 of a
                // failed lookup, as counted above), with the ids joined inside quotes.
                String query = " and eventId IN ('" + TextUtils.join("','", selectedEventIds) + "') and (visi_lat is null or visi_lat in (0, -1)) and (visi_lng is null or visi_lng in (0, -1))";
                startActivity(new Intent(getApplicationContext(), MapNoAddressActivity.class).putExtra("LeadsQuery", query).putExtra("Title", getString(R.string.leads_not_in_map) + (leadsNotShownInMap > 0 ? (" (" + leadsNotShownInMap + ")") : " (0)")));
            }
        });

        //Shown in map for users
        usersInMap.setOnClickListener(v -> {
            if (mUserMarkersArray.size() > 0) {
                // The current user markers go to the next screen as a parcelable list.
                startActivity(new Intent(getApplicationContext(), UsersMapActivity.class).putParcelableArrayListExtra("UsersMap", (ArrayList<? extends Parcelable>) mUserMarkersArray).putExtra("Title", getString(R.string.users_in_map) + (mUserMarkersArray.size() > 0 ? (" (" + mUserMarkersArray.size() + ")") : " (0)")));
            }
        });

        //Not shown in map for users
        usersNotInMap.setOnClickListener(v -> {
            if (usersNotInMapCount > 0) {
                // Users without a marker are sent as placeholder markers at 0,0 with an empty
                // location time.
                ArrayList<UserMarker> notInMapMarkerArray = new ArrayList<>();

                List<Integer> userIds = new ArrayList<>();
                for (UserMarker user : mUserMarkersArray) {
                    userIds.add(user.getUserid());
                }
                for (int i = 0; i < userList.size(); i++) {
                    User user = userList.get(i);
                    if (!userIds.contains(user.getId())) {
                        notInMapMarkerArray.add(new UserMarker(user.getId(), user.getName(), 0.0, 0.0, "", user.getPhotoUrl()));
                    }
                }

                startActivity(new Intent(getApplicationContext(), UsersMapActivity.class).putParcelableArrayListExtra("UsersMap", notInMapMarkerArray).putExtra("Title", getString(R.string.users_not_in_map) + (usersNotInMapCount > 0 ? (" (" + usersNotInMapCount + ")") : " (0)")));
            }
        });
        new MaterialDialog.Builder(this)
                .title(getString(R.string.lead_near_me_title))
                .customView(dialogView, true)
                .negativeText(R.string.okay)
                .neutralText(getString(R.string.learn_more))
                .onNegative((dialog, which) -> dialog.dismiss())
                .onNeutral((dialog, which) -> Utility.launchChromeBrowser(this, R.string.map_learn_more_url))
                .show();

    }

    /**
     * Lets owners and managers pick whose locations to show; accounts with one user or other roles
     * get a toast instead.
     */
    public void showUsers() {

        if (userList.size() <= 1) {
            DialogUtils.showToastLong(getApplicationContext(), getString(R.string.account_has_one_user));
        } else if (!(Account.isAccountOwner() || Account.isManager())) {
            DialogUtils.showToastLong(getApplicationContext(), getString(R.string.l1_l2_does_not_allow_location, Account.getUserRole()));
        } else {
            // Selected ids are turned into positions in userList because the dialog preselects by
            // index.
            List<Integer> arrIntUserList = new ArrayList<>();
            for (User user : userList) {
                if (selecteduserId.contains(user.getId())) {
                    arrIntUserList.add(userList.indexOf(user));
                }
            }
            UserAdapter userAdapter = new UserAdapter(this, userList);
            RichSearchableListDialog.Builder builder = new RichSearchableListDialog.Builder<>(this);
            builder.autoDismiss(false);
            builder.setTitle(null);
            builder.setQueryHint(R.string.search_user);
            builder.setMultipleChoiceItems(userAdapter, arrIntUserList, (dialog, selected, selectedIndizes) -> {
            });
            builder.setPositiveButton(R.string.done, (dialog, which) -> {
                // autoDismiss(false) keeps the picker open until at least one user is chosen.
                if (dialog.getSelectedIndexes().isEmpty()) {
                    DialogUtils.showToastLong(getApplicationContext(), getString(R.string.select_one_user));
                    return;
                }
                dialog.dismiss();
                selecteduserId.clear();
                for (Object user : dialog.getSelectedItems()) {
                    User selectedUser = (User) user;
                    selecteduserId.add(selectedUser.getId());
                }
                // The selection is normalised by setUserName before saving, so "all users" is
                // stored as the full id list.
                setUserName(selecteduserId);
                SharedPref.setString("map_users", new JSONArray(selecteduserId).toString());
                showMarkers();
            });
            builder.show();
        }
    }

    /**
     * Toasts a count summary that fits the display mode: leads only, users only, or both counts in
     * one sentence.
     */
    public void showToast(int leadSize, int usersSize) {
        if (getString(R.string.show_leads).equalsIgnoreCase(filterText)) {
            DialogUtils.showToastShort(getApplicationContext(), getString(R.string.total_of_lead, String.valueOf(leadSize)));

        } else if (getString(R.string.show_users).equalsIgnoreCase(filterText)) {
            DialogUtils.showToastShort(getApplicationContext(), getString(R.string.total_of_users, String.valueOf(usersSize)));


        } else {
            DialogUtils.showToastShort(getApplicationContext(), getString(R.string.total_of_lead_and_users, (leadSize + " " + getString(R.string.leads) + " " + getString(R.string.and)), (usersSize + " " + getString(R.string.users))));


        }

    }

    /**
     * Fetches the last known locations of account users and keeps those in userId within the
     * radius; with no network it returns without changing the user markers.
     */
    public void fetchUsers(List<Integer> userId) {

        if (!PhoneUtils.checkNetworkConnection(this)) {
            return;
        }
        RestUtil restUtil = RestUtil.getInstance();
        restUtil.setResponseListener(response -> {
            // Every response replaces the previous user list.
            mUserMarkersArray.clear();
            Location currentlocation = new Location("");
            currentlocation.setLatitude(latitude);
            currentlocation.setLongitude(longitude);
            try {
                final JSONArray jsonArray = (JSONArray) response;
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject obj = jsonArray.getJSONObject(i);

                    final int userid = obj.getInt("userid");
                    final String username = obj.getString("username");
                    // A missing coordinate defaults to 0.0, so with no radius such a user is
                    // placed at 0,0 and within a radius it is measured from there.
                    final double latitude1 = obj.optDouble("latitude", 0.0);
                    final double longitude1 = obj.optDouble("longitude", 0.0);
                    final String createdAt = obj.getString("createdAt");

                    // Entries for users outside the selection are skipped; getInt/getString throw
                    // on a missing field, which ends the loop and skips the summary toast.
                    if (userId.contains(userid)) {
                        if (kmRange == 0) {
                            UserMarker user = new UserMarker(userid, username, latitude1, longitude1, createdAt, null);
                            mUserMarkersArray.add(user);
                        } else {
                            UserMarker user = new UserMarker(userid, username, latitude1, longitude1, createdAt, null);
                            //Set User on the map
                            LatLng latLng = new LatLng(latitude1, longitude1);
                            Location targetLocation = new Location("");
                            targetLocation.setLatitude(latLng.latitude);
                            targetLocation.setLongitude(latLng.longitude);
                            float distanceInMeters = currentlocation.distanceTo(targetLocation);
                            if ((distanceInMeters <= kmRange)) {
                                mUserMarkersArray.add(user);
                            }
                        }
                        showUsersOnMap();
                    }
                } // end for loop;
                // Lead count here is whatever plotLeadsLocations last stored.
                showToast(mLeadMarkersArray.size(), mUserMarkersArray.size());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        });
        // The query carries the signed-in user's role id, organisation id and user id.
        String uri = "visitor/user_locationdetails" + "?userrole=" + Account.getUserRoleId() + "&organizationid=" + Account.getOrganizationId() + "&userid=" + Account.getUserId();
        // 0 = GET
        restUtil.requestJSONArray(TAG, 0, uri);
    }

    /**
     * Adds a marker for each user currently in mUserMarkersArray.
     */
    private void showUsersOnMap() {
        for (UserMarker userMarker : mUserMarkersArray) {
            createUserMarker(userMarker);
        }
    }

    /**
     * Colours and underlines the first occurrence of the number in the text, e.g. "Shown in map:
     * 12" styles "12"; a zero or empty count leaves plain text. The second argument must parse as
     * an integer.
     */
    public void underlineText(final String actualString, final String stringToUnderline, final AppCompatTextView textView) {
        if (TextUtils.isNotNull(stringToUnderline) && Integer.valueOf(stringToUnderline) != 0) {
            SpannableString ss = new SpannableString(actualString);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#0645AD"));
            ss.setSpan(fcs, actualString.indexOf(stringToUnderline), actualString.indexOf(stringToUnderline) + stringToUnderline.length(), 0);
            ss.setSpan(new UnderlineSpan(), actualString.indexOf(stringToUnderline), actualString.indexOf(stringToUnderline) + stringToUnderline.length(), 0);
            textView.setText(ss);
        } else {
            textView.setText(actualString);
        }
    }

    /**
     * Builds info-window contents for lead and user markers from the marker's tag.
     */
    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        MarkerInfoWindowAdapter() {
        }


        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null keeps the default window frame and asks getInfoContents for the
            // inside.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {

            View view = getLayoutInflater().inflate(R.layout.infowindow_layout, null);
            AppCompatImageView icon = view.findViewById(R.id.user_thumbnail);
            AppCompatTextView lead = view.findViewById(R.id.leadname);
            AppCompatTextView desn = view.findViewById(R.id.leadjob);

            Object tag = marker.getTag();
            if (tag != null && tag instanceof LeadMarker) {
                LeadMarker leadMarker = (LeadMarker) tag;
                lead.setText(leadMarker.getLeadname());
                desn.setText(leadMarker.getLeadDesn() + " @ " + leadMarker.getLeadOrg());
                // A remote photo is loaded into the view, but Maps draws the returned view as a
                // static image, so a photo that finishes loading afterwards only appears when the
                // window is opened again.
                if (TextUtils.isNotNull(leadMarker.getIcon())) {
                    Picasso.get().load(leadMarker.getIcon())
                            .placeholder(R.drawable.ic_user)
                            .resize(150, 150).centerCrop().transform(new CircleTransform())
                            .error(R.drawable.ic_user)
                            .into(icon);
                } else {
                    TextDrawable.IBuilder builder = TextDrawable.builder()
                            .round();
                    Drawable drawable;
                    Visitor visitorDetails = dbHandler.getVisitorDetailsById(leadMarker.getId());
                    // Initials come from the stored visitor when possible, else from the marker's
                    // name; the last branch shows one fixed letter on red.
                    if (visitorDetails != null && TextUtils.isNotNull(visitorDetails.getFirstName()))
                        drawable = builder.build(visitorDetails.getFirstName().charAt(0) + "" + (TextUtils.isNotNull(visitorDetails.getLastName()) ? visitorDetails.getLastName().charAt(0) : ""), ColorGenerator.MATERIAL.getColor(visitorDetails));
                    else if (TextUtils.isNotNull(leadMarker.getLeadname()))
                        drawable = builder.build("" + leadMarker.getLeadname().charAt(0), ColorGenerator.MATERIAL.getColor("" + leadMarker.getLeadname().charAt(0)));
                    else
                        drawable = builder.build(String.valueOf("Transcribing".charAt(0)), Color.RED);

                    icon.setImageDrawable(drawable);

                }
            }

            if (tag != null && tag instanceof UserMarker) {
                UserMarker userMarker = (UserMarker) tag;
                lead.setText(userMarker.getUserName());
                // The user's location time is converted from UTC to local time before formatting.
                desn.setText(getString(R.string.last_seen_on, DateUtils.toLongDateTime(DateUtils.utcToLocal(userMarker.getLastLocationTime()))));
                TextDrawable.IBuilder builder = TextDrawable.builder()
                        .round();
                Drawable drawable;
                // The colour is keyed on the name's first letter, so users sharing an initial
                // share a colour.
                if (TextUtils.isNotNull(userMarker.getUserName()))
                    drawable = builder.build("" + userMarker.getUserName().charAt(0), ColorGenerator.MATERIAL.getColor("" + userMarker.getUserName().charAt(0)));
                else {
                    drawable = getResources().getDrawable(R.drawable.ic_user).mutate();
                    DrawableCompat.setTint(drawable, Color.GRAY);
                }
                icon.setImageDrawable(drawable);

                if (TextUtils.isNotNull(userMarker.getPhotourl())) {
                    Picasso.get().load(userMarker.getPhotourl())
                            .placeholder(drawable)
                            .resize(150, 150).centerCrop().transform(new CircleTransform())
                            .error(drawable)
                            .into(icon);
                }
            }
            return view;
        }
    }
}
