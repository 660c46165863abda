/*
 * Posts each BLE scan result's device to the UI thread in a ProximityAddDeviceTask, where the
 * lists are updated; the RSSI and scan record are not passed on.
 */
package com.belrotor.profile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ProximityScanCallback implements BluetoothAdapter.LeScanCallback {

	final BLEProximity proximity;
	
	ProximityScanCallback(BLEProximity owner) {
		proximity = owner;
	}
	
	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		        			
		proximity.runOnUiThread(new ProximityAddDeviceTask(this, device)); 
	}

}
