/*
 * A dialog that lets the user share one history workout through Facebook, Twitter or email. The
 * constructor inflates the layout, wires each button to its share method, and keeps the workout
 * and club info that those methods pass to FitnessUtils. Twitter and email first ask for external
 * storage permission, then get a badge image file and keep its Uri in mSharedImageUri. Facebook
 * gets a bitmap directly instead. Both cancel and dismiss ask FitnessUtils to delete the image at
 * that Uri before closing.
 */
package com.alsavio.fitnessfamily.Views;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.alsavio.fitnessfamily.DataModel.FitnessClubAppInfo;
import com.alsavio.fitnessfamily.DataModel.HistoryData;
import com.alsavio.fitnessfamily.DataModel.WorkoutInfo;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Managers.permissions.PermissionsManager;
import com.alsavio.fitnessfamily.Managers.permissions.SharePermissionRequestListener;
import com.alsavio.fitnessfamily.R;

public class HistoryShareDialog extends BaseDialog {

    private WorkoutInfo workoutInfo;
    private FitnessClubAppInfo fitnessClubAppInfo;
    /**
     * Uri of the badge image file from the latest Twitter or email share. It stays null until a
     * permission callback runs, and it is fed back into the helper on each share.
     */
    private Uri mSharedImageUri;

    public HistoryShareDialog(Activity activity, HistoryData historyData, FitnessClubAppInfo fitnessClubAppInfo) {
        super(activity, R.style.Theme_Dialog_WithAnimation);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setActivity(activity);
        View v = LayoutInflater.from(activity).inflate(R.layout.history_share_dialog, null);
        ImageButton facebookSharing = FitnessUtils.findView(v, R.id.history_dialog_btn_share_with_facebook);
        // When checkIfFacebookApp returns false the button is gone, so shareToFB can only run when
        // it returns true.
        facebookSharing.setVisibility(!FitnessUtils.checkIfFacebookApp() ? View.GONE : View.VISIBLE);
        facebookSharing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFB();
            }
        });

        ImageButton twitterSharing = FitnessUtils.findView(v, R.id.history_dialog_btn_share_with_twitter);
        twitterSharing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToTwitter();
            }
        });

        ImageButton emailSharing = FitnessUtils.findView(v, R.id.history_dialog_btn_share_with_email);
        emailSharing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToMail();
            }
        });

        // These fields are set before the dialog can be shown, so any click handler sees them
        // filled in.
        this.fitnessClubAppInfo = fitnessClubAppInfo;
        this.workoutInfo = historyData.workOutInfo;

        setContentView(v);
        // This widens the window to the full screen width. The changed attributes must be written
        // back with setAttributes to take effect.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
        // A tap on the root view outside the buttons closes the dialog, since the buttons handle
        // their own clicks.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each share button gets the same white ripple colour.
        LollipopAndAboveRippleView.on(emailSharing)
                .setColor(ContextCompat.getColor(getContext(), R.color.white_ripple))
                .create();

        LollipopAndAboveRippleView.on(twitterSharing)
                .setColor(ContextCompat.getColor(getContext(), R.color.white_ripple))
                .create();

        LollipopAndAboveRippleView.on(facebookSharing)
                .setColor(ContextCompat.getColor(getContext(), R.color.white_ripple))
                .create();

    }



    private void shareToFB() {
        // This path builds the badge as a bitmap, so it writes no file, needs no storage
        // permission and leaves mSharedImageUri unchanged.
        FitnessUtils.shareToFacebook(mActivity,fitnessClubAppInfo,workoutInfo, FitnessUtils.getBitmapForShareBadgeImage(mActivity, workoutInfo, true),"K");
    }

    private void shareToTwitter() {
        PermissionsManager.getInstance(getContext())
                .askForExternalStorage(new SharePermissionRequestListener(getContext()) {
                    @Override
                    public void onGotPermissions() {
                        // This runs only after permission is granted. It overwrites
                        // mSharedImageUri so that a later dismiss or cancel removes this file.
                        mSharedImageUri = FitnessUtils.getUriForShareBadgeImageFile(mActivity,workoutInfo, mSharedImageUri);
                        FitnessUtils.showTwitterShareWithAppInfo(mActivity,fitnessClubAppInfo,workoutInfo,mSharedImageUri,"L");
                    }
                });

    }
    private void shareToMail() {
        PermissionsManager.getInstance(getContext())
                .askForExternalStorage(new SharePermissionRequestListener(getContext()) {
                    @Override
                    public void onGotPermissions() {
                        // This mirrors the Twitter path, and only the final share call differs.
                        mSharedImageUri = FitnessUtils.getUriForShareBadgeImageFile(mActivity,workoutInfo, mSharedImageUri);
                        FitnessUtils.showMailShareWithAppInfo(mActivity,fitnessClubAppInfo,workoutInfo,mSharedImageUri,"M");
                    }
                });

    }

    @Override
    public void cancel() {
        // The temp image is removed before closing, whether the dialog closes by back press or by
        // an outside touch.
        FitnessUtils.deleteTempImageFromUriIfPossible(mSharedImageUri);
        super.cancel();
    }

    @Override
    public void dismiss() {
        // Tapping the background also ends here, so that path removes the temp image too.
        FitnessUtils.deleteTempImageFromUriIfPossible(mSharedImageUri);
        super.dismiss();
    }



}
