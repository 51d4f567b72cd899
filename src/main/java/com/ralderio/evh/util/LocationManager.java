/*
 * Wraps the fused location provider for one activity and acts as its own callback, passing each
 * batch's last fix to the given LocationListener. Requests ask for high accuracy every 10 seconds.
 * Callers check the permission through AppPermissions and whether location is switched on, and
 * showLocationSetting either starts updates or launches the system resolution. checkDayAndRequest
 * limits these prompts to one per day using a date saved in SharedPref. Because this object is the
 * registered callback, stopLocationTracking removes updates started either by
 * startLocationTracking or by showLocationSetting.
 */
package com.ralderio.evh.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.ralderio.evh.R;
import com.ralderio.evh.dbhelper.SharedPref;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.SettingsClient;

/**
 * The name matches android.location.LocationManager, which is why isLocationOn spells out the
 * platform class in full.
 */
public class LocationManager extends LocationCallback {
    private FragmentActivity activity;
    private FusedLocationProviderClient locationClient;
    private LocationRequest locationRequest;
    private LocationListener locationListener;
    private AppPermissions appPerm;

    public LocationManager(FragmentActivity activity, LocationListener locationListener) {
        this.activity = activity;
        this.locationListener = locationListener;
        this.appPerm = new AppPermissions(activity);
        appPerm.setRationaleMessage(R.string.to_allow_location_permission);
        init();
    }

    private void init() {
        // Interval of 10_000 ms at PRIORITY_HIGH_ACCURACY. The same request object is reused for
        // settings checks and for every update registration.
        this.locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10_000L).build();
        this.locationClient = LocationServices.getFusedLocationProviderClient(activity);
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);
        // Forwards only the most recent location of each batch, and silently drops results with no
        // listener or no location.
        if (locationListener != null && locationResult != null && locationResult.getLastLocation() != null)
            locationListener.onLocationChanged(locationResult.getLastLocation());
    }

    public boolean isLocationOn() {
        android.location.LocationManager locationManager = (android.location.LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return LocationManagerCompat.isLocationEnabled(locationManager);
    }

    /**
     * When settings already satisfy the request, updates start at once on the main looper. A
     * resolvable failure shows the system dialog, whose outcome goes back to the activity under
     * requestCode and is not handled here. Other failures are ignored.
     */
    public void showLocationSetting(int requestCode) {
        SettingsClient client = LocationServices.getSettingsClient(activity);
        LocationSettingsRequest request = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build();
        client.checkLocationSettings(request)
                .addOnSuccessListener(locationSettingsResponse -> {
                    locationClient.requestLocationUpdates(locationRequest, this, Looper.getMainLooper());
                })
                .addOnFailureListener(e -> {
                    if (e instanceof ResolvableApiException) {
                        ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                        try {
                            resolvableApiException.startResolutionForResult(activity, requestCode);
                        } catch (IntentSender.SendIntentException sendException) {
                            // If the resolution intent cannot be sent, the system location
                            // settings screen opens under the same requestCode.
                            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
                        }
                    }
                });
    }

    /**
     * Does nothing without location permission, and the listener then receives no updates.
     */
    public void startLocationTracking() {
        if (hasPermission())
            locationClient.requestLocationUpdates(locationRequest, this, Looper.getMainLooper());
    }

    public void stopLocationTracking() {
        // Flushing first delivers any batched locations to this callback before it is
        // unregistered.
        locationClient.flushLocations();
        locationClient.removeLocationUpdates(this);
    }

    public boolean hasPermission() {
        return appPerm.hasPermission(AppPermissions.LOCATION_PERMISSION);
    }

    public void requestPermission(int requestCode) {
        appPerm.requestPermission(AppPermissions.LOCATION_PERMISSION, requestCode);
    }

    /**
     * True when the saved date differs from today, including the first run, where the empty
     * default never equals today.
     */
    public boolean isGpsPermissionDay() {
        String thisDate = DateUtils.today();
        return !thisDate.equalsIgnoreCase(SharedPref.getString("gpsPermissionDate", ""));
    }

    // gps permission dated only when the permission
    // will not be asked automatically
    // request only once in a day
    public void setGpsPermissionDated() {
        SharedPref.setString("gpsPermissionDate", DateUtils.today());
    }

    /**
     * Returns true when today's check already ran. Otherwise it records today before prompting, so
     * a declined prompt is not repeated until tomorrow, and returns false even when permission and
     * location were both fine and nothing was shown.
     */
    public boolean checkDayAndRequest(int requestCode) {
        // first check is gps permission day
        // if day then check permission and location setting
        if (isGpsPermissionDay()) {
            setGpsPermissionDated();
            // asked for gps permission which will be asked automatically
            if (!hasPermission()) {
                requestPermission(requestCode);
            }
            // permission given and gps setting for gps permission
            else if (!isLocationOn()) {
                showLocationSetting(requestCode);
            }
            return false;
        }
        return true;
    }
}
