// Stand-in for the outside analytics service that AnalyticsManager sends its events to.
package com.nortedex.analyticsservice;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps and logs every event it is sent, with its token and properties.
 */
public class AnalyticsService {
    private static final String TAG = "AnalyticsServiceStandIn";

    public static class Event {
        public final String token;
        public final String name;
        public final JSONObject properties;

        Event(String token, String name, JSONObject properties) {
            this.token = token;
            this.name = name;
            this.properties = properties;
        }
    }

    public static final List<Event> events = new ArrayList<Event>();

    public static synchronized void track(String token, String eventName, JSONObject properties) {
        Log.i(TAG, "track token=" + token + " event=" + eventName + " properties=" + properties);
        events.add(new Event(token, eventName, properties));
    }
}
