/*
 * Maps the checked alert radio button to alert level 0, 1 or 2, stores the level on the proximity
 * screen and passes it to sendAlertLevel.
 */
package com.belrotor.profile;

import android.widget.RadioGroup;

import com.belrotor.R;

class ProximityAlertLevelListener implements RadioGroup.OnCheckedChangeListener {

	final BLEProximity proximity;
	
	ProximityAlertLevelListener(BLEProximity owner) {
		proximity = owner;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch(checkedId)
		{
		case R.id.alert_radio0:
			proximity.alertLevel = 0;
			break;
			
		case R.id.alert_radio1:
			proximity.alertLevel = 1;
			break;
			
		case R.id.alert_radio2:
			proximity.alertLevel = 2;
			break;
			
		// An unknown id falls back to level 2.
		default:
			proximity.alertLevel = 2;
		}
		
		BLEProximity.sendAlertLevel(proximity, proximity.alertLevel);
	}

}
