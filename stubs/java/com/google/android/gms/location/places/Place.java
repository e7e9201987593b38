// Stand-in for Google Places (com.google.android.gms.location.places.Place): a place chosen in the
// autocomplete screen (PlaceAutocompleteActivity), read back with PlaceAutocomplete.getPlace.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
