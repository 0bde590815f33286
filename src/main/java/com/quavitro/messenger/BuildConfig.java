package com.quavitro.messenger;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quavitro.messenger";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 169;
  public static final String VERSION_NAME = "3.15.5";
  public static final String FORGOT_ENDPOINT = "https://community-sd.vendor.example/cty/";
  public static final String FORGOT_ENDPOINT_HA = "https://community-ha.vendor.example/cty/";
  public static final String GOOGLE_TRANSLATE_ENDPOINT = "https://www.googleapis.com";
  public static final String GRAPHQL_ENDPOINT = "https://api.vendor.example/graphql";
  public static final String LAUNCH_DARKLY_MOBILE_KEY = "<LAUNCH_DARKLY_MOBILE_KEY>";
  public static final String SERVICE_ENDPOINT = "https://api.vendor.example";
  public static final String SERVICE_UPLOAD_PREFIX = "upload";
  public static final String TEST_DEFAULT_WEBSITE_URL = "http://demo.vendor.example/rd/sd/demo";
  public static final String TEST_LOGIN = "tester+expert@vendor.example";
  public static final String TEST_LOGIN_ADMIN = "tester+admin@vendor.example";
  public static final String TEST_LOGIN_IBBU = "tester+ibbu@vendor.example";
  public static final String TEST_LOGIN_MANAGER = "tester+manager@vendor.example";
  public static final String TEST_LOGIN_OPERATOR = "tester+operator@vendor.example";
  public static final String TEST_PASSWORD = "<TEST_PASSWORD>";
  public static final String TEST_PASSWORD_ADMIN = "<TEST_PASSWORD_ADMIN>";
  public static final String TEST_PASSWORD_IBBU = "<TEST_PASSWORD_IBBU>";
  public static final String TEST_PASSWORD_MANAGER = "<TEST_PASSWORD_ADMIN>";
  public static final String TEST_PASSWORD_OPERATOR = "<TEST_PASSWORD>";
  public static final String TEST_SERVICE_ENDPOINT = "http://localhost:8080";
}
