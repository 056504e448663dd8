package com.obbetro.login;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.obbetro.login";
  public static final String BUILD_TYPE = "release";
  // Field from build type: release
  public static final String API_URL = "https://payment.example/tvPay";
  // Field from build type: release
  public static final String URL = "https://payment.example/Pay4/home?";
}
