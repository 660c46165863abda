package com.belrotor.profile;

import android.bluetooth.BluetoothDevice;

import com.belrotor.item.DeviceItem;

/**
 * Adds one scanned device to both the device list and the record list, refreshing each.
 */
class HeartRateScanResultAdder implements Runnable {
    @Override
    public void run() {
    	// The same DeviceItem instance goes into both adapters.
    	DeviceItem device = new DeviceItem(HeartRateScanResultAdder.this.device, false);
        scanCallback.heartRate.deviceAdapter.appendDevice(device);
        scanCallback.heartRate.deviceAdapter.notifyDataSetChanged();
        
        scanCallback.heartRate.dataStore.addScannedDevice(device);
        scanCallback.heartRate.dataStore.notifyDataSetChanged();
    }

	HeartRateScanResultAdder(HeartRateScanCallback scanCallback, BluetoothDevice device) {
		this.scanCallback = scanCallback;
		this.device = device;
	}

	final HeartRateScanCallback scanCallback;
	private final BluetoothDevice device;
}
