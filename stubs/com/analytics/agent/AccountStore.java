// Stand-in for the analytics agent facade com.analytics.agent.AccountStore.
package com.analytics.agent;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountStore {
    public static final class Event {
        public final String id;
        public final Map<String, String> properties;

        Event(String id, Map<String, String> properties) {
            this.id = id;
            this.properties = Collections.unmodifiableMap(new HashMap<String, String>(properties));
        }
    }

    private static final List<Event> events = new ArrayList<Event>();
    private static String signedInUser;

    public static synchronized void signIn(String userId) {
        signedInUser = userId;
    }

    public static synchronized void signOut() {
        signedInUser = null;
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> properties) {
        events.add(new Event(eventId, properties));
    }

    public static synchronized String getSignedInUser() {
        return signedInUser;
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<Event>(events);
    }

    public static synchronized void reset() {
        events.clear();
        signedInUser = null;
    }
}
