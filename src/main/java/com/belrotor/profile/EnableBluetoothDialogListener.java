/*
 * Positive button of the enable-Bluetooth dialog. It reaches the thermometer screen through its
 * owning click listener and asks that screen's Bluetooth adapter to turn on.
 */
package com.belrotor.profile;

import android.content.DialogInterface;

class EnableBluetoothDialogListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) 
    {
       // Enable bluetooth
    	owner.thermometer.bluetoothAdapter.enable();
    }

	EnableBluetoothDialogListener(BluetoothEnableClickListener owner) {
		this.owner = owner;
	}

	final BluetoothEnableClickListener owner;
}
