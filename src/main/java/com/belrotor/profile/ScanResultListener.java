package com.belrotor.profile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Receives the results of the LE device scan.
 */
class ScanResultListener implements BluetoothAdapter.LeScanCallback  
{
	/**
	 * When discovers new device, adds it to device list
	 */
	@Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) 
    {
    	// Scan results may arrive off the UI thread, so the list changes are posted to the UI
    	// thread.
    	thermometer.runOnUiThread(new ScanDeviceAdder(this, device));
    }

	ScanResultListener(BLEHealthThermometer thermometer) {
		this.thermometer = thermometer;
	}

	final BLEHealthThermometer thermometer;
}
