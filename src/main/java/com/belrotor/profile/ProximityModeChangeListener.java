/*
 * Applies the chosen alert action radio. It sets actionIndex to 1, 2 or 3, mirrors the choice in
 * the action spinner, and hides or stops the current alert. The lock choice needs device admin and
 * is undone while admin stays inactive.
 */
package com.belrotor.profile;

import android.view.View;
import android.widget.RadioGroup;

import com.belrotor.R;

class ProximityModeChangeListener implements RadioGroup.OnCheckedChangeListener {
	
	final BLEProximity proximity;
	
	ProximityModeChangeListener(BLEProximity owner) {
		proximity = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch(checkedId){
		case R.id.action_radio0:
			if(!proximity.devicePolicyManager.isAdminActive(proximity.adminComponent)) {
				proximity.requestDeviceAdmin();
			}
			
			// Device admin is checked again after the request. If it is still inactive, the
			// previous radio is restored and selectedActionId is kept.
			if(!proximity.devicePolicyManager.isAdminActive(proximity.adminComponent)) {
				proximity.actionRadioGroup.check(proximity.selectedActionId);
				return;
			}
			
			// The spinner position is always one less than actionIndex.
			proximity.actionSpinner.setSelection(0);
			proximity.actionIndex = 1;
			proximity.alertLayout.setVisibility(View.GONE);
			proximity.stopAlert();
			break;
		case R.id.action_radio1:
			proximity.actionSpinner.setSelection(1);
			proximity.actionIndex = 2;
			proximity.alertLayout.setVisibility(View.GONE);
			
			break;
		case R.id.action_radio2:
	    	
			proximity.actionSpinner.setSelection(2);
			proximity.actionIndex = 3;
			proximity.stopAlert();
			break;
		}
		
		// Every path except the early return records checkedId here, including ids that match no
		// case.
		proximity.selectedActionId = checkedId;
	}

}
