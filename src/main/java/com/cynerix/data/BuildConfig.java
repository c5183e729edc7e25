/**
 * Automatically generated file. DO NOT MODIFY
 *
 * The BuildConfig an Android Gradle build generates for the com.cynerix.data module, written out
 * for this Maven build: a debug build of the flavor in common/Constants.kt.
 */
package com.cynerix.data;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.cynerix.data";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "prodOnetalkReal";
  public static final int VERSION_CODE = 101;
  public static final String VERSION_NAME = "2.3.101";
}
