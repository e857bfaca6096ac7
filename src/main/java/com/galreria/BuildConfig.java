package com.galreria;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean PRODUCTION = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.galreria";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 10229;
  public static final String VERSION_NAME = "1.2.29";
  public static final String BUILD_TIME = "2020-02-11T11:53:43+0";
}
