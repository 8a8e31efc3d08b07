package com.fenvidex.businesscardreader;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvidex.businesscardreader.gsheets";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "BusinessCardReaderForGoogleSheets";
  public static final int VERSION_CODE = 162;
  public static final String VERSION_NAME = "1.1.162";
}
