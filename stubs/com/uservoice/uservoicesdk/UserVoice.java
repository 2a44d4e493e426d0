// Stand-in for UserVoice: keeps the configuration and logs the contact screen it would open.
package com.uservoice.uservoicesdk;

import android.content.Context;
import android.util.Log;

/**
 * The feedback service. init keeps the configuration in config; launchContactUs opens nothing.
 */
public class UserVoice {
    private static final String TAG = "StandIn.UserVoice";

    public static Config config;

    public static void init(Config config, Context context) {
        Log.i(TAG, "init " + config + " for " + context.getPackageName());
        UserVoice.config = config;
    }

    public static void launchContactUs(Context context) {
        Log.i(TAG, "contact us from " + context.getClass().getSimpleName() + ", " + config);
    }
}
