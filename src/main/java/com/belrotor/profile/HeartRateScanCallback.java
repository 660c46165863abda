package com.belrotor.profile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Receives the results of the LE device scan.
 */
class HeartRateScanCallback implements BluetoothAdapter.LeScanCallback  
{
	/**
	 * When discovers new device, adds it to device list
	 */
	@Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) 
    {
    	// Scan results may arrive off the UI thread, so the list changes are posted to the UI
    	// thread.
    	heartRate.runOnUiThread(new HeartRateScanResultAdder(HeartRateScanCallback.this, device));
    }

	HeartRateScanCallback(BLEHeartRate heartRate) {
		this.heartRate = heartRate;
	}

	final BLEHeartRate heartRate;
}
