package com.alsavio.fitnessfamily.Managers.gpsmanager;

import android.graphics.Color;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

/**
 * Keeps the locations of the run in progress and turns recorded points into distances and map
 * lines.
 */
public class GPSManager {
    // points less accurate than this (in meters) are left off the map
    private static final float HIGH_ACCURACY_LIMIT_METERS = 50f;
    // a gap between two points longer than this (in ms) is a pause: the line breaks there
    private static final long LONG_PAUSE_MILLIS = 60 * 1000;
    private static final float LINE_WIDTH = 10f;
    private static final float BACKGROUND_LINE_WIDTH = 18f;
    private static final int LINE_COLOR = Color.rgb(4, 147, 212);
    private static final int BACKGROUND_LINE_COLOR = Color.rgb(2, 60, 90);

    private static GPSManager instance;

    private final ArrayList<RunningActivityLocation> runningActivityLocationArray = new ArrayList<>();

    public static GPSManager sharedInstance() {
        if (instance == null) {
            instance = new GPSManager();
        }
        return instance;
    }

    public ArrayList<RunningActivityLocation> getRunningActivityLocationArray() {
        return runningActivityLocationArray;
    }

    public void addLocation(Location location) {
        runningActivityLocationArray.add(new RunningActivityLocation(location));
    }

    public void clearRunningActivityLocationArray() {
        runningActivityLocationArray.clear();
    }

    /**
     * Rounds to 2 decimals, e.g. 3.106855 gives 3.11.
     */
    public double roundTotalKilometers(double kilometers) {
        return Math.round(kilometers * 100) / 100.0;
    }

    /**
     * The sum of the distances between neighbouring points, in kilometers.
     */
    public double kilometersRunWithLocationPoints(ArrayList<RunningActivityLocation> locations) {
        double meters = 0;
        for (int i = 1; i < locations.size(); i++) {
            meters += locations.get(i - 1).getLocation().distanceTo(locations.get(i).getLocation());
        }
        return meters / 1000.0;
    }

    public ArrayList<RunningActivityLocation> getLocationArrayWithHighAccuracy(ArrayList<RunningActivityLocation> locations) {
        ArrayList<RunningActivityLocation> result = new ArrayList<>();
        for (RunningActivityLocation location : locations) {
            if (location.getLocation().getAccuracy() <= HIGH_ACCURACY_LIMIT_METERS) {
                result.add(location);
            }
        }
        return result;
    }

    /**
     * One line through the points for each stretch without a long pause. Background lines are
     * wider and darker, to be drawn under the others.
     */
    public ArrayList<PolylineOptions> drawOnMap(ArrayList<RunningActivityLocation> locations, boolean isBackground) {
        ArrayList<PolylineOptions> lines = new ArrayList<>();
        PolylineOptions line = null;
        Location previous = null;
        for (RunningActivityLocation runningLocation : locations) {
            Location location = runningLocation.getLocation();
            if (line == null || location.getTime() - previous.getTime() > LONG_PAUSE_MILLIS) {
                line = new PolylineOptions();
                line.width(isBackground ? BACKGROUND_LINE_WIDTH : LINE_WIDTH);
                line.color(isBackground ? BACKGROUND_LINE_COLOR : LINE_COLOR);
                lines.add(line);
            }
            line.add(new LatLng(location.getLatitude(), location.getLongitude()));
            previous = location;
        }
        return lines;
    }
}
