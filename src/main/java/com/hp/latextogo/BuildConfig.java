package com.hp.latextogo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.hp.latextogo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production5min";
  public static final int VERSION_CODE = 30;
  public static final String VERSION_NAME = "2.7.7";
}
