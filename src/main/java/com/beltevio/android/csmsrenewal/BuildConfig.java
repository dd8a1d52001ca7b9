package com.beltevio.android.csmsrenewal;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.beltevio.android.csmsrenewal.mygenomestory";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mygenomestoryProduction";
  public static final int VERSION_CODE = 43;
  public static final String VERSION_NAME = "1.05.00-43";
  // Field from product flavor: mygenomestory
  public static final String FLAVOR_variations = "mygenomestory";
  // Field from product flavor: production
  public static final String FLAVOR_server = "production";
  public static final String ApiHost = "";
  public static final int BuildNumber = 43;
  public static final String ServiceCode = "";
  public static final String AppFrontVersionCode = "v1.02.00";
}
