/*
 * Contract for a logger that writes locations and annotated location notes.
 */
package com.oblaro.wififpv.loggers;

import android.location.Location;

public interface IFileLogger {
	void Annotate(String message, Location loc) throws Exception;
	void Write(Location loc) throws Exception;
	String getName();
}
