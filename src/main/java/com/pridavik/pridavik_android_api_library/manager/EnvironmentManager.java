package com.pridavik.pridavik_android_api_library.manager;

import android.preference.PreferenceManager;

import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.constant.UserDefaultsConstants;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Switches between the "Development" and "Production" parameter sets.
 */
@Singleton
public class EnvironmentManager {
    private SignInManager signInManager;
    private ParametersManager parametersManager;

    @Inject
    public EnvironmentManager(SignInManager signInManager, ParametersManager parametersManager) {
        this.signInManager = signInManager;
        this.parametersManager = parametersManager;
    }

    public String getEnvironment() {
        return this.parametersManager.getEnvironment();
    }

    /**
     * Stores the name where ParametersManager reads it, so the next request uses that
     * environment's parameters. The stored tokens belong to the previous servers, so the user is
     * logged out.
     */
    public void setEnvironment(String environment) {
        PreferenceManager.getDefaultSharedPreferences(Kernel.getInstance().getApplicationContext())
                .edit().putString(UserDefaultsConstants.ENVIRONMENT_ID, environment).apply();
        this.signInManager.logout();
    }
}
