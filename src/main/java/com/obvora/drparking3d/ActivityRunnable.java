/*
 * Runnable wrapper that calls the held activity's processGameEvents each time it runs.
 */
package com.obvora.drparking3d;

class ActivityRunnable implements Runnable {

	final DrParking3dActivity activity;

	ActivityRunnable(final DrParking3dActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.processGameEvents();
	}
}
