/*
 * Base for the app's activities: it connects to the watch in onStart and disconnects in onStop,
 * forwards permission results to PermissionsManager, and offers helpers to send data and messages
 * to the watch.
 */
package com.alsavio.fitnessfamily.ActivitiesAndFragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alsavio.fitnessfamily.Managers.permissions.PermissionsManager;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * Base of every screen: hands permission results to PermissionsManager and keeps the link to the
 * paired watch while the screen is started.
 */
public class BaseActivity extends AppCompatActivity implements Wearable.WearableListener {

    @Override
    protected void onStart() {
        super.onStart();
        // Connected only between onStart and onStop, so each start is paired with one disconnect.
        Wearable.connect(this);
    }

    @Override
    protected void onStop() {
        Wearable.disconnect(this);
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The framework handles the result first; then the shared PermissionsManager gets the same
        // arguments.
        PermissionsManager.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Left empty here; subclasses override the watch callbacks they need.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void sendDataToWear(PutDataMapRequest dataMapRequest) {
        Wearable.putDataItem(dataMapRequest);
    }

    public void sendMessageToWear(String path, byte[] data) {
        Wearable.sendMessage(path, data);
    }
}
