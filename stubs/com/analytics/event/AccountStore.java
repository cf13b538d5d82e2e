// Stand-in for the analytics event facade com.analytics.event.AccountStore.
package com.analytics.event;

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

    public static synchronized void trackEvent(Context context, String eventId) {
        events.add(new Event(eventId, Collections.<String, String>emptyMap()));
    }

    public static synchronized void trackEvent(Context context, String eventId, Map<String, String> properties) {
        events.add(new Event(eventId, properties));
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<Event>(events);
    }

    public static synchronized void reset() {
        events.clear();
    }
}
