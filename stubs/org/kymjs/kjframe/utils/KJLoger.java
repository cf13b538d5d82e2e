// Stand-in for KJFrame's org.kymjs.kjframe.utils.KJLoger.
package org.kymjs.kjframe.utils;

import android.util.Log;

/** Debug logging through android.util.Log, switched by IS_DEBUG. */
public class KJLoger {

    public static boolean IS_DEBUG = true;

    public static void openDebutLog(boolean enable) {
        IS_DEBUG = enable;
    }

    public static void debug(String msg) {
        d("debug", msg);
    }

    public static void debugLog(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (IS_DEBUG) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }
}
