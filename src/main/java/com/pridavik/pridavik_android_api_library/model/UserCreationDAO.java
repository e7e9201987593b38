/*
 * Carries the email, names and plain-text password for creating a user account.
 */
package com.pridavik.pridavik_android_api_library.model;

public class UserCreationDAO {

    public UserCreationDAO() {}

    public String email;
    public String firstName;
    public String lastName;
    public String plainPassword;

}
