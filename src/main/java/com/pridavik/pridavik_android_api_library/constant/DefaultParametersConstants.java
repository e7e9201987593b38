/*
 * Names the keys for default library settings, such as base URLs, OAuth client values and cache
 * configuration; each value equals its field name.
 */
package com.pridavik.pridavik_android_api_library.constant;

public class DefaultParametersConstants {
  public static String API_BASE_URL = "API_BASE_URL";
  public static String SSO_BASE_URL = "SSO_BASE_URL";
  public static String OAUTH_CLIENT_ID = "OAUTH_CLIENT_ID";
  public static String OAUTH_CLIENT_SECRET = "OAUTH_CLIENT_SECRET";
  public static String GOOGLE_MAPS_BASE_URL = "GOOGLE_MAPS_BASE_URL";
  public static String CACHE_MEMORY_CONFIG = "CACHE_MEMORY_CONFIG";
  public static String CACHE_DISK_CONFIG = "CACHE_DISK_CONFIG";
}
