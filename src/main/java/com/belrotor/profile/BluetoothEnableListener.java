/*
 * Dialog button handler that turns the Bluetooth adapter on, reaching the adapter through the scan
 * click listener's heart rate screen.
 */
package com.belrotor.profile;

import android.content.DialogInterface;

class BluetoothEnableListener implements DialogInterface.OnClickListener {

	final HeartRateScanClickListener parent;
	BluetoothEnableListener(HeartRateScanClickListener owner) {
		parent = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.heartRate.bluetoothAdapter.enable();
	}
}
