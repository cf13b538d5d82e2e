// Stand-in for ShareSDK's ShareSDK.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static boolean initialized;

    public static synchronized void initSDK(Context context) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void reset() {
        initialized = false;
    }
}
