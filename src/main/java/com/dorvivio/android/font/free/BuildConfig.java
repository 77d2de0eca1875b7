package com.dorvivio.android.font.free;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorvivio.android.font.free.pencil";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pencil";
  public static final int VERSION_CODE = 41300;
  public static final String VERSION_NAME = "4.1.3";
}
