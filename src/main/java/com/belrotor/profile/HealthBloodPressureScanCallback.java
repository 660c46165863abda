/*
 * Hands each LE scan result's device to the UI thread by posting a new
 * HealthBloodPressureDeviceAddRunnable, because that runnable updates list views. rssi and
 * scanRecord are not used.
 */
package com.belrotor.profile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class HealthBloodPressureScanCallback implements BluetoothAdapter.LeScanCallback {

    final BLEHealthBloodPressure owner;

    HealthBloodPressureScanCallback(BLEHealthBloodPressure pressure) {
    	owner=pressure;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        owner.runOnUiThread(new HealthBloodPressureDeviceAddRunnable(HealthBloodPressureScanCallback.this, device));
    }
}
