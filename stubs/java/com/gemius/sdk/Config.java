// Stand-in for the Gemius audience measurement SDK (com.gemius.sdk), not served by any registry:
// the app name, version and logging switch; kept only, nothing is sent.
package com.gemius.sdk;

public final class Config {

    private static String sAppName;
    private static String sAppVersion;
    private static boolean sLoggingEnabled;

    private Config() {
    }

    public static void setAppInfo(String appName, String appVersion) {
        sAppName = appName;
        sAppVersion = appVersion;
    }

    public static void setLoggingEnabled(boolean enabled) {
        sLoggingEnabled = enabled;
    }
}
