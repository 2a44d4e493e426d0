/*
 * Builds the end-of-level certificate screen and, when that level is finished, runs the flow that
 * shares a certificate image. get() inflates the layout and reads whether the level's last workout
 * is completed. That one flag sets the colours, fonts, medal image and whether the share button
 * gets a listener. Tapping the button opens a name dialog, then a list of share targets, then a
 * storage permission request. Once permission is granted, the certificate is drawn into a bitmap,
 * written as a JPEG and handed to an email, Twitter or Facebook share as a file Uri.
 */
package com.alsavio.fitnessfamily.Views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsavio.fitnessfamily.DataModel.FitnessClubAppInfo;
import com.alsavio.fitnessfamily.DataModel.LevelData;
import com.alsavio.fitnessfamily.DataModel.WorkoutInfo;
import com.alsavio.fitnessfamily.Helpers.CSColor;
import com.alsavio.fitnessfamily.Helpers.FitnessApplication;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Helpers.Log;
import com.alsavio.fitnessfamily.Managers.AppearanceManager;
import com.alsavio.fitnessfamily.Managers.DataManager;
import com.alsavio.fitnessfamily.Managers.permissions.PermissionsManager;
import com.alsavio.fitnessfamily.Managers.permissions.SharePermissionRequestListener;
import com.alsavio.fitnessfamily.R;
import com.nortedex.usermanager.model.usermanager.LocalF22User;

import java.io.File;
import java.io.FileOutputStream;

/**
 * View that contains the Certificate info.
 * It contains an image with a level medal, texts to display the message
 * and a button for sharing the certificate.
 */
public class CertificateView {

    /**
     * The Context is passed on to the click listener and to the dialogs, and the Twitter and
     * Facebook shares cast it to Activity, so callers that enable sharing must pass an Activity or
     * those shares throw ClassCastException.
     */
    public static View get(final Context context) {
        // Current level from the saved settings
        LevelData currentWorkoutLevel = DataManager.sharedInstance().currentWorkoutPlan.levelsArray.get(DataManager.sharedInstance().appSettings.currentLevelID);
        // currentLevelID is used directly as the index into levelsArray, so level IDs must match
        // list positions. The resulting flag controls every visual and behavioural difference
        // below.
        final boolean isEnable = isFinishScreenEnabled(currentWorkoutLevel);

        View view = LayoutInflater.from(context).inflate(R.layout.view_finish_line, null);

        ImageView finishMedalImageView = FitnessUtils.findView(view, R.id.iv_finish_line_medal);
        TextView finishTitleLabel = FitnessUtils.findView(view, R.id.tv_finish_line_greeting);
        TextView finishFirstSubtitleLabel = FitnessUtils.findView(view, R.id.tv_finish_line_complement);
        TextView finishSecondSubtitleLabel = FitnessUtils.findView(view, R.id.tv_finish_line_program);
        TextView finishCertificateButton = FitnessUtils.findView(view, R.id.tv_finish_line_share);

        // Enabled: a yellow title and white subtitles. Disabled: white at 60% alpha for the title
        // and 50% for the subtitles, so the screen looks greyed out.
        finishTitleLabel.setTextColor(isEnable ? CSColor.rgb(234, 248, 9) : CSColor.rgba(1f, 1f, 1f, 0.6f));
        finishSecondSubtitleLabel.setTextColor(isEnable ? Color.WHITE : CSColor.rgba(1f, 1f, 1f, 0.5f));
        finishFirstSubtitleLabel.setTextColor(isEnable ? Color.WHITE : CSColor.rgba(1f, 1f, 1f, 0.5f));

        // Sharing the certificate is only enabled once the level's last workout is completed.
        // The disabled button is also dimmed.
        finishCertificateButton.setEnabled(isEnable);
        // No listener is attached when disabled, so a tap on the button starts nothing even apart
        // from setEnabled.
        finishCertificateButton.setOnClickListener(isEnable ? new MyCertificateClickListener(context) : null);
        LollipopAndAboveRippleView.on(finishCertificateButton).create();
        if (!isEnable) {
            finishCertificateButton.setAlpha(0.4f);
        }

        // Fonts depend on the enabled state
        finishTitleLabel.setTypeface(AppearanceManager.sharedInstance().getTypefaceForFontType(
                isEnable ? AppearanceManager.FontsType.FontTypeBold
                        : AppearanceManager.FontsType.FontTypeLight));
        finishFirstSubtitleLabel.setTypeface(AppearanceManager.sharedInstance().getTypefaceForFontType(
                isEnable ? AppearanceManager.FontsType.FontTypeRegular
                        : AppearanceManager.FontsType.FontTypeLight));
        finishSecondSubtitleLabel.setTypeface(AppearanceManager.sharedInstance().getTypefaceForFontType(
                isEnable ? AppearanceManager.FontsType.FontTypeBold
                        : AppearanceManager.FontsType.FontTypeLight));

        // Set texts with resources loaded strings
        final FitnessClubAppInfo appInfo = DataManager.sharedInstance().getFitnessClubAppInfoForThisApp();
        // Texts are replaced only when the app info has finish lines. Otherwise the labels keep
        // whatever text the layout defines and only the error is logged.
        if (appInfo.finishLines != null && appInfo.finishLines.size() > 0) {
            int currentLevel = DataManager.sharedInstance().appSettings.currentLevelID;

            String title = FitnessUtils.stringForResourceId(R.string.certificate_view_title);
            String firstSubtitle = FitnessUtils.stringForResourceId(R.string.certificate_view_first_subtitle);
            // The subtitle resource is looked up by a built name: level 2 gives
            // "level_2_secondsubtitle".
            String secondSubtitle = FitnessUtils.getStringFromResForName("level_" + currentLevel + "_secondsubtitle");

            finishTitleLabel.setText(title);
            finishFirstSubtitleLabel.setText(firstSubtitle);
            finishSecondSubtitleLabel.setText(secondSubtitle);
        } else {
            Log.i("❌ERROR: this app has no finish screen info!❌");
        }

        // Enabled or disabled medal
        Log.i(String.format("finish_program_medal_%s%s%s", isEnable ? "" : "Disable_", appInfo.appName, "_" + currentWorkoutLevel.levelDifficultyName));
        // The medal drawable name is built from the flag and the level ID. Enabled level 3 gives
        // "finish_program_medal_3", disabled gives "finish_program_medal_Disable_3". The log line
        // above uses a different pattern with app and difficulty names, so it does not show the
        // resource actually loaded.
        int medalResID = AppearanceManager.sharedInstance().getResourceIdFromName(String.format("finish_program_medal%s%s", isEnable ? "" : "_Disable", "_" + currentWorkoutLevel.levelID.intValue()));
        finishMedalImageView.setBackgroundResource(medalResID);

        return view;
    }

    /**
     * Checks if the finish view is enabled.
     *
     * @param curLevel the cur level
     * @return true if the last workout of the level is completed
     */
    private static boolean isFinishScreenEnabled(LevelData curLevel) {
        boolean isFinishEnabled = true;
        // Only the last workout in the list decides completion. An empty workoutsArray makes the
        // index -1, which get rejects.
        WorkoutInfo lastWorkout = curLevel.workoutsArray.get(curLevel.workoutsArray.size() - 1);

        // Overwrites the initial true, so the result comes only from the completion lookup.
        isFinishEnabled = DataManager.sharedInstance().isCompletedByWorkoutID(lastWorkout.workoutID.intValue());

        return isFinishEnabled;
    }

    /**
     * Keeps state across the sharing steps. etUserName is read by the OK callback, and mUserName
     * is set when the share list is built and read later inside the permission callbacks, which
     * may run after the dialogs are gone.
     */
    private static class MyCertificateClickListener implements View.OnClickListener {
        String mUserName;
        private Context mContext;
        EditText etUserName;

        private MyCertificateClickListener(Context context) {
            mContext = context;
        }

        @Override
        public void onClick(View v) {
            // Prefill with the stored user name
            String userName = LocalF22User.get().getUserName();

            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

            alert.setMessage(FitnessUtils.stringForResourceId(R.string.enter_your_name));

            // A new EditText is created on every tap and stored in the field, so the OK callback
            // always reads the field from the latest dialog.
            etUserName = new EditText(mContext);


            etUserName.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

            etUserName.setHint(FitnessUtils.stringForResourceId(R.string.my_name));

            etUserName.setSingleLine();

            etUserName.setGravity(Gravity.CENTER);

            // Appending leaves the cursor after the prefilled name.
            etUserName.append(userName);

            alert.setView(etUserName);

            alert.setPositiveButton(FitnessUtils.stringForResourceId(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An empty name only shows a toast. The builder's button still closes the
                    // dialog, so the user must tap share again.
                    if (TextUtils.isEmpty(etUserName.getText().toString())) {
                        Toast.makeText(mContext, FitnessUtils.stringForResourceId(R.string.cant_share_certificate_without_user_name), Toast.LENGTH_SHORT).show();
                    } else {
                        // Hide soft Keyboard
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard was forced visible for this dialog, so it is hidden before
                        // the next dialog opens.
                        imm.hideSoftInputFromWindow(etUserName.getWindowToken(), 0);
                        AlertDialog alertDialog = setShareDialog(etUserName.getText()
                                .toString());
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.show();
                    }
                }
            });
            alert.setNegativeButton(FitnessUtils.stringForResourceId(R.string.cancel), null);

            AlertDialog alertDialog = alert.create();
            // The window exists only after create(), so the soft input mode is set between
            // create() and show() to open the keyboard with the dialog.
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            alertDialog.show();

        }

        private AlertDialog setShareDialog(String userName) {
            // Stored because the share methods run later from permission callbacks with no
            // parameter for the name.
            mUserName = userName;
            // Chooses which option list is shown, with or without the Facebook entry.
            boolean facebookApp = FitnessUtils.checkIfFacebookApp();

            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
            alert.setTitle(FitnessUtils.stringForResourceId(R.string.share_with));

            alert.setItems(
                    FitnessApplication.getContext().getResources().
                            getStringArray(facebookApp ? R.array.share_options : R.array.share_options_no_facebook),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The index is the position in the shown array, so both arrays must
                            // list options in the order of these cases: Twitter, email, Facebook.
                            // An index with no case does nothing.
                            switch (which) {
                                case 0:
                                    shareCertificateByTwitter();
                                    break;
                                case 1:
                                    shareCertificateByEmail();
                                    break;
                                case 2:
                                    shareCertificateByFacebook();
                                    break;
                            }

                        }
                    });

            return alert.create();
        }

        /**
         * Renders the certificate and returns a file Uri to it, or null when no file could be
         * written. Callers pass that value straight to the share helpers.
         */
        private Uri createCertificateUri(String userName) {
            Uri certificateUri = null;
            CertificatePaper cer = new CertificatePaper();
            cer.setUserName(userName);
            Drawable frame = ContextCompat.getDrawable(mContext, R.drawable.certificate_frame);
            // The bitmap takes the frame's intrinsic size, so the frame drawable must have one. A
            // drawable reporting -1 would make createBitmap throw.
            cer.setWidth(frame.getIntrinsicWidth());
            cer.setHeight(frame.getIntrinsicHeight());

            Bitmap bm = Bitmap.createBitmap(cer.getWidth(), cer.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bm);
            // The CertificatePaper draws the name and frame onto the canvas, which writes into bm.
            cer.draw(c, mContext, frame);
            // The file name is fixed, so each share overwrites the previous certificate. The
            // ".fitness22" directory must already exist, because FileOutputStream does not create
            // parent directories. If it is missing, opening the stream throws, the exception is
            // caught, and no file is left.
            File f = new File(Environment.getExternalStorageDirectory() + "/.fitness22/", "cer.jpg");
            // Try-with-resources closes the stream on both success and failure.
            try (FileOutputStream strm = new FileOutputStream(f)) {
                // Written as JPEG at quality 80, so any transparency in the ARGB bitmap is lost.
                bm.compress(Bitmap.CompressFormat.JPEG, 80, strm);
                strm.flush();

            } catch (Exception e) {
                e.printStackTrace();
                // An earlier or partly written certificate is not shared.
                f.delete();
            }
            // Existence is checked after the delete in the catch block, so a failed write yields
            // null instead of a stale file.
            if (f.exists()) {
                certificateUri = Uri.fromFile(f);
            }
            return certificateUri;

        }


        /**
         * The image is written to external storage, so it is only created inside the permission
         * callback. If permission is not granted, nothing is written or sent.
         */
        private void shareCertificateByEmail() {
            PermissionsManager.getInstance(mContext).askForExternalStorage(new SharePermissionRequestListener(mContext) {
                @Override
                public void onGotPermissions() {
                    String appName = FitnessApplication.getContext().getString(R.string.app_name);
                    String subject = AppearanceManager.sharedInstance().getCertificateEmailSubject();
                    String link = FitnessUtils.getCrossPlatformDownloadLink("O");
                    // An HTML anchor with the download link and app name is appended after the
                    // configured body text.
                    String content = AppearanceManager.sharedInstance().getCertificateEmailBody() + "\n<a href=" + link + ">" + appName + "</a>";

                    // The certificate is regenerated on each share from the stored name,
                    // overwriting the previous image.
                    Intent i = FitnessUtils.getEmailIntent(null, subject, content, null,
                            createCertificateUri(mUserName));

                    mContext.startActivity(i);
                }
            });
        }

        private void shareCertificateByFacebook() {
            PermissionsManager.getInstance(mContext).askForExternalStorage(new SharePermissionRequestListener(mContext) {
                @Override
                public void onGotPermissions() {
                    // Requires mContext to be an Activity, as does the Twitter share below.
                    FitnessUtils.sharePhotoToFacebook((Activity) mContext, createCertificateUri(mUserName));
                }
            });
        }

        private void shareCertificateByTwitter() {
            PermissionsManager.getInstance(mContext).askForExternalStorage(new SharePermissionRequestListener(mContext) {
                @Override
                public void onGotPermissions() {
                    FitnessUtils.showTwitterShareForCertificate((Activity) mContext, createCertificateUri(mUserName));
                }
            });
        }

    }
}
