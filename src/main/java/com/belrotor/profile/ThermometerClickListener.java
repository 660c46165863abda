/*
 * Forwards clicks on the thermometer screen to BLEHealthThermometer.showDevicePopup, passing the
 * clicked view along.
 */
package com.belrotor.profile;

import android.view.View;

/**
 * Opens the device popup for the clicked view.
 */
class ThermometerClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) 
    {
    	thermometer.showDevicePopup(v);
    }

	ThermometerClickListener(BLEHealthThermometer thermometer) {
		this.thermometer = thermometer;
	}

	final BLEHealthThermometer thermometer;
}
