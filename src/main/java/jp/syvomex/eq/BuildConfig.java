package jp.syvomex.eq;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.syvomex.eq";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "7.2.5";
  public static final int VERSION_CODE = 70205;
}
