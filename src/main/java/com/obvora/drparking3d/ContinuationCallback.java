/*
 * Continuation that opens the activity's leaderboard only when its value is Boolean true; false,
 * null or a passed exception do nothing, and a non-Boolean value throws ClassCastException.
 */
package com.obvora.drparking3d;

import com.scoreloop.client.android.core.model.Continuation;

class ContinuationCallback implements Continuation {

	final DrParking3dActivity activity;
	
	ContinuationCallback(final DrParking3dActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void withValue(final Object value, final Exception e) {
		handleResult((Boolean) value, e);
	}

	public void handleResult(final Boolean customUI, final Exception e) {
		if (customUI != null && customUI) {
			this.activity.openLeaderboard();
		}
	}
}
