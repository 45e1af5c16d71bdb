/*
 * Callback type whose one method receives a Location for the implementer to handle.
 */
package com.melsanor.lib.util;

import android.location.Location;

public interface CurrentLocationListener {
	public void dealCurrentLocation(Location location);
}
