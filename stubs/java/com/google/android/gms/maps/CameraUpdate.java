// Stand-in for play-services-maps' CameraUpdate (see GoogleMap): a move of the camera to a point, with or
// without a new zoom, clamped to the map's zoom range.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition from) {
        float z = zoom == null ? from.zoom : Math.max(2f, Math.min(21f, zoom));
        return new CameraPosition(target, z, from.tilt, from.bearing);
    }
}
