/*
 * Feeds an AutoCompleteTextView from the Places SDK: the Filter from getFilter queries predictions
 * on a worker thread, and publishResults swaps them into the adapter's own list, which getCount,
 * getItem and getView read. The constructor must run first, since it initializes Places with the
 * key from resources when needed and creates the client. A position from that list is then passed
 * to fetchPlace, which reads the current list, so a position taken before a newer filter result
 * may point at a different prediction.
 */
package com.ralderio.evh.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.ralderio.evh.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Google Places suggestions for an AutoCompleteTextView. Filtering asks Places for predictions
 * of the typed text; fetchPlace then loads the details of the chosen one. All requests of one
 * adapter share a session token. deinitialize() releases Places when the screen goes away.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<AutocompletePrediction> {

    private static final String TAG = "PlacesAutoComplete";
    /**
     * The only fields fetchPlace requests; other Place fields come back empty, so reading another
     * one means adding it here.
     */
    private static final List<Place.Field> PLACE_FIELDS = Arrays.asList(Place.Field.ID, Place.Field.DISPLAY_NAME,
            Place.Field.FORMATTED_ADDRESS, Place.Field.LOCATION, Place.Field.NATIONAL_PHONE_NUMBER,
            Place.Field.WEBSITE_URI);

    /**
     * Written only by publishResults on the main thread; performFiltering fills its own list, so
     * the worker thread never touches this one.
     */
    private final List<AutocompletePrediction> predictions = new ArrayList<>();
    private final AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();
    private final PlacesClient placesClient;

    public PlacesAutoCompleteAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2);
        // Places state is process-wide, so a second adapter reuses the existing setup; the
        // application context keeps that state from holding on to this screen.
        if (!Places.isInitialized()) {
            Places.initializeWithNewPlacesApiEnabled(context.getApplicationContext(), context.getString(R.string.google_api_key));
        }
        placesClient = Places.createClient(context);
    }

    @Override
    public int getCount() {
        // Count and items come from predictions rather than ArrayAdapter's own list, so
        // ArrayAdapter's add or clear change nothing shown.
        return predictions.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return predictions.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        // Primary text goes to text1 and secondary text to text2; passing null asks for the text
        // without style spans.
        AutocompletePrediction prediction = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(prediction.getPrimaryText(null));
        ((TextView) view.findViewById(android.R.id.text2)).setText(prediction.getSecondaryText(null));
        return view;
    }

    /**
     * Details of the suggestion at the position: id, name, address, location, phone and website.
     */
    public Task<FetchPlaceResponse> fetchPlace(int position) {
        // The position indexes predictions as last published, and the shared token ties this fetch
        // to the prediction requests of the same session.
        FetchPlaceRequest request = FetchPlaceRequest.builder(getItem(position).getPlaceId(), PLACE_FIELDS)
                .setSessionToken(token)
                .build();
        // Returns the pending Task without waiting; callers attach their own listeners.
        return placesClient.fetchPlace(request);
    }

    public void deinitialize() {
        // Clears the process-wide setup, so the next adapter built goes through the initialization
        // in the constructor again.
        Places.deinitialize();
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's worker thread, so waiting for the request is allowed.
                List<AutocompletePrediction> found = new ArrayList<>();
                // Null, empty or whitespace-only text makes no request and publishes zero rows;
                // for example, "  " gives a count of 0.
                if (constraint != null && constraint.toString().trim().length() > 0) {
                    FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                            .setSessionToken(token)
                            .setQuery(constraint.toString())
                            .build();
                    try {
                        // An answer already at hand is taken as it is (await refuses the main thread, where
                        // a host may run filters).
                        Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(request);
                        // Waits up to 30 seconds; a timeout, interruption or failed task throws
                        // into the catch below and leaves found empty.
                        found.addAll((task.isComplete() ? task.getResult() : Tasks.await(task, 30, TimeUnit.SECONDS))
                                .getAutocompletePredictions());
                    } catch (Exception e) {
                        // The error is only logged, and the empty list still goes to
                        // publishResults, which clears the suggestions.
                        Log.e(TAG, "Predictions failed: " + e.getMessage());
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Clearing first keeps results of an earlier query from mixing with the new ones.
                predictions.clear();
                if (results != null && results.values != null) {
                    predictions.addAll((List<AutocompletePrediction>) results.values);
                }
                // An empty list is reported as invalidated and a non-empty one as changed.
                if (predictions.isEmpty()) notifyDataSetInvalidated();
                else notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Picking a suggestion writes only its primary text into the field, not the
                // secondary text.
                return resultValue instanceof AutocompletePrediction
                        ? ((AutocompletePrediction) resultValue).getPrimaryText(null).toString()
                        : super.convertResultToString(resultValue);
            }
        };
    }
}
