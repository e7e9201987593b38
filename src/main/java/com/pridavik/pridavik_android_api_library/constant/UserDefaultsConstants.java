/*
 * Key names for the stored environment id and language settings.
 */
package com.pridavik.pridavik_android_api_library.constant;

public class UserDefaultsConstants {
  public static String ENVIRONMENT_ID = "ENVIRONMENT_ID";
  public static String LANGUAGE = "LANGUAGE";
}
