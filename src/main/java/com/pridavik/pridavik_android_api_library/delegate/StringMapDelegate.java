/*
 * Callback delivering a string-to-string map plus an exception message string.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import java.util.Map;

public interface StringMapDelegate {
    void onResponse(Map<String, String> map, String exceptionMessage);
}
