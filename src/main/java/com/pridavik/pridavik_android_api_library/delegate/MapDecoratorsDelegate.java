/*
 * Callback delivering a list of MapDecorator objects, with errors reported as a plain String.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.MapDecorator;

import java.util.ArrayList;

public interface MapDecoratorsDelegate {

    void onResponse( ArrayList<MapDecorator> mapDecorators, String errors );

}
