/*
 * Receives LE scan results and posts each device to the UI thread.
 */
package com.belrotor.profile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Callback class for searching devices.
 *
 */
class GlucoseScanCallback implements BluetoothAdapter.LeScanCallback {
    GlucoseScanCallback(BLEHealthGlucose parent){
        activity = parent;
    }
    
    final BLEHealthGlucose activity;
    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        // rssi and scanRecord are ignored, and the add is posted because onLeScan may run off the
        // UI thread.
        activity.runOnUiThread(new GlucoseDeviceAddTask(this, device));
    }
}
