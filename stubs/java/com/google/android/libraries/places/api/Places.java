// Stand-in for the Places SDK's entry point (the served places 6.0.2 can't create a client on this host: its
// client needs Java 21 classes and Google's servers). Its client hands the search on to the platform's
// Geocoder: predictions are the addresses found for the typed text, and a fetched place is the chosen
// address with its name and coordinates.
package com.google.android.libraries.places.api;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Places {
    private static boolean initialized;

    private Places() {
    }

    public static synchronized void initializeWithNewPlacesApiEnabled(Context context, String apiKey) {
        // The context and key are ignored and only the flag is set, whereas the real SDK uses the
        // key for its requests.
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void deinitialize() {
        initialized = false;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (!initialized) throw new IllegalStateException("Places must be initialized first.");
        return new GeocoderClient(context.getApplicationContext());
    }

    private static final class GeocoderClient implements PlacesClient {
        private final Context context;
        private final Map<String, Address> found = new ConcurrentHashMap<>();

        GeocoderClient(Context context) {
            this.context = context;
        }

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            try {
                List<AutocompletePrediction> predictions = new ArrayList<>();
                // Geocoder runs on the calling thread, so the Task comes back already complete,
                // unlike the SDK's network call; only the query is read from the request, and each
                // id is the text "lat,lng" rather than a Google place id.
                List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocationName(request.getQuery(), 5);
                for (Address a : addresses == null ? new ArrayList<Address>() : addresses) {
                    if (!a.hasLatitude() || !a.hasLongitude()) continue;
                    String id = a.getLatitude() + "," + a.getLongitude();
                    found.put(id, a);
                    String name = a.getFeatureName() != null ? a.getFeatureName() : a.getAddressLine(0);
                    predictions.add(AutocompletePrediction.builder(id).setPrimaryText(name)
                            .setSecondaryText(a.getAddressLine(0) == null ? "" : a.getAddressLine(0))
                            .setFullText(name).build());
                }
                return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(predictions));
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            // Only ids this client handed out as predictions resolve, and nothing but the place id
            // is read from the request.
            Address a = found.get(request.getPlaceId());
            if (a == null) return Tasks.forException(new IllegalArgumentException("Unknown place " + request.getPlaceId()));
            return Tasks.forResult(FetchPlaceResponse.newInstance(Place.builder().setId(request.getPlaceId())
                    .setDisplayName(a.getFeatureName() != null ? a.getFeatureName() : a.getAddressLine(0))
                    .setFormattedAddress(a.getAddressLine(0)).setLocation(new LatLng(a.getLatitude(), a.getLongitude()))
                    .build()));
        }
    }
}
