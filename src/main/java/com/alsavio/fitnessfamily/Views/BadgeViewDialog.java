/*
 * Dialog that shows an earned badge with its completion date and offers sharing to Facebook,
 * Twitter or email. The constructor inflates the layout, wires the close control and share
 * buttons, stores the history entry and app info, fills in the text, and widens the window. After
 * the first layout pass it enlarges the badge if it is narrower than 160dp. Twitter and email ask
 * for external-storage permission first and then share a temporary image file whose Uri is kept in
 * mSharedImageUri. Both cancel and dismiss delete that file.
 */
package com.alsavio.fitnessfamily.Views;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavio.fitnessfamily.DataModel.FitnessClubAppInfo;
import com.alsavio.fitnessfamily.DataModel.HistoryData;
import com.alsavio.fitnessfamily.DataModel.WorkoutInfo;
import com.alsavio.fitnessfamily.Helpers.FitnessConsts;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Managers.AppearanceManager;
import com.alsavio.fitnessfamily.Managers.permissions.PermissionsManager;
import com.alsavio.fitnessfamily.Managers.permissions.SharePermissionRequestListener;
import com.alsavio.fitnessfamily.R;

public class BadgeViewDialog extends BaseDialog implements View.OnClickListener {

    private BadgeView badgeView;
    private TextView tvSharing;
    private TextView tvProgram;

    /**
     * Uri of the temporary badge image made by the last Twitter or email share. It is passed back
     * in on the next share and deleted when the dialog closes.
     */
    private Uri mSharedImageUri;

    private HistoryData historyData;
    private WorkoutInfo workoutInfo;
    private FitnessClubAppInfo fitnessClubAppInfo;

    /**
     * historyData must carry a WorkoutInfo, because setVisualContent and every share method read
     * it.
     */
    public BadgeViewDialog(Activity activity, HistoryData historyData, FitnessClubAppInfo fitnessClubAppInfo) {
        super(activity, R.style.Theme_Dialog_WithAnimation);
        // The title feature has to be requested before setContentView adds content, or Android
        // rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setActivity(activity);

        // Create view
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_badge, null);
        tvSharing = FitnessUtils.findView(view, R.id.tv_dialog_sharing);
        badgeView = FitnessUtils.findView(view, R.id.bv_share_dialog);
        tvProgram = FitnessUtils.findView(view, R.id.tv_dialog_sharing_program);
        // BadgeView reuses the same caption view across rebuilds, so GONE set here still holds
        // after setVisualContent. The text appears in tvSharing instead.
        badgeView.setTextVisibility(View.GONE);

        ImageView ivClose = FitnessUtils.findView(view, R.id.tv_dialog_badge_sharing_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Button - share with facebook
        ImageButton facebookButton = FitnessUtils.findView(view, R.id.b_dialog_badge_share_with_facebook);
        // The Facebook button is shown only when FitnessUtils.checkIfFacebookApp returns true. Its
        // click listener is wired either way.
        facebookButton.setVisibility(FitnessUtils.checkIfFacebookApp() ? View.VISIBLE : View.GONE);
        facebookButton.setOnClickListener(this);

        // Button - share with twitter
        ImageButton twitterButton = FitnessUtils.findView(view, R.id.b_dialog_badge_share_with_twitter);
        twitterButton.setOnClickListener(this);

        // Button - share with email
        ImageButton emailButton = FitnessUtils.findView(view, R.id.b_dialog_badge_share_with_email);
        emailButton.setOnClickListener(this);


        LollipopAndAboveRippleView.on(emailButton).setColor(ContextCompat.getColor(getContext(), R.color.white_ripple)).create();
        LollipopAndAboveRippleView.on(twitterButton).setColor(ContextCompat.getColor(getContext(), R.color.white_ripple)).create();
        LollipopAndAboveRippleView.on(facebookButton).setColor(ContextCompat.getColor(getContext(), R.color.white_ripple)).create();
        LollipopAndAboveRippleView.on(ivClose).create();


        // These fields must be assigned before setVisualContent runs below, because it reads all
        // three.
        this.historyData = historyData;
        this.fitnessClubAppInfo = fitnessClubAppInfo;
        workoutInfo = historyData.workOutInfo;
        setContentView(view);
        setVisualContent();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The theme's default width is replaced with a full-width window.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // The badge's width is known only after layout. The listener removes itself on its first
        // callback, so the size check runs once.
        ViewTreeObserver vto = badgeView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver vto = badgeView.getViewTreeObserver();
                vto.removeOnGlobalLayoutListener(this);
                // 160dp is converted to pixels; at a density of 2.0 this is 320px.
                float minWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getContext().getResources().getDisplayMetrics());
                if (badgeView.getWidth() < minWidthPx) {
                    // too small, make larger
                    AppearanceManager.sharedInstance().changeBadgeSizeToMatchLargeBadge(badgeView);
                }
            }
        });

        // Touching outside the dialog or on its root view closes it. Both routes go through the
        // overrides below, which delete the temporary image.
        setCanceledOnTouchOutside(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The badge is always drawn as earned and large. The text shows the completion date on one
     * line and the earned-badge sentence on the next.
     */
    private void setVisualContent() {
        badgeView.setVisualContentForWorkout(workoutInfo, true, AppearanceManager.BadgeSize.BadgeSizeLarge);
        String str = FitnessUtils.getCompletionDateAsString(historyData.completionDate);
        str = String.format("%s\n%s %s", str, getContext().getString(R.string.you_earned_the) + " " + workoutInfo.badgeName, getContext().getString(R.string.badge));
        tvSharing.setText(str);
        String localizedAppName = FitnessUtils.getLocalizedAppNameFromEn(fitnessClubAppInfo.appName);
        tvProgram.setText(String.format("(%s %s)", localizedAppName, getContext().getString(R.string.program)));
        // The "(app program)" line is hidden when the badge belongs to this app; the bundle IDs
        // are compared case-insensitively.
        if (fitnessClubAppInfo.bundleID.equalsIgnoreCase(FitnessConsts.BUNDLE_ID)) {
            tvProgram.setVisibility(View.GONE);
        }
    }

    private void shareToFB() {
        // Badges owned by this app are shared with app info and workout details. Badges owned by
        // other apps are shared as a photo only. The two paths also pass different flags when
        // building the bitmap.
        if (workoutInfo.ownerAppId.equals(FitnessConsts.BUNDLE_ID)) {
            FitnessUtils.shareToFacebook(mActivity, fitnessClubAppInfo, workoutInfo, FitnessUtils.getBitmapForShareBadgeImage(mActivity, workoutInfo, true), "D");
        } else {
            FitnessUtils.sharePhotoToFacebook(mActivity, FitnessUtils.getBitmapForShareBadgeImage(mActivity, workoutInfo, false));
        }
    }

    private void shareToTwitter() {
        // The share runs only inside the permission callback. If permission is refused, nothing is
        // shared and mSharedImageUri stays unchanged.
        PermissionsManager.getInstance(getContext()).askForExternalStorage(new SharePermissionRequestListener(getContext()) {
            @Override
            public void onGotPermissions() {
                // The previous Uri is passed in and replaced with the result, so the file that
                // cancel and dismiss delete is the latest one.
                mSharedImageUri = FitnessUtils.getUriForShareBadgeImageFile(mActivity, workoutInfo, mSharedImageUri);
                FitnessUtils.showTwitterShareWithAppInfo(mActivity, fitnessClubAppInfo, workoutInfo, mSharedImageUri, "N");
            }
        });
    }

    private void shareToMail() {
        // Same permission-then-share order as the Twitter path, ending in the mail share.
        PermissionsManager.getInstance(getContext()).askForExternalStorage(new SharePermissionRequestListener(getContext()) {
            @Override
            public void onGotPermissions() {
                mSharedImageUri = FitnessUtils.getUriForShareBadgeImageFile(mActivity, workoutInfo, mSharedImageUri);
                FitnessUtils.showMailShareWithAppInfo(mActivity, fitnessClubAppInfo, workoutInfo, mSharedImageUri, "E");
            }
        });
    }
    @Override
    public void cancel() {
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
        // Handles only the three share buttons. The close control and the root view have their own
        // listeners that dismiss the dialog.
        switch (v.getId()) {
            case R.id.b_dialog_badge_share_with_facebook:
                shareToFB();
                break;

            case R.id.b_dialog_badge_share_with_twitter:
                shareToTwitter();
                break;

            case R.id.b_dialog_badge_share_with_email:
                shareToMail();
                break;
        }
    }
}
