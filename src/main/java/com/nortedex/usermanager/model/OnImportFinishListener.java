package com.nortedex.usermanager.model;

/**
 * Told on the main thread when ImportUser is done.
 */
public interface OnImportFinishListener {
    void onImportUser();
}
