/*
 * Holds an id, a type string, a coordinate and an orientation, with no Jackson annotations.
 */
package com.pridavik.pridavik_android_api_library.model;

/**
 * MapDecorator
 */
public class MapDecorator {
    public String id;
    public String type;
    public Coordinate coordinates;
    public double orientation;
}
