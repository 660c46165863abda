/*
 * Keeps the action radio group in step with the spinner: spinner positions 0 to 2 select the
 * matching radio.
 */
package com.belrotor.profile;

import android.view.View;
import android.widget.AdapterView;

import com.belrotor.R;

class ProximitySpinnerListener implements AdapterView.OnItemSelectedListener {

	final BLEProximity proximity;
	
	ProximitySpinnerListener(BLEProximity owner) {
		this.proximity = owner;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

		switch(pos)
		{
		case 0:
			proximity.selectedActionId = R.id.action_radio0;
			break;
		case 1:
			proximity.selectedActionId = R.id.action_radio1;
			break;
		case 2:
			proximity.selectedActionId = R.id.action_radio2;
			break;
		}
		
		// An unknown position leaves selectedActionId as it was, so the radio already recorded is
		// checked again.
		proximity.actionRadioGroup.check(proximity.selectedActionId);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
