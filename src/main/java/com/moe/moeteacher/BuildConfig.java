package com.moe.moeteacher;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.moe.moeteacher";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "moeMobile";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.6";
  public static final boolean write_file_log = false;
  public static final String service_address = "https://portal-host.example/Portal.Mobility/Services/MTletIt.svc";
}
