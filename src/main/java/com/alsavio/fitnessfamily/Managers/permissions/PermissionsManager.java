/*
 * Handles the storage permission for shares. If the permission is already held, the listener is
 * called at once; otherwise the listener is parked and the request goes to the Activity behind the
 * context. When the answer arrives through onRequestPermissionsResult, the parked listener is
 * taken out and told of the grant or refusal. Only one listener is held, so a second request made
 * before the answer replaces the first.
 */
package com.alsavio.fitnessfamily.Managers.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for runtime permissions on behalf of screens and dialogs. A request goes to the Activity
 * behind the given context; BaseActivity hands the answer back through onRequestPermissionsResult.
 */
public class PermissionsManager {
    private static final int REQUEST_CODE_EXTERNAL_STORAGE = 7001;

    private static PermissionsManager instance;

    private Context context;
    private SharePermissionRequestListener pendingStorageListener;

    /**
     * Each call points the single instance at the latest context, which later checks and requests
     * then use.
     */
    public static PermissionsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        instance.context = context;
        return instance;
    }

    public void askForExternalStorage(SharePermissionRequestListener listener) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
        } else {
            pendingStorageListener = listener;
            ActivityCompat.requestPermissions(getActivity(context), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_EXTERNAL_STORAGE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_EXTERNAL_STORAGE && pendingStorageListener != null) {
            // The listener is cleared before it is called, so a repeated or stray result does
            // nothing, and the listener may itself start a new request.
            SharePermissionRequestListener listener = pendingStorageListener;
            pendingStorageListener = null;
            // An empty result array, which the system sends when the request is interrupted,
            // counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied();
            }
        }
    }

    /**
     * The Activity behind a context: dialogs pass their own themed ContextWrapper.
     */
    static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers, such as a dialog's themed context, until an Activity is
        // reached.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
