// Stand-in for Qiyu's Unicorn.
package com.qiyukf.unicorn.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {
    private static boolean notificationEnabled;
    private static boolean serviceAvailable;
    private static final List<String[]> trackedAccesses = new ArrayList<String[]>();
    private static final List<String> openedTitles = new ArrayList<String>();
    private static final List<ConsultSource> openedSources = new ArrayList<ConsultSource>();

    public static synchronized void toggleNotification(boolean enabled) {
        notificationEnabled = enabled;
    }

    public static synchronized void trackUserAccess(String uri, String title) {
        trackedAccesses.add(new String[]{uri, title});
    }

    public static synchronized boolean isServiceAvailable() {
        return serviceAvailable;
    }

    public static synchronized void openServiceActivity(Context context, String title, ConsultSource source) {
        openedTitles.add(title);
        openedSources.add(source);
    }

    public static synchronized void setServiceAvailable(boolean available) {
        serviceAvailable = available;
    }

    public static synchronized boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public static synchronized List<String[]> getTrackedAccesses() {
        return new ArrayList<String[]>(trackedAccesses);
    }

    public static synchronized List<String> getOpenedTitles() {
        return new ArrayList<String>(openedTitles);
    }

    public static synchronized List<ConsultSource> getOpenedSources() {
        return new ArrayList<ConsultSource>(openedSources);
    }

    public static synchronized void reset() {
        notificationEnabled = false;
        serviceAvailable = false;
        trackedAccesses.clear();
        openedTitles.clear();
        openedSources.clear();
    }
}
