/*
 * Close button handler that finishes the proximity screen and applies the slide-left transition,
 * as the heart rate back button does.
 */
package com.belrotor.profile;

import android.view.View;

import com.belrotor.R;

class ProximityCloseListener implements View.OnClickListener{

	final BLEProximity proximity;
	
	ProximityCloseListener(BLEProximity owner) {
		proximity = owner;
	}

	@Override
	public void onClick(View v) {
		proximity.finish();
		proximity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
}
