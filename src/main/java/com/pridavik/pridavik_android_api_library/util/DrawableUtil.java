/*
 * Maps a roadside service name to its icon, loaded from the resources of the context held by the
 * kernel container.
 */
package com.pridavik.pridavik_android_api_library.util;

import android.graphics.drawable.Drawable;

import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.R;

public class DrawableUtil {

    /**
     * Returns null for any unlisted name; for example "TOWING" yields the towing drawable but
     * "towing" yields null, because matching is case-sensitive.
     */
    public static Drawable getDrawableByService(String serviceName) {
        Drawable drawable = null;
        // A null serviceName throws NullPointerException here, because switching on a String
        // dereferences it.
        switch (serviceName){
            case "PROFESSIONAL_BOOST":
                // Each case reaches the context through the kernel singleton, so the container
                // must hold a context before this is called.
                drawable = Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.professional_boost);
                break;
            case "PEER_TO_PEER_BOOST":
                drawable = Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.peer_to_peer_boost);
                break;
            case "TIRE_CHANGE":
                drawable = Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.tire_change);
                break;
            case "GAS_DELIVERY":
                drawable = Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.gas_delivery);
                break;
            case "CAR_UNLOCKING":
                drawable = Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.car_unlocking);
                break;
            case "TOWING":
                drawable = Kernel.getInstance().container.getContext().getResources().getDrawable(R.drawable.towing);
                break;
        }
        return drawable;
    }
}
