/*
 * Receives each BLE scan result and posts it to the UI thread as a DeviceFoundRunnable, because
 * the list adapter must be changed there.
 */
package com.belrotor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
	final DeviceActivity activity;

	DeviceScanCallback(DeviceActivity activity) {
		this.activity = activity;
	}

	public void onLeScan(BluetoothDevice device, int rssi,
			byte[] scanRecord) {
		activity.runOnUiThread(new DeviceFoundRunnable(this, device));
	}
}
