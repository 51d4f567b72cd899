// Stand-in for the Places SDK's legacy Autocomplete widget (com.google.android.libraries.places:places is
// served only as 6.x, which dropped this class). Only the result side is kept: the Place travels in the
// result Intent as a Parcelable extra under EXTRA_PLACE.
package com.google.android.libraries.places.widget;

import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;

public final class Autocomplete {
    public static final String EXTRA_PLACE = "places/selected_place";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_PLACE);
    }
}
