package com.pridavik.pridavik_android_api_library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * DAO used to change user password
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangePasswordDAO {
    /**
     * Unknown JSON fields are ignored when this type is read.
     */
    public String plainPassword;
    public String currentPassword;
}
