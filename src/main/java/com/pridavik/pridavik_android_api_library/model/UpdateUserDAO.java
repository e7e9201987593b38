/*
 * Carries a first and last name for a user update.
 */
package com.pridavik.pridavik_android_api_library.model;

public class UpdateUserDAO {

    public String firstName;
    public String lastName;

    public UpdateUserDAO() {}

}
