/*
 * Category identifier and name, held as plain public fields.
 */
package com.pridavik.pridavik_android_api_library.model;

/**
 * ServiceCategory model
 */
public class ServiceCategory {
    public String id;
    public String name;
}
