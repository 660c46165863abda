/*
 * Back button handler: it finishes the blood-pressure activity and then overrides its exit
 * transition with the push-left in and out animations.
 */
package com.belrotor.profile;

import android.view.View;

import com.belrotor.R;

class HealthBloodPressureBackListener implements View.OnClickListener {
	final BLEHealthBloodPressure owner;
	
	HealthBloodPressureBackListener(BLEHealthBloodPressure pressure){
		owner=pressure;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
		owner.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
	}

}
