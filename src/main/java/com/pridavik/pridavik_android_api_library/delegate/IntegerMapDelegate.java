/*
 * Callback for VehiclesController.getYears: a list of string-to-integer maps, with errors as text.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import java.util.List;
import java.util.Map;

public interface IntegerMapDelegate {

    void onResponse( List<Map<String, Integer>> result, String errors );

}
