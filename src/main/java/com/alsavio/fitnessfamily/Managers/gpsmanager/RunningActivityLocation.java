/*
 * Wraps one platform Location, stored as the given reference, as a single point of the run.
 */
package com.alsavio.fitnessfamily.Managers.gpsmanager;

import android.location.Location;

/**
 * One recorded point of a run.
 */
public class RunningActivityLocation {
    private final Location location;

    public RunningActivityLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
