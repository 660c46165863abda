/*
 * Confirm handler for the enable-Bluetooth prompt. It reaches through the click listener to
 * BLEFindMe's adapter and calls enable(), and it does not start a scan.
 */
package com.belrotor.profile;

import android.content.DialogInterface;

class FindMeEnableDialogListener implements DialogInterface.OnClickListener{
	final FindMeEnableClickListener owner;
	
	FindMeEnableDialogListener(FindMeEnableClickListener listener){
		owner=listener;
	}
	
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.bluetoothAdapter.enable();
    }

}
