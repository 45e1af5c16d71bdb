/*
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), which no package
 * registry serves. The settings a LocationClient is started with. The stand-in client reads only
 * whether GPS is open (the kind of fix it reports); it has no address, coordinate system, cache or
 * priority to choose, so those settings are accepted and have no effect.
 */
package com.baidu.location;

public class LocationClientOption {
	private boolean openGps;

	/** "detail" asks for the address with each fix. */
	public void setAddrType(String addrType) {
	}

	/** The coordinate system of the fixes, e.g. "gcj02". */
	public void setCoorType(String coorType) {
	}

	public void disableCache(boolean disable) {
	}

	public void setProdName(String prodName) {
	}

	/** 1: GPS first, 2: network first. */
	public void setPriority(int priority) {
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public boolean isOpenGps() {
		return openGps;
	}
}
