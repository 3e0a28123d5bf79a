/*
 * Fixed build and configuration values held as compile-time constants: application id, channel,
 * version name and code, build type, debug flag, API host, and two policy page addresses.
 */
package com.elravik.freekey;

public final class AppConstants {

  public static final String APPLICATION_ID = "com.syzz.wifi.mlj";

  public static final String CHANNEL = "XIAOMI";

  public static final String VERSION_NAME = "1.0.0.2-M";

  public static final int APP_VERSION_CODE = 100;

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  /**
   * A bare host name with no scheme or path, so callers build any full URL themselves.
   */
  public static final String API_HOST = "api.vendor.example";

  public static final String PRIVACY_POLICY_URL = "https://app.vendor.example/protocol/mould/privacy/7a545801-d323-4481-ab61-1291309cbaf7.html";

  public static final String USER_AGREEMENT_URL = "https://app.vendor.example/protocol/mould/agreement/224a805a-2fe9-43aa-ada2-219230c37382.html";

}
