/*
 * Callback delivering a list of Service items, with errors passed as a plain message string.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import com.pridavik.pridavik_android_api_library.model.Service;

import java.util.ArrayList;

public interface ServicesDelegate {
    void onResponse(ArrayList<Service> services, String exceptionMessage);
}
