/*
 * Ends the blood-pressure LE scan by clearing owner.scanning and passing owner.scanCallback to
 * stopLeScan. stopLeScan matches the callback the scan was started with.
 */
package com.belrotor.profile;

class HealthBloodPressureStopScanRunnable implements Runnable {

    final BLEHealthBloodPressure owner;
    HealthBloodPressureStopScanRunnable(BLEHealthBloodPressure pressure){
    	owner=pressure;
    }


    @Override
    public void run() {
        owner.scanning = false;
        owner.bluetoothAdapter.stopLeScan(owner.scanCallback);
    }
}
