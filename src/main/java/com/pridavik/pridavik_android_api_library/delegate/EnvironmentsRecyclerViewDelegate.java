/*
 * Listener that lets a list report a picked environment name and ask whether a given name is
 * selected.
 */
package com.pridavik.pridavik_android_api_library.delegate;

public interface EnvironmentsRecyclerViewDelegate {

    void onEnvironmentSelected(String environmentName );
    boolean isSelectedEnvironment( String environmentName );

}
