package com.alsavio.fitnessfamily.Helpers;

/**
 * Told by a manager when its loading is done.
 */
public interface ManagerDelegate
{
	void managerDidFinishLoading();
}
