/*
 * Supplies the Dagger Context binding by reading the application context from Kernel each time one
 * is requested.
 */
package com.pridavik.pridavik_android_api_library.container;

import android.content.Context;

import com.pridavik.pridavik_android_api_library.Kernel;

import dagger.Module;
import dagger.Provides;

@Module
class ContainerModule {

    @Provides
    static Context provideContext() {
        return Kernel.getInstance().getApplicationContext();
    }

}
