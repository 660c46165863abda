package com.belrotor.profile;

import android.bluetooth.BluetoothDevice;

import com.belrotor.item.DeviceItem;

/**
 * Adds one scanned device to both the device list and the record list, refreshing each.
 */
class ScanDeviceAdder implements Runnable {
    @Override
    public void run() {
    	// The same DeviceItem instance goes into both adapters.
    	DeviceItem device = new DeviceItem(ScanDeviceAdder.this.device, false);
    	scanListener.thermometer.deviceAdapter.appendDevice(device);
        scanListener.thermometer.deviceAdapter.notifyDataSetChanged();
        
        scanListener.thermometer.dataStore.addScannedDevice(device);
        scanListener.thermometer.dataStore.notifyDataSetChanged();
    }

	ScanDeviceAdder(ScanResultListener scanListener, BluetoothDevice device) {
		this.scanListener = scanListener;
		this.device = device;
	}

	final ScanResultListener scanListener;
	private final BluetoothDevice device;
}
