package com.alsavio.fitnessfamily.interfaces;

/**
 * Implemented by the host activity so its fragments can report when they are attached and
 * detached.
 */
public interface IFragmentCallbacks {

    void onFragmentAttached(Class fragmentClass);

    void onFragmentDetach(Class fragmentClass);
}
