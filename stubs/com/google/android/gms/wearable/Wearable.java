// Stand-in for the Wearable Data Layer link: a paired watch that keeps what it is sent.
package com.google.android.gms.wearable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The paired watch. Screens connect while started; data items and messages sent to the watch are
 * kept in sentData and sentMessages; deliverMessage is the watch sending a message back.
 */
public class Wearable {
    private static final String TAG = "StandIn.Wearable";

    public interface WearableListener {
        void onConnected(Bundle connectionHint);

        void onMessageReceived(MessageEvent messageEvent);
    }

    public static final List<PutDataMapRequest> sentData = new ArrayList<>();
    public static final List<MessageEvent> sentMessages = new ArrayList<>();

    private static final List<WearableListener> listeners = new ArrayList<>();

    public static void connect(final WearableListener listener) {
        Log.i(TAG, "connect " + listener);
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A listener that disconnected before the link came up is not called.
                if (listeners.contains(listener)) {
                    Log.i(TAG, "connected " + listener);
                    listener.onConnected(null);
                }
            }
        });
    }

    public static void disconnect(WearableListener listener) {
        Log.i(TAG, "disconnect " + listener);
        listeners.remove(listener);
    }

    public static void putDataItem(PutDataMapRequest request) {
        Log.i(TAG, "putDataItem " + request);
        sentData.add(request);
    }

    public static void sendMessage(String path, byte[] data) {
        MessageEvent message = new MessageEvent(path, data);
        Log.i(TAG, "sendMessage " + message);
        sentMessages.add(message);
    }

    public static void deliverMessage(MessageEvent messageEvent) {
        Log.i(TAG, "watch sends " + messageEvent + " to " + listeners.size() + " listener(s)");
        for (WearableListener listener : new ArrayList<>(listeners)) {
            listener.onMessageReceived(messageEvent);
        }
    }
}
