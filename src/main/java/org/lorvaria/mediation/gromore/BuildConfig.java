package org.lorvaria.mediation.gromore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "org.lorvaria.mediation.gromore";
  public static final String LIBRARY_PACKAGE_NAME = "org.lorvaria.mediation.gromore";
  public static final String BUILD_TYPE = "release";
  public static final boolean LIBRARY_DEBUG = DEBUG;

  // Field from product flavor: glide4x
  public static final String FLAVOR = "glide4x";
  public static final boolean QA_BUILD = false;
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.9.2";
  public static final String VERSION_NAME_FULL = "2.9.2-glide4x-release";
}
