package com.pridavik.pridavik;

import android.content.Intent;
import android.location.Location;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.pridavik.pridavik.Fragment.Service.ServicesMainFragment;
import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.activity.SingleFragmentActivity;

/**
 * Hosts the services screens. The services states call it to geocode a position and to search a
 * place.
 */
public class ServiceActivity extends SingleFragmentActivity {

    /**
     * The state that asked for the last place search; it gets the search's result.
     */
    private PreferenceManager.OnActivityResultListener autocompleteListener;

    @Override
    public Fragment createFragment() {
        return new ServicesMainFragment();
    }

    public void startIntentGeocodeService(ResultReceiver receiver, Location location) {
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra(FetchAddressIntentService.RECEIVER, receiver);
        intent.putExtra(FetchAddressIntentService.LOCATION_DATA_EXTRA, location);
        startService(intent);
    }

    public void startAutocompleteActivity(PreferenceManager.OnActivityResultListener listener, int requestCode) {
        autocompleteListener = listener;
        Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY).build(this);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (autocompleteListener != null) {
            autocompleteListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps the services state machine back, as the wizard's Back does.
        ServicesMainFragment fragment = (ServicesMainFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        fragment.servicesStateMachine.currentState.previous();
    }
}
