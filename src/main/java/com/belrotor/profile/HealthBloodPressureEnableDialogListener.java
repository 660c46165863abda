/*
 * Confirm handler for the blood-pressure enable-Bluetooth prompt. It reaches through the click
 * listener to the activity's adapter and calls enable(), with no scan started.
 */
package com.belrotor.profile;

import android.content.DialogInterface;

class HealthBloodPressureEnableDialogListener implements DialogInterface.OnClickListener{
	final HealthBloodPressureEnableClickListener owner;
	
	HealthBloodPressureEnableDialogListener(HealthBloodPressureEnableClickListener listener){
		owner=listener;
	}
	
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.bluetoothAdapter.enable();
    }

}
