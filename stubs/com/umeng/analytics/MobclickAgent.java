// Stand-in for Umeng's MobclickAgent.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final class Event {
        public final String id;
        public final Map<String, String> attributes;

        Event(String id, Map<String, String> attributes) {
            this.id = id;
            this.attributes = Collections.unmodifiableMap(new HashMap<String, String>(attributes));
        }
    }

    private static final List<Event> events = new ArrayList<Event>();
    private static String profile;
    private static int resumeCount;
    private static int pauseCount;
    private static int killProcessCount;

    public static synchronized void onResume(Context context) {
        resumeCount++;
    }

    public static synchronized void onPause(Context context) {
        pauseCount++;
    }

    public static synchronized void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, Collections.<String, String>emptyMap()));
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> attributes) {
        events.add(new Event(eventId, attributes));
    }

    public static synchronized void onProfileSignIn(String userId) {
        profile = userId;
    }

    public static synchronized void onProfileSignOff() {
        profile = null;
    }

    public static synchronized void onKillProcess(Context context) {
        killProcessCount++;
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<Event>(events);
    }

    public static synchronized String getProfile() {
        return profile;
    }

    public static synchronized int getResumeCount() {
        return resumeCount;
    }

    public static synchronized int getPauseCount() {
        return pauseCount;
    }

    public static synchronized int getKillProcessCount() {
        return killProcessCount;
    }

    public static synchronized void reset() {
        events.clear();
        profile = null;
        resumeCount = 0;
        pauseCount = 0;
        killProcessCount = 0;
    }
}
