package com.alsavio.fitnessfamily.DataModel;

import com.alsavio.fitnessfamily.Helpers.FitnessUtils;

import java.util.Map;

/**
 * The user's settings, read from the app's preferences: the current level (0 by default) and the
 * distance unit (null until the user picks one).
 */
public class AppSettings {
    private static final String KEY_CURRENT_LEVEL_ID = "current_level_id";
    private static final String KEY_IS_DISTANCE_UNIT_METRIC = "is_distance_unit_metric";

    public int currentLevelID;
    public Boolean isDistanceUnitMetric;

    public AppSettings(Map data) {
        Number levelID = FitnessUtils.parseNumberWithKey(KEY_CURRENT_LEVEL_ID, data, false);
        currentLevelID = levelID == null ? 0 : levelID.intValue();
        Object isMetric = data.get(KEY_IS_DISTANCE_UNIT_METRIC);
        isDistanceUnitMetric = isMetric instanceof Boolean ? (Boolean) isMetric : null;
    }
}
