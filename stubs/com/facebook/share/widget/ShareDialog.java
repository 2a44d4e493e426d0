// Stand-in for the Facebook SDK's ShareDialog: logs the post it would show and keeps it.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.SharePhotoContent;

/**
 * The share sheet over an activity. Nothing is posted: the content shown last is kept in
 * lastShownContent.
 */
public class ShareDialog {
    private static final String TAG = "StandIn.Facebook";

    public enum Mode {
        AUTOMATIC
    }

    public static Object lastShownContent;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(SharePhotoContent content) {
        Log.i(TAG, activity.getClass().getSimpleName() + " would post " + content);
        lastShownContent = content;
    }

    public void show(ShareOpenGraphContent content, Mode mode) {
        Log.i(TAG, activity.getClass().getSimpleName() + " would post (" + mode + ") " + content);
        lastShownContent = content;
    }
}
