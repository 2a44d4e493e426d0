/*
 * Rebuilds one finished workout from a history.json entry map: ids, completion time, distance and
 * calories through HealthData, and the recorded run track. The caller looks up and passes the
 * plan's WorkoutInfo, so the entry links to the plan's own object.
 */
package com.alsavio.fitnessfamily.DataModel;

import android.location.Location;

import com.alsavio.fitnessfamily.Helpers.FitnessUtils;
import com.alsavio.fitnessfamily.Managers.gpsmanager.RunningActivityLocation;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * One completed workout, read from an entry of history.json; workOutInfo is the plan's workout
 * the entry names.
 */
public class HistoryData {
    public String historyID;
    public Integer workoutID;
    public WorkoutInfo workOutInfo;
    public Date completionDate;
    public HealthData healthData;
    public ArrayList<RunningActivityLocation> runLocationPointsArray = new ArrayList<>();

    public HistoryData(Map data, WorkoutInfo workOutInfo) {
        this.workOutInfo = workOutInfo;
        historyID = FitnessUtils.parseStringWithKey("historyID", data, false);
        workoutID = FitnessUtils.parseNumberWithKey("workoutID", data, true).intValue();
        Number date = FitnessUtils.parseNumberWithKey("completionDate", data, false);
        // completionDate holds epoch milliseconds, as addHistoryForWorkout writes them; without
        // the key the date stays null.
        completionDate = date == null ? null : new Date(date.longValue());
        healthData = new HealthData(data);
        ArrayList points = FitnessUtils.parseArrayWithKey("runLocationPoints", data, false);
        if (points != null) {
            for (Object point : points) {
                Map pointData = (Map) point;
                // "history" is only the provider label of the rebuilt fix; the values come from
                // the stored point.
                Location location = new Location("history");
                location.setLatitude(FitnessUtils.parseNumberWithKey("latitude", pointData, true).doubleValue());
                location.setLongitude(FitnessUtils.parseNumberWithKey("longitude", pointData, true).doubleValue());
                location.setAccuracy(FitnessUtils.parseNumberWithKey("accuracy", pointData, true).floatValue());
                location.setTime(FitnessUtils.parseNumberWithKey("time", pointData, true).longValue());
                // Points keep their stored order, which is the order addHistoryForWorkout wrote
                // them.
                runLocationPointsArray.add(new RunningActivityLocation(location));
            }
        }
    }
}
