/*
 * HeartRateScanCallback posts one of these to the UI thread for each scan result, because adapters
 * must be changed and notified on that thread.
 */
package com.belrotor.profile;

import android.bluetooth.BluetoothDevice;

import com.belrotor.item.DeviceItem;

/**
 * Adds one scanned device to both the popup list and the app-wide data store, refreshing each.
 */
class HeartRateScanResultAdder implements Runnable {
    @Override
    public void run() {
    	// Each run builds a new item with no duplicate check of its own, so repeated reports of
    	// one device are all handed to appendDevice.
    	DeviceItem deviceItem = new DeviceItem(device, false);
        scanCallback.heartRate.deviceAdapter.appendDevice(deviceItem);
        scanCallback.heartRate.deviceAdapter.notifyDataSetChanged();
        
        scanCallback.heartRate.dataStore.addScannedDevice(deviceItem);
        scanCallback.heartRate.dataStore.notifyDataSetChanged();
    }

	HeartRateScanResultAdder(HeartRateScanCallback scanCallback, BluetoothDevice device) {
		this.scanCallback = scanCallback;
		this.device = device;
	}

	final HeartRateScanCallback scanCallback;
	private final BluetoothDevice device;
}
