package org.lorvaria.ssplib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final boolean LIBRARY_DEBUG = false;
  public static final String APPLICATION_ID = "org.lorvaria.ssplib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "glide4x";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "1.6.0";
  public static final String SSP_SDK_VERSION = "1.6.0";
  public static final int SSP_VERSION = 41;
  public static final boolean QA_BUILD = false;
  public static final String VERSION_NAME_FULL = "1.6.0-glide4x-release";
}
