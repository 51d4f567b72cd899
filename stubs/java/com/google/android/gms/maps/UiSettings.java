// Stand-in for play-services-maps' UiSettings (see GoogleMap): keeps the settings the app makes.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControls, zoomGestures = true, tiltGestures = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }
}
