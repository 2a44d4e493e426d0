package com.alsavio.fitnessfamily.DataModel;

import com.alsavio.fitnessfamily.Helpers.FitnessUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * One workout of a level. The owner app, level id and level name come from the plan and level
 * that hold it; badgeID and badgeName are null for a workout without a badge.
 */
public class WorkoutInfo {
    public Integer workoutID;
    public Integer workoutLevelID;
    public Integer weekNumber;
    public Integer dayNumber;
    public Integer badgeID;
    public String badgeName;
    public String ownerAppId;
    public String workoutDescription;
    public String workoutLevelName;
    public ArrayList<ActivityData> activitiesArray = new ArrayList<>();

    public WorkoutInfo(Map data, String ownerAppId, Integer workoutLevelID, String workoutLevelName) {
        this.ownerAppId = ownerAppId;
        this.workoutLevelID = workoutLevelID;
        this.workoutLevelName = workoutLevelName;
        workoutID = FitnessUtils.parseNumberWithKey("workoutID", data, true).intValue();
        weekNumber = FitnessUtils.parseNumberWithKey("weekNumber", data, true).intValue();
        dayNumber = FitnessUtils.parseNumberWithKey("dayNumber", data, true).intValue();
        Number badge = FitnessUtils.parseNumberWithKey("badgeID", data, false);
        badgeID = badge == null ? null : badge.intValue();
        badgeName = FitnessUtils.parseStringWithKey("badgeName", data, false);
        workoutDescription = FitnessUtils.parseStringWithKey("workoutDescription", data, false);
        ArrayList activities = FitnessUtils.parseArrayWithKey("activitiesArray", data, true);
        if (activities != null) {
            for (Object activity : activities) {
                activitiesArray.add(new ActivityData((Map) activity));
            }
        }
    }
}
