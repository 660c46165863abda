/*
 * Adds one scanned device to the DeviceActivity list on the UI thread; DeviceScanCallback posts
 * one instance per scan result.
 */
package com.belrotor;

import android.bluetooth.BluetoothDevice;

import com.belrotor.item.DeviceItem;

class DeviceFoundRunnable implements Runnable {
	final DeviceScanCallback scanCallback; 
	private final BluetoothDevice device;//final:immutable

	 DeviceFoundRunnable(DeviceScanCallback scanCallback,
			BluetoothDevice device) {
		this.scanCallback = scanCallback;
		this.device = device;
	}

	public void run() {
		// Scan results go in with false as the flag, while entries added through addPairedDevice
		// use true.
		DeviceItem deviceItem = new DeviceItem(device, false);
		scanCallback.activity.deviceAdapter.addScannedDevice(deviceItem);
		scanCallback.activity.deviceAdapter.notifyDataSetChanged();
	}
}
