/*
 * Callback reporting a chosen color as both its name and its hex string.
 */
package com.pridavik.pridavik_android_api_library.delegate;

public interface ColorsRecyclerViewDelegate {

    void onColorSelected(String colorName, String colorHex );

}
