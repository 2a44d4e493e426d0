// Stand-in for the Google Maps SDK's GoogleMap: keeps what it is asked to draw, renders nothing.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The map of a SupportMapFragment: polylines, markers, padding and camera updates are kept in
 * public fields; "loaded" means its view has been laid out; a snapshot is a blank bitmap of the
 * view's size.
 */
public class GoogleMap {
    private static final String TAG = "StandIn.Maps";

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface CancelableCallback {
        void onFinish();
    }

    public final List<PolylineOptions> polylines = new ArrayList<>();
    public final List<MarkerOptions> markers = new ArrayList<>();
    public final List<CameraUpdate> cameraUpdates = new ArrayList<>();
    /** left, top, right, bottom */
    public final int[] padding = new int[4];

    private View view;
    private OnMapLoadedCallback onMapLoadedCallback;

    GoogleMap() {
    }

    void attachView(View mapView) {
        view = mapView;
        scheduleMapLoaded();
    }

    /**
     * Returns nothing, where the SDK returns the added Polyline, and its addMarker returns a
     * Marker.
     */
    public void addPolyline(PolylineOptions polylineOptions) {
        Log.i(TAG, "addPolyline " + polylineOptions);
        polylines.add(polylineOptions);
    }

    public void addMarker(MarkerOptions markerOptions) {
        Log.i(TAG, "addMarker " + markerOptions);
        markers.add(markerOptions);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        Log.i(TAG, "setPadding " + left + ", " + top + ", " + right + ", " + bottom);
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    /**
     * Records the update only; the SDK throws IllegalStateException for a bounds update with no
     * size applied before the map's layout, and this stub never checks that.
     */
    public void moveCamera(CameraUpdate update) {
        Log.i(TAG, "moveCamera " + update);
        cameraUpdates.add(update);
    }

    public void animateCamera(CameraUpdate update) {
        Log.i(TAG, "animateCamera " + update);
        cameraUpdates.add(update);
    }

    /**
     * onFinish runs at once on the caller's thread, before this returns; the SDK calls it when the
     * animation ends and has onCancel for an interrupted one, which this interface lacks.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        Log.i(TAG, "animateCamera " + update + " over " + durationMs + " ms");
        cameraUpdates.add(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Calls back once, after the map's view has been laid out; null clears a pending callback.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        Log.i(TAG, "setOnMapLoadedCallback " + callback);
        onMapLoadedCallback = callback;
        scheduleMapLoaded();
    }

    public void snapshot(final SnapshotReadyCallback callback) {
        int width = view == null ? 1 : Math.max(1, view.getWidth());
        int height = view == null ? 1 : Math.max(1, view.getHeight());
        Log.i(TAG, "snapshot " + width + "x" + height + ", padding " + Arrays.toString(padding));
        final Bitmap snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(snapshot);
            }
        });
    }

    private void scheduleMapLoaded() {
        final OnMapLoadedCallback callback = onMapLoadedCallback;
        if (callback == null || view == null) {
            return;
        }
        final Runnable deliver = new Runnable() {
            @Override
            public void run() {
                // Skipped when the callback was cleared or replaced in the meantime.
                if (onMapLoadedCallback == callback) {
                    Log.i(TAG, "map loaded, view " + view.getWidth() + "x" + view.getHeight());
                    callback.onMapLoaded();
                }
            }
        };
        if (ViewCompat.isLaidOut(view)) {
            view.post(deliver);
        } else {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    v.post(deliver);
                }
            });
        }
    }
}
