package com.belrotor.profile;

import android.view.View;

/**
 * Opens the device popup, passing the tapped view to showDeviceSelector.
 */
class ProximityClickListener implements View.OnClickListener {
	
	final BLEProximity proximity;
	
	ProximityClickListener(BLEProximity owner) {
		proximity = owner;
	}
	
	@Override
	public void onClick(View view) {
		
		BLEProximity.openDeviceSelector(proximity, view);
	}
}
