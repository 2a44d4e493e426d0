/*
 * Shows the summary screen for a finished workout: the history record named by the launching
 * intent drives the titles, an optional badge, the duration, calories and distance rows, and the
 * plan progress and rep totals. When the stored route rounds to at least 0.01 km, it is drawn on a
 * map that can be expanded by animating layout weights and shared as a snapshot; otherwise a
 * progress view is loaded once layout has run. After setup, a handler chains a rate-us prompt and
 * the badge dialog, and the Done button stays disabled until that chain ends or is skipped. A
 * preference flag tracks whether the screen is showing, and when a wearable is linked the badge
 * image and formatted figures are pushed to it.
 */
package com.alsavio.fitnessfamily.ActivitiesAndFragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavio.fitnessfamily.Animations.BaseAnimationListener;
import com.alsavio.fitnessfamily.Animations.FlyAnimation;
import com.alsavio.fitnessfamily.DataModel.FitnessClubAppInfo;
import com.alsavio.fitnessfamily.DataModel.HistoryData;
import com.alsavio.fitnessfamily.DataModel.WorkoutInfo;
import com.alsavio.fitnessfamily.Helpers.AdHelper;
import com.alsavio.fitnessfamily.Helpers.FitnessConsts;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Helpers.Log;
import com.alsavio.fitnessfamily.Managers.AppearanceManager;
import com.alsavio.fitnessfamily.Managers.DataManager;
import com.alsavio.fitnessfamily.Managers.gpsmanager.GPSManager;
import com.alsavio.fitnessfamily.Managers.gpsmanager.RunningActivityLocation;
import com.alsavio.fitnessfamily.Managers.permissions.PermissionsManager;
import com.alsavio.fitnessfamily.Managers.permissions.SharePermissionRequestListener;
import com.alsavio.fitnessfamily.R;
import com.alsavio.fitnessfamily.Views.BadgeView;
import com.alsavio.fitnessfamily.Views.BadgeViewDialog;
import com.alsavio.fitnessfamily.Views.EndWorkoutDataCollection;
import com.alsavio.fitnessfamily.Views.GreatWorkoutProgressView;
import com.alsavio.fitnessfamily.Views.LollipopAndAboveRippleView;
import com.alsavio.fitnessfamily.Views.MapShareDialog;
import com.alsavio.fitnessfamily.Views.WorkoutDetailsView;
import com.nortedex.rateusmanager.RateUsManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Relies on BaseActivity for the wearable link: it overrides onConnected and onMessageReceived and
 * calls the inherited sendDataToWear and sendMessageToWear.
 */
public class EndWorkoutActivity extends BaseActivity {

    // preference key telling whether this screen is currently shown
    public final static String IS_END_WORKOUT_ACTIVITY_RUNNING = "end.workout.activity.is.running";

    private TextView tvReps;
    private TextView tvProgress;
    private TextView tvBigTitle;
    private TextView tvSmallTitle;
    /**
     * Done button; setVisualContent disables it and only the rate-us/badge chain turns it back on.
     */
    private TextView tvDone;

    private BadgeView badgeView;
    /**
     * Flies the share buttons out of the main share button; built once in onCreate from the
     * buttons added to it.
     */
    private FlyAnimation mFlyAnimation;

    private FrameLayout mapContainer;

    /**
     * Set only in setUpMap; stays null when the route map is not used, and every map method below
     * assumes it is set.
     */
    private GoogleMap mGoogleMap;
    private FrameLayout runnerContainer;
    private EndWorkoutDataCollection endWorkoutDataCollection;

    private HistoryData mHistoryData;
    private WorkoutDetailsView workoutDetailsView;
    private GreatWorkoutProgressView greatWorkoutProgressView;
    /**
     * Collects every point of the foreground route polylines; rebuilt by addMapRoute and reused to
     * frame the camera when the map opens, closes or is shared.
     */
    private LatLngBounds.Builder mapBounds;
    /**
     * Both the map's top padding and the upward shift of the map container: the real screen height
     * divided by 5.5, so a 2200 px screen gives 400.
     */
    private int paddingTop;
    /**
     * Computed only once the map has loaded, from the runner container's height.
     */
    private int paddingBottom;
    /**
     * Flipped as soon as openCloseMap starts its animation, not when it ends.
     */
    private boolean isMapOpen = false;
    private ImageView ivCloseMap;
    private View ivOpenMap;

    /**
     * The figures from here to dataCalories are set in buildDataCollection and reused by
     * sendScreenToWear; the strings are null before that.
     */
    private double dataDistance;
    private String distanceString;
    private String durationString;
    private String caloriesString;
    private int dataCalories;
    /**
     * Intrinsic height of the finish icon; multiplied by 1.2 it becomes the camera padding so the
     * markers stay inside the frame.
     */
    private int markerHeight;
    //share images reference
    private Uri mSharedImageUri;
    //posts the delayed rate-us and badge dialog steps
    private final Handler mHandler = new Handler();

    /**
     * Order matters here: mHistoryData and every view field must be set before setVisualContent,
     * which reads them all.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set true here and false in onPause when finishing and again in onDestroy.
        FitnessUtils.writeToPreference(IS_END_WORKOUT_ACTIVITY_RUNNING, true);

        // The launching intent must carry extras with the history ID under this key; the record is
        // then looked up through DataManager.
        String historyID = this.getIntent().getExtras().getString("extraKeyWorkoutActivity");

        mHistoryData = DataManager.sharedInstance().getHistoryDataForHistoryID(historyID);


        setContentView(R.layout.activity_end_workout_great);

        // The window fills the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageButton ibTwitter = (ImageButton) findViewById(R.id.ib_end_workout_activity_share_to_twitter);
        ImageButton ibFacebook = FitnessUtils.findView(this, R.id.ib_end_workout_activity_share_to_facebook);
        ImageButton ibMail = (ImageButton) findViewById(R.id.ib_end_workout_activity_share_to_email);
        // The Facebook button is shown only when checkIfFacebookApp returns true.
        ibFacebook.setVisibility(FitnessUtils.checkIfFacebookApp() ? View.VISIBLE : View.GONE);
        workoutDetailsView = FitnessUtils.findView(this, R.id.end_activity_workout_detailsview);
        greatWorkoutProgressView = FitnessUtils.findView(this, R.id.great_end_workout_detailsview);

        tvReps = FitnessUtils.findView(this, R.id.tv_end_workout_great_reps);
        tvProgress = FitnessUtils.findView(this, R.id.tv_end_workout_great_progress);
        mFlyAnimation = new FlyAnimation(findViewById(R.id.ib_end_workout_great_share));
        // Only a visible Facebook button joins the fly animation, so a hidden one never flies out;
        // build is called after every add.
        if (ibFacebook.getVisibility() == View.VISIBLE)
            mFlyAnimation.add(ibFacebook);
        mFlyAnimation.add(ibTwitter);
        mFlyAnimation.add(ibMail);
        mFlyAnimation.build();

        badgeView = (BadgeView) findViewById(R.id.end_activity_workout_badgeView);
        tvBigTitle = FitnessUtils.findView(this, R.id.tv_end_workout_activity_title);
        tvSmallTitle = FitnessUtils.findView(this, R.id.tv_end_workout_activity_sub_title);
        tvDone = FitnessUtils.findView(this, R.id.tv_end_workout_activity_done);
        mapContainer = FitnessUtils.findView(this, R.id.end_activity_workout_map_container);
        runnerContainer = FitnessUtils.findView(this, R.id.end_activity_workout_runner_container);
        endWorkoutDataCollection = FitnessUtils.findView(this, R.id.end_workout_data_collection);
        ivOpenMap = FitnessUtils.findView(this, R.id.iv_end_workout_open_map);
        ivCloseMap = FitnessUtils.findView(this, R.id.iv_end_workout_close_map);

        setVisualContent();

        LollipopAndAboveRippleView.on(tvDone).setColor(ContextCompat.getColor(this, R.color.white_ripple)).create();
        LollipopAndAboveRippleView.on(ibFacebook).setColor(ContextCompat.getColor(this, R.color.white_ripple)).create();
        LollipopAndAboveRippleView.on(ibTwitter).setColor(ContextCompat.getColor(this, R.color.white_ripple)).create();
        LollipopAndAboveRippleView.on(ibMail).setColor(ContextCompat.getColor(this, R.color.white_ripple)).create();
    }

    /**
     * Picks the route map or the progress view, sets the titles and badge, builds the figure rows,
     * then schedules the rate-us and badge dialogs after 500 ms.
     */
    private void setVisualContent() {
        if (mHistoryData != null) {
            // Fewer than two points cannot form a route, so the progress view is used instead of
            // the map.
            if (mHistoryData.runLocationPointsArray == null || mHistoryData.runLocationPointsArray.size() <= 1) {
                addWorkoutDetailsView();
            } else {
                // Distance is recomputed from the stored points and rounded; a route rounding
                // below 0.01 km, say 0.004, falls back to the progress view.
                double totalRoundedKilometers = GPSManager.sharedInstance().roundTotalKilometers(GPSManager.sharedInstance().kilometersRunWithLocationPoints(mHistoryData.runLocationPointsArray));

                if (totalRoundedKilometers >= 0.01) {
                    // show the route map
                    setUpMap();
                    endWorkoutDataCollection.setVisualForMap();
                } else {
                    addWorkoutDetailsView();
                }
            }
        }
        String strTitle = "";
        String strSubTitle = "";
        // The workout counts as the last of its level when its ID equals the ID of the final entry
        // in the level's workout list; in a non-free plan that case takes the level's closing
        // lines, and both titles stay empty if none are returned.
        ArrayList<WorkoutInfo> workoutArray = DataManager.sharedInstance().getLevelByWorkout(mHistoryData.workOutInfo).workoutsArray;
        if (mHistoryData.workOutInfo.workoutID.intValue() == workoutArray.get(workoutArray.size() - 1).workoutID.intValue()
                && !DataManager.sharedInstance().currentWorkoutPlan.isFree) {
            String[] completionsArray = AppearanceManager.sharedInstance().getLastCompletionLinesForWorkout(mHistoryData.workOutInfo);
            if (completionsArray != null) {
                strTitle = completionsArray[0].toUpperCase();
                strSubTitle = completionsArray[1];
            }
        } else {
            // Otherwise a title and a completion line are each drawn at random, independently,
            // from their own arrays.
            String[] completionTitles = FitnessUtils.getStringArrayFromResForName("end_workout_completion_title");
            Random random = new Random();

            int titleIndex = random.nextInt(completionTitles.length);
            strTitle = completionTitles[titleIndex];
            String[] completionLines = FitnessUtils.getCompletionLines(FitnessUtils.getBundleId());
            int index = random.nextInt(completionLines.length);
            strSubTitle = completionLines[index];
        }

        tvBigTitle.setText(strTitle);
        tvSmallTitle.setText(strSubTitle);

        // The badge is set up only for workouts with a badge ID, scaled by a float read from a
        // dimension resource.
        if (mHistoryData.workOutInfo.badgeID != null) {
            badgeView.setVisualContentForWorkout(mHistoryData.workOutInfo, true, AppearanceManager.BadgeSize.BadgeSizeMedium, true);

            TypedValue outValue = new TypedValue();
            this.getResources()
                    .getValue(R.dimen.great_apps_badge_scale, outValue, true);
            float value = outValue.getFloat();
            badgeView.setScaleX(value);
            badgeView.setScaleY(value);
            // Besides user taps, this listener is fired by showBadgeDialogWithDelay through
            // callOnClick.
            badgeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FitnessClubAppInfo fitnessClubAppInfo = DataManager.sharedInstance().getFitnessClubAppInfoForThisApp();
                    BadgeViewDialog dialog = new BadgeViewDialog(EndWorkoutActivity.this, mHistoryData, fitnessClubAppInfo);
                    dialog.show();
                }
            });

        }//check whether this workout has a badge
        buildDataCollection();


        // Done stays disabled until, 500 ms later, the chain below finishes: with no badge it is
        // enabled at once; with a badge it is enabled when the badge dialog opens, right away if
        // no rate-us dialog came back, or 200 ms after that dialog is dismissed.
        tvDone.setEnabled(false);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // A null result is handled as no rate-us dialog having been shown.
                final Dialog rateUsDialog = RateUsManager.sharedInstance().alertRateUs(EndWorkoutActivity.this);

                if (mHistoryData.workOutInfo.badgeID != null) {
                    if (rateUsDialog == null) {
                        showBadgeDialogWithDelay(false);
                    } else {
                        rateUsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                showBadgeDialogWithDelay(true);
                            }
                        });
                    }
                } else {
                    tvDone.setEnabled(true);
                }
            }
        }, 500);
    }

    /**
     * Enables Done and opens the badge dialog by clicking the badge view; posted with 200 ms delay
     * after a dismissed rate-us dialog, otherwise with none.
     */
    private void showBadgeDialogWithDelay(boolean delayNeeded) {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                tvDone.setEnabled(true);
                badgeView.callOnClick();
            }
        }, delayNeeded ? 200 : 0);
    }

    /**
     * When either view still has zero width, layout has not run yet, so loading waits for the next
     * global layout of the progress view; the listener removes itself so the load happens once.
     */
    private void addWorkoutDetailsView() {
        if ((workoutDetailsView != null && workoutDetailsView.getWidth() == 0) || (greatWorkoutProgressView != null && greatWorkoutProgressView.getWidth() == 0)) {
            ViewTreeObserver vto = greatWorkoutProgressView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver obs = greatWorkoutProgressView.getViewTreeObserver();
                    obs.removeOnGlobalLayoutListener(this);
                    greatWorkoutProgressView.loadWithWorkout(mHistoryData.workOutInfo, 2);
                }
            });
        } else {
            greatWorkoutProgressView.loadWithWorkout(mHistoryData.workOutInfo, 2);
        }
    }

    /**
     * Builds the duration, calories and distance rows, then the progress and total-reps lines with
     * their values coloured.
     */
    private void buildDataCollection() {
        ArrayList<String[]> values = new ArrayList<>();
        // Calories and distance as MapDetailsActivity shows them: "--" when they round to 0.
        durationString = FitnessUtils.formattedTimeLeftForTime(FitnessUtils.calculateDurationForWorkoutInfo(mHistoryData.workOutInfo));
        // Calories are rounded to the nearest whole number, so 12.6 kcal shows as 13 and 0.4 kcal
        // rounds to 0.
        dataCalories = (int) Math.round(mHistoryData.healthData.kilocaloriesBurnedDuringWorkout);
        caloriesString = dataCalories > 0 ? String.valueOf(dataCalories) : "--";
        dataDistance = GPSManager.sharedInstance().roundTotalKilometers(mHistoryData.healthData.distanceRunInKilometers);
        // A rounded distance of at least 0.01 is shown in kilometres or converted to miles per the
        // user's unit, followed by the unit suffix.
        distanceString = dataDistance >= 0.01 ? (FitnessUtils.isDistanceUnitMetric() ? dataDistance : FitnessUtils.convertKiloToMiles(dataDistance)) + " " + FitnessUtils.getDistanceUnitSuffix(false) : "--";
        values.add(new String[]{getString(R.string.main_data_duration), durationString});
        values.add(new String[]{getString(R.string.main_data_calories), caloriesString});
        values.add(new String[]{getString(R.string.main_data_distance), distanceString});
        endWorkoutDataCollection.setData(values);

        // Each line is the upper-cased label, two spaces, then the value; the colour span starts
        // at the first occurrence of the value and runs to the end, so for a progress value of
        // 3/10 only "3/10" is coloured.
        String progress = FitnessUtils.stringForResourceId(R.string.progress).toUpperCase() + "  " + getWorkoutPlanProgress();
        String reps = FitnessUtils.stringForResourceId(R.string.total).toUpperCase() + "  " + getRepsInCurrentWorkout();

        Spannable repsSpan = new SpannableString(reps);
        Spannable progressSpan = new SpannableString(progress);
        progressSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#EAF809")), progress.indexOf(getWorkoutPlanProgress()), progress.length(), 0);
        repsSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#EAF809")), reps.indexOf(getRepsInCurrentWorkout()), reps.length(), 0);
        tvReps.setText(repsSpan);
        tvProgress.setText(progressSpan);
    }

    /**
     * Counts reps for this workout alone by wrapping its record in a one-item list for
     * getRepsInHistoryArray.
     */
    private String getRepsInCurrentWorkout() {
        ArrayList<HistoryData> historyArray = new ArrayList<>();
        historyArray.add(mHistoryData);
        int repsInWorkout = DataManager.sharedInstance().getRepsInHistoryArray(historyArray);

        return String.valueOf(repsInWorkout);
    }

    /**
     * Formats completed over total workouts of the current level, for example 3 and 10 give
     * "3/10".
     */
    private String getWorkoutPlanProgress() {
        int numCompleted = DataManager.sharedInstance().getNumberOfUniqueHistoryForCurrentLevelInCurrentWorkoutPlan();
        int total = DataManager.sharedInstance().getNumberOfWorkoutsForCurrentLevel();
        return String.format("%s/%s", numCompleted, total);
    }


    /**
     * Back closes an open map first; otherwise it acts like Done.
     */
    @Override
    public void onBackPressed() {
        if (isMapOpen)
            changeMapVisibleState();
        else
            doneTap(null);
    }

    /**
     * Called with null from onBackPressed, so the view must not be used; it tells the wearable,
     * clears the in-memory location array, sends a broadcast and shows an interstitial before
     * finishing with a slide-out.
     */
    @SuppressWarnings("UnusedParameters")
    public void doneTap(View v) {
        sendMessageToWear("done-tap", null);

        GPSManager.sharedInstance().clearRunningActivityLocationArray();

        sendBroadcast(new Intent("filter70029"));
        AdHelper.showInterstitialAd();


        finish();
        overridePendingTransition(0, R.anim.exit_anim_slide_to_top);
    }

    /**
     * Only starts the fly animation that reveals the individual share buttons.
     */
    @SuppressWarnings("UnusedParameters")
    public void onGreatShareClick(View v) {
        mFlyAnimation.start();
    }

    /**
     * The share image file is made only after storage permission is granted; the previous URI goes
     * in and the result is kept so onDestroy can delete the temporary image.
     */
    public void onEmailShareClick(View v) {
        final String photoFormat = "C";

        PermissionsManager.getInstance(this).askForExternalStorage(new SharePermissionRequestListener(this) {
            @Override
            public void onGotPermissions() {
                mSharedImageUri = FitnessUtils.getUriForShareBadgeImageFile(EndWorkoutActivity.this, mHistoryData.workOutInfo, mSharedImageUri);

                FitnessClubAppInfo appInfo = DataManager.sharedInstance().getFitnessClubAppInfoForThisApp();
                FitnessUtils.showMailShareWithAppInfo(EndWorkoutActivity.this, appInfo, mHistoryData.workOutInfo, mSharedImageUri, photoFormat);
            }
        });
    }

    /**
     * Same flow as the email share, ending in the Twitter share with its own photo format.
     */
    public void onTwitterShareClick(View v) {
        final String photoFormat = "B";

        //get share image
        PermissionsManager.getInstance(this).askForExternalStorage(new SharePermissionRequestListener(this) {
            @Override
            public void onGotPermissions() {
                mSharedImageUri = FitnessUtils.getUriForShareBadgeImageFile(EndWorkoutActivity.this, mHistoryData.workOutInfo, mSharedImageUri);

                FitnessClubAppInfo appInfo = DataManager.sharedInstance().getFitnessClubAppInfoForThisApp();
                FitnessUtils.showTwitterShareWithAppInfo(EndWorkoutActivity.this, appInfo, mHistoryData.workOutInfo, mSharedImageUri, photoFormat);
            }
        });
    }

    /**
     * Asks for no storage permission: it builds a bitmap in memory and hands it straight to the
     * Facebook share.
     */
    public void onFacebookShareClick(View v) {
        final String photoFormat = "A";
        FitnessClubAppInfo appInfo = DataManager.sharedInstance().getFitnessClubAppInfoForThisApp();
        Bitmap shareBitmap = FitnessUtils.getBitmapForShareBadgeImage(EndWorkoutActivity.this, mHistoryData.workOutInfo, true);
        FitnessUtils.shareToFacebook(EndWorkoutActivity.this, appInfo, mHistoryData.workOutInfo, shareBitmap, photoFormat);
    }


    /**
     * Sends a broadcast each time the window regains focus, not when it loses it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            sendBroadcast(new Intent("filter22593"));
    }

    /**
     * Shows the map container first; if the fragment gives no map the rest is skipped and no open
     * button appears.
     */
    private void setUpMap() {
        mapContainer.setVisibility(View.VISIBLE);
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.end_activity_workout_map);
        mGoogleMap = fragment.getMap();

        if (mGoogleMap != null) {
            FrameLayout.LayoutParams mapViewLayoutParams = (FrameLayout.LayoutParams) mapContainer.getLayoutParams();

            // The container is made as tall as the real screen and shifted up by paddingTop,
            // matching the closed position that openCloseMap computes with a spacer weight of 1.
            paddingTop = (int) (AppearanceManager.sharedInstance().getRealScreenSize()[1] / 5.5f);
            mapViewLayoutParams.height = AppearanceManager.sharedInstance().getRealScreenSize()[1];
            mapContainer.setY(mapContainer.getY() - paddingTop);

            // With no route drawn, the map is not offered for opening or sharing.
            if (!addMapRoute()) return;

            ivOpenMap.setVisibility(View.VISIBLE);
            ivOpenMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeMapVisibleState();
                }
            });
        }

    }

    /**
     * Draws the route from high-accuracy points only and adds start and finish markers; returns
     * false, drawing nothing, when no such point exists.
     */
    private boolean addMapRoute() {
        mapBounds = new LatLngBounds.Builder();

        final ArrayList<RunningActivityLocation> highAccuracyLocationArray = GPSManager.sharedInstance().getLocationArrayWithHighAccuracy(mHistoryData.runLocationPointsArray);
        // With no high-accuracy location there is no route to draw or frame.
        if (highAccuracyLocationArray.isEmpty()) return false;

        // Background polylines are added before the foreground ones, and only foreground points go
        // into the bounds.
        final ArrayList<PolylineOptions> listOfPointsBG = GPSManager.sharedInstance().drawOnMap(highAccuracyLocationArray, true);
        final ArrayList<PolylineOptions> listOfPoints = GPSManager.sharedInstance().drawOnMap(highAccuracyLocationArray, false);
        for (PolylineOptions polylineOptionsBG : listOfPointsBG) {
            mGoogleMap.addPolyline(polylineOptionsBG);
        }
        for (PolylineOptions polylineOptions : listOfPoints) {
            mGoogleMap.addPolyline(polylineOptions);
            for (LatLng coordinate : polylineOptions.getPoints()) {
                mapBounds.include(coordinate);
            }
        }

        // The high-accuracy list is non-empty here, since both markers index it. The start icon is
        // centred and the finish icon anchored at its bottom-right corner.
        mGoogleMap.addMarker(new MarkerOptions()
                .position(new LatLng(highAccuracyLocationArray.get(0).getLocation().getLatitude(),
                        highAccuracyLocationArray.get(0).getLocation().getLongitude()))
                .title("Start")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_startpoint))
                .anchor(0.5f, 0.5f));
        mGoogleMap.addMarker(new MarkerOptions()
                .position(new LatLng(highAccuracyLocationArray.get(highAccuracyLocationArray.size() - 1).getLocation().getLatitude(),
                        highAccuracyLocationArray.get(highAccuracyLocationArray.size() - 1).getLocation().getLongitude()))
                .title("Finish")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_finishline))
                .anchor(1f, 1f));
        // The finish icon's height is read here so the camera padding can keep the markers in
        // view.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.map_finishline);
        markerHeight = drawable.getIntrinsicHeight();
        mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Whatever screen height is left below the runner container becomes bottom
                // padding; a 2200 px screen with a 900 px container and paddingTop 400 gives 900.
                paddingBottom = (AppearanceManager.sharedInstance().getRealScreenSize()[1]) - (runnerContainer.getHeight() + paddingTop);

                mGoogleMap.setPadding(FitnessUtils.dpToPix(100), paddingTop, FitnessUtils.dpToPix(100), paddingBottom);
                // Frames the route within the padded area over 1500 ms, padding the bounds by 1.2
                // marker heights.
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mapBounds.build(), (int) (markerHeight * 1.2f)), 1500, null);
            }
        });
        return true;
    }

    private void changeMapVisibleState() {
        openCloseMap();
    }

    /**
     * Assumes the map container sits in a FrameLayout inside a LinearLayout whose first child is a
     * spacer; over 1000 ms it moves the FrameLayout weight between 1.2 (closed) and 5.5 (open) and
     * the spacer weight between 1 and 0.
     */
    private void openCloseMap() {
        final FrameLayout parent = (FrameLayout) mapContainer.getParent();
        LinearLayout grandParent = (LinearLayout) parent.getParent();
        final View emptyView = grandParent.getChildAt(0);
        final boolean wasMapOpen = isMapOpen;
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) parent.getLayoutParams();
        final LinearLayout.LayoutParams emptyLp = (LinearLayout.LayoutParams) emptyView.getLayoutParams();

        Animation mapAnimation = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // wasMapOpen fixes the direction for this run; halfway through opening the weight
                // is 0.5 × 5.5 + 0.5 × 1.2 = 3.35.
                lp.weight = wasMapOpen ? (1 - interpolatedTime) * 5.5f + interpolatedTime * 1.2f : interpolatedTime * 5.5f + (1 - interpolatedTime) * 1.2f;
                emptyLp.weight = wasMapOpen ? interpolatedTime * 1 + (1 - interpolatedTime) * 0 : interpolatedTime * 0 + (1 - interpolatedTime) * 1;
                parent.setLayoutParams(lp);
                // The shift scales with the spacer weight, so closed it equals paddingTop and open
                // it is 0; with a 2200 px screen and spacer weight 0.5 the container sits at -200.
                float y = (AppearanceManager.sharedInstance().getRealScreenSize()[1] / 5.5f) * emptyLp.weight;
                mapContainer.setY(-y);
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        mapAnimation.setDuration(1000);
        mapAnimation.setAnimationListener(new BaseAnimationListener() {
            // The camera moves as the animation starts: closing restores the padding from
            // onMapLoaded, while opening drops vertical padding and frames the route in a box two
            // thirds of the screen high and 200 dp wider than the screen.
            @Override
            public void onAnimationStart(Animation animation) {
                if (wasMapOpen) {
                    ivCloseMap.setVisibility(View.GONE);
                    mGoogleMap.setPadding(FitnessUtils.dpToPix(100), paddingTop, FitnessUtils.dpToPix(100), paddingBottom);
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mapBounds.build(), (int) (markerHeight * 1.2f)));
                } else {
                    mGoogleMap.setPadding(FitnessUtils.dpToPix(100), 0, FitnessUtils.dpToPix(100), 0);
                    int viewHeight = (AppearanceManager.sharedInstance().getRealScreenSize()[1] / 3) * 2; // 2/3 of screen height
                    int viewWidth = AppearanceManager.sharedInstance().getRealScreenSize()[0] + FitnessUtils.dpToPix(200);
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mapBounds.build(), viewWidth, viewHeight, (int) (markerHeight * 1.2f)));
                }
            }

            // Opening ends by adding a share cell and swapping the open button for the close
            // button; closing removes the share cell and shows the open button again.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (!wasMapOpen) {
                    endWorkoutDataCollection.addShareCell(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onMapShareClick(v);
                        }
                    });
                    ivCloseMap.setVisibility(View.VISIBLE);
                    ivOpenMap.setVisibility(View.GONE);
                    ivCloseMap.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeMapVisibleState();
                        }
                    });
                } else {
                    endWorkoutDataCollection.removeShareCell();
                    ivOpenMap.setVisibility(View.VISIBLE);
                }
            }
        });
        parent.startAnimation(mapAnimation);
        // Flipped right after starting, so onBackPressed during the animation already sees the new
        // state.
        isMapOpen = !isMapOpen;
    }

    /**
     * Map share
     */
    public void onMapShareClick(final View view) {
        // The tapped view stays disabled until the snapshot is ready, so taps during loading
        // cannot start a second share.
        view.setEnabled(false);

        int viewHeight = (AppearanceManager.sharedInstance().getRealScreenSize()[1] / 3) * 2; // 2/3 of screen height
        int viewWidth = AppearanceManager.sharedInstance().getRealScreenSize()[0] + FitnessUtils.dpToPix(200);
        // Frames the route in the same box used when opening the map, then zooms out one step
        // before the snapshot.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mapBounds.build(), viewWidth, viewHeight, (int) (markerHeight * 1.2f)));
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomOut());
        mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Log.i("on map loaded");
                // Clearing the callback makes it fire once, and it replaces the one set in
                // addMapRoute.
                mGoogleMap.setOnMapLoadedCallback(null);
                mGoogleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(final Bitmap bitmap) {
                        Log.i("snapshot taken");
                        view.setEnabled(true);

                        // App info is looked up from the workout's owner app ID, unlike the other
                        // shares, which use this app's info.
                        String bundleId = mHistoryData.workOutInfo.ownerAppId;
                        FitnessClubAppInfo fitnessClubAppInfo = DataManager.sharedInstance().getFitnessClubAppInfoForBundle(bundleId);
                        MapShareDialog shareDialog = new MapShareDialog(EndWorkoutActivity.this, mHistoryData, fitnessClubAppInfo, bitmap);
                        shareDialog.setCanceledOnTouchOutside(true);
                        shareDialog.show();

                        // On dismiss, zooming in one step undoes the zoom-out made for the
                        // snapshot.
                        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                mGoogleMap.animateCamera(CameraUpdateFactory.zoomIn());
                                Log.i("zoom out");
                            }
                        });

                    }
                });
            }
        });


    }


    /**
     * Pausing to show another screen keeps the flag set; it is cleared here only when this screen
     * is finishing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.isFinishing())
            FitnessUtils.writeToPreference(IS_END_WORKOUT_ACTIVITY_RUNNING, false);
    }

    /**
     * Clears the flag and deletes any temporary share image before removing pending handler posts.
     */
    @Override
    protected void onDestroy() {
        FitnessUtils.writeToPreference(IS_END_WORKOUT_ACTIVITY_RUNNING, false);
        FitnessUtils.deleteTempImageFromUriIfPossible(mSharedImageUri);
        // Drops the pending rate-us and badge dialog steps, so none opens on a closed screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Communication with wearable device
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Pushes the summary to the wearable as soon as the link connects.
        super.onConnected(bundle);
        sendScreenToWear();
    }

    /**
     * The wearable can ask for the summary again by sending a message on this path, matched
     * case-insensitively.
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        if (messageEvent.getPath().equalsIgnoreCase("/end-workout-activity")) {
            android.util.Log.i("from_handheld", "wear message received, proceeding to send data");
            sendScreenToWear();
        }
    }

    /**
     * Runs only when the app's bundle ID matches this name; builds a data request on the same path
     * the wearable asks on.
     */
    private void sendScreenToWear() {
        if ("Run5K".equalsIgnoreCase(FitnessConsts.BUNDLE_ID)) {
            PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/end-workout-activity");
            if (mHistoryData.workOutInfo.badgeID != null) {
                // The badge image is captured from the drawing cache of the badge's image
                // container and sent as PNG bytes; when the cache yields no bitmap, no badge is
                // sent.
                FrameLayout imageContainer = badgeView.getImageContainer();
                imageContainer.setDrawingCacheEnabled(true);
                imageContainer.buildDrawingCache();
                Bitmap bitmap = imageContainer.getDrawingCache();
                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
                    Asset asset = Asset.createFromBytes(stream.toByteArray());
                    // The cache and bitmap are released only after the bytes have been copied into
                    // the asset.
                    imageContainer.destroyDrawingCache();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    dataMapRequest.getDataMap().putAsset("badge", asset);
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            // Figures are added only when non-empty, so none is sent before buildDataCollection
            // has run.
            if (!TextUtils.isEmpty(durationString)) dataMapRequest.getDataMap().putString("workout_duration", durationString);
            if (!TextUtils.isEmpty(caloriesString)) dataMapRequest.getDataMap().putString("calories", caloriesString);
            if (!TextUtils.isEmpty(distanceString)) dataMapRequest.getDataMap().putString("distance", distanceString);
            // The current time makes each request differ from the last, even when the figures are
            // the same.
            dataMapRequest.getDataMap().putLong("system", System.currentTimeMillis());
            sendDataToWear(dataMapRequest);
        }
    }

}
