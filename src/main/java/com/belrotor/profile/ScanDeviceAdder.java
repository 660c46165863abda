package com.belrotor.profile;

import android.bluetooth.BluetoothDevice;

import com.belrotor.item.DeviceItem;

/**
 * Adds one scanned device to both the popup list and the app-wide data store, refreshing each.
 */
class ScanDeviceAdder implements Runnable {
    @Override
    public void run() {
    	// The same DeviceItem instance goes into both adapters.
    	DeviceItem deviceItem = new DeviceItem(device, false);
    	scanListener.thermometer.deviceAdapter.appendDevice(deviceItem);
        scanListener.thermometer.deviceAdapter.notifyDataSetChanged();
        
        scanListener.thermometer.dataStore.addScannedDevice(deviceItem);
        scanListener.thermometer.dataStore.notifyDataSetChanged();
    }

	ScanDeviceAdder(ScanResultListener scanListener, BluetoothDevice device) {
		this.scanListener = scanListener;
		this.device = device;
	}

	final ScanResultListener scanListener;
	private final BluetoothDevice device;
}
