/*
 * Adds one scanned device as a new DeviceItem to both the popup list and the shared store, and
 * refreshes each.
 */
package com.belrotor.profile;

import android.bluetooth.BluetoothDevice;

import com.belrotor.item.DeviceItem;

/**
 * Task class for adding device info to list.
 *
 */
class GlucoseDeviceAddTask implements Runnable {
    final GlucoseScanCallback outer;
    private final BluetoothDevice device;

    GlucoseDeviceAddTask(GlucoseScanCallback parent, BluetoothDevice bd) {
        outer = parent;
        device = bd;
    }

    @Override
    public void run() {
        DeviceItem deviceItem = new DeviceItem(device, false);
        outer.activity.deviceListAdapter.appendDevice(deviceItem);
        outer.activity.deviceListAdapter.notifyDataSetChanged();
        outer.activity.dataStore.addScannedDevice(deviceItem);
        outer.activity.dataStore.notifyDataSetChanged();
    }
}
