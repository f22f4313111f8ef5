/*
 * Callbacks through which a GPS logging service reports location, satellites, messages, stopping
 * and file name to its client Activity.
 */
package com.oblaro.wififpv.loggers;

import android.app.Activity;
import android.location.Location;

public interface IGpsLoggerServiceClient {
	void OnLocationUpdate(Location loc);
	void OnSatelliteCount(int count);
	
	void OnStatusMessage(String message);
	void OnFatalMessage(String message);
	void OnStopLogging();
	void ClearForm();
	void onFileName(String name);
	Activity GetActivity();
}
