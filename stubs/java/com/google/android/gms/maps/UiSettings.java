// Stand-in for the Google Maps Android SDK (com.google.android.gms.maps.UiSettings): the map's
// on-screen controls. Nothing is drawn, so the settings are only kept.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        this.mapToolbarEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }
}
