// Stand-in for the Google Maps SDK's SupportMapFragment: a support Fragment whose map is a plain grey view.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Placed in layouts with a fragment tag; its view is a grey FrameLayout that its GoogleMap uses
 * for the loaded callback and the snapshot size.
 */
public class SupportMapFragment extends Fragment {
    private static final String TAG = "StandIn.Maps";

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout mapView = new FrameLayout(inflater.getContext());
        mapView.setBackgroundColor(Color.GRAY);
        Log.i(TAG, "map view created for fragment id " + getId());
        map.attachView(mapView);
        return mapView;
    }

    public GoogleMap getMap() {
        Log.i(TAG, "getMap for fragment id " + getId());
        return map;
    }
}
