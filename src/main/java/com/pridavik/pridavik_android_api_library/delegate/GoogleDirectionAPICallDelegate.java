/*
 * Callback receiving a directions request's response as a single String.
 */
package com.pridavik.pridavik_android_api_library.delegate;

public interface GoogleDirectionAPICallDelegate {

    void onGoogleDirectionAPIRequestResult( String response );

}
