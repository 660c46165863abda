/*
 * Back action for the thermometer screen. It finishes the activity, then sets the push-left enter
 * and exit animations, which must come right after finish to apply to that transition.
 */
package com.belrotor.profile;

import android.view.View;

import com.belrotor.R;

class ThermometerFinishTransitionListener implements View.OnClickListener {
    @Override
    public void onClick(View v) 
    {
    	thermometer.finish();
    	thermometer.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

	ThermometerFinishTransitionListener(BLEHealthThermometer thermometer) {
		this.thermometer = thermometer;
	}

	final BLEHealthThermometer thermometer;
}
