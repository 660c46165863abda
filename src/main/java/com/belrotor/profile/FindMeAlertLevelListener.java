/*
 * Turns a checked button in the alert-level radio group into level 0, 1 or 2. It stores the level
 * in BLEFindMe.alertLevel and then writes that stored value to the device through writeAlertLevel.
 */
package com.belrotor.profile;

import android.widget.RadioGroup;

import com.belrotor.R;

class FindMeAlertLevelListener implements RadioGroup.OnCheckedChangeListener {
	final BLEFindMe owner;
	FindMeAlertLevelListener(BLEFindMe findMe){
		owner=findMe;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Without the alert characteristic, selection changes are ignored and alertLevel keeps its
		// previous value.
		if (owner.alertCharacteristic != null) {
            switch (checkedId) {
                case R.id.alertRadio0:
                    owner.alertLevel = 0;
                    break;
                case R.id.alertRadio1:
                    owner.alertLevel = 1;
                    break;
                case R.id.alertRadio2:
                    owner.alertLevel = 2;
                    break;
                // Any other checked id falls back to level 2, the same as the third button. This
                // includes -1, which RadioGroup passes when the check is cleared.
                default:
                    owner.alertLevel = 2;
                    break;
            }

            owner.writeAlertLevel(owner.alertLevel);
        }
		
	}

}
