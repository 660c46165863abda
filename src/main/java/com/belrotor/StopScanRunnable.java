/*
 * Ends the BLE scan started by DeviceActivity, clearing the scanning flag and stopping with the
 * same callback.
 */
package com.belrotor;

class StopScanRunnable implements Runnable {
	final DeviceActivity activity;

	 StopScanRunnable(DeviceActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.scanning = false;
		DeviceActivity.bluetoothAdapter.stopLeScan(activity.scanCallback);
	}

}
