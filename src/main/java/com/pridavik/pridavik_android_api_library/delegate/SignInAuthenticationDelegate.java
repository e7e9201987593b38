/*
 * Callback reporting, through one boolean, whether a sign-in attempt authenticated.
 */
package com.pridavik.pridavik_android_api_library.delegate;

public interface SignInAuthenticationDelegate {
    void onComplete(boolean isAuthenticated);
}
