/*
 * Callback delivering a Location, with errors as a String rather than ResponseErrors.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.Location;

public interface LocationDelegate {

    void onResponse(Location location, String errors);

}
