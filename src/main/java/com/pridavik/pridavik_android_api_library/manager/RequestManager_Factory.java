/*
 * Builds a RequestManager in the two steps the class needs. The Context-taking constructor runs
 * first and creates the process-wide request queue if none exists yet. The signInManager field is
 * then set through RequestManager_MembersInjector, so the instance comes back complete for secure
 * requests.
 */
package com.pridavik.pridavik_android_api_library.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Needs two providers: the context for the constructor and SignInManager for the injected field.
 */
public final class RequestManager_Factory implements Factory<RequestManager> {
  private final Provider<Context> contextProvider;

  private final Provider<SignInManager> signInManagerProvider;

  public RequestManager_Factory(
      Provider<Context> contextProvider, Provider<SignInManager> signInManagerProvider) {
    this.contextProvider = contextProvider;
    this.signInManagerProvider = signInManagerProvider;
  }

  @Override
  public RequestManager get() {
    return provideInstance(contextProvider, signInManagerProvider);
  }

  public static RequestManager provideInstance(
      Provider<Context> contextProvider, Provider<SignInManager> signInManagerProvider) {
    // Constructing first is required: the field can only be set on an existing instance, and the
    // constructor must not touch signInManager because it is still null here.
    RequestManager instance = new RequestManager(contextProvider.get());
    // Takes a SignInManager from the provider at build time and stores it in the package-visible
    // field.
    RequestManager_MembersInjector.injectSignInManager(instance, signInManagerProvider.get());
    return instance;
  }

  public static RequestManager_Factory create(
      Provider<Context> contextProvider, Provider<SignInManager> signInManagerProvider) {
    return new RequestManager_Factory(contextProvider, signInManagerProvider);
  }

  /**
   * Does not set signInManager; secure requests need that field set separately.
   */
  public static RequestManager newRequestManager(Context context) {
    // Still sets up the shared queue through the constructor, so plain and token requests can be
    // sent.
    return new RequestManager(context);
  }
}
