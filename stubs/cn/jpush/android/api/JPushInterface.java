// Stand-in for JPush's JPushInterface.
package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final int RESULT_OK = 0;

    private static boolean debugMode;
    private static int initCount;
    private static int resumeCount;
    private static int pauseCount;
    private static String alias;
    private static Set<String> tags;
    private static final List<String> openedMessageIds = new ArrayList<String>();

    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        initCount++;
    }

    public static synchronized void onResume(Context context) {
        resumeCount++;
    }

    public static synchronized void onPause(Context context) {
        pauseCount++;
    }

    public static String getRegistrationID(Context context) {
        return "reg" + Integer.toHexString(context.getPackageName().hashCode());
    }

    public static Set<String> filterValidTags(Set<String> tagSet) {
        return tagSet;
    }

    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags,
                                       TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            if (newAlias != null) {
                alias = newAlias;
            }
            if (newTags != null) {
                tags = new LinkedHashSet<String>(newTags);
            }
        }
        if (callback != null) {
            callback.gotResult(RESULT_OK, newAlias, newTags);
        }
    }

    public static synchronized void reportNotificationOpened(Context context, String msgId) {
        openedMessageIds.add(msgId);
    }

    public static synchronized boolean isDebugMode() {
        return debugMode;
    }

    public static synchronized int getInitCount() {
        return initCount;
    }

    public static synchronized int getResumeCount() {
        return resumeCount;
    }

    public static synchronized int getPauseCount() {
        return pauseCount;
    }

    public static synchronized String getAlias() {
        return alias;
    }

    public static synchronized Set<String> getTags() {
        return tags == null ? null : new LinkedHashSet<String>(tags);
    }

    public static synchronized List<String> getOpenedMessageIds() {
        return new ArrayList<String>(openedMessageIds);
    }

    public static synchronized void reset() {
        debugMode = false;
        initCount = 0;
        resumeCount = 0;
        pauseCount = 0;
        alias = null;
        tags = null;
        openedMessageIds.clear();
    }
}
