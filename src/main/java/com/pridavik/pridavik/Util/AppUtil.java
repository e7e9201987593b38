/*
 * Turns service key names into localized display names and looks up string resources. Both go
 * through the Android context held by the AppKernel singleton's container.
 */
package com.pridavik.pridavik.Util;

import android.support.annotation.StringRes;

import com.pridavik.pridavik.AppKernel;
import com.pridavik.pridavik.R;

public class AppUtil {
    /**
     * Returns the localized name for one of six fixed keys, for example "TOWING" gives the
     * services_professional_towing_service string. Any other key returns an empty string. A null
     * keyname throws NullPointerException, because a Java switch on a String dereferences it.
     */
    public static String getServiceNameFromKeyname(String keyname){
        String serviceName = "";
        switch (keyname){
            case "PEER_TO_PEER_BOOST":
                serviceName = AppKernel.getInstance().container.getContext().getResources().getString(R.string.services_p2p_boost);
                break;
            case "PROFESSIONAL_BOOST":
                serviceName = AppKernel.getInstance().container.getContext().getResources().getString(R.string.services_professional_boost);
                break;
            case "TOWING":
                serviceName = AppKernel.getInstance().container.getContext().getResources().getString(R.string.services_professional_towing_service);
                break;
            case "TIRE_CHANGE":
                serviceName = AppKernel.getInstance().container.getContext().getResources().getString(R.string.services_professional_tire_change);
                break;
            case "GAS_DELIVERY":
                serviceName = AppKernel.getInstance().container.getContext().getResources().getString(R.string.services_professional_gas_delivery);
                break;
            case "CAR_UNLOCKING":
                serviceName = AppKernel.getInstance().container.getContext().getResources().getString(R.string.services_professional_car_unlocking);
                break;
        }
        return serviceName;
    }




    /**
     * Returns null instead of throwing when the container has no context yet. Otherwise it
     * resolves the id through that context's resources. getServiceNameFromKeyname above makes no
     * such check.
     */
    public static String getString(@StringRes int id) {
        if (AppKernel.getInstance().container.getContext() == null) {
            return null;
        }

        return AppKernel.getInstance().container.getContext().getResources().getString(id);
    }
}
