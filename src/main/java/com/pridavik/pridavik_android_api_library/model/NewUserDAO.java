/*
 * Sign-up payload of names, email and password, created empty by Jackson or callers and filled
 * field by field; unknown JSON properties are ignored.
 */
package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * User DAO
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewUserDAO {
    public String firstName;
    public String lastName;
    public String email;
    public String plainPassword;

    @JsonCreator
    public NewUserDAO() {
    }
}
