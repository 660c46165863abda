/*
 * Runs on the UI thread to add one scanned device to both the list adapter and the data store,
 * refreshing each one after it changes.
 */
package com.belrotor.profile;

import android.bluetooth.BluetoothDevice;

import com.belrotor.item.DeviceItem;

class ProximityAddDeviceTask implements Runnable {

	final ProximityScanCallback parent;
	private final BluetoothDevice device;
	
	ProximityAddDeviceTask(ProximityScanCallback parent, BluetoothDevice device) {
		this.parent = parent;
		this.device = device;
	}
	
	@Override
	public void run() {
		DeviceItem deviceItem = new DeviceItem(device, false);
		// Each scan callback appends again, and no duplicate check is made here.
		parent.proximity.deviceListAdapter.appendDevice(deviceItem); 
		parent.proximity.deviceListAdapter.notifyDataSetChanged();
		parent.proximity.dataStore.addScannedDevice(deviceItem);
		parent.proximity.dataStore.notifyDataSetChanged();
	}
}
