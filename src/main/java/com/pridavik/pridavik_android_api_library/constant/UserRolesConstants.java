/*
 * Role name strings; because they are final constants, they work as switch labels.
 */
package com.pridavik.pridavik_android_api_library.constant;

public class UserRolesConstants {
  public final static String ROLE_USER = "ROLE_USER";
  public final static String ROLE_ADMIN = "ROLE_ADMIN";
}
