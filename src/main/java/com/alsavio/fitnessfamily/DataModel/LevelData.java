/*
 * Builds one level from its map and builds each of its workouts, handing down the level's id and
 * name so every WorkoutInfo knows its level without a back reference.
 */
package com.alsavio.fitnessfamily.DataModel;

import com.alsavio.fitnessfamily.Helpers.FitnessUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * One level of a plan; its levelID equals its index in the plan's levelsArray.
 */
public class LevelData {
    public Integer levelID;
    public String levelDifficultyName;
    public ArrayList<WorkoutInfo> workoutsArray = new ArrayList<>();

    public LevelData(Map data, String ownerAppId) {
        levelID = FitnessUtils.parseNumberWithKey("levelID", data, true).intValue();
        levelDifficultyName = FitnessUtils.parseStringWithKey("levelDifficultyName", data, true);
        ArrayList workouts = FitnessUtils.parseArrayWithKey("workoutsArray", data, true);
        if (workouts != null) {
            for (Object workout : workouts) {
                // Each workout also gets the plan's ownerAppId, which DataManager later compares
                // when matching history entries and counting badges.
                workoutsArray.add(new WorkoutInfo((Map) workout, ownerAppId, levelID, levelDifficultyName));
            }
        }
    }
}
