/*
 * Posts each BLE scan result's device to the UI thread inside a FindMeDeviceAddRunnable; the RSSI
 * and scan record are not passed on.
 */
package com.belrotor.profile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class FindMeScanCallback implements BluetoothAdapter.LeScanCallback {

	final BLEFindMe findMe;
	
	FindMeScanCallback(BLEFindMe owner) {
		findMe = owner;
	}
	
	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		
		findMe.runOnUiThread(new FindMeDeviceAddRunnable(this, device));
	}

}
