/*
 * Reads a history entry's distance and calories from its parsed JSON map into two plain numbers.
 */
package com.alsavio.fitnessfamily.DataModel;

import com.alsavio.fitnessfamily.Helpers.FitnessUtils;

import java.util.Map;

/**
 * Distance and calories of one history entry (0 when the entry has none).
 */
public class HealthData {
    public double distanceRunInKilometers;
    public double kilocaloriesBurnedDuringWorkout;

    public HealthData(Map data) {
        Number distance = FitnessUtils.parseNumberWithKey("distanceRunInKilometers", data, false);
        Number calories = FitnessUtils.parseNumberWithKey("kilocaloriesBurnedDuringWorkout", data, false);
        // A key that yields no number gives 0 rather than null, so sums and displays over these
        // fields never meet a missing value.
        distanceRunInKilometers = distance == null ? 0 : distance.doubleValue();
        kilocaloriesBurnedDuringWorkout = calories == null ? 0 : calories.doubleValue();
    }
}
