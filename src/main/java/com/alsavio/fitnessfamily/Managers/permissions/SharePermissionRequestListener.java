package com.alsavio.fitnessfamily.Managers.permissions;

import android.content.Context;
import android.os.Environment;

import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.R;

import java.io.File;

/**
 * Answer to a storage permission request for a share. On a grant it first makes the ".fitness22"
 * folder the share images are written to, then calls onGotPermissions(); on a refusal it tells
 * the user why nothing is shared.
 */
public abstract class SharePermissionRequestListener {
    private final Context requestContext;

    public SharePermissionRequestListener(Context context) {
        requestContext = context;
    }

    public abstract void onGotPermissions();

    void onPermissionGranted() {
        new File(Environment.getExternalStorageDirectory(), ".fitness22").mkdirs();
        onGotPermissions();
    }

    void onPermissionDenied() {
        FitnessUtils.showPopup(PermissionsManager.getActivity(requestContext),
                requestContext.getString(R.string.permission_storage_denied_dialog_title),
                requestContext.getString(R.string.permission_storage_denied_dialog_msg),
                requestContext.getString(R.string.ok), null).hideCancelButton();
    }
}
