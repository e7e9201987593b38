/*
 * Manages OAuth sign-in state kept in SecuredPreferenceStore under three keys: the access token,
 * its expiry string and the refresh token. authenticate queues completion handlers and then either
 * starts the registration wizard or refreshes the tokens; authentificationCompleted releases every
 * queued handler. injectOAuthAccessTokenInRequestAsync adds a Bearer header, first refreshing or
 * re-authenticating when a token is missing or the access token is within two minutes of expiry.
 * createNewAccount and loginWithUsernameAndPassword get tokens through controllers reached via
 * Kernel and store them with updateAccessToken. parametersManager is set on the field after
 * construction, and it must be set before any method that reads the OAuth client id or secret.
 */
package com.pridavik.pridavik_android_api_library.manager;

import com.pridavik.pridavik_android_api_library.Kernel;
import com.pridavik.pridavik_android_api_library.constant.DefaultParametersConstants;
import com.pridavik.pridavik_android_api_library.constant.KeyStoreConstant;
import com.pridavik.pridavik_android_api_library.delegate.EmptyResponseDelegate;
import com.pridavik.pridavik_android_api_library.delegate.OAuthControllerDelegate;
import com.pridavik.pridavik_android_api_library.delegate.RefreshTokenDelegate;
import com.pridavik.pridavik_android_api_library.delegate.SignInAuthenticationDelegate;
import com.pridavik.pridavik_android_api_library.delegate.TokenDelegate;
import com.pridavik.pridavik_android_api_library.model.ApiRequest;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.TokenResponse;
import com.pridavik.pridavik_android_api_library.model.UserCreationDAO;
import com.pridavik.pridavik_android_api_library.stateMachine.wizardStateMachine.WizardStateMachine;
import com.google.common.base.Strings;

import devliving.online.securedpreferencestore.SecuredPreferenceStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignInManager {
    /**
     * True from the first authenticate call until authentificationCompleted; it is read and
     * written only inside the two synchronized methods.
     */
    private boolean isCurrentlyAuthenticating;
    private WizardStateMachine wizardStateMachine;
    /**
     * Handlers waiting for the current authentication round; the list is emptied after each
     * completion.
     */
    private ArrayList<SignInAuthenticationDelegate> authenticationCompletionHandlers;
    private SecuredPreferenceStore preferenceStore;
    @Inject
    public ParametersManager parametersManager;

    @Inject
    public SignInManager(WizardStateMachine wizardStateMachine) {
        this.wizardStateMachine = wizardStateMachine;
        this.preferenceStore = SecuredPreferenceStore.getSharedInstance();
        this.authenticationCompletionHandlers = new ArrayList<SignInAuthenticationDelegate>();
    }

    public boolean needsFullLogin() {
        // Fetches the shared store again before reading. A full login is needed when any one of
        // the three keys is null or empty.
        this.preferenceStore = SecuredPreferenceStore.getSharedInstance();
        if (Strings.isNullOrEmpty(this.preferenceStore.getString(KeyStoreConstant.ACCESS_TOKEN_EXPIRATION_DATE, null))) {
            return true;
        }
        if (Strings.isNullOrEmpty(this.preferenceStore.getString(KeyStoreConstant.ACCESS_TOKEN, null))) {
            return true;
        }
        if (Strings.isNullOrEmpty(this.preferenceStore.getString(KeyStoreConstant.REFRESH_TOKEN, null))) {
            return true;
        }
        return false;
    }

    /**
     * Adds the handler and reports whether a round was already running. The first caller gets
     * false and drives the round. Because the method is synchronized, two concurrent callers
     * cannot both get false.
     */
    private synchronized boolean verifyIsCurrentlyAuthenticating(SignInAuthenticationDelegate completionHandler) {
        if (completionHandler != null) {
            this.authenticationCompletionHandlers.add(completionHandler);
        }
        if (this.isCurrentlyAuthenticating) {
            return true;
        }
        this.isCurrentlyAuthenticating = true;
        return false;
    }

    public void authenticate(final SignInAuthenticationDelegate completionHandler) {
        // Only the caller that opened the round goes on; later callers just wait in the handler
        // list.
        if (!verifyIsCurrentlyAuthenticating(completionHandler)) {
            if (needsFullLogin()) {
                // No handler is released here; the round stays open until login completes or
                // wizardClosed calls authentificationCompleted.
                this.wizardStateMachine.start("REGISTRATION_WELCOME", null);
                return;
            }
            final SignInManager self = this;
            // refreshTokens also reports success without a network call when the stored access
            // token is still valid.
            refreshTokens(new RefreshTokenDelegate() {
                public void onComplete(boolean success, ResponseErrors errors) {
                    if (success) {
                        self.authentificationCompleted(true);
                    } else {
                        // After a failed refresh the wizard is started, and the round stays open
                        // until it finishes.
                        self.wizardStateMachine.start("REGISTRATION_WELCOME", null);
                    }
                }
            });
        }
    }

    /**
     * Clears the flag and then runs each queued handler with the result while this object's lock
     * is held; the list is emptied only after all of them have run.
     */
    public synchronized void authentificationCompleted(boolean success) {
        this.isCurrentlyAuthenticating = false;
        if (this.authenticationCompletionHandlers != null) {
            Iterator<SignInAuthenticationDelegate> it = this.authenticationCompletionHandlers.iterator();
            while (it.hasNext()) {
                it.next().onComplete(success);
            }
            this.authenticationCompletionHandlers.clear();
        }
    }

    /**
     * Registers the user and then requests tokens with the same email and password. The delegate
     * receives either the registration errors with a null token, or the token step's result.
     */
    public void createNewAccount(final String email, final String password, String firstName, String lastName, final TokenDelegate delegate) {
        UserCreationDAO user = new UserCreationDAO();
        user.email = email;
        user.plainPassword = password;
        user.firstName = firstName;
        user.lastName = lastName;
        final SignInManager self = this;
        Kernel.getInstance().container.getRegistrationController().registerNewUser(user, new EmptyResponseDelegate() {
            @Override
            public void onResponse(Object userCreationResponse, ResponseErrors errors) {
                if (errors == null) {
                    Kernel.getInstance().container.getOAuthController().getAccessToken(
                            SignInManager.this.parametersManager.getString(DefaultParametersConstants.OAUTH_CLIENT_ID),
                            SignInManager.this.parametersManager.getString(DefaultParametersConstants.OAUTH_CLIENT_SECRET),
                            email,
                            password,
                            new TokenDelegate() {
                                @Override
                                public void onResponse(TokenResponse tokenResponse, ResponseErrors errors) {
                                    if (errors == null && tokenResponse != null) {
                                        // Tokens are stored before the delegate runs, so a request
                                        // the delegate makes already finds the new access token.
                                        self.updateAccessToken(tokenResponse);
                                        delegate.onResponse(tokenResponse, null);
                                        return;
                                    }
                                    delegate.onResponse(tokenResponse, errors);
                                }
                            });
                    return;
                }
                delegate.onResponse(null, errors);
            }
        });
    }

    private ApiRequest injectOAuthAccessTokenInRequest(ApiRequest request) {
        // Uses whatever access token is stored at the moment of the call; the request is changed
        // in place and returned.
        request.addHeader("Authorization", "Bearer " + this.preferenceStore.getString(KeyStoreConstant.ACCESS_TOKEN, null));
        return request;
    }

    /**
     * When a token is missing or about to expire, it first tries a refresh, then a full
     * authenticate, and as a last step logs out and runs the request without the header. When
     * tokens are fine, it adds the header directly. The second argument passed to
     * executeInjectedRequest is null in every path.
     */
    public void injectOAuthAccessTokenInRequestAsync(final ApiRequest request, final OAuthControllerDelegate completionHandler) {
        if (shouldReAuthenticate()) {
            final SignInManager self = this;
            refreshTokens(new RefreshTokenDelegate() {
                public void onComplete(boolean success, ResponseErrors errors) {
                    if (success) {
                        completionHandler.executeInjectedRequest(self.injectOAuthAccessTokenInRequest(request), null);
                    } else {
                        self.authenticate(new SignInAuthenticationDelegate() {
                            public void onComplete(boolean success) {
                                if (success) {
                                    completionHandler.executeInjectedRequest(self.injectOAuthAccessTokenInRequest(request), null);
                                    return;
                                }
                                // After a failed authentication the stored tokens are cleared and
                                // the request still runs, without an Authorization header.
                                self.logout();
                                completionHandler.executeInjectedRequest(request, null);
                            }
                        });
                    }
                }
            });
            return;
        }
        completionHandler.executeInjectedRequest(injectOAuthAccessTokenInRequest(request), null);
    }

    public void logout() {
        // Writes null under each of the three token keys, each through its own edit that is
        // applied on its own.
        this.preferenceStore.edit().putString(KeyStoreConstant.ACCESS_TOKEN, null).apply();
        this.preferenceStore.edit().putString(KeyStoreConstant.ACCESS_TOKEN_EXPIRATION_DATE, null).apply();
        this.preferenceStore.edit().putString(KeyStoreConstant.REFRESH_TOKEN, null).apply();
    }

    public void loginWithUsernameAndPassword(String username, String password, final RefreshTokenDelegate completionHandler) {
        // Old tokens are cleared first, so a failed login leaves the user signed out.
        logout();
        final SignInManager self = this;
        Kernel.getInstance().container.getOAuthController().getAccessToken(
                this.parametersManager.getString(DefaultParametersConstants.OAUTH_CLIENT_ID),
                this.parametersManager.getString(DefaultParametersConstants.OAUTH_CLIENT_SECRET),
                username,
                password,
                new TokenDelegate() {
                    @Override
                    public void onResponse(TokenResponse tokenResponse, ResponseErrors errors) {
                        if (errors == null && tokenResponse != null) {
                            self.updateAccessToken(tokenResponse);
                            // The caller's handler runs before the handlers queued by authenticate
                            // are released.
                            completionHandler.onComplete(true, null);
                            self.authentificationCompleted(true);
                            return;
                        }
                        completionHandler.onComplete(false, errors);
                        self.authentificationCompleted(false);
                    }
                });
    }

    /**
     * Three cases: with both tokens missing it reports failure without a network call. A missing
     * access token, or an expired one with a refresh token present, leads to a refresh request.
     * Any other state reports success at once; for example, an access token expiring in ten
     * minutes returns true immediately.
     */
    public void refreshTokens(final RefreshTokenDelegate completionHandler) {
        String accessToken = this.preferenceStore.getString(KeyStoreConstant.ACCESS_TOKEN, null);
        String refreshToken = this.preferenceStore.getString(KeyStoreConstant.REFRESH_TOKEN, null);
        if (Strings.isNullOrEmpty(accessToken) && Strings.isNullOrEmpty(refreshToken)) {
            completionHandler.onComplete(false, null);
        } else if (Strings.isNullOrEmpty(accessToken) || (isAccessTokenExpired() && !Strings.isNullOrEmpty(refreshToken))) {
            final SignInManager self = this;
            // Reached only with a non-empty refresh token, because the first branch already
            // handled the case where both tokens are empty.
            Kernel.getInstance().container.getOAuthController().getAccessToken(
                    this.parametersManager.getString(DefaultParametersConstants.OAUTH_CLIENT_ID),
                    this.parametersManager.getString(DefaultParametersConstants.OAUTH_CLIENT_SECRET),
                    refreshToken,
                    new TokenDelegate() {
                        @Override
                        public void onResponse(TokenResponse tokenResponse, ResponseErrors errors) {
                            if (errors != null) {
                                // Any error clears all three stored tokens before the failure is
                                // reported.
                                self.logout();
                                completionHandler.onComplete(false, errors);
                                return;
                            }
                            self.updateAccessToken(tokenResponse);
                            completionHandler.onComplete(true, null);
                        }
                    });
        } else {
            completionHandler.onComplete(true, null);
        }
    }

    private void updateAccessToken(TokenResponse response) {
        // Uses the same pattern that isAccessTokenExpired parses, with a numeric zone offset, so
        // the stored string can be read back.
        String expiresAt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(response.getExpiresAt());
        // Only the access-token write is guarded. If it throws, the trace is printed and the
        // expiry is still written.
        try {
            this.preferenceStore.edit().putString(KeyStoreConstant.ACCESS_TOKEN, response.accessToken).apply();
        } catch (Exception ex){
            ex.printStackTrace();
        }
        this.preferenceStore.edit().putString(KeyStoreConstant.ACCESS_TOKEN_EXPIRATION_DATE, expiresAt).apply();
        // A response without a refresh token keeps the one already stored.
        if (!Strings.isNullOrEmpty(response.refreshToken)) {
            this.preferenceStore.edit().putString(KeyStoreConstant.REFRESH_TOKEN, response.refreshToken).apply();
        }
    }

    private boolean shouldReAuthenticate() {
        // True when the access token or the refresh token is missing, or when the access token
        // expires within two minutes.
        return Strings.isNullOrEmpty(this.preferenceStore.getString(KeyStoreConstant.ACCESS_TOKEN, null)) || isAccessTokenExpired() || Strings.isNullOrEmpty(this.preferenceStore.getString(KeyStoreConstant.REFRESH_TOKEN, null));
    }

    private boolean isAccessTokenExpired() {
        if (Strings.isNullOrEmpty(this.preferenceStore.getString(KeyStoreConstant.ACCESS_TOKEN_EXPIRATION_DATE, null))) {
            return true;
        }

        String dateTimeString = this.preferenceStore.getString(KeyStoreConstant.ACCESS_TOKEN_EXPIRATION_DATE, null);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // Starts as the current time. If parsing fails it stays there, which is before now plus
        // 120 s, so the token is treated as expired.
        Date date = new Date();

        try {
            date = format.parse(dateTimeString);
        } catch (Exception e) {
        }
        long nowMillis = Calendar.getInstance().getTimeInMillis();

        // 120 * 1000L is 120000 ms, so the token counts as expired two minutes before its stored
        // expiry. For example, a token expiring 90 s from now gives 90 s < 120 s and counts as
        // expired.
        return date.compareTo(new Date(nowMillis + (120 * 1000L))) <= 0;
    }

    public void wizardClosed() {
        // Closing the wizard ends the round, and the result is success only if a token that is not
        // about to expire is now stored.
        authentificationCompleted(!isAccessTokenExpired());
    }

    public boolean isLoggedIn() {
        // Checks only the expiry string, not whether the access or refresh token is present.
        return !isAccessTokenExpired();
    }

}
