/*
 * Plus button handler that moves the distance seek bar one step up, capped at the bar's maximum.
 */
package com.belrotor.profile;

import android.view.View;

class ProximityIncrementListener implements View.OnClickListener {

	final BLEProximity proximity;
	
	ProximityIncrementListener(BLEProximity owner) {
		proximity = owner;
	}
	
	@Override
	public void onClick(View v) {
		int cur = proximity.proximitySeekBar.getProgress();
		int max = proximity.proximitySeekBar.getMax();
		// Example: with max 2, progress 1 gives 2, and 2 stays 2.
		cur = (cur + 1) < max ? (cur + 1) : max;
		proximity.proximitySeekBar.setProgress(cur);
	}
}
