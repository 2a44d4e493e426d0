// Stand-in for the Wearable Data Layer's MessageEvent: a message between the phone and the watch.
package com.google.android.gms.wearable;

/**
 * A path and its payload.
 */
public class MessageEvent {
    private final String path;
    private final byte[] data;

    public MessageEvent(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return path + " (" + (data == null ? 0 : data.length) + " bytes)";
    }
}
