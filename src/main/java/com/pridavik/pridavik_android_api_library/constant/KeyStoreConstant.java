/*
 * Key names for stored entries: the access and refresh tokens, the access token's expiry, and a
 * VIN with the vehicle id, make, model and year kept for it.
 */
package com.pridavik.pridavik_android_api_library.constant;

public class KeyStoreConstant {
  public static String ACCESS_TOKEN = "ACCESS_TOKEN";
  public static String REFRESH_TOKEN = "REFRESH_TOKEN";
  public static String ACCESS_TOKEN_EXPIRATION_DATE = "ACCESS_TOKEN_EXPIRATION_DATE";
  public static String VIN = "VIN";
  public static String VEHICLE_ID_FOR_VIN = "VEHICLE_ID_FOR_VIN";
  public static String VEHICLE_MAKE_FOR_VIN = "VEHICLE_MAKE_FOR_VIN";
  public static String VEHICLE_MODEL_FOR_VIN = "VEHICLE_MODEL_FOR_VIN";
  public static String VEHICLE_YEAR_FOR_VIN = "VEHICLE_YEAR_FOR_VIN";
}
