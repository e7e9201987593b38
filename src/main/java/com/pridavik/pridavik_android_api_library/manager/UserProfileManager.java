/*
 * Fetches the signed-in user's profile through the users controller and passes the user and errors
 * to the caller's delegate. reload starts the same fetch only while the sign-in manager reports a
 * login. It passes a null delegate, so the response is dropped, and only the null check in getUser
 * keeps that callback from throwing.
 */
package com.pridavik.pridavik_android_api_library.manager;

import com.pridavik.pridavik_android_api_library.controller.UsersController;
import com.pridavik.pridavik_android_api_library.delegate.UserDelegate;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.User;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserProfileManager {
    private UsersController usersController;
    private SignInManager signInManager;

    @Inject
    public UserProfileManager(SignInManager signInManager, UsersController usersController){
        this.signInManager = signInManager;
        this.usersController = usersController;
    }

    public void getUser(final UserDelegate userDelegate) {
        this.usersController.profile(new UserDelegate() {
            @Override
            public void onResponse(User user, ResponseErrors responseErrors) {
                // Null is a valid argument here: reload relies on it to send the request without
                // anyone receiving the answer.
                if (userDelegate != null) {
                    userDelegate.onResponse(user, responseErrors);
                }
            }
        });
    }

    public void reload() {
        if(this.signInManager.isLoggedIn()) {
            this.getUser(null);
        }
    }
}
