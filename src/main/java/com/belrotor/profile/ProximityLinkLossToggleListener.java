/*
 * Follows BLEProximity's link-loss toggle: checking it enables the controls and then refreshes
 * them from the device.
 */
package com.belrotor.profile;

import android.view.View;

class ProximityLinkLossToggleListener implements View.OnClickListener {
	
	final BLEProximity proximity;
	
	ProximityLinkLossToggleListener(BLEProximity owner) {
		proximity = owner;
	}

	@Override
	public void onClick(View view) {

		if(proximity.linkLossToggle.isChecked())
		{
			BLEProximity.updateControlsEnabled(proximity, true);
			// After re-enabling, reads the alert level back so the radios match the device.
			proximity.readAlertLevel();
		} else {
			// Unchecking only disables the controls, with no read, so they keep whatever values
			// they last showed.
			BLEProximity.updateControlsEnabled(proximity, false);
		}
	}
}
