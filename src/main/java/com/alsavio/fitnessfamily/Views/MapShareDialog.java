/*
 * Shows the route share dialog. The constructor combines the map snapshot and three data cells
 * into one bitmap, displays it, and wires a close icon and three share buttons. Twitter and email
 * first get storage permission, then get a Uri for the bitmap from FitnessUtils, keep it in
 * mSharedImageUri and pass it to the share; Facebook gets a copy of the bitmap directly. However
 * the dialog closes, that Uri is handed to the temp-image delete helper.
 */
package com.alsavio.fitnessfamily.Views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alsavio.fitnessfamily.DataModel.FitnessClubAppInfo;
import com.alsavio.fitnessfamily.DataModel.HistoryData;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Managers.gpsmanager.GPSManager;
import com.alsavio.fitnessfamily.Managers.permissions.PermissionsManager;
import com.alsavio.fitnessfamily.Managers.permissions.SharePermissionRequestListener;
import com.alsavio.fitnessfamily.R;

import java.util.ArrayList;

/**
 * Shows a route map snapshot with the run's distance, duration and calories drawn over it, and
 * shares that image to Facebook, Twitter or email. The temp image file written for Twitter or
 * email is deleted when the dialog closes.
 */
public class MapShareDialog extends BaseDialog implements View.OnClickListener {

    private HistoryData mHistoryData;
    private FitnessClubAppInfo mAppInfo;
    private Bitmap mShareBitmap;
    private Uri mSharedImageUri;

    public MapShareDialog(Activity activity, HistoryData historyData, FitnessClubAppInfo fitnessClubAppInfo, Bitmap mapBitmap) {
        super(activity, R.style.Theme_Dialog_WithAnimation);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setActivity(activity);
        mHistoryData = historyData;
        mAppInfo = fitnessClubAppInfo;
        // The share bitmap is built once here, after mHistoryData is set just above, because
        // getShareCells reads it.
        mShareBitmap = FitnessUtils.getMapViewForShare(activity, getShareCells(), historyData, mapBitmap);

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_map_share, null);
        ImageView ivImage = FitnessUtils.findView(view, R.id.iv_map_share_dialog_image);
        ivImage.setImageBitmap(mShareBitmap);

        ImageView ivClose = FitnessUtils.findView(view, R.id.iv_map_share_dialog_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ImageButton facebookButton = FitnessUtils.findView(view, R.id.ib_map_share_dialog_facebook);
        // The Facebook button shows only when checkIfFacebookApp returns true; the other two
        // buttons always show.
        facebookButton.setVisibility(FitnessUtils.checkIfFacebookApp() ? View.VISIBLE : View.GONE);
        ImageButton twitterButton = FitnessUtils.findView(view, R.id.ib_map_share_dialog_twitter);
        ImageButton emailButton = FitnessUtils.findView(view, R.id.ib_map_share_dialog_email);
        for (ImageButton button : new ImageButton[]{facebookButton, twitterButton, emailButton}) {
            button.setOnClickListener(this);
            LollipopAndAboveRippleView.on(button).setColor(ContextCompat.getColor(getContext(), R.color.white_ripple)).create();
        }
        LollipopAndAboveRippleView.on(ivClose).create();

        setContentView(view);
        // The width is set after setContentView, so the dialog spans the screen's width instead of
        // wrapping its content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    /**
     * Distance (km or miles, "--" under 0.01 km), duration and calories ("--" when they round to
     * 0), worked out as the route details screen shows them.
     */
    private ArrayList<MapShareView.MapShareCell> getShareCells() {
        // Rounding happens before the check: 0.004 km rounds to 0.0 and shows "--", while 0.006
        // rounds to 0.01 and shows. The conversion to miles works on the rounded value and is not
        // rounded again.
        double distance = GPSManager.sharedInstance().roundTotalKilometers(mHistoryData.healthData.distanceRunInKilometers);
        String distanceText = "--";
        if (distance >= 0.01) {
            if (!FitnessUtils.isDistanceUnitMetric())
                distance = FitnessUtils.convertKiloToMiles(distance);
            distanceText = String.valueOf(distance);
        }
        // Calories are rounded to the nearest whole number, so 0.4 gives 0 and shows "--".
        int calories = (int) Math.round(mHistoryData.healthData.kilocaloriesBurnedDuringWorkout);

        ArrayList<MapShareView.MapShareCell> cells = new ArrayList<>();
        // Cells are added in display order: distance, duration, calories.
        cells.add(new MapShareView.MapShareCell(FitnessUtils.getDistanceUnitSuffix(true), distanceText));
        cells.add(new MapShareView.MapShareCell(getContext().getString(R.string.share_data_duration),
                FitnessUtils.formattedTimeLeftForTime(FitnessUtils.calculateDurationForWorkoutInfo(mHistoryData.workOutInfo))));
        cells.add(new MapShareView.MapShareCell(getContext().getString(R.string.share_data_calories),
                calories > 0 ? String.valueOf(calories) : "--"));
        return cells;
    }

    private void shareToTwitter() {
        PermissionsManager.getInstance(getContext()).askForExternalStorage(new SharePermissionRequestListener(getContext()) {
            @Override
            public void onGotPermissions() {
                // The previous Uri, null on the first share, is passed in and the returned Uri
                // replaces it, so the dialog keeps only the latest one for the cleanup on close.
                mSharedImageUri = FitnessUtils.getUriForShareBadgeImageFile(mActivity, mHistoryData.workOutInfo, mSharedImageUri, mShareBitmap);
                FitnessUtils.showTwitterShareWithAppInfo(mActivity, mAppInfo, mHistoryData.workOutInfo, mSharedImageUri, "H");
            }
        });
    }

    private void shareToMail() {
        PermissionsManager.getInstance(getContext()).askForExternalStorage(new SharePermissionRequestListener(getContext()) {
            @Override
            public void onGotPermissions() {
                mSharedImageUri = FitnessUtils.getUriForShareBadgeImageFile(mActivity, mHistoryData.workOutInfo, mSharedImageUri, mShareBitmap);
                FitnessUtils.showMailShareWithAppInfo(mActivity, mAppInfo, mHistoryData.workOutInfo, mSharedImageUri, "I");
            }
        });
    }

    @Override
    public void cancel() {
        // Both cancel and dismiss run the cleanup, so the Uri reaches the delete helper however
        // the dialog closes; if the dialog never shared by Twitter or email, the Uri is still null
        // when it is passed.
        FitnessUtils.deleteTempImageFromUriIfPossible(mSharedImageUri);
        super.cancel();
    }

    @Override
    public void dismiss() {
        FitnessUtils.deleteTempImageFromUriIfPossible(mSharedImageUri);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the clicked view's id; only the three share buttons use this listener,
        // because the close icon has its own.
        switch (v.getId()) {
            case R.id.ib_map_share_dialog_facebook:
                // A copy, since the share recycles what it is given and the dialog still shows
                // and shares this picture.
                FitnessUtils.sharePhotoToFacebook(mActivity, mShareBitmap.copy(mShareBitmap.getConfig(), false));
                break;

            case R.id.ib_map_share_dialog_twitter:
                shareToTwitter();
                break;

            case R.id.ib_map_share_dialog_email:
                shareToMail();
                break;
        }
    }
}
