package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK, which reaches no server here: it logs under the tag "Facebook".
 */
public class FacebookSdk {
    public static void sdkInitialize(Context context) {
        // Only logs, unlike the Facebook SDK, which sets itself up here.
        Log.i("Facebook", "sdkInitialize " + context.getPackageName());
    }
}
