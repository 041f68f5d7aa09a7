package com.fendevel.watch;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.fendevel.watch";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "木蚂蚁";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.0.2";
  // Fields from build type: release
  public static final String BASE_URL = "http://api.watchapp.example";
}
