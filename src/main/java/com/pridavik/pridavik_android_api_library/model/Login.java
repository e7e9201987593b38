package com.pridavik.pridavik_android_api_library.model;

/**
 * Login model Object containing login information
 */
public class Login {
    /**
     * No annotations, so extra JSON fields fail a default read.
     */
    public String email;
    public String plainPassword;
}
