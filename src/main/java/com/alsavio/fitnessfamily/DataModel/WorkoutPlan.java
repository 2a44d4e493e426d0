package com.alsavio.fitnessfamily.DataModel;

import com.alsavio.fitnessfamily.Helpers.FitnessUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * A workout plan: its owner app, whether it is free, and its levels in order (levelID = index).
 */
public class WorkoutPlan {
    public String ownerAppId;
    public boolean isFree;
    public ArrayList<LevelData> levelsArray = new ArrayList<>();

    public WorkoutPlan(Map data) {
        ownerAppId = FitnessUtils.parseStringWithKey("ownerAppId", data, true);
        isFree = Boolean.TRUE.equals(data.get("isFree"));
        ArrayList levels = FitnessUtils.parseArrayWithKey("levelsArray", data, true);
        if (levels != null) {
            for (Object level : levels) {
                levelsArray.add(new LevelData((Map) level, ownerAppId));
            }
        }
    }
}
