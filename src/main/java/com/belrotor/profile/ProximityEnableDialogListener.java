/*
 * Confirm handler for the proximity enable-Bluetooth prompt. It reaches through the click listener
 * to BLEProximity's adapter and calls enable(), with no scan started.
 */
package com.belrotor.profile;

import android.content.DialogInterface;

class ProximityEnableDialogListener implements DialogInterface.OnClickListener{
	final ProximityBluetoothClickListener owner;
	
	ProximityEnableDialogListener(ProximityBluetoothClickListener listener){
		owner=listener;
	}
	
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.bluetoothAdapter.enable();
    }


}
