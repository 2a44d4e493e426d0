// Stand-in for the MoreApps cross-promotion library: logs the set-up and the loads it is asked for.
package moreapps.clearskyapps.com.moreapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * The other apps to promote. There is no promotion server here: a load finds nothing and reports
 * that it is done.
 */
public class MoreAppsManager {
    private static final String TAG = "StandIn.MoreApps";

    private static MoreAppsManager instance;

    private String bundleId;
    private Boolean isAmazon;

    public interface MoreAppsListener {
        void onMoreAppsLoaded();
    }

    public static MoreAppsManager sharedInstance() {
        if (instance == null) {
            instance = new MoreAppsManager();
        }
        return instance;
    }

    public void initManager(Context context, SharedPreferences preferences, String bundleId, Boolean isAmazon, boolean debugMode) {
        Log.i(TAG, "initManager for " + context.getPackageName() + ", bundle " + bundleId + ", amazon " + isAmazon + ", debug " + debugMode);
        this.bundleId = bundleId;
        this.isAmazon = isAmazon;
    }

    public void loadMoreApps(MoreAppsListener listener) {
        Log.i(TAG, "loadMoreApps for bundle " + bundleId + ", amazon " + isAmazon + ", listener " + listener);
        if (listener != null) {
            listener.onMoreAppsLoaded();
        }
    }
}
