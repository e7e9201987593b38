// The host's geocoder for Robolectric (the Android host here), registered in robolectric.properties.
// Robolectric's own ShadowGeocoder answers per Geocoder object, and the app makes its Geocoders
// inside its own service and screens; this one answers every Geocoder of the process from the
// places the host knows (PLACES): a position gives the nearest places first, a name the places whose
// first address line contains it.
package stubhost;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(Geocoder.class)
public class HostGeocoder {

    public static final List<Address> PLACES = new CopyOnWriteArrayList<>();

    /** Adds a place the host knows and returns it. */
    public static Address place(String line, String locality, double latitude, double longitude) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, line);
        address.setThoroughfare(line);
        address.setLocality(locality);
        address.setCountryName("Canada");
        address.setCountryCode("CA");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        PLACES.add(address);
        return address;
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>(PLACES);
        found.sort(Comparator.comparingDouble(a -> Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude)));
        return found.subList(0, Math.min(maxResults, found.size()));
    }

    @Implementation
    protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
        listener.onGeocode(getFromLocation(latitude, longitude, maxResults));
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address address : PLACES) {
            if (found.size() < maxResults && address.getAddressLine(0).toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
                found.add(address);
            }
        }
        return found;
    }

    @Implementation
    protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
        listener.onGeocode(getFromLocationName(name, maxResults));
    }
}
