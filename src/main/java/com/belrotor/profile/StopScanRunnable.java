/*
 * Ends a thermometer scan by clearing the scanning flag and stopping the LE scan for that screen's
 * callback object.
 */
package com.belrotor.profile;

class StopScanRunnable implements Runnable {
    @Override
    public void run() 
    {
    	thermometer.scanning = false;
    	thermometer.bluetoothAdapter.stopLeScan(thermometer.scanCallback);
    }

	StopScanRunnable(BLEHealthThermometer thermometer) {
		this.thermometer = thermometer;
	}

	final BLEHealthThermometer thermometer;
}
