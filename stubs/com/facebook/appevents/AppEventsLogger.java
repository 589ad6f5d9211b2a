package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's app events, which reach no server here: they are logged under
 * the tag "Facebook".
 */
public class AppEventsLogger {
    public static void activateApp(Context context) {
        // Only logs, where the SDK records and sends an app event.
        Log.i("Facebook", "activateApp");
    }

    public static void deactivateApp(Context context) {
        Log.i("Facebook", "deactivateApp");
    }
}
