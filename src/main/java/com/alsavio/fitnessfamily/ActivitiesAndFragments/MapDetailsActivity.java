/*
 * Shows one finished workout on a Google map, together with its distance, calories and duration,
 * and lets the user share a snapshot of the route. onCreate looks up the HistoryData by the id
 * passed in the Intent, then fills in the text and sets up the map. setUpMap resizes the map
 * container and calls addLines, which draws the route and computes the bounds, camera size and
 * marker padding. The share click handler reuses that state to reframe the camera, snapshot the
 * map and open a MapShareDialog. The Share button is enabled only after the map loads and addLines
 * has returned true.
 */
package com.alsavio.fitnessfamily.ActivitiesAndFragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavio.fitnessfamily.DataModel.FitnessClubAppInfo;
import com.alsavio.fitnessfamily.DataModel.HistoryData;
import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Helpers.Log;
import com.alsavio.fitnessfamily.Managers.AppearanceManager;
import com.alsavio.fitnessfamily.Managers.DataManager;
import com.alsavio.fitnessfamily.Managers.gpsmanager.GPSManager;
import com.alsavio.fitnessfamily.Managers.gpsmanager.RunningActivityLocation;
import com.alsavio.fitnessfamily.R;
import com.alsavio.fitnessfamily.Views.MapShareDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class MapDetailsActivity extends BaseActivity {
    /**
     * Intent extra key whose String value is looked up as a history id in DataManager.
     */
    public static final String KEY_HISTORY_DATA_ID = "history.data.id";
    private FrameLayout mapContainer;
    private GoogleMap mGoogleMap;
    private HistoryData mHistoryData;
    private ImageView back;
    private TextView distanceUnit;

    private TextView kmCount;
    private TextView calCount;
    private TextView timeCount;
    private ImageView btnShare;

    /**
     * Filled by addLines with every point of the drawn route and read again by the share handler
     * to reframe the camera.
     */
    private LatLngBounds.Builder mapBounds;
    /**
     * Set in addLines. Width is the screen width plus 200dp, height is two thirds of the screen
     * height, and markerHeight is the finish icon's intrinsic height.
     */
    private int mapWidth, mapHeight, markerHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_details);

        mHistoryData = getHistoryData();

        back = FitnessUtils.findView(this, R.id.map_fragment_back);
        distanceUnit = FitnessUtils.findView(this, R.id.map_details_distance_unit);
        kmCount = FitnessUtils.findView(this, R.id.map_details_distance_count);
        calCount = FitnessUtils.findView(this, R.id.map_details_calories_count);
        timeCount = FitnessUtils.findView(this, R.id.map_details_time_count);
        btnShare = FitnessUtils.findView(this, R.id.map_details_btn_share);
        mapContainer = FitnessUtils.findView(this, R.id.map_fragment_map_container);

        // Stays disabled until the map's first load callback in setUpMap() enables it for a route.
        btnShare.setEnabled(false);
        setUpMap();
        setUpDescription();

        //listeners
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExitClicked();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnShare.setEnabled(false); //enabled again once the snapshot is taken
                // The camera is reframed to the same bounds and padding used when the map first
                // opened, so the snapshot frames the whole route even after the user has panned.
                // Padding is markerHeight times 1.2, so a 50px icon gives 60px.
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mapBounds.build(), mapWidth, mapHeight, (int) (markerHeight * 1.2f)));
                // Zooming out one step leaves a margin around the route in the snapshot. The
                // dismiss listener zooms back in by one step.
                mGoogleMap.animateCamera(CameraUpdateFactory.zoomOut());
                // This replaces the load callback set in setUpMap, so the snapshot is taken once
                // the reframed tiles have loaded.
                mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    public void onMapLoaded() {
                        Log.i("on map loaded");
                        // Clearing the callback stops later map loads from taking another snapshot
                        // and opening another dialog.
                        mGoogleMap.setOnMapLoadedCallback(null);
                        mGoogleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                            @Override
                            public void onSnapshotReady(Bitmap bitmap) {
                                Log.i("snapshot taken");
                                btnShare.setEnabled(true);
                                // The dialog is given the club app that owns the workout, looked
                                // up by the workout's owner app id.
                                String bundleId = mHistoryData.workOutInfo.ownerAppId;
                                FitnessClubAppInfo appInfo = DataManager.sharedInstance().getFitnessClubAppInfoForBundle(bundleId);
                                MapShareDialog shareDialog = new MapShareDialog(MapDetailsActivity.this, mHistoryData, appInfo, bitmap);
                                shareDialog.setCanceledOnTouchOutside(true);
                                shareDialog.show();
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
        });
    }

    private void setUpDescription() {
        String kmText;
        // Distance is rounded by GPSManager first, and the 0.01 km test runs on the rounded
        // kilometre value before any mile conversion. For example, 0.004 km shows "--".
        double distance = GPSManager.sharedInstance().roundTotalKilometers(mHistoryData.healthData.distanceRunInKilometers);

        if (distance >= 0.01) {
            if (!FitnessUtils.isDistanceUnitMetric())
                distance = FitnessUtils.convertKiloToMiles(distance);
            kmText = String.valueOf(distance);
        } else
            kmText = "--";

        // Calories are rounded to a whole number, so 0.4 kcal becomes 0 and shows "--", and 12.6
        // kcal shows "13".
        int calText = (int) Math.round(mHistoryData.healthData.kilocaloriesBurnedDuringWorkout);

        distanceUnit.setText(FitnessUtils.getDistanceUnitSuffix(false));
        kmCount.setText(kmText);
        calCount.setText(calText > 0 ? String.valueOf(calText) : "--");
        timeCount.setText(FitnessUtils.formattedTimeLeftForTime(FitnessUtils.calculateDurationForWorkoutInfo(mHistoryData.workOutInfo)));
    }

    private void setUpMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment_google_map);
        mGoogleMap = mapFragment.getMap();
        if (mGoogleMap != null) {
            RelativeLayout.LayoutParams mapLayoutParams = (RelativeLayout.LayoutParams) mapContainer.getLayoutParams();
            // The container is made as tall as the real screen and 200dp wider than it, matching
            // the mapWidth that addLines later uses for camera framing.
            mapLayoutParams.height = AppearanceManager.sharedInstance().getRealScreenSize()[1];
            mapLayoutParams.width = AppearanceManager.sharedInstance().getRealScreenSize()[0] + FitnessUtils.dpToPix(200);

            // With no route drawn there is nothing to share, so Share stays disabled.
            final boolean hasRoute = addLines();
            // Share is enabled only after the first map load and only when addLines drew a route,
            // which also means mapBounds has been filled before the share handler builds it.
            mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                public void onMapLoaded() {
                    btnShare.setEnabled(hasRoute);
                }
            });
        }
    }

    private boolean addLines() {
        // A new builder is made on each call, so bounds from an earlier route never carry over.
        mapBounds = new LatLngBounds.Builder();
        ArrayList<RunningActivityLocation> highAccuracyLocationArray = GPSManager.sharedInstance().getLocationArrayWithHighAccuracy(mHistoryData.runLocationPointsArray);
        // With no high-accuracy location there is no route to draw or frame.
        if (highAccuracyLocationArray.isEmpty()) return false;
        // GPSManager is called twice on the same locations, with the flag true and then false,
        // giving two sets of polylines. Both sets are drawn, but only the second feeds the camera
        // bounds.
        ArrayList<PolylineOptions> listOfPointsBG = GPSManager.sharedInstance().drawOnMap(highAccuracyLocationArray, true);
        ArrayList<PolylineOptions> listOfPoints = GPSManager.sharedInstance().drawOnMap(highAccuracyLocationArray, false);

        for (PolylineOptions polylineOptionsBG : listOfPointsBG) {
            mGoogleMap.addPolyline(polylineOptionsBG);
        }

        for (PolylineOptions polylineOptions : listOfPoints) {
            mGoogleMap.addPolyline(polylineOptions);

            //Move to include line
            for (LatLng point : polylineOptions.getPoints()) {
                mapBounds.include(point);
            }
        }

        // The list holds at least one high-accuracy location here.
        mGoogleMap.addMarker(new MarkerOptions()
                .position(new LatLng(highAccuracyLocationArray.get(0).getLocation().getLatitude(), highAccuracyLocationArray.get(0).getLocation().getLongitude()))
                .title("Start")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_startpoint))
                .anchor(0.5f, 0.5f));

        // The start marker is anchored at its centre, and the finish marker at its bottom-right
        // corner so the flag's corner sits on the last point.
        mGoogleMap.addMarker(new MarkerOptions()
                .position(new LatLng(highAccuracyLocationArray.get(highAccuracyLocationArray.size() - 1).getLocation().getLatitude(), highAccuracyLocationArray.get(highAccuracyLocationArray.size() - 1).getLocation().getLongitude()))
                .title("Finish")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_finishline))
                .anchor(1.0f, 1.0f));

        Drawable iconDrawable = getResources().getDrawable(R.drawable.map_finishline);

        // The finish icon's height is used as the camera padding so that markers near the edge are
        // not cut off.
        markerHeight = iconDrawable.getIntrinsicHeight();
        mapWidth = AppearanceManager.sharedInstance().getRealScreenSize()[0] + FitnessUtils.dpToPix(200);
        // Integer division runs before the multiplication. For example, a 1920px screen gives 640
        // * 2 = 1280px.
        mapHeight = (AppearanceManager.sharedInstance().getRealScreenSize()[1] / 3) * 2;

        //Padding
        int paddingHorizontal = FitnessUtils.dpToPix(100);
        // The 100dp side padding keeps the route inside the visible part of the map, which is
        // 200dp wider than the screen.
        mGoogleMap.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);

        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mapBounds.build(), mapWidth, mapHeight, (int) (markerHeight * 1.2f)));
        return true;
    }


    private void onExitClicked() {
        this.finish();
    }

    public HistoryData getHistoryData() {
        Intent intent = getIntent();
        HistoryData historyData = null;
        if (intent != null) {
            // A missing extra gives the empty id "", which is passed to the DataManager lookup
            // like any other id.
            String historyID = intent.getExtras().getString(KEY_HISTORY_DATA_ID, "");
            historyData = DataManager.sharedInstance().getHistoryDataForHistoryID(historyID);
        }
        // Returns null when the activity has no Intent.
        return historyData;
    }
}
