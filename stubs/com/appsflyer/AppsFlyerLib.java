// Stand-in for the AppsFlyer SDK: logs the launch it would track.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

/**
 * Install and launch attribution; nothing is sent.
 */
public class AppsFlyerLib {
    private static final String TAG = "StandIn.AppsFlyer";

    public static void sendTracking(Context context) {
        Log.i(TAG, "sendTracking for " + context.getPackageName());
    }
}
