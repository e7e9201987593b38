/*
 * Dagger factory for the Context binding: get, provideInstance and proxyProvideContext all end in
 * ContainerModule.provideContext, and a null result throws a NullPointerException with the shown
 * message.
 */
package com.pridavik.pridavik_android_api_library.container;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContainerModule_ProvideContextFactory implements Factory<Context> {
    /**
     * The factory holds no state, so create always returns this one shared instance.
     */
    private static final ContainerModule_ProvideContextFactory INSTANCE = new ContainerModule_ProvideContextFactory();

    @Override
    public Context get() {
        return provideInstance();
    }

    public static Context provideInstance() {
        return proxyProvideContext();
    }

    public static ContainerModule_ProvideContextFactory create() {
        return INSTANCE;
    }

    public static Context proxyProvideContext() {
        return Preconditions.checkNotNull(
                ContainerModule.provideContext(),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
