package com.pridavik.pridavik_android_api_library.manager;

import android.content.Context;
import android.preference.PreferenceManager;

import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.R;
import com.pridavik.pridavik_android_api_library.constant.UserDefaultsConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads the parameters of the environment in force from res/raw/parameters.properties, where each
 * key is written "<environment>.<parameter>", e.g. "Development.API_BASE_URL".
 */
@Singleton
public class ParametersManager {
    private static final String DEFAULT_ENVIRONMENT = "Development";

    private Properties parameters;

    @Inject
    public ParametersManager() {
    }

    /**
     * Returns null for a key the environment does not define.
     */
    public String getString(String key) {
        return getParameters().getProperty(getEnvironment() + "." + key);
    }

    /**
     * The environment stored by EnvironmentManager, read again on every call so a change applies
     * to the next request and survives a restart. "Development" when none is stored.
     */
    public String getEnvironment() {
        Context context = Kernel.getInstance().getApplicationContext();
        return PreferenceManager.getDefaultSharedPreferences(context).getString(UserDefaultsConstants.ENVIRONMENT_ID, DEFAULT_ENVIRONMENT);
    }

    /**
     * The file is read on first use, after Kernel.init has set the application context.
     */
    private synchronized Properties getParameters() {
        if (this.parameters == null) {
            Properties properties = new Properties();
            Context context = Kernel.getInstance().getApplicationContext();
            try (InputStream input = context.getResources().openRawResource(R.raw.parameters)) {
                properties.load(input);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read res/raw/parameters.properties", e);
            }
            this.parameters = properties;
        }
        return this.parameters;
    }
}
