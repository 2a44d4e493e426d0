package com.alsavio.fitnessfamily.ActivitiesAndFragments;

import android.app.TaskStackBuilder;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;
import com.alsavio.fitnessfamily.BuildConfig;
import com.alsavio.fitnessfamily.Helpers.FitnessApplication;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Helpers.ManagerDelegate;
import com.alsavio.fitnessfamily.Helpers.RemindersService;
import com.alsavio.fitnessfamily.Managers.AppearanceManager;
import com.alsavio.fitnessfamily.Managers.BaseManager;
import com.alsavio.fitnessfamily.Managers.DataManager;
import com.alsavio.fitnessfamily.R;
import com.nortedex.configurationfetcher.ConfigurationFetcher;
import com.nortedex.inappslib.IAManager;
import com.nortedex.usermanager.model.ImportUser;
import com.nortedex.usermanager.model.OnImportFinishListener;
import com.nortedex.usermanager.model.Views.AspectRatioVideoView;

import moreapps.clearskyapps.com.moreapps.MoreAppsManager;

/**
 * The splash ends only when four things are done: the DataManager load, the video playback, the
 * configuration fetch and the user import. Each completion callback calls checkIfSplashIsDone(),
 * so whichever arrives last opens MainActivity. If a workout service is already running, all of
 * this is skipped and the workout is resumed.
 */
public class SplashScreenActivity extends BaseActivity implements ManagerDelegate, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, OnImportFinishListener {

    AspectRatioVideoView videoView;
    ImageView logo;
    boolean isSoundOn;
    boolean videoFinished;
    boolean dataManagerLoadingFinish;

    boolean configurationFetcherFinishLoading;

    boolean userImportFinish;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isSoundOn = FitnessUtils.getSharedPreferences().getBoolean("pref_is_sound_on", true);
        //Check if we are resuming a workout and skip all to the resuming page.
        if (FitnessUtils.isWorkoutServiceRunning()) {
            resumeWorkout();
            // The workout service may outlive the app process, so make sure ConfigurationFetcher and MoreApps are loaded again
            ConfigurationFetcher.getInstance().loadConfiguration(null);
            MoreAppsManager.sharedInstance().initManager(FitnessApplication.getContext(), FitnessUtils.getSharedPreferences(), FitnessUtils.getBundleId(), BuildConfig.IS_INSTALLED_FROM_AMAZON_STORE, false);
            MoreAppsManager.sharedInstance().loadMoreApps(null);

        } else {
            // Tracking is sent only on a normal launch, not when resuming a workout.
            AppsFlyerLib.sendTracking(getApplicationContext());
            Handler handler = new Handler();
            ImportUser.importInBackground(FitnessApplication.getContext(), this);

            videoFinished = false;
            dataManagerLoadingFinish = false;
            configurationFetcherFinishLoading = false;
            //Set Layout for this activity
            setContentView(R.layout.activity_splash);

            videoView = FitnessUtils.findView(this, R.id.splash_video_view);
            logo = FitnessUtils.findView(this, R.id.splash_iv_logo);

            //load data
            DataManager.sharedInstance().initialLoadWithDelegate(this);

            // Start loading on background - when done starts next activity
            ConfigurationFetcher.getInstance().loadConfiguration(new ConfigurationFetcher.DidFinishLoadingListener() {
                @Override
                public void onLoadingDone() {
                    // After the 3s timeout has already set the flag, a late callback is ignored
                    // and does not re-check.
                    if (!configurationFetcherFinishLoading) {
                        configurationFetcherFinishLoading = true;
                        checkIfSplashIsDone();
                    }
                }
            });

            videoView.setVideoURI(ResourceToUri(this, R.raw.splash_video));
            //once prepared, the cover view is hidden when the video starts rendering
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);

            fitVideoToScreenWidth();

            //stop waiting after 3sec for ConfigurationFetcher and the user import
            handler.postDelayed(configurationLimitRunnable, 3000);

            // If IAManager is already initialized, prices are set right away. Otherwise the
            // listener removes itself and sets the prices once initialization completes.
            if (IAManager.getInstance().isInitialized(new IAManager.IACallback() {
                @Override
                public void onInitialized(IAManager.IACallback callback) {
                    IAManager.getInstance().removeListener(this);
                    IAManager.getInstance().setAllInAppPrices(false, DataManager.sharedInstance().getInAppsItems());
                }
            })) {
                IAManager.getInstance().setAllInAppPrices(false, DataManager.sharedInstance().getInAppsItems());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView.isActivated() == false)
            videoView.setZOrderOnTop(true);
        videoView.start();
    }

    /**
     * Closes this activity and starts the main activity
     */
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finished so that Back from MainActivity does not return to the splash.
        finish();
    }

    /**
     * This is a notification from the DataManager Singleton.
     * It tells us that the data were loaded and ready to use,
     * so we can continue to the main activity.
     */
    @Override
    public void managerDidFinishLoading() {
        dataManagerLoadingFinish = true;
        checkIfSplashIsDone();
        resetReminders();
    }

    /**
     * Called when the video is prepared. Sets the sound state from the saved sharedPrefs once rendering starts.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                boolean returnStatus = false;
                // hide the cover view when we start playing the video
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    findViewById(R.id.splash_activity_video_coverView).setVisibility(View.INVISIBLE);
                    mp.setOnInfoListener(null);
                    // Set sound state
                    mp.setVolume(isSoundOn ? 1f : 0f, isSoundOn ? 1f : 0f);
                    returnStatus = true;
                }
                return returnStatus;
            }
        });
    }

    /**
     * @param r (raw directory with files)
     * @return uri
     */
    public static Uri ResourceToUri(Context context, int r) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + context.getResources().getResourcePackageName(r)
                + '/' + context.getResources().getResourceTypeName(r)
                + '/' + context.getResources().getResourceEntryName(r));
    }

    private void fitVideoToScreenWidth() {
        // Scale the 1242x280 video to the screen width
        double scaleFactor = AppearanceManager.sharedInstance().getRealScreenSize()[0] / 1242.0;
        videoView.getLayoutParams().width = (int) (1242.0 * scaleFactor);
        videoView.getLayoutParams().height = (int) (280.0 * scaleFactor);
    }

    Runnable configurationLimitRunnable = new Runnable() {

        @Override
        public void run() {
            //loading took too long - continue anyway
            if (!(configurationFetcherFinishLoading && userImportFinish)) {
                configurationFetcherFinishLoading = true; // playing safe!
                userImportFinish = true;
                checkIfSplashIsDone();
            }
        }
    };

    @Override
    public void onCompletion(MediaPlayer mp) {
        videoFinished = true;
        checkIfSplashIsDone();
    }

    /**
     * Check if all conditions of ending the splash is fulfilled,
     * if so go to MainActivity
     */
    private void checkIfSplashIsDone() {
        // All four flags are required. Each flag only ever goes from false to true.
        if (dataManagerLoadingFinish && videoFinished && configurationFetcherFinishLoading && userImportFinish) {
            finishSplash();
        }
    }

    /**
     * Manages the ending of the splash activity by
     * starting the main activity (MainActivity) and closing this activity.
     */
    private void finishSplash() {
        startMainActivity();
    }

    private void resumeWorkout() {
        int activeWorkoutID = BaseManager.getActiveWorkoutID();
        // -1 means there is no active workout to resume.
        if (activeWorkoutID == -1) {
            startMainActivity();
        } else {
        /*
		 * Make sure to create required back stack
		 */
            Intent resumingActivityIntent = new Intent(getApplicationContext(), WorkoutResumingActivity.class);

            Intent workoutActivityIntent = new Intent(getApplicationContext(), WorkoutActivity.class);
            workoutActivityIntent.putExtra("extraKeyWorkoutActivity", activeWorkoutID);

            //TaskStackBuilder takes care of creating the entire back stack for the activities chosen.
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
            // Back stack from bottom to top: MainActivity, WorkoutActivity,
            // WorkoutResumingActivity. Back from the resuming screen lands on the workout, then on
            // the main screen.
            taskStackBuilder.addNextIntent(new Intent(this, MainActivity.class));
            taskStackBuilder.addNextIntent(workoutActivityIntent);
            taskStackBuilder.addNextIntent(resumingActivityIntent);
            taskStackBuilder.startActivities();

            //Remove this activity from the execution history
            finish();
        }
    }

    private void resetReminders() {
        RemindersService.setupIdleReminders();
    }

    @Override
    public void onImportUser() {
        // After the 3s timeout has already set the flag, a late import does not re-check.
        if (!userImportFinish) {
            userImportFinish = true;
            checkIfSplashIsDone();
        }
    }
}
