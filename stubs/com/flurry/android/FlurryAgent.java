package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK, which reaches no server here: sessions and events are
 * logged under the tag "Flurry".
 */
public class FlurryAgent {
    public static void onStartSession(Context context, String apiKey) {
        // Only logs, where Flurry would start and report a session.
        Log.i("Flurry", "session start " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.i("Flurry", "session end");
    }

    public static void logEvent(String event) {
        Log.i("Flurry", "event " + event);
    }

    public static void logEvent(String event, Map<String, String> parameters) {
        Log.i("Flurry", "event " + event + " " + parameters);
    }
}
