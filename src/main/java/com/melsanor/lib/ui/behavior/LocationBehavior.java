/*
 * Location strategy built on LocationHelper. startLocation creates a fresh helper, initializes it
 * with the listener and interval, then starts it, and shows an error toast through the base
 * behavior if either step fails. stopLocation stops the helper and drops it.
 */
package com.melsanor.lib.ui.behavior;

import com.melsanor.lib.locate.LocateGeocoderListener;
import com.melsanor.lib.ui.IWXActivity;
import com.melsanor.lib.util.CurrentLocationListener;
import com.melsanor.lib.util.LocationHelper;

public class LocationBehavior implements ILocationBehavior {

	private IWXActivity activity;
	private LocationHelper locationHelper;

	public LocationBehavior(IWXActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean startLocation(CurrentLocationListener listenter,int second) {
		boolean result = true;
		locationHelper = new LocationHelper(activity.getActivity());

		if (!locationHelper.init(listenter,second,"")) {
			activity.getBaseBehavior().showErrorInfo("error in location");
			result = false;
		} else {
			if (!locationHelper.startLocate()) {
				activity.getBaseBehavior().showErrorInfo("error in location");
				result = false;
			}
		}

		return result;
	}

	@Override
	public void stopLocation() {
		if (null != locationHelper) {
			locationHelper.stopLocate();
		}
		// The field is cleared even when it was already null, so a second stop does nothing until
		// the next start.
		locationHelper = null;
	}

	@Override
	public void getAddress(double latitude, double longitude, LocateGeocoderListener listenter) {
	}

}
