/*
 * Wraps one scanned device in a DeviceItem, with false as its second argument. It appends that
 * item to both the list adapter and the data store of BLEHealthBloodPressure and refreshes each.
 * The scan callback builds one of these per scan result and posts it to the UI thread.
 */
package com.belrotor.profile;

import android.bluetooth.BluetoothDevice;

import com.belrotor.item.DeviceItem;

class HealthBloodPressureDeviceAddRunnable implements Runnable {
	
	final HealthBloodPressureScanCallback owner ;
	HealthBloodPressureDeviceAddRunnable(HealthBloodPressureScanCallback callback,BluetoothDevice device){
		owner=callback;
		this.device=device;
	}

    private final BluetoothDevice device;


    @Override
    public void run() {
        DeviceItem deviceItem = new DeviceItem(device, false);
        owner.owner.deviceListAdapter.appendDevice(deviceItem);
        owner.owner.deviceListAdapter.notifyDataSetChanged();
        owner.owner.dataStore.addScannedDevice(deviceItem);
        owner.owner.dataStore.notifyDataSetChanged();
    }
}
