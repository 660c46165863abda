/*
 * Ends a heart-rate scan: it clears the scanning flag and stops the LE scan that was registered
 * with the same callback.
 */
package com.belrotor.profile;

class StopHeartRateScanRunnable implements Runnable {
    @Override
    public void run() 
    {
    	heartRate.scanning = false;
    	heartRate.bluetoothAdapter.stopLeScan(heartRate.scanCallback);
    }

	StopHeartRateScanRunnable(BLEHeartRate heartRate) {
		this.heartRate = heartRate;
	}
    final BLEHeartRate heartRate;
}
