package com.alsavio.fitnessfamily.DataModel;

import com.alsavio.fitnessfamily.Helpers.FitnessUtils;

import java.util.Map;

/**
 * One activity of a workout: its type and its amount (reps, or seconds for time-based types).
 */
public class ActivityData {
    public String activityType;
    public Number value;

    public ActivityData(Map data) {
        activityType = FitnessUtils.parseStringWithKey("activityType", data, true);
        value = FitnessUtils.parseNumberWithKey("value", data, true);
    }
}
