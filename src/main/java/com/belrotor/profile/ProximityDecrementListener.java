/*
 * Minus button handler that moves the distance seek bar one step down, never below 0.
 */
package com.belrotor.profile;

import android.view.View;

class ProximityDecrementListener implements View.OnClickListener {

	final BLEProximity proximity;
	
	ProximityDecrementListener(BLEProximity owner) {
		proximity = owner;
	}
	
	@Override
	public void onClick(View v) {
		int cur = proximity.proximitySeekBar.getProgress();
		// Example: progress 1 gives 0, and 0 stays 0.
		cur = (cur - 1) > 0 ? (cur - 1) : 0;
		proximity.proximitySeekBar.setProgress(cur);
	}
}
