/*
 * Records a run while the service is started: each start command asks the system for GPS location
 * updates, and each update that arrives is added to the shared GPSManager list. Destroying the
 * service stops the updates. Without location permission the request throws, the failure is logged
 * and the service runs on without recording.
 */
package com.alsavio.fitnessfamily.Managers;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.alsavio.fitnessfamily.Helpers.Log;
import com.alsavio.fitnessfamily.Managers.gpsmanager.GPSManager;

/**
 * The workout service of a run: besides keeping the workout active, it records the run by handing
 * every location update to GPSManager while it is started.
 */
public class RunningManager extends BaseManager implements LocationListener {
    /**
     * Shortest time between two location updates, in milliseconds.
     */
    private static final long MIN_UPDATE_MILLIS = 1000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        try {
            // A minimum distance of 0 means updates come by time alone, even while the runner
            // stands still; because the listener is always this same object, a later start command
            // replaces the earlier request instead of adding a second one.
            getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_UPDATE_MILLIS, 0, this);
        } catch (SecurityException e) {
            Log.i("RunningManager", "no location permission, the run is not recorded: " + e.getMessage());
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // Updates stop before the base class tears the service down, so no late location reaches
        // GPSManager.
        getLocationManager().removeUpdates(this);
        super.onDestroy();
    }

    private LocationManager getLocationManager() {
        return (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onLocationChanged(Location location) {
        GPSManager.sharedInstance().addLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
