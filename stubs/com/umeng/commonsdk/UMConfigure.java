// Stand-in for Umeng's UMConfigure.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static boolean initialized;
    private static String appKey;
    private static String channel;

    public static synchronized void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static synchronized void init(Context context, String key, String channelName, int deviceType,
                                         String pushSecret) {
        initialized = true;
        appKey = key;
        channel = channelName;
    }

    public static synchronized boolean isLogEnabled() {
        return logEnabled;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized String getAppKey() {
        return appKey;
    }

    public static synchronized String getChannel() {
        return channel;
    }

    public static synchronized void reset() {
        logEnabled = false;
        initialized = false;
        appKey = null;
        channel = null;
    }
}
