/*
 * Task built by a FindMe scan callback for one discovered device. It reaches the FindMe screen
 * through the callback's findMe field and adds a new DeviceItem for the device to both the list
 * adapter and the data store. It checks neither for duplicates, so each run adds one more entry.
 */
package com.belrotor.profile;

import android.bluetooth.BluetoothDevice;

import com.belrotor.item.DeviceItem;

class FindMeDeviceAddRunnable implements Runnable {
	
	final FindMeScanCallback owner;
	FindMeDeviceAddRunnable(FindMeScanCallback callback,BluetoothDevice device){
		owner=callback;
		this.device=device;
	}

    /**
     * Set once at construction, so each task adds exactly the device it was created for.
     */
    private final BluetoothDevice device;


    @Override
    public void run() {
        // One DeviceItem object goes into both adapters, and each adapter is notified right after
        // its own change.
        DeviceItem deviceItem = new DeviceItem(device, false);
        owner.findMe.deviceListAdapter.appendDevice(deviceItem);
        owner.findMe.deviceListAdapter.notifyDataSetChanged();
        owner.findMe.dataStore.addScannedDevice(deviceItem);
        owner.findMe.dataStore.notifyDataSetChanged();


    }
}
